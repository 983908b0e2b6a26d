/*
 * Runs a loopback TCP server that serves one request per connection and one client at a time. Each
 * request is a length-prefixed packet whose header getCmdStruts parses. Command 0x04 forwards the
 * payload to the Handler as bytes and 0x0B as a string. Command 0x0C either answers a status query
 * from stored state or asks the Handler for a photo. Replies go through the out field, which each
 * accepted connection replaces, and closing that stream ends the connection. Code outside the loop
 * answers a waiting client through sendPhotoData, writeBytes or sendNotFinished, and stores a
 * status result with setFiledata and setIssave.
 */
package com.caltemex.np;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import dallaVex.Base64;

public class MyThreadCmd extends Thread {
    final int SERVER_PORT = 10086;//监听端口
    ServerSocket serverSocket = null;
    Socket socket = null;
    /**
     * Cleared by closeSocket; the loop checks it only between connections.
     */
    private boolean mainThreadFlag = true;
    private BufferedOutputStream out = null;
    private BufferedInputStream in = null;
    private Handler myhandler = null;
    /**
     * Works with filedata: when true, a stored result is ready, and the next GET_CURRENT_STATUS
     * sends it once and resets both.
     */
    private boolean issave;
    //自定义获取的文件数据
    private byte[] filedata;

    public MyThreadCmd(Handler handler) {
        myhandler = handler;
        filedata = null;
        issave = false;
    }

    //侦听指令和数据
    public void run() {
        doListen();
    }

    private void doListen() {
        serverSocket = null;
        try {
            // Bound to loopback with the default backlog of 50, so only clients on this device (or a
            // port that adb forwards) can connect.
            serverSocket = new ServerSocket(SERVER_PORT, 50, InetAddress.getLoopbackAddress());
            CmdStruts cmd = null;
            while (mainThreadFlag) {
                // socket, in and out are overwritten when a new client connects, so any reply owed
                // to the previous client must be written before that happens.
                socket = serverSocket.accept();
                try {
                    byte[] bData = null;
                    out = new BufferedOutputStream(socket.getOutputStream());
                    in = new BufferedInputStream(socket.getInputStream());
                    byte[] buf = new byte[4];
                    int got = 0;
                    int n;
                    // A single read may return fewer bytes, so this loops until the four-byte
                    // length prefix is complete or the stream ends; a short prefix drops the
                    // client.
                    while (got < 4 && (n = in.read(buf, got, 4 - got)) != -1) {
                        got += n;
                    }
                    if (got < 4) {
                        closeClient();
                        continue;
                    }
                    // The total length counts the whole packet, these four bytes included, and
                    // getCmdStruts subtracts a 12-byte header from it.
                    int nTotalPackLen = MyUtil.bytesToInt(buf);
                    cmd = getCmdStruts(in, nTotalPackLen);
                    if (cmd == null) {
                        closeClient();
                        continue;
                    }
                    switch (cmd.bCmdType) {
                        case 0x04: {
                            // The payload is GBK text holding Base64, decoded here to raw bytes
                            // for the Handler.
                            bData = Base64.decode(new String(cmd.dwCmdData, "gbk"));
                            if (myhandler != null) {
                                Message msg = myhandler.obtainMessage();
                                msg.what = 10001;
                                Bundle b = new Bundle();
                                b.putByteArray("DATA", bData);
                                msg.setData(b);
                                myhandler.sendMessage(msg);
                            }
                            // Reply length 6 covers the four length bytes, the one byte of "1" and
                            // the trailing zero; closing out also closes the socket and ends the
                            // connection.
                            byte[] countByte = MyUtil.intToByte(6);
                            out.write(countByte);
                            out.write("1".getBytes("gbk"));
                            out.write(0x00);
                            out.flush();
                            out.close();
                            out = null;
                        }
                        break;
                        case 0x0B: {
                            String strClient = new String(cmd.dwCmdData, "gbk");
                            if (myhandler != null) {
                                Message msg = myhandler.obtainMessage();
                                msg.what = 10002;
                                Bundle b = new Bundle();
                                b.putString("DATA", strClient);
                                msg.setData(b);
                                myhandler.sendMessage(msg);
                            }
                            byte[] countByte = MyUtil.intToByte(6);
                            out.write(countByte);
                            out.write("1".getBytes("gbk"));
                            out.write(0x00);
                            out.flush();
                            out.close();
                            out = null;
                        }
                        break;
                        case 0x0C: {
                            String strClient = new String(cmd.dwCmdData, "gbk");
                            // Surrounding whitespace is ignored when matching the two queries; any
                            // other text drops the client with no reply.
                            if ("GET_CURRENT_STATUS".equals(strClient.trim())) {
                                if (issave) {
                                    // 8 is the four length bytes, three for ST1 and the trailing
                                    // zero; for example, 100 stored bytes give a length of 108.
                                    byte[] countByte = MyUtil.intToByte(8 + filedata.length);
                                    out.write(countByte);
                                    out.write("ST1".getBytes());
                                    out.write(filedata);
                                    out.write(0x00);
                                    out.flush();
                                    out.close();
                                    out = null;
                                    // Resetting after the send delivers each stored result to one
                                    // status query only; later queries get the not-finished reply
                                    // until setIssave(true) is called again.
                                    issave = false;
                                    filedata = null;
                                } else {
                                    sendNotFinished();
                                }
                            } else if ("GET_PHOTO".equals(strClient.trim())) {
                                // No reply is written here and out stays open, so the client waits
                                // until sendPhotoData, writeBytes or sendNotFinished answers it.
                                Message msg = new Message();
                                msg.what = 10003;
                                myhandler.sendMessage(msg);
                            } else {
                                closeClient();
                            }
                        }
                        break;
                        default:
                            closeClient();
                            break;
                    }
                } catch (Exception e) {
                    // A failure in one request drops only that client; the loop keeps accepting.
                    closeClient();
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Reached when the port cannot be bound or accept fails, including after closeSocket
            // closes the server socket; the thread then ends.
            closeSocket();
            e.printStackTrace();
        }
    }

    public void writeBytes(byte[] data) {
        // This prefix carries just data.length, without adding the four prefix bytes or a trailing
        // zero as the other replies do.
        byte[] bt = MyUtil.intToByte(data.length);
        try {
            out.write(bt);
            out.flush();
            out.write(data);
            out.flush();
            out.close();
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 把数据读到字节流里(接收数据)
    private CmdStruts getCmdStruts(InputStream ins, int nPackLen) {
        byte[] buf;
        CmdStruts cmdStrut = null;
        int pos;
        // 接收数据
        buf = new byte[1];
        try {
            if (ins.read(buf) != -1) {
                switch (buf[0]) {
                    // Only packets whose first byte is 0xde are parsed; any other byte, or end of
                    // stream, returns null and the caller drops the client.
                    case (byte) 0xde: {
                        if (nPackLen < 12) {
                            return null;
                        }
                        CmdStruts read = new CmdStruts();
                        read.nPackLen = nPackLen;
                        read.bStartTag = (byte) 0xde;
                        pos = 0;
                        // After the tag come the version, command type and result code, one byte
                        // each, then four bytes that are read and discarded.
                        read.bVersion = (byte) ins.read();
                        read.bCmdType = (byte) ins.read();
                        read.bResultCode = (byte) ins.read();
                        // 12 is the four length bytes, the tag, three single-byte fields and four
                        // skipped bytes; for example, nPackLen 20 leaves 8 payload bytes.
                        int nDataLen = nPackLen - 12;
                        ins.read();
                        ins.read();
                        ins.read();
                        ins.read();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] chunk = new byte[2048];
                        int nBytes;
                        // Reads in chunks of at most 2048 bytes and never past nDataLen; if the
                        // stream ends early, the payload is shorter than declared.
                        while (pos < nDataLen
                                && (nBytes = ins.read(chunk, 0, Math.min(chunk.length, nDataLen - pos))) > 0) {
                            bos.write(chunk, 0, nBytes);
                            pos += nBytes;
                        }
                        read.dwCmdData = bos.toByteArray();
                        return read;
                    }
                }
            }
        } catch (IOException e) {
            closeClient();
            e.printStackTrace();
        }
        return cmdStrut;
    }

    private byte[] loadFiledata(InputStream ins) {
        byte[] data = null;
        byte[] buf = new byte[4];
        try {
            // Reads a length, then up to that many bytes; a negative length gives null, and so
            // does end of stream before the length.
            if (ins.read(buf) != -1) {
                int nBufLen = MyUtil.bytesToInt(buf);
                if (nBufLen < 0) {
                    return null;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] chunk = new byte[2048];
                int pos = 0;
                int nBytes;
                // 把数据读到字节流里
                while (pos < nBufLen
                        && (nBytes = ins.read(chunk, 0, Math.min(chunk.length, nBufLen - pos))) > 0) {
                    bos.write(chunk, 0, nBytes);
                    pos += nBytes;
                }
                data = bos.toByteArray();
            }
        } catch (IOException e) {
            closeClient();
            e.printStackTrace();
        }
        return data;
    }

    //发送未结束
    public void sendNotFinished() {
        try {
            // 5 covers the four length bytes plus the single zero byte, which is the whole
            // not-finished reply.
            byte[] countByte = MyUtil.intToByte(5);
            out.write(countByte);
            out.write(0x00);
            out.flush();
            out.close();
            out = null;
        } catch (IOException e) {
            closeClient();
            e.printStackTrace();
        }
    }

    //发送图片数据
    public void sendPhotoData(File f) {
        try {
            byte[] receFiledata = getBytes(f);
            // The file is sent Base64-encoded; the length is 5 plus the encoded size, which counts
            // the prefix and the trailing zero.
            byte[] filedata = Base64.encodeToByte(receFiledata);
            byte[] countByte = MyUtil.intToByte(5 + filedata.length);
            out.write(countByte);
            out.write(filedata);
            out.write(0x00);
            out.flush();
            out.close();
            out = null;

        } catch (IOException e) {
            closeClient();
            e.printStackTrace();
        }
    }

    public void closeSocket() {
        try {
            // Clearing the flag ends the loop after any connection in progress, and closing the
            // server socket below makes a blocked accept throw, so doListen returns.
            mainThreadFlag = false;
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                    serverSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeClient() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] getBytes(File f) {
        if (f != null && f.exists()) {
            FileInputStream fis;
            try {
                fis = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[2048];
                int len;
                // Reads the whole file into memory in 2048-byte chunks; a null or missing file, or
                // an I/O error, gives null.
                while ((len = fis.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
                fis.close();
                bos.close();
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public byte[] getFiledata() {
        return filedata;
    }

    public void setFiledata(byte[] filedata) {
        this.filedata = filedata;
    }

    public boolean isIssave() {
        return issave;
    }

    public void setIssave(boolean isgsave) {
        this.issave = isgsave;
    }
}
