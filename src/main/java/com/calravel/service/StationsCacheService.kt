/*
 * Keeps station schedules and the on-demand program list in shared in-memory stores, filling each
 * from the network only when it is empty. It passes per-station programs, program segments and
 * bookmark calls straight to remote DAOs. Schedule reads lock on a companion-object lock shared by
 * every instance, while program reads lock on the instance itself, so the two kinds of call never
 * wait on each other. Bookmark calls add no caching or locking and pass BookmarkDaoException on to
 * the caller.
 */
package com.calravel.service

import com.annimon.stream.Collectors
import com.annimon.stream.Stream
import com.calravel.dao.AndroidPullStationDao
import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.data.AndroidPullBookmarkDao
import com.calravel.pma.common.rbm.entity.Bookmark
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.gw.BookmarkDao
import com.calravel.pma.common.rbm.gw.BookmarkDaoException
import com.calravel.pma.common.rbm.gw.CredentialsProvider
import com.calravel.rbm.RbmApi
import com.calravel.rbm.impl.RbmApiFactory
import com.calravel.refactoring.persistence.mem.MemoryStorage
import java.util.Calendar
import java.util.Date
import kotlinx.datetime.LocalDate

class StationsCacheService(credentialsProvider: CredentialsProvider) {
    private val remoteStationDao: AndroidPullStationDao
    private val remoteBookmarkDao: BookmarkDao
    private val rbmApi: RbmApi

    init {
        remoteStationDao = AndroidPullStationDao()
        // The !! makes construction fail with a NullPointerException when no base URL is
        // configured.
        remoteBookmarkDao = AndroidPullBookmarkDao(RbmApi.config.baseUrl!!, credentialsProvider)
        rbmApi = RbmApiFactory().create()
    }

    // all schedule requests share a single lock
    fun getLiveSchedule(stationId: Int, day: LocalDate): List<Schedule> {
        // The lock stays held through the network fetch, so a caller asking for another station or
        // day waits until that fetch ends.
        synchronized(scheduleRequestLock) {
            val liveSchedule = MemoryStorage.Daos.liveSchedule(stationId, day)
            // Emptiness is the only sign of a cache miss, so a day that really has no schedules is
            // fetched again on every call.
            if (liveSchedule.asList.isEmpty()) {
                liveSchedule.update { Stream.of(loadSchedulesFromNet(stationId, day)) }
            }
            return liveSchedule.asList
        }
    }

    private fun loadSchedulesFromNet(stationId: Int, day: LocalDate): List<Schedule> {
        return rbmApi.getSchedules(stationId, day)
    }

    @Synchronized
    fun getOnDemandPrograms(): List<Program> {
        val programs = MemoryStorage.Daos.programs
        // The same empty check applies here, and the instance lock does not cover other instances
        // that reach the same store through MemoryStorage.
        if (programs.asList.isEmpty()) {
            programs.update {
                Stream.of(
                    remoteStationDao.getOnDemandPrograms(StationService.MEDIA_TYPES_DEFAULT)
                )
            }
        }
        return programs.asList
    }

    @Synchronized
    fun getIndividualOnDemandPrograms(stationId: Int, enableLogo: Boolean): List<Program> {
        val calendar = Calendar.getInstance()
        // The window ends now and starts LAST_PROGRAMS_INTERVAL days back, so a call on 31 March
        // asks for programs from 1 March up to the present time.
        calendar.add(Calendar.DAY_OF_MONTH, -LAST_PROGRAMS_INTERVAL)
        // Always refetches. The result is returned directly and kept out of the shared programs
        // store that getOnDemandPrograms reads.
        return Stream.of(
                remoteStationDao.getIndividualOnDemandPrograms(
                    stationId,
                    calendar.time, Date(), StationService.MEDIA_TYPES_DEFAULT,
                    enableLogo
                )
            ).collect(Collectors.toList<Program>())
    }

    fun getOnDemandProgramSegments(programId: Int, startDate: Date, endDate: Date): Program {
        return remoteStationDao.getOnDemandProgramSegments(programId, startDate, endDate)
    }

    @Throws(BookmarkDaoException::class)
    fun createBookmarkByTime(rating: Int, stationId: Int, date: Date): Bookmark {
        return remoteBookmarkDao.createBookmarkByTime(rating, stationId, date)
    }

    @Throws(BookmarkDaoException::class)
    fun createBookmarkByProgramAndSegment(rating: Int, programId: Int, segmentId: Int): Bookmark {
        return remoteBookmarkDao.createBookmarkByProgramAndSegment(rating, programId, segmentId)
    }

    @Throws(BookmarkDaoException::class)
    fun createBookmarkByStationIdAndGuid(stationId: Int, guid: String): Bookmark {
        return remoteBookmarkDao.createBookmarkByStationIdAndGuid(stationId, guid)
    }

    @Throws(BookmarkDaoException::class)
    fun retrieveBookmarks(limit: Int, offset: Int): List<Bookmark> {
        return remoteBookmarkDao.retrieveBookmarks(limit, offset)
    }

    @Throws(BookmarkDaoException::class)
    fun deleteBookmark(bookmarkId: Int) {
        remoteBookmarkDao.deleteBookmark(bookmarkId)
    }

    @Throws(BookmarkDaoException::class)
    fun share(bookmarkId: Int, emails: List<String>, subject: String, message: String) {
        return remoteBookmarkDao.share(bookmarkId, emails, subject, message)
    }

    companion object {
        private val TAG: String = "StationsCacheService"
        /**
         * Size of the look-back window in days, used only by getIndividualOnDemandPrograms.
         */
        private const val LAST_PROGRAMS_INTERVAL: Int = 30

        /**
         * Static, so every StationsCacheService instance shares this one lock for schedule
         * requests.
         */
        private val scheduleRequestLock = Object()
    }
}
