package com.norrovio.net.mvp.model.bean

/**
 * Constant order gives each ordinal, so reordering changes any value derived from ordinal.
 */
enum class SmsType {
    UNUSED,//未设置
    BIND,//绑定号码
    UPDATE,//修改密码
    REGISTER//注册短信
}
