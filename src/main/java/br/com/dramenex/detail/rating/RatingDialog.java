/*
 * Dialog that collects a star rating and a comment for the host map screen. Each rating bar change
 * writes a truncated level into a GeneralRating and attaches it to a Review. Send adds the typed
 * comment, dismisses, and passes that same Review to MapsActivity.sendReview; cancel only
 * dismisses. Both request objects live as long as the dialog instance and are edited in place.
 */
package br.com.dramenex.detail.rating;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import br.com.dramenex.R;
import br.com.dramenex.feedback.GeneralRating;
import br.com.dramenex.feedback.Review;
import br.com.dramenex.maps.MapsActivity;

public class RatingDialog extends DialogFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private EditText descriptionField;
    private TextInputLayout descriptionLayout;
    private RatingBar ratingBar;
    private Button sendButton;
    /**
     * After any rating change or send, request points at this same review object.
     */
    Review request = new Review();
    GeneralRating review = new GeneralRating();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_rating, container);
        descriptionLayout = (TextInputLayout) view.findViewById(R.id.report_desc_field_inputLayout);
        descriptionField = (EditText) view.findViewById(R.id.report_desc_field);
        ratingBar = (RatingBar) view.findViewById(R.id.place_rating);
        ratingBar.setOnRatingBarChangeListener(this);
        sendButton = (Button) view.findViewById(R.id.report_send);
        Button cancelDialog = (Button) view.findViewById(R.id.report_cancel);


        sendButton.setOnClickListener(this);
        cancelDialog.setOnClickListener(this);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A title feature must be requested before content is set, so it is done here, before the
        // view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Run on every start so the window spans the full screen width; getDialog is null when
            // the fragment is shown embedded rather than as a dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.report_send:
                String comment = descriptionField.getText().toString();
                review.setComment(comment);
                request.setRating(review);
                dismiss();
                // When the host is not a MapsActivity, the review is not passed anywhere.
                if (getActivity() instanceof MapsActivity)
                    ((MapsActivity) getActivity()).sendReview(request);
                break;
            case R.id.report_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so 3.5 stars becomes level 3 and 0.5 becomes 0.
        review.setLevel((int) rating);
        request.setRating(review);
    }
}
