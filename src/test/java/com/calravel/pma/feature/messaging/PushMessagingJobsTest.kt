/*
 * Drives push messaging through AppStart. After a new listener signs up, the app is expected to
 * ask only for POST_NOTIFICATIONS. Help & Support shows one switch per topic, and turning one off
 * is checked in the app's Room database. Two data messages are then fed to MessagingService. Each
 * resulting notification is followed through InitialActivity and MainActivity to the WebActivity
 * that opens its link.
 */
package com.calravel.pma.feature.messaging

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.room.Room
import com.calravel.activity.InitialActivity
import com.calravel.messaging.MessagingService
import com.calravel.pma.app.pma.app.db.AppDatabase
import com.calravel.pma.BUNDLE_KEY_LAUNCH_ARGS
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 26 in the running app, whose Firebase app the manifest's init provider makes at the start:
 * Help and support lists the station's push topics, a switch leaves one through Firebase
 * Messaging, and each push message's notification opens its own message.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushMessagingJobsTest {
    /**
     * A new AppStart for each test instance, closed by stop() after each test.
     */
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun helpListsTheStationTopicsAndASwitchLeavesOne() {
        val main = start.openMainAsNewListener("lee.listener@example.org")
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        start.openMenuItem(main, "Help & Support")
        start.tap(main, "Notifications")
        // The topics arrive asynchronously, so the test waits until the last expected title is on
        // screen.
        start.waitFor("the topics") { "Weather alerts" in start.screenText(main) }
        // Both switches are expected to start checked.
        assertEquals(listOf(true, true), listOf("Breaking news", "Weather alerts").map {
            (start.find(main.window.decorView, it) as SwitchCompat).isChecked
        })
        start.tap(main, "Weather alerts")
        // the app's topic table, as the app keeps it
        val db = Room.databaseBuilder(start.app, AppDatabase::class.java, "app-database").allowMainThreadQueries().build()
        // The switch titled Weather alerts is stored under the name weather, and the write is
        // waited for rather than assumed to be immediate.
        start.waitFor("the choice stored") { db.topicDao.selectByName("weather")?.isEnabled == false }
        // Only the tapped topic changes, so breaking stays enabled.
        assertEquals(true, db.topicDao.selectByName("breaking")?.isEnabled)
        db.close()
    }

    @Test
    fun eachPushNotificationOpensItsOwnMessage() {
        start.openMainAsNewListener("max.listener@example.org")
        val links = listOf("https://example.org/news/1", "https://example.org/news/2")
        // create() runs the service's onCreate before handleIntent is called.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // data messages, as Firebase's receiver hands them to the app's messaging service
        links.forEachIndexed { i, link ->
            service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m$i").putExtra("title", "News $i").putExtra("messageLink", link))
        }
        // All notifications the shadow manager recorded, one per message sent above.
        val notifications = shadowOf(start.app.getSystemService(NotificationManager::class.java)).allNotifications
        // Takes the next recorded started Intent whose component is the given class, failing with
        // the class name as its label if none arrives.
        fun started(screen: Class<*>) = start.nextStarted(screen.simpleName) { it.component?.className == screen.name }
        // For each notification, this sends its PendingIntent and runs InitialActivity with the
        // Intent that started. It then opens MainActivity with the next Intent and reads the link
        // from the WebActivity launch arguments.
        val opened = notifications.map { notification ->
            notification.contentIntent.send()
            Robolectric.buildActivity(InitialActivity::class.java, started(InitialActivity::class.java)).setup()
            start.openMain(started(MainActivity::class.java))
            started(WebActivity::class.java).getParcelableExtra<WebActivity.Arguments>(BUNDLE_KEY_LAUNCH_ARGS)!!.uri.toString()
        }
        // The links are sorted because notification order need not match send order; each link
        // must be opened exactly once.
        assertEquals(links, opened.sorted())
    }
}
