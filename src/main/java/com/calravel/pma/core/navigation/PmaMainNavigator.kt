package com.calravel.pma.core.navigation

import androidx.fragment.app.FragmentActivity
import com.calravel.R

/**
 * The main screen's navigator: fragments go to its nav_host_fragment.
 */
open class PmaMainNavigator(activity: FragmentActivity) : AppNavigator(activity, R.id.nav_host_fragment)
