/*
 * Holds the three contract fields of a custom message and maps them to and from the JSON object
 * nested under the message's data key; the base class wraps that object with the type when sending
 * and passes it back here on receipt, so the keys written in packData must match those read in
 * parseData.
 */
package com.netease.nim.uikit.custommsg;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 云信自定义消息
 */
public class ContractAttachment extends CustomAttachment implements Serializable {
    private String content;

    private int contractType;

    private int role;

    public ContractAttachment(int type) {
        super(type);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public String getContent() {
        return content;
    }

    public int getContractType() {
        return contractType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys leave content null and contractType and role at 0, because fastjson's
        // getIntValue returns 0 for an absent value.
        content = data.getString("content");
        contractType = data.getIntValue("contract_type");
        role = data.getIntValue("role");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("contract_type", contractType);
        data.put("role", role);
        return data;
    }
}
