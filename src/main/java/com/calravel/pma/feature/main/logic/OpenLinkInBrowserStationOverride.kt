package com.calravel.pma.feature.main.logic

import com.calravel.App

/**
 * The selected channel asks for its links to open in the browser rather than in the app.
 */
fun openLinkInBrowserStationOverride(): Boolean =
    App.ctx()?.model()?.liveSelectedStation?.openClickInBrowser == true
