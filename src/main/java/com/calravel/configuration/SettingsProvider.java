/*
 * Stores the user's settings in one SharedPreferences file through Pref fields, each declared with
 * a key, a type and a default. The constructor publishes the new object in a static volatile
 * field, so getInstance works only after the app has built one. Station id lists are stored as
 * comma-separated text and rebuilt on each read, and the Passport expiration is stored as epoch
 * milliseconds and turned into a ZonedDateTime in the device zone.
 */
package com.calravel.configuration;

import android.content.Context;

import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.gw.CredentialsProvider;
import com.calravel.rbm.Credentials;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings, kept in the "settings" SharedPreferences file: stations, the station
 * back-end login, start counts, the sleep timer and the PBS Passport state.
 */
public class SettingsProvider extends SimplePreferences {
    private static final String FILE_NAME = "settings";

    /**
     * volatile, so a thread calling getInstance sees the instance set by the constructor on
     * another thread.
     */
    private static volatile SettingsProvider instance;

    private final Pref<Integer> stationId = pref("stationId", Integer.class, 0);
    private final Pref<Integer> selectedStationId = pref("selectedStationId", Integer.class, 0);
    /**
     * Comma-separated ids, e.g. "12,7,30"; the empty default reads as an empty list.
     */
    private final Pref<String> allStationIds = pref("allStationIds", String.class, "");
    private final Pref<String> groupStationIds = pref("groupStationIds", String.class, "");
    private final Pref<String> userLogin = pref("userLogin", String.class, "");
    private final Pref<String> userPassword = pref("userPassword", String.class, "");
    /**
     * Declared with a null default, unlike the string prefs above, which default to empty text.
     */
    private final Pref<String> appVersion = pref("appVersion", String.class, null);
    private final Pref<Integer> rateDialogCounter = pref("rateDialogCounter", Integer.class, 0);
    private final Pref<Long> rateDialogLastShowTime = pref("rateDialogLastShowTime", Long.class, 0L);
    private final Pref<Integer> startsCount = pref("startsCount", Integer.class, 0);
    private final Pref<Boolean> firstStart = pref("firstStart", Boolean.class, true);
    private final Pref<Boolean> sleepTimerEnabled = pref("sleepTimerEnabled", Boolean.class, false);
    private final Pref<String> pbsAuthProfilePid = pref("pbsAuthProfilePid", String.class, null);
    private final Pref<String> pbsLegacyAuthRecord = pref("pbsLegacyAuthRecord", String.class, null);
    private final Pref<String> pbsMvaultTestAccountHash = pref("pbsMvaultTestAccountHash", String.class, null);
    /**
     * Epoch milliseconds with a null default; the getter turns null into a null ZonedDateTime.
     */
    private final Pref<Long> pbsMvaulExpirationTime = pref("pbsMvaulExpirationTime", Long.class, null);
    private final Pref<Long> pbsMvaultLastRequestTime = pref("pbsMvaultLastRequestTime", Long.class, 0L);
    private final Pref<Boolean> pbsMvaulExpirationPromptShown = pref("pbsMvaulExpirationPromptShown", Boolean.class, false);
    private final Pref<Boolean> pbsMvaulExpirationPromptShownSecondTime = pref("pbsMvaulExpirationPromptShownSecondTime", Boolean.class, false);

    public final Pref<Integer> sleepTimerUserInputMinutes = pref("sleepTimerUserInputMinutes", Integer.class, 0);

    /**
     * When the sleep timer stops playback (epoch milliseconds).
     */
    public final Pref<Long> sleepTimerTime = pref("sleepTimerTime", Long.class, 0L);

    public final Pref<String> tutorialShownForAppVersion = pref("tutorialShownForAppVersion", String.class, null);

    public final Pref<Long> notificationPermissionRequestTime = pref("notificationPermissionRequestTime", Long.class, 0L);

    /**
     * The login whose account deletion was requested; null when none was.
     */
    public final Pref<String> accountDeletionLogin = pref("accountDeletionLogin", String.class, null);

    /**
     * When the app first saw the stored member login (epoch ms, 0: none).
     */
    public final Pref<Long> userLoginSeenTime = pref("userLoginSeenTime", Long.class, 0L);

    /**
     * The stored station back-end login, for the calls that need one.
     */
    private final CredentialsProvider credentialsProvider = new CredentialsProvider() {
        @Override
        public boolean isValidCredentials() {
            // Valid only when both login and password are non-empty; with the empty defaults a
            // fresh install has no valid credentials.
            return !getUserLogin().isEmpty() && !getUserPassword().isEmpty();
        }

        @Override
        public Credentials getCredentials() {
            // A new Credentials on each call, built from the values stored at that moment.
            return new Credentials(getUserLogin(), getUserPassword());
        }

        @Override
        public String getLogin() {
            // Login and password are read from the preferences at each call, so a change to them
            // takes effect at once.
            return getUserLogin();
        }

        @Override
        public String getPassword() {
            return getUserPassword();
        }
    };

    public SettingsProvider(Context context) {
        // Only the application context is passed on, so passing an activity here does not tie the
        // settings to it.
        super(context.getApplicationContext(), FILE_NAME);
        // Each construction replaces the shared instance, so getInstance returns the one built
        // last.
        instance = this;
    }

    /**
     * The settings the app created; throws before that.
     */
    public static SettingsProvider getInstance() {
        // Reads the volatile field once into a local, so the check and the return see the same
        // object.
        SettingsProvider settings = instance;
        if (settings == null) {
            throw new IllegalStateException("SettingsProvider is not created yet");
        }
        return settings;
    }

    /**
     * The home station the user picked (0: none).
     */
    public int getStationId() { return stationId.get(); }
    public void setStationId(int id) { stationId.set(id); }

    /**
     * The station last shown on the live screen.
     */
    public int getSelectedStationId() { return selectedStationId.get(); }
    public void setSelectedStationId(int id) { selectedStationId.set(id); }

    /**
     * Every station the app shows: the back-end group's and those the user added, in order. A new
     * list on each call.
     */
    public List<Integer> getAllStationIds() { return ids(allStationIds); }
    /**
     * Stored as joined text that keeps the list's order: [12, 7] becomes "12,7".
     */
    public void setAllStationIds(List<Integer> ids) { allStationIds.set(join(ids)); }

    /**
     * The stations of the back-end's group at its last load.
     */
    public List<Integer> getGroupStationIds() { return ids(groupStationIds); }
    /**
     * Kept apart from allStationIds, so the group's own stations stay known next to the ones the
     * user added.
     */
    public void setGroupStationIds(List<Integer> ids) { groupStationIds.set(join(ids)); }

    public String getUserLogin() { return userLogin.get(); }
    public void setUserLogin(String login) { userLogin.set(login); }
    public String getUserPassword() { return userPassword.get(); }
    public void setUserPassword(String password) { userPassword.set(password); }

    public CredentialsProvider getCredentialsProvider() { return credentialsProvider; }

    public String getAppVersion() { return appVersion.get(); }
    public void setAppVersion(String version) { appVersion.set(version); }
    public int getRateDialogCounter() { return rateDialogCounter.get(); }
    public void setRateDialogCounter(int counter) { rateDialogCounter.set(counter); }
    public long getRateDialogLastShowTime() { return rateDialogLastShowTime.get(); }
    public void setRateDialogLastShowTime(long time) { rateDialogLastShowTime.set(time); }
    public int getStartsCount() { return startsCount.get(); }
    /**
     * Adds one to the stored count; with the default 0 the first call stores 1.
     */
    public void increaseStartsCount() { startsCount.set(getStartsCount() + 1); }

    /**
     * True until the tutorial has been watched.
     */
    public boolean isFirstStart() { return firstStart.get(); }
    public void setFirstStart(boolean first) { firstStart.set(first); }

    public boolean isSleepTimerEnabled() { return sleepTimerEnabled.get(); }
    public void setSleepTimerEnabled(boolean enabled) { sleepTimerEnabled.set(enabled); }

    /**
     * When the station's large visual was last played (epoch milliseconds; 0: never).
     */
    public long getLargeVisualPlayTime(Station station) { return largeVisualPlayTime(station).get(); }
    public void setLargeVisualPlayTime(Station station, long timeMillis) { largeVisualPlayTime(station).set(timeMillis); }

    /**
     * The key is built per station, e.g. "largeVisualPlayTime_42" for station id 42, so each
     * station has its own stored time.
     */
    private Pref<Long> largeVisualPlayTime(Station station) {
        return pref("largeVisualPlayTime_" + station.getId(), Long.class, 0L);
    }

    public String getPbsAuthProfilePid() { return pbsAuthProfilePid.get(); }
    public void setPbsAuthProfilePid(String pid) { pbsAuthProfilePid.set(pid); }

    /**
     * The e-mail of a Passport sign-in made before profile ids were kept.
     */
    public String getPbsLegacyAuthRecord() { return pbsLegacyAuthRecord.get(); }
    /**
     * Clearing stores null in place of the e-mail.
     */
    public void clearPbsLegacyAuthRecord() { pbsLegacyAuthRecord.set(null); }

    public String getPbsMvaultTestAccountHash() { return pbsMvaultTestAccountHash.get(); }
    public void setPbsMvaultTestAccountHash(String hash) { pbsMvaultTestAccountHash.set(hash); }

    public ZonedDateTime getPbsMvaulExpirationTime() {
        Long millis = pbsMvaulExpirationTime.get();
        // Converted in the device's current zone, so the same stored instant can show another
        // local time after a zone change.
        return millis == null ? null : ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    public void setPbsMvaulExpirationTime(ZonedDateTime time) {
        // Only the instant is kept; the zone of the given time is dropped.
        pbsMvaulExpirationTime.set(time == null ? null : time.toInstant().toEpochMilli());
    }

    public long getPbsMvaultLastRequestTime() { return pbsMvaultLastRequestTime.get(); }
    public void setPbsMvaultLastRequestTime(long time) { pbsMvaultLastRequestTime.set(time); }
    public boolean isPbsMvaulExpirationPromptShown() { return pbsMvaulExpirationPromptShown.get(); }
    public void setPbsMvaulExpirationPromptShown(boolean shown) { pbsMvaulExpirationPromptShown.set(shown); }
    public boolean isPbsMvaulExpirationPromptShownSecondTime() { return pbsMvaulExpirationPromptShownSecondTime.get(); }
    public void setPbsMvaulExpirationPromptShownSecondTime(boolean shown) { pbsMvaulExpirationPromptShownSecondTime.set(shown); }

    /**
     * The result is an ArrayList, so callers may add to or remove from it.
     */
    private static List<Integer> ids(Pref<String> pref) {
        List<Integer> ids = new ArrayList<>();
        // Blank parts are skipped, so "" gives an empty list and "3,,5" gives [3, 5].
        for (String id : pref.get().split(",")) {
            if (!id.trim().isEmpty()) {
                // A non-numeric part makes parseInt throw NumberFormatException out of the getter.
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private static String join(List<Integer> ids) {
        StringBuilder out = new StringBuilder();
        for (Integer id : ids) {
            // A comma goes before every id but the first, so [1, 2, 3] gives "1,2,3" and an empty
            // list gives "".
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(id);
        }
        return out.toString();
    }
}
