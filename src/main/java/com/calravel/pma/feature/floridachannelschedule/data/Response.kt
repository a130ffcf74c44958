/*
 * Decodes the channel schedule JSON with kotlinx.serialization. Every field has a default, so
 * missing keys yield empty lists or nulls, and the two times go through a string serializer for
 * ZonedDateTime.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import java.time.ZonedDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The channel schedule document: channels, each with its program entries; times are ISO-8601
 * ("2024-05-01T14:00:00Z").
 */
@Serializable
internal class Response(val channels: List<Channel> = emptyList()) {

    @Serializable
    class Channel(val title: String? = null, val schedule: List<Entry> = emptyList())

    @Serializable
    class Entry(
        val title: String? = null,
        val url: String? = null,
        @Serializable(with = ZonedDateTimeSerializer::class)
        val start_time_utc: ZonedDateTime? = null,
        @Serializable(with = ZonedDateTimeSerializer::class)
        val end_time_utc: ZonedDateTime? = null,
    )
}

internal object ZonedDateTimeSerializer : KSerializer<ZonedDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ZonedDateTime", PrimitiveKind.STRING)

    /**
     * ZonedDateTime.parse throws DateTimeParseException on text that isn't ISO-8601 with an offset
     * or zone, which fails the whole decode.
     */
    override fun deserialize(decoder: Decoder): ZonedDateTime = ZonedDateTime.parse(decoder.decodeString())

    /**
     * toString writes the ISO form that parse reads back, e.g. 2024-05-01T14:00Z.
     */
    override fun serialize(encoder: Encoder, value: ZonedDateTime) = encoder.encodeString(value.toString())
}
