/*
 * Searches a paged list of people through PersonListModel and passes the page to personListResult.
 * The filters are position ids, a name-or-position text, region codes, an occupation id and a
 * money range. They travel unchanged to the model, in the same order they arrive here.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.PersonListContract
import com.norrovio.net.mvp.model.PersonListModel
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 * 带分页 人员列表
 */
class PersonListPresenter: BasePresenter<PersonListContract.View>(),PersonListContract.Presenter {
    private val personListModel by lazy {
        PersonListModel()
    }

    /**
     * positionIds is the only nullable parameter and is forwarded as null when absent. minMoney
     * and maxMoney stay strings, so no numeric range check happens here: a minimum of 5000 with a
     * maximum of 3000 reaches the model unchanged.
     */
    override fun personList(
        positionIds: ArrayList<String>?,
        nameAndPosition: String,
        provinceCode: String,
        cityCode: String,
        occupationDictId: String,
        minMoney: String,
        maxMoney: String, page: Int, limit: Int) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = personListModel.personList(
            positionIds,
            nameAndPosition,
            provinceCode,
            cityCode,
            occupationDictId,
            minMoney,
            maxMoney,
            page,
            limit
        )
            .subscribe({ data ->
                mRootView?.apply {
                    dismissLoading()
                    personListResult(data)
                }
            }, { throwable ->
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        ExceptionHandle.handleException(throwable),
                        ExceptionHandle.errorCode
                    )
                }
            })
        addSubscription(disposable)
    }
}
