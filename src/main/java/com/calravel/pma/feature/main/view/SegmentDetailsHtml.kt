/*
 * Renders a segment's detail page as HTML by filling a Mustache template asset with styles from
 * resources and with the segment's title, authors, date, description and article body. Before it
 * goes into the template, the article body is rewritten in several ways. When the segment has a
 * video URL, its first inline image becomes a clickable video block. Iframe sizes are scaled to
 * the screen width, and one fixed WordPress caption width style is removed. Where the playback
 * helper asks for it, YouTube iframes are swapped for a thumbnail with a play overlay. A separate
 * visual block, either video or image, is chosen from the thumbnail preferences, and a web link
 * block is appended unless the segment hides it.
 */
@file:JvmName("SegmentDetailsHtml")

package com.calravel.pma.feature.main.view

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import com.google.common.base.Strings
import com.google.common.html.HtmlEscapers
import com.samskivert.mustache.Mustache
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.visual.Colors
import com.calravel.pma.common.android.content.Assets
import com.calravel.pma.common.kotlin.isNeitherNullNorEmpty
import com.calravel.pma.common.kotlin.text.get
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.logic.InlineMediaPlaybackHelper
import java.text.DateFormat
import java.util.HashMap
import java.util.regex.Pattern

private const val TAG = "SegmentDetailsHtml"

private class ThumbnailPreferences(
    val tryToDisplay: Boolean,
    val alwaysHide: Boolean
)

/**
 * Same name as the class, so it reads like a second constructor. The resource flag can force
 * tryToDisplay on. When alwaysHide is set, it takes precedence over tryToDisplay in
 * createHtmlWithThumbnail.
 */
private fun ThumbnailPreferences(context: Context, segment: Segment): ThumbnailPreferences {
    val alwaysAdd = context.resources.getBoolean(R.bool.newsDetailAlwaysAddImage)
    return ThumbnailPreferences(
        segment.displayFeatures.contains(DisplayFeature.DisplayThumbnail) || alwaysAdd,
        segment.displayFeatures.contains(DisplayFeature.HideThumbnail)
    )
}

fun createHtmlPage(context: Context, segment: Segment, segmentDetailsHtml: SegmentDetailsHtmlConfig): String {
    val date = segment.airDate

    // Keys must match the template's placeholders, including the ones containing spaces. Optional
    // keys (visualBlock, description, player controls) are put only when present, so the template
    // finds them missing.
    val templateAttrs: MutableMap<String, Any?> = HashMap(7)

    val thumbnailPreferences = ThumbnailPreferences(context, segment)
    val (visualBlock, article) = createHtmlWithThumbnail(segment, thumbnailPreferences)

    templateAttrs["body-bg-color"] = Colors.toCssRgbaExpression(context.resources.getColor(R.color.segment_details_background))
    templateAttrs["header-style"] = context.getString(R.string.newsDetailTitleStyle)
    templateAttrs["figcaption-style"] = context.getString(R.string.newsDetailFigureCaptionStyle)
    templateAttrs["custom-css"] = context.getString(R.string.newsDetailCustomCss)
    templateAttrs["title"] = segment.title
    templateAttrs["date style"] = context.getString(R.string.newsDetailDateStyle)
    templateAttrs["author"] = Strings.nullToEmpty(segment.formatAuthors())
    // Uses the default locale's date style; a null airDate renders as an empty string.
    templateAttrs["date"] = date?.let { DateFormat.getDateInstance().format(it) } ?: ""

    // The player script is read from assets only when the config supplies subtitle controls, and
    // the two keys are set together.
    segmentDetailsHtml.subtitleMediaControls?.let {
        templateAttrs["pma-player-js"] = Assets.readTextFromAsset(context, "com/calravel/pma/feature/main/PMAPlayer.js")
        templateAttrs["subtitle-media-controls"] = it
    }

    templateAttrs["article style"] = context.getString(R.string.newsDetailArticleStyle)
    if (visualBlock != null) {
        templateAttrs["visualBlock"] = visualBlock
    }
    if (segment.displayFeatures.contains(DisplayFeature.DisplayDescription)) {
        templateAttrs["description"] = segment.shortDescription
    }
    // Runs on the article after createHtmlWithThumbnail has already turned the first image into a
    // video block.
    val articleBlockHtml = if (InlineMediaPlaybackHelper.shouldReplaceYtIframe(segment))
        article.replaceYouTubeIframeWithThumbnail() else article
    val htmlWebLinkBlockOrEmpty = linkBlockOrEmpty(segment)
    templateAttrs["article"] = articleBlockHtml + htmlWebLinkBlockOrEmpty
    val templateText = Assets.readTextFromAssetOrNull(context, "com/calravel/pma/feature/main/newsHtml.html")
    // defaultValue(null) decides how the template renders the keys left unset above.
    return Mustache.compiler().defaultValue(null).compile(templateText).execute(templateAttrs)
}

private const val EQUAL = '='
private const val SINGLE_QUOTE = '\''
private const val SPACE = ' '

private data class ArticleContent(
    val visualBlock: String?,
    val article: String
)

/**
 * Only the first "<img" tag in the description is considered. Its full tag text up to ">" is
 * replaced wherever that exact text occurs, using the segment's imageUrl rather than the tag's
 * src. For example, with a video URL set, "<p><img src=a.jpg></p>" becomes "<p>" + video block +
 * "</p>". If the overlay image path is already present, the HTML counts as converted and is left
 * unchanged.
 */
private fun createHtmlWithThumbnail(segment: Segment, thumbnailPreferences: ThumbnailPreferences): ArticleContent {
    val segmentDescription = segment.segmentDescription
    val videoUrl = segment.videoUrl
    val imageUrl = segment.imageUrl

    val imgIndex = segmentDescription.indexOf("<img")
    val articleBlockHtml: String = segmentDescription.run {
        if (imgIndex == -1) {
            return@run this
        }
        if (videoUrl == null || videoUrl.isEmpty() || "file:///android_asset/com/calravel/pma/feature/main/video_play_overlay.png" in this) {
            return@run this
        }
        val index = indexOf(">", imgIndex) + 1
        val toBeReplaced = substring(imgIndex, index)
        replace(toBeReplaced, createVideoBlock(videoUrl, imageUrl))
    }

    /**
     * The visual block is shown when no inline image exists or display was requested. Otherwise
     * the inline image already serves as the visual.
     */
    val visualBlockHtml: String? = when {
        thumbnailPreferences.alwaysHide -> null
        imgIndex == -1 || thumbnailPreferences.tryToDisplay -> createVisualBlock(videoUrl, imageUrl)
        else -> null
    }
    return ArticleContent(visualBlockHtml, articleBlockHtml.ensureIframeSizeIsCorrect().removeSpecificWorldPressStyle())
}

private fun String.replaceYoutube(re: String): String {
    val pattern = Pattern.compile(re, Pattern.CASE_INSENSITIVE or Pattern.DOTALL)
    // In both URLs, $1 is group 1 of the regex, the 11-character video id. It survives escapeAttr
    // because it holds no characters that HTML escaping changes.
    return pattern.matcher(this).replaceAll(createVideoBlock("https://www.youtube.com/watch?v=$1", "https://img.youtube.com/vi/$1/mqdefault.jpg"))
}

/**
 * Replace youtube iframes into video. Instead of iFrame stations add thumbnail with play button.
 */
fun String.replaceYouTubeIframeWithThumbnail(): String {
    // The match runs from "<iframe" through a youtu.be/ID or youtube.com URL up to "</iframe>" or
    // "/>". Any exception is logged and the text is returned unchanged.
    return try {
        replaceYoutube("<iframe.*?https?://(?:[0-9A-Z-]+[.])?(?:youtu[.]be/|youtube[.]com\\S*?[^\\w\\-\\s])([\\w\\-]{11}).*?(</iframe>|/>)")
    } catch (e: Exception) {
        Log.e(TAG, "replaceYouTubeIframeWithThumbnail: failed", e)
        this
    }
}

/**
 * Video wins over image; with neither URL present, no visual block is produced.
 */
private fun createVisualBlock(videoUrl: String?, imageUrl: String?): String? = when {
    isNeitherNullNorEmpty(videoUrl) -> createVideoBlock(videoUrl, imageUrl)
    isNeitherNullNorEmpty(imageUrl) -> createImageBlock(imageUrl)
    else -> null
}

/**
 * Kotlin's toString() on null yields the text "null", so a null URL is written as that text.
 */
private fun escapeAttr(value: String?): String = HtmlEscapers.htmlEscaper().escape(value.toString())

fun createVideoBlock(videoUrl: String, imageUrl: String?): String = """
        <p>
            <a href="${escapeAttr(videoUrl)}">
                <div style="position: relative; left: 0; top: 0;">
                    <img src="${escapeAttr(imageUrl)}" style="position: relative; top: 0; left: 0; width: 100%"/>
                    <img src="file:///android_asset/com/calravel/pma/feature/main/video_play_overlay.png" style="position: absolute; top: 50%; left: 50%; width: 60px; margin-left: -30px; margin-top: -30px;"/>
                </div>
            </a>
        </p>
""".trimIndent()

private fun createImageBlock(imageUrl: String): String = """<img style="max-width:100%; width='100%" src="${escapeAttr(imageUrl)}"/>"""

/**
 * Null or empty URL gives null. The link colour and link text come from app-wide resources via
 * Res.
 */
fun linkBlock(linkUrl: String?): String? {
    if (linkUrl == null || linkUrl.isEmpty()) {
        return null
    }
    return """<p><a href="${escapeAttr(linkUrl)}"><font color="${Colors.toHex(Res.color(R.color.visit_web_page_link_color))}">${Res.str(R.string.news_web_link_text)}</font></a></p>"""
}

fun linkBlockOrEmpty(url: String?): String = linkBlock(url) ?: ""

/**
 * HideWebLink suppresses the link block even when a URL exists.
 */
fun linkBlockOrEmpty(segment: Segment): String = when {
    segment.displayFeatures.contains(DisplayFeature.HideWebLink) -> ""
    else -> linkBlockOrEmpty(segment.url)
}

/**
 * Remove the specific WorldPress style (with exact CSS parameters).
 */
private fun String.removeSpecificWorldPressStyle(): String {
    // Keeps groups 1 and 2 and drops the style between them. Example: <div id="attachment_5"
    // style="width: 310px" class="wp-caption aligncenter"> becomes <div id="attachment_5"
    // class="wp-caption aligncenter">.
    @Suppress("RegExpRedundantEscape")
    val re = """(<div id="attachment_\d+"\s+)style="width:\s*\d+px"\s+(class="wp-caption(?:\s*?\w+)*">)"""
    return replace(re.toRegex(), "\$1\$2")
}

/**
 * Group 1 is the open tag, group 2 the attribute text, and group 3 the rest through the closing
 * tag or "/>". Only group 2 is rewritten.
 */
private val REGEX_IFRAME = """(?isx)                  # RegExp: ignore case, single line, extended syntax
        (<iframe)                      # iframe open tag
        ([^>]*?)                       # attributes
        (/>|>.*?</iframe>)             # remains up to closing tag
    """.toRegex()

private const val ATTR_WIDTH = "width"

private const val ATTR_HEIGHT = "height"

/**
 * Ensure video width and height are correct before passing them to the WebView.
 */
private fun String.ensureIframeSizeIsCorrect(): String = REGEX_IFRAME.replace(
    input = this,
    transform = { it.get(1) + transformAttrs(it.get(2)) + it.get(3) }
)

private fun transformAttrs(input: String): String = replaceAttrs(HtmlAttrSet.create(input, ATTR_WIDTH, ATTR_HEIGHT))

/**
 * Computed once on first use: the screen width in dp minus 20. For example, 1080 px at density 3
 * gives 360 dp, so the view width is 340.
 */
private val viewWidth: Float by lazy {
    App.ctx()!!.resources.displayMetrics.widthDp() - 20f
}

private fun DisplayMetrics.widthDp(): Float = widthPixels / density

/**
 * If either attribute is absent or not numeric, the original attribute text is returned. Example:
 * width 560 and height 315 with a view width of 340 give width 340 and height 340*315/560 =
 * 191.25, truncated to 191.
 */
private fun replaceAttrs(attrs: HtmlAttrSet): String {
    val width = attrs[ATTR_WIDTH]?.toFloatOrNull() ?: return attrs.input
    val height = attrs[ATTR_HEIGHT]?.toFloatOrNull() ?: return attrs.input

    attrs[ATTR_WIDTH] = viewWidth.toInt()
    attrs[ATTR_HEIGHT] = (viewWidth * height / width).toInt()
    return attrs.compile()
}
