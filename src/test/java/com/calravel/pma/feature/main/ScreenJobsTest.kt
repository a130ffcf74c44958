/*
 * Drives the app end to end under Robolectric through AppStart. AppStart opens MainActivity for a
 * new listener, finds and taps views by their text, waits on conditions and follows activities as
 * each one starts the next. Each test opens the main screen, moves between sections with pick, and
 * checks what the screen shows and what the audio service plays. The toolbar getter looks views up
 * in the current main activity, while drawn and touch push drawing and the main looper forward
 * where waiting alone would not. After each test, stop closes AppStart.
 */
package com.calravel.pma.feature.main

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.calravel.App
import com.calravel.R
import com.calravel.pma.common.alarm.AlarmManagerContext
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.ui.AddStationActivity
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity
import com.calravel.start.AppStart
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * Jobs 3, 5, 13, 15, 16, 17, 18, 20 and 29 from the start, as a listener goes: each pick in the
 * drawer closes it and opens a screen whose toolbar items, tabs and rows act; an on-demand episode
 * plays, and a whole show in the expanded player; a segment found plays its video, and the sleep
 * timer stops the station playing.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScreenJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppStart, which
     * stop closes afterwards.
     */
    private val start = AppStart()
    /**
     * Set only by openMain, so a test that reads it before calling openMain fails with an
     * uninitialized-property error.
     */
    private lateinit var main: MainActivity

    @After
    fun stop() = start.close()

    private fun openMain() {
        // Opens the main screen signed in as a fresh listener. Every test calls this before
        // touching main.
        main = start.openMainAsNewListener("robin.listener@example.org")
    }

    /**
     * Declared as a getter, so each use looks the toolbar up again in the current main activity.
     */
    private val toolbar get() = main.findViewById<Toolbar>(R.id.toolbar)

    /** Picks [title] in the drawer menu and waits for the drawer to close. */
    private fun pick(title: String) {
        toolbar.collapseActionView() // an open search field's back arrow
        start.openMenuItem(main, title)
        // waitFor polls the condition. Each poll draws before checking, and the wait ends once no
        // part of the start drawer is visible.
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        start.waitFor("the drawer to close") { drawn(!drawer.isDrawerVisible(GravityCompat.START)) }
    }

    /** Draws the screen, which moves the drawer as a frame does. */
    private fun drawn(value: Boolean): Boolean {
        // A 1x1 bitmap is enough to run the view tree's draw pass. Returning value lets the call
        // sit inside a waitFor condition.
        main.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        return value
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // The down time and event time are both now. After dispatch, the looper runs 20 ms of
        // posted work and a frame is drawn, so drag and swipe handlers and animations react before
        // the next event.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        drawn(true)
    }

    private fun shows(text: String) = text in start.screenText(main)

    /**
     * Keeps only the two program titles, in the order they appear on screen. Comparing the result
     * therefore checks both their order and which titles were filtered out.
     */
    private fun programs() = start.screenText(main).filter { it == "Jazz After Dark" || it == "Valley Morning" }

    @Test
    fun searchBookmarksAndOnDemandToolbarItemsActAndAnOnDemandEpisodePlays() {
        openMain()

        pick("Search")
        start.waitFor("the search field") { toolbar.menu.findItem(R.id.menu_search)?.actionView is SearchView }
        val field = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        // Passing true submits the query, so the search runs at once.
        field.setQuery("jazz festival", true)
        start.waitFor("the segments found") { shows("Jazz festival returns") }
        // The search keeps only matching segments, so another jazz segment is not among them.
        assertFalse(shows("Jazz piano legends"))
        // The field's close button clears the query, which must empty the results.
        field.findViewById<View>(androidx.appcompat.R.id.search_close_btn).performClick()
        start.waitFor("an empty list") { !shows("Jazz festival returns") }

        pick("Bookmarks")
        // The refresh item shows that the bookmarks screen's menu is in place.
        start.waitFor("the refresh item") { toolbar.menu.findItem(R.id.menu_refresh) != null }
        // The bookmark is created on a separate thread, and join holds the test until it is done.
        // The list must not show it until refresh runs.
        Thread { App.getStationsService().createBookmarkByProgramAndSegment(0, 20, 202) }.apply { start(); join() }
        assertFalse(shows("Jazz festival returns"))
        toolbar.menu.performIdentifierAction(R.id.menu_refresh, 0)
        start.waitFor("the new bookmark") { shows("Jazz festival returns") }
        // a long press selects it for the action bar's Delete, which deletes it
        val list = main.findViewById<ListView>(R.id.bookmarks_list)
        val row = start.find(list, "Jazz festival returns")
        val position = list.getPositionForView(row)
        // The listener is called directly with the row's position and id, just as a long press
        // would call it.
        list.onItemLongClickListener.onItemLongClick(list, row, position, list.getItemIdAtPosition(position))
        start.tap(main, "Delete")
        start.waitFor("the bookmark deleted") { !shows("Jazz festival returns") }

        pick("On Demand")
        // Programs open in title order, and the popular item reverses these two.
        start.waitFor("the programs by title") { programs() == listOf("Jazz After Dark", "Valley Morning") }
        toolbar.menu.performIdentifierAction(R.id.menu_popular, 0)
        start.waitFor("the programs by popularity") { programs() == listOf("Valley Morning", "Jazz After Dark") }
        toolbar.menu.findItem(R.id.action_search).expandActionView()
        (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("jazz", false)
        // The lowercase query still matches the capitalized title.
        start.waitFor("the programs filtered") { programs() == listOf("Jazz After Dark") }
        val grid = main.findViewById<View>(R.id.news_grid)
        // List mode shows first, so the grid stays hidden until the mode item runs. The filter
        // must survive the switch.
        assertFalse(grid.isShown)
        assertEquals(listOf("Grid or list", "Sort"), listOf(R.id.menu_mode, R.id.menu_sort).map { toolbar.menu.findItem(it).title.toString() })
        toolbar.menu.performIdentifierAction(R.id.menu_mode, 0)
        start.waitFor("the grid, filtered") { grid.isShown && programs() == listOf("Jazz After Dark") }
        // the program's episode opens its details, which play it
        start.tap(main, "Jazz After Dark")
        // openNext returns the activity that the given one started. This lets the test follow the
        // program's details and then the episode's screen in turn.
        val program = start.openNext(main)
        start.tap(program, "Jazz piano legends")
        start.openNext(program)
        start.waitPlaying("/audio/111.mp3")

        // a program's whole show plays in the expanded player, which seeks within an episode and
        // moves on to the next, and whose Live plays the station
        (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("", false)
        start.tap(main, "Valley Morning")
        // left while its episodes load and opened again, it loads them anew
        val opening = Robolectric.buildActivity(ProgramDetailsActivity::class.java, start.nextStarted(main)).create().start().resume()
        InstrumentationRegistry.getInstrumentation().run { callActivityOnStop(opening.get()); callActivityOnStart(opening.get()) }
        // visible() attaches the activity's window so that its views can be tapped.
        val morning = opening.visible().get()
        // its newest day's episodes; Previous shows the day before with an episode, Next the newest again
        val day = listOf("River cleanup volunteers", "Budget vote at city hall")
        // Filters to the three known episode titles in screen order, so a day's list is checked as
        // a whole.
        fun episodes() = start.screenText(morning).filter { it in day || it == "Wildfire season outlook" }
        start.waitFor("the newest day") { episodes() == day }
        start.tap(morning, "Previous")
        start.waitFor("the day before") { episodes() == listOf("Wildfire season outlook") }
        // The day before with an episode is eight days back, counted in UTC. The date header shows
        // the full weekday name, abbreviated month, day and year.
        val weekAgo = LocalDate.now(ZoneOffset.UTC).minusDays(8)
        assertEquals(weekAgo.format(DateTimeFormatter.ofPattern("EEEE MMM d, yyyy")), morning.findViewById<TextView>(R.id.program_date).text)
        start.tap(morning, "Next")
        start.waitFor("the newest day again") { episodes() == day }
        start.tap(morning, "Play entire show")
        val player = App.audioService
        // Play entire show starts with episode 102, and Next below moves on to 101.
        start.waitFor("the first episode") { player.segment?.id == 102 && player.isPlaying }
        start.tap(morning, "Expand player")
        assertTrue(morning.findViewById<View>(R.id.seek_bar).isShown)
        // Seeking is measured from the position before the first tap. Forward must reach at least
        // 15 s further, and Back must land at or after it but short of 15 s ahead.
        val at = player.position
        start.tap(morning, "Forward 15 seconds")
        start.waitFor("15 s on") { player.position >= at + 15_000 }
        start.tap(morning, "Back 15 seconds")
        start.waitFor("15 s back") { player.position in at until at + 15_000 }
        start.tap(morning, "Next")
        start.waitFor("the next episode") { player.segment?.id == 101 && player.isPlaying }
        start.tap(morning, "Live")
        // Live leaves the episodes and plays the station's stream.
        start.waitPlaying("/streams/1.mp3")
    }

    @Test
    fun aSegmentFoundOpensItsArticleWhoseVideoLinkPlaysTheVideo() {
        openMain()
        pick("Search")
        start.waitFor("the search field") { toolbar.menu.findItem(R.id.menu_search)?.actionView is SearchView }
        (toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("jazz festival", true)
        start.tap(main, "Jazz festival returns")
        val details = start.openNext(main)
        // The video URL is built from the replacement server's base URL, and the article page
        // loaded into the web view must contain it.
        val video = "${start.rbm.baseUrl}/video/202.mp4"
        val page = details.findViewById<WebView>(R.id.content_web_view)
        assertTrue(video in shadowOf(page).lastLoadDataWithBaseURL.data)
        // The tap goes straight to the page's WebViewClient, which opens the player as the next
        // activity.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, linkTapped(video))
        val player = start.openNext(details)
        player.findViewById<View>(R.id.playIcon).performClick()
        start.waitPlaying("/video/202.mp4")
    }

    /** The request of a tap on a page's link to [url]. */
    private fun linkTapped(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        // Describes a main-frame GET made by a user gesture, not a redirect and with no headers,
        // as a link tap would be.
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun newsShowsItsStationTabsAtOnceAndEachTabItsStationsFeeds() {
        openMain()
        // Arts & Culture chosen on the live screen, which News starts on
        start.find(main.window.decorView) { it.contentDescription == "Calravel Arts" }!!.performClick()
        start.waitFor("Arts & Culture live") { App.settings.selectedStationId == 2 }
        pick("News")
        start.waitFor("the Arts & Culture feeds") { shows("Arts") }
        // The indicator holds the station tabs and must be visible as soon as News opens.
        assertTrue(main.findViewById<View>(R.id.indicator).isShown)
        start.find(main.findViewById(R.id.indicator)) { it.contentDescription == "Calravel Public Radio" }!!.performClick()
        // Switching tabs replaces the feeds, so the other station's sections appear and Arts is
        // gone.
        start.waitFor("the Calravel News feeds") { shows("Headlines") && shows("Valley") && !shows("Arts") }
    }

    @Test
    fun alarmScreenOpensFromTheDrawerAndTheToolbarAndItsRowsSetAnAlarmAndASleepTimerThatStopsTheStation() {
        // the alarm context of an earlier test's App is not this process's
        ReflectionHelpers.setStaticField(AlarmManagerContext::class.java, "instance", null)
        openMain()
        start.tap(main, "Play")
        start.waitPlaying("/streams/1.mp3")
        pick("Alarm Clock")
        val alarm = main.findViewById<View>(R.id.alarm_toggle_fragment)
        val sleep = main.findViewById<View>(R.id.sleep_timer_toggle_fragment)
        // Reads a toggle row's time text, which shows either the set time or the countdown.
        fun time(row: View) = row.findViewById<TextView>(R.id.toggle_time).text.toString()
        // Sets the row's time through its picker dialog, then turns on the row's switch once the
        // time is confirmed.
        fun set(row: View, hour: Int, minute: Int) {
            row.findViewById<View>(R.id.toggle_time).performClick()
            start.waitFor("the time picker") { (ShadowDialog.getLatestDialog() as? TimePickerDialog)?.isShowing == true }
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(hour, minute)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            row.findViewById<View>(R.id.toggle_switch).performClick()
        }
        set(alarm, 6, 45)
        start.waitFor("the alarm set") { time(alarm) == "6:45 AM" }
        set(sleep, 0, 30)
        // A 30-minute timer is expected to read 0h 29m once it is counting down.
        start.waitFor("the sleep timer counting down") { time(sleep).startsWith("0h 29m") }
        assertTrue(listOf(alarm, sleep).all { it.findViewById<SwitchCompat>(R.id.toggle_switch).isChecked })

        pick("Live")
        // On the live screen, the toolbar's secondary icon reopens the alarm screen, which must
        // still show the alarm set earlier.
        start.waitFor("the toolbar alarm icon") { main.findViewById<View>(R.id.header_secondary_navigation_image_view)?.isShown == true }
        main.findViewById<View>(R.id.header_secondary_navigation_image_view).performClick()
        start.waitFor("the alarm screen again") { main.findViewById<View>(R.id.alarm_toggle_fragment)?.let { time(it) } == "6:45 AM" }

        // the station plays on until the sleep timer goes off
        start.waitPlaying("/streams/1.mp3")
        // Instead of waiting half an hour, the one scheduled alarm whose intent carries type=sleep
        // is fired now. single fails if there is none or more than one.
        shadowOf(main.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.data?.getQueryParameter("type") == "sleep" }.operation!!.send()
        start.waitFor("the station stopped") { !App.audioService.isPlaying }
    }

    @Test
    fun stationsEditorAddsAStationFromItsGenreTabAndADragThenASwipeDeletesTheStationSwiped() {
        openMain()
        pick("Edit Stations")
        // The first toolbar item opens the station directory for a result. Its request intent is
        // reused both to build that activity and to hand back its result.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val directory = Robolectric.buildActivity(AddStationActivity::class.java, request).setup().get()
        val list = directory.findViewById<ListView>(R.id.list)
        // Lists the names of the adapter's Station items only, skipping any other entries.
        fun listed() = (0 until (list.adapter?.count ?: 0)).mapNotNull { (list.adapter.getItem(it) as? Station)?.name }
        // The directory lists five stations before a genre tab narrows them.
        start.waitFor("the directory") { listed().size == 5 }
        start.find(directory.findViewById(R.id.indicator)) { (it as? TextView)?.text == "News/Talk" }!!.performClick()
        // The names are sorted because the check is which stations each genre holds, not their
        // order.
        assertEquals(listOf("Calravel Public Radio", "Riverton Talk"), listed().sorted())
        start.find(directory.findViewById(R.id.indicator)) { (it as? TextView)?.text == "Music" }!!.performClick()
        assertEquals(listOf("Calravel Arts", "Valley Classical", "Valley Jazz"), listed().sorted())
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Station)?.name == "Valley Classical" }
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        // Clicking the station picks it, and the directory then finishes.
        start.waitFor("the station picked") { directory.isFinishing }
        // The directory's result code and intent are handed to main under the same request, so
        // main handles the picked station as it would on return.
        shadowOf(main).receiveResult(request, shadowOf(directory).resultCode, shadowOf(directory).resultIntent)

        val rows = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.requireView() as RecyclerView
        // Returns row names in on-screen order, sorted by each child's top rather than its child
        // index.
        fun names() = (0 until rows.childCount).map { rows.getChildAt(it) }.sortedBy { it.top }
            .map { it.findViewById<TextView>(android.R.id.text1).text.toString() }
        start.waitFor("the station added") { names() == listOf("Calravel News", "Arts & Culture", "Valley Classical") }
        // Valley Classical dragged by its handle to the top: the group's stations stay first
        val handle = rows.getChildAt(2).findViewById<View>(R.id.dragHandle)
        // Touches aim at the centre of the third row's drag handle, in the list's coordinates.
        val x = rows.getChildAt(2).left + handle.left + handle.width / 2f
        touch(rows, MotionEvent.ACTION_DOWN, x, rows.getChildAt(2).top + handle.top + handle.height / 2f)
        val top = rows.getChildAt(0).height / 2f
        // The move goes up in four steps: three quarters, half, a quarter and none of the third
        // row's top offset, measured from the first row's middle. Each step gives the drag handler
        // time to react.
        for (y in listOf(0.75f, 0.5f, 0.25f, 0f)) touch(rows, MotionEvent.ACTION_MOVE, x, top + y * rows.getChildAt(2).top)
        touch(rows, MotionEvent.ACTION_UP, x, top)
        // After the drag, the order must be unchanged.
        assertEquals(listOf("Calravel News", "Arts & Culture", "Valley Classical"), names())
        // then swiped away
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.text1).text == "Valley Classical" }
        val y = row.top + row.height / 2f
        // The swipe starts near the left edge at the row's middle, moves right in growing steps to
        // near the far edge, and lifts at the edge.
        touch(rows, MotionEvent.ACTION_DOWN, 10f, y)
        for (dx in listOf(20, 40, rows.width / 2, rows.width - 20)) touch(rows, MotionEvent.ACTION_MOVE, 10f + dx, y)
        touch(rows, MotionEvent.ACTION_UP, rows.width.toFloat(), y)
        start.waitFor("the station deleted") { names() == listOf("Calravel News", "Arts & Culture") }
        // Settings keep only the two stations that remain, by id.
        assertEquals(listOf(1, 2), App.settings.allStationIds)
    }

    @Test
    fun stationWebsiteSharesByEmailUnderTheStationsName() {
        openMain()
        pick("Station website")
        // The browser menu item shows that the station website screen is ready.
        start.waitFor("the browser's items") { toolbar.menu.findItem(R.id.menu_browser) != null }
        toolbar.menu.performIdentifierAction(R.id.menu_share, 0)
        start.waitFor("the share options") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The email option is found by the app's own string, so the check does not depend on the
        // order of the options.
        val email = (0 until options.count).first { options.adapter.getItem(it).toString() == main.getString(R.string.share_type_email) }
        options.performItemClick(options.adapter.getView(email, null, options), email, 0)
        // The share goes out as a chooser whose EXTRA_INTENT holds the mail intent checked below.
        val chooser = shadowOf(main).nextStartedActivity
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Shared from Calravel", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body must end with the station's site, a blank line and the app's signature.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://calravel.example/\n\nSent from the Calravel app"))
    }
}
