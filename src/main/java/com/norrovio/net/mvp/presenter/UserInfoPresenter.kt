/*
 * Fetches three pieces of account data for the attached view: the profile, the company's frozen
 * amount and the account balance. The three methods share one lazily built UserInfoModel and run
 * independently, each showing loading, subscribing, then dismissing loading and handing the
 * response to its own callback or the mapped error to showError; no order among them is needed.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.UserInfoContract
import com.norrovio.net.mvp.model.UserInfoModel
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 用户信息模块
 */
class UserInfoPresenter : BasePresenter<UserInfoContract.View>(), UserInfoContract.Presenter {

    private val userInfoModel: UserInfoModel by lazy { UserInfoModel() }

    /**
     * 获取个人信息
     */
    override fun userInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        // Calls made while another is pending each show loading, and the first one to finish
        // dismisses it for all of them.
        val disposable = userInfoModel.userInfo().subscribe({
            mRootView?.run {
                dismissLoading()
                userInfoResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        // Registering the disposable lets the base presenter keep the subscription; without this
        // call the presenter would not hold it.
        addSubscription(disposable)
    }

    /**
     * 公司冻结金额
     */
    override fun companyFreeze() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = userInfoModel.companyFreeze().subscribe({
            mRootView?.run {
                dismissLoading()
                companyFreezeResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 账户余额
     */
    override fun getUserFuns() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = userInfoModel.getUserFuns().subscribe({
            mRootView?.run {
                dismissLoading()
                userFunsResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
