/*
 * Plays one musical note at a time as a continuous tone. The user picks a reference pitch for A4
 * in a spinner, which rebuilds a 125-row note table shown in a RecyclerView. Tapping a row starts
 * or stops a tone at that row's frequency through a single SoundPlayer. Waveform, reference pitch,
 * volume and left/right balance are read from the "volume_level" preferences and written back when
 * they change. A started note can launch Sound_Player_Service with a sleep-timer deadline, which
 * is polled once a second. On pause, a playing note is handed to that service if background play
 * is on, and the service is stopped again on resume and destroy.
 */
package com.almevio.genratrtools.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.InstalledSourceCheck;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.adapters.Musical_Notes_Adapter;
import com.almevio.genratrtools.dialogs.Volume_Dialog;
import com.almevio.genratrtools.interfaces.Note_Click_Interface;
import com.almevio.genratrtools.models.Music_Model;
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
 * Implements Volume_Dialog_Listener, so the dialog's volume and balance sliders report back
 * through on_progress_changed and on_audio_balance_changed. Every other piece of state is an
 * instance field that onCreate fills in a fixed order before any listener can fire.
 */
public class Musical_Notes_Activity extends AppCompatActivity  implements Volume_Dialog.Volume_Dialog_Listener{

    //    Adapter for recyclerview
    public Musical_Notes_Adapter musical_notes_adapter;
    /**
     * Replaced, not cleared, by each Add_music_list_* call. Each adapter built right after such a
     * call is handed that new list object, so the switch in init_view must always build a new
     * adapter after changing tables.
     */
    public ArrayList<Music_Model> music_notes_list;

    LinearLayout ll_main;
    ImageView iv_settings_musical_notes;
    TextView tv_amplitude;
    ImageView iv_dropdown;
    /**
     * The four waveform buttons. reset_wave_filter tints all four as unselected, then one
     * set_*_wave call tints its own button as selected, so exactly one shows the selected color
     * after any of those calls.
     */
    ImageView iv_sine, iv_square, iv_triangle, iv_sawtooth;
    RecyclerView rv_music_list;
    TextView tv_cancel_dialog, tv_done_dialog;

    /**
     * Reference pitches for A4, in hertz, used as spinner labels. The spinner position (0..7) is
     * saved under "selected_tune_freq" and chooses the matching Add_music_list_* table. Index 4,
     * the "440" entry, is the default wherever that preference is read.
     */
    public String[] frequencies = {"432", "434", "436", "438", "440", "442", "444", "446"};
    Spinner spinner_frequency;
    /**
     * Custom spinner adapter that highlights the saved pitch both in the closed spinner and in its
     * drop-down list.
     */
    MyAdapter spinner_adapter;

    /**
     * Last media-stream volume read by check_device_volume. Only the zero case changes behavior.
     */
    int current_device_volume;
    AudioManager myAudioManager;
    /**
     * One dialog instance, created in onCreate and reused for every tap on the volume button.
     * onPause dismisses it when it is visible.
     */
    Volume_Dialog volume_dialog;
    ImageView fab_volume_notes;
    /**
     * The only tone generator on this screen. Starting, stopping, gain, waveform, balance and
     * frequency all go through this one object, so stopping it stops whatever note is sounding.
     */
    SoundPlayer soundPlayer;
    Timer timer;
    /**
     * True from sound_start until sound_stopped, stopUpdateTimer or a leave path clears it.
     * onPause uses it to choose between handing off to the service and stopping. The spinner
     * listener uses it to stop a tone before swapping tables.
     */
    public boolean playing;
    String volume_message;
    /**
     * Balance labels. set_balance_images shows, hides and colors them according to the left
     * balance value.
     */
    TextView tv_left_audio_notes,tv_right_audio_notes;

    //    Toolbar
    Toolbar toolbar;

    /**
     * A single preference file backs every setting of this screen: volume, balance, waveform,
     * reference pitch, sleep-timer minutes, background play and booster.
     */
    public SharedPreferences pref_volume_level;
    /**
     * Shared editor. Every write in this class uses commit, which writes synchronously, so a read
     * right afterwards sees the new value. MyAdapter.getCustomView depends on this when it redraws
     * after a pitch change.
     */
    public SharedPreferences.Editor editor_pref_notes;


    /**
     * Read once in onCreate and passed to soundPlayer at that point. A change made elsewhere takes
     * effect only the next time this screen is created.
     */
    boolean is_booster_enabled;
    /**
     * Spinner index 0..7, not a frequency. It is reread from preferences in onCreate, in init_view
     * and on every getCustomView call, so the preference is the source of truth.
     */
    int saved_tune_freq;
    /**
     * Frequency in hertz of the last tapped row. note_click_interface stores it and sound_start
     * converts it to the integer the player receives.
     */
    double selected_frequency;

//sleep timer
    Timer countdown_poll_timer;
    /**
     * Set when onPause hands a playing note to the service. onResume checks it to decide whether
     * to stop that service.
     */
    public boolean is_playing_in_background=false;
    /**
     * Sent as the "from_activity" extra with both service intents built here: the sleep-timer
     * start and the foreground start. This screen always sends 2.
     */
    public int from_activity=2;
    /**
     * Sleep-timer length in minutes, read once in onCreate from "timer_value". A value of 0 turns
     * the countdown off entirely: set_timer, startUpdateTimer and stopUpdateTimer all return
     * without acting.
     */
    public int final_timer_value;
    /**
     * Defaults to true when the preference is missing, so a playing note is handed to the service
     * on pause unless this setting is turned off.
     */
    boolean is_bg_play_enabled;
    /**
     * Uptime in ms of the last settings-icon tap or back press. Both paths share it, so a tap on
     * either within 1000 ms of a tap on the other is ignored. It starts at 0, so the first tap
     * passes once device uptime is above 1000 ms.
     */
    long mLastClickTime = 0;
    /**
     * Static, so it is visible across instances. It is set to true just before the volume dialog
     * opens and reset to false on the settings and back paths.
     */
    public static boolean from_musical_notes;
    /**
     * Stored codes are 0 sine, 1 square, 2 triangle and 3 sawtooth, the same values the set_*_wave
     * methods write. Any other stored value leaves the player's waveform and every button tint
     * unchanged at startup.
     */
    int saved_waveform;





    /**
     * Setup runs in dependency order. Views are found first, preferences and the player are
     * created next, and only then are the saved waveform, volume and spinner applied and the
     * listeners attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musical_notes);

        // The toolbar is looked up early because setSupportActionBar below needs it.
        toolbar = findViewById(R.id.toolbar);

//        init admob
        if(InstalledSourceCheck.showAds){
            // Ads are set up and requested only when InstalledSourceCheck.showAds is true.
            // Otherwise adView1 stays in the layout with no request made.
            MobileAds.initialize(this, getString(R.string.app_id));
            AdView mAdView = findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        // getSupportActionBar is called right after this, so the toolbar must be installed first.
        // The home button enabled here reaches onBackPressed through onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon_for_toolbar);

        // Every view is looked up before any method below touches it. set_*_wave tints the wave
        // icons, set_app_volume updates the volume icon and balance labels, and init_view fills
        // the spinner.
        ll_main = findViewById(R.id.ll_main);
        iv_settings_musical_notes = findViewById(R.id.iv_settings_musical_notes);
        tv_amplitude = findViewById(R.id.tv_amplitude);
        iv_dropdown = findViewById(R.id.iv_dropdown);
        iv_sine = findViewById(R.id.iv_sine);
        iv_square = findViewById(R.id.iv_square);
        iv_triangle = findViewById(R.id.iv_triangle);
        iv_sawtooth = findViewById(R.id.iv_sawtooth);
        rv_music_list = findViewById(R.id.rv_music_list);
        tv_cancel_dialog = findViewById(R.id.tv_cancel_dialog);
        tv_done_dialog = findViewById(R.id.tv_done_dialog);
        spinner_frequency = findViewById(R.id.spinner);
        fab_volume_notes = findViewById(R.id.fab_volume_notes);

        tv_left_audio_notes=findViewById(R.id.tv_left_audio_notes);
        tv_right_audio_notes=findViewById(R.id.tv_right_audio_notes);


        // Must come before the switch and set_app_volume, because both read from this file and
        // write through the editor created next.
        pref_volume_level = getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        editor_pref_notes = pref_volume_level.edit();

        // Read here only. Changing the timer length in settings reaches this screen because the
        // settings path finishes it, and the value is read again when it is created anew.
        final_timer_value=pref_volume_level.getInt("timer_value",0);

        // The player has to exist before set_*_wave and set_app_volume, which call into it a few
        // lines below.
        timer = new Timer();
        soundPlayer = new SoundPlayer();
        volume_dialog = new Volume_Dialog();

        // Used only by check_device_volume, to read the media-stream volume before a note plays.
        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volume_message=getResources().getString(R.string.device_volume_message);

        is_bg_play_enabled=pref_volume_level.getBoolean("is_bg_play_enabled",true);

        // Default 0, so sine is selected on first run.
        saved_waveform=pref_volume_level.getInt("selected_waveform_musical_notes",0);

        is_booster_enabled=pref_volume_level.getBoolean("booster_enabled",false);
        // Default 4, which is the "440" entry of frequencies.
        saved_tune_freq=pref_volume_level.getInt("selected_tune_freq",4);


        // Applied once, before any note plays.
        soundPlayer.set_booster_enabled(is_booster_enabled);

        // Restores the saved waveform. Each set_*_wave also commits the same value back and tints
        // its own button, so opening the screen rewrites the waveform preference even when it has
        // not changed.
        switch (saved_waveform) {
            case 0:
                set_sine_wave();
                break;
            case 1:
                set_square_wave();
                break;
            case 2:
                set_triangle_wave();
                break;
            case 3:
                set_sawtooth_wave();
                break;
        }

        // Pushes the saved volume and balance to the player and updates the volume icon and
        // balance labels before any note starts.
        set_app_volume();
        // Only installs the spinner and its listener. The note list itself is built when the
        // spinner reports its selection.
        init_view();

        // Shows the saved reference pitch; for example, index 4 gives "440 Hz". The stored index
        // must be within 0..7 because it indexes frequencies directly.
        tv_amplitude.setText(frequencies[saved_tune_freq]+" Hz");


        // Goes to settings. Playback is stopped and the screen finished first, so nothing keeps
        // sounding after the switch.
        iv_settings_musical_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 1000 ms debounce as onBackPressed. mLastClickTime is updated even when a
                // tap is rejected, so taps 600 ms apart keep being ignored, while a tap 1500 ms
                // after the last one passes.
                long currentClickTime= SystemClock.uptimeMillis();
                long elapsedTime=currentClickTime-mLastClickTime;
                mLastClickTime=currentClickTime;

                if (elapsedTime<=1000)
                    return;
                // Cleared before leaving so the flag does not stay true from an earlier
                // volume-dialog visit.
                from_musical_notes=false;

                if (timer!=null) {
                    timer.cancel();
                }
                // Playback is stopped before leaving, because finish() below ends this screen and
                // its player. playing is cleared too, so onPause does not start the service.
                soundPlayer.setGain(0);
                soundPlayer.stopTune();
                playing=false;

                // Settings_Activity receives 3 as "from_activity". This screen is finished right
                // after, so it does not stay on the back stack.
                Intent intent=new Intent(Musical_Notes_Activity.this,Settings_Activity.class);
                intent.putExtra("from_activity",3);
                startActivity(intent);
                finish();

            }
        });

        // Opens the shared volume dialog. Its slider changes come back through on_progress_changed
        // and on_audio_balance_changed.
        fab_volume_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before show so the flag is already true by the time the dialog starts.
                from_musical_notes=true;
                volume_dialog.show(getFragmentManager(), "");
            }
        });


        // Each waveform tap goes straight to the player and to the preferences. The current note
        // is not stopped or restarted here.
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



    }


    /**
     * Shows a toast when the media stream is at 0, because the tone could not be heard. Playback
     * still goes ahead; this is only a warning.
     */
    public void check_device_volume() {
        current_device_volume = myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (current_device_volume == 0) {
            Toast.makeText(this, "" + volume_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the frequency spinner and installs the listener that turns a chosen index into a note
     * table and a new RecyclerView adapter. Any exception during setup is logged under
     * "in_Main_Activity" and swallowed, leaving the spinner as far as setup got.
     */
    public void init_view() {
        try {
            // Uses spinner_item_layout for the closed spinner. The getView and getDropDownView
            // overrides in MyAdapter draw both states themselves.
            spinner_adapter = new MyAdapter(this, R.layout.spinner_item_layout, frequencies);

// Specify the layout to use when the list of choices appears
            spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_frequency.setAdapter(spinner_adapter);

            // Reread instead of relying on onCreate's copy, so the selection below matches the
            // stored preference.
            saved_tune_freq=pref_volume_level.getInt("selected_tune_freq",4);


            // Called before the listener is attached. Android still reports the initial selection
            // to onItemSelected once the spinner is laid out, and that call is what first builds
            // the note list and adapter, since nothing else here does.
            spinner_frequency.setSelection(saved_tune_freq);

            spinner_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Runs for the initial selection and for every user choice. It saves the
                    // index, stops any tone, then swaps in the note table for the new reference
                    // pitch.
                    tv_amplitude.setText(frequencies[position] + " Hz");
                    // commit is synchronous, so it must come before notifyDataSetChanged.
                    // getCustomView rereads this key to decide which row to highlight.
                    editor_pref_notes.putInt("selected_tune_freq",position);
                    editor_pref_notes.commit();

                    // Redraws the spinner rows so the highlight moves to the new selection.
                    spinner_adapter.notifyDataSetChanged();

                    // Stops a sounding note before the table changes, so no tone from the old
                    // tuning keeps playing while the list is replaced.
                    if (playing) {
                        sound_stopped();
                    }


                    // Maps a position to its table: 0 is 432 Hz and 7 is 446 Hz, in steps of 2.
                    // For example, position 2 calls Add_music_list_436. Every case then installs a
                    // new layout manager and a new adapter on the fresh list.
                    switch (position) {
                        case 0:
                            Add_music_list_432();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            // Each adapter receives note_click_interface, so taps on any table
                            // reach the same start and stop logic.
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            // Returns instead of break. Nothing follows the switch, so the effect
                            // is the same.
                            return;
                        case 1:
                            Add_music_list_434();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            return;
                        case 2:
                            Add_music_list_436();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            return;
                        case 3:
                            Add_music_list_438();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            return;
                        case 4:
                            Add_music_list_440();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            return;
                        case 5:
                            Add_music_list_442();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            return;
                        case 6:
                            Add_music_list_444();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            return;
                        case 7:
                            Add_music_list_446();
                            rv_music_list.setLayoutManager(new LinearLayoutManager(Musical_Notes_Activity.this, RecyclerView.VERTICAL, false));
                            musical_notes_adapter = new Musical_Notes_Adapter(Musical_Notes_Activity.this, music_notes_list, note_click_interface);
                            rv_music_list.setAdapter(musical_notes_adapter);
                            return;
                        // An 8-item adapter cannot produce other positions. This branch leaves the
                        // current list unchanged.
                        default:
                            return;
                    }
                }

                // Nothing is done. The last chosen table stays on screen.
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        catch (Exception e){
            // Logging is the only handling, so a failure here leaves the screen without a working
            // pitch spinner.
            Utils.LogUtils("in_Main_Activity","Exception_spinner "+e);
        }
    }

    /**
     * Builds the note table for A4 = 432 Hz: 125 rows from C0 to E10, each a label and a frequency
     * in Hz rounded to two decimals. The values are the 440 Hz table scaled by 432/440; for
     * example, C4 is 261.63 × 432/440 = 256.87, and each octave doubles, so A3 216 gives A4 432
     * gives A5 864.
     */
    public void Add_music_list_432() {
        // A new list is created on every call, so tables never mix, even when the same pitch is
        // picked twice.
        music_notes_list = new ArrayList<>();
        // Plain labels such as "C0" go through Utils.single_string, and sharp/flat pairs such as
        // "C0#/D0b" go through Utils.multiple_string. The two-digit octave labels at the end use
        // three_digit and long_string instead, and this pattern repeats in every table.
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.05));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.01));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.02));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.09));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.23));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 21.43));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 22.7));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.05));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 25.48));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.0));
        // Neighboring rows are one equal-tempered semitone apart, a factor of about 1.0595; for
        // example, A0 27.0 × 1.0595 ≈ 28.61 for A0#/B0b.
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 28.61));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 30.31));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 32.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 34.02));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 36.04));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 38.18));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 40.45));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 42.86));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 45.41));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 48.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 50.97));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 54.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 57.21));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 60.61));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 64.22));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 68.04));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 72.08));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 76.37));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 80.91));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 85.72));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 90.82));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 96.22));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 101.94));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 108.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 114.42));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 121.23));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 128.43));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 136.07));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 144.16));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 152.74));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 161.82));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 171.44));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 181.63));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 192.43));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 203.88));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 216.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 228.84));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 242.45));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 256.87));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 272.14));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 288.33));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 305.47));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 323.63));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 342.88));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 363.27));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 384.87));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 407.75));
        // The A4 row equals the chosen reference pitch exactly. The rows around it follow from it;
        // for example, A4#/B4b is 432 × 1.0595 ≈ 457.69.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 432.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 457.69));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 484.9));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 513.74));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 544.29));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 576.65));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 610.94));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 647.27));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 685.76));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 726.53));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 769.74));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 815.51));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 864.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 915.38));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 969.81));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1027.47));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1088.57));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1153.3));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1221.88));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1294.54));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1371.51));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1453.07));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1539.47));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1631.01));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1728.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1830.75));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 1939.61));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2054.95));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2177.14));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2306.6));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2443.76));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2589.07));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2743.03));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 2906.14));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3078.95));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3262.03));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3456.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3661.5));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 3879.23));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4109.9));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4354.29));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4613.21));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 4887.52));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5178.15));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5486.06));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 5812.28));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6157.89));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6524.06));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 6912.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7323.01));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 7758.46));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8219.8));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8708.57));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9226.41));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 9775.04));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10356.3));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 10972.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 11624.55));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12315.79));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13048.12));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 13824.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 14646.02));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 15516.91));
        // Octave 10 stops at E10, so every table ends with five rows after B9. The highest value,
        // 20712.59 here, stays below the 22000 cap in sound_start.
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16439.59));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17417.14));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 18452.82));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 19550.08));
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 20712.59));
    }

    /**
     * Same 125 labels in the same order as every Add_music_list_* method, with A4 = 434. For
     * example, C4 is 261.63 × 434/440 = 258.06.
     */
    public void Add_music_list_434() {
        music_notes_list = new ArrayList<>();
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.13));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.09));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.1));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.18));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.32));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 21.53));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 22.81));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.17));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 25.6));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.12));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 28.74));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 30.45));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 32.26));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 34.18));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 36.21));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 38.36));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 40.64));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 43.06));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 45.62));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 48.33));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 51.21));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 54.25));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 57.48));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 60.89));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 64.51));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 68.35));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 72.42));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 76.72));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 81.28));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 86.12));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 91.24));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 96.66));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 102.41));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 108.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 114.95));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 121.79));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 129.03));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 136.7));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 144.83));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 153.44));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 162.57));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 172.23));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 182.47));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 193.32));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 204.82));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 217.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 229.9));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 243.57));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 258.06));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 273.4));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 289.66));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 306.88));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 325.13));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 344.47));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 364.95));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 386.65));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 409.64));
        // Matches the reference pitch, 434 Hz, exactly.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 434.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 459.81));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 487.15));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 516.12));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 546.81));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 579.32));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 613.77));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 650.27));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 688.93));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 729.9));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 773.3));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 819.28));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 868.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 919.61));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 974.3));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1032.23));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1093.61));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1158.64));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1227.54));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1300.53));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1377.86));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1459.8));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1546.6));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1638.57));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1736.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1839.23));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 1948.59));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2064.46));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2187.22));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2317.28));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2455.07));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2601.06));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2755.73));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 2919.59));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3093.2));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3277.13));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3472.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3678.46));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 3897.19));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4128.93));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4374.44));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4634.56));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 4910.15));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5202.12));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5511.46));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 5839.18));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6186.4));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6554.26));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 6944.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7356.91));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 7794.37));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8257.86));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8748.89));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9269.13));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 9820.3));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10404.24));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 11022.91));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 11678.37));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12372.81));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13108.53));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 13888.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 14713.82));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 15588.75));
        // The last five rows again use three_digit and long_string for their two-digit octave
        // labels.
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16515.7));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17497.78));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 18538.25));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 19640.59));
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 20808.49));
    }

    /**
     * Table for A4 = 436 Hz, built the same way. For example, C0 is 16.35 × 436/440 ≈ 16.20.
     */
    public void Add_music_list_436() {
        music_notes_list = new ArrayList<>();
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.2));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.17));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.19));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.27));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.41));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 21.63));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 22.91));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.28));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 25.72));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.25));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 28.87));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 30.59));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 32.41));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 34.33));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 36.37));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 38.54));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 40.83));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 43.26));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 45.83));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 48.55));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 51.44));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 54.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 57.74));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 61.17));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 64.81));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 68.67));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 72.75));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 77.07));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 81.66));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 86.51));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 91.66));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 97.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 102.88));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 109.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 115.48));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 122.35));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 129.62));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 137.33));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 145.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 154.15));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 163.32));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 173.03));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 183.32));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 194.22));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 205.76));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 218.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 230.96));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 244.7));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 259.25));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 274.66));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 290.99));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 308.3));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 326.63));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 346.05));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 366.63));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 388.43));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 411.53));
        // Matches the reference pitch, 436 Hz, exactly. A5 two rows of twelve later is 872, twice
        // that value.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 436.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 461.93));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 489.39));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 518.49));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 549.33));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 581.99));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 616.6));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 653.26));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 692.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 733.26));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 776.86));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 823.06));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 872.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 923.85));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 978.79));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1036.99));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1098.65));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1163.98));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1233.19));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1306.52));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1384.21));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1466.52));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1553.73));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1646.12));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1744.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1847.7));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 1957.57));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2073.98));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2197.3));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2327.96));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2466.39));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2613.05));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2768.43));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 2933.05));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3107.45));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3292.23));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3488.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3695.41));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 3915.15));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4147.95));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4394.6));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4655.92));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 4932.78));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5226.09));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5536.85));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 5866.09));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6214.91));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6584.47));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 6976.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7390.81));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 7830.29));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8295.91));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8789.21));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9311.84));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 9865.55));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10452.19));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 11073.71));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 11732.19));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12429.82));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13168.93));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 13952.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 14781.63));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 15660.58));
        // Highest row of this table is E10 at 20904.38, still under the 22000 cap in sound_start.
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16591.81));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17578.41));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 18623.68));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 19731.1));
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 20904.38));
    }

    /**
     * Table for A4 = 438 Hz. For example, E4 is 329.63 × 438/440 = 328.13.
     */
    public void Add_music_list_438() {
        music_notes_list = new ArrayList<>();
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.28));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.25));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.27));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.36));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.51));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 21.73));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 23.02));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.39));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 25.84));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.38));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 29.0));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 30.73));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 32.55));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 34.49));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 36.54));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 38.71));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 41.02));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 43.46));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 46.04));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 48.78));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 51.68));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 54.75));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 58.01));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 61.45));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 65.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 68.98));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 73.08));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 77.43));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 82.03));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 86.91));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 92.08));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 97.55));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 103.35));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 109.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 116.01));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 122.91));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 130.22));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 137.96));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 146.16));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 154.86));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 164.06));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 173.82));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 184.16));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 195.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 206.71));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 219.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 232.02));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 245.82));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 260.44));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 275.92));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 292.33));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 309.71));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 328.13));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 347.64));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 368.31));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 390.21));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 413.42));
        // Matches the reference pitch, 438 Hz, exactly.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 438.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 464.04));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 491.64));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 520.87));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 551.85));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 584.66));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 619.43));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 656.26));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 695.28));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 736.63));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 780.43));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 826.83));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 876.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 928.09));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 983.28));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1041.74));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1103.69));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1169.32));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1238.85));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1312.52));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1390.56));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1473.25));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1560.85));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1653.67));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1752.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1856.18));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 1966.55));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2083.49));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2207.38));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2338.64));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2477.7));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2625.03));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2781.13));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 2946.5));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3121.71));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3307.34));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3504.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3712.36));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 3933.11));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4166.98));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4414.76));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4677.28));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 4955.4));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5250.07));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5562.25));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 5893.0));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6243.42));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6614.67));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 7008.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7424.72));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 7866.21));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8333.97));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8829.52));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9354.56));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 9910.81));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10500.13));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 11124.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 11786.0));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12486.84));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13229.34));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 14016.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 14849.43));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 15732.42));
        // The final five rows run from C10 to E10, as in every table.
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16667.92));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17659.05));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 18709.11));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 19821.61));
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 21000.27));
    }

    /**
     * The table the others are scaled from, for A4 = 440 Hz. C0 here is 440 / 2^(4 + 9/12) ≈
     * 16.35, since C0 lies four octaves and nine semitones below A4.
     */
    public void Add_music_list_440() {
        music_notes_list = new ArrayList<>();
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.35));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.32));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.35));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.45));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.6));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 21.83));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 23.12));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 25.96));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 29.14));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 30.87));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 32.7));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 34.65));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 36.71));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 38.89));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 41.2));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 43.65));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 46.25));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 49.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 51.91));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 55.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 58.27));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 61.74));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 65.41));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 69.3));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 73.42));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 77.78));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 82.41));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 87.31));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 92.5));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 98.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 103.83));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 110.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 116.54));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 123.47));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 130.81));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 138.59));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 146.83));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 155.56));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 164.81));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 174.61));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 185.0));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 196.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 207.65));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 220.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 233.08));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 246.94));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 261.63));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 277.18));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 293.66));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 311.13));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 329.63));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 349.23));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 369.99));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 392.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 415.3));
        // 440 Hz exactly. This is the table used when no pitch has ever been chosen, because index
        // 4 is the default.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 440.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 466.16));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 493.88));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 523.25));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 554.37));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 587.33));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 622.25));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 659.25));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 698.46));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 739.99));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 783.99));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 830.61));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 880.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 932.33));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 987.77));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1046.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1108.73));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1174.66));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1244.51));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1318.51));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1396.91));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1479.98));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1567.98));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1661.22));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1760.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1864.66));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 1975.53));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2093.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2217.46));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2349.32));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2489.02));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2637.02));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2793.83));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 2959.96));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3135.96));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3322.44));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3520.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3729.31));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 3951.07));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4186.01));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4434.92));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4698.63));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 4978.03));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5274.04));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5587.65));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 5919.91));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6271.93));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6644.88));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 7040.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7458.62));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 7902.13));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8372.02));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8869.84));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9397.27));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 9956.06));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10548.08));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 11175.3));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 11839.82));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12543.86));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13289.75));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 14080.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 14917.24));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 15804.26));
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16744.03));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17739.68));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 18794.54));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 19912.12));
        // Highest value of the 440 table, 21096.16. sound_start truncates it to 21096 when it is
        // played.
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 21096.16));
    }

    /**
     * Table for A4 = 442 Hz. For example, G4 is 392.0 × 442/440 = 393.78.
     */
    public void Add_music_list_442() {
        music_notes_list = new ArrayList<>();
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.43));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.4));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.44));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.53));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.7));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 21.93));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 23.23));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.61));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 26.07));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.62));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 29.27));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 31.01));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 32.85));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 34.81));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 36.87));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 39.07));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 41.39));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 43.85));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 46.46));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 49.22));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 52.15));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 55.25));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 58.54));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 62.02));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 65.7));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 69.61));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 73.75));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 78.14));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 82.78));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 87.7));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 92.92));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 98.44));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 104.3));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 110.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 117.07));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 124.03));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 131.41));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 139.22));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 147.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 156.27));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 165.56));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 175.41));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 185.84));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 196.89));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 208.6));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 221.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 234.14));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 248.06));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 262.81));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 278.44));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 295.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 312.54));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 331.13));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 350.82));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 371.68));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 393.78));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 417.19));
        // Matches the reference pitch, 442 Hz, exactly.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 442.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 468.28));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 496.13));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 525.63));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 556.88));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 590.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 625.08));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 662.25));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 701.63));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 743.35));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 787.55));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 834.38));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 884.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 936.57));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 992.26));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1051.26));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1113.77));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1180.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1250.16));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1324.5));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1403.26));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1486.7));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1575.11));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1668.77));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1768.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1873.13));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 1984.51));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2102.52));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2227.54));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2360.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2500.33));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2649.01));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2806.52));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 2973.41));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3150.22));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3337.54));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3536.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3746.26));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 3969.03));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4205.03));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4455.08));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4719.99));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 5000.66));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5298.01));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5613.05));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 5946.82));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6300.44));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6675.08));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 7072.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7492.52));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 7938.05));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8410.07));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8910.16));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9439.98));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 10001.31));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10596.03));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 11226.1));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 11893.64));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12600.88));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13350.16));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 14144.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 14985.05));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 15876.1));
        // Two-digit octave labels again go through three_digit and long_string.
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16820.14));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17820.31));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 18879.97));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 20002.63));
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 21192.05));
    }

    /**
     * Table for A4 = 444 Hz. For example, C1 is 32.70 × 444/440 ≈ 33.00.
     */
    public void Add_music_list_444() {
        music_notes_list = new ArrayList<>();
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.48));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.52));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.62));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.79));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 22.03));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 23.33));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.72));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 26.19));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.75));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 29.4));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 31.15));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 33.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 34.96));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 37.04));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 39.24));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 41.58));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 44.05));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 46.67));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 49.44));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 52.39));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 55.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 58.8));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 62.3));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 66.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 69.93));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 74.08));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 78.49));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 83.16));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 88.1));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 93.34));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 98.89));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 104.77));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 111.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 117.6));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 124.59));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 132.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 139.85));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 148.17));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 156.98));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 166.31));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 176.2));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 186.68));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 197.78));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 209.54));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 222.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 235.2));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 249.19));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 264.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 279.7));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 296.33));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 313.96));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 332.62));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 352.4));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 373.36));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 395.56));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 419.08));
        // Matches the reference pitch, 444 Hz, exactly.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 444.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 470.4));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 498.37));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 528.01));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 559.4));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 592.67));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 627.91));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 665.25));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 704.81));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 746.72));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 791.12));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 838.16));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 888.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 940.8));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 996.75));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1056.02));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1118.81));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1185.34));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1255.82));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1330.5));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1409.61));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1493.43));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1582.24));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1676.32));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1776.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1881.61));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 1993.49));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2112.03));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2237.62));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2370.67));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2511.64));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2660.99));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2819.22));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 2986.86));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3164.47));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3352.64));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3552.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3763.21));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 3986.99));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4224.06));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4475.24));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4741.35));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 5023.29));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5321.99));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5638.45));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 5973.73));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6328.94));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6705.28));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 7104.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7526.43));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 7973.97));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8448.13));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8950.47));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9482.7));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 10046.57));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10643.97));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 11276.89));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 11947.45));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12657.9));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13410.57));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 14208.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 15052.85));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 15947.94));
        // Final rows C10 to E10, topping out at 21287.94.
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16896.25));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17900.95));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 18965.4));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 20093.14));
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 21287.94));
    }

    /**
     * Table for A4 = 446 Hz, the highest spinner choice. For example, A0 is 27.5 × 446/440 =
     * 27.88.
     */
    public void Add_music_list_446() {
        music_notes_list = new ArrayList<>();
        music_notes_list.add(new Music_Model(Utils.single_string("C0"), 16.57));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C0#/D0b"), 17.56));
        music_notes_list.add(new Music_Model(Utils.single_string("D0"), 18.6));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D0#/E0b"), 19.71));
        music_notes_list.add(new Music_Model(Utils.single_string("E0"), 20.88));
        music_notes_list.add(new Music_Model(Utils.single_string("F0"), 22.12));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F0#/G0b"), 23.44));
        music_notes_list.add(new Music_Model(Utils.single_string("G0"), 24.83));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G0#/A0b"), 26.31));
        music_notes_list.add(new Music_Model(Utils.single_string("A0"), 27.88));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A0#/B0b"), 29.53));
        music_notes_list.add(new Music_Model(Utils.single_string("B0"), 31.29));
        music_notes_list.add(new Music_Model(Utils.single_string("C1"), 33.15));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C1#/D1b"), 35.12));
        music_notes_list.add(new Music_Model(Utils.single_string("D1"), 37.21));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D1#/E1b"), 39.42));
        music_notes_list.add(new Music_Model(Utils.single_string("E1"), 41.77));
        music_notes_list.add(new Music_Model(Utils.single_string("F1"), 44.25));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F1#/G1b"), 46.88));
        music_notes_list.add(new Music_Model(Utils.single_string("G1"), 49.67));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G1#/A1b"), 52.62));
        music_notes_list.add(new Music_Model(Utils.single_string("A1"), 55.75));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A1#/B1b"), 59.07));
        music_notes_list.add(new Music_Model(Utils.single_string("B1"), 62.58));
        music_notes_list.add(new Music_Model(Utils.single_string("C2"), 66.3));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C2#/D2b"), 70.24));
        music_notes_list.add(new Music_Model(Utils.single_string("D2"), 74.42));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D2#/E2b"), 78.84));
        music_notes_list.add(new Music_Model(Utils.single_string("E2"), 83.53));
        music_notes_list.add(new Music_Model(Utils.single_string("F2"), 88.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F2#/G2b"), 93.76));
        music_notes_list.add(new Music_Model(Utils.single_string("G2"), 99.34));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G2#/A2b"), 105.24));
        music_notes_list.add(new Music_Model(Utils.single_string("A2"), 111.5));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A2#/B2b"), 118.13));
        music_notes_list.add(new Music_Model(Utils.single_string("B2"), 125.15));
        music_notes_list.add(new Music_Model(Utils.single_string("C3"), 132.6));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C3#/D3b"), 140.48));
        music_notes_list.add(new Music_Model(Utils.single_string("D3"), 148.83));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D3#/E3b"), 157.68));
        music_notes_list.add(new Music_Model(Utils.single_string("E3"), 167.06));
        music_notes_list.add(new Music_Model(Utils.single_string("F3"), 177.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F3#/G3b"), 187.52));
        music_notes_list.add(new Music_Model(Utils.single_string("G3"), 198.67));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G3#/A3b"), 210.48));
        music_notes_list.add(new Music_Model(Utils.single_string("A3"), 223.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A3#/B3b"), 236.26));
        music_notes_list.add(new Music_Model(Utils.single_string("B3"), 250.31));
        music_notes_list.add(new Music_Model(Utils.single_string("C4"), 265.19));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C4#/D4b"), 280.96));
        music_notes_list.add(new Music_Model(Utils.single_string("D4"), 297.67));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D4#/E4b"), 315.37));
        music_notes_list.add(new Music_Model(Utils.single_string("E4"), 334.12));
        music_notes_list.add(new Music_Model(Utils.single_string("F4"), 353.99));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F4#/G4b"), 375.04));
        music_notes_list.add(new Music_Model(Utils.single_string("G4"), 397.34));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G4#/A4b"), 420.97));
        // Matches the reference pitch, 446 Hz, exactly.
        music_notes_list.add(new Music_Model(Utils.single_string("A4"), 446.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A4#/B4b"), 472.52));
        music_notes_list.add(new Music_Model(Utils.single_string("B4"), 500.62));
        music_notes_list.add(new Music_Model(Utils.single_string("C5"), 530.39));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C5#/D5b"), 561.92));
        music_notes_list.add(new Music_Model(Utils.single_string("D5"), 595.34));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D5#/E5b"), 630.74));
        music_notes_list.add(new Music_Model(Utils.single_string("E5"), 668.24));
        music_notes_list.add(new Music_Model(Utils.single_string("F5"), 707.98));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F5#/G5b"), 750.08));
        music_notes_list.add(new Music_Model(Utils.single_string("G5"), 794.68));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G5#/A5b"), 841.94));
        music_notes_list.add(new Music_Model(Utils.single_string("A5"), 892.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A5#/B5b"), 945.04));
        music_notes_list.add(new Music_Model(Utils.single_string("B5"), 1001.24));
        music_notes_list.add(new Music_Model(Utils.single_string("C6"), 1060.77));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C6#/D6b"), 1123.85));
        music_notes_list.add(new Music_Model(Utils.single_string("D6"), 1190.68));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D6#/E6b"), 1261.48));
        music_notes_list.add(new Music_Model(Utils.single_string("E6"), 1336.49));
        music_notes_list.add(new Music_Model(Utils.single_string("F6"), 1415.96));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F6#/G6b"), 1500.16));
        music_notes_list.add(new Music_Model(Utils.single_string("G6"), 1589.36));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G6#/A6b"), 1683.87));
        music_notes_list.add(new Music_Model(Utils.single_string("A6"), 1784.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A6#/B6b"), 1890.08));
        music_notes_list.add(new Music_Model(Utils.single_string("B6"), 2002.47));
        music_notes_list.add(new Music_Model(Utils.single_string("C7"), 2121.54));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C7#/D7b"), 2247.7));
        music_notes_list.add(new Music_Model(Utils.single_string("D7"), 2381.35));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D7#/E7b"), 2522.96));
        music_notes_list.add(new Music_Model(Utils.single_string("E7"), 2672.98));
        music_notes_list.add(new Music_Model(Utils.single_string("F7"), 2831.92));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F7#/G7b"), 3000.32));
        music_notes_list.add(new Music_Model(Utils.single_string("G7"), 3178.73));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G7#/A7b"), 3367.74));
        music_notes_list.add(new Music_Model(Utils.single_string("A7"), 3568.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A7#/B7b"), 3780.16));
        music_notes_list.add(new Music_Model(Utils.single_string("B7"), 4004.95));
        music_notes_list.add(new Music_Model(Utils.single_string("C8"), 4243.09));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C8#/D8b"), 4495.4));
        music_notes_list.add(new Music_Model(Utils.single_string("D8"), 4762.71));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D8#/E8b"), 5045.91));
        music_notes_list.add(new Music_Model(Utils.single_string("E8"), 5345.96));
        music_notes_list.add(new Music_Model(Utils.single_string("F8"), 5663.85));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F8#/G8b"), 6000.64));
        music_notes_list.add(new Music_Model(Utils.single_string("G8"), 6357.45));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G8#/A8b"), 6735.49));
        music_notes_list.add(new Music_Model(Utils.single_string("A8"), 7136.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A8#/B8b"), 7560.33));
        music_notes_list.add(new Music_Model(Utils.single_string("B8"), 8009.89));
        music_notes_list.add(new Music_Model(Utils.single_string("C9"), 8486.18));
        music_notes_list.add(new Music_Model(Utils.multiple_string("C9#/D9b"), 8990.79));
        music_notes_list.add(new Music_Model(Utils.single_string("D9"), 9525.41));
        music_notes_list.add(new Music_Model(Utils.multiple_string("D9#/E9b"), 10091.82));
        music_notes_list.add(new Music_Model(Utils.single_string("E9"), 10691.92));
        music_notes_list.add(new Music_Model(Utils.single_string("F9"), 11327.69));
        music_notes_list.add(new Music_Model(Utils.multiple_string("F9#/G9b"), 12001.27));
        music_notes_list.add(new Music_Model(Utils.single_string("G9"), 12714.91));
        music_notes_list.add(new Music_Model(Utils.multiple_string("G9#/A9b"), 13470.97));
        music_notes_list.add(new Music_Model(Utils.single_string("A9"), 14272.0));
        music_notes_list.add(new Music_Model(Utils.multiple_string("A9#/B9b"), 15120.66));
        music_notes_list.add(new Music_Model(Utils.single_string("B9"), 16019.77));
        music_notes_list.add(new Music_Model(Utils.three_digit("C10"), 16972.36));
        music_notes_list.add(new Music_Model(Utils.long_string("C10#/D10b"), 17981.58));
        music_notes_list.add(new Music_Model(Utils.three_digit("D10"), 19050.83));
        music_notes_list.add(new Music_Model(Utils.long_string("D10#/E10b"), 20183.65));
        // Largest frequency in any table, 21383.83. It still stays below the 22000 cap in
        // sound_start, so that cap never cuts a table value.
        music_notes_list.add(new Music_Model(Utils.three_digit("E10"), 21383.83));
    }


    /**
     * Callback handed to every Musical_Notes_Adapter built in init_view. The adapter reports a
     * row's label, its frequency, and whether to start or stop.
     */
    Note_Click_Interface note_click_interface = new Note_Click_Interface() {
        @Override
        public void on_note_click(String note, double freq, boolean start) {
            if (timer != null)
                timer.cancel();

            // Stored on both branches. sound_start reads this field, so it must be set before the
            // call below.
            selected_frequency=freq;

            if (start) {
                // A sleep countdown starts only when none is running. Tapping another note while a
                // countdown runs keeps the original deadline instead of restarting it.
                sound_start();
                if (!Sound_Player_Service.countdownServiceRunning) {
                    set_timer();
                }
            } else {
                // Stopping also ends any countdown through stopUpdateTimer when a timer length is
                // set.
                sound_stopped();
            }
        }
    };

    /**
     * Main-volume slider callback. The new volume comes from the slider, while the balance is read
     * from preferences (default 50), so the two are combined from different sources.
     */
    @Override
    public void on_progress_changed(int progress) {
        Utils.volume_main=progress;

        Utils.volume_left=pref_volume_level.getInt("volume_level_notes_left_balance",50);
        // Balance is kept as a left share of 100, and the right share is its complement; for
        // example, left 30 gives right 70.
        Utils.volume_right=(100-Utils.volume_left);

        set_balance_images(Utils.volume_main,Utils.volume_left);
        // Channel gains are (share × volume) / 10000, giving values in 0..1. The right share is
        // the first argument and the left share the second. With volume 80 and left 30, the call
        // gets 70 × 80 / 10000 = 0.56, then 30 × 80 / 10000 = 0.24.
        soundPlayer.set_left_right((Utils.volume_right*Utils.volume_main)/10000f,(Utils.volume_left*Utils.volume_main)/10000f);
    }

    /**
     * Balance slider callback. Main volume is read from preferences (default 100) and the new left
     * share comes from the slider.
     */
    @Override
    public void on_audio_balance_changed(int progress) {
        Utils.volume_main=pref_volume_level.getInt("volume_level_notes",100);
        Utils.volume_left=progress;
        Utils.volume_right=100f-Utils.volume_left;

        set_balance_images(Utils.volume_main,Utils.volume_left);
        // Example: volume 100 and balance 100 give right share 0, so the call gets 0 first and 1.0
        // second. Volume 50 and balance 50 give 0.25 for each.
        soundPlayer.set_left_right((Utils.volume_main*Utils.volume_right)/10000,(Utils.volume_main*Utils.volume_left)/10000);
    }

    /**
     * Recomputes both channel gains from the saved volume and balance. It runs in onCreate and
     * again after every playTune in sound_start, so each new note starts at the saved levels.
     */
    public void set_app_volume() {
        Utils.volume_main=pref_volume_level.getInt("volume_level_notes",100);

        Utils.volume_left=pref_volume_level.getInt("volume_level_notes_left_balance",50);
        Utils.volume_right=(100-Utils.volume_left);

        set_balance_images(Utils.volume_main,Utils.volume_left);
        soundPlayer.set_left_right((Utils.volume_main*Utils.volume_right)/10000,(Utils.volume_main*Utils.volume_left)/10000);
    }

    /**
     * Updates only the on-screen indicators: the volume icon from the main volume and the two
     * balance labels from the left share. It does not touch the player.
     */
    public void set_balance_images(int volume_main,float volume_left) {
        // Volume 0 shows mute, 1..50 shows the low icon and 51..100 shows the full icon. A value
        // outside 0..100 leaves the icon as it was.
        if(volume_main==0)
            fab_volume_notes.setImageResource(R.drawable.iv_volume_mute);
        else if(volume_main>0&&volume_main<=50)
            fab_volume_notes.setImageResource(R.drawable.iv_volume_less);
        else if(volume_main>50&&volume_main<=100)
            fab_volume_notes.setImageResource(R.drawable.ic_volume_up_black_24dp);

        // Left share 0: only the left label is visible and highlighted, and the right label is
        // hidden.
        if(volume_left==0){
            tv_left_audio_notes.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_notes.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio_notes.setVisibility(View.VISIBLE);
            tv_right_audio_notes.setVisibility(View.GONE);

        }
        else if(volume_left>0&&volume_left<50f){
            // Left share strictly between 0 and 50: both labels are visible, with the left one
            // highlighted.
            tv_left_audio_notes.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_notes.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_left_audio_notes.setVisibility(View.VISIBLE);
            tv_right_audio_notes.setVisibility(View.VISIBLE);
        }
        else if(volume_left==50f){
            // Exactly 50, which is the default balance: both labels are visible and highlighted.
            // The value comes from integer sources, so the exact comparison can match.
            tv_left_audio_notes.setTextColor(getResources().getColor(R.color.white));
            tv_right_audio_notes.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_notes.setVisibility(View.VISIBLE);
            tv_right_audio_notes.setVisibility(View.VISIBLE);
        }
        else if(volume_left>50f&&volume_left<100f){
            // Left share strictly between 50 and 100: both labels are visible, with the right one
            // highlighted.
            tv_left_audio_notes.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_right_audio_notes.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_notes.setVisibility(View.VISIBLE);
            tv_right_audio_notes.setVisibility(View.VISIBLE);
        }
        else if(volume_left==100f){
            // Left share 100: only the right label is visible and highlighted. Values outside
            // 0..100 match none of these branches and change nothing.
            tv_left_audio_notes.setTextColor(getResources().getColor(R.color.bg_cancel_save_preset));
            tv_right_audio_notes.setTextColor(getResources().getColor(R.color.white));
            tv_left_audio_notes.setVisibility(View.GONE);
            tv_right_audio_notes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the tone at selected_frequency. playing is set first so later callbacks see a running
     * note even if a step below throws.
     */
    public void sound_start() {
        playing = true;

        // Only warns. The tone still starts at device volume 0.
        check_device_volume();

        // Caps at 22000 Hz, then truncates toward zero: 16.05 becomes 16, 440.0 becomes 440 and
        // 21383.83 becomes 21383. Table values never reach the cap.
        int freq = (int) Math.min(22000, selected_frequency);
        soundPlayer.setTuneFreq(freq);
        soundPlayer.playTune();

        try {
            // Volume is applied after playTune. A failure is logged under "in_main_activity" and
            // the note keeps playing at whatever gains the player already had.
            set_app_volume();
        } catch (Exception e) {
            Utils.LogUtils("in_main_activity","Exception  "+e);
        }

    }

    /**
     * Sets gain 0 before stopTune. It then calls stopUpdateTimer, which, when a timer length is
     * set, also zeroes the countdown and tells the service to update.
     */
    public void sound_stopped() {
        playing = false;

        soundPlayer.setGain(0);
        soundPlayer.stopTune();
        stopUpdateTimer();
    }

    /**
     * Starts the sleep countdown for a newly started note. The deadline is computed here and
     * handed to Sound_Player_Service, and the countdown is then polled through startUpdateTimer.
     */
    public void set_timer(){

        // 0 minutes means no sleep timer, so the note plays until it is stopped.
        if(final_timer_value==0)
            return;


        else if(final_timer_value>0){
            try{
                Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                // On the note-click path this check is always false, because the caller only calls
                // set_timer when no countdown is running.
                if (Sound_Player_Service.countdownServiceRunning) {
                    stopUpdateTimer();
                }

                // Minutes to milliseconds; for example, 15 gives 900000. The product is computed
                // in int before it is widened, so it is exact only up to 35791 minutes.
                long timeInMilliseconds = final_timer_value * 60 * 1000;
                // An absolute deadline in epoch milliseconds, not a duration. With 15 minutes it
                // is the current time plus 900000.
                long timer_duration = new Date().getTime() + timeInMilliseconds;

                Utils.LogUtils("in_sleep_timer", "timer_duration  " + timeInMilliseconds);


                Intent intent = new Intent(this, Sound_Player_Service.class);
                intent.setAction("com.almevio.genratrtools.action.sleeptimer");
                intent.putExtra("from_activity", from_activity);
                intent.putExtra("timer_duration", timer_duration);
                // The flag is raised before startService, so a second note tap arriving before the
                // service runs does not start another countdown.
                Sound_Player_Service.countdownServiceRunning = true;
                startService(intent);
                // Starts the once-a-second poll that stops playback when the service reports the
                // countdown is over.
                startUpdateTimer();

            }catch (Exception e){ }
        }else {
            // Reached only for a negative minute count. In that case any running countdown is
            // ended instead of a new one being started.
            Utils.LogUtils("in_sleep_timer", "start_countdownServiceRunning_else " + Sound_Player_Service.countdownServiceRunning);
            if (Sound_Player_Service.countdownServiceRunning) {
                stopUpdateTimer();
            }
        }
    }

    /**
     * Polls Sound_Player_Service.countdownServiceRunning so this screen notices when the countdown
     * ends. It does nothing when the timer length is 0.
     */
    public void startUpdateTimer() {
        if(final_timer_value==0){}
        else{
            try{
                // A new Timer is created on each call. countdown_poll_timer holds only the latest one, and
                // that is the one onDestroy and stopUpdateTimer cancel.
                countdown_poll_timer = new Timer();
                // First run after 100 ms, then every 1000 ms, on the Timer's own thread rather
                // than the UI thread. Because of that, the work that touches the player is done in
                // stopUpdateTimer, which moves to the UI thread.
                countdown_poll_timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        Utils.LogUtils("timer_update_single", "countdownServiceRunning " + Sound_Player_Service.countdownServiceRunning);
                        // The service has cleared its flag, so the countdown is over.
                        // stopUpdateTimer silences the note and cancels this timer.
                        if (!Sound_Player_Service.countdownServiceRunning) {
                            stopUpdateTimer();
                        } else {
                            // Only logs the remaining seconds. Nothing on screen is updated from
                            // this value here.
                            Utils.LogUtils("timer_update_single", "remainingSeconds_preview " + Sound_Player_Service.remainingSeconds);
                        }
                    }
                }, 100, 1000);

            }catch (Exception e){
                // A failure to schedule is only logged. The countdown then runs without this
                // screen polling it.
                Utils.LogUtils("timer_update_single", "catch_start_timer " + e);
            }

        }
    }

    /**
     * Ends the countdown and silences the note. It does nothing when the timer length is 0, which
     * also means sound_stopped leaves the service untouched in that case.
     */
    public void stopUpdateTimer() {
        if(final_timer_value==0){}
        else{
            // runOnUiThread runs at once when called on the UI thread and posts otherwise, so both
            // the poll thread and UI callers end up changing the player on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.LogUtils("timer_update_single", "stopUpdateTimer ");
                        // Zeroed before updateTimer, so the service sees no time left when it is
                        // told to update.
                        Sound_Player_Service.remainingSeconds = 0;
                        if (countdown_poll_timer != null) {
                            countdown_poll_timer.cancel();
                        }
                        // Clearing playing here means a countdown that ends while the screen is
                        // visible also changes what onPause does: it stops instead of handing off
                        // to the service.
                        playing = false;
                        soundPlayer.setGain(0);
                        soundPlayer.stopTune();
                        // Called last, after the local poll timer is cancelled and the tone is
                        // stopped.
                        Sound_Player_Service.updateTimer();
                    } catch (Exception e) {
                        Utils.LogUtils("timer_update_single", "catch_stop_timer " + e);
                    }

                }
            });
        }
    }



//    Methods for spinner adapter

    public class MyAdapter extends ArrayAdapter<String> {

        /**
         * ArrayAdapter keeps the array for its row count. getCustomView reads labels from the
         * outer frequencies field, which is the same array that init_view passes in.
         */
        public MyAdapter(Context context, int textViewResourceId,   String[] objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * The drop-down rows use the same view as the closed spinner, so the highlight appears in
         * both.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * The closed spinner also goes through getCustomView, so the selected pitch shows in the
         * highlight color there too.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A new row is inflated on every call and convertView is not reused. The label is the
         * pitch plus " Hz", and the row matching the saved index gets the selected color while all
         * others are black.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater=getLayoutInflater();
            View row=inflater.inflate(R.layout.spinner_item_layout, parent, false);
            TextView label=row.findViewById(R.id.tv_spinner_item);
            label.setText(frequencies[position]+" Hz");

            // Reread on every row, so a value committed just before notifyDataSetChanged is what
            // decides the highlight.
            saved_tune_freq=pref_volume_level.getInt("selected_tune_freq",4);

            if(saved_tune_freq==position){
                label.setTextColor(getResources().getColor(R.color.bg_color_selected_wave));
            }else {
                label.setTextColor(getResources().getColor(R.color.black));
            }

            return row;
        }
    }

    /**
     * Thin handler for the sine button. It exists so every waveform has a matching *_clicked entry
     * point.
     */
    public void sine_clicked(){
        set_sine_wave();

    }

    /**
     * Square-button handler; it delegates to set_square_wave.
     */
    public void square_clicked(){
        set_square_wave();

    }

    /**
     * Sawtooth-button handler; it delegates to set_sawtooth_wave.
     */
    public void sawtooth_clicked(){
        set_sawtooth_wave();
    }

    /**
     * Triangle-button handler; it delegates to set_triangle_wave.
     */
    public void triangle_clicked(){
        set_triangle_wave();

    }
    /**
     * Must run before a selected button is tinted. Otherwise the previously selected button would
     * keep its highlight.
     */
    public void reset_wave_filter(){
        iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_square.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));
        iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_unselected_wave));

    }

    /**
     * Saves code 0, tints only the sine button, then switches the player. onCreate's switch maps a
     * stored 0 back to this method.
     */
    public void set_sine_wave(){
        editor_pref_notes.putInt("selected_waveform_musical_notes",0);
        editor_pref_notes.commit();
        reset_wave_filter();
        iv_sine.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SINE);
    }

    /**
     * Saves code 1 for square, which onCreate's switch restores through this method.
     */
    public void set_square_wave(){
        editor_pref_notes.putInt("selected_waveform_musical_notes",1);
        editor_pref_notes.commit();
        reset_wave_filter();
        iv_square.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SQUARE);
    }

    /**
     * Saves code 2 for triangle, matching case 2 in onCreate's switch.
     */
    public void set_triangle_wave(){
        editor_pref_notes.putInt("selected_waveform_musical_notes",2);
        editor_pref_notes.commit();
        reset_wave_filter();
        iv_triangle.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.TRIANGLE);

    }

    /**
     * Saves code 3 for sawtooth, matching case 3 in onCreate's switch.
     */
    public void set_sawtooth_wave(){
        editor_pref_notes.putInt("selected_waveform_musical_notes",3);
        editor_pref_notes.commit();
        reset_wave_filter();
        iv_sawtooth.setColorFilter(getResources().getColor(R.color.bg_color_selected_wave));
        soundPlayer.setWaveform(Waveform.SAWTOOTH);

    }

    /**
     * Only the toolbar home button is handled here. It goes through onBackPressed, so it gets the
     * same debounce and stop logic as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int id = menuitem.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(menuitem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Leaves for Home_Activity. The tone is stopped first, and taps within 1000 ms of the previous
     * back or settings tap are ignored.
     */
    @Override
    public void onBackPressed() {
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        mLastClickTime=currentClickTime;

        if (elapsedTime<=1000)
            return;
        // Same reset as on the settings path, so the static flag does not stay true after leaving.
        from_musical_notes=false;

        if (timer!=null) {
            timer.cancel();
        }
        soundPlayer.setGain(0);
        soundPlayer.stopTune();

        // Cleared before finish, so the onPause that follows takes the stop branch instead of
        // starting the background service.
        playing=false;
        // An explicit new Home_Activity is started and this screen finished, rather than relying
        // on the default back behavior.
        startActivity(new Intent(this, Home_Activity.class));
        finish();
    }

    /**
     * Stops the service, the note and any countdown, so no timer outlives this screen. The
     * countdown_poll_timer null check covers the case where no countdown was ever scheduled.
     */
    @Override
    protected void onDestroy() {
        // The service is stopped first, so a background hand-off from an earlier onPause does not
        // continue after this screen is gone.
        stop_current_service();
        soundPlayer.setGain(0);
        soundPlayer.stopTune();
        if (timer!=null) {
            timer.cancel();
        }
        // Unlike stopUpdateTimer, this runs even when the timer length is 0, and on the calling
        // thread rather than through runOnUiThread.
        Sound_Player_Service.remainingSeconds = 0;
        if (countdown_poll_timer != null) {
            countdown_poll_timer.cancel();
        }
        // Tells the service to update with remainingSeconds already set to 0.
        Sound_Player_Service.updateTimer();

        super.onDestroy();
    }

    /**
     * Decides what happens to a sounding note when the screen leaves the foreground. The volume
     * dialog is closed first in every case.
     */
    @Override
    protected void onPause() {
        dismiss_all_visible_dialogs();
        if (playing) {
            if (is_bg_play_enabled){
                // Remembered so onResume knows it has to stop the service started below.
                is_playing_in_background=true;
                //                Start service
                Intent intent = new Intent(this, Sound_Player_Service.class);
                // Starts the service with the foreground action and this screen's from_activity
                // value of 2. The activity's own player is not stopped on this branch.
                intent.setAction("com.almevio.genratrtools.action.startforeground");
                intent.putExtra("from_activity",from_activity);
                startService(intent);
            }
            else {
                // Background play is off, so the note stops when the screen is paused.
                sound_stopped();
            }
        }else {
            // Runs even with nothing playing. It still ends any countdown through stopUpdateTimer
            // when a timer length is set.
            sound_stopped();
        }

        // super.onPause comes last, after the hand-off or stop decision is made.
        super.onPause();
    }

    /**
     * Closes the volume dialog if it is showing. Any exception from the check or from dismiss is
     * swallowed so that pausing continues.
     */
    public void dismiss_all_visible_dialogs(){
        try {
            if(volume_dialog!=null&&volume_dialog.getUserVisibleHint()){
                volume_dialog.dismiss();
            }
        }
        catch (Exception e){ }
    }

    /**
     * Stops the service started by onPause when a note was handed off. Only the service is stopped
     * here: playing and the activity's own player are left as they are.
     */
    @Override
    protected void onResume() {
        try{
            if (is_playing_in_background){
                // Any exception is swallowed so that resuming always reaches super.onResume.
                stop_current_service();
            }
        }
        catch (Exception e){}

        super.onResume();
    }

    /**
     * Stops Sound_Player_Service by class. The platform treats a stop request for a service that
     * is not running as a no-op, so onDestroy can call this unconditionally.
     */
    public void stop_current_service(){
        Intent intent=new Intent(this, Sound_Player_Service.class);
        stopService(intent);
    }


}
