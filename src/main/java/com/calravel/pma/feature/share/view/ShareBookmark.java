/*
 * Creates a bookmark on a background AsyncTask, either for a given segment or for a moment in a
 * station's broadcast, through the station service. Back on the main thread it dismisses a
 * progress dialog and either shows an info message or passes the failure to ExceptionHandler. Both
 * entry points wrap the background outcome in a Result that holds the bookmark or the caught
 * BookmarkDaoException, so the UI step can branch on which one is set. The wording of the message
 * depends on whether the bookmark already has a segment and on how many hours remain until its
 * expected segment time.
 */
package com.calravel.pma.feature.share.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.exception.ExceptionHandler;
import com.calravel.model.StationUtils;
import com.calravel.pma.common.rbm.entity.Bookmark;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.gw.BookmarkDaoException;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.service.StationsCacheService;
import com.calravel.utils.DialogUtils;
import com.calravel.utils.LogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Creates bookmarks for a segment or for the current broadcast time and reports the result in a dialog.
 */
public class ShareBookmark {

    /**
     * Segment variant: nothing runs in the background unless the segment passes the bookmarkable
     * check, and the progress dialog only appears in onPreExecute.
     */
    public static void shareThroughBookmark(final Context context, final int stationId, final Segment segment,
                                            final StationsCacheService stationService) {
        // A null segment is ignored silently, with no dialog at all.
        if (segment == null) {
            return;
        }

        // A segment with a program needs a non-null id and a program id above zero; a segment
        // without one needs a non-empty guid. For example, program id 0 makes the segment
        // unbookmarkable even when it has an id.
        boolean isBookmarkable = (segment.getProgram() == null) ?
                LangUtils.isNotEmpty(segment.getGuid()) : ((segment.getId() != null) && (segment.getProgram().getId() > 0));

        if (!isBookmarkable) {
            // The title goes through Html.fromHtml so that markup in it is rendered rather than
            // shown as raw tags in the alert.
            DialogUtils.showAlertDialog(context, String.format(context.getString(R.string.bookmark_cannot_be_bookmarked), Html.fromHtml(segment.getTitle())));
            return;
        }

        new AsyncTask<Void, Void, Result>() {
            // This field is assigned in onPreExecute on the main thread and checked for null
            // before it is dismissed in onPostExecute.
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = DialogUtils.showProgressDialog(context);
            }

            @Override
            protected Result doInBackground(Void... params) {
                try {
                    final Bookmark b;
	                // This branch mirrors the bookmarkable check: segments with a program are
	                // bookmarked by program id and segment id, the others by station id and guid.
	                if (segment.getProgram() != null) {
		                b = stationService.createBookmarkByProgramAndSegment(0, segment.getProgram().getId(), segment.getId().intValue());
	                } else {
		                b = stationService.createBookmarkByStationIdAndGuid(stationId, segment.getGuid());
	                }
                    return new Result(b, null);
                } catch (BookmarkDaoException e) {
                    // Only BookmarkDaoException is caught here; it is returned inside the Result
                    // so that onPostExecute can report it on the main thread.
                    Log.e("ShareUtils", "Failed to create bookmark", e);
                    return new Result(null, e);
                }
            }

            @Override
            protected void onPostExecute(Result result) {
                if (progressDialog != null) {
                    // A failed dismissal is only printed, so the outcome is still reported to the
                    // user.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final Bookmark b = result.getBookmark();
                if (b != null) {
                    String programName = StationUtils.getProgramName(b);

                    // Name precedence: the bookmark's own program title comes first. Next is the
                    // StationUtils name, unless it is empty or the segment has no program, in
                    // which case the segment title is used as plain text.
                    if (b.getProgram() != null) {
                        programName = b.getProgram().getTitle();
                    } else if (LangUtils.isEmpty(programName) || segment.getProgram() == null) {
                        programName = Html.fromHtml(segment.getTitle()).toString();
                    }

                    String message;
                    // A bookmark with a segment is reported as created. Otherwise the message
                    // gives the hours from now until getSegmentExpectedAt, or says the bookmark is
                    // not available when no expected time is known.
                    if (b.getSegment() != null) {
                        message = context.getString(R.string.bookmark_created, programName);
                    } else {
                        Date expectedAt = b.getSegmentExpectedAt();
                        if (expectedAt != null) {
                            message = context.getString(R.string.bookmark_available, programName,
                                    TimeUtils.getRangeInHours(Calendar.getInstance().getTime(), b.getSegmentExpectedAt()));
                        } else {
                            message = context.getString(R.string.bookmark_not_available, programName);
                        }
                    }

                    DialogUtils.showInfoDialog(context, message);
                } else {
                    final Exception exception = result.getException();
                    // Falls back to a generic ApplicationErrorException so that ExceptionHandler
                    // is never given null.
                    ExceptionHandler.handle(context, (exception != null) ? exception :
                            new LangUtils.ApplicationErrorException("Bookmark exception without exception"));
                }
            }
        }.execute();
    }


    /**
     * Time variant: bookmarks what the station aired timeShift seconds ago. The progress dialog is
     * shown at once on the calling thread, before the task starts.
     */
    public static void shareThroughBookmark(final Context context, final int stationId, final int timeShift,
                                            final StationsCacheService stationService) {
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(context);

        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                LogUtils.d("ShareUtils", "Bookmark shift: " + timeShift);
                try {
                    final Calendar c = Calendar.getInstance();
                    // Subtracts the shift from the current time. For example, timeShift 90 at
                    // 12:00:00 gives 11:58:30, and a shift of 0 bookmarks the present moment.
                    c.add(Calendar.SECOND, -timeShift);
                    LogUtils.d("ShareUtils", "Create bookmark: " + c);

                    final Bookmark b = stationService.createBookmarkByTime(0, stationId, c.getTime());

                    return new Result(b, null);
                } catch (BookmarkDaoException e) {
                    // Unlike the segment variant, the failure is returned without being logged.
                    return new Result(null, e);
                }
            }

            @Override
            protected void onPostExecute(Result result) {
                final Bookmark b = result.getBookmark();
                if (b != null) {
                    String message;
                    Date expectedAt = b.getSegmentExpectedAt();
                    if (expectedAt != null) {
                        // The hour count picks the wording: 0 gives the "available soon" text, 1
                        // the "in an hour" text, and any other value is inserted into the text,
                        // for example 3.
                        final int hours = TimeUtils.getRangeInHours(Calendar.getInstance().getTime(), b.getSegmentExpectedAt());
                        if (hours == 0) {
                            message = context.getString(R.string.bookmark_available_soon, StationUtils.getProgramName(b));
                        } else if (hours == 1) {
                            message = context.getString(R.string.bookmark_available_in_hour, StationUtils.getProgramName(b));
                        } else {
                            message = context.getString(R.string.bookmark_available, StationUtils.getProgramName(b), hours);
                        }
                    } else {
                        // Without an expected time, the bookmark is reported as created.
                        message = context.getString(R.string.bookmark_created, StationUtils.getProgramName(b));
                    }

                    if (context != null) {
                        DialogUtils.showInfoDialog(context, message);
                    }
                } else {
                    final Exception exception = result.getException();
                    ExceptionHandler.handle(context, (exception != null) ? exception :
                            new LangUtils.ApplicationErrorException("Bookmark exception without exception"));
                }

                // The progress dialog is dismissed last, after the info dialog is shown or the
                // error is handled.
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }


    /**
     * Immutable carrier from doInBackground to onPostExecute; the constructor requires at least
     * one of bookmark and exception to be non-null.
     */
    private static class Result {

        private final Bookmark bookmark;
        private final Exception exception;

        private Result(Bookmark bookmark, Exception exception) {
            LangUtils.require(bookmark != null || exception != null, "Both bookmark and exception cannot be null");
            this.bookmark = bookmark;
            this.exception = exception;
        }

        public Bookmark getBookmark() {
            return bookmark;
        }

        public Exception getException() {
            return exception;
        }
    }

}
