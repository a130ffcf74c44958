/*
 * Checks RbmApiImpl, the Retrofit RbmWebApi and the pull DAOs against RbmReplacementServer, whose
 * fixed data the expected ids, titles and counts come from. Each test starts the server, points
 * the static RbmApi.config base URL at it and builds a new RbmApiImpl, which keeps whatever
 * credentials are set on it. The tests cover the station group and its layouts, on-demand
 * programs, segment search, accounts, bookmarks and schedules. The last test switches the base URL
 * to a separate MockWebServer that serves only bad answers.
 */
package com.calravel.rbm

import com.calravel.dao.AndroidPullStationDao
import com.calravel.model.StationLayouts
import com.calravel.pma.common.rbm.data.AndroidPullBookmarkDao
import com.calravel.pma.common.rbm.entity.Codec
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.User
import com.calravel.pma.common.rbm.gw.BookmarkDaoException
import com.calravel.pma.common.rbm.gw.CredentialsProvider
import com.calravel.rbm.api.RbmWebApi
import com.calravel.rbm.impl.RbmApiImpl
import com.calravel.stubs.rbm.RbmReplacementServer
import java.io.IOException
import java.util.Calendar
import java.util.Date
import kotlinx.datetime.LocalDate
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The station back-end client (RbmApiImpl and the DAOs) against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StationBackEndTest {
    private val server = RbmReplacementServer()
    private lateinit var api: RbmApiImpl

    @Before
    fun start() {
        server.start()
        RbmApi.config.baseUrl = server.baseUrl
        api = RbmApiImpl()
    }

    @After
    fun stop() = server.close()

    /**
     * Builds a User whose e-mail equals its login, the form in which createUser and updateUser
     * receive it here.
     */
    private fun user(login: String, password: String) = User().apply {
        this.login = login
        this.password = password
        email = login
    }

    @Test
    fun stationGroupComesWithTheAcceptedStreamsLayoutsAndUnderwritings() {
        // Asks for group 1 and accepts only MP3 and AAC streams.
        val stations = api.getStationGroup(1, Codec.MP3, Codec.AAC)

        // in the server's order: ordering them is the station service's part
        assertEquals(listOf(2, 1), stations.map { it.id })
        val news = stations.first { it.id == 1 }
        assertEquals(listOf(Codec.MP3, Codec.AAC), news.streams.map { it.codec })
        // Station 1's own default stream, id 11, is among the accepted ones, so it is kept.
        assertEquals(11, news.defaultStream!!.id)
        // the arts station's default stream is HLS, not accepted: the first accepted one stands in
        assertEquals(21, stations.first { it.id == 2 }.defaultStream!!.id)
        // Feed URLs come back absolute, built on the server's base URL.
        assertEquals("${server.baseUrl}/feeds/news.xml", news.stationLayouts.first { it.id == 102 }.feedUrl)
        assertEquals(StationLayout.AuthenticateMode.displayAuthenticated, news.stationLayouts.first { it.id == 109 }.authenticateMode)
        assertEquals(listOf(true, false), news.underwritings.map { it.isActive })
        // On the arts station, findNewsRiver picks layout 208.
        assertEquals(208, stations.first { it.id == 2 }.findNewsRiver()!!.id)

        // the layouts a normal portrait screen shows: one per sort order, the small portrait HTML
        val shown = StationLayouts.selectForConfiguration(news.stationLayouts, RuntimeEnvironment.getApplication())
        assertEquals((1..10).toList(), shown.map { it.sortOrder }.sorted())
        assertTrue(shown.any { it.id == 101 } && shown.none { it.id == 111 })

        // the same through the station service's Retrofit client
        val web = RbmWebApi.create(RuntimeEnvironment.getApplication()) { null }
        // With only MP3 accepted, each of the two stations keeps a single MP3 stream.
        assertEquals(listOf(listOf(Codec.MP3), listOf(Codec.MP3)), web.getStationGroup(1, arrayOf(Codec.MP3)).blockingGet().map { s -> s.streams.map { it.codec } })
        // An unknown station comes back as a Response with code 404, not as an error from
        // blockingGet.
        assertEquals(404, web.getStation(9, arrayOf(Codec.MP3)).blockingGet().code())

        // The DAO lists five stations, more than the two in group 1.
        assertEquals(listOf(1, 2, 3, 4, 5), AndroidPullStationDao.getAllStations().map { it.id })
        try {
            // An unknown group makes RbmApiImpl throw IOException.
            api.getStationGroup(7)
            fail("unknown station")
        } catch (e: IOException) {
        }
    }

    @Test
    fun onDemandProgramsKeepTheSegmentsOfTheWindow() {
        // A seven-day window ending now. The test expects programs 10, 11 and 12 to fall inside
        // it.
        val weekAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7) }.time
        val programs = AndroidPullStationDao().getIndividualOnDemandPrograms(1, weekAgo, Date(), arrayOf(Codec.MP3), true)

        assertEquals(listOf(10, 11, 12), programs.map { it.id })
        assertEquals(listOf(101, 102), programs[0].segments.map { it.id })
        // Each segment links back to the program object that holds it.
        assertEquals(programs[0], programs[0].segments[0].program)
        assertEquals(Program.ProgramGroupingStyle.DAY, programs[0].groupingStyle)
        assertTrue(programs[0].segments[0].hasAudio())
    }

    @Test
    fun searchFindsTheSegmentsHoldingEveryWord() {
        // The second argument is an offset: with 1, as below, segment 111 is skipped and only 202
        // is left.
        assertEquals(listOf(111, 202), api.searchSegments("jazz", 0, 10, null, null).map { it.id })
        // Every word of the query must match, and matching ignores case, so only one of the two
        // jazz segments is found.
        val found = api.searchSegments("Jazz festival", 0, 10, null, 1)
        assertEquals(listOf("Jazz festival returns"), found.map { it.title })
        assertEquals("City Arts", found[0].program!!.title)
        // station 3 is outside the group: its own group has no programs
        assertTrue(api.searchSegments("Jazz festival", 0, 10, null, 3).isEmpty())
        assertEquals(listOf(202), api.searchSegments("jazz", 1, 10, null, null).map { it.id })
        assertTrue(api.searchSegments("opera", 0, 10, null, null).isEmpty())
    }

    @Test
    fun userCreatedCanSignInAndChangeThePassword() {
        // createUser returns the Credentials that later calls use to sign in.
        val credentials = api.createUser(user("ana@calravel.example", "secret1"))
        try {
            api.createUser(user("ana@calravel.example", "other"))
            fail("login taken")
        } catch (e: RbmRequestErrorException) {
            // The server's error text is checked against the exception.
            assertTrue("Login has already been taken" in e)
        }

        try {
            // A new RbmApiImpl holds no credentials, so getUser throws AuthenticationException.
            api.getUser()
            fail("not signed in")
        } catch (e: AuthenticationException) {
        }
        api.setCredentials(Credentials(credentials.username, "wrong"))
        try {
            api.getUser()
            fail("wrong password")
        } catch (e: AuthenticationException) {
        }

        api.setCredentials(credentials)
        assertEquals("ana@calravel.example", api.getUser().email)
        // After updateUser, the client's stored credentials carry the new password, so later calls
        // still authenticate.
        api.updateUser(user("ana@calravel.example", "secret2"))
        assertEquals(Credentials("ana@calravel.example", "secret2"), api.getCredentials())
        assertEquals("secret2", api.getUser().password)
    }

    @Test
    fun bookmarkAddedIsListedUntilTrashed() {
        val login = api.createUser(user("sam@calravel.example", "pw"))
        // This DAO takes the base URL directly, plus a CredentialsProvider for the new account.
        val dao = AndroidPullBookmarkDao(server.baseUrl, provider(login))

        val bySegment = dao.createBookmarkByProgramAndSegment(0, 10, 101)
        assertEquals("Budget vote at city hall", bySegment.segment!!.title)
        assertEquals("Valley Morning", bySegment.segment!!.program!!.title)
        val byTime = dao.createBookmarkByTime(0, 2, Date())
        // A bookmark made by time has no segment yet, only the time one is expected at.
        assertNull(byTime.segment)
        assertNotNull(byTime.segmentExpectedAt)
        val byGuid = dao.createBookmarkByStationIdAndGuid(1, "news-2")
        assertEquals("River cleanup draws hundreds", byGuid.segment!!.title)

        // The list comes back newest first.
        assertEquals(listOf(byGuid.id, byTime.id, bySegment.id), dao.retrieveBookmarks(25, 0).map { it.id })
        dao.share(bySegment.id, listOf("friend@calravel.example"), "Listen", "Worth it")
        dao.deleteBookmark(byTime.id)
        assertEquals(listOf(byGuid.id, bySegment.id), dao.retrieveBookmarks(25, 0).map { it.id })
        // The second argument is an offset: 1 skips the newest bookmark.
        assertEquals(listOf(bySegment.id), dao.retrieveBookmarks(25, 1).map { it.id })

        // Each call must throw BookmarkDaoException: deleting a bookmark already trashed, a wrong
        // password, and empty credentials.
        for (call in listOf<() -> Unit>(
            { dao.deleteBookmark(byTime.id) },
            { AndroidPullBookmarkDao(server.baseUrl, provider(Credentials("sam@calravel.example", "x"))).retrieveBookmarks(25, 0) },
            { AndroidPullBookmarkDao(server.baseUrl, provider(Credentials("", ""))).retrieveBookmarks(25, 0) },
        )) {
            try {
                call()
                fail("refused")
            } catch (e: BookmarkDaoException) {
            }
        }
    }

    @Test
    fun schedulesAreTheSlotsOfTheDaysWeekday() {
        // The first date falls on a Saturday and the second on a Monday. The weekend programme
        // appears only in the first.
        val saturday = api.getSchedules(1, LocalDate(2024, 5, 4))
        val monday = api.getSchedules(1, LocalDate(2024, 5, 6))

        assertTrue(saturday.any { it.program!!.title == "Weekend Edition Valley" })
        assertFalse(monday.any { it.program!!.title == "Weekend Edition Valley" })
        // Start times are 12-hour text with seconds.
        assertEquals("06:00:00 AM", monday.first { it.program!!.id == 10 }.startTime)
        // Each slot carries the day asked for and the station id.
        assertTrue(monday.all { it.day == LocalDate(2024, 5, 6) && it.stationId == 1 })
    }

    @Test
    fun serverErrorsAndBadXmlFailTheCall() {
        // A separate server serves three bad responses in the order queued. Its URL is stored
        // without the trailing slash, matching how the replacement server's base URL is joined
        // with paths above.
        MockWebServer().use { broken ->
            broken.enqueue(MockResponse.Builder().code(500).body("oops").build())
            broken.enqueue(MockResponse.Builder().code(200).body("<station-group><stations><station>").build())
            broken.enqueue(MockResponse.Builder().code(400).body("<errors><error>Email is invalid</error></errors>").build())
            broken.start()
            RbmApi.config.baseUrl = broken.url("/").toString().trimEnd('/')
            val client = RbmApiImpl()

            // The first getStationGroup gets the 500 and the second the truncated XML. Both must
            // throw.
            for (call in listOf({ client.getStationGroup(1) }, { client.getStationGroup(1) })) {
                try {
                    call()
                    fail("failed call")
                } catch (e: Exception) {
                }
            }
            try {
                // The 400 with an errors document becomes RbmRequestErrorException carrying the
                // error text.
                client.createUser(user("x", "y"))
                fail("refused")
            } catch (e: RbmRequestErrorException) {
                assertTrue("Email is invalid" in e)
            }
        }
    }

    private fun provider(credentials: Credentials) = object : CredentialsProvider {
        // True only when both username and password are non-empty, so the empty pair used above
        // gives false.
        override val isValidCredentials = credentials.username.isNotEmpty() && credentials.password.isNotEmpty()
        override val credentials = credentials
    }
}
