/*
 * Pairs an upload request taking an UploadBean.UploadEntity with a View receiving an UploadBean
 * result or an error.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.UploadBean
import java.text.ParseException

interface UploadImageContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        /**
         * Declares ParseException in the JVM throws clause, so implementations may throw it to
         * their callers.
         */
        @Throws(ParseException::class)
        fun uploadImageResult(uploadBean: UploadBean)
    }

    interface Presenter{
        fun uploadImage(uploadImage: UploadBean.UploadEntity)
    }
}
