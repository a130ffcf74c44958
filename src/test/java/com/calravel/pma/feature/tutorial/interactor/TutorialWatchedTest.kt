/*
 * Checks the tutorial's show-once rule under Robolectric with the real App.
 * ShouldShowTutorialUseCase stays true until WhenTutorialWatchedUseCase runs. Storing an older
 * version as the one it was shown for makes it true again until the next watch.
 */
package com.calravel.pma.feature.tutorial.interactor

import com.calravel.App
import com.calravel.configuration.SettingsProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TutorialWatchedTest {

    @Test
    fun theTutorialShowsOnFirstStartAndOnceForItsVersion() {
        val app = RuntimeEnvironment.getApplication() as App
        // Fresh settings are installed on the app before either use case is called.
        app.settingsProvider = SettingsProvider(app)

        assertTrue(ShouldShowTutorialUseCase())
        WhenTutorialWatchedUseCase()
        assertFalse(ShouldShowTutorialUseCase())

        // An update from a version that showed it earlier shows it again, once.
        App.settings.tutorialShownForAppVersion.set("12.0.4")
        assertTrue(ShouldShowTutorialUseCase())
        WhenTutorialWatchedUseCase()
        assertFalse(ShouldShowTutorialUseCase())
    }
}
