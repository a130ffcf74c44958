package com.calravel.model.impl

import android.util.Base64
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pra.app.cache.CacheRecord
import com.calravel.pra.app.cache.CacheRecordDao
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.ConcurrentHashMap
import org.threeten.bp.Duration
import org.threeten.bp.Instant

/**
 * Keeps the full segments of loaded feeds, so a list entry (a SegmentShortInfo) can be opened by
 * its internal id. Each segment is stored in the cache database under its feed URL; the database
 * row id becomes the segment's internal id.
 */
internal class SegmentManager(private val cacheDao: CacheRecordDao) {
    private val inMemory = ConcurrentHashMap<Long, Segment>()

    fun addToCache(feedUrl: String, segment: Segment) {
        val record = CacheRecord(0, feedUrl, serialize(segment), Instant.now().plus(LIFETIME))
        val id = cacheDao.insert(record)
        segment.internalId = id
        inMemory[id] = segment
    }

    /**
     * Throws NoSuchElementException when the segment is no longer cached.
     */
    fun getSegmentByInternalId(internalId: Long): Segment =
        inMemory[internalId]
            ?: cacheDao.findById(internalId)?.value?.let(::deserialize)?.also { inMemory[internalId] = it }
            ?: throw NoSuchElementException("No cached segment $internalId")

    /**
     * Forgets the segments held in memory and drops expired ones from the database.
     */
    fun clearCache() {
        inMemory.clear()
        cacheDao.deleteOlderThan(Instant.now())
    }

    private fun serialize(segment: Segment): String {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(segment) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    private fun deserialize(value: String): Segment =
        ObjectInputStream(ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP))).use { it.readObject() as Segment }

    companion object {
        private val LIFETIME: Duration = Duration.ofDays(1)
    }
}
