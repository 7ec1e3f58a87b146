/*
 * Checks the profile text helpers: the gender label, the age in years and the zodiac sign built
 * from a birth time, plus the sign cutoff days and the defaults for unknown input.
 */
package com.selberix.wegame.core.profile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ProfileTextUtilsTest {

    /**
     * Builds local noon of the given day. clear() drops the current time's fields, and the month
     * is shifted because Calendar months start at 0.
     */
    private static long date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void profileLineShowsGenderAgeAndZodiac() {
        // Birth dates are the current year minus 20, so the expected age text stays 20 from year
        // to year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String line = ProfileTextUtils.getGenderText(2) + " | " + ProfileTextUtils.getAgeText(date(year - 20, 3, 1))
                + " | " + ProfileTextUtils.getZodiac(date(year - 20, 3, 1));
        assertEquals("女 | 20岁 | 双鱼座", line);
    }

    @Test
    public void zodiacChangesOnItsFirstDayAndWrapsAtTheYearEnd() {
        // January 19/20 and December 21/22 test the first day of a sign and the wrap from December
        // into January.
        assertEquals("摩羯座", ProfileTextUtils.getZodiacByDate(1, 19));
        assertEquals("水瓶座", ProfileTextUtils.getZodiacByDate(1, 20));
        assertEquals("射手座", ProfileTextUtils.getZodiacByDate(12, 21));
        assertEquals("摩羯座", ProfileTextUtils.getZodiacByDate(12, 22));
    }

    @Test
    public void unknownGenderAndFutureBirthYearHaveDefaults() {
        assertEquals("未知", ProfileTextUtils.getGenderText(0));
        // A birth date next year would give a negative age; the helper reports 0 instead.
        assertEquals("0岁", ProfileTextUtils.getAgeText(date(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1)));
        assertEquals("地球人", ProfileTextUtils.getNicknameOrDefault(""));
    }
}
