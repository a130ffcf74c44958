/*
 * Builds runtime permission requests and turns them into Completables that do their work only when
 * subscribed. askFor wraps the names in a Request, and setIgnoreSelfDenied can narrow them to
 * those the manifest declares. On subscription, on(activity) checks which are not yet granted and
 * completes at once when none are missing. Otherwise it registers a one-off launcher with the
 * activity's result registry and asks for the missing ones, turning the answer into completion or
 * an error.
 */
package com.calravel.commons.android.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Completable;

/**
 * Runtime permission requests as Completables:
 * {@code Permissions.askFor(a, b).on(activity)} completes when all are granted (asking the user
 * for those not yet granted) and fails with a SecurityException naming those denied.
 */
public final class Permissions {

    /**
     * Numbers each registration, so requests made on the same activity get distinct registry keys.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private Permissions() {
    }

    public static Request askFor(String... permissions) {
        return new Request(permissions);
    }

    /**
     * Approximate location, which is all that finding nearby stations needs.
     */
    public static Request locations() {
        return askFor(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static final class Request {
        private final String[] permissions;
        private boolean ignoreSelfDenied;

        private Request(String[] permissions) {
            this.permissions = permissions;
        }

        /**
         * With true, permissions that the app's manifest does not declare are left out: the
         * system would deny them itself without asking the user.
         */
        public Request setIgnoreSelfDenied(boolean ignoreSelfDenied) {
            this.ignoreSelfDenied = ignoreSelfDenied;
            return this;
        }

        /**
         * Asks through the activity's result registry; subscribe on the main thread.
         */
        public Completable on(ComponentActivity activity) {
            return Completable.defer(() -> {
                List<String> missing = new ArrayList<>();
                // Null means no filter; the manifest lookup may throw NameNotFoundException, which
                // defer passes to the subscriber as an error.
                List<String> declared = ignoreSelfDenied ? declaredPermissions(activity) : null;
                for (String p : permissions) {
                    if ((declared == null || declared.contains(p))
                            && ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
                if (missing.isEmpty()) {
                    return Completable.complete();
                }
                return Completable.create(emitter -> {
                    // The reference lets the result callback, created in the same call that makes
                    // the launcher, reach that launcher to unregister it.
                    AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
                    launcher.set(activity.getActivityResultRegistry().register(
                            "com.calravel.permissions#" + REQUESTS.incrementAndGet(),
                            new ActivityResultContracts.RequestMultiplePermissions(),
                            result -> {
                                launcher.get().unregister();
                                List<String> denied = denied(missing, result);
                                if (denied.isEmpty()) {
                                    emitter.onComplete();
                                } else {
                                    // tryOnError, unlike onError, does not route the error to the
                                    // global handler when the subscriber has already disposed.
                                    emitter.tryOnError(new SecurityException("Permissions denied: " + denied));
                                }
                            }));
                    emitter.setCancellable(() -> launcher.get().unregister());
                    // Only the missing permissions are asked for, and denied checks only those, so
                    // permissions granted earlier cannot fail the request.
                    launcher.get().launch(missing.toArray(new String[0]));
                });
            });
        }

        private static List<String> denied(List<String> asked, Map<String, Boolean> result) {
            List<String> denied = new ArrayList<>();
            for (String p : asked) {
                // A permission absent from the result map counts as denied, as one mapped to false
                // does; asked [A, B] with result {A=true} gives [B].
                if (!Boolean.TRUE.equals(result.get(p))) {
                    denied.add(p);
                }
            }
            return denied;
        }

        private static List<String> declaredPermissions(Context context) throws PackageManager.NameNotFoundException {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest that requests nothing gives an empty list, so with ignoreSelfDenied every
            // permission is left out and the Completable completes.
            return info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        }
    }
}
