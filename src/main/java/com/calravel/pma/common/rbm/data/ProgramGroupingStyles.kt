package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.Program
import java.util.Locale

/**
 * "day", "Week" and so on; null for any other text.
 */
fun String.toProgramGroupingStyleOrNull(): Program.ProgramGroupingStyle? =
    Program.ProgramGroupingStyle.entries.firstOrNull { it.name == trim().uppercase(Locale.US) }
