package com.calravel.pma.feature.main.view.live

import com.calravel.pma.core.resizer.Size

/**
 * The width of an item of the given height in the size's aspect ratio.
 */
fun calcWidthByHeight(size: Size, height: Float): Float = height * size.width / size.height
