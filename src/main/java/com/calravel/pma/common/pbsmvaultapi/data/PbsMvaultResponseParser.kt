/*
 * Turns MVault JSON response text into MembershipInfo values. Problems are logged and returned as
 * null rather than thrown. The email lookup expects a root object: an "errors" member aborts, and
 * otherwise it returns the first entry in "objects" that carries a profile UID. The PID lookup
 * expects a root array and picks the latest-expiring entry that has access. Both lookups turn
 * array elements into models through parseMembershipInfos, which drops non-object elements and
 * elements that fail to parse.
 */
package com.calravel.pma.common.pbsmvaultapi.data

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.calravel.pma.common.logging.Log
import com.calravel.pma.common.pbsmvaultapi.api.MembershipInfo
import java.time.ZonedDateTime

/** Parses PBS MVault web service API responses into data model objects. */
object PbsMvaultResponseParser {
    private const val TAG = "PbsMvault"

    /** Returns PBS Station membership info contained within an email/station information request. */
    fun parseMembershipInfoByEmail(response: String): MembershipInfo? {
        val json =
            try {
                // asJsonObject throws when the root is an array or primitive, so that case also
                // ends in the catch and returns null.
                JsonParser.parseString(response).asJsonObject
            } catch (e: Exception) {
                Log.i(TAG, "MVault check error", e)
                return null
            }
        // A non-null "errors" member wins even when "objects" is also present.
        val errors = json.getAsStringOrNull("errors")
        if (errors != null) {
            Log.i(TAG, "MVault check error: $errors")
            return null
        }
        // An absent or JSON-null "objects" gives null, and so does an array where no parsed entry
        // has a pid. Entries are tried in array order.
        val objects = json.getAsJsonArrayOrNull("objects") ?: return null
        return parseMembershipInfos(objects).find { it.pid != null }
    }

    /** Returns PBS Station membership info (possibly `null`) contained within a PID request. */
    fun parseMembershipInfoByPid(response: String): MembershipInfo? {
        val root =
            try {
                JsonParser.parseString(response)
            } catch (e: Exception) {
                Log.i(TAG, "MVault check error", e)
                return null
            }
        // For this endpoint a root object is always an error body, so null is returned whether or
        // not it names errors.
        if (root.isJsonObject) {
            val json = root.asJsonObject
            val errors = json.getAsStringOrNull("errors")
            if (errors != null) {
                Log.i(TAG, "MVault check error: $errors")
            } else {
                Log.i(TAG, "MVault check error: unexpected object response")
            }
            return null
        } else if (root.isJsonArray) {
            val json = root.asJsonArray

            // Without any membership that grants access, the result is an expired and disabled one.
            return selectMembershipInfoOrNull(json) ?: MembershipInfo.expiredAndDisabled()
        } else {
            Log.i(TAG, "MVault check error: unexpected response type")
            return null
        }
    }

    /**
     * Of the entries that have access, the one with the latest expireDate wins. On a tie
     * maxByOrNull keeps the earlier array entry, and with no such entries the result is null.
     */
    private fun selectMembershipInfoOrNull(objects: JsonArray): MembershipInfo? =
        parseMembershipInfos(objects).filter { it.hasAccess() }.maxByOrNull { it.expireDate }

    /**
     * The logged index i counts every array element, skipped non-objects included, so it matches
     * the raw response position. An exception drops only that one entry.
     */
    private fun parseMembershipInfos(objects: JsonArray): List<MembershipInfo> =
        objects.asSequence().mapIndexedNotNull { i, objectElement ->
            val objectJson = objectElement.asJsonObjectOrNull() ?: return@mapIndexedNotNull null
            try {
                objectJson.toMembershipInfo()
            } catch (e: Exception) {
                Log.d(TAG, "Error parsing MembershipInfo at index $i", e)
                null
            }
        }.toList()

    /**
     * Reads elements lazily by index, and the sequence is consumed once by the following toList.
     */
    private fun JsonArray.asSequence(): Sequence<JsonElement> =
        (0 until size()).asSequence().map { this[it] }

    /**
     * A missing required member makes get return null, and reading asString then throws. A date
     * that ZonedDateTime.parse rejects throws as well. Both are caught in parseMembershipInfos.
     * pid stays optional and is null when "pbs_profile" or its "UID" is absent.
     */
    private fun JsonObject.toMembershipInfo() =
        MembershipInfo(
            status = requireString("status"),
            startDate = requireString("start_date").let { ZonedDateTime.parse(it) },
            gracePeriod = requireString("grace_period").let { ZonedDateTime.parse(it) },
            expireDate = requireString("expire_date").let { ZonedDateTime.parse(it) },
            pid = getAsJsonObjectOrNull("pbs_profile")?.getAsStringOrNull("UID"))

    private fun JsonElement.asJsonObjectOrNull() = takeIf { it.isJsonObject }?.asJsonObject
    /**
     * An absent member and an explicit JSON null are both treated as missing and give null.
     */
    private fun JsonObject.getAsJsonArrayOrNull(memberName: String) =
        takeUnless { !has(memberName) || get(memberName).isJsonNull }?.getAsJsonArray(memberName)
    private fun JsonObject.getAsJsonObjectOrNull(memberName: String) =
        takeUnless { !has(memberName) || get(memberName).isJsonNull }?.getAsJsonObject(memberName)
    private fun JsonObject.getAsStringOrNull(memberName: String) =
        takeUnless { !has(memberName) || get(memberName).isJsonNull }?.get(memberName)?.asString
    /**
     * Does no null handling of its own, unlike the OrNull helpers above.
     */
    private fun JsonObject.requireString(memberName: String) = get(memberName).asString
}
