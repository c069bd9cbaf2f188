/*
 * Drives the home screen under Robolectric: it builds MainActivity and drains the main looper so
 * the list is laid out. It then checks the four category cards in order and that each title uses a
 * non-default typeface. Tapping the third card must start MapsActivity with that card's title as
 * the category extra, and the profile menu item must start ProfileActivity. Each started intent is
 * read back once with getNextStartedActivity, so each check consumes the start it made.
 */
package br.com.dramenex.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;
import br.com.dramenex.maps.MapsActivity;
import br.com.dramenex.profile.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home lists the four categories; a card opens the map of its category; the menu opens the profile.
 */
public class MainActivityTest extends ServerTest {

    @Test
    public void homeListsTheCategoriesAndOpensTheirMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs posted layout work; without it the RecyclerView may have no
        // children yet and the count check would fail.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.list);
        String[] titles = {main.getString(R.string.alimentation_title), main.getString(R.string.education_title),
                main.getString(R.string.culture_title), main.getString(R.string.event_title)};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.city);
            assertEquals(titles[i], title.getText().toString());
            assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        }

        // Index 2 is the third title, culture_title, so the map intent must carry that string as
        // its category.
        list.getChildAt(2).findViewById(R.id.view).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(titles[2], map.getStringExtra("category"));

        shadowOf(main).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
