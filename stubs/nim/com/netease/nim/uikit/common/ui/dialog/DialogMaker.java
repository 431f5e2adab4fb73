package com.netease.nim.uikit.common.ui.dialog;

/**
 * Stand-in for the NetEase NIM UIKit's DialogMaker (not served here): closes the UIKit's progress
 * dialog. Nothing in this build opens one, so there is never one to close.
 */
public class DialogMaker {
    public static void dismissProgressDialog() {
    }
}
