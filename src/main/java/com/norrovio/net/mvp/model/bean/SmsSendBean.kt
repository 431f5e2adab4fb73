/*
 * Carries a string code, string data and a message as one immutable value.
 */
package com.norrovio.net.mvp.model.bean

data class SmsSendBean(val code :String,val data :String,val message :String)
