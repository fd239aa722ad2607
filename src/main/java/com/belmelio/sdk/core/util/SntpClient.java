package com.belmelio.sdk.core.util;

import android.os.SystemClock;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Simple SntpClient exposing NTP time based system time in ms.
 * <p>
 * Initialize to query NTP servers for time.
 * <p>
 * Method for NTP time based system time is currentTimeMillis().
 */

public class SntpClient {

	/**
	 * True while a request is in flight. It is cleared in both onSuccess and onError, so a
	 * finished request never leaves it set.
	 */
	private static AtomicBoolean sNTPTimeReceivingLock = new AtomicBoolean(false);
	private static AtomicBoolean sNTPTimeReceived = new AtomicBoolean(false);

	private static final int  NTP_PORT = 123;
	private static final int  NTP_MODE_CLIENT = 3;
	private static final int  NTP_VERSION = 3;
	private static final int  NTP_PACKET_SIZE = 48;

	private static final int  RECEIVE_TIME_OFFSET = 32;
	private static final int  TRANSMIT_TIME_OFFSET = 40;
	private static final int  ORIGINATE_TIME_OFFSET = 24;

	private static final String[] SERVER_POOL = new String[] {
			"0.pool.ntp.org",
			"1.pool.ntp.org",
			"2.pool.ntp.org",
			"3.pool.ntp.org"
	};

	private static long sNtpTime;
	private static long sNtpTimeReference;
	private static long sRoundTripTime;
	private static long sDeltaDevice2NTP;
	/**
	 * Socket read timeout in ms: 200000 ms is 200 s per attempt.
	 */
	private static final int SERVER_TIMEOUT = 200000;

	// Number of seconds between Jan 1, 1900 and Jan 1, 1970
	// 70 years plus 17 leap days
	private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;
	/**
	 * Up to 8 retries 200 ms apart, so at most 9 attempts in all.
	 */
	private static final RxRetryFunction sRetry = new RxRetryFunction(
			new RxRetryFunction.ConstantBackOff(8, 200, TimeUnit.MILLISECONDS),
			Schedulers.io());
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");

	private SntpClient() {
	}

	// ***********************************************************************************
	// 								NTP - PUBLIC API
	// ***********************************************************************************

	/**
	 * Initializes NTP connection with NTP server.
	 * Please note that the servers are queried only if NTP time is not already requested,
	 * so it is safe to call this method several times within a short period.
	 */
	public static void initialize() {
		// getAndSet lets only one caller start a request. Concurrent callers see true and return
		// without doing anything.
		boolean receiving = sNTPTimeReceivingLock.getAndSet(true);

		if(!receiving) {
			boolean received = sNTPTimeReceived.get();

			if(!received) {
				retrieveNTPTimeAsync();
			} else {
				// After one success, no later initialize() queries a server again.
				sNTPTimeReceivingLock.set(false);
			}
		}
	}

	/**
	 * The NTP methods return the current NTP corrected time based on system time, meaning
	 * that they may return wrong values if system time is not set correctly.
	 *
	 * @return NTP corrected time based on system current time
	 */
	public static long currentTimeMillis() {
		// Until a query succeeds the delta is 0, so this equals System.currentTimeMillis(). A
		// positive delta means the device clock is ahead.
		return System.currentTimeMillis() - sDeltaDevice2NTP;
	}


	// ***********************************************************************************
	// 							NTP DATA REQUEST - JOB & METHODS
	// ***********************************************************************************

	private static void retrieveNTPTimeAsync() {
		Single.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// A false result is turned into an error, because retryWhen only reacts to errors.
				if (!retrieveNTPTime()) {
					throw new RxOperationFailedException("Can't retrieve NTP time");
				} else {
					return true;
				}
			}
		})
		.subscribeOn(Schedulers.io())
		.retryWhen(sRetry)
		.subscribe(new SingleObserver<Boolean>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {}

			@Override
			public void onSuccess(@NonNull Boolean aBoolean) {
				sNTPTimeReceived.set(aBoolean);
				sNTPTimeReceivingLock.set(false);
			}
			@Override
			public void onError(@NonNull Throwable e) {
				// Cleared after the retries are exhausted, so a later initialize() starts a new
				// request.
				sNTPTimeReceived.set(false);
				sNTPTimeReceivingLock.set(false);
			}
		});
	}

	private static boolean retrieveNTPTime() {
		Random rnd = new Random();
		// A fresh server is picked on every attempt, so a retry may go to a different pool host.
		int serverNr = rnd.nextInt(SERVER_POOL.length);
		boolean isRequested = requestTime(SERVER_POOL[serverNr], SERVER_TIMEOUT);
		if (isRequested) {
			long deviceTimeUTC = System.currentTimeMillis();
			// Advancing by elapsed realtime since the response means a wall clock change in
			// between does not shift this value.
			long ntpTimeUTC = getNtpTime() + SystemClock.elapsedRealtime() - getNtpTimeReference();
			// Compute device time to ntp time delta for future re-calculation
			sDeltaDevice2NTP = deviceTimeUTC - ntpTimeUTC;

			if (Logger.debugLogging()) { // verify the result (expectation is 0)
				Logger.i("sdklog", "Device / UTC:   " + format(deviceTimeUTC));
				Logger.i("sdklog", "NTP    / UTC:   " + format(ntpTimeUTC));
				Logger.i("sdklog", "NTP    / UTC:   " + format(deviceTimeUTC - sDeltaDevice2NTP));
			}
			return true;
		}
		return false;
	}

	private static String format(long timestamp) {
		Date date = new Date(timestamp);
		return sdf.format(date);
	}

	/**
	 * Sends an SNTP request to the given host and processes the response.
	 *
	 * @param	host host name of the server.
	 * @param	timeout network timeout in milliseconds.
	 * @return	true if the transaction was successful.
	 */
	private static boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null; // UDP Connection to Datograms

		try {
			Logger.i("sdklog", "Requesting Time from: " + host);

			// Send NTP request message to server
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(host);
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			// The same buffer is used for the request and the response. receive() overwrites it in
			// place.
			DatagramPacket requestPacket = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

			// set mode = 3 (client) and version = 3
			// mode is in low 3 bits of first byte
			// version is in bits 3-5 of first byte
			buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

			// number of seconds (+fraction) since January 1, 1900.
			long systemTime = System.currentTimeMillis(); // ms since 01.01.1970 (Java/UNIX-Timestamp)
			long uptimeTime = SystemClock.elapsedRealtime(); // Uptime of system
			// The server copies this transmit stamp into the originate field of its reply, which
			// is read back below.
			writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, systemTime);

			// Here, the server should process the request message, and then return a response.
			socket.send(requestPacket);
			DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
			socket.receive(responsePacket);
			long responseTicks = SystemClock.elapsedRealtime();
			// Derived from the monotonic clock, so a wall clock jump during the exchange does not
			// skew it.
			long responseTime = systemTime + (responseTicks - uptimeTime); // local time when response was received

			// Extract response result
			long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET); 	// time request was sent by client
			long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);		// time request was received by server
			long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);	// time response was sent by server

			// Example: 20 ms elapsed locally with 10 ms spent at the server gives a round trip of
			// 10 ms.
			long roundTripTime = responseTicks - uptimeTime - (transmitTime - receiveTime);
			// roundTripTime = (T3 - T0) - (T2 - T1);
			// clockOffset = ((T1 - T0) + (T2 - T3)) / 2;

			// Server time in UNIX format = Clock-Offset + local time when response was received
			long systemTimeOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
			sNtpTime = responseTime + systemTimeOffset;
			// The reference is the elapsed-realtime reading that matches sNtpTime. The two must be
			// written together.
			sNtpTimeReference = responseTicks;
			sRoundTripTime = roundTripTime;

			return true;
		} catch (Exception e) {
			Logger.w("sdklog", "request time failed", e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		return false;
	}

	/**
	 * Returns the NTP server time in UNIX/Java format = millis since 01.01.1970
	 *
	 * @return time value computed from NTP server response.
	 */
	private static long getNtpTime() {
		return sNtpTime;
	}

	/**
	 * Returns the time counted by uptime timer of system as reference for the ntpTime method, to avoid a shift
	 * in the returned values if the device time is changed in between.
	 *
	 * @return system clock time when system received NTP server response
	 */
	private static long getNtpTimeReference() {
		return sNtpTimeReference;
	}

	/**
	 * Returns the round trip time of NTP request
	 *
	 * @return round trip time in ms
	 */
	private static long getRoundTripTime() {
		return sRoundTripTime;
	}

	/**
	 * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
	 */
	private static long read32(byte[] buffer, int offset) {
		byte b0 = buffer[offset];
		byte b1 = buffer[offset+1];
		byte b2 = buffer[offset+2];
		byte b3 = buffer[offset+3];

		// convert signed bytes to unsigned values
		int i0 = ((b0 & 0x80) == 0x80) ? (b0 & 0x7F) + 0x80 : b0;
		int i1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 0x80 : b1;
		int i2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 0x80 : b2;
		int i3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 0x80 : b3;

		// The result is in 0..2^32-1 and is held in a long so the top bit cannot make it negative.
		return ((long)i0 << 24) + ((long)i1 << 16) + ((long)i2 << 8) + (long)i3;
	}

	/**
	 * Reads the NTP time stamp at the given offset in the buffer and returns
	 * it as a system time (milliseconds since January 1, 1970).
	 */
	private static long readTimeStamp(byte[] buffer, int offset) {
		long seconds = read32(buffer, offset);
		long fraction = read32(buffer, offset + 4);

		// The offset is 2,208,988,800 s. The fraction is a share of 2^32, so 0x80000000 becomes
		// 500 ms.
		return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
	}

	/**
	 * Writes system time (milliseconds since January 1, 1970)  as an NTP time stamp
	 * at the given offset in the buffer.
	 */
	private static void writeTimeStamp(byte[] buffer, int offset, long time) {
		long seconds = time / 1000L;
		long milliseconds = time - seconds * 1000L;
		// The seconds are shifted only after the millisecond remainder is split off, so the
		// fraction covers just the sub-second part.
		seconds += OFFSET_1900_TO_1970;

		// write seconds in big endian format
		buffer[offset++] = (byte)(seconds >> 24);
		buffer[offset++] = (byte)(seconds >> 16);
		buffer[offset++] = (byte)(seconds >> 8);
		buffer[offset++] = (byte)(seconds >> 0);

		// Example: 500 ms gives 0x80000000.
		long fraction = milliseconds * 0x100000000L / 1000L;

		// write fraction in big endian format
		buffer[offset++] = (byte)(fraction >> 24);
		buffer[offset++] = (byte)(fraction >> 16);
		buffer[offset++] = (byte)(fraction >> 8);
		// low order bits should be random data
		buffer[offset++] = (byte)(Math.random() * 255.0);
	}
}
