/*
 * Downloads a file from a url with an integer range argument and returns the raw OkHttp
 * ResponseBody, which the consumer must read and close.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

class DownLoadModel {

    fun download(range: Int, url: String): Observable<ResponseBody> {
        return RetrofitManager.service.downloadFile(range, url)
            .compose(SchedulerUtils.ioToMain())
    }
}
