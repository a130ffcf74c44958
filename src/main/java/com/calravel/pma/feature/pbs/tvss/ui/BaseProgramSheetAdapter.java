/*
 * Lays out one channel's listings as a row of views whose widths are proportional to running time,
 * measured in a half-hour width that the subclass supplies. The constructor precomputes each
 * listing's width and a leading gap for a first listing that starts partway into a half hour.
 * getView maps row positions onto listings and puts an empty view of the gap's width at row 0 when
 * a gap exists. Clicks open TvProgramActivity for the listing stored in the view's tag, and the
 * offset helpers give scroll targets for the current listing or a fixed half-hour slot.
 */
package com.calravel.pma.feature.pbs.tvss.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing;
import com.calravel.utils.LogUtils;

import java.util.List;

import org.joda.time.DateTime;

public abstract class BaseProgramSheetAdapter implements View.OnClickListener{
    private static final String TAG = "BaseProgramSheetAdapter";
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ViewGroup mParent;
    private final List<Listing> mPrograms;
    private final String mScheduleCallSign;
    private final String mChannelId;
    private final int stationId;
    private final int mCount;
    /**
     * Width of 30 minutes, read once from getHalfHourSize; every other width here scales from it.
     */
    private int mHalfHourLength;
    /**
     * Width of the leading empty view: the part of the first half-hour slot before the first
     * listing starts, or 0 when it starts on a slot boundary.
     */
    private int mOffset;
    /**
     * Indexed by listing, not by row, so row lookups shift by one when mOffset is above zero.
     */
    private int[] mViewsLength;

    public BaseProgramSheetAdapter(ViewGroup parent, String currentChannelCallSign, String channelId, List<Listing> programs, int stationId){
        mContext = parent.getContext();
        mParent = parent;
        mPrograms = programs;
        mScheduleCallSign = currentChannelCallSign;
        mChannelId = channelId;
        this.stationId = stationId;
        mLayoutInflater = LayoutInflater.from(mContext);
        // getHalfHourSize runs while the subclass is still being constructed, before its field
        // initializers, so its result must not rely on subclass fields; it must run before the
        // next two lines, which read mHalfHourLength.
        mHalfHourLength = getHalfHourSize();
        mViewsLength = computeViewsLength(mHalfHourLength);
        // calcOffset reads the first listing, so programs must hold at least one.
        mOffset = calcOffset();
        mCount = programs.size() + (mOffset > 0 ? 1 : 0);
        LogUtils.v(TAG, String.format("programs.size() = %d; mOffset = %d;  mCount = %d;",
                programs.size(), mOffset, mCount));
    }

    private int[] computeViewsLength(int halfHourLength) {
        final int size = mPrograms.size();
        final int[] viewsLength = new int[size];
        for (int i = 0; i < size; i++) {
            // Example with 200 per half hour: a 45-minute listing gets 200 * 1.5 = 300, and a
            // 25-minute listing gets 166.67 truncated to 166, so the widths can add up to slightly
            // less than the exact total.
            viewsLength[i] = (int)(halfHourLength * (mPrograms.get(i).getMinutes() / 30f));
        }
        return viewsLength;
    }

    private int calcOffset() {
        // Example: start minute 75 gives 75 % 30 = 15 and 15 / 30 = 0.5, so with 200 per half hour
        // the gap is 100.
        float percent = (mPrograms.get(0).getStartTimeMinutes() % 30) / 30f;
        return (int)(mHalfHourLength * percent);
    }

    protected abstract int getHalfHourSize();

    protected abstract View getFullView(final Listing listing, final int viewLength, int position);

    protected abstract View getMinimizedView(final Listing listing, final int viewLength, int position);

    protected abstract View getEmptyView(int viewSize);

    protected ViewGroup getParent() {
        return mParent;
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public int getCount() {
        return mCount;
    }

    public View getView(int originPosition) {
        View resultView;
        // With a gap, row 0 is the empty view and row n shows listing n - 1.
        int position = mOffset > 0 ? originPosition - 1 : originPosition;
        if (position == -1) { // offset needed. we will add empty view at the very beginning
            return getEmptyView(mOffset);
        }
        Listing program = mPrograms.get(position);
        final int programLength = program.getMinutes();
        // Listings of 15 minutes or less get the minimized layout.
        if (programLength > 15) {
            resultView = getFullView(program, mViewsLength[position], position);
        } else {
            resultView = getMinimizedView(program, mViewsLength[position], position);
        }
        resultView.setOnClickListener(this);
        // onClick reads the listing back from this tag.
        resultView.setTag(program);
        return resultView;
    }
    
    @Override
    public void onClick(View v) {
        final Listing program = (Listing) v.getTag();
        LangUtils.assertion(program != null, "Program view should hold link to listing in tag");
        
        // Passes the row's call sign and station id along with the clicked listing.
        TvProgramActivity.start(v.getContext(), program, mScheduleCallSign, stationId);
    }

    protected Context getContext() {
        return mContext;
    }

    /***
     * Calculates the horizontal offset for the cursor for current program
     * @return cursor horizontal offset in pixels
     */
    public int getCurrentProgramOffset() {
        final int currentIndex = getCurrentProgramIndex();
        int offset = mOffset;
        // Example: gap 100, widths 300 and 200, current index 2, so the offset is 100 + 300 + 200
        // = 600.
        for (int i = 0; i < currentIndex; i++) {
            // Starts from the leading empty view width (mOffset), then adds program widths.
            offset += mViewsLength[i];
        }
        return offset;
    }

    /** The row of program programIndex, after the leading empty view if there is one. */
    public int getChildIndex(int programIndex) {
        return programIndex + (mOffset > 0 ? 1 : 0);
    }

    public int getCurrentProgramIndex() {
        final DateTime now = DateTime.now();
        // Returns the first listing whose checkTime accepts now; if none does, it falls back to 0,
        // so the cursor sits at the first listing.
        for (int i = 0, programsSize = mPrograms.size(); i < programsSize; i++) {
            Listing program = mPrograms.get(i);
            if (program.checkTime(now)) {
                return i;
            }
        }
        return 0;
    }

    public int getPrimetimeOffset() {
        // Integer division gives the half-hour slot index of the first listing's start; for
        // example, start minute 600 gives slot 20.
        int percent = (mPrograms.get(0).getStartTimeMinutes() / 30);
        // Measured from the row start, which lies on that slot's boundary because the gap fills
        // the partial slot: (38 - 20) * 200 = 3600. The result is negative when the first listing
        // starts past slot 38.
        int primetimeOffset = (38 - percent) * mHalfHourLength;
        return primetimeOffset;
    }
}
