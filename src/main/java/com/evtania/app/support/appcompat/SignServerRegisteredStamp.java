/*
 * Carries one stamp registered on a sign server and converts it to two formats: an Android Parcel
 * and a byte array through ByteSource. Both formats write the four strings in the order SN, name,
 * image, URL and must read them back in that order. decodeSignImage turns the stored Base64 image
 * into a Bitmap, and getSignURL turns a possibly relative URL into a full address.
 */
package com.evtania.app.support.appcompat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.evtania.app.base.model.ByteSource;
import com.evtania.app.support.SignServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 签章服务器上登记给用户的一枚印章：序列号、名称、印章图像（Base64）和印章文件的下载地址
 */
public class SignServerRegisteredStamp implements Parcelable, ByteSource {
    private String signSN;
    private String signName;
    private String signImage;
    private String signUrl;

    public SignServerRegisteredStamp(String signSN, String signName, String signImage, String signUrl) {
        this.signSN = signSN;
        this.signName = signName;
        this.signImage = signImage;
        this.signUrl = signUrl;
    }

    /**
     * 从 toByteArray() 的数据恢复；数据为空时各项为空
     */
    public SignServerRegisteredStamp(byte[] data) {
        // Null or empty data leaves all four fields null. Any other data must be a complete
        // toByteArray result, or fromByteArray throws.
        if (data != null && data.length > 0) {
            fromByteArray(data);
        }
    }

    protected SignServerRegisteredStamp(Parcel in) {
        signSN = in.readString();
        signName = in.readString();
        signImage = in.readString();
        signUrl = in.readString();
    }

    public String getSignSN() {
        return signSN;
    }

    public String getSignName() {
        return signName;
    }

    public String getSignImage() {
        return signImage;
    }

    /**
     * @return 印章图像，没有或无法解码时为 null
     */
    public Bitmap decodeSignImage() {
        if (signImage == null || signImage.isEmpty()) {
            return null;
        }
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which becomes null.
            // Valid Base64 that is not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(signImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return 印章文件的下载地址：服务器给出的是相对地址时接在签章服务器地址之后
     */
    public String getSignURL(SignServer signServer) {
        // Absolute http or https URLs, a null URL and a null server pass through unchanged.
        // Otherwise exactly one slash joins the two parts: base "srv/" with "/a.png" drops one
        // slash, and base "srv" with "a.png" gains one, giving "srv/a.png" both times.
        if (signUrl == null || signUrl.startsWith("http://") || signUrl.startsWith("https://") || signServer == null) {
            return signUrl;
        }
        String base = signServer.getServerAddress();
        if (base == null) {
            return signUrl;
        }
        if (base.endsWith("/") && signUrl.startsWith("/")) {
            return base + signUrl.substring(1);
        }
        if (!base.endsWith("/") && !signUrl.startsWith("/")) {
            return base + "/" + signUrl;
        }
        return base + signUrl;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataOutputStream dos = new DataOutputStream(out)) {
            // Null fields are written as empty strings, so a round trip through bytes turns null
            // into "".
            dos.writeUTF(signSN == null ? "" : signSN);
            dos.writeUTF(signName == null ? "" : signName);
            // The image is written as an int length plus raw UTF-8 bytes because writeUTF fails
            // once the encoded string exceeds 65535 bytes, which a Base64 image can pass.
            byte[] image = signImage == null ? new byte[0] : signImage.getBytes("UTF-8");
            dos.writeInt(image.length);
            dos.write(image);
            dos.writeUTF(signUrl == null ? "" : signUrl);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    public void fromByteArray(byte[] data) {
        try (DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data))) {
            signSN = dis.readUTF();
            signName = dis.readUTF();
            byte[] image = new byte[dis.readInt()];
            dis.readFully(image);
            signImage = new String(image, "UTF-8");
            signUrl = dis.readUTF();
        } catch (IOException e) {
            // Truncated data ends in EOFException, which is reported as IllegalArgumentException.
            throw new IllegalArgumentException("无效的印章数据", e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order of the Parcel constructor.
        dest.writeString(signSN);
        dest.writeString(signName);
        dest.writeString(signImage);
        dest.writeString(signUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignServerRegisteredStamp> CREATOR = new Creator<SignServerRegisteredStamp>() {
        @Override
        public SignServerRegisteredStamp createFromParcel(Parcel in) {
            return new SignServerRegisteredStamp(in);
        }

        @Override
        public SignServerRegisteredStamp[] newArray(int size) {
            return new SignServerRegisteredStamp[size];
        }
    };
}
