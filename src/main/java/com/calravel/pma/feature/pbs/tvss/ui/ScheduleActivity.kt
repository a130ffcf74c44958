/*
 * Opens a call sign's full schedule. start() puts the call sign, the preferred channel and the
 * station id into an intent. onCreate reads them back and puts a PbsScheduleGridStationFragment in
 * the whole content area.
 */
package com.calravel.pma.feature.pbs.tvss.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.pma.feature.pbs.tvss.ui.grid.PbsScheduleGridStationFragment

/**
 * The full TV schedule of a call sign's channel, a day at a time.
 */
class ScheduleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops here when the base activity is already finishing, so a closing screen sets up no
        // fragment.
        if (isFinishing) return
        title = getString(R.string.pbs__schedule_full)
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment,
        // and replacing it again would build a new one.
        if (savedInstanceState == null) {
            // start() always puts the call sign; an intent without it throws here.
            val callSign = intent.getStringExtra(EXTRA_CALL_SIGN)!!
            val fragment = PbsScheduleGridStationFragment.newInstance(
                callSign,
                intent.getStringExtra(EXTRA_CHANNEL) ?: callSign,
                intent.getIntExtra(EXTRA_STATION_ID, 0),
                null
            )
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_CALL_SIGN = "com.calravel.pra.wvpb.TV_CALL_SIGN"
        private const val EXTRA_CHANNEL = "com.calravel.pra.wvpb.TV_CHANNEL"
        private const val EXTRA_STATION_ID = "com.calravel.pra.wvpb.TV_STATION_ID"

        /**
         * [preferredChannel] is the feed (channel) shown; without it, the feed named like the call
         * sign.
         */
        @JvmStatic
        fun start(context: Context, callSign: String, preferredChannel: String?, stationId: Int) {
            val intent = Intent(context, ScheduleActivity::class.java)
                .putExtra(EXTRA_CALL_SIGN, callSign)
                .putExtra(EXTRA_CHANNEL, preferredChannel)
                .putExtra(EXTRA_STATION_ID, stationId)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
