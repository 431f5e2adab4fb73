/*
 * Declares the contract for a paged contract list filtered by issuer user type. It returns a
 * ContractBean, as ContractContract does, but through its own method names.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.ContractBean

interface JobContractContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //合同页面列表
        fun jobContractListResult(contractBean: ContractBean)
    }

    interface Presenter {
        //合同页面列表
        fun jobContractList(page:Int,limit:Int,issuerUserType:String)

    }
}
