/*
 * Wraps a spinner ProgressDialog in a DialogFragment. Neither the back key nor an outside touch
 * can cancel it, so the caller must dismiss it. The public field exposes the dialog once
 * onCreateDialog has run.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public final class IconProgressDialogFragment extends DialogFragment {

    public ProgressDialog progressDialog;

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Getting Icons Ready for Send");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
