/*
 * Reformats a "yyyy/MM/dd HH:mm:ss" string into only its "yyyy/MM/dd" date part.
 */
package com.norrovio.net.utils

import java.text.SimpleDateFormat

object DataUtil {
    fun cutTime(data: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        // Throws ParseException when the text does not match the full date-time pattern.
        val parse = simpleDateFormat.parse(data)
        return SimpleDateFormat("yyyy/MM/dd").format(parse)
    }
}
