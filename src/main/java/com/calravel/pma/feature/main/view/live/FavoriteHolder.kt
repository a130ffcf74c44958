/*
 * Shows a station's favorite programs as a horizontal row built in code. Each bind gives the row a
 * new TileAdapter from the favorites the app model holds for the station passed at construction.
 * The adapter builds each tile as a square picture with a title below it. A tap runs openProgram,
 * which looks up the program on the IO scheduler and opens its details on the main thread.
 */
package com.calravel.pma.feature.main.view.live

import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.commons.android.util.Ui
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.favorites.entity.FavoriteItem
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity
import com.calravel.pma.feature.main.view.ondemand.ProgramScreenMetricsBundle
import com.nostra13.universalimageloader.core.ImageLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The listener's favorite programs of the channel in a row; a tile opens the program.
 */
class FavoriteHolder(parent: ViewGroup, private val station: Station) :
    Holder<LiveItemViewType.FAVORITE, StationLayout>(RecyclerView(parent.context)) {

    /**
     * itemView is the RecyclerView passed to the superclass, so this cast always holds.
     */
    private val list = itemView as RecyclerView
    private val tileSize = Ui.dp2px(parent.context, 120f)

    init {
        list.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        list.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        // Adds spacing between the tiles.
        list.addItemDecoration(SpaceItemDecoration(Ui.dp2px(parent.context, 10f)))
    }

    override fun onBind(item: StationLayout) {
        // The bound layout is not used; favorites come from the station given at construction,
        // read again on every bind.
        list.adapter = TileAdapter(App.ctx()!!.model().getFavoriteManger(station).favorites)
    }

    private class TileHolder(val tile: LinearLayout, val image: ImageView, val title: TextView) :
        RecyclerView.ViewHolder(tile)

    private inner class TileAdapter(private val items: List<FavoriteItem>) : RecyclerView.Adapter<TileHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
            val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val title = TextView(parent.context).apply { maxLines = 2 }
            val tile = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                // The picture is a square of tileSize; the title below it has the same width and
                // shows at most two lines.
                addView(image, LinearLayout.LayoutParams(tileSize, tileSize))
                addView(title, LinearLayout.LayoutParams(tileSize, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            return TileHolder(tile, image, title)
        }

        override fun onBindViewHolder(holder: TileHolder, position: Int) {
            val favorite = items[position]
            holder.title.text = favorite.title
            ImageLoader.getInstance().displayImage(favorite.imageUrl, holder.image)
            holder.tile.setOnClickListener { openProgram(favorite) }
        }
    }

    private fun openProgram(favorite: FavoriteItem) {
        // The context is taken here, before the lookup starts, and is used later to start the
        // details screen.
        val context = itemView.context
        // A null result from the callable, meaning no program with that id, completes the Maybe
        // empty. With only success and error handlers, a tap on such a favorite then does nothing.
        Maybe.fromCallable {
            App.stationsService.getIndividualOnDemandPrograms(favorite.stationId, false)
                .firstOrNull { it.id == favorite.programId }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ProgramDetailsActivity.start(context, it, ProgramScreenMetricsBundle.from(station)) },
                { Log.w(TAG, "Cannot open favorite ${favorite.programId}", it) }
            )
    }

    companion object {
        private const val TAG = "FavoriteHolder"
    }
}
