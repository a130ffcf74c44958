/*
 * Chooses the process-wide logger once: AndroidLogger when android.util.Log can be loaded and the
 * VM reports Dalvik, otherwise JvmLogger.
 */
package com.calravel.pma.common.logging

object L {

    private const val ANDROID_LOG_CLASS = "android.util.Log"

    /**
     * Lazy, so detection runs only once, on first access.
     */
    val logger: AbstractLogger by lazy {
        createLogger()
    }

    private fun createLogger(): AbstractLogger {
        return if (isAndroidRuntime()) {
            AndroidLogger
        } else {
            JvmLogger
        }
    }

    /**
     * Having the class alone is not enough: it can be present on a plain JVM classpath, so the VM
     * check must also pass.
     */
    private fun isAndroidRuntime(): Boolean {
        return try {
            Class.forName(ANDROID_LOG_CLASS)
            isAndroidVm()
        } catch (err: ClassNotFoundException) {
            // Als es nicht vorhanden ist, dann nutzen wir Console-Output
            false
        }
    }

    private fun isAndroidVm(): Boolean {
        // Either property matches case-insensitively, and a missing property counts as no match.
        return System.getProperty("java.vm.name")?.contains("Dalvik", ignoreCase = true) == true ||
                System.getProperty("java.specification.name")?.contains("Dalvik", ignoreCase = true) == true
    }
}
