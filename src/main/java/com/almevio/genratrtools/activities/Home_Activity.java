/*
 * Runs the app's home screen: a set of tool buttons, each of which starts its own activity and
 * then finishes this one, plus a toolbar with a settings button and an overflow popup for rating,
 * sharing and the privacy page. A check run at creation comes before the static
 * InstalledSourceCheck.showAds flag is read, and that flag decides whether the interstitial and
 * the exit dialog's banner are loaded and shown. Back presses go through a rate-us decision based
 * on counters and timestamps in the "app_rater" preferences, which opens either the rater or the
 * exit-confirmation dialog. One shared timestamp, mLastClickTime, blocks rapid repeat taps on the
 * more and settings buttons, and every other navigation path refreshes it.
 */
package com.almevio.genratrtools.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.interfaces.On_Rateus_Dialog_Clicked;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Also serves as the click listener for the overflow popup, registered on each popup that iv_more
 * builds.
 */
public class Home_Activity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    Toolbar toolbar;
    ImageView iv_more, btn_settings;
    LinearLayout btn_single_Oscillation, btn_multiple_oscillations, btn_musical_notes, btn_binaural_beats, btn_unclog_speaker;
    LinearLayout btn_sweep_generator, btn_dtmf_tones, btn_bass_subwoofer, btn_noise_generator, btn_sfx_tones;

    Dialog back_dialog, rate_us_confirmation_dialog;

    InterstitialAd mInterstitialAd;
    /**
     * Uptime in milliseconds of the last recorded tap. It starts at 0, so the first tap on more or
     * settings passes the one-second check once the device has been up for over a second.
     */
    long mLastClickTime = 0;
    /**
     * Handed to the rater; when its rate action fires it opens the exit dialog, so the back flow
     * still ends at the exit confirmation.
     */
    On_Rateus_Dialog_Clicked rateus_dialog_clicked = new On_Rateus_Dialog_Clicked() {
        @Override
        public void on_rate_clicked() {
            show_back_dialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Called before showAds is read below, so any value it assigns to that flag applies to the
        // ad setup on this launch.
        new InstalledSourceCheck().checkFirstRun(this);

        if (InstalledSourceCheck.showAds)
        {
            MobileAds.initialize(this, getString(R.string.app_id));
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.full_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // A shown interstitial cannot be shown again, so each close requests a fresh ad for
            // the next navigation.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btn_settings = findViewById(R.id.btn_settings);
        iv_more = findViewById(R.id.iv_more);
        btn_single_Oscillation = findViewById(R.id.btn_single_Oscillation);
        btn_multiple_oscillations = findViewById(R.id.btn_multiple_oscillations);
        btn_musical_notes = findViewById(R.id.btn_musical_notes);
        btn_binaural_beats = findViewById(R.id.btn_binaural_beats);
        btn_unclog_speaker = findViewById(R.id.btn_unclog_speaker);
        btn_sweep_generator = findViewById(R.id.btn_sweep_generator);
        btn_dtmf_tones = findViewById(R.id.btn_dtmf_tones);
        btn_bass_subwoofer = findViewById(R.id.btn_bass_subwoofer);
        btn_noise_generator = findViewById(R.id.btn_noise_generator);
        btn_sfx_tones = findViewById(R.id.btn_sfx_tones);

        // Both dialogs are created once and reused; their content and listeners are set again each
        // time they are shown.
        back_dialog = new Dialog(this);
        rate_us_confirmation_dialog = new Dialog(this);

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a previous tap at 4300 and this one at 5000 give a gap of 700, which is
                // at most 1000, so the tap is ignored. The stamp is still updated, so a run of
                // rapid taps keeps extending the block.
                long clickTime = SystemClock.uptimeMillis();
                long timeDiff = clickTime - mLastClickTime;
                mLastClickTime = clickTime;
                if (timeDiff <= 1000L) {
                    return;
                }
                PopupMenu popup = new PopupMenu(Home_Activity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.more_home_screen, popup.getMenu());
                // Item clicks are handled by onMenuItemClick in this activity.
                popup.setOnMenuItemClickListener(Home_Activity.this);
                popup.show();
            }
        });

        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long clickTime = SystemClock.uptimeMillis();
                long timeDiff = clickTime - mLastClickTime;
                mLastClickTime = clickTime;
                if (timeDiff <= 1000L) {
                    return;
                }
                Intent intent = new Intent(Home_Activity.this, Settings_Activity.class);
                // Passes 0 under "from_activity" for Settings_Activity to read.
                intent.putExtra("from_activity", 0);
                startActivity(intent);
                // Finishing removes the home screen from the back stack once the settings screen
                // is started.
                finish();
            }
        });

        btn_single_Oscillation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stamps the time and never returns early, so this tap always proceeds. Its
                // effect is that a tap on more or settings within the next second is ignored.
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Single_Oscillation_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_binaural_beats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Binaural_Beats_Activity.class);
                startActivity(intent);

                // The interstitial is shown after the new activity is started and before finish.
                // If it has not loaded yet, navigation still goes ahead and only a debug line is
                // logged.
                if (InstalledSourceCheck.showAds)
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }

                finish();
            }
        });

        btn_multiple_oscillations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Multiple_Oscillations_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_unclog_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Unclog_Speaker_Activity.class);
                startActivity(intent);

                // Same ad handling as the binaural beats button: the ad is shown only when loaded,
                // otherwise the screen change happens without it.
                if (InstalledSourceCheck.showAds)
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }

                finish();
            }
        });

        btn_musical_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Musical_Notes_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_sweep_generator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Sweep_Generator_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_dtmf_tones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, DTMF_Tones_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_bass_subwoofer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Bass_Woofer_Test_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_noise_generator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, Noise_Generator_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_sfx_tones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_about_multiple_press();

                Intent intent = new Intent(Home_Activity.this, SFX_Generator_Activity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Records the current uptime as the last tap without testing the gap. It is the shared stamp
     * that the more and settings listeners compare against.
     */
    public void check_about_multiple_press()
    {
        long clickTime = SystemClock.uptimeMillis();
        mLastClickTime = clickTime;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every branch ends by returning true, so the click counts as handled even for ids that
        // fall to the default.
        switch (item.getItemId()) {
            case R.id.rate_menu:
                show_rate_us_confirmation_dialog();
                break;

            case R.id.share_menu:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    String link;

                    // The share text combines the app name with the store page address for this
                    // package, so it follows whatever package name the build uses.
                    link = "Download " + getResources().getString(R.string.app_name) + " app from - https://play.google.com/store/apps/details?id=" + getPackageName();

                    intent.putExtra(Intent.EXTRA_TEXT, link);
                    // Any exception from building or starting the chooser is caught and ignored,
                    // so the popup action ends without feedback.
                    startActivity(Intent.createChooser(intent, "Share Application"));
                } catch (Exception e) {

                }
                break;

            case R.id.privacy_menu:
                Intent intent = new Intent(Home_Activity.this, Privacy_Policy_Activity.class);
                startActivity(intent);
                // Leaves for the privacy page and finishes, as the tool buttons do.
                finish();
                break;

            default:
                // Unknown ids go to the superclass options handling; its result is discarded.
                super.onOptionsItemSelected(item);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button runs the same rate-us and exit flow as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so back alone does not close the activity.
        // Within this class it finishes from back only through the exit button of the back dialog.
        check_about_multiple_press();

        show_rate_us_dialog();
    }

    public void show_rate_us_dialog() {

        // Missing counters default to 1 and missing times default to 0.
        SharedPreferences sharedPref = Home_Activity.this.getSharedPreferences("app_rater", MODE_PRIVATE);
        // Counters read as 1 and times read as 0 when they are absent, so a fresh install
        // satisfies the count limits below.
        int total_launch_count = sharedPref.getInt("total_launch_count", 1);
        int never_count = sharedPref.getInt("never_count", 1);
        int rate_count = sharedPref.getInt("rate_count", 1);
        Long first_launch_date_time = sharedPref.getLong("first_launch_date_time", 0);
        Long launch_date_time = sharedPref.getLong("launch_date_time", 0);

        // A first-launch time of 0 means none was stored, and in that case the rater is always
        // offered.
        if (first_launch_date_time == 0) {
            AppRater_Activity.app_launched(this, R.layout.rate_us_layout, R.id.rate_never, R.id.rate_later, R.id.rate_now, rateus_dialog_clicked);
        } else {
            // All four tests must pass. Example: launch_date_time of T and a current time of T
            // plus 90,000,000 ms clears the 86,400,000 ms day. With total_launch_count 3,
            // never_count 1 and rate_count 2, the rater opens; with rate_count 3, the exit dialog
            // opens instead.
            if (System.currentTimeMillis() >= launch_date_time + (24 * 60 * 60 * 1000) && total_launch_count <= 5 && never_count <= 2 && rate_count <= 2) {
                AppRater_Activity.app_launched(this, R.layout.rate_us_layout, R.id.rate_never, R.id.rate_later, R.id.rate_now, rateus_dialog_clicked);
            } else {
                show_back_dialog();
            }
        }
    }

    public void show_back_dialog() {
        // Setting the content view again rebuilds the dialog's views, which is why the listeners
        // below are attached on every call.
        back_dialog.setCancelable(true);
        back_dialog.setContentView(R.layout.back_press_dialog);

        if (InstalledSourceCheck.showAds)
        {
            // MobileAds is initialized again here, and a new banner request for adView1 is made
            // each time the dialog is shown.
            MobileAds.initialize(this, getString(R.string.app_id));
            AdView mAdView = back_dialog.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        TextView tv_exit = back_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = back_dialog.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back_dialog.dismiss();
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish closes the dialog window while the activity is still
                // alive.
                back_dialog.dismiss();

                finish();
            }
        });

        // A fully transparent background hides the dialog window's default frame, so only the
        // layout's own drawing is visible.
        back_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));

        back_dialog.show();
    }

    /**
     * Rebuilt on each call in the same way as the back dialog, with its own cancel and confirm
     * listeners.
     */
    public void show_rate_us_confirmation_dialog() {
        rate_us_confirmation_dialog.setCancelable(true);
        rate_us_confirmation_dialog.setContentView(R.layout.rate_us_confirmation_dialog);

        TextView tv_exit = rate_us_confirmation_dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = rate_us_confirmation_dialog.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate_us_confirmation_dialog.dismiss();
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate_us_confirmation_dialog.dismiss();
                final String appPackageName = getPackageName();
                try {
                    // Opens the store listing for this package through the market scheme. If no
                    // app can handle it, the exception is caught and nothing else happens after
                    // the dialog closes.
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (Exception e) {

                }
            }
        });

        // Uses the same transparent window background as the back dialog.
        rate_us_confirmation_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));

        rate_us_confirmation_dialog.show();
    }

}
