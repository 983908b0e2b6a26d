package com.garsadex.gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Stand-in for the VPN gateway that the VPN SDK logs in to (a vendor appliance, not to be had here). It listens
 * on this machine's loopback and speaks the line exchange of the SDK stand-in (stubs/java/com/garsadex/sdk/
 * GatewayLink): a password login, then the second steps that an account asks for: an SMS code (there is no
 * SMS here: the code goes to smsSender, or is printed, and is kept for lastSmsCode) and a forced password change.
 */
public class VpnGatewayStub {

    private static final int SMS_COUNTDOWN = 60;

    public static class Account {
        String password;
        final String phone;
        final boolean sms;
        boolean renew;
        final String policy;

        public Account(String password, String phone, boolean sms, boolean renew, String policy) {
            this.password = password;
            this.phone = phone;
            this.sms = sms;
            this.renew = renew;
            this.policy = policy;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket server;
    /** Where each SMS the gateway sends goes: the phone number and the text (the phone's part); printed when unset. */
    public volatile BiConsumer<String, String> smsSender;

    public void addAccount(String user, Account account) {
        accounts.put(user, account);
    }

    public String lastSmsCode(String user) {
        return smsCodes.get(user);
    }

    public String password(String user) {
        Account a = accounts.get(user);
        return a == null ? null : a.password;
    }

    /** Starts listening on a free loopback port and returns the address to give the app, as http://127.0.0.1:port. */
    public String start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "vpn-gateway");
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        if (server != null) server.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
            String user = null;
            String step = "AUTH";
            String line;
            while ((line = in.readLine()) != null) {
                int space = line.indexOf(' ');
                String word = space < 0 ? line : line.substring(0, space);
                String[] f = space < 0 ? new String[0] : line.substring(space + 1).split("\t", -1);
                String reply;
                Account a = user == null ? null : accounts.get(user);
                if (word.equals("AUTH") && f.length == 2) {
                    Account candidate = accounts.get(f[0]);
                    if (candidate == null || !candidate.password.equals(f[1])) {
                        reply = "FAIL wrong user name or password";
                        user = null;
                    } else {
                        user = f[0];
                        step = next(candidate, "AUTH");
                        reply = reply(user, candidate, step);
                    }
                } else if (word.equals("SMS") && a != null && step.equals("SMS")) {
                    if (f.length == 1 && f[0].equals(smsCodes.get(user))) {
                        smsCodes.remove(user);
                        step = next(a, "SMS");
                        reply = reply(user, a, step);
                    } else {
                        reply = "FAIL wrong SMS code";
                        user = null;
                    }
                } else if (word.equals("RESEND") && a != null && step.equals("SMS")) {
                    sendSms(user, a);
                    reply = "SENT " + a.phone + "\t" + SMS_COUNTDOWN + "\tfalse";
                } else if (word.equals("RENEW") && a != null && step.equals("RENEW") && f.length == 2) {
                    if (!f[0].equals(a.password)) {
                        reply = "FAIL the old password is wrong";
                        user = null;
                    } else if (f[1].isEmpty() || f[1].equals(a.password)) {
                        reply = "RENEW " + a.policy;
                    } else {
                        a.password = f[1];
                        a.renew = false;
                        step = "DONE";
                        reply = "OK";
                    }
                } else {
                    reply = "FAIL unexpected request";
                    user = null;
                }
                out.write(reply + "\n");
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static String next(Account a, String done) {
        if (done.equals("AUTH") && a.sms) return "SMS";
        if (!done.equals("RENEW") && a.renew) return "RENEW";
        return "DONE";
    }

    private String reply(String user, Account a, String step) {
        switch (step) {
            case "SMS":
                sendSms(user, a);
                return "SMS " + a.phone + "\t" + SMS_COUNTDOWN + "\tfalse";
            case "RENEW":
                return "RENEW " + a.policy;
            default:
                return "OK";
        }
    }

    private void sendSms(String user, Account a) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(user, code);
        String text = "Your VPN verification code for " + user + " is " + code;
        BiConsumer<String, String> phone = smsSender;
        if (phone != null) phone.accept(a.phone, text);
        else System.out.println("vpn gateway: SMS to " + a.phone + ": " + text);
    }
}
