/*
 * Builds the login screen, prints the text of every visible view in its window to standard output,
 * and asserts that the email, password, login and sign-up views are visible and that the printed
 * text includes the login label. print walks the view tree depth first and skips any branch whose
 * root is not visible.
 */
package br.com.dramenex.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.dramenex.R;
import br.com.dramenex.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher opens in its host and shows the login form. Prints what the screen shows.
 */
public class LauncherTest extends ServerTest {

    @Test
    public void launcherShowsTheLoginForm() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        print(login.getWindow().getDecorView(), screen);
        System.out.println("== " + login.getClass().getSimpleName() + " ==\n" + screen);

        for (int id : new int[]{R.id.login_email, R.id.login_password, R.id.btn_login, R.id.link_signup}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertTrue(screen.toString().contains("Entrar"));
    }

    private static void print(View view, StringBuilder out) {
        // Returning here also skips every child, so the contents of a gone or invisible group are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead; a field with no hint prints
            // "[null]".
            out.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
