/*
 * Drives Home's exit and menu flows through Host and checks their effects: the app_rater shared
 * preferences, the intents sent outside the app, and which activity ends on top. The rate-us test
 * keeps one set of prefs across all its steps and moves the stored time back by hand instead of
 * waiting. Each later step reads the counts and times the earlier ones left, so the order of its
 * steps matters.
 */
package com.almevio.genratrtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.almevio.genratrtools.activities.Home_Activity;
import com.almevio.genratrtools.activities.Privacy_Policy_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowsTest {

    /**
     * The market URI that both flows must open; it is compared with the data string of the first
     * intent Host records as external.
     */
    private static final String STORE = "market://details?id=com.almevio.genratrtools";

    /** Back on a first run shows the rate-us prompt and stores the app_rater prefs; within a day back gives the exit
     *  dialog instead; a day later the prompt returns until the rate count passes 2. Rate now opens the store and then
     *  the exit dialog, whose cancel keeps Home and exit finishes it. */
    @Test
    public void rateUsPromptFollowsHomesRule() {
        // The same preferences file Home writes, read directly so each step's stored values can be
        // checked right after the action.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        Host host = Host.launch();
        host.back();
        assertEquals(1, host.find("rate_now").size());
        long first = prefs.getLong("first_launch_date_time", 0);
        assertTrue(first > 0);
        assertEquals(first, prefs.getLong("launch_date_time", 0));
        assertEquals(2, prefs.getInt("total_launch_count", 0));

        // Rate now sends the store intent, which settle records in external, and the exit dialog
        // then takes the prompt's place.
        host.tap("rate_now");
        assertEquals(STORE, host.external.get(0).getDataString());
        assertEquals(2, prefs.getInt("rate_count", 0));
        assertEquals("Exit", ((TextView) host.view("tv_done")).getText().toString());
        host.tap("tv_cancel");
        host.back();
        // A second back within the same day shows no prompt; the cancel below closes the exit
        // dialog it opens, so no tv_done is left on screen.
        assertEquals(0, host.find("rate_now").size());
        host.tap("tv_cancel");
        assertEquals(0, host.find("tv_done").size());

        dayPasses(prefs);
        host.back();
        assertEquals(first, prefs.getLong("first_launch_date_time", 0));
        host.tap("rate_now");
        assertEquals(3, prefs.getInt("rate_count", 0));
        host.tap("tv_cancel");
        // After the second simulated day rate_count is 3, past 2, so back goes straight to the
        // exit dialog; Home stays until tv_done, after which settle empties the host's stack.
        dayPasses(prefs);
        host.back();
        assertEquals(0, host.find("rate_now").size());
        // Home is checked before tv_done is tapped, so the dialog alone has not finished it.
        assertFalse(host.activity().isFinishing());
        host.tap("tv_done");
        assertTrue(host.stack.isEmpty());
    }

    /** Moves the last prompt's time a day back, as if the app came back a day later. */
    private static void dayPasses(SharedPreferences prefs) {
        // Only launch_date_time moves; first_launch_date_time stays, which the check after the
        // next back relies on. Subtracting 86,400,000 ms turns a stamp of 100,000,000 into
        // 13,600,000. commit writes synchronously, so the value is stored before the next back
        // reads it.
        prefs.edit().putLong("launch_date_time", prefs.getLong("launch_date_time", 0) - 24 * 60 * 60 * 1000L).commit();
    }

    /** The menu's rate asks first, then opens the store; share sends the app link through a chooser; privacy opens
     *  the policy screen, whose back and up return to Home. */
    @Test
    public void menuRateShareAndPrivacy() {
        Host host = Host.launch();
        host.tap("iv_more");
        host.tap("Rate");
        // Rate from the menu first opens a dialog, so no external intent exists until tv_done
        // confirms; the store intent is then external index 0, and the share chooser below is
        // index 1.
        assertTrue(host.external.isEmpty());
        host.tap("tv_done");
        assertEquals(STORE, host.external.get(0).getDataString());

        host.tap("iv_more");
        host.tap("Share");
        Intent chooser = host.external.get(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; only the end of its text
        // is checked, so any wording before the link passes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.almevio.genratrtools"));

        host.tap("iv_more");
        host.tap("Privacy");
        assertEquals(Privacy_Policy_Activity.class, host.activity().getClass());
        host.back();
        assertEquals(Home_Activity.class, host.activity().getClass());
        host.tap("iv_more");
        host.tap("Privacy");
        // Up is done through SettingsTest.up with this host; afterwards the stack must hold Home
        // alone, so the policy screen was finished rather than stacked under a new Home.
        SettingsTest.up(host);
        assertEquals(Home_Activity.class, host.activity().getClass());
        assertEquals(1, host.stack.size());
    }
}
