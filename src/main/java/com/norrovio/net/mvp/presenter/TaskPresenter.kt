/*
 * Runs a filtered, paged task search through TaskModel and delivers the result, or a mapped error,
 * to the attached view, showing its loader for the length of the request.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.TaskContract
import com.norrovio.net.mvp.model.TaskModel
import com.norrovio.net.net.exception.ExceptionHandle

class TaskPresenter : BasePresenter<TaskContract.View>(), TaskContract.Presenter {

    private val taskModel: TaskModel by lazy {
        TaskModel()
    }

    /**
     * All nine filters go to the model in declaration order; the string filters, including the
     * budget bounds, are passed as strings with no parsing or validation here.
     */
    override fun task(
        page: Int,
        limit: Int,
        taskName: String,
        proviceCode: String,
        cityCode: String,
        orderType: String,
        codeTypeDictIds: String,
        budgetAmountStart: String,
        budgetAmountEnd: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = taskModel.taskList(page, limit, taskName,proviceCode,cityCode,orderType,codeTypeDictIds,budgetAmountStart,budgetAmountEnd)
                .subscribe(
                        { bean ->
                            mRootView?.let {
                                it.dismissLoading()
                                it.taskResult(bean)
                            }
                        },
                        { t ->
                            mRootView?.let {
                                // The loader is hidden on error too, before the message is shown.
                                it.dismissLoading()
                                it.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                            }
                        }
                )

        addSubscription(disposable)
    }




}
