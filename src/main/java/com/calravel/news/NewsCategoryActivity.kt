/*
 * Opened through start() with a tab index and a group position. It takes the news picker's
 * selected station for that tab, then that station's news feed at that position. The feed is
 * fetched on an IO thread and shown on the main thread in a plain ListView. Tapping a row opens
 * the segment's details screen.
 */
package com.calravel.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.calravel.databinding.ItemNewsRowBinding
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.element.feeds.LiveFeeds
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.main.view.StreamPickerAdapter
import com.calravel.pma.feature.main.view.getSelectedStation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URL

/**
 * Every segment of one news feed of a station: the feed at group position of the station at the
 * news screen's tab index. A segment opens its article.
 */
class NewsCategoryActivity : AppCompatActivity() {

    /**
     * Kept so onDestroy can dispose it, which stops a late result from touching a finished screen.
     */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra defaults to 0, which means the first tab or the first feed.
        val station = StreamPickerAdapter.getNewsInstance().getSelectedStation(intent.getIntExtra(EXTRA_TAB_INDEX, 0))
        // getOrNull turns an out-of-range position into null instead of throwing.
        val feed = station?.newsFeeds?.getOrNull(intent.getIntExtra(EXTRA_GROUP_POSITION, 0))
        if (feed == null) {
            // The screen closes with no request started when the station or feed cannot be found.
            finish()
            return
        }
        title = feed.title
        // URL() is built inside the callable, so a malformed URL arrives as an error like any
        // failed fetch. An error is only logged, and the list stays empty with no adapter.
        request = Single.fromCallable { LiveFeeds.fetchNews(URL(feed.url), null, 0, null, null) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ segments -> list.adapter = SegmentsAdapter(segments) }, { Log.w(TAG, "Cannot load ${feed.url}", it) })
        // The cast holds because SegmentsAdapter.getItem returns a Segment. Before the load
        // finishes there is no adapter and so no rows to tap.
        list.setOnItemClickListener { parent, view, position, _ ->
            SegmentDetailsActivity.start(view.context, parent.adapter.getItem(position) as Segment)
        }
    }

    /**
     * Up simply finishes this screen, returning to whatever opened it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy(), so a pending fetch never sets an adapter on a
        // destroyed screen.
        request?.dispose()
        super.onDestroy()
    }

    private inner class SegmentsAdapter(private val segments: List<Segment>) : BaseAdapter() {
        override fun getCount(): Int = segments.size
        override fun getItem(position: Int): Segment = segments[position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val vb = convertView?.let { ItemNewsRowBinding.bind(it) }
                ?: ItemNewsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ExpandedNewsAdapter.bindSegment(vb, getItem(position))
            return vb.root
        }
    }

    companion object {
        private const val TAG = "NewsCategoryActivity"
        /**
         * start() writes these keys and onCreate() reads them, so the two must stay identical.
         */
        private const val EXTRA_GROUP_POSITION = "groupPosition"
        private const val EXTRA_TAB_INDEX = "tabIndex"

        fun start(context: Context, groupPosition: Int, tabIndex: Int) {
            context.startActivity(
                Intent(context, NewsCategoryActivity::class.java)
                    .putExtra(EXTRA_GROUP_POSITION, groupPosition)
                    .putExtra(EXTRA_TAB_INDEX, tabIndex)
            )
        }
    }
}
