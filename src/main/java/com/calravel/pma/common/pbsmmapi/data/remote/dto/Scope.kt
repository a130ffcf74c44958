package com.calravel.pma.common.pbsmmapi.data.remote.dto

/**
 * An audience a show is meant for, e.g. "national", "local" or "kids".
 */
class Scope {
    var scope: String? = null
}
