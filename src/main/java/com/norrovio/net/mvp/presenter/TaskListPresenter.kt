/*
 * Loads a page of tasks through TaskListModel and passes the result, or a mapped error, to the
 * attached view while managing its loader.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.TaskListContract
import com.norrovio.net.mvp.model.TaskListModel
import com.norrovio.net.net.exception.ExceptionHandle

class TaskListPresenter : BasePresenter<TaskListContract.View>(), TaskListContract.Presenter {

    private val taskListModel: TaskListModel by lazy {
        TaskListModel()
    }

    /**
     * indexStick is passed through untouched along with page and limit; the presenter gives it no
     * meaning of its own.
     */
    override fun taskList(page: Int, limit: Int, indexStick: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = taskListModel.taskList(page,limit,indexStick)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.taskListResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )

        // The subscription is registered with the base presenter rather than stored in a field
        // here.
        addSubscription(disposable)
    }

}
