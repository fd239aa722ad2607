/*
 * Tests the data usage and network stats recorders against a TrafficStats shadow whose byte
 * counters the test sets by hand. Time is shifted by writing SntpClient's private device-to-NTP
 * delta through reflection. Usage recorded under a delta lands on an earlier day, which becomes a
 * past day once the delta is set back to zero. Recording runs on Recorder.sExecutorService, so
 * drain waits on that executor before counters change and before results are read.
 */
package com.belmelio.sdk.core.util.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.TrafficStats;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.SntpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataUsageRecorderTest.CountingTrafficStats.class)
public class DataUsageRecorderTest {

    @Test
    public void trafficIsSplitBetweenActiveTagsByWeightUntilTheirLastStop() throws Exception {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        Field delta = SntpClient.class.getDeclaredField("sDeltaDevice2NTP");
        delta.setAccessible(true);
        delta.setLong(null, Recorder.MILLIS_PER_DAY); // record a day back, so the day is finished later
        DataUsageRecorder.getInstance().reset();
        DataUsageRecorder recorder = DataUsageRecorder.getInstance();

        // Weights 1 and 3 split each 400 rx as 100 to ads and 300 to offers while both are active.
        // Offers counts once despite two starts. Two such rounds plus a final 400 for offers alone
        // give ads 200 and offers 1000. The tx of 40 per round gives ads 20 and offers 100.
        recorder.startMonitoring("ads", 1);
        recorder.startMonitoring("offers", 3);
        recorder.startMonitoring("offers", 3);
        useBytes(400);
        recorder.stopMonitoring("offers"); // offers was started twice: it stays active
        useBytes(400);
        recorder.stopMonitoring("ads");
        useBytes(400);
        recorder.stopMonitoring("offers");
        drain();

        delta.setLong(null, 0);
        Map<String, long[]> sent = new ConcurrentHashMap<>();
        // Back at real time the recorded day is finished, so processPastEvents hands it to the
        // callback with each tag's rx and tx.
        recorder.processPastEvents((day, tag, rx, tx) -> sent.put(tag, new long[]{rx, tx}));
        drain();
        assertArrayEquals(new long[]{200, 20}, sent.get("ads"));
        assertArrayEquals(new long[]{1000, 100}, sent.get("offers"));
    }

    @Test
    public void bytesOfATagStartedAfterIdleDaysStayInTheirDay() throws Exception {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        Field delta = SntpClient.class.getDeclaredField("sDeltaDevice2NTP");
        delta.setAccessible(true);
        delta.setLong(null, 2 * Recorder.MILLIS_PER_DAY);
        DataUsageRecorder.getInstance().reset();
        DataUsageRecorder recorder = DataUsageRecorder.getInstance();
        recorder.startMonitoring("ads");
        recorder.stopMonitoring("ads"); // then nothing is active for two days
        drain();

        delta.setLong(null, 0);
        // With the delta back at zero, these 400 bytes belong to the current day, not to the idle
        // days before it.
        recorder.startMonitoring("offers");
        useBytes(400);
        recorder.stopMonitoring("offers");
        drain();
        Map<String, long[]> sent = new ConcurrentHashMap<>();
        recorder.processPastEvents((day, tag, rx, tx) -> sent.put(tag, new long[]{rx, tx}));
        drain();
        // Offers must not be reported as a past day, since its bytes were used today.
        assertNull(sent.get("offers"));
    }

    @Test
    public void connectivityDaysAreSentOnce() {
        AirFoxMobileSdk.initialize(RuntimeEnvironment.getApplication());
        NetworkStatsRecorder recorder = NetworkStatsRecorder.getInstance();
        long now = System.currentTimeMillis();
        // Starts on WIFI two days back and switches to MOBILE now, so two finished days are due.
        recorder.initialize(now - 2 * Recorder.MILLIS_PER_DAY, InternetUtil.Connectivity.WIFI);
        recorder.updateTimesInternal(InternetUtil.Connectivity.MOBILE, now);
        List<Long> sent = new ArrayList<>();
        recorder.processPastEvents(now, (day, times) -> sent.add(day));
        recorder.updateTimesInternal(InternetUtil.Connectivity.WIFI, now + 1000);
        recorder.processPastEvents(now + 1000, (day, times) -> sent.add(day));
        // Two days in total: processing again a second later must not report any day a second
        // time.
        assertEquals(2, sent.size());
    }

    private static void useBytes(long bytes) throws Exception {
        // Drains first so the previous start or stop has read the counters before they grow.
        drain();
        CountingTrafficStats.rx += bytes;
        // tx grows by a tenth of rx, so each 400 rx adds 40 tx, which gives the 20 and 100
        // expected above.
        CountingTrafficStats.tx += bytes / 10;
    }

    private static void drain() throws Exception {
        // Blocks until an empty task submitted to the recorder's executor has run, letting queued
        // recording work finish first.
        Recorder.sExecutorService.submit(() -> { }).get();
    }

    /**
     * Replaces TrafficStats' per-uid counters with static fields that ignore the uid, so the
     * recorder sees only the bytes the test adds.
     */
    @Implements(TrafficStats.class)
    public static class CountingTrafficStats {
        static long rx;
        static long tx;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }
    }
}
