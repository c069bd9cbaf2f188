package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A single overall review: one GeneralRating linked to a user and an establishment by id. created
 * has no setter and gets its value from JSON.
 */
public class Review {
    @SerializedName("rating")
    @Expose
    private GeneralRating rating;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("establishmentId")
    @Expose
    private String establishmentId;

    public Review setRating(GeneralRating rating) {
        this.rating = rating;
        return this;
    }

    public Review setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public GeneralRating getRating() {
        return rating;
    }

    public Review setEstablishmentId(String establishmentId) {
        this.establishmentId = establishmentId;
        return this;
    }

    public String getCreated() {
        return created;
    }

    public String getEstablishmentId() {
        return establishmentId;
    }
}
