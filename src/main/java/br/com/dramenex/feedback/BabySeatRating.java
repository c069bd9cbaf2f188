/*
 * Pairs an optional Integer level with a comment, both mapped by Gson to the JSON keys level and
 * comment; setters return this for chaining.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BabySeatRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public BabySeatRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public BabySeatRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
