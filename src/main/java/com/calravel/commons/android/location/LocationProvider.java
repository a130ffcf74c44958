/*
 * Turns LocationManager callbacks into an Observable of locations. Each subscription lists the
 * enabled providers and emits the newest cached fix among them. It then registers one listener
 * with each of those providers, and disposing removes that listener from all of them.
 */
package com.calravel.commons.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public final class LocationProvider {

    private LocationProvider() {
    }

    /**
     * The device's locations: first the newest last-known one, if any, then updates from every
     * enabled provider the app may use, until disposed. Fails when no such provider is enabled or
     * the location permission is missing. Updates arrive on the main thread.
     */
    public static Observable<Location> locations(Context context) {
        return Observable.create(emitter -> {
            LocationManager manager = ContextCompat.getSystemService(context, LocationManager.class);
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                emitter.onError(new IllegalStateException("No location provider is enabled"));
                return;
            }
            Location newest = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                // Fixes are compared by their time in milliseconds: of fixes stamped 1000 and
                // 2000, the one at 2000 is emitted. Providers with no cached fix are skipped.
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                emitter.onNext(newest);
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    emitter.onNext(location);
                }

                // Empty bodies: enabling or disabling a provider neither ends the stream nor
                // changes its registrations.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(@NonNull String provider) {
                }

                @Override
                public void onProviderDisabled(@NonNull String provider) {
                }
            };
            // Set before any request, so a disposal at any later point removes the listener.
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            for (String provider : providers) {
                // A minimum time and distance of zero ask for every update. The main looper
                // delivers the callbacks whatever thread subscribed.
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
        });
    }
}
