/*
 * Runs the profile tab: it fetches profile, balance, customer-service and provider-status data
 * through three presenters, shows the results, switches between two roles, and routes taps to web
 * pages or activities. The chosen role is stored in shared preferences under "role". initMer and
 * initFac write it, post a sticky RoleChangeEvent and reshape the views, and click handlers read
 * it again later. Login state is the token preference: an empty value shows the logged-out layout
 * and makes most taps open the login dialog, and a 4001 reply from some calls clears it. Requests
 * are sent again in onResume, on unhide, on pull-to-refresh and on a RefreshChatListEvent.
 */
package com.norrovio.net.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gyf.immersionbar.ImmersionBar
import com.lemobar.zxinglibrary.activity.MyCaptureActivity
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.event.RoleChangeEvent
import com.norrovio.net.mvp.contract.CustomerInfoContract
import com.norrovio.net.mvp.contract.IsFacContract
import com.norrovio.net.mvp.contract.UserInfoContract
import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.IsFacBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.presenter.CustomerInfoPresenter
import com.norrovio.net.mvp.presenter.IsFacPresenter
import com.norrovio.net.mvp.presenter.UserInfoPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.LoginDialogManager
import com.norrovio.net.utils.manager.PopupWindowManager
import com.netease.nim.uikit.event.RefreshChatListEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base for every web page opened here; each route is added as a hash fragment, e.g. WEB_URL +
 * "#/setting".
 */
private const val WEB_URL = "https://app.example"
/**
 * The avatar path from the profile reply is appended directly to this prefix.
 */
private const val AVATAR_URL = "https://images.example/"

/**
 * Acts as the view for all three presenters, which are attached in onActivityCreated and detached
 * in onDestroy.
 */
class MineFragment : Fragment(), UserInfoContract.View, CustomerInfoContract.View, IsFacContract.View {

    /**
     * The lazy delegates create each presenter on first use, which is its attachView call in
     * onActivityCreated.
     */
    private val isFacPresenter by lazy { IsFacPresenter() }
    private val userInfoPresenter by lazy { UserInfoPresenter() }
    private val customerInfoPresenter by lazy { CustomerInfoPresenter() }

    /**
     * Set from a successful profile reply, as is autoStatus below.
     */
    private var isPush = ""
    /**
     * Stays null until a successful profile reply; the two profile click handlers do nothing while
     * it is null.
     */
    private var userInfo: UserBean.UserInfo? = null
    /**
     * Reads and writes go through the Preference delegate with key "token" and an empty default.
     * An empty value is what every login check here tests for.
     */
    private var token by Preference("token", "")
    /**
     * Request code passed to startActivityForResult when the scanner is opened.
     */
    private val RC_SCAN_CODE = 0x12f
    /**
     * Holds the data field of a "200" customerInfo reply.
     */
    private var customerServiceId = ""
    /**
     * Null until the first successful isFac reply. The handlers treat null as "not disabled" and
     * fall through to their default routes.
     */
    private var isFac: IsFacBean.IsFac? = null
    /**
     * Filled from a successful companyFreezeResult, while mCustomerCount takes frozenAmount from a
     * successful balance reply.
     */
    private var mFacCount: String = ""
    private var mCustomerCount: String = ""
    /**
     * Created on the first help-icon tap and reused after that.
     */
    private var popupWindowManager: PopupWindowManager? = null

    private var autoStatus = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With a null root, the layout_* attributes on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_mine, null, false)
    }

    /**
     * Presenters are attached before customerInfo is called so its callback has a view. initView
     * relies on requireView, which works here because onCreateView has already returned.
     * checkLogin runs later, from onResume.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).transparentStatusBar().init()
        userInfoPresenter.attachView(this)
        customerInfoPresenter.attachView(this)
        isFacPresenter.attachView(this)
        customerInfoPresenter.customerInfo()
        initView()

    }

    /**
     * Showing a fragment with hide/show does not call onResume, so the status-bar style and the
     * data refresh are done here when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this).transparentStatusBar().init()
            checkLogin()
        }
    }

    /**
     * Reverses the registrations made in onActivityCreated so the bus and presenters no longer
     * reference this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        userInfoPresenter.detachView()
        customerInfoPresenter.detachView()
        isFacPresenter.detachView()
    }

    /**
     * The three requests are sent whether or not a token exists. Only the layout switch depends on
     * it. When logged out, it resets the avatar and both amounts to "0.00" and opens the login
     * dialog, and this happens on every resume or unhide while the token is empty.
     */
    private fun checkLogin() {
        customerInfoPresenter.customerInfo()
        userInfoPresenter.userInfo()
        isFacPresenter.isFac("")

        if (TextUtils.isEmpty(token)) {
            requireView().findViewById<LinearLayout>(R.id.unlogin_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.user_nick_layout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.user_avatar)
                .setImageResource(R.mipmap.circle_avatar)
            requireView().findViewById<TextView>(R.id.account_count).text = "0.00"
            requireView().findViewById<TextView>(R.id.dj_count).text = "0.00"

            LoginDialogManager.getInstance().showLoginDialog(activity!!)

        } else {
            requireView().findViewById<LinearLayout>(R.id.unlogin_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.user_nick_layout).visibility = View.VISIBLE
        }

    }

    /**
     * The stored role is applied first so the views match it. Any stored value other than
     * USER_TYPE_MER, including none, goes through initFac, which then saves USER_TYPE_FAC. For
     * example, with no role saved, the fragment starts in the FAC role.
     */
    fun initView() {
        if (SharedPreferencesUtils.getString("role") == Constants.USER_TYPE_MER) {
            initMer()
        } else {
            initFac()
        }
        requireView().findViewById<RelativeLayout>(R.id.mine_user_info).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                // Opens only once a successful profile reply has set userInfo.
                userInfo?.let { ActivityUtil.startUserInfoActivity(activity!!, it) }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                userInfo?.let { ActivityUtil.startUserInfoActivity(activity!!, it) }
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.team_info).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                // A userStatus of "1" means disabled. The toast appends disableTime and nothing
                // opens.
                if (isFac?.userStatus == "1") {
                    showToast("您的账号已被禁用，禁用到期时间为" + isFac!!.disableTime)
                } else {
                    // With isFac null or isTeam false the route is "#/facTeam?isTeamSer=false".
                    // With isTeam true it ends in "=true".
                    ActivityUtil.startWebActivity(
                        activity!!,
                        WEB_URL + "#/facTeam?isTeamSer=" + (isFac?.isTeam == true),
                        ""
                    )
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.dj_layout).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                // The choice is made by comparing the user_role label's text. isFacResult sets
                // that text to company_fac only for a service provider whose serviceType is not
                // "1", and initMer resets it.
                if (requireView().findViewById<TextView>(R.id.user_role).text == getString(R.string.company_fac)) {
                    ActivityUtil.startWebActivity(
                        activity!!,
                        WEB_URL + "#/financeDetail",
                        ""
                    )
                } else {
                    ActivityUtil.startWebActivity(activity!!, WEB_URL + "#/money", "")
                }
            }

        }
        requireView().findViewById<RelativeLayout>(R.id.mine_count_layout).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                // Same label test as the dj handler: a company provider goes to the team finance
                // page, and anyone else goes to the money page.
                if (requireView().findViewById<TextView>(R.id.user_role).text == getString(R.string.company_fac)) {
                    ActivityUtil.startWebActivity(
                        activity!!,
                        WEB_URL + "#/teamFinance",
                        ""
                    )
                } else {
                    ActivityUtil.startWebActivity(activity!!, WEB_URL + "#/money", "")
                }
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.fac_apply_info).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                if (isFac?.userStatus == "1") {
                    showToast("您的账号已被禁用，禁用到期时间为" + isFac!!.disableTime)
                } else {
                    // Maps status to a page. For example, status "3" with type "1" opens
                    // facIdentifi, and with any other type it opens teamfacIdentifi. A null isFac
                    // or an unlisted status falls to else and opens facApply, the same as "8".
                    when (isFac?.status) {
                        "8" -> {
                            ActivityUtil.startWebActivity(
                                activity!!,
                                WEB_URL + "#/facApply",
                                ""
                            )
                        }
                        "1", "3", "5", "6" -> {
                            if (isFac?.type == "1") {
                                ActivityUtil.startWebActivity(
                                    activity!!,
                                    WEB_URL + "#/facIdentifi?refresh=1",
                                    ""
                                )
                            } else {
                                ActivityUtil.startWebActivity(
                                    activity!!,
                                    WEB_URL + "#/teamfacIdentifi?refresh=1",
                                    ""
                                )
                            }
                        }
                        "7" -> {
                            ActivityUtil.startWebActivity(
                                activity!!,
                                WEB_URL + "#/forbiddenPage",
                                ""
                            )
                        }
                        "9" -> {
                            ActivityUtil.startWebActivity(
                                activity!!,
                                WEB_URL + "#/companyCancelWait",
                                ""
                            )
                        }
                        else -> {
                            ActivityUtil.startWebActivity(
                                activity!!,
                                WEB_URL + "#/facApply",
                                ""
                            )
                        }
                    }
                }
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.fac_user_info).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                if (isFac?.userStatus == "1") {
                    showToast("您的账号已被禁用，禁用到期时间为" + isFac!!.disableTime)
                } else {
                    // Status "9" is checked before isService, so a pending cancellation wins even
                    // for an approved provider.
                    if (isFac?.status == "9") {
                        ActivityUtil.startWebActivity(
                            activity!!,
                            WEB_URL + "#/companyCancelWait",
                            ""
                        )
                    } else if (isFac?.isService == true) {
                        // For an approved provider, serviceType "1" opens the CV page and any
                        // other value opens the company info page.
                        if (isFac?.serviceType == "1") {
                            ActivityUtil.startWebActivity(
                                activity!!,
                                WEB_URL + "#/curriculumVitae",
                                ""
                            )
                        } else {
                            ActivityUtil.startWebActivity(
                                activity!!,
                                WEB_URL + "#/facCompanyInfo",
                                ""
                            )
                        }
                    } else {
                        // Same status mapping as fac_apply_info, except "9" was already handled
                        // above and the fallback opens noFac instead of facApply. For example, a
                        // non-provider with status "2" lands on noFac.
                        when (isFac?.status) {
                            "8" -> {
                                ActivityUtil.startWebActivity(
                                    activity!!,
                                    WEB_URL + "#/facApply",
                                    ""
                                )
                            }
                            "1", "3", "5", "6" -> {
                                if (isFac?.type == "1") {
                                    ActivityUtil.startWebActivity(
                                        activity!!,
                                        WEB_URL + "#/facIdentifi?refresh=1",
                                        ""
                                    )
                                } else {
                                    ActivityUtil.startWebActivity(
                                        activity!!,
                                        WEB_URL + "#/teamfacIdentifi?refresh=1",
                                        ""
                                    )
                                }
                            }
                            "7" -> {
                                ActivityUtil.startWebActivity(
                                    activity!!,
                                    WEB_URL + "#/forbiddenPage",
                                    ""
                                )
                            }
                            else -> {
                                ActivityUtil.startWebActivity(
                                    activity!!,
                                    WEB_URL + "#/noFac",
                                    ""
                                )
                            }
                        }
                    }
                }

            }
        }
        requireView().findViewById<RelativeLayout>(R.id.mine_order_layout).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                // Same disabled test as the other handlers. The labelled return ends only this
                // lambda.
                if (isFac != null && isFac!!.userStatus == "1") {
                    showToast("您的账号已被禁用，禁用到期时间为" + isFac!!.disableTime)
                    return@setOnClickListener
                }
                // The stored role decides which list opens: myReserva for USER_TYPE_MER, reservaMe
                // otherwise.
                if (SharedPreferencesUtils.getString("role") == Constants.USER_TYPE_MER) {
                    ActivityUtil.startWebActivity(
                        activity!!,
                        WEB_URL + "#/myReserva",
                        ""
                    )
                } else {
                    ActivityUtil.startWebActivity(
                        activity!!,
                        WEB_URL + "#/reservaMe",
                        ""
                    )
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.mine_ht_layout).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                ActivityUtil.startContractActivity(activity!!)
            }
        }
        // Tapping the logged-out banner opens the login activity directly instead of the dialog.
        requireView().findViewById<LinearLayout>(R.id.unlogin_layout).setOnClickListener {
            ActivityUtil.startLoginActivity(activity!!)
        }

        requireView().findViewById<RelativeLayout>(R.id.mine_yq_layout).setOnClickListener {
            if (TextUtils.isEmpty(token)) {
                LoginDialogManager.getInstance().showLoginDialog(activity!!)
            } else {
                if (isFac != null && isFac!!.userStatus == "1") {
                    showToast("您的账号已被禁用，禁用到期时间为" + isFac!!.disableTime)
                    return@setOnClickListener
                }
                ActivityUtil.startInvitationActivity(activity!!)
            }
        }

        // The settings and help center pages open without a token check.
        requireView().findViewById<ImageView>(R.id.mine_setting).setOnClickListener {
            ActivityUtil.startWebActivity(activity!!, WEB_URL + "#/setting", "")
        }

        // The role is flipped by calling the other role's init, which also saves it. isFac is then
        // requested again because, in the FAC role, the role label and provider entries are only
        // filled in by isFacResult. That reply also triggers the balance request.
        requireView().findViewById<TextView>(R.id.switch_role).setOnClickListener {
            if (SharedPreferencesUtils.getString("role") == Constants.USER_TYPE_MER) {
                initFac()
            } else {
                initMer()
            }
            isFacPresenter.isFac("")
        }

        requireView().findViewById<RelativeLayout>(R.id.mine_service_layout).setOnClickListener {
            ActivityUtil.startWebActivity(activity!!, WEB_URL + "#/helpCenter", "")
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.mine_swipe)
            .setColorSchemeResources(R.color.color_FF3B3B)

        // The spinner is cleared by userInfoResult, showError or dismissLoading, whichever runs.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mine_swipe).setOnRefreshListener {
            userInfoPresenter.userInfo()
            userInfoPresenter.getUserFuns()
            isFacPresenter.isFac("")
        }

        // Opens the scanner and waits for its result under RC_SCAN_CODE.
        requireView().findViewById<ImageView>(R.id.mine_scan).setOnClickListener {
            val intent = Intent(activity!!, MyCaptureActivity::class.java)
            startActivityForResult(intent, RC_SCAN_CODE)
        }
        requireView().findViewById<ImageView>(R.id.mine_wh).setOnClickListener {
            showPopupWindow()
        }
    }

    /**
     * The manager is built once with the popup layout and dimming turned off. Each tap re-shows it
     * anchored under the help icon, then sets the activity background alpha to 1.0.
     */
    private fun showPopupWindow() {

        if (popupWindowManager == null) {
            popupWindowManager =
                PopupWindowManager(activity!!, R.layout.popup_wh_layout, true, 0, false)
            popupWindowManager!!.setDark(false)
        }
        val anchorv = requireView().findViewById<ImageView>(R.id.mine_wh)
        popupWindowManager!!.showPop(true, anchorv, 0, 20)
        AppUtils.setBgAlpha(activity!!, 1.0f)

    }

    /**
     * Saves the FAC role and posts it as a sticky event, so subscribers that register later still
     * receive it. It does not set user_role, team_info or fac_apply_info; those wait for the next
     * successful isFacResult.
     */
    private fun initFac() {
        SharedPreferencesUtils.getInstance().saveData("role", Constants.USER_TYPE_FAC)
        EventBus.getDefault().postSticky(RoleChangeEvent(Constants.USER_TYPE_FAC))
        requireView().findViewById<TextView>(R.id.switch_role).text =
            getString(R.string.switch_custom)
        requireView().findViewById<ImageView>(R.id.mine_dj_iv)
            .setImageResource(R.mipmap.icon_dj_fac)
        requireView().findViewById<RelativeLayout>(R.id.mine_ht_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.fac_user_info).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.mine_appointment_tv).text =
            getString(R.string.appointment_me)
        requireView().findViewById<TextView>(R.id.fac_level).visibility = View.VISIBLE
    }

    /**
     * Besides saving and posting the MER role, it hides both provider entries and the team entry
     * and sets user_role to the customer text. The label comparisons in the balance handlers then
     * pick the personal amounts.
     */
    private fun initMer() {
        SharedPreferencesUtils.getInstance().saveData("role", Constants.USER_TYPE_MER)

        EventBus.getDefault().postSticky(RoleChangeEvent(Constants.USER_TYPE_MER))
        requireView().findViewById<TextView>(R.id.fac_level).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.switch_role).text =
            getString(R.string.switch_fac)
        requireView().findViewById<ImageView>(R.id.mine_dj_iv)
            .setImageResource(R.mipmap.icon_dj)

        requireView().findViewById<RelativeLayout>(R.id.mine_ht_layout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.fac_user_info).visibility = View.GONE

        requireView().findViewById<RelativeLayout>(R.id.fac_apply_info).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.team_info).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.user_role).text = getString(R.string.custom)
        requireView().findViewById<TextView>(R.id.mine_appointment_tv).text =
            getString(R.string.my_appointment)

    }

    /**
     * On success it stores the profile, the push and auto flags, the avatar and the nickname. A
     * 4001 reply clears the token, so the next checkLogin shows the logged-out layout. The refresh
     * spinner is stopped for every code.
     */
    override fun userInfoResult(userBean: UserBean) {
        when (userBean.code) {
            Constants.code_success -> {
                userInfo = userBean.data
                isPush = userBean.data.isPush
                autoStatus = userBean.data.autoStatus
                if (!TextUtils.isEmpty(userBean.data?.avatar)) {
                    // An empty or null avatar shows the default circle image. Otherwise, for
                    // example, avatar "u/1.png" loads AVATAR_URL + "u/1.png" as a circular image.
                    GlideEngine.createGlideEngine()!!.loadCircleImage(
                        activity!!,
                        AVATAR_URL + userBean.data?.avatar,
                        requireView().findViewById<ImageView>(R.id.user_avatar)
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.user_avatar)
                        .setImageResource(R.mipmap.circle_avatar)
                }
                requireView().findViewById<TextView>(R.id.user_nick).text = userBean.data.nickname

            }
            4001 -> {
                token = ""
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.mine_swipe).isRefreshing = false
    }


    /**
     * The reply code is a string here, so it is converted to Int before comparing with
     * code_success.
     */
    override fun companyFreezeResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code.toInt() == Constants.code_success) {
            mFacCount = smsSendBean.data
        }
    }

    /**
     * Refreshes data and the login layout each time the fragment resumes, which includes the first
     * display after onActivityCreated.
     */
    override fun onResume() {
        super.onResume()
        checkLogin()
    }

    /**
     * account_count is first set to the personal balance, then overwritten according to the role
     * label. With the label equal to company_fac, both amounts show the company balance and frozen
     * company balance. Otherwise they show balance and frozenAmount. A 4001 reply clears the
     * token, and any other code shows the reply message.
     */
    override fun userFunsResult(balanceBean: BalanceBean) {
        when (balanceBean.code) {
            Constants.code_success -> {
                requireView().findViewById<TextView>(R.id.account_count).text =
                    balanceBean.data.balance
                mCustomerCount = balanceBean.data.frozenAmount
                if (requireView().findViewById<TextView>(R.id.user_role).text != getString(R.string.company_fac)) {
                    requireView().findViewById<TextView>(R.id.account_count).text =
                        balanceBean.data.balance
                    requireView().findViewById<TextView>(R.id.dj_count).text =
                        balanceBean.data.frozenAmount
                } else {
                    requireView().findViewById<TextView>(R.id.account_count).text =
                        balanceBean.data.companyBalance
                    requireView().findViewById<TextView>(R.id.dj_count).text =
                        balanceBean.data.frozenCompanyBalance
                }


            }
            4001 -> {
                token = ""
            }
            else -> {
                ToastUtil.show(activity!!, balanceBean.message)
            }
        }

    }

    /**
     * Unlike the other callbacks, codes are compared as the strings "200" and "4001".
     */
    override fun customerInfoResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                customerServiceId = smsSendBean.data
            }
            "4001" -> {
                token = ""
            }
        }
    }

    /**
     * A successful reply stores the data and requests balances. Views change only when the stored
     * role is FAC, because the MER layout is set entirely by initMer. A 4001 reply is ignored
     * without clearing the token, and any other code shows its message.
     */
    override fun isFacResult(isFacBean: IsFacBean) {
        when (isFacBean.code) {
            Constants.code_success -> {
                isFac = isFacBean.data
                userInfoPresenter.getUserFuns()
                if (isFac!=null) {
                    if (SharedPreferencesUtils.getString("role") == Constants.USER_TYPE_FAC) {
                        // For an approved provider, the apply entry is hidden. serviceType "1"
                        // shows the person label and the team entry, and any other value shows the
                        // company label and hides the team entry. A non-approved user gets the
                        // unverified label and the apply entry, and team_info keeps its current
                        // visibility.
                        if (isFac!!.isService) {
                            requireView().findViewById<RelativeLayout>(R.id.fac_apply_info).visibility =
                                View.GONE

                            if (isFac?.serviceType == "1") {
                                requireView().findViewById<TextView>(R.id.user_role).text =
                                    getString(R.string.person_fac)
                                requireView().findViewById<RelativeLayout>(R.id.team_info).visibility =
                                    View.VISIBLE

                            } else {
                                //企业
                                requireView().findViewById<RelativeLayout>(R.id.team_info).visibility =
                                    View.GONE
                                requireView().findViewById<TextView>(R.id.user_role).text =
                                    getString(R.string.company_fac)
                            }
                        } else {
                            //未认证
                            requireView().findViewById<TextView>(R.id.user_role).text =
                                getString(R.string.no_rz)
                            requireView().findViewById<RelativeLayout>(R.id.fac_apply_info).visibility =
                                View.VISIBLE
                        }
                    }
                }

            }
            4001 -> {
            }
            else -> {
                showToast(isFacBean.message)
            }
        }
    }

    /**
     * Only the refresh spinner is reset; no message is shown.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.mine_swipe).isRefreshing = false
    }

    override fun showLoading() {
    }

    /**
     * Stops the pull-to-refresh spinner when a presenter reports that loading has ended.
     */
    override fun dismissLoading() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.mine_swipe) != null)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mine_swipe).isRefreshing = false
    }

    /**
     * A refresh event forces the MER role, saving and posting it, and then refreshes data and the
     * login layout.
     */
    @Subscribe
    fun refresh(refreshChatListEvent: RefreshChatListEvent) {
        if (refreshChatListEvent.isRefresh) {
            initMer()
            checkLogin()
        }
    }
}
