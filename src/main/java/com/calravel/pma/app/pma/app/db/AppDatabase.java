/*
 * Room database base type that also acts as the TopicDaoProvider for messaging code.
 */
package com.calravel.pma.app.pma.app.db;

import androidx.room.RoomDatabase;

import com.calravel.pma.feature.messaging.data.db.TopicDaoProvider;

public abstract class AppDatabase extends RoomDatabase implements TopicDaoProvider {
}
