package com.calravel.pma.element.feeds

private const val TAG = "NewsFeedHandler"

/**
 * Codes telling RSS from Atom feeds, so each format needs its own value.
 */
private const val FEED_TYPE_RSS = 0

private const val FEED_TYPE_ATOM = 1
