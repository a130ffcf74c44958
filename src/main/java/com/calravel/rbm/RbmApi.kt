package com.calravel.rbm

import com.calravel.pma.common.rbm.entity.Codec
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.User
import java.io.IOException
import java.util.function.IntSupplier
import kotlinx.datetime.LocalDate

/**
 * The station back-end (RBM): listener accounts, the station group, schedules and segment search.
 */
interface RbmApi {
    fun getCredentials(): Credentials?

    fun setCredentials(credentials: Credentials?)

    /**
     * Registers the user; the credentials returned are not stored.
     */
    @Throws(AuthenticationException::class, RbmRequestErrorException::class)
    fun createUser(user: User): Credentials

    @Throws(AuthenticationException::class, RbmRequestErrorException::class)
    fun getUser(): User

    @Throws(AuthenticationException::class, RbmRequestErrorException::class, IOException::class)
    fun updateUser(user: User)

    fun getStationGroup(id: Int, vararg mt: Codec): MutableList<Station>

    fun getSchedules(stationId: Int, day: LocalDate): List<Schedule>

    fun searchSegments(
        keywords: String,
        offset: Int,
        limit: Int,
        source: String?,
        stationGroupId: Int?
    ): List<Segment>

    /**
     * Where the station back-end is and which station is the app's brand station. The app sets it
     * at start (AppConfigDependency.init); tests and runs point baseUrl at a local replacement.
     */
    class Config {
        @Volatile
        var baseUrl: String? = null

        @Volatile
        var brandStationIdSupplier: IntSupplier? = null
    }

    companion object {
        @JvmStatic
        val config: Config = Config()
    }
}
