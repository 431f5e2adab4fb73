/*
 * Carries one integer, type; as a data class, equality compares that value.
 */
package com.norrovio.net.event

data class ChangeTagEvent(val type: Int)
