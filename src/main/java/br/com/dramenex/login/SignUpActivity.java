/*
 * Registers a new account from the name, email, password and confirmation fields. onCreate injects
 * apiService, opens the "LoginPersistence" preferences, sets a full-screen window, starts
 * Crashlytics through Fabric, and builds the form. A click requires all four fields to be
 * non-empty and the two passwords to match. It then sends a JSON body to apiService.signUp. On
 * code 200 the token and userId are saved, and the UserProfile instance loads the profile before
 * MainActivity opens. The back link finishes this activity.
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

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends BaseNetworkActivity {

  /**
   * Set by SignUpActivity_MembersInjector through getComponent().inject(this) in onCreate, before
   * any click can send a request.
   */
  public RemoteDataSource apiService;

  private AppCompatButton signUpButton;

  /**
   * Same preferences file and keys as LoginActivity, so a token saved here is the one
   * LoginActivity finds on its next start.
   */
  private SharedPreferences preferences;

  private SharedPreferences.Editor editor;

  private EditText passwordField;

  private EditText emailField;

  private EditText confirmPasswordField;

  private EditText nameField;

  /**
   * Holds the UserProfile instance, filled by copyFrom before MainActivity is opened.
   */
  private UserProfile session;

  public void hideKeyboard(View view) {
    InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public void setupViews() {
    setContentView(R.layout.activity_sign_up);
    nameField = (EditText) findViewById(R.id.login_name);
    emailField = (EditText) findViewById(R.id.login_email);
    passwordField = (EditText) findViewById(R.id.login_password);
    confirmPasswordField = (EditText) findViewById(R.id.login_password2);
    signUpButton = (AppCompatButton) findViewById(R.id.btn_login);

    // Alpha 80 out of 255 makes the background mostly transparent; clearing the transformation
    // shows the label as written.
    signUpButton.getBackground().setAlpha(80);
    signUpButton.setTransformationMethod(null);
    signUpButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Emptiness is checked first and matching second: for example, passwords "abc" and "abd"
        // with every field filled show the mismatch toast and send nothing.
        if(!emailField.getText().toString().isEmpty() &&
            !passwordField.getText().toString().isEmpty() &&
            !confirmPasswordField.getText().toString().isEmpty() &&
            !nameField.getText().toString().isEmpty()) {
          // equals is an exact comparison, so case and spaces must match too.
          if(!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            Toast.makeText(SignUpActivity.this,
                "Senhas não conferem.",
                Toast.LENGTH_LONG).show();
          } else {
            showProgress();
            String password = passwordField.getText().toString();
            final JsonObject body = new JsonObject();
            body.addProperty("email", emailField.getText().toString());
            body.addProperty("password", password);
            body.addProperty("name", nameField.getText().toString());

            // Name, email and password go through signUp rather than the login
            // request.
            apiService.signUp(body, new Callback<AccountResponse>() {
              @Override
              public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                // preferences is assigned in onCreate before setupViews, so it is set by the time
                // a response arrives.
                editor = preferences.edit();
                AccountResponse account = response.body();
                // The account is stored only when response.code() equals 200. Any other value shows
                // the sign-up error dialog.
                if (response.code() == 200) {
                  editor.putString("token", account.getToken());
                  editor.putString("userId", account.getUserId());
                  editor.apply();

                  session = UserProfile.getInstance();
                  // The profile is requested with the new token only after it is saved; on failure
                  // a toast is shown and the user stays on this screen.
                  session.fetchProfile(account.getToken(), apiService, new Callback<UserProfile>() {
                    @Override
                    public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                      session.copyFrom(response.body());
                      Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                      SignUpActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<UserProfile> call, Throwable t) {
                      Toast.makeText(SignUpActivity.this,
                          R.string.signup_error,
                          Toast.LENGTH_LONG).show();
                    }
                  });
                } else {
                  new AlertDialog.Builder(SignUpActivity.this)
                      .setTitle(R.string.signup_title)
                      .setMessage(R.string.signup_error)
                      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                      })
                      .create()
                      .show();
                }
                // Runs after either branch, so on code 200 the progress is hidden while the
                // profile request is still pending.
                hideProgress();
              }

              @Override
              public void onFailure(Call<AccountResponse> call, Throwable t) {
                // Progress is hidden before the dialog, so the form can be used again after it is
                // dismissed.
                hideProgress();
                new AlertDialog.Builder(SignUpActivity.this)
                    .setTitle(R.string.signup_title)
                    .setMessage(R.string.signup_error)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                      }
                    })
                    .create()
                    .show();
              }
            });
          }
        } else {
          Toast.makeText(SignUpActivity.this,
              "Preencha todos os campos.",
              Toast.LENGTH_LONG).show();
        }
      }
    });

    TextView backLink = (TextView) findViewById(R.id.link_login);
    backLink.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        SignUpActivity.this.finish();
        // Returning false leaves the touch event unconsumed.
        return false;
      }
    });

  }

  public void setupFocusListeners() {
    confirmPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is false when focus leaves the field, and the keyboard is hidden then.
        if(!hasFocus) {
          hideKeyboard(view);
        }

      }
    });

    // The password and email fields repeat the confirmation field's hide-on-blur rule.
    passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
          hideKeyboard(view);
        }

      }
    });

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
    // Injection comes first, so apiService is set before setupViews attaches the click handler
    // that uses it.
    getComponent().inject(this);

    preferences = getSharedPreferences("LoginPersistence", MODE_PRIVATE);

    // Must run before setContentView in setupViews; Android throws if a window feature is
    // requested after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // disabled(false) keeps crash reporting on; Fabric.with starts it with this kit before the
    // form is built.
    CrashlyticsCore crashlyticsKit = new CrashlyticsCore.Builder()
        .disabled(false)
        .build();
    Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder().core(crashlyticsKit).build());

    setupViews();

    setupFocusListeners();
  }
}
