/*
 * Holds a person-list response, a status code and message wrapping a list of PersonInfo records,
 * and PersonEntity, a query with position, location, occupation, salary-range and paging fields.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

/**
 * <pre>
 *     desc : 人员列表
 * </pre>
 */
data class PersonListBean(
  val code: Int,
  val message: String,
  val data: PersonListEntity
) {

  data class PersonListEntity(
    val list: ArrayList<PersonInfo>
  )

  /**
   * positionIds is the only nullable field, so a query may omit positions entirely.
   */
  data class PersonEntity(
    val positionIds: ArrayList<String>?,
    val nameAndPosition: String,
    val provinceCode: String,
    val cityCode: String,
    val occupationDictId: String,
    val minMoney: String,
    val maxMoney: String,
    val page: Int,
    val limit: Int
  )

  /**
   * Every field is a String, including daySalary and workYear.
   */
  data class PersonInfo(
    val avatar: String,
    val city: String,
    val codeUserId: String,
    val daySalary: String,
    val introduction: String,
    val nickname: String,
    val occupationDictId: String,
    val occupationName: String,
    val projectName: String,
    val provinceCode: String,
    val skillIds: String,
    val skillIdsName: String,
    val workYear: String
  )
}
