/*
 * Converts node text to AuthenticateMode, writing a null value as an empty string.
 */
package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.StationLayout

class AuthenticateModeConverter : NodeValueConverter<StationLayout.AuthenticateMode>(enumParserExact(), { it?.name ?: "" })
