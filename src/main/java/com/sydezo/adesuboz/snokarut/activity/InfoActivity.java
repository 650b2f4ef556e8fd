/*
 * Shows one of three bundled text documents under a matching toolbar title, chosen by an int
 * passed through start. SettingsActivity passes 2, 3 and 1 for the privacy policy, the terms of
 * use and help.
 */
package com.sydezo.adesuboz.snokarut.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.util.helper.AppUtils;

import com.weapons.mods.addons.guns.ak.snipe.R;

public class InfoActivity extends AppCompatActivity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra("minecraft.addons.intent.key.model.activity", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_info);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        setSupportActionBar(toolbar);
        TextView toolbarName = findViewById(R.id.toolbar_activity_info_text_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView info = findViewById(R.id.text_activity_info);

        // A missing extra defaults to 1, which falls into the default branch and shows help.
        int extra = getIntent().getIntExtra("minecraft.addons.intent.key.model.activity",
                1);

        // 2 = privacy policy, 3 = terms of use, anything else = help
        String text;
        int resource;
        switch (extra) {
            case 2:
                text = getString(R.string.name_privacy_policy);
                resource = R.raw.privacy_policy;
                break;
            case 3:
                text = getString(R.string.name_terms_of_use);
                resource = R.raw.terms_of_use;
                break;
            default:
                text = getString(R.string.name_help);
                resource = R.raw.help;
                break;
        }
        toolbarName.setText(text);
        info.setText(AppUtils.readRawText(InfoActivity.this, resource));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
