package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA (Umeng is not served here): the platform the app shares
 * to through Umeng, served by the QQ app.
 */
public enum SHARE_MEDIA {
    /**
     * Only QQ; Umeng lists many.
     */
    QQ
}
