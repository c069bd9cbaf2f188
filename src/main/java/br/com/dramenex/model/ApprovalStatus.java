/*
 * Holds two optional flags that Gson reads from JSON and that travel between Android components as
 * a Parcelable.
 */
package br.com.dramenex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Two flags parcelled as a Boolean array, approved then pending. A flag left null stays null.
 */
public class ApprovalStatus implements Parcelable, Serializable {

    @SerializedName( "approved" )
    @Expose
    private Boolean approved;

    @SerializedName( "pending" )
    @Expose
    private Boolean pending;

    /**
     * Gson and callers start here with both flags null; the setters return this, so calls can be
     * chained.
     */
    public ApprovalStatus() {

    }

    public ApprovalStatus setApproved(Boolean approved) {
        this.approved = approved;
        return this;
    }

    public ApprovalStatus setPending(Boolean pending) {
        this.pending = pending;
        return this;
    }


    /**
     * Expects the Boolean[] that writeToParcel wrote; any other serialized value fails the cast
     * with a ClassCastException.
     */
    public ApprovalStatus( Parcel parcel ) {
        // Two entries, as written in writeToParcel.
        Boolean[] data = (Boolean[]) parcel.readSerializable();
        approved = data[0];
        pending = data[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boxed Boolean array sent through Java serialization keeps null flags, which a
        // primitive boolean array could not hold.
        dest.writeSerializable( new Boolean[]{ approved, pending } );
    }

    public static final Creator<ApprovalStatus> CREATOR = new Creator<ApprovalStatus>() {
        @Override
        public ApprovalStatus createFromParcel(Parcel in) {
            return new ApprovalStatus(in);
        }

        @Override
        public ApprovalStatus[] newArray(int size) {
            return new ApprovalStatus[size];
        }
    };
}
