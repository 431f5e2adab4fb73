/*
 * Hosts the app's main screen: a bottom tab bar whose buttons swap fragments inside main_frame.
 * Fragments are shown or hidden rather than recreated, so each tab keeps its state. The stored
 * role decides which tabs are visible. Two presenters feed back the server version, which can
 * raise a blocking update dialog, and the user status, which gates publishing from the popup.
 * EventBus subscribers, registered in initData and unregistered in onDestroy, turn events from
 * other screens and pushes into tab switches, new activities or web pages.
 */
package com.norrovio.net.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.event.ChangeTagEvent
import com.norrovio.net.event.NotifiLinkEvent
import com.norrovio.net.event.PushEvent
import com.norrovio.net.event.RoleChangeEvent
import com.norrovio.net.mvp.contract.IsFacContract
import com.norrovio.net.mvp.contract.VersionContract
import com.norrovio.net.mvp.model.bean.AdvertBean
import com.norrovio.net.mvp.model.bean.IsFacBean
import com.norrovio.net.mvp.model.bean.VersionBean
import com.norrovio.net.mvp.presenter.IsFacPresenter
import com.norrovio.net.mvp.presenter.VersionPresenter
import com.norrovio.net.ui.fragment.ContractFragment
import com.norrovio.net.ui.fragment.FacFragment
import com.norrovio.net.ui.fragment.HomeFragment
import com.norrovio.net.ui.fragment.MarketFragment
import com.norrovio.net.ui.fragment.MessageFragment
import com.norrovio.net.ui.fragment.MineFragment
import com.norrovio.net.showToast
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.manager.LoginDialogManager
import com.norrovio.net.utils.manager.PopupWindowManager
import com.norrovio.net.view.CommonDialog
import com.norrovio.net.view.CustomDialog
import com.netease.nim.uikit.event.CreateNowEvent
import com.netease.nim.uikit.event.RefreshChatListEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * description : 首页activity
 */
class HomeActivity : BaseActivity(), VersionContract.View, IsFacContract.View {
    /**
     * Tab ids are plain ints. The same numbers arrive as the "id" intent extra and as
     * ChangeTagEvent.type, so renumbering them changes what those inputs select. No constant uses
     * 5.
     */
    private val TAB_MAIN_INDEX = 1
    private val TAB_FAC_INDEX = 2
    private val TAB_MESSAGE_INDEX = 3
    private val TAB_MINE_INDEX = 4
    private val TAB_CONTRACT_INDEX = 6
    private val TAB_MARKET_INDEX = 7
    /**
     * Delegated to Preference under key "token" with an empty default. An empty token is treated
     * as logged out by the publish popup.
     */
    private var token: String by Preference("token", "")
    private val mainFragment: HomeFragment by lazy {
        HomeFragment()
    }
    private val facFragment: FacFragment by lazy {
        FacFragment()
    }
    private val messageFragment: MessageFragment by lazy {
        MessageFragment()
    }

    private val mineFragment: MineFragment by lazy {
        MineFragment()
    }
    private val marketFragment: MarketFragment by lazy {
        MarketFragment()
    }
    /**
     * Nullable and only created in initData. getFragmentByTabId dereferences it with !!, so it
     * must be set before any switch to TAB_CONTRACT_INDEX.
     */
    private var contractFragment: ContractFragment? = null

    private val versionPresenter: VersionPresenter by lazy {
        VersionPresenter()
    }
    private val isFacPresenter: IsFacPresenter by lazy {
        IsFacPresenter()
    }
    /**
     * Set once an update dialog has been shown. versionResult runs on every resume, and this flag
     * keeps it to one dialog per activity instance.
     */
    private var update = false
    private var id_2: String? = null

    private var popupWindowManager: PopupWindowManager? = null
    private var commonDialog: CommonDialog? = null
    /**
     * Filled from the isFac result. Until that result arrives it stays empty, so publishing is not
     * blocked. The value "1" makes the popup refuse job and project publishing.
     */
    private var userStatus = ""
    private var isGuideLoad by Preference("isGuideLoad", false)

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_home
    }

    override fun initData() {
        // Registration must come before any event can arrive and is matched by the unregister in
        // onDestroy. Presenters are attached before their first request, here the advert call.
        EventBus.getDefault().register(this)
        versionPresenter.attachView(this)
        isFacPresenter.attachView(this)
        contractFragment = ContractFragment().newInstance(1)
        // Each tab button routes through jumpTabByIntent with its fixed id. tab_task has no
        // fragment and opens the publish popup instead.
        findViewById<View>(R.id.tab_main).setOnClickListener { jumpTabByIntent(TAB_MAIN_INDEX) }
        findViewById<View>(R.id.tab_fac).setOnClickListener { jumpTabByIntent(TAB_FAC_INDEX) }
        findViewById<View>(R.id.tab_message).setOnClickListener { jumpTabByIntent(TAB_MESSAGE_INDEX) }
        findViewById<View>(R.id.tab_mine).setOnClickListener { jumpTabByIntent(TAB_MINE_INDEX) }
        findViewById<View>(R.id.tab_contract).setOnClickListener { jumpTabByIntent(TAB_CONTRACT_INDEX) }
        findViewById<View>(R.id.tab_market).setOnClickListener { jumpTabByIntent(TAB_MARKET_INDEX) }
        findViewById<View>(R.id.tab_task).setOnClickListener {
            showPublishPopup()
        }
        versionPresenter.advert()
    }

    override fun initView() {
        if (!CommonUtil.isNotificationEnabled(this)) {
            //打开弹窗
            showNotificationDialog()
        }
        // An empty stored role is defaulted to the merchant type. After this, every role that is
        // not merchant is handled as the other role.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString("role"))) {
            SharedPreferencesUtils.saveString("role", Constants.USER_TYPE_MER)
        }
        val id = intent.getStringExtra("id")
        // Without an "id" extra, the role picks both the visible tabs and the start tab: merchant
        // starts on main, any other role on contract. With an id, the tab is opened directly and
        // changeRole is not called, so tab visibility stays as the layout sets it. The id must be
        // a numeric string.
        if (TextUtils.isEmpty(id)) {
            if (SharedPreferencesUtils.getString("role") == Constants.USER_TYPE_MER) {
                changeRole(Constants.USER_TYPE_MER)
                jumpTabByIntent(TAB_MAIN_INDEX)
            } else {
                changeRole(Constants.USER_TYPE_FAC)
                jumpTabByIntent(TAB_CONTRACT_INDEX)
            }
        } else {
            jumpTabByIntent(id!!.toInt())
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume. Only the update flag stops the version dialog from
        // repeating.
        versionPresenter.version()
        isFacPresenter.isFac("")
    }


    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the ACTION_DOWN is checked. When CommonUtil.isFastClick reports true, returning
        // true consumes the down so no child view receives it.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (CommonUtil.isFastClick()) {
                return true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun start() {
        isGuideLoad = true
    }


    @SuppressLint("ResourceType")
    private fun initBottom() {
        // Clears the selection on every tab so that jumpTabByIntent can mark exactly one. Unknown
        // ids leave all of them cleared.
        findViewById<View>(R.id.tab_main).isSelected = false
        findViewById<View>(R.id.tab_fac).isSelected = false
        findViewById<View>(R.id.tab_message).isSelected = false
        findViewById<View>(R.id.tab_mine).isSelected = false
        findViewById<View>(R.id.tab_contract).isSelected = false
        findViewById<View>(R.id.tab_market).isSelected = false
    }

    /**
     * A numeric "id" extra switches tabs the same way initView does. If the message tab is already
     * selected, it is opened again, which re-shows the fragment (re-adding it if it was removed)
     * and reapplies the status bar style.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val id = intent.getStringExtra("id")
            if (!TextUtils.isEmpty(id)) {
                jumpTabByIntent(id!!.toInt())
            }
        }
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString("role"))) {
            SharedPreferencesUtils.saveString("role", Constants.USER_TYPE_MER)
        }
        if (findViewById<View>(R.id.tab_message).isSelected) {
            jumpTabByIntent(TAB_MESSAGE_INDEX)
        }

    }

    /**
     * The id selects the tab button, the fragment through replaceFragment, and the status bar
     * style. Main gets a transparent bar with dark icons and mine a transparent bar with light
     * icons. Every other id gets a white bar with system-window fitting. An id with no tab falls
     * back to mainFragment with no button selected. The result is always true.
     */
    private fun jumpTabByIntent(tabId: Int): Boolean {
        initBottom()
        if (tabId == TAB_MAIN_INDEX) {
            findViewById<View>(R.id.tab_main).isSelected = true
        } else if (tabId == TAB_FAC_INDEX) {
            findViewById<View>(R.id.tab_fac).isSelected = true
        } else if (tabId == TAB_MESSAGE_INDEX) {
            findViewById<View>(R.id.tab_message).isSelected = true
        } else if (tabId == TAB_MINE_INDEX) {
            findViewById<View>(R.id.tab_mine).isSelected = true
        } else if (tabId == TAB_CONTRACT_INDEX) {
            findViewById<View>(R.id.tab_contract).isSelected = true
        } else if (tabId == TAB_MARKET_INDEX) {
            findViewById<View>(R.id.tab_market).isSelected = true
        }
        replaceFragment(tabId)
        if (tabId == TAB_MAIN_INDEX) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).fitsSystemWindows(false).init()
        } else if (tabId == TAB_MINE_INDEX) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).fitsSystemWindows(false).init()
        } else {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColorInt(resources.getColor(R.color.color_white)).init()
        }
        return true
    }

    /**
     * Walks the fragments already in the manager, showing the target and hiding all others. If the
     * target is not among them, it is added to main_frame instead. For example, starting on tab 1
     * adds mainFragment; switching to 3 then hides it and adds messageFragment; going back to 1
     * only shows and hides.
     */
    private fun replaceFragment(tag: Int) {
        val sfm = supportFragmentManager
        val fragments: List<Fragment>? = sfm.fragments
        val frag: Fragment = getFragmentByTabId(tag)
        val ft = sfm.beginTransaction()

        var needsShowCommit = false
        if (fragments != null && !fragments.isEmpty()) {
            for (fragment in fragments) {
                if (fragment == null) {
                    continue
                }
                if (fragment === frag) {
                    ft.show(fragment)
                    needsShowCommit = true
                } else {
                    ft.hide(fragment)
                }
            }
        }

        if (!needsShowCommit) {
            try {
                if (!frag.isAdded) {
                    ft.add(R.id.main_frame, frag)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // commitAllowingStateLoss does not throw when called after state has been saved, which
        // event handlers can cause. executePendingTransactions applies the change at once, so the
        // next call sees the updated fragment list.
        ft.commitAllowingStateLoss()

        sfm.executePendingTransactions()
    }


    /**
     * Removes only the message fragment. Because the lazy instance stays the same, the next switch
     * to the message tab finds it missing and adds that instance again.
     */
    private fun removeFragment() {
        val ft = supportFragmentManager.beginTransaction()
        ft.remove(getFragmentByTabId(TAB_MESSAGE_INDEX))
        ft.commitAllowingStateLoss()

        supportFragmentManager.executePendingTransactions()

    }

    private fun getFragmentByTabId(tabId: Int): Fragment {
        val fragment: Fragment = if (tabId == TAB_MAIN_INDEX) {
            mainFragment
        } else if (tabId == TAB_FAC_INDEX) {
            facFragment
        } else if (tabId == TAB_MESSAGE_INDEX) {
            messageFragment
        } else if (tabId == TAB_MINE_INDEX) {
            mineFragment
        } else if (tabId == TAB_CONTRACT_INDEX) {
            contractFragment!!
        } else if (tabId == TAB_MARKET_INDEX) {
            marketFragment
        } else {
            mainFragment
        }
        return fragment
    }


    /**
     * The popup and its listeners are built once and reused. The token and userStatus are read
     * when a button is clicked, so later login or status changes are seen. Each choice dismisses
     * the popup whatever the outcome.
     */
    private fun showPublishPopup() {
        if (popupWindowManager == null) {
            popupWindowManager = PopupWindowManager(this, R.layout.popup_main, true)
            popupWindowManager!!.setOnClickListener(R.id.delete, View.OnClickListener {
                popupWindowManager!!.dismiss()
            })
            popupWindowManager!!.setOnClickListener(R.id.published, View.OnClickListener {
                if (TextUtils.isEmpty(token)) {
                    LoginDialogManager.getInstance().showLoginDialog(this)
                } else {
                    ActivityUtil.startWebActivity(this, "https://web.example#/taskList", "")
                }
                popupWindowManager!!.dismiss()
            })
            popupWindowManager!!.setOnClickListener(R.id.published_job, View.OnClickListener {
                if (TextUtils.isEmpty(token)) {
                    LoginDialogManager.getInstance().showLoginDialog(this)
                } else if (userStatus == "1") {
                    showToast(this, "您的账户已被禁用")
                } else {
                    ActivityUtil.startWebActivity(this, "https://web.example#/newJob", "")
                }
                popupWindowManager!!.dismiss()
            })
            popupWindowManager!!.setOnClickListener(R.id.published_project, View.OnClickListener {
                if (TextUtils.isEmpty(token)) {
                    LoginDialogManager.getInstance().showLoginDialog(this)
                } else if (userStatus == "1") {
                    showToast(this, "您的账户已被禁用")
                } else {
                    ActivityUtil.startWebActivity(this, "https://web.example#/newTask", "")
                }
                popupWindowManager!!.dismiss()
            })

        }
        // Anchored on tab_main with zero offsets.
        popupWindowManager!!.showPop(false, findViewById(R.id.tab_main) as View, 0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Versions are compared part by part as numbers, a missing part counting as 0 and a part's
     * non-digit tail ignored. For example, server "1.2.10" is above installed "1.2.9", so the
     * dialog shows; once it is up, later resumes do not show another.
     */
    override fun versionResult(versionBean: VersionBean) {
        if (versionBean.code == Constants.code_success) {
            // A part with no leading digits becomes 0, so "beta" counts as 0.
            fun parts(version: String) = version.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
            val server = parts(versionBean.data)
            val installed = parts(AppUtils.getVerName(this))
            // Compares part by part over the longer list and takes the first non-zero comparison.
            // Equal versions such as "1.2" and "1.2.0" give null and show nothing, and a newer
            // installed version gives -1.
            if (!update && (0 until maxOf(server.size, installed.size))
                    .map { server.getOrElse(it) { 0 }.compareTo(installed.getOrElse(it) { 0 }) }
                    .firstOrNull { it != 0 } == 1
            ) {
                update = true
                showVersionDialog()
            }
        }
    }

    private fun showVersionDialog() {
        val customDialog =
            CustomDialog(
                this,
                R.layout.dialog_update,
                CustomDialog.TYPE.CUSTOM
            )
        // The dialog cannot be dismissed by back or outside touch. Its only button sends a VIEW
        // intent for the download page.
        customDialog.setCanceledOnTouchOutside(false)
        customDialog.setCancelable(false)
        customDialog.setOnClickListener(R.id.update_now, View.OnClickListener {
            val intent = Intent(
                "android.intent.action.VIEW",
                Uri.parse("http://download.example/")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        })
        customDialog.showDialog()
    }

    override fun isFacResult(isFacBean: IsFacBean) {
        if (isFacBean.code == Constants.code_success) {
            userStatus = isFacBean.data.userStatus
        }
    }

    /**
     * Merchant shows main, fac and the publish action and hides contract and market. Every other
     * role value gets the opposite set.
     */
    private fun changeRole(role: String) {
        if (role == Constants.USER_TYPE_MER) {
            findViewById<RadioButton>(R.id.tab_contract).visibility = View.GONE
            findViewById<RadioButton>(R.id.tab_market).visibility = View.GONE
            findViewById<RadioButton>(R.id.tab_main).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.tab_action).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.tab_fac).visibility = View.VISIBLE
        } else {
            findViewById<RadioButton>(R.id.tab_contract).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.tab_market).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.tab_main).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tab_action).visibility = View.GONE
            findViewById<RadioButton>(R.id.tab_fac).visibility = View.GONE
        }
    }

    @Subscribe
    fun changeTag(changeTagEvent: ChangeTagEvent) {
        // The event's type is taken as a tab id, with the same fallback as the tab buttons.
        jumpTabByIntent(changeTagEvent.type)
    }

    @Subscribe
    fun roleChangeTag(roleChangeEvent: RoleChangeEvent) {
        changeRole(roleChangeEvent.role)
    }

    @Subscribe
    fun push(pushEvent: PushEvent) {
        // Types 94 to 99 each open a fixed screen or the message tab. Any other type starts
        // HomeActivity and opens the event's url as a web page. It then posts the event's JSON as
        // a sticky NotifiLinkEvent, which a subscriber registering later still receives.
        if (pushEvent.type == 94) {
            //去证书认证
            ActivityUtil.startCheckingActivity(
                this,
                resources.getString(R.string.certification),
                null
            )
        } else if (pushEvent.type == 95) {
            //去实名认证
            ActivityUtil.startRealNameActivity(this, 111, null)
        } else if (pushEvent.type == 96) {
            //消息页面
            jumpTabByIntent(TAB_MESSAGE_INDEX)
        } else if (pushEvent.type == 97) {
            //系统消息跳转
            val intent = Intent(this, MessageListActivity::class.java)
            // Only the system list also gets an "unread" extra of "0". The other lists get just
            // the messageType ordinal.
            intent.putExtra("unread", "0");
            intent.putExtra("messageType", MessageListActivity.MessageType.SYSTEM.ordinal);
            startActivity(intent)
        } else if (pushEvent.type == 98) {
            //项目消息跳转
            val intent = Intent(this, MessageListActivity::class.java)
            intent.putExtra("messageType", MessageListActivity.MessageType.PROJECT.ordinal);
            startActivity(intent)
        } else if (pushEvent.type == 99) {
            //账户消息跳转
            val intent = Intent(this, MessageListActivity::class.java)
            intent.putExtra("messageType", MessageListActivity.MessageType.ACCOUNT.ordinal);
            startActivity(intent)
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            val json = JSON.toJSONString(pushEvent);
            Log.e("====", "json=" + json)
            //加载URL
            ActivityUtil.startWebActivity(
                this,
                "https://web.example#${pushEvent.url.toString()}",
                ""
            )
            EventBus.getDefault().postSticky(NotifiLinkEvent(json!!))
        }

    }

    @Subscribe
    fun createNContractNow(createNowEvent: CreateNowEvent) {
        // actionType 1 opens contract tips, the project page for contractType 1 and the job page
        // otherwise. actionType 2 opens a profile: user detail for 1, service person for 2,
        // service company otherwise. Any other actionType does nothing.
        if (createNowEvent.actionType == 1) {//签合同
            Log.e("====", "createNowEvent id=" + createNowEvent.codeUserId)
            if (createNowEvent.contractType == 1) {
                ActivityUtil.startWebActivity(
                    this,
                    "https://web.example#/projectTips?id=${createNowEvent.codeUserId}&from=client&role=${createNowEvent.role}",
                    ""
                )
            } else {
                ActivityUtil.startWebActivity(
                    this,
                    "https://web.example#/jobTips?id=${createNowEvent.codeUserId}&from=client&role=${createNowEvent.role}",
                    ""
                )
            }

        } else if (createNowEvent.actionType == 2) {//查看资料
            if (createNowEvent.contractType == 1) {
                ActivityUtil.startWebActivity(
                    this,
                    "https://web.example#/userDetail?id=${createNowEvent.codeUserId}&from=client",
                    ""
                )
            } else if (createNowEvent.contractType == 2) {
                ActivityUtil.startWebActivity(
                    this,
                    "https://web.example#/servicePerson?id=${createNowEvent.codeUserId}&from=client",
                    ""
                )
            } else {
                ActivityUtil.startWebActivity(
                    this,
                    "https://web.example#/serviceCompany?id=${createNowEvent.codeUserId}&from=client",
                    ""
                )
            }
        }
    }

    @Subscribe
    fun refresh(refreshChatListEvent: RefreshChatListEvent) {
        // Only a true isRefresh drops the message fragment, so a fresh instance state is built
        // when the tab is next shown.
        if (refreshChatListEvent.isRefresh) {
            removeFragment()
        }
    }

    /**
     * 弹窗提示
     */
    private fun showNotificationDialog() {

        // The first callback only dismisses. The second dismisses and then opens a settings screen
        // chosen by SDK level: API 21–25 opens the app notification settings page with package and
        // uid extras, API 19 opens app details, and every other level opens app details in a new
        // task.
        val mNotificationDialog = CommonDialog(this, { dialog ->
            run {
                dialog.dismiss()
            }
        }, { dialog ->
            run {
                dialog.dismiss()
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                        //            小于8.0
                        val intent = Intent()
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", packageName)
                        intent.putExtra("app_uid", applicationInfo.uid)
                        startActivity(intent)
                    }
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT -> {
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse("package:" + packageName)
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent()
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }
                }
            }
        }, getString(R.string.notification_content), getString(R.string.cancel), getString(R.string.go_setting)).setCanceledOnTouchOutside(false)
        mNotificationDialog.show()
    }

    override fun advertResult(advertBean: AdvertBean) {
    }
}
