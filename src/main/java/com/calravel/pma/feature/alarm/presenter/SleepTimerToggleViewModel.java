/*
 * Drives a sleep timer toggle: the UI observes three LiveData values (countdown text, on/off
 * state, and a request to open a time picker with the current hours and minutes) and reports
 * clicks and picked times back. The chosen duration lives in hours and minutes and is saved in
 * settings as total minutes. Turning the timer on turns that duration into an absolute end time
 * for AlarmService. While the timer is enabled and its stored end lies ahead, a SleepTimer
 * countdown rewrites the text each second; onPause cancels it and onResume rebuilds it from
 * settings.
 */
package com.calravel.pma.feature.alarm.presenter;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.alarm.data.AlarmService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

public class SleepTimerToggleViewModel extends ViewModel implements DefaultLifecycleObserver {

    @Inject
    AlarmService alarmService = Dependencies.injectField();

    private final MutableLiveData<String> timeText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    private final MutableLiveData<Tuple2<Integer, Integer>> timePicker = new MutableLiveData<>();

    /**
     * The duration the user picked, not the time remaining; reloaded from settings on construction
     * and when a countdown finishes.
     */
    private int hours;
    private int minutes;

    /**
     * Non-null only while a countdown runs; every start cancels the previous timer first, so at
     * most one ticks.
     */
    private SleepTimer cdt;

    @Inject
    SleepTimerToggleViewModel() {
        restoreUserInputMinutes();
    }

    public MutableLiveData<String> getTimeText() {
        return timeText;
    }

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }

    public MutableLiveData<Tuple2<Integer, Integer>> getTimePicker() {
        return timePicker;
    }

    public void onTimeTextClick() {
        timePicker.setValue(Tuple.of(hours, minutes));
    }

    public void onToggleClick(boolean newValue) {
        if (newValue) {
            // Turning on with a zero duration (0h 00m) only opens the picker and schedules
            // nothing.
            if (hours <= 0 && minutes <= 0) {
                // Direct toggle On on a disabled timer with no time specified - should open TimePicker
                onTimeTextClick();
            } else {
                scheduleTimer();
            }
        } else {
            // Turning off acts only if settings say the timer is on, so a repeated off click shows
            // no toast.
            if (App.getSettings().isSleepTimerEnabled()) {
                App.toast(R.string.remove_sleep_timer);
                alarmService.disableSleepTimer();
                App.getSettings().setSleepTimerEnabled(false);
            }
        }
        updateView();
    }

    public void onTimeSelect(int hourOfDay, int minute) {
        hours = hourOfDay;
        minutes = minute;
        // For example 1h 30m gives 90 minutes, which is 5,400,000 ms.
        long userInputMillis = TimeUnit.MINUTES.toMillis(hourOfDay * 60 + minute);

        App.getSettings().sleepTimerUserInputMinutes.set(hourOfDay * 60 + minute);
        // When the timer is already on, the end time is recomputed from now with the new duration.
        if (App.getSettings().isSleepTimerEnabled()) {
            long nextScheduledTime = Instant.now()
                    .plus(hours, ChronoUnit.HOURS)
                    .plus(minutes, ChronoUnit.MINUTES)
                    .toEpochMilli();
            alarmService.enableSleepTimer(nextScheduledTime);
        }

        updateTimeText();
        // A running countdown restarts from the full new duration; if none is running, only the
        // text changes.
        if (cdt != null) {
            startCountDownTimer(userInputMillis);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        updateView();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopCountDownTimer();
    }

    private void scheduleTimer() {
        long nextScheduledTime = Instant.now()
                .plus(hours, ChronoUnit.HOURS)
                .plus(minutes, ChronoUnit.MINUTES)
                .toEpochMilli();
        alarmService.enableSleepTimer(nextScheduledTime);
        App.getSettings().setSleepTimerEnabled(true);

        if (!App.getAudioService().isPlaying()) {
            AlarmService.goOff();
        }
    }

    private void restoreUserInputMinutes() {
        int userInputMinutes = App.getSettings().sleepTimerUserInputMinutes.get();
        // For example 135 stored minutes gives hours 2 and minutes 15.
        hours = userInputMinutes / 60;
        minutes = userInputMinutes % 60;
    }

    public void updateView() {
        boolean enabled = App.getSettings().isSleepTimerEnabled();
        // sleepTimerTime holds an absolute epoch-millisecond end; when that end has passed or the
        // timer is off, the chosen duration is shown instead of a countdown.
        long miliseconds = App.getSettings().sleepTimerTime.get();
        long nowMillis = Instant.now().toEpochMilli();
        if (enabled && miliseconds > nowMillis) {
            startCountDownTimer(miliseconds - nowMillis);
        } else {
            stopCountDownTimer();
            updateTimeText();
        }

        this.enabled.setValue(enabled);
    }

    private void updateTimeText() {
        updateTimeText(formatDuration(Duration.ofHours(hours).plusMinutes(minutes)));
    }

    void updateTimeText(long millisUntilFinished) {
        // Seconds are truncated, so 59,999 ms shows as 0h 00m 59s.
        updateTimeText(formatDuration(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
    }

    private void updateTimeText(String text) {
        timeText.setValue(text);
    }

    private void startCountDownTimer(long countdownTime) {
        stopCountDownTimer();
        cdt = new SleepTimer(countdownTime);
        cdt.start();
    }

    private void stopCountDownTimer() {
        if (cdt != null) cdt.cancel();
        cdt = null;
    }

    private static String formatDuration(Duration duration) {
        return formatDuration(duration.getSeconds());
    }

    private static String formatDuration(long seconds) {
        // For example 3725 s gives "1h 02m 05s" and -65 s gives "-0h 01m 05s"; hours are not
        // wrapped at 24.
        String string = String.format("%dh %02dm %02ds", Math.abs(seconds) / 3600, Math.abs(seconds) % 3600 / 60, Math.abs(seconds) % 60);
        if (seconds < 0) return "-" + string;
        else return string;
    }

    private class SleepTimer extends CountDownTimer {
        SleepTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateTimeText(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // At the end the text goes back to the chosen duration and the toggle shows off, but
            // settings are not changed here.
            restoreUserInputMinutes();
            updateTimeText();
            enabled.setValue(false);
        }

    }
}
