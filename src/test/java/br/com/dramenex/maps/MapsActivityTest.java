/*
 * Exercises the category map screen against records seeded into the shared server. openMap grants
 * fine location, fixes the last known GPS position and starts MapsActivity with a category title.
 * It also captures the GoogleMap through getMapAsync into the map field. markerTitles waits until
 * the map holds the expected number of markers, so titles are read only after they arrive. A
 * marker tap shows a dialog whose buttons lead to the detail or rating screens, and filter and
 * register results are fed back with receiveResult to check that the map reloads.
 */
package br.com.dramenex.maps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;
import br.com.dramenex.detail.DetailActivity;
import br.com.dramenex.filter.FilterActivity;
import br.com.dramenex.place.Place;
import br.com.dramenex.rating.RatingActivity;
import br.com.dramenex.register.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category map, its filter, its register action and the rating from a marker.
 */
public class MapsActivityTest extends ServerTest {

    /**
     * Set by the onMapReady callback in openMap and null until the map is ready, which is why
     * markerTitles checks it before reading markers.
     */
    private GoogleMap map;

    /**
     * Gson's JsonParser parses leniently, so the unquoted keys and single-quoted strings in the
     * seeds are accepted; the object is stored as one record of the named model.
     */
    private void seed(String model, String json) {
        server.insert(model, new JsonParser().parse(json).getAsJsonObject());
    }

    /** The map screen of a category, the device at João Pessoa. */
    private MapsActivity openMap(int category) throws Exception {
        // The permission and last known location are set before the activity is built, so the
        // screen can read a position during setup; the filter test expects exactly
        // "-7.115,-34.861" from this fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-7.115);
        here.setLongitude(-34.861);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("category", RuntimeEnvironment.getApplication().getString(category));
        // setup() takes the activity through create, start, resume and visible, so the map
        // fragment exists when findFragmentById is called next.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        ((MapFragment) maps.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        return maps;
    }

    /**
     * Titles come back in map.getMarkers() order. count must be the exact final number, because
     * the wait ends only when the size matches it, so a wrong count means the condition never
     * holds.
     */
    private List<String> markerTitles(int count) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map != null && map.getMarkers().size() == count;
            }
        });
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * The latest dialog must be an AlertDialog. Idling the main looper after the click lets posted
     * work run before the test reads started intents or newer dialogs.
     */
    private void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void mapShowsTheItemsNearTheDeviceAndOpensTheChosenOne() throws Exception {
        // Two restaurants and one school: 'Longe' lies far south of the device fix and the school
        // belongs to another model, so only 'Cantinho' should get a marker.
        seed("Alimentations", "{name:'Cantinho',localization:{lat:-7.12,lng:-34.86},type:{restaurant:true}}");
        seed("Alimentations", "{name:'Longe',localization:{lat:-23.55,lng:-46.63},type:{restaurant:true}}");
        seed("Educations", "{name:'Escola',localization:{lat:-7.12,lng:-34.86}}");
        MapsActivity maps = openMap(R.string.alimentation_title);

        assertEquals(java.util.Collections.singletonList("Cantinho"), markerTitles(1));

        // The same marker is tapped twice, and each tap shows a new dialog, so clickDialogButton
        // acts on the one just opened.
        maps.onMarkerClick(map.getMarkers().get(0));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent detail = shadowOf(maps).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(maps.getString(R.string.alimentation_title), detail.getStringExtra("category"));
        assertEquals("Cantinho", ((Place) detail.getSerializableExtra("object")).getName());

        maps.onMarkerClick(map.getMarkers().get(0));
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent rating = shadowOf(maps).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        // The rating intent must carry the same place as the detail intent, compared by id.
        assertEquals(((Place) detail.getSerializableExtra("object")).getId(), ((Place) rating.getSerializableExtra("item")).getId());
        assertTrue(rating.hasExtra("type"));
    }

    @Test
    public void filterKeepsOnlyTheMatchingItems() throws Exception {
        // Only 'Bar novo' is a pub that is pending and within 10 km. 'Restaurante' fails the type
        // and 'Bar' is not pending. 'Bar distante' sits 0.185 degrees of latitude south of the
        // fix, about 20.5 km at roughly 111 km per degree.
        seed("Alimentations", "{name:'Restaurante',localization:{lat:-7.12,lng:-34.86},type:{restaurant:true},status:{pending:false}}");
        seed("Alimentations", "{name:'Bar',localization:{lat:-7.12,lng:-34.86},type:{pub:true},status:{pending:false}}");
        seed("Alimentations", "{name:'Bar novo',localization:{lat:-7.12,lng:-34.86},type:{pub:true},status:{pending:true}}");
        seed("Alimentations", "{name:'Bar distante',localization:{lat:-7.3,lng:-34.86},type:{pub:true},status:{pending:true}}");
        MapsActivity maps = openMap(R.string.alimentation_title);
        // Waiting for all four markers confirms the unfiltered load before the filter narrows it.
        markerTitles(4);

        shadowOf(maps).clickMenuItem(R.id.action_filter);
        Intent request = shadowOf(maps).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("-7.115,-34.861", request.getStringExtra("location"));

        // FilterActivity is built from the captured request so it sees the same extras the map
        // sent.
        Activity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        ((CheckBox) filter.findViewById(R.id.type_pub)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.cbStatus)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.cbDistance)).setChecked(true);
        ((EditText) filter.findViewById(R.id.filter_distance)).setText("10");
        ((Button) filter.findViewById(R.id.filter_btn)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // Clearing the map first means the count awaited next reflects only the markers from the
        // filtered reload.
        map.clear();
        shadowOf(maps).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertEquals(java.util.Collections.singletonList("Bar novo"), markerTitles(1));
    }

    @Test
    public void registeringAnItemReloadsTheMap() throws Exception {
        MapsActivity maps = openMap(R.string.culture_title);
        shadowOf(maps).clickMenuItem(R.id.action_register);
        Intent request = shadowOf(maps).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(maps.getString(R.string.culture_title), request.getStringExtra("category"));
        // The register request carries the Location itself as a parcelable, unlike the filter's
        // text form.
        assertEquals(-7.115, ((Location) request.getParcelableExtra("location")).getLatitude(), 1e-9);

        // The record is seeded only after the register screen is requested, so its marker can
        // appear only if the result triggers a fresh load.
        seed("Cultures", "{name:'Teatro',localization:{lat:-7.12,lng:-34.86}}");
        shadowOf(maps).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(java.util.Collections.singletonList("Teatro"), markerTitles(1));
    }

    @Test
    public void starsFromTheMapAreSentAsTheUsersReviewOfTheItem() throws Exception {
        // logIn returns the id that the stored review must carry as userId.
        String userId = logIn("Ana", "ana@example.com", "segredo");
        seed("Events", "{name:'Feira',localization:{lat:-7.12,lng:-34.86}}");
        // The stored record's id is read back so the review's establishmentId can be compared with
        // it.
        String eventId = server.list("Events").get(0).get("id").getAsString();
        MapsActivity maps = openMap(R.string.event_title);
        markerTitles(1);

        maps.onMarkerClick(map.getMarkers().get(0));
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // The dialog read next holds the star bar, the comment field and the send button used
        // below.
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.place_rating)).setRating(4);
        ((EditText) rating.findViewById(R.id.report_desc_field)).setText("Muito bom");
        rating.findViewById(R.id.report_send).performClick();

        // Waits for both the stored review and a toast, since the toast can appear after the
        // record is written.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.list("EventRatings").isEmpty() && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        JsonObject review = server.list("EventRatings").get(0);
        assertEquals(eventId, review.get("establishmentId").getAsString());
        assertEquals(userId, review.get("userId").getAsString());
        // The stars arrive nested as rating.level and the text as rating.comment.
        assertEquals(4, review.getAsJsonObject("rating").get("level").getAsInt());
        assertEquals("Muito bom", review.getAsJsonObject("rating").get("comment").getAsString());
        assertEquals(maps.getString(R.string.map_rated), ShadowToast.getTextOfLatestToast());
    }
}
