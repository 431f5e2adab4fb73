/*
 * Carries an action type and a contract type, with a user id and role that are attached afterwards
 * through setters.
 */
package com.netease.nim.uikit.event;

/**
 * 消息tab 创建解约 签约
 */
public class CreateNowEvent {

    private String codeUserId;
    private int role;
    private int contractType;
    private int actionType;

    /**
     * Only actionType and contractType are set here, so codeUserId stays null and role stays 0
     * until setCodeUserID and setRole are called.
     */
    public CreateNowEvent(int actionType, int contractType) {
        this.actionType = actionType;
        this.contractType = contractType;
    }

    public void setCodeUserID(String codeUserID){
        codeUserId = codeUserID;
    }

    public String getCodeUserId() {
        return codeUserId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
