package com.norrovio.net.event

import com.alibaba.fastjson.JSONObject

/**
 *     desc   : ocr识别结果
 */
data class OcrEvent(val type: String,val jsonData:JSONObject)
