/*
 * Runs the launch screen: it requests runtime permissions and fades the splash view in once the
 * request is answered. It then shows the privacy dialog until it has been accepted once, and moves
 * on to the guide or advert screen. Two persisted Preference flags steer that path: isPrivacyLoad
 * skips the dialog after the first acceptance, and isGuideLoad picks AdvertActivity over
 * GuideActivity. Both permission callbacks can start the same animation, and a guard keeps it from
 * starting twice.
 */
package com.norrovio.net.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.appcompat.app.AlertDialog

import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.utils.Preference
import com.norrovio.net.view.DialogPrivacy

import kotlinx.android.synthetic.main.activity_splash.*

import pub.devrel.easypermissions.EasyPermissions

/*
 * 启动页面
 */
class SplashActivity : BaseActivity() {
    /**
     * Created in initView and started by a permission callback. When it ends, the privacy dialog
     * step begins.
     */
    private  var  alphaAnimation: AlphaAnimation? = null
    private var isGuideLoad by Preference("isGuideLoad", false)
    private var isPrivacyLoad by Preference("isPrivacyLoad", false)

    override fun layoutId(): Int = R.layout.activity_splash

    override fun initData() {
        // A launcher intent arriving while this activity is not the task root means the app
        // already has a running task. In that case the splash closes at once instead of starting
        // the flow again on top of it.
        if (!isTaskRoot) {
            val mainIntent = intent
            if (mainIntent != null) {
                val action = mainIntent.action
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        transparentStatusBar(this)
    }
    override fun initView() {
        // Fades from 30% to full opacity over 2000 ms.
        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation?.duration = 2000
        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(arg0: Animation) {
                showPrivacyDialog()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        checkPermission()
    }

    private fun transparentStatusBar(activity: Activity) {
        // From API 21 the translucent flag is cleared and the layout is drawn behind the status
        // and navigation bars. Older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            decorView.systemUiVisibility = option
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun showPrivacyDialog() {
        // The dialog's button is the only way on to redirectTo here. Until it is pressed the flag
        // stays false, and the dialog shows again on the next launch.
        if (!isPrivacyLoad) {
            DialogPrivacy(this, object : DialogPrivacy.OnAchieveListener {
                override fun onClick(dialog: AlertDialog?) {
                    redirectTo()
                }
            })
                    .setCanceledOnTouchOutside(false).show()
        } else {
            redirectTo()
        }
    }

    fun redirectTo() {
        // Setting the flag here means whichever path reaches redirectTo, the privacy dialog is not
        // shown again. isGuideLoad is only read, and finishing at the end keeps the splash off the
        // back stack.
        isPrivacyLoad = true
        //进入引导页面
        if (isGuideLoad) {
            startActivity(Intent(this@SplashActivity, AdvertActivity::class.java))
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left)
        } else {
            startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left)
        }
        finish()
    }
    //权限检查
    private  fun checkPermission(){
        // Request code 0 is what both permission callbacks check before acting.
        EasyPermissions.requestPermissions(
            this,
            "码大仙应用需要以下权限，请允许",
            0,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The animation, and with it the privacy dialog and navigation, starts here once all four
        // listed permissions are granted together; RECORD_AUDIO and MODIFY_AUDIO_SETTINGS are not
        // required. If any is refused, onPermissionsDenied starts it instead.
        if (requestCode == 0 && !perms.isNullOrEmpty() && perms.contains(Manifest.permission.INTERNET)
            &&  perms.contains(Manifest.permission.READ_PHONE_STATE)
            &&  perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            &&  perms.contains(Manifest.permission.CAMERA)
            && alphaAnimation != null) {
            splash.startAnimation(alphaAnimation)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // When some permissions are granted and others refused, both callbacks run. The null check
        // on splash.animation stops the second one from restarting an animation the first already
        // started. For example, all four required permissions are granted but RECORD_AUDIO is
        // refused.
        if (requestCode == 0 && splash.animation == null && alphaAnimation != null) {
            splash.startAnimation(alphaAnimation)
        }
    }

    override fun start() {
    }
}
