/*
 * A MutableLiveData that forwards onActive and onInactive to injected blocks, passing itself so
 * the blocks can set its value.
 */
package com.calravel.pma.feature.main.pres

import androidx.lifecycle.MutableLiveData

class LiveDataComposite<T>(
        val onActiveBlock: (LiveDataComposite<T>) -> Unit = {},
        val onInactiveBlock: (LiveDataComposite<T>) -> Unit = {}
) : MutableLiveData<T>() {

    override fun onActive() = onActiveBlock(this)

    override fun onInactive() = onInactiveBlock(this)
}
