/*
 * Shows the activity_privacy_policy layout under a toolbar with a custom back arrow, and the arrow
 * and the system back key both leave through onBackPressed.
 */
package com.almevio.genratrtools.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.almevio.genratrtools.R;

/**
 * Shows the privacy policy text from the layout. Home finishes when it opens this screen, so
 * leaving it starts Home again.
 */
public class Privacy_Policy_Activity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Replaces the default up arrow with the app's icon; setDisplayHomeAsUpEnabled above is
        // what makes the arrow show and report clicks.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this start-then-finish replaces the default, which
        // would only finish.
        startActivity(new Intent(Privacy_Policy_Activity.this, Home_Activity.class));
        finish();
    }
}
