/*
 * Declares the contract for downloading a file from a URL with an integer range, handing the raw
 * OkHttp ResponseBody to the View.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView

import okhttp3.ResponseBody

interface DownLoadContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //协议文件
        fun downloadResult(responseBody: ResponseBody)

    }

    interface Presenter {
        //协议文件
        fun download(range:Int,url:String)

    }
}
