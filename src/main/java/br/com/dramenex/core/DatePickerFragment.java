package br.com.dramenex.core;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

import br.com.dramenex.R;
import br.com.dramenex.register.RegisterActivity;

/**
 * Date picker of the register form. The id of the tapped button comes in the argument "Button";
 * the picked date goes back to the form, as start or end date, and onto that button.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        RegisterActivity activity = (RegisterActivity) getActivity();
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        int button = getArguments().getInt("Button");
        if (button == R.id.new_event_endDateBtn) {
            activity.onEndDateSet(year, month, day);
        } else {
            activity.onDateSet(year, month, day);
        }
        activity.setDateButton(button, DateFormats.formatDate(c.getTime()), c.getTime());
    }
}
