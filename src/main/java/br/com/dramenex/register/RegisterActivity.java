/*
 * Runs a form screen that registers one of four kinds of listing, chosen by the "category" extra:
 * a place, a school, a culture activity or an event. onCreate reads the extras, fills the category
 * spinner and shows the checkbox section for that kind. The place picker, map and geocoder fill
 * the location and address, the date and time pickers fill the schedule, and gallery or camera
 * photos go through a crop screen before they are shown. On submit, submitForm picks a send
 * method. That method validates with FormValidator, copies the fields into a model through one of
 * the build methods, and then either posts it through RemoteDataSource or hands it to
 * RatingActivity. Most state sits in mutable fields that the builders, pickers and result
 * callbacks read and overwrite in turn.
 */
package br.com.dramenex.register;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dramenex.R;
import br.com.dramenex.core.ActivityHelper;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.core.DateFormats;
import br.com.dramenex.core.DatePickerFragment;
import br.com.dramenex.core.FilterCallbacks;
import br.com.dramenex.core.ProgressDialogFragment;
import br.com.dramenex.core.TimePickerFragment;
import br.com.dramenex.model.ApprovalStatus;
import br.com.dramenex.model.CategoryFlags;
import br.com.dramenex.model.GeoPoint;
import br.com.dramenex.activity.Culture;
import br.com.dramenex.activity.Inclusion;
import br.com.dramenex.activity.Investment;
import br.com.dramenex.parcel.ContentTopics;
import br.com.dramenex.parcel.InvestmentOptions;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.place.PlaceType;
import br.com.dramenex.school.model.ExtracurricularActivities;
import br.com.dramenex.school.model.Horary;
import br.com.dramenex.school.model.MonthlyInvestment;
import br.com.dramenex.school.model.School;
import br.com.dramenex.networking.NetworkException;
import br.com.dramenex.networking.RemoteDataSource;
import br.com.dramenex.rating.RatingActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RegisterActivity extends BaseNetworkActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Each method checks the permission, asks for it only if it is missing, and then checks again.
     * A request shows its dialog asynchronously, so the first call returns false while the user
     * has not yet answered. The answer comes back through onRequestPermissionsResult with the
     * request code passed here: 23 for read storage, 32 for camera, 24 for write storage.
     */
    static class PermissionHelper {

        static String[] readStoragePerms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        static String[] writeStoragePerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        static String[] cameraPerms = {Manifest.permission.CAMERA};

        /**
         * Returns true at once when read storage is already granted. Otherwise it starts the
         * request with code 23 and returns false, because the second check runs before the user
         * can answer.
         */
        public static boolean requestStoragePermission(Activity activity) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, readStoragePerms, 23);
            }
            return android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Same pattern as requestStoragePermission, using request code 32.
         * onRequestPermissionsResult re-runs takePicture when that code comes back granted.
         */
        public static boolean requestCameraPermission(Activity activity) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, cameraPerms, 32);
            }
            return android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Same pattern for write storage, using request code 24. takePicture calls it only after
         * the camera check has returned true, because && short-circuits.
         */
        public static boolean requestWriteStoragePermission(Activity activity) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, writeStoragePerms, 24);
            }
            return android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        }

    }

    /**
     * Used by sendEducation, sendCulture and sendEvent to post the built models. onCreate calls
     * getComponent().inject(this) before any of those can run.
     */
    public RemoteDataSource apiClient;
    ProgressDialogFragment progressDialog;

    //data
    private final String className = getClass().getSimpleName();
    /**
     * Read by populateFields, loadPlaceData and onMapReady when editMode is true. sendPlace
     * overwrites it with the newly built place.
     */
    private Place placeModel;
    private School educationModel;
    private Culture cultureModel;
    private Venue eventModel;
    /**
     * The file the camera writes to. It is set in takePicture, read when request code 99 returns,
     * and saved across recreation under "photoFile".
     */
    private File photoFile;

    private String description;
    private String title;
    private String address;
    private String state;
    private String city;
    private String neighborhood;
    private String phone;
    private String email;
    private String website;
    private String category;

    private String fee;
    private String startDateText;
    private Date startDate;
    private String endDate;
    private double startTime;
    private double endTime;
    private int minAge;
    private int maxAge;

    /**
     * Value of the "category" extra. It is compared with the localized title strings to choose the
     * spinner list, the visible section and the send path, and it is returned to the caller on a
     * successful save.
     */
    private String initialCategory;
    /**
     * Source of the latitude and longitude written by every builder. In edit mode loadPlaceData
     * fills it from placeModel; otherwise the builders copy it from selectedPlace.
     */
    private LatLng selectedLatLng;
    private Location currentLocation;
    private CategoryFlags typeFlags;

    private String placeId;
    /**
     * Compared in categoryLabel. Only eventKey changes its result, and any other key gives the
     * first label.
     */
    private String placeKey = "PLACE";
    private String eventKey = "EVENT";

    private boolean editMode;

    //GUI
    private Spinner categorySpinner;
    private Button addressButton;
    private EditText titleField, descriptionField,
            emailField, phoneField, websiteField, feeField , minAgeField,maxAgeField;
    private Button startDateButton, endDateButton, startTimeButton, endTimeButton;
    private SwitchCompat regularCheck;
    private CheckBox freeCheck, adaptedSeatCheck, sensoryCheck;
    private Bitmap picture;
    private ImageView pictureView;
    private FrameLayout mapContainer;
    private com.google.android.gms.maps.GoogleMap map;
    private com.google.android.gms.location.places.Place selectedPlace;
    private GoogleApiClient apiClientGoogle;
    /**
     * Path of the image to display. The gallery lookup, the camera file and finally the crop
     * result each overwrite it in turn. onSaveInstanceState keeps it under "viewbitmap".
     */
    private String picturePath;
    private boolean imageCropped;
    private int startHour;
    private int startMinute;
    private TextView weekDaysLabel;
    private boolean noEndDate;
    /**
     * One entry per weekday, passed to DateFormats.formatRepeatDays when populateFields labels
     * weekDaysLabel.
     */
    private int[] weekDays = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Counters raised by onDateSet, onEndDateSet and the edit-mode path in onCreate.
     */
    private int dateEdits = 0;
    private int timeEdits = 0;
    private boolean freeEntry;
    private boolean adaptedSeat;
    private boolean sensoryExperience;
    private boolean regularSchedule;
    /**
     * Copies the shared text fields and checkboxes into a Venue. Spinner position 0 marks
     * speeches, 1 course and 2 workshop; any other position leaves every CategoryFlags flag at its
     * default. The event checkboxes exist only after setupEventCategories has run, so this builder
     * fits only the event category.
     */
    private Venue buildEventPost() {

        Venue venue = new Venue();

        title = titleField.getText().toString();
        phone = phoneField.getText().toString();
        email = emailField.getText().toString();
        website = websiteField.getText().toString();

        // In create mode the picker's location is used only while nothing is set yet. In edit mode
        // a newly picked place replaces the location that loadPlaceData copied from placeModel.
        if ((selectedLatLng == null && selectedPlace != null) || (editMode && selectedPlace != null)) {
            selectedLatLng = selectedPlace.getLatLng();
        }

        // A new CategoryFlags is made on each build, so flags from an earlier submit never carry
        // over.
        typeFlags = new CategoryFlags();
        if (categorySpinner.getSelectedItemId() == 0) {
            typeFlags.setSpeeches(true);
        } else if (categorySpinner.getSelectedItemId() == 1) {
            typeFlags.setCourse(true);
        } else if (categorySpinner.getSelectedItemId() == 2) {
            typeFlags.setWorkshop(true);
        }

        venue.setType(typeFlags);

        description = descriptionField.getText().toString();

        if (neighborhood == null) {
            neighborhood = state;
        }

        // startDate stays null until setDateButton runs, so an untouched form is dated at the
        // current moment.
        if (startDate == null) {
            startDate = Calendar.getInstance().getTime();
        }

        // withTime keeps the day of startDate and sets the clock to the picked time. For example,
        // startHour 14 and startMinute 30 give that day at 14:30:00.000, which Date.toString then
        // renders as text.
        venue.setDateTime(withTime(startDate,startHour,startMinute).toString());
                venue.setDescription(description);
        venue.setName(title);
        venue.setPhone(phone);
        venue.setEmail(email);
        venue.setSite(website);
        venue.setAddress(address);
        GeoPoint location = new GeoPoint();
        location.setLat(selectedLatLng.latitude);
        location.setLng(selectedLatLng.longitude);
        venue.setLocalization(location);
        venue.setTakeChildren(takeChildrenCheck.isChecked());
        // Each checked topic sets its flag to true. An unchecked box leaves the flag at whatever
        // ContentTopics holds by default.
        ContentTopics contentTopics=new ContentTopics();
        if(nonViolentCheck.isChecked()){
            contentTopics.setNonViolentCommunication(true);
        }
        if(positiveCheck.isChecked()){
            contentTopics.setPositiveDiscipline(true);
        }
        if(createChildrenCheck.isChecked()){
            contentTopics.setCreationOfChildren(true);
        }
        if(womenUniCheck.isChecked()){
            contentTopics.setWomensUniverse(true);
        }
        if(uniOfFamCheck.isChecked()){
            contentTopics.setUniverseOfFamily(true);
        }
        if(breastCheck.isChecked()){
            contentTopics.setBreastfeeding(true);
        }
        if(babyCheck.isChecked()){
            contentTopics.setBabyCare(true);
        }
        venue.setContent(contentTopics);
        InvestmentOptions investmentOptions = new InvestmentOptions();
        // A checked free box takes precedence: the financial and other options are not set even if
        // they are checked too.
        if(freeEventCheck.isChecked()){
            investmentOptions.setFree(true);
        }else {
            if(financeCorpCheck.isChecked()){
                investmentOptions.setFinancialCapability(true);
            }
            if(othersCheck.isChecked()){
                investmentOptions.setOtherOptions(true);
            }
        }

        venue.setInvestment(investmentOptions);
        // Every new submission goes out as pending and not approved.
        ApprovalStatus approvalStatus = new ApprovalStatus();
        approvalStatus.setPending(true);
        approvalStatus.setApproved(false);
        venue.setStatus(approvalStatus);
        return venue;
    }

    /**
     * Like buildEventPost but for the culture section. Only spinner position 0 sets a flag
     * (theater), and no date or time is attached. The culture checkboxes exist only after
     * setupCultureCategories has run.
     */
    private Culture buildCulturePost() {

        Culture activity = new Culture();

        title = titleField.getText().toString();
        phone = phoneField.getText().toString();
        email = emailField.getText().toString();
        website = websiteField.getText().toString();

        if ((selectedLatLng == null && selectedPlace != null) || (editMode && selectedPlace != null)) {
            selectedLatLng = selectedPlace.getLatLng();
        }

        typeFlags = new CategoryFlags();
        if (categorySpinner.getSelectedItemId() == 0) {
            typeFlags.setTheater(true);
        }
        activity.setType(typeFlags);

        description = descriptionField.getText().toString();

        if (neighborhood == null) {
            neighborhood = state;
        }

        activity.setDescription(description);
        activity.setName(title);
        activity.setPhone(phone);
        activity.setEmail(email);
        activity.setSite(website);
        activity.setAddress(address);
        GeoPoint location = new GeoPoint();
        location.setLat(selectedLatLng.latitude);
        location.setLng(selectedLatLng.longitude);
        activity.setLocalization(location);
        activity.setAdaptedSeat(adaptedSeatCultureCheck.isChecked());
        activity.setSensoryExperience(sensoryExpCheck.isChecked());

        Inclusion inclusion = new Inclusion();
        if(audioCheck.isChecked()){
            inclusion.setAudioDescription(true);
        }
        if(langCheck.isChecked()){
            inclusion.setLanguageInterpreter(true);
        }
        if(rampCheck.isChecked()){
            inclusion.setRamp(true);
        }
        activity.setInclusion(inclusion);

        Investment investment = new Investment();
        // Free excludes the price ranges. When it is unchecked, any mix of the three ranges can be
        // set true together.
        if(freeCultureCheck.isChecked()){
            investment.setFree(true);
        }else{
            if(tenToThirtyCheck.isChecked()){
                investment.setFrom10To30(true);
            }
            if(thirtyToFiftyCheck.isChecked()){
                investment.setFrom30To50(true);
            }
            if(fiftyToHundredCheck.isChecked()){
                investment.setFrom50To100(true);
            }
        }
        activity.setInvestment(investment);

        ApprovalStatus approvalStatus = new ApprovalStatus();
        approvalStatus.setPending(true);
        approvalStatus.setApproved(false);
        activity.setStatus(approvalStatus);
        return activity;

    }

    /**
     * Fills a School from the shared fields and the education section, where spinner position 0
     * marks a school and 1 a creche. It then rebuilds the object through SchoolBuilder, and that
     * rebuilt object is what gets returned.
     */
    private School buildEducationPost() {

        School school = new School();

        title = titleField.getText().toString();
        phone = phoneField.getText().toString();
        email = emailField.getText().toString();
        website = websiteField.getText().toString();

        if ((selectedLatLng == null && selectedPlace != null) || (editMode && selectedPlace != null)) {
            selectedLatLng = selectedPlace.getLatLng();
        }

        typeFlags = new CategoryFlags();
        if (categorySpinner.getSelectedItemId() == 0) {
            typeFlags.setSchool(true);
        } else if (categorySpinner.getSelectedItemId() == 1) {
            typeFlags.setCreche(true);
        }

        description = descriptionField.getText().toString();

        if (neighborhood == null) {
            neighborhood = state;
        }

        school.setDescription(description);
        school.setName(title);
        school.setPhone(phone);
        school.setEmail(email);
        school.setSite(website);
        school.setAddress(address);
        GeoPoint location = new GeoPoint();
        location.setLat(selectedLatLng.latitude);
        location.setLng(selectedLatLng.longitude);
        school.setLocalization(location);
        school.setApproachConstructivist(constructionCheck.isChecked());
        school.setApproachMontessorian(montessoriCheck.isChecked());
        school.setApproachSocialInteractive(socialInteractionCheck.isChecked());
        school.setApproachWaldorf(waldorfCheck.isChecked());

        // The three schedule boxes are independent, so any combination, including none, is sent.
        Horary horary = new Horary();
        horary.setPartial(partialCheck.isChecked());
        horary.setIntegral(integralCheck.isChecked());
        horary.setSemiIntegral(semiIntegralCheck.isChecked());

        school.setHorary(horary);

        ExtracurricularActivities extracurricularActivities = new ExtracurricularActivities();
        extracurricularActivities.setVarious(variCheck.isChecked());
        extracurricularActivities.setPsychomotricity(psyCheck.isChecked());
        extracurricularActivities.setMusic(musicCheck.isChecked());
        extracurricularActivities.setBalletDance(balletCheck.isChecked());
        extracurricularActivities.setSoccer(soccerCheck.isChecked());
        extracurricularActivities.setJudo(judoCheck.isChecked());
        extracurricularActivities.setCapoeira(capoeiraCheck.isChecked());

        school.setExtracurricularActivities(extracurricularActivities);

        // The four range boxes are kept mutually exclusive by the listeners in
        // setupEducationCategories, so at most one is true. It is also possible for none to be
        // true.
        MonthlyInvestment monthlyInvestment = new MonthlyInvestment();
        monthlyInvestment.setUpTo1000(upTo1000Check.isChecked());
        monthlyInvestment.setFrom1000To1500(from1000To1500Check.isChecked());
        monthlyInvestment.setFrom1500To3000(from1500To3000Check.isChecked());
        monthlyInvestment.setFrom3000To5000(from3000To5000Check.isChecked());

        school.setMonthlyInvestment(monthlyInvestment);

        school.setEducationalLevelNursery(nurseryCheck.isChecked());
        school.setEducationalLevelFundamental1(fund1Check.isChecked());
        school.setEducationalLevelFundamental2(fund2Check.isChecked());
        school.setEducationalLevelMedium(medCheck.isChecked());
        school.setHealthSafe(healthCheck.isChecked());
        school.setRemoteMonitoring(remoteCheck.isChecked());

        ApprovalStatus approvalStatus = new ApprovalStatus();
        approvalStatus.setPending(true);
        approvalStatus.setApproved(false);
        school.setStatus(approvalStatus);

        // The returned School holds only what is passed to SchoolBuilder: typeFlags, which was
        // never set on the first object, plus the values read back from it. The argument order has
        // to match SchoolBuilder's constructor. Image, rating, featured and operation date and
        // time are passed through but never set here, so they carry whatever a new School holds.
        school =  new School.SchoolBuilder(typeFlags,school.getApproachConstructivist(),school.getApproachMontessorian(),school.getApproachSocialInteractive(),school.getApproachWaldorf(),school.getEducationalLevelNursery(),school.getEducationalLevelFundamental1(),school.getEducationalLevelFundamental2(),school.getEducationalLevelMedium(),school.getHorary(),school.getExtracurricularActivities(),school.getMonthlyInvestment(),school.getRemoteMonitoring(),school.getHealthSafe(),school.getName(),school.getDescription(),school.getImage(),school.getAddress(),school.getLocalization(),school.getEmail(),school.getPhone(),school.getSite(),school.getRating(),school.getStatus(),school.getFeatured(),school.getOperationDate(),school.getOperationTime()).build();

        return school;

    }
    /**
     * The dispatch compares initialCategory with localized title strings, so the launching screen
     * must pass exactly one of those four strings. Any other value sends nothing. Each send
     * method runs FormValidator before submitting.
     */
    private void submitForm() {
        if (initialCategory.equals(getString(R.string.alimentation_title))) {
            sendPlace();
        } else if (initialCategory.equals(getString(R.string.education_title))) {
            sendEducation();
        } else if (initialCategory.equals(getString(R.string.culture_title))) {
            sendCulture();
        } else if (initialCategory.equals(getString(R.string.event_title))) {
            sendEvent();
        }

        if (new FormValidator().validateForm()) {


        }
    }
    /**
     * Decodes at pictureView's current size, so the view must already be laid out. That is why
     * onRestoreInstanceState posts this call instead of running it at once.
     */
    private void setPicture(){
        Log.d(getClass().getCanonicalName(), "setPicture()");
        picture = decodeSampledBitmap(picturePath, pictureView.getWidth(), pictureView.getHeight());

        pictureView.setImageBitmap(picture);
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named "IMG_" plus a yyyyMMdd_HHmmss
     * stamp. File.createTempFile adds a unique part, so two photos taken in the same second still
     * get separate files. As a side effect it records the file's absolute path in picturePath.
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        picturePath = image.getAbsolutePath();

        return image;
    }

    /**
     * Calculates the sample size that brings the image close to the requested size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Worked example: a 4000x3000 image requested at 1000x1000 gives heightRatio 3 and
        // widthRatio 4. Because width > height, the smaller ratio, 3, is chosen, so neither side
        // is shrunk below the request. BitmapFactory rounds a sample size down to a power of two,
        // so the decode uses 2 and yields 2000x1500.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that already fits inside both requested sides keeps sample size 1 and is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            if (width > height) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes bitmap from path, sampled down towards a specific width and height
     * @return a sampled bitmap
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decodeFile only fills outWidth and outHeight and
        // returns no bitmap. This lets the sample size be chosen before any pixel memory is used.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path,  options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass really decodes, reduced by inSampleSize. It returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Sets the hour and minute of the date, clearing seconds and milliseconds
     */
    public static Date withTime(Date date, int hour, int minute){
        // Calendar.getInstance uses the default time zone and locale, so the hour is applied as
        // local time on the date's local day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * The education widgets below are bound only in setupEducationCategories and stay null for the
     * other categories.
     */
    private LinearLayout educationLayout;
    private TextView constructionLabel;
    private CheckBox constructionCheck;
    private TextView montessoriLabel;
    private CheckBox montessoriCheck;
    private TextView socialInteractionLabel;
    private CheckBox socialInteractionCheck;
    private TextView waldorfLabel;
    private CheckBox waldorfCheck;
    private TextView nurseryLabel;
    private CheckBox nurseryCheck;
    private TextView fund1Label;
    private CheckBox fund1Check;
    private TextView fund2Label;
    private CheckBox fund2Check;
    private TextView medLabel;
    private CheckBox medCheck;
    private TextView partialLabel;
    private CheckBox partialCheck;
    private TextView integralLabel;
    private CheckBox integralCheck;
    private TextView semiIntegralLabel;
    private CheckBox semiIntegralCheck;
    private TextView variLabel;
    private CheckBox variCheck;
    private TextView psyLabel;
    private CheckBox psyCheck;
    private TextView musicLabel;
    private CheckBox musicCheck;
    private TextView balletLabel;
    private CheckBox balletCheck;
    private TextView soccerLabel;
    private CheckBox soccerCheck;
    private TextView judoLabel;
    private CheckBox judoCheck;
    private TextView capoeiraLabel;
    private CheckBox capoeiraCheck;
    private TextView upTo1000Label;
    private CheckBox upTo1000Check;
    private TextView from1000To1500Label;
    private CheckBox from1000To1500Check;
    private TextView from1500To3000Label;
    private CheckBox from1500To3000Check;
    private TextView from3000To5000Label;
    private CheckBox from3000To5000Check;
    private TextView remoteLabel;
    private CheckBox remoteCheck;
    private TextView healthLabel;
    private CheckBox healthCheck;

    /**
     * The culture widgets are bound only in setupCultureCategories.
     */
    private LinearLayout cultureLayout;
    private TextView audioLabel;
    private CheckBox audioCheck;
    private TextView langLabel;
    private CheckBox langCheck;
    private TextView rampLabel;
    private CheckBox rampCheck;
    private TextView freeLabel;
    private CheckBox freeCultureCheck;
    private TextView tenToThirtyLabel;
    private CheckBox tenToThirtyCheck;
    private TextView thirtyToFiftyLabel;
    private CheckBox thirtyToFiftyCheck;
    private TextView fiftyToHundredLabel;
    private CheckBox fiftyToHundredCheck;
    private TextView adaptedSeatLabel;
    private CheckBox adaptedSeatCultureCheck;
    private TextView sensoryExpLabel;
    private CheckBox sensoryExpCheck;

    /**
     * The event widgets are bound only in setupEventCategories.
     */
    private LinearLayout eventLayout;
    private TextView freeEventLabel;
    private CheckBox freeEventCheck;
    private TextView financeCorpLabel;
    private CheckBox financeCorpCheck;
    private TextView othersLabel;
    private CheckBox othersCheck;
    private TextView nonViolentLabel;
    private CheckBox nonViolentCheck;
    private TextView positiveLabel;
    private CheckBox positiveCheck;
    private TextView createChildrenLabel;
    private CheckBox createChildrenCheck;
    private TextView womenUniLabel;
    private CheckBox womenUniCheck;
    private TextView uniOfFamLabel;
    private CheckBox uniOfFamCheck;
    private TextView breastLabel;
    private CheckBox breastCheck;
    private TextView babyLabel;
    private CheckBox babyCheck;
    private TextView takeChildrenLabel;
    private CheckBox takeChildrenCheck;

    /**
     * Shows the event section, binds its widgets and labels them by position from string arrays.
     * The loops run over the resource array lengths, so event_content may hold at most seven
     * entries and event_investiment at most three. Fewer entries leave the remaining labels with
     * their layout text.
     */
    private void setupEventCategories(){

        eventLayout = (LinearLayout) findViewById(R.id.layout_event);
        eventLayout.setVisibility(View.VISIBLE);

        freeEventLabel = (TextView) findViewById(R.id.tvFreeEvent);
        freeEventCheck = (CheckBox) findViewById(R.id.cbFreeEvent);

        financeCorpLabel = (TextView) findViewById(R.id.tvFinanCorp);
        financeCorpCheck = (CheckBox) findViewById(R.id.cbFinanCorp);

        othersLabel = (TextView) findViewById(R.id.tvOthers);
        othersCheck = (CheckBox) findViewById(R.id.cbOthers);

        nonViolentLabel = (TextView) findViewById(R.id.tvNonViolent);
        nonViolentCheck = (CheckBox) findViewById(R.id.cbNonViolent);

        positiveLabel = (TextView) findViewById(R.id.tvPositive);
        positiveCheck = (CheckBox) findViewById(R.id.cbPositive);

        createChildrenLabel = (TextView) findViewById(R.id.tvCreatChildren);
        createChildrenCheck = (CheckBox) findViewById(R.id.cbCreatChildren);

        womenUniLabel = (TextView) findViewById(R.id.tvWomenUni);
        womenUniCheck = (CheckBox) findViewById(R.id.cbWomenUni);

        uniOfFamLabel = (TextView) findViewById(R.id.tvUniOfFam);
        uniOfFamCheck = (CheckBox) findViewById(R.id.cbUniOfFam);

        breastLabel = (TextView) findViewById(R.id.tvBreast);
        breastCheck = (CheckBox) findViewById(R.id.cbBreast);

        babyLabel = (TextView) findViewById(R.id.tvBaby);
        babyCheck = (CheckBox) findViewById(R.id.cbBaby);

        takeChildrenLabel = (TextView) findViewById(R.id.tvTakeChildren);
        takeChildrenCheck = (CheckBox) findViewById(R.id.cbTakeChildren);


        TextView[] contentLabels = {nonViolentLabel, positiveLabel, createChildrenLabel, womenUniLabel, uniOfFamLabel, breastLabel, babyLabel};

        TextView[] investmentLabels = {freeEventLabel, financeCorpLabel, othersLabel};

        // This label is fixed text rather than a string resource, so it is not localized.
        takeChildrenLabel.setText("Permitido levar crianças");

        String[] contentTexts = getResources().getStringArray(R.array.event_content);
        String[] investmentTexts = getResources().getStringArray(R.array.event_investiment);


        for (int i = 0; i < contentTexts.length; i++) {
            contentLabels[i].setTextSize(18);
            contentLabels[i].setText(contentTexts[i]);
        }
        for (int i = 0; i < investmentTexts.length; i++) {
            investmentLabels[i].setTextSize(18);
            investmentLabels[i].setText(investmentTexts[i]);
        }
    }

    /**
     * Shows the culture section and binds it. inclusionLabels has three slots and investmentLabels
     * four, and these cap the sizes of culture_inclusion and culture_investment.
     */
    private void setupCultureCategories() {

        cultureLayout = (LinearLayout) findViewById(R.id.layout_culture);
        cultureLayout.setVisibility(View.VISIBLE);

        audioLabel = (TextView) findViewById(R.id.tvAudio);
        audioCheck = (CheckBox) findViewById(R.id.cbAudio);

        langLabel = (TextView) findViewById(R.id.tvLang);
        langCheck = (CheckBox) findViewById(R.id.cbLang);

        rampLabel = (TextView) findViewById(R.id.tvRamp);
        rampCheck = (CheckBox) findViewById(R.id.cbRamp);

        freeLabel = (TextView) findViewById(R.id.tvFree);
        freeCultureCheck = (CheckBox) findViewById(R.id.cbFree);

        tenToThirtyLabel = (TextView) findViewById(R.id.tv10_30);
        tenToThirtyCheck = (CheckBox) findViewById(R.id.cb10_30);

        thirtyToFiftyLabel = (TextView) findViewById(R.id.tv30_50);
        thirtyToFiftyCheck = (CheckBox) findViewById(R.id.cb30_50);

        fiftyToHundredLabel = (TextView) findViewById(R.id.tv50_100);
        fiftyToHundredCheck = (CheckBox) findViewById(R.id.cb50_100);
        adaptedSeatLabel = (TextView) findViewById(R.id.tvAdaptedSeat);
        adaptedSeatCultureCheck = (CheckBox) findViewById(R.id.cbAdaptedSeat);

        sensoryExpLabel = (TextView) findViewById(R.id.tvSensoryExp);
        sensoryExpCheck = (CheckBox) findViewById(R.id.cbSensoryExp);


        TextView[] inclusionLabels = {audioLabel, langLabel, rampLabel};

        TextView[] investmentLabels = {freeLabel, tenToThirtyLabel, thirtyToFiftyLabel, fiftyToHundredLabel};

        // Fixed texts, like the event section's children label.
        adaptedSeatLabel.setText("Assento Adaptado");
        sensoryExpLabel.setText("Experiência Sensorial");

        String[] inclusionTexts = getResources().getStringArray(R.array.culture_inclusion);
        String[] investmentTexts = getResources().getStringArray(R.array.culture_investment);

        for (int i = 0; i < inclusionTexts.length; i++) {
            inclusionLabels[i].setTextSize(18);
            inclusionLabels[i].setText(inclusionTexts[i]);
        }
        for (int i = 0; i < investmentTexts.length; i++) {
            investmentLabels[i].setTextSize(18);
            investmentLabels[i].setText(investmentTexts[i]);
        }
    }

    /**
     * Shows the education section, binds its widgets and labels them from five string arrays. It
     * also makes the four monthly-fee boxes behave as a single choice.
     */
    private void setupEducationCategories() {

        educationLayout = (LinearLayout) findViewById(R.id.layout_education);
        educationLayout.setVisibility(View.VISIBLE);

        constructionLabel = (TextView) findViewById(R.id.tvConstruc);
        constructionCheck = (CheckBox) findViewById(R.id.cbConstruc);

        montessoriLabel = (TextView) findViewById(R.id.tvMonte);
        montessoriCheck = (CheckBox) findViewById(R.id.cbMonte);

        socialInteractionLabel = (TextView) findViewById(R.id.tvSocialInt);
        socialInteractionCheck = (CheckBox) findViewById(R.id.cbSocialInt);

        waldorfLabel = (TextView) findViewById(R.id.tvWaldorf);
        waldorfCheck = (CheckBox) findViewById(R.id.cbWaldorf);

        nurseryLabel = (TextView) findViewById(R.id.tvNursery);
        nurseryCheck = (CheckBox) findViewById(R.id.cbNursery);

        fund1Label = (TextView) findViewById(R.id.tvFund1);
        fund1Check = (CheckBox) findViewById(R.id.cbFund1);

        fund2Label = (TextView) findViewById(R.id.tvFund2);
        fund2Check = (CheckBox) findViewById(R.id.cbFund2);

        medLabel = (TextView) findViewById(R.id.tvMed);
        medCheck = (CheckBox) findViewById(R.id.cbMed);

        partialLabel = (TextView) findViewById(R.id.tvPartial);
        partialCheck = (CheckBox) findViewById(R.id.cbPartial);

        integralLabel = (TextView) findViewById(R.id.tvIntegral);
        integralCheck = (CheckBox) findViewById(R.id.cbIntegral);

        semiIntegralLabel = (TextView) findViewById(R.id.tvSemiIntegral);
        semiIntegralCheck = (CheckBox) findViewById(R.id.cbSemiIntegral);

        variLabel = (TextView) findViewById(R.id.tvVari);
        variCheck = (CheckBox) findViewById(R.id.cbVari);

        psyLabel = (TextView) findViewById(R.id.tvPsy);
        psyCheck = (CheckBox) findViewById(R.id.cbPsy);

        musicLabel = (TextView) findViewById(R.id.tvMusic);
        musicCheck = (CheckBox) findViewById(R.id.cbMusic);

        balletLabel = (TextView) findViewById(R.id.tvBallet);
        balletCheck = (CheckBox) findViewById(R.id.cbBallet);

        soccerLabel = (TextView) findViewById(R.id.tvSoccer);
        soccerCheck = (CheckBox) findViewById(R.id.cbSoccer);

        judoLabel = (TextView) findViewById(R.id.tvJudo);
        judoCheck = (CheckBox) findViewById(R.id.cbJudo);

        capoeiraLabel = (TextView) findViewById(R.id.tvCapoeira);
        capoeiraCheck = (CheckBox) findViewById(R.id.cbCapoeira);

        remoteLabel = (TextView) findViewById(R.id.tvRemote);
        remoteCheck = (CheckBox) findViewById(R.id.cbRemote);

        upTo1000Label = (TextView) findViewById(R.id.tv1000);
        upTo1000Check = (CheckBox) findViewById(R.id.cb1000);

        from1000To1500Label = (TextView) findViewById(R.id.tv1000plus);
        from1000To1500Check = (CheckBox) findViewById(R.id.cbBonusA);
        from1500To3000Label = (TextView) findViewById(R.id.tv1500plus);
        from1500To3000Check = (CheckBox) findViewById(R.id.cbBonusB);
        from3000To5000Label = (TextView) findViewById(R.id.tv2000plus);
        from3000To5000Check = (CheckBox) findViewById(R.id.cbBonusC);

        healthLabel = (TextView) findViewById(R.id.tvHealth);
        healthCheck = (CheckBox) findViewById(R.id.cbHealth);

        // Checking one range unchecks the other three. Their own listeners then fire with
        // isChecked false and do nothing, so the changes do not cascade. Unchecking a box changes
        // nothing else, which leaves it possible for no range to be selected.
        upTo1000Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    from1000To1500Check.setChecked(!isChecked);
                    from1500To3000Check.setChecked(!isChecked);
                    from3000To5000Check.setChecked(!isChecked);
                }

            }
        });

        from1000To1500Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    upTo1000Check.setChecked(!isChecked);
                    from1500To3000Check.setChecked(!isChecked);
                    from3000To5000Check.setChecked(!isChecked);
                }
            }
        });

        from1500To3000Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    upTo1000Check.setChecked(!isChecked);
                    from1000To1500Check.setChecked(!isChecked);
                    from3000To5000Check.setChecked(!isChecked);
                }
            }
        });

        from3000To5000Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    upTo1000Check.setChecked(!isChecked);
                    from1000To1500Check.setChecked(!isChecked);
                    from1500To3000Check.setChecked(!isChecked);
                }
            }
        });

        // Label arrays sized 4, 4, 3, 7 and 4. The matching resource arrays must not be longer
        // than these, or the loops below index past their ends.
        TextView[] approachLabels = {constructionLabel, montessoriLabel, socialInteractionLabel, waldorfLabel};

        TextView[] levelLabels = {nurseryLabel, fund1Label, fund2Label, medLabel};

        TextView[] horaryLabels = {partialLabel, integralLabel, semiIntegralLabel};

        TextView[] extraLabels = {variLabel, psyLabel, musicLabel, balletLabel, soccerLabel, judoLabel, capoeiraLabel};

        TextView[] investmentLabels = {upTo1000Label, from1000To1500Label, from1500To3000Label, from3000To5000Label};


        String[] approachTexts = getResources().getStringArray(R.array.education_approach);
        String[] levelTexts = getResources().getStringArray(R.array.education_level);
        String[] horaryTexts = getResources().getStringArray(R.array.education_horary);
        String[] extraTexts = getResources().getStringArray(R.array.education_extra);
        String[] monthTexts = getResources().getStringArray(R.array.education_month);

        for (int i = 0; i < approachTexts.length; i++) {
            approachLabels[i].setTextSize(18);
            approachLabels[i].setText(approachTexts[i]);
        }

        for (int i = 0; i < levelTexts.length; i++) {
            levelLabels[i].setTextSize(18);
            levelLabels[i].setText(levelTexts[i]);
        }

        for (int i = 0; i < horaryTexts.length; i++) {
            horaryLabels[i].setTextSize(18);
            horaryLabels[i].setText(horaryTexts[i]);
        }

        for (int i = 0; i < extraTexts.length; i++) {
            extraLabels[i].setTextSize(18);
            extraLabels[i].setText(extraTexts[i]);
        }

        for (int i = 0; i < monthTexts.length; i++) {
            investmentLabels[i].setTextSize(18);
            investmentLabels[i].setText(monthTexts[i]);
        }

        remoteLabel.setText("Monitoramento Remoto");
        healthLabel.setText("Seguro Saúde");

    }

    /**
     * Edit-mode prefill, called from onCreate after loadPlaceData. It retitles the toolbar, picks
     * the spinner entry, writes the stored values into the widgets and loads the saved image.
     */
    private void populateFields() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.edit));
        }

        // categoryLabel(placeKey) returns the first label, so a category equal to it selects
        // position 0 and anything else selects position 1.
        if (category.equals(categoryLabel(placeKey))) {
            categorySpinner.setSelection(0);
        }else{
            categorySpinner.setSelection(1);
        }

        titleField.setText(title);
        descriptionField.setText(description);
        minAgeField.setText(String.valueOf(minAge));
        maxAgeField.setText(String.valueOf(maxAge));
        freeCheck.setChecked(freeEntry);
        sensoryCheck.setChecked(sensoryExperience);
        adaptedSeatCheck.setChecked(adaptedSeat);
        feeField.setText(fee);


        regularCheck.setChecked(regularSchedule);

        DecimalFormat nf = new DecimalFormat("00");
        Date newDate = new Date();
        // The start date text is split on "-" into year, month and day parts, the form that
        // onEndDateSet writes.
        String[] splitStartDate = startDateText.split("-");
        if(splitStartDate[0] != null) {
            // Date.setYear counts years from 1900, so the parsed year is reduced by 1900 before it
            // is stored.
            newDate.setYear(Integer.parseInt(splitStartDate[0]) - 1900);
            newDate.setMonth(Integer.parseInt(splitStartDate[1]));
            newDate.setDate(Integer.parseInt(splitStartDate[2]));
        }

        int hour = (int)startTime < 0 ? 0 : (int)startTime ;
        int minute = (int)(startTime - ((int)startTime));
        startDateButton.setText(DateFormats.formatDate(newDate));
        String timeText = nf.format(hour) + ":" + nf.format(minute);
        startTimeButton.setText(DateFormats.formatHours(startTime));
        if(noEndDate) {
            endDateButton.setVisibility(View.GONE);
        }else{
            if(endDate != null && !endDate.equals("null")) {
                String[] splitEndDate = endDate.split("-");
                newDate.setYear(Integer.parseInt(splitEndDate[0]) - 1900);
                newDate.setMonth(Integer.parseInt(splitEndDate[1]));
                newDate.setDate(Integer.parseInt(splitEndDate[2]));
            }
            hour = (int)endTime < 0 ? 0 : (int)endTime ;
            minute = (int)(endTime - ((int)endTime));
            endDateButton.setText(DateFormats.parseDate(endDate));
            endTimeButton.setText(DateFormats.formatHours(endTime));
        }

        if(noEndDate){//event
            hour = (int)endTime < 0 ? 0 : (int)endTime ;
            minute = (int)(endTime - ((int)endTime));
            timeText = nf.format(hour) + ":" + nf.format(minute);
            endTimeButton.setText(DateFormats.formatHours(endTime));
            weekDaysLabel.setText(getString(R.string.regularly));
        }else{
            weekDaysLabel.setText(DateFormats.formatRepeatDays(this, weekDays));
        }

        // In this fallback label the order is address, state, city. reverseGeocodeLocation uses
        // address, city, state.
        String fullAddress = address + " ," + state + ", " + city;
        addressButton.setText(fullAddress);


        // Glide loads the stored image URL as a Bitmap in the background. The SimpleTarget puts it
        // into pictureView once it is ready, so the picture shows up after the rest of the form.
        com.bumptech.glide.Glide.with(this)
                .load(placeModel.getImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        pictureView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Copies the edit target's id, name, description, address and location into the shared fields.
     * It must run before populateFields, which reads them, and before a build, which reuses
     * selectedLatLng.
     */
    private void loadPlaceData() {

        placeId = placeModel.getId();
        title = placeModel.getName();
        description = placeModel.getDescription();
        address = placeModel.getAddress();
        selectedLatLng = new LatLng(placeModel.getLocalization().getLat(), placeModel.getLocalization().getLng());
    }

    private void skipPrefill() {
    }

    /**
     * Create mode appends the "choose category" hint as the last item. getCount hides that item
     * from the dropdown, yet onCreate still selects it by index. For example, with three
     * categories plus the hint, getCount returns 3, and setSelection(3) shows the hint in the
     * closed spinner while the list offers only the three real entries.
     */
    public class CategoryAdapter extends ArrayAdapter<String> {

        public CategoryAdapter(Context context, int resource) {
            super(context, resource);
        }

        // The last item is the hint and is not listed
        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 0 ? count - 1 : count;
        }
    }
    /**
     * Opens the place picker, and onActivityResult handles its answer under request code 1.
     * Clearing focus first keeps a text field from holding focus and the keyboard behind the
     * picker.
     */
    private void pickPlace() {

        titleField.clearFocus();
        descriptionField.clearFocus();
        emailField.clearFocus();
        phoneField.clearFocus();
        websiteField.clearFocus();


        com.google.android.gms.location.places.ui.PlacePicker.IntentBuilder builder = new com.google.android.gms.location.places.ui.PlacePicker.IntentBuilder();


        if (this.currentLocation != null) {

            Toast.makeText(this, String.valueOf(currentLocation.getLatitude()), Toast.LENGTH_LONG).show();

            // The box is built from the current position: southwest at latitude minus 14 and
            // longitude minus 10, northeast at latitude plus 10 and the same longitude. For
            // example, latitude -20 and longitude -40 give a box from -34 to -10 latitude and from
            // -50 to -40 longitude.
            builder.setLatLngBounds(
                    new LatLngBounds(new LatLng(currentLocation.getLatitude() - 14, currentLocation.getLongitude() - 10), new LatLng(currentLocation.getLatitude() + 10, currentLocation.getLongitude())));

        } else {
            // A fixed box is used when the launching screen passed no "location" extra.
            builder.setLatLngBounds(new LatLngBounds(
                    new LatLng(-23.5505, -46.6333), // SW bounds
                    new LatLng(-7.11532, -34.861) // NE bounds
            ));
        }

        // When Play services are missing or need repair, the exception is only printed and no
        // picker opens.
        try {
            startActivityForResult(builder.build(this), 1);
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException | com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

    }
    /**
     * Called after the picker returns a place. It centers the map on the place at zoom 17 with a
     * single marker, then asks the Geocoder for at most one address at the same point to fill
     * city, state and neighborhood. Setting the address button's text fires its FieldWatcher,
     * which re-runs isLocationFilled.
     */
    private void reverseGeocodeLocation() {
        mapContainer = (FrameLayout) findViewById(R.id.new_register_mapContainer);
        if (selectedPlace != null) {
            if (mapContainer != null) {
                mapContainer.setVisibility(View.VISIBLE);
            }
            // Clearing first removes the marker of any earlier pick, so only one marker is ever
            // shown.
            map.clear();
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(selectedPlace.getLatLng(), 17));
            map.addMarker((new com.google.android.gms.maps.model.MarkerOptions().position(selectedPlace.getLatLng())));

        }

        LatLng location = null;
        if(selectedPlace != null) {
            location = selectedPlace.getLatLng();
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList = null;

        // getFromLocation can throw, for example when the geocoding service cannot be reached. The
        // catch then leaves addressList null, and the address fields and button keep their
        // previous values.
        try {
            addressList = geocoder.getFromLocation(location.latitude, location.longitude, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (addressList != null && !addressList.isEmpty()) {
            city = addressList.get(0).getLocality();
            state = addressList.get(0).getAdminArea();
            neighborhood = addressList.get(0).getSubAdminArea();
            // The picker's own address text is preferred; the geocoder's first address line is
            // used only when the place has none.
            if (selectedPlace.getAddress()!= null) {
                address = selectedPlace.getAddress().toString();
            } else {
                address = addressList.get(0).getAddressLine(0);
            }

            String fullAddress = address + ", " + city + ", " + state;
            addressButton.setText(fullAddress);
        }
    }

    /**
     * Builds the place model without any network call, because sendPlace passes it on to
     * RatingActivity. Spinner positions 0, 1 and 2 make restaurant, pub and cafe mutually
     * exclusive, and any other position leaves PlaceType at its defaults.
     */
    private Place buildPlacePost() {

        Place place = new Place();
        title = titleField.getText().toString();

        phone = phoneField.getText().toString();
        email = emailField.getText().toString();
        website = websiteField.getText().toString();

        description = descriptionField.getText().toString();


        if ((selectedLatLng == null && selectedPlace != null) || (editMode && selectedPlace != null)) {
            selectedLatLng = selectedPlace.getLatLng();
        }

        place.setAddress(address);
        place.setName(title);
        place.setPhone(phone);
        place.setEmail(email);
        place.setSite(website);
        place.setDescription(description);
        GeoPoint location = new GeoPoint();
        location.setLat(selectedLatLng.latitude);
        location.setLng(selectedLatLng.longitude);
        place.setLocalization(location);

        PlaceType placeType = new PlaceType();

        if (categorySpinner.getSelectedItemId() == 0) {
             placeType.setRestaurant(true);
             placeType.setPub(false);
             placeType.setCafe(false);
        } else if (categorySpinner.getSelectedItemId() == 1) {
             placeType.setPub(true);
             placeType.setRestaurant(false);
             placeType.setCafe(false);
        } else if (categorySpinner.getSelectedItemId() == 2) {
             placeType.setCafe(true);
             placeType.setRestaurant(false);
             placeType.setPub(false);
        }

        place.setType(placeType);


        if (neighborhood == null) {
            neighborhood = state;
        }
        ApprovalStatus approvalStatus = new ApprovalStatus();
        approvalStatus.setPending(true);
        approvalStatus.setApproved(false);
        place.setStatus(approvalStatus);


        Log.i("Creation","START:"+startDateText+" END:"+endDate);

        return place;
    }

    /**
     * The media id is the text after the last "/" before API 19, or after the last ":" from API 19
     * on. A last segment of "image:42" gives "42". The DATA column of that row of the media store is
     * returned, or "" when the query returns no row.
     */
    public String getRealPathFromUri(Uri contentUri) {

        // The media id is the last segment of the uri
        String id;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String[] parts = contentUri.getPath().split("/");
            id = parts[parts.length - 1];
        } else {
            String[] listSegment = contentUri.getLastPathSegment().split(":");
            id = listSegment[listSegment.length - 1];
        }

        String[] column = {MediaStore.Images.Media.DATA};

        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor =
                getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{id}, null);

        // The DATA column is looked up by name. The cursor is closed on both branches before the
        // path is returned.
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column[0])) : "";
        cursor.close();
        return path;
    }

    /**
     * Returns the second label for eventKey and the first for any other key. For example, "EVENT"
     * gives the second entry, while "PLACE" or an unknown key gives the first.
     */
    public String categoryLabel(String catKey){
        String[] keys = {"Alimetações","Eventos","Educação","Eventos"};
        String result = keys[0];
        if(catKey.equals(eventKey)){
            result = keys[1];
        }
        return result;
    }

    public void onTimeSet(int hourOfDay, int minute) {

        if(startDateText == null){
            Date date = new Date();
            startTime = (date.getHours() + ((double)date.getMinutes()/60));
        }

            // Stores the time as hours with minutes as a fraction of an hour. For example, 14 and
            // 30 give 14.5, and 9 and 15 give 9.25.
            startTime = hourOfDay + ((double) minute / 60);
    }

    /**
     * Re-validates a single view after each text change, so the error on the title or address
     * appears or clears as the user edits. IDs other than the two cases are ignored.
     */
    private class FieldWatcher implements TextWatcher {

        private View watchedView;

        public FieldWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            FormValidator validator = new FormValidator();
            switch (watchedView.getId()) {
                case R.id.new_event_addressBtn:
                    //Validate address
                    validator.isLocationFilled();
                    break;
                case R.id.new_event_title:

                    validator.isTitleFilled();
                    break;

            }

        }


    }

    /**
     * Inner class that reads the activity's widgets directly. A new instance is made per check,
     * and each one fetches the InputMethodManager when it is constructed.
     */
    private class FormValidator {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        TextInputLayout titleLayout;

        /**
         * Checks category, then title, then location, and stops at the first failure, so the user
         * sees one problem at a time. It returns true only when all three pass.
         */
        private boolean validateForm() {
            boolean result = false;
            // A Spinner here is normally not focusable. It is made focusable just long enough to
            // take focus and bring it into view, then switched back so touch handling stays as
            // before.
            if (!isCategorySelected()) {
                //focus the spinner
                categorySpinner.setFocusable(true);
                categorySpinner.setFocusableInTouchMode(true);
                categorySpinner.requestFocus();
                categorySpinner.setFocusable(false);
                categorySpinner.setFocusableInTouchMode(false);
                Toast.makeText(RegisterActivity.this, R.string.check_category, Toast.LENGTH_SHORT).show();

            } else if(isTitleFilled()){
                result = isLocationFilled();
            }
            return result;
        }

        private boolean isCategorySelected() {
            // Compares the selected text with the hint string. In edit mode the hint is never
            // added to the adapter, so this check passes there.
            return !categorySpinner.getSelectedItem().equals(getString(R.string.choose_category));
        }

        private boolean isTitleFilled() {
            titleLayout = (TextInputLayout) findViewById(R.id.new_register_inputLayoutTitle);
            boolean result = true;
            // Trimming makes a title of only spaces count as empty. The error goes on the
            // TextInputLayout, and the keyboard is opened on the title field.
            if (titleField.getText().toString().trim().isEmpty()) {
                titleLayout.setError(getString(R.string.req_title_msg));
                titleField.requestFocus();
                inputMethodManager.showSoftInput(titleField, InputMethodManager.SHOW_IMPLICIT);
                result = false;


            } else {
                titleLayout.setError(null);

            }
            return result;
        }

        private boolean isLocationFilled() {
            boolean result = true;
            // The button's text stays empty until reverseGeocodeLocation or populateFields writes
            // an address, so a location counts as filled only after one of them has run.
            if (addressButton.getText().toString().trim().isEmpty()) {
                addressButton.setError(getString(R.string.req_location_msg));
                Toast.makeText(RegisterActivity.this, getString(R.string.req_location_msg), Toast.LENGTH_SHORT).show();
                // Same temporary-focus step as for the spinner, so the button scrolls into view
                // without staying focusable afterwards.
                addressButton.setFocusable(true);
                addressButton.setFocusableInTouchMode(true);
                addressButton.requestFocus();
                addressButton.setFocusable(false);
                addressButton.setFocusableInTouchMode(false);
                result = false;

            } else {
                addressButton.setError(null);
                addressButton.clearFocus();
            }
            return result;
        }
    }

    public void onDateSet(int year, int month, int day) {

            // month comes in zero-based, so 1 is added, and the parts are not zero-padded. For
            // example, month 0 and day 5 give "Y-1-5" for year Y.
            endDate = year + "-" + (month + 1) + "-" + day;

        if(startDateText == null){
            startDateText = FilterCallbacks.today();
        }
        timeEdits++;
        dateEdits++;

    }

    /**
     * Labels the button with the given id, if it exists, and stores date in startDate, which
     * buildEventPost later combines with startHour and startMinute.
     */
    public void setDateButton(int buttonId, String dateText, Date date) {

        Button dateButton = (Button) findViewById(buttonId);
        if (dateButton != null) {
            dateButton.setText(dateText);
        }
        startDate = date;
        Log.i("Date: ",""+startDateText);
        Log.i("Time: ",""+startTime);

    }

    /**
     * Stores the hour and minute that buildEventPost passes to withTime.
     */
    public void setTimeButton(int buttonId, String textToButton, int hour, int minute) {

        Button button = (Button) findViewById(buttonId);
        if (button != null) {
            button.setText(textToButton);
        }
        startHour = hour;
        startMinute = minute;
        Log.i("Date: ",""+startDateText);
        Log.i("Time: ",""+startTime);


    }

    /**
     * The three GoogleApiClient callbacks do nothing. The interfaces require them, and the
     * client's connection is tied to the activity through enableAutoManage and onStart/onStop.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    /**
     * Keeps the map once it loads; map is null until this runs. A tap anywhere opens the place
     * picker, so the map works as a second location button.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
        map.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                pickPlace();
            }
        });
        map.getUiSettings().setMapToolbarEnabled(false);

        // In edit mode the saved location from placeModel is shown with a single marker at zoom
        // 17, matching what reverseGeocodeLocation shows after a pick.
        if(editMode) {
            mapContainer = (FrameLayout) findViewById(R.id.new_register_mapContainer);
            if (mapContainer != null) {
               mapContainer.setVisibility(View.VISIBLE);
            }
            LatLng latLng = new LatLng(placeModel.getLocalization().getLat(), placeModel.getLocalization().getLng());
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 17));
            map.clear();

            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latLng));
        }
    }

    public void onEndTimeSet(int hourOfDay, int minute) {

        if(endDate == null){
            Date date = new Date();
            endTime = (date.getHours() + ((double)date.getMinutes()/60));
        }


            // Same fractional-hour form as onTimeSet, for example 18 and 45 give 18.75.
            endTime = hourOfDay + ((double) minute / 60);
    }

    public void onEndDateSet(int year, int month, int day) {

        startDateText =  year+"-"+(month+1)+"-"+day;
        if(endDate == null){
            endDate = FilterCallbacks.today();
        }
        dateEdits++;
        timeEdits++;

    }

    /**
     * Finaliza activity
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Envia o post com as informações
     */
    public void sendPlace() {
        // Unlike the other send methods, nothing is posted here. The place goes to RatingActivity
        // as a Serializable under "item", using request code 55869. When that screen returns
        // result code 1245, onActivityResult finishes this one with RESULT_OK.
        if (new FormValidator().validateForm()) {
            placeModel = buildPlacePost();

            Intent intent = new Intent(this, RatingActivity.class);

            Bundle args = new Bundle();
            args.putSerializable("item", placeModel);
            intent.putExtras(args);

            startActivityForResult(intent,55869);

        }

    }

    /**
     * Shows progress, builds the school and posts it. On success the "category" extra lets the
     * caller tell which kind was added, and the screen closes. On failure only the progress is
     * hidden, so the filled form stays open for correction.
     */
    public void sendEducation() {
        if (new FormValidator().validateForm()) {
            showProgress();
            educationModel = buildEducationPost();
            apiClient.saveSchool(educationModel, new RemoteDataSource.SchoolCallback() {
                @Override
                public void onSuccess(School school) {

                    Toast.makeText(RegisterActivity.this, "Cadastrado com Sucesso!", Toast.LENGTH_LONG).show();
                    Log.w("POST>>>", "FUNCIONOU");
                    try {
                        Intent i = new Intent();
                        i.putExtra("category", initialCategory);
                        setResult(RESULT_OK, i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("CallingActivity", "MainActivity");
                    }

                    hideProgress();
                    finish();

                }

                @Override
                public void onFailure(NetworkException error) {

                    Toast.makeText(RegisterActivity.this, "Erro! Verifique os dados cadastrados.", Toast.LENGTH_LONG).show();
                    Log.w("ERROR>>>", error.getMessage());
                    hideProgress();
                }
            });
        }
    }

    /**
     * On success this returns the category like sendEducation.
     */
    public void sendCulture() {
        if (!new FormValidator().validateForm()) {
            return;
        }
        showProgress();
        // Built after showProgress. buildCulturePost reads the culture checkboxes, which
        // setupCultureCategories binds only for the culture category.
        cultureModel = buildCulturePost();
        apiClient.saveActivity(cultureModel, new RemoteDataSource.ActivityCallback() {

            @Override
            public void onSuccess(Culture activity) {

                Toast.makeText(RegisterActivity.this, "Cadastrado com Sucesso!", Toast.LENGTH_LONG).show();
                Log.w("POST>>>", "FUNCIONOU");
                try {
                    Intent i = new Intent();
                    i.putExtra("category", initialCategory);
                    setResult(RESULT_OK, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("CallingActivity", "MainActivity");
                }

                hideProgress();
                finish();
            }

            @Override
            public void onFailure(NetworkException error) {

                Toast.makeText(RegisterActivity.this, "Erro! Verifique os dados cadastrados.", Toast.LENGTH_LONG).show();
                Log.w("ERROR>>>", error.getMessage());
                hideProgress();
            }
        });
    }
    /**
     * On success this returns the category like sendEducation.
     */
    public void sendEvent() {
        if (!new FormValidator().validateForm()) {
            return;
        }
        showProgress();
        // buildEventPost reads the event checkboxes, which are bound only for the event category.
        eventModel = buildEventPost();
        apiClient.saveVenue(eventModel, new RemoteDataSource.VenueCallback() {
            @Override
            public void onSuccess(Venue venue) {

                Toast.makeText(RegisterActivity.this, "Cadastrado com Sucesso!", Toast.LENGTH_LONG).show();
                Log.w("POST>>>", "FUNCIONOU");
                try {
                    Intent i = new Intent();
                    i.putExtra("category", initialCategory);
                    setResult(RESULT_OK, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("CallingActivity", "MainActivity");
                }

                hideProgress();
                finish();
            }

            @Override
            public void onFailure(NetworkException error) {
                Toast.makeText(RegisterActivity.this, "Erro! Verifique os dados cadastrados.", Toast.LENGTH_LONG).show();
                Log.w("ERROR>>>", error.getMessage());
                hideProgress();
            }
        });
    }

    /**
     * Routes by request code: 1 is the place picker, 97 the gallery, 99 the camera, 203 the crop
     * screen and 55869 the rating screen. These local constants must equal the codes used in
     * selectPicture, takePicture and the send methods.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
        final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
        final int REQUEST_IMAGE_GALLERY = 97;
        final int REQUEST_IMAGE_CAPTURE = 99;

        Log.v(getClass().getCanonicalName(), "REQUEST CODE: " + requestCode + " RETURN CODE: " + resultCode);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.selectedPlace = com.google.android.gms.location.places.ui.PlacePicker.getPlace(this, data);
                this.reverseGeocodeLocation();
            }
        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            // Gallery and camera results both go through CropImageActivity with the image under
            // "uri". The path set here is temporary, and a successful crop replaces it.
            picturePath = getRealPathFromUri(data.getData());

            Bundle args = new Bundle();
            args.putParcelable("uri",data.getData());
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtras(args);

            startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);

        }else if(requestCode==REQUEST_IMAGE_CAPTURE && resultCode==RESULT_OK){
            // photoFile was created by takePicture and survives recreation through
            // onSaveInstanceState, so it is still available when the camera returns.
            picturePath = photoFile.getPath();

            Bundle args = new Bundle();
            args.putParcelable("uri",Uri.fromFile(photoFile));
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtras(args);

            startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
        // A separate if rather than an else branch. For codes 1, 97 and 99 it is simply false.
        if(requestCode==CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Log.d(getClass().getCanonicalName(), "CROP_IMAGE_ACTIVITY_REQUEST_CODE");
            com.theartofdev.edmodo.cropper.CropImage.ActivityResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
            if (result != null) {
                // On success the cropped file's path replaces picturePath and the picture is
                // redrawn. Result code 204 reports a crop error with a toast.
                if (resultCode == RESULT_OK) {
                    Log.d(getClass().getCanonicalName(), "RESOLT OK");
                    picturePath = result.getUri().getPath();
                    imageCropped = true;
                    setPicture();
                } else if (resultCode == CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                    result.getError();
                    Toast.makeText(this, "Erro! Não foi possível recortar a imagem.", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.w("RESULT>>>>>","NULL");
            }
        }
        if(requestCode == 55869 && resultCode == 1245){
            setResult(Activity.RESULT_OK);
            finish();
        }


    }

    /**
     * Setup order matters. The layout and injection come first, then the toolbar, then the extras
     * and default dates and times, then the widgets. The section setup for the category follows,
     * then the spinner adapter, the Google client and the map, and finally the edit-mode prefill,
     * which needs all widgets bound. The intent must carry extras with "category"; "location" may
     * be absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Keeps the soft keyboard hidden when the screen opens, even though text fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        getComponent().inject(this);
        ActivityHelper.setup(this);

        // Hook up the back button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        progressDialog = new ProgressDialogFragment();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            Drawable upArrow = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_cancel_action, null);
            upArrow.setColorFilter(Color.parseColor("#443383"), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        if (toolbar != null) {
            // The navigation button closes the screen without a setResult call, so the caller
            // receives the default canceled result.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
        }


        this.initialCategory = getIntent().getExtras().getString("category");
        this.currentLocation = getIntent().getExtras().getParcelable("location");
        // Dates and times start at today and the current hour from FilterCallbacks, so an
        // untouched form still has schedule values.
        this.startDateText = FilterCallbacks.today();
        this.endDate = FilterCallbacks.today();
        this.startTime = FilterCallbacks.currentHours();
        this.endTime = FilterCallbacks.currentHours();

        Button submitEventBtn = (Button) findViewById(R.id.send_place_btn);
        submitEventBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }

        });

        categorySpinner = (Spinner) findViewById(R.id.newReg_category);

        addressButton = (Button) findViewById(R.id.new_event_addressBtn);
        addressButton.addTextChangedListener(new FieldWatcher(addressButton));
        addressButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickPlace();
            }
        });

        titleField = (EditText) findViewById(R.id.new_event_title);
        titleField.addTextChangedListener(new FieldWatcher(titleField));

        phoneField = (EditText) findViewById(R.id.new_event_phone);
        emailField = (EditText) findViewById(R.id.new_event_email);
        websiteField = (EditText) findViewById(R.id.new_event_site);
        descriptionField = (EditText) findViewById(R.id.new_event_description);

        pictureView = (ImageView) findViewById(R.id.newReg_picture);

        // The place categories are the default list. A category that matches no title keeps that
        // list but shows no extra section.
        String[] categories = getResources().getStringArray(R.array.newReg_categories);
        if (initialCategory.equals(getString(R.string.alimentation_title))) {
            categories = getResources().getStringArray(R.array.newReg_categories);
        } else if (initialCategory.equals(getString(R.string.education_title))) {
            categories = getResources().getStringArray(R.array.education_type);
            setupEducationCategories();
        } else if (initialCategory.equals(getString(R.string.culture_title))) {
            categories = getResources().getStringArray(R.array.culture_type);
            setupCultureCategories();
        } else if (initialCategory.equals(getString(R.string.event_title))) {
            categories = getResources().getStringArray(R.array.event_type);
            setupEventCategories();
        }
        CategoryAdapter adapter = new CategoryAdapter(this, android.R.layout.simple_list_item_1);
        adapter.addAll(categories);
        // Only create mode adds the hint and preselects it. In edit mode the spinner starts at
        // position 0 until populateFields sets the selection.
        if (!editMode) {
            adapter.add(getString(R.string.choose_category));
            categorySpinner.setAdapter(adapter);
            // skip the extra choose field
            categorySpinner.setSelection(adapter.getCount());
        } else {
            categorySpinner.setAdapter(adapter);
        }

        // enableAutoManage ties the client to this activity's lifecycle and sends connection
        // failures to onConnectionFailed. onStart and onStop also connect and disconnect it
        // explicitly.
        apiClientGoogle = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .addApi(com.google.android.gms.location.places.Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();

        ((MapFragment) getFragmentManager().findFragmentById(R.id.new_register_map)).getMapAsync(this);

        // The edit path raises both counters and then runs loadPlaceData before populateFields,
        // because populateFields reads the fields that loadPlaceData fills.
        if(editMode){
            timeEdits++;
            dateEdits++;
            loadPlaceData();
            populateFields();
        }else{
            skipPrefill();
        }


    }

    /**
     * Returns true without inflating anything, so no menu items appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Reports every item as handled. The up button is handled by the toolbar listener set in
     * onCreate instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Re-runs the action that asked for the permission: 23 repeats selectPicture and 32
        // repeats takePicture. null is passed because neither method reads its View argument.
        if(requestCode == 23 && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
            selectPicture(null);
        } else if(requestCode == 32 && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
            takePicture(null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.picturePath = savedInstanceState.getString("viewbitmap");
        this.photoFile = (File) savedInstanceState.getSerializable("photoFile");
        // The view has no size until it is laid out, so the picture is decoded after that.
        pictureView.post(new Runnable() {
            @Override
            public void run() {
                setPicture();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The picture path and the camera's output file survive recreation. onRestoreInstanceState
        // decodes the picture again once the view is laid out.
        outState.putString("viewbitmap", this.picturePath);
        outState.putSerializable("photoFile", this.photoFile);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // The client connects before super.onStart and disconnects before super.onStop, matching
        // the enableAutoManage setup in onCreate.
        apiClientGoogle.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        apiClientGoogle.disconnect();
        super.onStop();
    }

    /**
     * Proceeds only when read storage is already granted. Otherwise the permission request is
     * answered in onRequestPermissionsResult, which calls this again. The chooser asks for any
     * image, and the result returns under code 97.
     */
    public void selectPicture(View v) {
        final int REQUEST_IMAGE_GALLERY = 97;
        if (PermissionHelper.requestStoragePermission(this)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select picture"), REQUEST_IMAGE_GALLERY);
        }
    }

    /**
     * Passes the clicked view's id under "Button". setDateButton takes such an id to find the
     * button to label.
     */
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putInt("Button", v.getId());
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Same pattern as the date picker, for setTimeButton.
     */
    public void showTimePickerDialog(View v) {
        TimePickerFragment newFragment = new TimePickerFragment();

        Bundle args = new Bundle();
        args.putInt("Button", v.getId());
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Needs both camera and write storage to be granted before anything starts. resolveActivity
     * returns null when no app can take the photo, and then nothing happens. EXTRA_OUTPUT makes
     * the camera write the full image into photoFile, which onActivityResult reads under code 99.
     */
    public void takePicture(View v) {
        final int REQUEST_IMAGE_CAPTURE = 99;
        Log.w("CAMERABUTTON>>>>>","CAMERA");
        if (PermissionHelper.requestCameraPermission(this) && PermissionHelper.requestWriteStoragePermission(this)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                    // When the file cannot be created, both fields are cleared and no camera is
                    // opened, so a later result never points at a missing file.
                    photoFile = null;
                    picturePath = null;
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }

        }
    }

}
