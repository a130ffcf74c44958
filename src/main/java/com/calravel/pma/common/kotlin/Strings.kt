package com.calravel.pma.common.kotlin

/**
 * Returns a new string with the prefix removed if it exists,
 * otherwise return null.
 */
fun String.removePrefixOrNull(prefix: CharSequence): String? {
    // An empty prefix always matches and returns the whole string.
    return if (startsWith(prefix)) {
        substring(prefix.length)
    } else {
        null
    }
}

/**
 * Returns the common prefix of the strings.
 */
fun prefix(input: Array<String>): String? {
    return if (input.isEmpty()) {
        null
    } else {
        var prefix = input[0]
        // One element comes back unchanged; ["flow", "flower", "flight"] gives "fl", and strings
        // with no shared start give an empty string.
        for (i in 1..input.lastIndex) {
            prefix = prefix.commonPrefixWith(input[i])
        }
        prefix
    }
}

/**
 * Returns the contents of this string with a limited length.
 *
 * If length is zero, empty string "" will be returned.
 * If original string length less then limited length - original string will be contained.
 */
fun String.truncate(length: Int): String = this.take(length)
