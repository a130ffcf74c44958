/*
 * Marks properties with an optional string key that stays readable at runtime.
 */
package com.calravel.pma.feature.nowplaying.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
internal annotation class Mappable(val value: String = "")
