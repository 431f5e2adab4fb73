/*
 * Declares the contract for a paged list of offer contracts, filtered by an issuer user type
 * string and returned to the View as a ContractBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.ContractBean

interface ContractContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //offer合同
        fun contractListResult(contractBean: ContractBean)

    }

    interface Presenter {

        //offer合同
        fun contractList(page:Int,limit:Int,issuerUserType:String)
    }
}
