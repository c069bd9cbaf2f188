/*
 * OkHttp interceptor that sets Accept to JSON on every request. Whenever the stored token is
 * non-null it also adds a JSON Content-Type and an Authorization header holding the token saved
 * under LoginPersistence. It logs each request and response, and sends the request a second time
 * when the server answers 401. The token is read through MyApplication's static context, so the
 * application's onCreate must have run before the first request. The retry reuses the same builder
 * with the token read again, so it only changes the outcome if the stored token changed in
 * between.
 */
package br.com.dramenex.networking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {
    private static final String TAG = AuthInterceptor.class.getSimpleName();

    /**
     * Reads the preference on every call, so a token saved after login applies to the next
     * request. An absent key yields an empty string, which still passes the non-null check, so an
     * empty Authorization header is set.
     */
    private String getAuthToken() {
        SharedPreferences prefs = MyApplication.getContext()
                .getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    @Deprecated
    private static String bodyLabel(Request request) {
        return "Nullix";
    }

    /**
     * header() replaces any existing value instead of adding a second one, so calling this again
     * on the same builder during a retry overwrites the earlier token.
     */
    private void addAuthHeaders(Request.Builder request, String authToken) {
        Log.i(TAG, "Setting authentication header...");

        if (authToken != null) {
            request.header("Content-Type", "application/json");
            request.header("Authorization", authToken);
        }
        // Only whether a token exists is logged, never its value.
        Log.w(TAG, "Auth token present = " + !TextUtils.isEmpty(getAuthToken()));
        Log.w(TAG, "Current Refresh Token = " + getRefreshToken());
    }

    private String getRefreshToken() {
        return "";
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain
                .request().newBuilder();

        // Add authentication headers
        requestBuilder.header("Accept", "application/json");
        addAuthHeaders(requestBuilder, getAuthToken());

        Request request = requestBuilder.build();

        Log.d(TAG, ">>> Sending Request >>>\n" +
                "To: " + request.url() + "\n" +
                "Headers:" + request.headers().names() + "\n" +
                "Body: " + bodyLabel(request));

        // proceed hands the request to the rest of the chain and waits for the reply, whose code
        // decides below whether to retry.
        Response response = chain.proceed(request);

        Log.d(TAG, "<<< Receiving Request response <<<\n" +
                "To: " + response.request().url() + "\n" +
                "Headers: " + response.headers() + "\n" +
                "Code: " + response.code() + "\n" +
                "Body: " + bodyLabel(response.request()));

        // Retry authentication if a call fails with 401 - Unauthorised
        if (response.code() == 401) {
            Log.w(TAG, "Request responses code: " + response.code());

            // Locking on this interceptor makes concurrent requests that fail with 401 re-read the
            // token and retry one at a time.
            synchronized (this) {
                getAuthToken();
                String currentToken = getAuthToken(); //retrieve current token

                // The retry happens at most once: the second response is returned whatever its
                // code.
                if (currentToken != null) { // Retry the request
                    addAuthHeaders(requestBuilder, getAuthToken());

                    Request newRequest = requestBuilder.build();

                    Log.d(TAG, ">>> Retrying original Request >>>\n" +
                            "To: " + newRequest.url() + "\n" +
                            "Headers:" + newRequest.headers().names() + "\n" +
                            "Body: " + bodyLabel(newRequest));

                    // The first response is closed before proceeding again, so its body and
                    // connection are released.
                    response.close();
                    Response secondResponse = chain.proceed(newRequest);

                    Log.d(TAG, "<<< Receiving Retried Request response <<<\n" +
                            "To: " + secondResponse.request().url() + "\n" +
                            "Headers: " + secondResponse.headers() + "\n" +
                            "Code: " + secondResponse.code() + "\n" +
                            "Body: " + bodyLabel(response.request()));

                    return secondResponse;
                }
            }
        } else {
            Log.w(TAG, "Request responses code: " + response.code());
        }

        return response;
    }
}
