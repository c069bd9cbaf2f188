/*
 * Drives the settings preference screen and checks summaries, the city list filled from the chosen
 * state, and the GPS switch. open() builds the activity and looks up its platform preference
 * fragment. tap() clicks a preference's row in the fragment's list, and choose() taps a list
 * preference and then picks an entry in the dialog it opens. Each call idles the main looper so
 * click handlers and dialogs settle before assertions.
 */
package br.com.dramenex.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen (language, state and its cities, city, GPS switch).
 */
public class SettingsTest extends ServerTest {

    /**
     * Set by open() and replaced by each later call, so lookups after reopening see the new
     * screen.
     */
    private SettingsActivity activity;
    private SettingsFragment fragment;

    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        // The fragment is found through the platform fragment manager in settings_content_frame.
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_content_frame);
    }

    private Preference pref(int key) {
        return fragment.findPreference(activity.getString(key));
    }

    /** Taps the preference's row in the settings list. */
    private void tap(int key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity with the Preference object, since the adapter's items
            // are the preferences themselves.
            if (adapter.getItem(i) == pref(key)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list preference's row, then the entry named text in its dialog. */
    private void choose(int key, String text) {
        tap(key);
        // The dialog lists entries in the same order as getEntries(), so the entry's index is also
        // the position to click.
        int index = Arrays.asList(((ListPreference) pref(key)).getEntries()).indexOf(text);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CharSequence[] cities() {
        return ((ListPreference) pref(R.string.pref_city)).getEntries();
    }

    @Test
    public void settingsShowLanguageAndFillCitiesOfTheChosenState() {
        open();
        assertEquals("Português", pref(R.string.pref_language).getSummary());
        choose(R.string.pref_language, "English");
        assertEquals("English", pref(R.string.pref_language).getSummary());

        choose(R.string.pref_state, "Santa Catarina");
        assertEquals("Santa Catarina", pref(R.string.pref_state).getSummary());
        // Choosing a state replaces the city entries with the string array named after that state.
        assertArrayEquals(activity.getResources().getStringArray(R.array.Santa_Catarina), cities());

        choose(R.string.pref_city, "Blumenau");
        assertEquals("Blumenau", pref(R.string.pref_city).getSummary());
    }

    @Test
    public void saoPauloFindsItsCitiesWhenChosenAndAtStart() {
        open();
        choose(R.string.pref_state, "São Paulo");
        // The array name Sao_Paulo has no accent or space, unlike the entry "São Paulo", yet
        // choosing it must still find its cities.
        String[] saoPaulo = activity.getResources().getStringArray(R.array.Sao_Paulo);
        assertArrayEquals(saoPaulo, cities());

        // Stores the state directly, then reopens, so the city list must be filled from the saved
        // value at start as well.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(
                activity.getString(R.string.pref_state), "São Paulo").commit();
        open();
        assertArrayEquals(saoPaulo, cities());
    }

    @Test
    public void gpsSwitchOnRunsTheSettingsCheckAndOffOpensLocationSettings() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();
        assertFalse(((SwitchPreference) pref(R.string.pref_key_gpsStatus)).isChecked());
        // With GPS off, the test expects each tap to flip the switch and start location settings.
        // Request code 1000 comes from turning it on, and -1 from turning it off.
        tap(R.string.pref_key_gpsStatus);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        assertEquals(1000, started.requestCode);
        tap(R.string.pref_key_gpsStatus);
        assertEquals(-1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        tap(R.string.pref_key_gpsStatus);
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // With GPS on and fine location granted, the switch starts checked.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        assertTrue(((SwitchPreference) pref(R.string.pref_key_gpsStatus)).isChecked());
        // Turning off opens location settings with -1. Turning back on starts nothing, because GPS
        // is already enabled.
        tap(R.string.pref_key_gpsStatus);
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        assertEquals(-1, started.requestCode);
        tap(R.string.pref_key_gpsStatus);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
