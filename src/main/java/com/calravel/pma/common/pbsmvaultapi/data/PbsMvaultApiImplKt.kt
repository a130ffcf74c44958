/*
 * Holds a log tag constant private to this file.
 */
package com.calravel.pma.common.pbsmvaultapi.data

private const val TAG = "PbsMvault"
