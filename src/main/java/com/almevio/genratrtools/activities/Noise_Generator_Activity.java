/*
 * Plays white, pink or brown noise through a SoundPlayer_noise instance and keeps its volume,
 * left/right balance, sleep timer and background playback in step with the screen. Each noise card
 * resets the overlays, starts the player, applies the stored volume and balance, sets the static
 * redShift/pinkShift flags and, when no countdown is already running, hands a deadline to
 * Sound_Player_Service and polls that service's static countdownServiceRunning flag once a second.
 * Volume and balance live in one SharedPreferences file and are mirrored into the static
 * Utils.volume_main, Utils.volume_left and Utils.volume_right fields before each set_left_right
 * call. onPause either hands playback to the service or stops it, onResume stops that service
 * again, and leaving the screen by back or settings stops the noise and finishes the activity.
 */
package com.almevio.genratrtools.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.dialogs.Volume_Dialog;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayer_noise;
import com.almevio.genratrtools.view.TwoLineSeekBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Noise_Generator_Activity extends AppCompatActivity {
    AudioManager myAudioManager;
    int current_device_volume;
    ImageView iv_settings_noise_generator, btn_play_noise, iv_overlay_pink, iv_overlay_white, iv_overlay_brown;
    FrameLayout fl_volume_btn, fl_play_btn;
    CardView cv_white_noise, cv_pink_noise, cv_brown_noise;
    /**
     * Both are read once in onCreate, so a change made on the settings screen takes effect only
     * when this activity is created again.
     */
    boolean is_bg_play_enabled, is_booster_enabled;
    IndicatorSeekBar ll_seekbar;
    TwoLineSeekBar ll_audio_balance;
    String volume_message;
    Volume_Dialog volume_dialog;
    /**
     * Created in startUpdateTimer and cancelled from several paths; it stays null until a timed
     * playback starts, which is why every cancel is guarded.
     */
    Timer countdown_poll_timer;
    SharedPreferences pref_volume_level;
    SharedPreferences.Editor editor_pref;
    SoundPlayer_noise soundPlayer_noise;
    /**
     * True from a card tap until the stop button, the countdown end or a back press; onPause uses
     * it to choose between background play and stopping.
     */
    public boolean isRunning = false;
    /**
     * Brown noise sets redShift, pink sets pinkShift and white clears both, so at most one is true
     * after any card tap.
     */
    public static boolean redShift = false, pinkShift = false;
    /**
     * Sleep timer length in minutes from the "timer_value" preference; 0 turns every timer method
     * into a no-op, and a negative value only stops a running countdown.
     */
    int final_timer_value;
    int bufferSize;

    Toolbar toolbar;
    private MediaPlayer mp;
    Thread thread;
    int sampleRate = 44100;
    /**
     * Passed to Sound_Player_Service as "from_activity" with both the sleep timer and the
     * foreground intents.
     */
    int from_activity = 7;
    /**
     * Set in onPause when playback is handed to the service, and checked by onResume to stop that
     * service.
     */
    boolean is_playing_in_background = false;
    /**
     * Shared by the settings icon and onBackPressed, so a tap on one within a second of the other
     * is ignored.
     */
    long mLastClickTime = 0;
    AudioTrack audioTrack;
    public static boolean from_noise_generation = false;




    /**
     * Binds the views, loads stored volume, balance, timer and booster settings, and attaches
     * every listener; nothing plays until a noise card is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noise_generator);
        // Ads are initialised and requested only when the install check enables them.
        if (InstalledSourceCheck.showAds) {
            MobileAds.initialize(this, getString(R.string.app_id));
            AdView mAdView = (AdView) findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // set toolbar configuation
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        iv_settings_noise_generator = findViewById(R.id.iv_settings_noise_generator);
        fl_play_btn = findViewById(R.id.fl_play_btn);
        fl_volume_btn = findViewById(R.id.fl_volume_btn);
        btn_play_noise = findViewById(R.id.btn_play_noise);
        cv_white_noise = findViewById(R.id.cv_white_noise);
        cv_pink_noise = findViewById(R.id.cv_pink_noise);
        cv_brown_noise = findViewById(R.id.cv_brown_noise);
        iv_overlay_pink = findViewById(R.id.iv_overlay_pink);
        iv_overlay_white = findViewById(R.id.iv_overlay_white);
        iv_overlay_brown = findViewById(R.id.iv_overlay_brown);
        ll_seekbar = findViewById(R.id.ll_seekbar);
        ll_audio_balance = findViewById(R.id.ll_audio_balance);

        myAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volume_message = getResources().getString(R.string.device_volume_message);
        volume_dialog = new Volume_Dialog();
        soundPlayer_noise = new SoundPlayer_noise();
        pref_volume_level = getSharedPreferences("volume_level", MODE_PRIVATE);
        editor_pref = pref_volume_level.edit();
        is_bg_play_enabled = pref_volume_level.getBoolean("is_bg_play_enabled", true);

        // Defaults of 100 volume and 50 left balance give an even split: volume_right becomes 100
        // - 50 = 50.
        Utils.volume_main = pref_volume_level.getInt("volume_level_noise", 100);
        Utils.volume_left = pref_volume_level.getInt("volume_level_noise_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;
        ll_seekbar.setProgress(Utils.volume_main);
        ll_audio_balance.setThumbColor("#00bfd8");
        // The balance bar spans 0 to 100 in steps of 1, matching the 0..100 range used for
        // volume_left.
        ll_audio_balance.setSeekLength(0, 100, 50, 1f);
        ll_audio_balance.setDefaultValue(0f);
        ll_audio_balance.setMinimumHeight(55);
        ll_audio_balance.setLineColor("#00bfd8");
        ll_audio_balance.setBaseLineColor("#4601BFD9");
        ll_audio_balance.setValue(Utils.volume_left);

        final_timer_value = pref_volume_level.getInt("timer_value", 0);
        is_booster_enabled = pref_volume_level.getBoolean("booster_enabled", false);
        soundPlayer_noise.set_booster_enabled(is_booster_enabled);

        // Starts with no card marked as selected.
        reset_current_noise_selection();
        iv_settings_noise_generator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = SystemClock.uptimeMillis();
                long elapsedTime = now - mLastClickTime;
                mLastClickTime = now;
                // mLastClickTime is updated even for an ignored tap, so taps at 0, 800 and 1,900
                // ms give gaps of 800 (ignored) and 1,100 (accepted).
                if (elapsedTime <= 1000) return;
                from_noise_generation = false;
                // The countdown is cleared, the poll timer cancelled and the noise stopped before
                // leaving, so no timer or sound outlives the switch to settings.
                Sound_Player_Service.remainingSeconds = 0;
                if (countdown_poll_timer != null)
                    countdown_poll_timer.cancel();
                reset_current_noise_selection();
                soundPlayer_noise.stopTune();
                btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
                fl_play_btn.setVisibility(View.GONE);
                Sound_Player_Service.updateTimer();

                Intent i = new Intent(Noise_Generator_Activity.this, Settings_Activity.class);
                i.putExtra("from_activity", 6);
                startActivity(i);
                finish();
            }
        });
        // The three card listeners differ only in the overlay shown and the redShift/pinkShift
        // pair they set.
        cv_white_noise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_current_noise_selection();
                iv_overlay_white.setVisibility(View.VISIBLE);
                // The volume check runs before isRunning is set, so the mute toast appears only
                // when starting from a stopped state.
                check_device_volume();
                soundPlayer_noise.playTune();
                set_app_volume();
                isRunning = true;
                fl_play_btn.setVisibility(View.VISIBLE);
                btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
                redShift = false;
                pinkShift = false;
                // A countdown already running is kept, so switching colour does not restart the
                // sleep timer.
                if (!Sound_Player_Service.countdownServiceRunning) set_timer();
            }
        });
        cv_pink_noise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_current_noise_selection();
                iv_overlay_pink.setVisibility(View.VISIBLE);
                check_device_volume();
                soundPlayer_noise.playTune();
                set_app_volume();
                isRunning = true;
                fl_play_btn.setVisibility(View.VISIBLE);
                btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
                redShift = false;
                pinkShift = true;
                if (!Sound_Player_Service.countdownServiceRunning) set_timer();
            }
        });
        cv_brown_noise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_current_noise_selection();
                iv_overlay_brown.setVisibility(View.VISIBLE);
                check_device_volume();
                soundPlayer_noise.playTune();
                set_app_volume();
                isRunning = true;
                fl_play_btn.setVisibility(View.VISIBLE);
                btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
                redShift = true;
                pinkShift = false;
                if (!Sound_Player_Service.countdownServiceRunning) set_timer();
            }
        });
        btn_play_noise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only stops playback; with nothing running a tap does nothing.
                if (isRunning) {
                    reset_current_noise_selection();
                    btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
                    fl_play_btn.setVisibility(View.GONE);
                    soundPlayer_noise.stopTune();
                    isRunning = false;
                    // Only the countdown state is cleared here, because stopTune has already run;
                    // stopUpdateTimer would stop the tune a second time.
                    stop_only_timer();
                }
            }
        });
        ll_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Volume changes apply live while dragging, but are stored only when the drag
                // ends.
                on_progress_changed(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // commit writes synchronously, so the value is on disk before
                // on_audio_balance_changed or set_app_volume reads it back.
                editor_pref.putInt("volume_level_noise", seekBar.getProgress());
                editor_pref.commit();
            }
        });
        ll_audio_balance.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float leftValue, float rightValue) {
                // The float from the bar is truncated to an int percentage for the left side.
                on_audio_balance_changed((int) leftValue);
            }

            @Override
            public void onSeekStopped(float leftValue, float rightValue) {
                editor_pref.putInt("volume_level_noise_left_balance", (int) leftValue);
                editor_pref.commit();
            }
        });
    }

    /**
     * Hides all three selection overlays; every selection path calls this before showing its own
     * overlay.
     */
    public void reset_current_noise_selection() {
        iv_overlay_white.setVisibility(View.GONE);
        iv_overlay_pink.setVisibility(View.GONE);
        iv_overlay_brown.setVisibility(View.GONE);
    }

    public void check_device_volume() {
        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The toast only warns about a muted music stream; playback still starts.
        if (current_device_volume == 0 && !isRunning) {
            Toast.makeText(Noise_Generator_Activity.this, "" + volume_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the service-side sleep countdown for final_timer_value minutes, first stopping any
     * countdown already running.
     */
    public void set_timer() {
        if (final_timer_value != 0) {
            if (final_timer_value > 0) {
                try {
                    Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                    if (Sound_Player_Service.countdownServiceRunning) {
                        stopUpdateTimer();
                    }
                    // The deadline is absolute wall-clock time: with a 15-minute setting this adds
                    // 15 × 60 × 1000 = 900,000 ms to the current time.
                    long timerDuration = new Date().getTime() + final_timer_value * 60 * 1000;
                    Utils.LogUtils("in_sleep_timer", "timer_duration  " + final_timer_value * 60 * 1000);
                    Intent timerIntent = new Intent(this, Sound_Player_Service.class);
                    timerIntent.setAction("com.almevio.genratrtools.action.sleeptimer");
                    timerIntent.putExtra("from_activity", from_activity);
                    timerIntent.putExtra("timer_duration", timerDuration);
                    // The flag is raised before startService so the poll timer started next does
                    // not see it false on its first tick and stop playback at once.
                    Sound_Player_Service.countdownServiceRunning = true;
                    startService(timerIntent);
                    startUpdateTimer();
                } catch (Exception e) {
                }
            } else {
                Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning_else " + Sound_Player_Service.countdownServiceRunning);
                if (Sound_Player_Service.countdownServiceRunning) {
                    stopUpdateTimer();
                }
            }
        }
    }

    /**
     * Polls the service's flag from a background Timer thread, first after 100 ms and then every
     * 1,000 ms, until the flag drops.
     */
    public void startUpdateTimer() {
        if (final_timer_value == 0) {
            reset_current_noise_selection();
        } else {
            try {
                countdown_poll_timer = new Timer();
                countdown_poll_timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.LogUtils("timer_update_single", "countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);

                        // When the service reports the countdown over, stopUpdateTimer stops the
                        // sound; the else branch only logs the remaining seconds.
                        if (!Sound_Player_Service.countdownServiceRunning) {
                            stopUpdateTimer();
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
     * Runs on the UI thread because the poll timer calls it from its own thread and it touches
     * views and the player.
     */
    public void stopUpdateTimer() {
        if (final_timer_value != 0) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.LogUtils("timer_update_single", "stopUpdateTimer ");
                        // Clearing remainingSeconds before updateTimer lets the service reflect a
                        // finished countdown.
                        Sound_Player_Service.remainingSeconds = 0;
                        if (countdown_poll_timer != null)
                            countdown_poll_timer.cancel();
                        Noise_Generator_Activity.this.reset_current_noise_selection();
                        soundPlayer_noise.stopTune();
                        isRunning = false;
                        btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
                        fl_play_btn.setVisibility(View.GONE);
                        Sound_Player_Service.updateTimer();
                    } catch (Exception e) {
                        Utils.LogUtils("timer_update_single", "catch_stop_timer " + e);
                    }
                }
            });
        }
    }

    /**
     * Clears the countdown and overlays without touching the player, for callers that stop the
     * tune themselves or never started it.
     */
    public void stop_only_timer() {
        Sound_Player_Service.remainingSeconds = 0;
        if (countdown_poll_timer != null)
            countdown_poll_timer.cancel();
        reset_current_noise_selection();
        Sound_Player_Service.updateTimer();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow goes through the same debounced path as the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        long elapsedTime = now - mLastClickTime;
        mLastClickTime = now;
        // Shares the one-second guard with the settings icon.
        if (elapsedTime <= 1000) return;
        from_noise_generation = false;
        soundPlayer_noise.stopTune();
        isRunning = false;
        // Home_Activity is started explicitly instead of relying on the back stack, and this
        // activity is finished.
        startActivity(new Intent(this, Home_Activity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The noise is stopped, and the service before the countdown state is cleared, so none of
        // them survives this activity.
        soundPlayer_noise.stopTune();
        stop_current_servcie();
        stop_only_timer();
        super.onDestroy();
    }

    /**
     * With background play enabled, running noise is handed to Sound_Player_Service as a
     * foreground service; otherwise, or when nothing runs, playback and the countdown are stopped.
     */
    @Override
    protected void onPause() {
        if (isRunning) {
            if (is_bg_play_enabled) {
                is_playing_in_background = true;
                Intent service_intent = new Intent(this, Sound_Player_Service.class);
                service_intent.setAction("com.almevio.genratrtools.action.startforeground");
                service_intent.putExtra("from_activity", from_activity);
                // The player and poll timer are left running; only the service is started to keep
                // the process in the foreground.
                startService(service_intent);
            } else {
                btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
                fl_play_btn.setVisibility(View.GONE);
                // isRunning stays true here, so a later onPause takes this branch again.
                soundPlayer_noise.stopTune();
                stop_only_timer();
            }
        } else {
            btn_play_noise.setImageResource(R.drawable.ic_stop_white_24dp);
            fl_play_btn.setVisibility(View.GONE);
            soundPlayer_noise.stopTune();
            stop_only_timer();
        }
        super.onPause();
    }

    /**
     * Stops the foreground service started in onPause; any exception from stopping it is swallowed
     * so resuming continues.
     */
    @Override
    protected void onResume() {
        try {
            if (is_playing_in_background) {

                stop_current_servcie();

            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * Stops Sound_Player_Service whatever action it was started with, the sleep timer as well as
     * foreground play.
     */
    public void stop_current_servcie() {
        stopService(new Intent(this, Sound_Player_Service.class));
    }

    /**
     * Takes the new main volume from the bar and the balance from storage, then scales both sides:
     * with volume 80 and left 30, right is 70 and the calls get 70 × 80 / 10000 = 0.56 and 30 × 80
     * / 10000 = 0.24.
     */
    public void on_progress_changed(int progress) {
        Utils.volume_main = progress;
        Utils.volume_left = pref_volume_level.getInt("volume_level_noise_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;
        // The first argument is built from volume_right and the second from volume_left, the same
        // order used by the other two volume methods.
        soundPlayer_noise.set_left_right(Utils.volume_right * Utils.volume_main / 10000f, Utils.volume_left * Utils.volume_main / 10000f);
    }

    /**
     * The mirror of on_progress_changed: balance is live from the bar, main volume comes from
     * storage, so a volume drag still in progress is not reflected here.
     */
    public void on_audio_balance_changed(int progress) {
        Utils.volume_main = pref_volume_level.getInt("volume_level_noise", 100);
        Utils.volume_left = progress;
        Utils.volume_right = 100 - Utils.volume_left;
        soundPlayer_noise.set_left_right(Utils.volume_main * Utils.volume_right / 10000f, Utils.volume_main * Utils.volume_left / 10000f);
    }

    /**
     * Applies both stored values after a card starts playing; with volume 100 and balance 50 both
     * arguments are 0.5, and any stored pair stays within 0 to 1.
     */
    public void set_app_volume() {
        Utils.volume_main = pref_volume_level.getInt("volume_level_noise", 100);
        Utils.volume_left = pref_volume_level.getInt("volume_level_noise_left_balance", 50);
        Utils.volume_right = 100 - Utils.volume_left;
        soundPlayer_noise.set_left_right(Utils.volume_right * Utils.volume_main / 10000f, Utils.volume_left * Utils.volume_main / 10000f);
    }
}
