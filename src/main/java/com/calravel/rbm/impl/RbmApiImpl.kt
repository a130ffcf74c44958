/*
 * Implements the service client over HTTP. The user calls send XML, serialized through SerDes, to
 * USER_URL, and the calls that need a login add Basic auth from the stored credentials. The
 * station group, schedule and segment search calls build their URLs from baseUrl instead.
 * Credentials live in a mutable field: setCredentials and a successful updateUser replace it,
 * while createUser only returns new credentials and never stores them. getUser and updateUser
 * throw AuthenticationException if no credentials are set. A 400 reply becomes an
 * RbmRequestErrorException carrying the server's ErrorList, and other failures close the response
 * before throwing.
 */
package com.calravel.rbm.impl

import android.net.Uri
import android.util.Log
import android.util.Xml

import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.serialization.SerDes
import com.calravel.pma.common.rbm.entity.Codec
import com.calravel.pma.common.rbm.entity.ErrorList
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.User
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.Credentials
import com.calravel.rbm.RbmApi
import com.calravel.rbm.RbmRequestErrorException

import java.io.IOException

import kotlinx.datetime.LocalDate

import okhttp3.Response

class RbmApiImpl : RbmApi {
    private var credentials: Credentials? = null
    /**
     * Read once at construction. USER_URL, by contrast, reads the config on every access, so a
     * later change to the config reaches the user calls but not these.
     */
    private val baseUrl: String? = RbmApi.Companion.config.baseUrl

    override fun getCredentials(): Credentials? {
        return credentials
    }

    override fun setCredentials(credentials: Credentials?) {
        this.credentials = credentials
    }

    /**
     * On success the returned credentials come from the user's own login and password, not from
     * the response. The caller must pass them to setCredentials before calling getUser or
     * updateUser.
     */
    override fun createUser(user: User): Credentials {
        val response = Httpx.request(USER_URL)
            .post(Httpx.MEDIA_TYPE_XML, SerDes.XML.get().serialize(user))
            .execute()
        if (response.isSuccessful) {
            // The body is never read on this path, so the response is closed here explicitly.
            response.close()
            val login = user.login
            // The server has already accepted the user at this point, yet a null password still
            // ends the call with AuthenticationException.
            val pswd = user.password ?: throw com.calravel.rbm.AuthenticationException("pswd is null")
            return Credentials(
                login,
                pswd
            )
        } else if (response.code == 400) {
            // This call returns Nothing, so a 400 never reaches the close below.
            throwRbmRequestErrorException(response)
        }
        response.close()
        throw AuthenticationException()
    }

    override fun getUser(): User {
        // The field is copied into a local so the null check smart-casts. The field itself is a
        // var.
        val credentials = credentials
        if (credentials == null) {
            throw AuthenticationException("RBM API client is not logged-in")
        } else {
            val response = Httpx.request(USER_URL)
                .authBasic(credentials.username, credentials.password)
                .execute()
            return when (response.code) {
                200 -> {
                    // ResponseBody.string() consumes and closes the body, so the 200 branch needs
                    // no explicit close.
                    val str = response.body!!.string()
                    val userInfo = parseUser(str)
                    if (userInfo != null) {
                        // The parsed user's password is overwritten with the one used to log in.
                        userInfo.password = credentials.password
                        userInfo
                    } else {
                        // Fall back to a locally built profile when the response can't be parsed
                        Log.e(TAG, "Issues with parsing user info.")
                        // When parsing fails, the first name, last name, login and email are all
                        // set to the username, and both station ids come from
                        // brandStationIdSupplier. The !! throws if that supplier is not
                        // configured.
                        createUserInfo(
                            credentials.username,
                            credentials.password,
                            RbmApi.Companion.config.brandStationIdSupplier!!.asInt
                        )
                    }
                }

                400 -> {
                    throwRbmRequestErrorException(response)
                }

                else -> {
                    response.close()
                    throw AuthenticationException()
                }
            }
        }
    }

    override fun updateUser(user: User) {
        val credentials = credentials
        if (credentials == null) {
            throw AuthenticationException("RBM API client is not logged-in")
        } else {
            val response = Httpx.request(USER_URL)
                .put(Httpx.MEDIA_TYPE_XML, SerDes.XML.get().serialize(user))
                .authBasic(credentials.username, credentials.password)
                .execute()
            if (response.isSuccessful) {
                response.close()
                // Later calls then authenticate with the login and password just sent in the
                // update.
                this.credentials = Credentials(
                    user.login,
                    user.password ?: throw AuthenticationException("pswd is null")
                )
                return
            }

            when (response.code) {
                400 -> {
                    throwRbmRequestErrorException(response)
                }

                401 -> {
                    response.close()
                    throw AuthenticationException()
                }
                else -> {
                    response.close()
                    throw IOException()
                }
            }
        }
    }

    override fun getStationGroup(id: Int, vararg mt: Codec): MutableList<Station> {
        // Joins each codec's string form with commas: two codecs A and B give "A,B". An empty
        // vararg leaves accepts_media_types empty.
        val mts = mt.joinToString(",")
        return SimpleXmlHttpClient.doRequestForList(
            com.calravel.rbm.impl.StationInfoList::class.java,
            "$baseUrl/v2/station_group.xml?station_id=$id&accepts_media_types=$mts"
        )
    }

    override fun getSchedules(stationId: Int, day: LocalDate): List<Schedule> {
        // The !! throws if the config gave no base URL.
        return RbmScheduleLoader.loadSchedules(
            baseUrl!!,
            stationId, day
        )
    }

    override fun searchSegments(
        keywords: String,
        offset: Int,
        limit: Int,
        source: String?,
        stationGroupId: Int?
    ): List<Segment> {
        // appendQueryParameter encodes each value, so keywords "a b" with offset 0 and limit 20
        // and no filters yield "?search=a%20b&offset=0&limit=20".
        val builder = Uri.parse(baseUrl + "/v2/segments/search.xml").buildUpon()
        // A blank or null source and a null stationGroupId are left out of the query entirely
        // rather than sent as empty parameters.
        if (!source.isNullOrBlank()) {
            builder.appendQueryParameter("source", source)
        }

        if (stationGroupId != null) {
            builder.appendQueryParameter("station_group_id", stationGroupId.toString())
        }
        val str = builder
            .appendQueryParameter("search", keywords)
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("limit", limit.toString())
            .build().toString()
        // use closes the reader once readSearchResults returns or throws.
        return Httpx.get(str).charStream().use {
            val parser = Xml.newPullParser()
            parser.setInput(it)
            SegmentParser.readSearchResults(parser)
        }
    }

    companion object {
        const val TAG = "RbmApiImpl"
        private val USER_URL: String
            get() = RbmApi.Companion.config.baseUrl + "/user.xml"
    }

    /**
     * Consumes the body through string(), which also closes it. The !! throws if deserialization
     * yields null instead of an ErrorList.
     */
    private fun throwRbmRequestErrorException(response: Response): Nothing {
        val str = response.body!!.string()
        val errorList = SerDes.XML.get().deserialize(str, ErrorList::class.java)!!
        throw RbmRequestErrorException(errorList)
    }

    private fun check(credentials: Credentials?) {
        if (credentials == null) {
            throw AuthenticationException("RBM API client is not logged-in")
        }
    }

    /**
     * Any parse exception is logged and turned into null, which sends getUser to its locally built
     * fallback.
     */
    private fun parseUser(string: String): User? {
        return try {
            SerDes.XML.get().deserialize(string, User::class.java)
        } catch (e: Exception) {
            Log.w(TAG, "UserInfo. Parser error.", e)
            null
        }
    }

    fun createUserInfo(login: String, password: String, stationId: Int): User {
        return User().apply {
            firstName = login
            lastName = firstName
            this.login = firstName
            email = firstName
            defaultStationId = stationId
            membershipStationId = stationId
            this.password = password
        }
    }
}
