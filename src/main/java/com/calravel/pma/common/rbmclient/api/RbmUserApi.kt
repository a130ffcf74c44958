/*
 * Declares the suspending user and device-authorization calls; @Throws lists each call's checked
 * exceptions so Java callers must handle them.
 */
package com.calravel.pma.common.rbmclient.api

import com.calravel.pma.common.rbmclient.entity.Credentials
import com.calravel.pma.common.rbmclient.entity.DeviceAuthorization
import com.calravel.pma.common.rbmclient.entity.User
import java.io.IOException

interface RbmUserApi {

    /**
     * getUser and createUser do not list IOException, unlike the calls below.
     */
    @Throws(AuthenticationException::class, RbmRequestErrorException::class)
    suspend fun getUser(): User

    @Throws(AuthenticationException::class, RbmRequestErrorException::class)
    suspend fun createUser(user: User): Credentials

    @Throws(AuthenticationException::class, RbmRequestErrorException::class, IOException::class)
    suspend fun updateUser(user: User)

    @Throws(AuthenticationException::class, RbmRequestErrorException::class, IOException::class)
    suspend fun deleteUser()

    /**
     * browserLogin is false unless the caller passes it.
     */
    @Throws(AuthenticationException::class, RbmRequestErrorException::class, IOException::class)
    suspend fun requestDeviceCode(stationId: Int, browserLogin: Boolean = false): DeviceAuthorization

    /**
     * Polling lists no RbmRequestErrorException, only authentication and I/O failures.
     */
    @Throws(AuthenticationException::class, IOException::class)
    suspend fun pollDeviceCode(deviceCode: String): DeviceAuthorization
}
