/*
 * Wraps one Boolean flag, isFinish; two instances are equal when flags match.
 */
package com.norrovio.net.event

data class LoginFinish(val isFinish: Boolean)
