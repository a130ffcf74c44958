package com.calravel.start

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import com.calravel.App
import com.calravel.AppConfigDependency
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.registration.view.RegistrationActivity
import com.calravel.rbm.RbmApi
import com.calravel.stubs.rbm.RbmReplacementServer
import com.google.firebase.FirebaseApp
import java.io.Closeable
import java.io.File
import java.time.Duration
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/**
 * Boots the app in Robolectric as Android does from the manifest: the station back-end replacement
 * on this machine with the app's RBM base URL pointed at it, the App (its Hilt graph and the
 * start-up Initialization) with the manifest's content providers (Firebase's among them) started
 * before its onCreate, the launcher activity InitialActivity with its start-up states, then
 * MainActivity. Test classes that use it carry @LazyApplication(LazyLoad.ON), so the App is
 * created only after the server is up.
 */
class AppStart : Closeable {
    var rbm: RbmReplacementServer = RbmReplacementServer().start()
        private set

    // Android starts the manifest's content providers between the App's attach and its onCreate;
    // Robolectric leaves them until first asked for
    private val providers = ApplicationLifecycleCallback { app, stage ->
        if (stage != ApplicationStage.PRE_ON_CREATE) return@ApplicationLifecycleCallback
        // a fresh install on Android 13 and later: notifications are off until they are allowed
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        startProviders(app)
    }

    init {
        pointAt(rbm)
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(providers)
        // the device has a WebView provider, which the splash screen requires
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
    }

    private fun pointAt(server: RbmReplacementServer) {
        RbmApi.config.baseUrl = server.baseUrl
        System.setProperty(AppConfigDependency.RBM_BASE_URL_PROPERTY, server.baseUrl)
    }

    private fun startProviders(app: Application) {
        val infos = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in infos.sortedByDescending { it.initOrder }) {
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
            provider.attachInfo(app, info)
            info.authority.split(';').forEach { ShadowContentResolver.registerProviderInternal(it, provider) }
        }
    }

    /** Stops the back-end replacement; [restartBackEnd] brings it back at the same address. */
    fun stopBackEnd() = rbm.close()

    fun restartBackEnd() {
        rbm = RbmReplacementServer().start(rbm.baseUrl.substringAfterLast(':').toInt())
    }

    /** Creates the App from the manifest, as the process start does. */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The launcher activity of the manifest, started as the launcher starts it. */
    fun launch(extras: android.os.Bundle? = null): InitialActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        extras?.let { intent.putExtras(it) }
        val component = intent.component!!.className
        check(component == InitialActivity::class.java.name) { "launcher is $component" }
        // a locked screen, which the splash asks to dismiss (Robolectric's unlocked keyguard
        // answers such a request on a callback, and the splash passes none)
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        return Robolectric.buildActivity(InitialActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper (with its clock) and the background work until [done] or 20 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The next activity that [from] started, once it has started one. */
    fun nextStarted(from: Activity): Intent {
        var next: Intent? = null
        waitFor("an activity started by ${from.javaClass.simpleName}") {
            next = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** The next started intent that [matches], passing over the others. */
    fun nextStarted(what: String, matches: (Intent) -> Boolean): Intent {
        var next: Intent? = null
        waitFor(what) {
            next = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(matches)
            next != null
        }
        return next!!
    }

    /**
     * Fills in and sends the registration form that the splash screen opened, as a new listener
     * does, and hands its result back to the splash screen.
     */
    fun register(splash: InitialActivity, request: Intent, email: String, password: String) {
        val registration = sendRegistration(request, email, password)
        waitFor("the registration to finish") { registration.isFinishing }
        val result = shadowOf(registration)
        shadowOf(splash).receiveResult(request, result.resultCode, result.resultIntent)
    }

    /** Opens the registration form that the splash screen asked for, fills it in and sends it. */
    fun sendRegistration(request: Intent, email: String, password: String): RegistrationActivity {
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, request).setup().get()
        waitFor("the registration form") { registration.findViewById<View>(R.id.login).isShown }
        registration.findViewById<TextView>(R.id.first_name).text = "Pat"
        registration.findViewById<TextView>(R.id.last_name).text = "Listener"
        registration.findViewById<TextView>(R.id.email).text = email
        registration.findViewById<TextView>(R.id.password).text = password
        registration.findViewById<View>(R.id.login).performClick()
        return registration
    }

    /** Opens the main screen from the intent the splash screen started it with. */
    fun openMain(intent: Intent): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor("the live screen") { screenText(main).isNotEmpty() }
        return main
    }

    /** Launches the app, registers [email] as a new listener and opens the main screen. */
    fun openMainAsNewListener(email: String): MainActivity {
        val splash = launch()
        register(splash, nextStarted(splash), email, "listen123")
        return openMain(nextStarted(splash))
    }

    /** Opens the drawer menu and taps its item [title]. */
    fun openMenuItem(main: MainActivity, title: String) {
        // opened at once: Robolectric draws no frames for the drawer's slide
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        val list = main.findViewById<ListView>(R.id.listView)
        var position = 0
        do list.setSelection(position++) // scrolled down until the item shows
        while (shadowOf(Looper.getMainLooper()).idle().let { title !in screenText(main) } && position < list.count)
        tap(main, title)
    }

    /** Taps the row or button that shows or is described by [text] on the screen, as a user does. */
    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Taps what shows or is described by [text] in the dialog on top. */
    fun tapInDialog(text: String) = tap(ShadowDialog.getLatestDialog().window!!.decorView, text)

    fun tap(root: View, text: String): View {
        val view = find(root, text)
        var v = view
        while (true) {
            val parent = v.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(v)
                parent.performItemClick(v, position, parent.getItemIdAtPosition(position))
                break
            }
            if (v.isClickable) {
                v.performClick()
                break
            }
            v = parent as View
        }
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /** The shown view with the text or description [text]. */
    fun find(root: View, text: String): View {
        fun search(v: View): View? = when {
            !v.isShown -> null
            (v as? TextView)?.text?.toString() == text || v.contentDescription?.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { search(v.getChildAt(it)) }
            else -> null
        }
        return checkNotNull(search(root)) { "no \"$text\" on ${screenText(root)}" }
    }

    /** The texts the screen shows, top to bottom. */
    fun screenText(activity: Activity) = screenText(activity.window.decorView)

    fun screenText(root: View): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            else view.contentDescription?.takeIf { it.isNotBlank() }?.let { texts += "[$it]" }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** Draws the screen into a PNG file. */
    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    override fun close() {
        rbm.close()
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(providers)
        // the Firebase app and the shared HTTP client are process-wide: the next test starts afresh
        FirebaseApp.getApps(RuntimeEnvironment.getApplication()).forEach { it.delete() }
        Httpx.modifyClient { OkHttpClient.Builder() }
        System.clearProperty(AppConfigDependency.RBM_BASE_URL_PROPERTY)
    }
}
