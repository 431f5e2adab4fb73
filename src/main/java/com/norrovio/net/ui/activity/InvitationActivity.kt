/*
 * Shows an invitation screen that asks the user-info presenter for the current user and, on a
 * success reply, builds an invite link from the user id, renders it as a QR code and shows it.
 * That link feeds both WeChat share buttons, so a share started before the reply arrives carries
 * an empty link. The save button snapshots the whole code layout into a bitmap and writes it to
 * the gallery. The presenter is attached in initData and detached in onDestroy, and the remaining
 * view callbacks do nothing.
 */
package com.norrovio.net.ui.activity

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.pay.WXApiBusiness
import com.lemobar.zxinglibrary.activity.CodeUtils
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.mvp.contract.UserInfoContract
import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.presenter.UserInfoPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.ToastUtil

class InvitationActivity : BaseActivity(),UserInfoContract.View {
    /**
     * QR image built from link in userInfoResult and kept after it is shown.
     */
    private var bitmap: Bitmap? = null
    /**
     * Stays null until the first save; the null check means only the first tap in this activity
     * instance saves and shows the toast.
     */
    private var saveBitmap: Bitmap? = null
    private val title = "示例工坊-让你的技术无后顾之忧"
    private val detail = "管家全程跟进|免费梳理需求|验收保障无忧"
    /**
     * Empty until a successful user-info reply fills it; both share buttons read it at tap time.
     */
    private var link = ""
    private var userId = ""
    private val userInfoPresenter by lazy {
        UserInfoPresenter()
    }
    override fun layoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun initData() {
        findViewById<TextView>(R.id.common_title).text="邀请好友"
        userInfoPresenter.attachView(this)
        // The reply comes back through userInfoResult.
        userInfoPresenter.userInfo()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.common_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.save_code).setOnClickListener {
            if (saveBitmap==null){
                // Captures the layout as currently drawn, so the QR code is in the saved image
                // only if the user-info reply has already arrived.
                saveBitmap = CommonUtil.viewConversionBitmap(findViewById<LinearLayout>(R.id.save_code_layout))
                CodeUtils.saveBitmap2Gallery(
                    saveBitmap!!,
                    this
                )
                showToast(getString(R.string.save_success))
            }

        }
        findViewById<TextView>(R.id.share_wx).setOnClickListener {
            if (WXApiBusiness.get().isWXAvailable(this)) {
                // The shared WX_SHARE flag is raised only when WeChat is available and a share is
                // about to open.
                Constants.WX_SHARE = true
                // share type 2: WeChat chat
                CommonUtil.showShare(
                    this,
                    2,
                    title,
                    link,
                    detail
                )
            }else{
                ToastUtil.show(this,"没有安装微信客户端")
            }

        }
        findViewById<TextView>(R.id.share_circle).setOnClickListener {
            if (WXApiBusiness.get().isWXAvailable(this)) {
                Constants.WX_SHARE = true
                // share type 1: WeChat Moments
                CommonUtil.showShare(
                    this,
                    1,
                    title,
                    link,
                    detail
                )
            }else{
                ToastUtil.show(this,"没有安装微信客户端")
            }

        }
        findViewById<TextView>(R.id.common_tv).setOnClickListener {
            ActivityUtil.startInvitationRecordActivity(this)
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun userFunsResult(balanceBean: BalanceBean) {
    }

    override fun userInfoResult(userBean: UserBean) {
        // Any other code leaves link empty and the QR view unchanged.
        if (userBean.code==Constants.code_success){
            userId = userBean.data.id
            link = "https://a.api.example/#/inviteDownload?id=${userId}"
            // Both sides use 172 dp converted to pixels, so the code is square; at a density of 3
            // that is about 516 px per side.
            bitmap = CodeUtils.createImage(link, CommonUtil.dip2px(this,172f), CommonUtil.dip2px(this,172f), null)
            findViewById<ImageView>(R.id.qr_code).setImageBitmap(bitmap!!)
        }
    }

    override fun companyFreezeResult(smsSendBean: SmsSendBean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initData.
        userInfoPresenter.detachView()
    }

    override fun start() {
    }
}
