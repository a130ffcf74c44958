/*
 * Carries out navigation requests for one activity, either replacing the fragment in a single
 * container or starting an activity. A caller-supplied handler, found by the request's class, may
 * return a follow-up request, and that request is navigated in turn with the same handlers. A
 * request with no handler is matched against the built-in request types, and a deferred request is
 * unwrapped and fed back through navigate.
 */
package com.calravel.pma.core.navigation;

import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.funx.Funx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.pbs.passport.LoginActivity;

import java.util.Map;
import java.util.Objects;

public class AppNavigator {
	private static final String TAG = "AppNavigator";
	private final FragmentActivity activity;
	private final int containerId;

	public AppNavigator(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	public void navigate(NavigationRequest command, Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
		// The lookup uses the exact runtime class, so a handler registered for a supertype is not
		// found for a subclass request.
		NavigationHandler handler = handlers.get(command.getClass());
		if (handler != null) {
			NavigationRequest next = handler.handle(activity, command);
			if (next != null) {
				navigate(next, handlers);
			}
		} else {
			Funx.match(command)
					.is(Router.Command.class).then(this::handle)
					.is(NavigationRequests.ByFragmentClass.class).then(this::navigate)
					.is(NavigationRequests.ByIntent.class).then(this::navigate)
					.is(NavigationRequests.Deferred.class).then(it -> navigate(it, handlers));
		}
	}

	private void handle(Router.Command cmd) {
		// router commands need no handling here
		Router.Command.Back back = Router.Command.Back.INSTANCE;
	}

	/**
	 * Returns the class of the fragment now in the container, or null when the container is empty.
	 */
	public Class<? extends Fragment> getLastFragmentClass() {
		Fragment fragment = getFragmentManager().findFragmentById(containerId);
		return fragment == null ? null : fragment.getClass();
	}

	private void navigate(NavigationRequests.ByFragmentClass desc) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setReorderingAllowed(true);
		transaction.replace(containerId, desc.getFragmentClass(), desc.getArgs());
		// commit schedules the replace instead of running it immediately.
		transaction.commit();
	}

	private FragmentManager getFragmentManager() {
		return activity.getSupportFragmentManager();
	}

	private void navigate(NavigationRequests.ByIntent desc) {
		Intent intent = desc.getIntent();

		ComponentName component = intent.getComponent();
		String clsName = component == null ? null : component.getClassName();

		// Starting the login screen is refused with a toast when the pbs_auth_enabled flag is
		// false.
		if (LangUtils.equals(LoginActivity.class.getName(), clsName) && !activity.getResources().getBoolean(R.bool.pbs_auth_enabled)) {
			App.toast(R.string.authenticated_feature_disabled);
			return;
		}

		// resolveActivity returns null when no installed activity can take the intent, so this
		// check keeps startActivity from throwing ActivityNotFoundException.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			App.toast("Can't handle action.");
		}
	}

	private void navigate(NavigationRequests.Deferred desc, Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
		// The supplier runs only now, at navigation time, and a null result throws
		// NullPointerException with this message.
		NavigationRequest req = Objects.requireNonNull(desc.getSupplier().get(), "Deferred navigation request is null");
		navigate(req, handlers);
	}
}
