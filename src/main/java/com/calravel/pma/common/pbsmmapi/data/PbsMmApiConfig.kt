package com.calravel.pma.common.pbsmmapi.data

/**
 * Media Manager credentials; isMobileApp asks for station-member availability (PBS Passport).
 */
data class PbsMmApiConfig(
    val key: String,
    val secret: String,
    val isMobileApp: Boolean,
    val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL,
) {
    companion object {
        /** The system property that points Media Manager at another address (a replacement on this machine). */
        const val BASE_URL_PROPERTY = "calravel.pbs.mmBaseUrl"
        private const val DEFAULT_BASE_URL = "https://media.services.pbs.org/api/v1/"
    }
}
