/*
 * Converts strings to numbers with fixed fallback values, counts leading spaces, and spells
 * integers of up to five digits in Chinese numerals. The string parsers share
 * getNumberDecimalDigits, which decides whether text goes through Double or through Integer or
 * Long parsing. DigitsTotCN wraps the recursive ToCH, which handles one digit length per branch
 * and calls itself on the remainder, with GetCH supplying the single digits.
 */
package com.ixnevel.corelib.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XSNumberFormatUtils {


    /**
     * 计算空格数
     *
     * @param str
     * @return
     */
    public static int spaceCount(@Nullable String str) {
        // Returns the index of the first non-space character, i.e. the count of leading spaces: "
        // ab" gives 2, while an all-space string such as "   " gives 0, as does null or empty
        // input.
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (str.charAt(i) != 32) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * 转化为整数
     * 字符串 - >  整数
     *
     * @param s
     * @return
     */
    public static int stringFormatInt(String s) {
        // Returns -1 for null or empty text and 0 for text that fails to parse: "abc" gives 0,
        // "3.7" has one decimal digit and is truncated to 3, and "12" parses to 12.
        int res = -1;
        boolean empty = TextUtils.isEmpty(s);
        try {
            if (!empty) {
                if(getNumberDecimalDigits(s) > 0){
                    res = Double.valueOf(s).intValue();
                }else{
                    res = Integer.parseInt(s);
                }
            }
        } catch (NumberFormatException e) {
            res = 0;
            return res;
        }
        return res;
    }

    /**
     * 转化为长整数
     *
     * @param s
     * @return
     */
    public static long stringFormatLong(String s) {
        long res = -1;
        boolean empty = TextUtils.isEmpty(s);
        try {
            if (!empty) {
                if(getNumberDecimalDigits(s) > 0){
                    // A value with a fractional part goes through intValue, so it is truncated
                    // toward zero: "2.5" gives 2.
                    res = Double.valueOf(s).intValue();
                }else{
                    res = Long.parseLong(s);
                }
            }
        } catch (NumberFormatException e) {
            res = 0;
            return res;
        }
        return res;
    }

    /**
     * 转化为浮点型
     *
     * @param s
     * @return
     */
    public static Double stringFormatDouble(String s) {
        Double res = 0d;
        if (!TextUtils.isEmpty(s)) {
            try {
                // RoundingMode.UP rounds away from zero at two places: "1.231" gives 1.24 and
                // "-1.231" gives -1.24; empty or invalid text gives 0.0.
                BigDecimal bg = new BigDecimal(s).setScale(2, RoundingMode.UP);//保留两位小数
                res = bg.doubleValue();
            } catch (NumberFormatException e) {
                res = 0d;
            }
        }
        return res;
    }
    public static float stringFormatFloat(String s) {
        float res = 0f;
        if (!TextUtils.isEmpty(s)) {
            try {
                // RoundingMode.DOWN truncates toward zero at one place: "2.79" gives 2.7; empty or
                // invalid text gives 0.
                BigDecimal bg = new BigDecimal(s).setScale(1, RoundingMode.DOWN);//保留一位小数
                res = bg.floatValue();
            } catch (NumberFormatException e) {
            }
        }
        return res;
    }

    /**
     * 判断是否有小数
     * @param balance
     * @return
     */
    public static int getNumberDecimalDigits(@NonNull String balance) {
        int number = 0;
        // Only a dot after the first character counts: "3.25" gives 4 - 1 - 1 = 2, while ".5"
        // gives 0, so the callers hand it to integer parsing, which fails and yields 0.
        int indexOf = balance.indexOf(".");
        if (indexOf > 0) {
            number = balance.length() - 1 - indexOf;
        }
        return number;
    }


    /**
     * Inputs from 1 to 99999 produce text; 0 yields an empty string, and six or more digits fall
     * through every branch of ToCH and also yield an empty string.
     */
    public static String DigitsTotCN(Integer intInput) {
        String sd = ToCH(intInput);

        // Ten to nineteen drop the leading "一" that ToCH gives them, e.g. 12 is "十二"; within
        // larger numbers it stays, as in 112, "一百一十二".
        if(intInput>=10 && intInput<20){
            sd=sd.substring(1);
        }
        return sd;
    }
    private static String ToCH(Integer intInput) {
        // E.g. 305: the three-digit branch writes "三百", adds "零" because 305 % 100 = 5 has fewer
        // than two digits, then recurses on 5 for "五", giving "三百零五"; 120 gives "一百" plus ToCH(20)
        // = "二十".
        String si = intInput.toString();
        String sd = "";
        if (si.length() == 1)//个
        {
            sd += GetCH(intInput);
        } else if (si.length() == 2)//十
        {

            // This compares references, so it is normally false and teens start with "一十";
            // DigitsTotCN drops that "一" for a number that stands alone.
            if (si.substring(0, 1) == "1") {
                sd += "十";
            } else {
                sd += (GetCH(intInput / 10) + "十");
            }
            // Recursing on the units digit adds nothing for 0, since GetCH(0) is empty: 20 gives
            // "二十".
            sd += ToCH(intInput % 10);
        } else if (si.length() == 3)//百
        {
            sd += (GetCH(intInput / 100) + "百");

            if (String.valueOf(intInput % 100).length() < 2) {
                if (intInput % 100 != 0)
                    sd += "零";
            }

            sd += ToCH(intInput % 100);
        } else if (si.length() == 4)//千
        {
            sd += (GetCH(intInput / 1000) + "千");
            // A "零" marks a gap before the remainder: 1005 gives "一千零五" and 1050 gives "一千零五十",
            // while 1000 gives just "一千".
            if (String.valueOf(intInput % 1000).length() < 3) {
                if (intInput % 1000 != 0)
                    sd +="零";
            }
            sd += ToCH(intInput % 1000);
        } else if (si.length() == 5)//万
        {
            sd += (GetCH(intInput / 10000) + "万");
            if (String.valueOf(intInput % 10000).length() < 4) {
                if (intInput % 10000 != 0)
                    sd += "零";
            }
            sd += ToCH(intInput % 10000);
        }
        return sd;
    }

    /**
     * Only 1 to 9 map to a character; 0 and any other value give an empty string, which lets zero
     * digits vanish in ToCH.
     */
    private static String GetCH(int input) {

        String sd = "";
        switch (input) {
            case 1:
                sd = "一";
                break;
            case 2:
                sd = "二";
                break;
            case 3:
                sd = "三";
                break;
            case 4:
                sd = "四";
                break;
            case 5:
                sd = "五";
                break;
            case 6:
                sd = "六";
                break;
            case 7:
                sd = "七";
                break;
            case 8:
                sd = "八";
                break;
            case 9:
                sd = "九";
                break;

        }
        return sd;
    }

    /**
     * 是否为数字
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // The * quantifier accepts zero digits, so an empty string returns true; signs, dots and
        // spaces make it false, e.g. for "-1" and "1.5".
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
