/*
 * Turns a received attachment string into an attachment object and builds the string sent for one;
 * the outer JSON holds an integer type and, when given, a nested data object, e.g.
 * {"type":5,"data":{"content":"x","contract_type":1,"role":2}}.
 */
package com.netease.nim.uikit.custommsg;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSONObject.parseObject(json);
        int type = object.getInteger(KEY_TYPE);
        JSONObject data = object.getJSONObject(KEY_DATA);

        // Every type value yields a ContractAttachment, which keeps the type and fills its fields
        // from data.
        ContractAttachment attachment = new ContractAttachment(type);
        attachment.fromJson(data);

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
