/*
 * An Integer level plus a comment, serialized by Gson as level and comment and filled through
 * setters that return the instance.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KidSeatRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public KidSeatRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public KidSeatRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
