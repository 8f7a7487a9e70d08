/*
 * Runs the noise tool end to end through Host. Each noise card starts a single SoundPlayer_noise
 * thread, whose private gain_left and gain_right fields are read by reflection. The volume bar and
 * the balance view feed those gains and are kept in the "volume_level" preferences. The activity's
 * static pinkShift and redShift flags pick the colour. Gains are checked against left = volume ×
 * (100 − balance) / 100 and right = volume × balance / 100. The second test adds the sleep timer
 * from settings and reads the private timeout of Sound_Player_Service.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.almevio.genratrtools.activities.Noise_Generator_Activity;
import com.almevio.genratrtools.service.Sound_Player_Service;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread_noise;
import com.almevio.genratrtools.soundplayers.SoundPlayer_noise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NoiseTest {

    /** White, pink and brown noise start from their cards; the volume bar and the balance set the noise's left and
     *  right gains and are kept for the next visit; the stop button stops the noise, and so does turning the device. */
    @Test
    public void noisePlaysWithVolumeAndBalance() {
        Host host = Host.launch();
        host.tap("btn_noise_generator");
        SoundPlayer_noise player = ReflectionHelpers.getField(host.activity(), "soundPlayer_noise");

        host.tap("cv_white_noise");
        SoundPlayerThread_noise thread = player.getTuneThread();
        assertTrue(thread.isAlive());
        assertFalse(Noise_Generator_Activity.redShift || Noise_Generator_Activity.pinkShift);
        assertEquals(1, host.find("iv_overlay_white").size());
        // 0.5 on each side fits the gain formula with volume 1 and the default balance of 50: 1 ×
        // 50 / 100.
        assertGains(thread, 0.5f, 0.5f);

        // A drag to 30% of the bar sets the volume to 0.3; at balance 50 each side gets 0.3 × 50 /
        // 100 = 0.15.
        host.drag("ll_seekbar", 0.3f);
        assertGains(thread, 0.15f, 0.15f);
        host.drag("ll_audio_balance", 0.2f);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        // The balance is read back from preferences rather than assumed from the drag position; a
        // value below 50 makes the left gain larger, e.g. balance 20 gives 0.24 left and 0.06
        // right.
        int balance = prefs.getInt("volume_level_noise_left_balance", 50);
        assertTrue(balance < 50);
        assertGains(thread, 0.3f * (100 - balance) / 100, 0.3f * balance / 100);

        host.tap("cv_pink_noise");
        assertTrue(Noise_Generator_Activity.pinkShift && !Noise_Generator_Activity.redShift);
        host.tap("cv_brown_noise");
        assertTrue(Noise_Generator_Activity.redShift && !Noise_Generator_Activity.pinkShift);
        assertEquals(1, host.find("iv_overlay_brown").size());
        // Changing the colour only flips the static flags; the same thread keeps playing.
        assertTrue(player.getTuneThread() == thread);

        host.tap("btn_play_noise");
        assertNull(player.getTuneThread());
        assertFalse(thread.isRunning());
        // The stop button is no longer found once nothing plays.
        assertTrue(host.find("btn_play_noise").isEmpty());

        host.back();
        host.tap("btn_noise_generator");
        // Reopening builds a new activity, so the player is fetched again; the bar's 30 and the
        // stored balance must come back from preferences and reach the new thread's gains.
        player = ReflectionHelpers.getField(host.activity(), "soundPlayer_noise");
        assertEquals(30, ((SeekBar) host.view("ll_seekbar")).getProgress());
        assertEquals(balance, (float) ReflectionHelpers.getField(host.view("ll_audio_balance"), "current_value"), 0);
        host.tap("cv_white_noise");
        assertGains(player.getTuneThread(), 0.3f * (100 - balance) / 100, 0.3f * balance / 100);
        host.tap("btn_play_noise");

        host.tap("cv_pink_noise");
        thread = player.getTuneThread();
        // Pink noise is left playing so that the rotation is what stops it, and no service may
        // remain afterwards.
        host.rotate();
        assertNull(player.getTuneThread());
        assertFalse(thread.isRunning());
        assertTrue(host.services.isEmpty());
    }

    /** A 1 minute sleep timer from settings counts down from the first noise played and stops it when the minute is
     *  up; leaving the silent screen then posts no playing notification. */
    @Test
    public void sleepTimerStopsTheNoise() throws Exception {
        Host host = Host.launch();
        host.tap("btn_noise_generator");
        host.tap("iv_settings_noise_generator");
        host.tap("rb_timer_1");
        host.back();
        SoundPlayer_noise player = ReflectionHelpers.getField(host.activity(), "soundPlayer_noise");
        host.tap("cv_white_noise");
        assertTrue(Sound_Player_Service.countdownServiceRunning);
        Sound_Player_Service service = (Sound_Player_Service) host.services.get(Sound_Player_Service.class);
        Date deadline = ReflectionHelpers.getField(service, "timeout");
        // The 50 to 60 second window allows for the time that passes between starting the
        // countdown and this line.
        long left = deadline.getTime() - new Date().getTime();
        assertTrue(left > 50_000 && left <= 60_000);
        host.tap("cv_brown_noise");
        // A second card tapped while the timer runs keeps the same deadline instead of restarting
        // it.
        assertEquals(deadline, ReflectionHelpers.getField(service, "timeout"));

        // The minute is up.
        ReflectionHelpers.setField(service, "timeout", new Date());
        // Waiting lets the service see the past deadline and stop the noise, which also removes
        // the stop button.
        host.waitFor(3);
        assertNull(player.getTuneThread());
        assertTrue(host.find("btn_play_noise").isEmpty());
        host.home();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The noise is already stopped, so going home must post no notification at all.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Reads the thread's private gains by reflection; the 0.001 tolerance covers float rounding in
     * the balance arithmetic.
     */
    private static void assertGains(SoundPlayerThread_noise thread, float left, float right) {
        assertEquals(left, (float) ReflectionHelpers.getField(thread, "gain_left"), 0.001);
        assertEquals(right, (float) ReflectionHelpers.getField(thread, "gain_right"), 0.001);
    }
}
