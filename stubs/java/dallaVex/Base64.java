// Stand-in for the signing SDK's Base64 helper (dallaVex.Base64), which is not in the tree: hands on
// to java.util.Base64. decode returns null for input that is not Base64 (callers check for null)
// and accepts line breaks; encoding does not wrap lines. A File is read and encoded whole.
package dallaVex;

public class Base64 {
    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return java.util.Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return java.util.Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The file's bytes in Base64, or "" when the file can't be read. */
    public static String encodeToString(java.io.File file) {
        try {
            return encodeToString(java.nio.file.Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] encodeToByte(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
