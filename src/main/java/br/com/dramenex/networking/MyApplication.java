/*
 * Starts Crashlytics through Fabric and keeps the application context in a static field for code
 * without a Context, such as AuthInterceptor; that field is null before onCreate runs.
 */
package br.com.dramenex.networking;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    private static Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());


        context = getApplicationContext();

    }

    public static Context getContext(){
        return context;
    }
}
