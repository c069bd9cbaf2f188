/*
 * A Parcelable with no state that writes and reads nothing. Its only constructor is private, so
 * instances come only from CREATOR when a parcel is unpacked.
 */
package br.com.dramenex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EmptyPayload implements Parcelable, Serializable{

    private EmptyPayload(Parcel parcel){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<EmptyPayload> CREATOR = new Creator<EmptyPayload>() {
        @Override
        public EmptyPayload createFromParcel(Parcel in) {
            return new EmptyPayload(in);
        }

        @Override
        public EmptyPayload[] newArray(int size) {
            return new EmptyPayload[size];
        }
    };
}
