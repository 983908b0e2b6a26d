/*
 * One digital signature found in a document, serialized to and from bytes through ByteSource.
 * toByteArray writes the fields in a fixed order with DataOutputStream, and fromByteArray reads
 * them back in the same order, so the two methods must change together. Null strings are written
 * as empty strings and come back empty, not null. The verified flag travels with the signature
 * data.
 */
package com.evtania.app.docsign.params;

import android.graphics.RectF;

import com.evtania.app.base.model.ByteSource;
import com.evtania.app.pdf.toolbox.signatures.PdfPKCS7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文档中的一个数字签名：签名域名称、所在页、位置、签名数据（ByteRange 与 Contents）和签名信息
 */
public class NativeSignatureEntry implements ByteSource {
    private String identifier;
    private int pageIndex;
    /**
     * Non-null defaults let toByteArray run on an entry whose arrays and bounds were never filled.
     */
    private RectF bounds = new RectF();
    /**
     * Offset and length pairs of the signed byte ranges, following the PDF ByteRange layout.
     */
    private long[] byteRange = new long[0];
    private byte[] contentBytes = new byte[0];
    private String subFilter;
    private String signDate;
    private String reason;
    private String location;
    private boolean verified;

    /**
     * @return 签名域名称
     */
    public String getIdentifier() {
        return identifier;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * @return 签名在页面坐标中的位置
     */
    public RectF getBounds() {
        return bounds;
    }

    public long[] getByteRangeAsLong() {
        return byteRange;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public String getSubFilter() {
        return subFilter;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }

    /**
     * 记下签名验证的结果
     */
    public void setSignaturePKCS7Result(PdfPKCS7 pkcs7, boolean verified) {
        // A verified result without a PKCS#7 object is recorded as not verified, and the pkcs7
        // object itself is not kept.
        this.verified = pkcs7 != null && verified;
    }

    /**
     * @return 签名已通过完整性与真实性验证
     */
    public boolean isVerified() {
        return verified;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataOutputStream dos = new DataOutputStream(out)) {
            // writeUTF accepts at most 65535 encoded bytes per string. Longer text throws
            // UTFDataFormatException, which surfaces as the IllegalStateException below.
            dos.writeUTF(identifier == null ? "" : identifier);
            dos.writeInt(pageIndex);
            dos.writeFloat(bounds.left);
            dos.writeFloat(bounds.top);
            dos.writeFloat(bounds.right);
            dos.writeFloat(bounds.bottom);
            // Arrays are length-prefixed so fromByteArray knows how many values follow. For
            // example, an empty byteRange writes a single int 0 and no longs.
            dos.writeInt(byteRange.length);
            for (long value : byteRange) {
                dos.writeLong(value);
            }
            dos.writeInt(contentBytes.length);
            dos.write(contentBytes);
            dos.writeUTF(subFilter == null ? "" : subFilter);
            dos.writeUTF(signDate == null ? "" : signDate);
            dos.writeUTF(reason == null ? "" : reason);
            dos.writeUTF(location == null ? "" : location);
            dos.writeBoolean(verified);
        } catch (IOException e) {
            // Writes to a ByteArrayOutputStream do not fail on I/O, so this mainly covers the
            // writeUTF length limit.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    public void fromByteArray(byte[] data) {
        // Replaces every field, including bounds with a new RectF, so a RectF taken earlier from
        // getBounds no longer reflects this entry.
        try (DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data))) {
            identifier = dis.readUTF();
            pageIndex = dis.readInt();
            bounds = new RectF(dis.readFloat(), dis.readFloat(), dis.readFloat(), dis.readFloat());
            byteRange = new long[dis.readInt()];
            for (int i = 0; i < byteRange.length; i++) {
                byteRange[i] = dis.readLong();
            }
            contentBytes = new byte[dis.readInt()];
            // readFully fails with EOFException on truncated data, which is reported as
            // IllegalArgumentException.
            dis.readFully(contentBytes);
            subFilter = dis.readUTF();
            signDate = dis.readUTF();
            reason = dis.readUTF();
            location = dis.readUTF();
            verified = dis.readBoolean();
        } catch (IOException e) {
            throw new IllegalArgumentException("无效的签名数据", e);
        }
    }

    /**
     * 验证签名时解析出的签名证书，按签名域名称缓存
     */
    public static class X509CertificateHolder {
        /**
         * Static and shared by all entries, keyed by signature field name. ConcurrentHashMap
         * allows access from several threads without extra locking and rejects null keys and
         * values.
         */
        private static final Map<String, X509Certificate> CERTIFICATES = new ConcurrentHashMap<>();

        public static void clear() {
            CERTIFICATES.clear();
        }
    }
}
