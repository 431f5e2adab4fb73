/*
 * Subclasses JPush's JCommonService without adding or overriding anything.
 */
package com.norrovio.net.ui.service

import cn.jpush.android.service.JCommonService

class PushService : JCommonService() {

}
