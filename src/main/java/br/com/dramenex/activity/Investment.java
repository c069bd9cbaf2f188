package br.com.dramenex.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Price-band flags, read by Gson under keys such as "from_10_to_30". They are parcelled as one
 * boolean array of four entries.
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
     * Slots must follow the writer: free, from10To30, from30To50, from50To100. The array length
     * must stay four, because Parcel.readBooleanArray rejects a length mismatch.
     */
    public Investment(Parcel parcel) {
        boolean[] booleanData = new boolean[4];
        parcel.readBooleanArray(booleanData);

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
     * Every flag is unboxed, so all four must be set before writing. A default-constructed
     * Investment has all four null and cannot be written until each setter has been called.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        boolean[] booleans = new boolean[]{
                this.free,
                this.from10To30,
                this.from30To50,
                this.from50To100};

        parcel.writeBooleanArray(booleans);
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
