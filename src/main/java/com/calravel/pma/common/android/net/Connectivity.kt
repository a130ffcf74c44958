package com.calravel.pma.common.android.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object Connectivity {

    /**
     * Downstream bandwidth, in kbit/s, from which a cellular network counts as fast.
     */
    private const val FAST_CELLULAR_KBPS = 2_000

    /**
     * True on a connected Wi-Fi or Ethernet network, or on a cellular network whose estimated
     * downstream bandwidth reaches [FAST_CELLULAR_KBPS]; false without any network.
     */
    @JvmStatic
    fun isConnectedFast(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            || caps.linkDownstreamBandwidthKbps >= FAST_CELLULAR_KBPS
    }
}
