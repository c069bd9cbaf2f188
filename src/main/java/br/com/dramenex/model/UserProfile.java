/*
 * Account data for the signed-in user; Gson fills it from JSON, and one shared object is reached
 * through getInstance. fetchProfile asks the RemoteDataSource for an account, copies the returned
 * fields into the object it was called on, and then hands the response to the caller's callback.
 * resetInstance swaps in a blank object, while copyFrom overwrites fields in place, so code
 * holding the old reference sees new data only in the second case.
 */
package br.com.dramenex.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import br.com.dramenex.networking.RemoteDataSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class UserProfile {

    @Expose
    @SerializedName("id")
    private String profileId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("rating")
    private Integer rating;

    @Expose
    @SerializedName("checkinCount")
    private Integer checkinCount;

    @Expose
    @SerializedName("ratingCount")
    private Integer ratingCount;

    @Expose
    @SerializedName("type")
    private UserType type;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("realm")
    private String realm;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("emailVerified")
    private Boolean emailVerified;

    /**
     * Shared object, created by the first getInstance call and replaced by resetInstance.
     */
    private static UserProfile instance;

    /**
     * Synchronized, so two first calls cannot create two objects.
     */
    public static synchronized UserProfile getInstance(){
        if(instance == null){
            instance = new UserProfile();
        }
        return instance;
    }

    /**
     * Public, so Gson and callers can build separate objects that are not the shared one.
     */
    public UserProfile(){}

    /**
     * Objects already handed out keep their old fields, because a new object replaces the
     * reference instead of clearing the old one.
     */
    public static void resetInstance(){
        instance = new UserProfile();
    }

    // Copies every field of source into this object and returns the shared instance
    public UserProfile copyFrom(UserProfile source){
        // Copies references, so the UserType object is shared between source and this; a null
        // field in source overwrites this field with null.
        profileId = source.getProfileId();
        name = source.getName();
        email = source.getEmail();
        image = source.getImage();
        rating = source.getRating();
        type = source.getType();
        checkinCount = source.getCheckinCount();
        ratingCount = source.getRatingCount();
        emailVerified = source.getEmailVerified();
        username = source.getUsername();
        realm = source.getRealm();

        return instance;
    }

    public String getName() {
        return name;
    }

    /**
     * On success the body is copied into this object before the caller's callback runs, so the
     * callback sees the updated fields. A failed request or a non-success status reaches the
     * caller's onFailure instead.
     */
    public void fetchProfile(String profileId, RemoteDataSource repository, Callback<UserProfile> callback){

        repository.fetchCurrentAccount( profileId, new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {

                // isSuccessful covers only 2xx codes; other statuses are wrapped in an
                // HttpException, so the caller sees one failure path.
                if (!response.isSuccessful()) {
                    callback.onFailure(call, new HttpException(response));
                    return;
                }
                UserProfile retrievedProfile = response.body();
                UserProfile.this.copyFrom(retrievedProfile);
                callback.onResponse(call, response);

            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {

                // Logs at debug level and passes the original throwable on unchanged.
                Log.println( Log.DEBUG, "PROFILE", "erro ao receber o perfil");
                callback.onFailure(call, t);
            }
        });

    }

    public String getEmail() {
        return email;
    }

    public Integer getRating() {
        return rating;
    }

    public Integer getCheckinCount() {
        return checkinCount;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public UserType getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getRealm() {
        return realm;
    }

    public String getUsername() {
        return username;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public String getProfileId() {
        return profileId;
    }
}
