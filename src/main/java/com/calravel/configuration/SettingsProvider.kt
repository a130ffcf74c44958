package com.calravel.configuration

import android.content.Context
import com.calravel.commons.android.app.SimplePreferences
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.gw.CredentialsProvider
import com.calravel.rbm.Credentials
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The user's settings, kept in the "settings" SharedPreferences file: stations, the station
 * back-end login, start counts, the sleep timer and the PBS Passport state.
 */
class SettingsProvider(context: Context) : SimplePreferences(context.applicationContext, FILE_NAME) {

    init {
        instance = this
    }

    private val stationIdPref = pref("stationId", Int::class.java, 0)
    private val selectedStationIdPref = pref("selectedStationId", Int::class.java, 0)
    private val allStationIdsPref = pref("allStationIds", String::class.java, "")
    private val groupStationIdsPref = pref("groupStationIds", String::class.java, "")
    private val userLoginPref = pref("userLogin", String::class.java, "")
    private val userPasswordPref = pref("userPassword", String::class.java, "")
    private val appVersionPref = pref("appVersion", String::class.java, null)
    private val rateDialogCounterPref = pref("rateDialogCounter", Int::class.java, 0)
    private val rateDialogLastShowTimePref = pref("rateDialogLastShowTime", Long::class.java, 0L)
    private val startsCountPref = pref("startsCount", Int::class.java, 0)
    private val firstStartPref = pref("firstStart", Boolean::class.java, true)
    private val sleepTimerEnabledPref = pref("sleepTimerEnabled", Boolean::class.java, false)
    private val pbsAuthProfilePidPref = pref("pbsAuthProfilePid", String::class.java, null)
    private val pbsLegacyAuthRecordPref = pref("pbsLegacyAuthRecord", String::class.java, null)
    private val pbsMvaultTestAccountHashPref = pref("pbsMvaultTestAccountHash", String::class.java, null)
    private val pbsMvaulExpirationTimePref = pref("pbsMvaulExpirationTime", Long::class.java, null)
    private val pbsMvaultLastRequestTimePref = pref("pbsMvaultLastRequestTime", Long::class.java, 0L)
    private val pbsExpirationPromptShownPref = pref("pbsMvaulExpirationPromptShown", Boolean::class.java, false)
    private val pbsExpirationPromptShownSecondTimePref = pref("pbsMvaulExpirationPromptShownSecondTime", Boolean::class.java, false)

    @JvmField
    val sleepTimerUserInputMinutes: Pref<Int> = pref("sleepTimerUserInputMinutes", Int::class.java, 0)

    /**
     * When the sleep timer stops playback (epoch milliseconds).
     */
    @JvmField
    val sleepTimerTime: Pref<Long> = pref("sleepTimerTime", Long::class.java, 0L)

    @JvmField
    val tutorialShownForAppVersion: Pref<String> = pref("tutorialShownForAppVersion", String::class.java, null)

    /**
     * The home station the user picked (0: none).
     */
    var stationId: Int
        get() = stationIdPref.get()
        set(value) = stationIdPref.set(value)

    /**
     * The station last shown on the live screen.
     */
    var selectedStationId: Int
        get() = selectedStationIdPref.get()
        set(value) = selectedStationIdPref.set(value)

    /**
     * Every station the app shows: the back-end group's and those the user added, in order.
     */
    var allStationIds: MutableList<Int>
        get() = ids(allStationIdsPref)
        set(value) = allStationIdsPref.set(value.joinToString(","))

    /**
     * The stations of the back-end's group at its last load.
     */
    var groupStationIds: List<Int>
        get() = ids(groupStationIdsPref)
        set(value) = groupStationIdsPref.set(value.joinToString(","))

    var userLogin: String
        get() = userLoginPref.get()
        set(value) = userLoginPref.set(value)

    var userPassword: String
        get() = userPasswordPref.get()
        set(value) = userPasswordPref.set(value)

    /**
     * The stored station back-end login, for the calls that need one.
     */
    val credentialsProvider: CredentialsProvider = object : CredentialsProvider {
        override val isValidCredentials: Boolean
            get() = userLogin.isNotEmpty() && userPassword.isNotEmpty()

        override val credentials: Credentials
            get() = Credentials(userLogin, userPassword)
    }

    var appVersion: String?
        get() = appVersionPref.get()
        set(value) = appVersionPref.set(value)

    var rateDialogCounter: Int
        get() = rateDialogCounterPref.get()
        set(value) = rateDialogCounterPref.set(value)

    var rateDialogLastShowTime: Long
        get() = rateDialogLastShowTimePref.get()
        set(value) = rateDialogLastShowTimePref.set(value)

    val startsCount: Int
        get() = startsCountPref.get()

    fun increaseStartsCount() {
        startsCountPref.set(startsCount + 1)
    }

    /**
     * True until the tutorial has been watched.
     */
    var isFirstStart: Boolean
        get() = firstStartPref.get()
        set(value) = firstStartPref.set(value)

    var isSleepTimerEnabled: Boolean
        get() = sleepTimerEnabledPref.get()
        set(value) = sleepTimerEnabledPref.set(value)

    /**
     * When the station's large visual was last played (epoch milliseconds; 0: never).
     */
    fun getLargeVisualPlayTime(station: Station): Long = largeVisualPlayTime(station).get()

    fun setLargeVisualPlayTime(station: Station, timeMillis: Long) {
        largeVisualPlayTime(station).set(timeMillis)
    }

    private fun largeVisualPlayTime(station: Station) = pref("largeVisualPlayTime_${station.id}", Long::class.java, 0L)

    var pbsAuthProfilePid: String?
        get() = pbsAuthProfilePidPref.get()
        set(value) = pbsAuthProfilePidPref.set(value)

    /**
     * The e-mail of a Passport sign-in made before profile ids were kept.
     */
    val pbsLegacyAuthRecord: String?
        get() = pbsLegacyAuthRecordPref.get()

    fun clearPbsLegacyAuthRecord() {
        pbsLegacyAuthRecordPref.set(null)
    }

    var pbsMvaultTestAccountHash: String?
        get() = pbsMvaultTestAccountHashPref.get()
        set(value) = pbsMvaultTestAccountHashPref.set(value)

    var pbsMvaulExpirationTime: ZonedDateTime?
        get() = pbsMvaulExpirationTimePref.get()?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()) }
        set(value) = pbsMvaulExpirationTimePref.set(value?.toInstant()?.toEpochMilli())

    var pbsMvaultLastRequestTime: Long
        get() = pbsMvaultLastRequestTimePref.get()
        set(value) = pbsMvaultLastRequestTimePref.set(value)

    var isPbsMvaulExpirationPromptShown: Boolean
        get() = pbsExpirationPromptShownPref.get()
        set(value) = pbsExpirationPromptShownPref.set(value)

    var isPbsMvaulExpirationPromptShownSecondTime: Boolean
        get() = pbsExpirationPromptShownSecondTimePref.get()
        set(value) = pbsExpirationPromptShownSecondTimePref.set(value)

    private fun ids(pref: Pref<String>): MutableList<Int> =
        pref.get().orEmpty().split(',').mapNotNullTo(ArrayList()) { it.trim().toIntOrNull() }

    companion object {
        private const val FILE_NAME = "settings"

        @Volatile
        private var instance: SettingsProvider? = null

        /**
         * The settings the app created; throws before that.
         */
        @JvmStatic
        fun getInstance(): SettingsProvider = checkNotNull(instance) { "SettingsProvider is not created yet" }
    }
}
