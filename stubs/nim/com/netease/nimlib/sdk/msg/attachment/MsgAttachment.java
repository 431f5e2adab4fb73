package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase NIM SDK's MsgAttachment (the SDK and its IM servers are not served
 * here): the payload of a custom message, sent as JSON.
 */
public interface MsgAttachment {
    String toJson(boolean send);
}
