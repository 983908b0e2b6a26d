// Stand-in for the signing SDK's byte helpers (com.caltemex.np.MyUtil), which are not in the tree:
// the 4-byte length fields of the command socket's packets, little-endian (DWORD order).
package com.caltemex.np;

public class MyUtil {
    public static int bytesToInt(byte[] b) {
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    public static byte[] intToByte(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
