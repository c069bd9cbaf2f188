/*
 * Records one check-in of a user at an establishment; Gson reads it from JSON and it travels
 * between components as a Parcelable of five strings.
 */
package br.com.dramenex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Checkin implements Parcelable, Serializable {

    @SerializedName( "dateTime" )
    @Expose
    private String dateTime;

    @SerializedName( "created" )
    @Expose
    private String created;

    @SerializedName( "id" )
    @Expose
    private String checkinId;

    @SerializedName( "userId" )
    @Expose
    private String userId;

    @SerializedName( "establishmentId" )
    @Expose
    private String establishmentId;

    /**
     * Only userId and establishmentId have setters; dateTime, created and the id come from JSON or
     * a parcel.
     */
    public Checkin(){ }

    public Checkin setUserId( String userId ){
        this.userId = userId;
        return this;
    }

    public Checkin setEstablishmentId( String establishmentId ){
        this.establishmentId = establishmentId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is dateTime, created, id, userId, establishmentId; the parcel constructor
        // reads by these positions, so both sides must change together.
        dest.writeStringArray( new String[] {dateTime, created, checkinId, userId, establishmentId} );
    }

    public Checkin( Parcel parcel ){
        // readStringArray fills an array sized by the caller and throws if the parcel holds a
        // different count, so the length must stay five.
        String[] data = new String[5];
        parcel.readStringArray( data );
        dateTime = data[0];
        created = data[1];
        checkinId = data[2];
        userId = data[3];
        establishmentId = data[4];
    }

    public static final Creator<Checkin> CREATOR = new Creator<Checkin>() {
        @Override
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        @Override
        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };
}
