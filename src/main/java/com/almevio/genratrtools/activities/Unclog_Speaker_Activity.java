/*
 * Runs a one-minute speaker-cleaning session. The play button starts a sine tone that sweeps
 * between 250 and 350 Hz, plus a 60-second countdown that fills a progress bar and then opens a
 * completion dialog. The sweep runs on a java.util.Timer thread that steps currFreq every 100 ms
 * and retunes the SoundPlayer. The CountDownTimer updates the views on the main thread once a
 * second. stop_countdown_timer is the shared teardown used by the play button, settings, back,
 * pause and destroy paths. On pause, a running session either continues through
 * Sound_Player_Service, when background play is enabled in the "volume_level" preferences, or is
 * stopped.
 */
package com.almevio.genratrtools.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class Unclog_Speaker_Activity extends AppCompatActivity {

    Toolbar toolbar;
    public SoundPlayer soundPlayer;
    /**
     * True while the tone is meant to sound. The play button reads it to choose between stopping
     * and starting, and onPause reads it to decide whether to hand playback to the service.
     */
    public boolean playing = false;
    CardView btn_play;
    /**
     * Current sweep frequency in Hz. The Timer thread writes it on each tick and update_sound
     * passes it to the player.
     */
    public float currFreq = 0;
    /**
     * When true, the sweep turns around at the end frequency instead of stopping.
     * start_sweep_functionality sets it true just before scheduling.
     */
    public boolean is_playing_in_loop = false;
    public int start_frequency,end_frequency;
    /**
     * The absolute frequency span, the number of 100 ms ticks in one pass, and the Hz moved per
     * tick, all set in start_sweep_functionality.
     */
    float diff_in_fq,no_of_steps,freq_step;
    /**
     * Each start cancels the previous Timer and builds a new one, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    public Timer timer;
    AudioManager myAudioManager;
    int current_device_volume ;
    String volume_message;
    /**
     * is_reach_end is the direction flag: false while moving from start toward end, true while
     * coming back. is_playing_in_background records that onPause started the service, so onResume
     * knows to stop it.
     */
    public boolean is_reach_end = false, is_playing_in_background = false;
    /**
     * Sent as the from_activity extra to Sound_Player_Service in onPause.
     */
    int from_activity = 5;
    LinearLayout ll_default,ll_completed;
    TextView tv_status_unclog;
    TextView tv_status_playing;
    SharedPreferences pref_volume_level;
    SharedPreferences.Editor editor_pref;
    int final_timer_value;
    Dialog unclog_completion_dialog;
    boolean is_bg_play_enabled,is_booster_enabled;
    /**
     * Shared by the settings icon and onBackPressed, so a tap on either within 1000 ms of the
     * other is also dropped.
     */
    long mLastClickTime = 0;
    Timer countdown_poll_timer;
    ImageView iv_settings_unclog_speaker;
    CountDownTimer countDownTimer;
    /**
     * Percent shown by the countdown, raised by 1.66 per tick, so 60 ticks reach 99.6 and the
     * label reads 99%.
     */
    double progress = 0.0;
    ProgressBar progressBarView;
    LinearLayout ll_progress_view;
    CardView ll_playing;
    AnimatorSet set;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unclog_speaker);

        // Ads are requested only when InstalledSourceCheck.showAds is set; otherwise the AdView
        // gets no request.
        if (InstalledSourceCheck.showAds) {
            MobileAds.initialize(this, getString(R.string.app_id));
            AdView mAdView = findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        toolbar = findViewById(R.id.toolbar);
        iv_settings_unclog_speaker = findViewById(R.id.iv_settings_unclog_speaker);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so this order must
        // stay.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);



        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume_message = getResources().getString(R.string.device_volume_message);
        ll_default = findViewById(R.id.ll_default);
        ll_playing = findViewById(R.id.ll_playing);
        ll_completed = findViewById(R.id.ll_completed);
        btn_play = findViewById(R.id.btn_play_unclog);
        tv_status_unclog = findViewById(R.id.tv_status_unclog);
        tv_status_playing = findViewById(R.id.tv_status_playing);
        ll_progress_view = findViewById(R.id.ll_progress_view);
        progressBarView = findViewById(R.id.view_progress_bar);
        ll_default.setVisibility(View.VISIBLE);
        ll_completed.setVisibility(View.GONE);
        soundPlayer = new SoundPlayer();
        soundPlayer.setWaveform(Waveform.SINE);
        timer = new Timer();
        unclog_completion_dialog = new Dialog(this);
        // Background play defaults to on and the booster to off. The booster choice is applied to
        // the player once, here.
        pref_volume_level = getSharedPreferences("volume_level", MODE_PRIVATE);
        editor_pref = pref_volume_level.edit();
        is_bg_play_enabled = pref_volume_level.getBoolean("is_bg_play_enabled",true);
        final_timer_value = 1;
        is_booster_enabled = pref_volume_level.getBoolean("booster_enabled",false);
        soundPlayer.set_booster_enabled(is_booster_enabled);


        // Until the first countdown tick, the play card shows and the progress view stays hidden.
        ll_playing.setVisibility(View.VISIBLE);
        ll_progress_view.setVisibility(View.GONE);

        iv_settings_unclog_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click passes because mLastClickTime starts at 0. Later clicks within
                // 1000 ms of the last click or back press are ignored.
                long now = SystemClock.uptimeMillis();
                long elapsedTime = now - mLastClickTime;
                mLastClickTime = now;
                if (elapsedTime <= 1000) {
                    return;
                }
                // The session is stopped before leaving, so the onPause that follows sees playing
                // as false and does not start the background service.
                stop_countdown_timer();
                Intent intent = new Intent(Unclog_Speaker_Activity.this, Settings_Activity.class);
                intent.putExtra("from_activity", 8);
                startActivity(intent);
                finish();
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sweep Timer is cancelled on every tap; when starting,
                // start_sweep_functionality makes a fresh one.
                if (timer != null){
                    timer.cancel();
                    }

                if (playing){
                    stop_countdown_timer();
                }else {
                    // A zero music-stream volume only shows a toast; the session still starts.
                    check_device_volume();
                    start_count_down();
                }
            }
        });
    }


    public void check_device_volume(){
        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (current_device_volume == 0){
            Toast.makeText(Unclog_Speaker_Activity.this,""+volume_message,Toast.LENGTH_SHORT).show();
        }
    }

    /* start count down timer and update progress */
    private void start_count_down() {
        // Reset so each new session begins at 0%.
        progress = 0.0;
        start_sound();
        tv_status_playing.setText("0%  Done");
        // Sixty seconds with 1-second ticks. The first onTick fires right after start, so the
        // progress view replaces the play card at once.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ll_progress_view.setVisibility(View.VISIBLE);
                ll_playing.setVisibility(View.GONE);
                progress = progress + 1.66;
                setProgress_data(progress);
            }

            @Override
            public void onFinish() {
                // onFinish adds no step of its own. It shows the last value, resets the screen and
                // shows the completion dialog.
                setProgress_data(progress);
                stop_countdown_timer();
                show_unclog_completion_dialog();
            }
        };

        countDownTimer.start();
    }

    /**
     * The label truncates instead of rounding, by cutting the decimal string at the point. For
     * example, 9.96 shows "9%  Done" and the bar gets (int) 9.96 = 9.
     */
    public void setProgress_data(double progress_value){
        String str_value = String.valueOf(progress_value);
        int decimal_index = str_value.lastIndexOf(".");
        if (decimal_index >= 0){
            str_value = str_value.substring(0,decimal_index);
        }

        str_value = str_value+"%  Done";
        tv_status_playing.setText(str_value);
        progressBarView.setMax(100);
        progressBarView.setSecondaryProgress(100);
        progressBarView.setProgress((int)progress_value);

    }
    /**
     * playing is set before the sweep starts, so start_sweep_functionality always takes its stop
     * branch first and resets the player before playTune. The sweep is fixed at 250 to 350 Hz with
     * a 5-second pass.
     */
    public void start_sound(){
            tv_status_unclog.setText("Stop Cleaning");
            playing = true;
            ll_playing.setVisibility(View.VISIBLE);
            start_sweep_functionality(250,350,5);
    }

    /**
     * Gain drops to 0 before stopTune. The play card and progress view are left for
     * stop_countdown_timer to reset.
     */
    public void stop_sound(){
            tv_status_unclog.setText("Start Cleaning");
            playing = false;
            if (timer != null){
                timer.cancel();
            }
            soundPlayer.setGain(0);
            soundPlayer.stopTune();
            ll_default.setVisibility(View.VISIBLE);

    }

    public void start_sweep_functionality(int start_fq,int end_fq,int duration){

        if (start_fq >= end_fq){
            diff_in_fq = start_fq - end_fq;
        }else {

            diff_in_fq = end_fq - start_fq;
        }

        start_frequency = start_fq;
        end_frequency = end_fq;

        // duration is in seconds; multiplying by 10 gives the number of 100 ms ticks per pass.
        no_of_steps = duration * 10;
        // Each tick moves the tone by freq_step Hz. With start_sound's 250 to 350 Hz over 5 s,
        // diff_in_fq is 100 and no_of_steps is 50, so each step is 2 Hz and the end is reached
        // after 50 ticks.
        freq_step = (diff_in_fq / no_of_steps);

        Utils.LogUtils("in_main_activty","start_frequency "+start_frequency);
        Utils.LogUtils("in_main_activty","end_frequency "+end_frequency);
        Utils.LogUtils("in_main_activty","diff_in_fq "+diff_in_fq);
        Utils.LogUtils("in_main_activty","no_of_duration "+no_of_steps);
        Utils.LogUtils("in_main_activty","no_of_frames "+freq_step);

        // Any running tune is silenced and stopped before it is retuned and played again.
        if (playing){
            playing = false;
            soundPlayer.setGain(0);
            soundPlayer.stopTune();
        }
        tv_status_unclog.setText("Stop Cleaning");
        playing = true;
        soundPlayer.setTuneFreq(start_frequency);
        soundPlayer.playTune();
        soundPlayer.setGain(100);

        if (timer != null){
            timer.cancel();
        }

        is_playing_in_loop = true;
        currFreq = start_frequency;
        timer = new Timer();
        // Runs on the Timer's own thread, first at once and then every 100 ms. Views are touched
        // only through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // An exception inside a tick is logged and swallowed; an uncaught one would kill
                // the Timer thread and freeze the sweep.
                try {

                    // currFreq is a float compared by exact equality. The clamps to end_frequency
                    // below make it land exactly on the end, so this test and the one further down
                    // can fire.
                    if (currFreq != end_frequency) {
                        if(!is_reach_end){
                            // running up or down
                            try {
                                if(start_frequency <= end_frequency){
                                    currFreq = Math.min(end_frequency, currFreq + freq_step);
                                } else {
                                    currFreq = Math.max(end_frequency, currFreq - freq_step);
                                }

                                update_sound();

                                Utils.LogUtils("in_main_activty","currFreq "+currFreq);
                            } catch (Exception e) {
                                Utils.LogUtils("in_main_activty","exception "+e);
                            }
                        } else if (is_reach_end){
                            // loop end
                            if(start_frequency <= end_frequency){
                                // going up at loop end
                                if (((int) currFreq) <= start_frequency){
                                    // loop starting
                                    is_reach_end = false;
                                    // Return half of an upward sweep. The (int) cast counts a
                                    // value at or just below start_frequency as the turning point.
                                    // With 250 to 350 in 2 Hz steps, currFreq goes 348, 346 and on
                                    // down to 250, then to 252 here and upward again.
                                    currFreq = Math.min(end_frequency, currFreq + freq_step);
                                } else {
                                    // Otherwise keep stepping down by freq_step toward
                                    // start_frequency.
                                    currFreq = Math.min(end_frequency, currFreq - freq_step);
                                }
                                update_sound();
                            } else {
                                // going down at loop end
                                if (currFreq == start_frequency){
                                    // Return half of a downward sweep. At exactly start_frequency
                                    // it turns and steps down again. Otherwise it climbs by
                                    // freq_step, capped at start_frequency so the equality test
                                    // can match.
                                    is_reach_end = false;
                                    currFreq = Math.min(start_frequency, currFreq - freq_step);
                                }  else {
                                    currFreq = Math.min(start_frequency, currFreq + freq_step);
                                }

                                update_sound();
                            }


                        }

                    } else if(currFreq == end_frequency) {
                        //play loop or stop
                        if (is_playing_in_loop){
                            //flip
                            is_reach_end = true;
                            // With looping on, is_reach_end flips and the first step back is taken
                            // on the same tick, so 350 becomes 348. One full up-and-down cycle is
                            // then 100 ticks, or 10 s.
                            if(start_frequency <= end_frequency){
                                currFreq = Math.min(end_frequency, currFreq - freq_step);
                            } else {
                                currFreq = Math.max(end_frequency, currFreq + freq_step);
                            }
                            update_sound();
                        } else {
                            // stop
                            timer.cancel();
                            // Cancelling a Timer from inside its own task is allowed and ends the
                            // schedule after this run. The label change goes through runOnUiThread
                            // because this code runs on the Timer thread.
                            soundPlayer.setGain(0);
                            soundPlayer.stopTune();
                            playing = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_status_unclog.setText("Start Cleaning");
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    Utils.LogUtils("in_main_activity","exception_main "+e);
                }
            }
        }, 0, 100);
    }

    /**
     * Called from the Timer thread. It only retunes the player and leaves gain and play state as
     * they are.
     */
    public void update_sound(){

        soundPlayer.setTuneFreq(currFreq);
    }

    /*  show unclog completion dialog */
    public void show_unclog_completion_dialog(){
        unclog_completion_dialog.setCancelable(false);
        unclog_completion_dialog.setContentView(R.layout.unclog_completion_dialog);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        // The dialog body is a square 80% of the screen width; a 1080 px wide screen gives 864 by
        // 864.
        int disp_width = (int) (deviceWidth * 0.80);
        LinearLayout ll_main = unclog_completion_dialog.findViewById(R.id.ll_main);
        TextView tv_done = unclog_completion_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = unclog_completion_dialog.findViewById(R.id.tv_cancel);
        LinearLayout.LayoutParams layoutParams_main = new LinearLayout.LayoutParams(disp_width,disp_width);
        ll_main.setLayoutParams(layoutParams_main);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unclog_completion_dialog.dismiss();
                if (timer !=null){
                    timer.cancel();
                }
                // Cancel restarts the tone through start_sound but not the countdown. The tone
                // then runs until the play button, back or pause stops it.
                start_sound();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unclog_completion_dialog.dismiss();

            }
        });

        // A fully transparent window background, so only the layout's own drawing shows around
        // ll_main.
        unclog_completion_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        unclog_completion_dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, debounce included.
        if (item.getItemId() == android.R.id.home){
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        long elapsedTime = now - mLastClickTime;
        mLastClickTime = now;
        if (elapsedTime <= 1000) {
            return;
        }
        // With the dialog open, back only closes it. Otherwise the session is stopped and
        // Home_Activity is started before this screen finishes.
        if(unclog_completion_dialog != null && unclog_completion_dialog.isShowing()){
            unclog_completion_dialog.dismiss();
        }else {
            stop_countdown_timer();
            playing = false;
            startActivity(new Intent(this,Home_Activity.class));
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // The sound, sweep and countdown end with the screen. The service is stopped on every
        // destroy, whether or not it was started.
        stop_countdown_timer();
        stop_current_servcie();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // When playing with background play on, the sweep Timer and countdown keep running and the
        // service is started with the startforeground action. In both other cases everything is
        // stopped.
        if (playing){
            if (is_bg_play_enabled){
                is_playing_in_background = true;
                Intent intent = new Intent(this, Sound_Player_Service.class);
                intent.setAction("com.almevio.genratrtools.action.startforeground");
                intent.putExtra("from_activity", from_activity);
                startService(intent);
            }else {
                stop_sound();
                stop_countdown_timer();
            }
        }else {
            stop_sound();
            stop_countdown_timer();
        }
        super.onPause();
    }

    /**
     * Stops the sound and its sweep Timer, cancels the countdown and restores the play card.
     */
    public void stop_countdown_timer(){
        stop_sound();
        ll_playing.setVisibility(View.VISIBLE);
        ll_progress_view.setVisibility(View.GONE);
        // countDownTimer stays null until the first start, yet this method runs from onPause and
        // onDestroy even when no session has begun.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        playing = false;
    }
    @Override
    protected void onResume() {
        try{
            // The service is stopped only if onPause started it. The empty catch lets
            // super.onResume run even if this step throws.
            if(is_playing_in_background){
                stop_current_servcie();
            }
        }catch (Exception e){

        }
        super.onResume();
    }
    public void stop_current_servcie(){
        // stopService on a service that is not running just returns false, which lets onDestroy
        // call this every time.
        stopService(new Intent(this, Sound_Player_Service.class));
    }
}
