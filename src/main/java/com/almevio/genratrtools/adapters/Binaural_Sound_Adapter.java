/*
 * Shows binaural sound tiles, each an image and a title, built from four parallel lists that share
 * one index per item. A single selected_position marks which tile shows its overlay. A tap moves
 * the selection to that tile and redraws all tiles. For any tile but the first, the tap also
 * passes the tile's title, carrier and beat frequency to Binaural_Sound_Interface.
 * set_selected_category lets the owner move the highlight without a tap.
 */
package com.almevio.genratrtools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.almevio.genratrtools.R;
import com.almevio.genratrtools.interfaces.Binaural_Sound_Interface;

import java.util.ArrayList;

public class Binaural_Sound_Adapter extends RecyclerView.Adapter<Binaural_Sound_Adapter.ViewHolder_binaural_sound>{
    /**
     * All four lists are read by the same index, and the item count comes from
     * binaural_title_name, so each of the others must hold at least that many entries.
     */
    public ArrayList<String> binaural_title_name;
    public ArrayList<String> binaural_title_carrier_freq;
    public ArrayList<String> binaural_title_beat_freq;
    public ArrayList<Integer> binaural_sounds_thumb_icon;
    Context context;
    Binaural_Sound_Interface binaural_sound_interface;
    /**
     * Starts at 0, so the first tile is highlighted before any tap.
     */
    int selected_position = 0;

    public Binaural_Sound_Adapter(Context context, ArrayList<String> binaural_title_name, ArrayList<String> binaural_title_carrier_freq, ArrayList<String> binaural_title_beat_freq, Binaural_Sound_Interface binaural_sound_interface, ArrayList<Integer> binaural_sounds_thumb_icon) {
        this.context = context;
        this.binaural_title_name = binaural_title_name;
        this.binaural_title_carrier_freq = binaural_title_carrier_freq;
        this.binaural_title_beat_freq = binaural_title_beat_freq;
        this.binaural_sound_interface = binaural_sound_interface;
        this.binaural_sounds_thumb_icon = binaural_sounds_thumb_icon;
    }

    @NonNull
    @Override
    public ViewHolder_binaural_sound onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_binaural_sounds,parent,false);
        return new ViewHolder_binaural_sound(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_binaural_sound holder_binaural_sound, final int position) {
        final String title = binaural_title_name.get(position);
        final String carrier_freq = binaural_title_carrier_freq.get(position);
        final String beats_freq = binaural_title_beat_freq.get(position);
        // The thumbnail list holds drawable resource ids, which Glide loads into the tile's image
        // view.
        Glide.with(context)
                .load(binaural_sounds_thumb_icon.get(position))
                .into(holder_binaural_sound.cv_binaural_sound);

        holder_binaural_sound.tv_tile_binaural_sound.setText(title);

        // Only the selected tile shows its overlay; setting GONE on the rest clears an overlay
        // left on a recycled view.
        if (selected_position == position){
            holder_binaural_sound.iv_overlay.setVisibility(View.VISIBLE);
        }else {
            holder_binaural_sound.iv_overlay.setVisibility(View.GONE);
        }

        holder_binaural_sound.cv_binaural_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0){
                    //the first item is only selected, not reported
                }else {
                    binaural_sound_interface.on_Binaural_sound_clicked(title,carrier_freq,beats_freq);
                }
                // The selection and redraw happen on every tap, the first tile included, so the
                // highlight moves even when no callback fires.
                selected_position = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return binaural_title_name.size();
    }

    /**
     * Moves the highlight and redraws without calling the interface. An index that matches no tile
     * hides every overlay.
     */
    public void set_selected_category(int position){
        selected_position = position;
        notifyDataSetChanged();
    }

    public class ViewHolder_binaural_sound extends RecyclerView.ViewHolder {
        ImageView cv_binaural_sound, iv_overlay;
        TextView tv_tile_binaural_sound;

        public ViewHolder_binaural_sound(@NonNull View itemView) {
            super(itemView);
            cv_binaural_sound = itemView.findViewById(R.id.cv_binaural_sound);
            iv_overlay = itemView.findViewById(R.id.iv_overlay);
            tv_tile_binaural_sound = itemView.findViewById(R.id.tv_tile_binaural_sound);
        }
    }
}
