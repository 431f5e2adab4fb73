/*
 * Pairs a Presenter taking a ChangeUserBean.ChangeUserEntity with a View whose success callback
 * gets a StringBean rather than a ChangeUserBean, plus showError.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.ChangeUserBean
import com.norrovio.net.mvp.model.bean.StringBean

interface UpdateUserContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun updateUserResult(stringBean: StringBean)
    }

    interface Presenter{
        fun updateUser(changeUserEntity: ChangeUserBean.ChangeUserEntity)
    }
}
