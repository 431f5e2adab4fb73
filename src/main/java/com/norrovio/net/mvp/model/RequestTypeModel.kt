/*
 * Reads paged help data. getTypeList pages through types, and getTypeContentList pages through the
 * entries filtered by codeHelpTypeId. Both results pass through SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.TypeBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class RequestTypeModel {


  fun getTypeList(page: Int, limit: Int): Observable<TypeBean> {
    return RetrofitManager.service.getTypeList(page, limit)
      .compose(SchedulerUtils.ioToMain())
  }


  //获取帮助列表
  fun getTypeContentList(
    page: Int,
    limit: Int,
    codeHelpTypeId: String
  ): Observable<TypeBean.TypeContentList> {
    // This call returns the nested TypeBean.TypeContentList type, not TypeBean itself.
    return RetrofitManager.service.getTypeContentList(page, limit, codeHelpTypeId)
      .compose(SchedulerUtils.ioToMain())
  }
}
