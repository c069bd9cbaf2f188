/*
 * Drives the rating screen for a place that already exists on the server and checks what that
 * server stores. The screen is opened with a Place decoded from the server's own record. Answers
 * are then given through each row's view holder, and sending is awaited until the activity
 * finishes. One test sends a full set of answers and traces them to stored levels. The other shows
 * that one unanswered row blocks sending until it is answered, and that holders rebound to other
 * rows show each row's own answer.
 */
package br.com.dramenex.rating;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;
import br.com.dramenex.place.Place;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rating an eating place that exists, as the map starts it, against the stand-in server.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class RatingActivityTest extends ServerTest {

    /**
     * Stored rating keys in adapter row order, so row i's answer is read back under KEYS[i].
     */
    private static final String[] KEYS = {"changingRoom", "childrenBathroom", "playground", "parking",
            "babySeat", "kidSeat", "kidMenu", "lactoseFree", "glutenFree", "vegan"};

    /** The place as the map holds it: read from the server's record. */
    private static RatingActivity open(JsonObject record) {
        // The record passed in carries the server-assigned id, so the Place holds it and the
        // rating can name the establishment.
        Place place = new Gson().fromJson(record, Place.class);
        // The "type" extra carries the eating-place title string. The extra must be cast to
        // Serializable so putExtra picks the Serializable overload.
        return Robolectric.buildActivity(RatingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class)
                        .putExtra("item", (Serializable) place)
                        .putExtra("type", RuntimeEnvironment.getApplication().getString(R.string.alimentation_title)))
                .setup().get();
    }

    /**
     * Looks up the holder currently bound to an adapter position. The tall w400dp-h3000dp screen
     * keeps all ten rows laid out, so none returns null.
     */
    private static RatingAdapter.RatingViewHolder row(RatingActivity screen, int position) {
        return (RatingAdapter.RatingViewHolder) screen.ratingList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void everyAnswerOfAnExistingPlaceIsSentAsItsRating() throws Exception {
        String userId = logIn("Ana", "ana@example.com", "secret");
        JsonObject record = new JsonObject();
        record.addProperty("name", "Cantina");
        // The inserted record is what the server returns, with its id added. The original object
        // has no id.
        record = server.insert("Alimentations", record);
        String placeId = record.get("id").getAsString();
        final RatingActivity screen = open(record);
        // Ten rows, one per entry of KEYS.
        assertEquals(10, screen.ratingList.getAdapter().getItemCount());

        row(screen, 0).yesBox.performClick();
        row(screen, 0).ratingBar.setRating(4);
        row(screen, 0).commentField.setText("Limpo");
        row(screen, 1).notApplicableBox.performClick();
        row(screen, 2).dontKnowBox.performClick();
        // a changed answer: yes, then not applicable, then don't know
        row(screen, 3).yesBox.performClick();
        // Each tick clears the row's other boxes, so the last tick wins; row 3 ends as "don't
        // know".
        row(screen, 3).notApplicableBox.performClick();
        row(screen, 3).dontKnowBox.performClick();
        assertFalse(row(screen, 3).yesBox.isChecked());
        // Ticking yes after don't know leaves yes with no stars set, which the levels below expect
        // as 0.
        row(screen, 4).dontKnowBox.performClick();
        row(screen, 4).yesBox.performClick();
        for (int i = 5; i < 10; i++) {
            row(screen, i).yesBox.performClick();
        }
        ((RatingBar) screen.findViewById(R.id.place_rating)).setRating(5);
        ((EditText) screen.findViewById(R.id.report_desc_field)).setText("Muito bom");
        screen.findViewById(R.id.rating_button).performClick();
        // Sending runs asynchronously, so the test waits until the screen closes itself after a
        // successful save.
        idleUntil(() -> screen.isFinishing());

        assertEquals("Avaliado com Sucesso!", ShadowToast.getTextOfLatestToast());
        // Rating must not create a second place; the only Alimentations record is the one inserted
        // above.
        assertEquals(1, server.list("Alimentations").size());
        JsonObject rating = server.list("AlimentationRatings").get(0);
        assertEquals(placeId, rating.get("establishmentId").getAsString());
        assertEquals(userId, rating.get("userId").getAsString());
        assertEquals(5, rating.getAsJsonObject("generalRating").get("level").getAsInt());
        assertEquals("Muito bom", rating.getAsJsonObject("generalRating").get("comment").getAsString());
        assertEquals(4, rating.getAsJsonObject(KEYS[0]).get("level").getAsInt());
        assertEquals("Limpo", rating.getAsJsonObject(KEYS[0]).get("comment").getAsString());
        // Expected levels per row. Row 0 has yes with 4 stars, giving 4. Row 1 is not applicable,
        // giving -1. Rows 2 and 3 end on don't know, giving -2. Rows 4 to 9 are yes without stars,
        // giving 0.
        int[] levels = {4, -1, -2, -2, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < 10; i++) {
            assertEquals(KEYS[i], levels[i], rating.getAsJsonObject(KEYS[i]).get("level").getAsInt());
        }
        // A row with no text typed stores no comment field at all.
        assertNull(rating.getAsJsonObject(KEYS[1]).get("comment"));
    }

    @Test
    public void anUnansweredRowStopsTheSending() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        final RatingActivity screen = open(server.insert("Alimentations", new JsonObject()));
        for (int i = 0; i < 10; i++) {
            // Row 7 is left for the yes-then-untick case below.
            if (i != 7) {
                row(screen, i).dontKnowBox.performClick();
            }
        }
        // yes ticked and then unticked leaves the row unanswered
        row(screen, 7).yesBox.performClick();
        row(screen, 7).yesBox.performClick();
        screen.findViewById(R.id.rating_button).performClick();
        assertEquals("Todos os itens precisam ser verificados!", ShadowToast.getTextOfLatestToast());
        // Validation fails before any progress dialog is shown.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("progress"));

        assertEquals(0, server.list("AlimentationRatings").size());

        // a holder recycled from an answered row to an unanswered one and back shows each row's own answer
        RatingAdapter adapter = (RatingAdapter) screen.ratingList.getAdapter();
        // Rebinding the holder of an answered row to position 7 must clear its box. Binding it
        // back to 2 must restore the tick, so answers live per position rather than in the holder.
        RatingAdapter.RatingViewHolder recycled = row(screen, 2);
        adapter.onBindViewHolder(recycled, 7);
        assertFalse(recycled.dontKnowBox.isChecked());
        adapter.onBindViewHolder(recycled, 2);
        assertTrue(recycled.dontKnowBox.isChecked());

        row(screen, 7).notApplicableBox.performClick();
        screen.findViewById(R.id.rating_button).performClick();
        idleUntil(() -> screen.isFinishing());
        // Row 7 is lactoseFree in KEYS; not applicable stores -1.
        assertEquals(-1, server.list("AlimentationRatings").get(0).getAsJsonObject("lactoseFree").get("level").getAsInt());
    }
}
