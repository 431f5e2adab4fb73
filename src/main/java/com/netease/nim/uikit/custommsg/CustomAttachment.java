/*
 * Base for custom attachments that keeps the type and leaves the body to subclasses, which read it
 * in parseData and build it in packData; toJson joins the two through CustomAttachParser.
 */
package com.netease.nim.uikit.custommsg;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * 自定义消息附件 基类
 */
public abstract class CustomAttachment implements MsgAttachment, Serializable {
    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        // With no data object, parsing is skipped and subclass fields keep their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
