package br.com.dramenex.core;

import android.support.v7.app.AppCompatActivity;

import br.com.dramenex.di.AppInjector;
import br.com.dramenex.di.Injector;
import br.com.dramenex.networking.NetworkModule;

/**
 * Base of every screen that talks to the API: one app-wide injector, so all screens share the
 * same network chain, and a blocking progress dialog.
 */
public abstract class BaseNetworkActivity extends AppCompatActivity {

    private static Injector component;

    private ProgressDialogFragment progress;

    public Injector getComponent() {
        if (component == null) {
            component = AppInjector.builder().networkModule(new NetworkModule(getCacheDir())).build();
        }
        return component;
    }

    public void showProgress() {
        hideProgress();
        progress = new ProgressDialogFragment();
        progress.show(getSupportFragmentManager(), "progress");
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismissAllowingStateLoss();
            progress = null;
        }
    }
}
