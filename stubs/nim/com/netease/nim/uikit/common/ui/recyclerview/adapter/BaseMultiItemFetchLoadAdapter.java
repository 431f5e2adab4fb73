package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the NetEase NIM UIKit's message list adapter (not served here): puts one row per
 * message into the session screen's list, made by the view holder registered for the message's
 * attachment, or a plain text row for a message without one.
 */
public class BaseMultiItemFetchLoadAdapter {
    private final ViewGroup container;
    private final List<IMMessage> data;

    public BaseMultiItemFetchLoadAdapter(ViewGroup container, List<IMMessage> data) {
        this.container = container;
        this.data = data;
    }

    /**
     * Rebuilds every row with a new holder, unlike a RecyclerView adapter, which recycles its view
     * holders.
     */
    public void notifyDataSetChanged() {
        container.removeAllViews();
        for (IMMessage message : data) {
            container.addView(itemView(message));
        }
    }

    private View itemView(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = NimUIKit.viewHolderFor(message);
        if (holder == null) {
            TextView text = new TextView(container.getContext());
            text.setText(message.getContent());
            boolean received = !Objects.equals(message.getFromAccount(), NimUIKit.getAccount());
            text.setGravity(received ? Gravity.START : Gravity.END);
            text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return text;
        }
        try {
            return holder.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this).bindView(container, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("view holder " + holder.getName(), e);
        }
    }
}
