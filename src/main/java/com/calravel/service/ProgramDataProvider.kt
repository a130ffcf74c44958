/*
 * Supplies program schedules for stations, caches them per station and day, and picks the program
 * airing at the station's current time. getRemoteSchedules picks one of three sources from the
 * station type: the PBS TVSS API, the station service, or a live schedule URL read through a
 * mapping. ProgramCache holds one CacheRecord per (station id, day). The record is Updating while
 * a load runs, Successful with the data, or Failed with an attempt count that spaces out retries.
 * getCurrentProgramScheduleOrLoadInBg returns at once and loads on the io scheduler, while
 * getCurrentProgramSchedule and loadSchedule load on the calling thread; searchForDate then picks
 * the schedule covering the shifted current time.
 */
package com.calravel.service

import android.os.NetworkOnMainThreadException
import android.util.Log

import com.calravel.App
import com.calravel.R
import com.calravel.commons.collect.CollectionUtils
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.func.Function2
import com.calravel.commons.func.Tuple
import com.calravel.commons.func.Tuple2
import com.calravel.commons.xml.Dom
import com.calravel.pma.common.mediatype.guessMediaType
import com.calravel.pma.common.rbm.data.endJavaLocalDateTime
import com.calravel.pma.common.rbm.data.startJavaLocalDayTime
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.element.liveschedulemapper.data.ListJsonMapper
import com.calravel.pma.element.liveschedulemapper.data.ListXmlMapper
import com.calravel.pma.element.liveschedulemapper.data.MetadataMapParser
import com.calravel.pma.feature.pbs.tvss.data.PbsScheduleApi
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant

import kotlinx.datetime.LocalDate

import org.joda.time.DateTime

object ProgramDataProvider {
  private const val TAG = "ProgramDataProvider"
  private val stationService by lazy { App.getStationsService() }

  /**
   * Sets how many failures in a row get the short error wait before the long one; retry waits
   * repeat in a cycle of this plus one attempts.
   */
  private const val ERROR_SHORT_EXPIRATION_PERIODS_NUMBER = 5

  private val EXPIRATION_TIME = 4.hours
  private val ERROR_EXPIRATION_TIME_1ST = 1.seconds
  private val ERROR_EXPIRATION_TIME_SHORT = 30.seconds
  private val ERROR_EXPIRATION_TIME_LONG = 10.minutes
  private val TIMEOUT_TIME = 30.seconds

  sealed interface CacheRecord {
    val instant: Instant

    fun isExpired(): Boolean

    data class Successful(override val instant: Instant, val data: List<Schedule>): CacheRecord {
      /**
       * Good data is kept for EXPIRATION_TIME (4 hours) before a reload is allowed.
       */
      override fun isExpired() = Clock.System.now() - instant >= EXPIRATION_TIME
    }

    data class Updating(override val instant: Instant): CacheRecord {
      /**
       * A load still Updating after TIMEOUT_TIME counts as expired, so a load that never stores a
       * result does not block later loads.
       */
      override fun isExpired(): Boolean = Clock.System.now() - instant >= TIMEOUT_TIME
    }

    data class Failed(override val instant: Instant, val error: Throwable): CacheRecord {
      /**
       * Mutable so updateWithRecoveryState can set the attempt count on the new record before it
       * is stored.
       */
      val recoveryState = RecoveryState()

      override fun isExpired(): Boolean = Clock.System.now() - instant >= expirationTimeForAttempt(recoveryState.requestAttempts)

      class RecoveryState {
        var requestAttempts = 0
      }
    }
  }

  /**
   * With 5 short periods the cycle is 6: remainder 0 gives 1 second, 1 to 4 give 30 seconds, 5
   * gives 10 minutes. For example attempt 5 waits 10 minutes, attempt 6 waits 1 second and attempt
   * 7 waits 30 seconds. The else branch is only reached by negative attempts.
   */
  internal fun expirationTimeForAttempt(attempt: Int) =
    when (attempt % (ERROR_SHORT_EXPIRATION_PERIODS_NUMBER + 1)) {
      0 -> ERROR_EXPIRATION_TIME_1ST
      in 1..ERROR_SHORT_EXPIRATION_PERIODS_NUMBER - 1 -> ERROR_EXPIRATION_TIME_SHORT
      ERROR_SHORT_EXPIRATION_PERIODS_NUMBER -> ERROR_EXPIRATION_TIME_LONG
      else -> ERROR_EXPIRATION_TIME_SHORT
    }

  private class ProgramCache {
    /**
     * Synchronized because it is read and written by callers' threads and by the main-thread
     * callbacks of the background load.
     */
    val map = Collections.synchronizedMap(mutableMapOf<Pair<Int, LocalDate>, CacheRecord>())

    /**
     * Returns whatever is stored right after the check, so a call that starts a load gets
     * Updating. A later call gets Successful or Failed once the background result lands.
     */
    fun getOrLoadAsync(stationId: Int, day: LocalDate, update: () -> List<Schedule>): CacheRecord {
      val record = map.get(stationId to day)

      if (record == null || record.isExpired()) {
        // Storing Updating before subscribing keeps calls in the next TIMEOUT_TIME from starting a
        // second load for the same key.
        map.put(stationId to day, CacheRecord.Updating(Clock.System.now()))

        // The timeout matches the Updating expiry: a load that runs too long ends as an error and
        // is stored as Failed.
        Single.fromCallable(update)
          .timeout(TIMEOUT_TIME.inWholeMilliseconds, TimeUnit.MILLISECONDS)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ map.put(stationId to day, CacheRecord.Successful(Clock.System.now(), it)) },
            { tr ->
              Log.w(TAG, "CacheRecord[${stationId}, ${day}] is Failed", tr)
              // record is the value read before the load, so a previous Failed lets the attempt
              // count continue.
              updateWithRecoveryState(stationId to day, record, CacheRecord.Failed(Clock.System.now(), tr)) })
      }

      // Never null here: the key was either present and not expired, or was just given an Updating
      // record.
      return checkNotNull(map.get(stationId to day))
    }

    fun getOrLoad(stationId: Int, day: LocalDate, update: () -> List<Schedule>): CacheRecord {
      val record = map.get(stationId to day)

      // Unlike getOrLoadAsync, an Updating record is never returned; this caller loads again
      // itself and logs the race.
      return if (record != null && !record.isExpired() && record !is CacheRecord.Updating) {
        record
      }
      else {
        if( record is CacheRecord.Updating) Log.w(TAG, "Cache update racing")

        try {
          // The load runs on the calling thread; Updating only marks it for concurrent async
          // callers.
          map.put(stationId to day, CacheRecord.Updating(Clock.System.now()))
          val schedules = update()
          val updated = CacheRecord.Successful(Clock.System.now(), schedules)
          map.put(stationId to day, updated)
          updated
        }
        catch (tr: Throwable) {
          val updated = CacheRecord.Failed(Clock.System.now(), tr)

          // record is the entry from before the load and may be null, which restarts the attempt
          // count at 0.
          updateWithRecoveryState(stationId to day, record,  updated)

          updated
        }
      }
    }

    /**
     * Example: an old Failed with 2 attempts and a generic I/O error gives 3, so 30 seconds until
     * retry. Errors at 4 and 5 give 30 seconds, then 10 minutes. Any old record that is not
     * Failed, including null, gives 0, so 1 second.
     */
    internal fun updateWithRecoveryState(
      key: Pair<Int, LocalDate>,
      old: CacheRecord?,
      failed: CacheRecord.Failed,
    ) {
      // Timeouts and main-thread errors restart the attempt count,
      // an unknown host counts as the first attempt.
      val requestAttempts =
        if (old !is CacheRecord.Failed) {
          0
        }
        else if (failed.error is SocketTimeoutException || failed.error is NetworkOnMainThreadException) {
          0
        }
        else if (failed.error is UnknownHostException) {
          1
        }
        else {
          old.recoveryState.requestAttempts + 1
        }

      Log.w(TAG, "#updateWithRecoveryState. Request failed on $requestAttempts request.")
      Log.w(TAG, "Should expire in ${expirationTimeForAttempt(requestAttempts)}")

      // The count is set before the record is visible in the map, so isExpired never sees the
      // default 0 by mistake.
      map.put(key, failed.also { it.recoveryState.requestAttempts = requestAttempts })
    }
  }

  private val programCache = ProgramCache()

  /**
   * One formatter is shared by every conversion, so convertToRbmSchedule locks it while
   * formatting; the output is a 12-hour time with AM/PM.
   */
  private val formatter = SimpleDateFormat("hh:mm:ss aa", Locale.US)

  /**
   * Never blocks: the first call for a station and day usually returns null, and a later call gets
   * the program once loading has finished.
   */
  fun getCurrentProgramScheduleOrLoadInBg(station: Station): Schedule? {
    val staionId = station.id
    val date = Stations.currentKtxLocalDate(station)

    // A null remote result is turned into an error so it is cached as Failed and follows the retry
    // waits.
    val orLoadAsync = programCache.getOrLoadAsync(staionId, date, { getRemoteSchedules(station, date) ?: error("Remote Schedule returns null") })

    if (orLoadAsync is CacheRecord.Successful) {
      // The schedules record were loaded in cache

      val shift = App.ctx()!!.player().sgRewindShiftSeconds
      // The search time is the station's current time moved by the player's sgRewindShiftSeconds.
      // For example, a shift of 60 looks one minute later.
      val t = Stations.currentJavaZdt(station).plusSeconds(shift.toLong())

      return searchForDate(t, orLoadAsync.data)
    }
    else {
      // The schedules record is still loading or failed to load
      return null
    }
  }

  /**
   * Blocking, and returns the CacheRecord itself, so the caller must check whether it is
   * Successful.
   */
  fun loadSchedule(station: Station, day: LocalDate) = programCache.getOrLoad(station.id, day, { getRemoteSchedules(station, day) ?: error("Remote Schedule returns null") })

  /**
   * Blocking version of getCurrentProgramScheduleOrLoadInBg. On Android's main thread a network
   * load can fail with NetworkOnMainThreadException, which updateWithRecoveryState counts as
   * attempt 0.
   */
  fun getCurrentProgramSchedule(station: Station): Schedule? {
    val staionId = station.id
    val date = Stations.currentKtxLocalDate(station)

    val orLoad = programCache.getOrLoad(staionId, date, { getRemoteSchedules(station, date) ?: error("Remove Schedule returns null") })

    if (orLoad is CacheRecord.Successful) {
      val shift = App.ctx()!!.player().sgRewindShiftSeconds
      val t = Stations.currentJavaZdt(station).plusSeconds(shift.toLong())

      return searchForDate(t, orLoad.data)
    }
    else {
      return null
    }
  }

  /**
   * Sources are checked in order PBS, then RBM, then live URL; any other station gives null.
   */
  internal fun getRemoteSchedules(station: Station, day: LocalDate): List<Schedule>? {
    if (Stations.isSchedulePbs(station)) {
      // PBS TVSS Schedule API
      val app = App.ctx()!!
      val scheduleApiKey = app.getString(R.string.scheduleApiKey)
      // The station's scheduleKey is passed to requestPbsSchedule as the call sign used to pick a
      // feed.
      val scheduleKey = station.scheduleKey ?: throw IllegalArgumentException("Station uses PBS TVSS schedule for live but doesn't set schedule-key")

      return requestPbsSchedule(station.id, scheduleApiKey, scheduleKey, day)
    }
    else if (Stations.isScheduleRbm(station)) {
      // RBM results are sorted by parsed start time.
      return stationService.getLiveSchedule(station.id, day).run { orderSchedules(this) }
    }
    else if (Stations.isScheduleLive(station)) {
      val liveScheduleUrl = station.liveScheduleUrl
      val liveScheduleMapping = station.liveScheduleMapping
      if (liveScheduleUrl != null && liveScheduleMapping != null) {
        return loadSchedulesWithMapper(liveScheduleUrl, liveScheduleMapping, day, station.id)
      }
      Log.w(TAG, "either live schedule url or mapping is null")
      return null
    }
    else {
      return null
    }
  }

  /**
   * If the response is null, or parsing fails as both XML and JSON, the failure stays inside
   * runCatching and the method returns null.
   */
  internal fun loadSchedulesWithMapper(liveScheduleUrl: String, liveScheduleMapping: String, day: LocalDate, stationId: Int): List<Schedule>? {
    val mapper = MetadataMapParser.parse(liveScheduleMapping)

    val responseText = Httpx.getString(liveScheduleUrl)
    val responseType = guessMediaType(liveScheduleUrl).toString()
    // The response is tried as XML first, then as JSON
    val meta =
      runCatching { ListXmlMapper(mapper)(Dom.parseDoc(responseText!!)) }
        .takeIf { it.isSuccess }
        ?: runCatching { ListJsonMapper(mapper)(ListJsonMapper.parseObjectOrArray(responseText!!).getOrThrow()) }

    return meta.getOrNull()?.map {
      // A non-blank playDate that parses overrides the requested day; otherwise the requested day
      // is used.
      Schedule().also { sch ->
        sch.day =
          if (it.playDate.isNotBlank()) parseDayOrNull(it.playDate) ?: day
          else day
        sch.stationId = stationId
        sch.startTime = it.startTime
        sch.endTime = it.endTime
        sch.program = Program().also { p ->
          p.title = it.programName
          p.description = it.programPeriod
          p.programLogo = it.thumbnailUrl
          p.url = it.programUrl
            }
          }
      }?.toList()
  }

  /**
   * Only the text before 'T' is parsed, so a date-time value keeps just its date; an invalid date
   * is logged and gives null.
   */
  internal fun parseDayOrNull(isoDate: String): LocalDate? {
    try {
      return isoDate.substringBefore('T').let { LocalDate.parse(it) }
    }
    catch (e: IllegalArgumentException) {
      Log.w(TAG, "loadSchedulesWithMapper: playDate error", e)

      return null
    }
  }

  /**
   * conv maps each schedule to (seconds since its start, its length), or to null unless start < t
   * < end. A program starting exactly at t therefore does not match. cmp puts nulls last, then
   * orders by smaller elapsed time, then by shorter length. Example at 10:30: 10:00–11:00 gives
   * (1800, 3600), while 10:15–10:45 gives (900, 1800) and comes first.
   */
  private fun searchForDate(t: ZonedDateTime, schedules: List<Schedule>): Schedule? {
    val zoneId = t.zone

    val conv = Function2<LocalDateTime, Schedule, Tuple2<Long, Long>> { t: LocalDateTime, sch ->
      val start = startJavaLocalDayTime(sch)
      val end = endJavaLocalDateTime(sch)

      if (!start.isBefore(t) || !end.isAfter(t)) {
        null
      }
      else {
        Tuple.of(
          t.atZone(zoneId).toEpochSecond() - start.atZone(zoneId).toEpochSecond(),
          end.atZone(zoneId).toEpochSecond() - start.atZone(zoneId).toEpochSecond(),
        )
      }
    }

    val cmp = Comparator { t: Tuple2<Long, Long>?, t1: Tuple2<Long, Long>? ->
      if (t == null) {
        if (t1 == null) {
          0
        }
        else {
          1
        }
      }
      else {
        if (t1 == null) {
          -1
        }
        else {
          if (t.first == t1.first) {
            t.second.compareTo(t1.second)
          }
          else {
            t.first.compareTo(t1.first)
          }
        }
      }
    }

    val list = CollectionUtils.findClosest(t.toLocalDateTime(), schedules, conv, cmp)

    // The first element of findClosest's result is returned, or null when the result is empty.
    return if (list.isEmpty()) {
      null
    }
    else {
      list[0]
    }
  }

  fun orderSchedules(schedules: List<Schedule>): List<Schedule> = schedules.sortedWith(ScheduleComparatorByStartTime())

  /**
   * Requests the day from local midnight and blocks until the API answers. It prefers the feed
   * whose short_name equals the call sign ignoring case, then the first feed, and returns an empty
   * list if there are no feeds.
   */
  fun requestPbsSchedule(stationId: Int, key: String, callSign: String, date: LocalDate): List<Schedule> {
    val localStartTime = DateTime(date.year, date.monthNumber, date.dayOfMonth, 0, 0)
    val pbsSchedule = PbsScheduleApi.get().schedule(key, callSign, localStartTime).blockingGet()
    val feed = pbsSchedule.feeds?.firstOrNull { it.short_name.equals(callSign, ignoreCase = true) } ?: pbsSchedule.feeds?.firstOrNull() ?: run {
      Log.w(TAG, "Can't find schedules")

      return listOf()
    }

    return feed.listings!!.map { convertToRbmSchedule(stationId, date, it) }
  }

  private fun convertToRbmSchedule(stationId: Int, day: LocalDate, listing: Listing): Schedule {
    // start_time is read as HHmm from its first four characters. For example, "1330" gives 13:30,
    // formatted as "01:30:00 PM".
    val start_hours = Integer.parseInt(listing.start_time!!.substring(0, 2))
    val start_minutes = Integer.parseInt(listing.start_time!!.substring(2, 4))

    val startTime = DateTime(day.year, day.monthNumber, day.dayOfMonth, start_hours, start_minutes)
    // The end is the start plus listing.minutes, and only its time of day is stored, so a listing
    // past midnight keeps the start day.
    val endTime = startTime.plusMinutes(listing.minutes)

    val schedule = Schedule().apply {
      setStationId(stationId)
      setDay(day)
      setStartTime(synchronized(formatter) { formatter.format(startTime.toDate()) })
      setEndTime(synchronized(formatter) { formatter.format(endTime.toDate()) })
      setProgram(Program().apply {
        setTitle(listing.title)
        setId(listing.program_id)
      })
    }

    return schedule
  }

  class ScheduleComparatorByStartTime: Comparator<Schedule> {
    private val formatter = SimpleDateFormat("h:mm:ss a", Locale.US)

    /**
     * Parses with "h:mm:ss a", which also reads the two-digit hours written by formatter. A
     * ParseException is printed and the pair counts as equal.
     */
    override fun compare(lhs: Schedule, rhs: Schedule): Int {
      try {
        val lhsDate = formatter.parse(lhs.getStartTime()!!)!!
        val rhsDate = formatter.parse(rhs.getStartTime()!!)!!

        return lhsDate.compareTo(rhsDate)
      }
      catch (e: ParseException) {
        e.printStackTrace()
      }

      return 0
    }
  }
}
