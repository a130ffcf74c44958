package com.calravel.pma.common.pbsmmapi.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A show's link to its page elsewhere (social networks, the producer's site).
 */
class Link {
    @SerializedName("profile")
    private var profileName: String? = null

    @SerializedName("value")
    private var url: String? = null

    /**
     * A profile this app has no icon for is [Profile.unknown].
     */
    fun profile(): Profile = Profile.entries.firstOrNull { it.name == profileName } ?: Profile.unknown

    fun url(): String = url.orEmpty()

    @Suppress("EnumEntryName")
    enum class Profile { facebook, twitter, instagram, pinterest, producer, tumblr, unknown }
}
