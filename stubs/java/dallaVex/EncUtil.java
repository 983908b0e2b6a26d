// Stand-in for the signing SDK's licence-server transport cipher (dallaVex.EncUtil), which is not in
// the tree. Its cipher and keys belong to the vendor's licence server and are not available, so this
// stand-in encrypts nothing and decrypts nothing: the request carries no data and the reply reads as
// empty, and the caller's licence login reports failure. It never lets a licence pass.
package dallaVex;

public class EncUtil {
    public EncUtil() {
    }

    public String encDataBase64(byte[] data) {
        return "";
    }

    public byte[] decData(String data) {
        return new byte[0];
    }
}
