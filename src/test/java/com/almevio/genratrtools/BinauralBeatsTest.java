/*
 * Drives the binaural beats screen through Host and checks the player's live thread, reached by
 * reflection. The first test shows that the manual controls and the volume dialog change what
 * plays. The second shows that the built-in programme tiles show their pictures and start their
 * values, and the third takes presets through save, list, play, stop and delete. Each test starts
 * from a fresh launch and taps its way into the screen from the first screen.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.activities.Binaural_Beats_Activity;
import com.almevio.genratrtools.soundplayers.SoundPlayerThread_binaural;
import com.almevio.genratrtools.soundplayers.SoundPlayer_binaural;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BinauralBeatsTest {

    /** Carrier and beat follow the plus/minus buttons (a long press takes steps of 10 and 5) and the bars, the band
     *  label follows the beat; play sounds carrier minus and plus the beat, the volume dialog reaches it, stop ends it,
     *  as does turning the phone. */
    @Test
    public void carrierAndBeatFollowTheControlsAndPlay() {
        Host host = Host.launch();
        host.tap("btn_binaural_beats");
        Binaural_Beats_Activity screen = (Binaural_Beats_Activity) host.activity();
        // The player is a private field, so it is read by reflection and kept for the later steps.
        SoundPlayer_binaural player = ReflectionHelpers.getField(screen, "soundPlayer_binaural");
        assertEquals("200", host.text("tv_carrier_freq"));
        assertEquals("(Theta)", host.text("tv_beat_type"));
        host.tap("btn_plus_carrier_freq");
        assertEquals("201", host.text("tv_carrier_freq"));
        host.tap("btn_minus_beats_freq");
        assertEquals("3", host.text("tv_beats_freq"));
        assertEquals("(Delta)", host.text("tv_beat_type"));
        // How many steps a long press takes depends on how long Host holds it, so only the size of
        // the step is checked.
        host.longPress("btn_plus_carrier_freq");
        int carrier = Integer.parseInt(host.text("tv_carrier_freq"));
        assertTrue(carrier > 201 && (carrier - 201) % 10 == 0);
        host.longPress("btn_plus_beats_freq");
        int beat = Integer.parseInt(host.text("tv_beats_freq"));
        assertTrue(beat > 3 && (beat == 40 || (beat - 3) % 5 == 0));
        host.drag("seekbar_beats_freq", 0.5f);
        // Half the bar's width gives 20, which puts the beat in the Beta band.
        assertEquals("20", host.text("tv_beats_freq"));
        assertEquals("(Beta)", host.text("tv_beat_type"));

        host.tap("btn_play");
        SoundPlayerThread_binaural thread = player.getTuneThread();
        assertTrue(thread.isAlive());
        // The carrier is read from the thread's private field, while beat_freq is public and is
        // read directly.
        assertEquals(carrier, (double) ReflectionHelpers.getField(thread, "tuneFreq"), 0);
        assertEquals(20, thread.beat_freq, 0);
        host.drag("seekbar_carrier_freq", 0.25f);
        carrier = Integer.parseInt(host.text("tv_carrier_freq"));
        // The bounds are loose because only the change matters; the next check shows that the
        // running thread took the new carrier without being restarted.
        assertTrue(carrier > 21 && carrier < 600);
        assertEquals(carrier, (double) ReflectionHelpers.getField(thread, "tuneFreq"), 0);
        host.tap("volume_binaural_beats");
        // At 0.4 of the volume bar the stored level is 40, and dragging the balance bar to its
        // left end stores a left balance of 0; both values also reach the static fields in Utils.
        host.drag("ll_seekbar", 0.4f);
        host.drag("ll_audio_balance", 0f);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("volume_level", Context.MODE_PRIVATE);
        assertEquals(40, prefs.getInt("volume_level_binaural_beats", -1));
        assertEquals(0, prefs.getInt("volume_level_binaural_beats_left_balance", -1));
        assertEquals(40, Utils.volume_main);
        assertEquals(0, Utils.volume_left, 0);
        host.back();
        // Back closes the volume dialog, and its right-balance label is then gone.
        assertTrue(host.find("tv_right_audio_binaural").isEmpty());
        host.tap("btn_play");
        assertNull(player.getTuneThread());
        assertFalse(screen.is_playing);
        // Plays again and then turns the device; the recreated screen must leave the old player
        // without a thread.
        host.tap("btn_play");
        host.rotate();
        assertNull(player.getTuneThread());
        host.back();
    }

    /** The seven built-in programmes show their pictures (loaded by Glide); a tap on one sets its carrier and beat and
     *  starts them; "Custom" only takes the highlight. */
    @Test
    public void programmesShowTheirImagesAndStartTheirValues() throws InterruptedException {
        // Six rows are listed because the seventh tile, Custom, sits at position 0, which is why
        // the list is scrolled to p + 1.
        String[][] programmes = {{"Relaxation", "138", "4"}, {"Sleep", "98", "2"}, {"Concentration", "123", "23"},
                {"Energizer", "261", "14"}, {"Creativity", "110", "6"}, {"Aliens", "410", "14"}};
        int[] images = {R.drawable.iv_relaxation_binaural, R.drawable.iv_sleep_binaural, R.drawable.iv_concentration_binaural,
                R.drawable.iv_energizer_binaural, R.drawable.iv_creativity_binaural, R.drawable.iv_alien_binaural};
        Host host = Host.launch();
        host.tap("btn_binaural_beats");
        Binaural_Beats_Activity screen = (Binaural_Beats_Activity) host.activity();
        SoundPlayer_binaural player = ReflectionHelpers.getField(screen, "soundPlayer_binaural");
        assertShows(host, host.view("cv_binaural_sound#0"), R.drawable.iv_custom_binaural);
        // A tap on Custom only highlights it, so no thread exists afterwards.
        host.tap("cv_binaural_sound#0");
        assertNull(player.getTuneThread());
        for (int p = 0; p < programmes.length; p++) {
            String[] programme = programmes[p];
            host.select("rv_predefined_list", p + 1);
            // The tile is found through its title text, and then the image inside that same tile
            // is found.
            View tile = (View) host.view(programme[0]).getParent();
            View image = tile.findViewById(R.id.cv_binaural_sound);
            assertShows(host, image, images[p]);
            // The click goes straight to the view and is then settled, so its work is done before
            // the checks.
            image.performClick();
            host.settle();
            assertEquals(programme[1], host.text("tv_carrier_freq"));
            assertEquals(programme[2], host.text("tv_beats_freq"));
            // The overlay marks the tile as the one selected.
            assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_overlay).getVisibility());
            SoundPlayerThread_binaural thread = player.getTuneThread();
            assertEquals(Double.parseDouble(programme[1]), (double) ReflectionHelpers.getField(thread, "tuneFreq"), 0);
            assertEquals(Double.parseDouble(programme[2]), thread.beat_freq, 0);
        }
        // The play button stops whichever programme is playing.
        host.tap("btn_play");
        assertNull(player.getTuneThread());
        host.back();
    }

    /** Presets: saved under a new name only, listed with their values, played from the list, stopped from the
     *  dialog's bar, deleted. */
    @Test
    public void presetsAreSavedListedPlayedStoppedAndDeleted() {
        Host host = Host.launch();
        host.tap("btn_binaural_beats");
        Binaural_Beats_Activity screen = (Binaural_Beats_Activity) host.activity();
        SoundPlayer_binaural player = ReflectionHelpers.getField(screen, "soundPlayer_binaural");
        // One tap raises the beat to 5, the value the saved preset shows later.
        host.tap("btn_plus_beats_freq");
        host.savePreset("Calm");
        // A good name closes the save dialog.
        assertTrue(host.find("et_save_freq").isEmpty());
        host.savePreset("Calm");
        assertEquals("Preset name already exists", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after each refusal, which is why the empty name can be tried in it
        // and why cancel closes it afterwards.
        host.savePreset("");
        assertEquals("Preset name cannot be empty", ShadowToast.getTextOfLatestToast());
        host.tap("tv_cancel");
        // Moves the carrier away from the saved 200, so the "200" checked later can only come from
        // the preset.
        host.tap("btn_minus_carrier_freq");

        host.tap("cv_manage_presets");
        assertEquals("Calm", host.text("tv_preset_title#0"));
        assertEquals("200 Hz", host.text("tv_preset_carrier_freq#0"));
        assertEquals("5 Hz", host.text("tv_preset_beat_freq#0"));
        // Tapping the row plays the preset and puts its values back on the screen.
        host.tap("cv_note#0");
        SoundPlayerThread_binaural thread = player.getTuneThread();
        assertEquals(200, (double) ReflectionHelpers.getField(thread, "tuneFreq"), 0);
        assertEquals(5, thread.beat_freq, 0);
        assertEquals("200", host.text("tv_carrier_freq"));
        // The bar in the dialog stops the sound and then disappears.
        host.tap("fl_play_condition");
        assertNull(player.getTuneThread());
        assertTrue(host.find("fl_play_condition").isEmpty());
        host.tap("delete_icon#0");
        // Deleting the only preset leaves the empty-state view.
        assertEquals(1, host.find("ll_empty_state").size());
        // The first back closes the presets dialog and the second leaves the screen.
        host.back();
        host.back();
    }

    /** The picture Glide put into the tile (it loads in the background) has the colours of the drawable. */
    private static void assertShows(Host host, View tile, int drawable) throws InterruptedException {
        ImageView image = (ImageView) tile;
        // Polls up to 50 times at 0.1 s, about five seconds in all, for Glide to set a bitmap.
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            host.waitFor(0.1);
        }
        int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
        int drawn = BitmapFactory.decodeResource(image.getResources(), drawable).getPixel(1, 1);
        // One pixel near the corner is compared, with 8 of slack per channel to allow for scaling
        // and decoding differences between Glide's bitmap and a direct decode.
        assertEquals(Color.red(drawn), Color.red(shown), 8);
        assertEquals(Color.green(drawn), Color.green(shown), 8);
        assertEquals(Color.blue(drawn), Color.blue(shown), 8);
    }
}
