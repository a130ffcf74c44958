package com.calravel.pma.feature.pbs.auth.data

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import kotlinx.coroutines.channels.Channel

/**
 * Starts an activity for its result and suspends until the result comes back. [register] must run
 * while the activity is being created, before it is started.
 */
class SuspendableIntentLauncher(
    private val contract: ActivityResultContract<Intent, ActivityResult>,
) {
    internal var launcher: ActivityResultLauncher<Any?>? = null

    internal val channel = Channel<ActivityResult>(Channel.CONFLATED)

    fun register(activity: ComponentActivity) {
        @Suppress("UNCHECKED_CAST")
        launcher = activity.registerForActivityResult(contract) { channel.trySend(it) }
            as ActivityResultLauncher<Any?>
    }

    suspend fun launch(input: Intent): ActivityResult = launch(input, null) as ActivityResult
}
