/*
 * Plays low-frequency sine tones for a speaker test. A card starts one of three things: a single
 * tone from 70 down to 20 Hz, a 55 Hz tone paired with a second tone of 57 to 62 Hz, or a sweep
 * that runs back and forth between 300 and 10 Hz. onClick sends every card through one switch that
 * resets the indicators, retunes the two SoundPlayer_binaural players and marks the screen as
 * playing, and stop_sound is the shared path that silences both players, cancels the sweep timer
 * and clears the UI. A sleep timer read from the volume_level preferences is handed to
 * Sound_Player_Service, and a polling Timer watches that service's static running flag and stops
 * playback once it clears. On pause, playback continues through the same service when background
 * play is enabled and stops otherwise, and onResume stops that service again.
 */
package com.almevio.genratrtools.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayer_binaural;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Playback state lives in plain fields shared by the UI thread and two Timer threads (the sweep
 * and the countdown poll); onClick and update_sound synchronize on the activity instance.
 */
public class Bass_Woofer_Test_Activity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    /**
     * Sweep endpoints copied from the arguments of start_sweep_functionality; the sweep task reads
     * them on every tick to pick its direction and clamp its steps.
     */
    public int start_frequency;
    public int end_frequency;
    /**
     * diff_in_fq is the absolute span, no_of_steps is the number of 100 ms ticks per leg, and
     * freq_step is span divided by steps; for the 300 to 10 Hz sweep that gives 290 / 100 = 2.9 Hz
     * per tick.
     */
    float diff_in_fq;
    float no_of_steps;
    float freq_step;

    /**
     * soundPlayer carries every single tone, the 55 Hz base of the mixes and the sweep;
     * sound_player_1 is only tuned in the mix cards and is muted with gain 0 everywhere else.
     */
    public SoundPlayer_binaural soundPlayer;
    public SoundPlayer_binaural sound_player_1;

    /**
     * Drives the sweep. start_sweep_functionality replaces it with a new Timer on each start,
     * because a cancelled java.util.Timer cannot schedule again.
     */
    public Timer timer;
    /**
     * True while a tone or sweep is active and the play button shows the stop icon; it decides
     * whether a card calls playTune or only retunes, and which branch onPause takes.
     */
    public boolean playing = false;
    /**
     * Nothing in this class clears this flag, so the sweep turns around at its end instead of
     * halting there.
     */
    public boolean is_playing_in_loop = true;
    /**
     * Current sweep frequency, kept as a float so fractional steps such as 297.1 Hz accumulate;
     * only the sweep task changes it after the sweep starts.
     */
    public float currFreq = 0;
    /**
     * Sweep direction flag: false while moving from the start frequency toward the end, true while
     * returning.
     */
    public boolean is_reach_end = false;

    ImageView iv_settings_bass_subwoofers;
    CardView cv_loop,cv_freq_70,cv_freq_60,cv_freq_50,cv_freq_40,cv_freq_30,cv_freq_20;
     CardView cv_freq_mix_1,cv_freq_mix_2,cv_freq_mix_3,cv_freq_mix_4,cv_freq_mix_5,cv_freq_mix_6;

    ImageView iv_loop,iv_freq_70,iv_freq_60,iv_freq_50,iv_freq_40,iv_freq_30,iv_freq_20;
    ImageView iv_freq_mix_1,iv_freq_mix_2,iv_freq_mix_3,iv_freq_mix_4,iv_freq_mix_5,iv_freq_mix_6;
    ImageView btn_play_bass;

    LinearLayout ll_view_playing;

    AudioManager myAudioManager;
    int current_device_volume;
    String  volume_message;

    /**
     * Polls the service's running flag once a second while a sleep timer is active.
     */
    Timer countdown_poll_timer;
    SharedPreferences pref_volume_level;
    SharedPreferences.Editor editor_pref;
    /**
     * Both values are read once in onCreate and hold for this instance. final_timer_value is in
     * minutes, and 0 means no sleep timer, which turns set_timer, startUpdateTimer and
     * stopUpdateTimer into no-ops.
     */
    boolean is_bg_play_enabled;
    int final_timer_value;

    /**
     * Set when onPause hands playback to the service, so that onResume knows to stop the service.
     */
    boolean is_playing_in_background = false;
    /**
     * Sent to Sound_Player_Service with both the sleep-timer and the foreground intents.
     */
    int from_activity=6;
    /**
     * True only while the sweep owns soundPlayer; update_sound checks it so that a late sweep tick
     * cannot retune a tone picked by a card.
     */
    boolean loop_playing=false;
    /**
     * Shared by the settings button and onBackPressed, so a tap on one within 1 s of the other is
     * ignored too.
     */
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bass_subwoofer_test);


        // The banner ad is requested only when InstalledSourceCheck.showAds is set; otherwise the
        // AdView is left unloaded.
        if (InstalledSourceCheck.showAds)
        {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, this.getString(R.string.app_id));

            AdView mAdView = (AdView) findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        // Used only to read the music stream volume in check_device_volume.
        myAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        volume_message=getResources().getString(R.string.device_volume_message);

         iv_settings_bass_subwoofers = findViewById(R.id.iv_settings_bass_subwoofers);
         cv_loop = findViewById(R.id.cv_loop);
         cv_freq_70 = findViewById(R.id.cv_freq_70);
         cv_freq_60 = findViewById(R.id.cv_freq_60);
         cv_freq_50 = findViewById(R.id.cv_freq_50);
         cv_freq_40 = findViewById(R.id.cv_freq_40);
         cv_freq_30 = findViewById(R.id.cv_freq_30);
         cv_freq_20 = findViewById(R.id.cv_freq_20);


        cv_freq_mix_1 = findViewById(R.id.cv_freq_mix_1);
        cv_freq_mix_2 = findViewById(R.id.cv_freq_mix_2);
        cv_freq_mix_3 = findViewById(R.id.cv_freq_mix_3);
        cv_freq_mix_4 = findViewById(R.id.cv_freq_mix_4);
        cv_freq_mix_5 = findViewById(R.id.cv_freq_mix_5);
        cv_freq_mix_6 = findViewById(R.id.cv_freq_mix_6);


         iv_loop = findViewById(R.id.iv_loop);
         iv_freq_70 = findViewById(R.id.iv_freq_70);
         iv_freq_60 = findViewById(R.id.iv_freq_60);
         iv_freq_50 = findViewById(R.id.iv_freq_50);
         iv_freq_40 = findViewById(R.id.iv_freq_40);
         iv_freq_30 = findViewById(R.id.iv_freq_30);
         iv_freq_20 = findViewById(R.id.iv_freq_20);

        iv_freq_mix_1 = findViewById(R.id.iv_freq_mix_1);
        iv_freq_mix_2 = findViewById(R.id.iv_freq_mix_2);
        iv_freq_mix_3 = findViewById(R.id.iv_freq_mix_3);
        iv_freq_mix_4 = findViewById(R.id.iv_freq_mix_4);
        iv_freq_mix_5 = findViewById(R.id.iv_freq_mix_5);
        iv_freq_mix_6 = findViewById(R.id.iv_freq_mix_6);

         btn_play_bass = findViewById(R.id.btn_play_bass);

         ll_view_playing = findViewById(R.id.ll_view_playing);

        // Two separate sine players, so that a mix card can sound two tones at once.
        soundPlayer = new SoundPlayer_binaural();
        soundPlayer.setWaveform(Waveform.SINE);

        sound_player_1 = new SoundPlayer_binaural();
        sound_player_1.setWaveform(Waveform.SINE);
        // Gives stop_sound and the cards a Timer to cancel before any sweep has run.
        timer = new Timer();

        // The is_bg_play_enabled preference defaults to true, so background play is on unless it
        // was turned off.
        pref_volume_level  = getSharedPreferences("volume_level", MODE_PRIVATE);
        editor_pref = pref_volume_level.edit();
        is_bg_play_enabled=pref_volume_level.getBoolean("is_bg_play_enabled",true);
        final_timer_value=pref_volume_level.getInt("timer_value",0);

        iv_settings_bass_subwoofers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                long now = SystemClock.uptimeMillis();
                // Every tap updates mLastClickTime, even one that is ignored. Taps at 5000, 5600
                // and 6400 ms let the first through, then drop the second (600 ms gap) and the
                // third (800 ms gap), although the third comes 1400 ms after the accepted tap.
                long time_dff=now-mLastClickTime;
                mLastClickTime = now;
                if (time_dff <= 1000L) {
                    return;
                }

                // The tone and the countdown end here, before the settings screen starts and this
                // activity finishes, instead of waiting for onPause and onDestroy.
                stop_sound();
                stop_only_timer();
                Intent go_to_sound_settings = new Intent(Bass_Woofer_Test_Activity.this, Settings_Activity.class);
                go_to_sound_settings.putExtra("from_activity",7);
                startActivity(go_to_sound_settings);
                finish();
            }
        });




        // All thirteen cards share the activity's own onClick, which tells them apart by view id.
        cv_loop.setOnClickListener(this);
        cv_freq_70.setOnClickListener(this);
        cv_freq_60.setOnClickListener(this);
        cv_freq_50.setOnClickListener(this);
        cv_freq_40.setOnClickListener(this);
        cv_freq_30.setOnClickListener(this);
        cv_freq_20.setOnClickListener(this);

        cv_freq_mix_1.setOnClickListener(this);
        cv_freq_mix_2.setOnClickListener(this);
        cv_freq_mix_3.setOnClickListener(this);
        cv_freq_mix_4.setOnClickListener(this);
        cv_freq_mix_5.setOnClickListener(this);
        cv_freq_mix_6.setOnClickListener(this);



        // The play button can only stop playback; a tone starts from a card.
        btn_play_bass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(playing)
                {
                    // With a sleep timer set, stopUpdateTimer tears down the countdown and stops
                    // the sound; with none set it does nothing, so stop_sound then does the
                    // stopping.
                    stopUpdateTimer();
                    stop_sound();

                }
            }
        });

    }

    public void check_device_volume()
    {
    current_device_volume=myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // The toast appears only when the music stream is muted and nothing is playing yet. A card tap
    // runs this before update_view sets playing, so the warning shows on the first tone and not on
    // each retune.
    if(current_device_volume==0 && !playing)
    {
        Toast.makeText(this,""+volume_message,Toast.LENGTH_SHORT).show();
    }
    }

    public void stop_sound()
    {
        if(timer!=null)
        {
            timer.cancel();
        }
        // Both players are muted and then stopped, the mix partner included, even when only a
        // single tone was playing.
        soundPlayer.setGain(0);
        sound_player_1.setGain(0);
        soundPlayer.stopTune();
        sound_player_1.stopTune();

        btn_play_bass.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        playing = false;
        // Clearing loop_playing makes any sweep tick already inside update_sound's lock queue
        // return without retuning.
        loop_playing=false;
        reset_all_views();
        // Hides every card indicator and the playing panel that onClick made visible.
        ll_view_playing.setVisibility(View.GONE);
    }

    public void set_timer()
    {
        // 0 means no sleep timer; a negative value only clears a running countdown.
        if(final_timer_value!=0)
        {
            if (final_timer_value > 0)
            {
                try
                {
                Utils.LogUtils("in_sleep_timer","start_countdownServiceRunning "+Sound_Player_Service.countdownServiceRunning);
                // If a countdown is already running, it is torn down first (which also stops the
                // sound) before the new end time is set.
                if (Sound_Player_Service.countdownServiceRunning) {
                    stopUpdateTimer();
                }

                // Calculate the new timestamp
                final long now = new Date().getTime();
                // sleep_end_time is an absolute epoch time in milliseconds, not a length: with 15
                // minutes it is now plus 900,000 ms. The extra named timer_duration carries this
                // end time.
                long sleep_end_time=now + final_timer_value*60*1000;
                Utils.LogUtils("in_sleep_timer","timer_duration  "+(final_timer_value*60*1000));

                // Start the sleep timer service
                final Intent foreground_service = new Intent(this, Sound_Player_Service.class);
                foreground_service.setAction("com.almevio.genratrtools.action.sleeptimer");
                foreground_service.putExtra("from_activity",from_activity);
                foreground_service.putExtra("timer_duration",sleep_end_time);
                // The flag is raised before startService, so the next card tap sees a running
                // countdown and skips set_timer instead of starting a second one.
                Sound_Player_Service.countdownServiceRunning=true;
                startService(foreground_service);

                // Starts polling the flag that the service clears when the countdown finishes.
                startUpdateTimer();
                }

                catch (Exception e)
                {

                }

            }
            else
            {
                Utils.LogUtils("in_sleep_timer","start_countdownServiceRunning_else "+Sound_Player_Service.countdownServiceRunning);
                if(Sound_Player_Service.countdownServiceRunning)
                {
                    stopUpdateTimer();
                }
            }
        }
    }

    public void startUpdateTimer()
    {
        // Each call makes a new Timer whose first poll runs after 100 ms and then every second on
        // the Timer's own thread, which is why stopUpdateTimer hops to the UI thread.
        if(final_timer_value!=0)
        {
            try {
                // Start the timer
                countdown_poll_timer = new Timer();
                countdown_poll_timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.LogUtils("timer_update_single", "countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                        // Once the service clears its flag (countdown over or service stopped),
                        // the poll ends playback through stopUpdateTimer; while the flag is set,
                        // the poll only logs the remaining seconds.
                        if (!Sound_Player_Service.countdownServiceRunning) {
                            stopUpdateTimer();
                        } else {
                            Utils.LogUtils("timer_update_single", "remainingSeconds_preview " + Sound_Player_Service.remainingSeconds);
                        }
                    }
                }, 100L, 1000L);
            }

            catch (Exception e)
            {
                Utils.LogUtils("timer_update_single","catch_start_timer "+e);
            }
        }

    }

    /**
     * Unlike stop_only_timer, this also stops the sound. The work runs through runOnUiThread
     * because the poll timer's thread calls it and stop_sound changes views.
     */
    public void stopUpdateTimer()
    {
        // With no sleep timer configured this does nothing, so countdown_poll_timer is never cancelled on
        // this path.
        if(final_timer_value!=0)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Utils.LogUtils("timer_update_single", "stopUpdateTimer ");
                        // remainingSeconds is zeroed before Sound_Player_Service.updateTimer() is
                        // called, so that call sees a finished countdown.
                        Sound_Player_Service.remainingSeconds=0;
                        if (countdown_poll_timer != null) {
                            countdown_poll_timer.cancel();
                        }

                        stop_sound();

                        Sound_Player_Service.updateTimer();
                    } catch (Exception e) {

                        Utils.LogUtils("timer_update_single","catch_stop_timer "+e);

                    }

                }
            });
        }

    }

    /**
     * Same countdown teardown as stopUpdateTimer, but synchronous, without the final_timer_value
     * check and without stopping the sound. Callers that have already stopped the sound, or are
     * about to, use it.
     */
    public void stop_only_timer()
    {
        Sound_Player_Service.remainingSeconds=0;
        if (countdown_poll_timer != null) {
            countdown_poll_timer.cancel();
        }

        Sound_Player_Service.updateTimer();
    }
    /**
     * synchronized shares the activity's lock with update_sound, so a card switch and a sweep tick
     * cannot retune soundPlayer at the same moment.
     */
    @Override
    public synchronized void onClick(View view)
    {
        ll_view_playing.setVisibility(View.VISIBLE);

        // Only a tap made while no countdown is running starts one. With timer_value 10, the first
        // tap at time t sets the end to t + 600,000 ms, and later card switches keep that end
        // time.
        if(!Sound_Player_Service.countdownServiceRunning)
        {
            set_timer();
        }

        // Every indicator is hidden first, so only the tapped card's indicator is visible
        // afterwards.
        reset_all_views();
        check_device_volume();

        switch (view.getId())
        {
            case R.id.cv_freq_70:

                // Mutes the mix partner left sounding by a mix card; that player is silenced, not
                // stopped.
                sound_player_1.setGain(0);
                // Cancelling the sweep timer and clearing loop_playing together keep the sweep
                // from overriding this tone.
                if(timer!=null)
                {
                    timer.cancel();
                }

                loop_playing=false;
                iv_freq_70.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(70);
                // Beat 0 on the same player the sweep uses, so the player sounds a plain 70 Hz
                // tone.
                soundPlayer.setBeatFreq(0);
                // playTune runs only when nothing is playing; during playback the running player
                // is just retuned.
                if(!playing)
                soundPlayer.playTune();

                // Restores full gain, since stop_sound and the other cards may have left it at 0.
                soundPlayer.setGain(100);

                update_view();
                break;

            // Same steps as the 70 Hz card, only the frequency differs; the 50, 40, 30 and 20 Hz
            // cards repeat them too.
            case R.id.cv_freq_60:

                if(timer!=null)
                {
                    timer.cancel();
                }

                sound_player_1.setGain(0);
                loop_playing=false;
                iv_freq_60.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(60);
                soundPlayer.setBeatFreq(0);

                if(!playing)
                soundPlayer.playTune();

                soundPlayer.setGain(100);

                update_view();

                break;

            case R.id.cv_freq_50:
                if(timer!=null)
                {
                    timer.cancel();
                }

                sound_player_1.setGain(0);
                loop_playing=false;
                iv_freq_50.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(50);
                soundPlayer.setBeatFreq(0);

                if(!playing)
                soundPlayer.playTune();

                soundPlayer.setGain(100);

                update_view();

                break;

            case R.id.cv_freq_40:
                if(timer!=null)
                {
                    timer.cancel();
                }

                sound_player_1.setGain(0);
                loop_playing=false;
                iv_freq_40.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(40);
                soundPlayer.setBeatFreq(0);

                if(!playing)
                soundPlayer.playTune();

                soundPlayer.setGain(100);

                update_view();

                break;

            case R.id.cv_freq_30:
                if(timer!=null)
                {
                    timer.cancel();
                }
                sound_player_1.setGain(0);

                loop_playing=false;
                iv_freq_30.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(30);
                soundPlayer.setBeatFreq(0);

                if(!playing)
                soundPlayer.playTune();

                soundPlayer.setGain(100);

                update_view();

                break;

            case R.id.cv_freq_20:

                if(timer!=null)
                {
                    timer.cancel();
                }
                sound_player_1.setGain(0);

                loop_playing=false;
                iv_freq_20.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(20);
                soundPlayer.setBeatFreq(0);

                if(!playing)
                soundPlayer.playTune();

                soundPlayer.setGain(100);

                update_view();

                break;

            // Two tones 2 Hz apart (55 and 57 Hz), which the ear hears as a beat at the
            // difference. Mix cards 2 to 6 raise the partner to 58 to 62 Hz, for gaps of 3 to 7
            // Hz.
            case R.id.cv_freq_mix_1:
                if(timer!=null)
                {
                    timer.cancel();
                }

                loop_playing=false;
                iv_freq_mix_1.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(55);
                sound_player_1.setTuneFreq(57);

                // The if guards only the next statement, so sound_player_1.playTune() below runs
                // on every mix tap whatever playing holds.
                if(!playing)
                soundPlayer.playTune();
                sound_player_1.playTune();

                soundPlayer.setGain(100);
                sound_player_1.setGain(100);

                update_view();

                break;
            // Same steps as mix 1, with the partner at 58 Hz (a 3 Hz gap); mixes 3 to 6 step the
            // partner up by 1 Hz each.
            case R.id.cv_freq_mix_2:
                if(timer!=null)
                {
                    timer.cancel();
                }

                loop_playing=false;
                iv_freq_mix_2.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(55);
                sound_player_1.setTuneFreq(58);

                if(!playing)
                soundPlayer.playTune();
                sound_player_1.playTune();

                soundPlayer.setGain(100);
                sound_player_1.setGain(100);

                update_view();

                break;
            case R.id.cv_freq_mix_3:
                if(timer!=null)
                {
                    timer.cancel();
                }

                loop_playing=false;
                iv_freq_mix_3.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(55);
                sound_player_1.setTuneFreq(59);

                if(!playing)
                soundPlayer.playTune();
                sound_player_1.playTune();

                soundPlayer.setGain(100);
                sound_player_1.setGain(100);

                update_view();

                break;
            case R.id.cv_freq_mix_4:
                if(timer!=null)
                {
                    timer.cancel();
                }

                loop_playing=false;
                iv_freq_mix_4.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(55);
                sound_player_1.setTuneFreq(60);

                if(!playing)
                soundPlayer.playTune();
                sound_player_1.playTune();

                soundPlayer.setGain(100);
                sound_player_1.setGain(100);

                update_view();

                break;
            case R.id.cv_freq_mix_5:
                if(timer!=null)
                {
                    timer.cancel();
                }

                loop_playing=false;
                iv_freq_mix_5.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(55);
                sound_player_1.setTuneFreq(61);

                if(!playing)
                soundPlayer.playTune();
                sound_player_1.playTune();

                soundPlayer.setGain(100);
                sound_player_1.setGain(100);

                update_view();

                break;
            case R.id.cv_freq_mix_6:
                if(timer!=null)
                {
                    timer.cancel();
                }

                loop_playing=false;
                iv_freq_mix_6.setVisibility(View.VISIBLE);

                soundPlayer.setTuneFreq(55);
                sound_player_1.setTuneFreq(62);

                if(!playing)
                soundPlayer.playTune();
                sound_player_1.playTune();

                soundPlayer.setGain(100);
                sound_player_1.setGain(100);

                update_view();

                break;




            case R.id.cv_loop:
                // Mutes any mix partner, because the sweep uses soundPlayer alone.
                sound_player_1.setGain(0);
                iv_loop.setVisibility(View.VISIBLE);

                // A second tap on the loop card while sweeping leaves the sweep running and only
                // shows its indicator again.
                if(!loop_playing)
                {
                    if (timer != null) {
                        timer.cancel();
                    }

                    loop_playing = true;
                    // 300 Hz to 10 Hz with a duration of 10 gives 100 ticks of 2.9 Hz, about 10 s
                    // per leg.
                    start_sweep_functionality(300, 10, 10);
                }

            break;
            default:
                break;


        }
    }

    /**
     * Hides all thirteen indicators: loop, six single tones and six mixes.
     */
    public void reset_all_views()
    {
        iv_loop.setVisibility(View.GONE);
        iv_freq_70.setVisibility(View.GONE);
        iv_freq_60.setVisibility(View.GONE);
        iv_freq_50.setVisibility(View.GONE);
        iv_freq_40.setVisibility(View.GONE);
        iv_freq_30.setVisibility(View.GONE);
        iv_freq_20.setVisibility(View.GONE);

        iv_freq_mix_1.setVisibility(View.GONE);
        iv_freq_mix_2.setVisibility(View.GONE);
        iv_freq_mix_3.setVisibility(View.GONE);
        iv_freq_mix_4.setVisibility(View.GONE);
        iv_freq_mix_5.setVisibility(View.GONE);
        iv_freq_mix_6.setVisibility(View.GONE);

    }

    public void start_sweep_functionality(final int start_fq,final int end_fq,final int no_of_duration_)
    {
        // The span is kept positive, so freq_step is positive whichever way the sweep runs; the
        // task picks the direction by comparing the two ends.
        if(start_fq>=end_fq)
        {
            diff_in_fq=start_fq-end_fq;
        }
        else
        {
            diff_in_fq=end_fq-start_fq;
        }

        start_frequency=start_fq;
        end_frequency=end_fq;
        // Ten ticks per unit of duration, matching the 100 ms period scheduled below.
        no_of_steps=no_of_duration_*10;
        freq_step=diff_in_fq/no_of_steps;

        Utils.LogUtils("in_main_activty","start_frequency "+start_frequency);
        Utils.LogUtils("in_main_activty","end_frequency "+end_frequency);
        Utils.LogUtils("in_main_activty","diff_in_fq "+diff_in_fq);
        Utils.LogUtils("in_main_activty","no_of_duration "+no_of_steps);
        Utils.LogUtils("in_main_activty","no_of_frames "+freq_step);


        // Sets playing and the stop icon itself, since the loop card does not call update_view.
        btn_play_bass.setImageResource(R.drawable.ic_stop_white_24dp);
        playing = true;
        soundPlayer.setTuneFreq(start_frequency);
        soundPlayer.setBeatFreq(0);
        // Unlike the cards, playTune is called here whatever playing holds.
        soundPlayer.playTune();
        soundPlayer.setGain(100);

        if(timer!=null)
        {
            timer.cancel();
        }

        // is_reach_end is not reset here. If it was left true, the first descending tick finds
        // currFreq equal to the start, clears the flag and steps to 297.1 Hz, so the sweep still
        // begins by heading to 10 Hz.
        currFreq=start_frequency;
        timer = new Timer();
        // Steps the frequency every 100 ms, sweeping back and forth between the two ends
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {

                try
                {
                    // currFreq is a float compared with an int end. The min and max clamps make
                    // the outward leg land exactly on the end: if rounding left 10.0001 Hz, the
                    // next step gives max(10, 7.1) = 10.
                    if(currFreq!=end_frequency)
                    {

                        if(!is_reach_end)
                        {
                            try
                            {
                                if(start_frequency<=end_frequency)
                                {
                                    // Rising sweep: step up, never passing the end.
                                    currFreq = Math.min(end_frequency,currFreq+freq_step);
                                }
                                else
                                {
                                    // Falling sweep, as in the 300 to 10 Hz call: step down, never
                                    // passing the end.
                                    currFreq = Math.max(end_frequency,currFreq-freq_step);
                                }
                                update_sound();
                                Utils.LogUtils("in_main_activty","currFreq "+currFreq);
                            }
                            catch (Exception e)
                            {
                                Utils.LogUtils("in_main_activty","exception "+e);
                            }

                        }
                        else if(is_reach_end)
                        {

                            // Rising sweep on its way back: when the truncated frequency reaches
                            // or drops below the start, it clears the flag and steps up again;
                            // otherwise it keeps stepping down.
                            if(start_frequency<=end_frequency)
                            {
                                if((int)currFreq<=start_frequency)
                                {
                                    is_reach_end=false;
                                    currFreq = Math.min(end_frequency,currFreq+freq_step);
                                }
                                else
                                {
                                    currFreq = Math.min(end_frequency,currFreq-freq_step);
                                }

                                update_sound();
                            }
                            else
                            {

                                // Falling sweep on its way back: min clamps the climb at the
                                // start, so exact equality occurs. It then clears the flag and
                                // steps to start minus one step, for example 300 to 297.1 Hz.
                                if(currFreq==start_frequency)
                                {
                                    is_reach_end=false;
                                    currFreq = Math.min(start_frequency,currFreq-freq_step);
                                }
                                else
                                {
                                    currFreq = Math.min(start_frequency,currFreq+freq_step);
                                }

                                update_sound();

                            }


                        }

                    }
                    else if(currFreq==end_frequency && is_playing_in_loop )
                    {

                        // At the end the sweep turns around: it sets the flag and moves one step
                        // back, for example from 10 to 12.9 Hz, so the next tick no longer sees
                        // the end frequency.
                        is_reach_end=true;

                        if(start_frequency<=end_frequency)
                        {
                            currFreq = Math.min(end_frequency,currFreq-freq_step);
                        }
                        else
                        {
                            currFreq = Math.max(end_frequency,currFreq+freq_step);
                        }

                        update_sound();
                    }

                }

                catch (Exception e)
                {
                    Utils.LogUtils("in_main_activity","exception_main "+e);
                }
            }

        }, 0, 100);

    }
    /**
     * This is called from the timer thread and only retunes the main player. Gain and play state
     * are left as set when the sweep started. It shares its lock with onClick, so a tick still
     * running when a card cancels the sweep no longer retunes that card's tone.
     */
    public synchronized void update_sound()
    {
        if(!loop_playing)
        {
            return;
        }

        soundPlayer.setTuneFreq(currFreq);
       soundPlayer.setBeatFreq(0);
    }



    /**
     * Marks a card's tone as playing and switches the button to stop; every single and mix card
     * calls it after starting its tone.
     */
    public void update_view()
    {
        btn_play_bass.setImageResource(R.drawable.ic_stop_white_24dp);
        playing = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow goes through onBackPressed, so it shares the 1 s debounce.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Preventing multiple clicks, using threshold of 1 second
        long now = SystemClock.uptimeMillis();
        long time_dff=now-mLastClickTime;
        mLastClickTime = now;
        if (time_dff <= 1000L) {
            return;
        }

        // Mutes and stops both players but leaves the sweep timer and the views alone. Setting
        // playing to false makes the onPause that follows finish() take its stop path, and that
        // path runs stop_sound, which cancels the sweep timer.
        soundPlayer.setGain(0);
        sound_player_1.setGain(0);
        soundPlayer.stopTune();
        sound_player_1.stopTune();
        playing=false;
        // Opens the home screen explicitly and finishes, instead of calling super.onBackPressed.
        startActivity(new Intent(Bass_Woofer_Test_Activity.this, Home_Activity.class));
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Any sound, background service and sleep timer started from this screen end with the
        // activity, since no other screen can stop its players.
        stop_sound();
        stop_current_servcie();
        stop_only_timer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        if(playing)
        {
            // Starts the foreground service so playback survives leaving the screen; this
            // instance's players keep running unchanged.
            if(is_bg_play_enabled)
            {
                is_playing_in_background=true;

                // Start the foreground service
                final Intent foreground_service = new Intent(this, Sound_Player_Service.class);
                foreground_service.setAction("com.almevio.genratrtools.action.startforeground");
                foreground_service.putExtra("from_activity",from_activity);
                startService(foreground_service);
            }
            else
            {
                // Background play is off, so the sound and the countdown stop as soon as the
                // screen is left.
                stop_sound();
                stop_only_timer();
            }
        }

        else
        {
            // Nothing is playing, but a countdown may still be running, so it is cleared as well.
            stop_sound();
            stop_only_timer();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        try
        {
            // is_playing_in_background is never cleared once set, so every later resume also calls
            // stopService.
            if(is_playing_in_background)
            {
                stop_current_servcie();
            }
        }

        catch (Exception e)
        {

        }
        super.onResume();

    }

    /**
     * Stops Sound_Player_Service whichever action started it, so a service running only the sleep
     * countdown ends as well.
     */
    public void stop_current_servcie()
    {
        stopService(new Intent(this,Sound_Player_Service.class));
    }
}
