/*
 * Runs a binaural-beat tone screen. A carrier frequency, kept within 21–1200 Hz, and a beat
 * frequency, kept within 0–40 Hz, are set in several ways and pushed into a SoundPlayer_binaural:
 * seekbars, +/- buttons that step once on tap and repeat every 100 ms on long press, one of seven
 * built-in preset tiles, or a saved preset picked in Manage_Presets_Dialog. Each change is
 * committed to the "volume_level" SharedPreferences, and volume and balance are read back from
 * that file rather than from fields. Playback state is held in is_playing and the play icon,
 * switched only through sound_started and sound_stopped. An optional sleep timer starts
 * Sound_Player_Service with an end time and polls its static countdownServiceRunning flag every
 * second. On pause, playback is handed to a foreground service when background play is enabled,
 * and leaving the screen opens Home_Activity or Settings_Activity and finishes this one.
 */
package com.almevio.genratrtools.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.adapters.Binaural_Beats_Adapter;
import com.almevio.genratrtools.adapters.Binaural_Sound_Adapter;
import com.almevio.genratrtools.databases.Database_Helper;
import com.almevio.genratrtools.dialogs.Manage_Presets_Dialog;
import com.almevio.genratrtools.dialogs.Volume_Dialog;
import com.almevio.genratrtools.interfaces.BeatsEngine;
import com.almevio.genratrtools.interfaces.Binaural_Sound_Interface;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread_binaural;
import com.almevio.genratrtools.soundplayers.SoundPlayer_binaural;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Binaural_Beats_Activity extends AppCompatActivity implements  Manage_Presets_Dialog.Manage_Preset_Dialog_Listener, Volume_Dialog.Volume_Dialog_Listener {
    BeatsEngine wave;
    SoundPlayer_binaural soundPlayer_binaural;
    /**
     * Frequencies last sent to the player, in Hz. Only the seekbar listeners and the preset
     * handlers assign them, so the +/- buttons reach them indirectly, because setProgress fires
     * onProgressChanged when the progress value changes.
     */
    float carrier_frequency, beats_frequency;
    SoundPlayerThread_binaural tuneThread;
    TextView tv_carrier_freq, tv_beat_type, tv_beats_freq, tv_left_audio_binaural, tv_right_audio_binaural;

    ImageView iv_settings_binaural, btn_plus_carrier_freq, btn_minus_carrier_freq, btn_minus_beats_freq, btn_plus_beats_freq, btn_play, volume_binaural_beats;
    ImageView btn_minus_volume, btn_plus_volume;

    SeekBar seekbar_carrier_freq, seekbar_beats_freq, seekbar_volume;
    /**
     * is_bg_play_enabled is read from preferences with a default of true, and onPause uses it to
     * decide whether playback moves to Sound_Player_Service. is_playing_in_background records that
     * handoff so onResume knows to stop the service.
     */
    boolean is_bg_play_enabled, is_playing_in_background;
    public boolean is_playing = false;
    /**
     * Static flags set to true just before a dialog is opened from this screen and cleared when
     * leaving through back; being static, they can be read without a reference to this activity.
     */
    static public boolean from_binaural_beats, playing_from_binaural_beats;

    static LinearLayout ll_main, ll_empty_state, ll_not_empty;
    LinearLayout ll_volume;

    public MediaPlayer mp;
    Dialog save_preset_dialog;
    CardView cv_save_presets, cv_manage_presets;
    Dialog preset_dialog;
    Toolbar toolbar;

    public String beat;

    /**
     * final_timer_value is the sleep-timer length in minutes, taken from preferences; 0 turns the
     * timer off and makes startUpdateTimer and stopUpdateTimer do nothing. saved_volume is the app
     * gain on a 0–100 scale.
     */
    int final_timer_value, current_device_volume, saved_volume;
    /**
     * Shared by every long-press repeater and cancelled by every single tap, so at most one button
     * repeats at a time. A cancelled java.util.Timer cannot schedule again, which is why each long
     * press builds a new one.
     */
    public Timer timer;
    /**
     * Polls the sleep-timer state once per second while a countdown runs; startUpdateTimer
     * replaces it each time it is called.
     */
    Timer countdown_poll_timer;

    /**
     * This "volume_level" file holds more than volume: carrier and beat frequencies with their
     * seekbar progress, background-play and timer settings, and the left balance. One editor is
     * reused for all of them and committed synchronously after each change.
     */
    public SharedPreferences pref_volume_level;
    SharedPreferences.Editor editor_pref_binaural;

    Database_Helper mydb;
    Binaural_Beats_Adapter binaural_beats_adapter;
    RecyclerView rv_predefined_list;
    Binaural_Sound_Adapter binaural_adapter;

    Manage_Presets_Dialog manage_presets_dialog;

    String volume_message;
    public Volume_Dialog volume_dialog;

   static RecyclerView rv_presets;
    AudioManager myAudioManager;
    public ArrayList<Single_Oscillation_model> presets_list;

    /**
     * Four parallel lists in which index i of the icon, title, carrier and beat lists describes
     * one built-in preset, so all four must keep the same length and order. Frequencies are
     * strings because they are matched against TextView text, and index 0, "Custom", is the
     * highlight used when nothing matches.
     */
    public ArrayList<Integer> binaural_sounds_thumb_icon;
    public ArrayList<String> binaural_title_name;
    public ArrayList<String> binaural_title_carrier_freq, binaural_title_beat_freq;

    /**
     * Identifier of this screen, sent as the "from_activity" extra to Settings_Activity and
     * Sound_Player_Service.
     */
    int from_activity = 4;
    /**
     * Uptime of the last guarded tap. The settings icon, the manage-presets card and back handling
     * all share it, so any two of those within 1000 ms count as one and the second is dropped.
     */
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_binaural_beats);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        iv_settings_binaural = findViewById(R.id.iv_settings_binaural);

        ll_volume = findViewById(R.id.ll_volume);
        rv_predefined_list = findViewById(R.id.rv_predefined_list);

        tv_carrier_freq         = findViewById(R.id.tv_carrier_freq);
        seekbar_carrier_freq    = findViewById(R.id.seekbar_carrier_freq);
        btn_minus_carrier_freq  = findViewById(R.id.btn_minus_carrier_freq);
        btn_plus_carrier_freq   = findViewById(R.id.btn_plus_carrier_freq);

        tv_beat_type            = findViewById(R.id.tv_beat_type);
        tv_beats_freq           = findViewById(R.id.tv_beats_freq);
        seekbar_beats_freq      = findViewById(R.id.seekbar_beats_freq);
        btn_minus_beats_freq    = findViewById(R.id.btn_minus_beats_freq);
        btn_plus_beats_freq     = findViewById(R.id.btn_plus_beats_freq);

        btn_play                = findViewById(R.id.btn_play);
        volume_binaural_beats = findViewById(R.id.volume_binaural_beats);

        tv_left_audio_binaural = findViewById(R.id.tv_left_audio_binaural);
        tv_right_audio_binaural = findViewById(R.id.tv_right_audio_binaural);

        seekbar_volume          = findViewById(R.id.seekbar_volume);

        btn_minus_volume       = findViewById(R.id.btn_minus_volume);
        btn_plus_volume        = findViewById(R.id.btn_plus_volume);

        cv_save_presets         = findViewById(R.id.cv_save_presets);
        cv_manage_presets       = findViewById(R.id.cv_manage_presets);

        pref_volume_level     = getSharedPreferences("volume_level", MODE_PRIVATE);
        editor_pref_binaural = pref_volume_level.edit();
        // Created up front so that single taps always have a timer to cancel, even before any long
        // press has replaced it.
        timer                   = new Timer();
        volume_dialog           = new Volume_Dialog();
        manage_presets_dialog   = new Manage_Presets_Dialog();

        mydb                    = new Database_Helper(this);

        // One player per activity, set to a sine waveform before any frequency is given to it.
        soundPlayer_binaural = new SoundPlayer_binaural();
        soundPlayer_binaural.setWaveform(Waveform.SINE);
        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume_message = getResources().getString(R.string.device_volume_message);

        save_preset_dialog = new Dialog(Binaural_Beats_Activity.this);

        preset_dialog = new Dialog(Binaural_Beats_Activity.this);

        binaural_sounds_thumb_icon   = new ArrayList<>(Arrays.asList(R.drawable.iv_custom_binaural, R.drawable.iv_relaxation_binaural, R.drawable.iv_sleep_binaural, R.drawable.iv_concentration_binaural, R.drawable.iv_energizer_binaural, R.drawable.iv_creativity_binaural, R.drawable.iv_alien_binaural));
        binaural_title_name                   = new ArrayList<>(Arrays.asList("Custom", "Relaxation", "Sleep", "Concentration", "Energizer", "Creativity", "Aliens"));
        binaural_title_carrier_freq = new ArrayList<>(Arrays.asList("200", "138","98","123","261","110","410"));
        binaural_title_beat_freq = new ArrayList<>(Arrays.asList("4", "4","2","23","14","6","14"));

        // Progress and displayed text are restored from separate keys with matching defaults of
        // 200 and 4. Every writer in this class stores each pair together so the two stay equal.
        // The seekbar listeners are not yet attached, so these setProgress calls do not reach the
        // player.
        seekbar_carrier_freq.setProgress(pref_volume_level.getInt("carrier_freq_progress", 200));
        seekbar_beats_freq.setProgress(pref_volume_level.getInt("beats_progress",4));
        tv_carrier_freq.setText(String.valueOf(pref_volume_level.getInt("carrier_freq", 200)));
        tv_beats_freq.setText(String.valueOf(pref_volume_level.getInt("beats_freq",4)));

        // Because no listener ran during the restore, the frequencies are copied from the restored
        // progress here. update_view labels the beat band; for example, the default 4 gives
        // "(Theta)".
        carrier_frequency = seekbar_carrier_freq.getProgress();
        beats_frequency = seekbar_beats_freq.getProgress();
        update_view((int) beats_frequency);

        // Defaults are background play on, timer 0 (off) and volume 100. The volume seekbar
        // listener is attached further down, so the stored level reaches the player through
        // set_app_volume rather than through this setProgress.
        is_bg_play_enabled      = pref_volume_level.getBoolean("is_bg_play_enabled", true);
        final_timer_value       = pref_volume_level.getInt("timer_value",0);
        saved_volume            = pref_volume_level.getInt("volume_level_binaural_beats",100);
        seekbar_volume.setProgress(saved_volume);

        // Preset tiles scroll horizontally. Taps come back through binaural_sound_interface, which
        // is defined below and has already been initialised as a field by the time onCreate runs.
        rv_predefined_list.setLayoutManager(new LinearLayoutManager(Binaural_Beats_Activity.this, LinearLayout.HORIZONTAL, false));
        binaural_adapter = new Binaural_Sound_Adapter(Binaural_Beats_Activity.this, binaural_title_name, binaural_title_carrier_freq, binaural_title_beat_freq, binaural_sound_interface, binaural_sounds_thumb_icon);
        rv_predefined_list.setAdapter(binaural_adapter);

        Log.e("in_binaural","carrier_frequency " + tv_carrier_freq.getText().toString());
        Log.e("in_binaural","beats_frequency "+ tv_beats_freq.getText().toString());
        // The highlight starts on Custom and moves to the last preset whose carrier and beat
        // strings both equal the restored text. For example, 138 and 4 select Relaxation at index
        // 1, while the defaults 200 and 4 stay on Custom. Any exception here is swallowed so the
        // rest of onCreate still runs.
        try {
            binaural_adapter.set_selected_category(0);
            rv_predefined_list.scrollToPosition(0);

            for (int i = 0; i < binaural_title_carrier_freq.size(); i++) {
                if (binaural_title_carrier_freq.get(i).equals(tv_carrier_freq.getText().toString()) && binaural_title_beat_freq.get(i).equals(tv_beats_freq.getText().toString())) {

                    Log.e("in_binaural" , "beat_freq.get(i) " + binaural_title_beat_freq.get(i));
                    binaural_adapter.set_selected_category(i);
                    rv_predefined_list.scrollToPosition(i);
                }
            }
        } catch (Exception e) {}

        // Applies the stored main volume and left/right balance to the player and the volume
        // icons, then hides the inline volume row; volume is changed through the volume dialog.
        set_app_volume();
        ll_volume.setVisibility(View.GONE);

        iv_settings_binaural.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the tap if the previous guarded tap was 1000 ms ago or less; the new time
                // is stored either way, so fast repeated taps keep extending the quiet period.
                long now = SystemClock.uptimeMillis();
                long elapsed = now - mLastClickTime;
                mLastClickTime = now;
                if (elapsed <= 1000) {
                    return;
                }

                // Countdown and sound are stopped before opening Settings because finish() ends
                // this screen, and no service handoff happens on this path.
                from_binaural_beats = false;
                if (is_playing) {
                    stop_only_timer();
                    sound_stopped();
                }
                Intent intent_settings = new Intent(Binaural_Beats_Activity.this, Settings_Activity.class);
                intent_settings.putExtra("from_activity", from_activity);
                startActivity(intent_settings);
                finish();

            }
        });

        seekbar_carrier_freq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress_value, boolean fromUser) {
                // Clamps the displayed and played frequency to 21–1200 without changing the
                // seekbar's own progress; for example, progress 10 plays and shows 21.
                int pos = (progress_value < 21) ? 21 : ((progress_value > 1200) ? 1200 : progress_value);

                carrier_frequency = pos;
                tv_carrier_freq.setText(String.valueOf((int) carrier_frequency));
                // Both frequencies are sent each time because the player takes the carrier and
                // beat separately; set_app_volume then reapplies the stored volume and balance.
                soundPlayer_binaural.setTuneFreq(carrier_frequency);
                soundPlayer_binaural.setBeatFreq(beats_frequency);
                set_app_volume();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging a seekbar moves the highlight to Custom, since the value will no longer
                // match a built-in preset.
                binaural_adapter.set_selected_category(0);
                rv_predefined_list.scrollToPosition(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only on release, not on every progress step. The clamped carrier is
                // written as both progress and text, so a progress below 21 is stored as 21.
                editor_pref_binaural.putInt("carrier_freq_progress", (int) carrier_frequency);
                editor_pref_binaural.putInt("carrier_freq", Integer.parseInt(tv_carrier_freq.getText().toString()));
                editor_pref_binaural.commit();
            }
        });



        /*BEATS FREQUENCY SEEKBAR */
        seekbar_beats_freq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress_value, boolean fromUser) {


                // Beat bands: 0 gives no label, 1–3 Delta, 4–7 Theta, 8–13 Alpha, 14–29 Beta, and
                // 30 or more Gamma. Values of 40 or more are clamped to 40, so a progress of 55
                // plays a 40 Hz beat.
                if (progress_value <= 0) { beat = "";
                    progress_value = 0;
                }
                else if (progress_value >= 40) { beat = "(Gamma)";
                    progress_value = 40;
                }
                else if (progress_value > 0 && progress_value < 4) { beat = "(Delta)";
                }
                else if (progress_value >= 4 && progress_value < 8) { beat = "(Theta)";
                }
                else if (progress_value >= 8 && progress_value < 14) { beat = "(Alpha)";
                }
                else if (progress_value >= 14 && progress_value < 30) { beat = "(Beta)";
                }
                else if (progress_value >= 30) { beat = "(Gamma)";
                }

                tv_beat_type.setVisibility(View.VISIBLE);
                tv_beat_type.setText(beat);

                beats_frequency = progress_value;
                tv_beats_freq.setText(String.valueOf((int) beats_frequency));
                soundPlayer_binaural.setTuneFreq(carrier_frequency);
                soundPlayer_binaural.setBeatFreq(beats_frequency);
                set_app_volume();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                binaural_adapter.set_selected_category(0);
                rv_predefined_list.scrollToPosition(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor_pref_binaural.putInt("beats_progress", (int) beats_frequency);
                editor_pref_binaural.putInt("beats_freq", Integer.parseInt(tv_beats_freq.getText().toString()));
                editor_pref_binaural.commit();
            }
        });

        /*BINAURAL SOUND PLAY FUNCTIONALITY*/
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When stopping, stopUpdateTimer resets the service countdown and, if a timer
                    // length is set, also stops the sound. sound_stopped is called directly as
                    // well because stopUpdateTimer does nothing when final_timer_value is 0.
                    if (is_playing) {
                        stopUpdateTimer();
                        sound_stopped();
                    } else {
                        sound_started();
                        set_timer();
                    }
                } catch (Exception e) {
                    Utils.LogUtils("in_binaural_beats", "Exception " +e);
                }

            }
        });


        volume_binaural_beats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Volume and balance chosen in the dialog come back through on_progress_changed
                // and on_audio_balance_changed.
                from_binaural_beats = true;
                volume_dialog.show(getFragmentManager(), "");
            }
        });






        /* VOLUME SEEKBAR */
        seekbar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress_value, boolean fromUser) {
                // Gain follows the thumb live, while the level is persisted only on release by
                // onStopTrackingTouch.
                if (soundPlayer_binaural != null) {
                    saved_volume = progress_value;
                    soundPlayer_binaural.setGain(progress_value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor_pref_binaural.putInt("volume_level_binaural_beats", saved_volume);
                editor_pref_binaural.commit();
            }
        });






        /* SINGLE TAP ON VOLUME PLUS BUTTON */
        btn_plus_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap ends any long-press repeat still running on the shared timer.
                if (timer != null) {
                    timer.cancel();
                }

                // The current level is read from preferences rather than from saved_volume, then
                // raised by 1 and capped at 100, so a level of 100 stays at 100.
                saved_volume = pref_volume_level.getInt("volume_level_binaural_beats",100);
                saved_volume = Math.min(100, saved_volume + 1);

                soundPlayer_binaural.setGain(saved_volume);
                seekbar_volume.setProgress(saved_volume);

                editor_pref_binaural.putInt("volume_level_binaural_beats", saved_volume);
                editor_pref_binaural.commit();
            }
        });







        /* CONTINUOUS PRESS ON VOLUME PLUS BUTTON*/
        btn_plus_volume.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The first tick runs after 10 ms and then every 100 ms on the Timer's own
                    // thread, not the UI thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            // The repeat goes on only while plus-volume is held and none of the
                            // four frequency buttons or minus-volume is pressed; otherwise the
                            // task cancels its own timer.
                            boolean is_not_pressed = !(!btn_plus_carrier_freq.isPressed() && !btn_minus_carrier_freq.isPressed() && !btn_minus_beats_freq.isPressed() && !btn_plus_beats_freq.isPressed() && !btn_minus_volume.isPressed() && btn_plus_volume.isPressed());

                            if (is_not_pressed == true) {

                                timer.cancel();
                            } else {

                                // Each tick chains its step through SharedPreferences by reading
                                // the last committed level, so holding the button from 90 reaches
                                // 100 in about ten ticks, roughly one second.
                                saved_volume = pref_volume_level.getInt("volume_level_binaural_beats",100);
                                saved_volume = Math.min(100, saved_volume + 1);

                               // The player, seekbar and commit are moved to the UI thread because
                               // views may only be touched there.
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {


                                       soundPlayer_binaural.setGain(saved_volume);
                                       seekbar_volume.setProgress(saved_volume);
                                       editor_pref_binaural.putInt("volume_level_binaural_beats",saved_volume);
                                       editor_pref_binaural.commit();
                                   }
                               });
                            }
                        }
                    }, 10, 100);
                } catch (Exception e) {
                    Utils.LogUtils("in_binaural_actvity", "carrie_long_press_exception " +" " +e);
                }

                // Returning true consumes the long press, so the single-tap listener does not also
                // fire when the finger lifts.
                return true;
            }
        });






       /* SINGLE TAP ON VOLUME MINUS BUTTON */
        btn_minus_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }

                saved_volume = pref_volume_level.getInt("volume_level_binaural_beats",100);
                // Steps down by 1 with a floor of 0; a level of 0 stays at 0.
                saved_volume = Math.max(0, saved_volume - 1);

                soundPlayer_binaural.setGain(saved_volume);
                seekbar_volume.setProgress(saved_volume);

                editor_pref_binaural.putInt("volume_level_binaural_beats", saved_volume);
                editor_pref_binaural.commit();
            }
        });





        /* CONTINUOUS PRESS ON VOLUME MINUS BUTTON*/
        btn_minus_volume.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The repeat goes on only while minus-volume is held and none of the four
                        // frequency buttons or plus-volume is pressed.
                        boolean is_not_pressed = !(!btn_plus_carrier_freq.isPressed() && !btn_minus_carrier_freq.isPressed() && !btn_minus_beats_freq.isPressed() && !btn_plus_beats_freq.isPressed() && btn_minus_volume.isPressed() && !btn_plus_volume.isPressed());
                        if (is_not_pressed == true) {
                            timer.cancel();
                        } else {

                            saved_volume = pref_volume_level.getInt("volume_level_binaural_beats",100);
                            saved_volume = Math.max(0, saved_volume - 1);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    soundPlayer_binaural.setGain(saved_volume);
                                    seekbar_volume.setProgress(saved_volume);
                                    editor_pref_binaural.putInt("volume_level_binaural_beats",saved_volume);
                                    editor_pref_binaural.commit();
                                }
                            });
                        }
                    }
                }, 10, 100);
                return true;
            }
        });






       /* SINGLE TAP ON CARRIER PLUS BUTTON */
        btn_plus_carrier_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }

                // Empty text falls back to 21; otherwise the carrier goes up by 1 and is capped at
                // 1200. setProgress then runs the seekbar listener, which sends the new value to
                // the player.
                int carrier_freq = tv_carrier_freq.getText().toString().equals("") ? 21 : Math.min(1200, Integer.parseInt(tv_carrier_freq.getText().toString()) + 1);

                seekbar_carrier_freq.setProgress(carrier_freq);
                tv_carrier_freq.setText(String.valueOf(carrier_freq));

                // Progress and text are written together under their two keys so onCreate restores
                // a matching pair.
                editor_pref_binaural.putInt("carrier_freq_progress", seekbar_carrier_freq.getProgress());
                editor_pref_binaural.putInt("carrier_freq", Integer.parseInt(tv_carrier_freq.getText().toString()));
                editor_pref_binaural.commit();
            }
        });





        /* CONTINUOUS PRESS ON CARRIER PLUS BUTTON*/
        btn_plus_carrier_freq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The repeat ends once plus-carrier is released or any of the other
                            // three frequency buttons is pressed; the volume buttons are not part
                            // of this check.
                            boolean is_not_pressed = !btn_plus_carrier_freq.isPressed() || btn_minus_carrier_freq.isPressed() || btn_minus_beats_freq.isPressed() || btn_plus_beats_freq.isPressed();

                            if (is_not_pressed == true) {
                                timer.cancel();
                            } else {

                                // Read from the TextView on the timer thread and raised by 10 per
                                // tick, capped at 1200; for example, 1195 becomes 1200.
                                int carrier_freq = tv_carrier_freq.getText().toString().equals("") ? 21 : Math.min(1200, Integer.parseInt(tv_carrier_freq.getText().toString()) + 10);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        seekbar_carrier_freq.setProgress(carrier_freq);
                                        tv_carrier_freq.setText(String.valueOf(carrier_freq));

                                        editor_pref_binaural.putInt("carrier_freq_progress", seekbar_carrier_freq.getProgress());
                                        editor_pref_binaural.putInt("carrier_freq", Integer.parseInt(tv_carrier_freq.getText().toString()));
                                        editor_pref_binaural.commit();
                                    }
                                });

                            }
                        }
                    }, 10, 100);
                } catch (Exception e) {
                    Utils.LogUtils("in_binaural_actvity", "carrie_long_press_exception " +" " +e);
                }

                return true;
            }
        });





        /* SINGLE TAP ON CARRIER MINUS BUTTON */
        btn_minus_carrier_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }

                // Steps down by 1 with a floor of 21; empty text also gives 21.
                int carrier_freq = tv_carrier_freq.getText().toString().equals("") ? 21 : Math.max(21, Integer.parseInt(tv_carrier_freq.getText().toString()) - 1);

                seekbar_carrier_freq.setProgress(carrier_freq);
                tv_carrier_freq.setText(String.valueOf(carrier_freq));

                editor_pref_binaural.putInt("carrier_freq_progress", seekbar_carrier_freq.getProgress());
                editor_pref_binaural.putInt("carrier_freq", Integer.parseInt(tv_carrier_freq.getText().toString()));
                editor_pref_binaural.commit();
            }
        });




        /* CONTINUOUS PRESS ON CARRIER MINUS BUTTON*/
        btn_minus_carrier_freq.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The repeat goes on only while minus-carrier is held and none of the
                        // other three frequency buttons is pressed.
                        boolean is_not_pressed = !(!btn_plus_carrier_freq.isPressed() && btn_minus_carrier_freq.isPressed() && !btn_minus_beats_freq.isPressed() && !btn_plus_beats_freq.isPressed());
                        if (is_not_pressed == true) {
                            timer.cancel();
                        } else {

                            // Lowers the carrier by 10 per tick with a floor of 21; for example,
                            // 25 becomes 21.
                            int carrier_freq = !tv_carrier_freq.getText().toString().equals("") ? Math.max(21, Integer.parseInt(tv_carrier_freq.getText().toString()) - 10) : 21;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seekbar_carrier_freq.setProgress(carrier_freq);
                                    tv_carrier_freq.setText(String.valueOf(carrier_freq));
                                    editor_pref_binaural.putInt("carrier_freq_progress", seekbar_carrier_freq.getProgress());
                                    editor_pref_binaural.putInt("carrier_freq", Integer.parseInt(tv_carrier_freq.getText().toString()));
                                    editor_pref_binaural.commit();
                                }
                            });
                        }
                    }
                }, 10, 100);
                return true;
            }
        });






        /* SINGLE TAP ON beats_freq PLUS BUTTON */
        btn_plus_beats_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                // Empty text gives 0; otherwise the beat goes up by 1 and is capped at 40.
                int beats_freq = tv_beats_freq.getText().toString().equals("") ? 0 : Math.min(40, Integer.parseInt(tv_beats_freq.getText().toString()) + 1);

                seekbar_beats_freq.setProgress(beats_freq);
                tv_beats_freq.setText(String.valueOf(beats_freq));

                editor_pref_binaural.putInt("beats_progress", seekbar_beats_freq.getProgress());
                editor_pref_binaural.putInt("beats_freq", Integer.parseInt(tv_beats_freq.getText().toString()));
                editor_pref_binaural.commit();
                // Refreshes the band label for the new beat value.
                update_view(beats_freq);
            }
        });





        /*CONTINUOUS PRESS ON BEATS_FREQ PLUS BUTTON*/
        btn_plus_beats_freq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The repeat goes on only while plus-beats is held and none of the other
                        // three frequency buttons is pressed.
                        boolean is_not_pressed = !(!btn_plus_carrier_freq.isPressed() && !btn_minus_carrier_freq.isPressed() && !btn_minus_beats_freq.isPressed() && btn_plus_beats_freq.isPressed());
                        if (is_not_pressed == true) {
                            timer.cancel();
                        } else {

                            // Raises the beat by 5 per tick, capped at 40; for example, 38 becomes
                            // 40.
                            int beats_freq = Math.min(40, Integer.parseInt(tv_beats_freq.getText().toString()) + 5);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seekbar_beats_freq.setProgress(beats_freq);
                                    tv_beats_freq.setText(String.valueOf(beats_freq));
                                    editor_pref_binaural.putInt("beats_progress", seekbar_beats_freq.getProgress());
                                    editor_pref_binaural.putInt("beats_freq", Integer.parseInt(tv_beats_freq.getText().toString()));
                                    editor_pref_binaural.commit();
                                    update_view(beats_freq);
                                }
                            });

                        }
                    }
                }, 10, 100);

                return true;
            }
        });







        /*SINGLE TAP ON BEATS_FREQ MINUS BUTTON*/
        btn_minus_beats_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }

                // Empty text gives 0; otherwise the beat goes down by 1 with a floor of 0.
                int beats_freq = tv_beats_freq.getText().toString().equals("") ? 0 : Math.max(0, Integer.parseInt(tv_beats_freq.getText().toString()) - 1);

                seekbar_beats_freq.setProgress(beats_freq);
                tv_beats_freq.setText(String.valueOf(beats_freq));

                editor_pref_binaural.putInt("beats_progress", seekbar_beats_freq.getProgress());
                editor_pref_binaural.putInt("beats_freq", Integer.parseInt(tv_beats_freq.getText().toString()));
                editor_pref_binaural.commit();

                update_view(beats_freq);
            }
        });




        /*CONTINUOUS PRESS ON BEATS_FREQ MINUS BUTTON*/
        btn_minus_beats_freq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The repeat goes on only while minus-beats is held and none of the other
                        // three frequency buttons is pressed.
                        boolean is_not_pressed = !(!btn_plus_carrier_freq.isPressed() && !btn_minus_carrier_freq.isPressed() && btn_minus_beats_freq.isPressed() && !btn_plus_beats_freq.isPressed());
                        if (is_not_pressed == true) {
                            timer.cancel();
                        } else {

                            // Lowers the beat by 5 per tick with a floor of 0; for example, 3
                            // becomes 0.
                            int beats_freq = Math.max(0, Integer.parseInt(tv_beats_freq.getText().toString()) - 5);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seekbar_beats_freq.setProgress(beats_freq);
                                    tv_beats_freq.setText(String.valueOf(beats_freq));
                                    editor_pref_binaural.putInt("beats_progress", seekbar_beats_freq.getProgress());
                                    editor_pref_binaural.putInt("beats_freq", Integer.parseInt(tv_beats_freq.getText().toString()));
                                    editor_pref_binaural.commit();
                                    update_view(beats_freq);
                                }
                            });

                        }
                    }
                }, 10, 100);
                return true;
            }
        });


        cv_save_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever carrier and beat values the TextViews show when the dialog is
                // confirmed.
                save_preset_dialog();
            }
        });


        cv_manage_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares mLastClickTime with the settings icon and back handling, so it also
                // ignores a tap within 1000 ms of those.
                long now = SystemClock.uptimeMillis();
                long elapsed = now - mLastClickTime;
                mLastClickTime = now;
                if (elapsed <= 1000) {
                    return;
                }

                // Whether sound is playing is recorded in a static flag before the dialog opens; a
                // picked preset then returns through data_from_binaural_beats.
                from_binaural_beats = true;
                if (is_playing) {
                    playing_from_binaural_beats = true;
                } else {
                    playing_from_binaural_beats = false;
                }
                manage_presets_dialog.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * The tone cannot be heard while the system music stream is at 0, whatever the app gain is, so
     * a toast points this out instead of failing silently.
     */
    public void check_device_volume() {
        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (current_device_volume == 0) {
            Toast.makeText(Binaural_Beats_Activity.this, "" + volume_message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Frequencies are set before playTune so the tone starts at the current values. set_app_volume
     * then applies the stored volume and balance to the new playback.
     */
    public void sound_started() {
        check_device_volume();
        btn_play.setImageResource(R.drawable.ic_stop_white_24dp);
        is_playing = true;
        soundPlayer_binaural.setTuneFreq(carrier_frequency);
        soundPlayer_binaural.setBeatFreq(beats_frequency);
        soundPlayer_binaural.playTune();

        set_app_volume();
    }

    /**
     * Gain is dropped to 0 before stopTune, and the icon and flag are reset so the play button
     * starts playback on its next tap.
     */
    public void sound_stopped() {
        btn_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        is_playing = false;
        soundPlayer_binaural.setGain(0);
        soundPlayer_binaural.stopTune();
    }



    /**
     * Starts the sleep countdown only when final_timer_value is positive. For example, 15 minutes
     * gives 900000 ms, and now + 900000 is sent to Sound_Player_Service as an absolute end time.
     */
    public void set_timer() {
        if (final_timer_value != 0) {
            if (final_timer_value > 0) {

                try {
                    Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning );

                    // A countdown that is already running is stopped before a new one is started.
                    if (Sound_Player_Service.countdownServiceRunning == true) {
                        stopUpdateTimer();
                    }

                    long currentTimeMillis = new Date().getTime();
                    long futureTimeMillis = currentTimeMillis + (final_timer_value * 60 * 1000);
                    // timer_duration is used only for logging; the service receives
                    // futureTimeMillis.
                    int timer_duration = final_timer_value * 60 * 1000;

                    Utils.LogUtils("in_sleep_timer", "timer_duration " + " " + timer_duration);
                    Intent sleep_times = new Intent(Binaural_Beats_Activity.this, Sound_Player_Service.class);
                    sleep_times.setAction("com.almevio.genratrtools.action.sleeptimer");
                    sleep_times.putExtra("from_activity", from_activity);
                    sleep_times.putExtra("timer_duration", futureTimeMillis);
                    // The static flag is set before startService so the first poll of
                    // startUpdateTimer already sees the countdown as running.
                    Sound_Player_Service.countdownServiceRunning = true;
                    startService(sleep_times);
                    startUpdateTimer();
                }catch (Exception e){}
            } else{
                // A negative timer value never starts a countdown; it only stops one that is
                // running.
                Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning_else " + Sound_Player_Service.countdownServiceRunning);
                if (Sound_Player_Service.countdownServiceRunning == true) {
                    stopUpdateTimer();
                }
            }
        }
    }

    /**
     * Polls every second after a 100 ms delay, on a Timer thread. Once countdownServiceRunning
     * reads false, it calls stopUpdateTimer, which cancels this poll and stops the sound.
     */
    public void startUpdateTimer() {
        if (final_timer_value != 0) {
            try {

                countdown_poll_timer = new Timer();
                countdown_poll_timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.LogUtils("timer_update_single", "countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                        if (Sound_Player_Service.countdownServiceRunning == false) {
                            stopUpdateTimer();
                        }else{
                            Utils.LogUtils("timer_update_single", "remainingSeconds_preview "+ Sound_Player_Service.remainingSeconds);
                        }
                    }
                }, 100, 1000);
            } catch (Exception e) {
                Utils.LogUtils("timer_update_single", "catch_start_timer " + e);
            }
        }
    }

    /**
     * Work is posted with runOnUiThread because the poll timer calls this from a background
     * thread; when called from the UI thread, the runnable runs at once. When final_timer_value is
     * 0 the call does nothing, not even stopping the sound.
     */
    public void stopUpdateTimer() {
        if (final_timer_value != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.LogUtils("timer_update_single", "stopUpdateTimer "  );
                        // Clears the remaining time, cancels the poll, stops the sound and then
                        // asks Sound_Player_Service to refresh its timer state.
                        Sound_Player_Service.remainingSeconds = 0;
                        if (countdown_poll_timer != null) {
                            countdown_poll_timer.cancel();
                        }
                       sound_stopped();
                        Sound_Player_Service.updateTimer();
                    } catch (Exception e) {
                        Utils.LogUtils("timer_update_single", "catch_stop_timer " + e);
                    }
                }
            });
        }
    }

    /**
     * Same countdown reset as stopUpdateTimer but synchronous, with no check on the timer value
     * and without stopping the sound; used where the caller handles playback itself.
     */
    public void stop_only_timer() {
        Sound_Player_Service.remainingSeconds = 0;
        if(countdown_poll_timer != null) {
            countdown_poll_timer.cancel();
        }
        Sound_Player_Service.updateTimer();
    }

 
    //SAVE PRESETS DIALOG 
    public void save_preset_dialog(){
        // One Dialog object is reused, but setContentView inflates fresh views on every open, so
        // all lookups and listeners below are redone each time.
        save_preset_dialog.setCancelable(true);
        save_preset_dialog.setContentView(R.layout.save_preset_dialog);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screen_height = displayMetrics.heightPixels ;
        int screen_width = displayMetrics.widthPixels ;

        // The dialog body is sized to 80% of screen width and 30% of height; for example, a
        // 1080×1920 screen gives 864×576 pixels.
        double use_width = screen_width *(0.80);
        double use_height = screen_height *(0.3);

        LinearLayout ll_main_dialog = save_preset_dialog.findViewById(R.id.ll_main);
        LinearLayout ll_single_dialog = save_preset_dialog.findViewById(R.id.ll_single);
        LinearLayout ll_binaural_dialog = save_preset_dialog.findViewById(R.id.ll_binaural);

        TextView tv_preset_carrier_freq = save_preset_dialog.findViewById(R.id.tv_preset_carrier_freq);
        TextView tv_preset_beat_freq = save_preset_dialog.findViewById(R.id.tv_preset_beat_freq);

        FrameLayout iv_clear_field = save_preset_dialog.findViewById(R.id.iv_clear_field);
        EditText et_save_freq = save_preset_dialog.findViewById(R.id.et_save_freq);

        TextView tv_done = save_preset_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = save_preset_dialog.findViewById(R.id.tv_cancel);

        ll_main_dialog.setLayoutParams(new LinearLayout.LayoutParams((int) use_width, (int) use_height));

        // Shows the carrier/beat summary rows and hides the single-frequency section of the shared
        // layout.
        ll_binaural_dialog.setVisibility(View.VISIBLE);
        ll_single_dialog.setVisibility(View.GONE);

        et_save_freq.requestFocus();
        // A unique default name is built from the current time in milliseconds, with the cursor at
        // its end. It is set before the TextWatcher is added, so the watcher does not run for it.
        et_save_freq.setText("Preset_" +System.currentTimeMillis());
        et_save_freq.setSelection(et_save_freq.getText().length());

        iv_clear_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing to empty makes the watcher disable Done and hide this clear button.
                if (!et_save_freq.getText().toString().equals("")){
                    et_save_freq.setText("");
                }
            }
        });

        et_save_freq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforetext", "ok");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name greys out Done, makes it non-clickable and hides the clear button;
                // any text reverses this.
                if (s.toString().equals("")) {
                    tv_done.setClickable(false);
                    iv_clear_field.setVisibility(View.GONE);
                    tv_done.setTextColor(getResources().getColor(R.color.bg_wave_save_preset));
                } else {
                    tv_done.setClickable(true);
                    iv_clear_field.setVisibility(View.VISIBLE);
                    tv_done.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("aftertext", "ok");
            }
        });

        et_save_freq.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter calls this on key down and again on key up; only the down saves.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // IME_NULL covers a hardware Enter key, while IME_ACTION_DONE covers the
                // keyboard's Done key. Both follow the same save path as the Done button.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    if (et_save_freq.getText().toString().equals("")) {

                        Toast.makeText(Binaural_Beats_Activity.this, "Preset name cannot be empty", Toast.LENGTH_SHORT).show();

                    } else {

                        // A null lookup means no saved preset has this name; the carrier and beat
                        // are saved as the strings shown on screen. A name already in use is
                        // refused with a toast and the dialog stays open.
                        if (mydb.check_binaural_preset(et_save_freq.getText().toString()) == null) {
                            mydb.insert_data_binaural(et_save_freq.getText().toString(),
                                    tv_carrier_freq.getText().toString(),
                                    tv_beats_freq.getText().toString());
                            // The soft keyboard is hidden before dismissing so it does not stay
                            // open over the screen.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isAcceptingText()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            save_preset_dialog.dismiss();
                        } else {
                            Toast.makeText(Binaural_Beats_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                }
                return false;

            }
        });

        // The dialog shows the values that will be saved, taken from the main TextViews when it
        // opens.
        tv_preset_carrier_freq.setText(tv_carrier_freq.getText().toString() + " Hz");
        tv_preset_beat_freq.setText( tv_beats_freq.getText().toString() + " Hz");

        /*CANCEL  THE SAVE PRESET DIALOG*/
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                save_preset_dialog.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the editor action: refuses an empty name, refuses a duplicate
                // name, otherwise inserts and closes.
                if (et_save_freq.getText().toString().equals("")) {

                    Toast.makeText(Binaural_Beats_Activity.this, "Preset name cannot be empty", Toast.LENGTH_SHORT).show();

                } else {
                    if (mydb.check_binaural_preset(et_save_freq.getText().toString()) == null) {
                        mydb.insert_data_binaural(et_save_freq.getText().toString(),
                                tv_carrier_freq.getText().toString(),
                                tv_beats_freq.getText().toString());
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isAcceptingText()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        save_preset_dialog.dismiss();
                    } else {
                        Toast.makeText(Binaural_Beats_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // A fully transparent window background, alpha 0, leaves only the layout's own drawing
        // visible; the keyboard is opened with the dialog for the focused name field.
        save_preset_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        save_preset_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        save_preset_dialog.show();

    }

    /**
     * Handles a tap on a built-in preset tile. The carrier and beat strings come from the parallel
     * lists and are parsed as integers. setProgress runs the seekbar listeners, and the
     * frequencies are then read back from the seekbars.
     */
    Binaural_Sound_Interface binaural_sound_interface = new Binaural_Sound_Interface() {
        @Override
        public void on_Binaural_sound_clicked(String title, String carrier_freq, String beat_freq) {

            seekbar_carrier_freq.setProgress(Integer.parseInt(carrier_freq));
            seekbar_beats_freq.setProgress(Integer.parseInt(beat_freq));

            tv_carrier_freq.setText(carrier_freq);
            tv_beats_freq.setText(beat_freq);

            carrier_frequency = seekbar_carrier_freq.getProgress();
            beats_frequency = seekbar_beats_freq.getProgress();


            soundPlayer_binaural.setBeatFreq(beats_frequency);
            soundPlayer_binaural.setTuneFreq(carrier_frequency);

            Log.e("in_binaural", "is_playing " + is_playing);
            // Starts playback only if it is stopped. A sleep timer is started only when no
            // countdown is already running, so picking another preset mid-countdown keeps the
            // existing one.
            if (is_playing == false) {
                sound_started();
                if (Sound_Player_Service.countdownServiceRunning == false) {
                    set_timer();
                }
            }

            // Both progress/text pairs are persisted so the chosen preset is restored the next
            // time the screen opens.
            editor_pref_binaural.putInt("carrier_freq_progress", seekbar_carrier_freq.getProgress());
            editor_pref_binaural.putInt("carrier_freq", Integer.parseInt(tv_carrier_freq.getText().toString()));
            editor_pref_binaural.commit();

            editor_pref_binaural.putInt("beats_progress", seekbar_beats_freq.getProgress());
            editor_pref_binaural.putInt("beats_freq", Integer.parseInt(tv_beats_freq.getText().toString()));
            editor_pref_binaural.commit();

        }
    };

    /**
     * Manage_Presets_Dialog callback for a saved binaural preset. It silences the current tone,
     * applies freq and beat_freq, updates the highlight, and then plays or stays stopped according
     * to play_sound. Any exception, such as a non-numeric freq, ends the method silently at that
     * point.
     */
    @Override
    public void data_from_binaural_beats(String freq, int beat_freq, boolean play_sound) {
        try {
            if (timer != null) {
                timer.cancel();
            }
            soundPlayer_binaural.setGain(0);
            soundPlayer_binaural.stopTune();

            seekbar_carrier_freq.setProgress(Integer.parseInt(freq));
            seekbar_beats_freq.setProgress(beat_freq);

            tv_carrier_freq.setText(freq);
            tv_beats_freq.setText(String.valueOf(beat_freq));
            try {
                binaural_adapter.set_selected_category(0);
                rv_predefined_list.scrollToPosition(0);

                // Same highlight rule as in onCreate: Custom by default, otherwise the last
                // built-in preset whose two strings match.
                for (int i = 0; i < binaural_title_carrier_freq.size(); i++) {
                    if (binaural_title_carrier_freq.get(i).equals(tv_carrier_freq.getText().toString()) && binaural_title_beat_freq.get(i).equals(tv_beats_freq.getText().toString())) {

                        Log.e("in_binaural" , "beat_freq.get(i) " + binaural_title_beat_freq.get(i));
                        binaural_adapter.set_selected_category(i);
                        rv_predefined_list.scrollToPosition(i);
                    }
                }
            } catch (Exception e) {}
            // The player is set straight from the arguments, so a carrier outside 21–1200 is
            // played unclamped here even though the seekbar listener clamps the displayed value.
            soundPlayer_binaural.setTuneFreq(Double.parseDouble(freq));
            soundPlayer_binaural.setBeatFreq(beat_freq);

            if (play_sound == true) {

                soundPlayer_binaural.playTune();
                btn_play.setImageResource(R.drawable.ic_stop_white_24dp);
                is_playing = true;

                set_app_volume();
                check_device_volume();
                // Starts the sleep timer only when none is running, matching the preset-tile
                // behaviour.
                if (Sound_Player_Service.countdownServiceRunning == false) {
                    set_timer();
                }
            } else {
                soundPlayer_binaural.setGain(0);
                soundPlayer_binaural.stopTune();
                btn_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                is_playing = false;
                // Also clears any running countdown, since the dialog asked for no sound.
                stop_only_timer();
            }

            editor_pref_binaural.putInt("beats_progress", seekbar_beats_freq.getProgress());
            editor_pref_binaural.putInt("beats_freq", Integer.parseInt(tv_beats_freq.getText().toString()));

            // The carrier progress key takes carrier_frequency, which the seekbar listener set
            // from the clamped progress value.
            editor_pref_binaural.putInt("carrier_freq_progress", (int) carrier_frequency);
            editor_pref_binaural.putInt("carrier_freq", Integer.parseInt(tv_carrier_freq.getText().toString()));
            editor_pref_binaural.commit();

        } catch (Exception e) {}
    }


    /**
     * This screen ignores the single, multiple and sweep preset callbacks; only binaural presets
     * apply here.
     */
    @Override
    public void data_from_single_preset(String preset_title, int preset_freq, boolean play_sound) {

    }

    @Override
    public void data_from_multiple_presets(String preset_title, String carrier_freq, String freq_1_p, String freq_1_v, String freq_2_p, String freq_2_v, boolean play_sound) {

    }

    @Override
    public void data_from_sweep_generator(String preset_title, String sweep_start, String sweep_end, String sweep_duration, String sweep_type, boolean play_sound) {

    }

    /**
     * Listener callback that stops playback, resets the play button and clears the countdown;
     * failures are ignored.
     */
    @Override
    public void stop_playing_sound() {
        try {
            soundPlayer_binaural.setGain(0);
            soundPlayer_binaural.stopTune();
            btn_play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            is_playing = false;
            stop_only_timer();
        } catch (Exception e) {}
    }


    /**
     * Maps a beat value to its band label using the same ranges as the seekbar listener but
     * without clamping; for example, 45 gives "(Gamma)" and 0 gives an empty label.
     */
    public void update_view(int progress_value) {
        if (progress_value <= 0) { beat = "";
        }
        else if (progress_value >= 40) { beat = "(Gamma)";
        }
        else if (progress_value > 0 && progress_value < 4) { beat = "(Delta)";
        }
        else if (progress_value >= 4 && progress_value < 8) { beat = "(Theta)";
        }
        else if (progress_value >= 8 && progress_value < 14) { beat = "(Alpha)";
        }
        else if (progress_value >= 14 && progress_value < 30) { beat = "(Beta)";
        }
        else if (progress_value >= 30) { beat = "(Gamma)";
        }


        tv_beat_type.setVisibility(View.VISIBLE);
        tv_beat_type.setText(beat);
    }


    /**
     * Called with the main volume from the volume dialog, while the balance is read from
     * preferences (default 50). This method does not store anything.
     */
    @Override
    public void on_progress_changed(int volume_main) {

        Utils.volume_main = volume_main;
        Utils.volume_left = pref_volume_level.getInt("volume_level_binaural_beats_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;
        set_balance_images(Utils.volume_main, Utils.volume_left);

        // The first argument is built from the right share and the second from the left share,
        // each multiplied by the main volume and divided by 10000, that is 100 × 100.
        soundPlayer_binaural.set_left_right((Utils.volume_main * Utils.volume_right / 10000), (Utils.volume_main * Utils.volume_left / 10000));
    }

    /**
     * Counterpart of on_progress_changed: the balance comes from the dialog and the main volume
     * from preferences, default 100.
     */
    @Override
    public void on_audio_balance_changed(int balance_value) {

        Utils.volume_main = pref_volume_level.getInt("volume_level_binaural_beats", 100);
        Utils.volume_left = balance_value;
        Utils.volume_right = 100 - Utils.volume_left;
        set_balance_images(Utils.volume_main, Utils.volume_left);
        soundPlayer_binaural.set_left_right((Utils.volume_main * Utils.volume_right / 10000), (Utils.volume_main * Utils.volume_left / 10000));

    }

    /**
     * Rebuilds everything from preferences. For example, a left balance of 30 gives a right
     * balance of 70, so the first argument uses 70 and the second uses 30, each multiplied by the
     * main volume.
     */
    public void set_app_volume() {
        Utils.volume_main = pref_volume_level.getInt("volume_level_binaural_beats", 100);
        Utils.volume_left = pref_volume_level.getInt("volume_level_binaural_beats_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;
        soundPlayer_binaural.set_left_right((Utils.volume_main * Utils.volume_right / 10000), (Utils.volume_main * Utils.volume_left / 10000));
        set_balance_images(Utils.volume_main, Utils.volume_left);
    }

    /**
     * Volume icon ranges: 0 shows mute, 1–50 shows the low icon and 51–100 shows the full icon;
     * any other value leaves the icon unchanged.
     */
    public void set_balance_images(int volume_main, float audio_balance) {
        if (volume_main == 0) {
            volume_binaural_beats.setImageResource(R.drawable.iv_volume_mute);
        } else if (volume_main > 0 && volume_main <= 50) {
            volume_binaural_beats.setImageResource(R.drawable.iv_volume_less);
        } else if (volume_main > 50 && volume_main <= 100) {
            volume_binaural_beats.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }

        // Balance 0 shows only the left label, 100 only the right, and 50 shows both in white.
        // Values in between show both labels with the side above or below 50 in white and the
        // other dimmed.
        if (audio_balance == 0) {
            tv_left_audio_binaural.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_binaural.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio_binaural.setVisibility(View.VISIBLE);
            tv_right_audio_binaural.setVisibility(View.GONE);
        } else if (audio_balance > 0 && audio_balance < 50) {
            tv_left_audio_binaural.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_binaural.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio_binaural.setVisibility(View.VISIBLE);
            tv_right_audio_binaural.setVisibility(View.VISIBLE);
        } else if (audio_balance == 50) {
            tv_left_audio_binaural.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_binaural.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_binaural.setVisibility(View.VISIBLE);
            tv_right_audio_binaural.setVisibility(View.VISIBLE);
        } else if (audio_balance > 50 && audio_balance < 100) {
            tv_right_audio_binaural.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_binaural.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio_binaural.setVisibility(View.VISIBLE);
            tv_right_audio_binaural.setVisibility(View.VISIBLE);
        } else if (audio_balance == 100) {
            tv_right_audio_binaural.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_binaural.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio_binaural.setVisibility(View.GONE);
            tv_right_audio_binaural.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The toolbar's up arrow closes preset_dialog if it is showing; otherwise it goes through the
     * same path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (preset_dialog.isShowing()) {
                    Log.e("in_single_oscillation", "preset_dialog_is_shown_back");
                    preset_dialog.dismiss();
                } else {
                    onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Shares the 1000 ms debounce with the settings icon and the manage-presets card.
        long now = SystemClock.uptimeMillis();
        long elapsed = now - mLastClickTime;
        mLastClickTime = now;
        if (elapsed <= 1000) {
            return;
        }
        Log.e("in_single_oscillation", "preset_dialog_is_shown " + preset_dialog.isShowing());
        if(preset_dialog.isShowing()) {
            Log.e("in_single_oscillation", "preset_dialog_is_shown" );
            preset_dialog.dismiss();
        } else {

            // Stops the tone before leaving because this path starts Home_Activity and finishes,
            // instead of calling super.onBackPressed.
            if (soundPlayer_binaural != null) {
                soundPlayer_binaural.setGain(0);
                soundPlayer_binaural.stopTune();
            }

            from_binaural_beats = false;
            playing_from_binaural_beats = false;
            is_playing = false;
            startActivity(new Intent(Binaural_Beats_Activity.this, Home_Activity.class));
            finish();
        }
    }

    /**
     * The player service, countdown and sound are stopped whenever this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        stop_current_service();
        stop_only_timer();
        sound_stopped();
        // Cancels any long-press repeater so its tasks stop posting view updates once the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * While sound is playing with background play enabled, the service is started with the
     * foreground action and this screen's identifier. In every other case, sound and countdown are
     * stopped before the activity leaves the screen.
     */
    @Override
    protected void onPause() {
        if (is_playing == true) {
            if (is_bg_play_enabled == true) {
                is_playing_in_background = true;
                Intent intent_foreground = new Intent(Binaural_Beats_Activity.this, Sound_Player_Service.class);
                intent_foreground.setAction("com.almevio.genratrtools.action.startforeground");
                intent_foreground.putExtra("from_activity", from_activity);
                startService(intent_foreground);

            } else {
                sound_stopped();
                stop_only_timer();
            }
        } else {
            sound_stopped();
            stop_only_timer();
        }
        super.onPause();
    }
    /**
     * Closes the volume dialog and the save-preset dialog if they are showing; the volume dialog
     * is tested with getUserVisibleHint. Exceptions are ignored.
     */
    public void dismiss_all_visible_dialogs() {
        try{

        if (volume_dialog != null) {
            if (volume_dialog.getUserVisibleHint() == true) {
                volume_dialog.dismiss();
            }
        }

        if (save_preset_dialog != null) {
            if (save_preset_dialog.isShowing()) {
                save_preset_dialog.dismiss();
            }
        }
        } catch (Exception e) {}
    }

    /**
     * On every resume, open dialogs are closed, and the player service is stopped if playback was
     * handed to it in onPause.
     */
    @Override
    protected void onResume() {
        try {
            dismiss_all_visible_dialogs();

            if (is_playing_in_background == true) {
                stop_current_service();
            }
        } catch (Exception e) {
        }

        super.onResume();
    }

    /**
     * Stops Sound_Player_Service whatever action it was started with, the foreground-play action
     * or the sleep timer.
     */
    public void stop_current_service() {
        stopService(new Intent(this, Sound_Player_Service.class));
    }

}
