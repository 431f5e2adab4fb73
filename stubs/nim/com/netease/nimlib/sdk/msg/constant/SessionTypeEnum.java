package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK's SessionTypeEnum (the SDK and its IM servers are not served
 * here): the stand-in keeps one-to-one sessions only.
 */
public enum SessionTypeEnum {
    P2P
}
