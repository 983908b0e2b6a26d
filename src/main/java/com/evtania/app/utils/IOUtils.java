/*
 * Manages the SDK's working folders under the app's cache and files directories, and provides
 * stream, file and binary-serialisation helpers. Each folder getter calls baseDirectory, which
 * falls back to the JVM temp folder when no application context is available, and then directory,
 * which creates the folder if it is missing. The temp-file helpers build on getCacheDirectory.
 * Every stream copy ends in copy(InputStream, OutputStream, boolean), which closes the input in
 * all cases. writeBytes/readBytes, writeUTF and writeRectF/readRectF are matched pairs, so data
 * must be read back in the same order it was written, using the partner method.
 */
package com.evtania.app.utils;

import android.content.Context;
import android.graphics.RectF;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件与数据流工具，以及 SDK 使用的目录：
 * 缓存目录（下载的文档）、漫游目录（涉密文档占位文件）、序列化目录和字体目录
 */
public class IOUtils {
    /**
     * Chunk size for copy: each read moves at most 8 KiB through memory.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Passing true picks getCacheDir and false picks getFilesDir. With no application context,
     * both cases resolve to java.io.tmpdir, so cache and persistent folders then share one parent.
     */
    private static File baseDirectory(boolean cache) {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        return cache ? context.getCacheDir() : context.getFilesDir();
    }

    /**
     * The result of mkdirs is not checked, so the returned File may not exist. Callers that need a
     * real folder test isDirectory themselves, as getCacheDirectory and getFontsDirectory do.
     */
    private static File directory(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * @throws IOException 缓存目录无法创建时
     */
    public static File getCacheDirectory() throws IOException {
        File dir = cacheDirectoryPath();
        if (!dir.isDirectory()) {
            throw new IOException("无法创建缓存目录: " + dir);
        }
        return dir;
    }

    /**
     * @return 缓存目录的位置（已尝试创建，可能仍不存在）
     */
    public static File cacheDirectoryPath() {
        return directory(baseDirectory(true), "mosdk");
    }

    public static File getRoamingDirectory() {
        return directory(baseDirectory(false), "mosdk_roaming");
    }

    public static File getMarshallDirectory() {
        return directory(baseDirectory(true), "mosdk_marshall");
    }

    public static File getFontsDirectory(Context context) throws IOException {
        // A context passed in takes precedence over the global application context; null falls
        // back to baseDirectory(false).
        File parent = context != null ? context.getFilesDir() : baseDirectory(false);
        File dir = directory(parent, "mosdk_fonts");
        if (!dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /**
     * 删除缓存目录和序列化目录中的文件
     */
    public static void clearCaches() {
        // Only the contents are removed; both folders themselves stay. The roaming and font
        // folders are not touched.
        deleteChildren(cacheDirectoryPath());
        deleteChildren(getMarshallDirectory());
    }

    private static void deleteChildren(File dir) {
        // listFiles returns null for a non-directory or on an I/O error, and then nothing is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * 删除文件或者目录（包括其中的内容）
     */
    public static boolean delete(File file) {
        // Returns false for null or missing files without throwing.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory. Recursion
        // continues through delete(File). If any child cannot be removed, the final delete of the
        // directory returns false.
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        return file.delete();
    }

    /**
     * Close errors are swallowed, so this can run in finally blocks without replacing the
     * exception already being thrown.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 复制数据流，完成后关闭输入流和输出流
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        copy(in, out, true);
    }

    /**
     * 复制数据流，完成后关闭输入流
     *
     * @param closeOutput 是否同时关闭输出流
     */
    public static void copy(InputStream in, OutputStream out, boolean closeOutput) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Flushing before any close means buffered outputs hand over their last bytes, even
            // when closeOutput is false and the caller keeps the stream open.
            out.flush();
        } finally {
            // The input is closed even when a read or write throws; the output is closed only on
            // request.
            close(in);
            if (closeOutput) {
                close(out);
            }
        }
    }

    /**
     * 复制文件内容到输出流，完成后关闭输出流
     */
    public static void copy(File from, OutputStream out) throws IOException {
        // The FileInputStream opened here is closed by copy, together with out.
        copy(new FileInputStream(from), out);
    }

    public static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out;
        try {
            out = new FileOutputStream(to);
        } catch (IOException e) {
            close(in);
            throw e;
        }
        copy(in, out);
    }

    public static void copy(byte[] data, File to) throws IOException {
        // Any existing file is overwritten; try-with-resources closes the stream even when the
        // write fails.
        try (OutputStream out = new FileOutputStream(to)) {
            out.write(data);
        }
    }

    /**
     * 先写入同目录下的临时文件，完成后再替换目标文件
     */
    public static void copyFileStreamAtomicWithBuffer(InputStream in, File target, byte[] buffer) throws IOException {
        // Taking the absolute path gives a parent even for a bare name such as "doc.pdf". Keeping
        // the temp file beside the target keeps renameTo on the same file system.
        File parent = target.getAbsoluteFile().getParentFile();
        // createTempFile needs a prefix of at least three characters, so a target name shorter
        // than that makes this throw IllegalArgumentException.
        File temp = File.createTempFile(target.getName(), ".part", parent);
        try {
            try (OutputStream out = new FileOutputStream(temp)) {
                int len;
                // The caller's buffer sets the chunk size and its contents are overwritten. It
                // needs a length above zero, because reading into an empty array returns 0 rather
                // than -1.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // in is closed here whatever happens, matching the other copy helpers.
                close(in);
            }
            // renameTo does not replace an existing file on every platform, so the old target is
            // removed first.
            if (target.exists() && !target.delete()) {
                throw new IOException("无法替换文件: " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("无法替换文件: " + target);
            }
        } finally {
            // After success the temp file has already been renamed away, so only a leftover from a
            // failed write or rename is removed.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    public static File copyToTemp(byte[] data) throws IOException {
        return copyToTemp(data, ".tmp");
    }

    public static File copyToTemp(byte[] data, String suffix) throws IOException {
        // The file is named "mosdk", then a random part, then the suffix. getCacheDirectory throws
        // if the folder cannot be made.
        File temp = File.createTempFile("mosdk", suffix, getCacheDirectory());
        copy(data, temp);
        return temp;
    }

    public static File copyToTemp(File file) throws IOException {
        // The source's extension is kept so name-based type lookups still work: "report.docx"
        // becomes "mosdk<random>.docx", and a name without an extension gets ".tmp".
        String extension = getExtension(file.getName(), "tmp");
        File temp = File.createTempFile("mosdk", "." + extension, getCacheDirectory());
        copy(file, temp);
        return temp;
    }

    /**
     * 在源文件所在目录中，以源文件的名称（不含后缀）加上 suffix 创建文件
     *
     * @param overwrite 目标文件已存在时是否删除重建
     * @return 创建的文件，无法创建时为 null
     */
    public static File createFileFor(File source, String suffix, boolean overwrite) {
        // Example: source "/data/in/report.pdf" with suffix "_signed.pdf" gives
        // "/data/in/report_signed.pdf".
        File target = new File(source.getAbsoluteFile().getParentFile(), getFileName(source.getName()) + suffix);
        try {
            if (target.exists()) {
                if (!overwrite) {
                    return null;
                }
                target.delete();
            }
            // createNewFile returns false if the file exists, including when the earlier delete
            // did not succeed; null is returned then.
            return target.createNewFile() ? target : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return 在缓存目录中创建的临时文件，失败时为 null
     */
    public static File safeCreateTempFile(String suffix) {
        return safeCreateTempFile("mosdk", suffix);
    }

    public static File safeCreateTempFile(String prefix, String suffix) {
        try {
            // createTempFile rejects prefixes under three characters, so they are padded: null
            // becomes "mosdk" and "ab" becomes "mosdkab".
            String p = prefix == null || prefix.length() < 3 ? "mosdk" + (prefix == null ? "" : prefix) : prefix;
            return File.createTempFile(p, suffix, getCacheDirectory());
        } catch (IOException e) {
            // Covers both an uncreatable cache folder and a failed file creation.
            return null;
        }
    }

    /**
     * @return 文件名的后缀（不含点），没有后缀时返回 defaultExtension
     */
    public static String getExtension(String fileName, String defaultExtension) {
        if (fileName != null) {
            // Only the last path segment counts, so a dot in a folder name is ignored.
            String name = new File(fileName).getName();
            int dot = name.lastIndexOf('.');
            // Example: "a/b/report.tar.gz" gives "gz", while "notes." and "README" give
            // defaultExtension.
            if (dot >= 0 && dot < name.length() - 1) {
                return name.substring(dot + 1);
            }
        }
        return defaultExtension;
    }

    public static String getExtension(File file, String defaultExtension) {
        return getExtension(file == null ? null : file.getName(), defaultExtension);
    }

    /**
     * @return 不含后缀的文件名
     */
    public static String getFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        // The dot > 0 test keeps leading-dot names whole: ".nomedia" stays ".nomedia", and
        // "report.tar.gz" becomes "report.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getMimeType(String path) {
        String extension = getExtension(path, null);
        if (extension != null) {
            // MimeTypeMap is keyed by lower-case extensions, so "PDF" is lowered before the
            // lookup.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        // A missing or unknown extension falls back to the generic binary type.
        return "application/octet-stream";
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy closes the input. Closing a ByteArrayOutputStream has no effect, so the output is
        // left open.
        copy(in, out, false);
        return out.toByteArray();
    }

    /**
     * @return 文件的全部内容，文件为空引用或读取失败时为 null
     */
    public static byte[] readFully(File file) {
        if (file == null) {
            return null;
        }
        // The whole file is loaded into memory, so heap use grows with file size.
        try (FileInputStream in = new FileInputStream(file)) {
            return toByteArray(in);
        } catch (IOException e) {
            // A missing or unreadable file gives null rather than an exception.
            return null;
        }
    }

    /**
     * 写入长度（int）和内容；null 写为长度 -1
     */
    public static void writeBytes(DataOutputStream out, byte[] data) throws IOException {
        // The format is a 4-byte big-endian length followed by the bytes. For example, {7, 9} is
        // written as 00 00 00 02 07 09, and null as FF FF FF FF with no body.
        if (data == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(data.length);
            out.write(data);
        }
    }

    public static byte[] readBytes(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Any negative length reads back as null; 0 gives an empty array, which is distinct from
        // null.
        if (length < 0) {
            return null;
        }
        byte[] data = new byte[length];
        // readFully waits for all length bytes and throws EOFException if the stream ends first.
        in.readFully(data);
        return data;
    }

    /**
     * 写入字符串，null 按空字符串写入
     */
    public static void writeUTF(DataOutputStream out, String value) throws IOException {
        // A null string is read back by readUTF as "", so null does not survive a round trip.
        out.writeUTF(value == null ? "" : value);
    }

    public static void writeRectF(DataOutputStream out, RectF rect) throws IOException {
        // Written as left, top, right, bottom; readRectF reads in that same order.
        out.writeFloat(rect.left);
        out.writeFloat(rect.top);
        out.writeFloat(rect.right);
        out.writeFloat(rect.bottom);
    }

    public static RectF readRectF(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so the four reads fill left, top, right and
        // bottom in the order they were written.
        return new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
    }
}
