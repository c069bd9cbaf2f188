/*
 * Drives the login and sign-up screens against the test server. Each test stores accounts first
 * and resets the UserProfile singleton, so the profile read at the end reflects only that test.
 * Typing and clicks go straight to the views. refusal and nextScreen then run the main looper
 * until the server's answer shows up, either as an error dialog or as a started screen. Success is
 * judged by the next started activity, the userId kept in LoginPersistence and the UserProfile
 * fields.
 */
package br.com.dramenex.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;
import br.com.dramenex.main.MainActivity;
import br.com.dramenex.model.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, stay logged in, sign up: through the screens against the stand-in server.
 */
public class LoginActivityTest extends ServerTest {

    /**
     * Without a password the screen refuses with a toast. A wrong password brings up the
     * login_error dialog. The right one opens MainActivity, stores the account id and fills the
     * profile name.
     */
    @Test
    public void logInChecksTheFieldsAndTheCredentialsThenOpensMain() throws Exception {
        String id = account("Ana", "ana@example.com");
        UserProfile.resetInstance();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);

        type(login, R.id.login_email, "ana@example.com");
        button.performClick();
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());

        // The email typed earlier stays in its field; only the password changes between attempts.
        type(login, R.id.login_password, "wrong");
        button.performClick();
        assertEquals(login.getString(R.string.login_error), refusal());

        type(login, R.id.login_password, "secret");
        button.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals(id, login.getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE).getString("userId", null));
        assertEquals("Ana", UserProfile.getInstance().getName());
    }

    /**
     * A token the server rejects leaves the user on the login screen, while a token that logIn
     * stored for a real account goes straight to MainActivity and loads the profile.
     */
    @Test
    public void savedTokenOpensMainWithoutTheFormUnlessTheServerRejectsIt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        LoginActivity stale = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The progress fragment goes away once the server has answered the token check. Only after
        // that does the missing next screen prove the rejection.
        idleUntil(() -> stale.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertNull(shadowOf(stale).getNextStartedActivity());

        logIn("Bia", "bia@example.com", "secret");
        UserProfile.resetInstance();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("bia@example.com", UserProfile.getInstance().getEmail());
    }

    @Test
    public void signUpChecksTheFieldsAndRefusesATakenEmailThenOpensMain() throws Exception {
        account("Ana", "ana@example.com");
        UserProfile.resetInstance();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link reacts to a touch-down event, not a click. All of obtain's times,
        // coordinates and meta state are zero.
        login.findViewById(R.id.link_signup).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
        // The sign-up screen is built from the intent the login screen started, since that intent
        // is only recorded, not launched.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        View button = signUp.findViewById(R.id.btn_login);

        type(signUp, R.id.login_email, "ana@example.com");
        type(signUp, R.id.login_password, "secret");
        // The passwords differ only in case. Because the name is still empty, the missing-fields
        // check must come first.
        type(signUp, R.id.login_password2, "Secret");
        button.performClick();
        assertEquals("Preencha todos os campos.", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.login_name, "Carla");
        button.performClick();
        // With all fields filled, the case mismatch now gets the passwords-do-not-match message.
        assertEquals("Senhas não conferem.", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.login_password2, "secret");
        button.performClick();
        assertEquals(signUp.getString(R.string.signup_error), refusal());
        // The email is already taken, so no second account may have been created.
        assertEquals(1, server.list("Accounts").size());

        type(signUp, R.id.login_email, "carla@example.com");
        button.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(signUp).getComponent().getClassName());
        // The new account is read at index 1, after the account seeded first.
        JsonObject created = server.list("Accounts").get(1);
        assertEquals("Carla", created.get("name").getAsString());
        assertEquals(created.get("id").getAsString(),
                signUp.getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE).getString("userId", null));
        assertEquals("carla@example.com", UserProfile.getInstance().getEmail());
    }

    /**
     * Every account gets the password "secret", which the tests then type.
     */
    private static String account(String name, String email) {
        JsonObject account = new JsonObject();
        account.addProperty("name", name);
        account.addProperty("email", email);
        account.addProperty("password", "secret");
        return server.insert("Accounts", account).get("id").getAsString();
    }

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The message of the error dialog the screen shows when the server refuses. */
    private static String refusal() throws Exception {
        // Waiting for an AppCompat AlertDialog skips any other kind of dialog. The assertion then
        // fails if some other dialog, such as a progress one, is still showing. The message view
        // can still be read after dismiss.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d != dialog && d.isShowing()));
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent nextScreen(android.app.Activity screen) throws Exception {
        // peek leaves the intent in place so the loop can poll; get then takes it, so a later call
        // sees the next started intent.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}
