/*
 * Checks with JUnit assertions the app's text helpers: e-mail validation, image names taken from
 * URLs, YouTube id extraction and host checks, and the side accessors of Either. Each test calls
 * the helpers directly with literal inputs and shares no state.
 */
package com.calravel.utils

import com.calravel.pma.common.functional.Either
import com.calravel.pma.common.functional.leftOrNull
import com.calravel.pma.common.functional.rightOrNull
import com.calravel.pma.common.youtube.Youtube
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TextRulesTest {

    @Test
    fun shareFormAcceptsOnlySingleWellFormedAddresses() {
        assertTrue(StringUtils.isEmailValid("listener@example.org"))
        assertTrue(StringUtils.isEmailValid("first.last+radio@mail.example.co.uk"))
        assertFalse(StringUtils.isEmailValid(""))
        assertFalse(StringUtils.isEmailValid(null))
        assertFalse(StringUtils.isEmailValid("listener@"))
        assertFalse(StringUtils.isEmailValid("two words@example.org"))
        // Two addresses joined by a semicolon must be refused, so the whole input has to be one
        // address.
        assertFalse(StringUtils.isEmailValid("a@example.org;b@example.org"))
    }

    @Test
    fun imageNameIsTheLastSegmentWithoutExtensionQueryOrFragment() {
        // The query (?v=2) and fragment (#x) go before the extension does, leaving kqed_fm.
        assertEquals("kqed_fm", UrlUtils.getImageName("https://cdn.example.org/logos/kqed_fm.png?v=2#x"))
        // Only the last dot starts the extension, so logo.active.jpg gives logo.active.
        assertEquals("logo.active", UrlUtils.getImageName("http://example.org/logo.active.jpg"))
        assertEquals("logo", UrlUtils.getImageName("http://example.org/img/logo"))
    }

    @Test
    fun youtubeIdsAreFoundInEveryLinkFormAndOnlyOnYoutubeHosts() {
        val id = "dQw4w9WgXcQ"
        // The link is the assertion message, so a failure names the form that broke.
        listOf(
            "https://www.youtube.com/watch?v=$id",
            "https://m.youtube.com/watch?feature=share&v=$id&t=10",
            "https://youtu.be/$id?si=abc",
            "https://www.youtube-nocookie.com/embed/$id",
            "https://youtube.com/shorts/$id",
            "<iframe src=\"https://www.youtube.com/embed/$id\"></iframe>",
        ).forEach { assertEquals(it, id, Youtube.findYoutubeId(it)) }
        assertNull(Youtube.findYoutubeId(null))
        // A host that merely ends in youtube.com yields no id.
        assertNull(Youtube.findYoutubeId("https://notyoutube.com/watch?v=$id"))
        assertNull(Youtube.findYoutubeId("https://www.youtube.com/watch?v=tooShort"))
        assertFalse(Youtube.isYoutubeUrl("https://player.vimeo.com/video/76979871"))
    }

    @Test
    fun eitherGivesOnlyTheSideItHolds() {
        // Each accessor is checked on the side a value holds and on the side it lacks, which must
        // give null.
        val playable: Either<String?, Int> = Either.Right(7)
        val backup: Either<String?, Int> = Either.Left("Members only")
        assertEquals(7, playable.rightOrNull())
        assertNull(playable.leftOrNull())
        assertEquals("Members only", backup.leftOrNull())
        assertNull(backup.rightOrNull())
    }
}
