/*
 * Shows the on-demand segments of one Program taken from the launching Intent, either all at once
 * or one day, week, month or year at a time, with prev/next buttons and a date picker to move
 * between periods. Every load goes through reloadWith, which runs a loadSegments variant on an io
 * thread. That variant merges new segments into a copy of the list and parks it in
 * mLoadedSegments, and updateScreen later swaps it into mSegmentList on the main thread.
 * mStartDate and mEndDate bound the shown period: navigation moves them, fetchIfNeeded decides
 * whether more must be fetched, createDisplayData filters mSegmentList into mDisplayList, and
 * updateListView and updateDateView redraw the list, header and buttons. onStop cancels a running
 * load and onStart replays it.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.google.common.collect.Ordering
import com.calravel.App
import com.calravel.R
import com.calravel.common.ktx.kotlinx.datetime.*
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.android.app.activateNoButtonMode
import com.calravel.pma.common.android.view.setVisibility
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Program.ProgramGroupingStyle
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.element.feeds.LiveFeeds

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate

/**
 * The screen relies on onCreate having found every view before the first load ends, since the load
 * callbacks dereference the buttons and progress bar with !!.
 */
@AndroidEntryPoint
class ProgramDetailsActivity : Hilt_ProgramDetailsActivity() {

    /**
     * Segments of the currently shown period; createDisplayData clears and refills this same list
     * object on each redraw, and initOnClickListener hands it to the click listener.
     */
    private val mDisplayList: ArrayList<Segment> = ArrayList<Segment>(35)
    /**
     * Every segment loaded so far. After a date-range load it is sorted newest air date first,
     * ties by ascending position, so index 0 is the newest and the last index the oldest; feed
     * loads append without sorting. Only updateScreen replaces its contents, on the main thread.
     */
    private val mSegmentList: ArrayList<Segment> = ArrayList<Segment>(35)
    private val mCurrentDate = Calendar.getInstance()

    /**
     * True until the first updateListView pass ends; that pass installs the click listener, may
     * walk the start date back to a period with segments and picks the list layout.
     */
    private var mFirstPeriod = true
    /**
     * Inclusive bounds of the shown period, kept in step through calculateFirstDayOfDate and
     * calculateLastDay.
     */
    private var mStartDate: LocalDate? = null
    private var mEndDate: LocalDate? = null
    private var mDatePanelView: View? = null
    private var mCurrentDateView: TextView? = null
    private var mNextDateButton: Button? = null
    private var mPrevDateButton: Button? = null
    private var mProgressBar: ProgressBar? = null
    /**
     * Label of the extra first row that showCurrentSegments puts in front of a DAY period's
     * segments.
     */
    private var mPlayAllItem: String? = null

    private var mProgram: Program? = null

    // Date range of the loaded segments
    private var mSegmentListEndDate: LocalDate? = null
    /**
     * Both start at five years after today in initList, so the first date-range load leaves the
     * end there and pulls the start down to the fetch start; loadSegments only ever widens this
     * range.
     */
    private var mSegmentListStartDate: LocalDate? = null

    /**
     * The running load and the Action it wraps; onStop copies currentAction into interruptedAction
     * only while currentRequest is still active, and onStart runs that saved action again.
     */
    private var currentRequest: Disposable? = null
    private var currentAction: Action? = null
    private var interruptedAction: Action? = null

    /**
     * Hand-off from the io thread: loadSegments writes a fresh merged list here and updateScreen
     * takes and clears it on the main thread. While it is set, a new load builds on it rather than
     * on mSegmentList, so segments pending for updateScreen are kept.
     */
    @Volatile
    private var mLoadedSegments: List<Segment>? = null

    private val mDateSegments: MutableMap<Date, List<Segment>> =
        Collections.synchronizedMap(HashMap<Date, List<Segment>>())
    /**
     * Optional metrics from the METRICS extra, passed on to the click listener; null when the
     * extra is absent.
     */
    private var mProgramScreenMetricsBundle: ProgramScreenMetricsBundle? = null
    /**
     * Newest loaded air date, recorded by updateDateView once no later segments remain; it becomes
     * the date picker's maximum.
     */
    private var lastSegmentAirDate: LocalDate? = null
    var mListView: ListView? = null
    /**
     * Falls back to SEPARATE when the program has no style. Several methods read
     * mProgram!!.groupingStyle directly instead, where a null style reaches their else branches
     * rather than SEPARATE.
     */
    private val groupingStyle: ProgramGroupingStyle
        get() {
            return mProgram!!.groupingStyle ?: ProgramGroupingStyle.SEPARATE
        }
    /**
     * Earliest date a backward fetch reaches: it takes the last, oldest entry of mSegmentList,
     * steps back one month for DAY or WEEK, four months for MONTH or four years for YEAR, then
     * snaps to the start of that period. For MONTH, an oldest segment on the 18th of some month
     * gives the 18th four months earlier, then the 1st of that month. It throws on an empty list
     * or a null grouping style.
     */
    private val startDateLimitForEarlierSegments: LocalDate
        get() {
            val segment = mSegmentList[mSegmentList.size - 1]
            var date = requireNotNull(segment.airDate).toKotlinLocalDate()
            when (mProgram!!.groupingStyle) {
                ProgramGroupingStyle.DAY -> date = date.minusMonths(1)
                ProgramGroupingStyle.WEEK -> date = date.minusMonths(1)
                ProgramGroupingStyle.MONTH -> date = date.minusMonths(4)
                ProgramGroupingStyle.YEAR -> date = date.minusYears(4)
                else -> {}
            }

            return calculateFirstDayOfDate(date, mProgram!!.groupingStyle!!)
        }

    /**
     * Returns the end of the loaded range unchanged, so forward fetches end there.
     */
    private val endDateLimitForLaterSegments: LocalDate
        get() {
            return mSegmentListEndDate!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup is skipped when finishing was already requested before this point.
        if (isFinishing) {
            // Request to finish arrived
            return
        }
        // Without a Program extra there is nothing to show, so the screen closes at once.
        mProgram = intent.extras?.get(SELECTED_PROGRAM) as Program?
        if (mProgram == null) {
            finish()
            return
        }

        // When the application is not App, a bare FrameLayout is built holding views with the ids
        // that initDatePanel, initList and the progress bar lookup cast and dereference, so the
        // rest of onCreate runs on either layout. No empty view is added; updateListView reaches
        // it through a safe call.
        if (applicationContext is App) {
            setContentView(R.layout.activity_program_details)
        } else {
            val parentView = FrameLayout(this)

            val progressBar = ProgressBar(parentView.getContext())
            progressBar.id = R.id.progress_bar
            parentView.addView(progressBar)

            val prevButton = Button(parentView.getContext())
            prevButton.id = R.id.button_prev_date
            parentView.addView(prevButton)

            val nextButton = Button(parentView.getContext())
            nextButton.id = R.id.button_next_date
            parentView.addView(nextButton)

            val programDate = TextView(parentView.getContext())
            programDate.id = R.id.program_date
            parentView.addView(programDate)

            val datePanel = View(parentView.getContext())
            datePanel.id = R.id.date_panel
            parentView.addView(datePanel)

            val listView = ListView(parentView.getContext())
            listView.id = R.id.list
            parentView.addView(listView)

            setContentView(parentView)
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setTitle(mProgram!!.title)
        }
        mProgramScreenMetricsBundle = intent.getBundleExtra(METRICS)
            ?.let { bundle -> ProgramScreenMetricsBundle(bundle) }

        // Order matters: the progress bar must exist before initList calls showProgress, and
        // initDatePanel must set the buttons and date view before the listener below and before
        // any load callback toggles the buttons.
        mProgressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        initDatePanel()
        mCurrentDateView!!.setOnClickListener(View.OnClickListener { v: View? -> this.showDatePickerDialog() })
        initList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)

        val searchItem = menu.findItem(R.id.action_search)!!
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to SearchView.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters whichever adapter is current when the text changes; an adapter installed
                // later by showCurrentSegments starts unfiltered.
                val adapter = listAdapter as Filterable?
                adapter?.getFilter()?.filter(newText)
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStop() {
        super.onStop()
        // Only a load still in flight is remembered; a finished one is not replayed.
        if (currentRequest?.isDisposed == false) {
            interruptedAction = currentAction
        }
        cancelCurrentRequest()
    }

    override fun onStart() {
        super.onStart()
        // The saved action is cleared before replay, so it runs once per stop and start.
        interruptedAction?.let {
            interruptedAction = null
            reloadWith(it)
        }
    }

    val listAdapter: ListAdapter?
        get() = mListView!!.adapter

    private fun initList() {
        mListView = findViewById<View>(R.id.list) as ListView
        showProgress()
        mPlayAllItem = resources.getString(R.string.play_entire_show)

        // The first period is the one holding today; for MONTH with today on the 14th of a 30-day
        // month it runs from the 1st to the 30th.
        mStartDate = calculateFirstDayOfDate(LocalDate.now(), groupingStyle)
        mEndDate = calculateLastDay(mStartDate!!, groupingStyle)

        mSegmentListEndDate = LocalDate.now().plusYears(5)
        mSegmentListStartDate = mSegmentListEndDate

        // if this is a direct feed (not backed by an API call), load the segments from its URL
        if (mProgram!!.isDirectFeed()) {
            val feedUrl = mProgram!!.getDirectFeedUrl()
            // A missing or empty feed URL falls through to the date-range load below.
            if (feedUrl != null && !feedUrl.isEmpty()) {
                reloadSegments(feedUrl)
                return
            }
        }

        // for these grouping styles fetch one more month before the start date
        val startDate: LocalDate
        // DAY, WEEK and MONTH fetch one extra month before the period, so the MONTH example
        // fetches from the 1st of the previous month to the 30th; YEAR, SEPARATE and a null style
        // fetch exactly the period.
        startDate =
            if (mProgram!!.groupingStyle in listOf(
                    ProgramGroupingStyle.DAY,
                    ProgramGroupingStyle.WEEK,
                    ProgramGroupingStyle.MONTH
                )
            ) {
                mStartDate!!.minusMonths(1)
            } else {
                mStartDate!!
            }
        reloadSegments(startDate, mEndDate!!)
    }

    private fun reloadSegments(feedUrl: String) {
        reloadWith { loadSegments(feedUrl) }
    }

    private fun reloadSegments(fetchStartDate: LocalDate, fetchEndDate: LocalDate) {
        reloadWith { loadSegments(fetchStartDate, fetchEndDate) }
    }

    /**
     * Cancels any running load, then runs the action once on an io thread. doOnSubscribe shows
     * progress and disables navigation on the subscribing main thread; doOnTerminate undoes that
     * after success or error, while a disposed load gets neither callback. Success redraws through
     * updateScreen; an error is only printed, so the screen keeps its old data.
     */
    private fun reloadWith(action: Action) {
        cancelCurrentRequest()
        currentAction = action
        currentRequest =
            Completable
                .fromAction(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoadingStart() }
                .doOnTerminate { onLoadingFinish() }
                .subscribe({ updateScreen() }, Throwable::printStackTrace)
    }

    private fun cancelCurrentRequest() {
        // Disposes only an active request; a null or finished one is left alone.
        currentRequest?.takeUnless { it.isDisposed }?.dispose()
    }

    @Throws(MalformedURLException::class)
    private fun loadSegments(feedUrl: String) {
        // Starts from the pending list if one awaits updateScreen, else from the shown list, and
        // builds a copy so the main thread only sees the finished list once it is assigned.
        val merged = ArrayList<Segment>(mLoadedSegments ?: mSegmentList)
        // Duplicates are dropped by equals via contains; new feed segments are appended in feed
        // order without sorting, and the loaded date range is not changed. A malformed URL throws
        // and ends the load through the error path.
        for (segment in LiveFeeds.fetchNews(URL(feedUrl), null, 0, null, null)) {
            segment.program = mProgram
            if (!merged.contains(segment)) {
                merged.add(segment)
            }
        }
        mLoadedSegments = merged
    }

    private fun loadSegments(
        fetchStartDate: LocalDate,
        fetchEndDate: LocalDate,
    ) {
        val api = getStationsService()
        val segmentsForDate = api.getOnDemandProgramSegments(
            mProgram!!.id,
            fetchStartDate.toJavaUtilDate(),
            fetchEndDate.toJavaUtilDate()
        )
        // A null response or segment list leaves the segments as they were, but the loaded range
        // below is still widened.
        if (segmentsForDate != null && segmentsForDate.segments != null) {
            // The grouping style from the response is stored on the shared Program, so later
            // period math and layout choices follow it.
            mProgram!!.groupingStyle = LangUtils.check(
                    segmentsForDate.groupingStyle,
                    ProgramGroupingStyle.DAY
            )
            // Logs the Program's own segment count, not the size of the merged list.
            Log.i(TAG, "segments size: " + mProgram!!.segments.size)
            val merged = ArrayList<Segment>(mLoadedSegments ?: mSegmentList)
            // Merges by id: a response segment whose id is already present is skipped, so with ids
            // 1 and 2 loaded and 2 and 3 received the result holds 1, 2 and 3. A null id on either
            // side throws.
            l@ for (segment in segmentsForDate.segments) {
                segment.program = mProgram
                for (segment2 in merged) {
                    if (segment.id!! == segment2.id!!) {
                        continue@l
                    }
                }
                merged.add(segment)
            }
            // Sorts newest air date first, breaking ties by ascending position.
            val comparator = Ordering.from<Segment> { o1, o2 -> compareByAirDate(o1, o2) }
            Collections.sort(merged, comparator.compound { o1, o2 -> compareByPosition(o1, o2) })
            mLoadedSegments = merged
        }

        // The loaded range only grows; a fetch inside it changes neither edge.
        if (fetchEndDate.isAfter(mSegmentListEndDate!!)) {
            this.mSegmentListEndDate = fetchEndDate
        }
        if (fetchStartDate.isBefore(mSegmentListStartDate!!)) {
            this.mSegmentListStartDate = fetchStartDate
        }
    }

    private fun updateScreen() {
        // Taking the pending list and nulling the field makes the next load start from
        // mSegmentList.
        mLoadedSegments?.let {
            mLoadedSegments = null
            mSegmentList.clear()
            mSegmentList.addAll(it)
        }
        // The click listener is installed after the first load, once mPlayAllItem and mProgram are
        // set.
        if (mFirstPeriod) {
            // one time initialization
            initOnClickListener()
            mDateSegments.clear()
        }
        updateListView()
    }

    /**
     * Paired with onLoadingStart by reloadWith; a disposed load leaves progress showing and the
     * buttons disabled until a later load finishes.
     */
    private fun onLoadingFinish() {
        hideProgress()
        setNavigationEnabled(true)
    }

    private fun onLoadingStart() {
        showProgress()
        setNavigationEnabled(false)
    }

    /**
     * Applied around every load, so the period cannot be moved while its data is being fetched.
     */
    private fun setNavigationEnabled(enabled: Boolean) {
        setEnableStateForButton(enabled, mPrevDateButton)
        setEnableStateForButton(enabled, mNextDateButton)
    }

    private fun hideProgress() {
        mProgressBar!!.visibility = View.GONE
    }

    private fun showProgress() {
        mProgressBar!!.visibility = View.VISIBLE
    }

    /**
     * Two dates share a period when their formatted strings match, so the pattern sets the
     * granularity: yyyy-MM-dd matches one day, MM yyyy one month and yyyy one year. Both sides are
     * formatted in the default time zone.
     */
    private fun findSegments(dateFormat: DateFormat, date: LocalDate): ArrayList<Segment> {
        val dateString = dateFormat.format(date.toJavaUtilDate())
        val segments: ArrayList<Segment> = ArrayList<Segment>()
        for (segment in mSegmentList) {
            if (dateString == dateFormat.format(segment.airDate)) {
                segments.add(segment)
            }
        }
        return segments
    }

    /**
     * Rebuilds mDisplayList from mSegmentList for the current period. DAY, MONTH and YEAR match
     * the period start by formatted string; WEEK keeps air dates from mStartDate to mEndDate
     * inclusive; any other style, including a null style through the groupingStyle getter, shows
     * every segment. Order follows mSegmentList.
     */
    private fun createDisplayData() {
        mDisplayList.clear()
        when (groupingStyle) {
            ProgramGroupingStyle.DAY -> {
                val format = SimpleDateFormat("yyyy-MM-dd")
                mDisplayList.addAll(findSegments(format, mStartDate!!))
            }
            ProgramGroupingStyle.WEEK -> {
                val segments = ArrayList<Segment>()
                val format = SimpleDateFormat("yyyy MM dd HH:mm:ss")
                for (segment in mSegmentList) {
                    val airDate = requireNotNull(segment.airDate).toKotlinLocalDate()
                    if (!mStartDate!!.isAfter(airDate) && !mEndDate!!.isBefore(airDate)) {
                        segments.add(segment)
                    }
                }
                mDisplayList.addAll(segments)
            }
            ProgramGroupingStyle.MONTH -> {
                val format = SimpleDateFormat("MM yyyy")
                mDisplayList.addAll(findSegments(format, mStartDate!!))
            }
            ProgramGroupingStyle.YEAR -> {
                val format = SimpleDateFormat("yyyy")
                mDisplayList.addAll(findSegments(format, mStartDate!!))
            }
            else -> {
                mDisplayList.addAll(mSegmentList)
            }
        }
    }

    /**
     * Refilters the period and redraws. After the first pass, styles other than SEPARATE get a
     * fresh adapter on each call, and the empty view shows only when nothing at all is loaded, not
     * merely when the period is empty.
     */
    private fun updateListView() {
        createDisplayData()

        if (mFirstPeriod) {
            // first recreation of the segments array, possible backward shift in case of emptiness
            while (LangUtils.isEmpty(mDisplayList) && LangUtils.isNotEmpty(mSegmentList)) {
                // Each pass steps back one period, e.g. for DAY from today to yesterday, until the
                // period holds a segment; this needs a loaded segment at or before the current
                // period. A null style leaves the date unchanged, but then the getter's SEPARATE
                // shows all segments and ends the loop.
                when (mProgram!!.groupingStyle) {
                    ProgramGroupingStyle.DAY -> {
                        mStartDate = mStartDate!!.minusDays(1)
                    }
                    ProgramGroupingStyle.WEEK -> {
                        mStartDate = mStartDate!!.minusWeeks(1)
                    }
                    ProgramGroupingStyle.MONTH -> {
                        mStartDate = mStartDate!!.minusMonths(1)
                    }
                    ProgramGroupingStyle.YEAR -> {
                        mStartDate = mStartDate!!.minusYears(1)
                    }
                    else -> {}
                }

                mEndDate = calculateLastDay(mStartDate!!, groupingStyle)
                createDisplayData()
            }
            // SEPARATE hides the date panel and lists the segments without the play-all row; every
            // other style shows the panel and the period header.
            if (LangUtils.isNotEmpty(mDisplayList) && LangUtils.isNotEmpty(mSegmentList)) {
                if (mProgram!!.groupingStyle == ProgramGroupingStyle.SEPARATE) {
                    mDatePanelView!!.visibility = View.GONE
                    showSingleSegments(mDisplayList)
                } else {
                    mDatePanelView!!.visibility = View.VISIBLE
                    showMultipleSegments(mDisplayList)
                }
            }
            mFirstPeriod = false
        }
        if (mProgram!!.groupingStyle != ProgramGroupingStyle.SEPARATE) {
            if (LangUtils.isNotEmpty(mDisplayList)) {
                showCurrentSegments(mDisplayList)
            }
        }

        val empty: View? = findViewById(R.id.empty)
        if (mDisplayList.isEmpty() && mSegmentList.isEmpty()) {
            empty?.visibility = View.VISIBLE
        } else {
            empty?.visibility = View.GONE
        }
    }

    private fun showSingleSegments(segments: MutableList<Segment>?) {
        mListView!!.setAdapter(ProgramSegmentAdapter(this, segments))
    }

    /**
     * The panel is made visible only when it is a RelativeLayout or LinearLayout; a plain View, as
     * in the fallback layout, keeps its state.
     */
    private fun showMultipleSegments(lastSegments: MutableList<Segment>?) {
        val datePanel = findViewById<View?>(R.id.date_panel)
        if (datePanel is RelativeLayout) {
            datePanel.visibility = View.VISIBLE
        } else if (datePanel is LinearLayout) {
            datePanel.visibility = View.VISIBLE
        }
        updateDateView()
        showCurrentSegments(lastSegments)
    }


    /**
     * Built once, during the first pass, from the program, the display list, the play-all label
     * and the metrics.
     */
    private fun initOnClickListener() {
        mListView!!.onItemClickListener = OnDemandPlaylistClickListener(
            mProgram!!,
            mDisplayList,
            mPlayAllItem!!,
            mProgramScreenMetricsBundle
        )
    }

    /**
     * Moves one period back. fetchIfNeeded(false) already refilters mDisplayList for the new
     * period, so an empty list below means the period has no loaded segments.
     */
    private fun prevButtonTapped() {
        // Subtract one 'groupingStyle' and update date info
        val savedStart = mStartDate

        when (mProgram!!.groupingStyle) {
            ProgramGroupingStyle.DAY -> {
                mStartDate = mStartDate!!.minusDays(1)
            }

            ProgramGroupingStyle.WEEK -> {
                mStartDate = mStartDate!!.minusWeeks(1)
            }

            ProgramGroupingStyle.MONTH -> {
                mStartDate = mStartDate!!.minusMonths(1)
            }

            ProgramGroupingStyle.YEAR -> {
                mStartDate = mStartDate!!.minusYears(1)
            }

            else -> {}
        }

        mEndDate = calculateLastDay(mStartDate!!, groupingStyle)

        // fetch more segments if the new period is outside the loaded range
        if (!fetchIfNeeded(false)) {
            // With no fetch started, the scan runs from index 0, newest first, so the first
            // segment on or before mStartDate is the newest one not after it, and the period snaps
            // to it. For DAY, stepping from Wednesday to an empty Tuesday with the newest earlier
            // segment on Sunday lands on Sunday.
            if (LangUtils.isEmpty(mDisplayList)) {
                // Move back until data is found
                var prevPeriodSegmentFound: Segment? = null
                for (i in mSegmentList.indices) {
                    val segment = mSegmentList.get(i)
                    val airDate = requireNotNull(segment.airDate).toKotlinLocalDate()
                    if (!mStartDate!!.isBefore(airDate)) {
                        prevPeriodSegmentFound = segment
                        break
                    }
                }
                if (prevPeriodSegmentFound != null) {
                    val airDate = requireNotNull(prevPeriodSegmentFound.airDate)
                    mStartDate = calculateFirstDayOfDate(airDate.toKotlinLocalDate(), groupingStyle)
                    mEndDate = calculateLastDay(mStartDate!!, groupingStyle)
                } else {
                    // no segments found for the empty day, revert last decrement
                    mStartDate = savedStart
                }
            }
        } else {
            // A fetch is running but the old data leaves the period empty: the latest air date
            // strictly before mStartDate becomes the start date itself, not snapped to a period,
            // and mEndDate keeps the value computed above. updateScreen redraws once the fetch
            // completes.
            if (LangUtils.isEmpty(mDisplayList)) {
                // no segments found for this day, recover.
                var prevPeriodSegmentFound: Segment? = null
                for (segment in mSegmentList) {
                    val airDate = requireNotNull(segment.airDate).toKotlinLocalDate()
                    if (airDate.isBefore(mStartDate!!) &&
                        (prevPeriodSegmentFound == null || airDate.isAfter(
                            requireNotNull(prevPeriodSegmentFound.airDate).toKotlinLocalDate()
                        ))
                    ) {
                        prevPeriodSegmentFound = segment
                    }
                }

                if (prevPeriodSegmentFound != null) {
                    mStartDate = requireNotNull(prevPeriodSegmentFound.airDate).toKotlinLocalDate()
                } else {
                    // no segments found for the empty day, revert last decrement
                    mStartDate = savedStart
                }
            }
        }

        // These redraws use the data already loaded; a fetch started above redraws again through
        // updateScreen when it completes.
        createDisplayData()
        updateDateView()
        updateListView()
    }

    /**
     * Mirror of prevButtonTapped that moves one period forward.
     */
    private fun nextButtonTapped() {
        // Add one 'groupingStyle' and update date info
        val savedStart = mStartDate
        when (groupingStyle) {
            ProgramGroupingStyle.DAY -> {
                mStartDate = mStartDate!!.plusDays(1)
            }

            ProgramGroupingStyle.WEEK -> {
                mStartDate = mStartDate!!.plusWeeks(1)
            }

            ProgramGroupingStyle.MONTH -> {
                mStartDate = mStartDate!!.plusMonths(1)
            }

            ProgramGroupingStyle.YEAR -> {
                mStartDate = mStartDate!!.plusYears(1)
            }

            else -> {}
        }

        mEndDate = calculateLastDay(mStartDate!!, groupingStyle)

        if (!fetchIfNeeded(true)) {
            if (LangUtils.isEmpty(mDisplayList)) {
                var nextPeriodSegmentFound: Segment? = null
                // Scans from the end, oldest first, so the first segment on or after mStartDate is
                // the oldest one not before it, and the period snaps to that segment's period.
                for (i in mSegmentList.indices.reversed()) {
                    val segment = mSegmentList.get(i)
                    val segmentDate = requireNotNull(segment.airDate).toKotlinLocalDate()
                    if (!mStartDate!!.isAfter(segmentDate)) {
                        nextPeriodSegmentFound = segment
                        break
                    }
                }
                if (nextPeriodSegmentFound != null) {
                    val nextPeriodDate = requireNotNull(nextPeriodSegmentFound.airDate)
                    mStartDate = calculateFirstDayOfDate(
                        nextPeriodDate.toKotlinLocalDate(),
                        groupingStyle
                    )
                    mEndDate = calculateLastDay(mStartDate!!, groupingStyle)
                } else {
                    // no segments found for the empty day, revert last increment
                    mStartDate = savedStart
                }
            }
        } else {
            // Only mStartDate is restored here; mEndDate stays at the advanced period.
            if (LangUtils.isEmpty(mDisplayList)) {
                // no segments found for the empty day, revert last increment
                mStartDate = savedStart
            }
        }
        updateDateView()
        updateListView()
    }

    /**
     * Tints the pressed button while it is held and fires its click on release. Returning true
     * consumes every touch event, so the click listener runs only through this performClick.
     */
    var onNavigationButtonTouched = View.OnTouchListener { view, motionEvent ->
        val selectedButton = view as Button
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                selectedButton.getBackground().setColorFilter(
                    resources.getColor(R.color.active_navigation_buttons),
                    PorterDuff.Mode.MULTIPLY
                )
            }

            MotionEvent.ACTION_UP -> {
                selectedButton.getBackground().setColorFilter(
                    resources.getColor(R.color.inactive_navigation_buttons),
                    PorterDuff.Mode.MULTIPLY
                )
                view.performClick()
            }
        }
        true
    }


    /**
     * Buttons start with the inactive tint and get their touch and click listeners here; this must
     * run before any load so setNavigationEnabled finds them.
     */
    private fun initDatePanel() {
        mPrevDateButton = findViewById<View>(R.id.button_prev_date) as Button
        mPrevDateButton!!.background.setColorFilter(
            resources.getColor(R.color.inactive_navigation_buttons),
            PorterDuff.Mode.MULTIPLY
        )
        mPrevDateButton!!.setOnTouchListener(onNavigationButtonTouched)
        mPrevDateButton!!.setOnClickListener { view: View? -> prevButtonTapped() }

        mNextDateButton = findViewById<View>(R.id.button_next_date) as Button
        mNextDateButton!!.background.setColorFilter(
            resources.getColor(R.color.inactive_navigation_buttons),
            PorterDuff.Mode.MULTIPLY
        )
        mNextDateButton!!.setOnTouchListener(onNavigationButtonTouched)
        mNextDateButton!!.setOnClickListener { view: View? -> nextButtonTapped() }

        mCurrentDateView = findViewById<View>(R.id.program_date) as TextView
        mDatePanelView = findViewById(R.id.date_panel)
    }

    /**
     * Enabled buttons get the inactive tint and disabled ones the disabled tint; a null button
     * throws.
     */
    private fun setEnableStateForButton(enabled: Boolean, selectedButton: Button?) {
        selectedButton!!.setEnabled(enabled)
        if (enabled) {
            selectedButton.getBackground().setColorFilter(
                resources.getColor(R.color.inactive_navigation_buttons),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            selectedButton.getBackground().setColorFilter(
                resources.getColor(R.color.disabled_navigation_buttons),
                PorterDuff.Mode.MULTIPLY
            )
        }
    }

    /**
     * DAY periods get mPlayAllItem as the first row, so DAY list positions are one ahead of their
     * mDisplayList index. A new adapter is built on every call.
     */
    private fun showCurrentSegments(currentSegments: MutableList<Segment>?) {
        val displaySource = ArrayList<Any?>()
        if (mProgram!!.groupingStyle == ProgramGroupingStyle.DAY) {
            displaySource.add(mPlayAllItem)
        }
        displaySource.addAll(currentSegments!!)

        mListView!!.adapter = ProgramSegmentAdapter(this, displaySource)
    }

    /**
     * Opens the picker at mStartDate, turning the 1-based month of LocalDate into the 0-based
     * month DatePickerDialog expects.
     */
    private fun showDatePickerDialog() {
        val year = mStartDate!!.year
        val month = mStartDate!!.monthNumber - 1
        val day = mStartDate!!.dayOfMonth
        val listener =
            DatePickerDialog.OnDateSetListener { view: DatePicker?, newYear: Int, newMonth: Int, newDate: Int ->
                val selectedDate = LocalDate(newYear, newMonth + 1, newDate)
                // A picked date whose period holds a loaded segment reloads that period's range,
                // which also merges anything new. Otherwise the period is snapped to the one
                // holding mEndDate and prevButtonTapped steps back to earlier data, e.g. an empty
                // Saturday in DAY moves to Friday or to the newest earlier segment.
                mStartDate = calculateFirstDayOfDate(selectedDate, groupingStyle)
                mEndDate = calculateLastDay(selectedDate, groupingStyle)
                for (segment in mSegmentList) {
                    if ((mStartDate!!..mEndDate!!).contains(requireNotNull(segment.airDate).toKotlinLocalDate())) {
                        updateDateView()
                        reloadSegments(mStartDate!!, mEndDate!!)
                        return@OnDateSetListener
                    }
                }
                mStartDate = calculateFirstDayOfDate(mEndDate!!, groupingStyle)
                mEndDate = calculateLastDay(mStartDate!!, groupingStyle)
                prevButtonTapped()
            }
        val datePickerDialog = DatePickerDialog(this, listener, year, month, day)
        datePickerDialog.activateNoButtonMode()
        datePickerDialog.show()

        // The maximum is applied after show and only once lastSegmentAirDate is known;
        // Calendar.set keeps the current time of day.
        val lastSegmentAirDate = lastSegmentAirDate
        if (lastSegmentAirDate != null) {
            val datePicker = datePickerDialog.datePicker
            val maxDateCalendar = Calendar.getInstance()
            maxDateCalendar[lastSegmentAirDate.year, lastSegmentAirDate.monthNumber - 1] =
                lastSegmentAirDate.dayOfMonth
            datePicker.maxDate = maxDateCalendar.timeInMillis
        }
    }

    /**
     * Writes the period header and decides which navigation buttons are visible.
     */
    private fun updateDateView() {
        val format: DateFormat
        val prefix: String
        when (mProgram!!.groupingStyle) {
            ProgramGroupingStyle.DAY -> {
                prefix = ""
                format = SimpleDateFormat("EEEE MMM d, yyyy")
            }

            ProgramGroupingStyle.WEEK -> {
                prefix = "Week of "
                format = SimpleDateFormat("MMM d, yyyy")
            }

            ProgramGroupingStyle.MONTH -> {
                prefix = ""
                format = SimpleDateFormat("MMMM yyyy")
            }

            ProgramGroupingStyle.YEAR -> {
                prefix = ""
                format = SimpleDateFormat("yyyy")
            }

            else -> {
                prefix = ""
                format = SimpleDateFormat("MMM d, yyyy")
            }
        }

        // The prefix is non-empty only for WEEK, which reads as Week of followed by the Monday's
        // date.
        if (mCurrentDateView != null) mCurrentDateView!!.text =
            prefix + format.format(mStartDate!!.toJavaUtilDate())

        if (mSegmentList.size > 0) {
            val endDate: LocalDate = mEndDate!!
            val startDate: LocalDate = mStartDate!!

            var hasLaterSegments = false

            // Scanning oldest first, a segment counts as later when its air date is after
            // mStartDate and on or after mEndDate; in DAY, where both bounds are equal, any
            // segment after that day qualifies.
            for (currentSegmentDate in mSegmentList.reversed().asSequence()
                .map { requireNotNull(it.airDate).toKotlinLocalDate() }) {
                hasLaterSegments =
                    startDate < currentSegmentDate && endDate <= currentSegmentDate
                if (hasLaterSegments) {
                    break
                }
            }
            val showNextButton = hasLaterSegments
                    || endDateLimitForLaterSegments > mSegmentListEndDate!!

            if (mNextDateButton != null) {
                mNextDateButton!!.setVisibility(showNextButton)
            }

            // With nothing later, the newest air date is kept to cap the date picker.
            if (!hasLaterSegments) {
                lastSegmentAirDate = requireNotNull(
                    mSegmentList.maxBy { requireNotNull(it.airDate) }.airDate
                ).toKotlinLocalDate()
            }

            var hasEarlierSegments = false
            // Any segment strictly before mStartDate shows the previous button; otherwise it shows
            // only while startDateLimitForEarlierSegments lies before the loaded start, meaning
            // older data could still be fetched.
            for (segmentDate in mSegmentList.asSequence().map { requireNotNull(it.airDate).toKotlinLocalDate() }) {
                if (startDate > segmentDate) {
                    hasEarlierSegments = true
                    break
                }
            }
            val showPrevButton = hasEarlierSegments
                    || startDateLimitForEarlierSegments < mSegmentListStartDate!!

            if (mPrevDateButton != null) {
                mPrevDateButton!!.setVisibility(showPrevButton)
            }
        } else {
            if (mPrevDateButton != null) {
                mPrevDateButton!!.setVisibility(View.INVISIBLE)
            }
            if (mNextDateButton != null) {
                mNextDateButton!!.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Returns true when it started a reload for the new period. The cases below are checked in
     * order and the first match wins. It ends by refiltering mDisplayList from the current data
     * while any reload is still running. An empty list starts nothing.
     */
    private fun fetchIfNeeded(fetchForward: Boolean): Boolean {
        if (mSegmentList.isEmpty()) {
            createDisplayData()
            return false
        }
        // Backward fetches reach back to startDateLimitForEarlierSegments and end at mEndDate;
        // forward ones run from mStartDate to the loaded end.
        val fetchStart =
            if (fetchForward) mStartDate!! else startDateLimitForEarlierSegments
        val fetchEnd =
            if (fetchForward) endDateLimitForLaterSegments else mEndDate!!
        // Under the descending sort the last entry is the oldest segment and index 0 the newest.
        val lastKnown = requireNotNull(mSegmentList[mSegmentList.size - 1])
        val firstKnown = requireNotNull(mSegmentList[0])
        val lastKnownDate = requireNotNull(lastKnown.airDate).toKotlinLocalDate()
        val firstKnownDate = requireNotNull(firstKnown.airDate).toKotlinLocalDate()
        var reloadRequested = true
        if (mStartDate!! < mSegmentListStartDate!! && mEndDate!! > mSegmentListEndDate!!) {
            // Selected date interval lies beyond both edges of loaded interval
            reloadSegments(
                fetchStart,
                fetchEnd
            )
        } else if (mEndDate!! > mSegmentListEndDate!! &&
            mStartDate!! > mSegmentListStartDate!! && mStartDate!! < mSegmentListEndDate!!
        ) {
            // Selected date interval overlaps the last edge of loaded interval
            reloadSegments(
                mSegmentListEndDate!!,
                fetchEnd
            )
        } else if (mStartDate == mSegmentListEndDate) {
            // only request new data
            reloadSegments(
                mSegmentListEndDate!!,
                fetchEnd
            )
        } else if (mStartDate!! < mSegmentListStartDate!! &&
            mEndDate!! >= mSegmentListStartDate!! && mEndDate!! < mSegmentListEndDate!!
        ) {
            // Selected date interval overlaps the first edge of loaded interval
            reloadSegments(
                fetchStart,
                mSegmentListStartDate!!
            )
        } else if (mStartDate!! > mSegmentListEndDate!!) {
            // Selected date interval lies above the last edge of loaded interval
            reloadSegments(
                mSegmentListEndDate!!,
                fetchEnd
            )
        } else if (mEndDate!! < mSegmentListStartDate!!) {
            // Selected date interval lies below first edge of loaded interval
            reloadSegments(fetchStart, mSegmentListStartDate!!)
        } else if (mStartDate!! < lastKnownDate &&
            mSegmentListStartDate!! > startDateLimitForEarlierSegments
        ) {
            // Reached when the period starts before the oldest loaded segment and the loaded start
            // is still after the earlier limit, so older segments may exist. In MONTH, with the
            // oldest segment on the 18th of a month, the limit is the 1st four months earlier;
            // with the loaded start and the period both on the 1st of the prior month, the fetch
            // runs from that limit to the period's last day.
            reloadSegments(
                fetchStart,
                fetchEnd
            )
        } else if (mEndDate!! > firstKnownDate &&
            mSegmentListEndDate!! < endDateLimitForLaterSegments
        ) {
            reloadSegments(fetchStart, fetchEnd)
        } else {
            // Selected date interval within loaded interval => nothing to load
            reloadRequested = false
        }

        // Refilters with the data already loaded; a started reload redraws again through
        // updateScreen.
        createDisplayData()
        return reloadRequested
    }

    /**
     * Start of the period holding date: the date itself for DAY, the Monday adjustment for WEEK,
     * the first of the month or year for MONTH and YEAR, and one month earlier for SEPARATE. With
     * calculateLastDay, SEPARATE spans from one month before to one month after the date.
     */
    private fun calculateFirstDayOfDate(
        date: LocalDate,
        groupingStyle: ProgramGroupingStyle,
    ): LocalDate {
        return when (groupingStyle) {
            ProgramGroupingStyle.DAY -> date
            ProgramGroupingStyle.WEEK -> date.adjustDayOfWeekIso(DayOfWeek.MONDAY)
            ProgramGroupingStyle.MONTH -> date.adjustFirstDayOfMonth()
            ProgramGroupingStyle.YEAR -> date.adjustFirstDayOfYear()
            ProgramGroupingStyle.SEPARATE -> date.minusMonths(1)
        }
    }

    /**
     * End of the period from date, mirroring calculateFirstDayOfDate; the when lists every
     * ProgramGroupingStyle constant, so it needs no else.
     */
    private fun calculateLastDay(
        date: LocalDate,
        groupingStyle: ProgramGroupingStyle,
    ): LocalDate {
        return when (groupingStyle) {
            ProgramGroupingStyle.DAY -> date
            ProgramGroupingStyle.WEEK -> date.adjustDayOfWeekIso(DayOfWeek.SUNDAY)
            ProgramGroupingStyle.MONTH -> date.adjustLastDayOfMonth()
            ProgramGroupingStyle.YEAR -> date.adjustLastDayOfYear()
            ProgramGroupingStyle.SEPARATE -> date.plusMonths(1)
        }
    }

    companion object {
        const val TAG: String = "ProgramDetailsActivity"

        private const val SELECTED_PROGRAM = "selectedProgram"
        private const val METRICS = "metrics"

        /**
         * Launches the screen; the program travels as a Serializable extra, and the metrics Bundle
         * is added only when given.
         */
        @JvmStatic
        fun start(
            ctx: Context,
            program: Program?,
            metricsBundle: ProgramScreenMetricsBundle?
        ) {
            Intent(ctx, ProgramDetailsActivity::class.java).apply {
                putExtra(SELECTED_PROGRAM, program as Serializable?)
                metricsBundle?.let { putExtra(METRICS, metricsBundle.bundle) }
            }.also(ctx::startActivity)
        }

        /**
         * Null on either side compares equal; otherwise ascending position, used as the
         * tie-breaker in loadSegments.
         */
        internal fun compareByPosition(o1: Segment?, o2: Segment?): Int {
            return if ((o1 == null) || (o2 == null)) {
                0
            } else {
                o1.position.compareTo(o2.position)
            }
        }

        /**
         * Compares o2 to o1, so newer air dates sort first. A null air date on o2 throws; equal
         * dates return 0 and fall through to compareByPosition.
         */
        internal fun compareByAirDate(o1: Segment?, o2: Segment?): Int {
            return if ((o1 == null) || (o2 == null)) {
                0
            } else {
                requireNotNull(o2.airDate).compareTo(o1.airDate)
            }
        }
    }
}
