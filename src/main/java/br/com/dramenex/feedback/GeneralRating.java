/*
 * Pairs an Integer level with a free-text comment, mapped by Gson to the keys level and comment;
 * setters chain, and only the comment has a getter.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralRating {
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("comment")
    @Expose
    private String comment;

    public GeneralRating setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public GeneralRating setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public String getComment() {
        return comment;
    }
}
