/*
 * Immutable progress snapshot of a transfer: a label, a processed count, a total, optional network
 * metrics and a completion flag. describeProgress formats it as text, switching formats when the
 * total is unknown. Parceling writes the fields in declaration order, with the metrics nested as
 * their own Parcelable and the flag stored as one byte.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 下载或上传的进度数据
 */
public class ProgressiveData implements Parcelable {
    private final String type;
    private final long proceed;
    private final long total;
    private final NetworkMetrics metrics;
    private final boolean completed;

    /**
     * @param type      进度的类别，例如 "文档下载"
     * @param proceed   已处理的字节数
     * @param total     总字节数，未知时小于等于 0
     * @param metrics   网络统计数据，可以为 null
     * @param completed 是否已经完成
     */
    public ProgressiveData(String type, long proceed, long total, NetworkMetrics metrics, boolean completed) {
        this.type = type;
        this.proceed = proceed;
        this.total = total;
        this.metrics = metrics;
        this.completed = completed;
    }

    protected ProgressiveData(Parcel in) {
        type = in.readString();
        proceed = in.readLong();
        total = in.readLong();
        // Uses NetworkMetrics' class loader so the nested object can be rebuilt. A null written by
        // writeParcelable reads back as null.
        metrics = in.readParcelable(NetworkMetrics.class.getClassLoader());
        // The flag is stored as a byte, 1 for true and 0 for false, because the write side uses
        // writeByte.
        completed = in.readByte() != 0;
    }

    public static final Creator<ProgressiveData> CREATOR = new Creator<ProgressiveData>() {
        @Override
        public ProgressiveData createFromParcel(Parcel in) {
            return new ProgressiveData(in);
        }

        @Override
        public ProgressiveData[] newArray(int size) {
            return new ProgressiveData[size];
        }
    };

    public String getType() {
        return type;
    }

    public long getProceed() {
        return proceed;
    }

    public long getTotal() {
        return total;
    }

    public NetworkMetrics getMetrics() {
        return metrics;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String describeProgress() {
        // A total of zero or less is treated as unknown, so only the processed byte count is shown
        // and no division by zero occurs.
        if (total <= 0) {
            return String.format(Locale.CHINA, "%d 字节", proceed);
        }
        // For example, 512 of 2048 bytes gives 25.0%. The value is not clamped, so 3000 of 2000
        // shows 150.0%.
        return String.format(Locale.CHINA, "%d/%d 字节 (%.1f%%)", proceed, total, proceed * 100.0 / total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(proceed);
        dest.writeLong(total);
        // The nested metrics must sit between the total and the flag, in the same position the
        // Parcel constructor reads them.
        dest.writeParcelable(metrics, flags);
        dest.writeByte((byte) (completed ? 1 : 0));
    }
}
