/*
 * Plays short game-style sound effects from six categories, each holding seven raw audio clips
 * that are loaded into one SoundPool when the screen is created. Tapping a category card stops the
 * current stream, highlights that card, plays the category's next clip and advances a counter that
 * wraps after the seventh clip. The last clip is kept two ways: as a raw resource id, which the
 * save card copies to a .wav file in an app folder on external storage once write permission is
 * held, and as a pool sound id, which the replay card plays again. Pausing either starts a
 * background service or stops the stream, and the pool is released on back press and on destroy.
 */
package com.almevio.genratrtools.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen that owns the sound pool and all playback state; every handler below reads and writes the
 * same fields, so the counters, ids and overlay visibilities together describe what has been
 * played.
 */
public class SFX_Generator_Activity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Used only to read the current music-stream volume before each play.
     */
    AudioManager myAudioManager;
    Toolbar toolbar;
    /**
     * Overlays shown over the category cards; the six category overlays mark the card last tapped,
     * while iv_overlay and iv_overlay_replay cover the save and replay controls until a clip has
     * played.
     */
    ImageView iv_overlay, iv_overlay_coin, iv_overlay_laser , iv_overlay_explosion, iv_overlay_jump ,
    iv_overlay_oneup , iv_overlay_defeat , iv_overlay_replay , iv_settings_sfx_sounds;
    CardView  cv_cat_coin, cv_cat_laser, cv_cat_explosion, cv_cat_jump , cv_cat_oneup , cv_cat_defeat ,
            cv_save_wave , cv_replay_audio;

    /**
     * Pool sound ids returned by load, one per coin clip; the other five groups below hold the
     * same for their categories and feed play and replay_sound.
     */
    int coin_sound_1,coin_sound_2,coin_sound_3,coin_sound_4,coin_sound_5,coin_sound_6,coin_sound_7;

    int laser_sound_1,laser_sound_2,laser_sound_3,laser_sound_4,laser_sound_5,laser_sound_6,laser_sound_7;

    int explosion_sound_1,explosion_sound_2,explosion_sound_3,explosion_sound_4,explosion_sound_5,explosion_sound_6,explosion_sound_7;

    int jump_sound_1,jump_sound_2,jump_sound_3,jump_sound_4,jump_sound_5,jump_sound_6,jump_sound_7;

    int oneup_sound_1,oneup_sound_2,oneup_sound_3,oneup_sound_4,oneup_sound_5,oneup_sound_6,oneup_sound_7;

    int defeat_sound_1,defeat_sound_2,defeat_sound_3,defeat_sound_4,defeat_sound_5,defeat_sound_6,defeat_sound_7;

    /**
     * Index of the next clip to play in each category, always 0 to 6 because each handler wraps it
     * back to 0 after playing the seventh clip.
     */
    int count_coin = 0 ;
    int count_laser = 0;
    int count_explosion = 0;
    int count_jump = 0;
    int count_oneup = 0;
    int count_defeat = 0;



    String[] coin_folder = null;
    String[] laser_folder = null;
    String[] explosion_folder = null;
    String[] jump_folder = null;
    String[] oneup_folder = null;
    String[] defeat_folder = null;

    /**
     * One timestamp shared by the settings icon and the back press, so a tap on either one can
     * swallow a tap on the other within a second.
     */
    long mLastClickTime = 0;
    /**
     * Set by onPause when it starts the background service; onResume reads it to decide whether to
     * stop that service.
     */
    boolean is_playing_in_background = false;
    /**
     * One flag per category, set by that card's handler after reset_playing_data clears all six,
     * so at most one is true at a time.
     */
    public boolean is_playing_coin_sound= false;
    public boolean is_playing_laser_sounds= false;
    public boolean is_playing_explosion_sounds= false;
    public boolean is_playing_jump_sounds= false;
    public boolean is_playing_oneup_sounds= false;
    public boolean is_playing_defeat_sounds= false;

    /**
     * Passed as both left and right volume to play; SoundPool volumes run from 0.0 to 1.0, so 1
     * means full volume.
     */
    int streamVolume = 1;
    int current_device_volume;
    String volume_message;
    /**
     * Preference file read in onCreate for the background-play switch.
     */
    SharedPreferences pref_volume_level;
    SharedPreferences.Editor editor_pref;

    /**
     * Single pool for all 42 clips; it is released on back press and in onDestroy, after which it
     * can no longer play or stop streams.
     */
    SoundPool soundPool;

    /**
     * Raw resource id of the last played clip, used only for saving; -1 means nothing has played
     * yet and keeps saving disabled.
     */
    int current_sound = -1;
    /**
     * Stream id returned by the last play call; stop, pause handling and replay all act on this
     * id, and -1 means no stream has been started.
     */
    int current_sound_id = -1;
    /**
     * Whether leaving the screen while a clip is running should start the background service
     * instead of stopping the stream.
     */
    boolean is_bg_play_enabled;


    private String destinationFolderName;
    private static final String AUDIO_RECORDER_FILE_EXT_WAV = ".wav";
    /**
     * Request code tying the storage permission request to the callback that then saves the file.
     */
    public int RC_STORAGE_PERMISSION = 100;
    String audio_file;
    /**
     * Sent to the background service as the from_activity extra when onPause starts it.
     */
    int from_activity = 8;

    /**
     * True from a play or replay until the stream is stopped or the screen resumes; onPause uses
     * it to choose between starting the service and stopping the stream.
     */
    public boolean isRunning = false;
    /**
     * Pool sound id for the replay card; -1 until the first category tap, so replay does nothing
     * before then.
     */
    public int replay_sound = -1;

    ArrayList<String> coin_sounds_list;
    ArrayList<String> laser_sounds_list;
    ArrayList<String> explosion_sounds_list;
    ArrayList<String> jump_sounds_list;
    ArrayList<String> oneup_sounds_list;
    ArrayList<String> defeat_sounds_list;

    /**
     * Builds the whole screen: ads, toolbar, view lookups, preferences, the sound pool and every
     * click handler. The pool has to be created and loaded before any handler can play, because
     * each handler passes the sound ids that load_audio_for_soundpool stores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfx_generator);

        //Setup Activity

        if (InstalledSourceCheck.showAds) {
            // Ads are initialised and requested only when this static flag is set; otherwise the
            // ad view gets no request.
            MobileAds.initialize(this, getString(R.string.app_id));
            AdView mAdView = (AdView) findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar lets its home arrow reach onOptionsItemSelected, which
        // routes it through onBackPressed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        iv_settings_sfx_sounds = findViewById(R.id.iv_settings_sfx_sounds);

        iv_overlay = findViewById(R.id.iv_overlay);
        iv_overlay_coin = findViewById(R.id.iv_overlay_coin);
        iv_overlay_laser = findViewById(R.id.iv_overlay_laser);
        iv_overlay_explosion = findViewById(R.id.iv_overlay_explosion);
        iv_overlay_jump = findViewById(R.id.iv_overlay_jump);
        iv_overlay_oneup = findViewById(R.id.iv_overlay_oneup);
        iv_overlay_defeat = findViewById(R.id.iv_overlay_defeat);
        iv_overlay_replay = findViewById(R.id.iv_overlay_replay);

        cv_cat_coin = findViewById(R.id.cv_cat_coin);
        cv_cat_laser = findViewById(R.id.cv_cat_laser);
        cv_cat_explosion = findViewById(R.id.cv_cat_explosion);
        cv_cat_jump = findViewById(R.id.cv_cat_jump);
        cv_cat_oneup = findViewById(R.id.cv_cat_oneup);
        cv_cat_defeat = findViewById(R.id.cv_cat_defeat);
        cv_save_wave = findViewById(R.id.cv_save_wave);
        cv_replay_audio = findViewById(R.id.cv_replay_audio);



        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volume_message = getResources().getString(R.string.device_volume_message);

        // A missing is_bg_play_enabled key reads as true, so background play is on unless the
        // preference has been saved as false.
        pref_volume_level = getSharedPreferences("volume_level" , MODE_PRIVATE);
        editor_pref = pref_volume_level.edit();

        is_bg_play_enabled = pref_volume_level.getBoolean("is_bg_play_enabled", true);


        // Up to 16 streams can sound at once on the music stream; the last argument is the
        // sample-rate converter quality value.
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);


        // load audio
        this.load_audio_for_soundpool();

        // current_sound still holds its initial -1 here, so both overlays start visible; they act
        // as gates that keep save and replay inactive until a clip has played.
        if(current_sound == -1) {
            iv_overlay.setVisibility(View.VISIBLE);
            iv_overlay_replay.setVisibility(View.VISIBLE);
        }
        else{
            iv_overlay.setVisibility(View.GONE);
            iv_overlay_replay.setVisibility(View.GONE);
        }

        // No category card starts highlighted.
        reset_position();

        iv_settings_sfx_sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: taps at 5000 ms and 5800 ms give an elapsed 800, so the second is
                // ignored; the stamp is updated even for ignored taps, so a steady run of quick
                // taps keeps being ignored.
                long now = SystemClock.uptimeMillis();
                long elapsed = now - mLastClickTime;
                mLastClickTime = now;
                if (elapsed <= 1000){
                    return;
                }

                // Highlight and stream are cleared before leaving so nothing keeps playing while
                // Settings is open; this screen then finishes instead of staying on the back
                // stack.
                reset_position();
                stop_sound();

                Intent intent = new Intent(SFX_Generator_Activity.this, Settings_Activity.class);
                intent.putExtra("from_activity",10);
                startActivity(intent);
                finish();
            }
        });

        // Coin card: warns on zero volume, stops the previous stream, marks this card and plays
        // the next coin clip. The order matters: stop_sound must run before play replaces
        // current_sound_id, or the old stream id is lost and that stream can no longer be stopped.
        cv_cat_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Before playing check the device volume and if its muted then show message that
                   device volume is off so low.
                 */
                check_device_volume();
                // isRunning is set back to true right after stop_sound cleared it, because a new
                // clip is about to start.
                stop_sound();
                isRunning = true;
                // Other cards' highlights are hidden before this card's overlay is shown, leaving
                // exactly one marked.
                reset_position();
                iv_overlay_coin.setVisibility(View.VISIBLE);
                reset_playing_data();
                is_playing_coin_sound = true;
                try{
                    // count_coin picks the clip: 0 plays coin_sound_1, 3 plays coin_sound_4, 6
                    // plays coin_sound_7.
                    switch(count_coin){
                        case 0 :{
                            // Three ids are kept per play: the raw resource for saving, the pool
                            // sound id for replay, and the stream id returned by play for
                            // stopping.
                            current_sound = R.raw.coin_sound_1;
                            replay_sound = coin_sound_1;
                            current_sound_id = soundPool.play(coin_sound_1 , streamVolume, streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 1 :{
                            current_sound = R.raw.coin_sound_2;
                            replay_sound = coin_sound_2;
                            current_sound_id = soundPool.play(coin_sound_2 , streamVolume , streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 2:{
                            current_sound = R.raw.coin_sound_3;
                            replay_sound = coin_sound_3;
                            current_sound_id = soundPool.play(coin_sound_3 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 3:{
                            current_sound = R.raw.coin_sound_4;
                            replay_sound = coin_sound_4;
                            current_sound_id = soundPool.play(coin_sound_4 , streamVolume , streamVolume , 1 , 0 , 1.0f);

                            break;
                        }
                        case 4:{
                            current_sound = R.raw.coin_sound_5;
                            replay_sound = coin_sound_5;
                            current_sound_id = soundPool.play(coin_sound_5 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                        case 5:{
                            current_sound = R.raw.coin_sound_6;
                            replay_sound = coin_sound_6;
                            current_sound_id = soundPool.play(coin_sound_6 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 6:{
                            current_sound = R.raw.coin_sound_7;
                            replay_sound = coin_sound_7;
                            current_sound_id = soundPool.play(coin_sound_7 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                        // Reached only if the counter left 0 to 6, which the wrap below prevents;
                        // it falls back to the first clip.
                        default:{
                            current_sound = R.raw.coin_sound_1;
                            replay_sound = coin_sound_1;
                            current_sound_id = soundPool.play(coin_sound_1 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                    }

                    // Wrap after the seventh clip: from 6 the counter goes to 0, so the eighth tap
                    // plays coin_sound_1 again.
                    if(count_coin == 6){
                        count_coin =0;
                    }
                    else{
                        count_coin++;
                    }

                    // Hiding these overlays unlocks the save and replay cards; this runs only if
                    // nothing above threw.
                    iv_overlay.setVisibility(View.GONE);
                    iv_overlay_replay.setVisibility(View.GONE);

                }
                catch(Exception ex){
                    // On an exception the counter is not advanced and the overlays stay as they
                    // were, while the card highlight and playing flag already set remain.
                    Log.e("in_actiivity" , "exception " + ex);
                }
            }
        });

        // Laser card: same sequence as the coin card, with count_laser choosing among the seven
        // laser clips.
        cv_cat_laser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_device_volume();
                stop_sound();
                isRunning = true;
                reset_position();
                iv_overlay_laser.setVisibility(View.VISIBLE);
                reset_playing_data();
                is_playing_laser_sounds = true;
                try{
                    switch(count_laser){
                        case 0 :{
                            current_sound = R.raw.laser_sound_1;
                            replay_sound = laser_sound_1;
                            current_sound_id = soundPool.play(laser_sound_1 , streamVolume, streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 1 :{
                            current_sound = R.raw.laser_sound_2;
                            replay_sound = laser_sound_2;
                            current_sound_id = soundPool.play(laser_sound_2 , streamVolume , streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 2:{
                            current_sound = R.raw.laser_sound_3;
                            replay_sound = laser_sound_3;
                            current_sound_id = soundPool.play(laser_sound_3 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 3:{
                            current_sound = R.raw.laser_sound_4;
                            replay_sound = laser_sound_4;
                            current_sound_id = soundPool.play(laser_sound_4 , streamVolume , streamVolume , 1 , 0 , 1.0f);

                            break;
                        }
                        case 4:{
                            current_sound = R.raw.laser_sound_5;
                            replay_sound = laser_sound_5;
                            current_sound_id = soundPool.play(laser_sound_5 ,streamVolume,streamVolume, 1,0,1.0f);

                            break;
                        }
                        case 5:{
                            current_sound = R.raw.laser_sound_6;
                            replay_sound = laser_sound_6;
                            current_sound_id = soundPool.play(laser_sound_6 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 6:{
                            current_sound = R.raw.laser_sound_7;
                            replay_sound = laser_sound_7;
                            current_sound_id = soundPool.play(laser_sound_7 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                        default:{
                            current_sound = R.raw.laser_sound_1;
                            replay_sound = laser_sound_1;
                            current_sound_id = soundPool.play(laser_sound_1 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                    }

                    // count_laser wraps from 6 back to 0, giving a seven-clip cycle.
                    if(count_laser == 6){
                        count_laser = 0;
                    }
                    else{
                        count_laser++;
                    }

                    iv_overlay.setVisibility(View.GONE);
                    iv_overlay_replay.setVisibility(View.GONE);
                }
                catch(Exception ex){
                    Log.e("in_actiivity" , "exception " + ex);
                }

            }
        });

        // Explosion card: same sequence as the coin card, with count_explosion choosing the clip.
        cv_cat_explosion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_device_volume();
                stop_sound();
                isRunning = true;
                reset_position();
                iv_overlay_explosion.setVisibility(View.VISIBLE);
                reset_playing_data();
                is_playing_explosion_sounds = true;
                try{
                    switch(count_explosion){
                        case 0 :{
                            current_sound = R.raw.explosion_sound_1;
                            replay_sound = explosion_sound_1;
                            current_sound_id = soundPool.play(explosion_sound_1 , streamVolume, streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 1 :{
                            current_sound = R.raw.explosion_sound_2;
                            replay_sound = explosion_sound_2;
                            current_sound_id = soundPool.play(explosion_sound_2 , streamVolume , streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 2:{
                            current_sound = R.raw.explosion_sound_3;
                            replay_sound = explosion_sound_3;
                            current_sound_id = soundPool.play(explosion_sound_3 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 3:{
                            current_sound = R.raw.explosion_sound_4;
                            replay_sound = explosion_sound_4;
                            current_sound_id = soundPool.play(explosion_sound_4 , streamVolume , streamVolume , 1 , 0 , 1.0f);

                            break;
                        }
                        case 4:{
                            current_sound = R.raw.explosion_sound_5;
                            replay_sound = explosion_sound_5;
                            current_sound_id = soundPool.play(explosion_sound_5 ,streamVolume,streamVolume, 1,0,1.0f);

                            break;
                        }
                        case 5:{
                            current_sound = R.raw.explosion_sound_6;
                            replay_sound = explosion_sound_6;
                            current_sound_id = soundPool.play(explosion_sound_6 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 6:{
                            current_sound = R.raw.explosion_sound_7;
                            replay_sound = explosion_sound_7;
                            current_sound_id = soundPool.play(explosion_sound_7 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                        default:{
                            current_sound = R.raw.explosion_sound_1;
                            replay_sound = explosion_sound_1;
                            current_sound_id = soundPool.play(explosion_sound_1 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                    }

                    // Same wrap as the other categories: 6 goes back to 0.
                    if(count_explosion == 6){
                        count_explosion = 0;
                    }
                    else{
                        count_explosion++;
                    }

                    iv_overlay.setVisibility(View.GONE);
                    iv_overlay_replay.setVisibility(View.GONE);
                }
                catch(Exception ex){ }
            }
        });

        // Jump card: same sequence as the coin card, with count_jump choosing among the seven jump
        // clips.
        cv_cat_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_device_volume();
                stop_sound();
                isRunning = true;
                reset_position();
                iv_overlay_jump.setVisibility(View.VISIBLE);
                reset_playing_data();
                is_playing_jump_sounds = true;
                try{
                    switch(count_jump){
                        case 0 :{
                            current_sound = R.raw.jump_sound_1;
                            replay_sound = jump_sound_1;
                            current_sound_id = soundPool.play(jump_sound_1 , streamVolume, streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 1 :{
                            current_sound = R.raw.jump_sound_2;
                            replay_sound = jump_sound_2;
                            current_sound_id = soundPool.play(jump_sound_2 , streamVolume , streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 2:{
                            current_sound = R.raw.jump_sound_3;
                            replay_sound = jump_sound_3;
                            current_sound_id = soundPool.play(jump_sound_3 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 3:{
                            current_sound = R.raw.jump_sound_4;
                            replay_sound = jump_sound_4;
                            current_sound_id = soundPool.play(jump_sound_4 , streamVolume , streamVolume , 1 , 0 , 1.0f);

                            break;
                        }
                        case 4:{
                            current_sound = R.raw.jump_sound_5;
                            replay_sound = jump_sound_5;
                            current_sound_id = soundPool.play(jump_sound_5 ,streamVolume,streamVolume, 1,0,1.0f);

                            break;
                        }
                        case 5:{
                            current_sound = R.raw.jump_sound_6;
                            replay_sound = jump_sound_6;
                            current_sound_id = soundPool.play(jump_sound_6 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 6:{
                            current_sound = R.raw.jump_sound_7;
                            replay_sound = jump_sound_7;
                            current_sound_id = soundPool.play(jump_sound_7 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                        default:{
                            current_sound = R.raw.jump_sound_1;
                            replay_sound = jump_sound_1;
                            current_sound_id = soundPool.play(jump_sound_1 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                    }

                    // count_jump wraps from 6 back to 0.
                    if(count_jump == 6){
                        count_jump = 0;
                    }
                    else{
                        count_jump++;
                    }

                    iv_overlay.setVisibility(View.GONE);
                    iv_overlay_replay.setVisibility(View.GONE);
                }
                catch(Exception ex){
                    Log.e("in_actiivity" , "exception " + ex);
                }
            }
        });

        // One-up card: same sequence as the coin card, with count_oneup choosing the clip.
        cv_cat_oneup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_device_volume();
                stop_sound();
                isRunning = true;
                reset_position();
                iv_overlay_oneup.setVisibility(View.VISIBLE);
                reset_playing_data();
                is_playing_oneup_sounds = true;
                try{
                    switch(count_oneup){
                        case 0 :{
                            current_sound = R.raw.oneup_sound_1;
                            replay_sound = oneup_sound_1;
                            current_sound_id = soundPool.play(oneup_sound_1 , streamVolume, streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 1 :{
                            current_sound = R.raw.oneup_sound_2;
                            replay_sound = oneup_sound_2;
                            current_sound_id = soundPool.play(oneup_sound_2 , streamVolume , streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 2:{
                            current_sound = R.raw.oneup_sound_3;
                            replay_sound = oneup_sound_3;
                            current_sound_id = soundPool.play(oneup_sound_3 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 3:{
                            current_sound = R.raw.oneup_sound_4;
                            replay_sound = oneup_sound_4;
                            current_sound_id = soundPool.play(oneup_sound_4 , streamVolume , streamVolume , 1 , 0 , 1.0f);

                            break;
                        }
                        case 4:{
                            current_sound = R.raw.oneup_sound_5;
                            replay_sound = oneup_sound_5;
                            current_sound_id = soundPool.play(oneup_sound_5 ,streamVolume,streamVolume, 1,0,1.0f);

                            break;
                        }
                        case 5:{
                            current_sound = R.raw.oneup_sound_6;
                            replay_sound = oneup_sound_6;
                            current_sound_id = soundPool.play(oneup_sound_6 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 6:{
                            current_sound = R.raw.oneup_sound_7;
                            replay_sound = oneup_sound_7;
                            current_sound_id = soundPool.play(oneup_sound_7 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                        default:{
                            current_sound = R.raw.oneup_sound_1;
                            replay_sound = oneup_sound_1;
                            current_sound_id = soundPool.play(oneup_sound_1 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                    }

                    // count_oneup wraps from 6 back to 0.
                    if(count_oneup == 6){
                        count_oneup = 0;
                    }
                    else{
                        count_oneup++;
                    }

                    iv_overlay.setVisibility(View.GONE);
                    iv_overlay_replay.setVisibility(View.GONE);
                }
                catch(Exception ex){
                    Log.e("in_actiivity" , "exception " + ex);
                }
            }
        });

        // Defeat card: same sequence as the coin card, with count_defeat choosing among the seven
        // defeat clips.
        cv_cat_defeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_device_volume();
                stop_sound();
                isRunning = true;
                reset_position();
                iv_overlay_defeat.setVisibility(View.VISIBLE);
                reset_playing_data();
                is_playing_defeat_sounds = true;
                try{
                    switch(count_defeat){
                        case 0 :{
                            current_sound = R.raw.defeat_sound_1;
                            replay_sound = defeat_sound_1;
                            current_sound_id = soundPool.play(defeat_sound_1 , streamVolume, streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 1 :{
                            current_sound = R.raw.defeat_sound_2;
                            replay_sound = defeat_sound_2;
                            current_sound_id = soundPool.play(defeat_sound_2 , streamVolume , streamVolume, 1, 0, 1.0f);
                            break;
                        }
                        case 2:{
                            current_sound = R.raw.defeat_sound_3;
                            replay_sound = defeat_sound_3;
                            current_sound_id = soundPool.play(defeat_sound_3 , streamVolume , streamVolume , 1 , 0 , 1.0f);
                            break;
                        }
                        case 3:{
                            current_sound = R.raw.defeat_sound_4;
                            replay_sound = defeat_sound_4;
                            current_sound_id = soundPool.play(defeat_sound_4 , streamVolume , streamVolume , 1 , 0 , 1.0f);

                            break;
                        }
                        case 4:{
                            current_sound = R.raw.defeat_sound_5;
                            replay_sound = defeat_sound_5;
                            current_sound_id = soundPool.play(defeat_sound_5 ,streamVolume,streamVolume, 1,0,1.0f);

                            break;
                        }
                        case 5:{
                            current_sound = R.raw.defeat_sound_6;
                            replay_sound = defeat_sound_6;
                            current_sound_id = soundPool.play(defeat_sound_6 , streamVolume , streamVolume, 1 , 0, 1.0f);
                            break;
                        }
                        case 6:{
                            current_sound = R.raw.defeat_sound_7;
                            replay_sound = defeat_sound_7;
                            current_sound_id = soundPool.play(defeat_sound_7 ,streamVolume,streamVolume, 1,0,1.0f);
                            break;
                        }
                        default:{
                            current_sound = R.raw.defeat_sound_1;
                            replay_sound = defeat_sound_1;
                            current_sound_id = soundPool.play(defeat_sound_1 ,streamVolume, streamVolume, 1,0,1.0f);
                            break;
                        }
                    }

                    // count_defeat wraps from 6 back to 0.
                    if(count_defeat == 6){
                        count_defeat = 0;
                    }
                    else{
                        count_defeat++;
                    }

                    iv_overlay.setVisibility(View.GONE);
                    iv_overlay_replay.setVisibility(View.GONE);
                }
                catch(Exception ex){
                    Log.e("in_actiivity" , "exception " + ex);
                }
            }
        });

        // Save card: copies the last played clip's raw resource to a .wav file, asking for write
        // permission first when it is not held.
        cv_save_wave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks must pass: a clip must have been chosen and the blank overlay must
                // be hidden, which happens only after a play completed without throwing.
                if(current_sound != -1 && iv_overlay.getVisibility() != View.VISIBLE){
                    if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        download_file();
                    }
                    else{
                        // When permission is granted later, the result flows through
                        // onRequestPermissionsResult to onPermissionsGranted, which calls
                        // download_file for this request code.
                        requestmyPermission(RC_STORAGE_PERMISSION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        // Replay card: plays the last chosen clip again from the start.
        cv_replay_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replay_sound stays -1 and the replay overlay stays visible until the first
                // successful category play, so taps before then do nothing.
                if(replay_sound != -1 && iv_overlay_replay.getVisibility() != View.VISIBLE){
                    // The running stream is stopped first so a replay restarts the clip instead of
                    // layering a second copy on top.
                    soundPool.stop(current_sound_id);
                    current_sound_id = soundPool.play(replay_sound ,streamVolume,streamVolume, 1,0,1.0f);
                    isRunning = true;
                }
            }
        });
    }

    /**
     * Hides all six category highlights; called before each new highlight and before leaving for
     * Settings.
     */
    public void reset_position(){
        iv_overlay_coin.setVisibility(View.GONE);
        iv_overlay_laser.setVisibility(View.GONE);
        iv_overlay_explosion.setVisibility(View.GONE);
        iv_overlay_jump.setVisibility(View.GONE);
        iv_overlay_oneup.setVisibility(View.GONE);
        iv_overlay_defeat.setVisibility(View.GONE);
    }

    /**
     * Warns with a toast when the music stream is at 0; playback still goes ahead, so the clip
     * simply is not heard.
     */
    public void check_device_volume(){
        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if(current_device_volume == 0){
            Toast.makeText(SFX_Generator_Activity.this, "" +
                    volume_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the stream from the last play or replay, if any; isRunning is cleared only when there
     * was a stream id to stop.
     */
    public void stop_sound(){
        try {
            Log.e("in_sfx_module", "current_sound_id_when_stopped  " + current_sound_id);

            // current_sound_id keeps its old value afterwards, so a later call stops the same id
            // again.
            if (current_sound_id != -1) {
                soundPool.stop(current_sound_id);
                isRunning = false;
            }
        }
        catch(Exception ex){

        }
    }


    /**
     * Loads all 42 raw clips into the pool and stores the returned sound ids. Loading finishes in
     * the background, so a clip tapped right after the screen opens may not be ready to sound yet.
     */
    public void load_audio_for_soundpool(){

        try {
            // coin sounds

            coin_sound_1 = soundPool.load(SFX_Generator_Activity.this, R.raw.coin_sound_1, 1);
            // Each load passes priority 1; the id it returns is what play expects, not the raw
            // resource id.
            coin_sound_2 = soundPool.load(SFX_Generator_Activity.this, R.raw.coin_sound_2, 1);
            coin_sound_3 = soundPool.load(SFX_Generator_Activity.this, R.raw.coin_sound_3, 1);
            coin_sound_4 = soundPool.load(SFX_Generator_Activity.this, R.raw.coin_sound_4, 1);
            coin_sound_5 = soundPool.load(SFX_Generator_Activity.this, R.raw.coin_sound_5, 1);
            coin_sound_6 = soundPool.load(SFX_Generator_Activity.this, R.raw.coin_sound_6, 1);
            coin_sound_7 = soundPool.load(SFX_Generator_Activity.this, R.raw.coin_sound_7, 1);

            // laser sounds

            laser_sound_1 = soundPool.load(SFX_Generator_Activity.this, R.raw.laser_sound_1, 1);
            laser_sound_2 = soundPool.load(SFX_Generator_Activity.this, R.raw.laser_sound_2, 1);
            laser_sound_3 = soundPool.load(SFX_Generator_Activity.this, R.raw.laser_sound_3, 1);
            laser_sound_4 = soundPool.load(SFX_Generator_Activity.this, R.raw.laser_sound_4, 1);
            laser_sound_5 = soundPool.load(SFX_Generator_Activity.this, R.raw.laser_sound_5, 1);
            laser_sound_6 = soundPool.load(SFX_Generator_Activity.this, R.raw.laser_sound_6, 1);
            laser_sound_7 = soundPool.load(SFX_Generator_Activity.this, R.raw.laser_sound_7, 1);

            // explosion sounds

            explosion_sound_1 = soundPool.load(SFX_Generator_Activity.this, R.raw.explosion_sound_1, 1);
            explosion_sound_2 = soundPool.load(SFX_Generator_Activity.this, R.raw.explosion_sound_2, 1);
            explosion_sound_3 = soundPool.load(SFX_Generator_Activity.this, R.raw.explosion_sound_3, 1);
            explosion_sound_4 = soundPool.load(SFX_Generator_Activity.this, R.raw.explosion_sound_4, 1);
            explosion_sound_5 = soundPool.load(SFX_Generator_Activity.this, R.raw.explosion_sound_5, 1);
            explosion_sound_6 = soundPool.load(SFX_Generator_Activity.this, R.raw.explosion_sound_6, 1);
            explosion_sound_7 = soundPool.load(SFX_Generator_Activity.this, R.raw.explosion_sound_7, 1);


            // jump sounds

            jump_sound_1 = soundPool.load(SFX_Generator_Activity.this, R.raw.jump_sound_1, 1);
            jump_sound_2 = soundPool.load(SFX_Generator_Activity.this, R.raw.jump_sound_2, 1);
            jump_sound_3 = soundPool.load(SFX_Generator_Activity.this, R.raw.jump_sound_3, 1);
            jump_sound_4 = soundPool.load(SFX_Generator_Activity.this, R.raw.jump_sound_4, 1);
            jump_sound_5 = soundPool.load(SFX_Generator_Activity.this, R.raw.jump_sound_5, 1);
            jump_sound_6 = soundPool.load(SFX_Generator_Activity.this, R.raw.jump_sound_6, 1);
            jump_sound_7 = soundPool.load(SFX_Generator_Activity.this, R.raw.jump_sound_7, 1);


            // oneup sounds

            oneup_sound_1 = soundPool.load(SFX_Generator_Activity.this, R.raw.oneup_sound_1, 1);
            oneup_sound_2 = soundPool.load(SFX_Generator_Activity.this, R.raw.oneup_sound_2, 1);
            oneup_sound_3 = soundPool.load(SFX_Generator_Activity.this, R.raw.oneup_sound_3, 1);
            oneup_sound_4 = soundPool.load(SFX_Generator_Activity.this, R.raw.oneup_sound_4, 1);
            oneup_sound_5 = soundPool.load(SFX_Generator_Activity.this, R.raw.oneup_sound_5, 1);
            oneup_sound_6 = soundPool.load(SFX_Generator_Activity.this, R.raw.oneup_sound_6, 1);
            oneup_sound_7 = soundPool.load(SFX_Generator_Activity.this, R.raw.oneup_sound_7, 1);


            // defeat sounds

            defeat_sound_1 = soundPool.load(SFX_Generator_Activity.this, R.raw.defeat_sound_1, 1);
            defeat_sound_2 = soundPool.load(SFX_Generator_Activity.this, R.raw.defeat_sound_2, 1);
            defeat_sound_3 = soundPool.load(SFX_Generator_Activity.this, R.raw.defeat_sound_3, 1);
            defeat_sound_4 = soundPool.load(SFX_Generator_Activity.this, R.raw.defeat_sound_4, 1);
            defeat_sound_5 = soundPool.load(SFX_Generator_Activity.this, R.raw.defeat_sound_5, 1);
            defeat_sound_6 = soundPool.load(SFX_Generator_Activity.this, R.raw.defeat_sound_6, 1);
            defeat_sound_7 = soundPool.load(SFX_Generator_Activity.this, R.raw.defeat_sound_7, 1);

        }
        catch(Exception ex){

        }



    }


    /**
     * Saves the last played clip under a name built from the current time in milliseconds, so each
     * save creates a new file rather than overwriting.
     */
    public void download_file(){
        try {
            if(current_sound != -1) {
                // For a time of T ms the file becomes SoundWav_T.wav inside the app folder that
                // getFilename creates.
                copyFiletoExternalStorage(current_sound, getFilename("SoundWav_" + System.currentTimeMillis()));
            }

        }
        catch (Exception ex){
        }
    }

    /**
     * Streams a raw resource into a file path in 1 KB chunks and shows a toast on success; any
     * failure prints a stack trace and shows no toast.
     */
    private void copyFiletoExternalStorage(int resourceId, String destinationPath){

        try {
            InputStream in = getResources().openRawResource(resourceId);
            FileOutputStream out = null;

            byte[] buff = new byte[1024];
            int read = 0;

            try {
                out = new FileOutputStream(destinationPath);
                // A 2500-byte clip is copied in reads of 1024, 1024 and 452 bytes; read then
                // returns -1 and the loop ends.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                // Both streams are closed even if the file cannot be created or reading or writing
                // throws partway through.
                in.close();
                // out stays null if the file could not be opened, so it is closed only when it was
                // created.
                if (out != null) {
                    out.close();
                }
            }
            // Reached only after the full copy and both closes succeeded.
            Toast.makeText(SFX_Generator_Activity.this , "File Downloaded in App Folder", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists the asset files in one folder and prefixes each with the folder, so folder coin with
     * entry a.wav yields coin/a.wav.
     */
    private String[] getNames(String path) {
        String[] files = null;
        try {
            files = getResources().getAssets().list(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        for (int i = 0; i < files.length; i++) {
            files[i] = (path) + "/"
                    + files[i];
        }

        return files;
    }

    /**
     * Clears every category playing flag so only the handler that runs next sets its own.
     */
    public void reset_playing_data(){
        is_playing_coin_sound = false;
        is_playing_laser_sounds = false;
        is_playing_explosion_sounds = false;
        is_playing_jump_sounds = false;
        is_playing_oneup_sounds = false;
        is_playing_defeat_sounds = false;
    }

    /**
     * Builds the full .wav path inside the app folder at the root of external storage, creating
     * the folder first when it does not exist.
     */
    private String getFilename(String fileName){
        String filepath = Environment.getExternalStorageDirectory().getPath();
        destinationFolderName = getResources().getString(R.string.app_folder_name);
        File file = new File(filepath, destinationFolderName);
        if (!file.exists()) {
            file.mkdirs();
        }

        // For fileName SoundWav_T the result is <external storage>/<app folder>/SoundWav_T.wav.
        return (file.getAbsolutePath() + "/" + fileName + AUDIO_RECORDER_FILE_EXT_WAV);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow goes through onBackPressed, so it gets the same debounce,
            // stream stop and pool release.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home item as handled.
        return true;
    }

    /**
     * Leaves to the home screen: debounced with the shared timestamp, then stops the stream,
     * releases the pool and finishes.
     */
    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - mLastClickTime;
        mLastClickTime = now;
        // A back press within a second of the previous back press or settings tap is ignored, and
        // the timestamp moves forward either way.
        if (elapsed <= 1000) {
            return;
        }
        isRunning = false;
        // The stream must be stopped before release, since the pool cannot be used once released.
        soundPool.stop(current_sound_id);
        soundPool.release();

        startActivity(new Intent(SFX_Generator_Activity.this, Home_Activity.class));
        finish();
    }

    /**
     * Stops the background sound service and releases the sound pool when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        stop_current_servcie();
        soundPool.release();
        super.onDestroy();
    }

    /**
     * On leaving the screen, a running clip either hands off to the background service, when
     * background play is enabled, or is stopped; a screen with nothing running just stops the last
     * stream id.
     */
    @Override
    protected void onPause() {

        if(isRunning) {
            if (is_bg_play_enabled) {
                is_playing_in_background = true;
                final Intent startSoundPlayerIntent = new Intent(this,
                        Sound_Player_Service.class);
                // The service is started with this action and with from_activity 8, and
                // is_playing_in_background records that onResume must stop it.
                startSoundPlayerIntent.setAction("com.almevio.genratrtools.action.startforeground");
                startSoundPlayerIntent.putExtra("from_activity", from_activity);
                startService(startSoundPlayerIntent);
            } else {
                // With background play off, the running stream is stopped so nothing plays while
                // the screen is hidden.
                soundPool.stop(current_sound_id);
                isRunning = false;
            }
        }else{
            soundPool.stop(current_sound_id);
            isRunning = false;

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            if(is_playing_in_background) {
                stop_current_servcie();
                isRunning = false;
            }else{
                isRunning = false;
            }
        }
        catch(Exception ex){

        }
        super.onResume();
    }

    /**
     * Stops the background service; used on resume and on destroy.
     */
    public void stop_current_servcie(){
        stopService(new Intent(SFX_Generator_Activity.this, Sound_Player_Service.class));

    }

    /**
     * True only when every requested permission is already held.
     */
    private boolean hasStoragePermission(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * Sorts each requested permission by whether it is now held; if any denied one is permanently
     * denied the settings dialog opens, otherwise EasyPermissions dispatches to
     * onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> grantedList = new ArrayList<String>();
        List<String> denialList = new ArrayList<String>();

        for (String permission : permissions) {

            if(EasyPermissions.hasPermissions(this, permission)){
                grantedList.add(permission);
            }else{
                denialList.add(permission);
            }
        }

        // A permanent denial means the system will not show the request again, so the only way
        // forward is the app settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, denialList)) {
            new AppSettingsDialog.Builder(this).build().show();
        }else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * After storage permission is granted for request code 100, the save that triggered the
     * request runs.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        if (requestCode == RC_STORAGE_PERMISSION) {
            download_file();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // For RC_STORAGE_PERMISSION nothing happens; for any other request code a permanently
        // denied permission opens the settings dialog.
        if (requestCode != RC_STORAGE_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        }

    }

    /**
     * Asks for the given permissions with a fixed rationale text; the outcome returns through
     * onRequestPermissionsResult with the same request code.
     */
    public void requestmyPermission(int requestCode, String... permission){
        EasyPermissions.requestPermissions(this, "This needs permission to access",requestCode, permission);
    }


}
