/*
 * Function composition helpers: f.o(g) and f.compose(g) both return a function computing f(g(x)).
 */
package com.calravel.pma.common.kotlin

fun <A, B, C> ((B) -> C).o(g: (A) -> B): (A) -> C {
    return compose(g)
}

private val IDENTITY: (Any?) -> Any? = { it }

fun <T> identity(x: T): T {
    return x
}

fun <A, B, C> ((B) -> C).compose(g: (A) -> B): (A) -> C {
    return { x: A -> this(g(x)) }
}
