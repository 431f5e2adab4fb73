package com.lemobar.zxinglibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the in-house zxinglibrary scanner module: tells the media scanner (the gallery)
 * about an image file that was just saved.
 */
public class PhotoUtils {
    public static void toGalley(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
