/*
 * Performs blocking membership lookups over HTTP. The constructor precomputes a Basic auth header
 * and the station's filter endpoint. Each lookup appends an email or uid segment, runs the call
 * through Firebase Performance monitoring, and passes the body text to a parser.
 */
package com.calravel.pma.common.pbsmvaultapi.data

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.calravel.pma.common.pbsmvaultapi.api.MembershipInfo
import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi
import javax.inject.Inject
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request

internal class PbsMvaultApiImpl @Inject constructor(
    private val okHttpClient: OkHttpClient,
    pbsMvaultApiConfig: PbsMvaultApiConfig
) : PbsMvaultApi {

    private val authHeader: String
    private val baseFilterEndpoint: String

    init {
        authHeader = Credentials.basic(pbsMvaultApiConfig.apiKey, pbsMvaultApiConfig.apiSecret)
        // trimEnd prevents a double slash: a base ending in "/api/" with station "X" yields
        // ".../api/X/memberships/filter".
        baseFilterEndpoint =
            pbsMvaultApiConfig.baseUrl.trimEnd('/') + '/' + pbsMvaultApiConfig.stationId + "/memberships/filter"
    }

    override fun getMembershipInfoByEmail(email: String): MembershipInfo? {
        return request("$baseFilterEndpoint/email/$email/") {
            PbsMvaultResponseParser.parseMembershipInfoByEmail(it)
        }
    }

    override fun getMembershipInfoByPid(pid: String): MembershipInfo? {
        return request("$baseFilterEndpoint/uid/$pid/") {
            PbsMvaultResponseParser.parseMembershipInfoByPid(it)
        }
    }

    private fun <T> request(url: String, parse: (String) -> T): T {
        val request = Request.Builder().url(url).header("Authorization", authHeader).build()
        val call = okHttpClient.newCall(request)
        val response = FirebasePerfOkHttpClient.execute(call)
        // use closes the response even if parsing throws; the body is parsed whatever the HTTP
        // status.
        return response.use {
            parse(response.body!!.string() ?: "")
        }
    }
}
