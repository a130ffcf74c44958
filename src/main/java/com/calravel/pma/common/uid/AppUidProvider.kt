package com.calravel.pma.common.uid

interface AppUidProvider {
    /**
     * The same value for the whole life of the app process.
     */
    fun getSessionUid(): String
}
