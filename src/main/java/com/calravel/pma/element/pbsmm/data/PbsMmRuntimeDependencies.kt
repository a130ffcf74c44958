package com.calravel.pma.element.pbsmm.data

/**
 * Constraints on PBS MM runtime dependencies to meet by the host environment.
 */
interface PbsMmRuntimeDependencies {

    /**
     * @return a crash reporter this impl uses.
     */
    val crashReporter: (Throwable) -> Unit

    /**
     * @return an app session ID
     */
    val appSessionUid: String

    /**
     * @return a function defining if the passport is enabled for the user.
     */
    val pbsPassportResolver: () -> Boolean

    /**
     * Whether the host runs on a tablet; a plain flag, unlike the function-typed members above.
     */
    fun isTablet(): Boolean
}
