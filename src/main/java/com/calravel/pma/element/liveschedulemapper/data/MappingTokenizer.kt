/*
 * Contract for splitting a template string into an ordered list of tokens.
 */
package com.calravel.pma.element.liveschedulemapper.data

interface MappingTokenizer {
    fun parse(input: String): List<MappingToken>
}
