/*
 * Tests the show page and playback lookup against MediaManagerReplacementServer. start() points
 * the PbsMmApiConfig base URL at the server and builds api and pbsMm the app's way. ShowInteractor
 * loads show, season and recent lists and reports through callbacks that Screen records, while
 * awaitMain idles the main Looper until the expected callbacks arrive. The other tests call the
 * api directly to check paging, and call pbsMm to check Passport gating through a decision lambda.
 */
package com.calravel.pma.feature.pbs.mm

import android.content.Context
import android.os.Looper
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.app.di.PbsMmApiModule
import com.calravel.pma.common.functional.Either
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.common.pbsmmapi.data.PbsMmApiConfig
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Link
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Responses
import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi
import com.calravel.pma.element.pbsmm.api.PbsMm
import com.calravel.pma.element.pbsmm.api.PbsMmAssetLoadResult
import com.calravel.pma.element.pbsmm.api.PbsPassportAccessDecision
import com.calravel.pma.element.pbsmm.app.di.PbsMmComponent
import com.calravel.pma.element.pbsmm.data.PbsMmConfig
import com.calravel.pma.element.pbsmm.data.PbsMmRuntimeDependencies
import com.calravel.pma.element.pbsmm.logic.PbsPassportContext
import com.calravel.pma.element.pbsmm.logic.SelectedVideo
import com.calravel.pma.element.pbsmm.logic.ViewInfo
import com.calravel.pma.feature.pbs.mm.app.di.PbsMmDependenciesImpl
import com.calravel.pma.feature.pbs.mm.logic.PassportConfig
import com.calravel.pma.feature.pbs.mm.presenters.ShowInteractor
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen.Gallery
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl
import com.calravel.stubs.pbsmm.MediaManagerReplacementServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * PBS shows through the app's Media Manager client against the replacement: the show page's
 * mapping of show, seasons, episodes and extras, paging, and Passport gating of videos.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShowMediaTest {
    private val server = MediaManagerReplacementServer()
    /**
     * Set in start(), which JUnit runs before each test.
     */
    private lateinit var context: Context
    private lateinit var api: PbsMmApi
    private lateinit var pbsMm: PbsMm

    @Before
    fun start() {
        server.start()
        // The property must be set before api is built in the next lines.
        System.setProperty(PbsMmApiConfig.BASE_URL_PROPERTY, server.baseUrl)
        context = RuntimeEnvironment.getApplication()
        // the app's wiring: credentials from resources, station-member availability with Passport on
        api = PbsMmApiModule.providePbsMmCoroutineApi(PbsMmApiModule.providePbsMmApiDependencies(context, PassportConfig(true)))
        // The crash reporter rethrows what it is given, the Passport resolver always answers
        // false, and the device is a phone.
        val runtime = object : PbsMmRuntimeDependencies {
            override val crashReporter: (Throwable) -> Unit = { throw it }
            override val appSessionUid = "session-1"
            override val pbsPassportResolver: () -> Boolean = { false }
            override fun isTablet() = false
        }
        // The call sign KCAL passed here is expected to appear in the player embed checked at the
        // end.
        pbsMm = PbsMmComponent(PbsMmDependenciesImpl(PbsMmConfig("KCAL", false, 0), api, runtime)).pbsMm
    }

    @After
    fun stop() {
        System.clearProperty(PbsMmApiConfig.BASE_URL_PROPERTY)
        server.close()
    }

    /**
     * Keeps the latest value of each callback, each gallery by its client key, and every reported
     * error.
     */
    private class Screen : ShowScreen.Interactor.Callbacks {
        var show: ViewInfo? = null
        var links: List<Link>? = null
        var forKids: Boolean? = null
        var header: ViewInfo? = null
        var seasons: List<ViewInfo>? = null
        var video: ViewInfo? = null
        val galleries = HashMap<Any?, List<ViewInfo>>()
        val errors = ArrayList<Throwable?>()

        override fun onShowResult(info: ViewInfo, links: List<Link>, forKids: Boolean) {
            show = info; this.links = links; this.forKids = forKids
        }
        override fun onShowError(cause: Throwable?) { errors += cause }
        override fun onSeasonsResult(viewInfos: List<ViewInfo>, seasonIndex: Int) { seasons = viewInfos }
        override fun onSeasonsError(cause: Throwable?) { errors += cause }
        /**
         * Only the latest list per client is kept, and the next-page handle is ignored.
         */
        override fun onGenericResult(client: Any?, vis: List<ViewInfo>, next: ShowScreen.Interactor.Next?) {
            galleries[client] = vis
        }
        override fun onGenericError(client: Any?, cause: Throwable?) { errors += cause }
        override fun onGetVideoResult(info: ViewInfo?) { video = info }
        override fun onGetVideoError(cause: Throwable?) { errors += cause }
        override fun onHeaderInfo(viewInfo: ViewInfo) { header = viewInfo }
    }

    /**
     * Idles the main Looper in 5 ms steps until done() holds, and throws IllegalStateException
     * after ten seconds.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * A Passport manager whose membership lookups find nothing, by e-mail or by pid.
     */
    private fun passportManager() = PbsPassportManagerImpl(
        MvaultImpl(object : PbsMvaultApi {
            override fun getMembershipInfoByEmail(email: String) = null
            override fun getMembershipInfoByPid(pid: String) = null
        }),
        SettingsProvider(context),
        context
    )

    @Test
    fun showPageMapsShowSeasonsEpisodesAndExtras() {
        val screen = Screen()
        // Given a manager, the interactor includes Passport episodes.
        val interactor = ShowInteractor(screen, api, passportManager(), pbsMm)
        interactor.loadShow("show-valley-stories")
        // Done when the seasons and all three galleries have arrived, in any order.
        awaitMain { screen.seasons != null && screen.galleries.keys.containsAll(listOf(Gallery.EPISODES, Gallery.EXTRAS, Gallery.SPECIALS)) }

        assertEquals("Valley Stories", screen.show!!.title)
        // The image path is resolved against the server's base URL.
        assertEquals("${server.baseUrl}images/valley-stories.png", screen.show!!.image)
        // a link to a site without an icon is dropped
        assertEquals(listOf(Link.Profile.facebook, Link.Profile.producer), screen.links!!.map { it.profile() })
        // This show is expected not to be for kids.
        assertEquals(false, screen.forKids)
        // newest first, a season without title named by its number, "Recent" in front
        assertEquals(listOf("Recent", "Season 3", "Second Season", "Season 1"), screen.seasons!!.map { it.title })
        // the header is the newest full length available now; next week's episode is not
        assertEquals("The Orchard", screen.header!!.title)
        // The header subtitle is season and episode, then the duration in minutes and seconds,
        // joined by ' | '.
        assertEquals("S3 Ep2 | 28m 00s", screen.header!!.subtitle)
        // recent full lengths, Passport ones included; the ended one is left out
        assertEquals(
            listOf("The Orchard", "The River", "Harvest Festival", "Bridges", "The Old Mill"),
            screen.galleries[Gallery.EPISODES]!!.map { it.title }
        )
        // The flags line up with the titles above: only the last two are members-only.
        assertEquals(listOf(false, false, false, true, true), screen.galleries[Gallery.EPISODES]!!.map { it.passport })
        assertEquals(listOf("Grafting Apples", "Season 3 Preview"), screen.galleries[Gallery.EXTRAS]!!.map { it.title })
        // A special's subtitle is the word Special plus its duration.
        assertEquals(listOf("Special | 59m 00s"), screen.galleries[Gallery.SPECIALS]!!.map { it.subtitle })

        // a season: its episodes with a playable full length, and its extras
        screen.galleries.clear()
        // Season gallery subtitles drop the season part that the show header has.
        interactor.loadSeason("season-vs-3")
        awaitMain { screen.galleries.keys.containsAll(listOf(Gallery.EPISODES, Gallery.EXTRAS)) }
        assertEquals(listOf("Ep2 | 28m 00s", "Ep1 | 29m 05s"), screen.galleries[Gallery.EPISODES]!!.map { it.subtitle })
        // id is the asset and parentId its episode; ep-vs-3-3, which the paging test shows belongs
        // to the season, is not listed.
        assertEquals(listOf("asset-vs-3-2", "asset-vs-3-1"), screen.galleries[Gallery.EPISODES]!!.map { it.id })
        assertEquals(listOf("ep-vs-3-2", "ep-vs-3-1"), screen.galleries[Gallery.EPISODES]!!.map { it.parentId })
        // Neither the show load nor the season load reported an error.
        assertTrue(screen.errors.isEmpty())

        // without Passport the members' videos are not offered; a show with no seasons shows its extras
        val noPassport = Screen()
        // With a null manager, members-only videos are left out.
        ShowInteractor(noPassport, api, null, pbsMm).loadShow("show-garden-friends")
        awaitMain { noPassport.seasons != null && Gallery.SHOW_EXTRAS in noPassport.galleries }
        assertEquals(true, noPassport.forKids)
        // The seasons list is empty rather than null.
        assertTrue(noPassport.seasons!!.isEmpty())
        assertEquals(listOf("Seeds", "Worms"), noPassport.galleries[Gallery.SHOW_EXTRAS]!!.map { it.title })
        val recent = Screen()
        ShowInteractor(recent, api, null, pbsMm).loadRecent("show-valley-stories")
        awaitMain { Gallery.EPISODES in recent.galleries }
        // Without a manager, only the three recent episodes that had no Passport flag above
        // remain.
        assertEquals(listOf("The Orchard", "The River", "Harvest Festival"), recent.galleries[Gallery.EPISODES]!!.map { it.title })
    }

    @Test
    fun listsArePagedByNextLinks() = runBlocking {
        // A page size of 2 splits the three episodes over two pages.
        val first = api.getSeasonEpisodes("season-vs-3", 2)
        assertEquals(listOf("ep-vs-3-3", "ep-vs-3-2"), first.data!!.map { it.id })
        // next() gives the next-page link, which is fetched raw and parsed as the same response
        // type.
        val second = api.doRawRequest(first.next()!!, Responses.Episodes::class.java)
        assertEquals(listOf("ep-vs-3-1"), second.data!!.map { it.id })
        assertEquals("The River", second.data!![0].attributes.assets!![0].attributes.title)
        // The last page has no next link.
        assertNull(second.next())
        // The show's three seasons come back in one page.
        assertEquals(3, api.getAllSeasons("show-valley-stories").data!!.size)
    }

    @Test
    fun passportGatingPicksTheVideosTheViewerMayWatch() = runBlocking {
        // a members-only asset asks for Passport; a refusal blocks it
        var asked: Boolean? = null
        // The lambda gets the access request and returns the decision; this asset's request is
        // expected to require Passport.
        val blocked = pbsMm.loadAssetForPlayback("asset-vs-1-1") { request ->
            asked = request.requiresPassport
            PbsPassportAccessDecision.SignInRequired
        }
        assertEquals(true, asked)
        // Blocked carries the decision the lambda returned.
        assertEquals(PbsMmAssetLoadResult.Blocked(PbsPassportAccessDecision.SignInRequired), blocked)

        // a signed-in member gets the station members' video, in the phone's and the cast's profile
        val member = pbsMm.loadAssetForPlayback("asset-vs-1-1") {
            PbsPassportAccessDecision.Granted(PbsPassportContext.UserAuthorized)
        } as PbsMmAssetLoadResult.Playable
        assertTrue(member.viewInfo.passport)
        // Right holds a SelectedVideo with the HLS 720p URL and the MP4 baseline URL.
        assertEquals(
            SelectedVideo("${server.baseUrl}videos/asset-vs-1-1/hls-720p-16x9.m3u8", "${server.baseUrl}videos/asset-vs-1-1/mp4-baseline-16x9.mp4"),
            (member.viewInfo.video as Either.Right).value
        )
        // without a station-members video, the all-members one serves
        val allMembers = pbsMm.loadAssetForPlayback("asset-vs-2-1") {
            PbsPassportAccessDecision.Granted(PbsPassportContext.UserAuthorized)
        } as PbsMmAssetLoadResult.Playable
        // Here the HLS 720p URL comes from the all-members video.
        assertEquals("${server.baseUrl}videos/asset-vs-2-1/hls-720p-16x9.m3u8", ((allMembers.viewInfo.video as Either.Right).value).url)
        // a viewer who is not signed in has no public video of it: the web player's code, fixed up
        val guest = pbsMm.loadAssetForPlayback("asset-vs-1-1") {
            PbsPassportAccessDecision.Granted(PbsPassportContext.UserNotAuthorized)
        } as PbsMmAssetLoadResult.Playable
        // Left holds embed HTML: an iframe whose src carries embed, autoplay and the KCAL
        // callsign.
        assertEquals(
            "<iframe src='https://player.example.org/asset-vs-1-1/?embed=1&autoplay=true&callsign=KCAL' allowfullscreen></iframe>",
            (guest.viewInfo.video as Either.Left).value
        )

        // a public asset: mapped for the player without asking for Passport
        val river = pbsMm.loadAsset("asset-vs-3-1")!!
        // A public asset is not marked as Passport.
        assertFalse(river.passport)
        assertEquals("S3 Ep1 | 29m 05s", river.subtitle)
        // Chapter starts come as Long values, the first at 0.
        assertEquals(listOf(0L, 600_500L, 1_200_250L), river.chapters!!.toList())
        assertEquals("http://www.pbs.org/video/valley-stories-the-river", river.webPage)
        assertEquals("valley-stories", river.showSlug)
        assertEquals(setOf("local"), river.scopes)
        // A public asset plays the same HLS 720p URL form as the member case.
        assertEquals("${server.baseUrl}videos/asset-vs-3-1/hls-720p-16x9.m3u8", ((river.video as Either.Right).value).url)
    }
}
