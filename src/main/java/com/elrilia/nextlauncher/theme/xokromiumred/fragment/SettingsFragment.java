/*
 * Builds the settings screen from the preferences XML, fills in the version and storage-size
 * summaries, and wires the clickable preferences to actions. The cache and directory entries clear
 * storage through ThemeApp, confirm with a snackbar and recompute their size summary. The FAQ
 * entry adds a fragment on the activity's back stack, and the remaining entries open dialogs that
 * are told whether the current theme mode is non-zero. The themetype resource integer decides both
 * the background colour and whether the theme entry is shown, and formatSize turns byte counts
 * into the short strings used in the summaries.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.SettingsActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.ThemeApp;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.AboutDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.ChangelogDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.RemoveAppDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.ThemeDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onStart() {
        super.onStart();
        final Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
        tracker.send(new HitBuilders.EventBuilder("UI", "Open").setLabel("settings").build());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // A themetype of 0 gets the light background and 1 the dark one; any other value keeps the
        // background set by the superclass.
        if (this.getResources().getInteger(R.integer.themetype) == 0) {
            onCreateView.setBackgroundColor(this.getResources().getColor(R.color.back_material_light));
        }
        if (this.getResources().getInteger(R.integer.themetype) == 1) {
            onCreateView.setBackgroundColor(this.getResources().getColor(R.color.back_material_dark));
        }
        return onCreateView;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.preferences);
        final PreferenceCategory preferenceCategory = (PreferenceCategory)this.findPreference("category_second");
        final Preference cachePreference = this.findPreference(this.getString(R.string.pref_cache));
        final Preference directoryPreference = this.findPreference(this.getString(R.string.pref_directory));
        final Preference versionPreference = this.findPreference(this.getString(R.string.pref_version));
        final Preference removePreference = this.findPreference(this.getString(R.string.pref_remove));
        final Preference changelogPreference = this.findPreference(this.getString(R.string.pref_changelog));
        final Preference themePreference = this.findPreference(this.getString(R.string.pref_theme));
        final Preference faqPreference = this.findPreference(this.getString(R.string.pref_faq));
        final Preference aboutPreference = this.findPreference(this.getString(R.string.pref_about));
        // With themetype 0 or 1 the theme entry is removed from category_second, so its click
        // listener below is attached to a preference that is not on screen.
        if (this.getResources().getInteger(R.integer.themetype) == 0 | this.getResources().getInteger(R.integer.themetype) == 1) {
            preferenceCategory.removePreference(themePreference);
        }
        final PackageManager packageManager = this.getActivity().getPackageManager();
        // Stays null when no package manager is available or the lookup fails, and the version
        // summary is then set to null.
        String versionName = null;
        if (packageManager != null) {
            try {
                versionName = packageManager.getPackageInfo(this.getActivity().getPackageName(), 0).versionName;
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
                Crashlytics.getInstance().core.logException(ex);
            }
        }
        versionPreference.setSummary(versionName);
        // Both sizes are read once for the initial summaries; afterwards each clear listener
        // recomputes only its own size.
        final long cacheSize = ThemeApp.getCacheSize();
        final long folderSize = ThemeApp.getWallpaperFolderSize();
        cachePreference.setSummary("Clear locally cached image content. Currently: " + formatSize(cacheSize));
        directoryPreference.setSummary("Clear local app directory content. Currently: " + formatSize(folderSize));
        cachePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                // Passes only for the preference this listener was attached to.
                if (preference.equals(cachePreference)) {
                    ThemeApp.clearCache(SettingsFragment.this.getActivity());
                    Snackbar.make(SettingsFragment.this.getActivity().findViewById(android.R.id.content), "Cache Cleared Successfully", Snackbar.LENGTH_LONG).show();
                    // Rebuilt from a fresh size read, so the summary shows what remains after
                    // clearing.
                    cachePreference.setSummary("Clear locally cached image content. Currently: " + formatSize(ThemeApp.getCacheSize()));
                }
                // Returning false reports the click as unhandled, as every listener here does, so
                // the framework may still run its default handling for the preference.
                return false;
            }
        });
        directoryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                if (preference.equals(directoryPreference)) {
                    ThemeApp.clearWallpaperCache();
                    Snackbar.make(SettingsFragment.this.getActivity().findViewById(android.R.id.content), "Directory Cleared Successfully", Snackbar.LENGTH_LONG).show();
                    directoryPreference.setSummary("Clear local app directory content. Currently: " + formatSize(ThemeApp.getWallpaperFolderSize()));
                }
                return false;
            }
        });
        faqPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                // The cast requires the host to be a SettingsActivity, whose toolbar receives the
                // FAQ title below.
                final SettingsActivity settingsActivity = (SettingsActivity)SettingsFragment.this.getActivity();
                final FaqFragment faqFragment = new FaqFragment();
                final String string = SettingsFragment.this.getString(R.string.drawer_faq);
                final FragmentTransaction beginTransaction = settingsActivity.getFragmentManager().beginTransaction();
                // The FAQ is added over content_frame rather than replacing it, and the "faq" back
                // stack entry lets Back remove it and reveal the settings again.
                beginTransaction.add(R.id.content_frame, faqFragment, "faq");
                beginTransaction.addToBackStack("faq");
                // A failed commit is logged to Crashlytics instead of propagating, and the toolbar
                // title is still changed afterwards.
                try {
                    beginTransaction.commit();
                }
                catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
                settingsActivity.toolbar.setTitle(string);
                return false;
            }
        });
        themePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                // Each dialog is passed true when the theme mode is anything but 0; the tag names
                // the dialog in the fragment manager.
                ThemeDialogFragment.newInstance(ThemeUtils.getThemeMode(SettingsFragment.this.getActivity()) != 0).show(SettingsFragment.this.getFragmentManager(), "app_theme");
                return false;
            }
        });
        changelogPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                ChangelogDialogFragment.newInstance(ThemeUtils.getThemeMode(SettingsFragment.this.getActivity()) != 0).show(SettingsFragment.this.getFragmentManager(), "changelog");
                return false;
            }
        });
        removePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                RemoveAppDialogFragment.newInstance(ThemeUtils.getThemeMode(SettingsFragment.this.getActivity()) != 0).show(SettingsFragment.this.getFragmentManager(), "remove_dialog");
                return false;
            }
        });
        aboutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(final Preference preference) {
                AboutDialogFragment.newInstance(ThemeUtils.getThemeMode(SettingsFragment.this.getActivity()) != 0).show(SettingsFragment.this.getFragmentManager(), "about_dialog");
                return false;
            }
        });
    }

    /**
     * Uses decimal units of 1000. Values under 1000, including zero and negatives, print as plain
     * bytes, e.g. 999 gives "999 B".
     */
    public static String formatSize(final long n) {
        String result;
        if (n < 1000L) {
            result = n + " B";
        }
        else {
            // The exponent is the integer part of log base 1000: for 1500 the ratio is about 1.06,
            // so 1 selects 'k' and 1500 / 1000 gives "1.5 kB"; for 2,500,000 it is 2, giving "2.5
            // MB".
            final int n3 = (int)(Math.log(n) / Math.log(1000.0));
            // n3 is at least 1 in this branch, so n3 - 1 is a valid index; the largest long gives
            // 6, which selects 'E'.
            final String s = "" + "kMGTPE".charAt(n3 - 1);
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            result = String.format("%.1f %sB", n / Math.pow(1000.0, n3), s);
        }
        return result;
    }

}
