package com.calravel.commons.recyclerview.lifecycle.ui

/**
 * The scroll state of a list, handed to a recorder while the list scrolls.
 */
class ScrollContext
