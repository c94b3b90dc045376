/*
 * Shows one icon in a themed dialog. newInstance packs the theme flag, the icon name and a
 * drawable resource id into the arguments. onCreateDialog reads them back into the public fields
 * and then fills the custom view's text and image from those fields. The single positive button
 * closes the dialog.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.elrilia.nextlauncher.theme.xokromiumred.R;

public final class IconDialogFragment extends DialogFragment {

    public String iconName;
    public int iconResId;

    public static IconDialogFragment newInstance(final boolean darkTheme, String iconName, int resId) {
        IconDialogFragment frag = new IconDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        args.putString("icon_name", iconName);
        args.putInt("icon", resId);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        View view;
        try {
            view = (LayoutInflater.from(getActivity())).inflate(R.layout.dialog_icon, null);
        } catch (InflateException e) {
            throw new IllegalStateException("This device does not support Web Views.");
        }
        // The fields are refilled from the arguments on every dialog creation, so they hold the
        // right values again after the fragment is re-created.
        iconName = getArguments().getString("icon_name");
        iconResId = getArguments().getInt("icon");
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .theme(getArguments().getBoolean("dark_theme") ? Theme.DARK : Theme.LIGHT)
                .positiveText(R.string.close)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        View dialog_view = dialog.getCustomView();
        // Both views are looked up in the dialog's custom view, which must contain the icon_name
        // and icon ids.
        TextView name = ((TextView) dialog_view.findViewById(R.id.icon_name));
        ImageView icon = ((ImageView) dialog_view.findViewById(R.id.icon));
        name.setText(iconName);
        icon.setImageResource(iconResId);

        return dialog;
    }
}
