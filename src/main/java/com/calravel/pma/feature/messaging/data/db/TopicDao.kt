/*
 * Room access to the `topic` table. The `TopicBaseData` overloads write only the name, display
 * name and description columns. Partial inserts give other columns such as `enabled` and `hidden`
 * their defaults, and partial updates leave them untouched. The `TopicEntity` overloads work on
 * whole rows.
 */
package com.calravel.pma.feature.messaging.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface TopicDao {
    @Insert
    fun insert(topic: TopicEntity)

    @Insert(entity = TopicEntity::class)
    fun insert(topics: List<TopicBaseData>)

    @Delete
    fun delete(topic: TopicEntity)

    @Delete(entity = TopicEntity::class)
    fun delete(topics: List<TopicBaseData>)

    @Update(entity = TopicEntity::class)
    fun update(topics: List<TopicBaseData>)

    @Query("SELECT * FROM topic")
    fun selectAll(): List<TopicEntity>

    /**
     * Reads the three base columns from every row.
     */
    @Query("SELECT `name`, `displayName`, `description` FROM (SELECT * FROM topic)")
    fun selectAllBaseData(): List<TopicBaseData>

    /**
     * Leaves out hidden topics and sorts by display name, ignoring case.
     */
    @Query("SELECT * FROM topic WHERE hidden == 0 ORDER BY displayName COLLATE NOCASE ASC")
    fun selectNotHidden(): List<TopicEntity>

    @Query("SELECT * FROM topic WHERE enabled == 1")
    fun selectAllEnabled(): List<TopicEntity>

    /**
     * Null when no topic has that name.
     */
    @Query("SELECT * FROM topic WHERE name == :topic LIMIT 1")
    fun selectByName(topic: String): TopicEntity?

    @Query("UPDATE topic SET enabled = :enabled WHERE name == :topic")
    fun updateEnabled(topic: String, enabled: Boolean)

    /**
     * Marks the named topic hidden, so `selectNotHidden` leaves it out.
     */
    @Query("UPDATE topic SET hidden = 1 WHERE name == :topic")
    fun updateSetHidden(topic: String)
}
