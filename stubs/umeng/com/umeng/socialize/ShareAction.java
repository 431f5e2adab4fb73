package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction (Umeng is not served here). share() hands the link to the
 * QQ app (package com.tencent.mobileqq) for result, as Umeng does for QQ; the answer comes back
 * through UMShareAPI.onActivityResult. Without the QQ app installed nothing happens.
 */
public class ShareAction {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int REQUEST_SHARE = 0x4151;

    private final Activity activity;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * The platform is ignored here; Umeng's ShareAction shares to the one given.
     */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, web == null ? "" : web.toText());
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }
}
