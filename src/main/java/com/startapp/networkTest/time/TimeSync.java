/*
 * Keeps a corrected wall-clock time by pairing a reference time with SystemClock.elapsedRealtime()
 * at the moment it arrived, then adding the time elapsed since. The reference time comes from an
 * NTP reply or a location fix. The static readers fetch the shared instance from NetworkTester and
 * use whichever of GPS or NTP was recorded more recently, falling back to the device clock when
 * neither has synced. NTP requests run in a SyncTask whose pre and post hooks toggle the syncing
 * flag, so a read can ask for a background resync without starting a second one while the first
 * runs.
 */
package com.startapp.networkTest.time;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import core.shared.util.date.format.DateUtils;

import com.startapp.networkTest.NetworkTester;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.ThreadManager;
import com.startapp.networkTest.utils.date.DateParts;

import java.util.TimeZone;

public class TimeSync {
    /**
     * Elapsed-realtime stamp set only when an NTP request reports failure; it starts at 0, so the
     * first retry is allowed once the device has been up more than 30 seconds.
     */
    private long lastSyncAttempt;
    private NtpClient ntpClient;
    private boolean syncing;
    private boolean ntpSynced;
    private boolean gpsSynced;
    /**
     * Both elapsed stamps start at -1, and comparing them decides which source is newer.
     */
    private long ntpElapsedAtSync;
    private long ntpTimeAtSync;
    private long gpsElapsedAtSync;
    private long gpsTimeAtSync;

    public TimeSync() {
        this.syncing = false;
        this.ntpSynced = false;
        this.gpsSynced = false;
        this.ntpElapsedAtSync = -1;
        this.ntpTimeAtSync = -1;
        this.gpsElapsedAtSync = -1;
        this.gpsTimeAtSync = -1;

        this.ntpClient = new NtpClient();
        // The first NTP request starts here when enabled; later ones come only through
        // syncIfStale.
        if (NetworkTester.getConfig().isNtpSyncEnabled()) {
            this.startSync();
        }
    }

    private void startSync() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new SyncTask().execute();
        } else {
            new SyncTask().executeOnExecutor(ThreadManager.getInstance().getExecutor());
        }
    }

    private void syncIfStale() {
        // Retries only when sync is enabled, no task is running, and more than 30 seconds have
        // passed since the last failed attempt.
        if (NetworkTester.getConfig().isNtpSyncEnabled() && !syncing && (SystemClock.elapsedRealtime() - lastSyncAttempt) > (30 * 1000)) {
            this.startSync();
        }
    }

    public static long getTimeMillis() {
        TimeSync synchronizer = NetworkTester.getTimeSync();
        long result;
        // GPS is used only if its fix is newer than the NTP sync; with NTP never synced its stamp
        // is -1, so any fix wins.
        if (synchronizer.gpsSynced && (synchronizer.gpsElapsedAtSync > synchronizer.ntpElapsedAtSync)) {
            // 8 * 60 * 60 * 1000 is eight hours; past that since the NTP sync a background resync
            // is requested, while this call still returns the current estimate.
            if ((SystemClock.elapsedRealtime() - synchronizer.ntpElapsedAtSync) > (8 * 60 * 60 * 1000)) {
                synchronizer.syncIfStale();
            }
            result = synchronizer.gpsTimeAtSync + (SystemClock.elapsedRealtime() - synchronizer.gpsElapsedAtSync);

        } else if (synchronizer.ntpSynced) {
            if ((SystemClock.elapsedRealtime() - synchronizer.ntpElapsedAtSync) > (8 * 60 * 60 * 1000)) {
                synchronizer.syncIfStale();
            }
            // Example: NTP gave T at elapsed 1000 ms; at elapsed 61000 this returns T + 60000.
            result = synchronizer.ntpTimeAtSync + (SystemClock.elapsedRealtime() - synchronizer.ntpElapsedAtSync);

        } else {
            // With no synced source, a sync is requested and the device clock is returned for now.
            synchronizer.syncIfStale();
            result = System.currentTimeMillis();
        }
        return result;
    }

    public static TimeInfo getTimeInfo() {
        TimeSync synchronizer = NetworkTester.getTimeSync();
        TimeInfo info = new TimeInfo();
        info.IsSynced = (synchronizer.ntpSynced || synchronizer.gpsSynced);
        long result;
        if (synchronizer.gpsSynced && (synchronizer.gpsElapsedAtSync > synchronizer.ntpElapsedAtSync)) {
            result = synchronizer.gpsTimeAtSync + (SystemClock.elapsedRealtime() - synchronizer.gpsElapsedAtSync);
            // Positive drift means the device clock is ahead of the synced estimate.
            info.DeviceDriftMillis = System.currentTimeMillis() - result;
            // Equals the time elapsed since the fix, because result is the fix time plus that
            // interval.
            info.MillisSinceLastSync = result - synchronizer.gpsTimeAtSync;
            info.TimeSource = TimeSources.GPS;
            if ((SystemClock.elapsedRealtime() - synchronizer.ntpElapsedAtSync) > (8 * 60 * 60 * 1000)) {
                synchronizer.syncIfStale();
            }
        } else if (synchronizer.ntpSynced) {
            if ((SystemClock.elapsedRealtime() - synchronizer.ntpElapsedAtSync) > (8 * 60 * 60 * 1000)) {
                synchronizer.syncIfStale();
            }
            result = synchronizer.ntpTimeAtSync + (SystemClock.elapsedRealtime() - synchronizer.ntpElapsedAtSync);
            info.DeviceDriftMillis = System.currentTimeMillis() - result;
            info.MillisSinceLastSync = result - synchronizer.ntpTimeAtSync;
            info.TimeSource = TimeSources.NTP;
        } else {
            synchronizer.syncIfStale();
            result = System.currentTimeMillis();
            // Drift and time since last sync are not set in this branch.
            info.TimeSource = TimeSources.Device;
        }
        info.TimestampTableau = DateUtils.toTableauTimestamp(result);
        info.TimestampDateTime = DateUtils.toDateTimeString(result);
        // Converts the zone offset from milliseconds to hours, so 19800000 ms gives 5.5.
        info.TimestampOffset = ((float) TimeZone.getDefault().getOffset(result)) / 1000 / 60 / 60;
        info.TimestampMillis = result;
        DateParts timeValues = DateUtils.toDateParts(result);
        info.year = timeValues.year;
        info.month = timeValues.month;
        info.day = timeValues.day;
        info.hour = timeValues.hour;
        info.minute = timeValues.minute;
        info.second = timeValues.second;
        info.millisecond = timeValues.millisecond;
        return info;
    }

    /**
     * Because this elapsed stamp is now the newest, later reads use GPS until a newer NTP sync
     * arrives.
     */
    public final void updateFromLocation(Location location) {
        this.gpsTimeAtSync = location.getTime();
        this.gpsElapsedAtSync = SystemClock.elapsedRealtime();
        this.gpsSynced = true;
    }

    final class SyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final void onPreExecute() {
            // Set before the background work starts, so syncIfStale sees it and does not launch
            // another task.
            syncing = true;
        }

        private Void syncWithNtp() {
            try {
                if (ntpClient.requestTime("0.de.pool.ntp.org")) {
                    long time = ntpClient.getNtpTime();
                    // Replies outside these fixed bounds are ignored, and the previous sync state
                    // stays in place.
                    if (time > 1458564533202L && time < 3468524400000L) {
                        ntpElapsedAtSync = SystemClock.elapsedRealtime();
                        ntpTimeAtSync = time;
                        ntpSynced = true;
                    }

                } else {
                    // This stamp holds off further retries for 30 seconds.
                    lastSyncAttempt = SystemClock.elapsedRealtime();
                }

            } catch (Exception e) {
                // a failed request leaves the previous sync state untouched
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            syncing = false;
        }

        @Override
        protected final Void doInBackground(Void... params) {
            return this.syncWithNtp();
        }
    }
}
