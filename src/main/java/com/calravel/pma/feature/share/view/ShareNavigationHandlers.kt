package com.calravel.pma.feature.share.view

import androidx.fragment.app.FragmentActivity
import com.calravel.pma.core.navigation.NavigationHandler
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest
import javax.inject.Inject

/**
 * Opens the share dialog for the segment, or shares through the option already chosen.
 */
class ShareSegmentNavigationHandler : NavigationHandler<ShareSegmentNavigationRequest> {
    override fun handle(activity: FragmentActivity, request: ShareSegmentNavigationRequest): NavigationRequest? {
        val helper = if (request.segment != null) {
            ShareDialogHelper(activity, request.segment)
        } else {
            ShareDialogHelper(activity, null, request.link, request.title)
        }
        request.selectedOption?.let(helper::clickOn) ?: helper.showShareDialog()
        return null
    }
}

/**
 * Shares the live station's program or song through the system's share sheet.
 */
class ShareLiveNavigationHandler @Inject constructor() : NavigationHandler<ShareLiveNavigationRequest> {
    override fun handle(activity: FragmentActivity, request: ShareLiveNavigationRequest): NavigationRequest? {
        ShareMethods.GENERIC.shareFromPlayer(activity, request.station, null)
        return null
    }
}

/**
 * Opens the share dialog for a video's page.
 */
class ShareVideoNavigationHandler @Inject constructor() : NavigationHandler<ShareVideoNavigationRequest> {
    override fun handle(activity: FragmentActivity, request: ShareVideoNavigationRequest): NavigationRequest? {
        ShareDialogHelper(activity, null, request.link, request.title).showShareDialog()
        return null
    }
}
