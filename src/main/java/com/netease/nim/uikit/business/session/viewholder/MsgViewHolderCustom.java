/*
 * Session view holder that draws contract custom messages and turns taps on them into
 * ContractEvent posts on the default EventBus. Outgoing messages only show the summary text stored
 * in the attachment. Incoming ones are laid out by attachment type: 1 is an application with agree
 * and reject buttons, 2 an acceptance with a create-now button, and 3 a refusal shown as plain
 * text. Each event carries an action code, the message, and the attachment's contractType and
 * role, so whichever subscriber handles ContractEvent has what it needs to reply.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.custommsg.ContractAttachment;
import com.netease.nim.uikit.event.ContractEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 合同自定义消息展示
 */

public class MsgViewHolderCustom extends MsgViewHolderBase {
    protected TextView mContentTextView;
    protected LinearLayout mCreateLayout;
    protected RelativeLayout mActionRelativeLayout;
    protected TextView mCreateNowView;

    protected TextView mAgreeTextView;
    protected TextView mRefuseTextView;

    /**
     * These hold the prompt line and the contract-kind label inside the apply layout; only the
     * incoming branches fill them.
     */
    protected TextView mActionContentTextView;
    protected TextView mCreateSecondText;


    public MsgViewHolderCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_massage_item_custom;
    }

    @Override
    public void inflateContentView() {
        mContentTextView = (TextView) view.findViewById(R.id.contract_content_tv);
        mCreateLayout= (LinearLayout) view.findViewById(R.id.message_apply_layout);
        mActionRelativeLayout= (RelativeLayout) view.findViewById(R.id.contract_action_layout);
        mCreateNowView =(TextView) view.findViewById(R.id.contract_create_now);

        mAgreeTextView=(TextView) view.findViewById(R.id.contract_agree);
        mRefuseTextView=(TextView) view.findViewById(R.id.contract_reject);

        mActionContentTextView=(TextView) view.findViewById(R.id.action_content_tv);
        mCreateSecondText=(TextView) view.findViewById(R.id.action_second_tv);
    }

    @Override
    public void bindContentView() {
        // The instanceof test also rejects null, and returning here guards the cast below;
        // attachments of other kinds are not bound.
        if (message.getAttachment()==null||(!(message.getAttachment() instanceof ContractAttachment))){
            return;
        }
        final ContractAttachment contractAttachment=(ContractAttachment) message.getAttachment();

        // Sent messages show the sentence built when sending (ContractAction writes one for types
        // 1, 2 and 3), so the sender's side has no buttons.
        if(!isReceivedMessage()){
            mContentTextView.setVisibility(View.VISIBLE);
            mCreateLayout.setVisibility(View.GONE);
            mContentTextView.setText(contractAttachment.getContent());
            return;
        }

        // contractType 1 gets the whole-package label and any other value gets the job label, so
        // contractType 2 shows the job-contract text.
        if(contractAttachment.getContractType()==1) {
            mCreateSecondText.setText("创建整包合同");
        }else {
            mCreateSecondText.setText("创建岗位合同");
        }

        if(contractAttachment.getType()==1) {//对方创建了合同，给你发送创建申请，你来选择同意或不同意
            mActionContentTextView.setText("对方发送了申请：");
            mActionRelativeLayout.setVisibility(View.VISIBLE);
            mContentTextView.setVisibility(View.GONE);
            mCreateLayout.setVisibility(View.VISIBLE);
            mCreateNowView.setVisibility(View.GONE);

            // Listeners are set again on every bind so a recycled holder posts for the message it
            // now shows; agree posts code 2 and refuse posts code 3.
            mAgreeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//同意创建
                    EventBus.getDefault().post(new ContractEvent(2,message,contractAttachment.getContractType(),contractAttachment.getRole()));
                }
            });
            mRefuseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//不同意创建
                    EventBus.getDefault().post(new ContractEvent(3,message,contractAttachment.getContractType(),contractAttachment.getRole()));
                }
            });
        }else if(contractAttachment.getType()==2){//自己发起创建，对方同意了

            // Swaps the agree/reject row for the create-now button; tapping it posts code 4 with
            // the same contractType and role.
            mContentTextView.setVisibility(View.GONE);
            mCreateLayout.setVisibility(View.VISIBLE);
            mActionContentTextView.setText("对方同意了你的申请：");
            mActionRelativeLayout.setVisibility(View.GONE);
            mCreateNowView.setVisibility(View.VISIBLE);
            mCreateNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//立即创建
                    EventBus.getDefault().post(new ContractEvent(4,message,contractAttachment.getContractType(),contractAttachment.getRole()));
                }
            });

        }else if(contractAttachment.getType()==3){//自己发起创建，对方不同意
            mContentTextView.setVisibility(View.VISIBLE);
            mCreateLayout.setVisibility(View.GONE);
            // A refusal shows a fixed sentence chosen by contractType: 1 names the whole-package
            // contract and other values the job contract. No buttons are shown.
            if(contractAttachment.getContractType()==1) {
                mContentTextView.setText("对方拒绝了你的创建“整包合同”申请");
            }else {
                mContentTextView.setText("对方拒绝了你的创建“岗位合同”申请");
            }
        }
    }

    /**
     * Together with the next three overrides, this marks the item as a middle item, returns
     * resource 0 for both bubble backgrounds, and turns off the read receipt.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
