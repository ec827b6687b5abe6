/*
 * Replacement for the network-test SDK's entry point, which no registry serves: it keeps one
 * config and creates the one TimeSync on first use.
 */
package com.startapp.networkTest;

import com.startapp.networkTest.time.TimeSync;

public class NetworkTester {
    private static final NetworkTesterConfig config = new NetworkTesterConfig();
    private static TimeSync timeSync;

    public static NetworkTesterConfig getConfig() {
        return config;
    }

    public static synchronized TimeSync getTimeSync() {
        if (timeSync == null) {
            timeSync = new TimeSync();
        }
        return timeSync;
    }
}
