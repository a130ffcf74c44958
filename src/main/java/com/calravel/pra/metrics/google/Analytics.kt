/*
 * Every public method fixes one event name and its keyed parameters and hands them to log, so a
 * new event is one more one-line method. Parameter objects print through their data-class
 * toString, which covers only primary-constructor properties.
 */
package com.calravel.pra.metrics.google

import android.util.Log

/**
 * The app's analytics events. The analytics service itself is not part of this build: each event
 * goes to the log under the tag "Analytics", with its name and parameters.
 */
class Analytics {

    fun notificationAccepted() = log("notification_accepted")

    fun notificationDeclined() = log("notification_declined")

    fun notificationStatus(isAccepted: Boolean) = log("notification_status", "accepted" to isAccepted)

    fun notificationTopicStatus(topic: String?, title: String?, enabled: Boolean) =
        log("notification_topic_status", "topic" to topic, "title" to title, "enabled" to enabled)

    fun openSectionItem(params: OpenSectionItemParams) = log("open_section_item", "params" to params)

    /**
     * overrideConnectedInterface is declared in the class body, so the toString of params omits
     * it; it is logged on its own under connected.
     */
    fun openOnDemandItem(params: OpenOnDemandItemParams) =
        log("open_on_demand_item", "params" to params, "connected" to params.overrideConnectedInterface)

    fun underwritingImpression(params: UnderwritingOpParams) = log("underwriting_impression", "params" to params)

    fun underwritingClick(params: UnderwritingOpParams) = log("underwriting_click", "params" to params)

    fun underwritingSkip(params: UnderwritingOpParams) = log("underwriting_skip", "params" to params)

    fun screenView(name: String) = log("screen_view", "name" to name)

    fun openSegment(title: String?, parentName: String?) = log("open_segment", "title" to title, "parent" to parentName)

    private fun log(event: String, vararg params: Pair<String, Any?>) {
        // Each pair prints as key=value, and a null value prints as null: screenView("Home") logs
        // "screen_view name=Home"; with no pairs only the prefix remains, giving
        // "notification_accepted ".
        Log.i(TAG, event + params.joinToString(prefix = " ", separator = ", ") { "${it.first}=${it.second}" })
    }

    companion object {
        private const val TAG = "Analytics"
    }
}
