package com.calravel.pma.common.pbsmvaultapi.api

import java.io.IOException

/**
 * Both lookups block the calling thread and may throw IOException.
 */
interface PbsMvaultApi {

    /**
     * Looks up membership details by email address. The request is blocking.
     */

    @Throws(IOException::class)
    fun getMembershipInfoByEmail(email: String): MembershipInfo?

    /**
     * Looks up membership details by pid. The request is blocking.
     */
    @Throws(IOException::class)
    fun getMembershipInfoByPid(pid: String): MembershipInfo?
}
