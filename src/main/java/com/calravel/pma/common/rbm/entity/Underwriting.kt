/*
 * Holds one underwriting campaign read from XML by the Simple framework, with dates converted by
 * DateTimeConverter and the preroll kind by PrerollTypeConverter. Its query methods combine the
 * preroll type with either the preroll URL or the list of visual ads to decide which preroll can
 * play. They also filter or scan the visual ads by their style strings.
 */
package com.calravel.pma.common.rbm.entity

import com.calravel.pma.common.rbm.data.DateTimeConverter
import com.calravel.pma.common.rbm.data.PrerollTypeConverter
import com.calravel.pma.common.rbm.data.extra.UnderwritingExtra
import java.io.Serializable
import java.util.ArrayList
import org.joda.time.DateTime
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root(strict = false)
class Underwriting : Serializable {
    /**
     * Stays an empty list when the element is absent, so the scans below never meet a null list.
     */
    @field:ElementList(name = "visual-ads", entry = "visual-ad", required = false, type = VisualAd::class)
    var visualAds: List<VisualAd> = ArrayList<VisualAd>()

    @field:Element(name = "end-campaign", required = false)
    @field:Convert(DateTimeConverter::class)
    var endCampaignDate: DateTime? = null

    @field:Element(name = "start-campaign", required = false)
    @field:Convert(DateTimeConverter::class)
    var startCampaignDate: DateTime? = null

    /**
     * Null when absent, whereas display-duration below falls back to 0.
     */
    @field:Element(name = "frequency", required = false)
    var frequency: Int? = null

    /**
     * Simple rejects a document that lacks this element; campaign-name is the only other element
     * here without required = false.
     */
    @field:Element(name = "allow-skip")
    var allowSkip: Boolean = false

    @field:Element(name = "underwriting-id", required = false)
    var underwritingId: String = ""

    @field:Element(name = "campaign-name")
    var campaignName: String = ""

    @field:Element(name = "display-duration", required = false)
    var displayDuration: Int = 0

    /**
     * Transient, so Java serialization skips both tracking URLs and they come back null after an
     * instance is read back.
     */
    @Transient
    var vastCompleteTrackingUrl: String? = null

    @Transient
    var vastStartTrackingUrl: String? = null

    @field:Element(name = "preroll-url", required = false)
    var prerollUrl: String? = null

    @field:Element(name = "vast-api-url", required = false)
    var vastApiUrl: String? = null

    @field:Element(name = "stream-ad-id", required = false)
    var streamAdId: String? = null

    @field:Element(name = "preroll-type", required = false)
    @field:Convert(value = PrerollTypeConverter::class)
    var prerollType: PrerollType? = null

    /**
     * Built on first read with a reference to this instance, then reused.
     */
    val extras: UnderwritingExtra by lazy {
        UnderwritingExtra(this)
    }

    enum class PrerollType {
        Amperwave,
        Audio,
        VAST,
        Video
    }

    /**
     * Exact, case-sensitive match on the raw string, so an ad whose style is null never matches.
     */
    fun findVisualAdsByStyle(style: String): List<VisualAd> {
        return visualAds.filter { visualAd: VisualAd -> visualAd.style == style }
    }

    /**
     * A Video type answers false here even when a preroll URL is set.
     */
    fun hasAudioPreroll(): Boolean = prerollType == PrerollType.Audio && !prerollUrl.isNullOrEmpty()

    /**
     * Any visual ad qualifies, whatever its style.
     */
    fun hasVideoPreroll(): Boolean = prerollType == PrerollType.Video && hasAnyVisualAd()

    fun hasAnyVisualAd(): Boolean = visualAds.isNotEmpty()

    /**
     * Within the campaign: started (or no start) and not ended (or no end).
     */
    val isActive: Boolean
        get() = DateTime.now().let { now ->
            startCampaignDate?.isAfter(now) != true && endCampaignDate?.isBefore(now) != true
        }

    /**
     * Reads isFull on each ad until the first match, which throws if an ad reached has a null
     * style; hasBannerVisualAd has the same precondition.
     */
    fun hasFullVisualAd(): Boolean = visualAds.any { it.isFull }

    fun hasBannerVisualAd(): Boolean = visualAds.any { it.isBanner }

    companion object {
        private const val serialVersionUID = 563019479088462725L
        @JvmField
        val PORTRAIT: String = "Portrait"
        @JvmField
        val LANDSCAPE: String = "Landscape"
    }
}
