/*
 * Turns a station-group order string into a sort position for one brand station id. When the
 * string is null, unparseable or has no entry for that station, it falls back to artificial
 * positions counting up from 100. The counter lives in the instance, so fallbacks are numbered in
 * the order of the calls.
 */
package com.calravel.pma.common.rbmclient.logic

class StationOrderResolver(private val brandStationId: Int?) {

    private var position = STARTING_POSITION

    private fun getArtificialPosition() = position++

    fun resolveOrder(stationGroupOrder: String?): Int {
        if (stationGroupOrder == null)
            return getArtificialPosition()

        val stationGroupWithoutSpaces = stationGroupOrder.replace(REGEX_STUFF_TO_REMOVE, "")

        if (!stationGroupWithoutSpaces.contains("-")) {
            // With no dash, the whole string is the position, whatever the brand id is. For
            // example, " 7 " becomes "7" and returns 7.
            return stationGroupWithoutSpaces.toIntOrNull() ?: getArtificialPosition()
        }

        if (brandStationId == null)
            return getArtificialPosition()

        val stationGroupOrders = stationGroupWithoutSpaces.split(",").dropLastWhile { it.isEmpty() }

        for (item in stationGroupOrders) {
            try {
                // For example, with brandStationId 12, "5-3,12-1" returns 1. An item with no dash,
                // or a non-numeric part, throws and ends the scan with a fallback.
                val (stationId, positionId) = item.split("-").dropLastWhile { it.isEmpty() }
                if (stationId.toInt() == brandStationId) {
                    return positionId.toInt()
                }

            } catch (e: Exception) {
                // catch any parsing issue and fall back to an artificial position
                e.printStackTrace()
                return getArtificialPosition()
            }
        }

        return getArtificialPosition()
    }

    companion object {
        private const val STARTING_POSITION = 100
        private val REGEX_STUFF_TO_REMOVE = Regex("\\s")
    }

}
