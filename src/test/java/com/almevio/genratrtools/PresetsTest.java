/*
 * Covers presets on the single-tone and three-oscillator screens. The save dialog turns away empty
 * and duplicate names with a toast. The manage list shows the newest preset first. A tap on a row
 * loads its stored frequencies and waveforms into the screen's SoundPlayer objects, which are read
 * by reflection. The dialog's fl_play_condition bar stops playback, and each row's delete_icon
 * removes that preset.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;
import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread;
import com.almevio.genratrtools.soundplayers.SoundPlayer_2;
import com.almevio.genratrtools.soundplayers.SoundPlayer_3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PresetsTest {

    /** Single tone: a preset is saved under a new name only; the list shows the newest first; a tap plays one and
     *  only its row shows the stop icon, the dialog's bar stops it, and the delete icon removes a row: deleting
     *  another row keeps it playing, deleting its own row stops it. */
    @Test
    public void singlePresetsAreSavedListedPlayedStoppedAndDeleted() {
        Host host = Host.launch();
        host.tap("btn_single_Oscillation");
        Single_Oscillation_Activity screen = (Single_Oscillation_Activity) host.activity();
        SoundPlayer player = ReflectionHelpers.getField(screen, "soundPlayer");
        host.tap("iv_square");
        // Saved as 440 Hz square; an accepted name closes the dialog, so et_save_freq is no longer
        // found.
        host.savePreset("Low");
        assertTrue(host.find("et_save_freq").isEmpty());
        // With the default step of 1 the tone moves to 441 Hz, and it switches to sine for the
        // next saves.
        host.tap("btnPlus");
        host.tap("iv_sine");
        host.savePreset("");
        assertEquals("Preset name cannot be empty", ShadowToast.getTextOfLatestToast());
        // Names must be unique: "Low" is refused, while "High" with the same 441 Hz sine is
        // accepted.
        host.savePreset("Low");
        assertEquals("Preset name already exists", ShadowToast.getTextOfLatestToast());
        host.savePreset("High");
        assertTrue(host.find("et_save_freq").isEmpty());

        host.tap("cv_manage_presets");
        // Newest first: "High" (441 Hz) is row 0 and "Low" is row 1.
        assertEquals("High", host.text("tv_preset_title#0"));
        assertEquals("441 Hz", host.text("tv_preset_freq#0"));
        assertEquals("Low", host.text("tv_preset_title#1"));
        host.tap("cv_note#0");
        // The second tap switches from High to Low, so only row 1 shows the stop icon, and the
        // tone, the waveform and the on-screen value follow Low's 440 Hz square.
        host.tap("cv_note#1");
        assertEquals("iv_play_btn_show_preset", host.image("btn_play_preset#0"));
        assertEquals("ic_stop_white_24dp", host.image("btn_play_preset#1"));
        SoundPlayerThread thread = player.getTuneThread();
        assertEquals(440, thread.getTuneFreq(), 0);
        assertEquals(Waveform.SQUARE, thread.getWaveform());
        assertEquals("440", screen.frequencyValue.getText().toString());
        host.tap("fl_play_condition");
        assertNull(player.getTuneThread());
        assertTrue(host.find("fl_play_condition").isEmpty());
        host.tap("cv_note#1");
        // Deleting row 0 (High) while Low plays moves Low up to row 0 and leaves it playing; the
        // next delete removes the playing row itself and stops it.
        host.tap("delete_icon#0");
        assertEquals(1, host.find("tv_preset_title").size());
        assertEquals("Low", host.text("tv_preset_title#0"));
        assertEquals(440, player.getTuneThread().getTuneFreq(), 0);
        host.tap("delete_icon#0");
        assertNull(player.getTuneThread());
        assertTrue(host.find("fl_play_condition").isEmpty());
        host.back();
        host.back();
    }

    /** Three oscillators: the same for a preset of all three, which plays the three together. */
    @Test
    public void multiplePresetsAreSavedListedPlayedStoppedAndDeleted() {
        Host host = Host.launch();
        host.tap("btn_multiple_oscillations");
        Multiple_Oscillations_Activity screen = (Multiple_Oscillations_Activity) host.activity();
        host.tap("btn_plus_2");
        // Oscillator 2 moves to 441 Hz and oscillator 3 to sawtooth before "Chord" is saved.
        host.tap("iv_sawtooth_3");
        host.savePreset("Chord");
        assertTrue(host.find("et_save_freq").isEmpty());
        host.savePreset("Chord");
        assertEquals("Preset name already exists", ShadowToast.getTextOfLatestToast());
        host.savePreset("");
        // This screen's message ends with a space, and assertEquals compares the text exactly.
        assertEquals("Preset name cannot be empty ", ShadowToast.getTextOfLatestToast());
        // Closes the dialog that the refused saves left open.
        host.back();
        // Oscillator 1 is lowered after saving, so the 440 Hz checked on playback must come from
        // the preset and not from the screen.
        host.tap("btn_minus_1");

        host.tap("cv_manage_presets");
        assertEquals("Chord", host.text("tv_preset_title#0"));
        host.tap("cv_note#0");
        SoundPlayer player1 = ReflectionHelpers.getField(screen, "soundPlayer");
        SoundPlayer_2 player2 = ReflectionHelpers.getField(screen, "soundPlayer_2");
        SoundPlayer_3 player3 = ReflectionHelpers.getField(screen, "soundPlayer_3");
        assertEquals(440, player1.getTuneThread().getTuneFreq(), 0);
        assertEquals(441, player2.getTuneThread().getTuneFreq(), 0);
        assertEquals(Waveform.SQUARE, player2.getTuneThread().getWaveform());
        assertEquals(Waveform.SAWTOOTH, player3.getTuneThread().getWaveform());
        // A single tap on the stop bar halts all three players.
        host.tap("fl_play_condition");
        assertNull(player1.getTuneThread());
        assertNull(player2.getTuneThread());
        assertNull(player3.getTuneThread());
        host.tap("delete_icon#0");
        // Deleting the only preset shows the empty-state view.
        assertEquals(1, host.find("ll_empty_state").size());
        host.back();
        host.back();
    }

}
