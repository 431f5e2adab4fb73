/*
 * Passes a caller-built user-change entity straight to the service and returns the composed
 * Observable.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.ChangeUserBean
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Desc    修改信息
 */
class UpdateUserModel {
    fun updateUser(changeUserEntity: ChangeUserBean.ChangeUserEntity): Observable<StringBean> {
        // The caller owns filling every field, because this model adds no fields or checks.
        return RetrofitManager.service.updateUser(changeUserEntity)
                .compose(SchedulerUtils.ioToMain())
    }
}
