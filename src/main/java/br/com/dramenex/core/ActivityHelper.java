package br.com.dramenex.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Common set-up of the form screens.
 */
public class ActivityHelper {

    public static void setup(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
