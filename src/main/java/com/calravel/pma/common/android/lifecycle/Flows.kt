/*
 * Collects a flow only while a lifecycle owner is at least in a given state, STARTED by default,
 * and passes each value to a suspend callback.
 */
package com.calravel.pma.common.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectIn(owner: LifecycleOwner, minState: Lifecycle.State = Lifecycle.State.STARTED, collector: suspend (T) -> Unit) {
    owner.lifecycleScope.launch {
        // Collection is cancelled when the owner drops below minState and starts over each time
        // the owner reaches it again.
        owner.repeatOnLifecycle(minState) {
            this@collectIn.collect {
                collector(it)
            }
        }
    }
}
