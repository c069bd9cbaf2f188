/*
 * Displays one place of four kinds (alimentation, education, culture, event) with a map and a
 * check-in button. onAttach keeps the Context and onCreate injects dependencies; onCreateView
 * inflates the layout, stores the arguments Bundle and requests the activity's GoogleMap. Nothing
 * is bound until onMapReady calls setPlace, whose bindPlace picks a bind method by categoryID.
 * That method casts the Serializable "object" into its typed field, fills name, description,
 * rating and address, and hides option rows whose flag is false or whose rating is negative;
 * updateMap then marks the location. Check-in results return through onSuccess or onFailure.
 */
package br.com.dramenex.detail.place;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dramenex.R;
import br.com.dramenex.model.Checkin;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.core.FilterCallbacks;
import br.com.dramenex.networking.NetworkException;
import br.com.dramenex.networking.RemoteDataSource;
import br.com.dramenex.place.Place;
import br.com.dramenex.activity.Culture;
import br.com.dramenex.school.model.School;
import br.com.dramenex.parcel.Venue;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Registers itself three ways: as the DetailCallback handed to DetailDependencies, as the
 * CheckinCallback handed to saveCheckin and as the OnMapReadyCallback handed to getMapAsync, so
 * every asynchronous result lands on this instance.
 */
public class PlaceDetailFragment extends Fragment implements DetailCallback, RemoteDataSource.CheckinCallback, com.google.android.gms.maps.OnMapReadyCallback {

    /**
     * Looked up in bindPlace rather than onCreateView, so the bind methods, which all write the
     * address, can only run after bindPlace has assigned it.
     */
    TextView addressView;
    /**
     * Found in onCreateView; bindPlace writes into it the description that the chosen category
     * bind method gathered.
     */
    TextView descriptionView;
    /**
     * Rebuilt on every bindPlace call from checkInService and this fragment.
     */
    DetailDependencies presenter;

    /**
     * Read from the "categoryID" argument and compared with the localized category titles in both
     * bindPlace and updateMap, so both pick the same branch.
     */
    String categoryId;
    /**
     * Points at whichever category section the last bind method found; the alimentation section is
     * shown only when at least one option stays visible, while the other three are made visible
     * unconditionally.
     */
    private LinearLayout categoryLayout;
    /**
     * Only the field matching categoryId is filled by its bind method; the other three keep what
     * they held, and updateMap reads just the matching one.
     */
    Culture culture;
    School education;
    Place alimentation;
    Venue event;

    /**
     * Inflated once in onCreateView and reused by bindPlace, which runs later from onMapReady.
     */
    View rootView;
    /**
     * Set in onCreateView when the fragment has arguments and replaced by setPlace; expected to
     * carry "categoryID", "object" and "placeID".
     */
    Bundle arguments;

    //Information about the Place
    public Checkin checkIn;
    /**
     * A null rating from the model becomes 0f.
     */
    Float rating;
    /**
     * Not assigned anywhere in this class, so it must already be set when bindPlace hands it to
     * DetailDependencies and when the check-in button is tapped.
     */
    public RemoteDataSource checkInService;
    String description;
    /**
     * Kept from onAttach; used for the SharedPreferences lookup on check-in and for the result
     * toasts.
     */
    Context context;
    String name;
    String subtitle;
    /**
     * Stored by onMapReady and drawn on by updateMap.
     */
    com.google.android.gms.maps.GoogleMap googleMap;

    /**
     * Fills the alimentation section from a Place. Unlike the other categories, each option is a
     * numeric rating rather than a flag, and a negative rating means the option is hidden.
     */
    private void bindAlimentation(View rootView){
        //bind the linear layout with the icon set
        categoryLayout = ((LinearLayout) rootView.findViewById(R.id.layout_alimentation));

        // The "object" argument must be a Place for this category, or the cast throws.
        alimentation = (Place) arguments.getSerializable("object");

        //Place
        name = alimentation.getName();
        description = alimentation.getDescription();
        if (alimentation.getRating() == null) {
            rating = 0f;
        }else {
            rating = Float.valueOf(alimentation.getRating());
        }
        addressView.setText(alimentation.getAddress());

        //Information related to Alimentation types
        //counts the options that stay visible
        TextView changinRoom = (TextView)rootView.findViewById(R.id.tvChangingRoom);
        // cont starts at the ten options and loses one per hidden row; for example, three negative
        // ratings leave 7, so the section stays visible, and only ten negative ratings reach 0 and
        // hide the whole section.
        int cont = 10;
        if (alimentation.getRatingChangingRoom() < 0){
            // Only the row container is hidden; the TextView inside still receives its label in
            // the loop below.
            rootView.findViewById(R.id.l_changinRoom).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView children = (TextView)rootView.findViewById(R.id.tvChildren);
        if (alimentation.getRatingChildrenBathroom() < 0){
            rootView.findViewById(R.id.l_children).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView playGround = (TextView)rootView.findViewById(R.id.tvPlayground);
        if (alimentation.getRatingPlayground() < 0){
            rootView.findViewById(R.id.l_playground).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView parking = (TextView)rootView.findViewById(R.id.tvParking);
        if (alimentation.getRatingParking() < 0){
            rootView.findViewById(R.id.l_parking).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView babySeat = (TextView)rootView.findViewById(R.id.tvBabySeat);
        if (alimentation.getRatingBabySeat() < 0){
            rootView.findViewById(R.id.l_babyseat).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView kidSeat = (TextView)rootView.findViewById(R.id.tvKidSeat);
        if(alimentation.getRatingKidSeat()<0){
            rootView.findViewById(R.id.l_kidseat).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView kidMenu = (TextView)rootView.findViewById(R.id.tvKidMenu);
        if (alimentation.getRatingKidMenu() < 0){
            rootView.findViewById(R.id.l_kidmenu).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView lactoseFree = (TextView)rootView.findViewById(R.id.tvLactoseFree);
        if (alimentation.getRatingLactoseFree() < 0){
            rootView.findViewById(R.id.l_lactose).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView glutenFree = (TextView)rootView.findViewById(R.id.tvGluten);
        if (alimentation.getRatingGlutenFree() < 0){
            rootView.findViewById(R.id.l_gluten).setVisibility(View.GONE);
            cont -= 1;
        }

        TextView vegan = (TextView)rootView.findViewById(R.id.tvVegan);
        if (alimentation.getRatingVegan() < 0){
            rootView.findViewById(R.id.l_vegan).setVisibility(View.GONE);
            cont -= 1;
        }

        if (cont == 0){
            categoryLayout.setVisibility(View.GONE);
        }else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        //array that contains all information of Alimentation and its layouts
        TextView[] btnAlimentation = new TextView[]{changinRoom, children, playGround, parking, babySeat,
                kidSeat, kidMenu, lactoseFree, glutenFree, vegan};

        // The loop runs over the resource array's length while indexing the ten-entry view array,
        // so alimentation_rating must have at most ten entries, in the same order as
        // btnAlimentation; views beyond its length keep their layout text.
        String[] itemsAlimentation = getResources().getStringArray(R.array.alimentation_rating);

        for (int i = 0; i < itemsAlimentation.length; i++) {
            btnAlimentation[i].setTextSize(18f);
            btnAlimentation[i].setText(itemsAlimentation[i]);
        }
    }

    /**
     * Runs only through setPlace with a non-null Bundle. addressView and the presenter are set up
     * before dispatching because every bind method writes the address.
     */
    private void bindPlace() {
        addressView = (TextView) rootView.findViewById(R.id.place_details_address);
        //Injects Dependencies into Presenter
        presenter = new DetailDependencies(checkInService,this);

        // categoryID must be present, since a missing value makes equals throw. A value matching
        // none of the four titles runs no bind method, so name, description and the typed fields
        // keep whatever they held before.
        categoryId = arguments.getString("categoryID");

        if (categoryId.equals(getString(R.string.alimentation_title))){
            bindAlimentation(rootView);
        }else if (categoryId.equals(getString(R.string.education_title))){
            bindEducation(rootView);
        }else if (categoryId.equals(getString(R.string.culture_title))){
            bindCulture(rootView);
        }else if (categoryId.equals(getString(R.string.event_title))){
            bindEvent(rootView);
        }

        //Write Description
        descriptionView.setText(description);

        // Runs last so the typed field chosen above is already set when updateMap reads its
        // location.
        updateMap();

    }

    /**
     * Fills the education section from a School, hiding the row for each false flag across
     * approach, level, schedule, extracurricular activities, remote monitoring, fee range and
     * health insurance.
     */
    private void bindEducation(View rootView){
        categoryLayout = ((LinearLayout) rootView.findViewById(R.id.layout_education));
        categoryLayout.setVisibility(View.VISIBLE);

        // The "object" argument must be a School for this category, or the cast throws.
        education = (School) arguments.getSerializable("object");

        //Institution Information
        name = education.getName();
        description = education.getDescription();
        if (education.getRating() == null) {
            rating = 0f;
        }else {
            rating = Float.valueOf(education.getRating());
        }
        addressView.setText(education.getAddress());


        //Info School
        TextView construtivista = (TextView) rootView.findViewById(R.id.tvConstruc);
        if (!education.getApproachConstructivist()){
            // Here and for the four fee ranges only the container is hidden; most other flags
            // below also hide the TextView itself.
            rootView.findViewById(R.id.l_construct).setVisibility(View.GONE);
        }

        TextView montessoriana = (TextView) rootView.findViewById(R.id.tvMonte);
        if (!education.getApproachMontessorian()){
            rootView.findViewById(R.id.l_monte).setVisibility(View.GONE);
            montessoriana.setVisibility(View.GONE);
        }

        TextView social = (TextView) rootView.findViewById(R.id.tvSocialInt);
        if (!education.getApproachSocialInteractive()){
            rootView.findViewById(R.id.l_social).setVisibility(View.GONE);
            social.setVisibility(View.GONE);
        }

        TextView waldorf = (TextView) rootView.findViewById(R.id.tvWaldorf);
        if (!education.getApproachWaldorf()){
           rootView.findViewById(R.id.l_wal).setVisibility(View.GONE);
            waldorf.setVisibility(View.GONE);
        }


        //Levels
        TextView preEscola= (TextView) rootView.findViewById(R.id.tvNursery);
        if (!education.getEducationalLevelNursery()){
            rootView.findViewById(R.id.l_nursery).setVisibility(View.GONE);
            preEscola.setVisibility(View.GONE);
        }

        TextView fundamental1= (TextView) rootView.findViewById(R.id.tvFund1);
        if (!education.getEducationalLevelFundamental1()){
            rootView.findViewById(R.id.l_fund1).setVisibility(View.GONE);
            fundamental1.setVisibility(View.GONE);
        }

        TextView fundamental2= (TextView) rootView.findViewById(R.id.tvFund2);
        if (!education.getEducationalLevelFundamental2()){
            rootView.findViewById(R.id.l_fund2).setVisibility(View.GONE);
            fundamental2.setVisibility(View.GONE);
        }

        TextView medio = (TextView) rootView.findViewById(R.id.tvMed);
        if (!education.getEducationalLevelMedium()){
            rootView.findViewById(R.id.l_med).setVisibility(View.GONE);
            medio.setVisibility(View.GONE);
        }


        //Horario
        TextView parcial = (TextView) rootView.findViewById(R.id.tvPartial);
        // getHorary(), getExtracurricularActivities() and getMonthlyInvestment() are dereferenced
        // without a null check, so the School must supply all three.
        if (!education.getHorary().getPartial()){
            rootView.findViewById(R.id.l_partial).setVisibility(View.GONE);
            parcial.setVisibility(View.GONE);
        }

        TextView integral = (TextView) rootView.findViewById(R.id.tvIntegral);
        if (!education.getHorary().getIntegral()){
            rootView.findViewById(R.id.l_integral).setVisibility(View.GONE);
            integral.setVisibility(View.GONE);
        }

        TextView semiintegral = (TextView) rootView.findViewById(R.id.tvSemiIntegral);
        if (!education.getHorary().getSemiIntegral()){
            rootView.findViewById(R.id.l_semiintegral).setVisibility(View.GONE);
            semiintegral.setVisibility(View.GONE);
        }

        //Atividades Extras
        TextView vari = (TextView) rootView.findViewById(R.id.tvVari);
        if (!education.getExtracurricularActivities().getVarious()){
            rootView.findViewById(R.id.l_vari).setVisibility(View.GONE);
            vari.setVisibility(View.GONE);
        }

        TextView psicomotricidade = (TextView) rootView.findViewById(R.id.tvPsy);
        if (!education.getExtracurricularActivities().getPsychomotricity()){
            rootView.findViewById(R.id.l_psy).setVisibility(View.GONE);
            psicomotricidade.setVisibility(View.GONE);
        }

        TextView musica = (TextView) rootView.findViewById(R.id.tvMusic);
        if (!education.getExtracurricularActivities().getMusic()){
            rootView.findViewById(R.id.l_music).setVisibility(View.GONE);
            musica.setVisibility(View.GONE);
        }

        TextView balet = (TextView)rootView.findViewById(R.id.tvBallet);
        if (!education.getExtracurricularActivities().getBalletDance()){
            rootView.findViewById(R.id.l_ballet).setVisibility(View.GONE);
            balet.setVisibility(View.GONE);
        }

        TextView futebol = (TextView)rootView.findViewById(R.id.tvSoccer);
        if (!education.getExtracurricularActivities().getSoccer()){
            rootView.findViewById(R.id.l_soccer).setVisibility(View.GONE);
            futebol.setVisibility(View.GONE);
        }

        TextView judo = (TextView)rootView.findViewById(R.id.tvJudo);
        if (!education.getExtracurricularActivities().getJudo()){
            rootView.findViewById(R.id.l_judo).setVisibility(View.GONE);
            judo.setVisibility(View.GONE);
        }

        TextView capoeira = (TextView)rootView.findViewById(R.id.tvCapoeira);
        if (!education.getExtracurricularActivities().getCapoeira()){
            rootView.findViewById(R.id.l_capoeira).setVisibility(View.GONE);
            capoeira.setVisibility(View.GONE);
        }

        //outros
        TextView monitoramentoRemoto = (TextView)rootView.findViewById(R.id.tvRemote);
        if (!education.getRemoteMonitoring()){
            rootView.findViewById(R.id.l_remote).setVisibility(View.GONE);
            monitoramentoRemoto.setVisibility(View.GONE);
        }

        //Mensalidade Estimada
        TextView ate1000 = (TextView)rootView.findViewById(R.id.tv1000);
        if (!education.getMonthlyInvestment().getUpTo1000()){
            rootView.findViewById(R.id.l_tv1000).setVisibility(View.GONE);
        }

        TextView tv1000_1500 = (TextView)rootView.findViewById(R.id.textView_1000_1500);
        if (!education.getMonthlyInvestment().getFrom1000To1500()){
            rootView.findViewById(R.id.l_tv1000_1500).setVisibility(View.GONE);
        }

        TextView tv1500_3000 = (TextView)rootView.findViewById(R.id.textView_1500_3000);
        if (!education.getMonthlyInvestment().getFrom1500To3000()){
            rootView.findViewById(R.id.l_tv1500_3000).setVisibility(View.GONE);
        }

        TextView tv3000_5000 = (TextView)rootView.findViewById(R.id.textView_3000_5000);
        if (!education.getMonthlyInvestment().getFrom3000To5000()){
            rootView.findViewById(R.id.l_tv3000_5000).setVisibility(View.GONE);
        }

        //Health Insurance
        TextView health = (TextView)rootView.findViewById(R.id.tvHealth);
        if (!education.getHealthSafe()){
            rootView.findViewById(R.id.l_health).setVisibility(View.GONE);
            health.setVisibility(View.GONE);
        }

        //array that contains all information of Education and its layouts
        TextView[] btnAbordagem = new TextView[]{construtivista, montessoriana, social, waldorf};
        TextView[] btnLevel = new TextView[]{preEscola,fundamental1, fundamental2, medio};
        TextView[] btnHorario = new TextView[]{parcial, integral, semiintegral};
        TextView[] btnAtividadesExtras = new TextView[]{vari, psicomotricidade,
                musica, balet, futebol, judo,capoeira};
        TextView[] btnMensalidadeEstimada = new TextView[]{ate1000,tv1000_1500,tv1500_3000,tv3000_5000};

        String[] itemsAbordagem = getResources().getStringArray(R.array.education_approach);
        String[] itemsLevel = getResources().getStringArray(R.array.education_level);
        String[] itemsHorario = getResources().getStringArray(R.array.education_horary);
        String[] itemsAtividadesExtras = getResources().getStringArray(R.array.education_extra);
        String[] itemsMensalidadeEstimada = getResources().getStringArray(R.array.education_month);

        for (int i = 0; i < itemsAbordagem.length; i++) {
            btnAbordagem[i].setTextSize(18f);
            btnAbordagem[i].setText(itemsAbordagem[i]);
        }

        for (int i = 0; i < itemsLevel.length; i++) {
            btnLevel[i].setTextSize(18f);
            btnLevel[i].setText(itemsLevel[i]);
        }

        for (int i = 0; i < itemsHorario.length; i++) {
            btnHorario[i].setTextSize(18f);
            btnHorario[i].setText(itemsHorario[i]);
        }

        for (int i = 0; i < itemsAtividadesExtras.length; i++) {
            btnAtividadesExtras[i].setTextSize(18f);
            btnAtividadesExtras[i].setText(itemsAtividadesExtras[i]);
        }

        for (int i = 0; i < itemsMensalidadeEstimada.length; i++) {
            btnMensalidadeEstimada[i].setTextSize(18f);
            btnMensalidadeEstimada[i].setText(itemsMensalidadeEstimada[i]);
        }

        // Remote monitoring and health insurance are in no resource array, so they get fixed
        // labels and keep the text size from the layout.
        monitoramentoRemoto.setText("Monitoramento Remoto");
        health.setText("Seguro Saúde");

    }

    /**
     * Only the access and price rows take labels from resource arrays. Seat and sensory are
     * labelled directly below. getInclusion() and getInvestment() must not be null.
     */
    private void bindCulture(View rootView){
        categoryLayout = ((LinearLayout) rootView.findViewById(R.id.layout_culture));
        categoryLayout.setVisibility(View.VISIBLE);

        // The "object" argument must be a Culture for this category, or the cast throws.
        culture = (Culture) arguments.getSerializable("object");

        //Information
        name = culture.getName();
        description = culture.getDescription();
        if (culture.getRating() == null) {
            rating = 0f;
        }else {
            rating = Float.valueOf(culture.getRating());
        }
        addressView.setText(culture.getAddress());


        //access options
        TextView audio = (TextView) rootView.findViewById(R.id.tvAudio);
        // In this section a false flag hides only the row container, not the TextView.
        if (!culture.getInclusion().getAudioDescription()){
            rootView.findViewById(R.id.l_audio).setVisibility(View.GONE);
        }

        TextView lib = (TextView) rootView.findViewById(R.id.tvLang);
        if (!culture.getInclusion().getLanguageInterpreter()){
            rootView.findViewById(R.id.l_lang).setVisibility(View.GONE);
        }

        TextView ramp= (TextView) rootView.findViewById(R.id.tvRamp);
        if (!culture.getInclusion().getRamp()){
            rootView.findViewById(R.id.l_ramp).setVisibility(View.GONE);
        }


        //values
        TextView gratis = (TextView) rootView.findViewById(R.id.tvFree);
        if (!culture.getInvestment().getFree()){
            rootView.findViewById(R.id.l_free).setVisibility(View.GONE);
        }

        TextView de10_30 = (TextView) rootView.findViewById(R.id.tv10_30);
        if (!culture.getInvestment().getFrom10To30()){
            rootView.findViewById(R.id.l_10_30).setVisibility(View.GONE);
        }

        TextView de30_50= (TextView) rootView.findViewById(R.id.tv30_50);
        if (!culture.getInvestment().getFrom30To50()){
            rootView.findViewById(R.id.l_30_50).setVisibility(View.GONE);
        }

        TextView de50_100 = (TextView) rootView.findViewById(R.id.tv50_100);
        if (!culture.getInvestment().getFrom50To100()){
            rootView.findViewById(R.id.l_50_100).setVisibility(View.GONE);
        }


        //Poltronas
        TextView assento = (TextView) rootView.findViewById(R.id.tvAdaptedSeat);
        if (!culture.getAdaptedSeat()){
            rootView.findViewById(R.id.l_seat).setVisibility(View.GONE);
        }

        //Sensorial
        TextView experiencia = (TextView) rootView.findViewById(R.id.tvSensoryExp);
        if (!culture.getSensoryExperience()){
            rootView.findViewById(R.id.l_sensory).setVisibility(View.GONE);
        }

        //array that contains all information of Culture and its layouts
        TextView[] btnAccess_Options = new TextView[]{audio, lib, ramp};
        TextView[] btnValues = new TextView[]{gratis, de10_30, de30_50, de50_100};
        TextView[] btnExtras = new TextView[]{assento, experiencia};

        String[] itemsAccess = getResources().getStringArray(R.array.culture_inclusion);
        String[] itemsValue = getResources().getStringArray(R.array.culture_investment);

        // Set without setTextSize(18f), so these two labels keep the size from the layout, unlike
        // the array-driven rows.
        btnExtras[0].setText("Assento Adaptado");
        btnExtras[1].setText("Experiência Sensorial");

        // culture_inclusion may hold at most three entries and culture_investment at most four,
        // matched to the view arrays by position.
        for (int i = 0; i < itemsAccess.length; i++) {
            btnAccess_Options[i].setTextSize(18f);
            btnAccess_Options[i].setText(itemsAccess[i]);
        }

        for (int i = 0; i < itemsValue.length; i++) {
            btnValues[i].setTextSize(18f);
            btnValues[i].setText(itemsValue[i]);
        }
    }

    /**
     * Fills the event section from a Venue; getInvestment() and getContent() are dereferenced
     * directly, so neither may be null.
     */
    private void bindEvent(View rootView){
        categoryLayout = ((LinearLayout) rootView.findViewById(R.id.layout_event));
        categoryLayout.setVisibility(View.VISIBLE);

        // The "object" argument must be a Venue for this category, or the cast throws.
        event = (Venue) arguments.getSerializable("object");

        //Information
        name = event.getName();
        description = event.getDescription();
        if (event.getRating() == null) {
            rating = 0f;
        }else {
            rating = Float.valueOf(event.getRating());
        }
        addressView.setText(event.getAddress());

        //Investiment
        TextView free = (TextView) rootView.findViewById(R.id.tvFreeEvent);
        // As in the culture section, a false flag hides only the row container.
        if (!event.getInvestment().getFree()){
            rootView.findViewById(R.id.l_free_event).setVisibility(View.GONE);
        }

        TextView financeCorp = (TextView) rootView.findViewById(R.id.tvFinanCorp);
        if (!event.getInvestment().getFinancialCapability()){
            rootView.findViewById(R.id.l_finan_corp).setVisibility(View.GONE);
        }

        TextView others= (TextView) rootView.findViewById(R.id.tvOthers);
        if (!event.getInvestment().getOtherOptions()){
            rootView.findViewById(R.id.l_others).setVisibility(View.GONE);
        }


        //Content
        TextView nonviolent = (TextView) rootView.findViewById(R.id.tvNonViolent);
        if (!event.getContent().getNonViolentCommunication()){
            rootView.findViewById(R.id.l_non).setVisibility(View.GONE);
        }

        TextView positive = (TextView) rootView.findViewById(R.id.tvPositive);
        if (!event.getContent().getPositiveDiscipline()){
            rootView.findViewById(R.id.l_positive).setVisibility(View.GONE);
        }


        TextView createableChildren = (TextView) rootView.findViewById(R.id.tvCreatChildren);
        if (!event.getContent().getCreationOfChildren()){
            rootView.findViewById(R.id.l_creat).setVisibility(View.GONE);
        }

        TextView womenUniversity = (TextView) rootView.findViewById(R.id.tvWomenUni);
        if (!event.getContent().getWomensUniverse()){
            rootView.findViewById(R.id.l_women).setVisibility(View.GONE);
        }

        TextView uniOfFamily = (TextView) rootView.findViewById(R.id.tvUniOfFam);
        if (!event.getContent().getUniverseOfFamily()){
            rootView.findViewById(R.id.l_family).setVisibility(View.GONE);
        }

        TextView allowBreast = (TextView) rootView.findViewById(R.id.tvBreast);
        if (!event.getContent().getBreastfeeding()){
            rootView.findViewById(R.id.l_breast).setVisibility(View.GONE);
        }

        TextView allowBaby = (TextView) rootView.findViewById(R.id.tvBaby);
        if (!event.getContent().getBabyCare()){
            rootView.findViewById(R.id.l_baby).setVisibility(View.GONE);
        }



        //Children allowed
        TextView levar = (TextView) rootView.findViewById(R.id.tvTakeChildren);
        if (!event.getTakeChildren()){
            rootView.findViewById(R.id.l_take).setVisibility(View.GONE);
        }


        //array that contains all information of Event and its layouts
        TextView[] btnContent = new TextView[]{nonviolent, positive, createableChildren,
                womenUniversity, uniOfFamily,allowBreast, allowBaby};

        TextView[] btninvestiment = new TextView[]{free,financeCorp,others};

        String[] itemsContent = getResources().getStringArray(R.array.event_content);
        String[] itemsInvestment = getResources().getStringArray(R.array.event_investiment);

        // Labelled directly and not resized, unlike the array-driven rows.
        levar.setText("Permitido levar crianças");

        // event_content may hold at most seven entries and event_investiment at most three, in the
        // order of btnContent and btninvestiment.
        for (int i = 0; i < itemsContent.length; i++) {
            btnContent[i].setTextSize(18f);
            btnContent[i].setText(itemsContent[i]);
        }

        for (int i = 0; i < itemsInvestment.length; i++) {
            btninvestiment[i].setTextSize(18f);
            btninvestiment[i].setText(itemsInvestment[i]);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        descriptionView = (TextView) rootView.findViewById(R.id.description);
        // The map is looked up in the activity's framework FragmentManager, not this fragment's
        // child manager, so the activity layout must contain a MapFragment with id event_info_map.
        // getMapAsync answers later in onMapReady, which is where the place gets bound.
        MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.event_info_map);
        mapFragment.getMapAsync(this);
        rootView.findViewById(R.id.check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs at tap time, reading context from onAttach and the arguments stored below;
                // the user id falls back to an empty string when LoginPersistence holds none. The
                // result comes back to onSuccess or onFailure.
                checkInService.saveCheckin(new Checkin()
                        .setUserId(context.getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE).getString("userId", ""))
                        .setEstablishmentId(arguments.getString("placeID")), PlaceDetailFragment.this);
            }
        });

        // Without arguments the field stays unset, so the later setPlace from onMapReady binds
        // nothing and the screen keeps its layout defaults.
        if ( getArguments() != null) {
            arguments = getArguments();

            return rootView;
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because the toasts and the SharedPreferences lookup run later from callbacks, after
        // attachment.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity must be a BaseNetworkActivity, or the cast throws; its component
        // injects this fragment before onCreateView runs.
        super.onCreate(savedInstanceState);
        ((BaseNetworkActivity) getActivity()).getComponent().inject(this);
    }


    @Override
    public void onSuccess(Checkin checkIn) {
        Toast.makeText(context, "Check in realizado com sucesso!",Toast.LENGTH_LONG).show();
        // Keeps the check-in returned by the service in the public field.
        this.checkIn = checkIn;
    }

    @Override
    public void onFailure(NetworkException error) {
        // Only a toast is shown; checkIn keeps its earlier value.
        Toast.makeText(context,"Erro ao realizar check in, tentar novamenta mais tarde.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Stored first because setPlace ends in updateMap, which draws on googleMap.
        this.googleMap = googleMap;
        // Binding waits for this callback, so the texts, sections and marker all appear together
        // once the map is ready.
        setPlace(arguments);
    }

    /**
     * The branches mirror bindPlace. Anything that is not alimentation, education or culture is
     * read from event, so that field must be set for any other category. googleMap is dereferenced
     * without a check, so the map must have been stored by onMapReady(GoogleMap) before this runs.
     */
    public void updateMap(){
        LatLng mLatLng;
        com.google.android.gms.maps.model.BitmapDescriptor icon ;

        if (categoryId.equals(getString(R.string.alimentation_title))){
            mLatLng = new LatLng(alimentation.getLocalization().getLat(), alimentation.getLocalization().getLng());
            // Each branch pairs the model's coordinates with a drawable name resized to 200 by 200
            // through FilterCallbacks.resizeMapIcon.
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(FilterCallbacks.resizeMapIcon("alimentation_purple", 200, 200, getActivity()));
        }else if (categoryId.equals(getString(R.string.education_title))){
            mLatLng = new LatLng(education.getLocalization().getLat(), education.getLocalization().getLng());
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(FilterCallbacks.resizeMapIcon("education_purple", 200, 200, getActivity()));
        }else if (categoryId.equals(getString(R.string.culture_title))){
            mLatLng = new LatLng(culture.getLocalization().getLat(), culture.getLocalization().getLng());
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(FilterCallbacks.resizeMapIcon("culture_purple", 200, 200, getActivity()));
        }else {
            mLatLng = new LatLng(event.getLocalization().getLat(), event.getLocalization().getLng());
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(FilterCallbacks.resizeMapIcon("events_purple", 200, 200, getActivity()));
        }

        // Clearing first leaves a single marker when setPlace is called again for another place.
        googleMap.clear();
        // Zoom level 17 frames the place closely, and the camera animates there rather than
        // jumping.
        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mLatLng, 17f));
        // The icon is applied to the Marker returned by addMarker rather than set through
        // MarkerOptions.
        googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(mLatLng))
                .setIcon(icon);
    }

    /**
     * Public entry that replaces the arguments and rebinds everything; a null Bundle is still
     * stored, but nothing is redrawn.
     */
    public void setPlace(Bundle b){
        arguments = b;
        if (arguments!= null){
            bindPlace();
        }
    }
}
