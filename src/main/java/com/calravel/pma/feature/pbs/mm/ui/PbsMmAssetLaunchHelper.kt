/*
 * Loads a media asset by id and sends the user to the matching screen, with a progress dialog
 * shown while it loads. Calls to open share the singleton's progress field, which blocks new
 * requests while a dialog is showing. Each accepted request launches a main-thread coroutine that
 * calls loadAsset and passes the result to the success or failure handler, and it dismisses the
 * dialog in either case. On success, a child-security check runs first. A Right video then starts
 * the player with metadata, while a Left value opens a backup screen with its message.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.pma.common.functional.Either
import com.calravel.pma.common.pbsmmapi.api.PbsMmApi
import com.calravel.pma.element.pbsmm.api.PbsMm
import com.calravel.pma.element.pbsmm.logic.SelectedVideo
import com.calravel.pma.element.pbsmm.logic.ViewInfo
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PbsMmAssetLaunchHelper {
    private const val TAG = "PbsMmAssetLaunchHelper"

    /**
     * Holds a dialog only while a load is running, because the finally block in open resets it to
     * null.
     */
    private var progress: Dialog? = null

    fun open(
        context: Context,
        pbsMm: PbsMm,
        assetId: String,
        analyticData: AnalyticData,
    ) {
        // Ignore the request while a previous load is still in progress
        progress?.let { it.isShowing && return }

        progress = ProgressDialog.show(context, null, Res.str(R.string.progress_message))

        // This scope is created for each request and is not tied to any lifecycle, so the load
        // continues even if the calling screen goes away.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val info: ViewInfo? = pbsMm.loadAsset(assetId)
                // A missing result is turned into an exception so that it reaches the same error
                // toast as a failed load.
                if (null == info) throw IllegalStateException("Can't find load video info")
                onRequestSuccess(context, info, analyticData)
            } catch (e: Exception) {
                onRequestFailure(context, e)
            } finally {
                // Clearing the field here lets the next call to open go ahead.
                progress?.dismiss()
                progress = null
            }
        }
    }

    private fun onRequestFailure(ctx: Context, requestException: Throwable?) {
        val string = ctx.getString(R.string.pbs__mm_asset_launch_helper_error_loading_video)
        App.toast(string)
    }

    private fun onRequestSuccess(
        ctx: Context,
        info: ViewInfo,
        analyticData: AnalyticData,
    ) {
        // This check runs with the asset's kids flag before any video screen is opened.
        App
            .ctx()!!
            .model()
            .childSecurity
            .check(info.isForKids())
        val video = info.video
        // If video is null, or is neither Right nor Left, nothing opens after the check.
        if (null != video) {
            if (video is Either.Right) {
                val map: Map<String, String?> =
                    mapOf(
                        "METADATA_KEY_AD_INDEX" to
                            null,
                        "METADATA_KEY_AD_LAYOUT" to
                            if ("LiveFragment" == analyticData.parentType) {
                                analyticData.parentName
                            } else {
                                null
                            },
                        "METADATA_KEY_PBS_ASSET_SLUG" to info.slug,
                        "METADATA_KEY_PBS_ASSET_TITLE" to info.title,
                        "METADATA_KEY_PBS_SHOW_SLUG" to info.showSlug,
                        "METADATA_KEY_PBS_SHOW_TITLE" to info.showTitle,
                    )
                VideoPlayerActivity
                    .Arguments()
                    .apply {
                        imageUrl = info.image
                        description = info.description
                        videoUrl = (video.value as SelectedVideo).url
                        videoUrlForCast = (video.value as SelectedVideo).urlForCast
                        videoTitle = info.title
                        videoSubtitle = info.subtitle
                        videoCollection = info.showTitle
                        shareUrl = info.webPage
                        parentName = analyticData.parentName
                        parentType = analyticData.parentType
                        adTagUri = info.adTagUrl
                        // Null values are removed and the rest are made into strings, so a null
                        // slug leaves out METADATA_KEY_PBS_ASSET_SLUG entirely.
                        metadata = map.filterValues { it != null }.mapValues { "${it.value}" }
                    }
                    .startWithPassportCheck(ctx, info.passport)
                return
            }
            if (video is Either.Left) {
                val confirmationMsg = video.value as String
                PbsVideoBackupActivity.start(ctx, confirmationMsg)
            }
        }
    }

    data class OpenVideoResult(
        val forKids: Boolean,
        val videoInfo: ViewInfo?,
    )

    /**
     * Describes the caller's context. The parent type decides the ad layout metadata, and both
     * values are passed to the player.
     */
    data class AnalyticData(
        val parentName: String?,
        val parentType: String?,
    )

    interface PbsMmGatewayEntryPoint {
        fun pbsMm(): PbsMmApi
    }
}
