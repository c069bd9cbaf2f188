/*
 * Drives ProfileActivity against accounts created through logIn, then reads the stored account to
 * see what was sent. open builds the screen and waits until no fragment tagged progress remains.
 * update taps the update button and waits for that fragment to go and for a newly shown
 * AlertDialog, then returns its message. pickPhoto answers the picker's first entry with a 20x30
 * bitmap and waits until the holder shows a 96-pixel-wide image. Each test starts from a fresh
 * login and screen.
 */
package br.com.dramenex.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;
import br.com.dramenex.main.MainActivity;
import br.com.dramenex.settings.SettingsActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen loads the account, masks its fields, and sends the edited fields and a
 * picked or removed photo.
 */
public class ProfileTest extends ServerTest {

    /**
     * Replaced by each open call, so the helpers always act on the latest screen.
     */
    private ProfileActivity profile;

    private void open(Intent intent) throws Exception {
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("progress") == null);
    }

    private EditText field(int id) {
        return profile.findViewById(id);
    }

    /** Taps update and waits for the dialog it ends with; returns that dialog's message. */
    private String update() throws Exception {
        // Dialogs shown before the tap are counted so that only dialogs opened by this update are
        // considered.
        int before = ShadowDialog.getShownDialogs().size();
        profile.findViewById(R.id.btn_update_account).performClick();
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("progress") == null
                && message(before) != null);
        return message(before);
    }

    /**
     * Scans from the newest dialog down to index from and returns the message of the first
     * AlertDialog found; other dialogs are skipped, and null means none has appeared yet.
     */
    private static String message(int from) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= from; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return ((TextView) shown.get(i).findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the photo, chooses the camera in the picker, hands back a 20x30 picture and waits until it shows. */
    private ImageView pickPhoto() throws Exception {
        profile.findViewById(R.id.photo_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // performItemClick with a null view selects list position 0.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Bitmap photo = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        // The bitmap is returned under the data extra, the form a camera thumbnail result takes.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView holder = profile.findViewById(R.id.photo_holder);
        // Each poll advances the main looper clock by 50 ms so delayed work can run. The awaited
        // width is 96, not the 20 handed back, so the picture is resized before it is shown.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shownWidth(holder) == 96;
        });
        return holder;
    }

    private static int shownWidth(ImageView view) {
        Drawable shown = view.getDrawable();
        // -1 stands for a missing or non-bitmap drawable, so the width checks keep waiting.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : -1;
    }

    @Test
    public void profileLoadsTheAccountAndUpdatesTheEditedFields() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_profile);
        open(shadowOf(main).getNextStartedActivity());

        assertEquals("Ana", field(R.id.txt_name).getText().toString());
        assertEquals("ana@example.com", field(R.id.txt_email).getText().toString());
        Spinner gender = profile.findViewById(R.id.spinner_gender);
        // Two gender entries, each a String pair of code and label, with F selected first.
        assertTrue(gender.getAdapter() instanceof GenderAdapter);
        assertEquals(2, gender.getAdapter().getCount());
        assertArrayEquals(new String[]{"F", "Feminino"}, (String[]) gender.getSelectedItem());

        // Raw digits are typed, and the masks format them on screen.
        field(R.id.txt_name).setText("Ana Maria");
        field(R.id.txt_email).setText("ana.maria@example.com");
        field(R.id.txt_phone).setText("21987654321");
        field(R.id.txt_birth_date).setText("25031990");
        field(R.id.txt_area_code).setText("12345678");
        gender.setSelection(1);
        assertEquals(profile.getString(R.string.profile_msg_success_update), update());
        JsonObject account = server.list("Accounts").get(0);
        // Phone and area code are stored in their masked forms, but the date 25/03/1990 is stored
        // as 1990-03-25 and spinner position 1 as code M.
        String[][] sent = {{"name", "Ana Maria"}, {"email", "ana.maria@example.com"}, {"phone", "(21) 98765-4321"},
                {"birthDate", "1990-03-25"}, {"areaCode", "12.345-678"}, {"gender", "M"}};
        for (String[] entry : sent) {
            assertEquals(entry[1], account.get(entry[0]).getAsString());
        }

        shadowOf(profile).clickMenuItem(R.id.profile_config);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsCachedShownAndSentWithTheName() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));

        ImageView holder = pickPhoto();
        // Only .png files in the cache are counted; exactly one means the picked photo was written
        // once.
        File[] cached = profile.getCacheDir().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, cached.length);

        field(R.id.txt_name).setText("Ana Maria");
        assertEquals(profile.getString(R.string.profile_msg_success_update), update());
        JsonObject account = server.list("Accounts").get(0);
        assertEquals("Ana Maria", account.get("name").getAsString());
        // The uploaded avatar must match the cached file byte for byte.
        try (InputStream avatar = new URL(account.get("image").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(cached[0].toPath()), readAll(avatar));
        }

        // Reopening loads the stored image, and the awaited width of 20 is that of the bitmap
        // handed back, not the 96-wide preview.
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        ImageView fetched = profile.findViewById(R.id.photo_holder);
        idleUntil(() -> shownWidth(fetched) == 20);
    }

    @Test
    public void removedPhotoIsNotSentAndClearsTheAccountImage() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        ImageView holder = pickPhoto();

        // Tapping the holder while it shows a photo removes that photo before the update.
        holder.performClick();
        assertEquals(profile.getString(R.string.profile_msg_success_update), update());
        assertEquals("", server.list("Accounts").get(0).get("image").getAsString());
    }

    @Test
    public void fieldsTakeTheirMasks() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));

        // Each row holds the typed digits, the expected masked text and the mask's hint.
        String[][] cases = {{"21987654321", "(21) 98765-4321", "(00) 00000-0000"},
                {"25031990", "25/03/1990", "00/00/0000"}, {"12345678", "12.345-678", "00.000-000"}};
        int[] ids = {R.id.txt_phone, R.id.txt_birth_date, R.id.txt_area_code};
        for (int i = 0; i < ids.length; i++) {
            field(ids[i]).setText(cases[i][0]);
            assertEquals(cases[i][1], field(ids[i]).getText().toString());
            assertEquals(cases[i][2], field(ids[i]).getHint().toString());
        }
    }

    @Test
    public void passwordsMustBeBothFilledAndEqual() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        field(R.id.txt_name).setText("Bia");

        // Two different values or one empty field all give the password message and save nothing,
        // so the name stays as before.
        String[][] differing = {{"abc", "abd"}, {"abc", ""}, {"", "abc"}};
        for (String[] passwords : differing) {
            field(R.id.txt_new_pswd).setText(passwords[0]);
            field(R.id.txt_confirm_pswd).setText(passwords[1]);
            assertEquals(profile.getString(R.string.profile_msg_password), update());
        }
        assertEquals("Ana", server.list("Accounts").get(0).get("name").getAsString());

        // Confirm is filled before the new password, which shows the order of entry does not
        // matter once both match.
        field(R.id.txt_confirm_pswd).setText("abc");
        field(R.id.txt_new_pswd).setText("abc");
        assertEquals(profile.getString(R.string.profile_msg_success_update), update());
        assertEquals("Bia", server.list("Accounts").get(0).get("name").getAsString());
        assertEquals("abc", server.list("Accounts").get(0).get("password").getAsString());
    }

    @Test
    public void refusedUpdateAndRefusedPhotoShowTheErrorDialog() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // The account is cleared after the first open, so the second open cannot load it.
        server.clear();
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // The load failure shows this fixed text as a toast rather than a dialog.
        assertEquals("Erro ao obter dados. Tente novamente em mais tarde", ShadowToast.getTextOfLatestToast());

        assertEquals(profile.getString(R.string.profile_err_updt), update());
        // A photo is picked after the first refusal so the second refused update is checked with a
        // photo as well.
        pickPhoto();
        assertEquals(profile.getString(R.string.profile_err_updt), update());
        // No progress fragment may be left after the failures.
        assertNull(profile.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
