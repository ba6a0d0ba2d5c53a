/*
 * Checks the countdown text TimesUtil builds at each point where its format changes: minutes and
 * seconds below one hour, with an hours field added from one hour up.
 */
package com.rentevan.meditation.music.gayatrimantra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimesUtilTest {

    @Test
    public void countdownTextAtItsEdges() {
        TimesUtil timesUtil = new TimesUtil();
        // 999 ms gives 00:00, so partial seconds are dropped, not rounded up.
        assertEquals("00:00", timesUtil.millisecondsLeftToTime(999));
        assertEquals("01:00", timesUtil.millisecondsLeftToTime(60 * 1000));
        assertEquals("59:59", timesUtil.millisecondsLeftToTime(60 * 60 * 1000 - 1));
        assertEquals("1:00:00", timesUtil.millisecondsLeftToTime(60 * 60 * 1000));
        assertEquals("4:00:00", timesUtil.millisecondsLeftToTime(4 * 60 * 60 * 1000));
    }
}
