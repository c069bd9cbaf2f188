/*
 * Holds one school's listing data as Gson-mapped fields and passes it between Android components
 * as a Parcelable. An instance is filled in one of three ways: by Gson through the no-arg
 * constructor, by SchoolBuilder through the constructor that copies its fields, or by the private
 * Parcel constructor that CREATOR calls. writeToParcel and the Parcel constructor share a fixed
 * order: nine strings in one array, the rating as a nullable value, seven nested Parcelables, then
 * eleven Boolean flags in one serialized array. A change to either side must be made to the other.
 * The nested Horary, ExtracurricularActivities and MonthlyInvestment objects pack their own flags
 * the same way when written.
 */
package br.com.dramenex.school.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.dramenex.model.ApprovalStatus;
import br.com.dramenex.model.CategoryFlags;
import br.com.dramenex.model.EmptyPayload;
import br.com.dramenex.model.GeoPoint;
import br.com.dramenex.model.OpeningDays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class School implements Parcelable, Serializable {

    /**
     * Mapped to the JSON key "type", but neither writeToParcel nor the Parcel constructor touches
     * this field, so an instance rebuilt from a Parcel holds null here.
     */
    @Expose
    @SerializedName("type")
    private CategoryFlags type;

    /**
     * The four approach flags, the four educational-level flags, remoteMonitoring, healthSafe and
     * featured are boxed Booleans. Gson leaves each one null when its key is absent from the JSON,
     * and all eleven travel together in one Parcel array.
     */
    @Expose
    @SerializedName("approachConstructivist")
    private Boolean approachConstructivist;

    @Expose
    @SerializedName("approachMontessorian")
    private Boolean approachMontessorian;

    @Expose
    @SerializedName("approachSocialInteractive")
    private Boolean approachSocialInteractive;

    @Expose
    @SerializedName("approachWaldorf")
    private Boolean approachWaldorf;

    @Expose
    @SerializedName("educationalLevelNursery")
    private Boolean educationalLevelNursery;

    @Expose
    @SerializedName("educationalLevelFundamental1")
    private Boolean educationalLevelFundamental1;

    @Expose
    @SerializedName("educationalLevelFundamental2")
    private Boolean educationalLevelFundamental2;

    @Expose
    @SerializedName("educationalLevelMedium")
    private Boolean educationalLevelMedium;

    /**
     * These three are objects from this package. Each writes its own flags as a Boolean array when
     * School passes it to writeParcelable.
     */
    @Expose
    @SerializedName("horary")
    private Horary horary;

    @Expose
    @SerializedName("extracurricularActivities")
    private ExtracurricularActivities extracurricularActivities;

    @Expose
    @SerializedName("monthlyInvestment")
    private MonthlyInvestment monthlyInvestment;

    @Expose
    @SerializedName("remoteMonitoring")
    private Boolean remoteMonitoring;

    @Expose
    @SerializedName("healthSafe")
    private Boolean healthSafe;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("localization")
    private GeoPoint localization;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("site")
    private String site;

    /**
     * Boxed so that a missing rating stays null instead of becoming 0, both after Gson parsing and
     * after a Parcel round trip.
     */
    @Expose
    @SerializedName("rating")
    private Integer rating;

    /**
     * status, localization, operationDate and operationTime go through writeParcelable, so their
     * types must be Parcelable. They are read back with their own class loaders.
     */
    @Expose
    @SerializedName("status")
    private ApprovalStatus status;

    @Expose
    @SerializedName("featured")
    private Boolean featured;

    @Expose
    @SerializedName("operationTime")
    private EmptyPayload operationTime;

    @Expose
    @SerializedName("operationDate")
    private OpeningDays operationDate;

    /**
     * No setter or builder argument writes created or id. They come only from JSON or from a
     * Parcel, so a School made by SchoolBuilder has both null.
     */
    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("id")
    private String id;

    public EmptyPayload getOperationTime() {
        return operationTime;
    }

    /**
     * Returns null for a School built through SchoolBuilder, since the builder carries no id.
     */
    public String getId() {
        return id;
    }

    public ApprovalStatus getStatus() { return status; }

    public CategoryFlags getType() { return type; }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and reading one item out of
     * order shifts every later read. type is not read, so it stays null. Only CREATOR calls this
     * constructor.
     */
    private School(Parcel in) {
        // Sized to nine because readStringArray fills the given array in place and expects the
        // count that was written, which is the nine strings from writeToParcel. Index 0 is name
        // and index 8 is id.
        String[] data = new String[9];

        in.readStringArray(data);
        this.name = data[0];
        this.description = data[1];
        this.image = data[2];
        this.address = data[3];
        this.email = data[4];
        this.phone = data[5];
        this.site = data[6];
        this.created = data[7];
        this.id = data[8];

        // Read as written by writeValue, so a null rating stays null.
        this.rating = (Integer) in.readValue(Integer.class.getClassLoader());

        // The class loader passed here lets the Parcel find each Parcelable's CREATOR. A null
        // written by writeParcelable reads back as null, so an absent horary or status survives
        // the round trip.
        this.horary = in.readParcelable(Horary.class.getClassLoader());
        this.extracurricularActivities = in.readParcelable(ExtracurricularActivities.class.getClassLoader());
        this.monthlyInvestment = in.readParcelable(MonthlyInvestment.class.getClassLoader());
        this.status = in.readParcelable(ApprovalStatus.class.getClassLoader());
        this.localization = in.readParcelable(GeoPoint.class.getClassLoader());
        this.operationDate = in.readParcelable(OpeningDays.class.getClassLoader());
        this.operationTime = in.readParcelable(EmptyPayload.class.getClassLoader());

        // Eleven entries, matching the array built in writeToParcel. A flag written as null reads
        // back as null.
        Boolean[] booleanData = (Boolean[]) in.readSerializable();

        // Example: a school with only approachWaldorf and featured set true and the rest null
        // writes {null,null,null,true,null,null,null,null,null,null,true}. Index 3 then restores
        // approachWaldorf and index 10 restores featured.
        this.approachConstructivist = booleanData[0];
        this.approachMontessorian = booleanData[1];
        this.approachSocialInteractive = booleanData[2];
        this.approachWaldorf = booleanData[3];
        this.educationalLevelNursery = booleanData[4];
        this.educationalLevelFundamental1 = booleanData[5];
        this.educationalLevelFundamental2 = booleanData[6];
        this.educationalLevelMedium = booleanData[7];
        this.remoteMonitoring = booleanData[8];
        this.healthSafe = booleanData[9];
        this.featured = booleanData[10];
    }

    /**
     * Copies each builder field one to one without checking anything, so null arguments pass
     * straight through. created and id are not in the builder and remain null.
     */
    public School(SchoolBuilder builder) {
        this.type = builder.type;
        this.approachConstructivist = builder.approachConstructivist;
        this.approachMontessorian = builder.approachMontessorian;
        this.approachSocialInteractive = builder.approachSocialInteractive;
        this.approachWaldorf = builder.approachWaldorf;

        this.educationalLevelNursery = builder.educationalLevelNursery;
        this.educationalLevelFundamental1 = builder.educationalLevelFundamental1;
        this.educationalLevelFundamental2 = builder.educationalLevelFundamental2;
        this.educationalLevelMedium = builder.educationalLevelMedium;

        this.horary = builder.horary;
        this.extracurricularActivities = builder.extracurricularActivities;
        this.monthlyInvestment = builder.monthlyInvestment;

        this.remoteMonitoring = builder.remoteMonitoring;
        this.healthSafe = builder.healthSafe;

        this.name = builder.name;
        this.description = builder.description;

        this.image = builder.image;

        this.address = builder.address;
        this.localization = builder.localization;
        this.email = builder.email;
        this.phone = builder.phone;
        this.site = builder.site;

        this.rating = builder.rating;
        this.status = builder.status;

        this.featured = builder.featured;

        this.operationDate = builder.operationDate;
        this.operationTime = builder.operationTime;
    }

    /**
     * Takes all values in one constructor call, then build() hands the builder itself to the
     * School constructor. The builder has no setters, so every value must be supplied up front,
     * even if only as null.
     */
    public static class SchoolBuilder {

        private CategoryFlags type;

        private Boolean approachConstructivist;
        private Boolean approachMontessorian;
        private Boolean approachSocialInteractive;
        private Boolean approachWaldorf;

        private Boolean educationalLevelNursery;
        private Boolean educationalLevelFundamental1;
        private Boolean educationalLevelFundamental2;
        private Boolean educationalLevelMedium;

        private Horary horary;
        private ExtracurricularActivities extracurricularActivities;
        private MonthlyInvestment monthlyInvestment;

        private Boolean remoteMonitoring;
        private Boolean healthSafe;

        private Boolean featured;

        private String name;
        private String description;

        private String image;

        private String address;
        private GeoPoint localization;
        private String email;
        private String phone;
        private String site;

        private Integer rating;
        private ApprovalStatus status;

        private OpeningDays operationDate;
        private EmptyPayload operationTime;

        /**
         * Parameters follow the field order. activities, date and time are stored as
         * extracurricularActivities, operationDate and operationTime. Two swapped Boolean
         * arguments compile without error, since many parameters share the type Boolean.
         */
        public SchoolBuilder(CategoryFlags type,
                             Boolean approachConstructivist,
                             Boolean approachMontessorian,
                             Boolean approachSocialInteractive,
                             Boolean approachWaldorf,

                             Boolean educationalLevelNursery,
                             Boolean educationalLevelFundamental1,
                             Boolean educationalLevelFundamental2,
                             Boolean educationalLevelMedium,

                             Horary horary,
                             ExtracurricularActivities activities,
                             MonthlyInvestment monthlyInvestment,

                             Boolean remoteMonitoring,
                             Boolean healthSafe,

                             String name,
                             String description,

                             String image,

                             String address,
                             GeoPoint localization,
                             String email,
                             String phone,
                             String site,

                             Integer rating,
                             ApprovalStatus status,

                             Boolean featured,

                             OpeningDays date,
                             EmptyPayload time) {

            this.type = type;

            this.approachConstructivist = approachConstructivist;
            this.approachMontessorian = approachMontessorian;
            this.approachSocialInteractive = approachSocialInteractive;
            this.approachWaldorf = approachWaldorf;

            this.educationalLevelNursery = educationalLevelNursery;
            this.educationalLevelFundamental1 = educationalLevelFundamental1;
            this.educationalLevelFundamental2 = educationalLevelFundamental2;
            this.educationalLevelMedium = educationalLevelMedium;

            this.horary = horary;
            this.extracurricularActivities = activities;
            this.monthlyInvestment = monthlyInvestment;

            this.remoteMonitoring = remoteMonitoring;
            this.healthSafe = healthSafe;

            this.name = name;
            this.description = description;

            this.image = image;

            this.address = address;
            this.localization = localization;
            this.email = email;
            this.phone = phone;
            this.site = site;

            this.rating = rating;
            this.status = status;

            this.featured = featured;

            this.operationDate = date;
            this.operationTime = time;
        }

        /**
         * Each call makes a new School from the current builder values, so one builder can produce
         * several Schools. Nested objects such as horary are shared by reference between them, not
         * copied.
         */
        public School build() {
            return new School(this);
        }
    }

    /**
     * Leaves every field null; Gson can fill an instance through this constructor.
     */
    public School() {
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write a string array containing name, description, image, address,
     * email, phone, site, created and id to the Parcel.
     * <p/>
     * Write the rating to the Parcel as a value that may be null.
     * <p/>
     * Write the Horary, ExtracurricularActivities, MonthlyInvestment, status, localization,
     * operation date and operation time objects to the Parcel.
     * <p/>
     * Write a Boolean array containing the eleven Boolean fields to the Parcel.
     *
     * @param dest  The Parcel to which we will write the fields.
     * @param flags Zero or a combination of the constants declared in {@link Parcelable}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The index order must match the data array in the Parcel constructor, from name at 0
        // through id at 8. Null entries are allowed and read back as null.
        dest.writeStringArray(new String[]{this.name, this.description, this.image, this.address, this.email, this.phone, this.site,
        this.created, this.id});

        // writeValue keeps a null rating, as a school not yet rated has.
        dest.writeValue(this.rating);

        // Flag 0 is passed instead of the incoming flags. Each nested object is written as its
        // class name followed by its own fields, or as a null marker when absent.
        dest.writeParcelable(this.horary, 0);
        dest.writeParcelable(this.extracurricularActivities, 0);
        dest.writeParcelable(this.monthlyInvestment, 0);
        dest.writeParcelable(this.status, 0);
        dest.writeParcelable(this.localization, 0);
        dest.writeParcelable(this.operationDate, 0);
        dest.writeParcelable(this.operationTime, 0);

        // The eleven flags are written boxed, so nulls are kept. The index order must match the
        // Parcel constructor.
        Boolean[] booleanData = new Boolean[]{this.approachConstructivist, this.approachMontessorian,
        this.approachSocialInteractive, this.approachWaldorf, this.educationalLevelNursery,
        this.educationalLevelFundamental1, this.educationalLevelFundamental2, this.educationalLevelMedium,
        this.remoteMonitoring, this.healthSafe, this.featured};

        // Written as a serialized Java array, so the Parcel constructor can cast the result
        // straight back to Boolean[].
        dest.writeSerializable(booleanData);
    }

    /**
     * Called to generate instances of {@link School} from a Parcel.
     */
    public static final Parcelable.Creator<School> CREATOR = new Parcelable.Creator<School>() {
        // Reads must come back in the same order as writeToParcel's writes, which the Parcel
        // constructor handles.
        @Override
        public School createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which code outside the class can reach
            // only through here.
            return new School(in);
        }

        @Override
        public School[] newArray(int size) {
            // Returns an array of nulls, which the Parcel machinery fills one element at a time.
            return new School[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public GeoPoint getLocalization() {
        return localization;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() { return phone; }

    public String getSite() {
        return site;
    }

    public Integer getRating() {
        return rating;
    }

    /**
     * Setters return this so calls can be chained, as in setName(n).setPhone(p). They store the
     * value as given, with no validation.
     */
    public School setName(String name) {
        this.name = name;
        return this;
    }

    public School setDescription(String description) {
        this.description = description;
        return this;
    }

    public School setAddress(String address) {
        this.address = address;
        return this;
    }

    public School setEmail(String email) {
        this.email = email;
        return this;
    }

    public School setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public School setSite(String site) {
        this.site = site;
        return this;
    }

    public Boolean getApproachConstructivist() {
        return approachConstructivist;
    }

    public School setApproachConstructivist(Boolean approachConstructivist) {
        this.approachConstructivist = approachConstructivist;
        return this;
    }

    public Boolean getApproachMontessorian() {
        return approachMontessorian;
    }

    public School setApproachMontessorian(Boolean approachMontessorian) {
        this.approachMontessorian = approachMontessorian;
        return this;
    }

    public Boolean getApproachSocialInteractive() {
        return approachSocialInteractive;
    }

    public School setApproachSocialInteractive(Boolean approachSocialInteractive) {
        this.approachSocialInteractive = approachSocialInteractive;
        return this;
    }

    public Boolean getApproachWaldorf() {
        return approachWaldorf;
    }

    public School setApproachWaldorf(Boolean approachWaldorf) {
        this.approachWaldorf = approachWaldorf;
        return this;
    }

    public Boolean getEducationalLevelNursery() {
        return educationalLevelNursery;
    }

    public School setEducationalLevelNursery(Boolean educationalLevelNursery) {
        this.educationalLevelNursery = educationalLevelNursery;
        return this;
    }

    public Boolean getEducationalLevelFundamental1() {
        return educationalLevelFundamental1;
    }

    public School setEducationalLevelFundamental1(Boolean educationalLevelFundamental1) {
        this.educationalLevelFundamental1 = educationalLevelFundamental1;
        return this;
    }

    public Boolean getEducationalLevelFundamental2() {
        return educationalLevelFundamental2;
    }

    public School setEducationalLevelFundamental2(Boolean educationalLevelFundamental2) {
        this.educationalLevelFundamental2 = educationalLevelFundamental2;
        return this;
    }

    public Boolean getEducationalLevelMedium() {
        return educationalLevelMedium;
    }

    public School setEducationalLevelMedium(Boolean educationalLevelMedium) {
        this.educationalLevelMedium = educationalLevelMedium;
        return this;
    }

    public Horary getHorary() {
        return horary;
    }

    public School setHorary(Horary horary) {
        this.horary = horary;
        return this;
    }

    public ExtracurricularActivities getExtracurricularActivities() {
        return extracurricularActivities;
    }

    public School setExtracurricularActivities(ExtracurricularActivities extracurricularActivities) {
        this.extracurricularActivities = extracurricularActivities;
        return this;
    }

    public MonthlyInvestment getMonthlyInvestment() {
        return monthlyInvestment;
    }

    public School setMonthlyInvestment(MonthlyInvestment monthlyInvestment) {
        this.monthlyInvestment = monthlyInvestment;
        return this;
    }

    public Boolean getRemoteMonitoring() {
        return remoteMonitoring;
    }

    public School setRemoteMonitoring(Boolean remoteMonitoring) {
        this.remoteMonitoring = remoteMonitoring;
        return this;
    }

    public Boolean getHealthSafe() {
        return healthSafe;
    }

    public School setHealthSafe(Boolean healthSafe) {
        this.healthSafe = healthSafe;
        return this;
    }

    /**
     * Stores the passed reference, so later changes to that GeoPoint object show through this
     * School.
     */
    public School setLocalization(GeoPoint localization) {
        this.localization = localization;
        return this;
    }

    public School setStatus(ApprovalStatus status) {
        this.status = status;
        return this;
    }

    public Boolean getFeatured() {
        return featured;
    }

    /**
     * operationDate has a getter but no setter. Only Gson, the builder or a Parcel set it.
     */
    public OpeningDays getOperationDate() {
        return operationDate;
    }
}
