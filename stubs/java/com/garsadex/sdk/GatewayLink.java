package com.garsadex.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the VPN SDK (com.garsadex.sdk and com.garsadex.ssl, which no registry serves): the
 * authentication session with the VPN gateway. The tunnel itself isn't emulated; authentication is a line
 * exchange with the gateway at the server address (its stand-in: stubs/servers/.../VpnGatewayStub):
 * a request line ("AUTH user TAB password", "SMS code", "RENEW old TAB new", "RESEND") and one reply line
 * ("OK", "FAIL message", "SMS phone TAB countdown TAB stillValid", "SENT phone TAB countdown TAB stillValid",
 * "RENEW policy").
 */
public class GatewayLink {

    private final Socket socket;
    private final BufferedReader in;
    private final Writer out;

    public GatewayLink(String server, int timeoutSeconds) throws IOException {
        URL url = new URL(server.contains("://") ? server : "https://" + server);
        int port = url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
        socket = new Socket();
        socket.connect(new InetSocketAddress(url.getHost(), port), timeoutSeconds * 1000);
        socket.setSoTimeout(timeoutSeconds * 1000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    /** Sends one request line and returns the gateway's reply split into its word and its fields. */
    public synchronized String[] request(String line) throws IOException {
        out.write(line.replace("\n", " ") + "\n");
        out.flush();
        String reply = in.readLine();
        if (reply == null) throw new IOException("gateway closed the connection");
        int space = reply.indexOf(' ');
        if (space < 0) return new String[]{reply};
        String[] fields = reply.substring(space + 1).split("\t", -1);
        String[] all = new String[fields.length + 1];
        all[0] = reply.substring(0, space);
        System.arraycopy(fields, 0, all, 1, fields.length);
        return all;
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
