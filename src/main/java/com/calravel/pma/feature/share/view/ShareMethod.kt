/*
 * Builds share captions and links for live audio and on-demand content and passes them to the
 * injected ShareHandler. shareFromPlayer picks the live or on-demand path from the audio service's
 * mode. Live sharing chooses its templates by what is known about the current song, and on-demand
 * sharing chooses by whether the content is video. Every path ends in share, so the handler
 * receives only a finished message and URL.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import android.text.Html
import com.calravel.App
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.nowplaying.entity.ShareNowPlayingSchedule

class ShareMethod constructor(
    private val messageTemplates: MessageTemplates,
    private val getStationAccount: (Station?) -> String,
    private val shareHandler: ShareHandler
) {
    /**
     * Outside live mode the segment is required, and the !! throws if it is null.
     */
    fun shareFromPlayer(context: Context, station: Station, segment: Segment?) {
        if (App.getAudioService().isLiveMode) {
            val songInfo = PlaylistDatasource.getMostRecentSong(station.id)
            // With the program panel enabled, the program name comes from the current now-playing
            // song and the station URL is used as the program URL. Otherwise both values come from
            // the data passed to the ShareNowPlayingSchedule.get callback.
            if (NowPlayingService.isProgramPanelEnabled(context)) {
                val programName = App.ctx()!!.nowPlaying().currentSong.value?.programName.orEmpty()
                shareLiveAudio(
                    context,
                    station,
                    songInfo,
                    programName,
                    station.url
                )
            } else {
                ShareNowPlayingSchedule.get { data ->
                    shareLiveAudio(
                        context,
                        station,
                        songInfo,
                        data.programName,
                        data.programUrl
                    )
                }
            }
        } else {
            shareOnDemand(context, station, segment!!)
        }
    }

    fun shareLiveAudio(
        context: Context,
        station: Station,
        songInfo: SongInfo?,
        programName: String?,
        programUrl: String?
    ) {
        // The caption and the URL use different tests, so a song that is non-null but fails
        // isValidToShowInPlaylist gets the plain caption with the music share URL.
        val template: String = if (PlaylistDatasource.isValidToShowInPlaylist(songInfo)) {
            context.getString(messageTemplates.liveAudioMusicCaption)
        } else {
            context.getString(messageTemplates.liveAudioCaption)
        }
        val caption = ShareUtils.substituteVariables(
            template, programName, null, getStationAccount(station),
            station.url, songInfo
        )
        val urlTemplate: String = if (songInfo == null) {
            context.getString(messageTemplates.liveAudioShareUrl)
        } else {
            context.getString(messageTemplates.liveAudioMusicShareUrl)
        }
        val url = ShareUtils.processUrlTemplate(urlTemplate, programUrl)
        share(context, caption, url)
    }

    fun shareOnDemand(context: Context, station: Station, segment: Segment) {
        // Segment titles may hold HTML; this strips tags and decodes entities, so "Rock &amp;
        // Roll" becomes "Rock & Roll".
        val title = Html.fromHtml(segment.title).toString()
        // A segment with no program yields an empty program title rather than null.
        val programTitle = segment.program?.title.orEmpty()
        shareOnDemand(
            context,
            station,
            title,
            programTitle,
            segment.url,
            segment.hasVideo(),
        )
    }

    fun shareOnDemand(
        context: Context,
        station: Station?,
        title: String?,
        programTitle: String?,
        linkToContent: String?,
        isVideo: Boolean = false,
        message: String? = null
    ) {
        val template = if (isVideo) {
            context.getString(messageTemplates.onDemandVideoCaption)
        } else {
            context.getString(messageTemplates.onDemandAudioCaption)
        }
        // A non-null message replaces the built caption entirely, though the template is still
        // read first. A null station passes null to getStationAccount and a null URL into the
        // substitution.
        share(
            context,
            message ?: ShareUtils.substituteVariables(
                template,
                programTitle,
                title,
                getStationAccount(station),
                station?.url,
                null
            ),
            linkToContent
        )
    }

    /**
     * Every sharing path in this class reaches the handler through this call.
     */
    fun share(context: Context, message: CharSequence?, url: String?) {
        shareHandler.share(context, message, url)
    }

}
