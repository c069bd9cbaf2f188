/*
 * Holds seven optional topic flags that Gson maps to and from snake_case JSON keys and that
 * Android can pass between components inside a Parcel. The flags are boxed Booleans, so each can
 * be true, false or unset as null. On the parcel side all seven travel together as one serialized
 * Boolean array rather than as separate values. Setters return the instance so a set of flags can
 * be built in one chained expression.
 */
package br.com.dramenex.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentTopics implements Parcelable, Serializable {

    /**
     * Empty constructor, usable by Gson and by callers that fill the flags with the chained
     * setters.
     */
    public ContentTopics() {}

    /**
     * Rebuilds the flags from a parcel written by writeToParcel. The index order here must match
     * the write order, or each flag lands in the wrong field. A flag written as null stays null.
     */
    public ContentTopics(Parcel source) {
        // The parcel must hold a Boolean array of at least seven entries; a shorter array makes
        // the indexing below throw ArrayIndexOutOfBoundsException.
        Boolean[] values = (Boolean[]) source.readSerializable();
        setNonViolentCommunication(values[0]);
        setPositiveDiscipline(values[1]);
        setCreationOfChildren(values[2]);
        setWomensUniverse(values[3]);
        setUniverseOfFamily(values[4]);
        setBreastfeeding(values[5]);
        setBabyCare(values[6]);
    }

    @SerializedName("non_violent_communication")
    @Expose
    private Boolean nonViolentCommunication;
    @SerializedName("positive_discipline")
    @Expose
    private Boolean positiveDiscipline;
    @SerializedName("creation_of_children")
    @Expose
    private Boolean creationOfChildren;
    @SerializedName("womens_universe")
    @Expose
    private Boolean womensUniverse;
    @SerializedName("universe_of_the_family")
    @Expose
    private Boolean universeOfFamily;
    @SerializedName("breastfeeding_and_breastfeeding")
    @Expose
    private Boolean breastfeeding;
    @SerializedName("baby_care")
    @Expose
    private Boolean babyCare;

    public ContentTopics setNonViolentCommunication(Boolean nonViolentCommunication) {
        this.nonViolentCommunication = nonViolentCommunication;
        return this;
    }

    public Boolean getNonViolentCommunication() {
        return nonViolentCommunication;
    }

    public ContentTopics setPositiveDiscipline(Boolean positiveDiscipline) {
        this.positiveDiscipline = positiveDiscipline;
        return this;
    }

    public Boolean getPositiveDiscipline() {
        return positiveDiscipline;
    }

    public ContentTopics setCreationOfChildren(Boolean creationOfChildren) {
        this.creationOfChildren = creationOfChildren;
        return this;
    }

    public Boolean getCreationOfChildren() {
        return creationOfChildren;
    }

    public ContentTopics setWomensUniverse(Boolean womensUniverse) {
        this.womensUniverse = womensUniverse;
        return this;
    }

    public Boolean getWomensUniverse() {
        return womensUniverse;
    }

    public ContentTopics setUniverseOfFamily(Boolean universeOfFamily) {
        this.universeOfFamily = universeOfFamily;
        return this;
    }

    public Boolean getUniverseOfFamily() {
        return universeOfFamily;
    }

    public ContentTopics setBreastfeeding(Boolean breastfeeding) {
        this.breastfeeding = breastfeeding;
        return this;
    }

    public Boolean getBreastfeeding() {
        return breastfeeding;
    }

    public ContentTopics setBabyCare(Boolean babyCare) {
        this.babyCare = babyCare;
        return this;
    }

    public Boolean getBabyCare() {
        return babyCare;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven flags as one Boolean array, nulls kept. Position in this array is the
        // only link back to a field, so add or reorder entries here and in the Parcel constructor
        // together.
        dest.writeSerializable(new Boolean[]{nonViolentCommunication,
                positiveDiscipline,
                creationOfChildren,
                womensUniverse,
                universeOfFamily,
                breastfeeding,
                babyCare
        });
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<ContentTopics> CREATOR = new Creator<ContentTopics>() {
        @Override
        public ContentTopics createFromParcel(Parcel source) {
            return new ContentTopics(source);
        }

        @Override
        public ContentTopics[] newArray(int size) {
            return new ContentTopics[size];
        }
    };
}
