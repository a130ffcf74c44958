package com.calravel.pma.common.gms.tasks

import android.util.Log
import com.google.android.gms.tasks.Task

object GmsTasks {

    private const val TAG = "GmsTasks"

    /**
     * Logs how the task ends: success, failure (with its exception) or cancellation.
     */
    @JvmStatic
    fun addDebugLogging(task: Task<*>) {
        task.addOnSuccessListener { Log.d(TAG, "Task succeeded: $task") }
            .addOnFailureListener { e -> Log.d(TAG, "Task failed: $task", e) }
            .addOnCanceledListener { Log.d(TAG, "Task canceled: $task") }
    }
}
