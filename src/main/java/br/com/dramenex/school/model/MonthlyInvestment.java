package br.com.dramenex.school.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Four monthly price-range flags. JSON keys use underscores, so "from_1000_to_1500" maps to
 * from1000To1500. Written to a Parcel as one Boolean array.
 */
@SuppressWarnings("unused")
public class MonthlyInvestment implements Parcelable, Serializable {
    @Expose
    @SerializedName("up_to_1000")
    private Boolean upTo1000;

    @Expose
    @SerializedName("from_1000_to_1500")
    private Boolean from1000To1500;

    @Expose
    @SerializedName("from_1500_to_3000")
    private Boolean from1500To3000;

    @Expose
    @SerializedName("from_3000_to_5000")
    private Boolean from3000To5000;

    public MonthlyInvestment() {}

    /**
     * Four entries, as writeToParcel writes them. Index 0 is upTo1000 and index 3 is
     * from3000To5000. A flag written as null reads back as null.
     */
    public MonthlyInvestment(Parcel in) {
        Boolean[] booleanData = (Boolean[]) in.readSerializable();

        this.upTo1000 = booleanData[0];
        this.from1000To1500 = booleanData[1];
        this.from1500To3000 = booleanData[2];
        this.from3000To5000 = booleanData[3];
    }

    public MonthlyInvestment setUpTo1000(Boolean upTo1000) {
        this.upTo1000 = upTo1000;
        return this;
    }

    public Boolean getUpTo1000() {
        return upTo1000;
    }

    public MonthlyInvestment setFrom1000To1500(Boolean from1000To1500) {
        this.from1000To1500 = from1000To1500;
        return this;
    }

    public Boolean getFrom1000To1500() {
        return from1000To1500;
    }

    public MonthlyInvestment setFrom1500To3000(Boolean from1500To3000) {
        this.from1500To3000 = from1500To3000;
        return this;
    }

    public Boolean getFrom1500To3000() {
        return from1500To3000;
    }

    public MonthlyInvestment setFrom3000To5000(Boolean from3000To5000) {
        this.from3000To5000 = from3000To5000;
        return this;
    }

    public Boolean getFrom3000To5000() {
        return from3000To5000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write a Boolean array containing the four Boolean fields to the Parcel.
     *
     * @param dest  The Parcel to which we will write the fields.
     * @param flags Zero or a combination of the constants declared in {@link Parcelable}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are written boxed, so those a freshly built instance leaves null stay null.
        Boolean[] booleanData = new Boolean[]{this.upTo1000, this.from1000To1500, this.from1500To3000, this.from3000To5000};

        dest.writeSerializable(booleanData);
    }

    /**
     * Called to generate instances of {@link MonthlyInvestment} from a Parcel.
     */
    public static final Parcelable.Creator<MonthlyInvestment> CREATOR = new Parcelable.Creator<MonthlyInvestment>() {
        @Override
        public MonthlyInvestment createFromParcel(Parcel in) {
            return new MonthlyInvestment(in);
        }

        @Override
        public MonthlyInvestment[] newArray(int size) {
            return new MonthlyInvestment[size];
        }
    };
}
