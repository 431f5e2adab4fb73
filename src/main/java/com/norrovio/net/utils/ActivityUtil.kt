/*
 * Navigation helpers that each build an explicit Intent to one screen, attach extras under fixed
 * string keys and start it. The keys are the contract with each target activity, so renaming one
 * here means changing the reader too. Plain values go in with putExtra. Bean objects go through a
 * Bundle with putSerializable, so they must be Serializable. Helpers typed with Activity can use
 * startActivityForResult, while those typed with Context only call startActivity.
 */
package com.norrovio.net.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norrovio.net.mvp.model.bean.ReservaBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.ui.activity.AboutUsActivity
import com.norrovio.net.ui.activity.AppointmentInfoActivity
import com.norrovio.net.ui.activity.BrowseActivity
import com.norrovio.net.ui.activity.ChangeCardActivity
import com.norrovio.net.ui.activity.ChangePhoneActivity
import com.norrovio.net.ui.activity.CheckingActivity
import com.norrovio.net.ui.activity.ContractActivity
import com.norrovio.net.ui.activity.ContractDetailActivity
import com.norrovio.net.ui.activity.InvitationActivity
import com.norrovio.net.ui.activity.InvitationRecordActivity
import com.norrovio.net.ui.activity.LoginActivity
import com.norrovio.net.ui.activity.MarketSearchResultActivity
import com.norrovio.net.ui.activity.MessageDetailActivity
import com.norrovio.net.ui.activity.PersonDetailActivity
import com.norrovio.net.ui.activity.RealNameActivity
import com.norrovio.net.ui.activity.SearchPersonActivity
import com.norrovio.net.ui.activity.SearchResultActivity
import com.norrovio.net.ui.activity.SettingActivity
import com.norrovio.net.ui.activity.SystemDetailActivity
import com.norrovio.net.ui.activity.UnRegisterActivity
import com.norrovio.net.ui.activity.UnRegisterCheckIngActivity
import com.norrovio.net.ui.activity.UserInfoActivity
import com.norrovio.net.ui.activity.WebDocActivity

/**
 *  跳转工具类
 */
object ActivityUtil {

    /**
     * from defaults to an empty string, so the "from" extra is always present even when the caller
     * omits it.
     */
    fun startWebActivity(context: Context, url: String, title: String, from: String = "") {
        val intent = Intent(context, BrowseActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("from", from)
        context.startActivity(intent)
    }

    /**
     * The result comes back to the calling activity's onActivityResult with request code code;
     * both ids travel as String extras.
     */
    fun startDetailActivityforResult(context: Activity, id: String, codeTaskReservaScaleId: String, code: Int) {
        val intent = Intent(context, MessageDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("codeTaskReservaScaleId", codeTaskReservaScaleId)
        context.startActivityForResult(intent, code)
    }

    /**
     * type is an Int extra, so the receiver must read it as an int; the search helpers below share
     * the same "content" and "type" keys but open different screens.
     */
    fun startSearchActivity(context: Context, content: String, type: Int) {
        val intent = Intent(context, SearchPersonActivity::class.java)
        intent.putExtra("content", content)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    fun startLoginActivity(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    fun startSearchResultActivity(context: Context, content: String, type: Int) {
        val intent = Intent(context, SearchResultActivity::class.java)
        intent.putExtra("content", content)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    fun startMarketResultActivity(context: Context, content: String, type: Int) {
        val intent = Intent(context, MarketSearchResultActivity::class.java)
        intent.putExtra("content", content)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    /**
     * Unlike startWebActivity, no "from" extra is added.
     */
    fun startWebDocActivity(context: Context, url: String, title: String) {
        val intent = Intent(context, WebDocActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    fun startContractDetailActivity(context: Context, id: String, type: Int) {
        val intent = Intent(context, ContractDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    fun startSystemDetailActivity(context: Context, id: String) {
        val intent = Intent(context, SystemDetailActivity::class.java)
        intent.putExtra("id", id)
        context.startActivity(intent)
    }

    fun startInvitationActivity(context: Context) {
        context.startActivity(Intent(context, InvitationActivity::class.java))
    }

    fun startInvitationRecordActivity(context: Context) {
        context.startActivity(Intent(context, InvitationRecordActivity::class.java))
    }

    /**
     * Both ids are passed as Strings under "codeUserId" and "id".
     */
    fun startPersonDetailActivity(context: Context, codeUserId: String, id: String) {
        val intent = Intent(context, PersonDetailActivity::class.java)
        intent.putExtra("codeUserId", codeUserId)
        intent.putExtra("id", id)
        context.startActivity(intent)
    }

    /**
     * The entity is written under "data"; putExtras merges the Bundle's entries into the intent's
     * extras.
     */
    fun startAppointmentInfoActivity(context: Context, reservaEntity: ReservaBean.ReservaEntity) {
        val intent = Intent(context, AppointmentInfoActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("data", reservaEntity)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * This helper uses the key "user", while the other bean helpers use "data".
     */
    fun startUserInfoActivity(context: Context,userInfo: UserBean.UserInfo) {
        val intent = Intent(context, UserInfoActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("user", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Takes an Activity but starts with startActivity, so no result is returned.
     */
    fun startChangeCardActivity(context: Activity,userInfo: UserBean.UserInfo) {
        val intent = Intent(context, ChangeCardActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("data", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * code is used only as the request code and is not put into the intent; only "type" travels as
     * an extra.
     */
    fun startChangePhoneActivity(context: Activity,type:Int,code:Int) {
        val intent = Intent(context, ChangePhoneActivity::class.java)
        intent.putExtra("type",type)
        context.startActivityForResult(intent,code)
    }

    fun startContractActivity(context: Activity) {
        context.startActivity(Intent(context, ContractActivity::class.java))
    }

    /**
     * isPush and loggedStatus are Strings and isAuto is a Boolean, so the receiver reads them with
     * the matching getters.
     */
    fun startSettingActivity(context: Activity,isPush: String,loggedStatus: String,isAuto:Boolean) {
        val intent = Intent(context, SettingActivity::class.java)
        intent.putExtra("isPush",isPush)
        intent.putExtra("loggedStatus",loggedStatus)
        intent.putExtra("isAuto",isAuto)
        context.startActivity(intent)
    }

    fun startAboutUsActivity(context: Activity) {
        context.startActivity(Intent(context, AboutUsActivity::class.java))
    }

    fun startUnRegisterActivity(context: Activity) {
        context.startActivity(Intent(context, UnRegisterActivity::class.java))
    }

    fun startUnRegisterCheckingActivity(context: Activity) {
        context.startActivity(Intent(context, UnRegisterCheckIngActivity::class.java))
    }

    /**
     * Here code is sent as an Int extra named "code" and is not a request code. A null userInfo is
     * stored as a null "data" entry, so the receiver must allow for null.
     */
    fun startRealNameActivity(context: Activity,code:Int,userInfo: UserBean.UserInfo?) {
        val intent = Intent(context, RealNameActivity::class.java)
        intent.putExtra("code",code)
        val bundle = Bundle()
        bundle.putSerializable("data", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * As with startRealNameActivity, userInfo may be null; "title" is a String extra.
     */
    fun startCheckingActivity(context: Activity,title:String,userInfo: UserBean.UserInfo?) {
        val intent = Intent(context, CheckingActivity::class.java)
        intent.putExtra("title",title)
        val bundle = Bundle()
        bundle.putSerializable("data", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }



}
