/*
 * Wraps the count value of a JSON response; getCount returns null when the key is absent.
 */
package br.com.dramenex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckinCount {

    @SerializedName( "count" )
    @Expose
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
