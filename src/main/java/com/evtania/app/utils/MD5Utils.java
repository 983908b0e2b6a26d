/*
 * Computes MD5 digests of strings and files. Both paths get a fresh MessageDigest from digest()
 * and render the result with toHex as lower-case hex.
 */
package com.evtania.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

    /**
     * @return 字符串（UTF-8）的 MD5 摘要，32 位小写十六进制；null 按空字符串计算
     */
    public static String encodeToString(String text) {
        // UTF-8 is fixed, so the same text always gives the same digest whatever the platform's
        // default charset.
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        return toHex(digest().digest(bytes));
    }

    /**
     * @return 文件内容的 MD5 是否与 checksum（十六进制，不区分大小写）一致
     */
    public static boolean checkMD5(String checksum, File file) {
        if (checksum == null || file == null || !file.isFile()) {
            return false;
        }
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            // The file is streamed in 8 KiB chunks, so large files do not need to fit in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
        } catch (IOException e) {
            // Read failures count as a mismatch rather than an exception.
            return false;
        }
        // The comparison trims the expected value and ignores case, so " ABCD… " matches "abcd…".
        return toHex(md.digest()).equalsIgnoreCase(checksum.trim());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xF mask undoes sign extension: byte 0xAB (-85) >> 4 is -6, which masks to 10
            // and prints as 'a'; the low nibble, 11, prints as 'b'.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16));
            builder.append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
