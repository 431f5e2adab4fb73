package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng share's UMShareAPI (Umeng is not served here): the activity that started a
 * share passes its results on here; the app sets no share listener, so the QQ app's answer ends here.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Empty here; Umeng reports results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
