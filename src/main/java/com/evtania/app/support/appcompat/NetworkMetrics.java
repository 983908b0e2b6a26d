/*
 * Immutable byte count and elapsed time for one transfer, from which an average speed and a status
 * line are derived. It moves through a Parcel as two longs in the same order as the constructor
 * fields.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 网络传输的统计数据：已传输的字节数、耗时和平均速度
 */
public class NetworkMetrics implements Parcelable {
    private final long bytes;
    private final long elapsedMillis;

    public NetworkMetrics(long bytes, long elapsedMillis) {
        this.bytes = bytes;
        this.elapsedMillis = elapsedMillis;
    }

    protected NetworkMetrics(Parcel in) {
        bytes = in.readLong();
        elapsedMillis = in.readLong();
    }

    public static final Creator<NetworkMetrics> CREATOR = new Creator<NetworkMetrics>() {
        @Override
        public NetworkMetrics createFromParcel(Parcel in) {
            return new NetworkMetrics(in);
        }

        @Override
        public NetworkMetrics[] newArray(int size) {
            return new NetworkMetrics[size];
        }
    };

    public long getBytes() {
        return bytes;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    /**
     * @return 平均速度，单位 KB/s
     */
    public double getSpeed() {
        // Converts to KB and seconds. Example: 102400 bytes in 2000 ms gives 100 KB / 2 s = 50.0
        // KB/s. A zero or negative time gives 0 rather than dividing by zero.
        return elapsedMillis <= 0 ? 0 : (bytes / 1024.0) / (elapsedMillis / 1000.0);
    }

    /**
     * @return 描述传输状态的文本，例如 "已传输 120.5 KB，用时 1.2 秒，速度 100.4 KB/s"
     */
    public String getStatus() {
        // Every figure is rounded to one decimal place. Using Locale.CHINA fixes the decimal
        // separator as a period regardless of the device locale.
        return String.format(Locale.CHINA, "已传输 %.1f KB，用时 %.1f 秒，速度 %.1f KB/s",
                bytes / 1024.0, elapsedMillis / 1000.0, getSpeed());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (bytes, then elapsed time) must match the Parcel constructor's reads.
        dest.writeLong(bytes);
        dest.writeLong(elapsedMillis);
    }
}
