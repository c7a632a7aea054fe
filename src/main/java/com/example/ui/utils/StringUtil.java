package com.example.ui.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Turns line breaks into HTML breaks, for text shown through Html.fromHtml; null stays null.
     */
    public static String replaceNextLine(String str) {
        // \r\n is replaced first, so no \r is left in front of the <br>.
        return str == null ? null : str.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
