/*
 * Builds a LiveData that recomputes its value each time it becomes active.
 */
package com.calravel.pma.feature.main.pres

import androidx.lifecycle.LiveData

fun <T> liveDataOnActive(function: () -> T): LiveData<T> = LiveDataComposite(
        onActiveBlock = { it.value = function() }
)
