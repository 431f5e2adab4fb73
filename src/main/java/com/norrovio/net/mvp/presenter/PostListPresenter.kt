/*
 * Fetches one page of the post list for the given filters and hands it to the attached view.
 * postList shows loading, then subscribes to the model's request. On either outcome it dismisses
 * loading before passing on the result, or an error message with its code. The subscription is
 * handed to addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.PostListContract
import com.norrovio.net.mvp.model.PostListModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * 岗位列表页面
 *
 */
class PostListPresenter : BasePresenter<PostListContract.View>(), PostListContract.Presenter {
    /**
     * Built on first use and reused by every later call on this presenter.
     */
    private val postListModel: PostListModel by lazy {
        PostListModel()
    }

    /**
     * All nine arguments are forwarded unchanged and in the same order, and the salary bounds stay
     * strings.
     */
    override fun postList( page: Int,  limit: Int,  nickname: String,  proviceCode: String,  cityCode: String,  codePositionName: String,  skillDictIds: String,  minDailySalary: String,  maxDailySalary: String) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            postListModel.postList(page,  limit,  nickname,  proviceCode,  cityCode,  codePositionName,  skillDictIds,  minDailySalary,  maxDailySalary)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            postListResult(it)
                        }
                    },
                    {
                        mRootView?.apply {
                            dismissLoading()
                            showError(
                                ExceptionHandle.handleException(it),
                                ExceptionHandle.errorCode
                            )
                        }
                    }
                )
        addSubscription(disposable)

    }
}
