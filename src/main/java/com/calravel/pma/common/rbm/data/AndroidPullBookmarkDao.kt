/*
 * Carries out BookmarkDao operations against XML endpoints under baseUrl, using HTTP Basic auth.
 * Every operation goes through call, which checks the credentials, builds the request from a URL
 * supplier and an optional POST body, and runs it. call then maps the status code and hands the
 * response text to a per-operation parser. Credentials are read from credentialsProvider on every
 * call, so changes apply to the next request. Every failure reaches the caller as
 * BookmarkDaoException.
 */
package com.calravel.pma.common.rbm.data

import com.google.common.base.Joiner
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.common.rbm.entity.Bookmark
import com.calravel.pma.common.rbm.gw.BookmarkDao
import com.calravel.pma.common.rbm.gw.BookmarkDaoException
import com.calravel.pma.common.rbm.gw.CredentialsProvider
import okhttp3.FormBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Date

class AndroidPullBookmarkDao(baseUrl: String, private val credentialsProvider: CredentialsProvider) : BookmarkDao {

    private val bookmarksUrl = "$baseUrl/bookmarks.xml"
    /**
     * The %d slots are filled per call, so limit 20 and offset 40 give
     * "…/bookmarks.xml?limit=20&offset=40".
     */
    private val retrieveBookmarksUrl = "$baseUrl/bookmarks.xml?limit=%d&offset=%d"
    private val deleteBookmarkUrl = "$baseUrl/bookmarks/%d/trash.xml"
    private val shareUrl = "$baseUrl/bookmarks/%d/share.xml"

    /**
     * Empty body that makes call issue a POST where the endpoint needs no content.
     */
    private val postEmpty: RequestBody = "".toRequestBody()

    @Throws(BookmarkDaoException::class)
    override fun createBookmarkByTime(rating: Int, stationId: Int, date: Date): Bookmark =
            call(::bookmarksUrl, postXml(createBookmarkByTimeXml(rating, stationId, date)), BookmarkXmlParser::parseBookmark)

    @Throws(BookmarkDaoException::class)
    override fun createBookmarkByStationIdAndGuid(stationId: Int, guid: String): Bookmark =
            call(::bookmarksUrl, postXml(createBookmarkByStationIdAndGuidXml(stationId, guid)), BookmarkXmlParser::parseBookmark)

    @Throws(BookmarkDaoException::class)
    override fun createBookmarkByProgramAndSegment(rating: Int, programId: Int, segmentId: Int): Bookmark =
            call(::bookmarksUrl, postXml(createBookmarkByProgramAndSegmentXml(rating, programId, segmentId)), BookmarkXmlParser::parseBookmark)

    @Throws(BookmarkDaoException::class)
    override fun retrieveBookmarks(limit: Int, offset: Int): List<Bookmark> =
            call({ retrieveBookmarksUrl.format(limit, offset) }, parser = BookmarkXmlParser::parseBookmarks)

    @Throws(BookmarkDaoException::class)
    override fun deleteBookmark(bookmarkId: Int) {
        call({ deleteBookmarkUrl.format(bookmarkId) },
                postEmpty,
                doNothingOnSuccess)
    }

    @Throws(BookmarkDaoException::class)
    override fun share(bookmarkId: Int, emails: List<String>, subject: String, message: String) {
        // The email field joins the addresses with commas, so a two-entry list becomes
        // "first,second". sms, facebook and twitter are fixed values.
        call({ shareUrl.format(bookmarkId) },
                FormBody.Builder()
                        .add("sms", "")
                        .add("email", Joiner.on(",").join(emails))
                        .add("facebook", "false")
                        .add("twitter", "false")
                        .add("subject", subject)
                        .add("message", message)
                        .build(),
                doNothingOnSuccess)
    }

    private fun postXml(xml: String): RequestBody = xml.toRequestBody(Httpx.MEDIA_TYPE_XML)

    @Throws(BookmarkDaoException::class)
    private fun <T> call(url: () -> String, postBody: RequestBody? = null, parser: (String) -> T): T = try {
        // Checked before any request is built, so blank credentials never reach the network.
        if (!credentialsProvider.isValidCredentials) {
            throw BookmarkDaoException("Your account information are blank.")
        }
        val request = Httpx.request(url())
                .authBasic(credentialsProvider.login, credentialsProvider.password)
                .apply { postBody?.let { post(it) } }
        val response = request.execute()
        // use closes the response after the body has been read or the exception thrown.
        response.use {
            // 2xx goes to the parser. A 4xx status, say 404, throws with the server's body text as
            // the message. Any other code, for example 500, throws the fixed "Retrieve unknown
            // status" text.
            when (response.code) {
                in 200 until 300 -> parser(response.body!!.string())
                in 400 until 500 -> throw BookmarkDaoException(response.body!!.string())
                else -> throw BookmarkDaoException("Retrieve unknown status")
            }
        }
    } catch (t: Throwable) {
        // BookmarkDaoException is rethrown as is so it is not wrapped twice. Everything else is
        // wrapped.
        when (t) {
            is BookmarkDaoException -> throw t
            else -> throw BookmarkDaoException(t)
        }
    }

    /**
     * Parser for operations whose response body is ignored on success.
     */
    private val doNothingOnSuccess: (String) -> Unit = { }
}
