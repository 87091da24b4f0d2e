/*
 * Checks DateTimeUtil's string-based date and time helpers: conversion between the dd/MM/yyyy
 * panel form and the year-first database forms, validity of dates and times, and calendar
 * arithmetic. Every test only calls static methods and compares the returned strings or numbers,
 * so the tests share no state and can run in any order.
 */
package com.calbetro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class DateTimeUtilTest {

    @Test
    void conversionsBetweenPanelAndDatabaseForms() {
        assertEquals("15/03/2024", DateTimeUtil.getFormatDate("2024/03/15", "yyyy/MM/dd", "dd/MM/yyyy"));
        // Text that does not parse under the source pattern comes back unchanged rather than
        // raising an error.
        assertEquals("non una data", DateTimeUtil.getFormatDate("non una data", "yyyy/MM/dd", "dd/MM/yyyy"));
        assertEquals("15/03/2024", DateTimeUtil.dateForPanel("2024-03-15"));
        // Eight digits with no separators are read as yyyyMMdd and give the same result as the
        // dashed form.
        assertEquals("15/03/2024", DateTimeUtil.dateForPanel("20240315"));
        assertEquals("2024-03-15", DateTimeUtil.dateForDB("15/03/2024", "-"));
        // The second argument is the separator put between year, month and day, and a panel date
        // typed without slashes is accepted too.
        assertEquals("2024/03/15", DateTimeUtil.dateForDB("15032024", "/"));
        assertEquals("03/15/2024", DateTimeUtil.myDate_MMddyyyy("15/03/2024"));
        assertEquals("", DateTimeUtil.myDate_MMddyyyy(""));
        // Empty input gives empty output here as well, with no parse attempted.
        assertEquals("", DateTimeUtil.formatDate("", "dd/MM/yyyy", "yyyyMMdd"));
    }

    @Test
    void aBlankPanelDateIsAnEmptyDatabaseDate() {
        // The masked panel text with only slashes and spaces counts as no date at all.
        assertEquals("", DateTimeUtil.dateForDB("  /  /    ", "-"));
    }

    @Test
    void validityOfDatesAndTimes() {
        assertTrue(DateTimeUtil.isDateValid("29/02/2000"));
        assertTrue(DateTimeUtil.isDateValid("29022024"));
        // 1900 is divisible by 100 but not by 400, so it is not a leap year, while 2000 is
        // divisible by 400.
        assertFalse(DateTimeUtil.isDateValid("29/02/1900"));
        assertFalse(DateTimeUtil.isDateValid("29/02/2023"));
        assertFalse(DateTimeUtil.isDateValid("31/04/2024"));
        assertTrue(DateTimeUtil.isDateValid("31/12/2024"));
        // Day zero is refused just as non-digit characters are.
        assertFalse(DateTimeUtil.isDateValid("00/01/2024"));
        assertFalse(DateTimeUtil.isDateValid("aa/01/2024"));

        assertTrue(DateTimeUtil.isTimeValid("23:59"));
        // Seconds are optional, and hours run 0–23 while minutes and seconds run 0–59.
        assertTrue(DateTimeUtil.isTimeValid("00:00:59"));
        assertFalse(DateTimeUtil.isTimeValid("24:00"));
        assertFalse(DateTimeUtil.isTimeValid("12:60"));
        assertFalse(DateTimeUtil.isTimeValid("12:30:60"));
        assertFalse(DateTimeUtil.isTimeValid("1a:30"));
    }

    @Test
    void dateArithmetic() {
        assertEquals("01/03/2023", DateTimeUtil.getDatePlusDays("28/02/2023", 1));
        // One month after 31 January is clamped to the last day of February, which is the 29th in
        // the leap year 2024.
        assertEquals("29/02/2024", DateTimeUtil.addPeriod("31/01/2024", Calendar.MONTH, 1));
        // The first date minus the second, in days: 31 days of January plus 29 of February gives
        // 60.
        assertEquals(60, DateTimeUtil.getDateDiff("01/03/2024", "01/01/2024"));
        // Many calls, so that some fall across a change of millisecond between the two calendars.
        for (int i = 0; i < 20000; i++) assertEquals(0, DateTimeUtil.getDateDiff("15/03/2024", "15/03/2024"));
        assertTrue(DateTimeUtil.isDateAfter("02/01/2024", "01/01/2024"));
        // 2100 is divisible by 100 but not by 400, so its February ends on the 28th.
        assertEquals("28/02/2100", DateTimeUtil.getLastDayOfMonth("01/02/2100"));
        assertEquals("29/02/2000", DateTimeUtil.getLastDayOfMonth("01/02/2000"));
        // The input is year-first with slashes, while the result comes back in panel form.
        assertEquals("01/03/2024", DateTimeUtil.getFirstDayOfMonth("2024/03/15"));
        // With "fm", 10/01/2021 plus 30 days is 09/02/2021, which is then moved to the last day of
        // that month, 28/02/2021.
        assertEquals("28/02/2021", DateTimeUtil.returnDataScadenza("10/01/2021", "30 gg fm", "30"));
        assertEquals("09/02/2021", DateTimeUtil.returnDataScadenza("10/01/2021", "30 gg", "30"));
        // 30 minutes added to 09:45 carries into the next hour.
        assertEquals("10:15:00", DateTimeUtil.getHourPlusMin("09:45:00", 30));
    }
}
