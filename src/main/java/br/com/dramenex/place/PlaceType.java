package br.com.dramenex.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Place category flags. They are parcelled as one Boolean array of three entries in the order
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
     * Slots must follow the writer's order. A flag written as null reads back as null.
     */
    public PlaceType(Parcel parcel) {
        Boolean[] booleanData = (Boolean[]) parcel.readSerializable();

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
     * The flags are written boxed, so a flag left null, as in a default-constructed PlaceType,
     * stays null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Boolean[] booleans = new Boolean[]{
                this.restaurant,
                this.pub,
                this.cafe};

        parcel.writeSerializable(booleans);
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
