package com.calravel.pma.feature.messagerecording.view

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.concurrent.thread

/*
 * Video files of the message recording. The video compressor (LightCompressor) is not part of this
 * build: processVideo hands the video on uncompressed, as a copy under the given name, through the
 * compressor's listener.
 */

private val FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")

/**
 * A file name of the prefix's letters and digits (others become '_', at most 32) and the time,
 * e.g. "What_s_new__20240501_093000".
 */
fun adjustRecordFileName(prefix: String, time: LocalDateTime): String =
    prefix.take(32).replace(Regex("[^A-Za-z0-9]"), "_") + "_" + time.format(FILE_TIME)

/**
 * Copies the video to "<videoDstName>.mp4" in the app's movies folder on a background thread,
 * reporting start, progress and the copy's path (or the failure) to the listener.
 */
fun processVideo(context: Context, videoSrcUri: Uri, videoDstName: String, listener: CompressionListener) {
    thread(name = "processVideo") {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.cacheDir
        val dst = File(dir, "$videoDstName.mp4")
        try {
            listener.onStart(0)
            val total = DocumentFile.fromSingleUri(context, videoSrcUri)?.length() ?: 0L
            val input = context.contentResolver.openInputStream(videoSrcUri) ?: error("Cannot read $videoSrcUri")
            var copied = 0L
            input.use { src ->
                dst.outputStream().use { out ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val n = src.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        copied += n
                        if (total > 0) listener.onProgress(0, copied * 100f / total)
                    }
                }
            }
            listener.onSuccess(0, copied, dst.absolutePath)
        } catch (e: Exception) {
            dst.delete()
            listener.onFailure(0, e.message ?: e.toString())
        }
    }
}
