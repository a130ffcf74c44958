package com.calravel.pma.feature.main.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import com.calravel.App
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Station

/**
 * Loads the picked station from the station back-end and returns it as the activity's result.
 * When the activity picks the primary station, the station's id becomes the stored station id.
 */
@Suppress("DEPRECATION")
class LoadStationInfoTask(
    private val stationId: Int,
    private val activity: Activity,
    private val progressDialog: ProgressDialog
) : AsyncTask<Void, Void, Station?>() {

    override fun doInBackground(vararg params: Void?): Station? = try {
        App.ctx()!!.stationService.getStation(stationId)
    } catch (e: Exception) {
        Log.w(TAG, "Cannot load station $stationId", e)
        null
    }

    override fun onPostExecute(station: Station?) {
        progressDialog.dismiss()
        if (station == null) {
            App.toast(R.string.no_network_description)
            return
        }
        if (activity.intent.getBooleanExtra(App.keys.extra("SELECT_STATION"), false)) {
            App.settings.stationId = station.id
        }
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(AddStationActivity.EXTRA_SELECTED_STATION, station))
        activity.finish()
    }

    companion object {
        private const val TAG = "LoadStationInfoTask"
    }
}
