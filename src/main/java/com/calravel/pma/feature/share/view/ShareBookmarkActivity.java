/*
 * Collects recipient addresses, a subject and a message, and when the share menu item is chosen it
 * creates a bookmark for the current time on the station named in the launch intent. It then asks
 * the station service to share that bookmark with the addresses. The addresses are validated on
 * the main thread into validatedEmails before the background Completable reads them. The work runs
 * on the io scheduler, and the progress dialog is dismissed on the main thread on both success and
 * failure. Success finishes the activity; errors go to ExceptionHandler.
 */
package com.calravel.pma.feature.share.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.databinding.MainActivityShareBookmarkBinding;
import com.calravel.exception.ExceptionHandler;
import com.calravel.pma.common.rbm.entity.Bookmark;
import com.calravel.service.StationsCacheService;
import com.calravel.utils.DialogUtils;
import com.calravel.utils.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class ShareBookmarkActivity extends BaseActivity {
    private static final String TAG = "ShareActivity";

    /**
     * Intent extra key: start() writes it and onCreate reads it.
     */
    public static final String EXTRA_STATION_ID = "com.calravel.extra.STATION_ID";

    private MainActivityShareBookmarkBinding vb;
    /**
     * Filled by isEmailsValid and read by the background action in createAndShareBookmark, so it
     * must be populated before that action runs.
     */
    private final ArrayList<String> validatedEmails = new ArrayList<>();
    /**
     * Stays -1 when the intent carries no station id extra.
     */
    private int stationId = -1;

    public static void start(Context context, int stationId) {
        Intent intent = new Intent(context, ShareBookmarkActivity.class);
        intent.putExtra(EXTRA_STATION_ID, stationId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vb = MainActivityShareBookmarkBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());

        stationId = getIntent().getIntExtra(EXTRA_STATION_ID, -1);

        // The soft keyboard is forced visible only if the recipient field actually took focus.
        if (vb.toField.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        getSupportActionBar().setTitle(R.string.email_share_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void send() {
        // Nothing is sent and no progress dialog is shown unless every address passes validation.
        if (!isEmailsValid()) {
            return;
        }

        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this);
        createAndShareBookmark(vb.subjectField.getText().toString(), vb.messageField.getText().toString(), progressDialog);
    }

    private boolean isEmailsValid() {
        String emails = vb.toField.getText().toString().trim();
        // Input that is only whitespace is treated as empty because of the trim above.
        if ("".equals(emails)) {
            DialogUtils.showAlertDialog(this, getString(R.string.error_empty_fields));
            return false;
        }

        // Cleared first so that a retry after a failed validation does not keep addresses from the
        // earlier attempt.
        validatedEmails.clear();
        for (String email : emails.split(",")) {
            email = email.trim();
            if (!StringUtils.isEmailValid(email)) {
                DialogUtils.showAlertDialog(this, getString(R.string.error_email));
                return false;
            }
            validatedEmails.add(email);
        }
        return true;
    }

    private void createAndShareBookmark(String subject, String message, ProgressDialog progressDialog) {
        ShareBookmarkActivity activity = this;

        // Off the main thread, this creates a bookmark at the current time and shares it by its
        // id. If the first step throws, the share is skipped and the error consumer runs.
        Completable.fromAction(() -> {
            StationsCacheService service = getStationsService();
            Bookmark bookmark = service.createBookmarkByTime(0, stationId, Calendar.getInstance().getTime());
            service.share(bookmark.getId(), validatedEmails, subject, message);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(progressDialog::dismiss)
                .subscribe(
                        activity::finish,
                        e -> ExceptionHandler.handle(this, e)
                );
    }

}
