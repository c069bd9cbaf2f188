package br.com.dramenex.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Price-band flags, read by Gson under keys such as "from_10_to_30". They are parcelled as one
 * Boolean array of four entries.
 */
public class Investment implements Parcelable, Serializable {

    @Expose
    @SerializedName("free")
    private Boolean free;

    @Expose
    @SerializedName("from_10_to_30")
    private Boolean from10To30;

    @Expose
    @SerializedName("from_30_to_50")
    private Boolean from30To50;

    @Expose
    @SerializedName("from_50_to_100")
    private Boolean from50To100;

    public Investment() {}

    /**
     * Slots must follow the writer: free, from10To30, from30To50, from50To100. A flag written as
     * null reads back as null.
     */
    public Investment(Parcel parcel) {
        Boolean[] booleanData = (Boolean[]) parcel.readSerializable();

        this.free = booleanData[0];
        this.from10To30 = booleanData[1];
        this.from30To50 = booleanData[2];
        this.from50To100 = booleanData[3];
    }

    public Investment setFree(Boolean free) {
        this.free = free;

        return this;
    }

    public Boolean getFree() {
        return free;
    }

    public Investment setFrom10To30(Boolean from10To30) {
        this.from10To30 = from10To30;

        return this;
    }

    public Boolean getFrom10To30() {
        return from10To30;
    }

    public Investment setFrom30To50(Boolean from30To50) {
        this.from30To50 = from30To50;

        return this;
    }

    public Boolean getFrom30To50() {
        return from30To50;
    }

    public Investment setFrom50To100(Boolean from50To100) {
        this.from50To100 = from50To100;

        return this;
    }

    public Boolean getFrom50To100() {
        return from50To100;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every flag is written boxed, so those a default-constructed Investment leaves null stay
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Boolean[] booleans = new Boolean[]{
                this.free,
                this.from10To30,
                this.from30To50,
                this.from50To100};

        parcel.writeSerializable(booleans);
    }

    /**
     * Android looks up this static field by name to recreate Investment instances from a parcel.
     */
    public static final Parcelable.Creator<Investment> CREATOR
            = new Parcelable.Creator<Investment>() {
        public Investment createFromParcel(Parcel in) {
            return new Investment(in);
        }

        public Investment[] newArray(int size) {
            return new Investment[size];
        }
    };
}
