package br.com.dramenex.core;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

import br.com.dramenex.R;
import br.com.dramenex.register.RegisterActivity;

/**
 * Time picker of the register form. The id of the tapped button comes in the argument "Button";
 * the picked time goes back to the form, as start or end time, and onto that button.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        RegisterActivity activity = (RegisterActivity) getActivity();
        int button = getArguments().getInt("Button");
        if (button == R.id.new_event_endTimeBtn) {
            activity.onEndTimeSet(hourOfDay, minute);
        } else {
            activity.onTimeSet(hourOfDay, minute);
        }
        activity.setTimeButton(button,
                DateFormats.formatHours(hourOfDay + ((double) minute / 60)), hourOfDay, minute);
    }
}
