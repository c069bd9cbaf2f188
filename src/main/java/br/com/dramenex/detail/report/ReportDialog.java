/*
 * Dialog for reporting a place with one of two radio reasons. Send starts disabled. Reason 1
 * enables it at once, while reason 2 focuses the description and lets the dialog, acting as its
 * own TextWatcher, enable send only for non-blank text of at least five characters. Send logs the
 * chosen reason and dismisses; cancel only dismisses. One shared listener routes both radio
 * buttons to onReasonClicked, which delegates to selectReason.
 */
package br.com.dramenex.detail.report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import br.com.dramenex.R;

public class ReportDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    private EditText descriptionField;
    private TextInputLayout descriptionLayout;
    private Button sendButton;
    private String reason;
    private String placeId;
    /**
     * Evaluated at construction from the runtime class, so a subclass logs under its own simple
     * name.
     */
    private final String logTag = getClass().getSimpleName();


    /**
     * Both radio buttons share this listener so the reason logic stays in onReasonClicked.
     */
    View.OnClickListener radioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReasonClicked(v);
        }
    };

    /**
     * The arguments bundle must be set, since it is read without a null check.
     */
    private void logReport() {
        String description = descriptionField.getText().toString();
        Bundle args = getArguments();
        placeId = args.getString("placeID");
        if (placeId != null) {

        }
        // The reason is the radio button's label text, so the logged value follows the displayed
        // language.
        Log.i(logTag, "Reason:" + reason);
    }


    /**
     * Send is disabled first, then re-enabled at once for any reason except 2; for reason 2 the
     * text watcher decides, at once for text already typed. Removing the watcher for other reasons
     * stops later edits from toggling send; it is removed before being added, so it is never
     * registered twice.
     */
    private void selectReason(View view) {
        sendButton.setEnabled(false);
        // The description box is shown for either reason, although only reason 2 checks its text.
        descriptionLayout.setVisibility(View.VISIBLE);
        reason = ((RadioButton) view).getText().toString();
        if (view.getId() == R.id.report_reason_2) {
            descriptionField.removeTextChangedListener(this);
            descriptionField.addTextChangedListener(this);
            if (descriptionField.length() > 0) {
                afterTextChanged(descriptionField.getText());
            }
        } else {
            descriptionField.removeTextChangedListener(this);
            sendButton.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container);
        descriptionLayout = (TextInputLayout) view.findViewById(R.id.report_desc_field_inputLayout);
        descriptionField = (EditText) view.findViewById(R.id.report_desc_field);
        RadioButton rb1 = (RadioButton) view.findViewById(R.id.report_reason_1);
        RadioButton rb2 = (RadioButton) view.findViewById(R.id.report_reason_2);
        sendButton = (Button) view.findViewById(R.id.report_send);
        Button cancelDialog = (Button) view.findViewById(R.id.report_cancel);


        sendButton.setOnClickListener(this);
        // Disabled until a reason is picked; selectReason is the only place that first enables it.
        sendButton.setEnabled(false);
        cancelDialog.setOnClickListener(this);
        rb1.setOnClickListener(radioClickListener);
        rb2.setOnClickListener(radioClickListener);
        return view;
    }

    /**
     * For each edit this runs after onTextChanged, so its decision on send is the one that stands.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // When the field is not visible, nothing changes and send keeps its state.
        if (descriptionField.getVisibility() == View.VISIBLE) {
            // Traces: spaces only trim to empty and show the required-field error; "abc" has
            // length 3 and shows the length error; "hello" has length 5, clears the error and
            // enables send. Length counts untrimmed text, so " ab  " also passes.
            if (descriptionField.getText().toString().trim().equals("")) {
                descriptionLayout.setError(getString(R.string.necessary_field));
                sendButton.setEnabled(false);
            } else if (descriptionField.getText().toString().length() < 5) {
                descriptionLayout.setError(getString(R.string.description_re));
                sendButton.setEnabled(false);
            } else {
                descriptionLayout.setError(null);
                sendButton.setEnabled(true);
            }
        }
    }

    public void onReasonClicked(View view) {
        // Acts only when the click leaves the button checked; any other view id falls through the
        // switch without effect.
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.report_reason_1:
                if (checked) {
                    selectReason(view);
                }
                break;
            case R.id.report_reason_2:
                if (checked) {
                    selectReason(view);
                    // Focus and the keyboard request come after selectReason, so the watcher is
                    // already attached when typing starts.
                    descriptionField.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(descriptionField, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
        }
    }

    /**
     * Left empty; validation runs only after the text has changed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is removed before any content is set, as with the rating dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Widened on each start to fill the screen width; getDialog is null when the fragment
            // is embedded.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_cancel:
                dismiss();
                break;
            case R.id.report_send:
                // Logged before dismiss so the description field and arguments are still
                // reachable.
                logReport();
                dismiss();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (before < 5) {
            descriptionLayout.setError(getString(R.string.description_re));
            sendButton.setEnabled(false);
        } else {
            descriptionLayout.setError(null);
            sendButton.setEnabled(true);
        }
    }
}
