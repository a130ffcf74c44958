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
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.calravel.player.SbtPlayer
import com.calravel.stubs.itunes.ItunesSearchReplacementServer
import com.calravel.stubs.rbm.RbmReplacementServer
import com.google.firebase.FirebaseApp
import java.io.Closeable
import java.io.File
import java.time.Duration
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowWebView

/**
 * Boots the app in Robolectric as Android does from the manifest: the station back-end replacement
 * on this machine with the app's RBM base URL pointed at it (and the now-playing artwork search at
 * the iTunes replacement), the App (its Hilt graph and the
 * start-up Initialization) with the manifest's content providers (Firebase's among them) started
 * before its onCreate, on a device that decodes MP3, the launcher activity InitialActivity with its start-up states, then
 * MainActivity. Test classes that use it carry @LazyApplication(LazyLoad.ON), so the App is
 * created only after the server is up.
 */
class AppStart : Closeable {
    var rbm: RbmReplacementServer = RbmReplacementServer().start()
        private set
    private val itunes = ItunesSearchReplacementServer().start()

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
        System.setProperty(ITUNES_PROPERTY, itunes.baseUrl)
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(providers)
        // the device has a WebView provider, which the splash screen requires
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        // the device decodes MP3, as every device does (Robolectric's MediaCodec knows no codec):
        // each frame becomes a frame of silence, so the player plays a stream as it comes
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(MP3_DECODER).setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 2)).build()).build())
        ShadowMediaCodec.addDecoder(MP3_DECODER, ShadowMediaCodec.CodecConfig(8192, PCM_FRAME) { frame, pcm ->
            frame.position(frame.limit())
            pcm.put(ByteArray(minOf(pcm.remaining(), PCM_FRAME)))
        })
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

    /** Runs the main looper (with its clock) and the background work until [done] or [millis] (20 s). */
    fun waitFor(what: String, millis: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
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

    /** Waits until the app's player has started the media at [path] of the back-end replacement and plays it. */
    fun waitPlaying(path: String) {
        val player = App.audioService
        waitFor("$path playing") {
            player.underlyingLocalPlayer.mediaSource?.items?.lastOrNull()?.originalUri?.path == path &&
                player.playbackState == SbtPlayer.PlaybackState.READY && player.isPlayWhenReady
        }
    }

    /** Opens the drawer menu from the toolbar and taps its item [title]. */
    fun openMenuItem(main: MainActivity, title: String) {
        tap(main, "Open menu")
        tap(main, title)
    }

    /**
     * Taps the view on screen that reads [label] (its text or its description), as a user does:
     * its row when it sits in a list, else its nearest clickable parent.
     */
    fun tap(activity: Activity, label: String) = tap(activity.window.decorView, label)

    /** Taps what shows or is described by [label] in the dialog on top. */
    fun tapInDialog(label: String) = tap(ShadowDialog.getLatestDialog().window!!.decorView, label)

    private fun tap(root: View, label: String) {
        var found: View? = null
        waitFor("\"$label\" on screen") {
            found = labelled(root, label)
            // not in sight: the user scrolls the lists down
            if (found == null) root.allViews().filter { it.isShown }.forEach {
                (it as? AbsListView)?.scrollListBy(it.height / 2)
                (it as? RecyclerView)?.scrollBy(0, it.height / 2)
            }
            found != null
        }
        for (view in generateSequence(found) { it.parent as? View }) {
            val list = view.parent as? AdapterView<*>
            if (list != null) {
                val position = list.getPositionForView(view)
                list.performItemClick(view, position, list.getItemIdAtPosition(position))
                break
            }
            if (view.isClickable) {
                view.performClick()
                break
            }
        }
        frames(root)
    }

    /** Presses the back key. */
    fun back(activity: Activity) {
        activity.onBackPressed()
        frames(activity.window.decorView)
    }

    /** Draws the frames of what a step animates, as the screen does (the drawer slides as it is drawn). */
    private fun frames(root: View) {
        val canvas = Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        repeat(40) {
            root.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** The shown view with the text or description [text]. */
    fun find(root: View, text: String): View = checkNotNull(labelled(root, text)) { "no \"$text\" on ${screenText(root)}" }

    private fun labelled(root: View, label: String): View? = find(root) {
        it.isShown && ((it as? TextView)?.text?.toString() == label || it.contentDescription?.toString() == label)
    }

    /** The first view under [root], depth first, that [matches]. */
    fun find(root: View, matches: (View) -> Boolean): View? = root.allViews().firstOrNull(matches)

    /** Opens the activity that [from] started last. */
    fun openNext(from: Activity): Activity {
        val intent = nextStarted(from)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens the live screen's channel tab that reads [name]. */
    fun showChannel(main: Activity, name: String) {
        val tab = main.findViewById<View>(R.id.stations).allViews().first { it is TextView && it.text == name }
        generateSequence(tab) { it.parent as? View }.first { it.isClickable }.performClick()
        waitFor("the channel $name") { liveList(main) != null }
    }

    /** The list of sections of the channel the live screen shows. */
    fun liveList(main: Activity): RecyclerView? =
        main.findViewById<View?>(R.id.station_group_view)?.allViews()?.filterIsInstance<RecyclerView>()?.firstOrNull()

    /**
     * Scrolls the channel's list of sections from its top to its end, as a user does, and gives
     * what each row shows once its content has loaded: its texts, or the number of its tiles when
     * they show pictures only. A row with neither (a page, an ad) is taken as it is after a second.
     */
    fun liveRows(main: Activity): List<List<String>> {
        val list = checkNotNull(liveList(main))
        waitFor("the sections") { (list.adapter?.itemCount ?: 0) > 0 }
        val rows = ArrayList<List<String>>()
        while (rows.size < list.adapter!!.itemCount) {
            val i = rows.size
            list.scrollToPosition(i)
            val end = System.currentTimeMillis() + 1000
            var shown = emptyList<String>()
            waitFor("row $i to load") {
                val row = list.findViewHolderForAdapterPosition(i)?.itemView
                val tiles = row?.allViews()?.filterIsInstance<RecyclerView>()?.sumOf { it.childCount } ?: 0
                shown = row?.let { screenText(it).ifEmpty { if (tiles > 0) listOf("[$tiles tiles]") else emptyList() } }.orEmpty()
                row != null && row.allViews().none { it is ProgressBar && it.isShown } &&
                    (shown.isNotEmpty() || System.currentTimeMillis() > end)
            }
            rows += shown
        }
        return rows
    }

    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())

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
        itunes.close()
        System.clearProperty(ITUNES_PROPERTY)
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(providers)
        // the Firebase app and the shared HTTP client are process-wide: the next test starts afresh
        FirebaseApp.getApps(RuntimeEnvironment.getApplication()).forEach { it.delete() }
        Httpx.modifyClient { OkHttpClient.Builder() }
        System.clearProperty(AppConfigDependency.RBM_BASE_URL_PROPERTY)
    }

    private companion object {
        const val ITUNES_PROPERTY = "calravel.itunes.baseUrl"
        const val MP3_DECODER = "host.mp3.decoder"

        /** An MP3 frame's 1152 samples, in stereo 16-bit PCM. */
        const val PCM_FRAME = 1152 * 2 * 2
    }
}
