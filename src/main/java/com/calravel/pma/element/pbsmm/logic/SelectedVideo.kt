/*
 * Immutable pair of video URLs, one plain and one for casting, exposed to Java as a record.
 */
package com.calravel.pma.element.pbsmm.logic

@JvmRecord
data class SelectedVideo(val url: String, val urlForCast: String)
