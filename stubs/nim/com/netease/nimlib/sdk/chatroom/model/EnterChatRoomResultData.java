package com.netease.nimlib.sdk.chatroom.model;

/**
 * Stand-in for the NetEase NIM SDK's EnterChatRoomResultData (the SDK and its IM servers are not
 * served here): the answer to entering a chat room. The app only holds the type.
 */
public class EnterChatRoomResultData {
}
