package br.com.dramenex.core;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.dramenex.R;

/**
 * Display forms of dates and times.
 */
public class DateFormats {

    private static final String DATE_PATTERN = "dd/MM/yyyy";

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * Decimal hours as "HH:mm": 14.5 is "14:30".
     */
    public static String formatHours(double hours) {
        int minutes = (int) Math.round(hours * 60);
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * "year-month-day", month from 1, as the date pickers store it, to the display form.
     */
    public static String parseDate(String date) {
        String[] parts = date.split("-");
        return String.format(Locale.getDefault(), "%02d/%02d/%s", Integer.parseInt(parts[2]),
                Integer.parseInt(parts[1]), parts[0]);
    }

    /**
     * The names of the weekdays whose entry is set, Sunday first.
     */
    public static String formatRepeatDays(Context context, int[] weekDays) {
        String[] names = context.getResources().getStringArray(R.array.day_of_week);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < weekDays.length; i++) {
            if (weekDays[i] != 0) {
                days.add(names[i]);
            }
        }
        return android.text.TextUtils.join(", ", days);
    }
}
