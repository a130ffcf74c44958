package com.calravel.pma.feature.messaging.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.calravel.pma.feature.messaging.interactor.Topic

/**
 * A row of the topic table: the topic and whether it is hidden from the user and subscribed.
 */
@Entity(tableName = "topic")
data class TopicEntity(
    @PrimaryKey
    override val name: String,
    @ColumnInfo(defaultValue = "")
    override val displayName: String,
    @ColumnInfo(defaultValue = "")
    override val description: String,
    @ColumnInfo(name = "hidden", defaultValue = "0")
    val isHidden: Boolean,
    @ColumnInfo(name = "enabled", defaultValue = "1")
    override val isEnabled: Boolean,
) : Topic
