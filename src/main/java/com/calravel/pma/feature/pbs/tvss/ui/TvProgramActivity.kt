/*
 * Shows one program of the schedule. start() puts a Listing's fields into intent extras, and
 * onCreate rebuilds a Listing from them with listingOf. It fills in the title, the episode and
 * air-time line, the description and the image. The reminder bell shows only for a dated program
 * that has not started, and the bell gets the rebuilt listing.
 */
package com.calravel.pma.feature.pbs.tvss.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calravel.app.BaseActivity
import com.calravel.databinding.ActivityTvProgramBinding
import com.calravel.pma.feature.pbs.tvss.data.dto.Image
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing
import com.nostra13.universalimageloader.core.ImageLoader
import java.util.Locale
import org.joda.time.DateTime

/**
 * A TV program of the schedule: title, episode, air time, description, and the bell that sets a
 * reminder for a program still ahead.
 */
class TvProgramActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val vb = ActivityTvProgramBinding.inflate(layoutInflater)
        setContentView(vb.root)
        val listing = listingOf(intent)
        // The screen title is the schedule's call sign; the program title goes in vb.title.
        title = intent.getStringExtra(EXTRA_CALL_SIGN)
        vb.title.text = listing.title
        // Only a dated listing has an air time; listOfNotNull drops a missing air time and a blank
        // episode title, so the line holds one part, both parts joined by a newline, or nothing.
        val airTime = listing.dateTime?.let {
            it.toString("EEE, MMM d, h:mm a", Locale.getDefault()) + " – " + listing.finishTime.toString("h:mm a", Locale.getDefault())
        }
        vb.programName.text = listOfNotNull(listing.episode_title?.takeIf { it.isNotBlank() }, airTime).joinToString("\n")
        // A blank episode description falls back to the program's general description.
        vb.text.text = listing.episode_description?.takeIf { it.isNotBlank() } ?: listing.description
        listing.images?.firstOrNull()?.image?.let { ImageLoader.getInstance().displayImage(it, vb.image) }
        // isAfterNow is false for a program that has started, and the null check is false for an
        // undated listing, so both hide the bell.
        vb.reminder.visibility = if (listing.dateTime?.isAfterNow == true) View.VISIBLE else View.GONE
        vb.itemAlarm.setListing(listing)
    }

    companion object {
        private const val EXTRA_CALL_SIGN = "com.calravel.pra.wvpb.TV_CALL_SIGN"
        private const val EXTRA_STATION_ID = "com.calravel.pra.wvpb.TV_STATION_ID"

        @JvmStatic
        fun start(context: Context, program: Listing, scheduleCallSign: String, stationId: Int) {
            val intent = Intent(context, TvProgramActivity::class.java)
                .putExtra(EXTRA_CALL_SIGN, scheduleCallSign)
                .putExtra(EXTRA_STATION_ID, stationId)
                .putExtra("title", program.title)
                .putExtra("episode_title", program.episode_title)
                .putExtra("episode_description", program.episode_description)
                .putExtra("description", program.description)
                .putExtra("start_time", program.start_time)
                .putExtra("nola_root", program.nola_root)
                .putExtra("program_id", program.program_id)
                .putExtra("minutes", program.minutes)
                .putExtra("image", program.images?.firstOrNull()?.image)
            // The start goes as epoch millis, and only when the listing is dated; listingOf tells
            // the cases apart with hasExtra, since getLongExtra's default of 0 would read as a
            // real instant.
            program.dateTime?.let { intent.putExtra("date_time", it.millis) }
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private fun listingOf(intent: Intent) = Listing().apply {
            title = intent.getStringExtra("title")
            episode_title = intent.getStringExtra("episode_title")
            episode_description = intent.getStringExtra("episode_description")
            description = intent.getStringExtra("description")
            start_time = intent.getStringExtra("start_time")
            nola_root = intent.getStringExtra("nola_root")
            // A missing program id or length reads as 0.
            program_id = intent.getIntExtra("program_id", 0)
            minutes = intent.getIntExtra("minutes", 0)
            // Only the first image's URL is passed, so the rebuilt listing has at most one image,
            // with no type.
            images = intent.getStringExtra("image")?.let { url -> listOf(Image().apply { image = url }) }
            dateTime = if (intent.hasExtra("date_time")) DateTime(intent.getLongExtra("date_time", 0)) else null
        }
    }
}
