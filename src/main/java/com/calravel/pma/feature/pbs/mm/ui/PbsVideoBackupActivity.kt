/*
 * start() puts the player's embed code into an intent extra. onCreate wraps that code in a
 * margin-less HTML page and shows it in a full-screen WebView with JavaScript on. A missing extra
 * loads an empty page.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.calravel.R
import com.calravel.app.BaseActivity

/**
 * Plays an asset that has no video the app can play in the web player whose embed code (HTML) the
 * asset carries.
 */
class PbsVideoBackupActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If BaseActivity's onCreate has already finished the activity, no view is built.
        if (isFinishing) return
        title = getString(R.string.pbs__video_backup_title)
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webChromeClient = WebChromeClient()
        }
        setContentView(webView)
        val playerCode = intent.getStringExtra(EXTRA_PLAYER_CODE).orEmpty()
        webView.loadDataWithBaseURL(null, "<html><body style=\"margin:0\">$playerCode</body></html>", "text/html", "utf-8", null)
    }

    companion object {
        private const val EXTRA_PLAYER_CODE = "com.calravel.pra.wvpb.PBS_PLAYER_CODE"

        @JvmStatic
        fun start(context: Context, playerCode: String) {
            val intent = Intent(context, PbsVideoBackupActivity::class.java).putExtra(EXTRA_PLAYER_CODE, playerCode)
            // Outside an activity, starting an activity needs a new task, so the flag is added
            // only for other contexts such as the application.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
