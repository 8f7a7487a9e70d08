/*
 * Shows a sixteen-key DTMF keypad (digits, star, hash and A to D) that plays each key's tone
 * through one ToneGenerator on the music stream, built once in onCreate. Every key press goes
 * through onClick, which first shows a toast if the music stream is muted and then starts a 200 ms
 * tone. The settings icon and back navigation share one debounce timestamp. Each stops any tone
 * that is sounding, opens the next screen and finishes this one, and onDestroy releases the
 * generator.
 */
package com.almevio.genratrtools.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * The activity itself is the click listener for the keys, so onClick needs a case for every card
 * id registered in onCreate; an id with no case falls through the switch and does nothing.
 */
public class DTMF_Tones_Activity extends AppCompatActivity implements View.OnClickListener {

    CardView cv_one, cv_two, cv_three, cv_four, cv_five, cv_six, cv_seven, cv_eight, cv_nine, cv_zero, cv_asterick, cv_hashtag;
    CardView cv_alphabet_a, cv_alphabet_b, cv_alphabet_c, cv_alphabet_d;

    Toolbar toolbar;

    /**
     * Both managers come from the same audio service. This one is read on every key press, while
     * audioManager is read only once, to set the generator's volume.
     */
    AudioManager myAudioManager;
    int current_device_volume;
    String volume_message;
    /**
     * Tone length in milliseconds passed to every startTone call.
     */
    int duration = 200;

    AudioManager audioManager;
    ToneGenerator mToneGenerator;
    ImageView iv_settings_dtmf_tones;

    /**
     * Shared by the settings icon and onBackPressed, so a press of either within a second of the
     * other is ignored. It starts at 0, so the first press is accepted once uptime passes one
     * second.
     */
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtmf_tones_activiy);

        toolbar = findViewById(R.id.toolbar);

        // Ads are requested only when InstalledSourceCheck.showAds is set; otherwise the ad view
        // gets no request.
        if (InstalledSourceCheck.showAds) {

            MobileAds.initialize(this, getString(R.string.app_id));
            AdView mAdView = (AdView) findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        iv_settings_dtmf_tones = findViewById(R.id.iv_settings_dtmf_tones);

        // The getSupportActionBar calls below depend on this toolbar having been installed as the
        // action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Loaded once so that check_device_volume can reuse it on every key press.
        volume_message = getResources().getString(R.string.device_volume_message);

        cv_one = findViewById(R.id.cv_one);
        cv_two = findViewById(R.id.cv_two);
        cv_three = findViewById(R.id.cv_three);
        cv_alphabet_a = findViewById(R.id.cv_alphabet_a);

        cv_four = findViewById(R.id.cv_four);
        cv_five = findViewById(R.id.cv_five);
        cv_six = findViewById(R.id.cv_six);
        cv_alphabet_b = findViewById(R.id.cv_alphabet_b);

        cv_seven = findViewById(R.id.cv_seven);
        cv_eight = findViewById(R.id.cv_eight);
        cv_nine = findViewById(R.id.cv_nine);
        cv_alphabet_c = findViewById(R.id.cv_alphabet_c);

        cv_asterick = findViewById(R.id.cv_asterick);
        cv_zero = findViewById(R.id.cv_zero);
        cv_hashtag = findViewById(R.id.cv_hashtag);
        cv_alphabet_d = findViewById(R.id.cv_alphabet_d);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The generator's volume is fixed here from the music stream level at creation: a level of
        // 3 gives 20 * 3 = 60. Later volume changes don't alter this value; only
        // check_device_volume reacts to them.
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 20 * vol);

        iv_settings_dtmf_tones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce: with taps at 5000 and 5600 ms uptime, elapsed is 600, so the second
                // tap is dropped. The timestamp is updated even for dropped taps, so rapid tapping
                // keeps restarting the one-second window.
                long currentTime = SystemClock.uptimeMillis();
                long elapsedTime = currentTime - mLastClickTime;
                mLastClickTime = currentTime;
                if (elapsedTime <= 1000) {
                    return;
                }

                // Silences any tone still sounding before this screen is finished below.
                mToneGenerator.stopTone();

                Intent intent = new Intent(DTMF_Tones_Activity.this, Settings_Activity.class);
                // Tags the launch with the value 9 under the key from_activity.
                intent.putExtra("from_activity", 9);
                startActivity(intent);
                finish();

            }
        });


        // All sixteen keys route to this activity's onClick.
        cv_one.setOnClickListener(this);
        cv_two.setOnClickListener(this);
        cv_three.setOnClickListener(this);
        cv_four.setOnClickListener(this);
        cv_five.setOnClickListener(this);
        cv_six.setOnClickListener(this);
        cv_seven.setOnClickListener(this);
        cv_eight.setOnClickListener(this);
        cv_nine.setOnClickListener(this);
        cv_zero.setOnClickListener(this);
        cv_asterick.setOnClickListener(this);
        cv_hashtag.setOnClickListener(this);
        cv_alphabet_a.setOnClickListener(this);
        cv_alphabet_b.setOnClickListener(this);
        cv_alphabet_c.setOnClickListener(this);
        cv_alphabet_d.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case warns on mute first and then plays its key's DTMF tone for duration ms. The
        // warning does not block the tone, so a muted press still calls startTone.
        switch (view.getId()) {

            case R.id.cv_one: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_1, duration);
            }
            break;

            case R.id.cv_two: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_2, duration);
            }
            break;

            case R.id.cv_three: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_3, duration);
            }
            break;

            case R.id.cv_four: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_4, duration);
            }
            break;


            case R.id.cv_five: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_5, duration);
            }
            break;

            case R.id.cv_six: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_6, duration);
            }
            break;

            case R.id.cv_seven: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_7, duration);
            }
            break;

            case R.id.cv_eight: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_8, duration);
            }
            break;


            case R.id.cv_nine: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_9, duration);
            }
            break;

            case R.id.cv_zero: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_0, duration);
            }
            break;

            // Star maps to TONE_DTMF_S.
            case R.id.cv_asterick: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_S, duration);
            }
            break;


            // Hash maps to TONE_DTMF_P.
            case R.id.cv_hashtag: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_P, duration);
            }
            break;

            case R.id.cv_alphabet_a: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_A, duration);
            }
            break;

            case R.id.cv_alphabet_b: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_B, duration);
            }
            break;

            case R.id.cv_alphabet_c: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_C, duration);
            }
            break;

            case R.id.cv_alphabet_d: {
                check_device_volume();
                mToneGenerator.startTone(ToneGenerator.TONE_DTMF_D, duration);
            }
            break;

        }

    }


    /**
     * Reads the current music stream level on each call and shows the volume message only when it
     * is exactly 0. It changes neither the volume nor the generator.
     */
    public void check_device_volume() {
        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (current_device_volume == 0) {
            Toast.makeText(this, "" + volume_message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow reuses onBackPressed, so it gets the same debounce and the
            // same navigation to Home_Activity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;
        if (elapsedTime <= 1000) {
            return;
        }

        // Stops the tone, then starts Home_Activity explicitly and finishes, instead of calling
        // super.onBackPressed.
        mToneGenerator.stopTone();

        startActivity(new Intent(DTMF_Tones_Activity.this, Home_Activity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The generator holds a native audio track, so it is released with the screen.
        mToneGenerator.release();
        super.onDestroy();
    }
}
