package br.com.dramenex.school.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Three schedule flags; the JSON key for semiIntegral is "semi_integral". Written to a Parcel as
 * one Boolean array.
 */
@SuppressWarnings("unused")
public class Horary implements Parcelable, Serializable {

    @Expose
    @SerializedName("partial")
    private Boolean partial;

    @Expose
    @SerializedName("semi_integral")
    private Boolean semiIntegral;

    @Expose
    @SerializedName("integral")
    private Boolean integral;

    public Horary() {}

    /**
     * Indexes follow writeToParcel: partial, semiIntegral, integral. A flag written as null reads
     * back as null.
     */
    public Horary(Parcel in) {
        Boolean[] booleanData = (Boolean[]) in.readSerializable();

        this.partial = booleanData[0];
        this.semiIntegral = booleanData[1];
        this.integral = booleanData[2];
    }

    public Horary setPartial(Boolean partial) {
        this.partial = partial;
        return this;
    }

    public Boolean getPartial() {
        return partial;
    }

    public Horary setIntegral(Boolean integral) {
        this.integral = integral;
        return this;
    }

    public Boolean getIntegral() {
        return integral;
    }

    public Horary setSemiIntegral(Boolean semiIntegral) {
        this.semiIntegral = semiIntegral;
        return this;
    }

    public Boolean getSemiIntegral() {
        return semiIntegral;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write a boolean array containing the three Boolean fields to the Parcel.
     *
     * @param dest  The Parcel to which we will write the fields.
     * @param flags Zero or a combination of the constants declared in {@link Parcelable}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are written boxed, so a null flag stays null.
        Boolean[] booleanData = new Boolean[]{this.partial, this.semiIntegral, this.integral};

        dest.writeSerializable(booleanData);
    }

    /**
     * Called to generate instances of {@link Horary} from a Parcel.
     */
    public static final Parcelable.Creator<Horary> CREATOR = new Parcelable.Creator<Horary>() {
        @Override
        public Horary createFromParcel(Parcel in) {
            return new Horary(in);
        }

        @Override
        public Horary[] newArray(int size) {
            return new Horary[size];
        }
    };
}
