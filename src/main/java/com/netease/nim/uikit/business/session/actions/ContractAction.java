package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.custommsg.ContractAttachment;
import com.netease.nim.uikit.event.ContractEvent;
import com.netease.nim.uikit.event.CreateEvent;
import com.netease.nim.uikit.event.CreateNowEvent;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractAction extends BaseAction {

    private static ContractAction answering;

    private OnContractClickListener onContractClickListener;

    /**
     * The listener may be null; then a tap on the panel item does nothing. The newest action also
     * answers the buttons of received contract messages (ContractEvent).
     */
    public ContractAction(final OnContractClickListener onContractClickListener) {
        super(R.drawable.nim_message_plus_contract_normal, R.string.input_panel_contract);
        this.onContractClickListener = onContractClickListener;
        if (answering != null) {
            EventBus.getDefault().unregister(answering);
        }
        EventBus.getDefault().register(answering = this);
    }

    @Override
    public void onClick() {
        if (onContractClickListener != null) {
            onContractClickListener.onClick();
        }
    }

    /**
     * Sends the application (attachment type 1) for a contract of contractType, with the role the
     * sender picked, to the current session; "合同" is the message text passed alongside the
     * attachment.
     */
    public void sendContractMsg(int contractType, int role) {
        sendContractMsg(getAccount(), 1, contractType, role);
    }

    /**
     * 同意 (2) and 拒绝 (3) answer the application in its session with a message of that type;
     * 立即创建 (4) asks the home screen to open the contract page for the chat partner.
     */
    @Subscribe
    public void onContractEvent(ContractEvent event) {
        if (event.getCode() != 4) {
            sendContractMsg(event.getMessage().getSessionId(), event.getCode(), event.getContractType(), event.getRole());
            return;
        }
        CreateNowEvent createNowEvent = new CreateNowEvent(1, event.getContractType());
        createNowEvent.setRole(event.getRole());
        CreateEvent partner = EventBus.getDefault().getStickyEvent(CreateEvent.class);
        createNowEvent.setCodeUserID(partner == null ? null : partner.getCodeUserId());
        EventBus.getDefault().post(createNowEvent);
    }

    private void sendContractMsg(String account, int type, int contractType, int role) {
        IMMessage message;
        ContractAttachment contractAttachment = new ContractAttachment(type);
        contractAttachment.setContractType(contractType);
        contractAttachment.setRole(role);
        contractAttachment.setContent("你" + (type == 1 ? "发送" : type == 2 ? "同意" : "拒绝") + "了创建“" + (contractType == 1 ? "整包" : "岗位") + "合同”申请");
        message = MessageBuilder.createCustomMessage(account, getSessionType(), "合同", contractAttachment);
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
