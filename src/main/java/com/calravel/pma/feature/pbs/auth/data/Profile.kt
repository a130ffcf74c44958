/*
 * The PbsUserProfileApi.Profile implementation: an immutable pid and email pair.
 */
package com.calravel.pma.feature.pbs.auth.data

import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi

data class Profile(
    override val pid: String,
    override val email: String,
) : PbsUserProfileApi.Profile
