/*
 * Backs the alarm clock setting: it exposes the formatted time, the switch state and the picker's
 * starting time as LiveData, and writes changes through AlarmService. A toggle or a picked time
 * writes through the service or use case, then updateView rereads the stored hour, minute and
 * enabled flag. onResume does the same once the view model is added as a lifecycle observer.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The alarm clock's switch and time of day.
 */
public class AlarmToggleViewModel extends ViewModel implements DefaultLifecycleObserver {

    /**
     * Hour 19, minute 30 shows as "7:30 PM" and hour 7, minute 5 as "7:05 AM"; Locale.US keeps the
     * AM/PM text fixed whatever the device locale.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    /**
     * Set after construction (field injection), so the constructor must not use it.
     */
    @Inject
    AlarmService alarmService;

    private final ChangeAlarmTimeUseCase changeAlarmTime;

    private final MutableLiveData<String> timeText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    /**
     * Holds the picker's initial hour and minute; set only when the time text is clicked.
     */
    private final MutableLiveData<Tuple2<Integer, Integer>> timePicker = new MutableLiveData<>();

    @Inject
    AlarmToggleViewModel(ChangeAlarmTimeUseCase changeAlarmTime) {
        this.changeAlarmTime = changeAlarmTime;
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
        timePicker.setValue(Tuple.of(alarmService.getAlarmHour(), alarmService.getAlarmMinute()));
    }

    public void onToggleClick(boolean newValue) {
        alarmService.setAlarmEnabled(newValue);
        updateView();
    }

    public void onTimeSelect(int hourOfDay, int minute) {
        // Goes through the use case; AlarmService moves an enabled alarm to the new time.
        changeAlarmTime.invoke(hourOfDay, minute);
        updateView();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        updateView();
    }

    public void updateView() {
        // LocalTime.of throws for an hour outside 0..23 or a minute outside 0..59.
        timeText.setValue(LocalTime.of(alarmService.getAlarmHour(), alarmService.getAlarmMinute()).format(TIME_FORMAT));
        enabled.setValue(alarmService.isAlarmEnabled());
    }
}
