package com.norrovio.net.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in the app's preferences file under name; every read goes to storage.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * The stored type follows the type of default. T must be String, Int, Long, Float or Boolean;
     * for any other type the default comes back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        SharedPreferencesUtils.getData(name, default as Any) as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A value of any other type is not stored.
        SharedPreferencesUtils.saveData(name, value as Any)
    }
}
