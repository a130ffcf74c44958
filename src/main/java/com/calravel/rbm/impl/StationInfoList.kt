package com.calravel.rbm.impl

import com.calravel.pma.common.rbm.entity.Station
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * A document that holds a list of entities, such as a station group's stations.
 */
interface XmlItemList<T> {
    val items: MutableList<T>
}

/**
 * The station group document: `<station-group><stations><station>…</station></stations></station-group>`.
 */
@Root(name = "station-group", strict = false)
class StationInfoList : XmlItemList<Station> {
    @field:ElementList(name = "stations", entry = "station", required = false)
    var stations: MutableList<Station> = mutableListOf()

    override val items: MutableList<Station>
        get() = stations
}
