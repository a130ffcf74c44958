/*
 * Function type turning a T source into a stream of SongInfo.
 */
package com.calravel.pma.element.liveschedulemapper.data

import com.annimon.stream.Stream
import com.calravel.pma.feature.nowplaying.data.SongInfo

fun interface Mapper<T> : (T) -> Stream<SongInfo>
