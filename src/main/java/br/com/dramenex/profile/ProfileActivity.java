package br.com.dramenex.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.dramenex.R;
import br.com.dramenex.core.ActivityHelper;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.core.ImageCache;
import br.com.dramenex.model.UserProfile;
import br.com.dramenex.networking.RemoteDataSource;
import br.com.dramenex.settings.SettingsActivity;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Activity para exibir o perfil do usuário e permitir a atualização de dados.
 */
public class ProfileActivity extends BaseNetworkActivity {

    /**
     * Serviço para obter e atualizar dados do usuário pela Api
     */
    public RemoteDataSource apiService;

    /**
     * Representação local dos dados do usuário
     */
    private UserProfile user;

    /**
     * Identificador do usuário na origem dos dados
     */
    private String userId;

    /**
     * Mostra o nome do usuário e permite a edição
     */
    private EditText nameText;

    /**
     * Mostra o e-mail do usuário e permite a edição
     */
    private EditText emailText;

    /**
     * Mostra o telefone do usuário e permite a edição
     */
    private EditText phoneText;

    /**
     * Mostra o código de área do telefone do usuário e permite a edição
     */
    private EditText areaCodeText;

    /**
     * Mostra a data de nascimento do usuário e permite a edição
     */
    private EditText birthDateText;

    /**
     * Seleciona o gênero do usuário
     */
    private Spinner genderSpinner;

    /**
     * Mostra a foto do usuário
     */
    private de.hdodenhof.circleimageview.CircleImageView photoHolder;

    /**
     * Mostra o botão para incluir e remover fotos para a foto do usuário
     */
    private AppCompatImageView photoBadge;

    /**
     * Recebe a nova senha do usuário
     */
    private EditText newPasswordText;

    /**
     * Recebe a confirmação da nova senha do usuário
     */
    private EditText confirmPasswordText;

    /**
     * Inicia a atualização dos dados, quando tocado
     */
    private Button updateButton;

    /**
     * Representação da foto do usuário em memória
     */
    private Bitmap photo;

    /**
     * Nome da foto a ser atualizada
     */
    private String photoName;

    /**
     * Formato ISO usado para data de nascimento do usuário
     */
    private SimpleDateFormat isoDateFormat;

    /**
     * Formato para exibição da data de nascimento do usuário
     */
    private SimpleDateFormat displayDateFormat;

    /**
     * Monitora o campo de senha do usuário para ativar, caso necessário, a
     * validação da nova senha e confirmação
     */
    private TextWatcher passwordWatcher;

    /**
     * Indica se algum dos campos de senha foi preenchido
     */
    private boolean passwordFilled;

    /**
     * Indica se a foto do usuário já foi alterada
     */
    private boolean photoChanged;

    /**
     * Indica se há uma foto do usuário exibida
     */
    private boolean hasPhoto;

    /**
     * Exibe os dados do usuário nos campos da tela
     */
    private void showUser(UserProfile user, String lastImageUrl) {
        // A null profile leaves every field as it was; nothing below runs.
        if (user != null) {
            // Null name or email is shown as an empty field.
            nameText.setText(user.getName() == null ? "" : user.getName());
            emailText.setText(user.getEmail() == null ? "" : user.getEmail());

            // ISO pattern for stored dates and day-first pattern for display, e.g. 1990-03-25 is
            // shown as 25/03/1990. Both are rebuilt on every call with the device locale.
            isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            // A new adapter is set on every call. Each item it returns is a string array, not a
            // plain label.
            GenderAdapter genderAdapter = GenderAdapter.create(this, R.array.gender_list);
            genderSpinner.setAdapter(genderAdapter);

            // Carrega a foto salva em cache
            photo = ImageCache.loadBitmap(this, photoName, true);

            // On a cache hit, hasPhoto becomes true, so the next tap on the photo removes it
            // instead of opening the picker.
            if (photo != null) {
                photoHolder.setImageBitmap(photo);
                hasPhoto = true;
                photoBadge.setImageResource(R.drawable.ic_remove_pic);
            } else {
                photoHolder.setImageResource(R.drawable.ic_avatar_image_default);
            }

            // Both callers pass null as lastImageUrl, so any non-null image URL counts as changed
            // and is fetched again. A null photoName also forces a fetch, even when the image URL
            // is null.
            if ((user.getImage() != null && !user.getImage().equals(lastImageUrl)) ||
                    photoName == null) {
                ImageCache.getInstance().fetchImage(this, user.getImage(), new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap fetchedImage) {
                        // The fetched image is only displayed; the photo field still holds
                        // whatever the cache returned.
                        photoHolder.setImageBitmap(fetchedImage);
                        photoBadge.setImageResource(R.drawable.ic_remove_pic);
                        hasPhoto = true;
                    }

                    // A failed fetch keeps the cached photo or the default avatar already shown.
                    @Override
                    public void onLoadFailed(String message) {
                    }
                });
            }
        }
    }

    /**
     * Confirma se a nova senha do usuário e sua repetição foram preenchidas
     * e são idênticas
     *
     * @return se ambas foram preenchidas e são iguais
     */
    private boolean passwordsMatch() {
        // Both fields must be non-empty and equal. Whitespace counts as content, so " " and " "
        // match.
        return !newPasswordText.getText().toString().equals("")
                && !confirmPasswordText.getText().toString().equals("")
                && newPasswordText.getText().toString().equals(confirmPasswordText.getText().toString());
    }

    /**
     * Atualiza os dados do usuário contra a Api de forma a sincronizar o banco
     * de dados remoto com a instância em memória. Apenas valores modificados
     * são incluídos no serviço de atualização
     */
    private void updateProfile() {
        JsonObject json = new JsonObject();

        // The selected item is the string array from GenderAdapter.getItem, with the value at
        // index 0. It is null when the entry has no resource id.
        String[] genderItem = (String[]) genderSpinner.getSelectedItem();
        if (genderItem != null) {
            json.addProperty("gender", genderItem[0]);
        }

        HashMap<String, String> map = new HashMap<>();

        // The name is sent only when it differs from the stored one or none is stored. With "Ana"
        // stored and typed, no name key is added.
        if (user.getName() == null || !user.getName().equals(nameText.getText().toString())) {
            json.addProperty("name", nameText.getText().toString());
        }
        if (user.getEmail() == null || !user.getEmail().equals(emailText.getText().toString())) {
            json.addProperty("email", emailText.getText().toString());
        }
        // The screen shows no stored phone, birth date or area code, so only a filled one is sent.
        if (!phoneText.getText().toString().equals("")) {
            json.addProperty("phone", phoneText.getText().toString());
        }
        // The birth date is shown day first and sent in the ISO format, both set once the profile
        // is shown.
        if (displayDateFormat != null) {
            try {
                json.addProperty("birthDate", isoDateFormat.format(displayDateFormat.parse(birthDateText.getText().toString())));
            } catch (ParseException e) {
                // An empty or unfinished date is not sent.
            }
        }
        if (!areaCodeText.getText().toString().equals("")) {
            json.addProperty("areaCode", areaCodeText.getText().toString());
        }
        // The update button runs this only when both password fields are empty or match.
        if (passwordsMatch()) {
            json.addProperty("password", newPasswordText.getText().toString());
        }
        // A removed photo clears the account's image; a null value would be left out of the body.
        if (photoChanged && photoName == null) {
            json.addProperty("image", "");
        }

        Callback updateCallback = new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                // Progress is hidden first, on every response path, so the screen never stays
                // blocked.
                hideProgress();

                int returnCode = response.code();

                // Only 200 counts as success; any other code, including other 2xx codes, shows the
                // error dialog.
                if (returnCode == 200) {
                    // Updates the shared profile instance in place, then redraws from it.
                    user.copyFrom(response.body());

                    showUser(user, null);
                    // Cleared only after a successful update, so a failed upload leaves the photo
                    // pending.
                    photoChanged = false;
                    Log.println(Log.DEBUG, "centurion", "perfil atualizado com sucesso");
                    new AlertDialog.Builder(ProfileActivity.this)
                            .setTitle(R.string.profile_title)
                            .setMessage(R.string.profile_msg_success_update)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(ProfileActivity.this)
                            .setTitle(R.string.profile_title)
                            .setMessage(R.string.profile_err_updt)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                    Log.println(Log.DEBUG, "centurion", "erro ao atualizar o perfil código:" + returnCode);
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                hideProgress();
                new AlertDialog.Builder(ProfileActivity.this)
                        .setTitle(R.string.profile_title)
                        .setMessage(R.string.profile_err_updt)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
                Log.println(Log.DEBUG, "centurion", "erro ao atualizar o perfil");
            }
        };

        // The picked photo is read back from the cache file named by photoName, which the picker
        // set when saving it.
        if (photoChanged && photoName != null) {
            // Monta o corpo da requisição com a foto
            File file = new File(ImageCache.getCacheFilePath(this, photoName));

            RequestBody requestBody;
            requestBody = RequestBody.create(MediaType.get("image/png"), file);

            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("avatar", file.getName(), requestBody);
            apiService.uploadAvatar(user.getProfileId(), body, new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    if (response.code() == 200) {
                        apiService.updateAccount(user.getProfileId(), json, updateCallback);
                    } else {
                        updateCallback.onResponse(call, response);
                    }
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    updateCallback.onFailure(call, t);
                }
            });
        } else {
            // Needs a non-null profile id; user.getProfileId().toString() throws
            // NullPointerException if the profile never loaded.
            apiService.updateAccount(user.getProfileId().toString(), json, updateCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Keeps the keyboard closed when the screen opens, even though the first field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must run before the fetch below, which uses apiService.
        getComponent().inject(this);         // Injeta dependências

        ActivityHelper.setup(this);

        // Cria toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        }


        photoHolder = findViewById(R.id.photo_holder);
        photoBadge = findViewById(R.id.photo_badge);
        nameText = findViewById(R.id.txt_name);
        emailText = findViewById(R.id.txt_email);
        phoneText = findViewById(R.id.txt_phone);
        birthDateText = findViewById(R.id.txt_birth_date);
        genderSpinner = findViewById(R.id.spinner_gender);
        areaCodeText = findViewById(R.id.txt_area_code);
        newPasswordText = findViewById(R.id.txt_new_pswd);
        confirmPasswordText = findViewById(R.id.txt_confirm_pswd);

        // One watcher serves both password fields and always reads both. Clearing one field leaves
        // passwordFilled true while the other still has text.
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, new "abc" and confirm "" gives true; both empty gives false.
                passwordFilled = !newPasswordText.getText().toString().equals("") ||
                        !confirmPasswordText.getText().toString().equals("");
            }
        };

        newPasswordText.addTextChangedListener(passwordWatcher);
        confirmPasswordText.addTextChangedListener(passwordWatcher);

        /* Máscaras de digitação para os campos */

        com.redmadrobot.inputmask.MaskedTextChangedListener maskedPhoneWatcher = new com.redmadrobot.inputmask.MaskedTextChangedListener("([00]) [00000]-[0000]",
                true, phoneText, null, new com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, String extractedValue) {
                Log.d(ProfileActivity.class.getSimpleName(), extractedValue);
                Log.d(ProfileActivity.class.getSimpleName(), String.valueOf(maskFilled));
            }
        });

        // Each mask object is registered as both the text listener and the focus listener of its
        // field.
        phoneText.addTextChangedListener(maskedPhoneWatcher);
        phoneText.setOnFocusChangeListener(maskedPhoneWatcher);
        phoneText.setHint(maskedPhoneWatcher.placeholder());

        com.redmadrobot.inputmask.MaskedTextChangedListener maskedBirthDateWatcher = new com.redmadrobot.inputmask.MaskedTextChangedListener("[00]/[00]/[0000]",
                true, birthDateText, null, new com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, String extractedValue) {
                Log.d(ProfileActivity.class.getSimpleName(), extractedValue);
                Log.d(ProfileActivity.class.getSimpleName(), String.valueOf(maskFilled));
            }

        });

        birthDateText.addTextChangedListener(maskedBirthDateWatcher);
        birthDateText.setOnFocusChangeListener(maskedBirthDateWatcher);
        birthDateText.setHint(maskedBirthDateWatcher.placeholder());

        com.redmadrobot.inputmask.MaskedTextChangedListener maskedAreaCodeWatcher = new com.redmadrobot.inputmask.MaskedTextChangedListener("[00].[000]-[000]",
                true, areaCodeText, null, new com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean maskFilled, String extractedValue) {
                Log.d(ProfileActivity.class.getSimpleName(), extractedValue);
                Log.d(ProfileActivity.class.getSimpleName(), String.valueOf(maskFilled));
            }

        });

        areaCodeText.addTextChangedListener(maskedAreaCodeWatcher);
        areaCodeText.setOnFocusChangeListener(maskedAreaCodeWatcher);
        areaCodeText.setHint(maskedAreaCodeWatcher.placeholder());

        /*
         * Ao tocar a foto, abre o seletor de imagem ou, se já houver foto, a remove
         */
        photoHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the photo. With no photo it opens the picker; with a photo it resets
                // the view and marks the photo as removed, so the update clears it.
                if (!hasPhoto) {
                    com.vansuita.pickimage.dialog.PickImageDialog.build(new com.vansuita.pickimage.bundle.PickSetup())
                            .show(getSupportFragmentManager())
                            .setOnPickResult(new com.vansuita.pickimage.listeners.IPickResult() {
                                @Override
                                public void onPickResult(com.vansuita.pickimage.bean.PickResult imageResult) {
                                    // Verifica o resultado da obtenção da foto
                                    if (imageResult.getError() == null) {
                                        // A null getError() is treated as a successful pick.
                                        photo = imageResult.getBitmap();

                                        photoHolder.setImageBitmap(photo);

                                        // A random name per pick means an earlier cached photo is
                                        // never overwritten.
                                        photoName = UUID.randomUUID().toString();
                                        ImageCache.saveBitmap(ProfileActivity.this,
                                                photo,
                                                photoName, true);

                                        File imageFile = ImageCache.getCacheFile(ProfileActivity.this,
                                                photoName, true);
                                        Picasso.with(ProfileActivity.this)
                                                .load(imageFile)
                                                .resize(96, 96)
                                                .centerCrop()
                                                .noPlaceholder()
                                                .into(photoHolder);

                                        // Set on a successful pick or a removal; a failed pick
                                        // leaves it unchanged.
                                        photoChanged = true;
                                        photoBadge.setImageResource(R.drawable.ic_remove_pic);
                                        hasPhoto = true;
                                    } else {
                                        new AlertDialog.Builder(ProfileActivity.this)
                                                .setTitle(R.string.profile_title)
                                                .setMessage(R.string.profile_msg_photo)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .create()
                                                .show();
                                        // A failed pick resets to the default avatar, so the next
                                        // tap opens the picker again.
                                        photoBadge.setImageResource(R.drawable.ic_add_pic);
                                        photoHolder.setImageResource(R.drawable.ic_avatar_image_default);
                                        hasPhoto = false;
                                    }
                                }
                            });
                } else {
                    photoName = null;
                    photoChanged = true;
                    photoBadge.setImageResource(R.drawable.ic_add_pic);
                    photoHolder.setImageResource(R.drawable.ic_avatar_image_default);
                    hasPhoto = false;
                }
            }
        });

        // Cria o botão que dispara a atualização do perfil
        updateButton = findViewById(R.id.btn_update_account);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown before validation, so the mismatch branch must hide it itself.
                showProgress();
                // Impede a atualização se a nova senha informada for diferente nos campos
                if (passwordFilled) {
                    // If both password fields are empty, the update runs without any password
                    // check.
                    if (passwordsMatch()) {
                        updateProfile();
                    } else {
                        hideProgress();
                        new AlertDialog.Builder(ProfileActivity.this)
                                .setTitle(R.string.profile_title)
                                .setMessage(R.string.profile_msg_password)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create()
                                .show();
                    }
                } else {
                    updateProfile();
                }
            }
        });

        // Missing keys come back as empty strings, so an unsaved token is sent as "".
        SharedPreferences sharedPreferences = getSharedPreferences("LoginPersistence",
                MODE_PRIVATE);
        String authToken = sharedPreferences.getString("token", "");
        userId = sharedPreferences.getString("userId", "");

        // The shared instance is kept, and responses are copied into it rather than replacing the
        // reference.
        user = UserProfile.getInstance();

        showProgress();

        // A refused token has no body to show, so it ends as a failure.
        apiService.fetchCurrentAccount(authToken, new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                user.copyFrom(response.body());
                showUser(response.body(), null);
                hideProgress();
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, "Erro ao obter dados. Tente novamente em mais tarde",
                        Toast.LENGTH_LONG).show();
                hideProgress();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profile_config: {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);

                break;
            }
            default:
                break;
        }
        // The profile_config case still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
