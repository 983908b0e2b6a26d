// Stand-in for the signing SDK's seal-server settings (com.caltemex.showpdf.DJDC), which is not in
// the tree: the address of the signing server, which the hand-writing screens set from the djIp they
// are given and the login, seal list and signing calls read.
package com.caltemex.showpdf;

public class DJDC {
    private static String serverAddress = "";

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void setServerAddress(String address) {
        serverAddress = address == null ? "" : address;
    }
}
