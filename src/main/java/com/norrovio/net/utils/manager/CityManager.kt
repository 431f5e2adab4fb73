/*
 * Loads the province list from the bundled city.json asset once, when the singleton is first
 * created, and gives the same parsed list to every caller.
 */
package com.norrovio.net.utils.manager

import com.google.gson.Gson
import com.norrovio.net.MyApplication
import com.norrovio.net.mvp.model.bean.ProvinceBean
import com.norrovio.net.utils.FileUtil
import org.json.JSONObject

class CityManager private constructor(){

    private val data:ArrayList<ProvinceBean.ProvinceInfo> = ArrayList()
    private val gson: Gson = Gson()

    companion object {
        private var cityManager: CityManager? = null
        get() {
            // The second null test inside the lock stops a thread that waited on the lock from
            // building a second instance; getInstance reads through this getter.
            return field ?: synchronized(this) {
                field ?: CityManager().apply {
                    field = this
                }
            }
        }
        fun getInstance(): CityManager = cityManager!!
    }

    init {
        val cache = FileUtil.getAssets(MyApplication.context, "city.json")
        // Expects a top-level object whose "data" array holds one object per province; a missing
        // key or malformed JSON throws here, inside the constructor.
        val jsonArray = JSONObject(cache).getJSONArray("data")
        for (i in 0 until jsonArray.length()){
            val infoBean : ProvinceBean.ProvinceInfo = gson.fromJson((jsonArray[i] as JSONObject).toString(), ProvinceBean.ProvinceInfo::class.java)
            data.add(infoBean)
        }
    }

    /**
     * Returns the backing list itself, so a change made by one caller is seen by all others.
     */
    fun getCityData() = data

}
