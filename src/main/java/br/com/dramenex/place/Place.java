/*
 * Holds one place record that Gson reads from JSON and that passes between Android components as a
 * Parcelable. Besides nine strings, it keeps an overall rating, ten category ratings, a featured
 * flag and five nested objects. The parcel format flattens boxed values to primitives.
 * writeToParcel turns a null rating into 0 and a null featured into false, and the Parcel
 * constructor boxes them again, so those nulls do not survive the round trip. The constructor must
 * read the blocks in the order writeToParcel writes them.
 */
package br.com.dramenex.place;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.dramenex.model.ApprovalStatus;
import br.com.dramenex.model.EmptyPayload;
import br.com.dramenex.model.GeoPoint;
import br.com.dramenex.model.OpeningDays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Place implements Parcelable, Serializable {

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

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Null when absent from JSON, but a parcelled copy holds 0 instead, since writeToParcel writes
     * null as 0.
     */
    @SerializedName("rating")
    @Expose
    private Integer rating;

    /**
     * The ten ratings from here to ratingVegan travel together as one int array, in declaration
     * order.
     */
    @SerializedName("ratingChangingRoom")
    @Expose
    private Integer ratingChangingRoom;

    @SerializedName("ratingChildrenBathroom")
    @Expose
    private Integer ratingChildrenBathroom;

    @SerializedName("ratingPlayground")
    @Expose
    private Integer ratingPlayground;

    @SerializedName("ratingParking")
    @Expose
    private Integer ratingParking;

    @SerializedName("ratingBabySeat")
    @Expose
    private Integer ratingBabySeat;

    @SerializedName("ratingKidSeat")
    @Expose
    private Integer ratingKidSeat;

    @SerializedName("ratingKidMenu")
    @Expose
    private Integer ratingKidMenu;

    @SerializedName("ratingLactoseFree")
    @Expose
    private Integer ratingLactoseFree;

    @SerializedName("ratingGlutenFree")
    @Expose
    private Integer ratingGlutenFree;

    @SerializedName("ratingVegan")
    @Expose
    private Integer ratingVegan;

    /**
     * Comes back from a parcel as false, never null, because only a primitive boolean is written.
     */
    @SerializedName("featured")
    @Expose
    private Boolean featured;

    @SerializedName("type")
    @Expose
    private PlaceType type;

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

    public Place() {
    }

    /**
     * Reads what writeToParcel wrote, block by block; a wrong order or array length shifts or
     * breaks every later field.
     */
    public Place(Parcel parcel) {
        // Needs nine slots, matching the writer, because Parcel.readStringArray throws when the
        // stored length differs. A new string field needs both arrays widened.
        String[] stringData = new String[9];

        parcel.readStringArray(stringData);

        this.name = stringData[0];
        this.description = stringData[1];
        this.image = stringData[2];
        this.address = stringData[3];
        this.email = stringData[4];
        this.phone = stringData[5];
        this.site = stringData[6];
        this.created = stringData[7];
        this.id = stringData[8];

        // readInt is autoboxed into the Integer field, so rating is never null after this, even if
        // it was null before writing.
        this.rating = parcel.readInt();

        // Needs ten slots, one per category rating, because readIntArray also demands the exact
        // stored length.
        int[] ints = new int[10];

        parcel.readIntArray(ints);

        // The indices follow the writer's list. For example, if the source had ratingParking null
        // and ratingVegan 4, it wrote 0 at index 3 and 4 at index 9, so the copy gets
        // ratingParking 0 and ratingVegan 4.
        this.ratingChangingRoom = ints[0];
        this.ratingChildrenBathroom = ints[1];
        this.ratingPlayground = ints[2];
        this.ratingParking = ints[3];
        this.ratingBabySeat = ints[4];
        this.ratingKidSeat = ints[5];
        this.ratingKidMenu = ints[6];
        this.ratingLactoseFree = ints[7];
        this.ratingGlutenFree = ints[8];
        this.ratingVegan = ints[9];

        // A one-element array carries featured, and readBooleanArray requires the length of 1 used
        // by the writer.
        boolean[] booleans = new boolean[1];
        parcel.readBooleanArray(booleans);

        this.featured = booleans[0];

        // The nested order here is type, status, localization, operationDate, operationTime, which
        // differs from Culture's order. A nested object written as null reads back as null.
        this.type = parcel.readParcelable(PlaceType.class.getClassLoader());
        this.status = parcel.readParcelable(ApprovalStatus.class.getClassLoader());
        this.localization = parcel.readParcelable(GeoPoint.class.getClassLoader());
        this.operationDate = parcel.readParcelable(OpeningDays.class.getClassLoader());
        this.operationTime = parcel.readParcelable(EmptyPayload.class.getClassLoader());
    }

    /**
     * Keeps the argument as given, null included. Image, created, id, every rating, featured,
     * operationDate and operationTime have no setter here.
     */
    public Place setType(PlaceType placeType) {
        this.type = placeType;

        return this;
    }

    public Place setLocalization(GeoPoint geoPoint) {
        this.localization = geoPoint;

        return this;
    }

    public Place setStatus(ApprovalStatus status) {
        this.status = status;

        return this;
    }

    public Place setName(String name) {
        this.name = name;

        return this;
    }

    /**
     * May be null on an object built by Gson or the no-arg constructor, but never on one rebuilt
     * from a parcel.
     */
    public Integer getRatingChangingRoom() {
        return ratingChangingRoom;
    }

    public Place setDescription(String description) {
        this.description = description;

        return this;
    }

    public Integer getRatingChildrenBathroom() {
        return ratingChildrenBathroom;
    }

    public Place setAddress(String address) {
        this.address = address;

        return this;
    }

    public Integer getRatingPlayground() {
        return ratingPlayground;
    }

    public Place setEmail(String email) {
        this.email = email;

        return this;
    }

    public Integer getRatingParking() {
        return ratingParking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Place setPhone(String phone) {
        this.phone = phone;

        return this;
    }

    public Integer getRatingBabySeat() {
        return ratingBabySeat;
    }

    public Place setSite(String site) {
        this.site = site;

        return this;
    }

    public Integer getRatingKidSeat() {
        return ratingKidSeat;
    }

    public Integer getRatingKidMenu() {
        return ratingKidMenu;
    }

    public Integer getRatingLactoseFree() {
        return ratingLactoseFree;
    }

    public Integer getRatingGlutenFree() {
        return ratingGlutenFree;
    }

    public Integer getRatingVegan() {
        return ratingVegan;
    }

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

    public Integer getRating() {
        return rating;
    }

    public String getId() {
        return id;
    }

    /**
     * The strings and nested objects may be null, but the numbers and the flag are written as
     * primitives, so each null among them must be replaced first.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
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

        // Null is written as 0 because writeInt takes a primitive, and unboxing a null would throw
        // a NullPointerException.
        parcel.writeInt(null == rating ? 0 : rating);

        // Each rating follows the same null-to-0 rule, in the slot order the constructor reads.
        int[] ints = new int[]{
                null == this.ratingChangingRoom ? 0 : this.ratingChangingRoom,
                null == this.ratingChildrenBathroom ? 0 : this.ratingChildrenBathroom,
                null == this.ratingPlayground ? 0 : this.ratingPlayground,
                null == this.ratingParking ? 0 : this.ratingParking,
                null == this.ratingBabySeat ? 0 : this.ratingBabySeat,
                null == this.ratingKidSeat ? 0 : this.ratingKidSeat,
                null == this.ratingKidMenu ? 0 : this.ratingKidMenu,
                null == this.ratingLactoseFree ? 0 : this.ratingLactoseFree,
                null == this.ratingGlutenFree ? 0 : this.ratingGlutenFree,
                null == this.ratingVegan ? 0 : this.ratingVegan};

        parcel.writeIntArray(ints);

        // The null check comes first, so a null featured is written as false instead of being
        // unboxed.
        boolean[] booleans = new boolean[]{
                null != this.featured && this.featured};

        parcel.writeBooleanArray(booleans);

        parcel.writeParcelable(this.type, 0);
        parcel.writeParcelable(this.status, 0);
        parcel.writeParcelable(this.localization, 0);
        parcel.writeParcelable(this.operationDate, 0);
        parcel.writeParcelable(this.operationTime, 0);
    }

    public static final Parcelable.Creator<Place> CREATOR
            = new Parcelable.Creator<Place>() {
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
