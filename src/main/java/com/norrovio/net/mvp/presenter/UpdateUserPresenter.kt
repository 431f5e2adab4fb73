/*
 * Sends a ChangeUserBean.ChangeUserEntity through UpdateUserModel to update the user and gives the
 * view either the reply or a handled error with its code.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.UpdateUserContract
import com.norrovio.net.mvp.model.UpdateUserModel
import com.norrovio.net.mvp.model.bean.ChangeUserBean
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class UpdateUserPresenter : BasePresenter<UpdateUserContract.View>(), UpdateUserContract.Presenter {

    private val updateUserModel by lazy {
        UpdateUserModel()
    }

    override fun updateUser(changeUserEntity: ChangeUserBean.ChangeUserEntity) {
        // Runs before showLoading, so the view check comes first; the Disposable returned by
        // subscribe is then handed to addSubscription rather than kept by this method.
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(updateUserModel.updateUser(changeUserEntity)
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    updateUserResult(it)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            }))
    }

}
