/*
 * Builds a favorite entry from a program and its station, using an empty title when the program
 * has none.
 */
package com.calravel.pma.feature.favorites

import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.favorites.entity.FavoriteItem

fun createFavoriteItem(program: Program, station: Station): FavoriteItem =
    FavoriteItem(program.id, station.id, program.title.orEmpty(), program.programLogo)
