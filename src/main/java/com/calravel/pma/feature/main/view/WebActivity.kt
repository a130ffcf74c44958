/*
 * Hosts a WebFragment for the page named in the launch arguments. The fragment is created only on
 * the first start; after recreation, the fragment manager restores it along with its arguments.
 * The up button closes the activity instead of navigating within the app.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import com.calravel.R
import com.calravel.databinding.MainWebActivityBinding
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.core.navigation.AppNavigator
import com.calravel.pma.core.navigation.setNavigator
import com.calravel.pma.launchArgs
import com.calravel.pma.pmaIntent
import com.calravel.pma.requireLaunchArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize

/**
 * The in-app browser: a [WebFragment] for the page of its [Arguments], with the player bar below.
 */
@AndroidEntryPoint
class WebActivity : Hilt_WebActivity() {

    private val vb: MainWebActivityBinding by viewBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Unlike SegmentDetailsActivity, saved state is passed on, so the fragment manager
        // restores the WebFragment.
        super.onCreate(savedInstanceState)
        setContentView(vb.root)
        setNavigator(AppNavigator(this, R.id.content))
        // Adding the fragment only without saved state keeps a restored fragment from being
        // stacked under a second copy.
        if (savedInstanceState == null) {
            // The activity's own launch arguments are handed on unchanged to the fragment.
            val fragment = WebFragment().apply { launchArgs = requireLaunchArgs<Arguments>() }
            supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Parcelize
    class Arguments(
        val uri: Uri?,
        val title: String?,
        var segment: Segment? = null,
        var showPlayer: Boolean = false,
        var audioUrl: String? = null,
    ) : Parcelable {
        fun launcher(): Intent = pmaIntent(WebActivity::class, this)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, uri: Uri, title: String?) =
            context.startActivity(Arguments(uri, title).launcher())
    }
}
