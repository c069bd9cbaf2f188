/*
 * Handles email and password login and restores a saved session. onCreate injects apiService,
 * shows progress and builds a full-screen form. It then reads "token" from the "LoginPersistence"
 * preferences; a non-empty token loads the profile through UserProfile and opens MainActivity. The
 * login button posts the email and password as a JSON body to apiService.login. On code 200 the
 * token and userId are saved, the shared UserProfile loads the profile, and MainActivity starts.
 * Other codes and network failures show a dialog. preferences is assigned in onCreate and only
 * read inside response callbacks, which come later.
 */
package br.com.dramenex.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dramenex.R;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.main.MainActivity;
import br.com.dramenex.model.UserProfile;
import br.com.dramenex.networking.AccountResponse;
import br.com.dramenex.networking.RemoteDataSource;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseNetworkActivity {

  /**
   * Set by LoginActivity_MembersInjector through getComponent().inject(this) at the start of
   * onCreate, before any request uses it.
   */
  public RemoteDataSource apiService;
  private AppCompatButton loginButton;

  private AppCompatButton googleLoginButton;

  private SharedPreferences preferences;

  private SharedPreferences.Editor editor;

  private EditText passwordField;

  private EditText emailField;

  /**
   * Holds the UserProfile instance; copyFrom fills it from the profile response, and MainActivity
   * is opened only after that copy.
   */
  private UserProfile session;

  public void hideKeyboard(View view) {
    InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // The window token of the given view selects which window's soft keyboard is closed; flag 0
    // adds no conditions.
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public void setupViews() {
    setContentView(R.layout.activity_login);
    emailField = (EditText) findViewById(R.id.login_email);
    passwordField = (EditText) findViewById(R.id.login_password);
    loginButton = (AppCompatButton) findViewById(R.id.btn_login);

    // Alpha 80 on the 0 to 255 scale leaves the button background mostly transparent.
    loginButton.getBackground().setAlpha(80);
    // Clearing the transformation method shows the label text as written, without the button's
    // default transformation.
    loginButton.setTransformationMethod(null);
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Both texts must be non-empty; whitespace-only input passes this check. If either is
        // empty, a toast is shown and nothing is sent.
        if(!emailField.getText().toString().isEmpty() &&
            !passwordField.getText().toString().isEmpty()) {
          showProgress();
          String password = passwordField.getText().toString();
          final JsonObject body = new JsonObject();
          body.addProperty("email", emailField.getText().toString());
          body.addProperty("password", password);

          apiService.login(body, new Callback<AccountResponse>() {
            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
              // preferences was assigned in onCreate, which finishes before any click can lead
              // here.
              editor = preferences.edit();
              AccountResponse account = response.body();
              // Credentials are stored only when response.code() equals 200. Any other value shows
              // the login error dialog.
              if(response.code() == 200) {
                editor.putString("token", account.getToken());
                editor.putString("userId", account.getUserId());
                editor.apply();

                session = UserProfile.getInstance();
                // MainActivity starts only after the profile response; if the profile request
                // fails, a toast is shown and the user stays on this screen.
                session.fetchProfile(account.getToken(), apiService, new Callback<UserProfile>() {
                  @Override
                  public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    session.copyFrom(response.body());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    LoginActivity.this.startActivity(intent);
                  }

                  @Override
                  public void onFailure(Call<UserProfile> call, Throwable t) {
                    Toast.makeText(LoginActivity.this,
                        R.string.login_error,
                        Toast.LENGTH_LONG).show();
                  }
                });
              }else{
                new AlertDialog.Builder(LoginActivity.this)
                    .setTitle(R.string.login_title)
                    .setMessage(R.string.login_error)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                      }
                    })
                    .create()
                    .show();
              }
              // Runs after either branch, so on code 200 the progress is hidden while the profile
              // request is still pending.
              hideProgress();
            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
              // Progress is hidden before the dialog, so the form can be used again after it is
              // dismissed.
              hideProgress();
              new AlertDialog.Builder(LoginActivity.this)
                  .setTitle(R.string.login_title)
                  .setMessage(R.string.login_error)
                  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                  })
                  .create()
                  .show();
            }
          });
        } else {
          Toast.makeText(LoginActivity.this,
              "Preencha todos os campos",
              Toast.LENGTH_LONG).show();
        }

      }
    });

    googleLoginButton = (AppCompatButton) findViewById(R.id.btn_google_login);
    googleLoginButton.getBackground().setAlpha(80);
    googleLoginButton.setTransformationMethod(null);

    TextView signUpLink = (TextView) findViewById(R.id.link_signup);
    signUpLink.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
        LoginActivity.this.startActivity(intent);
        // Returning false leaves the touch event unconsumed.
        return false;
      }
    });
  }

  public void setupFocusListeners() {
    passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is false when the field loses focus, and that is when the keyboard is hidden.
        if(!hasFocus) {
          hideKeyboard(view);
        }

      }
    });

    // The email field gets the same hide-on-blur listener as the password field.
    emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
          hideKeyboard(view);
        }

      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection comes first, so apiService is set before the fetchProfile call below.
    getComponent().inject(this);
    // Hidden at once when no token is stored; otherwise hidden once the profile request ends.
    showProgress();

    // requestWindowFeature must run before setContentView, which setupViews calls; Android throws
    // if a feature is requested after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setupViews();

    setupFocusListeners();

    // A stored token skips the login form and loads the profile directly
    preferences = getSharedPreferences("LoginPersistence", MODE_PRIVATE);
    // The "" default makes a missing key read as empty, which takes the else branch and hides
    // progress at once.
    String token = preferences.getString("token","");
    if(!token.isEmpty()) {
      session = UserProfile.getInstance();
      session.fetchProfile(token, apiService, new Callback<UserProfile>() {
        @Override
        public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
          session.copyFrom(response.body());
          // Progress is hidden before MainActivity starts, so the form is ready if the user comes
          // back.
          hideProgress();
          Intent intent = new Intent(LoginActivity.this, MainActivity.class);
          LoginActivity.this.startActivity(intent);
        }

        @Override
        public void onFailure(Call<UserProfile> call, Throwable t) {
          // The form stays, so the user can log in again.
          hideProgress();
        }
      });
    } else {
      hideProgress();
    }
  }
}
