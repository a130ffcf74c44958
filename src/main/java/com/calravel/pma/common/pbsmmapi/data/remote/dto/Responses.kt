/*
 * Named subclasses of Response fix its data type, so each endpoint's answer has a concrete class
 * to be parsed into and to pass to doRawRequest.
 */
package com.calravel.pma.common.pbsmmapi.data.remote.dto

import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Episode
import com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Season

/**
 * The answers of the Media Manager endpoints.
 */
object Responses {
    /**
     * A single resource: one Value with its id, type and attributes.
     */
    class Show : Response<Response.Value<com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Show>>()

    /**
     * A page of values, and next() gives the following page.
     */
    class Seasons : Response<Response.Array<Season>>()

    class Episodes : Response<Response.Array<Episode>>()

    /**
     * Fully qualified, because these class names shadow the attrs classes.
     */
    class Assets : Response<Response.Array<com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Asset>>()

    class Asset : Response<Response.Value<com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs.Asset>>()
}
