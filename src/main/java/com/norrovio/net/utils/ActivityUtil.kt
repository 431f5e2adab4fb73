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
     * from defaults to an empty string, so the "from" extra is always present, even when callers
     * omit it.
     */
    fun startWebActivity(context: Context, url: String, title: String, from: String = "") {
        // BrowseActivity() builds a throwaway instance only to read its class. The same pattern is
        // used by every method here.
        val intent = Intent(context, BrowseActivity().javaClass)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("from", from)
        context.startActivity(intent)
    }

    /**
     * The result returns to this Activity's onActivityResult with code as the request code. Extra
     * keys "id" and "codeTaskReservaScaleId" must match what MessageDetailActivity reads.
     */
    fun startDetailActivityforResult(context: Activity, id: String, codeTaskReservaScaleId: String, code: Int) {
        val intent = Intent(context, MessageDetailActivity().javaClass)
        intent.putExtra("id", id)
        intent.putExtra("codeTaskReservaScaleId", codeTaskReservaScaleId)
        context.startActivityForResult(intent, code)
    }

    /**
     * "content" and "type" are the same keys used by the two search result starters below, so the
     * screens read one shape of extras.
     */
    fun startSearchActivity(context: Context, content: String, type: Int) {
        val intent = Intent(context, SearchPersonActivity().javaClass)
        intent.putExtra("content", content)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    fun startLoginActivity(context: Context) {
        context.startActivity(Intent(context, LoginActivity().javaClass))
    }

    fun startSearchResultActivity(context: Context, content: String, type: Int) {
        val intent = Intent(context, SearchResultActivity().javaClass)
        intent.putExtra("content", content)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    fun startMarketResultActivity(context: Context, content: String, type: Int) {
        val intent = Intent(context, MarketSearchResultActivity().javaClass)
        intent.putExtra("content", content)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    fun startWebDocActivity(context: Context, url: String, title: String) {
        val intent = Intent(context, WebDocActivity().javaClass)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    fun startContractDetailActivity(context: Context, id: String, type: Int) {
        val intent = Intent(context, ContractDetailActivity().javaClass)
        intent.putExtra("id", id)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    fun startSystemDetailActivity(context: Context, id: String) {
        val intent = Intent(context, SystemDetailActivity().javaClass)
        intent.putExtra("id", id)
        context.startActivity(intent)
    }

    fun startInvitationActivity(context: Context) {
        context.startActivity(Intent(context, InvitationActivity().javaClass))
    }

    fun startInvitationRecordActivity(context: Context) {
        context.startActivity(Intent(context, InvitationRecordActivity().javaClass))
    }

    fun startPersonDetailActivity(context: Context, codeUserId: String, id: String) {
        val intent = Intent(context, PersonDetailActivity().javaClass)
        intent.putExtra("codeUserId", codeUserId)
        intent.putExtra("id", id)
        context.startActivity(intent)
    }

    /**
     * The entity travels as a Serializable under "data", so ReservaBean.ReservaEntity must stay
     * Serializable and the receiver must read that key.
     */
    fun startAppointmentInfoActivity(context: Context, reservaEntity: ReservaBean.ReservaEntity) {
        val intent = Intent(context, AppointmentInfoActivity().javaClass)
        val bundle = Bundle()
        bundle.putSerializable("data", reservaEntity)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * This screen reads the user under "user", while ChangeCardActivity, RealNameActivity and
     * CheckingActivity use "data".
     */
    fun startUserInfoActivity(context: Context,userInfo: UserBean.UserInfo) {
        val intent = Intent(context, UserInfoActivity().javaClass)
        val bundle = Bundle()
        bundle.putSerializable("user", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun startChangeCardActivity(context: Activity,userInfo: UserBean.UserInfo) {
        val intent = Intent(context, ChangeCardActivity().javaClass)
        val bundle = Bundle()
        bundle.putSerializable("data", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * type goes as an extra, and code is only the request code returned to onActivityResult.
     */
    fun startChangePhoneActivity(context: Activity,type:Int,code:Int) {
        val intent = Intent(context, ChangePhoneActivity().javaClass)
        intent.putExtra("type",type)
        context.startActivityForResult(intent,code)
    }

    fun startContractActivity(context: Activity) {
        context.startActivity(Intent(context, ContractActivity().javaClass))
    }

    /**
     * isPush and loggedStatus are passed as strings, and isAuto as a boolean. SettingActivity must
     * read them with the matching types.
     */
    fun startSettingActivity(context: Activity,isPush: String,loggedStatus: String,isAuto:Boolean) {
        val intent = Intent(context, SettingActivity().javaClass)
        intent.putExtra("isPush",isPush)
        intent.putExtra("loggedStatus",loggedStatus)
        intent.putExtra("isAuto",isAuto)
        context.startActivity(intent)
    }

    fun startAboutUsActivity(context: Activity) {
        context.startActivity(Intent(context, AboutUsActivity().javaClass))
    }

    fun startUnRegisterActivity(context: Activity) {
        context.startActivity(Intent(context, UnRegisterActivity().javaClass))
    }

    fun startUnRegisterCheckingActivity(context: Activity) {
        context.startActivity(Intent(context, UnRegisterCheckIngActivity().javaClass))
    }

    /**
     * userInfo may be null, in which case "data" holds null. code is sent as an extra here, not as
     * a request code, because startActivity returns no result.
     */
    fun startRealNameActivity(context: Activity,code:Int,userInfo: UserBean.UserInfo?) {
        val intent = Intent(context, RealNameActivity().javaClass)
        intent.putExtra("code",code)
        val bundle = Bundle()
        bundle.putSerializable("data", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * As with RealNameActivity, a null userInfo is passed through under "data" and the receiver
     * must handle it.
     */
    fun startCheckingActivity(context: Activity,title:String,userInfo: UserBean.UserInfo?) {
        val intent = Intent(context, CheckingActivity().javaClass)
        intent.putExtra("title",title)
        val bundle = Bundle()
        bundle.putSerializable("data", userInfo)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }



}
