package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Stand-in for the NetEase NIM SDK's IMMessage (the SDK and its IM servers are not served here):
 * a message of a session (named by the other side's account), who sent it, its text and its
 * attachment.
 */
public class IMMessage {
    private final String sessionId;
    private final String fromAccount;
    private final String content;
    private final MsgAttachment attachment;

    /**
     * Drops sessionType, which the SDK's IMMessage reports through getSessionType.
     */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }
}
