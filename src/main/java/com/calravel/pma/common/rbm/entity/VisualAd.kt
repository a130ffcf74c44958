/*
 * Describes one visual ad read from XML by the Simple framework, and turns its free-form style
 * string into a typed Style made of a Type and a Size. The parsed style and the extras object are
 * built on first request and cached on the instance. isBanner and isFull test the raw string
 * directly instead. toSegmentShortInfo repackages the image URL, the click URL and the cached
 * extras as a SegmentShortInfo subclass.
 */
package com.calravel.pma.common.rbm.entity

import com.annimon.stream.Exceptional
import com.annimon.stream.Objects
import com.annimon.stream.Stream
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.data.extra.VisualAdsExtra
import java.io.Serializable
import java.util.Locale
import java.util.regex.Pattern
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
class VisualAd : Serializable {
    @field:Element(name = "click-url", required = false)
    var clickUrl: String? = null

    @field:Element(name = "orientation", required = false)
    var orientation: String? = null

    @get:Deprecated("Use {@link #style()} ")
    @field:Element(name = "style", required = false)
    var style: String? = null

    /**
     * Transient, so Java serialization drops it and the next style() call parses again. It is not
     * cleared when style is reassigned, and style() throws while style is null.
     */
    @Transient
    private var mStyle: Style? = null

    fun style(): Style = mStyle ?: Style.parse(style).also { mStyle = it }

    @field:Element(name = "visual-url", required = false)
    var visualUrl: String? = null

    @field:Element(name = "width", required = false)
    var width: Int = 0

    @field:Element(name = "height", required = false)
    var height: Int = 0

    var rawHtml: String? = null
    var clickTrackingUrl: String? = null

    /**
     * Case-sensitive prefix test that throws if style is null; "bannerLarge" gives false here,
     * though style() parses it as BANNER.
     */
    val isBanner: Boolean
        get() = style!!.startsWith("Banner")

    val isFull: Boolean
        get() = style!!.startsWith("Full")

    override fun toString(): String {
        return "VisualAd{" +
                ", clickUrl='" + clickUrl + '\'' +
                ", orientation='" + orientation + '\'' +
                ", style='" + style + '\'' +
                ", visualUrl='" + visualUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}'
    }

    fun toSegmentShortInfo(): SegmentShortInfo {
        // Uses 0 as the id and an empty title, sets both media flags false and puts the click URL
        // in the summary slot. It passes the extras field as it stands, which is null until
        // extras() has been called once.
        return AdShortInfo(
            0L,
            "",
            visualUrl,
            false,
            false,
            null,
            false,
            clickUrl,
            extras
        )
    }

    private var extras: VisualAdsExtra? = null

    // Created on first access and cached afterwards.
    fun extras(): VisualAdsExtra = extras ?: VisualAdsExtra(this).also { extras = it }

    /**
     * Sets the tag set passed to SegmentShortInfo to empty and its last three arguments to null;
     * only extra is kept as a property of its own.
     */
    class AdShortInfo(
        internalId: Long,
        title: String?,
        imageUrl: String?,
        hasAudio: Boolean,
        hasVideo: Boolean,
        category: String?,
        selected: Boolean,
        summary: String?,
        val extra: VisualAdsExtra?
    ) : SegmentShortInfo(
        internalId, title, imageUrl, hasAudio, hasVideo,
        emptySet(), category, selected, summary, null, null, null
    )

    class Style(@JvmField val type: Type, val size: Size) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val style = other as Style?
            return type == style!!.type && size == style.size
        }

        /**
         * Hashes the same two fields that equals compares, so equal styles share a hash code.
         */
        override fun hashCode(): Int = Objects.hash(type, size)

        companion object {
            // Splits a style string such as "BannerLarge" into its type and size.
            fun parse(str: String?): Style {
                // Throws on null. Uppercasing uses the root locale, so letters map the same way
                // on every device.
                val upper = str!!.uppercase(Locale.ROOT)
                // The groups come out uppercase because the input was uppercased, which lets them
                // match enum names. find looks anywhere in the string, so "XFULLSMALL" still
                // matches. Alternatives are tried in order: "FULLXLARGE" fails small, medium and
                // large at the X and takes xlarge. The catch-all makes any tail match, so
                // "BANNERHUGE" gives the size text "HUGE".
                val pattern: Pattern = Pattern.compile("(full|banner)(small|medium|large|xlarge|.*)", Pattern.CASE_INSENSITIVE)
                val matcher = pattern.matcher(upper)
                if (matcher.find()) {
                    val typeStr = matcher.group(1)
                    val sizeStr = matcher.group(2)
                    val type = Stream.of<Type>(*Type.values())
                        .filter { s: Type? -> typeStr == s!!.name }
                        .findFirst()
                        .orElse(Type.UNKNOWN)
                    // A size text with no enum name falls back here: "BannerHuge" yields BANNER
                    // with Size.UNKNOWN.
                    val scale = Stream.of<Size>(*Size.values())
                        .filter { scale: Size? -> sizeStr == scale!!.name }
                        .findFirst()
                        .orElse(Size.UNKNOWN)
                    return Style(type, scale)
                }
                // Reached for strings containing neither full nor banner, such as
                // STYLE_RSS_THUMBNAIL.
                return Style(
                    Type.UNKNOWN,
                    Size.UNKNOWN
                )
            }
        }
    }

    enum class Type {
        FULL, BANNER,
        UNKNOWN
    }

    enum class Size {
        SMALL, MEDIUM, LARGE, XLARGE,
        UNKNOWN;

        companion object {
            fun parse(str: String): Size {
                // Any exception from valueOf, including one for an unknown name, becomes UNKNOWN:
                // "xlarge" gives XLARGE and "huge" gives UNKNOWN.
                return Exceptional.of<Size> {
                    valueOf(str.uppercase(Locale.ROOT))
                }
                    .getOrElse(UNKNOWN)
            }
        }
    }

    companion object {
        private const val serialVersionUID = 563019479088462724L

        /**
         * Each full or banner constant parses to its matching Type and Size, while
         * STYLE_RSS_THUMBNAIL parses to UNKNOWN for both.
         */
        const val STYLE_FULL_LARGE: String = "FullLarge"
        const val STYLE_FULL_MEDIUM: String = "FullMedium"
        const val STYLE_FULL_SMALL: String = "FullSmall"
        const val STYLE_FULL_XLARGE: String = "FullXLarge"
        const val STYLE_BANNER_XLARGE: String = "BannerXLarge"
        const val STYLE_BANNER_LARGE: String = "BannerLarge"
        const val STYLE_BANNER_MEDIUM: String = "BannerMedium"
        const val STYLE_BANNER_SMALL: String = "BannerSmall"
        const val STYLE_RSS_THUMBNAIL: String = "RSSThumbnail"
    }
}
