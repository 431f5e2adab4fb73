package com.lemobar.zxinglibrary.bean;

import android.app.Activity;

/**
 * Stand-in for the in-house zxinglibrary scanner module: the result code the capture screen
 * answers a scanned code with, its own and not Activity.RESULT_OK.
 */
public class Const {
    public static final int RESULT_OK = Activity.RESULT_FIRST_USER;
}
