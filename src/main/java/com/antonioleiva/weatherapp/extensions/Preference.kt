/*
 * Backs a delegated property with one key in the SharedPreferences file named after the package.
 * Reads return the stored value, or default when the key is absent. Writes store the value with
 * apply(), which updates memory at once and writes to disk later. The runtime type of default
 * picks the getter on read, and the runtime type of value picks the putter on write.
 */
package com.antonioleiva.weatherapp.extensions

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under name; Int and Boolean values only.
 */
class Preference<T>(val context: Context, val name: String, val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * Opened on first access, so building the delegate does not touch storage.
     */
    val prefs by lazy { context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Int -> prefs.getInt(name, default)
        is Boolean -> prefs.getBoolean(name, default)
        else -> throw IllegalArgumentException("$name: only Int and Boolean are kept")
    } as T

    /**
     * An unsupported type throws before apply(), so nothing is written.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(name, value)
            is Boolean -> editor.putBoolean(name, value)
            else -> throw IllegalArgumentException("$name: only Int and Boolean are kept")
        }
        editor.apply()
    }
}
