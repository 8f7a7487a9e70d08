/*
 * Lists saved single-tone presets with title, frequency in Hz, a waveform icon and a play or stop
 * icon. A row tap sends the preset's frequency and waveform to the On_Single_Preset_Item_Clicked
 * callback with true and marks that row selected and playing. The delete icon first sends false if
 * that row is playing, then removes the preset from the database and the list. Every row's
 * listeners share selected_position and playing, and each change ends in a full rebind so all
 * icons are redrawn from that pair.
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
import com.almevio.genratrtools.interfaces.On_Single_Preset_Item_Clicked;
import com.almevio.genratrtools.interfaces.Refersh_data;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.soundplayers.SoundPlayer;

import java.util.ArrayList;

public class Single_Presets_Adapter  extends RecyclerView.Adapter<Single_Presets_Adapter.ViewHolder_musical_notes> {

    Context context;
    /**
     * The caller's own list object, so deletes here shrink the caller's list too.
     */
    ArrayList<Single_Oscillation_model> preset_list;
    On_Single_Preset_Item_Clicked on_single_preset_item_clicked;
    /**
     * Set true by a start tap; within this adapter it goes false only when the playing row is
     * deleted. Being public, code holding the adapter can also change it, and the next rebind
     * draws icons from it.
     */
    public boolean playing = false;
    SoundPlayer soundPlayer;

    Database_Helper db;
    Refersh_data refresh_data;
    SharedPreferences pref_volume_level;

    public Single_Presets_Adapter(Context context, ArrayList<Single_Oscillation_model> preset_list, On_Single_Preset_Item_Clicked on_single_preset_item_clicked, Refersh_data refresh_data) {
        this.context = context;
        this.preset_list = preset_list;
        this.on_single_preset_item_clicked = on_single_preset_item_clicked;
        this.refresh_data = refresh_data;
    }
    /**
     * -1 means no row is selected. A tap on a row sets it to that row, and deleting that row resets
     * it to -1.
     */
    int selected_position = -1;
    @Override
    public ViewHolder_musical_notes onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single_preset_dialog, parent, false);
        return new ViewHolder_musical_notes(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_musical_notes holder, final int position) {
        // Recreated on every bind; the delete listener reads this field, so it goes through the
        // helper from the most recent bind.
        db = new Database_Helper(context);
        pref_volume_level = context.getSharedPreferences("volume_level", Context.MODE_PRIVATE);

        soundPlayer = new SoundPlayer();
        Single_Oscillation_model oscillation_model = preset_list.get(position);
        final String title = oscillation_model.getTitle();
        final String preset_id = oscillation_model.getId();
        final String freq = oscillation_model.getFreq();
        final String waveform = oscillation_model.getWaveform();
        Log.e("in_adapter", "id " + preset_id);
        holder.tv_preset_title.setText(title);
        holder.tv_preset_freq.setText(freq + " Hz");
        // Only the row that is both selected and playing shows stop: with selected_position 2 and
        // playing true, row 2 shows stop and every other row shows play.
        holder.btn_play_preset.setImageResource(selected_position == position && playing ? R.drawable.ic_stop_white_24dp : R.drawable.iv_play_btn_show_preset);


        // A non-integer waveform throws NumberFormatException here, outside any try. Codes outside
        // 0 to 3 leave the icon untouched.
        final int wave_form = Integer.parseInt(waveform);
        if (wave_form == 0) {
            holder.iv_preset_wave_icon.setImageResource(R.drawable.ic_sine_white);
        } else if (wave_form == 1) {
            holder.iv_preset_wave_icon.setImageResource(R.drawable.ic_square_white);

        } else if (wave_form == 2) {
            holder.iv_preset_wave_icon.setImageResource(R.drawable.ic_triangle_white);

        } else if (wave_form == 3) {
            holder.iv_preset_wave_icon.setImageResource(R.drawable.ic_sawtooth_white);

        }


        holder.cv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Tapping the row that is already selected and playing does nothing; tapping
                    // any other row, or the selected row while stopped, starts it. Switching rows
                    // sends only a start for the new row.
                    if (selected_position == position) {

                        if (!playing) {
                            Log.e("play_pause", "pause ");
                            holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                            // State is set after this call, so if the callback throws, the catch
                            // leaves selected_position and playing unchanged.
                            on_single_preset_item_clicked.on_preset_item_clicked(freq, wave_form, true);
                            selected_position = position;
                            playing = true;
                            // A full rebind is needed so the previously selected row also turns
                            // its icon back to play.
                            notifyDataSetChanged();
                        }

                    } else {
                        Log.e("play_pause", "pause ");
                        holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                        on_single_preset_item_clicked.on_preset_item_clicked(freq, wave_form, true);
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
                    if (selected_position == position && playing) {
                        Log.e("play_pause", "play ");
                        holder.btn_play_preset.setImageResource(R.drawable.iv_play_btn_show_preset);
                        on_single_preset_item_clicked.on_preset_item_clicked(freq, wave_form, false);
                        playing = false;
                    }
                    // The database row goes first; if it throws, the catch skips the list removal
                    // and the row stays shown.
                    db.delete_single_entry(preset_id);
                    preset_list.remove(position);
                    // The selected row keeps its selection, moved up one when a row above it goes.
                    if (selected_position == position) {
                        selected_position = -1;
                    } else if (selected_position > position) {
                        // Example: selected 3 and row 1 deleted gives 2, the same preset; deleting
                        // row 4 leaves 3.
                        selected_position--;
                    }
                    // Rebinding also gives each listener its new captured position, since later
                    // rows moved up one.
                    notifyDataSetChanged();
                    if (preset_list.size() == 0) {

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
     * Child views are looked up once per inflated row and reused on each rebind.
     */
    public class ViewHolder_musical_notes extends RecyclerView.ViewHolder {
        LinearLayout cv_note;
        ImageView btn_play_preset, iv_preset_wave_icon, delete_icon;
        TextView tv_preset_title, tv_preset_freq;

        public ViewHolder_musical_notes(View view) {
            super(view);
            cv_note = view.findViewById(R.id.cv_note);
            btn_play_preset = view.findViewById(R.id.btn_play_preset);
            iv_preset_wave_icon = view.findViewById(R.id.iv_preset_wave_icon);
            tv_preset_title = view.findViewById(R.id.tv_preset_title);
            tv_preset_freq = view.findViewById(R.id.tv_preset_freq);
            delete_icon = view.findViewById(R.id.delete_icon);


        }
    }

}
