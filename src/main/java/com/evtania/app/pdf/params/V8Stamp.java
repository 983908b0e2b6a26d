/*
 * Describes one stamp placed on a PDF page: an image id, its stamp data and integer page bounds.
 * It also caches a display title built from the data's user name and optional date. Only
 * createStampTitle builds that title; it runs from the Parcel constructor and from setData, and
 * the other constructors leave the title null until it is called. The stamp can be written to a
 * Parcel, to a byte array and to JSON, and recycle drops all of its references.
 */
package com.evtania.app.pdf.params;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtania.app.base.model.ByteSource;
import com.evtania.app.base.model.DataEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * V8印章
 */
public class V8Stamp implements Parcelable, DataEntity, ByteSource {
    private String highlightedTitlePreCached;
    private String imageId;
    private Rect bounds;
    private RectF mappedRectF;
    private PDFStampData data;

    public V8Stamp() {
    }

    public V8Stamp(byte[] inData) {
        fromByteArray(inData);
    }

    protected V8Stamp(Parcel in) {
        imageId = in.readString();
        data = in.readParcelable(PDFStampData.class.getClassLoader());
        bounds = in.readParcelable(Rect.class.getClassLoader());
        createStampTitle();
    }

    public V8Stamp(String imageId, PDFStampData data, Rect bounds) {
        this.imageId = imageId;
        this.data = data;
        this.bounds = bounds;
    }

    /**
     * With data whose user name is U and whose date is D the title is "U(D)"; with no date it is
     * just "U", and without data it is null.
     */
    public void createStampTitle() {
        if (data != null) {
            String date = data.getDateOrNull();
            if (date != null) {
                highlightedTitlePreCached = data.getUserName() + "(" + date + ")";
            } else {
                highlightedTitlePreCached = data.getUserName();
            }
        } else {
            highlightedTitlePreCached = null;
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Each edge is rounded with Math.round, so 10.5 becomes 11 and 10.4 becomes 10.
     */
    public void setBounds(RectF boundsF) {
        bounds = new Rect(Math.round(boundsF.left), Math.round(boundsF.top),
                Math.round(boundsF.right), Math.round(boundsF.bottom));
    }

    public PDFStampData getData() {
        return data;
    }

    public void setData(PDFStampData data) {
        this.data = data;
        createStampTitle();
    }

    public String getHighlightedTitlePreCached() {
        return highlightedTitlePreCached;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns a fresh Rect each time, so callers can change it without altering the stored bounds;
     * returns null when no bounds are set.
     */
    public Rect getRect() {
        return bounds != null ? new Rect(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom)) : null;
    }

    public RectF getRectF() {
        return bounds != null ? new RectF(bounds.left, bounds.top,
                bounds.right, bounds.bottom) : null;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // Layout: imageId as modified UTF-8, then an int length followed by the stamp data
            // bytes (0 when there is no data), then left, top, right and bottom; fromByteArray
            // reads the same sequence.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(byteArrayOutputStream);

            os.writeUTF(imageId);
            if (data != null) {
                byte[] serializedData = data.toByteArray();
                os.writeInt(serializedData.length);
                os.write(serializedData);
            } else {
                os.writeInt(0);
            }
            if (bounds != null) {
                os.writeInt(bounds.left);
                os.writeInt(bounds.top);
                os.writeInt(bounds.right);
                os.writeInt(bounds.bottom);
            } else {
                // Null bounds are stored as four zeros, so reading them back gives an empty Rect
                // rather than null.
                os.writeInt(0); //left
                os.writeInt(0); //top
                os.writeInt(0); //right
                os.writeInt(0); //bottom;
            }
            os.flush();

            byte[] result = byteArrayOutputStream.toByteArray();
            os.close();
            byteArrayOutputStream.close();
            return result;
        } catch (Exception e) {
            // Any failure, including a null imageId that writeUTF rejects, makes the result null.
            return null;
        }
    }

    @Override
    public void fromByteArray(byte[] data) {
        // Null or empty input leaves the object unchanged.
        if (data != null && data.length != 0) {
            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(byteArrayInputStream);
                // Exceptions below are swallowed, so fields read before a failure keep their new
                // values and the rest keep their old ones.
                this.imageId = dis.readUTF();
                int serializedDataLen = dis.readInt();
                // A stored length of 0 leaves the current data as it was instead of clearing it.
                if (serializedDataLen > 0) {
                    byte[] buff = new byte[serializedDataLen];
                    dis.read(buff);
                    this.data = new PDFStampData();
                    this.data.read(buff);
                }
                this.bounds = new Rect(dis.readInt() /*left*/, dis.readInt() /*top*/, dis.readInt() /*right*/, dis.readInt() /*bottom*/);

                dis.close();
                byteArrayInputStream.close();

            } catch (Exception e) {
                // ignored;
            }
        }
    }

    @Override
    public void recycle() {
        imageId = null;
        bounds = null;
        // The stamp data is recycled before its reference is dropped.
        if (data != null) {
            data.recycle();
        }
        data = null;
    }

    public String safeGetUserName() {
        if (data != null) {
            return data.getUserName();
        } else {
            // Returns an empty string instead of null when there is no stamp data.
            return "";
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", imageId);
            // org.json's put with a null value removes the key, so "data" is absent when there is
            // no stamp data; "bounds" is likewise added only when bounds exist.
            json.put("data", data != null ? data.toJson() : null);
            JSONArray bnds = new JSONArray();
            if (bounds != null) {
                bnds.put(bounds.left);
                bnds.put(bounds.top);
                bnds.put(bounds.right);
                bnds.put(bounds.bottom);
                json.put("bounds", bnds);
            }
        } catch (JSONException e) {
            // ignored;
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only imageId, data and bounds are written; the Parcel constructor rebuilds the title
        // from data instead of receiving it.
        dest.writeString(imageId);
        dest.writeParcelable(data, flags);
        dest.writeParcelable(bounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild stamps from a Parcel through the protected constructor.
     */
    public static final Creator<V8Stamp> CREATOR = new Creator<V8Stamp>() {
        @Override
        public V8Stamp createFromParcel(Parcel in) {
            return new V8Stamp(in);
        }

        @Override
        public V8Stamp[] newArray(int size) {
            return new V8Stamp[size];
        }
    };
}
