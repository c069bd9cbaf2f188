/*
 * Backs the settings screen built from the preferences XML, covering language, state, city and a
 * GPS switch. While the fragment is resumed it listens for changes to shared preferences and
 * passes each key to handlePreferenceChange. A state change looks up that state's city array
 * through a reflected field of ResourceIds.ArrayIds and reloads the city list. Turning the GPS
 * switch on asks Play services to check location settings and may show a dialog whose reply goes
 * to the activity. Lifecycle calls are also forwarded to the activity's AppCompat delegate.
 */
package br.com.dramenex.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import br.com.dramenex.R;
import br.com.dramenex.ResourceIds;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.reflect.Field;
import java.text.Normalizer;

public class SettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private ListPreference languagePreference;
    private ListPreference statePreference;
    private ListPreference cityPreference;
    private SwitchPreference gpsPreference;

    private SharedPreferences preferences;

    private ProgressDialog progressDialog;

    private Resources resources;
    private Context context;

    private String selectedState;
    private String selectedCity;

    private GoogleApiClient googleApiClient;

    /**
     * NFD splits an accented letter into its base letter plus a combining mark, and the regex
     * deletes the marks; for example, "São_Paulo" becomes "Sao_Paulo".
     */
    public static String removeAccents(String input) {
        return Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    /**
     * The key is tested against each preference in a separate if, so one change can only ever
     * match the branch for its own key.
     */
    private void handlePreferenceChange(String key) {
        Preference preference = findPreference(key);

        if (key.equals(gpsPreference.getKey())) {
            // The listener runs after the new value is stored, so an unchecked switch opens the
            // system location screen and a checked one starts the settings check.
            if (!gpsPreference.isChecked()) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else {
                requestLocationSettings();
            }
        }

        if (key.equals(languagePreference.getKey())) {
            // The stored value is an index held as a string, so "2" selects entries[2]; a value
            // that is not a number throws here.
            int selectedLanguage = Integer.parseInt(((ListPreference) preference).getValue());

            preference.setSummary(((ListPreference) preference).getEntries()[selectedLanguage]);
            preference.setDefaultValue(selectedLanguage);
        }

        if (key.equals(statePreference.getKey())) {
            selectedState = statePreference.getValue();
            preference.setSummary(selectedState);

            int stateId;
            String stateName = statePreference.getValue();
            // Field names cannot hold spaces, so "Minas Gerais" becomes "Minas_Gerais" to match a
            // field name.
            stateName = stateName.replace(" ", "_");

            // The array field for this state is named without the accent
            if (stateName.equals("S\u00e3o_Paulo")) {
                stateName = removeAccents(stateName);
            }

            try {
                // City array id is looked up by the state's name
                Class res = ResourceIds.ArrayIds.class;
                // getField finds public fields only, and getInt(null) reads a static one; on
                // either failure the method returns with the city list unchanged.
                Field fieldId = res.getField(stateName);
                stateId = fieldId.getInt(null);
            } catch (IllegalAccessException err) {
                err.printStackTrace();
                return;
            } catch (NoSuchFieldException err) {
                err.printStackTrace();
                return;
            }

            // Entries and values come from the same array, so a stored city value is its displayed
            // name.
            cityPreference.setEntries(resources.getStringArray(stateId));
            cityPreference.setEntryValues(resources.getStringArray(stateId));
            // The city of the old state is cleared with its summary.
            cityPreference.setValue(null);
            cityPreference.setSummary("");

            Log.i("PrefState", preferences.getString(getString(R.string.pref_state),
                    getString(R.string.pref_state_default)));
        }

        if (key.equals(cityPreference.getKey())) {
            selectedState = statePreference.getValue();
            selectedCity = cityPreference.getValue();

            // The dialog is shown and cancelled around a single synchronous call on the same
            // thread.
            showProgress();

            preference.setSummary(selectedCity);

            hideProgress();
        }
    }

    /**
     * The switch follows whether fine location permission is granted, not whether device location
     * is on.
     */
    private void updateGpsSwitch() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            gpsPreference.setChecked(true);
        } else {
            gpsPreference.setChecked(false);
        }

    }

    private void requestLocationSettings() {
        // Only the first call builds and connects the client; every call runs the check, so a
        // declined prompt is offered again.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            googleApiClient.connect();
        }

        // Asks for high accuracy, updating every 30 s and at most every 5 s; the settings check
        // judges the device against these needs.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000L);
        locationRequest.setFastestInterval(5 * 1000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Keeps the resolution dialog available, so the user can be prompted again after
        // declining.
        builder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();

                // Only RESOLUTION_REQUIRED is handled; success and other codes need no action
                // here.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(getActivity(), 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // The resolution dialog could not be started
                        }
                        break;
                }
            }
        });
    }

    /**
     * Called on every resume; the navigation click finishes the activity rather than going back.
     */
    public void setupToolbar() {
        // The activity's own toolbar stays the action bar.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        ((SettingsActivity) getActivity()).getDelegate().setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Each call creates a new dialog, and the field keeps only the latest one for hideProgress.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.loginLoading));
        progressDialog.show();
    }

    public void hideProgress() {
        // The field is null until showProgress has run once.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the permission check and for building the API client.
        this.context = context;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ((SettingsActivity) getActivity()).getDelegate().onConfigurationChanged(newConfig);
    }

    /**
     * The AppCompat delegate is set up before super.onCreate so its view factory is installed
     * before preferences inflate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        ((SettingsActivity) getActivity()).getDelegate().installViewFactory();
        ((SettingsActivity) getActivity()).getDelegate().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        resources = getActivity().getResources();
        // The file the preferences are saved to, read by the state change handler for logging.
        preferences = getPreferenceManager().getSharedPreferences();

        languagePreference = (ListPreference) findPreference(resources.getString(R.string.pref_language));
        statePreference = (ListPreference) findPreference(resources.getString(R.string.pref_state));
        cityPreference = (ListPreference) findPreference(resources.getString(R.string.pref_city));

        gpsPreference = (SwitchPreference) findPreference(resources.getString(R.string.pref_key_gpsStatus));

        // Uses the same index rule as the language branch; a missing or non-numeric stored value
        // throws.
        languagePreference.setSummary(resources.getStringArray(R.array.pref_language_entries)[Integer.parseInt(languagePreference.getValue())]);

        updateGpsSwitch();

        int stateId;

        try {
            Class res = ResourceIds.ArrayIds.class;
            // Applies the same name rules inline as the state branch, with spaces changed to
            // underscores and the accent removed for that state.
            Field fieldId = res.getField(statePreference.getValue().replace(" ", "_").replace("S\u00e3o_Paulo", removeAccents("S\u00e3o_Paulo")));
            stateId = fieldId.getInt(null);
        } catch (IllegalAccessException err) {
            err.printStackTrace();
            return;
        } catch (NoSuchFieldException err) {
            err.printStackTrace();
            return;
        }

        // Fills the cities for the saved state without clearing the saved city, unlike a live
        // state change.
        cityPreference.setEntries(resources.getStringArray(stateId));
        cityPreference.setEntryValues(resources.getStringArray(stateId));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client only exists after the GPS switch has been turned on once.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        ((SettingsActivity) getActivity()).getDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Changes made while paused are not handled, since the listener is registered only between
        // onResume and onPause.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Runs on every resume, setting the same toolbar again.
        setupToolbar();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Also fires for keys with no matching branch, which then fall through every if.
        handlePreferenceChange(key);
    }

    @Override
    public void onStop() {
        // Passes onStop to the delegate, in step with the other lifecycle calls above.
        super.onStop();
        ((SettingsActivity) getActivity()).getDelegate().onStop();
    }
}
