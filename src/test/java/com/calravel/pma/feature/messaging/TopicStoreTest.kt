/*
 * Exercises the topic DAO on an in-memory AppDatabase, together with TopicRepoImpl's list of
 * visible topics. The test covers insert, hide, disable, update by name and delete. Each test
 * instance gets its own database, closed after the test.
 */
package com.calravel.pma.feature.messaging

import androidx.room.Room
import com.calravel.pma.app.pma.app.db.AppDatabase
import com.calravel.pma.feature.messaging.data.TopicRepoImpl
import com.calravel.pma.feature.messaging.data.db.TopicBaseData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The topic table in the app database as the push-message topics use it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TopicStoreTest {
    /**
     * An in-memory database is empty for each instance; main-thread queries are allowed because
     * the test calls the DAO directly.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.topicDao

    @After
    fun close() = db.close()

    @Test
    fun topicsAreStoredEnabledAndTheVisibleOnesListedByName() {
        // Three topics are inserted; the later checks expect them stored enabled and visible.
        dao.insert(listOf(
            TopicBaseData("news", "news alerts", ""),
            TopicBaseData("PBSPassportActiveUser", "Passport", ""),
            TopicBaseData("Weather", "Weather", "Storms"),
        ))
        // Hiding does not disable: the hidden topic still appears among the enabled topics below.
        dao.updateSetHidden("PBSPassportActiveUser")
        dao.updateEnabled("Weather", false)
        // The update matches news by name and replaces its title and description.
        dao.update(listOf(TopicBaseData("news", "Breaking news", "Big stories")))

        val visible = TopicRepoImpl(db).getAllVisibleTopics()
        // The hidden topic is left out but the disabled Weather stays visible, so hidden and
        // enabled are separate flags.
        assertEquals(listOf("news", "Weather"), visible.map { it.name })
        assertEquals("Big stories", visible[0].description)
        // Enabled topics include the hidden one but not Weather, which was disabled.
        assertEquals(setOf("news", "PBSPassportActiveUser"), dao.selectAllEnabled().map { it.name }.toSet())

        // Deletion is expected to match by name alone, since the other fields passed are empty.
        dao.delete(listOf(TopicBaseData("Weather", "", "")))
        assertNull(dao.selectByName("Weather"))
        // Two of the three topics remain.
        assertEquals(2, dao.selectAllBaseData().size)
    }
}
