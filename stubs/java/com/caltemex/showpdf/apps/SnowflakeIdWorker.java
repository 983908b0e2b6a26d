// Stand-in for the signing SDK's id generator (com.caltemex.showpdf.apps.SnowflakeIdWorker), which
// is not in the tree: unique, increasing ids in the usual snowflake layout
// (milliseconds since an epoch << 22 | sequence), used to name temporary files.
package com.caltemex.showpdf.apps;

public class SnowflakeIdWorker {
    private static final long EPOCH = 1420041600000L;
    private static final long SEQUENCE_MASK = (1L << 22) - 1;
    private static SnowflakeIdWorker instance;

    private long lastTimestamp = -1L;
    private long sequence = 0L;

    public static synchronized SnowflakeIdWorker getInstance() {
        if (instance == null) {
            instance = new SnowflakeIdWorker();
        }
        return instance;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << 22) | sequence;
    }
}
