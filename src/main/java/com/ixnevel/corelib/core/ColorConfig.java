/*
 * Holds HTML font templates whose %s is filled in with String.format before the result is rendered
 * as styled text; String.format(mRedFormat, "x") yields <font color='#FF696E'>x</font>, and the
 * _UNDERLINE variants also wrap the text in <u>.
 */
package com.ixnevel.corelib.core;

import android.support.annotation.Keep;

@Keep
public class ColorConfig {
    /**
     * The fields are static and not final, so reassigning one changes it for every caller.
     */
    public static String mGrayFormat = "<font color='#333333'>%s</font>";
    public static String mRedFormat = "<font color='#FF696E'>%s</font>";
    public static String mBlueFormat = "<font color='#67A800'>%s</font>";
    public static String mGreenFormat = "<font color='#3EB1FF'>%s</font>";
    public static String mYellowFormat = "<font color='#EC8F03'>%s</font>";
    public static String COLOR_009500 = "<font color='#009500'>%s</font>";
    public static String COLOR_009500_UNDERLINE = "<font color='#009500'><u>%s</u></font>";
    //淡蓝色
    public static String color_0085f1 = "<font color='#0085F1'>%s</font>";
    //淡蓝色(下划线)
    public static String color_0085f1_underline = "<font color='#0085F1'><u>%s</u></font>";

    public static String COLOR_FE4C4C = "<font color='#fe4c4c'>%s</font>";
    public static String COLOR_FE4C4C_UNDERLINE = "<font color='#fe4c4c'><u>%s</u></font>";

    public static String COLOR_DDDDDD = "<font color='#dddddd'>%s</font>";

    public static String COLOR_777777 = "<font color='#777777'>%s</font>";

}
