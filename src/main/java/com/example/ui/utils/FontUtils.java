/*
 * Loads a Times New Roman font from the application's assets and sets it on a TextView.
 */
package com.example.ui.utils;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;

public class FontUtils {

    public static void setTimesNewRomanTypeFace(TextView textView) {
        setTypeFace(textView, "fonts/TimesNewRoman.ttf");
    }

    private static void setTypeFace(TextView textView, String font) {
        // The Application from BuildConfigs supplies the assets, so callers pass no Context.
        Application application= BuildConfigs.getInstance().getApplication();
        AssetManager mgr = application.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, font);
        textView.setTypeface(tf);
    }
}
