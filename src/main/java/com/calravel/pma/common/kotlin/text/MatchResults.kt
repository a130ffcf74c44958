package com.calravel.pma.common.kotlin.text

/**
 * The text of group [group]; empty when the group took no part in the match.
 */
operator fun MatchResult.get(group: Int): String = groupValues[group]
