/*
 * Shows the result of a real-name review, taking the title and, when present, the user's info from
 * the launching intent. Without that info it asks the user-info presenter, and userInfoResult
 * stores the reply and runs updateView. Only a review status of "2" changes the texts and shows
 * the back button; any other status leaves the layout's default texts.
 */
package com.norrovio.net.ui.activity

import android.view.View

import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.showToast
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.UserInfoContract
import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.presenter.UserInfoPresenter
import com.norrovio.net.utils.ActivityUtil
import kotlinx.android.synthetic.main.activity_checking.*

class CheckingActivity : BaseActivity(), UserInfoContract.View {
    private var userInfo: UserBean.UserInfo? = null
    private var title = ""
    private val userInfoPresenter by lazy { UserInfoPresenter() }


    override fun layoutId(): Int {
        return R.layout.activity_checking
    }

    override fun initData() {
        userInfoPresenter.attachView(this)
        title = intent.getStringExtra("title")
        // The cast runs only after the extra is found, so a launch without data leaves userInfo
        // null and triggers the fetch below.
        if (intent.extras?.getSerializable("data") != null) {
            userInfo =
                intent.extras?.getSerializable("data") as UserBean.UserInfo
        }
        initTitle(title, "", null)

        if (userInfo != null) {
            updateView()
        } else {
            userInfoPresenter.userInfo()
        }


    }

    // Status "2" means the review failed: show the reason and offer to edit the info
    private fun updateView() {
        // The !! depends on the callers: initData calls this only when userInfo is set, and
        // userInfoResult sets it just before the call.
        if (userInfo!!.autoStatus == "2") {
            checking_content.text = getString(R.string.check_fail)
            checking_btn.text = getString(R.string.change_info)
            checking_second_content.text = userInfo!!.reason
            back_btn.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        checking_btn.setOnClickListener {
            // userInfo is null until the fetch returns, so a tap before then only closes. On
            // failed review the user is sent to edit their real-name info under request code 111,
            // and this screen closes.
            if (userInfo?.autoStatus == "2") {
                ActivityUtil.startRealNameActivity(this, 111, userInfo!!)
                finish()
            } else {
                finish()
            }
        }
        back_btn.setOnClickListener {
            finish()
        }
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun userInfoResult(userBean: UserBean) {
        if (userBean.code == Constants.code_success) {
            userInfo = userBean.data
            updateView()
        } else {
            // On failure userInfo keeps its old value, so with no launch data the main button
            // still only closes the screen.
            showToast(this, userBean.message)
        }
    }

    override fun companyFreezeResult(smsSendBean: SmsSendBean) {
    }

    override fun userFunsResult(balanceBean: BalanceBean) {
    }


}
