/*
 * Shows saved binaural-beat presets in a RecyclerView. Each row has a title, a carrier and a beat
 * frequency, a play/stop icon and a delete icon. One shared selection, selected_position plus the
 * playing flag, covers all rows. A row tap starts that preset through
 * On_Single_Preset_Item_Clicked. A delete tap first stops the preset if it is the one sounding,
 * then removes it from the database and the list and shifts the selection. Each change ends in
 * notifyDataSetChanged so every row redraws its icon from the shared state, and Refersh_data is
 * called once the list is empty.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.databases.Database_Helper;
import com.almevio.genratrtools.interfaces.On_Single_Preset_Item_Clicked;
import com.almevio.genratrtools.interfaces.Refersh_data;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.soundplayers.SoundPlayer;

import java.util.ArrayList;

public class Binaural_Beats_Adapter extends RecyclerView.Adapter<Binaural_Beats_Adapter.ViewHolder_musical_notes>{
    Context context;
    ArrayList<Single_Oscillation_model> preset_list;
    SoundPlayer soundPlayer;
    SharedPreferences pref_volume_level;
    Database_Helper db;
    /**
     * True while the row at selected_position is the one sounding; together the two fields decide
     * which single row shows the stop icon. It is public, so code outside this class can change
     * it.
     */
    public boolean playing = false;
    /**
     * -1 means no row is selected; otherwise it is an index into preset_list, kept aligned by the
     * delete listener as rows are removed.
     */
    int selected_position = -1;
    On_Single_Preset_Item_Clicked on_single_preset_item_clicked;
    Refersh_data refresh_data;

    public Binaural_Beats_Adapter(Context context, ArrayList<Single_Oscillation_model> preset_list, On_Single_Preset_Item_Clicked on_single_preset_item_clicked, Refersh_data refresh_data) {
        this.context = context;
        this.preset_list = preset_list;
        this.on_single_preset_item_clicked = on_single_preset_item_clicked;
        this.refresh_data = refresh_data;
    }

    @Override
    public ViewHolder_musical_notes onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_binaural_beats_adapter, parent, false);
        return new ViewHolder_musical_notes(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_musical_notes holder, final int position) {
        // A new helper is made on every bind and stored in the field, so the delete listener uses
        // the one from the most recent bind.
        db = new Database_Helper(context);
        pref_volume_level = context.getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        soundPlayer = new SoundPlayer();
        final Single_Oscillation_model preset_model = preset_list.get(position);
        final String title = preset_model.getTitle();
        final String preset_id = preset_model.getId();
        final String carrier_freq = preset_model.getFreq();
        final String beat_freq = preset_model.getFreq_2();

        holder.tv_preset_title.setText(title);
        holder.tv_preset_carrier_freq.setText(carrier_freq + " Hz");
        holder.tv_preset_beat_freq.setText(beat_freq + " Hz");
        // Only the row that is both selected and playing shows stop; every other row, including a
        // recycled view, is set back to the play image.
        holder.btn_play_preset.setImageResource(selected_position == position && playing ? R.drawable.ic_stop_white_24dp : R.drawable.iv_play_btn_show_preset);

        holder.cv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt runs after the icon is changed but before the callback and the
                // state updates, so a beat frequency that is not a whole number leaves the icon on
                // stop, the exception is swallowed and nothing else changes.
                try {
                    if (selected_position == position) {
                        // clicking the playing preset again does nothing
                        if (!playing) {
                            Log.e("play_pause", "pause ");
                            holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                            // The carrier goes to the callback as text and the beat as an int;
                            // this path passes true, while the delete listener passes false when
                            // it stops the sounding row.
                            on_single_preset_item_clicked.on_preset_item_clicked(carrier_freq,Integer.parseInt(beat_freq), true);
                            selected_position = position;
                            playing = true;
                            // The full redraw is what returns the previously playing row to the
                            // play icon.
                            notifyDataSetChanged();
                        }
                    } else {
                        Log.e("play_pause", "pause ");
                        holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                        // Switching to another row sends only the new preset, with no separate
                        // stop call for the old one.
                        on_single_preset_item_clicked.on_preset_item_clicked(carrier_freq,Integer.parseInt(beat_freq), true);
                        selected_position = position;
                        playing = true;
                        notifyDataSetChanged();
                    }
                } catch (Exception e) { }
            }
        });

        holder.delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The stop call is made only when the deleted row is the one sounding, so
                    // deleting an idle row leaves playback of another row running.
                    if (selected_position == position && playing){
                        Log.e("play_pause", "play ");
                        holder.btn_play_preset.setImageResource(R.drawable.iv_play_btn_show_preset);
                        on_single_preset_item_clicked.on_preset_item_clicked(carrier_freq,Integer.parseInt(beat_freq), false);
                        playing = false;
                    }
                    // The row leaves the database by id first, then the list at the bind-time
                    // position, which stays correct because every removal is followed by a full
                    // rebind.
                    db.delete_row_binaural_beat(preset_id);
                    preset_list.remove(position);
                    // The selected row keeps its selection, moved up one when a row above it goes.
                    if (selected_position == position) {
                        // The deleted row was the selected one, so nothing stays selected; if it
                        // was sounding, playing was already cleared above.
                        selected_position = -1;
                    } else if (selected_position > position) {
                        // Example: with row 3 selected, deleting row 1 moves that preset to index
                        // 2, so selected_position drops from 3 to 2.
                        selected_position--;
                    }
                    notifyDataSetChanged();
                    // Refersh_data is told only when the last preset has been deleted.
                    if (preset_list.size() == 0) {
                        refresh_data.on_data_refreshed();
                    }
                }catch (Exception e){

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return preset_list.size();
    }

    /**
     * Holds the row's views, looked up once when the item layout is inflated, so each bind only
     * updates them.
     */
    public class ViewHolder_musical_notes extends RecyclerView.ViewHolder {
        LinearLayout cv_note;
        ImageView btn_play_preset, iv_preset_wave_icon, delete_icon;
        TextView tv_preset_title, tv_preset_carrier_freq, tv_preset_beat_freq;

        public ViewHolder_musical_notes(@NonNull View itemView) {
            super(itemView);
            cv_note = itemView.findViewById(R.id.cv_note);
            btn_play_preset = itemView.findViewById(R.id.btn_play_preset);
            iv_preset_wave_icon = itemView.findViewById(R.id.iv_preset_wave_icon);
            tv_preset_title = itemView.findViewById(R.id.tv_preset_title);
            tv_preset_carrier_freq = itemView.findViewById(R.id.tv_preset_carrier_freq);
            tv_preset_beat_freq = itemView.findViewById(R.id.tv_preset_beat_freq);
            delete_icon = itemView.findViewById(R.id.delete_icon);
        }
    }
}
