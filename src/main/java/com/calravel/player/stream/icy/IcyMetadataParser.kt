package com.calravel.player.stream.icy

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction

/**
 * Parses a raw ICY metadata block: `key='value';` pairs, e.g.
 * `StreamTitle='Artist - Title';StreamUrl='';`. The bytes are read as UTF-8, or as ISO-8859-1 when
 * they are not valid UTF-8; the block's zero padding is dropped. A quote inside a value is kept
 * when it is not followed by `;`; a key without a quoted value maps to its raw text.
 */
object IcyMetadataParser {
    private val PAIR = Regex("""(\w+)=(?:'(.*?)'(?=;|$)|([^;]*))""")

    @JvmStatic
    fun parse(raw: ByteArray): IcyMetadata =
        IcyMetadata(PAIR.findAll(decode(raw).trimEnd('\u0000').trim()).associate { m ->
            m.groupValues[1] to (m.groups[2]?.value ?: m.groupValues[3])
        })

    private fun decode(raw: ByteArray): String = try {
        Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(raw))
            .toString()
    } catch (e: CharacterCodingException) {
        String(raw, Charsets.ISO_8859_1)
    }
}
