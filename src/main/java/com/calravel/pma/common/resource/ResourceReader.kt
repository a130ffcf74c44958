/*
 * Reads colors, strings and string arrays, asking overrideResource first and using the context's
 * own resource when it returns null. The base hook always returns null. A subclass that overrides
 * it must return the type the caller expects, because the cast is unchecked.
 */
package com.calravel.pma.common.resource

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.calravel.pma.common.android.content.getColorCompat

open class ResourceReader(context: Context) {

    protected val resources: Resources = context.resources

    fun getColor(@ColorRes id: Int): Int {
        return overrideResource(id)
            ?: resources.getColorCompat(id)
    }

    fun getString(@StringRes id: Int): String {
        return overrideResource(id)
            ?: resources.getString(id)
    }

    fun getStringArray(@ArrayRes id: Int): Array<String> {
        return overrideResource(id)
            ?: resources.getStringArray(id)
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun <T> overrideResource(id: Int): T? = null

}
