/*
 * Holds a value of one of two kinds, with accessors that return null for the other side.
 */
package com.calravel.pma.common.functional

sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}

/**
 * Also returns null for a Left whose value is null.
 */
fun <L, R> Either<L, R>.leftOrNull(): L? = (this as? Either.Left<L>)?.value

fun <L, R> Either<L, R>.rightOrNull(): R? = (this as? Either.Right<R>)?.value
