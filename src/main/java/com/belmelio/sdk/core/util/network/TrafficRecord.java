package com.belmelio.sdk.core.util.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A POJO for storing traffic data per application
 */
class TrafficRecord implements Serializable {

    /**
     * The fields are written by custom readObject/writeObject, so the format is set by those
     * methods and the VERSION int.
     */
    private static final long serialVersionUID = 42L;
    private static final int VERSION = 1; /* version of serialized format */

    private String mServiceTag;
    private long mRx;
    private long mTx;
    private int mWeight;
    private int mCount;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // skip the version of the serialized format
        in.readInt();
        // Read order must match writeObject exactly: tag, weight, tx, rx, count.
        mServiceTag = (String) in.readObject();
        mWeight = in.readInt();
        mTx = in.readLong();
        mRx = in.readLong();
        mCount = in.readInt();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(VERSION);
        out.writeObject(mServiceTag);
        out.writeInt(mWeight);
        out.writeLong(mTx);
        out.writeLong(mRx);
        out.writeInt(mCount);
    }

    /**
     * Simple POJO to hold application and network interfaces traffic data per application
     * @param serviceTag Application identifier of the data held in the POJO
     */
    TrafficRecord(String serviceTag) {
        // Integer.MAX_VALUE weight makes measureTotal() return true.
        this(serviceTag, Integer.MAX_VALUE);
    }

    /**
     * Simple POJO to hold application and network interfaces traffic data per application
     * @param serviceTag Application identifier of the data held in the POJO
     * @param weight  Weight of the data (maximum value means measure total of all applications)
     */
    TrafficRecord(String serviceTag, int weight) {
        mServiceTag = serviceTag;
        mWeight = weight;
        mCount = 1;
    }

    /**
     * Increase the count
     */
    synchronized int incCount() {
        return ++mCount;
    }

    /**
     * Decrease the count, never returning less than zero
     */
    synchronized int decCount() {
        // mCount itself can go below zero; only the returned value is clamped, so later incCount
        // calls start from the negative count.
        return Math.max(--mCount, 0);
    }

    String getServiceTag() {
        return mServiceTag;
    }

    TrafficRecord setSentBytes(long bytes) {
        // negative values are ignored
        if(bytes >= 0) mTx = bytes;
        return this;
    }

    TrafficRecord setReceivedBytes(long bytes) {
        // negative values are ignored
        if(bytes >= 0) mRx = bytes;
        return this;
    }

    TrafficRecord incSentBytes(long bytes) {
        mTx += bytes;
        // Clamped at 0 so a negative delta never leaves a negative total.
        mTx = Math.max(0, mTx);
        return this;
    }

    TrafficRecord incReceivedBytes(long bytes) {
        mRx += bytes;
        mRx = Math.max(0, mRx);
        return this;
    }

    long getSentBytes() {
        return mTx;
    }

    long getReceivedBytes() {
        return mRx;
    }

    long getTotalBytes() {
        // Can overflow to negative for byte counts whose sum exceeds Long.MAX_VALUE.
        return mRx + mTx;
    }

    boolean measureTotal() {
        return mWeight == Integer.MAX_VALUE;
    }

    int getWeight() {
        return mWeight;
    }
}
