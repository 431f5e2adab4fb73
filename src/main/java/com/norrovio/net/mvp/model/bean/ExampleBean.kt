/*
 * Pairs a name with a check flag that starts false and can be changed.
 */
package com.norrovio.net.mvp.model.bean

data class ExampleBean(
        val name: String,
        var check: Boolean = false
)
