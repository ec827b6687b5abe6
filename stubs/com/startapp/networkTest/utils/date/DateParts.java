/*
 * Replacement for the network-test SDK's date parts, which no registry serves: month runs 1-12.
 */
package com.startapp.networkTest.utils.date;

public class DateParts {
    public int year, month, day, hour, minute, second, millisecond;
}
