/*
 * Checks ID-card validation and the date-versus-today comparison on fixed inputs.
 */
package com.normenix.comm.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void personCardChecksTheCheckDigit() {
        // An 18-character number with the check character X passes. The same number with a wrong
        // last digit fails. The 15-digit form, which has no check digit, passes.
        assertTrue(StringUtil.isPersonCard("11010519491231002X"));
        assertFalse(StringUtil.isPersonCard("110105194912310021"));
        assertTrue(StringUtil.isPersonCard("110105491231002"));
    }

    @Test
    public void compareTodayRejectsFutureDates() {
        assertTrue(DateUtil.CompareToday("2000-01-01"));
        assertFalse(DateUtil.CompareToday("2999-01-01"));
        // Text that does not parse as a date gives false rather than an exception.
        assertFalse(DateUtil.CompareToday("not a date"));
    }
}
