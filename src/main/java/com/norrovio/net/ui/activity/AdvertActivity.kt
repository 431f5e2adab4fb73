/*
 * Shows the launch advert screen, then moves on to the next screen. initData attaches the
 * presenter and requests an advert. Both the success callback and the error callback start a
 * three-second countdown, and a successful result also loads the advert image. When the countdown
 * finishes, or when the user taps the countdown text, redirectTo sends the user to Home if the
 * guide flag is set and to Guide otherwise. It then closes this screen.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.VersionContract
import com.norrovio.net.mvp.model.bean.AdvertBean
import com.norrovio.net.mvp.model.bean.VersionBean
import com.norrovio.net.mvp.presenter.VersionPresenter
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.utils.Preference

class AdvertActivity :BaseActivity(), VersionContract.View{
    /*沉浸状态栏*/
    override fun onStart() {
        super.onStart()
        ImmersionBar.with(this)
            .transparentBar()
            .navigationBarEnable(false)
            .statusBarDarkFont(false)
            .init()
    }

    private val versionPresenter: VersionPresenter by lazy {
        VersionPresenter()
    }

    /**
     * Set to true on every redirect, whichever screen comes next.
     */
    private var isPrivacyLoad by Preference("isPrivacyLoad",false)
    /**
     * Only read here, where it chooses Home over Guide.
     */
    private var isGuideLoad by Preference("isGuideLoad",false)

    private var countDownTimer: CountDownTimer? = null

    override fun showError(errorMsg: String, errorCode: Int) {
        // A failed advert request still runs the countdown, so the user still moves on.
        countDown(3000)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun advertResult(advertBean: AdvertBean) {
        // The image loads only on success, with the relative homeUrl appended to the media base
        // address.
        if(advertBean.code == Constants.code_success){
            GlideEngine.createGlideEngine()!!.loadImage(this, "https://media-bucket.example/" + advertBean.data.homeUrl, findViewById<ImageView>(R.id.advert_iv))
        }
        // The countdown starts whichever branch ran above.
        countDown(3000)
    }

    override fun versionResult(versionBean: VersionBean) {

    }

    override fun layoutId(): Int {
        return R.layout.activity_advert
    }

    override fun initData() {
        // Attached before advert() so the result callbacks can reach this activity.
        versionPresenter.attachView(this)
        versionPresenter.advert()
    }

    override fun initView() {
        // Tapping the countdown skips the rest of the wait.
        findViewById<TextView>(R.id.advert_countdown).setOnClickListener {
            redirectTo()
        }
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so onFinish cannot redirect after the activity is destroyed.
        countDownTimer?.cancel()
    }

    private fun countDown(time:Long) {
        findViewById<TextView>(R.id.advert_countdown).visibility = View.VISIBLE
        // Ticks every 1000 ms across the given time.
        countDownTimer = object : CountDownTimer(time, 1000) {
            //结束
            override fun onFinish() {
                redirectTo()
            }
            //跳动间隔
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value, so 2999 ms left shows 2.
                val second = millisUntilFinished / 1000
                findViewById<TextView>(R.id.advert_countdown).text = String.format(getString(R.string.advert_countdown, "$second"))
            }
            //开始
        }.start()
    }

    fun redirectTo(){
        // Cancelled first so that a tap followed by onFinish does not redirect twice.
        countDownTimer?.cancel()
        isPrivacyLoad = true
        if (isGuideLoad){
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("type","")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left)
        }else{
            startActivity(Intent(this, GuideActivity::class.java))
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left)
        }
        // Finishing removes the advert screen, so pressing back does not return to it.
        finish()
    }
}
