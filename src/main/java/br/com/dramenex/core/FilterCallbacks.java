package br.com.dramenex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Helpers shared by the filter, map and register screens.
 */
public class FilterCallbacks {

    /**
     * A filter fragment hands its selection to its host.
     */
    public interface FilterListener {
        void onFiltersApplied(Map<String, String> filterMap, ArrayList<String> filterTypes);
    }

    /**
     * Looks a drawable up by name and scales it to the given size.
     */
    public static Bitmap resizeMapIcon(String drawableName, int width, int height, Context ctx) {
        int id = ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), id);
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * Today as "year-month-day", month from 1 and no padding, as the date pickers store it.
     */
    public static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The current time in decimal hours: 9:45 is 9.75.
     */
    public static double currentHours() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) + ((double) c.get(Calendar.MINUTE) / 60);
    }
}
