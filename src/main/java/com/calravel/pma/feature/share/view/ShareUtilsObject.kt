package com.calravel.pma.feature.share.view

import android.content.Intent
import com.calravel.pma.feature.nowplaying.data.SongInfo

object ShareUtils {
    private const val SHOW = "%%Show"
    private const val EPISODE = "%%Episode"
    private const val STATION_URL = "%%StationUrl"
    private const val STATION = "%%Station"
    private const val ARTIST = "%%Artist"
    private const val TRACK = "%%Track"
    private const val PROGRAM_URL = "%%ProgramUrl"

    /**
     * Fills a caption template: %%Show (program), %%Episode (title), %%Station (station
     * account), %%StationUrl, %%Artist and %%Track (the song). A value that is missing becomes "".
     */
    @JvmStatic
    fun substituteVariables(
        template: String,
        programName: String?,
        title: String?,
        stationAccount: String?,
        stationUrl: String?,
        songInfo: SongInfo?,
    ): String = template
        .replace(SHOW, programName.orEmpty())
        .replace(EPISODE, title.orEmpty())
        .replace(STATION_URL, stationUrl.orEmpty())
        .replace(STATION, stationAccount.orEmpty())
        .replace(ARTIST, songInfo?.artistName.orEmpty())
        .replace(TRACK, songInfo?.trackName.orEmpty())
        .trim()

    /**
     * The link to share: the template with %%ProgramUrl filled; null when that leaves nothing.
     */
    @JvmStatic
    fun processUrlTemplate(urlTemplate: String, programUrl: String?): String? =
        urlTemplate.replace(PROGRAM_URL, programUrl.orEmpty()).trim().ifEmpty { null }

    /**
     * A chooser for sending plain text; the link, when given, ends the text.
     */
    @JvmStatic
    fun createShareIntent(subject: String?, text: CharSequence?, url: String?): Intent {
        val body = listOfNotNull(text?.toString()?.takeIf { it.isNotEmpty() }, url?.takeIf { it.isNotEmpty() }).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        return Intent.createChooser(send, null)
    }
}
