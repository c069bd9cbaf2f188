package br.com.dramenex;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in API server for the test run, which the app's base URL
 * setting points at before any screen builds the network chain; emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static final ApiServer server = startServer();

    private static ApiServer startServer() {
        try {
            ApiServer started = new ApiServer(0);
            started.start();
            System.setProperty("api.baseUrl", "http://127.0.0.1:" + started.port() + "/");
            return started;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void emptyServer() {
        server.clear();
    }

    /**
     * Runs the main looper, where the app's network callbacks arrive, until done holds.
     */
    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /**
     * An account on the server, logged in as the app keeps it: token and userId in LoginPersistence.
     *
     * @return the account's id
     */
    protected static String logIn(String name, String email, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("name", name);
        account.addProperty("email", email);
        account.addProperty("password", password);
        String userId = server.insert("Accounts", account).get("id").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE).edit()
                .putString("token", server.token(userId))
                .putString("userId", userId)
                .commit();
        return userId;
    }
}
