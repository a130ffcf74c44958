package com.calravel.pma.feature.authpaidmembershippro.entity

/**
 * The WordPress site with Paid Memberships Pro that grants the members' logins.
 *
 * @property endpoint the site's address; empty when the station has no such site
 * @property accountUsername the site account that may read members' levels
 * @property levels the membership level ids that give access
 */
data class Config(
    val endpoint: String,
    val accountUsername: String,
    val accountPassword: String,
    val levels: List<Int>,
) {
    val isEnabled: Boolean
        get() = endpoint.isNotEmpty()
}
