package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.Underwriting

/**
 * Matches the preroll type's name ignoring case; other text gives no type.
 */
class PrerollTypeConverter : NodeValueConverter<Underwriting.PrerollType?>(
    { value -> Underwriting.PrerollType.entries.firstOrNull { it.name.equals(value, ignoreCase = true) } },
    { it?.name ?: "" }
)
