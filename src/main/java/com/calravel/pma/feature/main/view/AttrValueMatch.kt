/*
 * Wraps a regex match on an HTML attribute and exposes its lowercased name and its value with the
 * surrounding quotes removed. attrRegex builds the pattern around a caller-supplied name pattern,
 * and the accessors read groups 1 to 3 through the GROUP_ constants.
 */
package com.calravel.pma.feature.main.view

import com.calravel.pma.common.kotlin.text.get
import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * HTML attribute match result container
 */
internal class AttrValueMatch(val matchResult: MatchResult) {
    val attrName: String = attrName(matchResult)
    val attrValue: String by lazy { attrValue(matchResult) }
    /**
     * Range of the raw value within the matched input, quotes included, so callers can replace the
     * value in place.
     */
    fun valueGroupRange(): IntRange = matchResult.groups[GROUP_VALUE]!!.range

    companion object {
        const val GROUP_NAME: Int = 1
        const val GROUP_VALUE: Int = 2
        const val GROUP_QUOTE: Int = 3

        /**
         * The name part is inserted as is, so any capturing group inside it shifts the group
         * numbers the constants rely on.
         */
        fun attrRegex(nameRegExPart: String) =
            Regex(
                """(?isx)                  # RegExp: ignore case, single line, extended syntax 
                ($nameRegExPart)                 # Attribute name group (1)
                ${'\\'}s*=${'\\'}s*                            # ...=....
                (                                  # begin Attribute value group (2), it can be either
                    (['"]).*?${'\\'}3                        # Single-/Double-quoted value (3)
                    |                                  # or
                    [^${'\\'}s"'=<>`]+(?=[${'\\'}s/>])             # Unquoted value
                )                                  # end value group
            """
            )

        /**
         * Trims the quote character from both ends; for example, the matched value 'x' with quote
         * ' gives x.
         */
        fun attrValue(it: MatchResult) = it[GROUP_VALUE].trim(*it[GROUP_QUOTE].toCharArray())

        fun attrName(it: MatchResult) = it[GROUP_NAME].lowercase()
    }
}
