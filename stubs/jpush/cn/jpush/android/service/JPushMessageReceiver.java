package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush's JPushMessageReceiver (JPush is not served here): the app's subclass is
 * declared in the manifest with an intent filter for {@link #ACTION}; JPushInterface's broadcasts
 * arrive here and are handed to the callback for their event.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_VALUE = "value";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent.getStringExtra(EXTRA_VALUE);
        String event = intent.getStringExtra(EXTRA_EVENT);
        // onMessage and onNotifyMessageArrived are never called here; JPush calls them as messages
        // arrive.
        if (EVENT_REGISTER.equals(event)) {
            onRegister(context, value);
        } else if (EVENT_NOTIFICATION_OPENED.equals(event)) {
            onNotifyMessageOpened(context, new NotificationMessage(value));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
