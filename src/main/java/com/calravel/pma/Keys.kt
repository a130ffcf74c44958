package com.calravel.pma

object Keys {
    const val INTENT_ACTION = "com.calravel.pra.wvpb.intent.action"
    const val INTENT_EXTRA = "com.calravel.pra.wvpb.intent.extra"

    /**
     * E.g. action("play") gives "com.calravel.pra.wvpb.intent.action.play". extra builds keys the
     * same way.
     */
    fun action(name: String) = "$INTENT_ACTION.$name"

    fun extra(name: String) = "$INTENT_EXTRA.$name"
}
