package br.com.dramenex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Nine flags parcelled as one Boolean array in field order: restaurant, pub, cafe, theater,
 * school, creche, speeches, course, workshop. Reader and writer must keep this order and length.
 */
public class CategoryFlags implements Parcelable, Serializable {

    @SerializedName( "restaurant" )
    @Expose
    private Boolean restaurant;

    @SerializedName( "pub" )
    @Expose
    private Boolean pub;

    @SerializedName( "cafe" )
    @Expose
    private Boolean cafe;

    @SerializedName( "theater" )
    @Expose
    private Boolean theater;

    @SerializedName( "school" )
    @Expose
    private Boolean school;

    @SerializedName( "creche" )
    @Expose
    private Boolean creche;

    @SerializedName( "speeches" )
    @Expose
    private Boolean speeches;

    @SerializedName( "course" )
    @Expose
    private Boolean course;

    @SerializedName( "workshop" )
    @Expose
    private Boolean workshop;

    public CategoryFlags() {

    }

    public CategoryFlags(Parcel parcel) {

        // Nine entries, as writeToParcel writes them; a flag written as null reads back as null.
        Boolean[] data = (Boolean[]) parcel.readSerializable();
        restaurant = data[0];
        pub = data[1];
        cafe = data[2];
        theater = data[3];
        school = data[4];
        creche = data[5];
        speeches = data[6];
        course = data[7];
        workshop = data[8];
    }

    /**
     * Setters return this so calls can be chained.
     */
    public CategoryFlags setSpeeches(Boolean speeches) {
        this.speeches = speeches;
        return this;
    }

    public CategoryFlags setCourse(Boolean course) {
        this.course = course;
        return this;
    }

    public CategoryFlags setWorkshop(Boolean workshop) {
        this.workshop = workshop;
        return this;
    }

    public CategoryFlags setSchool(Boolean school) {
        this.school = school;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CategoryFlags setCreche(Boolean creche) {
        this.creche = creche;
        return this;
    }

    public CategoryFlags setTheater(Boolean theater) {
        this.theater = theater;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written boxed, so unset flags stay null. restaurant, pub and cafe have no setter and get
        // values only from JSON or a parcel.
        dest.writeSerializable(new Boolean[]{restaurant, pub, cafe, theater, school, creche, speeches, course, workshop});
    }

    public static final Creator<CategoryFlags> CREATOR = new Creator<CategoryFlags>() {
        @Override
        public CategoryFlags createFromParcel(Parcel in) {
            return new CategoryFlags(in);
        }

        @Override
        public CategoryFlags[] newArray(int size) {
            return new CategoryFlags[size];
        }
    };
}
