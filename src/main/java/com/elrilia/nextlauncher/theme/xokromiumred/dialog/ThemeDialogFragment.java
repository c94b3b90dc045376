/*
 * Lets the user pick the app theme from a single-choice list, preselected with
 * ThemeUtils.getThemeMode. A selection is saved through ThemeUtils and mapped to a ThemeApp night
 * mode. The dialog is then dismissed, and both MainActivity.currentActivity and the host activity
 * are recreated.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.ThemeApp;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

public final class ThemeDialogFragment extends DialogFragment {

    public static ThemeDialogFragment newInstance(final boolean darkTheme) {
        ThemeDialogFragment frag = new ThemeDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title("App Theme")
                .items(getResources().getStringArray(R.array.app_theme_options))
                .itemsCallbackSingleChoice(ThemeUtils.getThemeMode(getActivity()), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public final boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The choice is saved against the static MainActivity.currentActivity
                        // rather than the dialog's host activity.
                        ThemeUtils.setThemeSelection(MainActivity.currentActivity, which);
                        // Index 0 maps to night mode 1 and index 1 to mode 2; any other index maps
                        // to mode 0.
                        if(which == 0) {
                            ThemeApp.setNightMode(1);
                        } else if (which == 1){
                            ThemeApp.setNightMode(2);
                        } else {
                            ThemeApp.setNightMode(0);
                        }
                        // Dismissing the fragment first removes it from the fragment manager, so
                        // the recreated activity does not restore the dialog.
                        ThemeDialogFragment.this.dismiss();
                        MainActivity.currentActivity.recreate();
                        getActivity().recreate();
                        return true;
                    }
                })
                .positiveText("Choose")
                .theme(getArguments().getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .build();
    }
}
