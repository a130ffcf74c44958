/*
 * Converts node text to ElementOverlay.Type, using UNKNOWN for unrecognized values.
 */
package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.ElementOverlay

class ElementOverlayTypeConverter : NodeValueConverter<ElementOverlay.Type>({ ElementOverlay.Type.valueOfOrNull(it) ?: ElementOverlay.Type.UNKNOWN })
