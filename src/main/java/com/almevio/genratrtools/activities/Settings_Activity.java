/*
 * Shows the saved switches and radio choices, then attaches listeners that write each change to
 * "volume_level" at once, so there is no save step and leaving the screen loses nothing. The
 * switch listener and the radio listener each serve several widgets, tell them apart by identity
 * and share one editor. Back and the toolbar arrow both restart the caller picked from
 * caller_activities by the from_activity index, then finish this screen.
 */
package com.almevio.genratrtools.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.almevio.genratrtools.R;

/**
 * Writes the settings the tools read from the "volume_level" preferences, each one as soon as it
 * changes. Leaving goes back to the screen given by the "from_activity" extra, since every caller
 * finishes itself after opening this one.
 */
public class Settings_Activity extends AppCompatActivity {

    /**
     * Indexed by the "from_activity" extra: Home 0, Single 1, Multiple 2, Notes 3, Binaural 4,
     * Sweep 5, Noise 6, Bass 7, Unclog 8, DTMF 9, SFX 10.
     */
    static final Class<?>[] caller_activities = {
            Home_Activity.class, Single_Oscillation_Activity.class, Multiple_Oscillations_Activity.class,
            Musical_Notes_Activity.class, Binaural_Beats_Activity.class, Sweep_Generator_Activity.class,
            Noise_Generator_Activity.class, Bass_Woofer_Test_Activity.class, Unclog_Speaker_Activity.class,
            DTMF_Tones_Activity.class, SFX_Generator_Activity.class
    };

    Toolbar toolbar;
    Switch switch_bg_play, switch_wave_animation, switch_booster;
    RadioGroup rg_timer, rg_step_single, rg_step_multiple;

    /**
     * One editor is reused by both listeners, and each change is applied at once with apply, which
     * writes in the background.
     */
    SharedPreferences pref_volume_level;
    SharedPreferences.Editor editor_pref;
    int from_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        // Without the extra the index is 0, so leaving goes to Home.
        from_activity = getIntent().getIntExtra("from_activity", 0);

        switch_bg_play = findViewById(R.id.switch_bg_play);
        switch_wave_animation = findViewById(R.id.switch_wave_animation);
        switch_booster = findViewById(R.id.switch_booster);
        rg_timer = findViewById(R.id.rg_timer);
        rg_step_single = findViewById(R.id.rg_step_single);
        rg_step_multiple = findViewById(R.id.rg_step_multiple);

        pref_volume_level = getSharedPreferences("volume_level", MODE_PRIVATE);
        editor_pref = pref_volume_level.edit();

        // Same keys and defaults as the tools use when they read them.
        switch_bg_play.setChecked(pref_volume_level.getBoolean("is_bg_play_enabled", true));
        switch_wave_animation.setChecked(pref_volume_level.getBoolean("is_wave_animation_enabled", true));
        switch_booster.setChecked(pref_volume_level.getBoolean("booster_enabled", false));
        // The timer is stored as an int but the tags are strings, so the int is turned into text
        // before matching; the default 0 needs a button tagged "0" to show as checked.
        check_by_tag(rg_timer, String.valueOf(pref_volume_level.getInt("timer_value", 0)));
        // The step defaults are "1" and are matched against the tags in the same way.
        check_by_tag(rg_step_single, pref_volume_level.getString("selected_id", "1"));
        check_by_tag(rg_step_multiple, pref_volume_level.getString("selected_id_multiple", "1"));

        // Listeners are set after the saved values are shown, so showing them writes nothing.
        CompoundButton.OnCheckedChangeListener switch_listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView == switch_bg_play) {
                    editor_pref.putBoolean("is_bg_play_enabled", isChecked);
                } else if (buttonView == switch_wave_animation) {
                    editor_pref.putBoolean("is_wave_animation_enabled", isChecked);
                } else {
                    // Every switch other than the first two writes booster_enabled, so any further
                    // switch given this listener would write that key.
                    editor_pref.putBoolean("booster_enabled", isChecked);
                }
                editor_pref.apply();
            }
        };
        switch_bg_play.setOnCheckedChangeListener(switch_listener);
        switch_wave_animation.setOnCheckedChangeListener(switch_listener);
        switch_booster.setOnCheckedChangeListener(switch_listener);

        // Each radio button's tag holds its value: minutes for the timer, Hz for the steps. The
        // steps are stored as strings because the tools read them with getString and parseInt.
        RadioGroup.OnCheckedChangeListener radio_listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The newly checked button's tag is read as a String, so every button in these
                // groups needs a string tag.
                String value = (String) group.findViewById(checkedId).getTag();
                if (group == rg_timer) {
                    // Timer tags must parse as whole numbers; a tag of "15" would store the int
                    // 15.
                    editor_pref.putInt("timer_value", Integer.parseInt(value));
                } else if (group == rg_step_single) {
                    editor_pref.putString("selected_id", value);
                } else {
                    // rg_step_multiple is the only other group, so it takes this last branch.
                    editor_pref.putString("selected_id_multiple", value);
                }
                editor_pref.apply();
            }
        };
        rg_timer.setOnCheckedChangeListener(radio_listener);
        rg_step_single.setOnCheckedChangeListener(radio_listener);
        rg_step_multiple.setOnCheckedChangeListener(radio_listener);
    }

    /**
     * Checks the child of the group whose tag equals the value. A value with no button leaves the
     * group unchecked.
     */
    void check_by_tag(RadioGroup group, String value) {
        // The loop does not stop at the first match, so with two equal tags the later button is
        // the one left checked, because a RadioGroup keeps only one button checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Calling equals on the value means a child with no tag, or with a tag that is not a
            // String, simply does not match.
            if (value.equals(child.getTag())) {
                group.check(child.getId());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An index outside the table would throw here; every caller passes one of 0 to 10.
        startActivity(new Intent(Settings_Activity.this, caller_activities[from_activity]));
        // Finishing keeps this screen from staying on the back stack under the restarted caller.
        finish();
    }
}
