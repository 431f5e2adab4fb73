/*
 * Uploads an image file through UploadImageModel and returns the reply or a handled error to the
 * view, closing the loading indicator on either outcome.
 */
package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.UploadImageContract
import com.norrovio.net.mvp.model.UploadImageModel
import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class UploadImagePresenter : BasePresenter<UploadImageContract.View>(),UploadImageContract.Presenter {
    /**
     * Created lazily, once per presenter.
     */
    private val uploadImageModel by lazy {
        UploadImageModel()
    }

    override fun uploadImage(entity: UploadBean.UploadEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        // Only entity.file is passed to the model; any other data on UploadEntity is not used by
        // this request.
        addSubscription(uploadImageModel.uploadImage(entity.file)
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    uploadImageResult(it)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            }))
    }
}
