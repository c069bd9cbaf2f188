/*
 * Shows one place's details full screen, with a collapsing toolbar and two tabs: info and ratings.
 * onCreate injects the data source and calls loadPlace. loadPlace reads the category and the
 * serialized object from the intent extras and takes the title and id from that object. It then
 * builds the toolbar, the pager and the collapsing title. When the rating tab's view exists,
 * RatingFragment calls back onRatingViewCreated, which fetches that category's ratings and turns
 * each one into an Event for the comment list. The menu's share and report actions use the same
 * placeId.
 */
package br.com.dramenex.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import br.com.dramenex.R;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.detail.adapter.DetailPagerAdapter;
import br.com.dramenex.detail.place.PlaceDetailFragment;
import br.com.dramenex.detail.place.RatingFragment;
import br.com.dramenex.detail.report.ReportDialog;
import br.com.dramenex.activity.Culture;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.school.model.School;
import br.com.dramenex.networking.RemoteDataSource;
import br.com.dramenex.networking.NetworkException;
import br.com.dramenex.feedback.Establishment;
import br.com.dramenex.feedback.GeneralRating;
import br.com.dramenex.feedback.Review;
import br.com.dramenex.model.Event;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DetailActivity extends BaseNetworkActivity implements RatingFragment.FragmentCallback, DetailView{

    /**
     * Assigned by DetailActivity_MembersInjector.injectMembers. It is handed to DetailPresenter in
     * loadPlace and used for every ratings request.
     */
    public RemoteDataSource api;

    /**
     * loadPlace fills only the field that matches the intent's category; the other three stay
     * null.
     */
    Place alimentationItem;
    Venue eventItem;
    School educationItem;
    Culture cultureItem;

    /**
     * category, title and placeId are set once in loadPlace. The setup methods, the rating
     * callback and the menu actions then read them.
     */
    String category;
    ViewPager viewPager;
    String title;
    String placeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full screen is switched on before setContentView and cleared again in onDestroy.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_place_detail);

        // Injection must come before loadPlace, which passes api to DetailPresenter, and before
        // any rating fetch in onRatingViewCreated.
        getComponent().inject(this);
        loadPlace();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    void loadPlace(){
        DetailPresenter presenter = new DetailPresenter(api, this);

        // The intent must carry extras with a "category" string, or this throws
        // NullPointerException. A category that matches none of the four branches leaves title and
        // placeId null.
        category = getIntent().getExtras().getString("category");

        // Each branch casts the "object" extra to the type for its category, so an object of
        // another type throws ClassCastException.
        if(category.equals(getString(R.string.alimentation_title))){
            alimentationItem = (Place) getIntent().getExtras().getSerializable("object");
            title = alimentationItem.getName();
            // placeId holds the place id. It ends up in the share link and in the report dialog
            // bundle.
            placeId = alimentationItem.getId();
        }else if(category.equals(getString(R.string.education_title))){
            educationItem = (School) getIntent().getExtras().getSerializable("object");
            title = educationItem.getName();
            placeId = educationItem.getId();
        }
        else if(category.equals(getString(R.string.culture_title))){
            cultureItem = (Culture) getIntent().getExtras().getSerializable("object");
            title = cultureItem.getName();
            placeId = cultureItem.getId();
        }
        else if(category.equals(getString(R.string.event_title))){
            eventItem = (Venue) getIntent().getExtras().getSerializable("object");
            title = eventItem.getName();
            // For events the id comes from getVenueId, not from a getId call as in the other
            // branches.
            placeId = eventItem.getVenueId();
        }

        // These calls run only after title and placeId are set, because the pager arguments and
        // the collapsing title read them.
        setupToolbar();
        setupViewPagerAndTabs();
        setupCollapsingToolbar();
    }

    private void setupCollapsingToolbar(){

        CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.textColorPrimary));
        // The expanded title is transparent, so the name shows only once the toolbar has
        // collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(
                getResources().getColor(android.R.color.transparent));
    }

    private void setupViewPagerAndTabs(){
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupAdapter(viewPager);

        this.viewPager = viewPager;

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager takes tab labels from DetailPagerAdapter.getPageTitle, so the adapter
        // must already be set.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupToolbar(){

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MenuItem moreAction = toolbar.getMenu().findItem(R.id.action_share);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back key.
                onBackPressed();
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        // Tints the back arrow and overflow icon depending on how far the app bar is collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A new drawable is loaded and tinted on every offset change, then set as the up
                // indicator.
                Drawable icon = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);

                Drawable moreIcon = toolbar.getOverflowIcon();

                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. Once the bar has moved more than 450 pixels up, both icons switch
                // from white to the other fixed colour.
                if (verticalOffset < -450) {
                    icon.setColorFilter(Color.parseColor("#443383"), PorterDuff.Mode.SRC_ATOP);
                    getSupportActionBar().setHomeAsUpIndicator(icon);
                    if(moreIcon != null) {
                        moreIcon.setColorFilter(Color.parseColor("#443383"), PorterDuff.Mode.SRC_ATOP);
                        toolbar.setOverflowIcon(moreIcon);
                    }
                } else {
                    icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    getSupportActionBar().setHomeAsUpIndicator(icon);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    if(moreIcon != null) {
                        moreIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        toolbar.setOverflowIcon(moreIcon);
                    }
                }
            }
        });
    }

    private void setupAdapter(ViewPager viewPager) {

        this.viewPager = viewPager;

        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager());

        // Copies all intent extras, including "object" and "category", then adds categoryID and
        // placeID for PlaceDetailFragment.
        Bundle arguments = new Bundle(getIntent().getExtras());
        arguments.putString("categoryID", category);
        arguments.putString("placeID", placeId);
        PlaceDetailFragment placeDetailFragment = new PlaceDetailFragment();
        placeDetailFragment.setArguments(arguments);
        // Tabs appear in the order they are added: info first, rating second.
        adapter.addFragment(placeDetailFragment, getString(R.string.info));
        // RatingFragment gets no arguments. It receives category, placeId and the extras later,
        // through showCategory in onRatingViewCreated.
        adapter.addFragment(new RatingFragment(), getString(R.string.rating));

        viewPager.setAdapter(adapter);
    }

    /**
     * Called by RatingFragment once its view exists. It first gives the fragment the category
     * data, then picks the ratings request by category. Alimentation returns Establishment items
     * carrying a GeneralRating; the other three categories share one callback over Review items.
     * Either way, each item becomes an Event through comment, and the whole list goes to the
     * fragment. Failure callbacks do nothing, and a category that matches no branch sends no
     * request.
     */
    @Override
    public void onRatingViewCreated(final RatingFragment fragment) {
        fragment.showCategory(category, placeId, getIntent().getExtras());
        RemoteDataSource.ItemListCallback reviews = new RemoteDataSource.ItemListCallback() {
            @Override
            public void onSuccess(List<Review> items) {
                List<Event> comments = new LinkedList<>();
                for (Review review : items) {
                    comments.add(comment(review.getRating(), review.getUserId(), review.getCreated()));
                }
                fragment.setComments(comments);
            }

            @Override
            public void onFailure(NetworkException networkError) {
            }
        };
        if (category.equals(getString(R.string.alimentation_title))) {
            api.fetchAlimentationRatings(placeId, new RemoteDataSource.FlagItemListCallback() {
                @Override
                public void onSuccess(List<Establishment> items) {
                    List<Event> comments = new LinkedList<>();
                    for (Establishment rating : items) {
                        comments.add(comment(rating.getGeneralRating(), rating.getUserId(), rating.getCreated()));
                    }
                    fragment.setComments(comments);
                }

                @Override
                public void onFailure(NetworkException networkError) {
                }
            });
        } else if (category.equals(getString(R.string.education_title))) {
            api.fetchEducationRatings(placeId, reviews);
        } else if (category.equals(getString(R.string.culture_title))) {
            api.fetchCultureRatings(placeId, reviews);
        } else if (category.equals(getString(R.string.event_title))) {
            api.fetchEventRatings(placeId, reviews);
        }
    }

    /**
     * A rating's comment as CommentAdapter shows it: the text and the day it was created.
     */
    private Event comment(GeneralRating rating, String userId, String created) {
        // The comment text becomes the Event title, and the user id is stored in placeId, which
        // CommentAdapter shows as the owner. Parsing with a ParsePosition reads only the leading
        // yyyy-MM-dd part, so any trailing time text is ignored. Text that does not start with
        // such a date makes parse return null instead of throwing.
        return new Event.EventBuilder(rating.getComment(), null)
                .setPlaceId(userId)
                .setStartDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(created, new ParsePosition(0)))
                .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share and report are handled here and return true to consume the selection; every other
        // item goes to the superclass.
        switch (item.getItemId()){

            case R.id.action_share:
                sharePlace();
                return true;

            case R.id.action_report:
                openReportDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Shares the site link with placeId appended to the path. If placeId is null, the text
     * contains "null".
     */
    private void sharePlace(){
        // Any exception raised while building or starting the chooser is caught and dropped.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Guia Local");
            String sAux = "\nRecomendo este lugar:\n\n";
            sAux = sAux + "https://www.guialocal.example/" + placeId + " \n\n ";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Compartilhar via"));
        } catch(Exception e) {
        }
    }

    private void openReportDialog(){
        FragmentManager fragmentManager = getSupportFragmentManager();

        ReportDialog reportDialog = new ReportDialog();

        // The dialog receives only placeID, not the category.
        Bundle bundle = new Bundle();
        bundle.putString("placeID", placeId);
        reportDialog.setArguments(bundle);

        // The dialog is shown through the support FragmentManager under the tag fragment_report.
        reportDialog.show(fragmentManager, "fragment_report");
    }


}
