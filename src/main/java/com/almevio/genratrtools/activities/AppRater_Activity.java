/*
 * Records each call as a launch in the "app_rater" preferences and then shows the rate-us dialog
 * from the caller's layout, whose three buttons are looked up by the ids passed in. Every call
 * stamps launch_date_time before it shows the dialog, so Home's one-day wait counts from the last
 * time the prompt appeared. The never and rate buttons each raise their own counter, while later
 * only dismisses and leaves every counter as it was.
 */
package com.almevio.genratrtools.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.almevio.genratrtools.interfaces.On_Rateus_Dialog_Clicked;

/**
 * The rate-us prompt. It keeps the "app_rater" preferences that Home_Activity.show_rate_us_dialog
 * reads to decide when the prompt is shown again: at least a day after "launch_date_time", while
 * total_launch_count is at most 5 and never_count and rate_count at most 2. The counters are read
 * with Home's default of 1.
 */
public class AppRater_Activity {

    public static void app_launched(final Activity activity, int layout, int neverId, int laterId, int rateId, final On_Rateus_Dialog_Clicked rateus_dialog_clicked) {
        final SharedPreferences sharedPref = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long now = System.currentTimeMillis();
        // The first-launch stamp is written only while the stored value is 0, so later calls keep
        // the original time.
        if (sharedPref.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        // With the default of 1 the first call stores 2, so after four calls the count is 5 and
        // the fifth call makes it 6.
        editor.putInt("total_launch_count", sharedPref.getInt("total_launch_count", 1) + 1);
        editor.apply();

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);

        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts up from the default of 1, so the first click stores 2 and the second
                // stores 3.
                sharedPref.edit().putInt("never_count", sharedPref.getInt("never_count", 1) + 1).apply();
                dialog.dismiss();
            }
        });

        dialog.findViewById(laterId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPref.edit().putInt("rate_count", sharedPref.getInt("rate_count", 1) + 1).apply();
                dialog.dismiss();
                // If no app handles the market link, the exception is dropped, so the dialog still
                // closes and the callback below still runs.
                try {
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(goToMarket);
                } catch (Exception e) {

                }
                rateus_dialog_clicked.on_rate_clicked();
            }
        });

        // Alpha 0 makes the window background fully transparent, so only the layout's own views
        // show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));

        dialog.show();
    }
}
