/*
 * Drives the bank-card requests through one lazily built CardModel: checking the user's bound
 * cards, loading a bank list, and binding or replacing a card. All four methods share the same
 * flow: show loading, subscribe, dismiss loading on either outcome and report to a distinct view
 * callback. The view learns which request finished by which callback fires. Each disposable is
 * passed to addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.CardContract
import com.norrovio.net.mvp.model.CardModel
import com.norrovio.net.mvp.model.bean.CardListBean
import com.norrovio.net.net.exception.ExceptionHandle

/**
 * 银行卡模块
 */
class CardPresenter : BasePresenter<CardContract.View>(), CardContract.Presenter {

    /**
     * 获取Model:数据操作层
     */
    private val cardModel: CardModel by lazy { CardModel() }


    /**
     * 查看用户是否已绑定银行卡
     */
    override fun getUserBrankList() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = cardModel.getUserBrankList().subscribe({
            mRootView?.run {
                dismissLoading()
                cardInfoResult(it)
            }
        }, {
            mRootView?.run {
                dismissLoading()
                // errorCode is read after handleException has run on this throwable, because
                // Kotlin evaluates arguments left to right. Swapping the two arguments would
                // change that order.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    /**
     * 获取银行列表
     */
    override fun bankList(page: Int, limit: Int, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = cardModel.bankList(page, limit, id).subscribe({
            mRootView?.run {
                dismissLoading()
                cardListResult(it)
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
     * 更换银行卡
     */
    override fun updateUserBrank(cardEntity: CardListBean.CardEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        // The same CardEntity type serves both replacing and binding. Only the model call and the
        // view callback differ: updateBankResult here, boundBrankResult in boundBrank.
        val disposable = cardModel.updateUserBrank(cardEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                updateBankResult(it)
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
     * 绑定银行卡
     */
    override fun boundBrank(cardEntity: CardListBean.CardEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = cardModel.boundBrank(cardEntity).subscribe({
            mRootView?.run {
                dismissLoading()
                boundBrankResult(it)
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
