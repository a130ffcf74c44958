package com.calravel.pma.feature.messagerecording.data.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The authority of the app's FileProvider (see the manifest).
 */
private const val FILE_PROVIDER_AUTHORITY = "com.calravel.fileprovider"

/**
 * A content URI of the file that other apps may be granted access to.
 */
@JvmName("getUriForFileOf")
fun Context.getUriForFile(file: File): Uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file)

fun getUriForFile(context: Context, file: File): Uri = context.getUriForFile(file)
