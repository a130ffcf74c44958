package com.calravel.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.databinding.LayoutHelpBinding
import com.calravel.databinding.LayoutHelpDetailsBinding

/**
 * The app's help: a list of topics (R.array.help_topics); a topic opens its text
 * (R.array.help_texts, same order), and back returns to the list.
 */
class HelpActivity : BaseActivity() {

    private val vb: LayoutHelpBinding by viewBinding()
    private val details: LayoutHelpDetailsBinding by viewBinding()
    private var showingTopic = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            setTitle(R.string.help)
            setDisplayHomeAsUpEnabled(true)
        }
        val topics = resources.getStringArray(R.array.help_topics)
        val texts = resources.getStringArray(R.array.help_texts)
        vb.helpList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, topics)
        vb.helpList.setOnItemClickListener { _, _, position, _ ->
            details.listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, listOf(texts[position]))
            supportActionBar?.title = topics[position]
            setContentView(details.root)
            showingTopic = true
        }
        setContentView(vb.root)
    }

    override fun onBackPressed() {
        if (showingTopic) {
            showingTopic = false
            supportActionBar?.setTitle(R.string.help)
            setContentView(vb.root)
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
