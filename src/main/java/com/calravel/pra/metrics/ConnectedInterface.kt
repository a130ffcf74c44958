package com.calravel.pra.metrics

/**
 * Where the listener is connected from.
 */
enum class ConnectedInterface {
    Device,
    AndroidAuto
}
