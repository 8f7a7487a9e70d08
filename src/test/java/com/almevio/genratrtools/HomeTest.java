/*
 * Starts Home from the launcher intent, then opens each of the ten tiles in turn. For each tile it
 * checks that the matching tool activity is on top and shows a toolbar, then goes back. tiles and
 * tools are parallel arrays, so index i of one must name the screen that index i of the other
 * opens.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;

import com.almevio.genratrtools.activities.Bass_Woofer_Test_Activity;
import com.almevio.genratrtools.activities.Binaural_Beats_Activity;
import com.almevio.genratrtools.activities.DTMF_Tones_Activity;
import com.almevio.genratrtools.activities.Home_Activity;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;
import com.almevio.genratrtools.activities.Musical_Notes_Activity;
import com.almevio.genratrtools.activities.Noise_Generator_Activity;
import com.almevio.genratrtools.activities.SFX_Generator_Activity;
import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.activities.Sweep_Generator_Activity;
import com.almevio.genratrtools.activities.Unclog_Speaker_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The launcher intent starts Home; each of its ten tiles opens its tool, whose screen inflates; back returns. */
    @Test
    public void eachTileOpensItsTool() {
        String[] tiles = {"btn_single_Oscillation", "btn_multiple_oscillations", "btn_musical_notes", "btn_binaural_beats",
                "btn_unclog_speaker", "btn_sweep_generator", "btn_dtmf_tones", "btn_bass_subwoofer", "btn_noise_generator",
                "btn_sfx_tones"};
        Class<?>[] tools = {Single_Oscillation_Activity.class, Multiple_Oscillations_Activity.class, Musical_Notes_Activity.class,
                Binaural_Beats_Activity.class, Unclog_Speaker_Activity.class, Sweep_Generator_Activity.class,
                DTMF_Tones_Activity.class, Bass_Woofer_Test_Activity.class, Noise_Generator_Activity.class,
                SFX_Generator_Activity.class};
        Host host = Host.launch();
        for (int i = 0; i < tiles.length; i++) {
            // One more settle round before each check, in case the previous back left work pending
            // once settle's round cap was reached.
            host.settle();
            assertEquals(Home_Activity.class, host.activity().getClass());
            host.tap(tiles[i]);
            assertEquals(tools[i], host.activity().getClass());
            // Exactly one toolbar found shows the tool's layout was inflated and is the visible
            // window; find skips hidden views, and Home's window is made invisible while it is
            // stopped, so it adds none.
            assertEquals(1, host.find("toolbar").size());
            host.back();
        }
    }
}
