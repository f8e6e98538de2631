/*
 * Shows FxFragment in R.id.container and loads the config from the stored api_url on a background
 * thread. Back presses go to the fragment first.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.ui.fragment.FxFragment;
import com.orhanobut.hawk.Hawk;

/**
 * The launcher: shows the discover page and loads the config of the selected subscription.
 */
public class MainActivity extends AppCompatActivity {
    private FxFragment fxFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fxFragment = new FxFragment();
        // commitNow attaches the fragment at once, so onBackPressed can use it straight away.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fxFragment).commitNow();
        // An empty stored address makes loadConfig keep the current config.
        String apiUrl = Hawk.get("api_url", "");
        new Thread(() -> {
            try {
                ApiConfig.get().loadConfig(apiUrl);
            } catch (Exception e) {
                // A failure is only logged and the config stays as it was.
                Log.e("MainActivity", "Config load failed: " + e.getMessage());
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back; otherwise the default back handling
        // runs.
        if (!fxFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
