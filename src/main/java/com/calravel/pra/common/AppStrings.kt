/*
 * Replaces every exact, case-sensitive occurrence of the literal marker %%Station with the app
 * name string.
 */
package com.calravel.pra.common

import androidx.annotation.CheckResult

import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res

object AppStrings {

    private const val STATION_PATTERN = "%%Station"

    @CheckResult
    fun format(string: String): CharSequence {
        return string.replace(STATION_PATTERN, Res.str(R.string.app_name), ignoreCase = false)
    }

}
