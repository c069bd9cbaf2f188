/*
 * Holds a level and comment under the JSON keys level and comment; values are only written through
 * chained setters, with no getters to read them back.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangingRoomRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public ChangingRoomRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public ChangingRoomRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
