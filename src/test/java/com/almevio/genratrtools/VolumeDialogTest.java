/*
 * One test walks three tone screens taken from a table. On each it plays a sound, drags the volume
 * and balance bars, and checks both the stored values and the playing thread's gains. It then
 * leaves the screen and comes back, to check that a new sound and the reopened dialog start from
 * what was stored. Each row gives the tile, the play control, the volume button, the player field
 * and the two preference keys.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VolumeDialogTest {

    /** From each tone screen: a drag of the volume bar and of the balance bar is stored and reaches the playing sound
     *  (left and right gains); back on the screen later, the sound starts with them and the dialog shows them. */
    @Test
    public void volumeAndBalanceReachThePlayingSoundAndAreKept() {
        // tile, play/stop, volume button, player field, volume key, balance key
        String[][] screens = {
                {"btn_single_Oscillation", "btn_play_single", "fab_volume", "soundPlayer",
                        "volume_level_single", "audio_level_single_left_balance"},
                {"btn_multiple_oscillations", "play_btn_2", "volume_btn_2", "soundPlayer_2",
                        "volume_level_2", "volume_level_2_left_balance"},
                {"btn_musical_notes", "cv_note#0", "fab_volume_notes", "soundPlayer",
                        "volume_level_notes", "volume_level_notes_left_balance"}};
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        Host host = Host.launch();
        for (String[] screen : screens) {
            host.tap(screen[0]);
            host.tap(screen[1]);
            host.tap(screen[2]);
            host.drag("ll_seekbar", 0.4f);
            // The exact stored value is read back rather than fixed, and the range check only asks
            // that 0.4 of the bar lands between 20 and 60.
            int volume = prefs.getInt(screen[4], -1);
            assertTrue(volume > 20 && volume < 60);
            // With the balance centred each side gets half: a volume of 40 gives 0.2 left and 0.2
            // right.
            assertGains(host, screen[3], volume / 200f, volume / 200f);
            host.drag("ll_audio_balance", 0f);
            assertEquals(0, prefs.getInt(screen[5], -1));
            // Balance at 0 sends the full volume/100 to the left, for example 0.4 for a volume of
            // 40, and silences the right.
            assertGains(host, screen[3], volume / 100f, 0f);
            host.back();
            // A second tap on the play control stops the sound before the screen is left.
            host.tap(screen[1]);
            host.back();

            host.tap(screen[0]);
            host.tap(screen[1]);
            // The new sound starts with the stored volume and balance without any dialog being
            // opened.
            assertGains(host, screen[3], volume / 100f, 0f);
            host.tap(screen[2]);
            assertEquals(volume, ((SeekBar) host.view("ll_seekbar")).getProgress());
            assertEquals(0f, (float) ReflectionHelpers.getField(host.view("ll_audio_balance"), "current_value"), 0);
            host.back();
            host.tap(screen[1]);
            host.back();
        }
    }

    private static void assertGains(Host host, String player, float left, float right) {
        // The player's tuneThread field is read directly rather than through a getter; the 0.001
        // tolerance absorbs float division.
        Object thread = ReflectionHelpers.getField(ReflectionHelpers.getField(host.activity(), player), "tuneThread");
        assertEquals(left, (float) ReflectionHelpers.getField(thread, "gain_left"), 0.001);
        assertEquals(right, (float) ReflectionHelpers.getField(thread, "gain_right"), 0.001);
    }
}
