/*
 * Converts node text to ProgramGroupingStyle through parse and writes a value back out as its enum
 * name.
 */
package com.calravel.pma.common.rbm.data

import com.calravel.pma.common.rbm.entity.Program

class ProgramGroupingStyleConverter : NodeValueConverter<Program.ProgramGroupingStyle>(Companion::parse, Program.ProgramGroupingStyle::name) {

    companion object {
        val DEFAULT = Program.ProgramGroupingStyle.SEPARATE

        @JvmStatic
        fun parse(name: String): Program.ProgramGroupingStyle = name.toProgramGroupingStyleOrNull() ?: DEFAULT
    }
}
