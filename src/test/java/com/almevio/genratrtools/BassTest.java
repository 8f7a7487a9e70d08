/*
 * Checks the bass and subwoofer screen by tapping through Host while reading the two sound
 * players' threads and their private fields through ReflectionHelpers. The first test plays every
 * card, then the loop, then the stop button in turn, and the second turns the device while the
 * loop plays. marked lists the check marks found on screen, so each step can require exactly one.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almevio.genratrtools.activities.Bass_Woofer_Test_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread_binaural;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BassTest {

    /**
     * The first six are plain tones named by their frequency in Hz; the mixes are read by their
     * position in the test below.
     */
    private static final String[] CARDS = {"70", "60", "50", "40", "30", "20",
            "mix_1", "mix_2", "mix_3", "mix_4", "mix_5", "mix_6"};

    /** Each fixed tone, each two-tone mix and the 300 to 10 Hz loop play from their cards with only that card
     *  marked; the play button stops the sound. */
    @Test
    public void cardsPlayAndPlayButtonStops() throws Exception {
        Host host = Host.launch();
        host.tap("btn_bass_subwoofer");
        Bass_Woofer_Test_Activity screen = (Bass_Woofer_Test_Activity) host.activity();

        for (int i = 0; i < CARDS.length; i++) {
            host.tap("cv_freq_" + CARDS[i]);
            // Comparing with a one-item list requires this card's mark and no other.
            assertEquals(List.of("iv_freq_" + CARDS[i]), marked(host));
            SoundPlayerThread_binaural main = screen.soundPlayer.getTuneThread();
            assertTrue(main.isAlive());
            assertEquals(1f, (float) ReflectionHelpers.getField(main, "gain"), 0);
            if (i < 6) {
                assertEquals(Double.parseDouble(CARDS[i]), (double) ReflectionHelpers.getField(main, "tuneFreq"), 0);
                assertEquals(0, (double) ReflectionHelpers.getField(main, "beat_freq"), 0);
            } else {
                SoundPlayerThread_binaural second = screen.sound_player_1.getTuneThread();
                assertEquals(55, (double) ReflectionHelpers.getField(main, "tuneFreq"), 0);
                // The mixes pair a 55 Hz main tone with 57 Hz for mix_1 (i 6), rising to 62 Hz for
                // mix_6 (i 11).
                assertEquals(57 + i - 6, (double) ReflectionHelpers.getField(second, "tuneFreq"), 0);
                assertEquals(1f, (float) ReflectionHelpers.getField(second, "gain"), 0);
            }
        }

        host.tap("cv_loop");
        assertEquals(List.of("iv_loop"), marked(host));
        // In the loop the second player keeps its thread but is silenced with a gain of 0.
        assertEquals(0f, (float) ReflectionHelpers.getField(screen.sound_player_1.getTuneThread(), "gain"), 0);
        SoundPlayerThread_binaural main = screen.soundPlayer.getTuneThread();
        // Half a second lets the sweep leave 300 Hz, so the frequency read is below 300 but not
        // below 10.
        Thread.sleep(500);
        double swept = ReflectionHelpers.getField(main, "tuneFreq");
        assertTrue(swept < 300 && swept >= 10);

        host.tap("btn_play_bass");
        // The play button both stops and clears the two players' threads, and the old thread
        // object reports that it is no longer running.
        assertNull(screen.soundPlayer.getTuneThread());
        assertNull(screen.sound_player_1.getTuneThread());
        assertTrue(!main.isRunning());
        assertTrue(marked(host).isEmpty());
        assertTrue(host.find("btn_play_bass").isEmpty());
    }

    /** Turning the device while the loop plays (background play on) ends the old screen's sound and sweep. */
    @Test
    public void recreatedScreenLeavesNoSoundBehind() throws Exception {
        Host host = Host.launch();
        host.tap("btn_bass_subwoofer");
        Bass_Woofer_Test_Activity screen = (Bass_Woofer_Test_Activity) host.activity();
        host.tap("cv_loop");
        SoundPlayerThread_binaural main = screen.soundPlayer.getTuneThread();
        host.rotate();
        // After the turn the old screen's player has no thread, even with background play on.
        assertNull(screen.soundPlayer.getTuneThread());
        assertTrue(!main.isRunning());
        double freq = screen.soundPlayer.getTuneFreq();
        Thread.sleep(300);
        // A frequency that stays the same across 300 ms shows that the sweep has stopped as well.
        assertEquals(freq, screen.soundPlayer.getTuneFreq(), 0);
        assertTrue(host.services.isEmpty());
    }

    /**
     * The list follows the order of CARDS, with the loop last.
     */
    private static List<String> marked(Host host) {
        List<String> marked = new ArrayList<>();
        for (String card : CARDS) {
            if (!host.find("iv_freq_" + card).isEmpty()) {
                marked.add("iv_freq_" + card);
            }
        }
        if (!host.find("iv_loop").isEmpty()) {
            marked.add("iv_loop");
        }
        return marked;
    }
}
