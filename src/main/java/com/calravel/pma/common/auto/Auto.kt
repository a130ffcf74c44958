package com.calravel.pma.common.auto

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object Auto {
    /**
     * True while the device shows its car UI (Android Auto).
     */
    @JvmStatic
    fun isCarUiMode(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_CAR
}
