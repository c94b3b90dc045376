/*
 * Offers a single-choice dialog that shows or hides the LicenseActivity component. The chosen
 * index is saved through LicenseStore, then applied at once with
 * PackageManager.setComponentEnabledSetting. Index 0 disables the component, and any other index
 * enables it. No item starts out checked.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.elrilia.nextlauncher.theme.xokromiumred.LicenseActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.LicenseStore;

public final class RemoveAppDialogFragment extends DialogFragment {

    private final int enabledValue;
    private final int disabledValue;
    private final int defaultValue;

    /**
     * These values go straight to setComponentEnabledSetting: enabledValue or disabledValue as the
     * new state, and defaultValue as the flags argument. The fragment is built through this public
     * no-argument constructor, and newInstance relies on it too.
     */
    public RemoveAppDialogFragment() {
        enabledValue = 1;
        disabledValue = 2;
        defaultValue = 1;
    }

    public static RemoveAppDialogFragment newInstance(final boolean darkTheme) {
        RemoveAppDialogFragment frag = new RemoveAppDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title("Remove App")
                .items(getResources().getStringArray(R.array.remove_options))
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public final boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The raw list index is stored, not a component state, and it is saved
                        // before the package manager call.
                        LicenseStore.setRemoveAppOption(getActivity(), which);
                        if(which == 0) {
                            getActivity().getPackageManager().setComponentEnabledSetting(getLicenseComponent(),
                                    disabledValue, defaultValue);
                        } else {
                            getActivity().getPackageManager().setComponentEnabledSetting(getLicenseComponent(),
                                    enabledValue, defaultValue);
                        }
                        // Returning true accepts the selection.
                        return true;
                    }
                })
                .positiveText("Choose")
                .theme(getArguments().getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .build();
    }


    private ComponentName getLicenseComponent() {
        return new ComponentName(getActivity(), LicenseActivity.class);
    }

}
