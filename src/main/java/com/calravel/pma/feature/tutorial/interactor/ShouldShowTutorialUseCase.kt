/*
 * Decides whether to show the tutorial: only when the showTutorial resource is true and either
 * this is the first start or the update marker is "12.0.5" and not yet stored as the shown
 * version.
 */
package com.calravel.pma.feature.tutorial.interactor

import com.calravel.App
import com.calravel.R

object ShouldShowTutorialUseCase {
    operator fun invoke(): Boolean {
        val resources = App.ctx()!!.resources
        val showTutorial = resources.getBoolean(R.bool.showTutorial)
        val showTutorialOnUpdate = resources.getString(R.string.showTutorialOnUpdate)
        val settings = App.settings
        val isFirstStart = settings.isFirstStart
        val tutorialShownForAppVersion = settings.tutorialShownForAppVersion.get()
        return showTutorial && (isFirstStart || showTutorialOnUpdate == "12.0.5" && showTutorialOnUpdate != tutorialShownForAppVersion)
    }
}
