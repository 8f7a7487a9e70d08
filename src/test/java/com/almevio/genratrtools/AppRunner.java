/*
 * Turns a command-line script into one JUnit test: run parses each step from the steps property
 * and hands it to Host, and after every step print dumps what a user would see and hear. print
 * reports the current activity and whether it is stopped, any intents that left the app, running
 * services, live sound threads and any new toast, then lists every window's views through the
 * recursive describe. At the end, screenshot paints the final state into a PNG one window at a
 * time.
 */
package com.almevio.genratrtools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start command: runs the app under Robolectric as a user would. It launches the launcher activity,
 * performs the steps of -Dsteps (separated by spaces) and prints the screen after each; at the end it writes
 * a PNG of the screen to -Dpng. Steps: tap:ID, long:ID (held for a second), type:ID=TEXT, drag:ID=FRACTION
 * (touch a bar at that fraction of its width), select:ID=POSITION (a spinner, or a list scrolled to that row),
 * back, up (the toolbar's arrow), home (leave the app), rotate (turn the device: the screen is made anew),
 * notification (tap the newest one), wait:SECONDS.
 * The user allows a permission the app asks for, or refuses it with -Dpermissions=deny. An ID is a view's id name, or its text where no id has
 * that name; ID#N takes the N-th such view, counted from 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppRunner {

    /**
     * Holds the toast text printed last; ShadowToast keeps returning the latest toast, so this
     * stops the same toast being printed after every later step.
     */
    private String lastToast;

    @Test
    public void run() throws Exception {
        Host host = Host.launch();
        host.settle();
        print(host, "start");
        // An unset property gives one empty string, which the check below skips.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            // Example: "drag:seekbar=0.25" gives verb "drag", arg "seekbar=0.25", name "seekbar"
            // and value "0.25", while "back" gives verb "back" and an empty arg.
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            // Removes only the colon right after the verb, so a colon inside the argument stays.
            String arg = step.substring(verb.length()).replaceFirst("^:", "");
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            switch (verb) {
                case "tap": host.tap(name); break;
                case "long": host.longPress(name); break;
                case "type": host.type(name, value); break;
                case "drag": host.drag(name, Float.parseFloat(value)); break;
                case "select": host.select(name, Integer.parseInt(value)); break;
                case "back": host.back(); break;
                case "up": host.up(); break;
                case "home": host.home(); break;
                case "rotate": host.rotate(); break;
                case "notification": host.tapNotification(); break;
                // wait reads the whole argument, so "wait:1.5" waits one and a half seconds.
                case "wait": host.waitFor(Double.parseDouble(arg)); break;
                // An unknown verb throws and ends the run before the picture is written.
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            print(host, step);
        }
        String png = System.getProperty("png", "target/screen.png");
        screenshot(host, png);
        System.out.println("screen written to " + png);
    }

    private void print(Host host, String step) {
        StringBuilder out = new StringBuilder("\n== " + step + "\n");
        Activity activity = host.activity();
        // A null activity is reported as the app having closed, and a decor view that is not shown
        // marks an activity sent to the background.
        out.append("activity: ").append(activity == null ? "none (the app has closed)" : activity.getClass().getSimpleName())
                .append(activity != null && !activity.getWindow().getDecorView().isShown() ? " (stopped: the app is in the background)" : "")
                .append('\n');
        for (android.content.Intent intent : host.external) {
            out.append("outside the app: ").append(intent).append('\n');
        }
        // Cleared after printing, so each outgoing intent is listed once, at the step that sent
        // it.
        host.external.clear();
        out.append("services: ").append(host.services.keySet()).append('\n');
        out.append("sound threads: ").append(soundThreads()).append('\n');
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        List<View> windows = host.windows();
        for (int i = 0; i < windows.size(); i++) {
            // Index 0 is treated as the activity's screen and the rest as dialogs or pop-ups, both
            // here and in screenshot.
            out.append(i == 0 ? "screen:\n" : "window " + i + " (dialog or pop-up):\n");
            describe(windows.get(i), out);
        }
        System.out.print(out);
    }

    /** The app's sound generator threads still alive, by class. */
    private static List<String> soundThreads() {
        List<String> names = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by the package of their class, so only the app's own thread
            // classes count.
            if (thread.isAlive() && thread.getClass().getName().startsWith("com.almevio.genratrtools.soundplayers.")) {
                names.add(thread.getClass().getSimpleName());
            }
        }
        // Sorted because getAllStackTraces gives no fixed order, which keeps the output comparable
        // between runs.
        Collections.sort(names);
        return names;
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            // A hidden view's children are skipped along with it.
            return;
        }
        // Views without an id (View.NO_ID is -1) are not looked up.
        String id = view.getId() > 0 ? name(view) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // A view with neither an id nor text prints no line, but its children are still walked
        // below.
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append("  ").append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (view instanceof ProgressBar) {
                out.append(" progress=").append(((ProgressBar) view).getProgress());
            }
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                // A drawable not created from a resource gives no positive id, so nothing is
                // added.
                out.append(image > 0 ? " image=" + view.getResources().getResourceEntryName(image) : "");
            }
            if (view.isSelected()) {
                out.append(" selected");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The id's name where the id is the app's own, else nothing (the platform's frames are left out). */
    private String name(View view) {
        try {
            String name = view.getResources().getResourceName(view.getId());
            // Example: "com.almevio.genratrtools:id/btn_play" becomes "btn_play", while a platform
            // name such as "android:id/content" gives an empty string.
            return name.startsWith(view.getContext().getPackageName() + ":") ? name.substring(name.indexOf('/') + 1) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void screenshot(Host host, String file) throws Exception {
        List<View> windows = host.windows();
        if (windows.isEmpty()) {
            System.out.println("no window on screen: no picture written");
            return;
        }
        View screen = windows.get(0);
        // At least 1 pixel each way, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            // save and restore keep one dialog's offset from carrying over to the next window.
            canvas.save();
            if (i > 0) {
                // Each window after the first darkens everything drawn so far with translucent
                // black and is then centred; for example, a 300-pixel-wide dialog on a
                // 1000-pixel-wide bitmap is shifted 350 to the right.
                canvas.drawColor(0x66000000);
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
