package com.calravel.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.databinding.MainActivityAboutBinding

/**
 * The app's details: its name and version, with the privacy policy and terms of use links.
 */
class AboutActivity : BaseActivity() {

    private val vb: MainActivityAboutBinding by viewBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(vb.root)
        supportActionBar?.apply {
            setTitle(R.string.about)
            setDisplayHomeAsUpEnabled(true)
        }
        vb.versionText.text = "${App.getApplicationName()}\n${getString(R.string.about_version)} ${App.getApplicationVersion()}"
        vb.link1.setOnClickListener { open(getString(R.string.help_and_support_privacy_url)) }
        vb.link2.setOnClickListener { open(getString(R.string.terms_of_use_url)) }
    }

    private fun open(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            App.toast(R.string.help_no_app_for_action)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
