/*
 * Builds fixed sample Underwriting objects for preroll playback: one video, one audio-only, two
 * that pair audio with a full-medium visual ad, and one visual-only. Each sample opens its
 * campaign at the moment of the call, ends it seven days later and allows skipping. fakePreroll
 * and fakePrerolList choose from these samples, and the three boolean switches are compile-time
 * constants set to false.
 */
package com.calravel.pma.feature.player.data

import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import org.joda.time.DateTime

private const val USE_DIRECT_PLAYER = false
private const val USE_FAKE_PREROLL = false
private const val USE_FAKE_RESOLVED_UNDERWRITINGS = false

/**
 * The list holds one entry, so randomOrNull always returns the visual-only sample and never null.
 */
private fun fakePreroll(): Underwriting? = listOf(
        fakeVisualOnlyPrerollUnderwriting()
    ).randomOrNull() // takes one random entry from this list

/**
 * Holds four of the samples with the two audio-visual ones first; the video sample is not
 * included.
 */
private fun fakePrerolList(): List<Underwriting> = listOf(
    fakeAudioVisualPreroll1Underwriting(),
    fakeAudioVisualPreroll2Underwriting(),
    fakeAudioOnlyPrerollUnderwriting(),
    fakeVisualOnlyPrerollUnderwriting()
)

private fun fakeVideoPrerollUnderwriting() = Underwriting().apply {
    underwritingId = "fake-underwriting-video"
    displayDuration = 10
    startCampaignDate = DateTime.now()
    endCampaignDate = DateTime.now().plusDays( 7 )
    // Unlike the audio samples, this one sets no prerollUrl, so its only media URL is the one on
    // the visual ad.
    prerollType = Underwriting.PrerollType.Video
    allowSkip = true

    visualAds = listOf(
        VisualAd().apply {
            style = "FullMedium"
            visualUrl = "https://storage.googleapis.com/exoplayer-test-media-1/gen-3/screens/dash-vod-single-segment/video-vp9-360.webm"
        }
    )
}

private fun fakeAudioOnlyPrerollUnderwriting() = Underwriting().apply {
    underwritingId = "fake-underwriting-audio-only"
    displayDuration = 6
    startCampaignDate = DateTime.now()
    endCampaignDate = DateTime.now().plusDays( 7 )
    prerollType = Underwriting.PrerollType.Audio
    allowSkip = true
    prerollUrl = "https://storage.googleapis.com/exoplayer-test-media-0/play.mp3"
}

private fun fakeAudioVisualPreroll1Underwriting() = Underwriting().apply {
    underwritingId = "fake-underwriting-audio-visual-1"
    displayDuration = 6
    startCampaignDate = DateTime.now()
    endCampaignDate = DateTime.now().plusDays( 7 )
    // Declared as audio and given both a preroll URL and a full-medium visual ad.
    prerollType = Underwriting.PrerollType.Audio
    allowSkip = true
    prerollUrl = "https://ad-storage.example/ads/727/audio/single/aac/64/8c/8c1633019c702e001c663556a3c4643f.aac"

    visualAds = listOf(
        VisualAd().apply {
            style = "FullMedium"
            visualUrl = "https://staging.radio-vendor.example/"
        }
    )
}

private fun fakeAudioVisualPreroll2Underwriting() = Underwriting().apply {
    underwritingId = "fake-underwriting-audio-visual-2"
    displayDuration = 6
    startCampaignDate = DateTime.now()
    endCampaignDate = DateTime.now().plusDays( 7 )
    prerollType = Underwriting.PrerollType.Audio
    allowSkip = true
    prerollUrl = "https://storage.googleapis.com/exoplayer-test-media-0/play.mp3"

    visualAds = listOf(
        VisualAd().apply {
            style = "FullMedium"
            visualUrl = "https://www.radio-vendor.example/"
        }
    )
}

/**
 * No prerollType or prerollUrl is set, so among the samples only this one carries nothing but a
 * visual ad.
 */
private fun fakeVisualOnlyPrerollUnderwriting() = Underwriting().apply {
    underwritingId = "fake-underwriting-visual-only"
    displayDuration = 10
    startCampaignDate = DateTime.now()
    endCampaignDate = DateTime.now().plusDays( 7 )
    allowSkip = true

    visualAds = listOf(
        VisualAd().apply {
            style = "FullMedium"
            visualUrl = "https://staging.radio-vendor.example/"
        }
    )
}
