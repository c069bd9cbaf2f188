package br.com.dramenex.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Accessibility options, read by Gson under the JSON keys shown; ramp is stored under the key
 * "rampa". They are parcelled as one Boolean array of three entries.
 */
public class Inclusion implements Parcelable, Serializable {

    @Expose
    @SerializedName("audio_description")
    private Boolean audioDescription;

    @Expose
    @SerializedName("language_interpreter")
    private Boolean languageInterpreter;

    @Expose
    @SerializedName("rampa")
    private Boolean ramp;

    public Inclusion() {}

    /**
     * Slots follow the writer: audioDescription, languageInterpreter, ramp. A flag written as null
     * reads back as null.
     */
    public Inclusion(Parcel parcel) {
        Boolean[] booleanData = (Boolean[]) parcel.readSerializable();

        this.audioDescription = booleanData[0];
        this.languageInterpreter = booleanData[1];
        this.ramp = booleanData[2];
    }

    public Inclusion setAudioDescription(Boolean audioDescription) {
        this.audioDescription = audioDescription;

        return this;
    }

    public Boolean getAudioDescription() {
        return audioDescription;
    }

    public Inclusion setLanguageInterpreter(Boolean languageInterpreter) {
        this.languageInterpreter = languageInterpreter;

        return this;
    }

    public Boolean getLanguageInterpreter() {
        return languageInterpreter;
    }

    public Inclusion setRamp(Boolean ramp) {
        this.ramp = ramp;

        return this;
    }

    public Boolean getRamp() {
        return ramp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All three flags are written boxed, so those a default-constructed Inclusion leaves null stay
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Boolean[] booleans = new Boolean[]{
                this.audioDescription,
                this.languageInterpreter,
                this.ramp};

        parcel.writeSerializable(booleans);
    }

    /**
     * Android looks up this static field by name to recreate Inclusion instances from a parcel.
     */
    public static final Parcelable.Creator<Inclusion> CREATOR
            = new Parcelable.Creator<Inclusion>() {
        public Inclusion createFromParcel(Parcel in) {
            return new Inclusion(in);
        }

        public Inclusion[] newArray(int size) {
            return new Inclusion[size];
        }
    };
}
