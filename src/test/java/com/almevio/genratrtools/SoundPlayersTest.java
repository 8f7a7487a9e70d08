/*
 * Checks every kind of sound player under Robolectric. The first test starts each player, stops it
 * at once, then waits for every thread with a two-second limit and fails on any that is still
 * alive. The second test sets the balance on an idle SoundPlayer and reads the gains back by
 * reflection from the new thread's gain_left and gain_right fields. It then shows that a later
 * setGain carries over a stop and a fresh play.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.soundplayers.SoundPlayer;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread;
import com.almevio.genratrtools.soundplayers.SoundPlayer_2;
import com.almevio.genratrtools.soundplayers.SoundPlayer_3;
import com.almevio.genratrtools.soundplayers.SoundPlayer_binaural;
import com.almevio.genratrtools.soundplayers.SoundPlayer_noise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayersTest {

    /** A stop that comes before the new thread has begun to run still ends it, in every kind of player. */
    @Test
    public void stopRightAfterPlayEndsTheThread() throws Exception {
        List<Thread> threads = new ArrayList<>();
        SoundPlayer single = new SoundPlayer();
        // The thread is taken out before stopTune, because once a player has stopped its
        // getTuneThread gives null, as the sweep tests assert; the list keeps every thread for the
        // joins below.
        threads.add(single.playTune().getTuneThread());
        single.stopTune();
        SoundPlayer_2 second = new SoundPlayer_2();
        second.setWaveform(Waveform.SINE);
        threads.add(second.playTune().getTuneThread());
        second.stopTune();
        SoundPlayer_3 third = new SoundPlayer_3();
        third.setWaveform(Waveform.SINE);
        threads.add(third.playTune().getTuneThread());
        third.stopTune();
        SoundPlayer_binaural binaural = new SoundPlayer_binaural();
        binaural.setWaveform(Waveform.SINE);
        threads.add(binaural.playTune().getTuneThread());
        binaural.stopTune();
        SoundPlayer_noise noise = new SoundPlayer_noise();
        threads.add(noise.playTune().getTuneThread());
        noise.stopTune();

        for (Thread thread : threads) {
            // join waits at most 2000 ms, so a thread that ignores the stop fails the assertion
            // instead of hanging the run; the message is the thread's class name, which tells
            // which player failed.
            thread.join(2000);
            assertFalse(thread.getClass().getSimpleName(), thread.isAlive());
        }
    }

    /** The waveform, balance and gain set while nothing plays reach the thread that play starts; the later of gain
     *  and balance wins, as on a playing track. */
    @Test
    public void settingsMadeBeforePlayReachTheNewThread() {
        SoundPlayer player = new SoundPlayer();
        player.set_left_right(0.3f, 0.2f);
        SoundPlayerThread thread = player.playTune().getTuneThread();
        // SINE is expected although this test never sets a waveform, so it is the default that
        // reaches the thread.
        assertEquals(Waveform.SINE, thread.getWaveform());
        assertEquals(0.3f, (float) ReflectionHelpers.getField(thread, "gain_left"), 0);
        assertEquals(0.2f, (float) ReflectionHelpers.getField(thread, "gain_right"), 0);

        // Gain 0 set after the balance and before a fresh play: the new thread's gain and its left
        // gain both read 0, where the left gain was 0.3 before.
        player.setGain(0);
        player.stopTune();
        thread = player.playTune().getTuneThread();
        assertEquals(0f, thread.getGain(), 0);
        assertEquals(0f, (float) ReflectionHelpers.getField(thread, "gain_left"), 0);
        player.stopTune();
    }
}
