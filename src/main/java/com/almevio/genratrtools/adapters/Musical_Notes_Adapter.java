/*
 * Lists musical notes with their frequencies and lets the user play one note at a time. A shared
 * selected_position and playing flag track the sounding note. Tapping a different note starts it
 * through Note_Click_Interface with true and redraws every row. Tapping the selected note again
 * switches it between stop and play. The note label is a SpannableStringBuilder that the TextView
 * shows with its spans and the callback receives as plain text.
 */
package com.almevio.genratrtools.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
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
import com.almevio.genratrtools.interfaces.Note_Click_Interface;
import com.almevio.genratrtools.models.Music_Model;

import java.util.ArrayList;

public class Musical_Notes_Adapter extends RecyclerView.Adapter<Musical_Notes_Adapter.ViewHolder_musical_notes> {
    ArrayList<Music_Model> musiucal_notes_list;
    Note_Click_Interface note_click_interface;
    Context context;
    /**
     * -1 until the first tap; after that it holds the last tapped row, even while that note is
     * stopped.
     */
    int selected_position = -1;
    /**
     * True while the selected note is sounding; the icon logic and the tap handler both read it.
     */
    boolean playing = false;

    public Musical_Notes_Adapter(Context context, ArrayList<Music_Model> musiucal_notes_list, Note_Click_Interface note_click_interface) {
        this.context = context;
        this.note_click_interface = note_click_interface;
        this.musiucal_notes_list = musiucal_notes_list;

    }

    @Override
    public ViewHolder_musical_notes onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_music_notes, parent, false);
        return new ViewHolder_musical_notes(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_musical_notes holder, final int position) {
        final Music_Model notes_model = musiucal_notes_list.get(position);
        final SpannableStringBuilder note = notes_model.get_Musical_Note();
        final double freq = notes_model.getFrequency();
        holder.tv_note_id.setText(note, TextView.BufferType.SPANNABLE);
        // String.valueOf on a double keeps a decimal part, so 440 is shown as 440.0 Hz.
        holder.tv_freq.setText(String.valueOf(freq) + " Hz");

        // Unselected rows are reset to play, and the selected row gets stop only while playing. A
        // selected row that is stopped keeps whatever icon the view already had.
        if (selected_position != position) {
            holder.btn_play_preset.setImageResource(R.drawable.iv_play_btn_show_preset);
        } else if (playing) {
            holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
        }

        holder.cv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (selected_position == position) {
                        // clicking the selected note toggles playback
                        if (playing) {
                            Log.e("play_pause", "play ");
                            holder.btn_play_preset.setImageResource(R.drawable.iv_play_btn_show_preset);
                            // String.valueOf drops the spans and sends the note's plain text along
                            // with the frequency.
                            note_click_interface.on_note_click(String.valueOf(note), freq, false);
                            playing = false;
                        } else {
                            Log.e("play_pause", "pause ");
                            holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                            note_click_interface.on_note_click(String.valueOf(note), freq, true);
                            selected_position = position;
                            playing = true;
                            notifyDataSetChanged();
                        }
                    } else {
                        Log.e("play_pause", "pause ");
                        holder.btn_play_preset.setImageResource(R.drawable.ic_stop_white_24dp);
                        // A tap on another row sends only the new note with true; the previous
                        // row's stop icon is reset by the redraw through the unselected branch at
                        // bind time.
                        note_click_interface.on_note_click(String.valueOf(note), freq, true);
                        selected_position = position;
                        playing = true;
                        notifyDataSetChanged();
                    }
                } catch (Exception e) { }

            }
        });

    }

    @Override
    public int getItemCount() {
        return musiucal_notes_list.size();
    }

    /**
     * Holds the row's views, looked up once when the item layout is inflated.
     */
    public class ViewHolder_musical_notes extends RecyclerView.ViewHolder {
        LinearLayout cv_note;
        ImageView btn_play_preset;
        TextView tv_note_id, tv_freq;

        public ViewHolder_musical_notes(@NonNull View itemView) {
            super(itemView);
            cv_note = itemView.findViewById(R.id.cv_note);
            btn_play_preset = itemView.findViewById(R.id.btn_play_preset);
            tv_note_id = itemView.findViewById(R.id.tv_note_id);
            tv_freq = itemView.findViewById(R.id.tv_freq);
        }
    }
}
