package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM UIKit entry point and the IM service behind it (neither is served
 * here). Sessions and messages are kept in memory, per the other side's account.
 * - The app registers at start-up: init (its attachment parser), registerMsgItemViewHolder (the
 *   view holder for an attachment class and its subclasses), setSessionActions (the actions
 *   offered under a session) and setTitleOption (the option in a session screen's title bar).
 * - login succeeds for a non-empty account and token and fails with code 302 otherwise; the
 *   answer comes on the main thread after the call returns. logout forgets the account. init logs
 *   in at once the login the app saved (null: none), as at the app's start.
 * - Only a logged-in account sends: sendMessage while logged out sends nothing.
 * - startP2PSession opens P2PMessageActivity, which lists the session's messages through the
 *   registered view holders and offers the registered actions.
 * - A test or the launcher reads what was sent with getMessages(account), and delivers a message
 *   from the other side with receiveMessage (its attachment goes through JSON and the registered
 *   parser, as over the wire).
 */
public class NimUIKit {
    private static MsgAttachmentParser parser;
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();
    private static List<BaseAction> actions = new ArrayList<>();
    private static BaseAction titleOption;
    /**
     * Messages live only in memory and are gone when the process ends; the NIM SDK keeps its
     * history on the device.
     */
    private static final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private static String account;
    private static Runnable observer;

    public static void init(Context context, MsgAttachmentParser attachmentParser, LoginInfo loginInfo) {
        parser = attachmentParser;
        if (loginInfo != null) {
            account = loginInfo.getAccount();
        }
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    public static void setSessionActions(List<BaseAction> sessionActions) {
        actions = sessionActions;
    }

    public static List<BaseAction> getSessionActions() {
        return actions;
    }

    public static void setTitleOption(BaseAction option) {
        titleOption = option;
    }

    /** The option shown in a session screen's title bar; null for none. */
    public static BaseAction getTitleOption() {
        return titleOption;
    }

    public static void login(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only emptiness is checked here; the IM server would check the token against the
                // account.
                if (TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getToken())) {
                    callback.onFailed(302);
                } else {
                    account = loginInfo.getAccount();
                    callback.onSuccess(loginInfo);
                }
            }
        });
    }

    public static void logout() {
        account = null;
    }

    /** The logged-in account, null when logged out. */
    public static String getAccount() {
        return account;
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The messages of the session with account, oldest first (live list). */
    public static List<IMMessage> getMessages(String account) {
        List<IMMessage> messages = sessions.get(account);
        if (messages == null) {
            messages = new ArrayList<>();
            sessions.put(account, messages);
        }
        return messages;
    }

    /** The accounts of the sessions that hold messages (the recent chats). */
    public static List<String> getSessionAccounts() {
        List<String> accounts = new ArrayList<>();
        for (Map.Entry<String, List<IMMessage>> session : sessions.entrySet()) {
            if (!session.getValue().isEmpty()) {
                accounts.add(session.getKey());
            }
        }
        return accounts;
    }

    public static void sendMessage(IMMessage message) {
        if (account != null) {
            add(message);
        }
    }

    public static void receiveMessage(String fromAccount, String content, MsgAttachment attachment) {
        MsgAttachment received = attachment == null || parser == null ? attachment : parser.parse(attachment.toJson(false));
        add(new IMMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, content, received));
    }

    /** The view holder registered for the message's attachment class or its nearest superclass; null for none. */
    public static Class<? extends MsgViewHolderBase> viewHolderFor(IMMessage message) {
        for (Class<?> c = message.getAttachment() == null ? null : message.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
            if (viewHolders.containsKey(c)) {
                return viewHolders.get(c);
            }
        }
        return null;
    }

    /** Called on each change of the messages while a session screen shows (null: none). */
    public static void setObserver(Runnable onChange) {
        observer = onChange;
    }

    private static void add(IMMessage message) {
        getMessages(message.getSessionId()).add(message);
        if (observer != null) {
            observer.run();
        }
    }
}
