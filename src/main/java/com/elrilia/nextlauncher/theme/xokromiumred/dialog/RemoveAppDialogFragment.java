package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.elrilia.nextlauncher.theme.xokromiumred.LicenseActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.LicenseStore;

/**
 * Lets the user enable or disable LicenseActivity's component, and stores the choice.
 */
public final class RemoveAppDialogFragment extends DialogFragment {

    private final int enabledValue;
    private final int disabledValue;
    private final int defaultValue;

    public RemoveAppDialogFragment() {
        // These match the PackageManager constants: 1 is the enabled state, 2 the disabled state,
        // and the flag 1 is DONT_KILL_APP, so the app is not killed when the setting changes.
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
                .a("Remove App")
                .a(getResources().getStringArray(R.array.remove_options))
                .a(-1, new MaterialDialog.f() {
                    @Override
                    public final boolean a(MaterialDialog dialog, int which) {
                        // The raw index is stored before the component state is changed.
                        LicenseStore.setRemoveAppOption(getActivity(), which);
                        // Index 0 disables the component; any other index enables it.
                        if(which == 0) {
                            getActivity().getPackageManager().setComponentEnabledSetting(getLicenseComponent(),
                                    disabledValue, defaultValue);
                        } else {
                            getActivity().getPackageManager().setComponentEnabledSetting(getLicenseComponent(),
                                    enabledValue, defaultValue);
                        }
                        return true;
                    }
                })
                .c("Choose")
                .f(getArguments().getBoolean("dark_theme") ? Theme.b : Theme.a)
                .d();
    }


    private ComponentName getLicenseComponent() {
        return new ComponentName(getActivity(), LicenseActivity.class);
    }

}
