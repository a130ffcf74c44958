package com.calravel.pma.feature.player.data

/** Ids that media browser paths carry (pma://media.service/browser/root/ondemand/{station}/{program}/{segment}). */
typealias StationID = Int
typealias ProgramID = Int
typealias SegmentID = Int
