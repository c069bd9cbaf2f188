/*
 * Shows checkboxes for cultural places and turns each checked box into a JSON-like filter string.
 * onCreateView finds ten boxes, labels the inclusion and investment groups from two string arrays
 * and sets two labels in code. Every box reports to onCheckedChanged, which adds or removes that
 * box's string in selectedFilters. applyFilters passes the list and the options map to the
 * listener set through setListener. Changes count only while a listener is set.
 */
package br.com.dramenex.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import br.com.dramenex.R;
import br.com.dramenex.core.FilterCallbacks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class CultureFilterFragment extends Fragment implements CheckBox.OnCheckedChangeListener {


    /**
     * Kept as fields so onCreateView can group them into arrays; the rest of the class finds boxes
     * by the id in the change event.
     */
    private CheckBox theaterCheckBox;
    private CheckBox audioCheckBox;
    private CheckBox languageCheckBox;
    private CheckBox rampCheckBox;
    private CheckBox freeCheckBox;
    private CheckBox investment10To30CheckBox;
    private CheckBox investment30To50CheckBox;
    private CheckBox investment50To100CheckBox;
    private CheckBox adaptedSeatCheckBox;
    private CheckBox sensoryExperienceCheckBox;
    /**
     * Null until setListener; while null, onCheckedChanged ignores every event.
     */
    private FilterCallbacks.FilterListener listener;

    Context context;
    /**
     * Handed unchanged to the listener by applyFilters.
     */
    Map<String, String> options = new LinkedHashMap<>();
    ArrayList<String> inclusionTypes = new ArrayList<>();

    /**
     * One string per checked box, in checking order, with no duplicates while events match the box
     * state.
     */
    ArrayList<String> selectedFilters = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView =  inflater.inflate(R.layout.fragment_culture_filter, container, false);



        theaterCheckBox = (CheckBox) rootView.findViewById(R.id.type_theater);
        audioCheckBox = (CheckBox)  rootView.findViewById(R.id.cbAudio);
        languageCheckBox= (CheckBox)  rootView.findViewById(R.id.cbLang);
        rampCheckBox =(CheckBox)  rootView.findViewById(R.id.cbRamp);
        freeCheckBox =(CheckBox)  rootView.findViewById(R.id.cbFree);
        investment10To30CheckBox=(CheckBox)  rootView.findViewById(R.id.cb10_30);
        investment30To50CheckBox=(CheckBox)  rootView.findViewById(R.id.cb30_50);
        investment50To100CheckBox=(CheckBox)  rootView.findViewById(R.id.cb50_100);
        adaptedSeatCheckBox=(CheckBox)  rootView.findViewById(R.id.cbAdaptedSeat);
        sensoryExperienceCheckBox=(CheckBox)  rootView.findViewById(R.id.cbSensoryExp);

        // Box i in each array is labelled by entry i of culture_inclusion or culture_investment,
        // so these orders must match the resources.
        CheckBox[] cbArrayInclusion = {audioCheckBox, languageCheckBox, rampCheckBox};
        CheckBox[] cbArrayInvestment = {freeCheckBox, investment10To30CheckBox, investment30To50CheckBox, investment50To100CheckBox};

        // These two labels are fixed here rather than read from a resource, so they don't follow
        // the device language.
        adaptedSeatCheckBox.setText("Assento Adaptado");
        adaptedSeatCheckBox.setTextSize(18);
        adaptedSeatCheckBox.setOnCheckedChangeListener(this);

        sensoryExperienceCheckBox.setText("Experiência Sensorial");
        sensoryExperienceCheckBox.setOnCheckedChangeListener(this);

        sensoryExperienceCheckBox.setTextSize(18);

        theaterCheckBox.setOnCheckedChangeListener(this);
        theaterCheckBox.setTextSize(18);

        // getResources needs the fragment to be attached; onCreateView always runs after onAttach.
        String[] arrayInclusion = getResources().getStringArray(R.array.culture_inclusion);
        String[] arrayInvestment = getResources().getStringArray(R.array.culture_investment);



        // A resource with more than three entries throws ArrayIndexOutOfBoundsException; fewer
        // leaves the last boxes without a listener or resource label.
        for (int i = 0; i < arrayInclusion.length; i++) {
            cbArrayInclusion[i].setTextSize(18);
            cbArrayInclusion[i].setOnCheckedChangeListener(this);
            cbArrayInclusion[i].setText(arrayInclusion[i]);
        }


        // The same rule holds here with four boxes: no more than four entries.
        for (int i = 0; i < arrayInvestment.length; i++) {
            cbArrayInvestment[i].setTextSize(18);
            cbArrayInvestment[i].setOnCheckedChangeListener(this);
            cbArrayInvestment[i].setText(arrayInvestment[i]);
        }



        return rootView;
    }


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Call before the view is shown; FilterActivity does so before committing the fragment.
     */
    public void setListener(FilterCallbacks.FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the live list and map, not copies; nothing is sent when no listener is set.
     */
    public void applyFilters() {
        if (listener != null) {
          listener.onFiltersApplied(options, selectedFilters);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Events before setListener are lost, so the list may miss boxes already checked.
        if (listener == null) return;

        // Each box adds its own tag when checked and removes it when unchecked, by exact text. The
        // investment ranges are independent, so several can be selected at once.
        switch (buttonView.getId()) {
            case R.id.type_theater:
                // Example: checking Theater and then Audio gives the list [theater tag, audio
                // tag]; unchecking Theater leaves only the audio tag.
                String theaterTag = "{\"type.theater\":true}";
                if(isChecked && !selectedFilters.contains(theaterTag)){
                    selectedFilters.add(theaterTag);
                }else if(!isChecked){
                    selectedFilters.remove(theaterTag);
                }
                break;
            case R.id.cbAudio:

                String audioTag = "{\"inclusion.audio_description\":true}";
                if(isChecked && !selectedFilters.contains(audioTag)){
                    selectedFilters.add(audioTag);
                }else if(!isChecked){
                    selectedFilters.remove(audioTag);
                }

                break;

            case R.id.cbLang:

                String langTag = "{\"inclusion.language_interpreter\":true}";
                if(isChecked && !selectedFilters.contains(langTag)){
                    selectedFilters.add(langTag);
                }else if(!isChecked){
                    selectedFilters.remove(langTag);
                }

                break;

            // Unlike in the alimentation screen, every tag here is a fixed literal, so the
            // contains check alone prevents duplicates.
            case R.id.cbFree:

                String freeTag = "{\"investment.free\":true}";
                if(isChecked && !selectedFilters.contains(freeTag)){
                    selectedFilters.add(freeTag);
                }else if(!isChecked){
                    selectedFilters.remove(freeTag);
                }

                break;

            case R.id.cbAdaptedSeat:

                String adaptedTag = "{\"adaptedSeat\":true}";
                if(isChecked && !selectedFilters.contains(adaptedTag)){
                    selectedFilters.add(adaptedTag);
                }else if(!isChecked){
                    selectedFilters.remove(adaptedTag);
                }

                break;

            case R.id.cbSensoryExp:

                String sensoryTag = "{\"sensoryExperience\":true}";
                if(isChecked && !selectedFilters.contains(sensoryTag)){
                    selectedFilters.add(sensoryTag);
                }else if(!isChecked){
                    selectedFilters.remove(sensoryTag);
                }

                break;

            // Example: checking 10–30 and 30–50 adds both strings; unchecking 10–30 removes only
            // its own string.
            case R.id.cb10_30:

                String from10to30Tag = "{\"investment.from_10_to_30\":true}";
                if(isChecked && !selectedFilters.contains(from10to30Tag)){
                    selectedFilters.add(from10to30Tag);
                }else if(!isChecked){
                    selectedFilters.remove(from10to30Tag);
                }

                break;


            case R.id.cb30_50:

                String from30to50Tag = "{\"investment.from_30_to_50\":true}";
                if(isChecked && !selectedFilters.contains(from30to50Tag)){
                    selectedFilters.add(from30to50Tag);
                }else if(!isChecked){
                    selectedFilters.remove(from30to50Tag);
                }

                break;

            case R.id.cb50_100:

                String from50to100Tag = "{\"investment.from_50_to_100\":true}";
                if(isChecked && !selectedFilters.contains(from50to100Tag)){
                    selectedFilters.add(from50to100Tag);
                }else if(!isChecked){
                    selectedFilters.remove(from50to100Tag);
                }

                break;

            case R.id.cbRamp:

                // The box for this case is in the inclusion array, so its label comes from
                // culture_inclusion.
                String rampTag = "{\"inclusion.rampa\":true}";
                if(isChecked && !selectedFilters.contains(rampTag)){
                    selectedFilters.add(rampTag);
                }else if(!isChecked){
                    selectedFilters.remove(rampTag);
                }

                break;
        }
    }
}
