/*
 * Checks the Settings screen in two ways through Host. The first test confirms that the switches
 * and radio buttons start at their defaults, and that a changed step and sleep timer take effect
 * on the single-tone screen. The second test confirms that every screen opening Settings passes
 * its index in the from_activity extra, and that leaving Settings returns to that screen. Home is
 * index 0, and the ten tools are 1 to 10 in the order of the parallel arrays, which must stay
 * aligned entry for entry.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.almevio.genratrtools.activities.Bass_Woofer_Test_Activity;
import com.almevio.genratrtools.activities.Binaural_Beats_Activity;
import com.almevio.genratrtools.activities.DTMF_Tones_Activity;
import com.almevio.genratrtools.activities.Home_Activity;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;
import com.almevio.genratrtools.activities.Musical_Notes_Activity;
import com.almevio.genratrtools.activities.Noise_Generator_Activity;
import com.almevio.genratrtools.activities.SFX_Generator_Activity;
import com.almevio.genratrtools.activities.Settings_Activity;
import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.activities.Sweep_Generator_Activity;
import com.almevio.genratrtools.activities.Unclog_Speaker_Activity;
import com.almevio.genratrtools.service.Sound_Player_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Settings shows the readers' defaults; a step of 10 reaches the single tone's plus button and a 1 minute
     *  timer starts the sleep timer when the tone plays; leaving returns to the opener. */
    @Test
    public void changedSettingsReachTheSingleTone() {
        Host host = Host.launch();
        host.tap("btn_settings");
        assertEquals(Settings_Activity.class, host.activity().getClass());
        // The defaults are background play and wave animation on, booster off, no timer, and a
        // single-tone step of 1.
        assertTrue(((Checkable) host.view("switch_bg_play")).isChecked());
        assertTrue(((Checkable) host.view("switch_wave_animation")).isChecked());
        assertFalse(((Checkable) host.view("switch_booster")).isChecked());
        assertTrue(((Checkable) host.view("rb_timer_0")).isChecked());
        assertTrue(((Checkable) host.view("rb_step_single_1")).isChecked());
        // The step of 10 takes effect after leaving Settings, so the plus tap below moves 440 to
        // 450.
        host.tap("rb_step_single_10");
        host.back();
        assertEquals(Home_Activity.class, host.activity().getClass());

        host.tap("btn_single_Oscillation");
        host.tap("btnPlus");
        assertEquals("450", ((TextView) host.view("frequencyValue")).getText().toString());

        host.tap("iv_settings_single_oscillator");
        host.tap("rb_timer_1");
        host.back();
        Single_Oscillation_Activity single = (Single_Oscillation_Activity) host.activity();
        // Playing with the 1 minute timer starts Sound_Player_Service, whose private timeout must
        // fall within the next minute; the 50_000 lower bound leaves room for time spent reaching
        // the check.
        host.tap("btn_play_single");
        assertTrue(single.playing);
        Date deadline = ReflectionHelpers.getField(host.services.get(Sound_Player_Service.class), "timeout");
        long left = deadline.getTime() - new Date().getTime();
        assertTrue(left > 50_000 && left <= 60_000);
        // Back from the playing tone lands on Home, the screen that opened it.
        host.back();
        assertEquals(Home_Activity.class, host.activity().getClass());
    }

    /** Home and each tool open Settings with their index; back (up for Home) returns to that screen. */
    @Test
    public void leavingReturnsToEachOpener() {
        // tiles[i], buttons[i] and tools[i] describe the same tool: its home tile, its settings
        // icon and its activity class.
        String[] tiles = {"btn_single_Oscillation", "btn_multiple_oscillations", "btn_musical_notes", "btn_binaural_beats",
                "btn_sweep_generator", "btn_noise_generator", "btn_bass_subwoofer", "btn_unclog_speaker", "btn_dtmf_tones",
                "btn_sfx_tones"};
        String[] buttons = {"iv_settings_single_oscillator", "iv_settings_multi_oscillator", "iv_settings_musical_notes",
                "iv_settings_binaural", "iv_settings_sweep_generator", "iv_settings_noise_generator",
                "iv_settings_bass_subwoofers", "iv_settings_unclog_speaker", "iv_settings_dtmf_tones", "iv_settings_sfx_sounds"};
        Class<?>[] tools = {Single_Oscillation_Activity.class, Multiple_Oscillations_Activity.class, Musical_Notes_Activity.class,
                Binaural_Beats_Activity.class, Sweep_Generator_Activity.class, Noise_Generator_Activity.class,
                Bass_Woofer_Test_Activity.class, Unclog_Speaker_Activity.class, DTMF_Tones_Activity.class,
                SFX_Generator_Activity.class};
        Host host = Host.launch();
        host.tap("btn_settings");
        // -1 is the fallback getIntExtra returns, so a missing extra fails the check rather than
        // passing as 0.
        assertEquals(0, host.activity().getIntent().getIntExtra("from_activity", -1));
        up(host);
        assertEquals(Home_Activity.class, host.activity().getClass());
        for (int i = 0; i < tiles.length; i++) {
            host.tap(tiles[i]);
            host.tap(buttons[i]);
            assertEquals(Settings_Activity.class, host.activity().getClass());
            // Tool i sends i + 1, e.g. the noise generator at i = 5 sends 6.
            assertEquals(i + 1, host.activity().getIntent().getIntExtra("from_activity", -1));
            host.back();
            assertEquals(tools[i], host.activity().getClass());
            // The host's stack must hold exactly one entry again, so Settings leaves nothing
            // behind.
            assertEquals(1, host.stack.size());
            host.back();
            assertEquals(Home_Activity.class, host.activity().getClass());
        }
    }

    /** Taps the toolbar's up arrow. */
    static void up(Host host) {
        // Clicks every ImageButton child of the toolbar, the up arrow being one of them, then
        // settles so the navigation finishes before the caller checks the screen.
        ViewGroup toolbar = (ViewGroup) host.view("toolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        host.settle();
    }
}
