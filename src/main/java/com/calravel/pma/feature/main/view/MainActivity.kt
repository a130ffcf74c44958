/*
 * Hosts the app's main screen: a left drawer plus a toolbar whose colors, header logo and pledge
 * button follow channel config updates, with every navigation request routed through a navigator
 * that closes the drawer and picks the toolbar's custom view for the destination. onCreate wires
 * the drawer toggle, view-model observers, the notification permission launcher and the update and
 * rate-app checks, then navigates to LiveFragment. The home button runs
 * onNavigationIconClickListener, which NavigationIssue switches between toggling the drawer and
 * going from a subscreen back to HelpAndSupportFragment. Back presses go to NavigationIssue first,
 * then to the drawer, then to a two-press exit on the live screen, and otherwise return to
 * LiveFragment.
 */
package com.calravel.pma.feature.main.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.viewModels
import com.calravel.App
import com.calravel.App.Companion.settings
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.funx.Funx
import com.calravel.databinding.ActivityMainBinding
import com.calravel.databinding.LayoutPledgeCenterImageBinding
import com.calravel.model.StationUtils
import com.calravel.pma.common.android.view.applyRipple
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.core.channelconfig.api.ChannelConfig
import com.calravel.pma.core.navigation.AppNavigator
import com.calravel.pma.core.navigation.NavUtils
import com.calravel.pma.core.navigation.NavigationHandler
import com.calravel.pma.core.navigation.NavigationHelper
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.core.navigation.NavigationRequests
import com.calravel.pma.core.navigation.NavigationUri
import com.calravel.pma.core.navigation.navigate
import com.calravel.pma.core.navigation.PmaMainNavigator
import com.calravel.pma.core.navigation.setNavigator
import com.calravel.pma.feature.favorites.view.FavoriteSettingFragment
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment
import com.calravel.pma.feature.login.ui.LoginFragment
import com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel
import com.calravel.pma.feature.main.presenter.MainActivityViewModel
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.messaging.view.TopicListFragment
import com.calravel.pma.feature.migration.app.MigrationHelper
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl
import com.calravel.pma.feature.tutorial.interactor.ShouldShowTutorialUseCase
import com.calravel.pma.feature.tutorial.view.TutorialActivity
import com.calravel.pra.app.notifications.promptUserToChangeNotificationSettings
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.DialogUtils
import com.calravel.utils.UpdateChecker

import dagger.hilt.android.AndroidEntryPoint

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Hilt injects pbsSsoApiImpl through its setter. The fields below are shared state between the
 * lifecycle callbacks, the navigator override and NavigationIssue.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    internal val vb: ActivityMainBinding by viewBinding()
    /**
     * Armed by the first back press on the live screen. It is cleared 2000 ms later, on resume, or
     * when the app exits.
     */
    private var waitingForSecondBackPress = false
    /**
     * Assigned in onCreate. onPostCreate, onConfigurationChanged and NavigationIssue dereference
     * it with !!, so they require onCreate to have got past its isFinishing check.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Run by onOptionsItemSelected for the home button. onCreate sets it to toggleMenu, and
     * NavigationIssue swaps it between toggleMenu and going back from a subscreen.
     */
    var onNavigationIconClickListener: Runnable? = null

    /**
     * Built during construction, so its subscreens set is copied once from subScreens at that
     * point.
     */
    internal val navigationIssue = NavigationIssue()

    /**
     * Installed via setNavigator in onCreate. The override post-processes every request after the
     * base navigation has run.
     */
    private val navigator: AppNavigator = object : PmaMainNavigator(this@MainActivity) {
        override fun navigate(
            request: NavigationRequest,
            handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>
        ) {
            // The base navigation runs first, so the drawer closing and the toolbar change apply
            // to the new destination.
            super.navigate(request, handlers)
            closeMenu()
            if (request is NavigationRequests.ByFragmentClass) {
                val fragmentClass = request.fragmentClass
                // LiveFragment and LoginFragment get the pledge header from initActionBar. Any
                // other fragment class clears the custom view and shows the plain title. Requests
                // that are not by fragment class leave the toolbar as it is.
                val fragmentsWithCustomToolbar = setOf<Class<*>>(
                    LiveFragment::class.java,
                    LoginFragment::class.java
                )
                if (fragmentsWithCustomToolbar.contains(fragmentClass)) {
                    initActionBar()
                } else {
                    vb.toolbarRoot.setToolbarCustomView(null, null)
                    if (supportActionBar != null) {
                        supportActionBar!!.setDisplayShowCustomEnabled(false)
                        supportActionBar!!.setDisplayShowTitleEnabled(true)
                    }
                }
            }

            // Called for every request kind. Only fragment-class requests for a subscreen change
            // the home icon.
            navigationIssue.onNavigation(request)
        }
    }

    /**
     * Returns early without an action bar. Each call inflates a new header view, cancels the previous
     * header's collector and starts its own, which runs while the activity is at least STARTED and
     * stops below it.
     */
    private var toolbarConfigJob: Job? = null

    internal fun initActionBar() {
        val actionBar = supportActionBar ?: return
        actionBar.setTitle(R.string.app_name)
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)

        val pledgeImageBinding = LayoutPledgeCenterImageBinding.inflate(layoutInflater)
        with(pledgeImageBinding.headerSecondaryNavigationImageView) {
            applyRipple()
            // Visibility comes from a boolean resource. A click navigates to the URI held in a
            // string resource.
            isVisible = resources.getBoolean(R.bool.header_secondary_navigation_enabled)
            setOnClickListener {
                val uri = getString(R.string.header_secondary_navigation_uri)
                context.navigate(NavigationUri(uri))
            }
        }
        pledgeImageBinding.pledgeImageView.setOnClickListener { onPledgeClicked() }
        val showPledgeButton = resources.getBoolean(R.bool.showPledgeButton)
        // Whether the pledge button is displayed is controlled by the showPledgeButton resource.
        pledgeImageBinding.pledgeImageView.setDisplaying(showPledgeButton)

        // Replaces any earlier custom view with one that fills the toolbar width and is centered
        // vertically.
        setToolbarCustomView(
            pledgeImageBinding.root,
            FrameLayout.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT,
                Gravity.CENTER_VERTICAL
            )
        )

        // Cancelling first leaves a single collector, tied to the binding just inflated. Without
        // it, collectors for earlier header views that are no longer shown would keep updating
        // them.
        toolbarConfigJob?.cancel()
        toolbarConfigJob = lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below STARTED and restarted when
            // it returns, so the header is not touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted config re-themes the pledge icon, the logo, its click navigation
                // and the secondary icon tint together.
                mainActivityToolbarViewModel.channelConfigUpdates.collect { channelConfig ->
                    with(pledgeImageBinding) {
                        pledgeImageView.setImageDrawable(channelConfig.ic_pledge)
                        pledgeImageView.setColorFilter(channelConfig.live_pledge_icon_tint)
                        headerLogo.setImageDrawable(channelConfig.header)
                        with(NavigationHelper) { headerLogo.setupHeaderLogoNavigation(channelConfig.header_logo_onclick_navigation) }
                        headerSecondaryNavigationImageView.setColorFilter(channelConfig.header_secondary_navigation_icon_tint)
                    }
                }
            }
        }
    }

    /**
     * Created lazily on first access, which happens inside the collector.
     */
    private val mainActivityToolbarViewModel: MainActivityToolbarViewModel by viewModels()

    /**
     * Field injection via the setter. onCreate registers it for results before the content view is
     * set.
     */
    @set:Inject
    internal var pbsSsoApiImpl: PbsSsoApiImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the base class already sees the value during its own
        // onCreate.
        this.isChildSecurityCheckEnabled = false
        super.onCreate(savedInstanceState)

        // Returning here skips the binding, toolbar, drawer toggle, observers and the initial
        // navigation.
        if (isFinishing) return //코드가 실행되고 있으면 안되는 상태
        pbsSsoApiImpl?.registerForResults(this)
        setContentView(vb.root)
        setSupportActionBar(vb.toolbarRoot.toolbar)
        vb.drawerLayout.setDrawerShadow(R.drawable.shadow, Gravity.LEFT)
        val res = resources
        // The drawer indicator is disabled below, so the toggle shows a custom home-as-up icon:
        // navIcon when closed and backIcon when open. Each change also updates the accessibility
        // description and invalidates the options menu.
        drawerToggle = object : ActionBarDrawerToggle(
            this,
            vb.drawerLayout,
            R.string.ab_navigation_menu_open_cd,
            R.string.ab_navigation_menu_close_cd
        ) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                setHomeAsUpIndicator(navIcon)
                supportActionBar!!.setHomeActionContentDescription(R.string.ab_navigation_menu_open_cd)
                supportInvalidateOptionsMenu()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                setHomeAsUpIndicator(backIcon)
                supportActionBar!!.setHomeActionContentDescription(R.string.ab_navigation_menu_close_cd)
                supportInvalidateOptionsMenu()
            }
        }
        vb.drawerLayout.addDrawerListener(drawerToggle!!)
        drawerToggle!!.setDrawerIndicatorEnabled(false)
        // The home button starts out toggling the drawer. NavigationIssue may replace this later.
        onNavigationIconClickListener = Runnable { toggleMenu() }
        drawerToggle!!.setHomeAsUpIndicator(navIcon)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeActionContentDescription(R.string.ab_navigation_menu_open_cd)

        // Shows the info dialog and then clears the flag, so it appears once per stream change.
        if (StationUtils.isStreamsChanged) {
            DialogUtils.showInfoDialog(this, getString(R.string.streams_updated))
            StationUtils.isStreamsChanged = false
        }

        InAppUpdateHelper.checkForUpdateAvailability(this)
        UpdateChecker.checkVersion(this)

        // App Rater Dialog
        if (res.getBoolean(R.bool.rateApp)) {
            // The rate-app flow runs only when the rateApp bool resource enables it.
            validateRateAppDialog()
        }

        MigrationHelper(this).checkMigration()

        // From this point on, navigation requests pass through the overriding navigator above.
        setNavigator(navigator)

        vm.showFcmTopicChangedDialog.observe(this) { showFcmTopicChangedDialog() }
        vm.showPbsExpirationPrompt.observe(this) { showPbsExpirationPrompt(it) }
        vm.showNotificationSettingsPrompt.observe(this) { showNotificationSettingsPrompt() }

        // Registered in onCreate because registerForActivityResult must be called before the
        // activity reaches STARTED. The grant result is forwarded to the view model.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) vm.onUserAcceptsNotificationPermission() else vm.onUserDeniesNotificationPermission()
        }
        // On API levels below 33 the event is ignored, since POST_NOTIFICATIONS is a runtime
        // permission only from API 33.
        vm.requestNotificationPermission.observe(this) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermissionApi33()
            }
        }
        // Each config recolors the action bar, status bar, top inset view, status bar icon style,
        // toolbar menu icons and any cached nav or back icons. Icons not yet created get the
        // config tint in their getters instead.
        vm.channelConfig.observe(this) { config ->
            supportActionBar?.run { setBackgroundDrawable(ColorDrawable(config.actionbar_background)) }
            window?.statusBarColor = config.actionbar_background
            topInsetsView?.setBackgroundColor(config.actionbar_background)
            // A light background gets dark status bar icons. For example, white (luminance 1.0)
            // yields light-status-bar appearance.
            WindowCompat.getInsetsController(
                window,
                window.decorView
            ).setAppearanceLightStatusBars(isColorLight(config.actionbar_background))
            navIconDrawable?.setColorFilter(config.actionbar_icons_navigation, PorterDuff.Mode.MULTIPLY)
            backIconDrawable?.setColorFilter(config.actionbar_icons, PorterDuff.Mode.MULTIPLY)


            // right icon menu
            vb.toolbarRoot.toolbar.menu.children.forEach {
                it.icon?.setColorFilter(config.actionbar_icons, PorterDuff.Mode.MULTIPLY)
            }
        }

        (applicationContext as App).navigation.router.navigate(LiveFragment::class.java)
    } // end of onCreate

    /**
     * Relative luminance runs from 0 to 1. For example, pure red 0xFFFF0000 gives about 0.213,
     * which is not light, so the status bar icons stay light.
     */
    private fun isColorLight(color: Int): Boolean {
        val colorUtilsLuminance = ColorUtils.calculateLuminance(color)
        return colorUtilsLuminance > 0.5
    }

    /**
     * Called only on API 33 and above. If the permission is already granted, nothing happens. Both
     * remaining branches launch the system request the same way.
     */
    private fun requestNotificationPermissionApi33() {
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED -> {
                // you have permission go ahead
            }

            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                // TODO: 첫번째 거부한 이후 해당 설명이 필요할 경우 다이얼로그 띄우도록
                requestPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }

            else -> {
                requestPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }
        }
    }

    /**
     * Assigned in onCreate before any observer can trigger requestNotificationPermissionApi33.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * The negative button only dismisses the dialog, so the prompt can appear again on the next
     * event.
     */
    private fun showFcmTopicChangedDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.messaging_service_topics_changed)
            .setPositiveButton(R.string.messaging_service_settings_dlg_button) { _, _ -> openTopicSetting() }
            .setNegativeButton(R.string.rate_app_select_not_now, null)
            .show()
    }

    private fun openTopicSetting() {
        // The !! throws if App.ctx() returns null.
        val app = App.ctx()!!
        app.navigation.router.navigate(TopicListFragment::class.java)
    }

    private fun showPbsExpirationPrompt(validUntil: ZonedDateTime) {
        // Formatted as a localized long date in the default locale.
        val date = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).format(validUntil)
        // The URI is read from the current station's pbsExpirationUrl, or the main station's,
        // through NavUtils. The Renew button opens it with ACTION_VIEW.
        val renewUri = Uri.parse(NavUtils.getCurrentOrMainStationProp(model) { it.pbsExpirationUrl })
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.pbs_mvault_expiration, date))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton("Renew") { dialog, id ->
                startActivity(Intent(Intent.ACTION_VIEW, renewUri))
            }
            .show()
    }

    private fun showNotificationSettingsPrompt() {
        promptUserToChangeNotificationSettings(this)
    }

    /**
     * Caches for the home-as-up icons. The getters fill them lazily, and the channelConfig
     * observer retints them.
     */
    private var backIconDrawable: Drawable? = null
    private var navIconDrawable: Drawable? = null
    private val vm: MainActivityViewModel by viewModels()

    /**
     * On the first call it loads ic_action_menu, caches it, then tints it with the current
     * config's navigation icon color. It falls back to the actionbar_icons_navigation resource
     * while no config has arrived. Later calls return the cached drawable.
     */
    val navIcon: Drawable
        get() {
            return navIconDrawable?.let { return it } ?: run {

                val resources: Resources = getResources()
                val drawable: Drawable =
                    resources.getDrawable(R.drawable.ic_action_menu, getTheme())
                navIconDrawable = drawable
                val config: ChannelConfig? = vm.channelConfig.value
                val color: Int =
                    if (config == null) resources.getColor(R.color.actionbar_icons_navigation)
                    else config.actionbar_icons_navigation
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)


                return drawable
            }
        }

    /**
     * Like navIcon, but it calls mutate() before tinting, so the filter stays on this drawable and
     * not on state shared with other uses of the same resource.
     */
    val backIcon: Drawable
        get() {
            if (backIconDrawable != null) return backIconDrawable!!
            else {
                val res: Resources = getResources()
                backIconDrawable =
                    res.getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material, getTheme())

                val color: Int = vm.channelConfig.value?.let { config ->
                    config.actionbar_icons
                } ?: res.getColor(R.color.actionbar_icons)
                backIconDrawable!!.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY)

                return backIconDrawable!!
            }
        }


    /**
     * Syncs the toggle with the drawer's restored open or closed state once creation has finished.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle!!.syncState()
    }

    /**
     * Intents delivered to the running activity have their starter data handled the same way as
     * the launch intent.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        handleStartingIntent(newIntent)
    }

    /**
     * Resetting here means a return to the activity starts the double-press exit over.
     */
    override fun onResume() {
        super.onResume()
        waitingForSecondBackPress = false
    }

    /**
     * Checked on every fragment resume, so the tutorial opens whenever the use case reports it
     * should.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        if (ShouldShowTutorialUseCase.invoke()) {
            startActivity(Intent(this, TutorialActivity::class.java))
        }
    }

    /**
     * Passes the current intent's starter bundle on. onNewIntent does the same for intents
     * delivered later.
     */
    override fun onResumePostCreate() {
        super.onResumePostCreate()
        handleStartingIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle!!.onConfigurationChanged(newConfig)
    }


    /**
     * The home button is always consumed, even when no listener is set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            if (onNavigationIconClickListener != null) onNavigationIconClickListener!!.run()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }


    fun setToolbarCustomView(view: View?, layoutParams: FrameLayout.LayoutParams?) {
        val toolbarRoot = vb.toolbarRoot
        toolbarRoot.setToolbarCustomView(view, layoutParams)
    }

    /**
     * Compares the stored version with the installed versionName, ignoring case. On a match, the
     * start-count check may show the dialog. On a new version, the counter and last-show time are
     * reset, so prompting starts over.
     */
    private fun validateRateAppDialog() {
        val appVersion = settings.appVersion

        var newVersion = ""
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            newVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if ((appVersion).equals(newVersion, ignoreCase = true)) {
            showRateAppDialogIfStartsCountIsOk()
        } else {
            settings.appVersion = newVersion
            settings.rateDialogCounter = 0
            settings.rateDialogLastShowTime = System.currentTimeMillis()
        }
    }

    private fun showRateAppDialogIfTimeIsOk() {
        val rateDialogCounter = settings.rateDialogCounter
        if (rateDialogCounter < RATE_DIALOG_MAX_SHOW_COUNT) {
            val now = System.currentTimeMillis()
            val rateDialogLastShowTime = settings.rateDialogLastShowTime
            val duration = now - rateDialogLastShowTime

            if (duration > TimeUtils.days(7)) {
                settings.rateDialogLastShowTime = System.currentTimeMillis()
                settings.rateDialogCounter = (settings.rateDialogCounter + 1)
                showRateAppDialog()
            }
        }
    }

    /**
     * The start threshold grows with each prompt. With a threshold of 10, counter 0 needs more
     * than 10 starts, and counter 1 needs more than 20. At counter 2 the maximum is reached and no
     * more prompts appear.
     */
    private fun showRateAppDialogIfStartsCountIsOk() {
        val rateDialogCounter = settings.rateDialogCounter
        val startsCount = settings.startsCount

        val rateAppStartsThreshold = Res.intg(R.integer.rateApp_starts_threshold)

        val rateIteration = rateDialogCounter + 1 // 1, 2
        if (rateDialogCounter < RATE_DIALOG_MAX_SHOW_COUNT && startsCount > (rateAppStartsThreshold * rateIteration)) {
            settings.rateDialogLastShowTime = System.currentTimeMillis()
            settings.rateDialogCounter = rateIteration
            showRateAppDialog()
        }
    }

    /**
     * The dialog is not cancelable, so only its buttons dismiss it. Choosing Rate stops future
     * prompts before opening the store page.
     */
    private fun showRateAppDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.rate_app_dialog_title))
        builder.setMessage(resources.getString(R.string.rate_app_dialog_description))
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.rate_app_select_rate_app)
        ) { dialog, id ->
            disableRateDialog()
            visitGooglePlay()
        }
        builder.setNegativeButton(
            getString(R.string.rate_app_select_not_now)
        ) { dialog, which -> dialog.cancel() }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun disableRateDialog() {
        // Setting the counter to the maximum makes every later count check fail.
        settings.rateDialogCounter = RATE_DIALOG_MAX_SHOW_COUNT
    }

    private fun visitGooglePlay() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            anfe.printStackTrace()
        }
    }

    /**
     * The bundle is null when the extra is absent, and it is passed on as is.
     */
    private fun handleStartingIntent(intent: Intent) {
        val starterData = intent.getBundleExtra(EXTRA_STARTER_DATA)
        CloudMessagingNotificationHelper.handleStartingOptions(this, starterData)
    }

    fun showMenu() {
        vb.drawerLayout.openDrawer(Gravity.LEFT)
    }

    fun closeMenu() {
        vb.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    /**
     * isDrawerVisible is also true while the drawer is only partly open, so a sliding drawer gets
     * closed.
     */
    fun toggleMenu() {
        if (vb.drawerLayout.isDrawerVisible(Gravity.LEFT)) closeMenu()
        else showMenu()

    }

    /**
     * Entering a subscreen turns the home icon into a back arrow and makes the home button go
     * back. Leaving through onBackPressed restores the menu icon and the drawer toggle.
     */
    inner class NavigationIssue {
        /**
         * subScreens builds a new HashSet on each access, but this copy is taken once.
         */
        var subscreens: Set<Class<out Fragment>> = subScreens

        fun onNavigation(request: NavigationRequest) {
            // 네비게이션의 종류를 구별하는 중...
            val optionalFragmentClass =
                Funx.match(request)
                    .`is`(NavigationRequests.ByFragmentClass::class.java)
                    .yield { it.fragmentClass }
                    .toJavaOptional()
            // For a fragment-class request whose class is a subscreen, the back icon is shown and
            // the home button is redirected to this class's onBackPressed.
            optionalFragmentClass
                .filter { fragmentClass ->
                    subscreens.contains(
                        fragmentClass
                    )
                }
                .ifPresent { fragmentClass ->
                    drawerToggle!!.setHomeAsUpIndicator(backIcon)
                    onNavigationIconClickListener = Runnable { onBackPressed() }
                }
        }

        /**
         * Returns true when it consumed the back press by going to HelpAndSupportFragment. If the
         * last fragment class is null or not a subscreen, it returns false and the activity
         * continues its own handling.
         */
        fun onBackPressed(): Boolean {
            // if we're on a subscreen, navigate back to help and support
            val lastFragment = navigator.getLastFragmentClass() // may be null; we don't really care
            if (subscreens.contains(lastFragment)) {
                val app = App.ctx()
                app!!.navigation.router.navigate(HelpAndSupportFragment::class.java)
                drawerToggle!!.setHomeAsUpIndicator(navIcon)
                onNavigationIconClickListener = Runnable { toggleMenu() }
                return true
            }

            return false
        }


        private val subScreens: HashSet<Class<out Fragment>>
            get() = HashSet(
                mutableSetOf(
                    FavoriteSettingFragment::class.java,
                    TopicListFragment::class.java,
                    AccountSettingsFragment::class.java
                )
            )
    }

    /**
     * The order matters: subscreen back navigation wins, then closing an open drawer, then the
     * double-press exit on the live screen. Any other screen returns to LiveFragment.
     */
    override fun onBackPressed() {
        val handled = navigationIssue.onBackPressed()
        if (handled) return


        if (vb.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeMenu()
            return
        }

        // If not navigating, check our click count to see so we can exit.
        if (navigator.getLastFragmentClass() == LiveFragment::class.java) {
            // A second press within 2000 ms of the first closes the app and finishes the activity
            // through super.
            if (waitingForSecondBackPress) {
                waitingForSecondBackPress = false
                App.close()
                super.onBackPressed()
                return
            } else {
                waitingForSecondBackPress = true

                // Disarms after 2000 ms. For example, a press at 0 s arms the exit, a press at 1.5
                // s exits, and a press at 2.5 s would arm it again.
                Handler().postDelayed(
                    { waitingForSecondBackPress = false },
                    2000
                )

                Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT)
                    .show()
                return
            }
        }

        // Otherwise, navigate back to the main fragment.
        val app = App.ctx()
        app!!.navigation.router.navigate(LiveFragment::class.java)
    }


    companion object {
        /**
         * Caps rateDialogCounter, so the rate prompt shows at most twice.
         */
        private const val RATE_DIALOG_MAX_SHOW_COUNT = 2

        /**
         * Key of the bundle extra that handleStartingIntent reads from incoming intents.
         */
        val EXTRA_STARTER_DATA = App.keys.extra("STARTER_DATA")
        private val TAG = "MainActivity"

    }
}
