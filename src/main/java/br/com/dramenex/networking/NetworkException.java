/*
 * Wraps a failure from a network call and turns it into text to show a user. getUserMessage
 * chooses by the type of the cause. An IOException means no connection. An RxJava-adapter
 * HttpException is searched first for a status field in its JSON error body, read through
 * parseErrorBody and StatusResponse, and then for an Error-Message header. Anything else gets a
 * generic retry message. Equality and hash code depend only on the wrapped cause.
 */
package br.com.dramenex.networking;

import android.text.TextUtils;

import com.google.gson.Gson;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class NetworkException extends Throwable {
    private final Throwable cause;

    public NetworkException(Throwable cause) {
        super(cause);
        this.cause = cause;
    }

    /**
     * Example: an HTTP error whose body is {"status":"Invalid email"} yields "Invalid email". If
     * that body cannot be read but the response has an Error-Message header, the header's first
     * value is returned. If neither applies, the generic message is used.
     */
    public String getUserMessage() {
        String message;
        if (cause instanceof IOException) {
            message = "No Internet Connection!";
        } else if (cause instanceof HttpException) {
            HttpException httpException = (HttpException) cause;
            Response response = httpException.response();
            if (response != null) {
                message = parseErrorBody(response);
                if (!TextUtils.isEmpty(message)) {
                    return message;
                }

                Map<String, List<String>> headers = response.headers().toMultimap(); //headers
                if (headers.containsKey("Error-Message")) { // get custom error message if exists
                    return headers.get("Error-Message").get(0);
                }
            }

            message = "Something went wrong! Please try again.";

        } else {
            message = "Something went wrong! Please try again.";
        }

        return message;
    }


    /**
     * Returns the cause's own message instead of the cause.toString() text that Throwable(cause)
     * stores as the detail message.
     */
    @Override
    public String getMessage() {
        return cause.getMessage();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkException that = (NetworkException) o;

        return cause != null ? cause.equals(that.cause) : that.cause == null;

    }

    @Override
    public int hashCode() {
        return cause != null ? cause.hashCode() : 0;
    }

    /**
     * Any failure lands in the catch and leaves null, which getUserMessage treats as empty. That
     * covers a missing error body, non-JSON text, or JSON that parses to null. Reading the body
     * with string() consumes it.
     */
    protected String parseErrorBody(Response<?> response) {

        String errorMessage = null;
        try {
            Gson gson = new Gson();
            String strResponse = response.errorBody().string();
            StatusResponse error = gson.fromJson(strResponse, StatusResponse.class);
            errorMessage = error.status;
        } catch (Exception e) {
            // unreadable error body: the caller falls back to the headers
        }

        return errorMessage;
    }
}
