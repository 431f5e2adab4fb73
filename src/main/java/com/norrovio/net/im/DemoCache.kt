package com.norrovio.net.im

/**
 * The IM account signed in for this process; cleared on logout.
 */
object DemoCache {
    /**
     * Null until setAccount is called, and null again after clear.
     */
    private var account: String? = null

    fun setAccount(account: String) {
        this.account = account
    }

    fun clear() {
        account = null
    }
}
