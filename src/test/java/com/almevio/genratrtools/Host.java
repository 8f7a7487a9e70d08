/*
 * Acts as the Android system for app tests: it keeps its own back stack of activity controllers
 * and a map of live services. settle is the hub: it idles the main looper, then handles one
 * pending request per round. In-app activity starts go through start, outside intents are recorded
 * in external, and permission requests are answered. It also starts and stops services and tears
 * down finished activities, repeating until a round finds nothing. Each user action (tap, drag,
 * back and so on) first lets 1100 ms pass, then acts on a view found by id or text in the shown
 * windows, then settles.
 */
package com.almevio.genratrtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the part of the Android host under Robolectric: starts the launcher activity, starts each activity
 * and service the app asks for (Robolectric only records them), runs their lifecycles, and acts on the
 * screen as a user would. Used by the start command (AppRunner) and by the tests.
 */
public class Host {

    /**
     * Activities in order of launch, the top one last; activity() and every action read the last
     * entry.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One instance per service class: a second start of the same class reuses it and only calls
     * onStartCommand again.
     */
    public final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * Intents aimed outside this package, in the order sent, including permission requests; tests
     * read them by index.
     */
    public final List<Intent> external = new ArrayList<>();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Shared across all services and pre-incremented, so the first onStartCommand gets 1, the next
     * 2, whichever service it is.
     */
    private int startId;
    /** The user's answer in the system's permission dialog: allow, or refuse with -Dpermissions=deny. */
    public boolean allowPermissions = !"deny".equals(System.getProperty("permissions"));

    public static Host launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The device's media volume is up, as on a phone in use.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Half of the maximum, rounded down by integer division, for example 7 when the maximum is
        // 15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Host host = new Host();
        host.start(launcher);
        return host;
    }

    public Activity activity() {
        // Null when the stack is empty, for example after the last screen has finished and settle
        // has removed it.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> type;
        int launchMode;
        try {
            // The class is loaded from the intent's explicit component; a missing class or an
            // activity absent from the manifest becomes IllegalStateException.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            launchMode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity top = activity();
        // A singleTop activity already on top gets the intent instead of a new instance.
        if (top != null && top.getClass() == type && !top.isFinishing() && launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            stack.get(stack.size() - 1).newIntent(intent);
            return;
        }
        // A finishing top is not paused here, because it is paused, stopped and destroyed together
        // below.
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        // setup takes the new screen through create, start and resume before the old one is
        // stopped, so the old screen pauses, the new one resumes, then the old one stops.
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        if (top != null) {
            ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
            // A top that finished itself while starting the next screen is destroyed and dropped
            // rather than kept under the new one.
            if (top.isFinishing()) {
                previous.pause().stop().destroy();
                stack.remove(previous);
            } else {
                hide(previous.stop());
            }
        }
        stack.add(next);
    }

    /** A stopped screen's window is hidden, as the system does, and shown again when it comes back. */
    private static void hide(ActivityController<? extends Activity> controller) {
        controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }

    private static void show(ActivityController<? extends Activity> controller) {
        controller.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
    }

    /** Runs the main looper, then does what the app asked of the host, until nothing is left. */
    public void settle() {
        // At most 50 rounds, so an app that keeps asking for new work cannot loop forever; at the
        // cap settle returns without error.
        for (int round = 0; round < 50; round++) {
            // Runs every task already due on the main looper without moving its clock.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = app.getNextStartedActivity();
            // Each branch handles one request and continues, so the looper is idled again before
            // the next one and each lifecycle's posted work runs in order.
            if (intent != null) {
                // Only intents with an explicit component in this package start an activity here;
                // implicit ones, such as a store link or a chooser, go to external.
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    start(intent);
                } else {
                    external.add(intent);
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                        answerPermissions(intent);
                    }
                }
                continue;
            }
            intent = app.getNextStartedService();
            if (intent != null) {
                startService(intent);
                continue;
            }
            intent = app.getNextStoppedService();
            if (intent != null) {
                destroyService(intent.getComponent().getClassName());
                continue;
            }
            Activity top = activity();
            // A finished screen is removed only when nothing else is pending; the screen below is
            // restarted, resumed and made visible again.
            if (top != null && top.isFinishing()) {
                ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
                finished.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    show(stack.get(stack.size() - 1).restart().resume());
                }
                continue;
            }
            // The loop walks a copy of the values, because destroyService removes entries from the
            // map.
            for (Service service : new ArrayList<>(services.values())) {
                if (shadowOf(service).isStoppedBySelf()) {
                    destroyService(service.getClass().getName());
                }
            }
            return;
        }
    }

    /** The system's permission dialog: the user allows or refuses what was asked; the answer goes back to the screen that asked. */
    private void answerPermissions(Intent request) {
        // Every requested permission gets the same answer; results lines up with names index for
        // index.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowPermissions) {
            app.grantPermissions(names);
        } else {
            app.denyPermissions(names);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The answer is delivered to the activity on top, matched to the request intent.
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private void startService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Service service = services.get(type);
            if (service == null) {
                service = (Service) Robolectric.buildService(type.asSubclass(Service.class), intent).create().get();
                services.put(type, service);
            }
            service.onStartCommand(intent, 0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void destroyService(String name) {
        for (Map.Entry<Class<?>, Service> entry : services.entrySet()) {
            if (entry.getKey().getName().equals(name)) {
                // The method returns right after removing the entry, so the iterator is never
                // advanced past the change; a name with no live service does nothing.
                services.remove(entry.getKey()).onDestroy();
                return;
            }
        }
    }

    /** The root views of the open windows, the top one last: the activity's, then dialogs and pop-ups. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Reads WindowManagerGlobal's private list of root views by reflection; roots are kept in
        // the order added, so dialogs opened later come after the activity's window. Hidden roots,
        // such as a stopped screen's window, are left out.
        for (View root : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The views named by id (or, failing that, showing this text), the top window's first. */
    public List<View> find(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no id resource has this name, which switches collect to
        // matching shown TextViews whose text equals name, as with the menu's "Rate".
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        // Walking the roots from last to first puts the top window's matches first, so view(name)
        // picks a dialog's view over one behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), id, name, found);
        }
        return found;
    }

    private void collect(View view, int id, String name, List<View> found) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if ((id != 0 && view.getId() == id)
                || (id == 0 && view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, name, found);
            }
        }
    }

    /** name, or name#n for the n-th match counted from 0 (as in a list). */
    public View view(String name) {
        int index = 0;
        if (name.contains("#")) {
            // For example, "item#2" gives index 2 and name "item", the third match; a name without
            // # takes the first.
            index = Integer.parseInt(name.substring(name.indexOf('#') + 1));
            name = name.substring(0, name.indexOf('#'));
        }
        List<View> found = find(name);
        // Fails when fewer than index + 1 views match.
        if (found.size() <= index) {
            throw new IllegalArgumentException("no view on screen: " + name);
        }
        return found.get(index);
    }

    /** The name of the drawable an image view shows. */
    public String image(String name) {
        ImageView view = (ImageView) view(name);
        // getCreatedFromResId is the resource id Robolectric recorded for the drawable; its entry
        // name is what is returned.
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /** Saves the tool's settings as a preset under this name, opening the save dialog unless it is open. */
    public void savePreset(String name) {
        // The save button is tapped only if the name field is not already shown, so calling this
        // with the dialog open does not tap it twice.
        if (find("et_save_freq").isEmpty()) {
            tap("cv_save_presets");
        }
        type("et_save_freq", name);
        tap("tv_done");
    }

    /** A user takes a moment between two actions; the app's double-tap guards (1000 ms) let the next through. */
    private void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
    }

    public void tap(String name) {
        pause();
        View view = view(name);
        View item = view;
        // Climbs to the ancestor that is a direct child of an AdapterView, if there is one; for a
        // view outside any list, item ends at the root view.
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        // A row with no click listener of its own is clicked as a list item, so the AdapterView's
        // item listener fires with the row's position and id; otherwise the view's own listener is
        // called.
        if (!view.hasOnClickListeners() && item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /** The finger stays on the view: it is pressed, long-clicked, held for a second (a button that repeats while held
     *  repeats), then let go. */
    public void longPress(String name) {
        pause();
        View view = view(name);
        view.setPressed(true);
        // The view stays pressed through the long click and the one-second wait, so code that
        // repeats while pressed sees the button held.
        view.performLongClick();
        settle();
        try {
            waitFor(1);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.setPressed(false);
        settle();
    }

    public void type(String name, String text) {
        pause();
        ((TextView) view(name)).setText(text);
        settle();
    }

    /** Touches the view at a fraction of its width and lets go there, as a finger does on a bar. */
    public void drag(String name, float fraction) {
        pause();
        View view = view(name);
        // x is measured inside the padding: with a width of 500 and paddings of 20 and 20, a
        // fraction of 0.3 gives 20 + 0.3 × 460 = 158; y is half the height.
        float x = view.getPaddingLeft() + fraction * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // All three events share one timestamp and one point, so the bar sees a touch that lands
        // and lifts in the same place.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** A spinner's choice, or a list scrolled to bring that row on screen. */
    public void select(String name, int position) {
        pause();
        View view = view(name);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(position);
        } else {
            ((AdapterView<?>) view).setSelection(position);
        }
        settle();
    }

    /** The toolbar's up arrow. */
    public void up() {
        pause();
        Toolbar toolbar = (Toolbar) view("toolbar");
        // Clicks every ImageButton child of the toolbar, which includes the navigation (up)
        // button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
    }

    public void back() {
        pause();
        List<View> roots = windows();
        // The key goes to the top shown window, so a dialog on screen receives back before the
        // activity behind it.
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The user turns the device: the screen on top is destroyed and made anew. */
    public void rotate() {
        // recreate rebuilds the top activity inside the same controller, so the stack entry stays
        // in place.
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** The user leaves the app for the launcher: the screen on top is paused and stopped. */
    public void home() {
        // Unlike a finish, the stack is left unchanged; the screen stays stopped and hidden until
        // something restarts it.
        hide(stack.get(stack.size() - 1).pause().stop());
        settle();
    }

    /** The user taps the newest notification the app posted. */
    public void tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        Notification notification = posted.get(posted.size() - 1);
        // The top controller is kept so that, if the notification brings no new screen on top,
        // that same stopped screen is restarted and shown again.
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        notification.contentIntent.send();
        settle();
        if (activity() == top.get() && !top.get().isFinishing()) {
            show(top.restart().resume());
            settle();
        }
    }

    /** Lets time pass: the main looper's clock and the sound threads' real time together. */
    public void waitFor(double seconds) throws InterruptedException {
        // Time is cut into 100 ms slices, rounded: 1 second gives 10 slices, while 0.04 rounds to
        // 0 and does nothing.
        long slices = Math.round(seconds * 10);
        for (long i = 0; i < slices; i++) {
            // The real sleep lets threads outside the looper advance while the looper's clock
            // moves by the same amount.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }
}
