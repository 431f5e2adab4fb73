package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.ui.fragment.MessageFragment

/**
 * 消息：the message tab's content for the H5 hosts, which are told on return (RESULT_OK).
 */
class IMActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_im

    override fun initData() {
        initTitle("消息", "", null)
        // Set before anything else, so every way of leaving, including back, returns RESULT_OK
        // with an empty intent.
        setResult(Activity.RESULT_OK, Intent())
    }

    override fun initView() {
        // replace(), so the container holds exactly one MessageFragment.
        supportFragmentManager.beginTransaction().replace(R.id.im_container, MessageFragment()).commit()
    }
}
