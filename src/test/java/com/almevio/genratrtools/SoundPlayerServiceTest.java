/*
 * Tests Sound_Player_Service from the single-tone screen. The static countdownServiceRunning flag
 * shows whether a sleep timer is counting down. The tool's public playing field shows whether a
 * tone is playing. Robolectric shadows expose the foreground notification, and Host's services map
 * shows whether the service still runs. Each test reaches the tool from Home, and btn_play_single
 * switches between play and stop.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.service.Sound_Player_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerServiceTest {


    /**
     * Casts whatever activity is current, so it holds only while the single-tone screen is
     * showing.
     */
    private Single_Oscillation_Activity singleTone(Host host) {
        return (Single_Oscillation_Activity) host.activity();
    }

    /** A 1 minute timer from settings: stopping the tone cancels the countdown; played again, the tone stops once the minute is up. */
    @Test
    public void sleepTimerStopsTheToneWhenTimeIsUp() throws Exception {
        Host host = Host.launch();
        host.tap("btn_single_Oscillation");
        host.tap("iv_settings_single_oscillator");
        host.tap("rb_timer_1");
        host.back();
        host.tap("btn_play_single");
        assertTrue(Sound_Player_Service.countdownServiceRunning);
        host.tap("btn_play_single");
        // Stopping the tone before the timer ends cancels the countdown.
        assertFalse(Sound_Player_Service.countdownServiceRunning);
        host.tap("btn_play_single");
        host.waitFor(2);
        // After 2 seconds the tone still plays; 61 is past the one-minute timer, so by then the
        // service has stopped it and the button shows play.
        assertEquals("ic_stop_white_24dp", host.image("btn_play_single"));
        host.waitFor(61);
        assertEquals("ic_play_arrow_white_24dp", host.image("btn_play_single"));
        assertFalse(singleTone(host).playing);
    }

    /**
     * Leaving the playing tone starts the service in the foreground with its notification, and no countdown without a
     * timer; a tap on the notification brings back the same playing tone and ends the service.
     */
    @Test
    public void backgroundPlayPostsTheNotificationThatOpensTheTool() throws Exception {
        Host host = Host.launch();
        host.tap("btn_single_Oscillation");
        host.tap("btn_play_single");
        Single_Oscillation_Activity tool = singleTone(host);
        host.home();
        // The service's foreground notification is expected under id 101, and it must be the only
        // notification posted.
        assertEquals(101, shadowOf(host.services.get(Sound_Player_Service.class)).getLastForegroundNotificationId());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(tool.playing);
        // No timer was set, so moving to the background starts no countdown.
        assertFalse(Sound_Player_Service.countdownServiceRunning);
        host.tapNotification();
        // The notification brings back the existing activity instance rather than a new one, and
        // the service and its notification are gone afterwards.
        assertSame(tool, host.activity());
        assertTrue(tool.playing);
        assertTrue(host.services.isEmpty());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        host.tap("btn_play_single");
        assertFalse(tool.playing);
    }

    /** With background play off, leaving the playing tone stops it and starts no service. */
    @Test
    public void leavingWithBackgroundPlayOffStopsTheTone() {
        Host host = Host.launch();
        host.tap("btn_single_Oscillation");
        host.tap("iv_settings_single_oscillator");
        // Background play is on by default, so a single tap turns it off.
        host.tap("switch_bg_play");
        host.back();
        host.tap("btn_play_single");
        host.home();
        assertTrue(host.services.isEmpty());
        assertFalse(singleTone(host).playing);
    }
}
