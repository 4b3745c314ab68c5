/*
 * Checks StringUtil's phone, password and email checks and its phone formatting on sample inputs.
 */
package com.brivetro.ticketn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules that sign-up, login and the phone screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void mobileNumbersNeedAKnownPrefixAndTenOrElevenDigits() {
        // Dashes are allowed; prefix 020, nine digits or a letter are refused, and null gives
        // false.
        assertTrue(StringUtil.isMobileNumber("010-1234-5678"));
        assertTrue(StringUtil.isMobileNumber("0161234567"));
        assertFalse(StringUtil.isMobileNumber("020-1234-5678"));
        assertFalse(StringUtil.isMobileNumber("010123456"));
        assertFalse(StringUtil.isMobileNumber("010-1234-567a"));
        assertFalse(StringUtil.isMobileNumber(null));
    }

    @Test
    public void passwordsNeedLetterDigitAndSymbol() {
        assertTrue(StringUtil.isValidPassword("abcd123!"));
        // '-' and '>' count as symbols; "ab1!" has all three kinds yet fails, being only four
        // characters long.
        assertTrue(StringUtil.isValidPassword("abcd123-"));
        assertTrue(StringUtil.isValidPassword("abcd123>"));
        assertFalse(StringUtil.isValidPassword("abcd1234"));
        assertFalse(StringUtil.isValidPassword("ab1!"));
        assertTrue(StringUtil.isEmail("user@example.com"));
        assertFalse(StringUtil.isEmail("user@"));
    }

    @Test
    public void phoneNumbersAreSplitByTheirPrefix() {
        // 1588 numbers split 4-4, 02 numbers 2-3-4, eleven-digit 010 numbers 3-4-4; formatPhone
        // splits ten digits 3-3-4.
        assertEquals("1588-1234", StringUtil.formatPhoneNumber("15881234"));
        assertEquals("02-123-4567", StringUtil.formatPhoneNumber("021234567"));
        assertEquals("010-1234-5678", StringUtil.formatPhoneNumber("01012345678"));
        assertEquals("010-123-4567", StringUtil.formatPhone("0101234567"));
    }
}
