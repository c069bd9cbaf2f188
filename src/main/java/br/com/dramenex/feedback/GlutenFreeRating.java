/*
 * Stores an Integer level and a comment that Gson reads and writes under the keys level and
 * comment, with chained setters and no getters.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlutenFreeRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public GlutenFreeRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public GlutenFreeRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
