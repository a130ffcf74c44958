package com.calravel.pma.feature.messaging.data.db;

/**
 * A database that holds the push-message topics.
 */
public interface TopicDaoProvider {
    TopicDao getTopicDao();
}
