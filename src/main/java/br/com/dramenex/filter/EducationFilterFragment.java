/*
 * Builds the education filter screen from check boxes and turns each box's checked state into a
 * JSON-like tag string kept in filterTags. onCreateView inflates the layout and finds every box by
 * id. It gives most boxes text from string-array resources and makes the fragment the change
 * listener for every box. onCheckedChanged maps the id of the box that changed to one fixed tag
 * and adds or removes it, and applyFilters hands filterMap and filterTags to the listener set
 * through setListener. The listener must be set before the user ticks boxes, because changes made
 * while it is null leave filterTags untouched and are not replayed later.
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
 * Fragment com os filtros de educação
 */

public class EducationFilterFragment extends Fragment implements CheckBox.OnCheckedChangeListener{

    /**
     * One field per box in the layout; each is assigned in onCreateView and stays null until the
     * view has been created.
     */
    private CheckBox schoolBox;
    private CheckBox constructivistBox;
    private CheckBox montessoriBox;
    private CheckBox socialBox;
    private CheckBox waldorfBox;
    private CheckBox fund1Box;
    private CheckBox fund2Box;
    private CheckBox nurseryBox;
    private CheckBox medBox;
    private CheckBox crecheBox;
    private CheckBox partialBox;
    private CheckBox integralBox;
    private CheckBox semiIntegralBox;
    private CheckBox upTo1000Box;
    private CheckBox from1000To1500Box;
    private CheckBox from1500To3000Box;
    private CheckBox from3000To5000Box;
    private CheckBox variBox;
    private CheckBox psyBox;
    private CheckBox musicBox;
    private CheckBox balletBox;
    private CheckBox soccerBox;
    private CheckBox judoBox;
    private CheckBox capoeiraBox;
    private CheckBox remoteBox;
    private CheckBox healthBox;

    /**
     * Receiver of the collected tags, and also the switch for recording: onCheckedChanged ignores
     * every change while this is null.
     */
    private FilterCallbacks.FilterListener listener;
    /**
     * Set from onAttach each time the fragment is attached to a host.
     */
    Context context;

    /**
     * Passed as the first argument of onFiltersApplied; as a LinkedHashMap it keeps any entries in
     * insertion order.
     */
    Map<String, String> filterMap = new LinkedHashMap<String, String>();
    /**
     * Tags of the ticked boxes in the order they were ticked. For example, ticking school and then
     * judo gives the school tag followed by the judo tag, and unticking school leaves only the
     * judo tag.
     */
    ArrayList<String> filterTags = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view comes back unattached and the fragment manager adds
        // it to container itself.
        View v = inflater.inflate(R.layout.fragment_education_filter, container, false);

        // Five groups of boxes whose labels come from resources; each group has a matching String
        // array filled below.
        CheckBox[] approachBoxes;
        CheckBox[] levelBoxes;
        CheckBox[] horaryBoxes;
        CheckBox[] extraBoxes;
        CheckBox[] monthBoxes;
        String[] approachLabels;
        String[] levelLabels;
        String[] horaryLabels;
        String[] extraLabels;
        String[] monthLabels;

        // The school and creche boxes are in no group array, so they are wired one by one and keep
        // whatever text the layout gives them.
        schoolBox = (CheckBox) v.findViewById(R.id.type_school);
        schoolBox.setOnCheckedChangeListener(this);
        schoolBox.setTextSize(18);

        crecheBox = (CheckBox) v.findViewById(R.id.type_creche);
        crecheBox.setOnCheckedChangeListener(this);
        crecheBox.setTextSize(18);

        constructivistBox = (CheckBox) v.findViewById(R.id.cbConstruc);
        montessoriBox = (CheckBox) v.findViewById(R.id.cbMonte);
        socialBox = (CheckBox) v.findViewById(R.id.cbSocialInt);
        waldorfBox = (CheckBox) v.findViewById(R.id.cbWaldorf);
        nurseryBox = (CheckBox) v.findViewById(R.id.cbNursery);
        fund1Box = (CheckBox) v.findViewById(R.id.cbFund1);
        fund2Box = (CheckBox) v.findViewById(R.id.cbFund2);
        medBox = (CheckBox) v.findViewById(R.id.cbMed);
        partialBox = (CheckBox) v.findViewById(R.id.cbPartial);
        integralBox = (CheckBox) v.findViewById(R.id.cbIntegral);
        semiIntegralBox = (CheckBox) v.findViewById(R.id.cbSemiIntegral);
        variBox = (CheckBox) v.findViewById(R.id.cbVari);
        psyBox = (CheckBox) v.findViewById(R.id.cbPsy);
        musicBox = (CheckBox) v.findViewById(R.id.cbMusic);
        balletBox = (CheckBox) v.findViewById(R.id.cbBallet);
        soccerBox = (CheckBox) v.findViewById(R.id.cbSoccer);
        judoBox = (CheckBox) v.findViewById(R.id.cbJudo);
        capoeiraBox = (CheckBox) v.findViewById(R.id.cbCapoeira);
        remoteBox = (CheckBox) v.findViewById(R.id.cbRemote);
        upTo1000Box = (CheckBox) v.findViewById(R.id.cb1000);
        from1000To1500Box = (CheckBox) v.findViewById(R.id.cb1000to1500);
        from1500To3000Box = (CheckBox) v.findViewById(R.id.cb1500to3000);
        from3000To5000Box = (CheckBox) v.findViewById(R.id.cb3000to5000);
        healthBox = (CheckBox) v.findViewById(R.id.cbHealth);

        // Each box array must line up entry by entry with its string array. approachBoxes[0] gets
        // approachLabels[0], so constructivistBox shows the first education_approach string.
        // Reordering either side relabels boxes without changing the tag their id sends.
        approachBoxes = new CheckBox[]{constructivistBox, montessoriBox, socialBox, waldorfBox};
        levelBoxes = new CheckBox[]{nurseryBox,fund1Box,fund2Box,medBox};
        horaryBoxes = new CheckBox[]{partialBox, integralBox, semiIntegralBox};
        extraBoxes = new CheckBox[]{variBox, psyBox, musicBox, balletBox, soccerBox, judoBox, capoeiraBox};
        // Four price bands; their order must match education_month, so upTo1000Box takes the first
        // string of that array.
        monthBoxes = new CheckBox[]{upTo1000Box, from1000To1500Box, from1500To3000Box, from3000To5000Box};

        // getResources needs the fragment to be attached, which holds here because onAttach runs
        // before onCreateView.
        approachLabels = getResources().getStringArray(R.array.education_approach);
        levelLabels = getResources().getStringArray(R.array.education_level);
        horaryLabels = getResources().getStringArray(R.array.education_horary);
        extraLabels = getResources().getStringArray(R.array.education_extra);
        monthLabels = getResources().getStringArray(R.array.education_month);

        // Loop bounds come from the label array, not the box array. approachBoxes has four
        // entries, so a fifth education_approach string would make i reach 4 and throw
        // ArrayIndexOutOfBoundsException. Fewer strings would leave the trailing boxes with no
        // text or listener, so their changes would never reach filterTags.
        for (int i=0;i<approachLabels.length; i++) {
            approachBoxes[i].setTextSize(18);
            approachBoxes[i].setText(approachLabels[i]);
            approachBoxes[i].setOnCheckedChangeListener(this);
        }

        for (int i=0;i<levelLabels.length; i++) {
            levelBoxes[i].setTextSize(18);
            levelBoxes[i].setText(levelLabels[i]);
            levelBoxes[i].setOnCheckedChangeListener(this);
        }

        // partialBox is first in this array and takes the first education_horary string; the order
        // of the cases in onCheckedChanged has no bearing on labels, only the order here does.
        for (int i=0;i<horaryLabels.length; i++) {
            horaryBoxes[i].setTextSize(18);
            horaryBoxes[i].setText(horaryLabels[i]);
            horaryBoxes[i].setOnCheckedChangeListener(this);
        }

        // Seven extra-activity boxes, so education_extra needs at least seven strings for every
        // one of them to get a listener.
        for (int i=0;i<extraLabels.length; i++) {
            extraBoxes[i].setTextSize(18);
            extraBoxes[i].setText(extraLabels[i]);
            extraBoxes[i].setOnCheckedChangeListener(this);
        }

        for (int i=0;i<monthLabels.length; i++) {
            monthBoxes[i].setTextSize(18);
            monthBoxes[i].setText(monthLabels[i]);
            monthBoxes[i].setOnCheckedChangeListener(this);
        }

        // The remote and health boxes get literal text rather than a resource string, so their
        // labels do not follow resource translations.
        remoteBox.setText("Monitoramento Remoto");
        remoteBox.setTextSize(18);
        remoteBox.setOnCheckedChangeListener(this);

        healthBox.setText("Seguro Saúde");
        healthBox.setTextSize(18);
        healthBox.setOnCheckedChangeListener(this);

        return v;
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, so context is set by the time the view
     * exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * A later call replaces the receiver; passing null stops both the recording in
     * onCheckedChanged and the delivery in applyFilters.
     */
    public void setListener(FilterCallbacks.FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the current map and tag list without clearing them, so selections persist across
     * repeated calls. The fragment's own list object is passed, so later ticks change the list the
     * listener was given unless it copied it.
     */
    public void applyFilters () {
        if (listener != null) {
            listener.onFiltersApplied(filterMap, filterTags);
        }
    }

    /**
     * A checked box adds its tag and an unchecked one removes it, so the tags follow the boxes even
     * after a dropped or repeated event. Events arriving while no listener is set are dropped. The
     * contains check keeps each tag in the list at most once.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the id of the box decides the tag, so the label text shown on a box has no effect
        // on what is sent.
        if (listener != null) {
            switch (compoundButton.getId()) {
                case R.id.type_school: {
                    // Example: a second tick event for school finds the tag already present and
                    // adds nothing, and a single untick then removes it completely.
                    if (isChecked && !filterTags.contains("{\"type.school\":true}")) {
                        filterTags.add("{\"type.school\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"type.school\":true}");
                    }
                    break;
                }
                case R.id.type_creche: {
                    if (isChecked && !filterTags.contains("{\"type.creche\":true}")) {
                        filterTags.add("{\"type.creche\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"type.creche\":true}");
                    }
                    break;
                }
                case R.id.cbConstruc: {
                    if (isChecked && !filterTags.contains("{\"approachConstructivist\":true}")) {
                        filterTags.add("{\"approachConstructivist\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"approachConstructivist\":true}");
                    }
                    break;
                }
                case R.id.cbMonte: {
                    if (isChecked && !filterTags.contains("{\"approachMontessorian\":true}")) {
                        filterTags.add("{\"approachMontessorian\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"approachMontessorian\":true}");
                    }
                    break;
                }
                case R.id.cbSocialInt: {
                    if (isChecked && !filterTags.contains("{\"approachSocialInteractive\":true}")) {
                        filterTags.add("{\"approachSocialInteractive\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"approachSocialInteractive\":true}");
                    }
                    break;
                }
                case R.id.cbWaldorf: {
                    if (isChecked && !filterTags.contains("{\"approachWaldorf\":true}")) {
                        filterTags.add("{\"approachWaldorf\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"approachWaldorf\":true}");
                    }
                    break;
                }
                case R.id.cbNursery: {
                    if (isChecked && !filterTags.contains("{\"educationalLevelNursery\":true}")) {
                        filterTags.add("{\"educationalLevelNursery\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"educationalLevelNursery\":true}");
                    }
                    break;
                }
                case R.id.cbFund1: {
                    if (isChecked && !filterTags.contains("{\"educationalLevelFundamental1\":true}")) {
                        filterTags.add("{\"educationalLevelFundamental1\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"educationalLevelFundamental1\":true}");
                    }
                    break;
                }
                case R.id.cbFund2: {
                    if (isChecked && !filterTags.contains("{\"educationalLevelFundamental2\":true}")) {
                        filterTags.add("{\"educationalLevelFundamental2\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"educationalLevelFundamental2\":true}");
                    }
                    break;
                }
                case R.id.cbMed: {
                    if (isChecked && !filterTags.contains("{\"educationalLevelMedium\":true}")) {
                        filterTags.add("{\"educationalLevelMedium\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"educationalLevelMedium\":true}");
                    }
                    break;
                }
                // Ids are matched exactly, so the order of cases in this switch changes nothing;
                // integral before partial here is independent of the array order in onCreateView.
                case R.id.cbIntegral: {
                    if (isChecked && !filterTags.contains("{\"horary.integral\":true}")) {
                        filterTags.add("{\"horary.integral\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"horary.integral\":true}");
                    }
                    break;
                }
                case R.id.cbPartial: {
                    if (isChecked && !filterTags.contains("{\"horary.partial\":true}")) {
                        filterTags.add("{\"horary.partial\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"horary.partial\":true}");
                    }
                    break;
                }
                case R.id.cbSemiIntegral: {
                    if (isChecked && !filterTags.contains("{\"horary.semi_integral\":true}")) {
                        filterTags.add("{\"horary.semi_integral\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"horary.semi_integral\":true}");
                    }
                    break;
                }
                case R.id.cbVari: {
                    if (isChecked && !filterTags.contains("{\"extracurricularActivities.various\":true}")) {
                        filterTags.add("{\"extracurricularActivities.various\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"extracurricularActivities.various\":true}");
                    }
                    break;
                }
                case R.id.cbMusic: {
                    if (isChecked && !filterTags.contains("{\"extracurricularActivities.music\":true}")) {
                        filterTags.add("{\"extracurricularActivities.music\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"extracurricularActivities.music\":true}");
                    }
                    break;
                }
                case R.id.cbPsy: {
                    if (isChecked && !filterTags.contains("{\"extracurricularActivities.psychomotricity\":true}")) {
                        filterTags.add("{\"extracurricularActivities.psychomotricity\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"extracurricularActivities.psychomotricity\":true}");
                    }
                    break;
                }
                case R.id.cbBallet: {
                    if (isChecked && !filterTags.contains("{\"extracurricularActivities.ballet_dance\":true}")) {
                        filterTags.add("{\"extracurricularActivities.ballet_dance\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"extracurricularActivities.ballet_dance\":true}");
                    }
                    break;
                }
                case R.id.cbSoccer: {
                    if (isChecked && !filterTags.contains("{\"extracurricularActivities.soccer\":true}")) {
                        filterTags.add("{\"extracurricularActivities.soccer\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"extracurricularActivities.soccer\":true}");
                    }
                    break;
                }
                case R.id.cbJudo: {
                    if (isChecked && !filterTags.contains("{\"extracurricularActivities.judo\":true}")) {
                        filterTags.add("{\"extracurricularActivities.judo\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"extracurricularActivities.judo\":true}");
                    }
                    break;
                }
                case R.id.cbCapoeira: {
                    if (isChecked && !filterTags.contains("{\"extracurricularActivities.capoeira\":true}")) {
                        filterTags.add("{\"extracurricularActivities.capoeira\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"extracurricularActivities.capoeira\":true}");
                    }
                    break;
                }
                // The price-band tags are independent: ticking two bands keeps both tags, and
                // nothing here makes the bands exclusive.
                case R.id.cb1000: {
                    if (isChecked && !filterTags.contains("{\"monthlyInvestment.up_to_1000\":true}")) {
                        filterTags.add("{\"monthlyInvestment.up_to_1000\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"monthlyInvestment.up_to_1000\":true}");
                    }
                    break;
                }
                case R.id.cb1000to1500: {
                    if (isChecked && !filterTags.contains("{\"monthlyInvestment.from_1000_to_1500\":true}")) {
                        filterTags.add("{\"monthlyInvestment.from_1000_to_1500\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"monthlyInvestment.from_1000_to_1500\":true}");
                    }
                    break;
                }
                case R.id.cb1500to3000: {
                    if (isChecked && !filterTags.contains("{\"monthlyInvestment.from_1500_to_3000\":true}")) {
                        filterTags.add("{\"monthlyInvestment.from_1500_to_3000\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"monthlyInvestment.from_1500_to_3000\":true}");
                    }
                    break;
                }
                case R.id.cb3000to5000: {
                    if (isChecked && !filterTags.contains("{\"monthlyInvestment.from_3000_to_5000\":true}")) {
                        filterTags.add("{\"monthlyInvestment.from_3000_to_5000\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"monthlyInvestment.from_3000_to_5000\":true}");
                    }
                    break;
                }
                // The healthSafe and remoteMonitoring keys carry no group prefix, unlike the
                // horary, extracurricular and monthly tags.
                case R.id.cbHealth: {
                    if (isChecked && !filterTags.contains("{\"healthSafe\":true}")) {
                        filterTags.add("{\"healthSafe\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"healthSafe\":true}");
                    }
                    break;
                }
                case R.id.cbRemote: {
                    if (isChecked && !filterTags.contains("{\"remoteMonitoring\":true}")) {
                        filterTags.add("{\"remoteMonitoring\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"remoteMonitoring\":true}");
                    }
                    break;
                }
                // An id with no case, such as a new box added to the layout and wired to this
                // listener, leaves filterTags unchanged.
                default:break;
            }
        }
    }
}
