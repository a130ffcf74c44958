package com.calravel.pma.feature.pbs.auth.data

import androidx.core.app.ActivityOptionsCompat
import kotlinx.coroutines.coroutineScope

suspend fun SuspendableIntentLauncher.launch(
    input: Any?,
    activityOptions: ActivityOptionsCompat? = null,
): Any? = coroutineScope {
    // Throws IllegalStateException before anything launches when no launcher is registered.
    val launcher = launcher ?: error("Launcher is not registered.")
    launcher.launch(
        input,
        activityOptions
    )
    // The result is delivered through the channel once the launched activity returns.
    channel.receive()
}
