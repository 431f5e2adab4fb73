/*
 * Carries a contract action code with the chat message it concerns and that message's contract
 * type and role, all set by the constructor and replaceable afterwards through setters.
 */
package com.netease.nim.uikit.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 签约、解约按钮
 */
public class ContractEvent {
    private int code;
    private IMMessage message;
    private int contractType;
    private int role;
    /**
     * The message is stored as the same reference passed in, so later changes to that object show
     * through getMessage.
     */
    public ContractEvent(int code, IMMessage message,int contractType,int role) {
        this.code = code;
        this.message = message;
        this.contractType = contractType;
        this.role = role;

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
