/*
 * Drives the musical-notes screen through Host. It opens the tool from Home, steps through all
 * eight spinner tunings to check the adapter's notes and labels, then plays and stops one note
 * through the SoundPlayer read by reflection. The player reference is read only once, so the later
 * checks on it also show that the screen keeps the same player across taps and tuning changes.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.activities.Musical_Notes_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicalNotesTest {

    /** Each tuning of the spinner lists the notes for its A4; a tap on a note plays it with the chosen waveform and
     *  a second tap stops it; turning the phone stops it too. */
    @Test
    public void eachTuningListsItsNotesAndATapPlaysOne() {
        Host host = Host.launch();
        host.tap("btn_musical_notes");
        Musical_Notes_Activity screen = (Musical_Notes_Activity) host.activity();
        SoundPlayer player = ReflectionHelpers.getField(screen, "soundPlayer");

        for (int i = 0; i < 8; i++) {
            host.select("spinner", i);
            // Tuning i puts A4 at 432 + 2i Hz: 432 at i = 0, 440 at i = 4 and 446 at i = 7.
            int a4 = 432 + 2 * i;
            assertEquals(a4 + " Hz", ((TextView) host.view("tv_amplitude")).getText().toString());
            assertSame(screen.musical_notes_adapter, ((RecyclerView) host.view("rv_music_list")).getAdapter());
            assertEquals(125, screen.musical_notes_adapter.getItemCount());
            // Index 57 of the 125 notes holds A4, so row 0 sits 57 semitones lower; for A4 = 440
            // its label is 440 × 2^(-57/12) ≈ 16.3516, rounded to two places as "16.35 Hz".
            assertEquals(a4, screen.music_notes_list.get(57).getFrequency(), 0);
            assertEquals(Math.round(a4 * Math.pow(2, -57 / 12.0) * 100) / 100.0 + " Hz",
                    ((TextView) host.view("tv_freq#0")).getText().toString());
        }

        host.tap("iv_square");
        host.tap("cv_note#1");
        SoundPlayerThread thread = player.getTuneThread();
        // The thread gets the note's frequency cut down to an int: after the last tuning (446 Hz),
        // row 1 is about 17.56 Hz and plays at 17.
        assertEquals((int) screen.music_notes_list.get(1).getFrequency(), thread.getTuneFreq(), 0);
        assertEquals(Waveform.SQUARE, thread.getWaveform());
        host.tap("cv_note#1");
        assertNull(player.getTuneThread());
        assertEquals(false, thread.isRunning());
        // A third tap starts the note again, so the rotation below has a running tone to stop.
        host.tap("cv_note#1");
        host.rotate();
        assertNull(player.getTuneThread());
    }
}
