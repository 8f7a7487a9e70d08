/*
 * Shows a full-screen dialog listing the saved presets for one generator screen, chosen by static
 * flags on the four activity classes. onAttach stores the host activity as both the context and
 * the Manage_Preset_Dialog_Listener; onCreateDialog then uses that context for Database_Helper and
 * the adapters, so the host must implement the interface. onCreateDialog inflates the layout and
 * calls one set_data_* method, which fills presets_list from the database and attaches the
 * matching adapter. It also wires the back and stop controls. Adapters report clicks through the
 * callback fields at the end, which toggle the stop bar and pass the preset values to the host.
 * Playing state is kept both in static activity flags and in each adapter's playing field, and
 * stopping playback resets both.
 */
package com.almevio.genratrtools.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.activities.Binaural_Beats_Activity;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;
import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.activities.Sweep_Generator_Activity;
import com.almevio.genratrtools.adapters.Binaural_Beats_Adapter;
import com.almevio.genratrtools.adapters.Multiple_Presets_Adapter;
import com.almevio.genratrtools.adapters.Single_Presets_Adapter;
import com.almevio.genratrtools.adapters.Sweep_Generator_Adapter;
import com.almevio.genratrtools.databases.Database_Helper;
import com.almevio.genratrtools.interfaces.On_Multiple_Preset_item_Clicked;
import com.almevio.genratrtools.interfaces.On_Single_Preset_Item_Clicked;
import com.almevio.genratrtools.interfaces.On_Sweep_Preset_Item_Clicked;
import com.almevio.genratrtools.interfaces.Refersh_data;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;

/**
 * Lifecycle order matters here: onAttach sets context and listener, onCreate applies the style,
 * onCreateDialog builds the view and loads data, and onStart resizes the window.
 */
public class Manage_Presets_Dialog extends DialogFragment {

    /**
     * ll_not_empty and ll_empty_state are shown one at a time. Each set_data_* method and
     * refresh_data make one visible and hide the other.
     */
    LinearLayout ll_not_empty, ll_empty_state, ll_main;
    RecyclerView rv_presets;
    LinearLayout back_btn;
    /**
     * Only the adapter for the loaded screen type is created per dialog, and the other three stay
     * null.
     */
    Single_Presets_Adapter presets_Adapter;
    Multiple_Presets_Adapter multiple_presets_Adapter;
    Binaural_Beats_Adapter binaural_beats_adapter;
    Sweep_Generator_Adapter sweep_generator_adapter;
    Context context;
    Database_Helper db;
    TextView tv_title;
    FrameLayout fl_play_condition;
    /**
     * Uptime in milliseconds of the previous back tap. It starts at 0, so the first tap normally
     * gives a large elapsed time and closes the dialog.
     */
    private long mLastClickTime = 0;
    /**
     * A new list is made on every onCreateDialog and filled by a single loader. The adapter gets
     * this same list reference.
     */
    public ArrayList<Single_Oscillation_model> presets_list;
    /**
     * Set in onAttach from the host activity and used by every click callback and the stop bar.
     */
    Manage_Preset_Dialog_Listener dialogListener;
    IndicatorSeekBar ll_seekbar, ll_audio_balance;
    SeekBar seekbar_volume;
    IndicatorSeekBar custom_indicator_seekbar;
    SharedPreferences pref_volume_level;
    SharedPreferences.Editor editor_volume_level;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // create a dialog and find and initialize views

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, because the AlertDialog's window becomes the container through
        // builder.setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_presets, null);

        ll_not_empty = view.findViewById(R.id.ll_not_empty);
        ll_empty_state = view.findViewById(R.id.ll_empty_state);
        ll_main = view.findViewById(R.id.ll_main);
        rv_presets = view.findViewById(R.id.rv_presets);
        back_btn = view.findViewById(R.id.back_btn);
        tv_title = view.findViewById(R.id.tv_title);
        fl_play_condition = view.findViewById(R.id.fl_play_condition);

        //getting screen height and width in int
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // ll_main is given the full display size in pixels, for example 1080 by 2340, on top of
        // the MATCH_PARENT window set in onStart.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        ll_main.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        //initialize database helper class
        db = new Database_Helper(context);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps at 10,000 and 10,300 ms give 300 ms elapsed. Since that is 500 or less, the
                // second tap is ignored. mLastClickTime is updated before the check, so each tap
                // restarts the window.
                long currentTime = SystemClock.uptimeMillis();
                long elapsedTime = currentTime - mLastClickTime;

                mLastClickTime = currentTime;

                // These four flags are cleared on every tap, including taps ignored by the 500 ms
                // check.
                Single_Oscillation_Activity.playing_single_oscillator = false;
                Multiple_Oscillations_Activity.playing_from_multiple_oscillator = false;
                Sweep_Generator_Activity.playing_from_sweep_generator = false;
                Binaural_Beats_Activity.playing_from_binaural_beats = false;


                if (elapsedTime <= 500) {
                    return;
                } else {
                    dismiss();
                }

            }
        });


        Log.e("in_Adapter", "from_one_main " + Multiple_Oscillations_Activity.from_one);

        try {
            // define new arraylist for presets
            presets_list = new ArrayList<>();
            // The first true flag decides the screen type. If none is true, the list stays empty
            // and no adapter or title is set. An exception in a loader stops loading quietly, but
            // the dialog still opens.
            if (Single_Oscillation_Activity.from_single_oscillation) {
                set_data_single_type();
            } else if (Multiple_Oscillations_Activity.from_one) {
                set_data_multiple_type();
            } else if (Binaural_Beats_Activity.from_binaural_beats) {
                set_data_binaural_type();
            } else if (Sweep_Generator_Activity.from_sweep_generator) {
                set_data_sweep_type();
            }

        } catch (Exception e) {

        }


        // Stop bar: asks the host to stop sound, hides itself, resets the current adapter's
        // playing field and clears all four static playing flags.
        fl_play_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("in_Adapter", "from_single_oscillation " + Single_Oscillation_Activity.from_single_oscillation);
                Log.e("in_Adapter", "from_one " + Multiple_Oscillations_Activity.from_three);
                Log.e("in_Adapter", "from_binaural_beats " + Binaural_Beats_Activity.from_binaural_beats);
                Log.e("in_Adapter", "from_sweep_generator " + Sweep_Generator_Activity.from_sweep_generator);

                dialogListener.stop_playing_sound();

                fl_play_condition.setVisibility(View.GONE);


                // Only the adapter for the loaded type is non-null. If a branch reaches a null
                // adapter, the resulting exception is caught and logged below.
                try {
                    if (Single_Oscillation_Activity.from_single_oscillation) {
                        Log.e("in_Adapter", "from_single ");
                        presets_Adapter.playing = false;
                    } else if (Multiple_Oscillations_Activity.from_three) {
                        Log.e("in_Adapter", "from_multiple ");
                        multiple_presets_Adapter.playing = false;
                    } else if (Binaural_Beats_Activity.from_binaural_beats) {
                        Log.e("in_Adapter", "from_binaural ");
                        binaural_beats_adapter.playing = false;
                    } else if (Sweep_Generator_Activity.from_sweep_generator) {
                        Log.e("in_Adapter", "from_sweep ");
                        sweep_generator_adapter.playing = false;
                    }
                } catch (Exception e) {
                    Log.e("in_adapter", "Exception " + e);
                }

                // These flags are cleared even if the adapter reset above failed.
                Single_Oscillation_Activity.playing_single_oscillator = false;
                Multiple_Oscillations_Activity.playing_from_multiple_oscillator = false;
                Sweep_Generator_Activity.playing_from_sweep_generator = false;
                Binaural_Beats_Activity.playing_from_binaural_beats = false;


            }
        });

        // The inflated view becomes the whole dialog content. The title is hidden by the style set
        // in onCreate.
        builder.setView(view);
        return builder.create();
    }


    //Only single_oscillation type values
    public void set_data_single_type() {
        // The title is the category string resource followed by " Presets".
        tv_title.setText(getResources().getString(R.string.home_screen_cat_1) + " Presets");
        // addAll appends to the list made in onCreateDialog, so one dialog never loads rows twice.
        presets_list.addAll(db.get_All_single_values());

        // The stop bar shows only while the single oscillator's static playing flag is set, which
        // matches the sound already playing when the dialog opens.
        if (Single_Oscillation_Activity.playing_single_oscillator) {
            fl_play_condition.setVisibility(View.VISIBLE);
        } else {
            fl_play_condition.setVisibility(View.GONE);
        }

        // check if array list is empty or not
        if (presets_list.size() == 0) {
            ll_empty_state.setVisibility(View.VISIBLE);
            ll_not_empty.setVisibility(View.GONE);
        } else {
            ll_empty_state.setVisibility(View.GONE);
            ll_not_empty.setVisibility(View.VISIBLE);
            // set presets adapter
            rv_presets.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The adapter gets the single-preset click callback and refresh_data. Both are
            // declared as fields below and are already set before this runs.
            presets_Adapter = new Single_Presets_Adapter(context, presets_list, on_single_preset_item_clicked, refresh_data);
            rv_presets.setAdapter(presets_Adapter);

        }
    }

    //Only multiple_oscillation type values
    public void set_data_multiple_type() {

        try {
            tv_title.setText(getResources().getString(R.string.home_screen_cat_2) + " Presets");
            // Multiple presets are stored in the same Single_Oscillation_model list as the other
            // types.
            presets_list.addAll(db.get_All_multiple_values());

            if (Multiple_Oscillations_Activity.playing_from_multiple_oscillator) {
                fl_play_condition.setVisibility(View.VISIBLE);
            } else {
                fl_play_condition.setVisibility(View.GONE);
            }

            if (presets_list.size() == 0) {
                ll_empty_state.setVisibility(View.VISIBLE);
                ll_not_empty.setVisibility(View.GONE);
            } else {
                ll_empty_state.setVisibility(View.GONE);
                ll_not_empty.setVisibility(View.VISIBLE);
                rv_presets.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // Multiple presets use their own click callback because they carry three
                // frequencies and three waveforms as strings.
                multiple_presets_Adapter = new Multiple_Presets_Adapter(context, presets_list, on_multiple_preset_item_clicked, refresh_data);
                rv_presets.setAdapter(multiple_presets_Adapter);
            }
        } catch (Exception e) {

        }
    }

    //Only binaural_beats type values
    public void set_data_binaural_type() {
        try {
            tv_title.setText(getResources().getString(R.string.home_screen_cat_4) + " Presets");
            presets_list.addAll(db.get_binaural_beat());

            if (Binaural_Beats_Activity.playing_from_binaural_beats) {
                fl_play_condition.setVisibility(View.VISIBLE);
            } else {
                fl_play_condition.setVisibility(View.GONE);
            }

            if (presets_list.size() == 0) {
                ll_empty_state.setVisibility(View.VISIBLE);
                ll_not_empty.setVisibility(View.GONE);
            } else {
                ll_empty_state.setVisibility(View.GONE);
                ll_not_empty.setVisibility(View.VISIBLE);
                rv_presets.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // Binaural beats reuse the single-preset callback. That callback sends the int as
                // a beat frequency whenever from_single_oscillation is false.
                binaural_beats_adapter = new Binaural_Beats_Adapter(context, presets_list, on_single_preset_item_clicked, refresh_data);
                rv_presets.setAdapter(binaural_beats_adapter);
            }
        } catch (Exception e) {

        }
    }

    //Only sweep_generator type values
    public void set_data_sweep_type() {
        try {
            tv_title.setText(getResources().getString(R.string.home_screen_cat_5) + " Presets");
            // Sweep rows also fill presets_list, and the sweep adapter reports them through its
            // own callback.
            presets_list.addAll(db.get_all_sweep_data());

            if (Sweep_Generator_Activity.playing_from_sweep_generator) {
                fl_play_condition.setVisibility(View.VISIBLE);
            } else {
                fl_play_condition.setVisibility(View.GONE);
            }

            if (presets_list.size() == 0) {
                ll_empty_state.setVisibility(View.VISIBLE);
                ll_not_empty.setVisibility(View.GONE);
            } else {
                ll_empty_state.setVisibility(View.GONE);
                ll_not_empty.setVisibility(View.VISIBLE);
                rv_presets.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // Sweep presets report start and end frequency, duration, loop status and
                // waveform, all as strings.
                sweep_generator_adapter = new Sweep_Generator_Adapter(context, presets_list, on_sweep_preset_item_clicked, refresh_data);
                rv_presets.setAdapter(sweep_generator_adapter);
            }
        } catch (Exception e) {

        }
    }


    // implemented by the host activity to receive the chosen preset
    public interface Manage_Preset_Dialog_Listener {
        /**
         * For single presets the int is the waveform. For binaural beats the same int slot carries
         * beat_frequency.
         */
        public void data_from_single_preset(String frequency, int waveform, boolean playing);

        public void data_from_multiple_presets(String frequency_1, String frequency_2, String frequency_3, String waveform_1, String waveform_2, String waveform_3, boolean playing);

        public void data_from_sweep_generator(String start_frequency, String end_frequency, String duration, String loop_status, String waveform, boolean playing);

        public void data_from_binaural_beats(String frequency, int beat_frequency, boolean playing);

        /**
         * Called only from the stop bar; the host is expected to end whatever sound is playing.
         */
        public void stop_playing_sound();
    }


    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        try {
            // keep the context and listener, open the volume preferences
            this.context = context;
            // If the host does not implement the listener, this cast throws, and the exception is
            // rethrown with a message instead of being handled.
            dialogListener = (Manage_Preset_Dialog_Listener) context;

            // A private preferences file named "volume_level" is opened, and its editor is kept
            // for later writes.
            pref_volume_level = context.getSharedPreferences("volume_level", Context.MODE_PRIVATE);
            editor_volume_level = pref_volume_level.edit();
        } catch (ClassCastException e) {
            throw new ClassCastException(" Activity must implement NoticeDialogListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // make the dialog window full size with a transparent background
        Dialog dialog = getDialog();

        // getDialog can be null when the fragment has no dialog, so the window calls are guarded.
        if (dialog != null) {
            // set alertdialog width and height
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window fills the screen, and its transparent background lets the layout's own
            // background show.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title, custom dialog theme
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    }

    /**
     * Shared by the single and binaural adapters. For example, a click with frequency "440", int 2
     * and playing true shows the stop bar and calls data_from_single_preset("440", 2, true) on the
     * single screen, or data_from_binaural_beats on the binaural screen.
     */
    On_Single_Preset_Item_Clicked on_single_preset_item_clicked = new On_Single_Preset_Item_Clicked() {
        @Override
        public void on_preset_item_clicked(String frequency, int waveform_or_beat_frequency, boolean playing) {
            // forward the clicked preset to the attached activity

            if (playing) {
                // The stop bar follows the playing state that the adapter reports with each click.
                fl_play_condition.setVisibility(View.VISIBLE);
            } else {
                fl_play_condition.setVisibility(View.GONE);
            }

            if (Single_Oscillation_Activity.from_single_oscillation) {
                dialogListener.data_from_single_preset(frequency, waveform_or_beat_frequency, playing);
            } else {
                dialogListener.data_from_binaural_beats(frequency, waveform_or_beat_frequency, playing);
            }

        }
    };

    /**
     * Passes all three frequencies and three waveforms, as strings, straight to the host.
     */
    On_Multiple_Preset_item_Clicked on_multiple_preset_item_clicked = new On_Multiple_Preset_item_Clicked() {
        @Override
        public void on_item_clicked(String frequency_1, String frequency_2, String frequency_3, String waveform_1, String waveform_2, String waveform_3, boolean playing) {
            if (playing) {
                fl_play_condition.setVisibility(View.VISIBLE);
            } else {
                fl_play_condition.setVisibility(View.GONE);
            }

            dialogListener.data_from_multiple_presets(frequency_1, frequency_2, frequency_3, waveform_1, waveform_2, waveform_3, playing);
        }


    };

    /**
     * Forwards sweep start and end frequency, duration, loop status and waveform unchanged, after
     * updating the stop bar.
     */
    On_Sweep_Preset_Item_Clicked on_sweep_preset_item_clicked = new On_Sweep_Preset_Item_Clicked() {
        @Override
        public void on_item_click(String start_frequency, String end_frequency, String duration, String loop_status, String waveform, boolean playing) {
            if (playing) {
                fl_play_condition.setVisibility(View.VISIBLE);
            } else {
                fl_play_condition.setVisibility(View.GONE);
            }
            dialogListener.data_from_sweep_generator(start_frequency, end_frequency, duration, loop_status, waveform, playing);
        }
    };

    /**
     * When an adapter calls this, the empty view is shown and the list hidden, whatever items
     * remain in presets_list.
     */
    Refersh_data refresh_data = new Refersh_data() {
        @Override
        public void on_data_refreshed() {
            ll_empty_state.setVisibility(View.VISIBLE);
            ll_not_empty.setVisibility(View.GONE);

        }
    };
}
