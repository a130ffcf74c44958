/*
 * Looks up the application's string, boolean, integer and color resources through Ctx, so callers
 * need no Context; the top-level bool forwards to Res.bool.
 */
package com.calravel.commons.extension.android.content.res

import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.calravel.commons.android.app.Ctx

/**
 * Resource values of the application (see Ctx).
 */
object Res {
    /**
     * With no format arguments getString(id) is used, so a percent sign in the text is not treated
     * as a format.
     */
    @JvmStatic
    fun str(@StringRes id: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) Ctx.get().getString(id) else Ctx.get().getString(id, *formatArgs)

    @JvmStatic
    fun bool(@BoolRes id: Int): Boolean = Ctx.res().getBoolean(id)

    @JvmStatic
    fun intg(@IntegerRes id: Int): Int = Ctx.res().getInteger(id)

    @JvmStatic
    fun color(@ColorRes id: Int): Int = ContextCompat.getColor(Ctx.get(), id)
}

fun bool(@BoolRes id: Int): Boolean = Res.bool(id)
