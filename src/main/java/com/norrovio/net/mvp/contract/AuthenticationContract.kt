/*
 * Declares the contract for submitting and updating real-name authentication. Both Presenter calls
 * take a UserBean.UserInfo plus two strings, and both View callbacks receive a StringBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.UserBean

interface AuthenticationContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)

        //实名认证
        fun realAuthenticationResult(stringBean: StringBean)

        //修改认证
        fun updateAuthenticationResult(stringBean: StringBean)

    }

    /**
     * Both methods share one parameter list and differ only by name.
     */
    interface Presenter {
        //实名认证
        fun realAuthentication(userInfo: UserBean.UserInfo,key:String,norrovioClientUserId:String)

        //修改认证
        fun updateAuthentication(userInfo: UserBean.UserInfo,key:String,norrovioClientUserId:String)




    }
}
