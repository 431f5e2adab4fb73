/*
 * Shows a pad where the user signs, then hands the signature back to the calling activity as a
 * Base64 string. Clear wipes the pad. Finish returns the string under CONTENT_TYPE_SIGN with
 * RESULT_OK. Back closes the screen without setting a result.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_writing_pad.*

import me.jessyan.autosize.internal.CustomAdapt

class WritingPadActivity : BaseActivity(), View.OnClickListener, CustomAdapt {


    override fun initData() {
    }

    override fun initView() {
        bt_clear_away.setOnClickListener(this)
        bt_accomplish.setOnClickListener(this)
        wb_back.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_writing_pad
    }

    override fun start() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bt_clear_away -> {
                palette_view!!.clear()
            }
            R.id.bt_accomplish -> {
                // Null means there is no drawing to return, so the screen stays open and the user
                // is asked to sign.
                val data = palette_view?.buildBitmap()
                if (data != null) {
                    val intent = Intent()
                    intent.putExtra(CONTENT_TYPE_SIGN, ImgUtils.bitmapToBase64(data))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    ToastUtil.show(this, "请进行签名")
                }
            }
            R.id.wb_back -> finish()
        }
    }

    companion object {
        /**
         * Key the caller uses to read the Base64 signature from the result intent.
         */
        const val CONTENT_TYPE_SIGN = "sign"
    }

    /**
     * 不以宽度为基准进行适配
     */
    override fun isBaseOnWidth(): Boolean {
        // With false, AutoSize scales layouts against screen height, so the value from getSizeInDp
        // is taken as the design height.
        return false
    }

    /**
     * 参考尺寸，单位dp
     */
    override fun getSizeInDp(): Float {
        return 375f
    }
}
