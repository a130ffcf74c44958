/*
 * Turns a ControlMessage into a NavigationRequest and performs it. Explicit controls are tried
 * first, choosing between a display method and a navigation key. The message link is used as an
 * in-app link only when that yields nothing. Display methods map to browser links, in-app links or
 * a segment details screen built from the message.
 */
package com.calravel.pma.core.navigation

import android.content.Context
import com.calravel.pma.common.rbm.entity.DisplayMethod
import com.calravel.pma.common.rbm.entity.DisplayMethod.InAppDescription
import com.calravel.pma.common.rbm.entity.DisplayMethod.InAppLink
import com.calravel.pma.common.rbm.entity.DisplayMethod.InBrowserLink
import com.calravel.pma.common.rbm.entity.DisplayMethod.InNewsRiverLink
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ControlMessageHandler {

    internal fun handle(context: Context, data: ControlMessage) {
        createNavRequest(context, data)?.let { request ->
            performNavigation(context, request)
        }
    }

    /**
     * The elvis also covers controls that exist but produce no request, so a message link still
     * applies in that case.
     */
    internal fun createNavRequest(context: Context, data: ControlMessage): NavigationRequest? =
        data.controls?.let { controls ->
            handleControls(controls, data, context)
        } ?: data.messageLink?.let { url ->
            NavigationDatasource.inAppLinkNavigation(url, data.title)
        }

    /**
     * selectDisplayMethod wins over selectNavigation. Because also binds to the right side of the
     * elvis, the playLive check runs only when no display method produced a request, and it runs
     * whether or not selectNavigation is set.
     */
    private fun handleControls(controls: ControlMessage.Controls, data: ControlMessage, context: Context): NavigationRequest? {
        return controls.
                selectDisplayMethod?.let {
                    dispatchDisplayMethod(it, data)
                } ?: controls
                .selectNavigation?.let {
                    dispatchSelectNavigation(context, it, data)
                }.also {
                    if(controls.mediaControl == "playLive") {
                        // Launched on the main dispatcher without waiting for it, so the request
                        // is returned independently of playLiveControl.
                        GlobalScope.launch(Dispatchers.Main) {
                            playLiveControl(context)
                        }
                    }
                }
    }

    private fun dispatchDisplayMethod(displayMethod: DisplayMethod, data: ControlMessage): NavigationRequest? =
        when (displayMethod) {
            InBrowserLink ->NavigationDatasource.inBrowserLinkNavigation(data.getUrl())
            InAppLink ->NavigationDatasource.inAppLinkNavigation(data.getUrl(), data.title)
            InAppDescription, InNewsRiverLink ->segmentScreenNavigation(displayMethod, data)
        }

    private fun ControlMessage.getUrl() = messageLink

    private fun segmentScreenNavigation(dm: DisplayMethod, msg: ControlMessage): NavigationRequest {
        // A null title becomes an empty string and a missing displayFeature list becomes an empty
        // set.
        return SegmentDetailsActivity.Arguments(Segment().apply {
                    title = msg.title ?: ""
                    displayStyle = msg.controls?.displayStyle
                    displayFeatures = msg.controls?.displayFeature?.toSet() ?: emptySet()
                    displayMethod = dm
                    url = msg.getUrl()
                }).run {
                    NavigationRequests.intent(toIntent())
                }
    }

    private fun dispatchSelectNavigation(context: Context, key: String, data: ControlMessage) =
        toNavigationRequest(NavigationUri(key), context) {
            MessageRecordingFragment.Arguments().apply {
                question = data.body
            }
        }
}
