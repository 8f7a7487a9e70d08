/*
 * Runs the app's background sound service. Activities bind through LocalBinder to reach the
 * instance, and they start it with intents whose action selects either a sleep-timer countdown or
 * a foreground notification. The countdown runs on a static Timer that ticks each second and
 * writes the seconds left into static volatile fields that callers can read. It clears
 * countdownServiceRunning once the deadline passes. The foreground path maps the caller's
 * from_activity index to the activity the notification reopens, and a receiver for the
 * audio-becoming-noisy broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.almevio.genratrtools.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.activities.Bass_Woofer_Test_Activity;
import com.almevio.genratrtools.activities.Binaural_Beats_Activity;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;
import com.almevio.genratrtools.activities.Musical_Notes_Activity;
import com.almevio.genratrtools.activities.Noise_Generator_Activity;
import com.almevio.genratrtools.activities.SFX_Generator_Activity;
import com.almevio.genratrtools.activities.Single_Oscillation_Activity;
import com.almevio.genratrtools.activities.Sweep_Generator_Activity;
import com.almevio.genratrtools.activities.Unclog_Speaker_Activity;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Sound_Player_Service extends Service implements AudioManager.OnAudioFocusChangeListener
{

    private final IBinder iBinder = new LocalBinder();
    /**
     * Channel id used on API 26+; createChannelId registers a channel under it before each such
     * notification is built.
     */
    public static final String NOTIFICATIONCHANNELID = "frequency_notification_id";
    /**
     * Static and volatile because the Timer thread writes these while other threads read them. The
     * flag stays true from a sleep-timer start until the deadline passes or updateTimer or
     * Destroy_Timer clears it.
     */
    public static volatile boolean countdownServiceRunning = false;
    public static volatile int remainingSeconds;
    /**
     * Shared by every instance of the service. updateTimer cancels it but keeps the reference,
     * while Destroy_Timer cancels it and sets it to null.
     */
    public static Timer timer;
    public PendingIntent pendingIntent;
    Intent notificationIntent;
    Notification status;
    String NOTIFICATION_CHANNEL_ID = "com.almevio.genratrtools";
    String channelName = "Frequency Sound Wave Generator Background Service";
    /**
     * Index (0 to 8) of the activity that last started the service, read by check_pending_intent.
     * If the extra is missing it becomes 0.
     */
    public static int from_activity_service;

    public AudioManager mAudioManager;
    private NotificationManagerCompat mNotificationManager;
    RemoteViews views;

    /**
     * Absolute deadline of the countdown. It starts at the epoch origin, so any tick before a
     * sleep-timer intent sees a negative remainder.
     */
    private Date timeout = new Date(0);

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * Runs on the Timer thread once a second. Integer division truncates the seconds left: a
     * deadline 3725000 ms away gives 3725, formatted as "1:02:05", while 90 gives "01:30" with no
     * hour part.
     */
    private void update() {
        int remaining = (int) ((timeout.getTime() - new Date().getTime()) / 1000);
        if (remaining >= 0) {
            StringBuilder sb = new StringBuilder();
            if (remaining / 3600 > 0) {
                sb.append(remaining / 3600);
                sb.append(":");
            }
            sb.append(String.format("%02d:%02d", (remaining / 60) % 60, remaining % 60));
            remainingSeconds = remaining;
            Log.e("service_float", "remainingSeconds " + remainingSeconds);
        } else {
            // A passed deadline only clears the flag, and remainingSeconds keeps its last
            // non-negative value.
            countdownServiceRunning = false;
        }
    }


    /**
     * Handed to bound clients so they can call the service's public methods on the same object.
     * This works because binder and client share a process.
     */
    public class LocalBinder extends Binder {
        public Sound_Player_Service getService() {

            return Sound_Player_Service.this;
        }
    }

    Random rand = new Random();

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            if (intent.getAction().equals("com.almevio.genratrtools.action.sleeptimer")) {
                Utils.LogUtils("in_service", "Clicked_from_outside");
                countdownServiceRunning = true;
                // Each sleep-timer action replaces the static reference, so the Timer of an
                // earlier countdown is cancelled first.
                if (timer != null) timer.cancel();
                timer = new Timer();
                from_activity_service = intent.getIntExtra("from_activity", 0);
                // The extra is an absolute time in epoch milliseconds, because update subtracts
                // the current time from it. A missing extra gives 0, which ends the countdown on
                // its first tick.
                timeout = new Date(intent.getLongExtra("timer_duration", 0));
                // The first tick runs at once (delay 0), and later ticks follow every 1000 ms.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        update();
                    }
                }, 0, 1000);
            }
            if (intent.getAction().equals("com.almevio.genratrtools.action.startforeground")) {
                from_activity_service = intent.getIntExtra("from_activity", 0);
                startMyOwnForeground();
            }
            return START_NOT_STICKY;
        }
        catch (Exception e)
        {
            return START_STICKY_COMPATIBILITY;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
		// Built once per service instance; only the pre-26 branch of showNotification uses these
		// views.
		views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        mNotificationManager = NotificationManagerCompat.from(this);
        // Must stay balanced with the unregisterReceiver call in onDestroy, which would throw if
        // this registration had not happened.
        registerReceiver(becomingNoisyReceiver, becomingNoisyReceiverIntentFilter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stopForeground(true);
        unregisterReceiver(becomingNoisyReceiver);
        stopSelf();
    }

    /**
     * Always targets Single_Oscillation_Activity; from_activity_service is only logged here. On
     * API 26+ it posts a channel notification under foreground id 2, and on older versions it uses
     * the custom RemoteViews layout under id 101.
     */
    public void showNotification()
    {
        Log.e("in_service_class", "from_activity_index " + from_activity_service);
        notificationIntent = new Intent(this, Single_Oscillation_Activity.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 0 and an equal
        // intent before making a new one, so the old one stops working.
        pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= 26)
        {
            createChannelId();
            NotificationCompat.Builder notificationBuilder = new   NotificationCompat.Builder(this, NOTIFICATIONCHANNELID)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setPriority(4)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setContentIntent(pendingIntent);
            Notification notification = notificationBuilder.build();
            startForeground(2, notification);
        }
        else
        {
            status = new NotificationCompat.Builder(this).build();
            status.contentView = views;
            status.bigContentView = views;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.mipmap.ic_launcher;
            status.contentIntent = pendingIntent;
            startForeground(101, status);
        }

    }

    /**
     * check_pending_intent runs first so the notification opens the caller's screen. Both branches
     * use foreground id 101, so each call replaces the same notification, and any exception is
     * logged and swallowed.
     */
    private void startMyOwnForeground() {
        try {

            if (Build.VERSION.SDK_INT >= 26)
            {

                createChannelId();
                check_pending_intent();
                // setAutoCancel(true) later in this chain overrides the earlier false.
                status = new NotificationCompat.Builder(this, NOTIFICATIONCHANNELID)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setAutoCancel(false).setContentTitle("Frequency Sound Wave Generator is active ")
                        .setContentText("Tap Here to open ")
                        .setContentIntent(pendingIntent).setAutoCancel(true).build();
                startForeground(101, status);
            }
            else
                {
                check_pending_intent();
                // Pre-26 builder with no channel; here autoCancel stays false because it is set
                // only once.
                status = new NotificationCompat.Builder(this).setSmallIcon
                        (R.mipmap.ic_launcher_round)
                        .setAutoCancel(false).setContentTitle("Frequency Sound Wave Generator & Tools is playing ")
                        .setContentText("Tap Here to open ")
                        .setContentIntent(pendingIntent).setPriority(4).build();
                startForeground(101, status);

            }
        } catch (Exception e)
        {

            Log.e("Sound_player_service", "Exception_channel" + e);
        }

    }

    // Picks the activity the notification opens, by the index of the activity that started the service
    public void check_pending_intent()
    {
        Log.e("in_service_class", "from_activity_index " + from_activity_service);

        // Indexes 0 to 8 each map to one activity. Any other value reaches default and leaves
        // pendingIntent as it was, which is null if nothing set it yet.
        switch (from_activity_service) {
            case 0:
                notificationIntent = new Intent(this, Single_Oscillation_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                break;
            case 1:
                notificationIntent = new Intent(this, Multiple_Oscillations_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 2:
                notificationIntent = new Intent(this, Musical_Notes_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 3:
                notificationIntent = new Intent(this, Sweep_Generator_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;

            case 4:
                notificationIntent = new Intent(this, Binaural_Beats_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;

            case 5:
                notificationIntent = new Intent(this, Unclog_Speaker_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 6:
                notificationIntent = new Intent(this, Bass_Woofer_Test_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 7:
                notificationIntent = new Intent(this, Noise_Generator_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;

            case 8:
                notificationIntent = new Intent(this, SFX_Generator_Activity.class);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;

            default:
                break;

        }
    }

    /**
     * NotificationChannel exists only on API 26+, so each call here sits inside an SDK 26 check.
     * Registering the same id again on every call creates no duplicate channel.
     */
    private void createChannelId()
    {
        NotificationChannel channel = new NotificationChannel(NOTIFICATIONCHANNELID, "Frequency Background Service", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        // Only a permanent loss gives up focus; it falls through to the shared break, and
        // transient losses and gains change nothing here. mAudioManager is never assigned in this
        // class, so code outside it must set it before a permanent loss arrives.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mAudioManager.abandonAudioFocus(this);
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                break;
        }
    }

    /**
     * Matches the system broadcast sent when audio output is about to move to the speaker, such as
     * when headphones disconnect.
     */
    private IntentFilter becomingNoisyReceiverIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                }
            }
        }
    };

    /**
     * Static, so it can be called without a bound instance. It stops the countdown but leaves the
     * cancelled Timer in place; Timer.cancel has no effect when repeated, so the next sleep-timer
     * start can cancel it again before replacing it.
     */
    public static void updateTimer()
    {
        countdownServiceRunning = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Does the same as updateTimer and also drops the reference, so the next sleep-timer start
     * finds timer null. Any exception is swallowed.
     */
    public static void Destroy_Timer() {
        try
        {
            countdownServiceRunning = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        catch (Exception e)
        {

        }
    }
}
