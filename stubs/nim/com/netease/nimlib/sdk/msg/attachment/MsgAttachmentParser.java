package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase NIM SDK's MsgAttachmentParser (the SDK and its IM servers are not
 * served here): turns a received custom message's JSON back into its attachment.
 */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
