package com.calravel.pma.common.kotlin

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True only for a non-null sequence with at least one character; whitespace counts as content.
 */
fun CharSequence?.isNeitherNullNorEmpty(): Boolean = !this.isNullOrEmpty()

/**
 * The same test in call form; a true result means [text] is not null.
 */
@OptIn(ExperimentalContracts::class)
@JvmName("isNeitherNullNorEmptyText")
fun isNeitherNullNorEmpty(text: CharSequence?): Boolean {
    contract { returns(true) implies (text != null) }
    return text.isNeitherNullNorEmpty()
}
