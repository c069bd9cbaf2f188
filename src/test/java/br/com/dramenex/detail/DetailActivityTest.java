/*
 * Checks what the detail screen shows for each category. Each test stores a record on the test
 * server with seed, then open turns the stored record into the category's model with Gson and
 * starts DetailActivity with it. A record must be seeded before open, because open takes the
 * stored record, and later lookups by id, such as ratings and check-ins, depend on it. The helpers
 * text, shown and column read from whatever activity the latest open built. comments and the other
 * idleUntil waits run the main looper until answers from the server have reached the views.
 * assertMarker digs the marker's icon bitmap out through reflection and compares it with the
 * bitmap the app's FilterCallbacks.resizeMapIcon builds.
 */
package br.com.dramenex.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;
import br.com.dramenex.activity.Culture;
import br.com.dramenex.core.FilterCallbacks;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.school.model.School;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen, opened as the map opens it, with an item as the server gives it.
 * In the item texts below, a flag written :0 or :1 is false or true.
 */
public class DetailActivityTest extends ServerTest {

    /**
     * Every flag is off except the Montessorian approach, so l_monte is the only one of the
     * checked rows that should be visible. Tests splice extra keys in by replacing the leading
     * "{address".
     */
    private static final String EDUCATION = flags("{address:'Rua B',localization:{lat:-7.2,lng:-34.9},"
            + "approachConstructivist:0,approachMontessorian:1,approachSocialInteractive:0,approachWaldorf:0,"
            + "educationalLevelNursery:0,educationalLevelFundamental1:0,educationalLevelFundamental2:0,educationalLevelMedium:0,"
            + "horary:{partial:0,semi_integral:0,integral:0},extracurricularActivities:{various:0,psychomotricity:0,music:0,"
            + "ballet_dance:0,soccer:0,judo:0,capoeira:0},monthlyInvestment:{up_to_1000:0,from_1000_to_1500:0,"
            + "from_1500_to_3000:0,from_3000_to_5000:0},remoteMonitoring:0,healthSafe:0}");
    /**
     * Of all the flags, only the ramp inclusion is on.
     */
    private static final String CULTURE = flags("{address:'Rua C',localization:{lat:-7.3,lng:-34.7},adaptedSeat:0,sensoryExperience:0,"
            + "inclusion:{audio_description:0,language_interpreter:0,rampa:1},"
            + "investment:{free:0,from_10_to_30:0,from_30_to_50:0,from_50_to_100:0}}");
    /**
     * Of all the flags, only takeChildren is on.
     */
    private static final String EVENT = flags("{address:'Rua D',localization:{lat:-7.4,lng:-34.6},takeChildren:1,"
            + "investment:{free:0,financial_courpobility:0,others:0},content:{non_violent_communication:0,positive_discipline:0,"
            + "creation_of_children:0,womens_universe:0,universe_of_the_family:0,breastfeeding_and_breastfeeding:0,baby_care:0}}");

    /**
     * Replaced by each open, so a test that opens several items checks only the latest one.
     */
    private DetailActivity activity;

    /**
     * Plain text replacement of every ":0" and ":1". The coordinates are negative, so their ":-"
     * is left untouched; for example "rampa:1}" becomes "rampa:true}".
     */
    private static String flags(String json) {
        return json.replace(":0", ":false").replace(":1", ":true");
    }

    /**
     * The texts use unquoted keys and single quotes, which JsonParser's lenient parsing accepts.
     * Tests read the "id" and "created" fields from the record that insert returns.
     */
    private static JsonObject seed(String model, String json) {
        return server.insert(model, new JsonParser().parse(json).getAsJsonObject());
    }

    /**
     * Builds a rating record keyed "rating" with a fixed level of 3 and the item's id as
     * establishmentId.
     */
    private static String review(JsonObject item, String comment) {
        return "{establishmentId:'" + item.get("id").getAsString() + "',rating:{level:3,comment:'" + comment + "'}}";
    }

    /** Opens the stored item's detail as the map does, the item read as the app reads the server's answer. */
    private void open(int category, Class<? extends Serializable> type, JsonObject item) {
        // Keeps the intent in memory, without a parcel round trip.
        open(category, type, item, false);
    }

    /** As above; parcelled, the intent first crosses a Parcel, as a started screen's intent does on a device. */
    private void open(int category, Class<? extends Serializable> type, JsonObject item, boolean parcelled) {
        // The category extra is the resolved title text, not the resource id. The object extra is
        // the server record mapped by Gson into the model class, so only the fields that class
        // declares survive.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("category", RuntimeEnvironment.getApplication().getString(category))
                .putExtra("object", new Gson().fromJson(item, type));
        if (parcelled) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            // The read position is reset to the start; otherwise createFromParcel would begin
            // reading at the end of what was just written.
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out before any assertion.
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private String text(int id) {
        // The id must belong to a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // isShown is false if the view or any of its ancestors is not visible, so rows inside a
        // hidden section count as hidden.
        return activity.findViewById(id).isShown();
    }

    /** What the rows of a list show in one of their views. */
    private List<String> column(int listId, int viewId) {
        // getChildCount counts only the rows the RecyclerView has laid out, not every item its
        // adapter holds.
        RecyclerView list = activity.findViewById(listId);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(viewId);
            // A RatingBar gives its float rating as text, so a rating of 5 reads as "5.0".
            values.add(view instanceof RatingBar ? String.valueOf(((RatingBar) view).getRating()) : ((TextView) view).getText().toString());
        }
        return values;
    }

    private List<String> comments(int count) throws Exception {
        // Comments arrive asynchronously, so the helper waits until exactly count rows exist and
        // then reads them again. If that count is never reached, idleUntil fails after its
        // ten-second deadline.
        idleUntil(() -> column(R.id.comments_listview, R.id.comment_content).size() == count);
        return column(R.id.comments_listview, R.id.comment_content);
    }

    /** The Info tab's map holds one marker, at the item, wearing the category's drawable. */
    private void assertMarker(String drawable, double lat, double lng) throws Exception {
        // The one-element array lets the lambda hand the map back out.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.event_info_map)).getMapAsync(googleMap -> map[0] = googleMap);
        // Idling the main looper delivers the getMapAsync callback; without it map[0] stays null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map[0].getMarkers().size());
        Marker marker = map[0].getMarkers().get(0);
        assertEquals(lat, marker.getPosition().latitude, 1e-9);
        assertEquals(lng, marker.getPosition().longitude, 1e-9);
        // setAccessible lets reflection read the marker's icon field and the descriptor's bitmap
        // field even if they are not public.
        Field icon = Marker.class.getDeclaredField("icon");
        Field bitmap = BitmapDescriptor.class.getDeclaredField("bitmap");
        icon.setAccessible(true);
        bitmap.setAccessible(true);
        // sameAs compares the bitmaps pixel by pixel, so a different drawable or a size other than
        // 200 by 200 fails.
        assertTrue(FilterCallbacks.resizeMapIcon(drawable, 200, 200, activity).sameAs((Bitmap) bitmap.get(icon.get(marker))));
    }

    /** A tap on an item of the menu the toolbar shows. */
    private void clickMenu(int id) {
        // The assertion fails if the toolbar's menu has no item with that id. The looper is then
        // idled to run whatever the click posts.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A rating of -1 or -2 hides its row, while 0 and above show it: playground at 0 is visible,
     * but the children's bathroom at -1 and vegan at -2 are not.
     */
    @Test
    public void infoTabShowsTheItemAndTheRowsItHasAndMarksItOnTheMap() throws Exception {
        open(R.string.alimentation_title, Place.class, seed("Alimentations", "{name:'Cantinho',address:'Rua A, 10',"
                + "description:'Comida caseira',localization:{lat:-7.12,lng:-34.86},ratingChangingRoom:4,ratingChildrenBathroom:-1,"
                + "ratingPlayground:0,ratingParking:3,ratingBabySeat:-1,ratingKidSeat:-1,ratingKidMenu:-1,ratingLactoseFree:-1,"
                + "ratingGlutenFree:-1,ratingVegan:-2}"));

        assertEquals("Cantinho", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Rua A, 10", text(R.id.place_details_address));
        assertEquals("Comida caseira", text(R.id.description));
        // ratingParking is 3, so the parking row shows entry 3 of the alimentation_rating array.
        assertEquals(activity.getResources().getStringArray(R.array.alimentation_rating)[3], text(R.id.tvParking));
        assertTrue(shown(R.id.l_changinRoom) && shown(R.id.l_playground) && shown(R.id.l_parking));
        assertFalse(shown(R.id.l_children) || shown(R.id.l_babyseat) || shown(R.id.l_vegan));
        assertMarker("alimentation_purple", -7.12, -34.86);
    }

    @Test
    public void eachCategoryShowsTheRowsItsItemHasAndItsOwnMarker() throws Exception {
        // The same screen shows each category's own rows and marker drawable, and reopening
        // replaces activity each time.
        open(R.string.education_title, School.class, seed("Educations", EDUCATION));
        assertEquals("Rua B", text(R.id.place_details_address));
        assertTrue(shown(R.id.l_monte));
        assertFalse(shown(R.id.l_construct) || shown(R.id.l_partial) || shown(R.id.l_music) || shown(R.id.l_tv1000));
        assertMarker("education_purple", -7.2, -34.9);

        open(R.string.culture_title, Culture.class, seed("Cultures", CULTURE));
        assertTrue(shown(R.id.l_ramp));
        assertFalse(shown(R.id.l_audio) || shown(R.id.l_free) || shown(R.id.l_seat));
        assertMarker("culture_purple", -7.3, -34.7);

        open(R.string.event_title, Venue.class, seed("Events", EVENT));
        assertTrue(shown(R.id.l_take));
        assertFalse(shown(R.id.l_free_event) || shown(R.id.l_non));
        assertMarker("events_purple", -7.4, -34.6);

        // An eating place without any of the ten options hides the whole section.
        open(R.string.alimentation_title, Place.class, seed("Alimentations", "{localization:{lat:-7.1,lng:-34.8},"
                + "ratingChangingRoom:-1,ratingChildrenBathroom:-1,ratingPlayground:-1,ratingParking:-1,ratingBabySeat:-1,"
                + "ratingKidSeat:-1,ratingKidMenu:-1,ratingLactoseFree:-1,ratingGlutenFree:-1,ratingVegan:-1}"));
        // layout_alimentation is hidden, which also makes its rows not shown.
        assertFalse(shown(R.id.layout_alimentation));
    }

    @Test
    public void itemsNotYetRatedOrWithPartOfTheirFlagsCrossTheParcelAsTheyAre() throws Exception {
        // No record below has a rating or a featured flag, and each names only some of its type or status flags.
        open(R.string.event_title, Venue.class, seed("Events", EVENT.replace("{address", "{type:{course:true},address")), true);
        assertTrue(shown(R.id.l_take));
        // A record without a rating keeps a null rating after the intent crosses the parcel.
        assertNull(((Venue) activity.getIntent().getSerializableExtra("object")).getRating());

        open(R.string.alimentation_title, Place.class, seed("Alimentations", "{name:'Cantinho',localization:{lat:-7.12,lng:-34.86},"
                + "type:{restaurant:true},status:{pending:true},ratingChangingRoom:4,ratingChildrenBathroom:-1,ratingPlayground:-1,"
                + "ratingParking:-1,ratingBabySeat:-1,ratingKidSeat:-1,ratingKidMenu:-1,ratingLactoseFree:-1,ratingGlutenFree:-1,ratingVegan:-1}"), true);
        assertTrue(shown(R.id.l_changinRoom));

        open(R.string.education_title, School.class, seed("Educations", EDUCATION.replace("{address", "{status:{approved:true},address")), true);
        assertTrue(shown(R.id.l_monte));
        assertNull(((School) activity.getIntent().getSerializableExtra("object")).getRating());

        open(R.string.culture_title, Culture.class, seed("Cultures", CULTURE.replace("{address", "{type:{theater:true},address")), true);
        assertTrue(shown(R.id.l_ramp));
    }

    /**
     * Of three stored ratings, the one whose establishmentId is "outro" belongs to another place
     * and must not be listed. The other two are expected in the order they were stored.
     */
    @Test
    public void ratingTabShowsTheTenCriteriaAndTheCommentsOfTheItemsRatings() throws Exception {
        JsonObject place = seed("Alimentations", "{name:'Cantinho',localization:{lat:-7.12,lng:-34.86},ratingChangingRoom:5,"
                + "ratingChildrenBathroom:4,ratingPlayground:3,ratingParking:2,ratingBabySeat:1,ratingKidSeat:0,ratingKidMenu:1,"
                + "ratingLactoseFree:2,ratingGlutenFree:3,ratingVegan:4}");
        String id = place.get("id").getAsString();
        // The comment_owner column shows this rating's userId, which is checked at index 0.
        seed("AlimentationRatings", "{establishmentId:'" + id + "',userId:'ana',generalRating:{level:4,comment:'Primeiro'}}");
        // The stored rating's created text is needed to derive the date the second row should
        // show.
        String created = seed("AlimentationRatings", "{establishmentId:'" + id + "',generalRating:{level:2,comment:'Segundo'}}")
                .get("created").getAsString();
        seed("AlimentationRatings", "{establishmentId:'outro',generalRating:{level:1,comment:'De outro lugar'}}");
        open(R.string.alimentation_title, Place.class, place);

        // Index 1 is the tab whose text is the rating string.
        TabLayout.Tab ratingTab = ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1);
        assertEquals(activity.getString(R.string.rating), ratingTab.getText());
        ratingTab.select();
        assertEquals(Arrays.asList("Primeiro", "Segundo"), comments(2));
        assertEquals("ana", column(R.id.comments_listview, R.id.comment_owner).get(0));
        // Characters 8 to 9 of created are the day and 5 to 6 are the month; parseInt drops the
        // day's leading zero while the month keeps both digits.
        assertEquals(Integer.parseInt(created.substring(8, 10)) + "/" + created.substring(5, 7),
                column(R.id.comments_listview, R.id.comment_date).get(1));
        // The criteria titles are the alimentation_rating array in its own order.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.alimentation_rating)),
                column(R.id.rating_listview, R.id.rating_title));
        // The bar values follow the seeded ratings from ratingChangingRoom through ratingVegan,
        // read as floats.
        assertEquals(Arrays.asList("5.0", "4.0", "3.0", "2.0", "1.0", "0.0", "1.0", "2.0", "3.0", "4.0"),
                column(R.id.rating_listview, R.id.ratingBar));
    }

    /**
     * Each category lists comments only from its own ratings model; a review of the same item
     * stored under another category's model must not appear.
     */
    @Test
    public void commentsOfTheOtherCategoriesComeFromTheirOwnRatings() throws Exception {
        JsonObject school = seed("Educations", EDUCATION);
        seed("EducationRatings", review(school, "Escola boa"));
        seed("CultureRatings", review(school, "Avaliada como cultura"));
        open(R.string.education_title, School.class, school);
        assertEquals(Collections.singletonList("Escola boa"), comments(1));
        // An education item shows no criteria rows at all.
        assertTrue(column(R.id.rating_listview, R.id.rating_title).isEmpty());

        JsonObject culture = seed("Cultures", CULTURE);
        seed("CultureRatings", review(culture, "Teatro bom"));
        seed("EventRatings", review(culture, "Avaliado como evento"));
        open(R.string.culture_title, Culture.class, culture);
        assertEquals(Collections.singletonList("Teatro bom"), comments(1));

        JsonObject event = seed("Events", EVENT);
        seed("EventRatings", review(event, "Feira boa"));
        seed("EducationRatings", review(event, "Avaliada como escola"));
        open(R.string.event_title, Venue.class, event);
        assertEquals(Collections.singletonList("Feira boa"), comments(1));
    }

    @Test
    public void shareOffersTheItemsLinkThroughTheChooser() {
        JsonObject event = seed("Events", EVENT);
        open(R.string.event_title, Venue.class, event);
        clickMenu(R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must contain the item's link with the item's id followed by a space.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.guialocal.example/" + event.get("id").getAsString() + " "));
    }

    /**
     * The send button stays disabled until a reason is picked. The first reason sends straight
     * away, closes the dialog and logs the reason under the ReportDialog tag.
     */
    @Test
    public void reportForTheFirstReasonIsSentAtOnceAndCloses() {
        open(R.string.culture_title, Culture.class, seed("Cultures", CULTURE));
        clickMenu(R.id.action_report);
        Dialog report = ShadowDialog.getLatestDialog();
        View send = report.findViewById(R.id.report_send);
        assertFalse(send.isEnabled());

        report.findViewById(R.id.report_reason_1).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isShowing());
        assertEquals("Reason:Informações incorretas", ShadowLog.getLogsForTag("ReportDialog").get(0).msg);
    }

    /**
     * Picking the second reason reveals the description field. Blank spaces give the
     * necessary_field error, a three-letter text gives the description_re error, and a
     * seven-letter text clears the error and enables sending.
     */
    @Test
    public void reportForAnotherReasonNeedsADescriptionOfFiveCharacters() {
        open(R.string.culture_title, Culture.class, seed("Cultures", CULTURE));
        clickMenu(R.id.action_report);
        Dialog report = ShadowDialog.getLatestDialog();
        View send = report.findViewById(R.id.report_send);
        TextInputLayout layout = report.findViewById(R.id.report_desc_field_inputLayout);
        EditText description = report.findViewById(R.id.report_desc_field);

        report.findViewById(R.id.report_reason_2).performClick();
        assertTrue(layout.isShown());
        assertFalse(send.isEnabled());
        description.setText("   ");
        assertEquals(activity.getString(R.string.necessary_field), layout.getError());
        assertFalse(send.isEnabled());
        description.setText("Rua");
        assertEquals(activity.getString(R.string.description_re), layout.getError());
        assertFalse(send.isEnabled());
        description.setText("Fechado");
        assertNull(layout.getError());
        assertTrue(send.isEnabled());
    }

    @Test
    public void checkInIsStoredForTheUserAndConfirmed() throws Exception {
        // logIn stores the token and userId in LoginPersistence before the screen opens, so the
        // check-in is made for that account.
        String userId = logIn("Ana", "ana@example.com", "segredo");
        JsonObject school = seed("Educations", EDUCATION);
        open(R.string.education_title, School.class, school);

        TextView checkIn = activity.findViewById(R.id.check_in);
        assertEquals(activity.getString(R.string.check_in), checkIn.getText().toString());
        checkIn.performClick();
        // The wait lasts until both a Checkins record exists on the server and a toast has been
        // shown.
        idleUntil(() -> !server.list("Checkins").isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(userId, server.list("Checkins").get(0).get("userId").getAsString());
        assertEquals(school.get("id").getAsString(), server.list("Checkins").get(0).get("establishmentId").getAsString());
        assertEquals("Check in realizado com sucesso!", ShadowToast.getTextOfLatestToast());
    }
}
