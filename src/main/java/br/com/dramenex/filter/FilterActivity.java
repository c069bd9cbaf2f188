/*
 * Builds a search-filter result from shared controls plus one category-specific fragment and
 * returns it to the caller. onCreate reads the category and a "lat,lng" location from the intent
 * extras, wires the distance, rating, status and location boxes, adds the fragment matching the
 * category and sets up the state and city spinners. The filter button calls that fragment's
 * applyFilters, which calls back onFiltersApplied here. onFiltersApplied adds the distance and
 * rating strings and the fragment's strings to selectedTypes, puts them and the fragment's map in
 * a Bundle and finishes with RESULT_OK. The status box writes straight into selectedTypes before
 * that.
 */
package br.com.dramenex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;

import br.com.dramenex.R;
import br.com.dramenex.ResourceIds;
import br.com.dramenex.core.ActivityHelper;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.core.FilterCallbacks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Listens to its own checkboxes and, as FilterListener, receives the result of whichever fragment
 * is shown.
 */
public class FilterActivity extends BaseNetworkActivity implements CheckBox.OnCheckedChangeListener, FilterCallbacks.FilterListener{


    CheckBox distanceCheckBox;
    CheckBox ratingCheckBox;
    CheckBox localizationCheckBox;
    CheckBox statusCheckBox;
    LinearLayout locationLayout;
    RatingBar ratingBar;
    Map<String, String> filterResult;
    /**
     * Cleared on each apply, so it carries only the latest fragment map.
     */
    ArrayList<Map<String, String>> results = new ArrayList<>();
    /**
     * Gets the status string when that box is toggled; distance, rating and fragment strings are
     * appended at apply time.
     */
    ArrayList<String> selectedTypes = new ArrayList<>();
    /**
     * Only the fragment that matches the category is created; the other three fields stay null.
     */
    EducationFilterFragment educationFragment;
    EventFilterFragment eventFragment;
    CultureFilterFragment cultureFragment;
    AlimentationFilterFragment alimentationFragment;
    /**
     * Decides both which fragment is added and which one the button asks to apply.
     */
    String category;
    String location;
    /**
     * Defaults that onCreate replaces with the two halves of the location extra.
     */
    String latitude = "-7.13604";
    String longitude = "-34.859";
    /**
     * The distance typed, read when the filter is applied.
     */
    private int maxDistance = -1;
    private EditText distanceInput;

    private Spinner stateSpinner;
    private Spinner citySpinner;

    /**
     * The state spinner lists R.array.pref_states; each selection swaps the city spinner's adapter
     * for that state's city array.
     */
    private void setupStateSpinner(){


        stateSpinner = (Spinner) findViewById(R.id.login_state_spinner);
        citySpinner = (Spinner) findViewById(R.id.login_city_spinner);
        ArrayAdapter<CharSequence> adapter;
        adapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.pref_states, R.layout.item_spinner);

        stateSpinner.setAdapter(adapter);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> a, View v, int i, long id) {
                try
                {
                    // The city array resource is looked up by the state's name
                    String text = stateSpinner.getSelectedItem().toString().replace(" ","_").replace("S\u00e3o_Paulo","Sao_Paulo");

                    // getField finds only public fields; getInt(null) reads the static int
                    // resource id.
                    Field field = ResourceIds.ArrayIds.class.getField(text);
                    int arrayId = field.getInt(null);
                    ArrayAdapter<CharSequence> adapter;
                    adapter = ArrayAdapter.createFromResource(FilterActivity.this,
                            arrayId, R.layout.item_spinner);
                    citySpinner.setAdapter(adapter);
                }
                catch(Exception e)
                {
                    // On any failure the whole setup runs again, replacing the state adapter and
                    // listener; the city spinner keeps its previous adapter.
                    FilterActivity.this.setupStateSpinner();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    private void showAlimentationFragment(){
        alimentationFragment = new AlimentationFilterFragment();
        alimentationFragment.setListener(FilterActivity.this);
        // Each show method sets the listener before commit, which runs asynchronously, so the
        // fragment is never live without its listener.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, alimentationFragment).commit();
    }

    private void showEducationFragment(){
        educationFragment = new EducationFilterFragment();
        educationFragment.setListener(FilterActivity.this);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, educationFragment).commit();
    }

    private void showCultureFragment(){
        cultureFragment = new CultureFilterFragment();
        cultureFragment.setListener(FilterActivity.this);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, cultureFragment).commit();
    }

    private void showEventFragment(){
        eventFragment = new EventFilterFragment();
        eventFragment.setListener(FilterActivity.this);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, eventFragment).commit();
    }
    
    
    @Override
    public void onFiltersApplied(Map<String, String> filterMap, ArrayList<String> filterTypes) {

        // Clearing first means only the current map is sent.
        results.clear();
        filterResult = filterMap;
        results.add(filterResult);
        // Distance and rating are read as they stand when the filter is applied.
        if (distanceCheckBox.isChecked() && !distanceInput.getText().toString().trim().equals("")) {
            // The blank check excludes only empty input; non-numeric text makes parseInt throw
            // NumberFormatException. Example: location "1.5,2.5" and distance "5" give
            // {"localization":{"near":{"lat":1.5,"lng":2.5},"maxDistance":5,"unit":"kilometers"}}.
            maxDistance = Integer.parseInt(distanceInput.getText().toString().trim());
            selectedTypes.add("{\"localization\":{\"near\":{\"lat\":"+latitude+",\"lng\":"+longitude+"},\"maxDistance\":"+maxDistance+",\"unit\":\"kilometers\"}}");
        }
        if (ratingCheckBox.isChecked()) {
            // The cast truncates, so 3.5 stars yields "gte":3.
            selectedTypes.add("{\"rating\": {\"gte\":"+(int)ratingBar.getRating() +"}}");
        }
        // The fragment's strings come after any status, distance and rating strings.
        selectedTypes.addAll(filterTypes);

        Intent intent=new Intent();
        Bundle bundle= new Bundle();
        // The caller reads the extras "list" and "type".
        bundle.putSerializable("list", results);
        bundle.putStringArrayList("type", selectedTypes);
        intent.putExtras(bundle);
        // The result must be set before finish so it reaches the calling activity.
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Each filter string is added if absent and removed if present. The distance and rating boxes
     * only show their inputs.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(buttonView.getId()){

            case R.id.cbDistance:
                if(isChecked){
                    distanceInput.setVisibility(View.VISIBLE);
                }else{
                    distanceInput.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.cbRating:
                if(isChecked){
                    ratingBar.setVisibility(View.VISIBLE);
                }else{
                    ratingBar.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.cbStatus:
                   // Toggles by presence rather than by isChecked, so it stays in step with the
                   // box only while checked and unchecked events alternate.
                   String statusQuery = "{\"status.pending\":true}";
                if(!selectedTypes.contains(statusQuery)){
                    selectedTypes.add(statusQuery);
                }else{
                    selectedTypes.remove(statusQuery);
                }
                break;
            case R.id.cbLocalization:
                if(isChecked){
                    locationLayout.setVisibility(View.VISIBLE);
                }else{
                    locationLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        ActivityHelper.setup(this);

        final Button button = (Button) findViewById(R.id.filter_btn);


        // Both extras are required: with no extras getExtras returns null and this throws. The
        // location must hold a comma, or latlong[1] throws. The halves are copied verbatim into
        // the distance JSON.
        category = getIntent().getExtras().getString("category");
        location = getIntent().getExtras().getString("location");

        String[] latlong =  location.split(",");
        latitude = latlong[0];
        longitude = latlong[1];

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A category that matches none of the four titles makes the button do nothing, and
                // no fragment is shown for it.
                if(category.equals(getString(R.string.alimentation_title))){

                    alimentationFragment.applyFilters();

                }else if(category.equals(getString(R.string.education_title))){

                    educationFragment.applyFilters();

                }else if(category.equals(getString(R.string.culture_title))){


                    cultureFragment.applyFilters();


                }else if(category.equals(getString(R.string.event_title))){

                    eventFragment.applyFilters();

                }

            }
        });

        // Set up after the button listener, but clicks can only arrive after onCreate returns, so
        // these fields are assigned by then.
        distanceInput = (EditText) findViewById(R.id.filter_distance);
        distanceCheckBox = (CheckBox) findViewById(R.id.cbDistance);
        distanceCheckBox.setTextSize(18);
        distanceCheckBox.setOnCheckedChangeListener(this);

        ratingCheckBox = (CheckBox) findViewById(R.id.cbRating);
        ratingCheckBox.setTextSize(18);
        ratingCheckBox.setOnCheckedChangeListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        statusCheckBox = (CheckBox) findViewById(R.id.cbStatus);
        statusCheckBox.setTextSize(18);
        statusCheckBox.setOnCheckedChangeListener(this);
        localizationCheckBox = (CheckBox) findViewById(R.id.cbLocalization);
        localizationCheckBox.setTextSize(18);
        localizationCheckBox.setOnCheckedChangeListener(this);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);


        // Compared with localized string resources, so the caller must pass the same text these
        // resources hold.
        if (category.equals(getString(R.string.alimentation_title))) {

            // Create a new Fragment to be placed in the activity layout
                showAlimentationFragment();

        }else if(category.equals(getString(R.string.education_title))){

            // Create a new Fragment to be placed in the activity layout
            showEducationFragment();
        }else if(category.equals(getString(R.string.culture_title))){

            // Create a new Fragment to be placed in the activity layout
            showCultureFragment();

        }else if(category.equals(getString(R.string.event_title))){

            // Create a new Fragment to be placed in the activity layout
            showEventFragment();
        }

        // Runs last, after the fragment has been added and the checkboxes wired.
        setupStateSpinner();

    }

}
