/*
 * Replacement for the network-test SDK's SNTP client, which no registry serves: one request over
 * UDP port 123 (RFC 4330), with a bounded wait for the reply.
 */
package com.startapp.networkTest.time;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MILLIS = 5000;
    private static final int PACKET_SIZE = 48;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    // Seconds from 1900, where NTP time starts, to 1970
    private static final long SECONDS_1900_TO_1970 = 2208988800L;
    private long ntpTime;

    public boolean requestTime(String host) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MILLIS);
            byte[] request = new byte[PACKET_SIZE];
            // Leap indicator 0, version 3, mode 3 (client)
            request[0] = 0x1B;
            writeTimestamp(request, TRANSMIT_OFFSET, System.currentTimeMillis());
            byte[] reply = new byte[PACKET_SIZE];
            DatagramPacket replyPacket = new DatagramPacket(reply, PACKET_SIZE);
            long sentNanos = System.nanoTime();
            socket.send(new DatagramPacket(request, PACKET_SIZE, InetAddress.getByName(host), NTP_PORT));
            socket.receive(replyPacket);
            long roundTripMillis = (System.nanoTime() - sentNanos) / 1000000;

            int mode = reply[0] & 0x7;
            int stratum = reply[1] & 0xff;
            // A valid reply comes from a server (mode 4, or 5 for broadcast), is not a
            // kiss-o'-death (stratum 0) and echoes the request's transmit time as its originate time.
            for (int i = 0; i < 8; i++) {
                if (reply[ORIGINATE_OFFSET + i] != request[TRANSMIT_OFFSET + i]) {
                    return false;
                }
            }
            if (replyPacket.getLength() < PACKET_SIZE || (mode != 4 && mode != 5) || stratum == 0) {
                return false;
            }
            long receiveTime = readTimestamp(reply, RECEIVE_OFFSET);
            long transmitTime = readTimestamp(reply, TRANSMIT_OFFSET);
            // The server's own processing time is no part of the trip
            long delay = roundTripMillis - (transmitTime - receiveTime);
            ntpTime = transmitTime + delay / 2;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // With the top bit clear the time lies after 2036, in the next 2^32 second era
        if ((seconds & 0x80000000L) == 0) {
            seconds += 0x100000000L;
        }
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static long read32(byte[] buffer, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (buffer[offset + i] & 0xff);
        }
        return value;
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + SECONDS_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            buffer[offset + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
