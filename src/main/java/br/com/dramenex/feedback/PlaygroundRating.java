/*
 * Stores a level and a comment that Gson maps to the keys level and comment; the two setters
 * return this and there are no getters.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaygroundRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public PlaygroundRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public PlaygroundRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
