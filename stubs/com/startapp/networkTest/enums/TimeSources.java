/*
 * Replacement for the network-test SDK's time sources, which no registry serves.
 */
package com.startapp.networkTest.enums;

public enum TimeSources {
    GPS, NTP, Device
}
