// Stand-in for the signing SDK's SM2 body cipher for the "ZJDL" gateway (dallaVex.SM2EncUtil), which
// is not in the tree. SM2 through BouncyCastle's SM2Engine: keys and cipher text are hex (public key
// an uncompressed point, private key the scalar). The gateway's key pair is not in the tree, so
// publicKey and privateKey are empty and the callers' requests fail until keys are supplied.
package dallaVex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

public class SM2EncUtil {
    public static String publicKey = "";
    public static String privateKey = "";

    private static ECDomainParameters domain() {
        X9ECParameters p = GMNamedCurves.getByName("sm2p256v1");
        return new ECDomainParameters(p.getCurve(), p.getG(), p.getN(), p.getH());
    }

    public static String encrypt(String pubKey, String plain) throws Exception {
        ECDomainParameters d = domain();
        ECPublicKeyParameters key = new ECPublicKeyParameters(d.getCurve().decodePoint(Hex.decode(pubKey)), d);
        SM2Engine engine = new SM2Engine();
        engine.init(true, new ParametersWithRandom(key, new java.security.SecureRandom()));
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        return Hex.toHexString(engine.processBlock(in, 0, in.length));
    }

    public static String decrypt(String privKey, String cipher) throws Exception {
        ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(privKey, 16), domain());
        SM2Engine engine = new SM2Engine();
        engine.init(false, key);
        byte[] in = Hex.decode(cipher);
        return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
    }
}
