package com.calravel.start

import com.calravel.activity.InitialActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start command (README, "Build and test"): boots the app from the manifest against the
 * station back-end replacement, registers a new listener on the splash screen's request, opens the
 * live screen, prints what it shows and saves a screenshot to target/start/live.png.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun start() {
        val splash: InitialActivity = start.launch()
        val registration = start.nextStarted(splash)
        start.register(splash, registration, "pat.listener@example.org", "listen123")
        val main = start.openMain(start.nextStarted(splash))

        val shown = start.screenText(main)
        println("The screen shows:\n  " + shown.joinToString("\n  "))
        val png = start.screenshot(main, File("target/start/live.png"))
        println("Screenshot: ${png.absolutePath}")
        assertTrue(shown.isNotEmpty())
    }
}
