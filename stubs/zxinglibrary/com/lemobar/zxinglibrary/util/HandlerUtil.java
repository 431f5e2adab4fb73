package com.lemobar.zxinglibrary.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-house zxinglibrary scanner module: runs work on the main (UI) thread.
 */
public class HandlerUtil {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void postUi(Runnable runnable) {
        UI.post(runnable);
    }

    public static void postUiDelayed(Runnable runnable, long delayMillis) {
        UI.postDelayed(runnable, delayMillis);
    }
}
