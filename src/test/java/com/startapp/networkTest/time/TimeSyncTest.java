package com.startapp.networkTest.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.startapp.networkTest.NetworkTester;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.ThreadManager;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * TimeSync keeps one clock for the whole process, so these run in name order: the first sync
 * comes from the constructor.
 * 0.de.pool.ntp.org is mapped to 127.0.0.1 by the hosts file that surefire hands the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TimeSyncTest {
    // 2024-01-01T00:00:00Z, inside TimeSync's accepted range, and 2001-01-01, before it
    private static final long KNOWN_TIME = 1704067200000L;
    private static final long TOO_EARLY = 978307200000L;
    /**
     * NTP counts seconds from 1900, so Unix seconds plus this give the wire value. For example,
     * KNOWN_TIME gives 1704067200 + 2208988800 = 3913056000, which still fits in 32 unsigned bits.
     */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private DatagramSocket server;

    /** Answers one SNTP request on 127.0.0.1:123 with the given transmit time. */
    private CountDownLatch answerOnce(long millis) throws Exception {
        // Bound before anything can trigger a sync, so the request is not sent to a closed port.
        // Binding twice in one test fails while the port is in use, so each test calls this at
        // most once and closeServer frees it.
        server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        CountDownLatch answered = new CountDownLatch(1);
        new Thread(() -> {
            try {
                byte[] packet = new byte[48];
                DatagramPacket request = new DatagramPacket(packet, 48);
                server.receive(request);
                byte[] reply = new byte[48];
                reply[0] = 0x1C; // version 3, mode 4 (server)
                // Stratum 2 is nonzero, so the reply does not read as a kiss-o'-death.
                reply[1] = 2;
                // The request's transmit time (bytes 40–47) is echoed as the originate time (bytes
                // 24–31), which is how the client matches the reply to its request.
                System.arraycopy(packet, 40, reply, 24, 8);
                long seconds = millis / 1000 + SECONDS_1900_TO_1970;
                // Receive and transmit times are equal, so the server spends no time on the
                // request. The fraction bytes stay 0, which makes the time whole seconds.
                for (int offset : new int[] {32, 40}) {
                    for (int i = 0; i < 4; i++) {
                        // Big-endian, top byte first. The cast keeps the low 8 bits of each shift.
                        reply[offset + i] = (byte) (seconds >> (24 - 8 * i));
                    }
                }
                server.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
                // Counted down only after the send, so a waiting test knows the reply is already
                // on its way.
                answered.countDown();
            } catch (Exception e) {
                // the socket was closed by the test
            }
        }).start();
        return answered;
    }

    /** Waits until the sync task on the shared executor is done and its result is posted. */
    private static void finishSync() throws Exception {
        CountDownLatch drained = new CountDownLatch(1);
        // Relies on the executor running tasks one at a time in submit order, so this runs only
        // after the sync task.
        ThreadManager.getInstance().getExecutor().execute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        // Robolectric holds tasks posted to the main looper until it is idled, so the sync result
        // lands only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeServer() {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void a_deviceTimeUntilSyncedAndAfterOutOfRangeReply() throws Exception {
        // A reply from 2001 falls outside the accepted range, so the device clock must stay the
        // source.
        CountDownLatch answered = answerOnce(TOO_EARLY);
        TimeInfo info = TimeSync.getTimeInfo();
        assertEquals(TimeSources.Device, info.TimeSource);
        assertFalse(info.IsSynced);

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        finishSync();
        info = TimeSync.getTimeInfo();
        assertEquals(TimeSources.Device, info.TimeSource);
        assertFalse(info.IsSynced);
        // With device time the result must lie between two reads of the system clock.
        long before = System.currentTimeMillis();
        long time = TimeSync.getTimeMillis();
        assertTrue(before <= time && time <= System.currentTimeMillis());
    }

    @Test
    public void b_gpsFixSetsTheTime() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Location location = new Location("gps");
        location.setTime(KNOWN_TIME);
        NetworkTester.getTimeSync().updateFromLocation(location);
        // The fix is carried forward by elapsed time: 5 s later the clock reads KNOWN_TIME + 5000.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        TimeInfo info = TimeSync.getTimeInfo();
        assertEquals(TimeSources.GPS, info.TimeSource);
        assertTrue(info.IsSynced);
        assertEquals(KNOWN_TIME + 5000, info.TimestampMillis);
        assertEquals(KNOWN_TIME + 5000, TimeSync.getTimeMillis());
    }

    @Test
    public void c_ntpReplySetsTheTime() throws Exception {
        CountDownLatch answered = answerOnce(KNOWN_TIME);
        // while a GPS fix is in use, a new sync starts once the last NTP sample is 8 hours old
        ShadowSystemClock.advanceBy(Duration.ofHours(8));
        // The call starts the resync; its value is not checked.
        TimeSync.getTimeMillis();
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        finishSync();

        TimeInfo info = TimeSync.getTimeInfo();
        assertEquals(TimeSources.NTP, info.TimeSource);
        assertTrue(info.IsSynced);
        // The reply carries whole seconds and the client adds half the round trip, so up to 1000
        // ms of difference is allowed.
        assertEquals(KNOWN_TIME, info.TimestampMillis, 1000);
        // KNOWN_TIME lies in 2024, so the broken-down date must say so.
        assertEquals(2024, info.year);
    }
}
