/*
 * Loads an asset through PbsMmApi and turns it into a ViewInfo holding the video to play,
 * chapters, info and an ad tag URL. Both public loaders fetch the asset and then call
 * createVideoViewInfo. loadAsset takes the passport context from the runtime resolver.
 * loadAssetForPlayback asks a caller-supplied checker and maps its decision to Playable,
 * Unplayable or Blocked. createVideoViewInfo picks a target availability and looks up matching
 * videos. It then either chooses one video by device profile or falls back to the embedded player
 * code, rewritten to use https and autoplay.
 */
package com.calravel.pma.element.pbsmm.data

import android.util.Log
import com.calravel.commons.collect.CollectionUtils
import com.calravel.commons.funx.Either
import com.calravel.commons.funx.Funx
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Availability
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Response
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Responses
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Video
import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Asset
import com.calravel.pma.element.pbsmm.api.PbsMm
import com.calravel.pma.element.pbsmm.api.PbsMmAssetLoadResult
import com.calravel.pma.element.pbsmm.api.PbsPassportAccessChecker
import com.calravel.pma.element.pbsmm.api.PbsPassportAccessDecision
import com.calravel.pma.element.pbsmm.api.PbsPassportAccessRequest
import com.calravel.pma.element.pbsmm.logic.PbsPassportContext
import com.calravel.pma.element.pbsmm.logic.SelectedVideo
import com.calravel.pma.element.pbsmm.logic.Util
import com.calravel.pma.element.pbsmm.logic.ViewInfo
import com.calravel.pma.element.pbsmm.logic.isPassport
import com.calravel.pma.element.pbsmm.logic.setupInfo
import java.util.Optional
import java.util.regex.Pattern
import javax.inject.Inject

private const val TAG = "PbsMmImpl"

/**
 * Groups 1 and 2 keep the text around the false value, so a replacement can swap only that value
 * and insert extra parameters before the closing quote.
 */
private val REGEX_PLAYER_CODE_FIX_URL_PARAMS: Pattern =
    Pattern.compile("(&autoplay=)false(' allowfullscreen)")

/**
 * Matches protocol-relative src attributes so an explicit https scheme can be prepended.
 */
private val REGEX_PLAYER_CODE_FIX_URL_SCHEME: Pattern =
    Pattern.compile("src='//")

class PbsMmImpl @Inject constructor(
    private val pbsMmConfig: PbsMmConfig,
    private val pbsMmApi: PbsMmApi,
    private val pbsMmRuntimeDependencies: PbsMmRuntimeDependencies
) : PbsMm {
    override suspend fun loadAsset(assetId: String): ViewInfo? {
        val response = pbsMmApi.getAsset(assetId)
        // An asset with no data returns null before the resolver runs, because createVideoViewInfo
        // dereferences data without checking it.
        if (response.data == null) return null
        val context = if (pbsMmRuntimeDependencies.pbsPassportResolver.invoke()) {
            PbsPassportContext.UserAuthorized
        } else {
            PbsPassportContext.UserNotAuthorized
        }

        return createVideoViewInfo(
            response,
            context,
            pbsMmConfig,
            pbsMmRuntimeDependencies.appSessionUid
        )
    }

    override suspend fun loadAssetForPlayback(
        assetId: String,
        accessChecker: PbsPassportAccessChecker
    ): PbsMmAssetLoadResult {
        val response = pbsMmApi.getAsset(assetId)
        // Missing data is reported as Unplayable without consulting the checker.
        val asset = response.data ?: return PbsMmAssetLoadResult.Unplayable
        val request = PbsPassportAccessRequest(
            isPassport(asset.attributes)
        )

        // Only Granted supplies a passport context; each other decision is passed back inside
        // Blocked so the caller can react to the specific reason.
        return when (val decision = accessChecker.resolve(request)) {
            is PbsPassportAccessDecision.Granted -> {
                val viewInfo = createVideoViewInfo(
                    response,
                    decision.context,
                    pbsMmConfig,
                    pbsMmRuntimeDependencies.appSessionUid
                )
                if (viewInfo != null) {
                    PbsMmAssetLoadResult.Playable(viewInfo)
                } else {
                    PbsMmAssetLoadResult.Unplayable
                }
            }
            PbsPassportAccessDecision.SignInRequired,
            PbsPassportAccessDecision.Denied,
            PbsPassportAccessDecision.Unavailable -> PbsMmAssetLoadResult.Blocked(decision)
        }
    }

    private fun createVideoViewInfo(
        response: Responses.Asset,
        passportContext: PbsPassportContext,
        pbsMmConfig: PbsMmConfig,
        appSessionUid: String
    ): ViewInfo? {
        // Both callers reject null data first, so this assertion holds.
        val value = response.data!!
        val asset = value.attributes
        // Members-only videos are requested only for a passport asset with an authorized user;
        // every other case targets PUBLIC.
        val targetAvail =
            if (isPassport(asset) && passportContext == PbsPassportContext.UserAuthorized)
                Availability.STATION_MEMBERS
            else
                Availability.PUBLIC
        // Right carries a chosen video and Left carries player code, and either may be empty; the
        // two checks below turn an empty one into null.
        val video = selectVideos(value, targetAvail)
            .map { videos -> selectProperVideo(videos, targetAvail, value.id) }
        if (video.isRight) {
            if (!video.right!!.isPresent) {
                Log.w(
                    "PbsMmImpl",
                    "video url is null"
                )
                return null
            }
        }
        if (video.isLeft) {
            if (!video.left!!.isPresent) {
                Log.w(
                    "PbsMmImpl",
                    "no any info for recover is available"
                )
                return null
            }
        }
        val vi = ViewInfo()
        setupChapters(vi, asset)
        setupInfo(vi, value)
        // Converts from the commons Either to the functional Either that ViewInfo stores, keeping
        // the same side.
        vi.video =
            if (video.isRight) com.calravel.pma.common.functional.Either.Right(video.right!!.get()) else com.calravel.pma.common.functional.Either.Left(
                video.left!!.get()
            )
        // The ad tag depends on the user's authorization, not on which availability was finally
        // used.
        vi.adTagUrl = Util.formAdTagUrl(
            asset,
            passportContext == PbsPassportContext.UserAuthorized,
            pbsMmConfig,
            appSessionUid
        )
        return vi
    }

    private fun selectVideos(
        asset: Response.Value<Asset>,
        requiredAvail: Availability
    ): Either<Optional<String>, List<Video>> {
        val videos = asset.attributes.videos
        // Without a videos map, player code is the only possible source.
        if (videos == null)
            return Either.left(videoPlayerCode(asset))

        // use ALL_MEMBERS video as a fallback for station members
        var fbAvail = if (requiredAvail == Availability.STATION_MEMBERS && videos[requiredAvail] == null) {
            Availability.ALL_MEMBERS
        } else {
            null
        }
        val fVids = videos[requiredAvail] ?:
            fbAvail?.let { videos[it] }
        // When neither lookup finds a list, the player code fallback is used instead.
        return if (fVids != null) Either.right(fVids) else Either.left(videoPlayerCode(asset))
    }

    private fun videoPlayerCode(asset: Response.Value<Asset>): Optional<String> {
        // Blank player code is filtered out; the scheme fix then the call-sign fix rewrite
        // whatever remains.
        return Funx.optional(asset.attributes.player_code)
            .filterNot { obj -> obj.isEmpty() }
            .map { playerCode -> this.fixPlayerCodeUrlScheme(playerCode) }
            .map { playerCode -> this.fixPlayerCodeCallsign(playerCode) }
            .toJava()
    }

    private fun fixPlayerCodeUrlScheme(playerCode: String): String {
        return REGEX_PLAYER_CODE_FIX_URL_SCHEME.matcher(playerCode)
            .replaceAll("src='https://")
    }

    private fun fixPlayerCodeCallsign(playerCode: String): String {
        val callsign = pbsMmConfig.pbsCallSign

        // An empty call sign adds nothing, so only the autoplay value is flipped.
        val cf = if (callsign.isNotEmpty()) "&callsign=$callsign" else ""
        val matcher = REGEX_PLAYER_CODE_FIX_URL_PARAMS.matcher(playerCode)
        // Example with call sign ABC: &autoplay=false' allowfullscreen becomes
        // &autoplay=true&callsign=ABC' allowfullscreen.
        return matcher.replaceAll("$1true$cf$2")
    }

    private fun selectProperVideo(
        videos: List<Video>,
        requiredAvail: Availability,
        assetId: String
    ): Optional<SelectedVideo> {
        // An empty list goes to the crash reporter and yields an empty result, which
        // createVideoViewInfo turns into null.
        if (videos.isEmpty()) {
            pbsMmRuntimeDependencies.crashReporter.invoke(IllegalStateException("No videos available for asset id=\"$assetId\" and availability=\"${requiredAvail}\""))
            return Optional.empty<SelectedVideo>()
        }
        // Looks for a video whose profile equals one of this device's profiles, and otherwise logs
        // and takes the first video.
        val found = CollectionUtils.firstMatchOpt(
            videos,
            getVideoProfiles().asList()
        ) { v, p -> p == v.profile }
            .or {
                Log.i(
                    "PbsMmImpl",
                    "Can't find matching video, used first available"
                )
                videos[0]
            }
        // Same lookup with the cast profile list, so casting can use a different rendition than
        // local playback.
        val chromeCastVideo = CollectionUtils.firstMatchOpt(
            videos,
            getVideoProfilesForChromeCast().asList()
        ) { v, p -> p == v.profile }
            .or {
                Log.i(
                    "PbsMmImpl",
                    "Can't find matching video, used first available"
                )
                videos[0]
            }

        // A null URL on the chosen video gives an empty result; a null cast URL falls back to the
        // main URL.
        return Optional.ofNullable(found.url).map { url ->
            SelectedVideo(
                url, chromeCastVideo.url ?: url
            )
        }
    }

    // The tablet flag from the runtime dependencies decides which profile list is used.
    private fun getVideoProfiles() : Array<String> =
        if (pbsMmRuntimeDependencies.isTablet()) getTabletVideoProfilesForDevice() else getPhoneVideoProfilesForDevice()

    private fun setupChapters(
        vi: ViewInfo,
        asset: Asset
    ) {
        // Chapters stay unset unless the asset actually has some.
        if (LangUtils.isNotEmpty(asset.chapters)) {
            vi.chapters = LongArray(asset.chapters!!.size)
            for (i in vi.chapters!!.indices)
                // Each start is multiplied by 1000 and truncated to a Long, so a start of 12.5
                // becomes 12500.
                vi.chapters!![i] = (asset.chapters!![i].start * 1000).toLong()
        }
    }
}
