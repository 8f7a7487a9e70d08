/*
 * Opens the multiple-oscillations tool and reads its three players by reflection, so their sound
 * threads can be checked directly while the test acts on the screen. Each oscillator's views end
 * in _1, _2 or _3, and the test checks that acting on one number changes only that number's
 * thread. The threads are captured once after playing, then checked after each frequency, waveform
 * and volume change, after stops, and after a rotate.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread2;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread_3;
import com.almevio.genratrtools.soundplayers.SoundPlayer_2;
import com.almevio.genratrtools.soundplayers.SoundPlayer_3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MultipleOscillationsTest {

    /** The three oscillators play at once; each one's frequency (bar, plus, minus), waveform, volume and play/stop
     *  reach only its own sound thread; turning the phone stops them. */
    @Test
    public void threeOscillatorsPlayTogetherEachWithItsOwnSettings() {
        Host host = Host.launch();
        host.tap("btn_multiple_oscillations");
        Multiple_Oscillations_Activity screen = (Multiple_Oscillations_Activity) host.activity();
        // The fields are read by their names as they stand; a renamed field makes getField fail.
        SoundPlayer player1 = ReflectionHelpers.getField(screen, "soundPlayer");
        SoundPlayer_2 player2 = ReflectionHelpers.getField(screen, "soundPlayer_2");
        SoundPlayer_3 player3 = ReflectionHelpers.getField(screen, "soundPlayer_3");

        host.tap("play_btn_1");
        host.tap("play_btn_2");
        host.tap("play_btn_3");
        SoundPlayerThread thread1 = player1.getTuneThread();
        SoundPlayerThread2 thread2 = player2.getTuneThread();
        SoundPlayerThread_3 thread3 = player3.getTuneThread();
        // Before any change all three threads run together, starting at 440 Hz, with sine, square
        // and triangle waves for oscillators 1, 2 and 3.
        assertTrue(thread1.isAlive() && thread2.isAlive() && thread3.isAlive());
        assertEquals(440, thread1.getTuneFreq(), 0);
        assertEquals(Waveform.SINE, thread1.getWaveform());
        assertEquals(Waveform.SQUARE, thread2.getWaveform());
        assertEquals(Waveform.TRIANGLE, thread3.getWaveform());

        // Dragging to 30% of the bar must give a frequency below the 440 start; only the shown
        // value and the thread's value must agree, not a fixed number.
        host.drag("frequency_seekbar_2", 0.3f);
        assertTrue(shown(host, 2) < 440);
        assertEquals(shown(host, 2), thread2.getTuneFreq(), 0);
        // Plus and minus step by 1 Hz: 440 becomes 441 on oscillator 3 and 439 on oscillator 1,
        // and both the shown text and the thread follow.
        host.tap("btn_plus_3");
        assertEquals(441, shown(host, 3));
        assertEquals(441, thread3.getTuneFreq(), 0);
        host.tap("btn_minus_1");
        assertEquals(439, shown(host, 1));
        assertEquals(439, thread1.getTuneFreq(), 0);

        host.tap("iv_sawtooth_2");
        assertEquals(Waveform.SINE, thread1.getWaveform());
        assertEquals(Waveform.SAWTOOTH, thread2.getWaveform());
        assertEquals(Waveform.TRIANGLE, thread3.getWaveform());

        // Oscillator 3's volume is set on ll_seekbar, then back closes it; the level is stored in
        // the volume_level prefs under volume_level_3.
        host.tap("volume_btn_3");
        host.drag("ll_seekbar", 0.2f);
        host.back();
        int volume3 = screen.getSharedPreferences("volume_level", Context.MODE_PRIVATE).getInt("volume_level_3", 100);
        assertTrue(volume3 < 50);
        // The stored level reaches gain_left as level / 200, so a level of 40 gives 0.2, while the
        // two untouched oscillators stay at 0.5.
        assertEquals(volume3 / 200f, (float) ReflectionHelpers.getField(thread3, "gain_left"), 0.001);
        assertEquals(0.5f, (float) ReflectionHelpers.getField(thread1, "gain_left"), 0);
        assertEquals(0.5f, (float) ReflectionHelpers.getField(thread2, "gain_left"), 0);

        // Stopping oscillator 2 clears only its player's thread; the other two keep running.
        host.tap("play_btn_2");
        assertNull(player2.getTuneThread());
        assertTrue(thread1.isRunning() && thread3.isRunning());
        host.tap("play_btn_1");
        host.tap("play_btn_3");
        assertNull(player1.getTuneThread());
        assertNull(player3.getTuneThread());

        host.tap("play_btn_1");
        host.tap("play_btn_3");
        // Rotating while oscillators 1 and 3 play leaves both players without a thread, so
        // recreating the screen stops the sound.
        host.rotate();
        assertNull(player1.getTuneThread());
        assertNull(player3.getTuneThread());
        host.back();
    }

    private static int shown(Host host, int oscillator) {
        // Reads the shown frequency as an integer; text that is not a whole number throws
        // NumberFormatException.
        return Integer.parseInt(((TextView) host.view("frequency_value_" + oscillator)).getText().toString());
    }
}
