/*
 * Hosts the settings screen: it sets up a toolbar whose back arrow calls onBackPressed and places
 * a SettingsFragment in the content frame. It also receives results sent to the activity, such as
 * the reply from the fragment's location settings dialog.
 */
package br.com.dramenex.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.dramenex.R;
import br.com.dramenex.core.ActivityHelper;
import br.com.dramenex.core.BaseNetworkActivity;

public class SettingsActivity extends BaseNetworkActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code SettingsFragment passes to startResolutionForResult, which
        // delivers its reply to this activity.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ActivityHelper.setup(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Guards the toolbar calls in case the layout has no view with this id.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        }
        // replace swaps out whatever fragment already sits in the frame, so the frame only ever
        // holds one settings fragment.
        getFragmentManager().beginTransaction().replace(R.id.settings_content_frame,
                new SettingsFragment())
                .commit();
    }
}
