/*
 * Carries a single searchKey string, which data-class equality compares by value.
 */
package com.norrovio.net.event

data class SearchFacEvent(val searchKey: String)
