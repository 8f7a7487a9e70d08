/*
 * Runs a single-tone generator screen. A logarithmic seek bar, plus and minus buttons and saved
 * presets all set one frequency. That frequency is shown in a text label, sent to a SoundPlayer
 * and drawn by a WaveFormView. The label text is the working value: most handlers read it back
 * with Integer.parseInt, and after moving the seek bar they rewrite it, because the bar's listener
 * writes its own truncated frequency. Volume and balance come from shared preferences or the
 * volume dialog's callbacks. A sleep timer runs in Sound_Player_Service, and a polling Timer
 * watches that service's static countdown flag to stop the tone. Frequency, progress and waveform
 * are written to the "volume_level" preferences after changes so onCreate can restore them, and
 * onPause hands a playing tone to the service when background play is enabled.
 */
package com.almevio.genratrtools.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.WaveFormView;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.adapters.Single_Presets_Adapter;
import com.almevio.genratrtools.databases.Database_Helper;
import com.almevio.genratrtools.dialogs.Manage_Presets_Dialog;
import com.almevio.genratrtools.dialogs.Volume_Dialog;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both dialog listener interfaces. Volume_Dialog reports volume and balance changes
 * through them, and Manage_Presets_Dialog hands back a chosen single preset or asks for playback
 * to stop; the multi-tone, sweep and binaural callbacks are left empty on this screen.
 */
public class Single_Oscillation_Activity extends AppCompatActivity implements Volume_Dialog.Volume_Dialog_Listener, Manage_Presets_Dialog.Manage_Preset_Dialog_Listener {

    public boolean fromSeekBar = true;
    static LinearLayout ll_main, ll_empty_state, ll_not_empty;
    /**
     * True while the tone is meant to sound. The play button, onPause and the back and settings
     * paths branch on it, and the stop paths reset it together with the play icon.
     */
    public boolean playing = false;
    static RecyclerView rv_presets;
    public boolean second_playing = false;
    public int start_frequency, end_frequency;
    Dialog preset_dialog;
    public boolean is_reach_end = false;
    public boolean is_playing_in_loop = false;
    public float currFreq = 0;
    /**
     * Together with scale_factor, this maps seekbar progress p to a frequency of 220000 * scale_factor * e^(growth_rate*p),
     * which equals 220000 * e^(growth_rate*(p - 22000)). Each progress step multiplies the frequency by
     * e^growth_rate, about 1.000455, so the bar is logarithmic. Progress 0 gives about 9.99 Hz, progress
     * 8321 about 438 Hz, and progress 16934 about 22000 Hz.
     */
    public static final Double growth_rate = Math.log(22000) / (22000 - 1);
    /**
     * scale_factor is e^(-growth_rate*22000). The inverse used elsewhere, ln(f / (scale_factor * 220e3)) / growth_rate, turns a
     * frequency f back into a progress value. For example, 440 Hz gives about 8326.8, which the
     * int casts truncate to 8326, and 11 Hz gives about 211.
     */
    public static final Double scale_factor = 1 / Math.exp(growth_rate * 22000);
    /**
     * Last progress reported by the seek bar listener and saved when a drag ends; it starts at
     * 8321, the same default used when restoring.
     */
    public int progress_seekbar = 8321;
    public SharedPreferences pref_volume_level;
    public SharedPreferences.Editor editor_pref;
    /**
     * Stays 0 within this class and is passed to Sound_Player_Service with each start intent.
     */
    public int from_activity = 0;
    public int saved_seekbar_progress, saved_freq_value;
    /**
     * saved_waveform uses 0 sine, 1 square, 2 triangle and 3 sawtooth, the same indexes the click
     * methods write and the switch in onCreate reads. saved_step_freq is the number of Hz added or
     * removed per plus or minus step.
     */
    public int saved_waveform, saved_step_freq;
    /**
     * Static flags set before the volume or presets dialog opens, and cleared before the screen is
     * left through settings or back.
     */
    public static boolean from_single_oscillation = false;
    public TextView frequencyValue;
    public ArrayList<Single_Oscillation_model> presets_list;
    public Single_Presets_Adapter presets_Adapter;
    public static boolean playing_single_oscillator = false;
    /**
     * Set when onPause hands a playing tone to the service, so onResume knows to stop that service
     * again.
     */
    public boolean is_playing_in_background = false;
    int current_device_volume;
    /**
     * Sleep timer length in minutes from the "timer_value" preference. 0 disables the countdown
     * and turns startUpdateTimer and stopUpdateTimer into no-ops, and a negative value only ends a
     * countdown already running.
     */
    int final_timer_value;
    float diff_in_fq, freq_step, no_of_steps;
    boolean is_wave_animation_enabled, is_bg_play_enabled, is_booster_enabled;
    Toolbar toolbar;
    ImageView iv_settings_single_oscillator;
    public LinearLayout mDrawerLayout;
    ImageView iv_sine, iv_square, iv_sawtooth, iv_triangle, fab_volume, iv_swap_values;
    TextView tv_left_audio, tv_right_audio;
    SeekBar seekBar, seekbar_volume;
    ImageView btnPlus, btnMinus, btn_play_single;
    AudioManager myAudioManager;
    Dialog dialog, save_preset_dialog;
    Volume_Dialog volume_dialog;
    WaveFormView waveFormView;
    Manage_Presets_Dialog manage_presets_dialog;
    Animation fadeInAnimation, fadeOutAnimation;
    String volume_message;
    Database_Helper mydb;
    CardView cv_manage_presets, cv_save_presets;
    SoundPlayer soundPlayer;
    /**
     * Drives press-and-hold repetition on plus and minus. The other frequency handlers cancel it
     * first, so a held button cannot keep stepping over a value set some other way.
     */
    public Timer timer;
    /**
     * Polls the service's countdown flag once a second while a sleep timer runs.
     */
    Timer countdown_poll_timer;
    public Context context;
    /**
     * Shared by the settings icon, the manage presets card and onBackPressed. A tap on any one of
     * them therefore blocks all three for the next second, and the starting value of 0 lets the
     * first tap through.
     */
    long mLastClickTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_oscillation);
        context = this;
        // Ads are initialised and requested only when InstalledSourceCheck.showAds is set;
        // otherwise no ad request is made.
        if (InstalledSourceCheck.showAds) {
            MobileAds.initialize(this, getString(R.string.app_id));
            AdView mAdView = findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        toolbar = findViewById(R.id.toolbar);
        iv_settings_single_oscillator = findViewById(R.id.iv_settings_single_oscillator);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        waveFormView = findViewById(R.id.sinusoid);
        iv_sine = findViewById(R.id.iv_sine);
        iv_square = findViewById(R.id.iv_square);
        iv_triangle = findViewById(R.id.iv_triangle);
        iv_sawtooth = findViewById(R.id.iv_sawtooth);
        fab_volume = findViewById(R.id.fab_volume);
        tv_left_audio = findViewById(R.id.tv_left_audio);
        tv_right_audio = findViewById(R.id.tv_right_audio);
        frequencyValue = findViewById(R.id.frequencyValue);
        cv_manage_presets = findViewById(R.id.cv_manage_presets);
        cv_save_presets = findViewById(R.id.cv_save_presets);
        seekBar = findViewById(R.id.seekBar);
        btnPlus = findViewById(R.id.btnPlus);
        btnMinus = findViewById(R.id.btnMinus);
        btn_play_single = findViewById(R.id.btn_play_single);
        dialog = new Dialog(this);
        preset_dialog = new Dialog(this);
        save_preset_dialog = new Dialog(this);
        // Both timers start as live objects, so the cancel calls in the click handlers and
        // onDestroy have a target before any press-and-hold or countdown has run.
        timer = new Timer();
        countdown_poll_timer = new Timer();
        volume_dialog = new Volume_Dialog();
        manage_presets_dialog = new Manage_Presets_Dialog();
        pref_volume_level = getSharedPreferences("volume_level", MODE_PRIVATE);
        // One editor is reused for every write on this screen. Each group of puts ends with
        // commit, which writes synchronously.
        editor_pref = pref_volume_level.edit();
        mydb = new Database_Helper(this);
        soundPlayer = new SoundPlayer();
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setDuration(200);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setDuration(200);

        is_wave_animation_enabled = pref_volume_level.getBoolean("is_wave_animation_enabled", true);
        is_bg_play_enabled = pref_volume_level.getBoolean("is_bg_play_enabled", true);
        // The step is stored as a string, so the preference must hold a whole number; the default
        // gives a 1 Hz step.
        saved_step_freq = Integer.parseInt(pref_volume_level.getString("selected_id", "1"));
        final_timer_value = pref_volume_level.getInt("timer_value", 0);
        is_booster_enabled = pref_volume_level.getBoolean("booster_enabled", false);
        soundPlayer.set_booster_enabled(is_booster_enabled);

        saved_seekbar_progress = pref_volume_level.getInt("single_seek_progress", 8321);
        saved_freq_value = pref_volume_level.getInt("single_freq", 440);
        saved_waveform = pref_volume_level.getInt("wave_form_selected", 0);

        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume_message = getResources().getString(R.string.device_volume_message);

        // Needs soundPlayer and waveFormView, so it runs after both exist. It applies the stored
        // volume and balance and sets the volume and balance indicators before any tone plays.
        set_app_volume();

        try {
            // setProgress fires the seek bar listener when the value changes, and the listener
            // writes the frequency derived from progress. The saved label is written afterwards so
            // it wins: with the defaults, progress 8321 would show 438 and is then replaced by
            // 440.
            seekBar.setProgress(saved_seekbar_progress);
            frequencyValue.setText(String.valueOf(saved_freq_value));

            // The indexes must match the click methods' writes. Any other stored value leaves the
            // waveform that the view and player start with, and a failure anywhere in this block
            // is swallowed silently.
            switch (saved_waveform) {
                case 0:
                    set_sine_waveform();
                    break;
                case 1:
                    set_square_waveform();
                    break;
                case 2:
                    set_triangle_waveform();
                    break;
                case 3:
                    set_sawtooth_waveform();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {

        }



        /*
  when user will click on the settings icon in toolbar.
        */
        iv_settings_single_oscillator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;

                // if click is too fast (e.g. due to user's twitchy fingers),
                // then ignore the second click
                if (elapsedTime <= 1000) {
                    return;
                }

                // Leaving for settings silences and stops a playing tone and clears both static
                // flags. The intent carries from_activity 1, and this activity finishes.
                from_single_oscillation = false;
                playing_single_oscillator = false;
                if (playing) {
                    btn_play_single.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    playing = false;
                    waveFormView.setVisibility(View.GONE);
                    soundPlayer.setGain(0);
                    soundPlayer.stopTune();
                }

                Intent intent = new Intent(Single_Oscillation_Activity.this, Settings_Activity.class);
                intent.putExtra("from_activity",1);

                startActivity(intent);
                finish();
            }
        });

        /*
   when user will scroll the seekbar progress value.
         */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Runs for user drags and for every programmatic setProgress that changes the
                // value. The plus, minus, preset, restore and press-and-hold paths therefore all
                // pass through here before writing their own label.
                progress_seekbar = progress;

                //This method will be called whenever progress in the seek bar is changed.
                // This method has 3 arguments one is seekBar, second after changing value from the seekBar, and third is fromUser as boolean,
                // this will true when a user application has change value in the seekBar.
                // First we need to get a value from editText.
                Integer freq = frequencyValue.getText().toString().equals("") ? null : Integer.parseInt(frequencyValue.getText().toString());
                //   find the frequency using log value of seekbar progress.
                int frequency = (int) (220e3 * (scale_factor * Math.exp(growth_rate * progress)));
                // Progress 0 gives about 9.99 Hz, which the int cast makes 9. Anything under 10 is
                // forced to 1 Hz, so the bottom of the bar plays 1 Hz rather than 9.
                if (frequency < 10) frequency = 1;
                soundPlayer.setTuneFreq(frequency);
                frequencyValue.setText(String.valueOf(frequency));

                // floor_progress is the progress for 11 Hz, about 210.7. freq_progress inverts the
                // label just written: a 1 Hz label gives about -5065 and takes the first branch,
                // which draws the wave at the 11 Hz position, about 0.21.
                double floor_progress = Math.log(11 / (scale_factor * 220e3)) / growth_rate;
                double freq_progress = Math.log(Integer.parseInt(frequencyValue.getText().toString()) / (scale_factor * 220e3)) / growth_rate;
                if (freq_progress < 0) {
                    waveFormView.updateFrequency((float) floor_progress / 1000, true);

                } else {

                    // Here the view receives progress / 1000 as a fraction, e.g. about 8.33 for
                    // 440 Hz. Some other callers pass the integer quotient instead, which would be
                    // 8.
                    waveFormView.updateFrequency((float) Math.max((floor_progress / 1000), (freq_progress / 1000)), true);
                }


            }

            //Notification that the user has started a touch gesture. Clients may want to use this to disable advancing the seekbar.


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Touching the bar cancels any press-and-hold repetition still running from the
                // plus or minus button.
                timer.cancel();

            }

            //Notification that the user has finished a touch gesture.
            // Clients may want to use this to re-enable advancing the seekbar.


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Values are saved only when a drag ends, not on each progress step.
                // single_waveformview is the integer quotient of progress by 1000, for example 8
                // for 8326.
                editor_pref.putInt("single_seek_progress", progress_seekbar);
                editor_pref.putInt("single_freq", Integer.parseInt(frequencyValue.getText().toString()));
                editor_pref.putInt("single_waveformview", seekBar.getProgress() / 1000);
                editor_pref.commit();

            }
        });



        /*
What action performed user will click on the play button
         */
        btn_play_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A held-button repeat is stopped first, so it cannot change the frequency under
                // the new play state.
                if (timer != null) timer.cancel();

                Utils.LogUtils("in_activity_main", "play_btn");

                // Stops when playing. Otherwise a silent device volume is only reported by a
                // toast, and the tone still starts.
                if (playing) {
                    sound_stopped();
                } else {
                    check_device_volume();
                    sound_started();
                }
            }
        });

        /*
       what action to perform when user will click on the SINE ICON
        */
        iv_sine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sine_clicked();
            }
        });

        /*
       what action to perform when user will click on the square ICON
        */
        iv_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                square_clicked();
            }
        });

        /*
       what action to perform when user will click on the triangle ICON
        */
        iv_triangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triangle_clicked();
            }
        });

        /*
       what action to perform when user will click on the sawtooth ICON
        */
        iv_sawtooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sawtooth_clicked();
            }
        });


        /*
       what action to perform when user will click on the volume icon
        */

        fab_volume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The flag is raised before the volume dialog shows; the dialog's changes come
                // back through on_progress_changed and on_audio_balance_changed.
                from_single_oscillation = true;
                volume_dialog.show(getFragmentManager(), "");

            }
        });



        /*
       increase the frequency value on the btn click for plus button
        */

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (timer != null) timer.cancel();
                // The step is added to the label value, not to the bar position, and the result is
                // capped at 22000 Hz.
                int increased_freq_value = Math.min(22000, Integer.parseInt(frequencyValue.getText().toString()) + saved_step_freq);
                // Inverting the log map gives a truncated progress, for example 441 Hz gives about
                // 8331.8, which becomes 8331.
                int new_progress = (int) (Math.log(increased_freq_value / (scale_factor * 220e3)) / growth_rate);


                Single_Oscillation_Activity.this.fromSeekBar = false;
                // setProgress runs the listener, which writes the frequency for 8331, about 440.8
                // truncated to 440. The setText below restores 441; without it, a 1 Hz step
                // starting from 440 would never advance.
                Single_Oscillation_Activity.this.seekBar.setProgress(new_progress);

                frequencyValue.setText(String.valueOf(increased_freq_value));
                soundPlayer.setTuneFreq(increased_freq_value);


                // The saved progress is read back from the bar, so it is the bar's clamped value
                // rather than new_progress if that fell outside the bar's range.
                editor_pref.putInt("single_seek_progress", seekBar.getProgress());
                editor_pref.putInt("single_freq", Integer.parseInt(frequencyValue.getText().toString()));
                editor_pref.putInt("single_waveformview", seekBar.getProgress() / 1000);
                editor_pref.commit();
            }


        });

        /*
       increase the frequency value by pressing the plus button value will be continuously increase.
        */

        btnPlus.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {

                // A new Timer is created because a cancelled Timer cannot schedule again.
                if (timer != null) timer.cancel();

                timer = new Timer();

                // The task runs on the Timer's own thread, first after 10 ms and then every 100
                // ms. It steps while only plus is held, and cancels itself once plus is released
                // or minus is also pressed. updateUI moves the view work to the main thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        if (btnPlus.isPressed() && !btnMinus.isPressed()) {
                            int update_freq_value = Math.min(22000, Integer.parseInt(frequencyValue.getText().toString()) + saved_step_freq);

                            updateUI(update_freq_value, seekBar, frequencyValue);
                            return;
                        }
                        timer.cancel();

                    }
                }, 10, 100);

                // Returning true consumes the long press, so the single-step click does not also
                // fire when the finger lifts.
                return true;


            }


        });

        //   Decrease the frequency value on the butten click for minus button.

        btnMinus.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (timer != null) timer.cancel();


                // Floored at 1 Hz. For 1 Hz the log map gives about -5065, which setProgress
                // clamps to the bar's lowest value; from progress 0 the listener also produces 1
                // Hz.
                int decreased_freq_value = Math.max(1, Integer.parseInt(frequencyValue.getText().toString()) - saved_step_freq);
                int new_progress = (int) (Math.log(decreased_freq_value / (scale_factor * 220e3)) / growth_rate);

                Single_Oscillation_Activity.this.fromSeekBar = false;
                // As with plus, the label is written after setProgress so the exact stepped value
                // replaces the listener's truncated one.
                Single_Oscillation_Activity.this.seekBar.setProgress(new_progress);
                frequencyValue.setText(String.valueOf(decreased_freq_value));
                soundPlayer.setTuneFreq(decreased_freq_value);


                editor_pref.putInt("single_seek_progress", seekBar.getProgress());
                editor_pref.putInt("single_freq", Integer.parseInt(frequencyValue.getText().toString()));
                editor_pref.putInt("single_waveformview", seekBar.getProgress() / 1000);
                editor_pref.commit();


            }
        });

        // Decrease the value by pressing the minus button value will be continuously decrease.

        btnMinus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (timer != null) timer.cancel();

                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // Mirror of the plus task: it steps down while only minus is held and
                        // cancels on release or when plus is pressed too.
                        if (btnMinus.isPressed() && !btnPlus.isPressed()) {
                            int update_freq_value_minus = Math.max(1, Integer.parseInt(frequencyValue.getText().toString()) - saved_step_freq);
                            updateUI(update_freq_value_minus, seekBar, frequencyValue);
                            return;
                        }
                        timer.cancel();

                    }
                }, 10, 100);

                return true;
            }
        });

        cv_save_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_preset_dialog();
            }
        });

        cv_manage_presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;

                // if click is too fast (e.g. due to user's twitchy fingers),
                // then ignore the second click
                if (elapsedTime <= 1000) {
                    return;
                }
                // The static flags record that the presets dialog was opened from here and whether
                // a tone was playing at that moment.
                from_single_oscillation = true;
                if (playing) {
                    playing_single_oscillator = true;
                } else {
                    playing_single_oscillator = false;
                }

                manage_presets_dialog.show(getFragmentManager(), "");

            }

        });

    }

    //    Check the condition of the device volume.
    public void check_device_volume() {

        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only a music stream level of exactly 0 triggers the toast, and playback is not blocked.
        if (current_device_volume == 0) {
            Toast.makeText(context, "" + volume_message, Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Starts playback from the label. An empty label plays 1 Hz and draws the wave at 0; otherwise
     * the label value is played.
     */
    public void sound_started() {

        btn_play_single.setImageResource(R.drawable.ic_stop_white_24dp);
        playing = true;
        if (frequencyValue.getText().toString().equals("")) {
            soundPlayer.setTuneFreq(1.0);
            waveFormView.updateFrequency(0f, true);
        } else {
            soundPlayer.setTuneFreq(Integer.parseInt(frequencyValue.getText().toString()));
            // The view gets progress / 1000 as a fraction, e.g. about 8.32 for progress 8321,
            // held at the 11 Hz position as the seek bar listener does.
            waveFormView.updateFrequency((float) Math.max(Math.log(11 / (scale_factor * 220e3)) / growth_rate, seekBar.getProgress()) / 1000, true);
        }
        // After playTune, set_app_volume reapplies the stored volume and balance. A failure there
        // is only logged, and the tone keeps playing.
        soundPlayer.playTune();

        try {
            set_app_volume();
        } catch (Exception e) {
            Utils.LogUtils("in_main_activity", "Exception  " + e);
        }

        // The animation preference decides only whether the wave view is visible; the sound plays
        // either way.
        if (is_wave_animation_enabled) {
            waveFormView.setVisibility(View.VISIBLE);
        } else {
            waveFormView.setVisibility(View.GONE);
        }

        // Each start also starts a sleep-timer countdown when a positive length is configured.
        set_timer();


    }

    /**
     * Reads the volume (default 100) and the left balance (default 50) into the static Utils
     * fields. The right share is always 100 minus the left, so the two always sum to 100; for
     * example, left 30 gives right 70.
     */
    public void set_app_volume() {
        Utils.volume_main = pref_volume_level.getInt("volume_level_single", 100);
        Utils.volume_left = pref_volume_level.getInt("audio_level_single_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;


        // The player receives main×right over 10000 first and main×left over 10000 second, and the
        // drawn wave's amplitude is the volume over 100.
        soundPlayer.set_left_right(Utils.volume_main * Utils.volume_right / 10000, Utils.volume_main * Utils.volume_left / 10000);

        waveFormView.setAmplitude((float) Utils.volume_main / 100);
        set_balance_images(Utils.volume_main, Utils.volume_left);  // code of set icons according to the left and right balance

    }

    /**
     * Gain is set to 0 before stopTune. stopUpdateTimer then clears the countdown and repeats the
     * stop, but only when a timer length is configured.
     */
    public void sound_stopped() {

        btn_play_single.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        playing = false;
        waveFormView.setVisibility(View.GONE);
        soundPlayer.setGain(0);
        soundPlayer.stopTune();
        stopUpdateTimer();
    }

    /**
     * Starts a countdown in Sound_Player_Service when the minutes value is positive. Zero does
     * nothing, and a negative value only ends a countdown already running.
     */
    public void set_timer() {

        if (final_timer_value != 0) {
            if (final_timer_value > 0) {
                try {

                    Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);


                    // A countdown already running is ended first through stopUpdateTimer, which
                    // also stops the tone and resets the play button.
                    if (Sound_Player_Service.countdownServiceRunning) {
                        stopUpdateTimer();
                    }
                    // The deadline is an absolute wall-clock time in milliseconds; 15 minutes, for
                    // example, adds 900000 to now. The product uses int arithmetic, so it is exact
                    // only up to 35791 minutes.
                    long timer_duration = new Date().getTime() + (final_timer_value * 60 * 1000);
                    Utils.LogUtils("in_sleep_timer", "timer_duration  " + (final_timer_value * 60 * 1000));

                    Intent startIntent = new Intent(Single_Oscillation_Activity.this, Sound_Player_Service.class);
                    startIntent.setAction("com.almevio.genratrtools.action.sleeptimer"); //timer
                    startIntent.putExtra("from_activity", from_activity);
                    startIntent.putExtra("timer_duration", timer_duration);
                    // The static flag is set before startService, so the poll started next does
                    // not treat the countdown as already finished.
                    Sound_Player_Service.countdownServiceRunning = true;
                    startService(startIntent);

                    startUpdateTimer();

                } catch (Exception e) {

                }

            } else {
                Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning_else " + Sound_Player_Service.countdownServiceRunning);
                if (Sound_Player_Service.countdownServiceRunning) {
                    stopUpdateTimer();  // Communicates directly with the activity to handle the flow when service closes itself
                }
            }
        }
    }


    /**
     * Polls on the Timer's own thread, first after 100 ms and then every second. Once the service
     * has cleared countdownServiceRunning, the poll calls stopUpdateTimer, which ends playback. A
     * new Timer is created on each call because a cancelled one cannot be reused.
     */
    public void startUpdateTimer() {


        if (final_timer_value != 0) {

            try {
                countdown_poll_timer = new Timer();
                countdown_poll_timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.LogUtils("timer_update_single", "countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);

                        if (!Sound_Player_Service.countdownServiceRunning) {
                            stopUpdateTimer(); // Communicates directly with the activity to handle the flow when service closes itself
                        } else {
                            Utils.LogUtils("timer_update_single", "remainingSeconds_preview " + Sound_Player_Service.remainingSeconds);
                        }
                    }
                }, 100, 1000);
            } catch (Exception e) {
                Utils.LogUtils("timer_update_single", "catch_start_timer " + e);
            }


        }
    }


    /**
     * Does nothing at all when the timer length is 0. Otherwise it resets the service's remaining
     * seconds, cancels the poll, stops the tone, resets the play button and calls
     * Sound_Player_Service.updateTimer.
     */
    public void stopUpdateTimer() {

        if (final_timer_value != 0) {
            // The poll calls this from a Timer thread, so the view work is posted to the UI
            // thread; runOnUiThread runs immediately when the caller is already on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.LogUtils("timer_update_single", "stopUpdateTimer ");
                        Sound_Player_Service.remainingSeconds = 0;
                        if (countdown_poll_timer != null) {
                            countdown_poll_timer.cancel();
                        }

                        btn_play_single.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                        playing = false;
                        waveFormView.setVisibility(View.GONE);
                        soundPlayer.setGain(0);
                        soundPlayer.stopTune();
                        Sound_Player_Service.updateTimer();

                    } catch (Exception e) {
                        Utils.LogUtils("timer_update_single", "catch_stop_timer " + e);
                    }


                }
            });

        }
    }

    /**
     * Clears the countdown the same way as stopUpdateTimer but leaves the tone and play button
     * alone, and unlike stopUpdateTimer it runs whatever the timer length is.
     */
    public void stop_only_timer() {

        Sound_Player_Service.remainingSeconds = 0;
        if (countdown_poll_timer != null) {
            countdown_poll_timer.cancel();
        }
        Sound_Player_Service.updateTimer();
    }

    // Code fot the save preset dialog
    public void save_preset_dialog() {
        // The same Dialog object is reused. setContentView installs fresh views on each call, so
        // the listeners below attach to the new views.
        save_preset_dialog.setCancelable(true);
        save_preset_dialog.setContentView(R.layout.save_preset_dialog);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog body is sized to 30% of screen height and 80% of screen width; a 1920 × 1080
        // display gives 576 × 864 pixels.
        int height = (int) (displayMetrics.heightPixels * 0.3);
        double width_main = displayMetrics.widthPixels * .80;

        LinearLayout ll_main, ll_single, ll_binaural;
        EditText et_save_freq;
        TextView tv_save_freq;
        ImageView iv_save_preset_wave;
        FrameLayout iv_clear_field;
        TextView tv_done, tv_cancel;

        ll_main = save_preset_dialog.findViewById(R.id.ll_main);
        ll_single = save_preset_dialog.findViewById(R.id.ll_single);
        ll_binaural = save_preset_dialog.findViewById(R.id.ll_binaural);

        et_save_freq = save_preset_dialog.findViewById(R.id.et_save_freq);
        tv_save_freq = save_preset_dialog.findViewById(R.id.tv_save_freq);
        iv_save_preset_wave = save_preset_dialog.findViewById(R.id.iv_save_preset_wave);
        iv_clear_field = save_preset_dialog.findViewById(R.id.iv_clear_field);
        tv_done = save_preset_dialog.findViewById(R.id.tv_done);
        tv_cancel = save_preset_dialog.findViewById(R.id.tv_cancel);


        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) width_main, height);
        ll_main.setLayoutParams(param);

        ll_binaural.setVisibility(View.GONE);
        ll_single.setVisibility(View.VISIBLE);

        // The waveform index is re-read from preferences, so the icon shows the waveform last
        // chosen with the waveform buttons; a value outside 0 to 3 leaves the layout's image.
        saved_waveform = pref_volume_level.getInt("wave_form_selected", 0);

        if (saved_waveform == 0) {
            iv_save_preset_wave.setImageResource(R.drawable.ic_sine_white);
        } else if (saved_waveform == 1) {
            iv_save_preset_wave.setImageResource(R.drawable.ic_square_white);
        } else if (saved_waveform == 2) {
            iv_save_preset_wave.setImageResource(R.drawable.ic_triangle_white);
        } else if (saved_waveform == 3) {
            iv_save_preset_wave.setImageResource(R.drawable.ic_sawtooth_white);
        }

        tv_save_freq.setText(frequencyValue.getText().toString() + " Hz");

        et_save_freq.requestFocus();
        // The default name uses the current epoch milliseconds, so repeated saves get different
        // names, and the cursor is placed at the end for editing.
        et_save_freq.setText("Preset_" + System.currentTimeMillis());
        et_save_freq.setSelection(et_save_freq.getText().length());
        iv_clear_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!et_save_freq.getText().toString().equals("")) {
                    et_save_freq.setText("");
                    iv_clear_field.setVisibility(View.GONE);
                }
            }
        });

        et_save_freq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("beforetext", "ok");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty name greys out Done and hides the clear button; the Done handler still
                // rejects an empty name on its own check.
                if (charSequence.toString().equals("")) {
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
            public void afterTextChanged(Editable editable) {

                Log.e("aftertext", "ok");
            }
        });

        et_save_freq.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // The keyboard action saves the preset exactly as the Done button below does. A
                // hardware Enter calls this on key down and again on key up; only the down saves.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL) {
                    if (et_save_freq.getText().toString().equals("")) {
                        Toast.makeText(context, "Preset name cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {

                        Single_Oscillation_model cur_check = mydb.check_single_preset_title(et_save_freq.getText().toString());
                        // A null result is taken to mean the name is free. Otherwise a toast
                        // reports the duplicate and the dialog stays open.
                        if (cur_check == null) {

                            // The preset stores the name, the label frequency as text and the
                            // waveform index as text; the returned row id is only logged.
                            long single_id = mydb.insert_single_data(et_save_freq.getText().toString(), frequencyValue.getText().toString(), String.valueOf(saved_waveform));
                            Log.e("in)_main_Actvvity ", "id " + single_id);

                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isAcceptingText()) {
                                inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                            }

                            save_preset_dialog.dismiss();
                        } else {
                            Toast.makeText(Single_Oscillation_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();

                        }
                    }
                    return true;
                }

                return false;
            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isAcceptingText()) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                save_preset_dialog.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_save_freq.getText().toString().equals("")) {
                    Toast.makeText(context, "Preset name cannot be empty", Toast.LENGTH_SHORT).show();
                } else {

                    Single_Oscillation_model cur_check = mydb.check_single_preset_title(et_save_freq.getText().toString());
                    if (cur_check == null) {

                        // Same save as the keyboard action. The keyboard is hidden only if it is
                        // accepting text, and the dialog closes only after a successful insert.
                        long single_id = mydb.insert_single_data(et_save_freq.getText().toString(), frequencyValue.getText().toString(), String.valueOf(saved_waveform));
                        Log.e("in)_main_Actvvity ", "id " + single_id);

                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isAcceptingText()) {
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        save_preset_dialog.dismiss();

                    } else {
                        Toast.makeText(Single_Oscillation_Activity.this, "Preset name already exists", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

        // Makes the dialog window background fully transparent, and asks for the soft keyboard to
        // be visible when the dialog opens.
        save_preset_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        save_preset_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        save_preset_dialog.show();

    }


    /*
    Applies a preset chosen in the manage presets dialog and optionally starts playing it.
    */
    @Override
    public void data_from_single_preset(String data , int wave_form , boolean autoPlay) {
        // Any held-button repeat is stopped, and the current tone is silenced and stopped before
        // the preset is applied. A waveform index outside 0 to 3 keeps the current waveform.
        if (timer != null) timer.cancel();
        soundPlayer.setGain(0);
        soundPlayer.stopTune();
        if(wave_form == 0){
            set_sine_waveform();
        }else if(wave_form == 1){
            set_square_waveform();
        }else if(wave_form == 2){
            set_triangle_waveform();
        }else if(wave_form == 3){
            set_sawtooth_waveform();
        }
        // Progress is computed from the frequency capped at 22000, but the label receives data
        // unchanged; it is written after setProgress so it replaces the listener's value. data
        // must parse as an integer.
        int new_progress = (int) (Math.log(Math.min(22000, Integer.parseInt(data)) / (scale_factor * 220e3)) / growth_rate);
        seekBar.setProgress(new_progress);
        frequencyValue.setText(data);

        soundPlayer.setTuneFreq(Integer.parseInt(frequencyValue.getText().toString()));
        waveFormView.updateFrequency(seekBar.getProgress() / 1000, true);

            if (autoPlay){
                check_device_volume();
                soundPlayer.playTune();
                playing = true;
                btn_play_single.setImageResource(R.drawable.ic_stop_white_24dp);
                try {
                    set_app_volume();
                } catch (Exception e) {
                    Utils.LogUtils("in_main_activity", "Exception  " + e);
                }

                if (is_wave_animation_enabled) {
                    waveFormView.setVisibility(View.VISIBLE);
                } else {
                    waveFormView.setVisibility(View.GONE);
                }

                // A countdown that is already running is left alone; a new one starts only when
                // none is running.
                if(!Sound_Player_Service.countdownServiceRunning){
                    set_timer();
                }
            }else{
                // Without autoplay, the preset is only loaded: the tone stays stopped and any
                // countdown is cleared.
                soundPlayer.setGain(0);
                soundPlayer.stopTune();
                playing = false;
                btn_play_single.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                waveFormView.setVisibility(View.GONE);
                stop_only_timer();
            }

            // The applied values are saved so the next onCreate restores the preset's frequency
            // and progress.
            editor_pref.putInt("single_seek_progress", seekBar.getProgress());
            editor_pref.putInt("single_freq", Integer.parseInt(frequencyValue.getText().toString()));
            editor_pref.putInt("single_waveformview", seekBar.getProgress() / 1000);
            editor_pref.commit();


        }

    /**
     * Callbacks for other generator types that this screen ignores.
     */
    @Override
    public void data_from_multiple_presets(String data, String data1, String data2, String data3, String data4, String data5, boolean b) {

    }

    @Override
    public void data_from_sweep_generator(String first_frequency, String second_frequency, String time, String mee, String data5, boolean b) {

    }

    @Override
    public void data_from_binaural_beats(String data, int wave_form, boolean autoPlay) {

    }

    /**
     * Stops the tone, resets the play state and clears the countdown; any exception along the way
     * is swallowed.
     */
    @Override
    public void stop_playing_sound() {

        try {
            soundPlayer.setGain(0);
            soundPlayer.stopTune();
            playing = false;
            btn_play_single.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            waveFormView.setVisibility(View.GONE);
            stop_only_timer();
        }catch (Exception e){

        }


    }


    /*
    Moves the seekbar, label and tone to the given frequency on the main thread and saves the values.
    */
    public void updateUI(float frequency, SeekBar seekBar, TextView frequencyValue) {

        // A Handler on the main looper lets the press-and-hold tasks, which run on a Timer thread,
        // hand over view changes that must happen on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Single_Oscillation_Activity.this.fromSeekBar = false;
                // The frequency is inverted to progress, and the label is written after
                // setProgress, in the same order as the single-step handlers, so the exact value
                // wins over the listener's truncated one.
                int p = (int) (Math.log(frequency / (scale_factor * 220e3)) / growth_rate);
                seekBar.setProgress(p);
                frequencyValue.setText(String.valueOf((int) frequency));
                waveFormView.updateFrequency(seekBar.getProgress() / 1000, true);

                // Volume and balance are reapplied from preferences on every step, and the new
                // values are then saved.
                set_app_volume();
                soundPlayer.setTuneFreq(Integer.parseInt(frequencyValue.getText().toString()));

                editor_pref.putInt("single_seek_progress", seekBar.getProgress());
                editor_pref.putInt("single_freq", Integer.parseInt(frequencyValue.getText().toString()));
                editor_pref.putInt("single_waveformview", seekBar.getProgress() / 1000);
                editor_pref.commit();

            }
        };

        handler.post(runnable);

    }

    //Code for the volume balance procedure.
    @Override
    public void on_progress_changed(int volume_changed) {

        // Live volume from the volume dialog. Balance still comes from preferences, and nothing is
        // written to preferences here.
        Utils.volume_main = volume_changed;
        Utils.volume_left = pref_volume_level.getInt("audio_level_single_left_balance", 50);

        Utils.volume_right = 100 - Utils.volume_left;
        soundPlayer.set_left_right(Utils.volume_main * Utils.volume_right / 10000, Utils.volume_main * Utils.volume_left / 10000);
        waveFormView.setAmplitude((float) Utils.volume_main / 100);
        set_balance_images(Utils.volume_main, Utils.volume_left);

    }

    @Override
    public void on_audio_balance_changed(int volume_left_balance) {

        // Keeps the stored volume while the balance changes; unlike on_progress_changed, the wave
        // amplitude is not updated.
        Utils.volume_main = pref_volume_level.getInt("volume_level_single", 100);
        Utils.volume_left = volume_left_balance;
        Utils.volume_right = 100 - Utils.volume_left;
        set_balance_images(Utils.volume_main, Utils.volume_left);
        soundPlayer.set_left_right(Utils.volume_main * Utils.volume_right / 10000, Utils.volume_main * Utils.volume_left / 10000);


    }

    public void set_balance_images(int volume, float volume_left_balance) {


        // Volume icon: 0 shows mute, 1 to 50 shows low and 51 to 100 shows high; a value outside 0
        // to 100 leaves the icon as it was.
        if (volume == 0) {
            fab_volume.setImageResource(R.drawable.iv_volume_mute);
        } else if (volume > 0 && volume <= 50) {
            fab_volume.setImageResource(R.drawable.iv_volume_less);
        } else if (volume > 50 && volume <= 100) {
            fab_volume.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }

        // At 0 only the left label shows and at 100 only the right. At 50 both are white, and in
        // between both show, with the left white below 50 and the right white above. Values
        // outside 0 to 100 change nothing.
        if (volume_left_balance == 0) {
            tv_left_audio.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio.setVisibility(View.VISIBLE);
            tv_right_audio.setVisibility(View.GONE);
        } else if (volume_left_balance > 0 && volume_left_balance < 50) {
            tv_left_audio.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio.setVisibility(View.VISIBLE);
            tv_right_audio.setVisibility(View.VISIBLE);
        } else if (volume_left_balance == 50) {
            tv_left_audio.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio.setVisibility(View.VISIBLE);
            tv_right_audio.setVisibility(View.VISIBLE);
        } else if (volume_left_balance > 50 && volume_left_balance < 100) {
            tv_right_audio.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio.setVisibility(View.VISIBLE);
            tv_right_audio.setVisibility(View.VISIBLE);
        } else if (volume_left_balance == 100) {
            tv_right_audio.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio.setVisibility(View.GONE);
            tv_right_audio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Greys all four icons. Each set_*_waveform calls it first, so only the chosen icon is left
     * highlighted.
     */
    public void reset_wave_filter() {

        iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_square.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
    }

    /**
     * The click methods add persistence on top of set_*_waveform. The indexes they write (sine 0,
     * square 1, triangle 2, sawtooth 3) must match the switch in onCreate and the icon choice in
     * the save dialog.
     */
    public void sine_clicked() {
        set_sine_waveform();
        editor_pref.putInt("wave_form_selected", 0);
        editor_pref.commit();
    }

    public void square_clicked() {

        set_square_waveform();
        editor_pref.putInt("wave_form_selected", 1);
        editor_pref.commit();
    }


    public void sawtooth_clicked() {
        set_sawtooth_waveform();
        editor_pref.putInt("wave_form_selected", 3);
        editor_pref.commit();
    }


    public void triangle_clicked() {
        set_triangle_waveform();
        editor_pref.putInt("wave_form_selected", 2);
        editor_pref.commit();
    }

    /**
     * Keeps the icon, the player and the drawn wave on the same waveform, without saving the
     * choice to preferences.
     */
    public void set_sine_waveform() {
        reset_wave_filter();
        iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SINE);
        waveFormView.updateWaveform(Waveform.SINE);
    }

    public void set_square_waveform() {
        reset_wave_filter();
        iv_square.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SQUARE);
        waveFormView.updateWaveform(Waveform.SQUARE);
    }

    public void set_triangle_waveform() {
        reset_wave_filter();
        iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.TRIANGLE);
        waveFormView.updateWaveform(Waveform.TRIANGLE);
    }


    public void set_sawtooth_waveform() {
        reset_wave_filter();
        iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SAWTOOTH);
        waveFormView.updateWaveform(Waveform.SAWTOOTH);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow either closes preset_dialog or goes through onBackPressed and
            // its one-second guard.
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


        // Uses the debounce field shared with the settings icon and the presets card, so back is
        // ignored within a second of tapping either of them.
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;

        // if click is too fast (e.g. due to user's twitchy fingers),
        // then ignore the second click
        if (elapsedTime <= 1000) {
            return;
        }

        Log.e("in_single_oscillation", "preset_dialog_is_shown " + preset_dialog.isShowing());
        if (preset_dialog.isShowing()) {
            Log.e("in_single_oscillation", "preset_dialog_is_shown");
            preset_dialog.dismiss();

        } else {


            // Leaving silences and stops a playing tone without touching the service, then opens
            // Home_Activity and finishes; onPause and onDestroy then clear the countdown and stop
            // the service.
            from_single_oscillation = false;
            playing_single_oscillator = false;
            if (playing) {
                btn_play_single.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                playing = false;
                waveFormView.setVisibility(View.GONE);
                soundPlayer.setGain(0);
                soundPlayer.stopTune();
            }


            Intent intent = new Intent(this, Home_Activity.class);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onDestroy() {

        // The service is stopped and the countdown cleared before the tone is stopped; the
        // press-and-hold timer is cancelled last.
        stop_current_servcie();
        stop_only_timer();
        // A tone still playing (handed to the service in onPause) would outlive the screen.
        sound_stopped();
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // A playing tone keeps running only when background play is enabled: the service is
        // started with the foreground action and the player is left going. In every other case the
        // tone and the countdown are stopped.
        if (playing) {
            if (is_bg_play_enabled) {
                is_playing_in_background = true;
                Intent startIntent = new Intent(this, Sound_Player_Service.class);
                startIntent.setAction("com.almevio.genratrtools.action.startforeground");
                startIntent.putExtra("from_activity", from_activity);
                startService(startIntent);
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
     * The volume dialog is a fragment, so its visibility is judged with getUserVisibleHint; any
     * failure while dismissing is ignored.
     */
    public void dismiss_all_visible_dialogs() {
        try {
            if (volume_dialog != null && volume_dialog.getUserVisibleHint()) {
                volume_dialog.dismiss();
            }
            if (save_preset_dialog != null && save_preset_dialog.isShowing()) {
                save_preset_dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {

        // Dialogs left open are closed, and the service started by onPause is stopped on return.
        // is_playing_in_background is not reset here, so each later resume calls stopService
        // again.
        try {
            dismiss_all_visible_dialogs();
            if (is_playing_in_background) {
                stop_current_servcie();
            }
        } catch (Exception e) {

        }
        super.onResume();
    }

    /**
     * Used by onResume and onDestroy; stopping a service that is not running has no effect.
     */
    public void stop_current_servcie() {
        stopService(new Intent(this, Sound_Player_Service.class));
    }
}
