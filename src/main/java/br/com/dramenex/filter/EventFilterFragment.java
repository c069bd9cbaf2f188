/*
 * Builds the event filter screen. onCreateView inflates the layout and labels the content and
 * investment boxes from string arrays. It gives the take-children box literal text and makes the
 * fragment listen to every box. Each tick or untick reaches onCheckedChanged, which adds or
 * removes the one JSON-like tag string tied to that box's id in filterTags. applyFilters passes
 * filterMap and filterTags to the listener set through setListener. Changes made before
 * setListener is called are not recorded, so the listener has to be in place before the user can
 * tick boxes.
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
 * Fragment com filtros para eventos
 */

public class EventFilterFragment extends Fragment implements CheckBox.OnCheckedChangeListener{

    /**
     * One field per box; each is assigned in onCreateView and is null before the view exists.
     */
    private CheckBox courseBox;
    private CheckBox speechBox;
    private CheckBox workshopBox;
    private CheckBox nonViolentBox;
    private CheckBox positiveBox;
    private CheckBox womenUniBox;
    private CheckBox uniOfFamBox;
    private CheckBox breastBox;
    private CheckBox babyBox;
    private CheckBox creatChildrenBox;
    private CheckBox freeEventBox;
    private CheckBox finanCorpBox;
    private CheckBox othersBox;
    private CheckBox takeChildrenBox;

    /**
     * Set from onAttach whenever the fragment is attached to a host.
     */
    Context context;
    Map<String, String> filterMap = new LinkedHashMap<String, String>();
    ArrayList<String> pendingTags = new ArrayList<String>();
    /**
     * Filled only by onCheckedChanged and sent by applyFilters; a tag stays here after sending
     * until its box is unticked.
     */
    ArrayList<String> filterTags = new ArrayList<String>(); // palavras-chave selecionadas pelo usuário ainda não aplicadas

    /**
     * While this is null, onCheckedChanged records nothing and applyFilters sends nothing.
     */
    private FilterCallbacks.FilterListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_event_filter, container, false);

        CheckBox[] contentBoxes;
        CheckBox[] investmentBoxes;
        String[] contentLabels;
        String[] investmentLabels;

        // The three type boxes belong to no group array, so they are wired one at a time and keep
        // the text set in the layout.
        courseBox = (CheckBox) v.findViewById(R.id.type_course);
        courseBox.setTextSize(18);
        courseBox.setOnCheckedChangeListener(this);

        speechBox = (CheckBox) v.findViewById(R.id.type_speech);
        speechBox.setTextSize(18);
        speechBox.setOnCheckedChangeListener(this);

        workshopBox = (CheckBox) v.findViewById(R.id.type_workshop);
        workshopBox.setTextSize(18);
        workshopBox.setOnCheckedChangeListener(this);

        freeEventBox = (CheckBox) v.findViewById(R.id.cbFreeEvent);
        finanCorpBox = (CheckBox) v.findViewById(R.id.cbFinanCorp);
        othersBox = (CheckBox) v.findViewById(R.id.cbOthers);
        nonViolentBox = (CheckBox) v.findViewById(R.id.cbNonViolent);
        positiveBox = (CheckBox) v.findViewById(R.id.cbPositive);
        creatChildrenBox = (CheckBox) v.findViewById(R.id.cbCreatChildren);
        womenUniBox = (CheckBox) v.findViewById(R.id.cbWomenUni);
        uniOfFamBox = (CheckBox) v.findViewById(R.id.cbUniOfFam);
        breastBox = (CheckBox) v.findViewById(R.id.cbBreast);
        babyBox = (CheckBox) v.findViewById(R.id.cbBaby);
        takeChildrenBox = (CheckBox) v.findViewById(R.id.cbTakeChildren);

        // Order must match event_content: nonViolentBox takes the first string and babyBox the
        // seventh, while the tag each box sends is chosen by its id in onCheckedChanged.
        contentBoxes = new CheckBox[]{nonViolentBox, positiveBox, creatChildrenBox, womenUniBox,
                uniOfFamBox, breastBox, babyBox};

        // Three investment boxes; an event_investiment array with more than three strings would
        // make the loop below index past this array and throw.
        investmentBoxes = new CheckBox[]{freeEventBox, finanCorpBox, othersBox};

        takeChildrenBox.setText("Permitido levar crianças");
        takeChildrenBox.setTextSize(18);
        takeChildrenBox.setOnCheckedChangeListener(this);

        contentLabels = getResources().getStringArray(R.array.event_content);
        investmentLabels = getResources().getStringArray(R.array.event_investiment);

        // setText does not change the checked state, so registering the listener before setting
        // the text fires no change event.
        for (int i=0;i<contentLabels.length; i++) {
            contentBoxes[i].setTextSize(18);
            contentBoxes[i].setOnCheckedChangeListener(this);
            contentBoxes[i].setText(contentLabels[i]);
        }

        // Boxes past the end of investmentLabels would get neither text nor a listener, so their
        // ticks would never reach filterTags.
        for (int i=0;i<investmentLabels.length; i++) {
            investmentBoxes[i].setTextSize(18);
            investmentBoxes[i].setText(investmentLabels[i]);
            investmentBoxes[i].setOnCheckedChangeListener(this);
        }
        return v;
    }

    /**
     * Runs before onCreateView, so context is available once the view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * A later call replaces the receiver, and null turns recording and delivery off.
     */
    public void setListener(FilterCallbacks.FilterListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener this does nothing. Otherwise the tags stay in filterTags afterwards, so
     * calling it twice sends the same selection twice.
     */
    public void applyFilters () {
        if (listener != null) {
            listener.onFiltersApplied(filterMap, filterTags);
        }
    }

    /**
     * A checked box (isChecked) adds its tag and an unchecked one removes it, so the tags follow
     * the boxes. Events with no listener are dropped. The contains check keeps each tag at most once.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(listener != null) {
            switch (compoundButton.getId()) {
                case R.id.type_course: {
                    // Tags are matched as exact strings, so the three literals in each case must
                    // stay identical for an untick to remove what the tick added.
                    if (isChecked && !filterTags.contains("{\"type.course\":true}")) {
                        filterTags.add("{\"type.course\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"type.course\":true}");
                    }
                    break;
                }
                // The tag key sent for this box is type.speeches; the listener sees only this
                // string, never the id.
                case R.id.type_speech : {
                    if (isChecked && !filterTags.contains("{\"type.speeches\":true}")) {
                        filterTags.add("{\"type.speeches\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"type.speeches\":true}");
                    }
                    break;
                }
                case R.id.type_workshop : {
                    if (isChecked && !filterTags.contains("{\"type.workshop\":true}")) {
                        filterTags.add("{\"type.workshop\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"type.workshop\":true}");
                    }
                    break;
                }
                case R.id.cbNonViolent : {
                    if (isChecked && !filterTags.contains("{\"content.non_violent_communication\":true}")) {
                        filterTags.add("{\"content.non_violent_communication\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"content.non_violent_communication\":true}");
                    }
                    break;
                }
                case R.id.cbPositive : {
                    if (isChecked && !filterTags.contains("{\"content.positive_discipline\":true}")) {
                        filterTags.add("{\"content.positive_discipline\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"content.positive_discipline\":true}");
                    }
                    break;
                }
                case R.id.cbCreatChildren : {
                    if (isChecked && !filterTags.contains("{\"content.creation_of_children\":true}")) {
                        filterTags.add("{\"content.creation_of_children\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"content.creation_of_children\":true}");
                    }
                    break;
                }
                case R.id.cbWomenUni : {
                    if (isChecked && !filterTags.contains("{\"content.womens_universe\":true}")) {
                        filterTags.add("{\"content.womens_universe\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"content.womens_universe\":true}");
                    }
                    break;
                }
                case R.id.cbUniOfFam : {
                    if (isChecked && !filterTags.contains("{\"content.universe_of_the_family\":true}")) {
                        filterTags.add("{\"content.universe_of_the_family\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"content.universe_of_the_family\":true}");
                    }
                    break;
                }
                case R.id.cbBreast : {
                    if (isChecked && !filterTags.contains("{\"content.breastfeeding_and_breastfeeding\":true}")) {
                        filterTags.add("{\"content.breastfeeding_and_breastfeeding\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"content.breastfeeding_and_breastfeeding\":true}");
                    }
                    break;
                }
                case R.id.cbBaby : {
                    if (isChecked && !filterTags.contains("{\"content.baby_care\":true}")) {
                        filterTags.add("{\"content.baby_care\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"content.baby_care\":true}");
                    }
                    break;
                }
                // Investment tags are independent: ticking free and others keeps both tags in the
                // list at once.
                case R.id.cbFreeEvent : {
                    if (isChecked && !filterTags.contains("{\"investment.free\":true}")) {
                        filterTags.add("{\"investment.free\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"investment.free\":true}");
                    }
                    break;
                }
                case R.id.cbFinanCorp : {
                    if (isChecked && !filterTags.contains("{\"investment.financial_courpobility\":true}")) {
                        filterTags.add("{\"investment.financial_courpobility\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"investment.financial_courpobility\":true}");
                    }
                    break;
                }
                case R.id.cbOthers : {
                    if (isChecked && !filterTags.contains("{\"investment.others\":true}")) {
                        filterTags.add("{\"investment.others\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"investment.others\":true}");
                    }
                    break;
                }
                // This tag has no group prefix, unlike the type, content and investment tags
                // above.
                case R.id.cbTakeChildren : {
                    if (isChecked && !filterTags.contains("{\"takeChildren\":true}")) {
                        filterTags.add("{\"takeChildren\":true}");
                    } else if (!isChecked) {
                        filterTags.remove("{\"takeChildren\":true}");
                    }
                    break;
                }
                // Ids not listed here leave filterTags unchanged.
                default:break;
            }
        }
    }
}
