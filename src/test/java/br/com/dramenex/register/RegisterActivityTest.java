/*
 * Drives the place register form, started as the map starts it with a category name and a GPS
 * Location, against a local server. Each test opens the form, answers the address picker with
 * fixed coordinates and fills title and type. It then sends and waits until the form finishes and
 * the server holds the item. The address button's text comes from the picked address plus the
 * locality and admin area of FoundGeocoder, which replaces the device geocoder for every test
 * here. Other tests follow the picture flow through permissions, chooser or camera, and the crop
 * screen, along with the event date and time pickers.
 */
package br.com.dramenex.register;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;
import br.com.dramenex.rating.RatingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The register form as the map starts it, against the stand-in server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp", shadows = RegisterActivityTest.FoundGeocoder.class)
public class RegisterActivityTest extends ServerTest {

    /** The device's geocoder: every position lies in São Paulo, SP. */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one fixed address, so the button text
         * is the same for any picked point.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Geocoded street");
            address.setLocality("São Paulo");
            address.setAdminArea("SP");
            return Collections.singletonList(address);
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * setup() runs the lifecycle up to resumed. The controller is returned so a test can recreate
     * the activity later.
     */
    private static ActivityController<RegisterActivity> start(int category) {
        Location location = new Location("gps");
        location.setLatitude(-23.56);
        location.setLongitude(-46.65);
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                        .putExtra("category", text(category)).putExtra("location", location)).setup();
    }

    /**
     * Idling the main looper runs work the form posts during start, such as map setup, before a
     * test touches it.
     */
    private static RegisterActivity open(int category) {
        RegisterActivity form = start(category).get();
        shadowOf(form.getMainLooper()).idle();
        return form;
    }

    /** Taps the address button and answers the picker with a place. */
    private static void pickPlace(RegisterActivity form) {
        form.findViewById(R.id.new_event_addressBtn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("latitude", -23.5614).putExtra("longitude", -46.6559)
                .putExtra("address", "Av. Paulista, 1000"));
    }

    /**
     * type is an index into the category's type array shown by the spinner.
     */
    private static void fill(RegisterActivity form, String title, int type) {
        ((EditText) form.findViewById(R.id.new_event_title)).setText(title);
        ((Spinner) form.findViewById(R.id.newReg_category)).setSelection(type);
    }

    private static GoogleMap map(RegisterActivity form) {
        // A one-element array lets the anonymous callback store the map, since captured locals
        // must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) form.getFragmentManager().findFragmentById(R.id.new_register_map)).getMapAsync(
                new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // The map is delivered on the main looper, so idling is needed before map[0] is read.
        shadowOf(form.getMainLooper()).idle();
        return map[0];
    }

    private static void send(RegisterActivity form) {
        form.findViewById(R.id.send_place_btn).performClick();
    }

    @Test
    public void eachCategoryShowsItsSectionAndSendsItsItemWithTheChosenType() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        // Each case holds, in order: the category title, its type array, the section that must
        // show, the server model, the spinner index to choose, and the type key that index must
        // set to true.
        Object[][] cases = {
                {R.string.education_title, R.array.education_type, R.id.layout_education, "Educations", 1, "creche"},
                {R.string.culture_title, R.array.culture_type, R.id.layout_culture, "Cultures", 0, "theater"},
                {R.string.event_title, R.array.event_type, R.id.layout_event, "Events", 2, "workshop"}};
        for (Object[] c : cases) {
            final RegisterActivity form = open((Integer) c[0]);
            assertEquals(View.VISIBLE, form.findViewById((Integer) c[2]).getVisibility());
            Spinner spinner = form.findViewById(R.id.newReg_category);
            String[] types = form.getResources().getStringArray((Integer) c[1]);
            assertEquals(types.length, spinner.getCount());
            assertEquals(types[0], spinner.getItemAtPosition(0));

            pickPlace(form);
            assertEquals(View.VISIBLE, form.findViewById(R.id.new_register_mapContainer).getVisibility());
            GoogleMap map = map(form);
            // The picked place adds exactly one marker, placed at the picker's latitude.
            assertEquals(1, map.getMarkers().size());
            assertEquals(-23.5614, map.getMarkers().get(0).getPosition().latitude, 1e-9);
            // Picker address "Av. Paulista, 1000" plus geocoder locality "São Paulo" and admin
            // area "SP", joined with ", ".
            assertEquals("Av. Paulista, 1000, São Paulo, SP",
                    ((Button) form.findViewById(R.id.new_event_addressBtn)).getText().toString());

            fill(form, "Lugar " + c[3], (Integer) c[4]);
            send(form);
            final String model = (String) c[3];
            // Both conditions are needed, because the form can be finishing before the server list
            // shows the new item.
            idleUntil(() -> form.isFinishing() && server.list(model).size() == 1);
            JsonObject item = server.list(model).get(0);
            assertEquals("Lugar " + model, item.get("name").getAsString());
            assertEquals("Av. Paulista, 1000", item.get("address").getAsString());
            // Coordinates are stored under "localization" as lat and lng. Longitude -46.6559 is
            // the picker's, not the start location's -46.65.
            assertEquals(-46.6559, item.getAsJsonObject("localization").get("lng").getAsDouble(), 1e-9);
            assertTrue(model, item.getAsJsonObject("type").get((String) c[5]).getAsBoolean());
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            // The form returns its category text to its caller with RESULT_OK.
            assertEquals(text((Integer) c[0]), shadowOf(form).getResultIntent().getStringExtra("category"));
        }
    }

    @Test
    public void anEatingPlaceIsSavedThroughItsRatingAndComesBackOk() throws Exception {
        String userId = logIn("Ana", "ana@example.com", "secret");
        RegisterActivity form = open(R.string.alimentation_title);
        pickPlace(form);
        fill(form, "Cantina", 1);
        send(form);

        // Eating places go through the rating screen first. The form starts it with request code
        // 55869 and sends no "type" extra.
        ShadowActivity.IntentForResult toRating = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(55869, toRating.requestCode);
        assertEquals(RatingActivity.class.getName(), toRating.intent.getComponent().getClassName());
        assertNull(toRating.intent.getStringExtra("type"));
        final RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, toRating.intent).setup().get();
        RecyclerView rows = rating.findViewById(R.id.rating_list);
        for (int row = 0; row < rows.getAdapter().getItemCount(); row++) {
            // rating_checkBox2 is clicked on every row so that none is left unanswered, letting
            // the send go through.
            rows.findViewHolderForAdapterPosition(row).itemView
                    .findViewById(R.id.rating_checkBox2).performClick();
        }
        rating.findViewById(R.id.rating_button).performClick();
        idleUntil(() -> rating.isFinishing());

        JsonObject place = server.list("Alimentations").get(0);
        assertEquals("Cantina", place.get("name").getAsString());
        // Spinner index 1 for an eating place sets the "pub" flag.
        assertTrue(place.getAsJsonObject("type").get("pub").getAsBoolean());
        JsonObject rated = server.list("AlimentationRatings").get(0);
        assertEquals(place.get("id").getAsString(), rated.get("establishmentId").getAsString());
        assertEquals(userId, rated.get("userId").getAsString());
        // The rating screen ends with result code 1245. Fed back to the form below, that code
        // makes the form finish with RESULT_OK.
        assertEquals(1245, shadowOf(rating).getResultCode());

        shadowOf(form).receiveResult(toRating.intent, 1245, null);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void sendNeedsATypeATitleAndAPlace() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        for (int category : new int[]{R.string.alimentation_title, R.string.education_title,
                R.string.culture_title, R.string.event_title}) {
            RegisterActivity form = open(category);
            // Checks run in this order: type, then title, then place. Each send stops at the first
            // missing field and shows only that message.
            send(form);
            assertEquals(text(R.string.check_category), ShadowToast.getTextOfLatestToast());

            ((Spinner) form.findViewById(R.id.newReg_category)).setSelection(0);
            send(form);
            assertEquals(text(R.string.req_title_msg),
                    ((TextInputLayout) form.findViewById(R.id.new_register_inputLayoutTitle)).getError());

            fill(form, "Sem lugar", 0);
            send(form);
            assertEquals(text(R.string.req_location_msg), ShadowToast.getTextOfLatestToast());
            assertEquals(text(R.string.req_location_msg),
                    ((Button) form.findViewById(R.id.new_event_addressBtn)).getError());
            // Once a title is given, the title error is cleared even though the send still fails.
            assertNull(((TextInputLayout) form.findViewById(R.id.new_register_inputLayoutTitle)).getError());

            // Nothing was started, no progress dialog is showing and the form stays open after
            // each failure, even once posted work has run.
            shadowOf(form.getMainLooper()).idle();
            assertNull(shadowOf(form).getNextStartedActivity());
            assertNull(form.getSupportFragmentManager().findFragmentByTag("progress"));
            assertFalse(form.isFinishing());
        }
        for (String model : new String[]{"Alimentations", "Educations", "Cultures", "Events"}) {
            assertEquals(model, 0, server.list(model).size());
        }
    }

    private static File picture(File file, int width, int height) throws Exception {
        // mkdirs is needed because camera output paths may point into folders that do not exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank PNG of the given size; only its dimensions matter to the crop.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the crop screen the form started, taps done, and hands its result back to the form. */
    private static void crop(RegisterActivity form, Uri expected, int resultCode) throws Exception {
        // The crop screen must receive, as its "uri" extra, the same Uri the picture came from.
        ShadowActivity.IntentForResult toCrop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        assertEquals(expected, toCrop.intent.getParcelableExtra("uri"));
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        final com.theartofdev.edmodo.cropper.CropImageView view = crop.findViewById(R.id.cropImageView);
        // The crop view loads the image asynchronously, and done is only tapped once the image
        // rect exists.
        idleUntil(() -> view.getWholeImageRect() != null);
        crop.findViewById(R.id.done_btn).performClick();
        idleUntil(() -> crop.isFinishing());
        assertEquals(resultCode, shadowOf(crop).getResultCode());
        // The result is routed back with the original start intent, so the form sees the crop's
        // own request code.
        shadowOf(form).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE. */
    private static void installCamera() {
        ComponentName cameraApp = new ComponentName("camera.app", "camera.app.Shoot");
        IntentFilter shoots = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // CATEGORY_DEFAULT is added because implicit activity intents only match filters that
        // declare it. Without it the form would find no camera app.
        shoots.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, shoots);
    }

    private static Bitmap shown(RegisterActivity form) {
        return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.newReg_picture)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryAndCameraPicturesAreAskedForCroppedSquareAndShown() throws Exception {
        RegisterActivity form = open(R.string.event_title);
        View pictureView = form.findViewById(R.id.newReg_picture);
        ViewGroup column = (ViewGroup) pictureView.getParent();
        // The two photo buttons sit in the view right after the picture inside the same parent:
        // gallery first, then camera.
        ViewGroup photoButtons = (ViewGroup) column.getChildAt(column.indexOfChild(pictureView) + 1);
        View gallery = photoButtons.getChildAt(0);
        View camera = photoButtons.getChildAt(1);

        // gallery: asks to read storage, and a grant opens the picker
        gallery.performClick();
        assertEquals(23, shadowOf(form).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(form).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, and with it the form opens the
        // chooser with request code 97.
        form.onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(97, chooser.requestCode);
        // the chooser hands back a document of the media provider, and the path comes from the media store
        File file = picture(new File(form.getCacheDir(), "picked.png"), 300, 200);
        final byte[] bytes = Files.readAllBytes(file.toPath());
        // A media-documents Uri. The form reads its bytes from the content resolver and resolves
        // its file path through a MediaStore query, which the RoboCursor answers with the cached
        // file's path.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        RoboCursor media = new RoboCursor();
        media.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        media.setResults(new Object[][]{{file.getPath()}});
        shadowOf(form.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(form, picked, Activity.RESULT_OK);
        // A 300x200 picture comes back as 200x200, a square with the shorter side's length.
        assertEquals(200, shown(form).getWidth());
        assertEquals(200, shown(form).getHeight());

        // camera: asks for the camera, then to write storage, and shoots into a new file
        camera.performClick();
        assertEquals(32, shadowOf(form).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.onRequestPermissionsResult(32, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // After the camera grant the form asks next for write storage, with request code 24.
        assertEquals(24, shadowOf(form).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installCamera();
        // Once both grants are held and a camera app exists, a second tap starts the capture with
        // request code 99.
        camera.performClick();
        ShadowActivity.IntentForResult shoot = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(99, shoot.requestCode);
        Uri photo = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes nothing here, so the file is created at the EXTRA_OUTPUT path the form
        // chose. Its result data is null because the output location was set beforehand.
        picture(new File(photo.getPath()), 150, 400);
        shadowOf(form).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        crop(form, photo, Activity.RESULT_OK);
        // 150x400 crops to 150x150.
        assertEquals(150, shown(form).getWidth());
        assertEquals(150, shown(form).getHeight());
    }

    @Test
    public void aCameraPhotoReachesTheCropAfterTheFormIsRecreatedAndAnUnsavedCropIsAnError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installCamera();
        ActivityController<RegisterActivity> controller = start(R.string.event_title);
        // takePicture is called directly, since permissions are already granted, and the output
        // Uri chosen by the first instance is captured.
        controller.get().takePicture(null);
        Uri photo = shadowOf(controller.get()).getNextStartedActivityForResult().intent
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(photo.getPath()), 150, 400);

        // the system recreates the form while the camera app is open
        RegisterActivity form = controller.recreate().get();
        form.onActivityResult(99, Activity.RESULT_OK, null);

        // the crop's folder cannot be made: a file is in its place
        new File(Environment.getExternalStorageDirectory(), "inpaint").createNewFile();
        crop(form, photo, 204);
    }

    private static android.app.Dialog picker(RegisterActivity form, int button, String tag) {
        form.findViewById(button).performClick();
        // Idling lets the dialog fragment's transaction commit so it can be found by tag.
        shadowOf(form.getMainLooper()).idle();
        return ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void eventDateAndTimePickersSetTheButtonsAndTheEvent() throws Exception {
        logIn("Ana", "ana@example.com", "secret");
        final RegisterActivity form = open(R.string.event_title);

        DatePickerDialog endDate = (DatePickerDialog) picker(form, R.id.new_event_endDateBtn, "datePicker");
        // Months are zero-based here, so 2 is March, shown as "20/03/2030".
        endDate.updateDate(2030, 2, 20);
        endDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
        assertEquals("20/03/2030", ((Button) form.findViewById(R.id.new_event_endDateBtn)).getText().toString());

        DatePickerDialog date = (DatePickerDialog) picker(form, R.id.new_event_startDateBtn, "datePicker");
        date.updateDate(2030, 2, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
        // The start date is confirmed before the time picker opens; the dialog fragments share the
        // "datePicker" tag for both date buttons.
        TimePickerDialog time = (TimePickerDialog) picker(form, R.id.new_event_startTimeBtn, "timePicker");
        time.updateTime(9, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
        assertEquals("14/03/2030", ((Button) form.findViewById(R.id.new_event_startDateBtn)).getText().toString());
        assertEquals("09:45", ((Button) form.findViewById(R.id.new_event_startTimeBtn)).getText().toString());

        pickPlace(form);
        fill(form, "Roda de conversa", 0);
        send(form);
        idleUntil(() -> form.isFinishing() && server.list("Events").size() == 1);
        // The server stores the start date and time as Date.toString of the local 14 March 2030
        // 09:45. The end date does not change it.
        assertEquals(new GregorianCalendar(2030, 2, 14, 9, 45).getTime().toString(),
                server.list("Events").get(0).get("dateTime").getAsString());
    }
}
