/*
 * Opens the DTMF tool from Home and taps its sixteen keys in keypad order. After each tap it
 * checks that the recorded tone list has grown by exactly that key's tone, with every tone lasting
 * 200 ms. Robolectric's ShadowToneGenerator keeps every tone played, so the whole history is
 * compared against an expected list built up one tap at a time.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;

import android.media.ToneGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DtmfTest {

    /** Each of the sixteen keys plays its own DTMF tone for 200 ms. */
    @Test
    public void eachKeyPlaysItsTone() {
        // keys and tones are parallel arrays: index i of one pairs with index i of the other, so
        // both must keep the same order and length.
        String[] keys = {"cv_one", "cv_two", "cv_three", "cv_alphabet_a", "cv_four", "cv_five", "cv_six", "cv_alphabet_b",
                "cv_seven", "cv_eight", "cv_nine", "cv_alphabet_c", "cv_asterick", "cv_zero", "cv_hashtag", "cv_alphabet_d"};
        int[] tones = {ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_A,
                ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_B,
                ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_C,
                ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_P, ToneGenerator.TONE_DTMF_D};
        Host host = Host.launch();
        host.tap("btn_dtmf_tones");
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            host.tap(keys[i]);
            expected.add(tones[i]);
            List<Integer> played = new ArrayList<>();
            // getPlayedTones returns every tone since the test began, so after the third tap it
            // must hold exactly three, in order; a key that played twice or not at all fails the
            // list comparison.
            for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
                played.add(tone.type());
                assertEquals(200, tone.duration().toMillis());
            }
            assertEquals(expected, played);
        }
    }
}
