package com.netease.nim.uikit.business.chatroom.viewholder;

import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Stand-in for the NetEase NIM UIKit's ChatRoomMsgViewHolderBase (not served here): the chat room
 * variant of a message row, content from the subclass. The stand-in hosts no chat rooms.
 */
public abstract class ChatRoomMsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected View view;

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();
}
