/*
 * Serves JSON files from the app's assets through a local MockWebServer that starts on
 * construction. Each enqueue call queues one 200 response and returns the URL for the given path.
 */
package com.calravel.pma.feature.main.logic

import android.content.Context
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer

class MockWebServerHelper(val context: Context) {
    private val mockWebServer = MockWebServer().apply {
        start()
    }

    private fun loadAssetFile(fileName: String): String {
        // Reads the whole asset as text, and use closes the stream afterward.
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }

    fun enqueue(path: String, assetFileName: String): String {
        val jsonString = loadAssetFile(assetFileName)
        val mockResponse = MockResponse(200, body = jsonString)
        // Queued responses are served in enqueue order whatever path is requested.
        mockWebServer.enqueue(mockResponse)
        return mockWebServer.url(path).toString()
    }
}
