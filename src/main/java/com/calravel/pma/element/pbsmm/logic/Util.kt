/*
 * Builds the ad request URL for an asset, or returns null in any of these cases: ads are off, no
 * call sign is set, the last recorded ad start is within the configured delay, or the show
 * audience names neither national nor station scopes. recordAdsStart stamps the shared time that
 * the delay check reads.
 */
package com.calravel.pma.element.pbsmm.logic

import android.net.Uri

import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Asset
import com.calravel.pma.element.pbsmm.data.PbsMmConfig

import java.util.concurrent.atomic.AtomicLong

private const val TAG: String = "Open PBS Video"

object Util {

    /**
     * Zero until the first recordAdsStart, so the delay check passes on the first request.
     */
    private val adTagRequestTime = AtomicLong(0)

    private fun hasAppropriateAudience(
        parentTree: Asset.ParentTree
    ): Boolean? {
        val audience = getAudience(parentTree)
        // "national" is checked first, so it wins even when local scopes are also present. A null
        // result means no ad.
        return if (audience.contains("national")) {
            true
        } else if (audience.contains("all-stations") || audience.contains("local")) {
            false
        } else {
            null
        }
    }

    fun formAdTagUrl(
        asset: Asset,
        userLogged: Boolean,
        pbsMmConfig: PbsMmConfig,
        appSessionUid: String
    ): Uri? {
        if (!pbsMmConfig.pbsMmUnderwritingEnabled) {
            return null
        } else {
            val sign = pbsMmConfig.pbsCallSign
            if (sign.isEmpty()) {
                return null
            } else if (checkAndSkip(
                    adTagRequestTime,
                    pbsMmConfig.pbsMmUnderwritingDelayMillis
                )
            ) {
                return null
            } else {
                val parentTree = asset.parent_tree!!
                val appropriate = hasAppropriateAudience(parentTree)
                if (appropriate == null) {
                    return null
                } else {
                    // A missing legacy media ID yields an empty vid value.
                    val vidId = asset.legacy_tp_media_id ?: ""

                    // National audiences get the national ad unit, and others get a unit named
                    // after the call sign.
                    var url = "https://pubads.g.doubleclick.net/gampad/ads?sz=400x300" +
                            "&ciu_szs=728x90&impl=s" +
                            "&gdfp_req=1&env=vp&cmsid=2588203&output=vmap" +
                            "&unviewed_position_start=1" +
                            "&ad_rule=1" +
                            "&iu=" +
                            if (appropriate) {
                                "22540141786%2Fn6735.pbs%2FPBS_Video_National"
                            } else {
                                "22540141786%2Fn6735.pbs%2FPBS_Video_" + sign
                            }
                    url += "&vid=" + vidId
                    url += "&correlator="
                    url += "&ppid=" + appSessionUid
                    url += "&cust_params=AppType%3DStationApp" +
                            "%26Station%3D" + sign +
                            "%26pbsuser%3D" + if (userLogged) "yes" else "no"
                    return Uri.parse(url)
                }
            }
        }
    }

    /**
     * True while fewer than delayMillis have passed since the recorded time. For example, with a
     * delay of 60000 and a start recorded 30000 ms ago, the request is skipped.
     */
    private fun checkAndSkip(requestTime: AtomicLong, delayMillis: Long): Boolean {
        return System.currentTimeMillis() - requestTime.get() < delayMillis
    }

    fun recordAdsStart() {
        adTagRequestTime.set(System.currentTimeMillis())
    }
}
