/*
 * Replacement for the network-test SDK's config, which no registry serves: NTP sync is on by
 * default, since syncing is what TimeSync is for.
 */
package com.startapp.networkTest;

public class NetworkTesterConfig {
    private boolean ntpSyncEnabled = true;

    public boolean isNtpSyncEnabled() {
        return ntpSyncEnabled;
    }
}
