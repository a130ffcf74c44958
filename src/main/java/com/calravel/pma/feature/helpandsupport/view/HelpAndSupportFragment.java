/*
 * Builds the help and support screen as a RecyclerView list of four titled sections: settings,
 * email support, station contact and app information. Each entry carries an action. onViewCreated
 * passes the list from createContent to HelpAdapter with a callback that runs the tapped entry's
 * performAction on the host activity, so what an entry does is fixed when the list is built. The
 * create methods read resource flags, app data and station data at that moment, so an entry gated
 * by a flag shows only if the flag is true when the view is created.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Joiner;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.AboutActivity;
import com.calravel.activity.HelpActivity;
import com.calravel.app.BaseFragment;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.ExternalLink;
import com.calravel.model.entity.EmailData;
import com.calravel.pma.core.navigation.NavigationRequests;
import com.calravel.pma.feature.favorites.view.FavoriteSettingFragment;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.tutorial.view.TutorialActivity;
import com.calravel.rbm.Credentials;

import java.util.ArrayList;
import java.util.List;

public class HelpAndSupportFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_help_and_support, container, false);
    }

    /**
     * The layout's root view must be a RecyclerView, or this cast throws ClassCastException. Fresh
     * content and a new adapter are built on every view creation, so a recreated view reflects the
     * current flags and station data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((RecyclerView) view).setAdapter(new HelpAdapter(createContent(),
                content -> content.performAction(requireActivity())));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the host activity has finished creating before its action bar title
        // is set.
        getActionBar().setTitle(R.string.menu_help_and_support_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, including items added by the activity or by
        // other fragments, so this screen shows no options.
        menu.clear();
    }

    private List<HelpSection> createContent() {
        // Sections are added in display order, and the capacity of 4 matches the four sections
        // added below.
        List<HelpSection> sections = new ArrayList<>(4);

        sections.add(createSectionSettings());
        sections.add(createSectionSupport());
        sections.add(createSectionContact());
        sections.add(createSectionAppInfo());

        return sections;
    }

    private HelpSection createSectionSettings() {
        HelpSection section = new HelpSection(getString(R.string.help_and_support_section_settings));

        // Account settings is always listed, while the two entries below depend on feature checks.
        section.add(getString(R.string.help_and_support_account_settings_title),
                getString(R.string.help_and_support_account_settings_subtitle),
                NavigationRequests.fragment(AccountSettingsFragment.class));

        // The favorites entry appears only when the favorites_settings_enabled boolean resource is
        // true. That resource is read through the application context rather than this fragment's
        // resources.
        if (App.ctx().getResources().getBoolean(R.bool.favorites_settings_enabled))
            section.add(getString(R.string.help_and_support_favorites_title),
                    getString(R.string.help_and_support_favorites_subtitle),
                    NavigationRequests.fragment(FavoriteSettingFragment.class));

        // The topics entry appears only when cloud messaging reports its feature as enabled.
        if (App.ctx().getCloudMessaging().isFeatureEnabled()) {
            section.add(getString(R.string.help_and_support_cloud_messaging_topics_title),
                    getString(R.string.help_and_support_cloud_messaging_topics_subtitle),
                    NavigationRequests.fragment(TopicListFragment.class));
        }

        return section;
    }

    private HelpSection createSectionSupport() {
        String appName = App.getApplicationName();
        String appVersion = App.getApplicationVersion();
        // Guava's Joiner throws NullPointerException on a null part. skipNulls drops a null field,
        // such as an unset model, so the text stays single-spaced, like "Android <release>
        // <manufacturer>".
        String device = Joiner.on(" ").skipNulls().join(
                "Android", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);

        String ccEmail = getString(R.string.email_cc_support_address);
        // An empty cc resource gives a null array instead of an array holding one blank address.
        // The bcc value below follows the same rule.
        String[] ccEmails = LangUtils.isEmpty(ccEmail) ? null :
                new String[]{ccEmail};

        String bccEmail = getString(R.string.email_bcc_support_address);
        String[] bccEmails = LangUtils.isEmpty(bccEmail) ? null :
                new String[]{bccEmail};

        // With no stored credentials this falls back to a Credentials with empty fields, so the
        // subjects below get an empty username instead of failing.
        String email = getModel().getRegistration().getCreds().orElse(new Credentials("", "")).username;

        HelpSection section = new HelpSection(getString(R.string.email_support));

        // Both email entries share the cc and bcc arrays. Each subject resource is formatted with
        // the username, app name, version and device string, in that order.
        section.add(getString(R.string.general_help),
                null,
                new EmailData(
                        new String[]{getString(R.string.email_general_request_recipient)},
                        ccEmails, bccEmails,
                        getString(R.string.email_general_request_subject, email, appName, appVersion, device),
                        getString(R.string.email_general_request_message)));

        section.add(getString(R.string.feature_request),
                null,
                new EmailData(
                        new String[]{getString(R.string.email_future_request_recipient)},
                        ccEmails, bccEmails,
                        getString(R.string.email_future_request_subject, email, appName, appVersion, device),
                        getString(R.string.email_future_request_message)));

        return section;
    }

    private HelpSection createSectionContact() {
        // The recipient comes from the primary station, while the subject comes from the live
        // selected station. The message body passed below is empty.
        String email = App.ctx().model().getPrimaryStation().getFeedbackEmail();
        String subject = App.ctx().model().getLiveSelectedStation().getFeedbackEmailSubject();

        HelpSection section = new HelpSection(getString(R.string.contact_station));

        section.add(getString(R.string.help_email_the_station),
                getString(R.string.help_email_the_station_subtitle),
                new EmailData(email, subject, ""));

        String feedbackPhone = App.ctx().model().getPrimaryStation().getFeedbackPhone();
        // The call entry is added only when the primary station has a non-empty feedback phone
        // number.
        if (LangUtils.isNotEmpty(feedbackPhone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + feedbackPhone));
            // resolveActivity returns null when no installed activity handles ACTION_DIAL by
            // default, for example on a device with no dialer.
            ResolveInfo resolveInfo = requireContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The Consumer<Activity> cast gives the lambda a target type, since the other branch
            // of the ternary is an Intent. With a dialer, the entry launches the dial intent.
            // Without one, it shows the number in a dialog and copies it to the clipboard so the
            // user can dial it elsewhere.
            section.add(getString(R.string.help_call_the_station),
                    getString(R.string.help_call_the_station_subtitle),
                    resolveInfo != null ? intent : (Consumer<Activity>) (activity -> {
                        new AlertDialog.Builder(activity)
                                .setMessage(getString(R.string.help_call_the_station_no_app, feedbackPhone))
                                .setPositiveButton("Ok", null)
                                .show();
                        ContextCompat.getSystemService(activity, ClipboardManager.class)
                                .setPrimaryClip(ClipData.newPlainText("Station's feedback phone", feedbackPhone));
                    }));
        }
        return section;
    }

    private HelpSection createSectionAppInfo() {
        // Both flags come from boolean resources and decide whether the tutorial and help entries
        // are listed.
        boolean tutorialScreen = getResources().getBoolean(R.bool.showTutorial);
        boolean helpScreen = getResources().getBoolean(R.bool.showHelpMenu);

        HelpSection section = new HelpSection(getString(R.string.application_information));

        // About is always listed, and the privacy and terms entries after the flag checks are
        // always listed too.
        section.add(getString(R.string.about), null, AboutActivity.class);

        if (tutorialScreen) {
            section.add(getString(R.string.tutorial_screen), null, TutorialActivity.class);
        }

        if (helpScreen) {
            section.add(getString(R.string.help), null, HelpActivity.class);

        }

        // The privacy and terms entries open URLs read from string resources, each wrapped in an
        // ExternalLink.
        section.add(getString(R.string.help_and_support_privacy_title), null, new ExternalLink(
                Uri.parse(getString(R.string.help_and_support_privacy_url)), false));

        section.add(getString(R.string.terms_of_use), null, new ExternalLink(
                Uri.parse(getString(R.string.terms_of_use_url)), false));

        return section;
    }

    private HelpSection createSectionDebugAppInfo() {
        throw new IllegalStateException("Don't use in release");
    }

}
