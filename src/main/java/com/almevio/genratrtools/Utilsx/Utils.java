/*
 * Holds app-wide static state and small helpers. It has intent action strings built from one
 * package prefix, a notification id, a logger that stays silent unless a flag is set, three sets
 * of volume levels, and builders that restyle fixed character positions of a label with smaller or
 * subscript spans.
 */
package com.almevio.genratrtools.Utilsx;

import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.util.Log;

public class Utils {

    public static boolean log_show = false;

    /**
     * Interface fields are implicitly public, static and final, so each action string is a
     * compile-time constant made by appending a suffix to app_pkg.
     */
    public interface ACTION {
        String app_pkg = "com.almevio.genratrtools";
        public static String STARTFOREGROUND_ACTION = app_pkg+".action.startforeground";

        public static String STOPFOREGROUND_ACTION =  app_pkg+".action.stopforeground";

        public static String START_TIMER =  app_pkg + ".action.sleeptimer";


    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;

    }

    /**
     * Forwards to Log.d only while log_show is true; because log_show starts false, calls do
     * nothing until some caller turns it on.
     */
    public static void LogUtils(String TAG,String message_code){
        if(log_show){
            Log.d(TAG, message_code);
        }

    }


    /**
     * Mutable static levels shared by every caller, one left/right pair per suffix, each starting
     * at 0.5, with a matching main level starting at 100.
     */
    public static float volume_left = 0.5f;
    public static float volume_right = 0.5f;

    public static float volume_left_2 = 0.5f;
    public static float volume_right_2 = 0.5f;

    public static float volume_left_3 = 0.5f;
    public static float volume_right_3 = 0.5f;

    public static int volume_main = 100;
    public static int volume_main_2 = 100;
    public static int volume_main_3 = 100;

    public static MediaMetadataRetriever metaRetriever = null;

    /**
     * Shrinks only the character at index 1 to 75% size; the title needs at least 2 characters or
     * setSpan throws IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder single_string(String title){
        SpannableStringBuilder str_info = new SpannableStringBuilder(title);
        str_info.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str_info;
    }

    /**
     * Shrinks index 1, then shrinks and lowers index 2 as subscript, and repeats the pattern at
     * indexes 5 and 6, so titles need at least 7 characters.
     */
    public static SpannableStringBuilder multiple_string(String title){
        SpannableStringBuilder ss = new SpannableStringBuilder(title);
        ss.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss.setSpan(new SubscriptSpan(), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.75f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size

        ss.setSpan(new RelativeSizeSpan(0.75f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss.setSpan(new SubscriptSpan(), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.75f), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        return ss;
    }

    /**
     * Shrinks indexes 1 and 2 with no subscript; the title needs at least 3 characters.
     */
    public static SpannableStringBuilder three_digit(String title){
        SpannableStringBuilder ss = new SpannableStringBuilder(title);
        ss.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss.setSpan(new RelativeSizeSpan(0.75f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        return ss;
    }

    public static SpannableStringBuilder long_string(String title){
        SpannableStringBuilder ss = new SpannableStringBuilder(title);
        // These first spans are inclusive at both ends, so text later inserted next to indexes 1
        // to 3 takes on the same styling, unlike the exclusive spans at indexes 6 to 8; the title
        // needs at least 9 characters.
        ss.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set size
        ss.setSpan(new RelativeSizeSpan(0.75f), 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set size
        ss.setSpan(new SubscriptSpan(), 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.75f), 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set size

        ss.setSpan(new RelativeSizeSpan(0.75f), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss.setSpan(new RelativeSizeSpan(0.75f), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss.setSpan(new SubscriptSpan(), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.75f), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        return ss;

    }

    public static String path = "";

}
