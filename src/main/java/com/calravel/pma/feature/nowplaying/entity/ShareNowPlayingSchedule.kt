package com.calravel.pma.feature.nowplaying.entity

import android.util.Log
import com.annimon.stream.Optional
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The live program to share: its name and page (the station's page when the program has none).
 */
object ShareNowPlayingSchedule {
    class Data(val programName: String?, val programUrl: String?)

    /**
     * Loads the live station's current program and hands it to [callback] on the main thread;
     * nothing happens without a live station.
     */
    @JvmStatic
    fun get(callback: (Data) -> Unit) {
        val station = NowPlayingService.identifyLiveStation() ?: return
        Single.fromCallable { Optional.ofNullable(NowPlayingService.loadCurrentProgram(station)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ program ->
                val p = program.orElse(null)
                callback(Data(p?.title ?: station.name, p?.url?.takeIf { it.isNotBlank() } ?: station.url))
            }, { Log.w("ShareNowPlayingSchedule", "current program", it) })
    }
}
