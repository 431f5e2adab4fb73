package com.norrovio.net

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.actions.ContractAction
import com.netease.nim.uikit.business.session.activity.RoleActivity
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderCustom
import com.netease.nim.uikit.common.ui.widget.ContractDialog
import com.netease.nim.uikit.custommsg.CustomAttachParser
import com.netease.nim.uikit.custommsg.CustomAttachment
import com.netease.nim.uikit.event.ContractEvent
import com.netease.nim.uikit.event.CreateEvent
import com.netease.nim.uikit.event.CreateNowEvent
import com.netease.nimlib.sdk.auth.LoginInfo
import com.norrovio.net.im.DemoCache
import com.norrovio.net.im.Preferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyApplication : Application() {

    companion object {
        /**
         * The getter is renamed on the JVM so it does not clash with getContext() below.
         */
        @get:JvmName("appContext")
        lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context

        /**
         * Request code for RoleActivity. Results for any other code are ignored in
         * onActivityResult.
         */
        private const val REQUEST_ROLE = 0x7e1
    }

    override fun onCreate() {
        super.onCreate()
        // Set before NimUIKit.init, because savedLogin reads Preferences, which uses this context.
        context = applicationContext
        // IM: contract messages travel as the app's own attachments; the saved login is handed back at start
        NimUIKit.init(this, CustomAttachParser(), savedLogin())
        // Custom attachments are drawn with MsgViewHolderCustom.
        NimUIKit.registerMsgItemViewHolder(CustomAttachment::class.java, MsgViewHolderCustom::class.java)
        NimUIKit.setSessionActions(listOf(contractAction()))
        NimUIKit.setTitleOption(profileOption())
        // push: the registration id reaches MyPushReceiver.onRegister
        JPushInterface.init(this)
    }

    /** The IM login IMManager saved at the last login, with DemoCache set to its account; null when there is none. */
    private fun savedLogin(): LoginInfo? {
        val account = Preferences.getUserAccount()
        val token = Preferences.getUserToken()
        // Both account and token must be present; otherwise the IM starts with no login.
        if (account.isEmpty() || token.isEmpty()) return null
        // DemoCache is only filled when a login is handed back.
        DemoCache.setAccount(account)
        return LoginInfo(account, token)
    }

    /** 查看资料: the home screen opens the partner's profile page for the standing the chat's partner lookup found. */
    private fun profileOption() = object : BaseAction(0, R.string.view_profile) {
        override fun onClick() {
            // Without a sticky CreateEvent, codeUserId is null and the role is 0. A non-numeric
            // role also gives 0.
            val partner = EventBus.getDefault().getStickyEvent(CreateEvent::class.java)
            EventBus.getDefault().post(CreateNowEvent(2, partner?.role?.toIntOrNull() ?: 0).apply { setCodeUserID(partner?.codeUserId) })
        }
    }

    /**
     * Picks the role (RoleActivity), then the contract type (ContractDialog), then sends the contract
     * message; also answers the buttons of received contract messages (ContractEvent).
     */
    private fun contractAction(): ContractAction {
        // lateinit lets the click listener, built before the object exists, reach the action's
        // activity.
        lateinit var action: ContractAction
        action = object : ContractAction(ContractAction.OnContractClickListener {
            action.activity.startActivityForResult(Intent(action.activity, RoleActivity::class.java), REQUEST_ROLE)
        }) {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // A cancelled role pick, another request code or a missing result ends here
                // without a dialog.
                if (requestCode != REQUEST_ROLE || resultCode != Activity.RESULT_OK || data == null) return
                // the partner's standing for whole-package contracts, from the lookup made when the chat opened
                val partner = EventBus.getDefault().getStickyEvent(CreateEvent::class.java)
                val dialog = ContractDialog(activity, 0, partner?.role?.toIntOrNull() ?: 0)
                // A result without a role extra gives role 0.
                dialog.role = data.getIntExtra("role", 0)
                dialog.setOnCommitListener {
                    // The dialog is dismissed before sending. Code 1 is the message sent from the
                    // dialog; 2 and 3 answer it.
                    dialog.dismiss()
                    sendContractMsg(1, dialog.contractType, dialog.role)
                }
                dialog.show()
            }

            /** 同意 (2) and 拒绝 (3) answer the application; 立即创建 (4) has the home screen open the contract page. */
            @Subscribe
            fun onContractEvent(event: ContractEvent) {
                if (event.code == 4) {
                    val partner = EventBus.getDefault().getStickyEvent(CreateEvent::class.java)
                    // The role comes from the event. Only the partner's codeUserId is taken from
                    // the sticky CreateEvent.
                    EventBus.getDefault().post(CreateNowEvent(1, event.contractType).apply { role = event.role; setCodeUserID(partner?.codeUserId) })
                } else {
                    // Codes other than 4 are sent back as contract messages with the event's type
                    // and role.
                    sendContractMsg(event.code, event.contractType, event.role)
                }
            }
        }
        // Registered here so that onContractEvent receives ContractEvent posts.
        EventBus.getDefault().register(action)
        return action
    }
}
