/*
 * Pairs an integer code and message with a plain string data payload.
 */
package com.norrovio.net.mvp.model.bean

data class StringBean(val code :Int,val message :String ,val data:String)
