/*
 * Holds the signup and login reply; Gson fills token from the JSON "id" field and userId from
 * "userId".
 */
package br.com.dramenex.networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountResponse {
    @Expose
    @SerializedName("id")
    private String token;

    @Expose
    @SerializedName("userId")
    private String userId;

    public String getToken() {
        return token;
    }


    public String getUserId(){
        return userId;
    }
}
