/*
 * Chat-room view holder for contract custom messages: it uses the same contract item layout as the
 * session-side holder and exposes its content text, apply layout, action row and create-now, agree
 * and reject buttons as protected fields for subclasses.
 */
package com.netease.nim.uikit.business.chatroom.viewholder;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 聊天室合同自定义消息展示
 */

public class ChatRoomMsgViewHolderCustom extends ChatRoomMsgViewHolderBase {
    protected TextView mContentTextView;
    protected LinearLayout mCreateLayout;
    protected RelativeLayout mActionRelativeLayout;
    protected TextView mCreateNowView;

    protected TextView mAgreeTextView;
    protected TextView mRefuseTextView;

    public ChatRoomMsgViewHolderCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_massage_item_custom;
    }

    /**
     * The ids match the ones the session-side contract holder finds in this layout resource, so
     * both holders depend on that layout keeping these views and types.
     */
    @Override
    protected void inflateContentView() {
        mContentTextView = (TextView) view.findViewById(R.id.contract_content_tv);
        mCreateLayout= (LinearLayout) view.findViewById(R.id.message_apply_layout);
        mActionRelativeLayout= (RelativeLayout) view.findViewById(R.id.contract_action_layout);
        mCreateNowView =(TextView) view.findViewById(R.id.contract_create_now);

        mAgreeTextView=(TextView) view.findViewById(R.id.contract_agree);
        mRefuseTextView=(TextView) view.findViewById(R.id.contract_reject);
    }

    @Override
    protected void bindContentView() {

    }
}
