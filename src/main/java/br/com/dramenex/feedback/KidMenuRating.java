/*
 * Keeps a level and a comment for Gson under keys of the same names; both setters return this, and
 * nothing reads the values back.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KidMenuRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public KidMenuRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public KidMenuRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
