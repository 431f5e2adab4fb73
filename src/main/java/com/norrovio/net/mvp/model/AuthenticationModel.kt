/*
 * Builds a fastjson JSONObject from the identity-card fields of a UserInfo plus a key and user id
 * supplied by the caller, then passes it to the service's realAuthentication call. Both methods
 * assemble the same nine keys in the same way. The object is filled before the Observable is
 * returned, so userInfo is read when the method is called, not when the caller subscribes.
 */
package com.norrovio.net.mvp.model

import com.alibaba.fastjson.JSONObject
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class AuthenticationModel {

    fun realAuthentication(userInfo: UserBean.UserInfo, key: String, norrovioClientUserId: String):Observable<StringBean> {

        // A fresh object is created on every call, so no state carries over between calls, and
        // putting the same key twice would keep only the last value.
        val jsonObject = JSONObject()

        jsonObject.put("actualName", userInfo.actualName)
        jsonObject.put("idCardBack", userInfo.idCardBack)
        jsonObject.put("idCardExpira", userInfo.idCardExpira)
        jsonObject.put("idCardExpiraStart", userInfo.idCardExpiraStart)
        jsonObject.put("idCardFront", userInfo.idCardFront)
        jsonObject.put("idCardNum", userInfo.idCardNum)
        jsonObject.put("sex", userInfo.sex)
        // key and norrovioClientUserId come from the caller, not from userInfo.
        jsonObject.put("key", key)
        jsonObject.put("norrovioClientUserId", norrovioClientUserId)

        return RetrofitManager.service
            .realAuthentication(jsonObject)
            .compose(SchedulerUtils.ioToMain())
    }

    fun updateAuthentication(userInfo: UserBean.UserInfo, key: String, norrovioClientUserId: String):Observable<StringBean> {

        val jsonObject = JSONObject()

        // These strings become the keys of the object handed to the service, so renaming one
        // changes the request even if the Kotlin property name stays the same.
        jsonObject.put("actualName", userInfo.actualName)
        jsonObject.put("idCardBack", userInfo.idCardBack)
        jsonObject.put("idCardExpira", userInfo.idCardExpira)
        jsonObject.put("idCardExpiraStart", userInfo.idCardExpiraStart)
        jsonObject.put("idCardFront", userInfo.idCardFront)
        jsonObject.put("idCardNum", userInfo.idCardNum)
        jsonObject.put("sex", userInfo.sex)
        jsonObject.put("key", key)
        jsonObject.put("norrovioClientUserId", norrovioClientUserId)

        return RetrofitManager.service
            .realAuthentication(jsonObject)
            .compose(SchedulerUtils.ioToMain())
    }
}
