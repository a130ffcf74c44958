package com.calravel.pma.common.kotlin

/**
 * True only for a non-null sequence with at least one character; whitespace counts as content.
 */
fun CharSequence?.isNeitherNullNorEmpty(): Boolean = !this.isNullOrEmpty()
