package com.calravel.pma.common.uid

import android.content.Context
import java.util.UUID

/**
 * A random session UID, made once per process and never stored, so every app start begins a new
 * session. The context is not needed for that.
 */
class AppUidProviderImpl(@Suppress("UNUSED_PARAMETER") context: Context) : AppUidProvider {

    private val sessionUid: String = UUID.randomUUID().toString()

    override fun getSessionUid(): String = sessionUid
}
