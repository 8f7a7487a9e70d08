/*
 * Tests the sound-effects screen through Host. Each category card plays from the activity's
 * SoundPool, read by reflection and checked with ShadowSoundPool. A replay card repeats the last
 * sound. A save card asks for storage permission through EasyPermissions and writes the sound into
 * the app folder on external storage. Sounds are matched by raw resource names of the form
 * <category>_sound_<n>.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class SfxTest {

    /**
     * Each name builds the cv_cat_ card id, the iv_overlay_ mark id and the raw resource names, so
     * it must match all three.
     */
    private static final String[] CATEGORIES = {"coin", "laser", "explosion", "jump", "oneup", "defeat"};

    private final Context context = RuntimeEnvironment.getApplication();

    private Host open() {
        Host host = Host.launch();
        host.tap("btn_sfx_tones");
        return host;
    }

    private ShadowSoundPool pool(Host host) {
        return shadowOf((SoundPool) ReflectionHelpers.getField(host.activity(), "soundPool"));
    }

    /**
     * getIdentifier returns 0 when no raw resource has that name.
     */
    private int raw(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    private File folder() {
        // The same folder the save writes into, built from the app_folder_name string.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_folder_name));
    }

    /** Each card plays its seven sounds in turn, one a tap, then starts over; only the tapped card is marked. */
    @Test
    public void eachCategoryPlaysItsSevenSoundsInTurn() {
        Host host = open();
        ShadowSoundPool pool = pool(host);
        for (String category : CATEGORIES) {
            for (int tap = 0; tap < 8; tap++) {
                // Clearing first means that only this tap's playback is checked.
                pool.clearPlayed();
                host.tap("cv_cat_" + category);
                // tap % 7 + 1 walks through sounds 1 to 7, and tap 7 wraps back to sound 1.
                assertTrue(category + " tap " + tap, pool.wasResourcePlayed(raw(category + "_sound_" + (tap % 7 + 1))));
                int marked = 0;
                for (String other : CATEGORIES) {
                    marked += host.find("iv_overlay_" + other).size();
                }
                assertEquals(1, host.find("iv_overlay_" + category).size());
                // Counting the marks across all cards shows that the tapped card carries the only
                // one.
                assertEquals(1, marked);
            }
        }
    }

    /** Replay does nothing before a sound is chosen, then plays the last sound again. */
    @Test
    public void replayPlaysTheLastSoundAgain() {
        Host host = open();
        ShadowSoundPool pool = pool(host);
        host.tap("cv_replay_audio");
        // -1 shows that no sound has been chosen, so replay had nothing to play.
        assertEquals(-1, (int) ReflectionHelpers.getField(host.activity(), "current_sound_id"));
        host.tap("cv_cat_laser");
        // Two taps make laser_sound_2 the last sound, and replay must play it exactly once.
        host.tap("cv_cat_laser");
        pool.clearPlayed();
        host.tap("cv_replay_audio");
        assertEquals(1, pool.getResourcePlaybacks(raw("laser_sound_2")).size());
    }

    /** Save asks for the storage permission; once the user allows it, the last sound is written byte for byte to a .wav file. */
    @Test
    public void saveWritesTheLastSoundToAWavFile() throws Exception {
        Host host = open();
        host.tap("cv_cat_jump");
        host.tap("cv_save_wave");
        // The first outside intent is the permission request; allowPermissions is not cleared
        // here, unlike in the refusal test, so the save goes ahead.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, host.external.get(0).getAction());
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".wav"));
        ByteArrayOutputStream sound = new ByteArrayOutputStream();
        // A single jump tap plays jump_sound_1, so the file must match that raw resource byte for
        // byte.
        try (InputStream in = context.getResources().openRawResource(R.raw.jump_sound_1)) {
            in.transferTo(sound);
        }
        assertArrayEquals(sound.toByteArray(), Files.readAllBytes(saved[0].toPath()));
    }

    /**
     * Save before any sound asks nothing and writes nothing; a refused permission writes nothing. Robolectric offers no
     * rationale after a refusal, so EasyPermissions takes it as refused for good and the code opens the app settings dialog.
     */
    @Test
    public void saveWritesNothingWithoutASoundOrAPermission() {
        Host host = open();
        host.allowPermissions = false;
        host.tap("cv_save_wave");
        // No sound has been chosen yet, so no permission request is sent.
        assertTrue(host.external.isEmpty());
        host.tap("cv_cat_defeat");
        host.tap("cv_save_wave");
        assertFalse(host.external.isEmpty());
        // Either a missing folder or an empty one counts as nothing written.
        assertFalse(folder().exists() && folder().list().length > 0);
        assertEquals(AppSettingsDialogHolderActivity.class, host.activity().getClass());
    }
}
