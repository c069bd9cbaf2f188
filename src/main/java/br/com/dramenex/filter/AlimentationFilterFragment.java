/*
 * Shows checkboxes for eating-place features and place types, and turns each checked box into a
 * JSON-like filter string for the listener. onCreateView finds the boxes, labels the ten feature
 * boxes from a string array and routes every box's change event to onCheckedChanged.
 * onCheckedChanged adds or removes one string per box in selectedFilters. applyFilters hands that
 * list and the options map to the listener. The listener must be set before the user toggles
 * anything, because changes are only recorded while it is non-null.
 */
package br.com.dramenex.filter;

import android.content.Context;
import android.graphics.Typeface;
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
public class AlimentationFilterFragment extends Fragment implements CheckBox.OnCheckedChangeListener {
    /**
     * Passed to the listener unchanged by applyFilters; LinkedHashMap keeps keys in insertion
     * order.
     */
    Map<String, String> options = new LinkedHashMap<>();
    /**
     * Holds one JSON object string per checked box, in the order the boxes were checked; the
     * handlers keep at most one copy of each string.
     */
    ArrayList<String> selectedFilters = new ArrayList<>();
    private FilterCallbacks.FilterListener listener;
    Context context;
    /**
     * Each field is non-null exactly while its type tag is in selectedFilters, so the field stands
     * in for a contains check.
     */
    String pendingRestaurantTag;
    String pendingPubTag;
    String pendingCafeTag;

 //   lt (less than), lte (less than or equal), gt (greater than), gte (greater than or equal)

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View rootView =  inflater.inflate(R.layout.fragment_alimentation_filter, container, false);



        CheckBox cbChangingRoom =(CheckBox) rootView.findViewById(R.id.cbChangingRoom);
        CheckBox cbChildrenBath =(CheckBox)  rootView.findViewById(R.id.cbChildrenBath);
        CheckBox cbPlayGround =(CheckBox) rootView.findViewById(R.id.cbPlayGround);
        CheckBox cbParking  =(CheckBox) rootView.findViewById(R.id.cbParking);
        CheckBox cbBabySeat   =(CheckBox) rootView.findViewById(R.id.cbBabySeat);
        CheckBox cbKidSeat  =(CheckBox) rootView.findViewById(R.id.cbKidSeat);
        CheckBox cbKidMenu =(CheckBox) rootView.findViewById(R.id.cbKidMenu);
        CheckBox cbLactose   =(CheckBox) rootView.findViewById(R.id.cbLactoseFree);
        CheckBox cbGluten =(CheckBox) rootView.findViewById(R.id.cbGlutenFree);
        CheckBox cbVegan =(CheckBox) rootView.findViewById(R.id.cbVegan);
        CheckBox typeRest =(CheckBox) rootView.findViewById(R.id.type_rest);
        CheckBox typePub =(CheckBox)  rootView.findViewById(R.id.type_pub);
        CheckBox typeCafe =(CheckBox) rootView.findViewById(R.id.type_cafe);




        // The three type boxes keep their layout labels; only their listener is set here.
        typeRest.setOnCheckedChangeListener(this);
        typePub.setOnCheckedChangeListener(this);
        typeCafe.setOnCheckedChangeListener(this);

        // Box i is labelled by entry i of R.array.alimentation_rating, so this order must match
        // the resource's order.
        CheckBox[] cbArray = {cbChangingRoom, cbChildrenBath, cbPlayGround, cbParking, cbBabySeat, cbKidSeat, cbKidMenu, cbLactose, cbGluten, cbVegan};
        // context is the field set in onAttach(Context) and must already be assigned here.
        String[] array = context.getResources().getStringArray(R.array.alimentation_rating);

        // The bound comes from the resource, not the array. More than ten entries throws
        // ArrayIndexOutOfBoundsException; fewer leaves the trailing boxes with no listener and
        // their layout text.
        for (int i = 0; i < array.length; i++) {
            // setTextSize(float) takes scaled pixels, so 18 scales with the user's font setting.
            cbArray[i].setTextSize(18);
            cbArray[i].setOnCheckedChangeListener(this);
            // A null typeface means the default face.
            cbArray[i].setTypeface(null, Typeface.NORMAL);
            cbArray[i].setText(array[i]);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Kept for onCreateView; Android calls onAttach before onCreateView.
        this.context = context;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must be called before the user can toggle boxes. FilterActivity calls it right after
     * constructing the fragment, before the transaction commits.
     */
    public void setListener(FilterCallbacks.FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the field objects themselves, so later toggles would change what the listener already
     * holds; with no listener nothing happens.
     */
    public void applyFilters() {
        if (listener != null) {
            listener.onFiltersApplied(options, selectedFilters);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Toggles made while no listener is set are dropped, so selectedFilters would then miss
        // boxes that show as checked.
        if (listener == null) return;

        // Ids not listed fall through and change nothing.
        switch (buttonView.getId()) {
            case R.id.cbChangingRoom:

                // "gte":0 asks for any rating of at least zero for that feature. Each tag goes in
                // when its box is checked and out when unchecked, by exact text.
                String changingRoomTag = "{\"ratingChangingRoom\":{\"gte\":0}}";
                // The contains check keeps a repeated checked event from adding a second copy.
                if(isChecked && !selectedFilters.contains(changingRoomTag)){
                    selectedFilters.add(changingRoomTag);
                }else if(!isChecked){
                    // Removes the first equal string and does nothing if it is absent.
                    selectedFilters.remove(changingRoomTag);
                }

                break;
            case R.id.cbChildrenBath:

                String childrenBathTag = "{\"ratingChildrenBathroom\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(childrenBathTag)){
                    selectedFilters.add(childrenBathTag);
                }else if(!isChecked){
                    selectedFilters.remove(childrenBathTag);
                }

                break;
            case R.id.cbPlayGround:

                String playgroundTag = "{\"ratingPlayground\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(playgroundTag)){
                    selectedFilters.add(playgroundTag);
                }else if(!isChecked){
                    selectedFilters.remove(playgroundTag);
                }

                break;


            case R.id.cbParking:

                String parkingTag = "{\"ratingParking\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(parkingTag)){
                    selectedFilters.add(parkingTag);
                }else if(!isChecked){
                    selectedFilters.remove(parkingTag);
                }

                break;


            case R.id.cbBabySeat:

                String babySeatTag = "{\"ratingBabySeat\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(babySeatTag)){
                    selectedFilters.add(babySeatTag);
                }else if(!isChecked){
                    selectedFilters.remove(babySeatTag);
                }

                break;

            case R.id.cbKidSeat:

                String kidSeatTag = "{\"ratingKidSeat\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(kidSeatTag)){
                    selectedFilters.add(kidSeatTag);
                }else if(!isChecked){
                    selectedFilters.remove(kidSeatTag);
                }

                break;

            case R.id.cbKidMenu:

                String kidMenuTag = "{\"ratingKidMenu\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(kidMenuTag)){
                    selectedFilters.add(kidMenuTag);
                }else if(!isChecked){
                    selectedFilters.remove(kidMenuTag);
                }

                break;

            case R.id.cbLactoseFree:

                String lactoseFreeTag = "{\"ratingLactoseFree\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(lactoseFreeTag)){
                    selectedFilters.add(lactoseFreeTag);
                }else if(!isChecked){
                    selectedFilters.remove(lactoseFreeTag);
                }

                break;

            case R.id.cbGlutenFree:

                String glutenFreeTag = "{\"ratingGlutenFree\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(glutenFreeTag)){
                    selectedFilters.add(glutenFreeTag);
                }else if(!isChecked){
                    selectedFilters.remove(glutenFreeTag);
                }

                break;

            case R.id.cbVegan:

                String veganTag = "{\"ratingVegan\":{\"gte\":0}}";
                if(isChecked && !selectedFilters.contains(veganTag)){
                    selectedFilters.add(veganTag);
                }else if(!isChecked){
                    selectedFilters.remove(veganTag);
                }

                break;

            case R.id.type_rest:
                // Example: checking Restaurant sets the field and adds the tag; unchecking removes
                // it and clears the field; checking again creates and adds it once more.
                if(isChecked && pendingRestaurantTag ==null){
                    pendingRestaurantTag = "{\"type.restaurant\":true}";
                    selectedFilters.add(pendingRestaurantTag);
                }else if(!isChecked){
                    // Remove runs before the field is cleared; swapped, it would call remove(null)
                    // and leave the tag in the list.
                    selectedFilters.remove(pendingRestaurantTag);
                    pendingRestaurantTag = null;
                }
                break;
            case R.id.type_pub:
                if(isChecked && pendingPubTag ==null){
                    pendingPubTag = "{\"type.pub\":true}";
                    selectedFilters.add(pendingPubTag);
                }else if(!isChecked){
                    selectedFilters.remove(pendingPubTag);
                    pendingPubTag = null;
                }
                break;
            case R.id.type_cafe:
                if(isChecked && pendingCafeTag ==null){
                    pendingCafeTag = "{\"type.cafe\":true}";
                    selectedFilters.add(pendingCafeTag);
                }else if(!isChecked){
                    selectedFilters.remove(pendingCafeTag);
                    pendingCafeTag = null;
                }
                break;

        }
    }
}
