/*
 * Builds a phone-change entity from the new number and a verification code, sends it to the
 * service, and returns the Observable composed with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.ChangePhoneBean
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * Desc    修改手机
 */
class UpdatePhoneModel {
    fun updatePhone(phone: String, code: String): Observable<StringBean> {
        // Named arguments keep these two strings from being swapped, since updatePhone takes phone
        // first.
        val entity = ChangePhoneBean.ChangePhoneEntity(
                code = code,
                phone = phone
        )
        return RetrofitManager.service.updatePhone(entity)
                .compose(SchedulerUtils.ioToMain())
    }
}
