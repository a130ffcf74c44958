package com.calravel.pma.core.vast.testdata

/**
 * The recorded VAST response the entry names, read from the class path.
 */
fun Snapshots.text(): String =
    checkNotNull(Snapshots::class.java.getResourceAsStream(resourceName)) { "Missing resource $resourceName" }
        .use { it.readBytes().toString(Charsets.UTF_8) }
