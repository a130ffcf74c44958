package com.calravel.pma.feature.pbs.auth.domain

/**
 * Outcome of a PBS account operation: a value, or the error that stopped it.
 */
sealed class OperationResult<out T, out E> {
    data class Success<out T>(val value: T) : OperationResult<T, Nothing>()

    data class Failure<out E>(val error: E) : OperationResult<Nothing, E>()
}
