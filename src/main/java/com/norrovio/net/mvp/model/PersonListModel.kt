/*
 * Searches people by packing nine filter and paging values into one PersonEntity sent to
 * personageList.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.PersonListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class PersonListModel {

    fun personList(positionIds:ArrayList<String>?,nameAndPosition:String,provinceCode:String,cityCode:String,occupationDictId:String,minMoney:String,maxMoney:String,page:Int,limit:Int): Observable<PersonListBean> {
        // Argument order must match the PersonEntity constructor; positionIds may be null and the
        // money bounds travel as strings, not numbers.
        val personEntity = PersonListBean.PersonEntity(positionIds,nameAndPosition,provinceCode,cityCode,occupationDictId,minMoney,maxMoney,page,limit)
        return RetrofitManager.service.personageList(personEntity)
                .compose(SchedulerUtils.ioToMain())
    }
}
