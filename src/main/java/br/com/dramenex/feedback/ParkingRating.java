/*
 * Carries an Integer level and a comment string, mapped by Gson to level and comment and set with
 * chained setters only.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParkingRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public ParkingRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public ParkingRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
