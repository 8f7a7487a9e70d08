/*
 * Lists saved frequency-sweep presets, showing start and end frequency in Hz, duration in seconds,
 * loop status text and a waveform icon. A row tap passes the preset's start and end frequency,
 * duration, loop status and raw waveform string to the On_Sweep_Preset_Item_Clicked callback with
 * true, then records that row as selected and playing. The delete icon sends the same values with
 * false when that row is the one playing, removes the preset through delete_row_sweep and from the
 * list, and tells the Refersh_data callback once the list is empty. Both listeners share
 * selected_position and playing and finish with notifyDataSetChanged, and each bind draws the play
 * or stop icon from those two fields.
 */
package com.almevio.genratrtools.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.databases.Database_Helper;
import com.almevio.genratrtools.interfaces.On_Sweep_Preset_Item_Clicked;
import com.almevio.genratrtools.interfaces.Refersh_data;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.soundplayers.SoundPlayer;

import java.util.ArrayList;

public class Sweep_Generator_Adapter extends RecyclerView.Adapter<Sweep_Generator_Adapter.ViewHolder_musical_notes> {

    Context context;
    /**
     * Same list object the caller supplied, so a delete here removes the entry from the caller's
     * list as well.
     */
    ArrayList<Single_Oscillation_model> preset_list;
    On_Sweep_Preset_Item_Clicked on_sweep_preset_item_clicked;
    /**
     * True from a start tap until the playing row is deleted; nowhere else in this adapter is it
     * cleared. Being public, code holding the adapter can read or reset it, and the next rebind
     * follows that value.
     */
    public boolean playing = false;
    SoundPlayer soundPlayer;

    Database_Helper db;
    Refersh_data refresh_data;
    /**
     * -1 means no row is selected. A tap on a row sets it to that row, and deleting that row resets
     * it to -1.
     */
    int selected_position = -1;
    SharedPreferences pref_volume_level;

    public Sweep_Generator_Adapter(Context context, ArrayList<Single_Oscillation_model> preset_list, On_Sweep_Preset_Item_Clicked on_sweep_preset_item_clicked, Refersh_data refresh_data) {
        this.context = context;
        this.preset_list = preset_list;
        this.on_sweep_preset_item_clicked = on_sweep_preset_item_clicked;
        this.refresh_data = refresh_data;
    }


    @Override
    public ViewHolder_musical_notes onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sweep_generator_preset, parent, false);
        return new ViewHolder_musical_notes(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_musical_notes holder, final int position) {
        // A new helper is stored on each bind, and the delete listener uses whichever one the
        // latest bind left in this field.
        db = new Database_Helper(context);
        pref_volume_level = context.getSharedPreferences("volume_level", Context.MODE_PRIVATE);

        soundPlayer = new SoundPlayer();

        Single_Oscillation_model preset = preset_list.get(position);
        final String preset_id = preset.getId();
        final String waveform = preset.getWaveform();

        holder.tv_preset_title.setText(preset.getTitle());
        holder.tv_preset_start_freq.setText(preset.getFreq() + " Hz");

        holder.tv_preset_end_freq.setText(preset.getFreq_2() + " Hz");
        holder.tv_preset_duration.setText(preset.getDuration() + " s");
        holder.tv_preset_loop_status.setText(preset.getLoop_status());
        // Stop appears only on the row matching selected_position while playing is true; with
        // selected_position 0 and playing false, every row shows play.
        holder.btn_play_preset.setImageResource(selected_position == position && playing ? R.drawable.ic_stop_white_24dp : R.drawable.iv_play_btn_show_preset);

        // Only the icon uses the parsed code; the callback still gets the waveform string. A
        // non-numeric string throws here outside any try, and codes other than 0 to 3 leave the
        // icon as it was.
        int waveform_code = Integer.parseInt(waveform);
        if (waveform_code == 0) {
            holder.iv_wave_preset_sweep.setImageResource(R.drawable.ic_sine_white);
        } else if (waveform_code == 1) {
            holder.iv_wave_preset_sweep.setImageResource(R.drawable.ic_square_white);

        } else if (waveform_code == 2) {
            holder.iv_wave_preset_sweep.setImageResource(R.drawable.ic_triangle_white);

        } else if (waveform_code == 3) {
            holder.iv_wave_preset_sweep.setImageResource(R.drawable.ic_sawtooth_white);

        }

        holder.cv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // A second tap on the selected row while it plays is ignored, so a row tap
                    // never stops playback. Any other row, or the selected row when stopped, is
                    // started.
                    if (selected_position == position) {

                        if (!playing) {
                            Log.e("play_pause", "pause ");
                            holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                            // true asks the host to start this sweep. selected_position and
                            // playing change only after the call returns, so an exception from the
                            // callback is caught and leaves them unchanged.
                            on_sweep_preset_item_clicked.on_item_click(preset.getFreq(),preset.getFreq_2(),preset.getDuration(),preset.getLoop_status(),preset.getWaveform(), true);
                            selected_position = position;
                            playing = true;
                            // Rebinding every row lets the formerly selected row redraw its play
                            // icon, not just the tapped one.
                            notifyDataSetChanged();
                        }

                    } else {
                        Log.e("play_pause", "pause ");
                        holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                        on_sweep_preset_item_clicked.on_item_click(preset.getFreq(),preset.getFreq_2(),preset.getDuration(),preset.getLoop_status(),preset.getWaveform(), true);
                        selected_position = position;
                        playing = true;
                        notifyDataSetChanged();
                    }


                } catch (Exception ex) {

                }
            }
        });
        holder.delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Playback is stopped only when the row being removed is the one playing;
                    // deleting another row leaves the current sweep running.
                    if (selected_position == position && playing) {
                        Log.e("play_pause", "play ");
                        holder.btn_play_preset.setImageResource(R.drawable.iv_play_btn_show_preset);
                        on_sweep_preset_item_clicked.on_item_click(preset.getFreq(),preset.getFreq_2(),preset.getDuration(),preset.getLoop_status(),preset.getWaveform(),false);
                        playing = false;
                    }
                    // Deletes the stored sweep by id before touching the list, so a failing delete
                    // is caught and the row stays on screen.
                    db.delete_row_sweep(preset_id);
                    preset_list.remove(position);
                    // The selected row keeps its selection, moved up one when a row above it goes.
                    if (selected_position == position) {
                        selected_position = -1;
                    } else if (selected_position > position) {
                        // Example: with row 5 selected, deleting row 2 shifts that preset to 4;
                        // deleting row 7 leaves 5.
                        selected_position--;
                    }
                    // Each listener captured its bind-time position, so the full rebind is what
                    // gives moved rows their new indices.
                    notifyDataSetChanged();
                    if (preset_list.size() == 0) {

                        // Reached only when the last preset has just been deleted.
                        refresh_data.on_data_refreshed();
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return preset_list.size();
    }

    /**
     * Holds one row's views, found once when the layout is inflated and reused on each rebind.
     */
    public class ViewHolder_musical_notes extends RecyclerView.ViewHolder {
        LinearLayout cv_note;
        ImageView btn_play_preset, iv_wave_preset_sweep,  delete_icon;
        TextView tv_preset_title, tv_preset_start_freq, tv_preset_end_freq,tv_preset_duration, tv_preset_loop_status;

        public ViewHolder_musical_notes(View view) {
            super(view);
            cv_note = view.findViewById(R.id.cv_note);
            btn_play_preset = view.findViewById(R.id.btn_play_preset);
            iv_wave_preset_sweep = view.findViewById(R.id.iv_wave_preset_sweep);
            tv_preset_title = view.findViewById(R.id.tv_preset_title);
            tv_preset_start_freq = view.findViewById(R.id.tv_preset_start_freq);
            tv_preset_end_freq = view.findViewById(R.id.tv_preset_end_freq);
            tv_preset_duration = view.findViewById(R.id.tv_preset_duration);
            tv_preset_loop_status = view.findViewById(R.id.tv_preset_loop_status);
            delete_icon = view.findViewById(R.id.delete_icon);

        }
    }

}
