/*
 * Holds one venue record as Gson maps it from JSON and carries it between Android components as a
 * Parcel. writeToParcel writes ten strings as one array, then the nullable rating, then two flags
 * as a serialized Boolean array, then seven nested Parcelables; the Parcel constructor reads them
 * back in that sequence. image, created, venueId, featured and the two operation fields have no
 * setter and are filled only by Gson or by unparcelling.
 */
package br.com.dramenex.parcel;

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

public class Venue implements Parcelable, Serializable {

    /**
     * No-argument constructor, usable by Gson before it fills the fields from JSON.
     */
    public Venue() {}

    public Venue(Parcel source) {
        // The length must be exactly ten, the count writeToParcel writes; readStringArray throws
        // when the parcel holds an array of a different length.
        String[] stringResult = new String[10];
        source.readStringArray(stringResult);
        // Slots follow the write order: 0 name, 1 description, 2 image, 3 address, 4 email, 5
        // phone, 6 site, 7 created, 8 venueId, 9 dateTime; a null string in any slot reads back as
        // null.
        setName(stringResult[0])
                .setDescription(stringResult[1]);
        // image has no setter, so the constructor assigns the field directly, as it does for
        // created and venueId below.
        image = stringResult[2];
        setAddress(stringResult[3])
                .setEmail(stringResult[4])
                .setPhone(stringResult[5])
                .setSite(stringResult[6]);
        created = stringResult[7];
        venueId = stringResult[8];
        setDateTime(stringResult[9]);
        // Read after the string array and before the flags, matching the writeValue call in
        // writeToParcel; a null rating stays null.
        rating = (Integer) source.readValue(Integer.class.getClassLoader());

        // Index 0 is takeChildren and index 1 is featured; featured has no setter. Nulls stay null.
        Boolean[] values = (Boolean[]) source.readSerializable();
        setTakeChildren(values[0]);
        featured = values[1];
        // Each nested object is read with its own class's loader, in the same sequence
        // writeToParcel writes them; a null written by writeParcelable reads back as null.
        setType(source.readParcelable(CategoryFlags.class.getClassLoader()));
        setInvestment(source.readParcelable(InvestmentOptions.class.getClassLoader()));
        setContent(source.readParcelable(ContentTopics.class.getClassLoader()));
        setStatus(source.readParcelable(ApprovalStatus.class.getClassLoader()));
        setLocalization(source.readParcelable(GeoPoint.class.getClassLoader()));
        // operationDate and operationTime have no setters and are assigned directly.
        operationDate = source.readParcelable(OpeningDays.class.getClassLoader());
        operationTime = source.readParcelable(EmptyPayload.class.getClassLoader());
    }

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("site")
    @Expose
    private String site;
    @SerializedName("created")
    @Expose
    private String created;
    /**
     * The Java name differs from the JSON key: Gson reads and writes this field as id.
     */
    @SerializedName("id")
    @Expose
    private String venueId;
    @SerializedName("dateTime")
    @Expose
    private String dateTime;
    /**
     * Boxed Integer, so a rating missing from the JSON stays null rather than becoming 0.
     */
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("takeChildren")
    @Expose
    private Boolean takeChildren;
    @SerializedName("featured")
    @Expose
    private Boolean featured;
    @SerializedName("type")
    @Expose
    private CategoryFlags type;
    @SerializedName("investment")
    @Expose
    private InvestmentOptions investment;
    @SerializedName("content")
    @Expose
    private ContentTopics content;
    @SerializedName("status")
    @Expose
    private ApprovalStatus status;
    @SerializedName("localization")
    @Expose
    private GeoPoint localization;
    @SerializedName("operationDate")
    @Expose
    private OpeningDays operationDate;
    @SerializedName("operationTime")
    @Expose
    private EmptyPayload operationTime;

    public Venue setContent(ContentTopics content) {
        this.content = content;
        return this;
    }

    public Venue setInvestment(InvestmentOptions investment) {
        this.investment = investment;
        return this;
    }

    public Venue setLocalization(GeoPoint localization) {
        this.localization = localization;
        return this;
    }

    public Venue setStatus(ApprovalStatus status) {
        this.status = status;
        return this;
    }

    public Venue setType(CategoryFlags type) {
        this.type = type;
        return this;
    }

    public Venue setTakeChildren(Boolean takeChildren) {
        this.takeChildren = takeChildren;
        return this;
    }

    public Venue setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public InvestmentOptions getInvestment() {
        return investment;
    }

    public ContentTopics getContent() {
        return content;
    }

    public Venue setName(String name) {
        this.name = name;
        return this;
    }

    public Venue setDescription(String description) {
        this.description = description;
        return this;
    }

    public Boolean getTakeChildren() {
        return takeChildren;
    }

    public Venue setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Venue setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Venue setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public Venue setSite(String site) {
        this.site = site;
        return this;
    }

    public GeoPoint getLocalization() {
        return localization;
    }

    public Integer getRating() {
        return rating;
    }

    public String getVenueId() {
        return venueId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position of each string in this array is its slot on read; the Parcel constructor
        // expects exactly these ten in this order.
        dest.writeStringArray(new String[]{name, description, image, address, email,
                                            phone, site, created, venueId, dateTime});
        // writeValue tags the value with its type, so a null rating survives; writeInt would throw
        // on unboxing a null.
        dest.writeValue(rating);
        dest.writeSerializable(new Boolean[]{takeChildren, featured});
        // Nested objects are written with flags 0 in the sequence type, investment, content,
        // status, localization, operationDate, operationTime, which the Parcel constructor must
        // read in the same order.
        dest.writeParcelable(type, 0);
        dest.writeParcelable(investment, 0);
        dest.writeParcelable(content, 0);
        dest.writeParcelable(status, 0);
        dest.writeParcelable(localization, 0);
        dest.writeParcelable(operationDate, 0);
        dest.writeParcelable(operationTime, 0);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild a Venue from a parcel through the
     * Parcel constructor.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel source) {
            return new Venue(source);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
