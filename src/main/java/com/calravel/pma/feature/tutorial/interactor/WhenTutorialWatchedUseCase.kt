/*
 * Records the tutorial as seen by clearing the first-start flag and storing "12.0.5" as the shown
 * version.
 */
package com.calravel.pma.feature.tutorial.interactor

import com.calravel.App

object WhenTutorialWatchedUseCase {
    operator fun invoke() {
        App.settings.apply {
            isFirstStart = false
            tutorialShownForAppVersion.set("12.0.5")
        }
    }
}
