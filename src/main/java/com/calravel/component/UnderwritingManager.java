/*
 * Keeps two banner underwritings for the current station and hands out the one to show.
 * refreshLiveUnderwriting must run with the current station to fill both cached values: one
 * computed by UnderwritingManagerHelper, the other read from a per-station map.
 * setAdswizzUnderwriting fills that map and announces each change through the updates Observable.
 * The static createAdWizzUnderwriting builds an Underwriting from zone ids found in a string-array
 * resource, with nine VisualAds pointing at two URLs.
 */
package com.calravel.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.messaging.GoogleServices;
import com.calravel.pma.common.rbm.data.extra.ExtrasService;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.pma.common.rbm.entity.VisualAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class UnderwritingManager {
    private static final String TAG = "UnderwritingManager";
    @Nullable
    private Underwriting liveBannerUnderwriting;
    @Nullable
    private Underwriting adwizzUnderwriting;
    /**
     * Keyed by station id. A station may map to null, since setAdswizzUnderwriting accepts null,
     * and an absent key also reads as null.
     */
    private final SparseArray<Underwriting> adswizzUnderwritings;
    /**
     * True only when both boolean resources are true. It is read once in the constructor and never
     * changed.
     */
    private final boolean showAdswizz;

    /**
     * Observable only delivers to observers after setChanged, so this override sets the flag on
     * each call; without it notifyObservers would do nothing.
     */
    private final Observable updates = new Observable() {
        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    };

    public UnderwritingManager(Context ctx) {
        Resources r = ctx.getResources();
        showAdswizz = r.getBoolean(R.bool.streamMetadataAdWizz) &&
                      r.getBoolean(R.bool.streamMetadataAdWizzDisplayFixedTopBanner);
        adswizzUnderwritings = new SparseArray<>();
    }

    public void refreshLiveUnderwriting(Station currentStation) {
        liveBannerUnderwriting = UnderwritingManagerHelper.getNextBannerUnderwriting(currentStation);
        // Copied from the map only here, so getLiveBannerUnderwriting does not see a later
        // setAdswizzUnderwriting for this station until the next refresh.
        adwizzUnderwriting = adswizzUnderwritings.get(currentStation.getId());
    }

    @Nullable
    public Underwriting getLiveBannerUnderwriting() {
        // There is no fallback between the two: with showAdswizz true, a null stored value is
        // returned even when a banner exists.
        return showAdswizz ? adwizzUnderwriting : liveBannerUnderwriting;
    }

    @Nullable
    public Underwriting getSegmentBannerUnderwriting() {
        // Ignores showAdswizz. It prefers the cached banner, otherwise computes one for the live
        // selected station without caching it, and returns null when no station is selected.
        Station station = App.ctx().model().getLiveSelectedStation();
        if (liveBannerUnderwriting != null) {
            return liveBannerUnderwriting;
        } else if (station != null) {
            return UnderwritingManagerHelper.getNextBannerUnderwriting(station);
        } else {
            return null;
        }
    }

    public void setAdswizzUnderwriting(Station station, @Nullable Underwriting underwriting) {
        adswizzUnderwritings.put(station.getId(), underwriting);
        // Observers are told after the map is updated. They get no argument, so they must read
        // state themselves.
        updates.notifyObservers();
    }

    public Observable getUpdates() {
        return updates;
    }

    public static Underwriting createAdWizzUnderwriting(int displayDuration, String contextId, Station station,
            Resources resources, String advertisingId) {
        String[] adswizzStationZones = resources.getStringArray(R.array.streamMetadataAdWizzArray);
        // Both stay 0 when no entry matches the station, so the URLs then carry zoneid=0.
        int zoneIdLargeVisual = 0;
        int zoneIdLeaderboard = 0;
        // each entry is "stationId,largeVisualZoneId,leaderboardZoneId"
        for (String line : adswizzStationZones) {
            if (LangUtils.isEmpty(line)) continue;
            String[] elems = line.split(",");
            if (LangUtils.isEmpty(elems)) continue;
            // A field that fails to parse is reported and the loop goes on to the next entry. If a
            // matching entry has a bad third field, the large visual id is already set while the
            // leaderboard id stays 0. For "12,345,678" and station 12, the ids are 345 and 678.
            try {
                int id = Integer.parseInt(elems[0]);
                if (id == station.getId()) {
                    zoneIdLargeVisual = Integer.parseInt(elems[1]);
                    zoneIdLeaderboard = Integer.parseInt(elems[2]);
                    // The first matching entry wins.
                    break;
                }
            } catch (NumberFormatException e) {
                GoogleServices.reportCrash(e);
            }
        }
        // Seconds since the epoch, shared by both URLs.
        long cacheBreak = System.currentTimeMillis() / 1000;
        String baseUrl = resources.getString(R.string.streamMetadataAdWizzBaseUrl);
        String visualUrl = baseUrl + "?zoneid=" + zoneIdLargeVisual +
                           "&context=" + contextId + "&cb=" + cacheBreak + "&listenerId=" + advertisingId;
        String leaderboardUrl = baseUrl + "?zoneid=" + zoneIdLeaderboard +
                                "&context=" + contextId + "&cb=" + cacheBreak + "&listenerId=" + advertisingId;
        Log.i("AdWizz", "AdWizz leaderboard URL: " + leaderboardUrl);
        Log.i("AdWizz", "AdWizz Large Visual URL: " + visualUrl);
        // Capacity 9 holds eight banners plus one full-size ad.
        List<VisualAd> ads = new ArrayList<>(9);
        ads.addAll(createBanners(leaderboardUrl));
        ads.add(createAd(visualUrl, "FullMedium", null, 0, 0));
        Underwriting underwriting = new Underwriting();
        underwriting.setAllowSkip(false);
        underwriting.setDisplayDuration(displayDuration);
        underwriting.setVisualAds(ads);
        ExtrasService.setupAdsWizzAllInfo(station, underwriting, contextId, zoneIdLargeVisual, zoneIdLeaderboard);
        return underwriting;
    }

    /**
     * Three styles times two orientations give six ads of 640 by 100. Two BannerXLarge ads add one
     * 1536 wide in portrait and one 2048 wide in landscape, for eight in all, every one pointing
     * at the same URL.
     */
    private static List<VisualAd> createBanners(String target) {
        List<VisualAd> ads = new ArrayList<>(8);
        String[] styles = {"BannerSmall", "BannerMedium", "BannerLarge"};
        String[] orients = {Underwriting.LANDSCAPE, Underwriting.PORTRAIT};
        for (String s : styles) {
            for (String o : orients) {
                VisualAd ad = createAd(target, s, o, 640, 100);
                ads.add(ad);
            }
        }
        VisualAd adXL = createAd(target, "BannerXLarge", Underwriting.PORTRAIT, 1536, 100);
        ads.add(adXL);
        VisualAd adXLL = createAd(target, "BannerXLarge", Underwriting.LANDSCAPE, 2048, 100);
        ads.add(adXLL);
        return ads;
    }

    private static VisualAd createAd(String target, String style, String orientation, int width, int height) {
        VisualAd ad = new VisualAd();
        ad.setVisualUrl(target);
        ad.setStyle(style);
        ad.setOrientation(orientation);
        ad.setWidth(width);
        ad.setHeight(height);
        return ad;
    }
}
