// Stand-in for the signing SDK's seal-server settings (com.caltemex.showpdf.DJDC), which is not in
// the tree. Callers only read the server address; nothing in the tree sets it, so it stays empty and
// the callers report "server address not initialised" as they are written to.
package com.caltemex.showpdf;

public class DJDC {
    private static String serverAddress = "";

    public static String getServerAddress() {
        return serverAddress;
    }
}
