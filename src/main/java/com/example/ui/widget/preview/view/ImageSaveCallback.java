/*
 * Declares two outcomes: onSuccess with a String path, onFail with a Throwable.
 */
package com.example.ui.widget.preview.view;

public interface ImageSaveCallback {

    void onSuccess(String path);

    void onFail(Throwable error);
}
