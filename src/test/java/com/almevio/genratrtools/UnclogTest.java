/*
 * Runs the speaker-unclog screen through start, stop, the 60-second finish, both buttons of the
 * completion dialog, and rotation. Screen time is moved forward with idle on the main Looper's
 * clock. The tone thread's frequency is watched with real Thread.sleep waits, because that thread
 * runs apart from the looper.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import com.almevio.genratrtools.activities.Unclog_Speaker_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnclogTest {

    /** Play sweeps 250-350 Hz with the progress counting up; a tap stops it; after 60 s the screen resets, the sweep
     *  stops and the completion dialog offers to run the sweep again or close; turning the device ends the cycle. */
    @Test
    public void cycleRunsStopsAndCompletes() throws Exception {
        Host host = Host.launch();
        host.tap("btn_unclog_speaker");
        Unclog_Speaker_Activity screen = (Unclog_Speaker_Activity) host.activity();

        host.tap("btn_play_unclog");
        SoundPlayerThread thread = screen.soundPlayer.getTuneThread();
        assertTrue(thread.isAlive());
        assertEquals("Stop Cleaning", host.text("tv_status_unclog"));
        // Half a second of real time lets the thread move its frequency into 250-350 before it is
        // read.
        Thread.sleep(500);
        assertTrue(thread.getTuneFreq() > 250 && thread.getTuneFreq() <= 350);
        idle(host, 30);
        int progress = ((ProgressBar) host.view("view_progress_bar")).getProgress();
        // 30 of the 60 s should put progress near 50; the 45-55 window allows for the real half
        // second already spent and for looper timing.
        assertTrue(progress > 45 && progress < 55);
        assertEquals(progress + "%  Done", host.text("tv_status_playing"));

        host.tap("btn_play_unclog");
        assertNull(screen.soundPlayer.getTuneThread());
        // Checked on the thread held here, since the player now gives null.
        assertTrue(!thread.isRunning());
        assertEquals("Start Cleaning", host.text("tv_status_unclog"));
        assertTrue(host.find("view_progress_bar").isEmpty());

        host.tap("btn_play_unclog");
        // 61 s goes past the 60 s cycle, so the finish and its dialog must have come.
        idle(host, 61);
        assertNull(screen.soundPlayer.getTuneThread());
        assertSweepStopped(screen);
        assertEquals(1, host.find("ll_playing").size());
        assertTrue(host.find("view_progress_bar").isEmpty());
        // tv_cancel runs the sweep again: afterwards a live thread plays and the button reads Stop
        // Cleaning.
        host.tap("tv_cancel");
        assertTrue(host.find("tv_cancel").isEmpty());
        assertTrue(screen.soundPlayer.getTuneThread().isAlive());
        assertEquals("Stop Cleaning", host.text("tv_status_unclog"));

        // The first tap stops the restarted run and the second starts a fresh 60 s cycle.
        host.tap("btn_play_unclog");
        host.tap("btn_play_unclog");
        idle(host, 61);
        host.tap("tv_done");
        assertTrue(host.find("tv_done").isEmpty());
        assertNull(screen.soundPlayer.getTuneThread());

        host.tap("btn_play_unclog");
        thread = screen.soundPlayer.getTuneThread();
        host.rotate();
        assertNull(screen.soundPlayer.getTuneThread());
        assertTrue(!thread.isRunning());
        assertSweepStopped(screen);
        // Rotating leaves no service behind.
        assertTrue(host.services.isEmpty());
    }

    private static void assertSweepStopped(Unclog_Speaker_Activity screen) throws InterruptedException {
        // The value is read, 300 ms of real time pass, and the same value is expected, so nothing
        // still changes currFreq.
        float freq = screen.currFreq;
        Thread.sleep(300);
        assertEquals(freq, screen.currFreq, 0);
    }

    private static void idle(Host host, int seconds) {
        // Moves the main Looper's clock forward without real waiting, then lets the host settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.settle();
    }
}
