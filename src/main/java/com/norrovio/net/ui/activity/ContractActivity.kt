/*
 * Hosts a single ContractFragment in contract_frame. initView runs one fragment transaction that
 * reuses a ContractFragment the fragment manager already holds, such as one restored after
 * recreation, or else adds a new one, hiding any other fragment.
 */
package com.norrovio.net.ui.activity

import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.ui.fragment.ContractFragment

class ContractActivity : BaseActivity() {


    override fun layoutId(): Int {
        return R.layout.activity_contract
    }

    override fun initData() {}

    override fun initView() {
        replaceFragment()
    }

   /**
    * Shows a ContractFragment already in the manager (one restored with the activity) and hides
    * every other fragment; without one, adds a ContractFragment built with newInstance(2) to
    * contract_frame.
    */
   private fun replaceFragment(){
        val manager = supportFragmentManager
        val fragments = manager.fragments
        // A new instance is built on every call, but it is added only when no existing
        // ContractFragment was found.
        val contractFragment = ContractFragment().newInstance(2)
        val transaction = supportFragmentManager.beginTransaction()
        var isCurrent = false
        if (fragments != null && fragments.isNotEmpty()) {
            for (fragment in fragments) {
                fragment ?: continue
                if (fragment is ContractFragment) {
                    transaction.show(fragment)
                    isCurrent = true
                } else {
                    transaction.hide(fragment)
                }
            }
        }
        if (!isCurrent) {
            try {
                if (!contractFragment.isAdded) {
                    transaction.add(R.id.contract_frame, contractFragment)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // commitAllowingStateLoss lets the commit go through even after state is saved, and
        // executePendingTransactions runs it at once so the fragment is attached before initView
        // returns.
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    override fun start() {
    }


}
