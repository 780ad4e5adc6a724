/*
 * Gives the screen width in pixels through DensityUtil.
 */
package com.telvaro.course.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }
}
