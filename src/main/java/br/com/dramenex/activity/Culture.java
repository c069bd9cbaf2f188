/*
 * Holds one cultural venue that Gson reads from JSON, with each @SerializedName key naming its
 * field, and carries it between Android components as a Parcelable. The record is nine strings, a
 * boxed rating, three boxed flags and seven nested objects. A parcel holds no field names, so
 * writeToParcel and the Parcel constructor must visit these values in the same order. Setters
 * return this so a record can be built in one chained expression. Image, created, id, rating,
 * featured, operationDate and operationTime have no setter here and are filled from JSON or a
 * parcel.
 */
package br.com.dramenex.activity;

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

public class Culture implements Parcelable, Serializable {

    @SerializedName("name") @Expose
    private String name;

    @SerializedName("description") @Expose
    private String description;

    @SerializedName("image") @Expose
    private String image;

    @SerializedName("address") @Expose
    private String address;

    @SerializedName("email") @Expose
    private String email;

    @SerializedName("phone") @Expose
    private String phone;

    @SerializedName("site") @Expose
    private String site;

    @SerializedName("created") @Expose
    private String created;

    @SerializedName("id") @Expose
    private String id;

    /**
     * Boxed, so a rating absent from JSON stays null, and writeValue carries that null through a
     * parcel as well.
     */
    @SerializedName("rating") @Expose
    private Integer rating;

    @SerializedName("featured") @Expose
    private Boolean featured;

    @SerializedName("adaptedSeat") @Expose
    private Boolean adaptedSeat;

    @SerializedName("sensoryExperience") @Expose
    private Boolean sensoryExperience;

    @SerializedName("status") @Expose
    private ApprovalStatus status;

    @SerializedName("type") @Expose
    private CategoryFlags type;

    @SerializedName("inclusion") @Expose
    private Inclusion inclusion;

    @SerializedName("investment") @Expose
    private Investment investment;

    @SerializedName("localization") @Expose
    private GeoPoint localization;

    @SerializedName("operationDate") @Expose
    private OpeningDays operationDate;

    @SerializedName("operationTime") @Expose
    private EmptyPayload operationTime;

    public Culture() {
    }

    /**
     * CREATOR calls this constructor. It reads the blocks in exactly the order writeToParcel wrote
     * them, and any drift shifts every later value into the wrong field.
     */
    public Culture(Parcel parcel) {
        // Needs nine slots, the length writeToParcel writes, because Parcel.readStringArray throws
        // if the stored length differs. Adding a string field therefore means widening both
        // arrays.
        String[] stringData = new String[9];

        parcel.readStringArray(stringData);
        // readValue restores whichever Integer or null writeValue stored.
        this.rating = (Integer) parcel.readValue(Integer.class.getClassLoader());
        // The cast holds because writeToParcel stores a Boolean[] here, with slots 0 to 2 holding
        // featured, adaptedSeat and sensoryExperience.
        Boolean[] booleanData = (Boolean[]) parcel.readSerializable();

        this.name = stringData[0];
        this.description = stringData[1];
        this.image = stringData[2];
        this.address = stringData[3];
        this.email = stringData[4];
        this.phone = stringData[5];
        this.site = stringData[6];
        this.created = stringData[7];
        this.id = stringData[8];

        // A rating or flag written as null reads back as null.
        this.featured = booleanData[0];
        this.adaptedSeat = booleanData[1];
        this.sensoryExperience = booleanData[2];

        // The order must match writeToParcel: status, type, inclusion, investment, localization,
        // operationDate, operationTime. Each class loader lets Android find that type's CREATOR,
        // and a nested object written as null reads back as null.
        this.status = parcel.readParcelable(ApprovalStatus.class.getClassLoader());
        this.type = parcel.readParcelable(CategoryFlags.class.getClassLoader());
        this.inclusion = parcel.readParcelable(Inclusion.class.getClassLoader());
        this.investment = parcel.readParcelable(Investment.class.getClassLoader());
        this.localization = parcel.readParcelable(GeoPoint.class.getClassLoader());
        this.operationDate = parcel.readParcelable(OpeningDays.class.getClassLoader());
        this.operationTime = parcel.readParcelable(EmptyPayload.class.getClassLoader());
    }

    /**
     * Stores the argument without a null check, so passing null clears the field; the other
     * setters behave the same way.
     */
    public Culture setType(CategoryFlags type) {
        this.type = type;

        return this;
    }

    public Culture setInclusion(Inclusion inclusion) {
        this.inclusion = inclusion;

        return this;
    }

    public Culture setInvestment(Investment investment) {
        this.investment = investment;

        return this;
    }

    public Culture setLocalization(GeoPoint geoPoint) {
        this.localization = geoPoint;

        return this;
    }

    public Culture setStatus(ApprovalStatus status) {
        this.status = status;

        return this;
    }

    public Culture setAdaptedSeat(Boolean adaptedSeat) {
        this.adaptedSeat = adaptedSeat;

        return this;
    }

    public Culture setName(String name) {
        this.name = name;

        return this;
    }

    public Inclusion getInclusion() {
        return inclusion;
    }

    public Culture setSensoryExperience(Boolean sensoryExperience) {
        this.sensoryExperience = sensoryExperience;

        return this;
    }

    public Culture setDescription(String description) {
        this.description = description;

        return this;
    }

    public Investment getInvestment() {
        return investment;
    }

    public Culture setAddress(String address) {
        this.address = address;

        return this;
    }

    public Boolean getAdaptedSeat() {
        return adaptedSeat;
    }

    public Culture setEmail(String email) {
        this.email = email;

        return this;
    }

    public Boolean getSensoryExperience() {
        return sensoryExperience;
    }

    public Culture setPhone(String phone) {
        this.phone = phone;

        return this;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Culture setSite(String site) {
        this.site = site;

        return this;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public GeoPoint getLocalization() {
        return localization;
    }

    public Integer getRating() {
        return rating;
    }

    public String getId() {
        return id;
    }

    /**
     * Strings and nested objects may be null here. Unlike Place, rating, featured, adaptedSeat and
     * sensoryExperience are written boxed, so a null one stays null rather than becoming 0 or false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The slot order here fixes the indices the Parcel constructor reads; for example, id
        // always sits in slot 8.
        String[] stringData = new String[]{
                this.name,
                this.description,
                this.image,
                this.address,
                this.email,
                this.phone,
                this.site,
                this.created,
                this.id};

        parcel.writeStringArray(stringData);

        // writeValue tags the value with its type, which lets readValue tell an Integer apart from
        // null.
        parcel.writeValue(rating);

        Boolean[] booleans = new Boolean[]{
                this.featured,
                this.adaptedSeat,
                this.sensoryExperience};

        // Sent as one serialized Boolean[], which, unlike a primitive boolean[], can hold null
        // entries.
        parcel.writeSerializable(booleans);

        // Flag 0 writes each nested object through its own writeToParcel, and a null one is
        // recorded as null.
        parcel.writeParcelable(this.status, 0);
        parcel.writeParcelable(this.type, 0);
        parcel.writeParcelable(this.inclusion, 0);
        parcel.writeParcelable(this.investment, 0);
        parcel.writeParcelable(this.localization, 0);
        parcel.writeParcelable(this.operationDate, 0);
        parcel.writeParcelable(this.operationTime, 0);
    }

    /**
     * Android looks up this static field by name to recreate Culture instances from a parcel.
     */
    public static final Parcelable.Creator<Culture> CREATOR
            = new Parcelable.Creator<Culture>() {
        public Culture createFromParcel(Parcel in) {
            return new Culture(in);
        }

        // Returns an array of nulls for Android to fill.
        public Culture[] newArray(int size) {
            return new Culture[size];
        }
    };
}
