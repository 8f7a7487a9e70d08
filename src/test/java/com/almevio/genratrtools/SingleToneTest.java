/*
 * Drives the single-tone screen with the frequency step preset to 10 in the "volume_level"
 * preferences before launch. The bar, the plus and minus buttons and the waveform icons must each
 * reach both the playing SoundPlayerThread and the WaveFormView, which are read by reflection. The
 * frequencyValue text is checked against the thread after every change.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.almevio.genratrtools.Waveform.WaveFormView;
import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SingleToneTest {

    /** The bar, plus/minus by the step from settings (a long press repeats) and the four waveforms reach the sound
     *  thread and the wave view; play starts the thread and stop ends it, as does turning the phone. */
    @Test
    public void playsTheFrequencyAndWaveformOnScreen() {
        // selected_id holds the step as a string; writing it before launch makes each plus or
        // minus move 10 Hz.
        RuntimeEnvironment.getApplication().getSharedPreferences("volume_level", Context.MODE_PRIVATE).edit()
                .putString("selected_id", "10").commit();
        Host host = Host.launch();
        host.tap("btn_single_Oscillation");
        Single_Oscillation_Activity screen = (Single_Oscillation_Activity) host.activity();
        SoundPlayer player = ReflectionHelpers.getField(screen, "soundPlayer");
        WaveFormView wave = ReflectionHelpers.getField(screen, "waveFormView");
        SeekBar bar = (SeekBar) host.view("seekBar");

        host.tap("btn_play_single");
        SoundPlayerThread thread = player.getTuneThread();
        assertTrue(thread.isAlive());
        // Play starts at 440 Hz and shows the wave view.
        assertEquals(440, thread.getTuneFreq(), 0);
        assertEquals(View.VISIBLE, wave.getVisibility());

        host.drag("seekBar", 0.75f);
        int shown = shown(screen);
        assertTrue(shown > 1000);
        assertEquals(shown, thread.getTuneFreq(), 0);
        // The wave view's frequency is the bar's progress divided by 1000; a progress of 5000, for
        // example, gives 5.
        assertEquals(bar.getProgress() / 1000f, (float) ReflectionHelpers.getField(wave, "frequency"), 0.01);

        host.tap("btnPlus");
        assertEquals(shown + 10, shown(screen));
        assertEquals(shown + 10, thread.getTuneFreq(), 0);
        host.tap("btnMinus");
        host.tap("btnMinus");
        // One plus then two minuses gives a net change of shown − 10.
        assertEquals(shown - 10, shown(screen));
        assertEquals(shown - 10, thread.getTuneFreq(), 0);
        host.longPress("btnPlus");
        // A long press repeats the step, so the value climbs past the single +10.
        assertTrue(shown(screen) > shown + 10);
        assertEquals(shown(screen), thread.getTuneFreq(), 0);
        assertEquals(bar.getProgress() / 1000f, (float) ReflectionHelpers.getField(wave, "frequency"), 1);

        String[] icons = {"iv_square", "iv_triangle", "iv_sawtooth", "iv_sine"};
        Waveform[] waveforms = {Waveform.SQUARE, Waveform.TRIANGLE, Waveform.SAWTOOTH, Waveform.SINE};
        for (int i = 0; i < icons.length; i++) {
            // Each icon must update the thread and the wave view alike; the loop ends on sine.
            host.tap(icons[i]);
            assertEquals(waveforms[i], thread.getWaveform());
            assertEquals(waveforms[i], ReflectionHelpers.getField(wave, "waveform"));
        }

        host.tap("btn_play_single");
        assertNull(player.getTuneThread());
        assertTrue(!thread.isRunning());
        // Stop clears the player's thread, ends the thread and hides the wave view.
        assertEquals(View.GONE, wave.getVisibility());

        host.tap("btn_play_single");
        // Playing again before rotating checks that a configuration change stops the tone.
        host.rotate();
        assertNull(player.getTuneThread());
    }

    /**
     * Parses the on-screen frequency; parseInt throws if the text is not a plain integer.
     */
    private static int shown(Single_Oscillation_Activity screen) {
        return Integer.parseInt(screen.frequencyValue.getText().toString());
    }
}
