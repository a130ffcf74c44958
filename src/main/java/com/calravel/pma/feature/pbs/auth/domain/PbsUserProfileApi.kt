package com.calravel.pma.feature.pbs.auth.domain

/**
 * The signed-in user's PBS profile, fetched with the access token of the sign-in.
 */
interface PbsUserProfileApi {
    suspend fun getUserProfile(accessToken: String): OperationResult<Profile, Exception>

    interface Profile {
        val pid: String
        val email: String
    }
}
