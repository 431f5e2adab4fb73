/*
 * Wraps a local file as one multipart part and uploads it through the service's uploadOSS call,
 * returning the composed Observable of the upload result.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Desc  上传图片
 */
class UploadImageModel {
    fun uploadImage(file: File): Observable<UploadBean> {
        //创建requestBody
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The form field name is always "file", and the filename sent is file.name, without its
        // directory.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return RetrofitManager.service.uploadOSS(body)
                .compose(SchedulerUtils.ioToMain())
    }
}
