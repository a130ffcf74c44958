/*
 * Wraps a nullable token in a click listener that builds a navigation request from it, or returns
 * null when the token is null.
 */
package com.calravel.pma.feature.main.view

import android.view.View
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.core.navigation.performNavigation

internal fun <T: Any> onClickNavigate(token: T?, block: (T) -> NavigationRequest): View.OnClickListener? =
        token?.let { v ->
            View.OnClickListener { performNavigation(it.context, block(v)) }
        }
