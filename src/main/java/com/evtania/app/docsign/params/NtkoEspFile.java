/*
 * Holds a seal file's properties and its encoded bytes, with static factories that pass the format
 * work to native code. decode reads an existing file. create builds new seal bytes from a PNG.
 * modProperties rewrites the issuer, name or password. Each factory then runs decodeInternal on
 * the resulting bytes and attaches those bytes to the returned object as rawBytes. Missing input
 * or a null native result makes a factory return null. Objects made by the int constructor carry
 * only a decode error code, which is read through hasError and getError.
 */
package com.evtania.app.docsign.params;

import android.graphics.Bitmap;

import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 印章文件（.esp），通过本地方法创建、解码和修改属性。
 */
public class NtkoEspFile {
    /**
     * 签章序列号
     */
    private String serialNumber;

    /**
     * 签章签发者
     */
    private String issuer;

    /**
     * 印章名称
     */
    private String name;
    /**
     * 版本号
     */
    private long version;
    /**
     * 图片数据
     */
    private byte[] imageBytes;
    /**
     * 图片宽度
     */
    private int width;
    /**
     * 图片高度
     */
    private int height;
    /**
     * 原始数据
     */
    private byte[] rawBytes;

    /**
     * Builds a complete property set including the image size; rawBytes stays null until a factory
     * attaches it.
     */
    public NtkoEspFile(long version, String serialNumber, String issuer, String name, byte[] imageBytes, int width, int height) {
        this.version = version;
        this.issuer = issuer;
        this.name = name;
        this.serialNumber = serialNumber;
        this.imageBytes = imageBytes;
        this.width = width;
        this.height = height;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Stays 0 unless the int constructor sets it; codes 5 to 7 have their own messages, and any
     * value above 4 counts as an error.
     */
    private int decodeError;

    /**
     * Codes up to 4, including the default 0, count as success.
     */
    public boolean hasError() {
        return this.decodeError > 4;
    }

    /**
     * Codes 5, 6 and 7 map to image-decoding, corrupted-file and wrong-password messages. Any
     * other code, even one hasError treats as success, gets the generic decode-failure text.
     */
    public String getError() {
        if (this.decodeError == 5)
            return "解码印章图片数据失败";
        else if (this.decodeError == 6)
            return "印章文件已损坏";
        else if (this.decodeError == 7) {
            return "印章密码错误";
        } else {
            return "解码印章文件失败";
        }
    }

    public NtkoEspFile(int decodeError) {
        this.decodeError = decodeError;
    }

    /**
     * Leaves width, height and decodeError at 0, so hasError reports false.
     */
    public NtkoEspFile(String serialNumber, String issuer, String name, byte[] imageBytes, long version) {
        this.serialNumber = serialNumber;
        this.imageBytes = imageBytes;
        this.version = version;
        this.issuer = issuer;
        this.name = name;
    }

    private Bitmap stamp;

    public Bitmap getStamp() {
        return stamp;
    }

    /**
     * Returns null when the path is not a regular file, when reading throws IOException, or when
     * native decoding yields null.
     */
    public static NtkoEspFile decode(File stampFile, String stampPassword) {
        if (stampFile != null && stampFile.isFile()) {
            try {
                byte[] rawBytes = IOUtils.toByteArray(new FileInputStream(stampFile));
                NtkoEspFile stampFileInfo = decodeInternal(rawBytes, stampPassword);
                if (stampFileInfo != null) {
                    stampFileInfo.rawBytes = rawBytes;
                    return stampFileInfo;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    public static NtkoEspFile create(String issuer, String name, File origPngStampFile, String stampPassword) {
        if (origPngStampFile != null && origPngStampFile.exists()) {
            byte[] origPngBytes = IOUtils.readFully(origPngStampFile);
            if (origPngBytes != null && origPngBytes.length > 0) {
                // Dashes are stripped from a random UUID, leaving 32 hex characters; for example,
                // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
                String serialNumber = UUID.randomUUID().toString().replaceAll("-", "");
                byte[] rawBytes = createInternal(serialNumber, issuer, name, origPngBytes, stampPassword);
                if (rawBytes != null) {
                    // Decoding the freshly built bytes with the same password yields the populated
                    // object; nothing is written to disk here.
                    NtkoEspFile stampFileInfo = decodeInternal(rawBytes, stampPassword);
                    if (stampFileInfo != null) {
                        stampFileInfo.rawBytes = rawBytes;
                        return stampFileInfo;
                    }
                }
            }
        }
        return null;
    }

    public static NtkoEspFile modProperties(String newIssuer, String newName, File stampFile, String stampPassword, String newPassword) {
        if (stampFile != null && stampFile.exists()) {
            try {
                byte[] origBytes = IOUtils.readFully(stampFile);
                if (origBytes != null && origBytes.length > 0) {
                    byte[] rawBytes = modInternal(newIssuer, newName, origBytes, stampPassword, newPassword);
                    if (rawBytes != null) {
                        // The rebuilt bytes are opened with the new password when
                        // StringUtils.validString accepts it, and with the old password otherwise.
                        NtkoEspFile stampFileInfo = decodeInternal(rawBytes, StringUtils.validString(newPassword) ? newPassword : stampPassword);
                        if (stampFileInfo != null) {
                            stampFileInfo.rawBytes = rawBytes;
                            // The stamp file is replaced only after the new bytes have decoded
                            // successfully.
                            IOUtils.copyFileStreamAtomicWithBuffer(new ByteArrayInputStream(rawBytes), stampFile, new byte[8192]);
                            return stampFileInfo;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from the write above, is printed and turns into a
                // null result.
                e.printStackTrace();
            }
        }
        return null;
    }

    private static native NtkoEspFile decodeInternal(byte[] bytes, String password);

    private static native byte[] createInternal(String serialNumber, String issuer, String name, byte[] imageBytes, String password);

    private static native byte[] modInternal(String newIssuer, String newName, byte[] origBytes, String password, String newPassword);
}
