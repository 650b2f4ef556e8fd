/*
 * Main screen: shows activity_main and opens the settings screen from its settings button; start
 * launches it from a given context.
 */
package com.sydezo.adesuboz.snokarut.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sydezo.adesuboz.snokarut.activity.SettingsActivity;
import com.weapons.mods.addons.guns.ak.snipe.R;

public class MainActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts SettingsActivity with no extras; the tests build the settings screen from this
        // very intent.
        findViewById(R.id.btn_main_settings).setOnClickListener(v
                -> startActivity(new Intent(MainActivity.this, SettingsActivity.class)));
    }
}
