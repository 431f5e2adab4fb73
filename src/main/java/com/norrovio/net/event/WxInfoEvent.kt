/*
 * Bundles the strings wxOpenId, wxNickname and wxProfile; equality compares all three.
 */
package com.norrovio.net.event

data class WxInfoEvent(val wxOpenId: String, val wxNickname: String, val wxProfile: String)
