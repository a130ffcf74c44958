/*
 * Checks AndroidCapabilityChecker and CapabilityManager against Robolectric's permission state,
 * then checks the orientation helpers against the configured qualifiers. The first test maps a
 * capability to its runtime permissions. It then sees a status change once the shadow application
 * grants them, and has ensureCapability report every requested capability as granted through its
 * callback. The second test reads portrait by default and landscape after a qualifier change.
 */
package com.calravel.pma.core.permissions

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.calravel.pma.common.ui.ScreenOrientation
import com.calravel.pma.common.ui.getScreenOrientation
import com.calravel.pma.common.ui.isOrientationLandscape
import com.calravel.pma.core.permissions.data.AndroidCapabilityChecker
import com.calravel.pma.core.permissions.entity.Capability
import com.calravel.pma.core.permissions.entity.CapabilityResult
import com.calravel.pma.core.permissions.entity.CapabilityStatus
import com.calravel.pma.core.permissions.ui.CapabilityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// conscrypt-android on the class path has no JVM native library
class CapabilityAndOrientationTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun runtimePermissionsDecideCapabilitiesAndGrantedOnesAreAnsweredWithoutAsking() {
        val checker = AndroidCapabilityChecker(app)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), Capability.NOTIFICATIONS.toRuntimePermissions())
        // Nothing is granted yet, so the checker asks for a permission instead of reporting the
        // capability as available.
        assertEquals(CapabilityStatus.PERMISSION_REQUIRED, checker.check(Capability.RECORD_AUDIO))
        assertFalse(checker.hasCapability(Capability.NOTIFICATIONS))

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
        assertEquals(CapabilityStatus.AVAILABLE, checker.check(Capability.RECORD_AUDIO))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: CapabilityResult? = null
        CapabilityManager(checker).ensureCapability(activity, setOf(Capability.NOTIFICATIONS, Capability.RECORD_AUDIO)) {
            result = it
        }
        // The result is read only after idling the main looper, so a callback queued there has
        // already run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf(Capability.NOTIFICATIONS to true, Capability.RECORD_AUDIO to true), result?.results)
        assertTrue(result!!.allGranted)
    }

    @Test
    fun screenOrientationFollowsTheConfiguration() {
        assertEquals(ScreenOrientation.PORTRAIT, getScreenOrientation(app))
        // Adding the land qualifier changes the application's configuration, which
        // isOrientationLandscape then reads.
        RuntimeEnvironment.setQualifiers("+land")
        assertTrue(isOrientationLandscape(app))
    }
}
