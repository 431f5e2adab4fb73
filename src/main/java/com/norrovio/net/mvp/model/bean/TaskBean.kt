/*
 * Response whose task entries, typed as TaskListBean.TaskInfo, sit one level down at data.list.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class TaskBean(
    val code: Int,
    val message: String,
    val data: TaskList
) {
    data class TaskList(val list: ArrayList<TaskListBean.TaskInfo>)
}
