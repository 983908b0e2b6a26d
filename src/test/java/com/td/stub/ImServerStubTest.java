package com.td.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.security.KeyPair;
import org.junit.Test;

/** The IM stand-in: key exchange, login with an OA session, a text message from one user pushed to the other. */
public class ImServerStubTest {

    /** One client link speaking the Mars long-link framing. */
    private static final class Link implements AutoCloseable {
        final Socket socket;
        final DataOutputStream out;
        final DataInputStream in;
        byte[] key;
        int seq = 1;

        Link(ImServerStub im) throws Exception {
            socket = new Socket(im.host(), im.port());
            socket.setSoTimeout(10_000);
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
        }

        int send(int cmd, byte[] body) throws Exception {
            int s = seq++;
            out.writeInt(20);
            out.writeInt(1);
            out.writeInt(cmd);
            out.writeInt(s);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            return s;
        }

        /** Reads one frame: {cmd, seq} and the body. */
        int[] read(byte[][] body) throws Exception {
            assertEquals(20, in.readInt());
            in.readInt();
            int cmd = in.readInt();
            int seq = in.readInt();
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            body[0] = b;
            return new int[]{cmd, seq};
        }

        void handshakeAndLogin(String name, int uid, String session) throws Exception {
            KeyPair own = ImServerStub.newX25519KeyPair();
            int s = send(2000, new ProtoWire.Writer().string(1, name).bytes(2, ImServerStub.rawPublicKey(own.getPublic())).toByteArray());
            byte[][] body = new byte[1][];
            assertEquals(s, read(body)[1]);
            ProtoWire.Fields secret = ProtoWire.parse(body[0]);
            assertEquals(1, secret.int32(1));
            key = ImServerStub.sessionKey(own.getPrivate(), secret.bytes(2));
            s = send(2002, ImServerStub.seal(key, new ProtoWire.Writer().varint(1, uid).string(2, session).dbl(3, 1.0).varint(4, 6).toByteArray()));
            assertEquals(s, read(body)[1]);
            assertEquals(1, ProtoWire.parse(ImServerStub.open(key, body[0])).int32(1));
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    private static String login(OaServerStub oa, String user) {
        // The OA login itself is OaServerStubTest's business; here only its session is needed.
        return oa.openSession(oa.user(user).uid);
    }

    @Test
    public void textMessageIsStoredAckedAndPushed() throws Exception {
        try (OaServerStub oa = new OaServerStub().start(); ImServerStub im = new ImServerStub(oa).start();
             Link admin = new Link(im); Link zhang = new Link(im)) {
            admin.handshakeAndLogin("admin", 1, login(oa, "admin"));
            zhang.handshakeAndLogin("zhangsan", 2, login(oa, "zhangsan"));

            // SendMsgTask: MsgSend{session, text, ref_id, type, client_id} -> MsgAck{msg_id}
            int s = admin.send(2100, ImServerStub.seal(admin.key, new ProtoWire.Writer()
                    .string(1, "2_p2p").string(2, "hello").varint(4, 1).varint(5, System.currentTimeMillis()).toByteArray()));
            byte[][] body = new byte[1][];
            assertEquals(s, admin.read(body)[1]);
            long msgId = ProtoWire.parse(ImServerStub.open(admin.key, body[0])).varint(1);
            assertTrue(msgId > 0);

            // The receiver gets push 2100 MsgRecv{session as it names it, msg}.
            int[] head = zhang.read(body);
            assertEquals(2100, head[0]);
            assertEquals(0, head[1]);
            ProtoWire.Fields recv = ProtoWire.parse(ImServerStub.open(zhang.key, body[0]));
            assertEquals("1_p2p", recv.string(1));
            ProtoWire.Fields msg = recv.message(2);
            assertEquals(msgId, msg.varint(1));
            assertEquals(1, msg.int32(2));
            assertEquals("hello", msg.string(6));

            // RequestRecentTask: PushReq{user_id, time 0} -> PushRsp{session_list, time} with one unread.
            s = zhang.send(2108, ImServerStub.seal(zhang.key, new ProtoWire.Writer().varint(1, 2).toByteArray()));
            assertEquals(s, zhang.read(body)[1]);
            ProtoWire.Fields recent = ProtoWire.parse(ImServerStub.open(zhang.key, body[0]));
            assertEquals(1, recent.all(1).size());
            ProtoWire.Fields session = recent.message(1);
            assertEquals("1_p2p", session.string(1));
            assertEquals(1, session.int32(3));
            assertEquals("hello", session.message(2).string(6));
        }
    }
}
