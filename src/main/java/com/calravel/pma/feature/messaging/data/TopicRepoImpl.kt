/*
 * Returns topics the topic DAO reports as not hidden, copied into a new ArrayList.
 */
package com.calravel.pma.feature.messaging.data

import com.calravel.pma.app.pma.app.db.AppDatabase
import com.calravel.pma.feature.messaging.interactor.Topic
import com.calravel.pma.feature.messaging.interactor.TopicRepo
import javax.inject.Inject

class TopicRepoImpl @Inject constructor(private val db: AppDatabase) : TopicRepo {

  override fun getAllVisibleTopics(): List<Topic> {
    return ArrayList(db.topicDao.selectNotHidden())
  }
}
