package com.pelvolix.mlds.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The play position the media screens save and resume from is a millisecond count shown as hh:mm:ss. */
public class TimeUtilTest {
    @Test
    public void playPositionIsShownAsHoursMinutesSeconds() {
        assertEquals("01:02:05", TimeUtil.switchTime("3725000"));
        assertEquals("00:00:00", TimeUtil.switchTime("not a number"));
    }
}
