/*
 * SAX content handler that turns RSS or Atom XML into Segment objects, one per item or entry
 * element. startElement resets the per-item state and reads data carried in attributes, such as
 * images, media URLs and links. characters buffers text, and endElement assigns that text to the
 * current segment or, before any item, to feed-level filter criteria and display features. When an
 * item closes, finalizeSegmentBuilding settles the description, image, categories and selection
 * before the segment goes to the Listener. The root rss or feed element sets the format, which
 * changes how links, authors and dates are read.
 */
package com.calravel.pma.element.feeds

import android.util.Log
import androidx.core.text.HtmlCompat
import com.calravel.common.vimeo.Vimeo
import com.calravel.pma.common.mediatype.parseMediaType
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.DisplayMethod
import com.calravel.pma.common.rbm.entity.DisplayMethodOtt
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.youtube.Youtube
import java.io.IOException
import java.net.URLConnection
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Stack
import java.util.regex.Pattern
import org.json.JSONException
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

private const val TAG = "NewsFeedHandler"

private const val FEED_TYPE_RSS = 0

private const val FEED_TYPE_ATOM = 1

/**
 * selectionCriteria is the category to select; selectionLimit caps selected segments, where zero
 * or less means no cap; maxSegmentsNumber caps finished items, where zero means no cap.
 */
class NewsFeedHandler(
    private val feedUrl: String,
    private val selectionCriteria: String?,
    private val selectionLimit: Int,
    private val maxSegmentsNumber: Int,
    private val listener: Listener,
) : DefaultHandler() {
    /**
     * Decided from the URL only; it changes link handling and adds the YouTube thumbnail fallback.
     */
    private val isYoutubeFeed = feedUrl.contains("youtube.com")

    /**
     * Per-item scratch values, reset when an item starts and consumed by finalizeSegmentBuilding.
     */
    private var nprmlFulltext: String? = null
    private var segmentDescription: String? = null
    private var segmentShortDescription: String? = null
    private var mediaContentPlayer: String? = null
    /**
     * Replaced with a new set for each item; the finished segment gets this set merged with the
     * parent titles.
     */
    private var categories = HashSet<String>(10)
    private var segmentFilterCriteria: ArrayList<String>? = null
    private var segmentDisplayFeatures: HashSet<DisplayFeature>? = null

    /**
     * Filled only from radiobookmark elements met while no item has started yet; callers read them
     * after parsing.
     */
    val feedFilterCriteria: MutableList<String> = ArrayList()
    val feedDisplayFeatures: MutableSet<DisplayFeature> = LinkedHashSet()

    /**
     * parsedCount drives the maxSegmentsNumber stop; selectedCount lets checkSelection refuse
     * items once selectionLimit matches have been selected.
     */
    private var parsedCount = 0
    private var selectedCount = 0

    // 0 - RSS, 1 - Atom
    private var feedType = 0 // default

    /**
     * Cleared at every start tag, so an element's value holds only the text after the most recent
     * start tag, including any child text after it.
     */
    private val currentValue = StringBuilder(1024)
    /**
     * Open element names; the top entry may be replaced by "category" so that parentTag reports
     * typed category elements as categories.
     */
    private val tagStack = Stack<String>()
    /**
     * Null until the first item starts; while it is null, endElement stores feed-level values
     * only.
     */
    private var currentSegment: Segment? = null
    /**
     * nprml:parent under construction; its title arrives from nprml:title, and it is built into
     * currentParents at the end tag.
     */
    private var currentParentBuilder: ParentBuilder? = null
    private var currentParents: MutableList<Parent>? = null
    /**
     * Area of the chosen image; Int.MAX_VALUE marks a primary image, which later non-primary
     * images cannot replace.
     */
    private var currentMaxImageSquare: Int = 0
    private val hacks = Hacks(feedUrl)

    /**
     * Quirks chosen from the feed URL; feedBurnerDescription makes prepareDescription cut off the
     * feedflare block.
     */
    private class Hacks internal constructor(feedUrl: String) {
        val feedBurnerDescription = feedUrl.contains("feeds.feedburner.com")
    }


    @Throws(BreakParsingException::class)
    override fun startElement(uri: String, localName: String, qName: String, attrs: Attributes) {
        currentValue.setLength(0)
        tagStack.push(qName)

        when (qName.lowercase()) {
            "entry", "item" -> {
                // Stop parsing once the segment limit is reached
                if (maxSegmentsNumber != 0 && parsedCount >= maxSegmentsNumber) {
                    throw BreakParsingException()
                }

                // New feed item is detected, go to construct new entity
                currentSegment = Segment().apply {
                    feedUrl = this@NewsFeedHandler.feedUrl
                }
                segmentFilterCriteria = ArrayList()
                segmentDisplayFeatures = HashSet()
                mediaContentPlayer = ""
                segmentDescription = ""
                segmentShortDescription = ""
                nprmlFulltext = null
                currentMaxImageSquare = 0
                currentParents = null
                categories = HashSet()
            }

            "media:thumbnail",
            "nprml:image",
            "image",
            "featured-image" -> {
                // Several image elements can compete within one item; updateSegmentImageUrl keeps
                // the primary one or the largest declared one.
                currentSegment?.let { segment ->
                    val url = obtainUrl(attrs)
                    if (url != null) {
                        updateSegmentImageUrl(attrs, url)
                    }
                }
            }

            "enclosure" -> {
                currentSegment?.let {
                    // The type attribute, or failing that the file name, decides whether the URL
                    // fills the image, audio or video slot.
                    setupMediaContent(obtainUrl(attrs), qName, attrs)
                }
            }

            "media:content" -> {
                currentSegment?.let { segment ->
                    val url = obtainUrl(attrs)
                    setupMediaContent(url, qName, attrs)
                    // Only a positive integer duration is kept; any other value leaves the earlier
                    // limit in place.
                    val durationSec = attrs.getValue("duration")?.toIntOrNull()?.takeIf { it > 0 }
                    if (durationSec != null) {
                        segment.maxAllowedDurationSec = durationSec
                    }
                }
            }

            "media:player" -> {
                currentSegment?.let { segment ->
                    if (segment.videoUrl == null && segment.audioUrl == null) {
                        segment.videoUrl = obtainUrl(attrs)
                    }
                }
            }

            "itunes:image" -> {
                currentSegment?.let { segment ->
                    if (segment.imageUrl.isNullOrEmpty()) {
                        obtainUrl(attrs)?.let { url ->
                            updateSegmentImageUrl(attrs, url)
                        }
                    }
                }
            }

            "link" -> {
                currentSegment?.let { segment ->
                    if (isYoutubeFeed && "alternate".equals(attrs.getValue("rel"), true)) {
                        segment.videoUrl = attrs.getValue("href")
                    } else if (feedType == 1) { // Atom
                        val url = obtainUrl(attrs)
                        if ("enclosure".equals(attrs.getValue("rel"), true)) {
                            // enclosure link is handled as media content
                            setupMediaContent(url, qName, attrs)
                        } else {
                            // any other link is the segment's page
                            segment.url = url
                        }
                    }
                }
            }

            "rss" -> {
                feedType = 0
            }

            "feed" -> {
                feedType = 1
            }

            "nprml:parent" -> {
                // Collects type and id here; the title arrives later from nprml:title, and the
                // parent is built at the end tag.
                currentParentBuilder = ParentBuilder().apply {
                    type = attrs.getValue("type")
                    id = attrs.getValue("id").trim()
                }
            }

        }

        // Any element with type="category" inside an item is relabelled on the tag stack, so a
        // child nprml:title is taken as the segment category.
        if (currentSegment != null && "category".equals(attrs.getValue("type"), true)) {
            tagStack.pop()
            tagStack.push("category")
        }
    }

    /**
     * Name of the element that encloses the current one; it needs at least two open elements.
     */
    private fun parentTag() = tagStack[tagStack.size - 2]

    /**
     * Appends a bit of direct XML text
     */
    override fun characters(chars: CharArray, start: Int, length: Int) {
        // (length + start) - start equals length, so the whole chunk is appended; SAX may split
        // one text node across several calls.
        currentValue.append(chars, start, (length + start) - start)
    }

    /**
     * Runs before the tag is popped, so tagStack still ends with this element and parentTag gives
     * the element around it.
     */
    override fun endElement(uri: String, localName: String, qName: String) {

        val value = currentValue.toString()
        val tag = qName.lowercase()

        val segment = currentSegment
        if (segment == null) {
            when (tag) {
                "radiobookmark:filtercriteria" -> {
                    feedFilterCriteria.add(value)
                }
                "radiobookmark:displayfeature" -> {
                    DisplayFeature.valueOfOrNull(value)
                        ?.let(feedDisplayFeatures::add)
                }
            }

            // regardless of result - return
            return
        }

        // Tags are compared in lowercase, so pubDate and pubdate both match.
        when (tag) {
            "dc:creator",
            "itunes:author",
            "creator",
            "nprml:name" -> segment.addAuthor(value)
            "title" -> segment.title = value.trim()
            "summary",
            "description" -> {
                // summary or description gives the short text; content:encoded or content gives
                // the full one.
                segmentShortDescription = value
            }
            "updated" -> segment.airDate = parseDate(value)
            "pubdate" -> segment.airDate = parseDate(value)
            "guid" -> segment.guid = value
            "radiobookmark:segmentid" -> segment.id = parseInt(value)
            "radiobookmark:programid" -> {
                // A non-numeric program id is ignored and leaves any earlier program in place.
                value
                    .toIntOrNull()
                    ?.let { segment.program = Program().apply { id = it } }
            }
            "vimeoid" -> segment.videoUrl = Vimeo.makeVimeoPlayerUrl(value)
            "nprml:parent" -> {
                if (currentParents == null) {
                    currentParents = ArrayList(3)
                }
                // Relies on the matching start tag having created currentParentBuilder.
                currentParents!!.add(currentParentBuilder!!.build())
                currentParentBuilder = null
            }
            "nprml:title" -> {
                // Inside a relabelled category element the title becomes the segment category;
                // inside nprml:parent it becomes that parent's title.
                if (parentTag() == "category") {
                    segment.category = value
                }
                currentParentBuilder?.title = value
            }
            "link" -> {
                // RSS link text is the page URL; Atom links are read from attributes in
                // startElement.
                if (!isYoutubeFeed && feedType != 1) { // atom enclosure goes here, ignore it
                    segment.url = value
                    // && binds before ||, so a youtu.be link, or any link containing both youtube
                    // and watch, also becomes the video.
                    if (value.contains("youtu.be") || value.contains("youtube") && value.contains("watch")) {
                        segment.videoUrl = value
                    }
                }
            }
            "category" -> { // repeatable
                // Every category is collected, and segment.category ends up holding the last one.
                categories.add(value)
                segment.category = value
            }
            "radiobookmark:starttime" -> {
                try {
                    // Expects ISO-8601 text with an offset; a failure is logged and leaves the
                    // start date unset.
                    segment.startDate = ZonedDateTime.parse(value)
                } catch (e: RuntimeException) {
                    Log.w(TAG, "radiobookmark:starttime - parsing error", e)
                }
            }
            // radiobookmark node
            "radiobookmark:selectdisplaymethod" ->
                segment.displayMethod = DisplayMethod.valueOfOrNull(value)
            // radiobookmark node
            "radiobookmark:selectdisplaymethodott" ->
                segment.displayMethodOtt = DisplayMethodOtt.valueOfOrNull(value)
            // radiobookmark node
            "radiobookmark:displaystyle" ->
                segment.displayStyle = value
            // radiobookmark node
            "radiobookmark:selectnavigation" ->
                segment.selectNavigation = value
            // radiobookmark node
            "radiobookmark:hideplayer" ->
                segment.hidePlayer = value.toBoolean()

            // radiobookmark node
            "radiobookmark:endtime" -> {
                try {
                    segment.endDate = ZonedDateTime.parse(value)
                } catch (e: RuntimeException) {
                    Log.w(TAG, "radiobookmark:endtime - parsing error", e)
                }
            }

            // radiobookmark node
            "radiobookmark:ondemandsource" ->
                segment.onDemandSource = value

            // radiobookmark node // same:
            "radiobookmark:filtercriteria" ->
                segmentFilterCriteria!!.add(value)
            "radiobookmark:displayfeature" ->
                DisplayFeature.valueOfOrNull(value)?.let(segmentDisplayFeatures!!::add)

            // radiobookmark node
            "radiobookmark:pbsmmassetid" ->
                segment.pbsMmAssetId = if (value.isNotEmpty()) value else null
            "radiobookmark:pbsmmshowid" ->
                segment.pbsMmShowId = if (value.isNotEmpty()) value else null

            "nprml:fulltext" -> {
                // Keeps the markup from the storytext div onward; text that renders blank becomes
                // null, so the other descriptions are used instead.
                nprmlFulltext = cleanupNprHtml(value).trimToNull()
            }
            "content:encoded" ->
                segmentDescription = value
            "content" ->
                segmentDescription = value
            "itunes:summary" ->
                segmentShortDescription = value

            "item", "entry" -> {
                // Finishing before notifying means the listener sees complete fields; the counters
                // update afterwards, so checkSelection counts only earlier selections.
                finalizeSegmentBuilding()
                listener.onSegmentParsed(segment)
                parsedCount++
                if (segment.isSelected) {
                    selectedCount++
                }
            }
            else -> {
                // Fallbacks for tags with no case above, used only for non-empty text. Any tag
                // containing "thumbnail" fills an empty image. In RSS, author text counts as an
                // author; in Atom, name counts only inside an author element.
                if (value.isNotEmpty()) {
                    when {
                        tag.contains("thumbnail") -> {
                            if (segment.imageUrl == null) {
                                segment.imageUrl = value
                            }
                        }
                        tag == "author" && feedType == 0 ||
                        tag == "name" && feedType == 1 && parentTag() == "author" -> {
                            segment.addAuthor(value)
                        }
                    }
                }
            }
        }
        tagStack.pop()
    }

    /**
     * The description is the nprml fulltext if there is one, else the content text if it is not
     * blank, else the short text. It is then cleaned by prepareDescription, its bare ampersands
     * are escaped, and it is searched for an image if none was set. When no summary was given, it
     * is also cut to 100 rendered characters as the short text.
     */
    private fun finalizeSegmentBuilding() {
        val segment = currentSegment!!
        segment.isNewsFeed = true

        prepareVideoUrl(segment, mediaContentPlayer)

        // A blank or markup-only summary becomes empty, so the check below can derive one from the
        // full text.
        segmentShortDescription = segmentShortDescription.trimToNull() ?: ""

        segmentDescription = nprmlFulltext ?: run {
            segmentDescription.trimToNull()
                ?: segmentShortDescription
        }
        segmentDescription = prepareDescription(segmentDescription!!, segment)
        segmentDescription = replaceAmpSymbols(segmentDescription!!)

        segment.imageUrl =
            getImageUrl(segment, segmentDescription!!, isYoutubeFeed)
        segment.segmentDescription = segmentDescription!!
        if (segmentShortDescription.isNullOrEmpty())
            segmentShortDescription = fullToShortDescription(segmentDescription!!)
        segment.shortDescription = segmentShortDescription!!
        // Union of the item categories and the parent titles; duplicates collapse.
        segment.categories = categories + currentParents.toCategories()
        segment.isSelected = checkSelection()
        segment.filterCriteria = segmentFilterCriteria!!
        segment.displayFeatures = segmentDisplayFeatures!!
    }

    /**
     * Selects only when selectionCriteria is non-empty and exactly equals one trimmed category or
     * parent title, and the limit still has room. With limit 2, the first two matching items are
     * selected and a third is not; limit 0 selects every match.
     */
    private fun checkSelection(): Boolean {
        val mergedCategories = (currentParents?.map { it.title }.orEmpty() + categories)
            .map { it.trim() }
        val isSelected =
            !mergedCategories.isEmpty()
                    && selectionCriteria != null
                    && !selectionCriteria.isEmpty()
        val noLimit = selectionLimit <= 0
        val hasAvailableSlots = !noLimit && selectedCount < selectionLimit
        return selectionCriteria != null &&
                isSelected &&
                (noLimit || hasAvailableSlots) &&
                mergedCategories.contains(selectionCriteria)
    }

    private fun setupMediaContent(url: String?, qName: String, attrs: Attributes) {
        var type: String? = attrs.getValue("type")
        if (type == null) {
            type = attrs.getValue("medium")
            if (type == "video") {
                type = "video/*"
            }
        }

        val typeGuessed = if (type.isNullOrEmpty() && !url.isNullOrEmpty()) {
            // WARNING this method solution can get wrong type
            URLConnection.guessContentTypeFromName(url)
        } else {
            type
        }

        val mediaType = parseMediaType(typeGuessed)
        if (mediaType == null) {
            if (qName == "media:content") {
                updateSegmentImageUrl(attrs, url)
            } else {
                Log.e("NewsFeedHandler", "Can't guess mime-type for type=[$type]; and url=[$url]")
            }
            return
        }

        if (mediaType.isAnyImage()) {
            updateSegmentImageUrl(attrs, url)
        } else if (mediaType.isAnyAudio()) {
            with(currentSegment!!) {
                if (audioUrl.isNullOrEmpty()) {
                    audioUrl = url
                }
            }
        } else if (mediaType.isAnyVideo()) {
            if (currentSegment!!.videoUrl.isNullOrEmpty()) {
                currentSegment!!.videoUrl = url
            }
        }
    }

    private fun updateSegmentImageUrl(attrs: Attributes, url: String?) {
        // A primary image always wins and locks the choice. Otherwise a missing width or height
        // counts as 0, and an image replaces the current one when its area is at least as large,
        // so among equal areas the later one wins. For example, 100x50 (area 5000) replaces 60x60
        // (area 3600), and a 0-area image cannot replace a sized one.
        if ("primary".equals(attrs.getValue("type"), true)) {
            // mark as primary in order to not replace it by anything else
            currentSegment!!.imageUrl = url
            currentMaxImageSquare = Int.MAX_VALUE
        } else {
            val imageWidth = attrs.getValue("width")?.toIntOrNull() ?: 0
            val imageHeight = attrs.getValue("height")?.toIntOrNull() ?: 0
            val imageSquare = imageHeight * imageWidth
            if (currentSegment!!.imageUrl == null || currentMaxImageSquare <= imageSquare) {
                currentSegment!!.imageUrl = url
                currentMaxImageSquare = imageSquare
            }
        }
    }

    /**
     * Obtains URL from the given [Attributes].
     */
    private fun obtainUrl(attributes: Attributes): String? {
        // Tries the attributes url, href and src, in that order.
        var url: String? = attributes.getValue("url")
        if (url == null) {
            url = attributes.getValue("href")
        }
        if (url == null) {
            url = attributes.getValue("src")
        }
        // Spaces become %20; all other characters are left as they are.
        return url?.replace(" ", "%20")
    }

    private fun prepareDescription(description: String, segment: Segment): String {
        var description = description
        if (hacks.feedBurnerDescription) {
            val indexOfFeedFlare = description.indexOf("<div class=\"feedflare\">")
            // Cuts only when the block does not start at index 0, so a description that begins
            // with it is kept whole.
            if (indexOfFeedFlare > 0) {
                description = description.take(indexOfFeedFlare)
            }
        }
        if (Vimeo.isVimeoPlayerUrl(segment.videoUrl)) {
            // Remove the embedded player of this segment's own Vimeo video from the description
            description = Regex("<iframe.*?src=\"${Regex.escape(segment.videoUrl.orEmpty())}\".*?><\\/iframe>")
                .replace(description, "")
        }

        return description
    }

    /**
     * Strips everything before the story text block, if present.
     */
    private fun cleanupNprHtml(str: String): String {
        // The start index is kept, so the div tag itself stays in the result.
        var storyTextStart = "<div id=\"storytext\""
        var start = str.indexOf(storyTextStart)
        if (start < 0) {
            start = 0
        }
        return str.substring(start)
    }

    /**
     * RSS tries a day-name pattern with a zone, then a long English date; a trailing "UT" gets a
     * "C" appended so the zone parses as UTC. Atom tries an offset pattern, then a literal Z
     * pattern. Empty text gives null.
     */
    private fun parseDate(str: String): Date? =
        if (str.isEmpty()) {
            null
        } else if (feedType == 0) { // RSS
            parseDateBest(
                if (str.endsWith("UT")) "${str}C" else str,
                "EEE, dd MMM yyyy HH:mm:ss Z",
                "EEEE, MMMM d, y"
            )
        } else {
            parseDateBest(str, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        }

    private fun parseDateBest(str: String, vararg formats: String): Date? {
        for (format in formats) {
            try {
                // A new formatter is created for each attempt; Locale.US keeps English day and
                // month names parsing under any device locale.
                return SimpleDateFormat(format, Locale.US).parse(str)
            } catch (e: ParseException) {
                // Trash exception to continue looping
            }
        }

        Log.w("NewsFeedHandler", "Can't parse date string: $str")
        return null
    }

    /**
     * Empty or non-numeric text throws NumberFormatException; other text is trimmed before
     * conversion.
     */
    private fun parseInt(nonEmptyStr: String): Int {
        if (nonEmptyStr.isEmpty()) {
            throw NumberFormatException("String is $nonEmptyStr")
        }
        return nonEmptyStr.trim().toInt()
    }

    fun interface Listener {
        /**
         * Called once per finished segment, in the order the segments are produced.
         */
        fun onSegmentParsed(segment: Segment)
    }

    /**
     * Thrown from startElement to end the SAX parse early; fetchNewsBySAX catches it as the normal
     * end.
     */
    class BreakParsingException : SAXException() {
        companion object {
            private const val serialVersionUID = -1344157073029115788L
        }
    }

    companion object {
        /**
         * Length, in rendered characters, of short descriptions derived from the full text.
         */
        private const val SHORT_DESCRIPTION_LENGTH = 100

        /**
         * Group 2 is the value after src=, read up to the first quote.
         */
        private val REGEX_IMG_SRC =
            Pattern.compile("(src=\"?'?)([^\"']*)(\"?'?)", Pattern.CASE_INSENSITIVE)

        /**
         * Matches '&' that doesn't start an entity or character reference.
         */
        private val REGEX_UNESCAPED_AMP: Pattern =
            Pattern.compile("&(?!(\\w*;)|(#(\\d{1,4}|x[\\da-fA-F]{1,4});))")

        /**
         * Null for null input, for blank text, or for HTML that renders to whitespace only, such
         * as "<p> </p>"; otherwise it returns the trimmed original markup.
         */
        fun String?.trimToNull(): String? =
            if (this != null) {
                val result = trim().toString()
                if (result.isEmpty()) null
                else if (
                    HtmlCompat
                        .fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString().trim().isEmpty()
                ) null
                else result
            } else null

        /**
         * Renders the HTML to plain text and keeps the first shortLength characters, with no
         * ellipsis; shorter text is returned whole.
         */
        fun fullToShortDescription(description: String, shortLength: Int = SHORT_DESCRIPTION_LENGTH): String {
            val text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            return text.take(shortLength.coerceAtMost(text.length))
        }

        private const val USE_HACK = true
        private const val TAG = "NewsFeedHandler"

        /**
         * @param segmentDescription HTML description to search for an image
         * @return url of image
         */
        private fun searchImageInDescription(segmentDescription: String?): String? {
            Log.d(TAG, "searchImageInDescription() called")

            segmentDescription ?: return null

            // Only the first src in the HTML is checked; if its name has no png, jpg, jpeg or gif,
            // null is returned even when later images exist.
            val imageUrlMatcher = REGEX_IMG_SRC.matcher(segmentDescription)
            if (imageUrlMatcher.find()) {
                val imageUrl = imageUrlMatcher.group(2)
                val imageUrlLowerCase = imageUrl.lowercase(Locale.ROOT)

                if (imageUrlLowerCase.contains(".png")
                    || imageUrlLowerCase.contains(".jpg")
                    || imageUrlLowerCase.contains(".jpeg")
                    || imageUrlLowerCase.contains(".gif")
                ) {
                    Log.d(TAG, "searchImageInDescription() found & returned: $imageUrl")
                    return imageUrl
                }
            }

            return null
        }

        /**
         * Fetches the thumbnail of the segment's Vimeo video, if any.
         */
        private fun searchForVimeoUri(segment: Segment): String? {
            if (USE_HACK) {
                // Calls Vimeo.fetchThumbnailUrl synchronously during parsing; an IOException or
                // JSONException gives null.
                val vimeoId = Vimeo.parseVideoId(segment.videoUrl)
                if (vimeoId != null) {
                    try {
                        return Vimeo.fetchThumbnailUrl(vimeoId)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            return null
        }

        /**
         * Priority order: the image already set from feed elements; for YouTube feeds, a thumbnail
         * built from the video id; then the first image in the description; then the Vimeo
         * thumbnail.
         */
        private fun getImageUrl(segment: Segment, description: String, isYouTubeFeedParser: Boolean): String? {
            // 1. media:thumbnail or media:content, must me priority
            if (segment.imageUrl != null) return segment.imageUrl

            // 2. youtube thumb (should be attached to media or image for youtube entries, but let's use as shadow
            if (isYouTubeFeedParser) {
                val youTubeVideoId = Youtube.findYoutubeId(segment.videoUrl)
                if (youTubeVideoId != null) {
                    return "https://img.youtube.com/vi/$youTubeVideoId/mqdefault.jpg"
                }
            }

            // 3. from imgsrc tag
            return searchImageInDescription(description)
                ?: searchForVimeoUri(segment)
        }

        /**
         * Replaces the video URL only when the player value starts with the Vimeo player prefix.
         */
        private fun prepareVideoUrl(segment: Segment, mediaContentPlayer: String?) {
            val youtubePrefix = "https://player.vimeo.com/video/"
            if (mediaContentPlayer != null
                && mediaContentPlayer.startsWith(youtubePrefix)
            ) {
                segment.videoUrl = mediaContentPlayer
            }
        }

        /**
         * Turns each & that does not begin an entity name or a numeric reference of up to four
         * digits into &amp;. For example, "Q&A" becomes "Q&amp;A", while "&amp;" and "&#8217;"
         * stay as they are.
         */
        private fun replaceAmpSymbols(description: String): String =
            REGEX_UNESCAPED_AMP.matcher(description).replaceAll("&amp;")

        /**
         * A null list gives an empty set.
         */
        private fun List<Parent>?.toCategories(): Set<String> = this?.map { it.title }?.toSet() ?: emptySet()
    }
}
