/*
 * Carries one Integer level and one comment string for Gson under the keys level and comment, set
 * through setters that each return the same instance.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildrenBathroomRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public ChildrenBathroomRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public ChildrenBathroomRating setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
