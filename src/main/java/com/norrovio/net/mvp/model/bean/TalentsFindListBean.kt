/*
 * Holds a server response that pairs a numeric code and message with a list of talent entries,
 * each joining a person's profile (avatar, name, post, industry) with one creation's images and
 * address.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class TalentsFindListBean(
    val code: Int,
    val message: String,
    val data: ArrayList<TalentsFindInfo>
) {
    /**
     * Tag IDs and tag names each arrive as one comma-separated string, not as lists, and every
     * field is a non-nullable String.
     */
    data class TalentsFindInfo(
        val avatar: String,             //头像
        val codeUserId: String,         //人才ID
        val description: String,        //描述
        val duties: String,             //职务名称
        val featuresDictIds: String,    //人才标签ID，以逗号隔开
        val featuresDictIdsName: String,//人才标签，以逗号隔开
        val id: String,                 //创作ID
        val images: String,             //作品图片
        val industry: String,           //行业名称
        val name: String,               //姓名
        val type: String,               //创建角色
        val url: String                 //作品地址
    )
}
