package br.com.dramenex.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Place category flags. They are parcelled as one boolean array of three entries in the order
 * restaurant, pub, cafe.
 */
public class PlaceType implements Parcelable, Serializable {

    @SerializedName("restaurant")
    @Expose
    private Boolean restaurant;

    @SerializedName("pub")
    @Expose
    private Boolean pub;

    @SerializedName("cafe")
    @Expose
    private Boolean cafe;

    public PlaceType() {
    }

    /**
     * Slots must follow the writer's order. The array length must stay three.
     */
    public PlaceType(Parcel parcel) {
        boolean[] booleanData = new boolean[3];

        parcel.readBooleanArray(booleanData);

        this.restaurant = booleanData[0];
        this.pub = booleanData[1];
        this.cafe = booleanData[2];
    }

    public PlaceType setRestaurant(Boolean restaurant) {
        this.restaurant = restaurant;

        return this;
    }

    public PlaceType setPub(Boolean pub) {
        this.pub = pub;

        return this;
    }

    public PlaceType setCafe(Boolean cafe) {
        this.cafe = cafe;

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each flag is unboxed, so restaurant, pub and cafe must all be set before writing. A
     * default-constructed PlaceType has all three null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        boolean[] booleans = new boolean[]{
                this.restaurant,
                this.pub,
                this.cafe};

        parcel.writeBooleanArray(booleans);
    }

    public static final Parcelable.Creator<PlaceType> CREATOR
            = new Parcelable.Creator<PlaceType>() {
        public PlaceType createFromParcel(Parcel in) {
            return new PlaceType(in);
        }

        public PlaceType[] newArray(int size) {
            return new PlaceType[size];
        }
    };
}
