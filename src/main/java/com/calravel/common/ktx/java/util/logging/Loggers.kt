/*
 * Gives the java.util.logging logger of a name, creating it when needed.
 */
package com.calravel.common.ktx.java.util.logging

import java.util.logging.Logger

fun logger(name: String): Logger = Logger.getLogger(name)
