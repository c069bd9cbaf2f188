/*
 * Gson target for error bodies; NetworkException shows its status field to users.
 */
package br.com.dramenex.networking;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    public String status;
}
