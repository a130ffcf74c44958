// Stand-in for LightCompressor's CompressionListener (com.github.AbedElazizShe:LightCompressor, JitPack only,
// not served by the registry): the callback interface that the app implements.
package com.abedelazizshe.lightcompressorlibrary

interface CompressionListener {
    fun onStart(index: Int)

    fun onProgress(index: Int, percent: Float)

    fun onSuccess(index: Int, size: Long, path: String?)

    fun onFailure(index: Int, failureMessage: String)

    fun onCancelled(index: Int)
}
