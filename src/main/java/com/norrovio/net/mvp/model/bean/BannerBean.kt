/*
 * Data classes model a banner response: a code and message wrapping a list of entries, each with
 * an image URL, link and creation time.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class BannerBean(val code: Int,
                      val message: String,
                      val data: BannerBeanEntity) {
    data class BannerBeanEntity(val list: ArrayList<BannerInfo>)
    data class BannerInfo(val imageUrl: String,
                          val url: String,
                          val createTime: String)
}
