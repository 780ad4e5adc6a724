/*
 * String helpers: a blank check, the UI language taken from the current configuration, and a
 * compact count text.
 */
package com.telvaro.course.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class StringUtils {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 当前界面语言，如 "zh"、"en"
     */
    public static String getLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        // From Android N the configuration holds a locale list, whose first entry is the preferred
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale == null ? "" : locale.getLanguage();
    }

    /**
     * 阅读数：10000 以下原样显示，以上按 "1.2万" 显示（保留一位小数，如 10000 -> "1.0万"）
     */
    public static String getCountStr(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Locale.US keeps a dot as the decimal separator; 12345 gives 1.2345, shown as "1.2万", and
        // 99999 rounds up to "10.0万".
        return String.format(Locale.US, "%.1f万", count / 10000.0);
    }
}
