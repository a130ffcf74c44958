package com.calravel.pma.feature.share.view

import com.calravel.pma.common.rbm.entity.Program

/**
 * A program can be bookmarked when the station back-end knows it (it has a program id).
 */
fun isBookmarkableProgram(program: Program): Boolean = program.id > 0
