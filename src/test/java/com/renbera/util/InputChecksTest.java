package com.renbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renbera.ui.helper.PhoneValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

/**
 * The checks of what a user types: mobile numbers and resident ID numbers. The ID numbers here
 * are made up; their check characters are computed below with the ISO 7064 MOD 11-2 rule.
 */
@RunWith(RobolectricTestRunner.class)
public class InputChecksTest {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** The 17 digits followed by their MOD 11-2 check character: (12 - sum mod 11) mod 11, 10 = X. */
    private static String withCheck(String body) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        int check = (12 - sum % 11) % 11;
        return body + (check == 10 ? "X" : String.valueOf(check));
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        for (String good : new String[]{"13812345678", "15000000000", "19912345678"}) {
            assertTrue(good, PhoneValidator.isMobile(good));
        }
        for (String bad : new String[]{"12812345678", "10812345678", "23812345678", "1381234567",
                "138123456789", "1381234567a", "138 1234 567", "+8613812345678", "", null}) {
            assertFalse(String.valueOf(bad), PhoneValidator.isMobile(bad));
        }
    }

    @Test
    public void aWellFormedIdNumberIsValid() throws ParseException {
        assertEquals("110101200001010010", withCheck("11010120000101001"));
        assertEquals("", IdCardUtils.validateIdCard("110101200001010010"));
        assertEquals("", IdCardUtils.validateIdCard(withCheck("44030520000229002"))); // leap day
        // A check character of 10 is written X; the ID form sends it lower-case.
        assertEquals("11010120000101007X", withCheck("11010120000101007"));
        assertEquals("", IdCardUtils.validateIdCard("11010120000101007X"));
        assertEquals("", IdCardUtils.validateIdCard("11010120000101007x"));
    }

    @Test
    public void aWrongNumberGetsAMessage() throws ParseException {
        String[] bad = {
                "110101200001010011",           // wrong check digit
                "110101200001010070",           // 0 where X is due
                "11010120000101008X",           // X where a digit is due
                "110101200001010",              // 15 characters
                "1101012000010100100",          // 19 characters
                "",
                null,
                "1101012000010100A0",           // a letter among the 17 digits
                "11010120000101001Y",           // a check character that is no digit nor X
                withCheck("99010120000101001"), // no such province
                withCheck("00010120000101001"),
                withCheck("11010118991231001"), // born before 1900
                withCheck("11010120991231001"), // born in the future
        };
        for (String id : bad) {
            String message = IdCardUtils.validateIdCard(id);
            assertNotEquals(String.valueOf(id), "", message);
            assertTrue(String.valueOf(id), message.startsWith("身份证号码"));
        }
    }

    @Test
    public void aDateThatDoesNotExistThrows() {
        for (String body : new String[]{"11010119490230001", "11010120010229001", "11010119901301001",
                "11010119900100001"}) {
            try {
                IdCardUtils.validateIdCard(withCheck(body));
                fail(body + " has no such date");
            } catch (ParseException expected) {
                // the form shows its format message
            }
        }
    }
}
