package com.calravel.pma.common.pbsmvaultapi.data

class PbsMvaultApiConfig(
    val stationId: String,
    val apiKey: String,
    val apiSecret: String,
    val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
) {
    companion object {
        /** The system property that points mvault at another address (a replacement on this machine). */
        const val BASE_URL_PROPERTY = "calravel.pbs.mvaultBaseUrl"
        private const val DEFAULT_BASE_URL = "https://mvault.services.pbs.org/api"
    }
}
