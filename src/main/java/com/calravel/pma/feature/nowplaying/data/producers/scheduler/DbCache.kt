package com.calravel.pma.feature.nowplaying.data.producers.scheduler

import com.calravel.pra.app.cache.CacheRecord
import com.calravel.pra.app.cache.CacheRecordDao
import io.reactivex.rxjava3.core.Maybe
import org.threeten.bp.Duration
import org.threeten.bp.Instant

/**
 * The last download of [sourceUrl], kept in the cache database for [lifespan].
 */
internal class DbCache(
    private val sourceUrl: String,
    private val lifespan: Duration,
    private val dao: CacheRecordDao,
) {
    /**
     * Empty when nothing is stored or the stored copy has expired.
     */
    fun load(): Maybe<String> = Maybe.fromCallable {
        val now = Instant.now()
        dao.findByKey(sourceUrl)
            .firstOrNull { it.value != null && it.expireOn?.isAfter(now) == true }
            ?.value
    }

    fun save(data: String) {
        dao.deleteByKey(sourceUrl)
        dao.insert(CacheRecord(0, sourceUrl, data, Instant.now().plus(lifespan)))
    }
}
