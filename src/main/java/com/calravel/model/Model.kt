/*
 * Declares what the app reads from its loaded station data. It covers the back-end API objects,
 * registration and kids-content state, and the ordered stations with the live selection. It also
 * covers the loaders that turn a station's layout or a feed URL into a SegmentFeed. loadFullFeed
 * defaults to the station-and-layout loadSegments, so implementations need not override it.
 */
package com.calravel.model

import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.feature.favorites.entity.FavoriteManger
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.registration.entity.RegistrationModel
import com.calravel.pma.feature.triton.entity.Triton
import com.calravel.rbm.RbmApi
import com.calravel.rbm.api.RbmWebApi

/**
 * The app's view of the station group: stations, their layouts and feeds, and the user's state.
 */
interface Model {
    val rbmWebApi: RbmWebApi
    val rbmApi: RbmApi
    val registration: RegistrationModel
    val childSecurity: ChildSecurity
    val triton: Triton?

    val stations: List<Station>
    val stationGroup: StationGroup
    /**
     * Writable, unlike the other station members, so screens can change the live selection through
     * the model.
     */
    var liveSelectedStation: Station?
    val liveSelectedStationIndex: Int
    val primaryStation: Station

    /**
     * There are two separate flags: one for the RBM back-end's authorization and one for the user
     * in general.
     */
    val isRbmUserAuthorized: Boolean
    val isUserAuthorized: Boolean

    fun getStation(id: Int): Station?

    fun getLiveStationLayouts(station: Station): List<StationLayout>

    fun hasAuthenticatedContent(): Boolean

    fun loadSegments(parentStation: Station?, stationLayout: StationLayout): SegmentFeed

    /**
     * This overload loads a feed straight from its URL, with no station or layout.
     */
    fun loadSegments(url: String): SegmentFeed

    /**
     * The whole feed of a layout shown as a news river.
     */
    fun loadFullFeed(station: Station, stationLayout: StationLayout): SegmentFeed =
        loadSegments(station, stationLayout)

    fun getSegment(info: SegmentShortInfo): Segment

    fun getFavoriteManger(station: Station): FavoriteManger

    /**
     * The layout is nullable, so a caller can ask for a station's underwriting without naming a
     * layout. The result may be null.
     */
    fun getUnderwriting(station: Station, stationLayout: StationLayout?): Underwriting?
}
