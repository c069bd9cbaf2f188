package br.com.dramenex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Seven day flags, keyed sun through sat in JSON. The parcel form is a seven-element Boolean array
 * in Sunday-to-Saturday order.
 */
public class OpeningDays implements Parcelable, Serializable {

    @SerializedName( "sun" )
    @Expose
    private Boolean sunday;

    @SerializedName( "mon" )
    @Expose
    private Boolean monday;

    @SerializedName( "tue" )
    @Expose
    private Boolean tuesday;

    @SerializedName( "wed" )
    @Expose
    private Boolean wednesday;

    @SerializedName( "thu" )
    @Expose
    private Boolean thursday;

    @SerializedName( "fri" )
    @Expose
    private Boolean friday;

    @SerializedName( "sat" )
    @Expose
    private Boolean saturday;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written boxed, so a day left null stays null.
        dest.writeSerializable( new Boolean[]{sunday, monday, tuesday, wednesday, thursday, friday, saturday} );
    }

    private OpeningDays(Parcel parcel){
        // Index 0 is Sunday and index 6 is Saturday, matching the write order. A day written as
        // null reads back as null.
        Boolean[] data = (Boolean[]) parcel.readSerializable();
        sunday = data[0];
        monday = data[1];
        tuesday = data[2];
        wednesday = data[3];
        thursday = data[4];
        friday = data[5];
        saturday = data[6];
    }

    public static final Creator<OpeningDays> CREATOR = new Creator<OpeningDays>() {
        @Override
        public OpeningDays createFromParcel(Parcel in) {
            return new OpeningDays(in);
        }

        @Override
        public OpeningDays[] newArray(int size) {
            return new OpeningDays[size];
        }
    };
}
