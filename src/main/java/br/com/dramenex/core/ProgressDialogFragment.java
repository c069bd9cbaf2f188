package br.com.dramenex.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.dramenex.R;

/**
 * Indeterminate progress dialog that the user can't dismiss.
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loginLoading));
        dialog.setIndeterminate(true);
        setCancelable(false);
        return dialog;
    }
}
