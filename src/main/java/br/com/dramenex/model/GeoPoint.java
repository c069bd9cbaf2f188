/*
 * A latitude and longitude pair that Gson reads from the JSON keys lat and lng and that travels as
 * a Parcelable of two doubles.
 */
package br.com.dramenex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoPoint implements Parcelable, Serializable{

    /**
     * Primitive fields, so a missing JSON key leaves 0.0 rather than null.
     */
    @SerializedName( "lat" )
    @Expose
    private double lat;

    @SerializedName( "lng" )
    @Expose
    private double lng;

    public GeoPoint(){

    }

    public GeoPoint( Parcel parcel ){
        // The array length must match the two values writeToParcel writes; readDoubleArray throws
        // on a mismatch.
        double[] data = new double[2];
        parcel.readDoubleArray( data );
        lat = data[0];
        lng = data[1];
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Lat first, then lng, matching the order the parcel constructor reads.
        double[] data = new double[]{ lat, lng };
        dest.writeDoubleArray( data );
    }

    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
}
