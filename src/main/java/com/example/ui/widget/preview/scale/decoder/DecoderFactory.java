/*
 * Declares a generic factory whose make returns a non-null instance and may throw the reflective
 * construction exceptions.
 */
package com.example.ui.widget.preview.scale.decoder;

import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {

    @NonNull
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
