package com.netease.nim.uikit.business.session.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Objects;

/**
 * Stand-in for the NetEase NIM UIKit's MsgViewHolderBase (not served here): a message row whose
 * content comes from the subclass (its layout, the views it finds and how it binds them). The row
 * sits on the left for a received message, on the right for a sent one, centred for a middle
 * item; a non-zero left/right background is drawn behind the content. Read receipts are not kept.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isReceivedMessage() {
        // Decides by comparing the sender with the logged-in account; the UIKit's own version
        // reads the message's direction instead.
        return !Objects.equals(message.getFromAccount(), NimUIKit.getAccount());
    }

    /** The row for message, in parent. */
    public View bindView(ViewGroup parent, IMMessage message) {
        this.message = message;
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(isMiddleItem() ? Gravity.CENTER_HORIZONTAL : isReceivedMessage() ? Gravity.START : Gravity.END);
        View content = LayoutInflater.from(parent.getContext()).inflate(getContentResId(), row, false);
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (!isMiddleItem() && background != 0) {
            content.setBackgroundResource(background);
        }
        row.addView(content);
        view = row;
        inflateContentView();
        bindContentView();
        return row;
    }
}
