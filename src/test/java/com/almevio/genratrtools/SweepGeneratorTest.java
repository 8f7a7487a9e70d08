/*
 * Drives the sweep generator screen through the Host helper and reads the activity's SoundPlayer
 * by reflection from its soundPlayer field. Sound is judged by sampling getTuneFreq in listen
 * while real time passes, which gives a list of distinct frequencies in the order they were heard.
 * Rising, stopping and looping are all read from that list. Volume and balance are checked twice:
 * in the volume_level shared preferences and in the playing thread's gain fields. Each test ends
 * with back taps.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Checkable;
import android.widget.TextView;

import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.activities.Sweep_Generator_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SweepGeneratorTest {

    /** The typed sweep plays in the chosen waveform, rises from start to end and stops there; with the loop on it
     *  turns back down and goes on until stop; the volume dialog reaches the sweeping sound. */
    @Test
    public void sweepRisesFromStartToEndThenStopsOrLoops() throws InterruptedException {
        Host host = Host.launch();
        host.tap("btn_sweep_generator");
        Sweep_Generator_Activity screen = (Sweep_Generator_Activity) host.activity();
        SoundPlayer player = ReflectionHelpers.getField(screen, "soundPlayer");
        host.type("et_start_frequency", "100");
        host.type("et_end_frequency", "200");
        host.type("et_duration", "1");
        // The loop switch starts on, so this tap turns it off, as the next assertion confirms; the
        // first run must then end by itself.
        host.tap("switch_loop");
        assertFalse(((Checkable) host.view("switch_loop")).isChecked());
        host.tap("iv_square");
        host.tap("btn_play_sweep_generator");
        assertEquals(Waveform.SQUARE, player.getTuneThread().getWaveform());
        // 50 tenths allow up to 5 s for a 1 s sweep; listen returns early once the screen's
        // playing flag drops.
        List<Double> heard = listen(host, screen, player, 50);
        assertFalse(screen.playing);
        assertNull(player.getTuneThread());
        assertTrue(host.find("tv_freq_sweep").isEmpty());
        // Sampling starts only after play, so the first value may already be past 100; staying
        // below 170 keeps it in the early part of the 100-to-200 rise.
        assertTrue(heard.get(0) >= 100 && heard.get(0) < 170);
        // Exactly 200 with delta 0: the sweep must end on the end value itself, not merely close
        // to it.
        assertEquals(200, heard.get(heard.size() - 1), 0);
        for (int i = 1; i < heard.size(); i++) {
            assertTrue(heard.get(i) >= heard.get(i - 1));
        }
        // More than three distinct values, so a sweep that jumped straight to 200 would fail.
        assertTrue(heard.size() > 3);

        host.tap("switch_loop");
        host.tap("btn_play_sweep_generator");
        // 25 tenths is 2.5 s, more than one 1 s rise, so a looping sweep must already have turned
        // down.
        heard = listen(host, screen, player, 25);
        assertTrue(screen.playing);
        double top = Collections.max(heard);
        // indexOf gives the first place the maximum appears; a sweep that stopped at its top would
        // put that maximum last, so a later index shows the frequency fell after the peak.
        assertTrue(top > 150 && heard.indexOf(top) < heard.size() - 1);
        host.tap("fab_volume_sweep");
        host.drag("ll_seekbar", 0.4f);
        host.drag("ll_audio_balance", 0f);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        int volume = prefs.getInt("volume_level_sweep", -1);
        assertEquals(40, volume);
        assertEquals(0, prefs.getInt("volume_level_sweep_left_balance", -1));
        SoundPlayerThread thread = player.getTuneThread();
        // With volume 40 and balance at 0, the whole 40/100 = 0.4 goes to the left channel and the
        // right is silent.
        assertEquals(0.4f, (float) ReflectionHelpers.getField(thread, "gain_left"), 0.001);
        assertEquals(0f, (float) ReflectionHelpers.getField(thread, "gain_right"), 0.001);
        // The first back closes the volume dialog, so the next tap reaches the play button, which
        // stops the loop.
        host.back();
        host.tap("btn_play_sweep_generator");
        assertFalse(screen.playing);
        assertNull(player.getTuneThread());
        host.back();
    }

    /** Turning the phone while the sweep loops rebuilds the screen; the old screen's sweep and sound end with it. */
    @Test
    public void turningThePhoneEndsTheOldScreensSweep() throws InterruptedException {
        Host host = Host.launch();
        host.tap("btn_sweep_generator");
        Sweep_Generator_Activity screen = (Sweep_Generator_Activity) host.activity();
        SoundPlayer player = ReflectionHelpers.getField(screen, "soundPlayer");
        host.tap("btn_play_sweep_generator");
        // Rotation is expected to leave the old player without a thread, while the player object
        // itself is still reachable here.
        host.rotate();
        assertNull(player.getTuneThread());
        double last = player.getTuneFreq();
        host.waitFor(0.5);
        // The frequency is the same half a second later, so nothing is still driving the old
        // screen's sweep.
        assertEquals(last, player.getTuneFreq(), 0);
        host.back();
    }

    /** Play refuses an empty field and a frequency outside 1..22000 Hz, marking the field. */
    @Test
    public void emptyOrOutOfRangeFieldsAreRefused() {
        Host host = Host.launch();
        host.tap("btn_sweep_generator");
        Sweep_Generator_Activity screen = (Sweep_Generator_Activity) host.activity();
        host.type("et_duration", "");
        host.tap("btn_play_sweep_generator");
        assertFalse(screen.playing);
        assertEquals("Duration cannot be null", error(host, "et_duration"));
        // Duration is filled so that only the frequency errors come up on this tap.
        host.type("et_duration", "2");
        host.type("et_start_frequency", "0");
        host.type("et_end_frequency", "30000");
        host.tap("btn_play_sweep_generator");
        assertFalse(screen.playing);
        assertEquals("Frequency cannot be less than 1 Hz", error(host, "et_start_frequency"));
        // Both fields are marked by a single tap, so validation goes on past the first bad field.
        assertEquals("Frequency cannot be greater than 22000 Hz", error(host, "et_end_frequency"));
        host.back();
    }

    /** Presets: saved under a new name only, listed with their values, played from the list (waveform and loop
     *  included), stopped from the dialog's bar, deleted. */
    @Test
    public void presetsAreSavedListedPlayedStoppedAndDeleted() {
        Host host = Host.launch();
        host.tap("btn_sweep_generator");
        Sweep_Generator_Activity screen = (Sweep_Generator_Activity) host.activity();
        SoundPlayer player = ReflectionHelpers.getField(screen, "soundPlayer");
        host.type("et_start_frequency", "300");
        host.type("et_end_frequency", "600");
        host.type("et_duration", "3");
        // The loop starts on, so this tap turns it off and the preset is saved with loop false and
        // the triangle waveform.
        host.tap("switch_loop");
        host.tap("iv_triangle");
        host.savePreset("Up");
        assertTrue(host.find("et_save_freq").isEmpty());
        // Saving the same name a second time is refused with a toast.
        host.savePreset("Up");
        assertEquals("Preset name already exists", ShadowToast.getTextOfLatestToast());
        host.savePreset("");
        assertEquals("Preset name cannot be empty", ShadowToast.getTextOfLatestToast());
        // After the two refusals the save dialog is still open, so it is closed here.
        host.tap("tv_cancel");
        // The screen is switched to loop on and sine, so the waveform and loop heard next must
        // come from the preset rather than from the screen.
        host.tap("switch_loop");
        host.tap("iv_sine");

        host.tap("cv_manage_presets");
        assertEquals("Up", host.text("tv_preset_title#0"));
        assertEquals("300 Hz", host.text("tv_preset_start_freq#0"));
        assertEquals("600 Hz", host.text("tv_preset_end_freq#0"));
        assertEquals("3 s", host.text("tv_preset_duration#0"));
        assertEquals("False", host.text("tv_preset_loop_status#0"));
        host.tap("cv_note#0");
        assertTrue(screen.playing);
        assertEquals(Waveform.TRIANGLE, player.getTuneThread().getWaveform());
        assertTrue(player.getTuneFreq() >= 300 && player.getTuneFreq() <= 600);
        // The loop switch is off again: playing the preset wrote its loop value back to the
        // screen.
        assertFalse(((Checkable) host.view("switch_loop")).isChecked());
        host.tap("fl_play_condition");
        assertFalse(screen.playing);
        assertNull(player.getTuneThread());
        // The bar that stopped the sound goes away once nothing plays.
        assertTrue(host.find("fl_play_condition").isEmpty());
        host.tap("delete_icon#0");
        // Deleting the only preset shows the empty state once.
        assertEquals(1, host.find("ll_empty_state").size());
        // Two backs: the presets dialog first, then the screen.
        host.back();
        host.back();
    }

    /** The frequencies the sweep gives the player, tenth of a second by tenth, until it stops or time is up. */
    private static List<Double> listen(Host host, Sweep_Generator_Activity screen, SoundPlayer player, int tenths)
            throws InterruptedException {
        // Must be called while the screen plays: if playing is already false the loop adds
        // nothing, and heard.get(-1) below throws.
        List<Double> heard = new ArrayList<>();
        for (int i = 0; i < tenths && screen.playing; i++) {
            // A value is added only when it differs from the last one kept, so the list holds each
            // run of one frequency once.
            if (heard.isEmpty() || heard.get(heard.size() - 1) != player.getTuneFreq()) {
                heard.add(player.getTuneFreq());
            }
            host.waitFor(0.1);
        }
        // One last read after the loop keeps the value left at stop, such as the final 200, which
        // the last 0.1 s wait could otherwise hide.
        if (heard.get(heard.size() - 1) != player.getTuneFreq()) {
            heard.add(player.getTuneFreq());
        }
        return heard;
    }

    private static String error(Host host, String name) {
        // The error is turned into a String, or null when the field is unmarked, so it can be
        // compared with a literal.
        CharSequence error = ((TextView) host.view(name)).getError();
        return error == null ? null : error.toString();
    }
}
