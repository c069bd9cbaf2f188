package br.com.dramenex.school.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Seven activity flags, written to a Parcel as one Boolean array in field order. The JSON key for
 * balletDance is "ballet_dance", not the Java name.
 */
@SuppressWarnings("unused")
public class ExtracurricularActivities implements Parcelable, Serializable {

    @Expose
    @SerializedName("various")
    private Boolean various;

    @Expose
    @SerializedName("psychomotricity")
    private Boolean psychomotricity;

    @Expose
    @SerializedName("music")
    private Boolean music;

    @Expose
    @SerializedName("ballet_dance")
    private Boolean balletDance;

    @Expose
    @SerializedName("soccer")
    private Boolean soccer;

    @Expose
    @SerializedName("judo")
    private Boolean judo;

    @Expose
    @SerializedName("capoeira")
    private Boolean capoeira;

    /**
     * Leaves every flag null. Setters return this so they can be chained after it.
     */
    public ExtracurricularActivities() {}

    /**
     * Seven entries, as writeToParcel writes them. A flag written as null reads back as null.
     */
    public ExtracurricularActivities(Parcel in) {
        Boolean[] booleanData = (Boolean[]) in.readSerializable();

        this.various = booleanData[0];
        this.psychomotricity = booleanData[1];
        this.music = booleanData[2];
        this.balletDance = booleanData[3];
        this.soccer = booleanData[4];
        this.judo = booleanData[5];
        this.capoeira = booleanData[6];
    }

    public ExtracurricularActivities setVarious(Boolean various) {
        this.various = various;
        return this;
    }

    public Boolean getVarious() {
        return various;
    }

    public ExtracurricularActivities setPsychomotricity(Boolean psychomotricity) {
        this.psychomotricity = psychomotricity;
        return this;
    }

    public Boolean getPsychomotricity() {
        return psychomotricity;
    }

    public ExtracurricularActivities setMusic(Boolean music) {
        this.music = music;
        return this;
    }

    public Boolean getMusic() {
        return music;
    }

    public ExtracurricularActivities setBalletDance(Boolean balletDance) {
        this.balletDance = balletDance;
        return this;
    }

    public Boolean getBalletDance() {
        return balletDance;
    }

    public ExtracurricularActivities setSoccer(Boolean soccer) {
        this.soccer = soccer;
        return this;
    }

    public Boolean getSoccer() {
        return soccer;
    }

    public ExtracurricularActivities setJudo(Boolean judo) {
        this.judo = judo;
        return this;
    }

    public Boolean getJudo() {
        return judo;
    }

    public ExtracurricularActivities setCapoeira(Boolean capoeira) {
        this.capoeira = capoeira;
        return this;
    }

    public Boolean getCapoeira() {
        return capoeira;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write a boolean array containing the seven Boolean fields to the Parcel.
     *
     * @param dest  The Parcel to which we will write the fields.
     * @param flags Zero or a combination of the constants declared in {@link Parcelable}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are written boxed, so those an instance from the no-arg constructor leaves null
        // stay null.
        Boolean[] booleanData = new Boolean[]{this.various, this.psychomotricity, this.music,
        this.balletDance, this.soccer, this.judo, this.capoeira};

        dest.writeSerializable(booleanData);
    }

    /**
     * Called to generate instances of {@link ExtracurricularActivities} from a Parcel.
     */
    public static final Parcelable.Creator<ExtracurricularActivities> CREATOR = new Parcelable.Creator<ExtracurricularActivities>() {
        @Override
        public ExtracurricularActivities createFromParcel(Parcel in) {
            return new ExtracurricularActivities(in);
        }

        @Override
        public ExtracurricularActivities[] newArray(int size) {
            return new ExtracurricularActivities[size];
        }
    };
}
