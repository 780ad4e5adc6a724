// A stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served
// here: it keeps the page calls of BaseActivity compiling and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
