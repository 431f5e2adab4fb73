/*
 * Loads pages of project messages for the attached view through one model request, used in two
 * ways. getProjectSysList delivers a page via getProjectListResult, and projectLoadMore delivers
 * one via projectLoadMoreResult. Both show loading first and dismiss it on either outcome. Both
 * report errors through showError and register their subscription with addSubscription.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.ProjectMessageListContract
import com.norrovio.net.mvp.model.ProjectMessageListModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * 项目消息列表
 */
class ProjectMessageListPresenter :
    BasePresenter<ProjectMessageListContract.View>(), ProjectMessageListContract.Presenter {
    /**
     * Created once, lazily, and shared by both loading methods.
     */
    private val projectMessageListModel: ProjectMessageListModel by lazy {
        ProjectMessageListModel()
    }

    /**
     * The callbacks read mRootView with ?., so if it is null when the answer arrives, the result
     * is dropped and dismissLoading is not called.
     */
    override fun getProjectSysList(page: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            projectMessageListModel.getProjectMessageList(page, limit)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            getProjectListResult(it)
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


    /**
     * Sends the same request as getProjectSysList with the caller's page and limit, and only the
     * view callback differs. The caller therefore has to pass the page number it wants next.
     */
    override fun projectLoadMore(page: Int, limit: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        //请求数据
        var disposable: Disposable =
            projectMessageListModel.getProjectMessageList(page, limit)
                .subscribe(
                    {
                        mRootView?.apply {
                            dismissLoading()
                            projectLoadMoreResult(it)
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
