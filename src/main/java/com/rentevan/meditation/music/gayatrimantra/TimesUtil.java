/*
 * Formats a countdown's remaining milliseconds as clock text.
 */
package com.rentevan.meditation.music.gayatrimantra;

import java.util.Locale;

public class TimesUtil {

    /**
     * The time left as the countdown shows it: "mm:ss", with the hours in front ("h:mm:ss") from
     * one hour up.
     */
    public String millisecondsLeftToTime(long millisecondsLeft) {
        // Leftover milliseconds are dropped. For example, 3,725,000 ms gives 3725 s, which is 1 h,
        // 62 % 60 = 2 min and 5 s, shown as "1:02:05". 59,999 ms gives "00:59".
        long seconds = millisecondsLeft / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
