/*
 * Plays a tone that sweeps from a start frequency to an end frequency over a set number of
 * seconds, with a chosen waveform, optional looping and stereo volume, and saves or loads sweep
 * presets. onCreate binds the views and calls init_view, which restores the last inputs from the
 * "volume_level" preferences and wires every listener. The play button checks the inputs and calls
 * start_sweep_functionality, which starts the SoundPlayer and a 100 ms Timer task that steps
 * currFreq and hands each value to updateUI for the label and the player. The preferences act as
 * shared state: waveform, loop and range written here are read back by the tick task and the save
 * dialog. The sleep timer and background playback go through Sound_Player_Service's static fields
 * and intents; onPause hands playback to the service and onResume stops it.
 */
package com.almevio.genratrtools.activities;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.adapters.Sweep_Generator_Adapter;
import com.almevio.genratrtools.databases.Database_Helper;
import com.almevio.genratrtools.dialogs.Manage_Presets_Dialog;
import com.almevio.genratrtools.dialogs.Volume_Dialog;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen controller that also receives callbacks from the volume dialog and the manage-presets
 * dialog. Only the sweep preset callback and the stop callback do anything here.
 */
public class Sweep_Generator_Activity extends AppCompatActivity implements Volume_Dialog.Volume_Dialog_Listener, Manage_Presets_Dialog.Manage_Preset_Dialog_Listener {

    Toolbar toolbar;
    LinearLayout ll_main;
    ImageView iv_settings_sweep_generator;
    ImageView btn_play_sweep_generator;
    /**
     * Read from the "is_bg_play_enabled" preference in init_view; onPause uses it to decide
     * between handing playback to the service and stopping the sound.
     */
    public boolean is_bg_play_enabled;
    /**
     * Polls Sound_Player_Service once a second while a sleep timer is active. It stays null until
     * startUpdateTimer runs, which is why every cancel checks for null first.
     */
    Timer countdown_poll_timer;
    TextInputEditText et_start_frequency, et_end_frequency, et_duration;
    TextInputLayout tv_input_start, tv_input_end, tv_input_duration;
    SoundPlayer soundPlayer;
    Switch switch_loop;
    /**
     * Drives the sweep ticks. A cancelled Timer cannot take new tasks, so
     * start_sweep_functionality replaces it with a fresh instance on every start.
     */
    Timer timer;
    /**
     * Private preferences file "volume_level". Besides volume it holds the loop flag, the sweep
     * range, the duration, the waveform code, the sleep timer value and the booster flag.
     */
    public SharedPreferences pref_volume_level;
    /**
     * Every write through this editor is followed by commit(), so the value is stored
     * synchronously before the next line reads it back.
     */
    public SharedPreferences.Editor editor_pref_sweep;
    /**
     * Refreshed from the "play_in_loop" preference on each tick, so flipping the switch mid-sweep
     * takes effect on the next 100 ms tick.
     */
    public boolean is_playing_in_loop = false;
    TextView tv_cancel_dialog;
    TextView tv_done_dialog;
    ImageView iv_sine, iv_square, iv_triangle, iv_sawtooth;
    ImageView fab_volume_sweep;
    TextView tv_left_audio_sweep, tv_right_audio_sweep;
    TextView tv_freq_sweep;
    TextView frequencyLabel;
    /**
     * The range of the current sweep. The tick task compares them to pick the direction: start <=
     * end sweeps upward, otherwise downward.
     */
    public int start_frequency, end_frequency;
    Volume_Dialog volume_dialog;
    AudioManager myAudioManager;
    int current_device_volume;
    String volume_message;
    /**
     * Static flag set to true before the volume or manage-presets dialog opens and to false when
     * leaving for settings or home, so it is readable from other classes.
     */
    public static boolean from_sweep_generator;
    /**
     * Static record of whether a sweep was playing at the moment the manage-presets dialog was
     * opened.
     */
    public static boolean playing_from_sweep_generator;
    /**
     * Last inputs restored from preferences in init_view. saved_waveform is also re-read when the
     * save dialog opens, so the stored preset uses the current waveform code.
     */
    int saved_start_frequency, saved_end_frequency, saved_duration, saved_waveform;
    /**
     * Frequency of the sweep in Hz, kept as a float so fractional steps add up. Only its truncated
     * integer value reaches the label and the player.
     */
    public float currFreq = 0;
    /**
     * Absolute distance between start and end in Hz, so it is never negative.
     */
    float diff_in_fq;
    float freq_step, no_of_steps;
    Animation fadeInAnimation, fadeOutAnimation;
    /**
     * True from the moment a sweep starts until any stop path clears it. It is written both on the
     * UI thread and on the Timer thread.
     */
    public boolean playing = false;
    /**
     * Marks the return half of a looping sweep: false while heading from start to end, true while
     * heading back from end to start.
     */
    public boolean is_reach_end = false;

    CardView cv_save_presets, cv_manage_presets;

    Dialog save_preset_dialog;
    /**
     * Set in onPause when playback is handed to the service. Nothing in this class resets it, so
     * every later onResume stops the service.
     */
    public boolean is_playing_in_background = false;
    /**
     * Sleep timer length in minutes from the "timer_value" preference. 0 means no sleep timer, and
     * the timer methods then do nothing.
     */
    public int final_timer_value;
    Database_Helper mydb;
    Manage_Presets_Dialog manage_presets_dialog;
    Dialog preset_dialog;
    static RecyclerView rv_presets;
    static LinearLayout ll_not_empty;
    static LinearLayout ll_empty_state;
    ArrayList<Single_Oscillation_model> presets_list;
    Sweep_Generator_Adapter sweep_generator_adapter;
    /**
     * Code 3 is sent in the "from_activity" extra to Sound_Player_Service so the service can tell
     * this screen apart.
     */
    int from_activity = 3;
    /**
     * One timestamp shared by the settings button, the manage-presets button and onBackPressed. A
     * tap on any of them within 1000 ms of a tap on another is ignored.
     */
    long mLastClickTime = 0;
    boolean is_booster_enabled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_generator);


        // The toolbar becomes the action bar with a custom back arrow; tapping it reaches
        // onOptionsItemSelected as android.R.id.home.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);


        ll_main = findViewById(R.id.ll_main);
        iv_settings_sweep_generator = findViewById(R.id.iv_settings_sweep_generator);
        et_start_frequency = findViewById(R.id.et_start_frequency);
        tv_input_start = findViewById(R.id.tv_input_start);
        tv_input_end = findViewById(R.id.tv_input_end);
        tv_input_duration = findViewById(R.id.tv_input_duration);
        et_end_frequency = findViewById(R.id.et_end_frequency);
        et_duration = findViewById(R.id.et_duration);
        switch_loop = findViewById(R.id.switch_loop);
        tv_cancel_dialog = findViewById(R.id.tv_cancel_dialog);
        tv_done_dialog = findViewById(R.id.tv_done_dialog);
        iv_sine = findViewById(R.id.iv_sine);
        iv_square = findViewById(R.id.iv_square);
        iv_triangle = findViewById(R.id.iv_triangle);
        iv_sawtooth = findViewById(R.id.iv_sawtooth);
        fab_volume_sweep = findViewById(R.id.fab_volume_sweep);
        tv_left_audio_sweep = findViewById(R.id.tv_left_audio_sweep);
        tv_right_audio_sweep = findViewById(R.id.tv_right_audio_sweep);
        tv_freq_sweep = findViewById(R.id.tv_freq_sweep);
        frequencyLabel = findViewById(R.id.frequencyLabel);
        btn_play_sweep_generator = findViewById(R.id.btn_play_sweep_generator);
        cv_manage_presets = findViewById(R.id.cv_manage_presets);
        cv_save_presets = findViewById(R.id.cv_save_presets);


        // The preferences and their editor must exist before set_app_volume and init_view, which
        // both read and write them.
        pref_volume_level = getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        editor_pref_sweep = pref_volume_level.edit();
        // Created here so the play button's first cancel always finds a non-null timer.
        timer = new Timer();
        mydb = new Database_Helper(this);


        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setDuration(200);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setDuration(200);

        soundPlayer = new SoundPlayer();
        save_preset_dialog = new Dialog(this);
        preset_dialog = new Dialog(this);
        volume_dialog = new Volume_Dialog();
        manage_presets_dialog = new Manage_Presets_Dialog();
        Log.e("in_start", "tv_duration" + tv_input_duration.getBoxStrokeColor());
        Log.e("in_start", "tv_end" + tv_input_end.getBoxStrokeColor());
        Log.e("in_start", "tv_start" + tv_input_start.getBoxStrokeColor());
        myAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volume_message = getResources().getString(R.string.device_volume_message);
        // Applies the stored volume and balance to the new SoundPlayer and sets the volume icon
        // and channel labels before any sound plays.
        set_app_volume();
        // The three input boxes get the same outline colour that marks a selected waveform icon.
        tv_input_start.setBoxStrokeColor(getResources().getColor(R.color.bg_color_selected_wave));
        tv_input_end.setBoxStrokeColor(getResources().getColor(R.color.bg_color_selected_wave));
        tv_input_duration.setBoxStrokeColor(getResources().getColor(R.color.bg_color_selected_wave));

        iv_settings_sweep_generator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a second tap within 1000 ms of the last recorded tap is dropped, so
                // settings cannot open twice.
                long currentTime = SystemClock.uptimeMillis();
                long elapsedTime = currentTime - mLastClickTime;
                mLastClickTime = currentTime;
                if (elapsedTime <= 1000) {
                    return;
                }
                from_sweep_generator = false;
                // A running sweep is silenced before leaving. The Timer is not cancelled here;
                // finish() leads to onDestroy, which calls sound_stopped and cancels it.
                if (playing) {
                    btn_play_sweep_generator.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    playing = false;
                    soundPlayer.setGain(0);
                    soundPlayer.stopTune();
                }
                // Extra value 5 tells the settings screen which screen opened it. This activity
                // finishes, so settings changes are picked up by a new instance.
                Intent in = new Intent(Sweep_Generator_Activity.this, Settings_Activity.class);
                in.putExtra("from_activity", 5);
                startActivity(in);
                finish();
            }
        });

        // All listeners are wired only after every view and helper above exists, because the
        // handlers use them.
        init_view();

    }




    /**
     * Restores the saved settings into the views and the player, then wires each input, the loop
     * switch, the play button, the waveform icons and the preset buttons.
     */
    public void init_view(){

        // Defaults when a key is missing: background play on, loop on, no sleep timer, booster
        // off.
        is_bg_play_enabled = pref_volume_level.getBoolean("is_bg_play_enabled", true);
        is_playing_in_loop = pref_volume_level.getBoolean("play_in_loop", true);
        final_timer_value =  pref_volume_level.getInt("timer_value", 0);
        is_booster_enabled = pref_volume_level.getBoolean("booster_enabled", false);

        soundPlayer.set_booster_enabled(is_booster_enabled);

        if (is_playing_in_loop) {
            switch_loop.setChecked(true);
        } else {
            switch_loop.setChecked(false);
        }
        // First-run defaults sweep 440 Hz to 2440 Hz over 5 seconds with the sine waveform (code
        // 0).
        saved_start_frequency = pref_volume_level.getInt("start_frequency", 440);
        saved_end_frequency = pref_volume_level.getInt("end_frequency", 2440);
        saved_duration = pref_volume_level.getInt("no_of_duration", 5);
        saved_waveform = pref_volume_level.getInt("selected_waveform", 0);

        et_start_frequency.setText(String.valueOf(saved_start_frequency));
        et_end_frequency.setText(String.valueOf(saved_end_frequency));
        et_duration.setText( String.valueOf(saved_duration));
        // Highlights the stored waveform icon, sets it on the player and writes the same code back
        // to preferences.
        set_wave();

        et_start_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_start_frequency.setCursorVisible(true);
                et_start_frequency.requestFocus();
            }
        });

        // The Next key moves focus from start to end and puts the cursor after the existing text.
        // Returning true stops the default focus move.
        et_start_frequency.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_end_frequency.requestFocus();
                    et_end_frequency.setSelection(et_end_frequency.getText().length());
                    return true;
                }
                return false;
            }
        });

        et_end_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_end_frequency.requestFocus();
                et_end_frequency.setCursorVisible(true);

            }
        });

        et_end_frequency.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_duration.requestFocus();
                    et_duration.setSelection(et_duration.getText().length());
                    return true;
                }
                return false;
            }
        });

        et_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_duration.requestFocus();
                et_duration.setCursorVisible(true);

            }
        });

        // Focus is cleared for any editor action. The keyboard is hidden only for Done or a
        // hardware Enter (IME_NULL).
        et_duration.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                et_duration.clearFocus();
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_NULL) {

                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        // Only persists the choice; no sweep is restarted. A running sweep reads the stored flag
        // on its next tick.
        switch_loop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean switch_status) {

                editor_pref_sweep.putBoolean("play_in_loop", switch_status);
                editor_pref_sweep.commit();

            }
        });

        // Toggles between stopping and starting a sweep. Either way the keyboard is hidden at the
        // end.
        btn_play_sweep_generator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any tick task still scheduled is cancelled first, so two sweeps never run at
                // once.
                if (timer != null) {
                    timer.cancel();
                }

                if (playing) {

                    // With a sleep timer set, stopUpdateTimer clears the countdown and posts
                    // another sound_stopped. With no timer it does nothing, and sound_stopped
                    // below does the whole stop.
                    stopUpdateTimer();
                    sound_stopped();
                } else {
                    try {

                        // All three fields must be non-empty before parsing. Otherwise each empty
                        // field gets its own error message.
                        if (!et_start_frequency.getText().toString().equals("") &&
                                !et_end_frequency.getText().toString().equals("") &&
                                !et_duration.getText().toString().equals("")) {

                            // Non-numeric text or a value beyond int range makes parseInt throw.
                            // The catch below only logs it, so nothing plays and no field error is
                            // shown.
                            int start_pref = Integer.parseInt(et_start_frequency.getText().toString());
                            int end_pref = Integer.parseInt(et_end_frequency.getText().toString());
                            int duration_pref = Integer.parseInt(et_duration.getText().toString());

                            // Both frequencies must lie in 1 to 22000 Hz. The duration only has to
                            // parse. For example 0 and 3000 fails here and only the start field
                            // gets an error.
                            if (start_pref <= 22000 && end_pref <= 22000
                                    && start_pref >= 1 && end_pref >= 1) {

                                start_sweep_functionality(start_pref, end_pref, duration_pref);
                            } else {

                                if (start_pref > 22000) {

                                    et_start_frequency.setError("Frequency cannot be greater than 22000 Hz");
                                }
                                if (start_pref < 1) {
                                    et_start_frequency.setError("Frequency cannot be less than 1 Hz");
                                }
                                if (end_pref > 22000) {
                                    et_end_frequency.setError("Frequency cannot be greater than 22000 Hz");
                                }
                                if (end_pref < 1) {
                                    et_end_frequency.setError("Frequency cannot be less than 1 Hz");
                                }
                                Utils.LogUtils("in_main_activty","value cannot be less or greater ");
                            }

                        } else {

                            if (et_start_frequency.getText().toString().equals(""))
                                et_start_frequency.setError("Starting frequency cannot be null");
                            if (et_end_frequency.getText().toString().equals(""))
                                et_end_frequency.setError("Ending frequency cannot be null");
                            if (et_duration.getText().toString().equals(""))
                                et_duration.setError("Duration cannot be null");

                        }

                    } catch (Exception e) {
                        Utils.LogUtils("in_main_activty", "Exception " + e);

                    }
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // The volume dialog reports back through on_progress_changed and on_audio_balance_changed
        // on this activity.
        fab_volume_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                from_sweep_generator = true;


                volume_dialog.show(getFragmentManager(), "");
            }
        });

        iv_sine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sine_clicked();
            }
        });
        iv_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                square_clicked();
            }
        });

        iv_triangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triangle_clicked();
            }
        });

        iv_sawtooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sawtooth_clicked();
            }
        });

        cv_save_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save_preset_dialog();
            }
        });

        // Shares the 1000 ms debounce with the settings button and the back press.
        cv_manage_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTime = SystemClock.uptimeMillis();
                long elapsedTime = currentTime - mLastClickTime;
                mLastClickTime = currentTime;
                if (elapsedTime <= 1000) {
                    return;
                }

                // Records whether a sweep is running before the dialog opens. The dialog's choice
                // returns through data_from_sweep_generator or stop_playing_sound.
                if (playing){
                    playing_from_sweep_generator = true;

                }else {
                    playing_from_sweep_generator = false;

                }

                from_sweep_generator = true;
                manage_presets_dialog.show(getFragmentManager(), "");
            }
        });


    }



    /**
     * Maps the stored code to a waveform: 0 sine, 1 square, 2 triangle, 3 sawtooth. Any other
     * value leaves the icons and the player unchanged.
     */
    public void set_wave() {
        if (saved_waveform != 0) {
            if (saved_waveform != 1) {
                if (saved_waveform != 2) {
                    if (saved_waveform == 3) {
                        set_sawtooth_waveform();
                    }
                } else {
                    set_triangle_waveform();
                }
            } else {
                set_square_waveform();
            }
        } else {
            set_sine_waveform();
        }
    }
    /**
     * Shows the device-volume hint only when the music stream is at 0 and nothing plays.
     * start_sweep_functionality calls it just before setting playing to true, so the hint appears
     * on each start while muted.
     */
    public void check_device_volume(){

        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (current_device_volume == 0 && !playing){
                   Toast.makeText(this, "" + volume_message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Starts a sweep from start to end over Duration seconds: it works out the step size, stores
     * the range, restarts the player at the start frequency, locks the inputs and schedules the
     * tick task. A Duration of 0 makes no_of_steps 0, so freq_step is infinite when the
     * frequencies differ and the first tick clamps straight to the end.
     */
    public void start_sweep_functionality(int start, int end, float Duration) {
        if (start >= end) {
            // Either order gives a positive distance. For example 2440 down to 440 gives 2000, the
            // same as 440 up to 2440.
            diff_in_fq = start - end;
        } else {
            diff_in_fq = end - start;
        }

        start_frequency = start;
        end_frequency = end;
        // The tick timer below fires every 100 ms, so each second of duration is ten steps. For
        // 440 to 2440 Hz over 5 s, diff_in_fq is 2000, no_of_steps is 50 and freq_step is 40
        // Hz per tick.
        no_of_steps = 10 * Duration;

        // freq_step is the size of one step in Hz and is never negative. The tick task picks
        // the direction by comparing start_frequency with end_frequency.
        freq_step = (diff_in_fq / no_of_steps);

        // The range is saved before playing, so init_view restores it next time. The cast stores a
        // duration of 2.5 s as 2.
        editor_pref_sweep.putInt("start_frequency", start_frequency);
        editor_pref_sweep.putInt("end_frequency", end_frequency);
        editor_pref_sweep.putInt("no_of_duration", (int) Duration);
        editor_pref_sweep.commit();
        Utils.LogUtils("in_main_activty", "start_frequency " + start_frequency);
        Utils.LogUtils("in_main_activty", "end_frequency " + end_frequency);
        Utils.LogUtils("in_main_activty", "diff_in_fq " + diff_in_fq);
        Utils.LogUtils("in_main_activty", "no_of_duration " + no_of_steps);
        Utils.LogUtils("in_main_activty", "no_of_frames " + freq_step);
        // A sweep already running, for example one started from a preset, is stopped before this
        // one starts.
        if (playing) {
            btn_play_sweep_generator.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            playing = false;
            soundPlayer.setGain(0);
            soundPlayer.stopTune();
        }

       check_device_volume();
        tv_freq_sweep.setVisibility(View.VISIBLE);
        frequencyLabel.setVisibility(View.VISIBLE);
        btn_play_sweep_generator.setImageResource(R.drawable.ic_stop_white_24dp);
        playing = true;
        // The label text is the value the tick task and the player read, so it is set to the start
        // frequency before the player reads it back.
        tv_freq_sweep.setText(String.valueOf(start_frequency));

        if (tv_freq_sweep.getText().toString().equals("")) {
            soundPlayer.setTuneFreq(1);

        } else {
            // The player is tuned from the label's integer text, so the label and the sound agree
            // from the first moment.
            soundPlayer.setTuneFreq(Integer.parseInt(tv_freq_sweep.getText().toString()));
        }
        soundPlayer.playTune();
        try {
            // Volume and balance are applied again once the tune is playing. A failure here is
            // logged and does not stop the sweep.
            set_app_volume();
        }
        catch (Exception e){
            Utils.LogUtils("in_main_activity","Exception  "+e);
        }
        // The inputs are locked and dimmed while sweeping; every stop path unlocks them and turns
        // them white again.
        et_start_frequency.setEnabled(false);
        et_end_frequency.setEnabled(false);
        et_duration.setEnabled(false);
        et_start_frequency.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
        et_end_frequency.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
        et_duration.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

        // A sleep countdown is started only if none is running yet; set_timer itself does nothing
        // when the timer value is 0.
        if (!Sound_Player_Service.countdownServiceRunning) {
            set_timer();
        }

        if (timer != null) {
            timer.cancel();
        }


        // currFreq starts from the label, so the first tick steps from exactly the start
        // frequency. With 440 to 2440 Hz and a 40 Hz step the labels read 440, 480, 520 and so on
        // up to 2440.
        currFreq = Float.parseFloat(tv_freq_sweep.getText().toString());
        is_reach_end = false;
        timer = new Timer();
        // The first tick runs at once, then every 100 ms after the previous tick finishes. The
        // factor of 10 in no_of_steps assumes this period. The task runs on the Timer's own
        // thread, so every view change goes through updateUI or runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {

                    // The loop setting is re-read each tick, so toggling the switch during a sweep
                    // changes what happens at the end.
                    is_playing_in_loop = pref_volume_level.getBoolean("play_in_loop", true);
                    Utils.LogUtils("in_main_activity", "outside_tv_freq_sweep  " + tv_freq_sweep.getText().toString());
                    // The end is detected by comparing the label text with end_frequency. Clamping
                    // with Math.min or Math.max makes the value land exactly on the end. Since
                    // updateUI posts asynchronously, the label can lag currFreq by a tick.
                    if (tv_freq_sweep.getText().toString().equals(String.valueOf(end_frequency))) {
                        if (tv_freq_sweep.getText().toString().equals(String.valueOf(end_frequency))) {

                            if (is_playing_in_loop) {
                                is_reach_end = true;
                                // In loop mode the direction reverses. Upward sweeps step down
                                // from the end (2440 to 2400 in the 40 Hz example); downward
                                // sweeps step up from the end.
                                if (start_frequency <= end_frequency) {
                                    currFreq = Math.min(end_frequency, currFreq - freq_step);
                                    updateUI(currFreq, tv_freq_sweep);
                                } else {
                                    currFreq = Math.max(end_frequency, currFreq + freq_step);
                                    updateUI(currFreq, tv_freq_sweep);
                                }
                            } else {
                                // Without looping, the sweep finishes: the player is silenced,
                                // playing is cleared and any sleep countdown is reset. View
                                // changes go through runOnUiThread because this runs on the Timer
                                // thread.
                                timer.cancel(); // Terminates this timer,discarding any currently scheduled tasks.
                                soundPlayer.setGain(0);
                                soundPlayer.stopTune();
                                playing = false;
                                Sound_Player_Service.remainingSeconds = 0;
                                if (countdown_poll_timer != null) {
                                    countdown_poll_timer.cancel();
                                }
                                Sound_Player_Service.updateTimer();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_start_frequency.setEnabled(true);
                                        et_end_frequency.setEnabled(true);
                                        et_duration.setEnabled(true);
                                        et_start_frequency.setTextColor(getResources().getColor(R.color.white));
                                        et_end_frequency.setTextColor(getResources().getColor(R.color.white));
                                        et_duration.setTextColor(getResources().getColor(R.color.white));

                                        tv_freq_sweep.setVisibility(View.GONE);
                                        frequencyLabel.setVisibility(View.GONE);
                                        btn_play_sweep_generator.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                                    }
                                });

                            }
                        }
                    } else {
                        // Outward leg: step toward the end and clamp so the value never passes
                        // end_frequency.
                        if (!is_reach_end) {
                            try {
                                if (start_frequency <= end_frequency) {

                                    currFreq = Math.min(end_frequency, currFreq + freq_step);
                                    updateUI(currFreq, tv_freq_sweep);
                                } else {
                                    currFreq = Math.max(end_frequency, currFreq - freq_step);
                                    updateUI(currFreq, tv_freq_sweep);
                                }
                            } catch (Exception e) {
                                Utils.LogUtils("in_main_activty", "exception " + e);
                            }
                        }
                        else if (is_reach_end) {
                            // Upward sweep heading back: nothing clamps at the start on the way
                            // down, so the turn test uses <= rather than equality. With a 18.67 Hz
                            // step the value can fall past the start before the turn is seen.
                            if (start_frequency <= end_frequency) {
                                if ((Integer.parseInt(tv_freq_sweep.getText().toString()) <= start_frequency)) {

                                    is_reach_end = false;
                                    currFreq = Math.min(end_frequency, currFreq + freq_step);
                                    updateUI(currFreq, tv_freq_sweep);

                                } else {

                                    currFreq = Math.min(end_frequency, currFreq - freq_step);
                                    updateUI(currFreq, tv_freq_sweep);
                                }

                            } else {
                                // Downward sweep heading back: Math.min(start_frequency, …) clamps
                                // the climb at the start, so the label can equal it exactly. The
                                // sweep then turns down again.
                                if (tv_freq_sweep.getText().toString().equals(String.valueOf(start_frequency))) {

                                    is_reach_end = false;
                                    currFreq = Math.min(start_frequency, currFreq - freq_step);
                                    updateUI(currFreq, tv_freq_sweep);

                                } else {
                                    currFreq = Math.min(start_frequency, currFreq + freq_step);
                                    updateUI(currFreq, tv_freq_sweep);
                                }

                            }

                        }
                    }

                } catch (Exception e) {
                    Utils.LogUtils("in_main_activity", "exception_main " + e);

                }

            }
        }, 0, 100);

    }
    /**
     * Builds and shows the save-preset dialog: a summary of the current inputs, loop flag and
     * waveform, plus an editable name. Done and the keyboard action save through the same path.
     */
    public void save_preset_dialog() {

        save_preset_dialog.setCancelable(true);
        save_preset_dialog.setContentView(R.layout.save_preset_dialog_multiple);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The dialog's root layout is set to 85% of the screen width and 40% of its height.
        int maxWidth = (int) (width * 0.85);
        int maxHeight = (int) (height * 0.40);
        LinearLayout ll_dialog_main = save_preset_dialog.findViewById(R.id.ll_main);
        LinearLayout ll_dialog_multiple = save_preset_dialog.findViewById(R.id.ll_multiple);
        LinearLayout ll_dialog_sweep = save_preset_dialog.findViewById(R.id.ll_sweep);
        EditText et_save_freq = save_preset_dialog.findViewById(R.id.et_save_freq);
        FrameLayout iv_clear_field = save_preset_dialog.findViewById(R.id.iv_clear_field);
        TextView tv_preset_freq_1 = save_preset_dialog.findViewById(R.id.tv_preset_freq_1);
        TextView tv_preset_freq_2 = save_preset_dialog.findViewById(R.id.tv_preset_freq_2);
        TextView tv_preset_duration = save_preset_dialog.findViewById(R.id.tv_preset_duration);
        TextView tv_loop_status = save_preset_dialog.findViewById(R.id.tv_loop_status);
        ImageView iv_wave_icon = save_preset_dialog.findViewById(R.id.iv_wave_icon_sweep);
        TextView tv_done = save_preset_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = save_preset_dialog.findViewById(R.id.tv_cancel);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        ll_dialog_main.setLayoutParams(params);
        ll_dialog_multiple.setVisibility(View.GONE);
        ll_dialog_sweep.setVisibility(View.VISIBLE);

        // The summary shows the raw text of the inputs, so a preset can be saved even if the
        // values would fail the play button's range check.
        tv_preset_freq_1.setText(et_start_frequency.getText().toString() + " Hz");
        tv_preset_freq_2.setText(et_end_frequency.getText().toString() + " Hz");
        tv_preset_duration.setText(et_duration.getText().toString() + " s");

        // Waveform and loop are read fresh from preferences so the summary and the saved row match
        // the current choices.
        saved_waveform = pref_volume_level.getInt("selected_waveform", 0);
        is_playing_in_loop = pref_volume_level.getBoolean("play_in_loop", true);

        if (is_playing_in_loop) {

            tv_loop_status.setText("True");

        } else {
            tv_loop_status.setText("False");
        }

        // Uses the same 0 to 3 code mapping as set_wave to pick the white icon.
        if (saved_waveform != 0) {
            if (saved_waveform != 1) {
                if (saved_waveform != 2) {
                    if (saved_waveform == 3) {
                        iv_wave_icon.setImageResource(R.drawable.ic_sawtooth_white);
                    }
                } else {
                    iv_wave_icon.setImageResource(R.drawable.ic_triangle_white);
                }
            } else {
                iv_wave_icon.setImageResource(R.drawable.ic_square_white);
            }
        } else {
            iv_wave_icon.setImageResource(R.drawable.ic_sine_white);
        }

        et_save_freq.requestFocus();
        // The default name ends in the current time in milliseconds, so repeated saves get
        // different names unless the user edits them.
        et_save_freq.setText("Preset_" + System.currentTimeMillis());
        et_save_freq.setSelection(et_save_freq.getText().length());

        iv_clear_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_save_freq.getText().toString().equals("")) {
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
                // An empty name greys out Done and hides the clear button. Done still checks for
                // an empty name on its own, so an empty name is never saved.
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
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_NULL) {

                    if (et_save_freq.getText().toString().equals("")) {
                        Toast.makeText(Sweep_Generator_Activity.this, "Preset name cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {


                        // A null result from the title lookup means the name is free. Otherwise
                        // the save is refused with a toast and the dialog stays open.
                        if (mydb.check_sweep_preset_title(et_save_freq.getText().toString()) == null) {

                            // All values are stored as text. The loop flag is stored as the label
                            // text True or False, which the case-insensitive check in
                            // data_from_sweep_generator accepts.
                            mydb.insert_sweep_data(et_save_freq.getText().toString(),
                                    et_start_frequency.getText().toString(),
                                    et_end_frequency.getText().toString(),
                                    et_duration.getText().toString(),
                                    String.valueOf(saved_waveform),
                                    tv_loop_status.getText().toString());


                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                            if (imm.isAcceptingText()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }

                            save_preset_dialog.dismiss();
                        } else {
                            Toast.makeText(Sweep_Generator_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();
                        }

                    }


                    return true;
                }
                return false;
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_save_freq.getText().toString().equals("")) {
                    Toast.makeText(Sweep_Generator_Activity.this, "Preset name cannot be empty", Toast.LENGTH_SHORT).show();
                } else {


                    if (mydb.check_sweep_preset_title(et_save_freq.getText().toString()) == null) {

                        mydb.insert_sweep_data(et_save_freq.getText().toString(),
                                et_start_frequency.getText().toString(),
                                et_end_frequency.getText().toString(),
                                et_duration.getText().toString(),
                                String.valueOf(saved_waveform),
                                tv_loop_status.getText().toString());


                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                        if (imm.isAcceptingText()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                        save_preset_dialog.dismiss();
                    } else {
                        Toast.makeText(Sweep_Generator_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                save_preset_dialog.dismiss();
            }
        });


        // A fully transparent window background lets the layout's own shape show as the dialog
        // frame.
        save_preset_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        // Asks for the keyboard to show at once, since the name field already has focus.
        save_preset_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        save_preset_dialog.show();
    }


    /**
     * Single-tone, multiple-tone and binaural presets carry nothing this screen uses, so these
     * callbacks do nothing.
     */
    @Override
    public void data_from_single_preset(String hz, int wave, boolean from_where) {

    }

    @Override
    public void data_from_multiple_presets(String frequency_1, String frequency_2, String frequency_3,
                                           String waveform_1, String waveform_2, String waveform_3, boolean start_now) {
    }

    @Override
    public void data_from_binaural_beats(String frequency, int beat_frequency, boolean start_now) {

    }

    /**
     * Applies a sweep preset chosen in the manage-presets dialog. It sets the waveform and loop
     * flag, then either starts the sweep at once (from_where true) or only stores the range and
     * stops any sound and countdown.
     */
    @Override
    public void data_from_sweep_generator(String start_frequency_preset, String end_frequency_preset,
                                          String no_of_duration_preset,
                                          String loop_status, String waveform, boolean from_where) {

        // A parse failure stops the sound and says so. Waveform and loop choices applied before
        // the failing step stay applied.
        try {
            // The waveform text uses the same 0 to 3 codes as set_wave; other numbers leave the
            // current waveform in place.
            int waveform_code = Integer.parseInt(waveform);
            if (waveform_code != 0) {
                if (waveform_code != 1) {
                    if (waveform_code != 2) {
                        if (waveform_code == 3) {
                            set_sawtooth_waveform();
                        }
                    } else {
                        set_triangle_waveform();
                    }
                } else {
                    set_square_waveform();
                }
            } else {
                set_sine_waveform();
            }


            // The switch and the preference are both updated. setChecked also fires the switch
            // listener, which writes the same value again.
            if (loop_status.equalsIgnoreCase("true")) {

                editor_pref_sweep.putBoolean("play_in_loop", true);
                editor_pref_sweep.commit();
                switch_loop.setChecked(true);
            } else {
                switch_loop.setChecked(false);
                editor_pref_sweep.putBoolean("play_in_loop", false);
                editor_pref_sweep.commit();
            }

            if (from_where) {

                // The duration is parsed as a float here, so a preset duration such as 2.5 starts
                // a 25-step sweep.
                start_sweep_functionality(Integer.parseInt(start_frequency_preset),
                        Integer.parseInt(end_frequency_preset),
                        Float.parseFloat(no_of_duration_preset));

            } else {
                // Without auto-start the preset only overwrites the stored range; the input fields
                // keep showing their old text.
                editor_pref_sweep.putInt("start_frequency", Integer.parseInt(start_frequency_preset));
                editor_pref_sweep.putInt("end_frequency", Integer.parseInt(end_frequency_preset));
                editor_pref_sweep.putInt("no_of_duration", Integer.parseInt(no_of_duration_preset));
                editor_pref_sweep.commit();

                sound_stopped();
                stop_only_timer();

            }
        } catch (Exception e) {
            sound_stopped();
            stop_only_timer();
            Toast.makeText(this, "Preset values are not valid", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the presets dialog to halt playback. Any exception from the stop is swallowed.
     */
    @Override
    public void stop_playing_sound() {
        try {
            sound_stopped();
            stop_only_timer();
        }
        catch (Exception e){}
    }

    /**
     * Resets the button, player and inputs to the idle state and ends the sweep timer.
     */
    public void sound_stopped(){
        // Cancelling a Timer that is already cancelled has no effect, so this is safe to call from
        // every stop path.
        if (timer != null) {
            timer.cancel();
        }
        btn_play_sweep_generator.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        playing = false;
        soundPlayer.setGain(0);
        soundPlayer.stopTune();
        tv_freq_sweep.setVisibility(View.GONE);
        frequencyLabel.setVisibility(View.GONE);
        et_start_frequency.setEnabled(true);
        et_end_frequency.setEnabled(true);
        et_duration.setEnabled(true);
        et_start_frequency.setTextColor(getResources().getColor(R.color.white));
        et_end_frequency.setTextColor(getResources().getColor(R.color.white));
        et_duration.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Starts the sleep countdown when final_timer_value is positive: the service gets the
     * sleeptimer action with an absolute deadline, and a poll timer watches for it to finish. A
     * negative value only stops a countdown already running.
     */
    public void set_timer() {

        if (final_timer_value != 0){
            if (final_timer_value > 0) {
                try {
                    Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                    if (Sound_Player_Service.countdownServiceRunning) {
                        stopUpdateTimer();
                    }
                    // The deadline is an absolute epoch time in milliseconds. For 15 minutes, 15 *
                    // 60 * 1000 = 900000 ms is added to the current time. The product uses int
                    // arithmetic.
                    long timeInMilliseconds = (new Date().getTime() + (final_timer_value * 60 * 1000));
                    Utils.LogUtils("in_sleep_timer", "timer_duration  " + (final_timer_value * 60 * 1000));
                    Intent foregroundIntent = new Intent(this, Sound_Player_Service.class);
                    foregroundIntent.setAction("com.almevio.genratrtools.action.sleeptimer");
                    foregroundIntent.putExtra("from_activity", from_activity);
                    foregroundIntent.putExtra("timer_duration", timeInMilliseconds);
                    // The static flag is set before the service starts, so the poll timer and the
                    // next sweep start already see a running countdown.
                    Sound_Player_Service.countdownServiceRunning = true;
                    startService(foregroundIntent);
                    startUpdateTimer();
                }
                catch (Exception e){}

            } else {
                Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning_else " + Sound_Player_Service.countdownServiceRunning);
                if (Sound_Player_Service.countdownServiceRunning) {
                    stopUpdateTimer();
                }
            }
        }
    }

    /**
     * Polls the service flag once a second, starting after 100 ms. When the service clears
     * countdownServiceRunning, the poll calls stopUpdateTimer, which stops the sound.
     */
    public void startUpdateTimer() {
        if (final_timer_value !=0) {
            try {
                countdown_poll_timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        Utils.LogUtils("timer_update_single", "countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                        if (!Sound_Player_Service.countdownServiceRunning) {
                            stopUpdateTimer();
                        } else {
                            Utils.LogUtils("timer_update_single", "remainingSeconds_preview " + Sound_Player_Service.remainingSeconds);

                        }

                    }
                };
                // Fixed-rate scheduling keeps the polls about one second apart even if a run is
                // late.
                countdown_poll_timer.scheduleAtFixedRate(timerTask, 100, 1000);
            } catch (Exception e) {
                Utils.LogUtils("timer_update_single", "catch_start_timer " + e);
            }
        }
    }


    /**
     * Ends the sleep countdown and the sound together. The work is posted to the UI thread because
     * it can be called from the poll timer's thread and sound_stopped changes views. It does
     * nothing when no timer value is set.
     */
    public void stopUpdateTimer() {
        if (final_timer_value != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.LogUtils("timer_update_single", "stopUpdateTimer ");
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
     * Clears the countdown state in the service and stops polling, without touching the sound or
     * the views, so it is safe to call off the UI thread.
     */
    public void stop_only_timer() {

        Sound_Player_Service.remainingSeconds = 0;
        if (countdown_poll_timer != null) {
            countdown_poll_timer.cancel();
        }
        Sound_Player_Service.updateTimer();
    }
    /**
     * Posts to the main looper because the tick task runs on the Timer thread. The cast truncates,
     * so 473.9 shows and plays as 473 Hz. The player is tuned from the label text, so it only ever
     * gets whole numbers.
     */
    public void updateUI(float value, TextView tv_freq_sweep) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tv_freq_sweep.setText(String.valueOf((int) (value)));
                soundPlayer.setTuneFreq(Integer.parseInt(tv_freq_sweep.getText().toString()));
            }
        });
    }

    /**
     * Each click handler delegates to its set_*_waveform method, which highlights the icon, stores
     * the code and changes the player's waveform, also while a sweep is running.
     */
    public void sine_clicked() {

        set_sine_waveform();
    }


    public void square_clicked() {

        set_square_waveform();
    }


    public void sawtooth_clicked() {

        set_sawtooth_waveform();
    }

    public void triangle_clicked()
    {
        set_triangle_waveform();
    }

    /**
     * Greys all four icons, so the set_*_waveform methods can then highlight exactly one.
     */
    public void reset_wave_filter(){

        iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_square.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
    }

    /**
     * Codes written here (0 sine, 1 square, 2 triangle, 3 sawtooth) are the ones set_wave, the
     * save dialog and data_from_sweep_generator decode.
     */
    public void set_sine_waveform()
    {
        reset_wave_filter();
        editor_pref_sweep.putInt("selected_waveform", 0);
        editor_pref_sweep.commit();
        iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SINE);
    }

    public void set_square_waveform()
    {
        reset_wave_filter();
        editor_pref_sweep.putInt("selected_waveform", 1);
        editor_pref_sweep.commit();
        iv_square.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SQUARE);
    }

    public void set_triangle_waveform()
    {
        reset_wave_filter();
        editor_pref_sweep.putInt("selected_waveform", 2);
        editor_pref_sweep.commit();
        iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.TRIANGLE);
    }

    public void set_sawtooth_waveform()
    {
        reset_wave_filter();
        editor_pref_sweep.putInt("selected_waveform", 3);
        editor_pref_sweep.commit();
        iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SAWTOOTH);
    }

    /**
     * The new master level comes from the dialog and the balance from preferences. The right share
     * is 100 minus the left one; for example a stored left balance of 30 gives a right share of
     * 70. Each level is a product of two 0 to 100 values divided by 10000.
     */
    @Override
    public void on_progress_changed(int main_volume_progress) {
        Utils.volume_main = main_volume_progress;
        Utils.volume_left = pref_volume_level.getInt("volume_level_sweep_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;

        set_balance_images(Utils.volume_main, Utils.volume_left);
        soundPlayer.set_left_right((main_volume_progress * Utils.volume_right )/10000, (main_volume_progress * Utils.volume_left)/10000);

    }

    /**
     * The mirror of on_progress_changed: the balance comes from the dialog and the master level
     * from preferences, with a default of 100.
     */
    @Override
    public void on_audio_balance_changed(int audio_balance) {
        Utils.volume_main = pref_volume_level.getInt("volume_level_sweep", 100);
        Utils.volume_left = audio_balance;
        Utils.volume_right = 100 - Utils.volume_left;

        set_balance_images(Utils.volume_main, Utils.volume_left);
        soundPlayer.set_left_right((Utils.volume_main * Utils.volume_right)/10000, (Utils.volume_main * Utils.volume_left)/10000);

    }

    /**
     * Applies the stored master level (default 100) and left balance (default 50) to the player
     * and updates the volume icon and channel labels.
     */
    public void set_app_volume(){

        Utils.volume_main =  pref_volume_level.getInt("volume_level_sweep", 100);
        Utils.volume_left = pref_volume_level.getInt("volume_level_sweep_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;
        set_balance_images(Utils.volume_main, Utils.volume_left);
        soundPlayer.set_left_right( (Utils.volume_main * Utils.volume_right)/10000, (Utils.volume_main * Utils.volume_left)/10000);

    }
    /**
     * Volume icon buckets: 0 mute, 1 to 50 low, 51 to 100 full; values outside 0 to 100 leave the
     * icon as it was. Balance 0 shows only the left label and 100 only the right; 50 shows both in
     * white; values in between dim the other side.
     */
    public void set_balance_images(int saved_volume, float saved_balance){

        if (saved_volume == 0){

            fab_volume_sweep.setImageResource(R.drawable.iv_volume_mute);
        }
        else if (saved_volume > 0 && saved_volume <= 50){

            fab_volume_sweep.setImageResource(R.drawable.iv_volume_less);
        }
        else if ((saved_volume > 50 && saved_volume <= 100)){
            fab_volume_sweep.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }

        if (saved_balance == 0){

            tv_left_audio_sweep.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_sweep.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_sweep.setVisibility(View.VISIBLE);
            tv_right_audio_sweep.setVisibility(View.GONE);
        }

        else if (saved_balance > 0 && saved_balance < 50){

            tv_left_audio_sweep.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_sweep.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));


            tv_left_audio_sweep.setVisibility(View.VISIBLE);
            tv_right_audio_sweep.setVisibility(View.VISIBLE);
        }

        else if (saved_balance == 50){

            tv_left_audio_sweep.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_sweep.setTextColor(getResources().getColor(R.color.white));

            tv_left_audio_sweep.setVisibility(View.VISIBLE);
            tv_right_audio_sweep.setVisibility(View.VISIBLE);

        }
        else if (saved_balance > 50 && saved_balance < 100){

            tv_right_audio_sweep.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_sweep.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_sweep.setVisibility(View.VISIBLE);
            tv_right_audio_sweep.setVisibility(View.VISIBLE);

        }
        else if (saved_balance == 100){

            tv_right_audio_sweep.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_sweep.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));

            tv_left_audio_sweep.setVisibility(View.GONE);
            tv_right_audio_sweep.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The toolbar back arrow first closes preset_dialog if it is showing; otherwise it goes
     * through onBackPressed with its debounce.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                if (preset_dialog.isShowing()){
                    Log.e("in_single_oscillation","preset_dialog_is_shown_back");
                    preset_dialog.dismiss();
                }
                else {
                    onBackPressed();
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        // Shares the 1000 ms debounce with the settings and manage-presets buttons, so a back
        // press right after one of those taps is ignored.
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;
        if (elapsedTime <= 1000) {
            return;
        }

        Log.e("in_single_oscillation","preset_dialog_is_shown "+preset_dialog.isShowing());
        if (preset_dialog.isShowing()){
            Log.e("in_single_oscillation","preset_dialog_is_shown");
            preset_dialog.dismiss();
        }
        else {

            // Leaving for home cancels the ticks, silences the player and clears both static flags
            // before this activity finishes.
            if(timer !=null){
                timer.cancel();
            }

            from_sweep_generator = false;
            playing_from_sweep_generator = false;
            soundPlayer.setGain(0);
            soundPlayer.stopTune();
            playing = false;
            Intent intent = new Intent(Sweep_Generator_Activity.this, Home_Activity.class);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onDestroy() {

        // Ends any background playback service, sleep countdown and sweep together with the screen.
        stop_current_service();
        stop_only_timer();
        sound_stopped();
        super.onDestroy();
    }

    /**
     * Leaving the screen while a sweep plays hands it to Sound_Player_Service with the
     * startforeground action and code 3 when background play is on. In every other case the sound
     * and any sleep countdown are stopped.
     */
    @Override
    protected void onPause() {
        if (playing) {
            if (is_bg_play_enabled) {
                is_playing_in_background = true;
                Intent foregroundIntent = new Intent(this, Sound_Player_Service.class);
                foregroundIntent.setAction("com.almevio.genratrtools.action.startforeground");
                foregroundIntent.putExtra("from_activity", from_activity);
                startService(foregroundIntent);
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
     * Closes the volume dialog and the save dialog if they are up, so onResume does not show stale
     * dialogs. Errors from the fragment state are ignored.
     */
    public void dismiss_all_visible_dialogs(){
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
        }
        catch (Exception e){

        }

    }
    /**
     * On return, open dialogs are closed and, if playback was handed to the service, that service
     * is stopped.
     */
    @Override
    protected void onResume() {
        try {
            dismiss_all_visible_dialogs();
            if (is_playing_in_background) {

                stop_current_service();
            }
        }
        catch (Exception e){

        }
        super.onResume();
    }

    /**
     * Stops Sound_Player_Service by class, whichever action started it.
     */
    public void stop_current_service() {

        stopService(new Intent(this, Sound_Player_Service.class));
    }
}
