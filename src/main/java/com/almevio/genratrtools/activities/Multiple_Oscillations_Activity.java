/*
 * Runs a three-channel tone generator screen. Each channel pairs a logarithmic frequency slider, a
 * numeric readout, plus and minus stepping, four waveform buttons and a volume and balance
 * indicator with its own sound player and waveform view. Settings are read from one
 * SharedPreferences file in onCreate and written back as the user changes them. The static flags
 * from_one, from_two and from_three decide which channel the shared waveform, volume and stop
 * routines act on, so each caller sets them just before calling. Presets go to a database through
 * a save dialog and come back through the manage-presets dialog's callbacks. A sleep countdown
 * runs in Sound_Player_Service and is polled once a second, and onPause can hand playback to that
 * service.
 */
package com.almevio.genratrtools.activities;

import static com.almevio.genratrtools.activities.Single_Oscillation_Activity.growth_rate;
import static com.almevio.genratrtools.activities.Single_Oscillation_Activity.scale_factor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.WaveFormView;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.adapters.Multiple_Presets_Adapter;
import com.almevio.genratrtools.databases.Database_Helper;
import com.almevio.genratrtools.dialogs.Manage_Presets_Dialog;
import com.almevio.genratrtools.dialogs.Volume_Dialog;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.almevio.genratrtools.soundplayers.SoundPlayer_2;
import com.almevio.genratrtools.soundplayers.SoundPlayer_3;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity implements the volume dialog and manage-presets dialog listener interfaces. Volume
 * changes arrive in on_progress_changed and on_audio_balance_changed, preset loads in the
 * data_from_* methods, and a stop request in stop_playing_sound. Everything else is driven by view
 * listeners attached in onCreate.
 */
public class Multiple_Oscillations_Activity extends AppCompatActivity implements Volume_Dialog.Volume_Dialog_Listener, Manage_Presets_Dialog.Manage_Preset_Dialog_Listener {

    //first waveform seekbar starts
    TextView frequency_value_1;
    ImageView iv_sine, iv_square, iv_triangle, iv_sawtooth, play_btn_1, volume_btn_1;
    TextView tv_left_audio_1, tv_right_audio_1;
    WaveFormView waveformview_1;
    ImageView btn_minus_1, btn_plus_1;
    SeekBar frequency_seekbar_1;

    //first waveform seekbar ends

    //second waveform seekbar starts
    TextView frequency_value_2;
    ImageView iv_sine_2, iv_square_2, iv_triangle_2, iv_sawtooth_2, play_btn_2, volume_btn_2;
    TextView tv_left_audio_2, tv_right_audio_2;
    WaveFormView waveformview_2;
    ImageView btn_minus_2, btn_plus_2;
    SeekBar frequency_seekbar_2;

    //second waveform seekbar ends

    //third waveform seekbar starts
    TextView frequency_value_3;
    ImageView iv_sine_3, iv_square_3, iv_triangle_3, iv_sawtooth_3, play_btn_3, volume_btn_3;
    TextView tv_left_audio_3, tv_right_audio_3;
    WaveFormView waveformview_3;
    ImageView btn_minus_3, btn_plus_3;
    SeekBar frequency_seekbar_3;
    //third waveform seekbar ends

    public boolean fromSeekBar = true, fromSeekBar_2 = true, fromSeekBar_3 = true;

    /**
     * One repeat timer shared by all six plus and minus long-press handlers. Each new long press
     * cancels whatever this field holds and replaces it, so holding a button on one channel also
     * ends a repeat still running on another.
     */
    Timer timer;

    /**
     * True while the matching channel has been started here. check_device_volume, onPause and the
     * manage-presets card read all three together to decide whether anything is sounding; the stop
     * paths set them back to false.
     */
    public boolean playing = false, playing_2 = false, playing_3 = false;

    /**
     * One player per channel, created in onCreate and given its saved waveform, volume, balance
     * and booster setting before any play button can start it. Frequencies are pushed on each
     * slider change, step and play press.
     */
    SoundPlayer soundPlayer;
    SoundPlayer_2 soundPlayer_2;
    SoundPlayer_3 soundPlayer_3;

    /**
     * Hz added or removed by each plus or minus press and by each 100 ms tick of a long press.
     * onCreate parses it from the string preference selected_id_multiple (default "1"), and a
     * value that is not a decimal integer makes onCreate throw.
     */
    int saved_step_multiple, current_device_volume;
    AudioManager myAudioManager;

    Animation fadeInAnimation, fadeOutAnimation;
    /**
     * Restored from preferences in onCreate. The saved_waveform_n values are reread in
     * save_preset_dialog, so the stored preset gets the waveform codes currently selected: 0 sine,
     * 1 square, 2 triangle, 3 sawtooth.
     */
    public int saved_seekbar_progress_1, saved_freq_value_1, saved_waveform_1;
    public int saved_seekbar_progress_2, saved_freq_value_2, saved_waveform_2;
    public int saved_seekbar_progress_3, saved_freq_value_3, saved_waveform_3;

    /**
     * A single preference file holds every setting this screen persists, and editor_pref_multi is
     * its one editor. Each write path here ends with commit(), which writes synchronously on the
     * calling thread, including on each repeat tick of a long press.
     */
    public SharedPreferences pref_volume_level;
    public SharedPreferences.Editor editor_pref_multi;
    Volume_Dialog volume_dialog;
    Manage_Presets_Dialog manage_presets_dialog;

    Database_Helper mydb;
    /**
     * Read once in onCreate and not refreshed afterwards. The settings button finishes this
     * activity, so a changed value is only seen by a later instance.
     */
    boolean is_bg_play_enabled, is_booster_enabled, is_wave_animation_enabled;
    Dialog save_preset_dialog;
    String volume_message;
    ImageView iv_settings_multi_oscillator;
    Toolbar toolbar;

    Dialog preset_dialog;
    static LinearLayout ll_empty_state, ll_not_empty;
    CardView cv_save_presets, cv_manage_presets;


    /**
     * Last reported progress of each slider, kept so onStopTrackingTouch can persist it. 8321 is
     * the position for about 439 Hz; see Single_Oscillation_Activity.scale_factor.
     */
    public int progress_seekbar_1 = 8321, progress_seekbar_2 = 8321, progress_seekbar_3 = 8321;
    Multiple_Presets_Adapter multiple_presets_Adapter;
    public ArrayList<Single_Oscillation_model> presets_list;

    /**
     * Polls the service flag once a second while a sleep countdown runs. startUpdateTimer creates
     * it; stopUpdateTimer and stop_only_timer cancel it.
     */
    Timer countdown_poll_timer;
    /**
     * Static flag set by the manage-presets card to record whether any channel was sounding when
     * the dialog opened, and cleared on back navigation.
     */
    public static boolean playing_from_multiple_oscillator;

    /**
     * Sleep-timer length in minutes from the timer_value preference, default 0. Zero turns
     * set_timer, startUpdateTimer and stopUpdateTimer into no-ops, so with no sleep time set the
     * play buttons stop sound only through sound_stopped_*.
     */
    public int final_timer_value;
    /**
     * Set when onPause hands playback to the foreground service, so onResume knows to stop that
     * service. Nothing here sets it back to false.
     */
    public boolean is_playing_in_background = false;
    /**
     * Sent as the from_activity extra with each service intent this activity builds; the intent to
     * the settings screen carries 2 instead.
     */
    public int from_activity = 1;

    /**
     * Static routing flags. set_*_wave_form, on_progress_changed, on_audio_balance_changed and
     * stopUpdateTimer test them in the order one, two, three and act on the first that is true, so
     * a stale value sends an action to the wrong channel. When none is true, stopUpdateTimer stops
     * all three channels and the other routines do nothing.
     */
    public static boolean from_one = false, from_two = false, from_three = false;

    static LinearLayout ll_main;
    static RecyclerView rv_presets;
    /**
     * Time of the last press on the settings icon, the manage-presets card or back, shared by all
     * three, so any of them within 1000 ms of another is ignored. It is updated even for ignored
     * presses: back pressed 600 ms after opening manage presets does nothing, and tapping every
     * 900 ms keeps every tap after the first ignored.
     */
    long mLastClickTime=0;

    /**
     * Binds every view, loads settings, restores the three channels and then attaches listeners.
     * The restore runs before the slider listeners exist, so it moves thumbs and text without
     * pushing anything to the players or waveform views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_oscillations);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        //first waveform seekbar starts

        frequency_value_1 = findViewById(R.id.frequency_value_1);
        iv_sine = findViewById(R.id.iv_sine);
        iv_square = findViewById(R.id.iv_square);
        iv_triangle = findViewById(R.id.iv_triangle);
        iv_sawtooth = findViewById(R.id.iv_sawtooth);

        volume_btn_1 = findViewById(R.id.volume_btn_1);
        tv_left_audio_1 = findViewById(R.id.tv_left_audio_1);
        tv_right_audio_1 = findViewById(R.id.tv_right_audio_1);
        play_btn_1 = findViewById(R.id.play_btn_1);
        waveformview_1 = findViewById(R.id.waveformview_1);

        btn_minus_1 = findViewById(R.id.btn_minus_1);
        frequency_seekbar_1 = findViewById(R.id.frequency_seekbar_1);
        btn_plus_1 = findViewById(R.id.btn_plus_1);

        //first waveform seekbar ends

        //second waveform seekbar starts

        frequency_value_2 = findViewById(R.id.frequency_value_2);
        iv_sine_2 = findViewById(R.id.iv_sine_2);
        iv_square_2 = findViewById(R.id.iv_square_2);
        iv_triangle_2 = findViewById(R.id.iv_triangle_2);
        iv_sawtooth_2 = findViewById(R.id.iv_sawtooth_2);
        volume_btn_2 = findViewById(R.id.volume_btn_2);
        tv_left_audio_2 = findViewById(R.id.tv_left_audio_2);
        tv_right_audio_2 = findViewById(R.id.tv_right_audio_2);
        play_btn_2 = findViewById(R.id.play_btn_2);
        waveformview_2 = findViewById(R.id.waveformview_2);
        btn_minus_2 = findViewById(R.id.btn_minus_2);
        frequency_seekbar_2 = findViewById(R.id.frequency_seekbar_2);
        btn_plus_2 = findViewById(R.id.btn_plus_2);

        //second waveform seekbar ends

        //third waveform seekbar starts
        frequency_value_3 = findViewById(R.id.frequency_value_3);
        iv_sine_3 = findViewById(R.id.iv_sine_3);
        iv_square_3 = findViewById(R.id.iv_square_3);
        iv_triangle_3 = findViewById(R.id.iv_triangle_3);
        iv_sawtooth_3 = findViewById(R.id.iv_sawtooth_3);
        volume_btn_3 = findViewById(R.id.volume_btn_3);
        tv_left_audio_3 = findViewById(R.id.tv_left_audio_3);
        tv_right_audio_3 = findViewById(R.id.tv_right_audio_3);
        play_btn_3 = findViewById(R.id.play_btn_3);
        waveformview_3 = findViewById(R.id.waveformview_3);
        btn_minus_3 = findViewById(R.id.btn_minus_3);
        frequency_seekbar_3 = findViewById(R.id.frequency_seekbar_3);
        btn_plus_3 = findViewById(R.id.btn_plus_3);


        //third waveform seekbar ends

        //settings
        iv_settings_multi_oscillator = findViewById(R.id.iv_settings_multi_oscillator);

        //save and manage presets
        cv_save_presets = findViewById(R.id.cv_save_presets);
        cv_manage_presets = findViewById(R.id.cv_manage_presets);

        mydb = new Database_Helper(this);
        // Both dialogs are created once and shown again on each button press; this activity
        // implements both listener interfaces that they report through.
        volume_dialog = new Volume_Dialog();
        manage_presets_dialog = new Manage_Presets_Dialog();

        //preferences starts
        pref_volume_level = getSharedPreferences("volume_level", MODE_PRIVATE);
        editor_pref_multi = pref_volume_level.edit();

        //preferences ends

        save_preset_dialog = new Dialog(this);

        // preset_dialog is replaced on every onCreate; the back and home handlers only check
        // whether it is showing.
        preset_dialog = new Dialog(this);

        soundPlayer = new SoundPlayer();
        soundPlayer_2 = new SoundPlayer_2();
        soundPlayer_3 = new SoundPlayer_3();

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setDuration(200);

        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setDuration(200);

        //inside_oncreate_starts

        new Handler();


        // With wave animation on, stopped channels' waveform views are INVISIBLE, keeping their
        // layout space, and playing ones VISIBLE. With it off, every path here sets them GONE.
        is_wave_animation_enabled = pref_volume_level.getBoolean("is_wave_animation_enabled", true);
        Log.e("activity", "is_wave_animation_enabled " + is_wave_animation_enabled);

        is_bg_play_enabled = pref_volume_level.getBoolean("is_bg_play_enabled", true);


        // get saved values from prefs starts
        saved_step_multiple = Integer.parseInt(pref_volume_level.getString("selected_id_multiple", "1"));
        // A positive value starts a countdown each time a channel starts; a negative value only
        // stops a countdown that is already running (see set_timer).
        final_timer_value = pref_volume_level.getInt("timer_value", 0);

        // Defaults give each channel the same starting position and 440 Hz, but different
        // waveforms: sine for channel one, square for two, triangle for three.
        saved_seekbar_progress_1 = pref_volume_level.getInt("seek_progress_1", 8321);
        saved_freq_value_1 = pref_volume_level.getInt("freq_1", 440);
        saved_waveform_1 = pref_volume_level.getInt("wave_form_selected_1", 0);

        saved_seekbar_progress_2 = pref_volume_level.getInt("seek_progress_2", 8321);
        saved_freq_value_2 = pref_volume_level.getInt("freq_2", 440);
        saved_waveform_2 = pref_volume_level.getInt("wave_form_selected_2", 1);

        saved_seekbar_progress_3 = pref_volume_level.getInt("seek_progress_3", 8321);
        saved_freq_value_3 = pref_volume_level.getInt("freq_3", 440);
        saved_waveform_3 = pref_volume_level.getInt("wave_form_selected_3", 2);


        // Each channel is restored in its own try block, with the routing flags pointing at that
        // channel so set_*_wave_form updates it. A failure in one block is swallowed and the other
        // channels are still restored.
        try {
            from_one = true;
            from_two = false;
            from_three = false;
            // No slider listener is attached yet, so this only moves the thumb. The player
            // receives this frequency later, from the text, when play is pressed.
            frequency_seekbar_1.setProgress(saved_seekbar_progress_1);
            frequency_value_1.setText(String.valueOf(saved_freq_value_1));

            // Codes outside 0 to 3 match no case, leaving that channel's waveform buttons
            // uncoloured and its player on whatever waveform it was created with.
            switch (saved_waveform_1) {
                case 0:
                    set_sine_wave_form();
                    break;
                case 1:
                    set_square_wave_form();
                    break;
                case 2:
                    set_triangle_wave_form();
                    break;
                case 3:
                    set_sawtooth_wave_form();
                    break;
            }
        } catch (Exception ex) {

        }

        try {
            from_one = false;
            from_two = true;
            from_three = false;
            frequency_seekbar_2.setProgress(saved_seekbar_progress_2);
            frequency_value_2.setText(String.valueOf(saved_freq_value_2));

            switch (saved_waveform_2) {
                case 0:
                    set_sine_wave_form();
                    break;
                case 1:
                    set_square_wave_form();
                    break;
                case 2:
                    set_triangle_wave_form();
                    break;
                case 3:
                    set_sawtooth_wave_form();
                    break;
            }
        } catch (Exception ex) {

        }

        try {
            from_one = false;
            from_two = false;
            from_three = true;
            frequency_seekbar_3.setProgress(saved_seekbar_progress_3);
            frequency_value_3.setText(String.valueOf(saved_freq_value_3));

            switch (saved_waveform_3) {
                case 0:
                    set_sine_wave_form();
                    break;
                case 1:
                    set_square_wave_form();
                    break;
                case 2:
                    set_triangle_wave_form();
                    break;
                case 3:
                    set_sawtooth_wave_form();
                    break;
            }
        } catch (Exception ex) {

        }


        // Applies each channel's saved volume and balance to its player, waveform amplitude and
        // indicators before anything can play.
        set_app_volume_1();
        set_app_volume_2();
        set_app_volume_3();

        // One booster preference applies to all three players alike.
        is_booster_enabled = pref_volume_level.getBoolean("booster_enabled", false);
        soundPlayer.set_booster_enabled(is_booster_enabled);
        soundPlayer_2.set_booster_enabled(is_booster_enabled);
        soundPlayer_3.set_booster_enabled(is_booster_enabled);

        // get saved values from prefs ends

        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volume_message = getResources().getString(R.string.device_volume_message);

        // Waveform views start hidden; the play paths make them visible.
        if (is_wave_animation_enabled) {
            waveformview_1.setVisibility(View.INVISIBLE);
            waveformview_2.setVisibility(View.INVISIBLE);
            waveformview_3.setVisibility(View.INVISIBLE);
        } else {
            waveformview_1.setVisibility(View.GONE);
            waveformview_2.setVisibility(View.GONE);
            waveformview_3.setVisibility(View.GONE);
        }

        // Stops all three channels and opens the settings screen with from_activity 2, then
        // finishes this activity, so the next visit builds a new instance that rereads the
        // preferences.
        iv_settings_multi_oscillator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Double-press guard shared with the manage-presets card and back press through
                // mLastClickTime.
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsed = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                if (elapsed <= 1000) {
                    return;
                }

                // Clearing the routing flags means any stopUpdateTimer that still runs stops all
                // three channels.
                from_one = false;
                from_two = false;
                from_three = false;

                // Each player's gain is zeroed before stopTune, the same order sound_stopped_one
                // uses.
                soundPlayer.setGain(0);
                soundPlayer_2.setGain(0);
                soundPlayer_3.setGain(0);


                soundPlayer.stopTune();
                soundPlayer_2.stopTune();
                soundPlayer_3.stopTune();
                playing = false;
                playing_2 = false;
                playing_3 = false;


                if (is_wave_animation_enabled) {
                    waveformview_1.setVisibility(View.INVISIBLE);
                    waveformview_2.setVisibility(View.INVISIBLE);
                    waveformview_3.setVisibility(View.INVISIBLE);
                } else {
                    waveformview_1.setVisibility(View.GONE);
                    waveformview_2.setVisibility(View.GONE);
                    waveformview_3.setVisibility(View.GONE);
                }


                startActivity(new Intent(Multiple_Oscillations_Activity.this, Settings_Activity.class).putExtra("from_activity", 2));
                finish();


            }
        });

        //first waveform seekbar starts

        frequency_seekbar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs for user drags and for setProgress calls from the plus and minus buttons, long
            // presses and preset loading; fromSeekBar tells button-driven changes apart from
            // others. It keeps the readout, player and waveform view in step with the slider.
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // Kept so onStopTrackingTouch can persist the last position reached during the
                // drag.
                progress_seekbar_1 = progress;
                int frequency = 1;
                // Starts from the readout so that, when a button moved the slider, the exact
                // stepped value is used instead of one recomputed from the truncated position.
                if (!frequency_value_1.getText().toString().equals("")) {
                    frequency = Integer.parseInt(frequency_value_1.getText().toString());
                }
                // A drag maps position p to scale_factor·e^(p·growth_rate)·220000 Hz and rewrites
                // the readout. This is the inverse of ln(f/(scale_factor·220000))/growth_rate,
                // which the buttons use to place the thumb.
                if (fromSeekBar) {
                    frequency = Double.valueOf(scale_factor * Math.exp(progress * growth_rate) * 220000).intValue();
                    // Results under 10 Hz are shown and played as 1 Hz; a computed 7 becomes 1,
                    // while 10 stays 10.
                    if (frequency < 10) {
                        frequency = 1;
                    }
                    frequency_value_1.setText(String.valueOf(frequency));
                }
                // Reset so the next change counts as a drag again; each button sets it false just
                // before its own setProgress.
                fromSeekBar = true;
                // While playing, the new frequency reaches the player here; the block below also
                // sends the readout value to the player whether or not it is playing, so a stopped
                // player holds the displayed frequency too.
                if (playing) {
                    soundPlayer.setTuneFreq(frequency);
                }

                // log is the slider position that corresponds to 11 Hz. The waveform view receives
                // positions divided by 1000 and never one below this floor.
                double log = Math.log(11 / (scale_factor * 220000)) / growth_rate;
                if (!frequency_value_1.getText().toString().equals("")) {
                    final int tmp_freq = Integer.parseInt(frequency_value_1.getText().toString());
                    soundPlayer.setTuneFreq(tmp_freq);
                    // Converts the readout back to a slider position for the waveform view; a
                    // negative result means the frequency lies below the one at position zero.
                    double frequency_waveform = Math.log(tmp_freq / (scale_factor * 220000)) / growth_rate;
                    if (frequency_waveform < 0) {
                        // below the lowest drawable frequency, use the minimum
                        waveformview_1.updateFrequency((float) log / 1000, true);
                    } else {
                        // Math.max also keeps small non-negative positions at the 11 Hz floor.
                        waveformview_1.updateFrequency((float) Math.max(log / 1000, frequency_waveform / 1000), true);
                    }
                } else {
                    // An empty readout sets the player to frequency 0 and draws the floor
                    // position.
                    soundPlayer.setTuneFreq(0);
                    waveformview_1.updateFrequency((float) log / 1000, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Persists only when the finger lifts, so a drag writes preferences once instead of on
            // every intermediate position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                editor_pref_multi.putInt("seek_progress_1", progress_seekbar_1);
                editor_pref_multi.putInt("freq_1", Integer.parseInt(frequency_value_1.getText().toString()));
                editor_pref_multi.commit();

            }
        });


        // Points the routing flags at channel one so the shared volume dialog's callbacks adjust
        // this channel. The same dialog instance serves all three volume buttons.
        volume_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_one = true;
                from_two = false;
                from_three = false;
                volume_dialog.show(getFragmentManager(), "");
            }
        });

        // Toggles channel one. stopUpdateTimer runs on both paths but does nothing without a sleep
        // time; with one, the stop path also ends the countdown, and the start path clears the
        // previous countdown state before set_timer starts a new one.
        play_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    from_one = true;
                    from_two = false;
                    from_three = false;
                    if (playing) {
                        sound_stopped_one();

                        stopUpdateTimer();
                    } else {
                        stopUpdateTimer();
                        sound_started_one();

                        set_timer();


                    }

                } catch (Exception error) {
                    Utils.LogUtils("in_activity_main", "Exception_1 " + error);
                }

            }
        });


        // Each waveform button points the routing flags at its own channel before calling the
        // shared handler, which only acts on the flagged channel.
        iv_sine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = true;
                from_two = false;
                from_three = false;
                on_sine_clicked();

            }
        });
        iv_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = true;
                from_two = false;
                from_three = false;
                on_square_clicked();
            }
        });
        iv_triangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = true;
                from_two = false;
                from_three = false;
                on_triangle_clicked();
            }
        });
        iv_sawtooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = true;
                from_two = false;
                from_three = false;
                on_sawtooth_clicked();
            }
        });

        // Adds one step to the readout, capped at 22000 Hz, then moves the slider, player and
        // preferences to match. An empty readout goes to 1 Hz instead of stepping.
        btn_plus_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int frequency_tmp = 1;
                if (!frequency_value_1.getText().toString().equals("")) {
                    frequency_tmp = Integer.parseInt(frequency_value_1.getText().toString());
                    // With 440 shown and a step of 10 this gives 450; from 21995 it gives 22000.
                    frequency_tmp = Math.min(22000, frequency_tmp + saved_step_multiple);
                } else {
                    frequency_tmp = 1;
                }
                // Integer position from the inverse slider mapping; the cast truncates toward
                // zero.
                Integer progress = (int) (Math.log(frequency_tmp / (scale_factor * 220000)) / growth_rate);
                // Tells onProgressChanged to keep the readout instead of recomputing it from the
                // truncated position.
                fromSeekBar = false;
                frequency_seekbar_1.setProgress(progress);
                // Set after setProgress so the exact stepped value replaces anything the listener
                // wrote.
                frequency_value_1.setText(String.valueOf(frequency_tmp));
                soundPlayer.setTuneFreq(frequency_tmp);

                // Persists the slider's actual position, which the SeekBar may have clamped to its
                // range, together with the exact frequency.
                editor_pref_multi.putInt("seek_progress_1", frequency_seekbar_1.getProgress());
                editor_pref_multi.putInt("freq_1", Integer.parseInt(frequency_value_1.getText().toString()));
                editor_pref_multi.commit();
            }
        });

        // Holding plus repeats the step every 100 ms, starting after 10 ms, while the button stays
        // pressed. Returning true consumes the long press, so the single-step click does not also
        // fire on release.
        btn_plus_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Cancelling here also stops a repeat that another button started, since all six
                // share this field.
                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread. The repeat ends when plus is released or
                        // when minus is pressed as well.
                        if (btn_plus_1.isPressed() && !btn_minus_1.isPressed()) {

                            int frequency_tmp = 1;
                            if (frequency_value_1.getText().toString().equals("")) {
                                frequency_tmp = 1;
                            } else {
                                frequency_tmp = Integer.parseInt(frequency_value_1.getText().toString());
                                frequency_tmp = Math.min(22000, frequency_tmp + saved_step_multiple);
                            }
                            // Views may only change on the main thread, so the new value goes to
                            // updateUI_one, which posts the update there.
                            updateUI_one(frequency_tmp, frequency_seekbar_1, frequency_value_1);
                        } else {
                            // The task cancels its own timer, which stops further ticks.
                            timer.cancel();
                        }
                    }
                }, 10, 100);

                return true;
            }
        });

        // Mirror of the plus button: subtracts one step with a floor of 1 Hz, so 5 with a step of
        // 10 gives 1, and an empty readout also gives 1.
        btn_minus_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int frequency_tmp = 1;
                if (!frequency_value_1.getText().toString().equals("")) {
                    frequency_tmp = Integer.parseInt(frequency_value_1.getText().toString());
                    frequency_tmp = Math.max(1, frequency_tmp - saved_step_multiple);
                } else {
                    frequency_tmp = 1;
                }
                Integer progress = (int) (Math.log(frequency_tmp / (scale_factor * 220000)) / growth_rate);
                fromSeekBar = false;
                frequency_seekbar_1.setProgress(progress);
                frequency_value_1.setText(String.valueOf(frequency_tmp));
                soundPlayer.setTuneFreq(frequency_tmp);

                editor_pref_multi.putInt("seek_progress_1", frequency_seekbar_1.getProgress());
                editor_pref_multi.putInt("freq_1", Integer.parseInt(frequency_value_1.getText().toString()));
                editor_pref_multi.commit();
            }
        });

        // Same repeat scheme as plus, ending when minus is released or plus is pressed as well.
        btn_minus_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (btn_minus_1.isPressed() && !btn_plus_1.isPressed()) {

                            int frequency_tmp = 1;
                            if (!frequency_value_1.getText().toString().equals("")) {
                                frequency_tmp = Integer.parseInt(frequency_value_1.getText().toString());
                                frequency_tmp = Math.max(1, frequency_tmp - saved_step_multiple);
                            } else {
                                frequency_tmp = 1;
                            }
                            updateUI_one(frequency_tmp, frequency_seekbar_1, frequency_value_1);
                        } else {
                            timer.cancel();
                        }
                    }
                }, 10, 100);

                return true;
            }
        });

        //first waveform seekbar ends

        //second waveform seekbar starts

        frequency_seekbar_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Channel two's slider listener follows the same rules as channel one's, using
            // fromSeekBar_2, playing_2, soundPlayer_2 and waveformview_2.
            @Override
            public void onProgressChanged(SeekBar seekBar_2, final int progress_2, boolean fromUser) {
                progress_seekbar_2 = progress_2;
                int frequency = 1;
                if (!frequency_value_2.getText().toString().equals("")) {
                    frequency = Integer.parseInt(frequency_value_2.getText().toString());
                }
                if (fromSeekBar_2) {
                    frequency = Double.valueOf(scale_factor * Math.exp(progress_2 * growth_rate) * 220000).intValue();
                    if (frequency < 10) {
                        frequency = 1;
                    }
                    frequency_value_2.setText(String.valueOf(frequency));
                }
                fromSeekBar_2 = true;
                if (playing_2) {
                    soundPlayer_2.setTuneFreq(frequency);
                }

                double log = Math.log(11 / (scale_factor * 220000)) / growth_rate;
                if (!frequency_value_2.getText().toString().equals("")) {
                    final int tmp_freq_2 = Integer.parseInt(frequency_value_2.getText().toString());
                    soundPlayer_2.setTuneFreq(tmp_freq_2);
                    double frequency_waveform = Math.log(tmp_freq_2 / (scale_factor * 220000)) / growth_rate;
                    if (frequency_waveform < 0) {
                        // below the lowest drawable frequency, use the minimum
                        waveformview_2.updateFrequency((float) log / 1000, true);
                    } else {
                        waveformview_2.updateFrequency((float) Math.max(log / 1000, frequency_waveform / 1000), true);
                    }
                } else {
                    soundPlayer_2.setTuneFreq(0);
                    waveformview_2.updateFrequency((float) log / 1000, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar_2) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar_2) {

                // Writes seek_progress_2 and freq_2, the keys onCreate reads to restore channel
                // two.
                editor_pref_multi.putInt("seek_progress_2", progress_seekbar_2);
                editor_pref_multi.putInt("freq_2", Integer.parseInt(frequency_value_2.getText().toString()));
                editor_pref_multi.commit();

            }
        });


        // Routes the shared volume dialog to channel two.
        volume_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_one = false;
                from_two = true;
                from_three = false;
                volume_dialog.show(getFragmentManager(), "");
            }
        });

        // Same toggle as channel one; with a sleep time set, the stop path's stopUpdateTimer
        // reaches sound_stopped_two because from_two is true.
        play_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    from_one = false;
                    from_two = true;
                    from_three = false;
                    if (playing_2) {
                        sound_stopped_two();

                        stopUpdateTimer();

                    } else {
                        stopUpdateTimer();
                        sound_started_two();

                        set_timer();

                    }

                } catch (Exception error) {
                    Log.e("in_activity_main", "Exception_2 " + error);
                }

            }
        });


        // Channel two's waveform buttons route the shared handlers through from_two.
        iv_sine_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                from_one = false;
                from_two = true;
                from_three = false;

                on_sine_clicked();

            }
        });
        iv_square_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = false;
                from_two = true;
                from_three = false;
                on_square_clicked();
            }
        });
        iv_triangle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = false;
                from_two = true;
                from_three = false;
                on_triangle_clicked();
            }
        });
        iv_sawtooth_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = false;
                from_two = true;
                from_three = false;
                on_sawtooth_clicked();
            }
        });

        // Same stepping as channel one's plus button, applied to channel two's readout, slider,
        // player and preference keys.
        btn_plus_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_2) {

                int frequency_tmp = 1;
                if (!frequency_value_2.getText().toString().equals("")) {
                    frequency_tmp = Integer.parseInt(frequency_value_2.getText().toString());
                    frequency_tmp = Math.min(22000, frequency_tmp + saved_step_multiple);
                } else {
                    frequency_tmp = 1;
                }
                Integer progress = (int) (Math.log(frequency_tmp / (scale_factor * 220000)) / growth_rate);
                fromSeekBar_2 = false;
                frequency_seekbar_2.setProgress(progress);
                frequency_value_2.setText(String.valueOf(frequency_tmp));
                soundPlayer_2.setTuneFreq(frequency_tmp);

                editor_pref_multi.putInt("seek_progress_2", frequency_seekbar_2.getProgress());
                editor_pref_multi.putInt("freq_2", Integer.parseInt(frequency_value_2.getText().toString()));
                editor_pref_multi.commit();

            }
        });

        // Shares the timer field with every other stepping button, so holding a channel-two button
        // cancels any repeat on another channel.
        btn_plus_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (btn_plus_2.isPressed() && !btn_minus_2.isPressed()) {

                            int frequency_tmp = 1;
                            if (frequency_value_2.getText().toString().equals("")) {
                                frequency_tmp = 1;
                            } else {
                                frequency_tmp = Integer.parseInt(frequency_value_2.getText().toString());
                                frequency_tmp = Math.min(22000, frequency_tmp + saved_step_multiple);
                            }
                            updateUI_two(frequency_tmp, frequency_seekbar_2, frequency_value_2);
                        } else {
                            timer.cancel();
                        }
                    }
                }, 10, 100);

                return true;
            }
        });

        // Channel two's single minus step, floored at 1 Hz.
        btn_minus_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_2) {
                int frequency_tmp = 1;
                if (!frequency_value_2.getText().toString().equals("")) {
                    frequency_tmp = Integer.parseInt(frequency_value_2.getText().toString());
                    frequency_tmp = Math.max(1, frequency_tmp - saved_step_multiple);
                } else {
                    frequency_tmp = 1;
                }
                Integer progress = (int) (Math.log(frequency_tmp / (scale_factor * 220000)) / growth_rate);
                fromSeekBar_2 = false;
                frequency_seekbar_2.setProgress(progress);
                frequency_value_2.setText(String.valueOf(frequency_tmp));
                soundPlayer_2.setTuneFreq(frequency_tmp);

                editor_pref_multi.putInt("seek_progress_2", frequency_seekbar_2.getProgress());
                editor_pref_multi.putInt("freq_2", Integer.parseInt(frequency_value_2.getText().toString()));
                editor_pref_multi.commit();
            }
        });

        // Channel two's repeating minus, ending when minus is released or plus is pressed as well.
        btn_minus_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (btn_minus_2.isPressed() && !btn_plus_2.isPressed()) {

                            int frequency_tmp = 1;
                            if (!frequency_value_2.getText().toString().equals("")) {
                                frequency_tmp = Integer.parseInt(frequency_value_2.getText().toString());
                                frequency_tmp = Math.max(1, frequency_tmp - saved_step_multiple);
                            } else {
                                frequency_tmp = 1;
                            }
                            updateUI_two(frequency_tmp, frequency_seekbar_2, frequency_value_2);
                        } else {
                            timer.cancel();
                        }
                    }
                }, 10, 100);

                return true;
            }
        });

        //second waveform seekbar ends

        //third waveform seekbar starts

        frequency_seekbar_3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Channel three's slider listener follows the same rules as channel one's, using
            // fromSeekBar_3, playing_3, soundPlayer_3 and waveformview_3.
            @Override
            public void onProgressChanged(SeekBar seekBar_3, final int progress_3, boolean fromUser) {
                progress_seekbar_3 = progress_3;
                int frequency = 1;
                if (!frequency_value_3.getText().toString().equals("")) {
                    frequency = Integer.parseInt(frequency_value_3.getText().toString());
                }
                if (fromSeekBar_3) {
                    frequency = Double.valueOf(scale_factor * Math.exp(progress_3 * growth_rate) * 220000).intValue();
                    if (frequency < 10) {
                        frequency = 1;
                    }
                    frequency_value_3.setText(String.valueOf(frequency));
                }
                fromSeekBar_3 = true;
                if (playing_3) {
                    soundPlayer_3.setTuneFreq(frequency);
                }

                double log = Math.log(11 / (scale_factor * 220000)) / growth_rate;
                if (!frequency_value_3.getText().toString().equals("")) {
                    final int tmp_freq_3 = Integer.parseInt(frequency_value_3.getText().toString());
                    soundPlayer_3.setTuneFreq(tmp_freq_3);
                    double frequency_waveform = Math.log(tmp_freq_3 / (scale_factor * 220000)) / growth_rate;
                    if (frequency_waveform < 0) {
                        // below the lowest drawable frequency, use the minimum
                        waveformview_3.updateFrequency((float) log / 1000, true);
                    } else {
                        waveformview_3.updateFrequency((float) Math.max(log / 1000, frequency_waveform / 1000), true);
                    }
                } else {
                    soundPlayer_3.setTuneFreq(0);
                    waveformview_3.updateFrequency((float) log / 1000, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar_3) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar_3) {

                // Writes seek_progress_3 and freq_3, the keys onCreate reads to restore channel
                // three.
                editor_pref_multi.putInt("seek_progress_3", progress_seekbar_3);
                editor_pref_multi.putInt("freq_3", Integer.parseInt(frequency_value_3.getText().toString()));
                editor_pref_multi.commit();

            }
        });


        // Routes the shared volume dialog to channel three.
        volume_btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_one = false;
                from_two = false;
                from_three = true;
                volume_dialog.show(getFragmentManager(), "");
            }
        });

        // Same toggle as channel one; with a sleep time set, the stop path reaches
        // sound_stopped_three because from_three is true.
        play_btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    from_one = false;
                    from_two = false;
                    from_three = true;
                    if (playing_3) {
                        sound_stopped_three();

                        stopUpdateTimer();

                    } else {
                        stopUpdateTimer();
                        sound_started_three();

                        set_timer();

                    }

                } catch (Exception error) {
                    Log.e("in_activity_main", "Exception_3 " + error);
                }

            }
        });

        // Channel three's waveform buttons route the shared handlers through from_three.
        iv_sine_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                from_one = false;
                from_two = false;
                from_three = true;

                on_sine_clicked();

            }
        });
        iv_square_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = false;
                from_two = false;
                from_three = true;
                on_square_clicked();
            }
        });
        iv_triangle_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = false;
                from_two = false;
                from_three = true;
                on_triangle_clicked();
            }
        });
        iv_sawtooth_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_one = false;
                from_two = false;
                from_three = true;
                on_sawtooth_clicked();
            }
        });

        // Same stepping as channel one's plus button, applied to channel three.
        btn_plus_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_3) {

                int frequency_tmp = 1;
                if (!frequency_value_3.getText().toString().equals("")) {
                    frequency_tmp = Integer.parseInt(frequency_value_3.getText().toString());
                    frequency_tmp = Math.min(22000, frequency_tmp + saved_step_multiple);
                } else {
                    frequency_tmp = 1;
                }
                Integer progress = (int) (Math.log(frequency_tmp / (scale_factor * 220000)) / growth_rate);
                fromSeekBar_3 = false;
                frequency_seekbar_3.setProgress(progress);
                frequency_value_3.setText(String.valueOf(frequency_tmp));
                soundPlayer_3.setTuneFreq(frequency_tmp);

                editor_pref_multi.putInt("seek_progress_3", frequency_seekbar_3.getProgress());
                editor_pref_multi.putInt("freq_3", Integer.parseInt(frequency_value_3.getText().toString()));
                editor_pref_multi.commit();

            }
        });

        // Channel three's repeating plus, sharing the one timer field.
        btn_plus_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (btn_plus_3.isPressed() && !btn_minus_3.isPressed()) {

                            int frequency_tmp = 1;
                            if (frequency_value_3.getText().toString().equals("")) {
                                frequency_tmp = 1;
                            } else {
                                frequency_tmp = Integer.parseInt(frequency_value_3.getText().toString());
                                frequency_tmp = Math.min(22000, frequency_tmp + saved_step_multiple);
                            }
                            updateUI_three(frequency_tmp, frequency_seekbar_3, frequency_value_3);
                        } else {
                            timer.cancel();
                        }
                    }
                }, 10, 100);

                return true;
            }
        });

        // Channel three's single minus step, floored at 1 Hz.
        btn_minus_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_3) {
                int frequency_tmp = 1;
                if (!frequency_value_3.getText().toString().equals("")) {
                    frequency_tmp = Integer.parseInt(frequency_value_3.getText().toString());
                    frequency_tmp = Math.max(1, frequency_tmp - saved_step_multiple);
                } else {
                    frequency_tmp = 1;
                }
                Integer progress = (int) (Math.log(frequency_tmp / (scale_factor * 220000)) / growth_rate);
                fromSeekBar_3 = false;
                frequency_seekbar_3.setProgress(progress);
                frequency_value_3.setText(String.valueOf(frequency_tmp));
                soundPlayer_3.setTuneFreq(frequency_tmp);

                editor_pref_multi.putInt("seek_progress_3", frequency_seekbar_3.getProgress());
                editor_pref_multi.putInt("freq_3", Integer.parseInt(frequency_value_3.getText().toString()));
                editor_pref_multi.commit();
            }
        });

        // Channel three's repeating minus.
        btn_minus_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (btn_minus_3.isPressed() && !btn_plus_3.isPressed()) {

                            int frequency_tmp = 1;
                            if (!frequency_value_3.getText().toString().equals("")) {
                                frequency_tmp = Integer.parseInt(frequency_value_3.getText().toString());
                                frequency_tmp = Math.max(1, frequency_tmp - saved_step_multiple);
                            } else {
                                frequency_tmp = 1;
                            }
                            updateUI_three(frequency_tmp, frequency_seekbar_3, frequency_value_3);
                        } else {
                            timer.cancel();
                        }
                    }
                }, 10, 100);

                return true;
            }
        });

        //third waveform seekbar ends

        //inside_oncreate_ends


        cv_save_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the save dialog for the three current channels; this card has no
                // double-press guard.
                save_preset_dialog();
            }
        });

        // Opens the manage-presets dialog, guarded by the shared 1000 ms double-press check.
        cv_manage_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long currentClickTime = SystemClock.uptimeMillis();
                long elapsed = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                if (elapsed <= 1000) {
                    return;
                }

                // All three flags are set together; in the shared if-else routines that picks
                // channel one first.
                from_one = true;
                from_two = true;
                from_three = true;

                // Records whether any channel is sounding at the moment the dialog opens.
                if (playing || playing_2 || playing_3) {
                    playing_from_multiple_oscillator = true;
                } else {
                    playing_from_multiple_oscillator = false;
                }

                manage_presets_dialog.show(getFragmentManager(), "");
            }
        });


    }


    /**
     * Shows a toast when the music stream volume is 0 and no channel is playing yet. The start
     * paths call it before marking their channel as playing, so only starting the first sounding
     * channel can show the warning.
     */
    public void check_device_volume() {
        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (current_device_volume == 0 && !playing && !playing_2 && !playing_3) {
            Toast.makeText(this, "" + volume_message, Toast.LENGTH_SHORT).show();
        }
    }

    //first waveform method starts

    public void sound_stopped_one() {


        // Stops channel one and resets its button and waveform view. onDestroy and onPause call it
        // whether or not the channel is playing, so it has to work on a channel that is already
        // stopped.
        play_btn_1.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        playing = false;

        if (is_wave_animation_enabled) {
            waveformview_1.setVisibility(View.INVISIBLE);
        } else {
            waveformview_1.setVisibility(View.GONE);
        }
        // Gain goes to zero before stopTune.
        soundPlayer.setGain(0);
        soundPlayer.stopTune();
        new Random().nextInt(100);

    }


    /**
     * Starts channel one from the readout, then reapplies the saved volume and balance and shows
     * the waveform view.
     */
    public void sound_started_one() {

        check_device_volume();

        play_btn_1.setImageResource(R.drawable.ic_stop_white_24dp);
        playing = true;
        // An empty readout plays 1 Hz and draws waveform position 0.
        if (frequency_value_1.getText().toString().equals("")) {
            soundPlayer.setTuneFreq(1);
            waveformview_1.updateFrequency(0, true);
        } else {
            soundPlayer.setTuneFreq(Integer.parseInt(frequency_value_1.getText().toString()));
            // The view gets the larger of the 11 Hz position and the slider's current position,
            // divided by 1000; a slider at 8321 above that floor gives 8.321.
            waveformview_1.updateFrequency((float) Math.max(Math.log(11 / (scale_factor * 220000)) / growth_rate, frequency_seekbar_1.getProgress()) / 1000, true);
        }

        soundPlayer.playTune();

        try {
            // Saved volume and balance are pushed to the player after playTune; a failure here is
            // logged and playback continues.
            set_app_volume_1();
        } catch (Exception ex) {
            Utils.LogUtils("in_main_activity", "Exception  " + ex);
        }

        if (is_wave_animation_enabled) {
            waveformview_1.setVisibility(View.VISIBLE);
        } else {
            waveformview_1.setVisibility(View.GONE);
        }

    }

    ///end///

    //second waveform method starts

    public void sound_stopped_two() {


        // Channel-two counterpart of sound_stopped_one.
        play_btn_2.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        playing_2 = false;

        if (is_wave_animation_enabled) {
            waveformview_2.setVisibility(View.INVISIBLE);
        } else {
            waveformview_2.setVisibility(View.GONE);
        }
        soundPlayer_2.setGain(0);
        soundPlayer_2.stopTune();
        new Random().nextInt(100);

    }


    /**
     * Channel-two counterpart of sound_started_one, including the device-volume check.
     */
    public void sound_started_two() {

        check_device_volume();

        play_btn_2.setImageResource(R.drawable.ic_stop_white_24dp);
        playing_2 = true;
        if (frequency_value_2.getText().toString().equals("")) {
            soundPlayer_2.setTuneFreq(1);
            waveformview_2.updateFrequency(0, true);
        } else {
            soundPlayer_2.setTuneFreq(Integer.parseInt(frequency_value_2.getText().toString()));
            waveformview_2.updateFrequency((float) Math.max(Math.log(11 / (scale_factor * 220000)) / growth_rate, frequency_seekbar_2.getProgress()) / 1000, true);
        }

        soundPlayer_2.playTune();

        try {
            set_app_volume_2();
        } catch (Exception ex) {
            Utils.LogUtils("in_main_activity", "Exception  " + ex);
        }

        if (is_wave_animation_enabled) {
            waveformview_2.setVisibility(View.VISIBLE);
        } else {
            waveformview_2.setVisibility(View.GONE);
        }

    }

    ///end///

    //third waveform method starts

    public void sound_stopped_three() {


        // Channel-three counterpart of sound_stopped_one.
        play_btn_3.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        playing_3 = false;

        if (is_wave_animation_enabled) {
            waveformview_3.setVisibility(View.INVISIBLE);
        } else {
            waveformview_3.setVisibility(View.GONE);
        }
        soundPlayer_3.setGain(0);
        soundPlayer_3.stopTune();
        new Random().nextInt(100);

    }


    /**
     * Channel-three counterpart of sound_started_one.
     */
    public void sound_started_three() {

        check_device_volume();

        play_btn_3.setImageResource(R.drawable.ic_stop_white_24dp);
        playing_3 = true;
        if (frequency_value_3.getText().toString().equals("")) {
            soundPlayer_3.setTuneFreq(1);
            waveformview_3.updateFrequency(0, true);
        } else {
            soundPlayer_3.setTuneFreq(Integer.parseInt(frequency_value_3.getText().toString()));
            waveformview_3.updateFrequency((float) Math.max(Math.log(11 / (scale_factor * 220000)) / growth_rate, frequency_seekbar_3.getProgress()) / 1000, true);
        }

        soundPlayer_3.playTune();

        try {
            set_app_volume_3();
        } catch (Exception ex) {
            Utils.LogUtils("in_main_activity", "Exception  " + ex);
        }

        if (is_wave_animation_enabled) {
            waveformview_3.setVisibility(View.VISIBLE);
        } else {
            waveformview_3.setVisibility(View.GONE);
        }

    }

    ///end///

    public void set_timer() {
        // Starts a sleep countdown in Sound_Player_Service when a positive time is set. Failures
        // are swallowed; if startService throws, countdownServiceRunning has already been set true
        // and polling never starts.
        try {
            if (final_timer_value != 0) {
                if (final_timer_value > 0) {

                    Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                    // With a countdown already running, the flags are cleared and stopUpdateTimer
                    // runs. On the main thread, as from the play buttons, runOnUiThread runs it
                    // immediately, so all three channels stop, including the one the caller just
                    // started, before a fresh countdown begins.
                    if (Sound_Player_Service.countdownServiceRunning) {
                        from_one = false;
                        from_two = false;
                        from_three = false;
                        stopUpdateTimer();
                    }

                    // End time in epoch milliseconds: now plus minutes·60·1000, so 15 minutes adds
                    // 900000 ms. The product is computed in int, which holds it exactly up to
                    // 35791 minutes.
                    long timerDuration = new Date().getTime() + final_timer_value * 60 * 1000;
                    Utils.LogUtils("in_sleep_timer", "timer_duration  " + final_timer_value * 60 * 1000);

                    // The intent carries the sleeptimer action, this screen's from_activity value
                    // and the end time as timer_duration.
                    Intent serviceIntent = new Intent(this, Sound_Player_Service.class);
                    serviceIntent.setAction("com.almevio.genratrtools.action.sleeptimer");
                    serviceIntent.putExtra("from_activity", from_activity);
                    serviceIntent.putExtra("timer_duration", timerDuration);

                    // Set before the service starts so the first poll, 100 ms later, does not read
                    // false and stop playback at once.
                    Sound_Player_Service.countdownServiceRunning = true;
                    startService(serviceIntent);//Starting the service

                    // Begins polling so the screen notices when the service finishes the
                    // countdown.
                    startUpdateTimer();
                } else {
                    Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning_else " + Sound_Player_Service.countdownServiceRunning);
                    // A negative time never starts a countdown; it only stops one already running.
                    if (Sound_Player_Service.countdownServiceRunning) {
                        stopUpdateTimer();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Polls every 1000 ms, first after 100 ms, on a Timer thread. When the service reports the
     * countdown over, the flags are cleared so stopUpdateTimer stops all three channels.
     */
    private void startUpdateTimer() {

        try {
            if (final_timer_value != 0) {
                countdown_poll_timer = new Timer();
                countdown_poll_timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.LogUtils("timer_update_single", "countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                        if (Sound_Player_Service.countdownServiceRunning == false) {
                            from_one = false;
                            from_two = false;
                            from_three = false;
                            stopUpdateTimer();
                        } else {
                            Utils.LogUtils("timer_update_single", "remainingSeconds_preview " + Sound_Player_Service.remainingSeconds);
                        }
                    }
                }, 100, 1000);
            }
        } catch (Exception e) {
            Utils.LogUtils("timer_update_single", "catch_start_timer " + e);
        }
    }

    /**
     * Ends the countdown and stops sound on the main thread, since it touches views and can be
     * reached from the poll thread. The first true flag of one, two, three picks the channel, and
     * none stops all three. Without a sleep time it does nothing.
     */
    private void stopUpdateTimer() {
        if (final_timer_value != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.LogUtils("timer_update_single", "stopUpdateTimer ");
                        // Zeroes the remaining time and cancels polling before calling
                        // Sound_Player_Service.updateTimer().
                        Sound_Player_Service.remainingSeconds = 0;
                        if (countdown_poll_timer != null) {
                            countdown_poll_timer.cancel();
                        }
                        Sound_Player_Service.updateTimer();
                        if (from_one) {
                            sound_stopped_one();
                        } else if (from_two) {
                            sound_stopped_two();
                        } else if (from_three) {
                            sound_stopped_three();
                        } else {
                            // No routing flag set, as after the poll sees the countdown end, so
                            // every channel stops.
                            sound_stopped_one();
                            sound_stopped_two();
                            sound_stopped_three();
                        }
                    } catch (Exception e) {
                        Utils.LogUtils("timer_update_single", "catch_stop_timer " + e);
                    }
                }
            });
        }
    }

    /**
     * Same countdown reset as stopUpdateTimer, but run at once on the calling thread, with no
     * sound changes and no check of final_timer_value.
     */
    public void stop_only_timer() {
        Sound_Player_Service.remainingSeconds = 0;
        if (countdown_poll_timer != null) {
            countdown_poll_timer.cancel();
        }
        Sound_Player_Service.updateTimer();
    }


    /**
     * Builds and shows the save dialog on the reused save_preset_dialog. setContentView replaces
     * its views on each call, so the listeners below attach to fresh views every time.
     */
    public void save_preset_dialog() {
        save_preset_dialog.setCancelable(true);
        save_preset_dialog.setContentView(R.layout.save_preset_dialog_multiple);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Sized to 80% of screen width and 40% of height; a 1080 by 2340 pixel display gives 864
        // by 936.
        int dialog_width = (int) (width * 0.8);
        int dialog_height = (int) (height * 0.4);

        LinearLayout ll_main = save_preset_dialog.findViewById(R.id.ll_main);
        LinearLayout ll_multiple = save_preset_dialog.findViewById(R.id.ll_multiple);
        LinearLayout ll_sweep = save_preset_dialog.findViewById(R.id.ll_sweep);

        final EditText et_save_freq = save_preset_dialog.findViewById(R.id.et_save_freq);

        TextView tv_save_freq_1 = save_preset_dialog.findViewById(R.id.tv_save_freq_1);
        TextView tv_save_freq_2 = save_preset_dialog.findViewById(R.id.tv_save_freq_2);
        TextView tv_save_freq_3 = save_preset_dialog.findViewById(R.id.tv_save_freq_3);

        ImageView iv_save_preset_wave_1 = save_preset_dialog.findViewById(R.id.iv_save_preset_wave_1);
        ImageView iv_save_preset_wave_2 = save_preset_dialog.findViewById(R.id.iv_save_preset_wave_2);
        ImageView iv_save_preset_wave_3 = save_preset_dialog.findViewById(R.id.iv_save_preset_wave_3);

        final FrameLayout iv_clear_field = save_preset_dialog.findViewById(R.id.iv_clear_field);
        final TextView tv_done = save_preset_dialog.findViewById(R.id.tv_done);
        final TextView tv_cancel = save_preset_dialog.findViewById(R.id.tv_cancel);

        ll_main.setLayoutParams(new LinearLayout.LayoutParams(dialog_width, dialog_height));


        // The layout also holds a sweep section, hidden here so only the three-channel summary
        // shows.
        ll_multiple.setVisibility(View.VISIBLE);
        ll_sweep.setVisibility(View.GONE);

        // Waveform codes are reread because set_*_wave_form stores each selection, so the summary
        // and the saved row use the current choices.
        saved_waveform_1 = pref_volume_level.getInt("wave_form_selected_1", 0);
        saved_waveform_2 = pref_volume_level.getInt("wave_form_selected_2", 1);
        saved_waveform_3 = pref_volume_level.getInt("wave_form_selected_3", 2);

        // Unknown codes leave that summary icon as the layout defines it.
        switch (saved_waveform_1) {
            case 0:
                iv_save_preset_wave_1.setImageResource(R.drawable.ic_sine_white);
                break;
            case 1:
                iv_save_preset_wave_1.setImageResource(R.drawable.ic_square_white);
                break;
            case 2:
                iv_save_preset_wave_1.setImageResource(R.drawable.ic_triangle_white);
                break;
            case 3:
                iv_save_preset_wave_1.setImageResource(R.drawable.ic_sawtooth_white);
                break;
        }

        switch (saved_waveform_2) {
            case 0:
                iv_save_preset_wave_2.setImageResource(R.drawable.ic_sine_white);
                break;
            case 1:
                iv_save_preset_wave_2.setImageResource(R.drawable.ic_square_white);
                break;
            case 2:
                iv_save_preset_wave_2.setImageResource(R.drawable.ic_triangle_white);
                break;
            case 3:
                iv_save_preset_wave_2.setImageResource(R.drawable.ic_sawtooth_white);
                break;
        }

        switch (saved_waveform_3) {
            case 0:
                iv_save_preset_wave_3.setImageResource(R.drawable.ic_sine_white);
                break;
            case 1:
                iv_save_preset_wave_3.setImageResource(R.drawable.ic_square_white);
                break;
            case 2:
                iv_save_preset_wave_3.setImageResource(R.drawable.ic_triangle_white);
                break;
            case 3:
                iv_save_preset_wave_3.setImageResource(R.drawable.ic_sawtooth_white);
                break;
        }

        // The summary shows the same readout strings that insert_multiple_data stores.
        tv_save_freq_1.setText(frequency_value_1.getText().toString() + " Hz");
        tv_save_freq_2.setText(frequency_value_2.getText().toString() + " Hz");
        tv_save_freq_3.setText(frequency_value_3.getText().toString() + " Hz");


        et_save_freq.requestFocus();
        // Default name is Preset_ followed by the current epoch milliseconds, with the cursor at
        // the end so typing appends.
        et_save_freq.setText("Preset_" + System.currentTimeMillis());
        et_save_freq.setSelection(et_save_freq.getText().length());


        // Clearing the name fires the watcher below, which disables Done and hides this button.
        iv_clear_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_save_freq.getText().toString().equals("")) {
                    et_save_freq.setText("");
                }
            }
        });

        // Added after the default name is set, so it reacts only to later edits: an empty name
        // makes Done unclickable and dimmed and hides the clear button, and any text reverses
        // that.
        et_save_freq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforetext", "ok");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // The keyboard action saves exactly as the Done button does. Returning true marks
                // the action as handled. A hardware Enter calls this on key down and again on key
                // up; only the down saves.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // IME_NULL is the action reported for a hardware Enter; any other action returns
                // false and is left to the system.
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL) {
                    if (et_save_freq.getText().toString().equals("")) {
                        Toast.makeText(Multiple_Oscillations_Activity.this, "Preset name cannot be empty ", Toast.LENGTH_SHORT).show();
                    } else if (mydb.check_multiple_preset_title(et_save_freq.getText().toString()) == null) {
                        // A null result from check_multiple_preset_title means no preset has this
                        // title, so the row is inserted with the three frequencies and waveform
                        // codes.
                        mydb.insert_multiple_data(et_save_freq.getText().toString(),
                                frequency_value_1.getText().toString(),
                                String.valueOf(saved_waveform_1),
                                frequency_value_2.getText().toString(),
                                String.valueOf(saved_waveform_2),
                                frequency_value_3.getText().toString(),
                                String.valueOf(saved_waveform_3));
                        // The keyboard is hidden before dismissing so it does not stay open over
                        // the screen.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                        }
                        save_preset_dialog.dismiss();
                    } else {
                        Toast.makeText(Multiple_Oscillations_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });


        // Cancel discards the name and only closes the keyboard and dialog.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                save_preset_dialog.dismiss();
            }
        });

        // Same validation and insert as the keyboard action above.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_save_freq.getText().toString().equals("")) {
                    Toast.makeText(Multiple_Oscillations_Activity.this, "Preset name cannot be empty ", Toast.LENGTH_SHORT).show();
                } else if (mydb.check_multiple_preset_title(et_save_freq.getText().toString()) == null) {
                    mydb.insert_multiple_data(et_save_freq.getText().toString(),
                            frequency_value_1.getText().toString(),
                            String.valueOf(saved_waveform_1),
                            frequency_value_2.getText().toString(),
                            String.valueOf(saved_waveform_2),
                            frequency_value_3.getText().toString(),
                            String.valueOf(saved_waveform_3));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    save_preset_dialog.dismiss();
                } else {
                    Toast.makeText(Multiple_Oscillations_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // A fully transparent window background (alpha 0) so only the layout's own shapes are
        // drawn.
        save_preset_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        // Opens the soft keyboard with the dialog so the name can be typed at once.
        save_preset_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        save_preset_dialog.show();
    }


    /**
     * Ignored here; this screen acts only on the three-channel preset callback.
     */
    @Override
    public void data_from_single_preset(String name, int frequency, boolean play_at_once) {

    }

    /**
     * Loads a three-channel preset: stops everything, applies each frequency and waveform,
     * optionally starts them, persists the result, then starts or stops the countdown. Inputs are
     * strings; a non-numeric one throws NumberFormatException, which the catch swallows, leaving
     * that channel and those after it unchanged.
     */
    @Override
    public void data_from_multiple_presets(String frequency_one, String frequency_two,
                                           String frequency_three, String waveform_one, String waveform_two,
                                           String waveform_three, boolean play_at_once) {
        try {
            // Cancels any long-press repeat so it cannot overwrite the preset's frequencies.
            if (timer != null) {
                timer.cancel();
            }
            soundPlayer.setGain(0);
            soundPlayer_2.setGain(0);
            soundPlayer_3.setGain(0);


            soundPlayer.stopTune();
            soundPlayer_2.stopTune();
            soundPlayer_3.stopTune();

            // Each play_* call points the routing flags at its own channel, so from_three is left
            // true afterwards.
            play_first_sound(Integer.parseInt(frequency_one), Integer.parseInt(waveform_one), play_at_once);
            play_second_sound(Integer.parseInt(frequency_two), Integer.parseInt(waveform_two), play_at_once);
            play_third_sound(Integer.parseInt(frequency_three), Integer.parseInt(waveform_three), play_at_once);


            // Positions and frequencies are stored here; waveform codes were already stored by
            // set_*_wave_form inside the play_* calls.
            editor_pref_multi.putInt("seek_progress_1", frequency_seekbar_1.getProgress());
            editor_pref_multi.putInt("freq_1", Integer.parseInt(frequency_value_1.getText().toString()));

            editor_pref_multi.putInt("seek_progress_2", frequency_seekbar_2.getProgress());
            editor_pref_multi.putInt("freq_2", Integer.parseInt(frequency_value_2.getText().toString()));

            editor_pref_multi.putInt("seek_progress_3", frequency_seekbar_3.getProgress());
            editor_pref_multi.putInt("freq_3", Integer.parseInt(frequency_value_3.getText().toString()));
            editor_pref_multi.commit();

            // A playing preset starts a countdown only if none runs yet, which keeps set_timer off
            // its stop-all path; a preset loaded without playing cancels the countdown.
            if (play_at_once) {
                if (!Sound_Player_Service.countdownServiceRunning) {
                    set_timer();
                }
            } else {
                stop_only_timer();
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Ignored here, like the single-tone callback.
     */
    @Override
    public void data_from_binaural_beats(String name, int frequency, boolean play_at_once) {

    }

    /**
     * Ignored here; sweep presets are not applied by this screen.
     */
    @Override
    public void data_from_sweep_generator(String instantaneous_frequency, String low_frequency,
                                          String sweep_length, String sweeps_per_minute, String waveform, boolean play_at_once) {

    }

    /**
     * Stops all three channels and the countdown without changing routing flags or preferences.
     * The long-press timer is cancelled first so no repeat keeps changing frequencies.
     */
    @Override
    public void stop_playing_sound() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            soundPlayer.setGain(0);
            soundPlayer.stopTune();
            playing = false;
            play_btn_1.setImageResource(R.drawable.ic_play_arrow_white_24dp);

            if (is_wave_animation_enabled) {
                waveformview_1.setVisibility(View.INVISIBLE);
            } else {
                waveformview_1.setVisibility(View.GONE);
            }

            soundPlayer_2.setGain(0);
            soundPlayer_2.stopTune();
            playing_2 = false;
            play_btn_2.setImageResource(R.drawable.ic_play_arrow_white_24dp);

            if (is_wave_animation_enabled) {
                waveformview_2.setVisibility(View.INVISIBLE);
            } else {
                waveformview_2.setVisibility(View.GONE);
            }

            soundPlayer_3.setGain(0);
            soundPlayer_3.stopTune();
            playing_3 = false;
            play_btn_3.setImageResource(R.drawable.ic_play_arrow_white_24dp);

            if (is_wave_animation_enabled) {
                waveformview_3.setVisibility(View.INVISIBLE);
            } else {
                waveformview_3.setVisibility(View.GONE);
            }

            // Only the countdown is reset; the sound was stopped above.
            stop_only_timer();
        } catch (Exception ex) {

        }
    }


    /**
     * Applies a preset to channel one. The slider position uses the frequency capped at 22000 Hz,
     * but the readout and player get the uncapped value: 25000 shows 25000 with the thumb at its
     * 22000 Hz position.
     */
    public void play_first_sound(int frequency_first, int waveform_first, boolean play_at_once) {
        from_one = true;
        from_two = false;
        from_three = false;

        switch (waveform_first) {
            case 0:
                set_sine_wave_form();
                break;
            case 1:
                set_square_wave_form();
                break;
            case 2:
                set_triangle_wave_form();
                break;
            case 3:
                set_sawtooth_wave_form();
                break;
        }
        Integer progress = (int) (Math.log(Math.min(22000, frequency_first) / (scale_factor * 220000)) / growth_rate);
        // fromSeekBar is left true, so if the position changes the listener recomputes the
        // readout; the setText below then restores the exact preset value.
        frequency_seekbar_1.setProgress(progress);

        frequency_value_1.setText(String.valueOf(frequency_first));
        soundPlayer.setTuneFreq(Integer.parseInt(frequency_value_1.getText().toString()));
        // getProgress()/1000 is integer division, done before the float conversion, so position
        // 8321 gives 8 rather than 8.321.
        waveformview_1.updateFrequency(frequency_seekbar_1.getProgress() / 1000, true);

        // With play_at_once the channel starts at its saved volume; otherwise it is stopped and
        // its button reset.
        if (play_at_once) {

            // Of the three loaders, only channel one's checks the device volume.
            check_device_volume();

            soundPlayer.playTune();
            playing = true;
            play_btn_1.setImageResource(R.drawable.ic_stop_white_24dp);

            try {
                set_app_volume_1();
            } catch (Exception ex) {
                Utils.LogUtils("in_main_activity", "Exception  " + ex);
            }

            if (is_wave_animation_enabled) {
                waveformview_1.setVisibility(View.VISIBLE);
            } else {
                waveformview_1.setVisibility(View.GONE);
            }
        } else {
            soundPlayer.setGain(0);
            soundPlayer.stopTune();
            playing = false;
            play_btn_1.setImageResource(R.drawable.ic_play_arrow_white_24dp);

            if (is_wave_animation_enabled) {
                waveformview_1.setVisibility(View.INVISIBLE);
            } else {
                waveformview_1.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Channel-two counterpart of play_first_sound, without the device-volume check.
     */
    public void play_second_sound(int frequency_second, int waveform_second, boolean play_at_once) {
        from_one = false;
        from_two = true;
        from_three = false;

        switch (waveform_second) {
            case 0:
                set_sine_wave_form();
                break;
            case 1:
                set_square_wave_form();
                break;
            case 2:
                set_triangle_wave_form();
                break;
            case 3:
                set_sawtooth_wave_form();
                break;
        }
        Integer progress = (int) (Math.log(Math.min(22000, frequency_second) / (scale_factor * 220000)) / growth_rate);
        frequency_seekbar_2.setProgress(progress);

        frequency_value_2.setText(String.valueOf(frequency_second));
        soundPlayer_2.setTuneFreq(Integer.parseInt(frequency_value_2.getText().toString()));
        waveformview_2.updateFrequency(frequency_seekbar_2.getProgress() / 1000, true);

        // Start or stop channel two, as in play_first_sound.
        if (play_at_once) {

            soundPlayer_2.playTune();
            playing_2 = true;
            play_btn_2.setImageResource(R.drawable.ic_stop_white_24dp);

            try {
                set_app_volume_2();
            } catch (Exception ex) {
                Utils.LogUtils("in_main_activity", "Exception  " + ex);
            }

            if (is_wave_animation_enabled) {
                waveformview_2.setVisibility(View.VISIBLE);
            } else {
                waveformview_2.setVisibility(View.GONE);
            }

        } else {
            soundPlayer_2.setGain(0);
            soundPlayer_2.stopTune();
            playing_2 = false;
            play_btn_2.setImageResource(R.drawable.ic_play_arrow_white_24dp);

            if (is_wave_animation_enabled) {
                waveformview_2.setVisibility(View.INVISIBLE);
            } else {
                waveformview_2.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Channel-three counterpart of play_first_sound, without the device-volume check.
     */
    public void play_third_sound(int frequency_third, int waveform_third, boolean play_at_once) {
        from_one = false;
        from_two = false;
        from_three = true;

        switch (waveform_third) {
            case 0:
                set_sine_wave_form();
                break;
            case 1:
                set_square_wave_form();
                break;
            case 2:
                set_triangle_wave_form();
                break;
            case 3:
                set_sawtooth_wave_form();
                break;
        }
        Integer progress = (int) (Math.log(Math.min(22000, frequency_third) / (scale_factor * 220000)) / growth_rate);
        frequency_seekbar_3.setProgress(progress);

        frequency_value_3.setText(String.valueOf(frequency_third));
        soundPlayer_3.setTuneFreq(Integer.parseInt(frequency_value_3.getText().toString()));
        waveformview_3.updateFrequency(frequency_seekbar_3.getProgress() / 1000, true);

        if (play_at_once) {

            soundPlayer_3.playTune();
            playing_3 = true;
            play_btn_3.setImageResource(R.drawable.ic_stop_white_24dp);

            try {
                set_app_volume_3();
            } catch (Exception ex) {
                Utils.LogUtils("in_main_activity", "Exception  " + ex);
            }

            if (is_wave_animation_enabled) {
                waveformview_3.setVisibility(View.VISIBLE);
            } else {
                waveformview_3.setVisibility(View.GONE);
            }

        } else {
            soundPlayer_3.setGain(0);
            soundPlayer_3.stopTune();
            playing_3 = false;
            play_btn_3.setImageResource(R.drawable.ic_play_arrow_white_24dp);

            if (is_wave_animation_enabled) {
                waveformview_3.setVisibility(View.INVISIBLE);
            } else {
                waveformview_3.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Applies one long-press step for channel one. The Timer thread calls it, and the posted
     * Runnable sets slider, readout, player and preferences together on the main thread.
     */
    public void updateUI_one(final int frequency, SeekBar seekBar, final TextView textView) {

        // A new Handler on the main Looper per call; posting queues the update behind pending
        // main-thread work.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                //following are copy from seekBar onProgressChanged

                fromSeekBar = false;
                // Slider first, then readout, so the exact frequency replaces whatever the
                // listener computed from the truncated position.
                frequency_seekbar_1.setProgress((int) (Math.log(frequency / (scale_factor * 220000)) / growth_rate));
                frequency_value_1.setText(String.valueOf(frequency));
                soundPlayer.setTuneFreq(frequency);

                // Each repeat tick commits preferences, so a held button writes about ten times a
                // second.
                editor_pref_multi.putInt("seek_progress_1", frequency_seekbar_1.getProgress());
                editor_pref_multi.putInt("freq_1", Integer.parseInt(frequency_value_1.getText().toString()));
                editor_pref_multi.commit();

            }
        });
    }

    /**
     * Channel-two version of updateUI_one.
     */
    public void updateUI_two(final int frequency, SeekBar seekBar, final TextView textView) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                //following are copy from seekBar onProgressChanged

                fromSeekBar_2 = false;
                frequency_seekbar_2.setProgress((int) (Math.log(frequency / (scale_factor * 220000)) / growth_rate));
                frequency_value_2.setText(String.valueOf(frequency));
                soundPlayer_2.setTuneFreq(frequency);

                editor_pref_multi.putInt("seek_progress_2", frequency_seekbar_2.getProgress());
                editor_pref_multi.putInt("freq_2", Integer.parseInt(frequency_value_2.getText().toString()));
                editor_pref_multi.commit();

            }
        });
    }

    /**
     * Channel-three version of updateUI_one.
     */
    public void updateUI_three(final int frequency, SeekBar seekBar, final TextView textView) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                //following are copy from seekBar onProgressChanged

                fromSeekBar_3 = false;
                frequency_seekbar_3.setProgress((int) (Math.log(frequency / (scale_factor * 220000)) / growth_rate));
                frequency_value_3.setText(String.valueOf(frequency));
                soundPlayer_3.setTuneFreq(frequency);

                editor_pref_multi.putInt("seek_progress_3", frequency_seekbar_3.getProgress());
                editor_pref_multi.putInt("freq_3", Integer.parseInt(frequency_value_3.getText().toString()));
                editor_pref_multi.commit();

            }
        });
    }


    /**
     * Thin handlers for the waveform buttons; the routing flags set by the caller choose the
     * channel.
     */
    public void on_sine_clicked() {
        set_sine_wave_form();
    }

    public void on_square_clicked() {

        set_square_wave_form();
    }

    public void on_sawtooth_clicked() {

        set_sawtooth_wave_form();
    }

    public void on_triangle_clicked() {

        set_triangle_wave_form();
    }

    /**
     * Greys all four of channel one's waveform buttons so the caller can highlight just the chosen
     * one.
     */
    public void reset_wave_filter_1() {

        iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_square.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
    }

    /**
     * Channel-two version of reset_wave_filter_1.
     */
    public void reset_wave_filter_2() {

        iv_sine_2.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_square_2.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_triangle_2.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_sawtooth_2.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
    }

    /**
     * Channel-three version of reset_wave_filter_1.
     */
    public void reset_wave_filter_3() {

        iv_sine_3.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_square_3.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_triangle_3.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_sawtooth_3.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
    }

    /**
     * Selects sine for the flagged channel: greys its buttons, sets its player and waveform view,
     * highlights the sine button and stores code 0. With no flag set nothing changes.
     */
    public void set_sine_wave_form() {
        if (from_one) {
            reset_wave_filter_1();
            soundPlayer.setWaveform(Waveform.SINE);
            waveformview_1.updateWaveform(Waveform.SINE);
            iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            // Stored at once so onCreate and save_preset_dialog see the selection.
            editor_pref_multi.putInt("wave_form_selected_1", 0);
            editor_pref_multi.commit();

        } else if (from_two) {
            reset_wave_filter_2();
            soundPlayer_2.setWaveform(Waveform.SINE);
            waveformview_2.updateWaveform(Waveform.SINE);
            iv_sine_2.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_2", 0);
            editor_pref_multi.commit();

        } else if (from_three) {
            reset_wave_filter_3();
            soundPlayer_3.setWaveform(Waveform.SINE);
            waveformview_3.updateWaveform(Waveform.SINE);
            iv_sine_3.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_3", 0);
            editor_pref_multi.commit();

        }

    }

    /**
     * Same steps as set_sine_wave_form for square, stored as code 1.
     */
    public void set_square_wave_form() {
        if (from_one) {
            reset_wave_filter_1();
            soundPlayer.setWaveform(Waveform.SQUARE);
            waveformview_1.updateWaveform(Waveform.SQUARE);
            iv_square.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_1", 1);
            editor_pref_multi.commit();
        } else if (from_two) {
            reset_wave_filter_2();
            soundPlayer_2.setWaveform(Waveform.SQUARE);
            waveformview_2.updateWaveform(Waveform.SQUARE);
            iv_square_2.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_2", 1);
            editor_pref_multi.commit();
        } else if (from_three) {
            reset_wave_filter_3();
            soundPlayer_3.setWaveform(Waveform.SQUARE);
            waveformview_3.updateWaveform(Waveform.SQUARE);
            iv_square_3.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_3", 1);
            editor_pref_multi.commit();
        }

    }

    /**
     * Same steps as set_sine_wave_form for triangle, stored as code 2.
     */
    public void set_triangle_wave_form() {
        if (from_one) {
            reset_wave_filter_1();
            soundPlayer.setWaveform(Waveform.TRIANGLE);
            waveformview_1.updateWaveform(Waveform.TRIANGLE);
            iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_1", 2);
            editor_pref_multi.commit();
        } else if (from_two) {
            reset_wave_filter_2();
            soundPlayer_2.setWaveform(Waveform.TRIANGLE);
            waveformview_2.updateWaveform(Waveform.TRIANGLE);
            iv_triangle_2.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_2", 2);
            editor_pref_multi.commit();

        } else if (from_three) {
            reset_wave_filter_3();
            soundPlayer_3.setWaveform(Waveform.TRIANGLE);
            waveformview_3.updateWaveform(Waveform.TRIANGLE);
            iv_triangle_3.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_3", 2);
            editor_pref_multi.commit();
        }
    }

    /**
     * Same steps as set_sine_wave_form for sawtooth, stored as code 3.
     */
    public void set_sawtooth_wave_form() {
        if (from_one) {
            reset_wave_filter_1();
            soundPlayer.setWaveform(Waveform.SAWTOOTH);
            waveformview_1.updateWaveform(Waveform.SAWTOOTH);
            iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_1", 3);
            editor_pref_multi.commit();

        } else if (from_two) {
            reset_wave_filter_2();
            soundPlayer_2.setWaveform(Waveform.SAWTOOTH);
            waveformview_2.updateWaveform(Waveform.SAWTOOTH);
            iv_sawtooth_2.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_2", 3);
            editor_pref_multi.commit();

        } else if (from_three) {
            reset_wave_filter_3();
            soundPlayer_3.setWaveform(Waveform.SAWTOOTH);
            waveformview_3.updateWaveform(Waveform.SAWTOOTH);
            iv_sawtooth_3.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));

            editor_pref_multi.putInt("wave_form_selected_3", 3);
            editor_pref_multi.commit();
        }

    }

    /**
     * Volume-dialog callback with main volume 0 to 100 for the flagged channel. The saved left
     * balance splits it between set_left_right's two arguments: volume 80 and left 30 give
     * 70·80/10000 = 0.56 first and 30·80/10000 = 0.24 second. The waveform amplitude becomes
     * volume/100, here 0.8.
     */
    @Override
    public void on_progress_changed(int progress) {

        Log.e("in_multi_oscillator ", "from_one " + from_one);
        Log.e("in_multi_oscillator ", "from_two " + from_two);
        Log.e("in_multi_oscillator ", "from_three " + from_three);

        // Values go into the Utils statics; this method does not write the new volume to
        // preferences.
        if (from_one) {
            Utils.volume_main = progress;
            Utils.volume_left = pref_volume_level.getInt("volume_level_1_left_balance", 50);
            // The right share is computed as the complement of the left, so the two sum to 100.
            Utils.volume_right = 100 - Utils.volume_left;
            soundPlayer.set_left_right((((Utils.volume_right) * (float) Utils.volume_main) / 10000), (((Utils.volume_left) * (float) Utils.volume_main) / 10000));
            waveformview_1.setAmplitude((float) progress / 100);

            // Refreshes the volume icon and the left and right labels.
            set_balance_images(Utils.volume_main, Utils.volume_left);

        } else if (from_two) {
            Utils.volume_main_2 = progress;
            Utils.volume_left_2 = pref_volume_level.getInt("volume_level_2_left_balance", 50);
            Utils.volume_right_2 = 100 - Utils.volume_left_2;
            soundPlayer_2.set_left_right((((Utils.volume_right_2) * (float) Utils.volume_main_2) / 10000), (((Utils.volume_left_2) * (float) Utils.volume_main_2) / 10000));
            waveformview_2.setAmplitude((float) progress / 100);

            set_balance_images_2(Utils.volume_main_2, Utils.volume_left_2);

        } else if (from_three) {
            Utils.volume_main_3 = progress;
            Utils.volume_left_3 = pref_volume_level.getInt("volume_level_3_left_balance", 50);
            Utils.volume_right_3 = 100 - Utils.volume_left_3;
            soundPlayer_3.set_left_right((((Utils.volume_right_3) * (float) Utils.volume_main_3) / 10000), (((Utils.volume_left_3) * (float) Utils.volume_main_3) / 10000));
            waveformview_3.setAmplitude((float) progress / 100);

            set_balance_images_3(Utils.volume_main_3, Utils.volume_left_3);

        }
    }

    /**
     * Balance-dialog callback: progress is the left share 0 to 100, combined with the saved main
     * volume (default 100) by the same products over 10000 as on_progress_changed, but without its
     * float cast, so the result type follows the Utils fields.
     */
    @Override
    public void on_audio_balance_changed(int progress) {

        Log.e("in_multi_oscillator ", "from_one " + from_one);
        Log.e("in_multi_oscillator ", "from_two " + from_two);
        Log.e("in_multi_oscillator ", "from_three " + from_three);

        if (from_one) {
            Utils.volume_main = pref_volume_level.getInt("volume_level_1", 100);
            Utils.volume_left = progress;
            Utils.volume_right = 100 - Utils.volume_left;
            set_balance_images(Utils.volume_main, Utils.volume_left);

            // The indicators are updated before the player on channel one and after it on channels
            // two and three; the order has no effect on the result.
            soundPlayer.set_left_right(((Utils.volume_main) * Utils.volume_right) / 10000, ((Utils.volume_main) * Utils.volume_left) / 10000);
        } else if (from_two) {
            Utils.volume_main_2 = pref_volume_level.getInt("volume_level_2", 100);
            Utils.volume_left_2 = progress;
            Utils.volume_right_2 = 100 - Utils.volume_left_2;
            soundPlayer_2.set_left_right(((Utils.volume_main_2) * Utils.volume_right_2) / 10000, ((Utils.volume_main_2) * Utils.volume_left_2) / 10000);

            set_balance_images_2(Utils.volume_main_2, Utils.volume_left_2);

        } else if (from_three) {
            Utils.volume_main_3 = pref_volume_level.getInt("volume_level_3", 100);
            Utils.volume_left_3 = progress;
            Utils.volume_right_3 = 100 - Utils.volume_left_3;
            soundPlayer_3.set_left_right(((Utils.volume_main_3) * Utils.volume_right_3) / 10000, ((Utils.volume_main_3) * Utils.volume_left_3) / 10000);

            set_balance_images_3(Utils.volume_main_3, Utils.volume_left_3);

        }


    }

    /**
     * Reapplies channel one's saved volume (default 100) and left balance (default 50) to the
     * player, waveform amplitude and indicators; with the defaults, each argument is 100·50/10000
     * and the amplitude is 1.0.
     */
    public void set_app_volume_1() {
        Utils.volume_main = pref_volume_level.getInt("volume_level_1", 100);
        Utils.volume_left = pref_volume_level.getInt("volume_level_1_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;
        soundPlayer.set_left_right(((Utils.volume_main) * Utils.volume_right) / 10000, ((Utils.volume_main) * Utils.volume_left) / 10000);
        waveformview_1.setAmplitude((float) Utils.volume_main / 100);
        set_balance_images(Utils.volume_main, Utils.volume_left);
    }

    /**
     * Channel-two version of set_app_volume_1, reading the volume_level_2 keys.
     */
    public void set_app_volume_2() {
        Utils.volume_main_2 = pref_volume_level.getInt("volume_level_2", 100);
        Utils.volume_left_2 = pref_volume_level.getInt("volume_level_2_left_balance", 50);
        Utils.volume_right_2 = 100 - Utils.volume_left_2;
        soundPlayer_2.set_left_right(((Utils.volume_main_2) * Utils.volume_right_2) / 10000, ((Utils.volume_main_2) * Utils.volume_left_2) / 10000);
        waveformview_2.setAmplitude((float) Utils.volume_main_2 / 100);
        set_balance_images_2(Utils.volume_main_2, Utils.volume_left_2);
    }

    /**
     * Channel-three version of set_app_volume_1, reading the volume_level_3 keys.
     */
    public void set_app_volume_3() {
        Utils.volume_main_3 = pref_volume_level.getInt("volume_level_3", 100);
        Utils.volume_left_3 = pref_volume_level.getInt("volume_level_3_left_balance", 50);
        Utils.volume_right_3 = 100 - Utils.volume_left_3;
        soundPlayer_3.set_left_right(((Utils.volume_main_3) * Utils.volume_right_3) / 10000, ((Utils.volume_main_3) * Utils.volume_left_3) / 10000);
        waveformview_3.setAmplitude((float) Utils.volume_main_3 / 100);
        set_balance_images_3(Utils.volume_main_3, Utils.volume_left_3);
    }

    /**
     * Volume icon bands: 0 mute, 1 to 50 low, 51 to 100 full; a value outside 0 to 100 leaves the
     * icon unchanged.
     */
    public void set_balance_images(int current_volume, float current_balance) {

        if (current_volume == 0) {
            volume_btn_1.setImageResource(R.drawable.iv_volume_mute);
        } else if (current_volume > 0 && current_volume <= 50) {
            volume_btn_1.setImageResource(R.drawable.iv_volume_less);
        } else if (current_volume > 50 && current_volume <= 100) {
            volume_btn_1.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }

        // Label rules for the left share: 0 shows only tv_left_audio_1, in white; above 0 and
        // below 50 shows both with the left white; exactly 50 makes both white; above 50 and below
        // 100 shows both with the right white; 100 shows only the right label.
        if (current_balance == 0) {

            tv_left_audio_1.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_1.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_1.setVisibility(View.VISIBLE);
            tv_right_audio_1.setVisibility(View.GONE);
        } else if (current_balance > 0 && current_balance < 50) {
            tv_left_audio_1.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_1.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_1.setVisibility(View.VISIBLE);
            tv_right_audio_1.setVisibility(View.VISIBLE);
        } else if (current_balance == 50) {
            tv_left_audio_1.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_1.setTextColor(getResources().getColor(R.color.white));

            tv_left_audio_1.setVisibility(View.VISIBLE);
            tv_right_audio_1.setVisibility(View.VISIBLE);
        } else if (current_balance > 50 && current_balance < 100) {
            tv_right_audio_1.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_1.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_1.setVisibility(View.VISIBLE);
            tv_right_audio_1.setVisibility(View.VISIBLE);
        } else if (current_balance == 100) {
            tv_right_audio_1.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_1.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_1.setVisibility(View.GONE);
            tv_right_audio_1.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Channel-two version of set_balance_images.
     */
    public void set_balance_images_2(int current_volume, float current_balance) {

        if (current_volume == 0) {
            volume_btn_2.setImageResource(R.drawable.iv_volume_mute);
        } else if (current_volume > 0 && current_volume <= 50) {
            volume_btn_2.setImageResource(R.drawable.iv_volume_less);
        } else if (current_volume > 50 && current_volume <= 100) {
            volume_btn_2.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }

        if (current_balance == 0) {

            tv_left_audio_2.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_2.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_2.setVisibility(View.VISIBLE);
            tv_right_audio_2.setVisibility(View.GONE);
        } else if (current_balance > 0 && current_balance < 50) {
            tv_left_audio_2.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_2.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_2.setVisibility(View.VISIBLE);
            tv_right_audio_2.setVisibility(View.VISIBLE);
        } else if (current_balance == 50) {
            tv_left_audio_2.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_2.setTextColor(getResources().getColor(R.color.white));

            tv_left_audio_2.setVisibility(View.VISIBLE);
            tv_right_audio_2.setVisibility(View.VISIBLE);
        } else if (current_balance > 50 && current_balance < 100) {
            tv_right_audio_2.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_2.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_2.setVisibility(View.VISIBLE);
            tv_right_audio_2.setVisibility(View.VISIBLE);
        } else if (current_balance == 100) {
            tv_right_audio_2.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_2.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_2.setVisibility(View.GONE);
            tv_right_audio_2.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Channel-three version of set_balance_images.
     */
    public void set_balance_images_3(int current_volume, float current_balance) {

        if (current_volume == 0) {
            volume_btn_3.setImageResource(R.drawable.iv_volume_mute);
        } else if (current_volume > 0 && current_volume <= 50) {
            volume_btn_3.setImageResource(R.drawable.iv_volume_less);
        } else if (current_volume > 50 && current_volume <= 100) {
            volume_btn_3.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }

        if (current_balance == 0) {

            tv_left_audio_3.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_3.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_3.setVisibility(View.VISIBLE);
            tv_right_audio_3.setVisibility(View.GONE);
        } else if (current_balance > 0 && current_balance < 50) {
            tv_left_audio_3.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_3.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_3.setVisibility(View.VISIBLE);
            tv_right_audio_3.setVisibility(View.VISIBLE);
        } else if (current_balance == 50) {
            tv_left_audio_3.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_3.setTextColor(getResources().getColor(R.color.white));

            tv_left_audio_3.setVisibility(View.VISIBLE);
            tv_right_audio_3.setVisibility(View.VISIBLE);
        } else if (current_balance > 50 && current_balance < 100) {
            tv_right_audio_3.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_3.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_3.setVisibility(View.VISIBLE);
            tv_right_audio_3.setVisibility(View.VISIBLE);
        } else if (current_balance == 100) {
            tv_right_audio_3.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_3.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_3.setVisibility(View.GONE);
            tv_right_audio_3.setVisibility(View.VISIBLE);
        }


    }


    /**
     * The toolbar Up arrow closes preset_dialog if it is showing and otherwise behaves as back,
     * including the 1000 ms double-press guard.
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops all three channels and opens the home screen, finishing this one. Because the playing
     * flags are cleared here, the following onPause takes its silent branch and does not hand
     * playback to the background service.
     */
    @Override
    public void onBackPressed() {

        // Shares mLastClickTime with the settings icon and the manage-presets card.
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsed = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        if (elapsed <= 1000) {
            return;
        }

        Log.e("in_single_oscillation", "preset_dialog_is_shown " + preset_dialog.isShowing());
        if (preset_dialog.isShowing()) {
            Log.e("in_single_oscillation", "preset_dialog_is_shown");
            preset_dialog.dismiss();
        } else {
            // Clearing the routing flags makes any later stopUpdateTimer stop all three channels.
            from_one = false;
            from_two = false;
            from_three = false;

            // Cleared here so the flag no longer reports this screen as playing.
            playing_from_multiple_oscillator = false;
            soundPlayer.setGain(0);
            soundPlayer_2.setGain(0);
            soundPlayer_3.setGain(0);

            soundPlayer.stopTune();

            playing = false;
            playing_2 = false;
            playing_3 = false;

            if (is_wave_animation_enabled) {
                waveformview_1.setVisibility(View.INVISIBLE);
                waveformview_2.setVisibility(View.INVISIBLE);
                waveformview_3.setVisibility(View.INVISIBLE);
            } else {
                waveformview_1.setVisibility(View.GONE);
                waveformview_2.setVisibility(View.GONE);
                waveformview_3.setVisibility(View.GONE);
            }

            soundPlayer_2.stopTune();
            soundPlayer_3.stopTune();

            // Home_Activity is started explicitly and this activity finished, rather than leaving
            // navigation to the back stack.
            startActivity(new Intent(this, Home_Activity.class));
            finish();
        }
    }

    /**
     * Stops the background service, cancels the countdown and stops the three oscillators.
     */
    @Override
    protected void onDestroy() {
        // Service first, then the countdown, then each channel; sound_stopped_* run even for
        // channels already stopped.
        stop_current_servcie();
        stop_only_timer();
        sound_stopped_one();
        sound_stopped_two();
        sound_stopped_three();
        super.onDestroy();
    }

    /**
     * When the screen leaves the foreground, a silent screen is cleaned up, and a playing one
     * either moves to the foreground service when background play is enabled or is stopped.
     */
    @Override
    protected void onPause() {

        // Nothing is playing, so every channel is reset and the countdown cancelled.
        if (!playing && !playing_2 && !playing_3) {
            sound_stopped_one();
            sound_stopped_two();
            sound_stopped_three();
            stop_only_timer();
        } else {
            if (is_bg_play_enabled) {
                is_playing_in_background = true;
                // The intent carries the startforeground action and from_activity 1.
                Intent serviceIntent = new Intent(this, Sound_Player_Service.class);
                serviceIntent.setAction("com.almevio.genratrtools.action.startforeground");
                serviceIntent.putExtra("from_activity", from_activity);
                startService(serviceIntent);

            } else {

                // Background play is off, so playing channels stop along with the countdown.
                sound_stopped_one();
                sound_stopped_two();
                sound_stopped_three();
                stop_only_timer();
            }
        }

        super.onPause();
    }

    /**
     * Closes dialogs left open, then stops the background service if playback was handed to it in
     * onPause. is_playing_in_background is never cleared, so every later resume also stops the
     * service.
     */
    @Override
    protected void onResume() {
        // Runs before the service is stopped, on every resume.
        dismiss_all_visible_dialogs();
        if (is_playing_in_background) {

            stop_current_servcie();

        }
        super.onResume();
    }

    /**
     * volume_dialog is tested with getUserVisibleHint and save_preset_dialog with isShowing; any
     * exception is ignored so onResume carries on.
     */
    public void dismiss_all_visible_dialogs() {
        try {
            if (volume_dialog != null) {
                if (volume_dialog.getUserVisibleHint()) {
                    volume_dialog.dismiss();
                }
            }
            if (save_preset_dialog != null) {
                if (save_preset_dialog.isShowing()) {
                    save_preset_dialog.dismiss();
                }
            }


        } catch (Exception ex) {

        }
    }

    /**
     * Stops Sound_Player_Service; onResume and onDestroy call it.
     */
    public void stop_current_servcie() {
        stopService(new Intent(this, Sound_Player_Service.class));
    }
}
