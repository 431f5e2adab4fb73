package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.custommsg.ContractAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ContractAction extends BaseAction {

    private OnContractClickListener onContractClickListener;

    /**
     * The listener may be null; then a tap on the panel item does nothing.
     */
    public ContractAction(final OnContractClickListener onContractClickListener) {
        super(R.drawable.nim_message_plus_contract_normal, R.string.input_panel_contract);
        this.onContractClickListener = onContractClickListener;
    }

    @Override
    public void onClick() {
        if (onContractClickListener != null) {
            onContractClickListener.onClick();
        }
    }

    /**
     * Builds a ContractAttachment of type (1 the application, 2 agreed, 3 refused) for a contract of
     * contractType and the applicant's role, for the current account and session type, and sends
     * it; "合同" is the message text passed alongside the attachment.
     */
    public void sendContractMsg(int type, int contractType, int role) {
        IMMessage message;
        ContractAttachment contractAttachment = new ContractAttachment(type);
        contractAttachment.setContractType(contractType);
        contractAttachment.setRole(role);
        contractAttachment.setContent("你" + (type == 1 ? "发送" : type == 2 ? "同意" : "拒绝") + "了创建“" + (contractType == 1 ? "整包" : "岗位") + "合同”申请");
        message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "合同", contractAttachment);
        this.sendMessage(message);
    }

    /**
     * Lets the host decide what happens on tap, for example opening a dialog before
     * sendContractMsg is called.
     */
    public interface OnContractClickListener {
        public void onClick();
    }
}
