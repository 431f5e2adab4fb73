/*
 * Shows a fixed confirmation screen after an account cancellation request. The title, two message
 * texts and the button label come from string resources, and the button only closes the screen.
 */
package com.norrovio.net.ui.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity

class UnRegisterCheckIngActivity : BaseActivity() {

    override fun initData() {
        initTitle(getString(R.string.unregister_account), "", null)
    }

    override fun initView() {
        findViewById<TextView>(R.id.checking_content).text = getString(R.string.commmit_success)
        findViewById<TextView>(R.id.checking_second_content).text = getString(R.string.unregister_second)
        findViewById<Button>(R.id.checking_btn).text = getString(R.string.commit)
        // No result is set, so the caller receives the default cancelled result when this screen
        // finishes.
        findViewById<Button>(R.id.checking_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_checking
    }

    override fun start() {

    }

}
