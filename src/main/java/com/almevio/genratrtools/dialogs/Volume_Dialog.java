/*
 * Shows a dialog with a volume slider and a left/right balance control for whichever generator
 * screen opened it, chosen from static flags on those activity classes. onAttach casts the host to
 * Volume_Dialog_Listener and opens the "volume_level" preferences, and onCreateDialog needs both
 * to restore the saved values and wire the controls. While a control is dragged, its value goes
 * straight to the listener. When the drag ends, the value is committed under a key for that
 * screen, so the next dialog opens at it. onStart then sizes the window to its content and makes
 * its background transparent.
 */
package com.almevio.genratrtools.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.activities.Binaural_Beats_Activity;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;
import com.almevio.genratrtools.activities.Musical_Notes_Activity;
import com.almevio.genratrtools.activities.Noise_Generator_Activity;
import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.activities.Sweep_Generator_Activity;
import com.almevio.genratrtools.view.TwoLineSeekBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * Holds no state of its own beyond view references and the preference handles; which screen it
 * serves is read from the activities' static flags each time a value is loaded or saved.
 */
public class Volume_Dialog extends DialogFragment {
    /**
     * Host activity cast in onAttach; receives live volume and balance values, so it must be set
     * before any slider moves.
     */
    Volume_Dialog_Listener dialogListener;
    SeekBar seekbar_volume;
    LinearLayout ll_main;
    IndicatorSeekBar ll_seekbar;
    IndicatorSeekBar custom_indicator_seekbar;
    TwoLineSeekBar ll_audio_balance;
    /**
     * Preference file "volume_level", shared by every generator screen; each screen uses its own
     * keys inside it.
     */
    SharedPreferences pref_volume_level;
    /**
     * Editor taken once at attach and reused for every save; each save calls commit, so the
     * pending put is written immediately.
     */
    SharedPreferences.Editor editor_pref;

    /**
     * Builds the dialog view, restores the saved volume and balance for the calling screen, and
     * attaches listeners that both forward and persist changes.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int y = point.y;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.volume_dialog, null);
        seekbar_volume = dialogView.findViewById(R.id.seekbar_volume);
        ll_seekbar = dialogView.findViewById(R.id.ll_seekbar);
        ll_audio_balance = dialogView.findViewById(R.id.ll_audio_balance);
        ll_main = dialogView.findViewById(R.id.ll_main);

        // This targets the host activity's window, not the dialog's; the dialog window itself is
        // made transparent in onStart.
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int h = displayMetrics.heightPixels;
        int w = displayMetrics.widthPixels;

        ll_audio_balance.setThumbColor("#00bfd8");

        // Sets the balance control's range and step through TwoLineSeekBar's own API; the saved
        // balance values default to 50, the stored midpoint.
        ll_audio_balance.setSeekLength(0, 100, 50, 1);
        ll_audio_balance.setDefaultValue(0);

        ll_audio_balance.setMinimumHeight(55);

        ll_audio_balance.setLineColor("#00bfd8");
        ll_audio_balance.setBaseLineColor("#4601BFD9");

        // Flags are tested in this fixed order and the first true one wins, so if two are left
        // set, for example from_one and from_noise_generation, the Multiple_Oscillations key is
        // used. If none is set, the slider keeps its layout value. A missing key gives 100.
        if (Multiple_Oscillations_Activity.from_one) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_1", 100));
        } else if (Multiple_Oscillations_Activity.from_two) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_2", 100));
        } else if (Multiple_Oscillations_Activity.from_three) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_3", 100));
        } else if (Single_Oscillation_Activity.from_single_oscillation) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_single", 100));
        } else if (Binaural_Beats_Activity.from_binaural_beats) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_binaural_beats", 100));
        } else if (Musical_Notes_Activity.from_musical_notes) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_notes", 100));
        } else if (Sweep_Generator_Activity.from_sweep_generator) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_sweep", 100));
        } else if (Noise_Generator_Activity.from_noise_generation) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_noise", 100));
        }


        // Runs the same flag chain a second time, with the same keys and the same result.
        if (Multiple_Oscillations_Activity.from_one) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_1", 100));
        } else if (Multiple_Oscillations_Activity.from_two) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_2", 100));
        } else if (Multiple_Oscillations_Activity.from_three) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_3", 100));
        } else if (Single_Oscillation_Activity.from_single_oscillation) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_single", 100));
        } else if (Binaural_Beats_Activity.from_binaural_beats) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_binaural_beats", 100));
        } else if (Musical_Notes_Activity.from_musical_notes) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_notes", 100));
        } else if (Sweep_Generator_Activity.from_sweep_generator) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_sweep", 100));
        } else if (Noise_Generator_Activity.from_noise_generation) {
            ll_seekbar.setProgress(pref_volume_level.getInt("volume_level_noise", 100));
        }


        // Restores the balance with the same flag precedence; a missing key gives 50. The
        // single-oscillation key begins with "audio_level", and the save in onSeekStopped uses
        // that exact string, so the two must change together.
        if (Multiple_Oscillations_Activity.from_one) {
            ll_audio_balance.setValue(pref_volume_level.getInt("volume_level_1_left_balance", 50));
        } else if (Multiple_Oscillations_Activity.from_two) {
            ll_audio_balance.setValue(pref_volume_level.getInt("volume_level_2_left_balance", 50));
        } else if (Multiple_Oscillations_Activity.from_three) {
            ll_audio_balance.setValue(pref_volume_level.getInt("volume_level_3_left_balance", 50));
        } else if (Single_Oscillation_Activity.from_single_oscillation) {
            ll_audio_balance.setValue(pref_volume_level.getInt("audio_level_single_left_balance", 50));
        } else if (Binaural_Beats_Activity.from_binaural_beats) {
            ll_audio_balance.setValue(pref_volume_level.getInt("volume_level_binaural_beats_left_balance", 50));
        } else if (Musical_Notes_Activity.from_musical_notes) {
            ll_audio_balance.setValue(pref_volume_level.getInt("volume_level_notes_left_balance", 50));
        } else if (Sweep_Generator_Activity.from_sweep_generator) {
            ll_audio_balance.setValue(pref_volume_level.getInt("volume_level_sweep_left_balance", 50));
        } else if (Noise_Generator_Activity.from_noise_generation) {
            ll_audio_balance.setValue(pref_volume_level.getInt("volume_level_noise_left_balance", 50));
        }

        // Volume changes are split: every move while dragging reaches the host, but only the value
        // at release is saved.
        ll_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {

            // Called repeatedly during a drag, so the host hears every intermediate value, not
            // just the final one.
            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress_value = seekParams.progress;
                Log.e("volume_dialog", "progress " + progress_value);

                dialogListener.on_progress_changed(progress_value);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Saves the released value under the key for the first true flag, mirroring the load
            // chain above. If no flag is set, nothing is saved, though the host already got the
            // live values.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                if (Multiple_Oscillations_Activity.from_one) {
                    editor_pref.putInt("volume_level_1", seekBar.getProgress());
                    // commit writes synchronously on the UI thread; it runs once per release, not
                    // once per seek step.
                    editor_pref.commit();

                } else if (Multiple_Oscillations_Activity.from_two) {
                    editor_pref.putInt("volume_level_2", seekBar.getProgress());
                    editor_pref.commit();
                } else if (Multiple_Oscillations_Activity.from_three) {
                    editor_pref.putInt("volume_level_3", seekBar.getProgress());
                    editor_pref.commit();

                } else if (Single_Oscillation_Activity.from_single_oscillation) {
                    editor_pref.putInt("volume_level_single", seekBar.getProgress());
                    editor_pref.commit();
                } else if (Binaural_Beats_Activity.from_binaural_beats) {
                    editor_pref.putInt("volume_level_binaural_beats", seekBar.getProgress());
                    editor_pref.commit();
                } else if (Musical_Notes_Activity.from_musical_notes) {
                    editor_pref.putInt("volume_level_notes", seekBar.getProgress());
                    editor_pref.commit();

                } else if (Sweep_Generator_Activity.from_sweep_generator) {
                    editor_pref.putInt("volume_level_sweep", seekBar.getProgress());
                    editor_pref.commit();
                } else if (Noise_Generator_Activity.from_noise_generation) {
                    editor_pref.putInt("volume_level_noise", seekBar.getProgress());
                    editor_pref.commit();

                }

            }
        });

        // The balance control reports floats; both callbacks truncate with an int cast, so 49.7 is
        // sent and stored as 49.
        ll_audio_balance.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float progress, float balanceValues) {
                // Only the first float is forwarded; balanceValues is ignored here and in
                // onSeekStopped.
                dialogListener.on_audio_balance_changed((int) progress);

            }

            // Persists the balance at release under the "_left_balance" key that the restore chain
            // reads, using the same flag order.
            @Override
            public void onSeekStopped(float progress, float balanceValues) {

                if (Multiple_Oscillations_Activity.from_one) {
                    editor_pref.putInt("volume_level_1_left_balance", (int) progress);
                    editor_pref.commit();

                } else if (Multiple_Oscillations_Activity.from_two) {
                    editor_pref.putInt("volume_level_2_left_balance", (int) progress);
                    editor_pref.commit();
                } else if (Multiple_Oscillations_Activity.from_three) {
                    editor_pref.putInt("volume_level_3_left_balance", (int) progress);
                    editor_pref.commit();

                } else if (Single_Oscillation_Activity.from_single_oscillation) {
                    editor_pref.putInt("audio_level_single_left_balance", (int) progress);
                    editor_pref.commit();
                } else if (Binaural_Beats_Activity.from_binaural_beats) {
                    editor_pref.putInt("volume_level_binaural_beats_left_balance", (int) progress);
                    editor_pref.commit();
                } else if (Musical_Notes_Activity.from_musical_notes) {
                    editor_pref.putInt("volume_level_notes_left_balance", (int) progress);
                    editor_pref.commit();

                } else if (Sweep_Generator_Activity.from_sweep_generator) {
                    editor_pref.putInt("volume_level_sweep_left_balance", (int) progress);
                    editor_pref.commit();
                } else if (Noise_Generator_Activity.from_noise_generation) {
                    editor_pref.putInt("volume_level_noise_left_balance", (int) progress);
                    editor_pref.commit();

                }
            }
        });

        // The inflated view is the dialog's whole content; no title or buttons are added, so the
        // dialog is closed by the usual dismiss actions only.
        builder.setView(dialogView);

        return builder.create();
    }


    /**
     * Both onAttach overloads do the same work, so whichever one the platform calls, the listener
     * and preferences exist before onCreateDialog reads pref_volume_level.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Volume_Dialog_Listener fails here with a
            // ClassCastException, at attach time, rather than later when a slider moves.
            dialogListener = (Volume_Dialog_Listener) context;
            pref_volume_level = context.getSharedPreferences("volume_level", Context.MODE_PRIVATE);
            editor_pref = pref_volume_level.edit();
        } catch (ClassCastException e) {
            throw new ClassCastException(" Activity must implement NoticeDialogListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            dialogListener = (Volume_Dialog_Listener) activity;
            // Same setup as the Context overload; the Activity form is what older platform
            // versions call.
            pref_volume_level = activity.getSharedPreferences("volume_level", Context.MODE_PRIVATE);
            editor_pref = pref_volume_level.edit();
        } catch (ClassCastException e) {
            throw new ClassCastException(" Activity must implement NoticeDialogListener");
        }
    }

    /**
     * Window sizing is applied here rather than in onCreateDialog, because the dialog window is
     * laid out by the time onStart runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null, for example when the fragment is shown as an embedded view,
        // so the window is touched only when a dialog exists.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Contract the hosting activity must implement; both methods are called on the UI thread from
     * the seek listeners, once per change.
     */
    public interface Volume_Dialog_Listener {
        public void on_progress_changed(int progress_value);

        /**
         * Receives the truncated first value from the balance control, in the same range that is
         * stored in the "_left_balance" keys.
         */
        public void on_audio_balance_changed(int left_value);
    }
}
