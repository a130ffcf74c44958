/*
 * Reads a whole classpath resource into a string, UTF-8 unless another charset is given.
 */
package com.calravel.pma.common.kotlin

import java.nio.charset.Charset

fun readResourceJvm(name: String, charset: Charset = Charsets.UTF_8): String {
    // A missing resource makes checkNotNull throw IllegalStateException; a relative name is
    // resolved against this lambda's package.
    return checkNotNull({}.javaClass.getResource(name)).readBytes().toString(charset)
}
