package br.com.dramenex.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Three payment option flags of a venue, read from JSON through Gson and parcelled inside Venue.
 * Setters return this for chaining.
 */
public class InvestmentOptions implements Parcelable, Serializable {

    public InvestmentOptions() {}

    /**
     * The array holds three entries, indexed in write order: free, financialCapability,
     * otherOptions. A flag written as null stays null.
     */
    public InvestmentOptions(Parcel source) {
        Boolean[] values = (Boolean[]) source.readSerializable();
        setFree(values[0]);
        setFinancialCapability(values[1]);
        setOtherOptions(values[2]);
    }

    @SerializedName("free")
    @Expose
    private Boolean free;
    /**
     * The JSON key is kept exactly as written, even though the field name differs from it.
     */
    @SerializedName("financial_courpobility")
    @Expose
    private Boolean financialCapability;
    @SerializedName("others")
    @Expose
    private Boolean otherOptions;


    public InvestmentOptions setFree(Boolean free) {
        this.free = free;
        return this;
    }

    public Boolean getFree() {
        return free;
    }

    public InvestmentOptions setFinancialCapability(Boolean financialCapability) {
        this.financialCapability = financialCapability;
        return this;
    }

    public Boolean getFinancialCapability() {
        return financialCapability;
    }

    public InvestmentOptions setOtherOptions(Boolean otherOptions) {
        this.otherOptions = otherOptions;
        return this;
    }

    public Boolean getOtherOptions() {
        return otherOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position in this array is the only link to a field on read; change it together with the
        // Parcel constructor. The flags are written boxed, so nulls are kept.
        dest.writeSerializable(new Boolean[]{free, financialCapability, otherOptions});
    }

    public static final Creator<InvestmentOptions> CREATOR = new Creator<InvestmentOptions>() {
        @Override
        public InvestmentOptions createFromParcel(Parcel source) {
            return new InvestmentOptions(source);
        }

        @Override
        public InvestmentOptions[] newArray(int size) {
            return new InvestmentOptions[size];
        }
    };
}
