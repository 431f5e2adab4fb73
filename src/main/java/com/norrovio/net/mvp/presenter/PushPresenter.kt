package com.norrovio.net.mvp.presenter

import com.norrovio.net.base.BasePresenter
import com.norrovio.net.mvp.contract.PushContract
import com.norrovio.net.mvp.model.PushModel
import io.reactivex.disposables.Disposable

/**
 * 推送
 */
class PushPresenter : BasePresenter<PushContract.View>(), PushContract.Presenter {

    private val pushModel: PushModel by lazy {
        PushModel()
    }

    /**
     * Fire-and-forget: it never checks the view, shows no loading, and ignores the answer; an error
     * is dropped too.
     */
    override fun sendJPushID(pushID:String) {

        //请求数据
        var disposable: Disposable =
            pushModel.sendRegistrationId(pushID)
                .subscribe({}, {})
        // Still registered so the request is disposed with the presenter.
        addSubscription(disposable)
    }



}
