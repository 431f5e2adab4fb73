/*
 * Listens for JPush callbacks. It saves the device registration id to shared preferences and turns
 * a tapped notification into a sticky PushEvent on EventBus. Because the event is sticky, a
 * subscriber that registers later still receives the last one. Types 96 to 99 carry an empty url,
 * and every other type carries the "url" extra.
 */
package com.norrovio.net.ui.receiver

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.norrovio.net.Constants
import com.norrovio.net.event.PushEvent
import com.norrovio.net.utils.SharedPreferencesUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class MyPushReceiver : JPushMessageReceiver() {
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        Log.e("====", "p1=" + registrationId)
        // A null id is not saved, so any id stored earlier stays.
        if (registrationId != null) {
            SharedPreferencesUtils.getInstance().saveData(Constants.regiterID, registrationId)
        }
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        //自定义消息
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        //通知消息达到
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        //通知消息点击
        if(message == null){
            // A null message ends the callback with NullPointerException before any event is
            // posted.
            throw NullPointerException()
        }

        // Extras are parsed as JSON with a required integer "type"; a missing key or malformed
        // text names no screen, so the tap opens none.
        try {
            var json = JSONObject(message.notificationExtras)
            when (json.getInt("type")) {
                // These types read no url. Other types also need "url"; if it is missing,
                // getString throws, and the catch below leaves nothing posted.
                96, 97, 98, 99 -> {
                    EventBus.getDefault().postSticky(PushEvent(json.getInt("type"), ""))
                }
                else -> {
                    EventBus.getDefault()
                        .postSticky(PushEvent(json.getInt("type"), json.getString("url")))
                }
            }
        } catch (e: JSONException) {
        }
        // Logged whether or not the extras parsed.
        Log.e("====", "onNotifyMessageOpened=" + message.toString())
    }

}
