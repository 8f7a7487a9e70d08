/*
 * Shows saved three-oscillator presets in a RecyclerView. Each row lists a title, three
 * frequencies and three waveform icons, with a play/stop icon and a delete icon. One shared pair,
 * selected_position and playing, decides which row shows stop. A row tap sends all three
 * frequencies and waveform codes with true to On_Multiple_Preset_item_Clicked. A delete tap first
 * sends them with false if that row is sounding, then removes the preset from the database and the
 * list. Every change ends in notifyDataSetChanged, and Refersh_data is called when the list
 * becomes empty.
 */
package com.almevio.genratrtools.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.almevio.genratrtools.interfaces.On_Multiple_Preset_item_Clicked;
import com.almevio.genratrtools.interfaces.Refersh_data;
import com.almevio.genratrtools.models.Single_Oscillation_model;
import com.almevio.genratrtools.soundplayers.SoundPlayer;

import java.util.ArrayList;

public class Multiple_Presets_Adapter extends RecyclerView.Adapter<Multiple_Presets_Adapter.ViewHolder_musical_notes>{
    Context context;
    ArrayList<Single_Oscillation_model> preset_list;
    SoundPlayer soundPlayer;
    SharedPreferences pref_volume_level;
    Database_Helper db;
    /**
     * True while the row at selected_position is sounding; it is public, so code outside this
     * adapter can change it.
     */
    public boolean playing = false;
    /**
     * -1 when nothing is selected, otherwise an index into preset_list that the delete listener
     * shifts as rows go.
     */
    int selected_position = -1;
    On_Multiple_Preset_item_Clicked on_multiple_preset_item_clicked;
    Refersh_data refresh_data;

    public Multiple_Presets_Adapter(Context context, ArrayList<Single_Oscillation_model> preset_list, On_Multiple_Preset_item_Clicked on_multiple_preset_item_clicked, Refersh_data refresh_data) {
        this.context = context;
        this.preset_list = preset_list;
        this.on_multiple_preset_item_clicked = on_multiple_preset_item_clicked;
        this.refresh_data = refresh_data;
    }

    @Override
    public ViewHolder_musical_notes onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multiple_presets_dialog, parent, false);
        return new ViewHolder_musical_notes(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_musical_notes holder, final int position) {
        // Recreated on every bind; the delete listener reads whichever helper the field holds when
        // it is tapped.
        db = new Database_Helper(context);
        pref_volume_level = context.getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        soundPlayer = new SoundPlayer();

        final Single_Oscillation_model preset_model = preset_list.get(position);
        final String title = preset_model.getTitle();
        final String preset_id = preset_model.getId();

        holder.tv_preset_title.setText(title);
        // Frequencies are shown as their stored text with a Hz suffix and are not parsed here.
        holder.tv_preset_freq_1.setText(preset_model.getFreq() +" Hz");
        holder.tv_preset_freq_2.setText(preset_model.getFreq_2() + " Hz");
        holder.tv_preset_freq_3.setText(preset_model.getFreq_3() + " Hz");
        // Only the selected row that is also playing gets the stop image, so recycled rows are
        // always reset to play.
        holder.btn_play_preset.setImageResource(selected_position == position && playing ? R.drawable.ic_stop_white_24dp : R.drawable.iv_play_btn_show_preset);

        // Waveform codes are stored as text and parsed on every bind, outside any try block, so a
        // non-numeric code throws out of onBindViewHolder.
        int waveform = Integer.parseInt(preset_model.getWaveform());
        int waveform_2 = Integer.parseInt(preset_model.getWaveform_2());
        // Each code picks an icon: 0 sine, 1 square, 2 triangle, 3 sawtooth. Any other number
        // matches no case, so that icon keeps whatever image the recycled view last had.
        int waveform_3 = Integer.parseInt(preset_model.getWaveform_3());

        // set the wave form for first osicillator
        switch (waveform) {
            case 0:
                //sine wave is selected
                holder.iv_preset_wave_icon_1.setImageResource(R.drawable.ic_sine_white);
                break;
            case 1:
                //square wave is selected
                holder.iv_preset_wave_icon_1.setImageResource(R.drawable.ic_square_white);
                break;
            case 2:
                //triangle wave is selected
                holder.iv_preset_wave_icon_1.setImageResource(R.drawable.ic_triangle_white);
                break;
            case 3:
                //sawtooth wave is selected
                holder.iv_preset_wave_icon_1.setImageResource(R.drawable.ic_sawtooth_white);
                break;
        }

        // set the wave form for 2nd osicillator
        switch (waveform_2) {
            case 0:
                //sine wave is selected
                holder.iv_preset_wave_icon_2.setImageResource(R.drawable.ic_sine_white);
                break;
            case 1:
                //square wave is selected
                holder.iv_preset_wave_icon_2.setImageResource(R.drawable.ic_square_white);
                break;
            case 2:
                //triangle wave is selected
                holder.iv_preset_wave_icon_2.setImageResource(R.drawable.ic_triangle_white);
                break;
            case 3:
                //sawtooth wave is selected
                holder.iv_preset_wave_icon_2.setImageResource(R.drawable.ic_sawtooth_white);
                break;
        }

        // set the wave form for 3rd osicillator
        switch (waveform_3) {
            case 0:
                //sine wave is selected
                holder.iv_preset_wave_icon_3.setImageResource(R.drawable.ic_sine_white);
                break;
            case 1:
                //square wave is selected
                holder.iv_preset_wave_icon_3.setImageResource(R.drawable.ic_square_white);
                break;
            case 2:
                //triangle wave is selected
                holder.iv_preset_wave_icon_3.setImageResource(R.drawable.ic_triangle_white);
                break;
            case 3:
                //sawtooth wave is selected
                holder.iv_preset_wave_icon_3.setImageResource(R.drawable.ic_sawtooth_white);
                break;
        }

        holder.cv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A second tap on the row already playing is ignored; if playing was cleared
                    // while this row stayed selected, the tap starts it again.
                    if (selected_position == position) {
                        if (playing) {
                            //already playing, do nothing
                        } else {
                            holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                            // All six values reach the callback as the model's strings; true here,
                            // and false in the delete listener when it stops this row.
                            on_multiple_preset_item_clicked.on_item_clicked(preset_model.getFreq(),preset_model.getFreq_2(),preset_model.getFreq_3(),preset_model.getWaveform(),preset_model.getWaveform_2(),preset_model.getWaveform_3(), true);
                            selected_position = position;
                            playing = true;
                            notifyDataSetChanged();
                        }
                    } else {
                        // Switching rows sends only the new preset; the old row's stop icon goes
                        // back to play only through the redraw below.
                        holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                        on_multiple_preset_item_clicked.on_item_clicked(preset_model.getFreq(),preset_model.getFreq_2(),preset_model.getFreq_3(),preset_model.getWaveform(),preset_model.getWaveform_2(),preset_model.getWaveform_3(),true);
                        selected_position = position;
                        playing = true;
                        // Redraws every row so the icons match the new selected_position and
                        // playing.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) { }
            }
        });

        holder.delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in this block is swallowed; if it is thrown before the list
                // removal, the row stays shown.
                try {
                    // The stop call is sent only when the deleted row is the one sounding, so
                    // another preset that is playing keeps running.
                    if (selected_position == position && playing){
                        holder.btn_play_preset.setImageResource(R.drawable.iv_play_btn_show_preset);
                        on_multiple_preset_item_clicked.on_item_clicked(preset_model.getFreq(),preset_model.getFreq_2(),preset_model.getFreq_3(),preset_model.getWaveform(),preset_model.getWaveform_2(),preset_model.getWaveform_3(),false);
                        playing = false;
                    }
                    // The preset is deleted by id from the database, then removed from the list at
                    // the bind-time position, which stays in step because every removal triggers a
                    // full rebind.
                    db.delete_entry(preset_id);
                    preset_list.remove(position);
                    // The selected row keeps its selection, moved up one when a row above it goes.
                    if (selected_position == position) {
                        // The selected row itself was deleted, so the selection is cleared;
                        // playing was already reset above if that row was sounding.
                        selected_position = -1;
                    } else if (selected_position > position) {
                        // Example: with row 4 selected, deleting row 2 moves that preset to index
                        // 3, so selected_position follows from 4 to 3.
                        selected_position--;
                    }
                    notifyDataSetChanged();

                    // The owner is told through Refersh_data only when the last preset is gone.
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
     * Holds the row's views, found once per inflated item, so each bind only updates them.
     */
    public class ViewHolder_musical_notes extends RecyclerView.ViewHolder {
        LinearLayout cv_note;
        ImageView btn_play_preset, iv_preset_wave_icon_1, iv_preset_wave_icon_2, iv_preset_wave_icon_3, delete_icon;
        TextView tv_preset_title, tv_preset_freq_1, tv_preset_freq_2, tv_preset_freq_3;

        public ViewHolder_musical_notes(@NonNull View itemView) {
            super(itemView);
            cv_note = itemView.findViewById(R.id.cv_note);
            btn_play_preset = itemView.findViewById(R.id.btn_play_preset);
            iv_preset_wave_icon_1 = itemView.findViewById(R.id.iv_preset_wave_icon_1);
            iv_preset_wave_icon_2 = itemView.findViewById(R.id.iv_preset_wave_icon_2);
            iv_preset_wave_icon_3 = itemView.findViewById(R.id.iv_preset_wave_icon_3);
            tv_preset_title = itemView.findViewById(R.id.tv_preset_title);
            tv_preset_freq_1 = itemView.findViewById(R.id.tv_preset_freq_1);
            tv_preset_freq_2 = itemView.findViewById(R.id.tv_preset_freq_2);
            tv_preset_freq_3 = itemView.findViewById(R.id.tv_preset_freq_3);
            delete_icon = itemView.findViewById(R.id.delete_icon);
        }
    }
}
