package com.calravel.commons.rx

import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable

/**
 * A Single of the callable's value, computed on subscription; a thrown exception or a null value
 * ends it with an error.
 */
fun <T : Any> singleFromCallable(callable: Callable<T>): Single<T> = Single.fromCallable(callable)
