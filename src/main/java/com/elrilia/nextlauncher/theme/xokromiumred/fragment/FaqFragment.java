/*
 * Shows FAQ entries as a preference list loaded from XML, and paints the list background light
 * when the theme mode is 0 and dark for any other value.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

public final class FaqFragment extends PreferenceFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the list view that PreferenceFragment builds and only changes its background
        // before returning it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // background follows the current light or dark theme
        if (ThemeUtils.getThemeMode(getActivity()) == 0) {
            view.setBackgroundColor(getResources().getColor(R.color.back_material_light));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.back_material_dark));
        }

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each entry in preferences_faq becomes one row of the list.
        addPreferencesFromResource(R.xml.preferences_faq);
    }

}
