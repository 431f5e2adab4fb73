/*
 * Holds one role string; data-class equality and hashing use only that string.
 */
package com.norrovio.net.event

data class RoleChangeEvent(val role: String)
