/*
 * Fetches seal lists, seal images and signatures from a seal server, and reads the serial number,
 * subject DN and CN from a PKCS#12 file. The short getSealList and getSealData overloads read the
 * address from DJDC.getServerAddress(). When that address is empty they answer a JSON string with
 * code -6. Otherwise an address containing "ESS" goes through DJUtil.extractUrl to the
 * CertUtilAchieve path, and any other address goes to the WD variants. All network work is
 * delegated to CertUtilAchieve; the signing, event-certificate and WD methods first make sure the
 * address ends with "/". getCertInfo supplies getSealListByCert with the SN and DN it formats.
 */
package dallaVex;

import android.text.TextUtils;

import com.caltemex.showpdf.DJDC;
import com.caltemex.showpdf.DJUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class CertUtil {
    /**
     * 获取印章列表
     */
    public String getSealList(String sn, String dn, String sid, String owner) {
        // This overload passes the raw address and an empty appKey to the six-argument
        // getSealList, without DJUtil.extractUrl or the "ESS" test that the five-argument overload
        // applies.
        JSONObject resultObj = new JSONObject();
        String serverAddress = DJDC.getServerAddress();
        // An empty or null address short-circuits to {"code":-6,"message":...,"data":""} instead
        // of throwing; the same block recurs in the other short overloads.
        if (TextUtils.isEmpty(serverAddress)) {
            try {
                resultObj.put("code", -6);
                resultObj.put("message", "fail-服务器地址未初始化");
                resultObj.put("data", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultObj.toString();
        }
        return getSealList(serverAddress, sn, dn, sid,owner,"");
    }

    /**
     * 获取印章列表
     * @param appKey 可对获取数据范围加以限制
     */
    public String getSealList(String sn, String dn, String sid, String owner,String appKey) {
        JSONObject resultObj = new JSONObject();
        String serverAddress = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            try {
                resultObj.put("code", -6);
                resultObj.put("message", "fail-服务器地址未初始化");
                resultObj.put("data", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultObj.toString();
        }
        // The test is case-sensitive. If the address contains "ESS", the trimmed address and every
        // identity field go to the six-argument getSealList. Otherwise only sid and appKey reach
        // the private three-argument getSealListWD, which uses sid as the seal id; sn, dn and
        // owner are not forwarded on that path.
        if(serverAddress.contains("ESS")){
            return getSealList(DJUtil.extractUrl(serverAddress), sn, dn,sid,owner,appKey);
        }else {
            return getSealListWD(DJUtil.extractUrl(serverAddress), sid,appKey);
        }
    }

    /**
     * 获取印章列表
     */
    public String getSealList(String serverAddress, String sn, String dn, String sid, String owner,String appKey){
        // A fresh CertUtilAchieve is built per call and its answer is returned unchanged.
        // serverAddress is used exactly as given: no empty check and no trailing slash is added.
        return CertUtilAchieve.newInstance().getSealList(serverAddress,sn,dn,sid,owner,appKey);
    }

    /**
     * 获取印章列表
     *
     * @param certPath  pa12证书路径
     * @param certPassw pa12证书密码
     */
    public String getSealListByCert(String sid, String certPath, String certPassw, String appKey) {
        // Returns null when the certificate cannot be read, since getCertInfo answers null on any
        // failure. Returns an empty string when SN or DN is absent from its JSON. Otherwise SN and
        // DN go through the five-argument getSealList with owner set to "", so the ESS/WD
        // branching applies.
        String certInfo = getCertInfo(certPath, certPassw);
        if(TextUtils.isEmpty(certInfo)) return null;

        String sn = "", dn = "";
        try {
            JSONObject resultObj = new JSONObject(certInfo);
            sn = resultObj.getString("SN");
            dn = resultObj.getString("DN");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return getSealList(sn, dn, sid, "",appKey);
    }

    /**
     * 获取印章PNG图片Base64的编码字符串
     *
     */
    public String getSealData(String sealEssId) {
        JSONObject resultObj = new JSONObject();
        String serverAddress = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            try {
                resultObj.put("code", -6);
                resultObj.put("message", "fail-服务器地址未初始化");
                resultObj.put("data", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultObj.toString();
        }
        // Passes the raw address and an empty appKey, skipping the ESS branch that the
        // two-argument overload uses.
        return getSealData(serverAddress, sealEssId,"");
    }

    /**
     * 获取印章PNG图片Base64的编码字符串
     * @param appKey 可对获取数据范围加以限制
     */
    public String getSealData(String sealEssId,String appKey) {
        JSONObject resultObj = new JSONObject();
        String serverAddress = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            try {
                resultObj.put("code", -6);
                resultObj.put("message", "fail-服务器地址未初始化");
                resultObj.put("data", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultObj.toString();
        }
        // Routing matches getSealList. An "ESS" address uses the three-argument getSealData
        // (CertUtilAchieve); any other uses the three-argument getSealDataWD. Both receive the
        // address after DJUtil.extractUrl.
        if(serverAddress.contains("ESS")) {
            return getSealData(DJUtil.extractUrl(serverAddress), sealEssId,appKey);
        }else {
            return getSealDataWD(DJUtil.extractUrl(serverAddress), sealEssId,appKey);
        }
    }

    /**
     * 获取印章PNG图片Base64的编码字符串
     * @param serverAddress 服务器IP地址
     * @param sealEssId 服务器内的唯一印章标识
     * @param appKey 可对获取数据范围加以限制
     */
    public String getSealData(String serverAddress, String sealEssId,String appKey){
        return CertUtilAchieve.newInstance().getSealData(serverAddress,sealEssId,appKey);
    }

    /**
     * 获取证书中的相关属性
     * @return 返回JSON字符串（证书SN串，CN用户名，DN部门名）
     */
    public String getCertInfo(String certPath, String certPassw) {
        try {
            // Only the first alias returned by aliases() is read. A keystore with several entries
            // yields whichever alias comes first, and an empty keystore makes nextElement throw
            // NoSuchElementException, which is caught below.
            KeyStore store = KeyStore.getInstance("pkcs12");
            // The stream is closed in finally, so the file is not left open when load throws on a
            // wrong password or a corrupt file.
            InputStream inputStream = new FileInputStream(certPath);
            try {
                store.load(inputStream, certPassw.toCharArray());
            } finally {
                inputStream.close();
            }

            X509Certificate x509Certificate = null;
            Enumeration<?> enumeration = store.aliases();
            x509Certificate = (X509Certificate) store.getCertificate((String) enumeration.nextElement());

            // 证书SN
            String sn = x509Certificate.getSerialNumber().toString(16);
            // BigInteger.toString(16) gives lowercase hex without leading zeros. For example,
            // serial 0x1A2B3C4D5 becomes "1a2b3c4d5", which handleSN turns into "1A2B 3C4D 5".
            sn = handleSN(sn);

            // 证书DN
            String dn = x509Certificate.getSubjectX500Principal().getName();
            // getName() returns the RFC 2253 form, most specific part first, e.g.
            // "CN=User,OU=Unit,O=Org". handleDN reverses this to "O=Org, OU=Unit, CN=User", and
            // getCN reads the CN from that reversed text.
            dn = handleDN(dn);

            // 证书DN中的CN值
            String cn = getCN(dn);

            // getSealListByCert reads the SN and DN keys. org.json drops a key whose value is
            // null, so a null returned by a helper leaves that key absent.
            JSONObject json = new JSONObject();
            json.put("SN", sn);
            json.put("DN", dn);
            json.put("CN", cn);
            return json.toString();
        } catch (Exception e) {
            // Any failure (missing file, wrong or null password, non-X.509 entry, empty keystore)
            // is logged and reported as null, never thrown.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 处理SN串： 小写改大写 每隔四位加空格
     */
    private String handleSN(String sn) {
        // Each hex letter is uppercased, and a space follows every fourth character except the
        // last, so nothing trails. "abcd1234" (8 chars) becomes "ABCD 1234", while "abcd12345"
        // becomes "ABCD 1234 5". Null or empty input yields null.
        if (TextUtils.isEmpty(sn)) return null;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < sn.length(); i++) {
            char c = sn.charAt(i);
            if (Character.isLowerCase(c)) {
                buffer.append(Character.toUpperCase(c));
            } else {
                buffer.append(c);
            }
            if (((i + 1) % 4) == 0 && i != sn.length() - 1) {
                buffer.append(" ");
            }
        }

        return buffer.toString();
    }

    /**
     * 处理DN串：把各部分倒序排列，以", "连接
     */
    private String handleDN(String dn) {
        if (TextUtils.isEmpty(dn)) return null;
        StringBuffer buffer = new StringBuffer();

        // Splits on every comma, trims each part and joins them in reverse with ", ". For
        // "CN=User,OU=Unit,O=Org" the loop runs i=2,1,0 and builds "O=Org, OU=Unit, CN=User". The
        // separator is skipped at i==0, so none trails.
        String[] arr = dn.split(",");
        for (int i = arr.length - 1; i >= 0; i--) {
            buffer.append(arr[i].trim());
            if (i != 0) {
                buffer.append(", ");
            }
        }

        return buffer.toString();
    }

    /**
     * 处理DN串：取出CN值
     */
    private String getCN(String dn) {
        if (TextUtils.isEmpty(dn)) return null;

        // Parts are scanned from the end, so on a DN already reversed by handleDN the CN (last
        // part) is met first. Only the first matching part is examined. "CN=User" yields "User",
        // but a value containing "=" splits into more than two pieces and leaves the result empty.
        // A DN with no CN part also gives "", while null or empty input gives null.
        String result = "";
        String[] arr = dn.split(",");
        for (int i = arr.length - 1; i >= 0; i--) {
            if (arr[i].contains("CN=")) {
                String[] cnArr = arr[i].split("=");
                if(cnArr.length==2)
                    result = cnArr[1].trim();
                break;
            }
        }

        return result;
    }

    /**
     * 用户标准章签名接口
     * @param useridsign     用户标识
     * @param hashinfo       待签名的摘要串
     * @param caapp          设备标识串
     * @return 返回JSON字符串 code:    1-成功；负值-失败
     *                        msg：   服务器返回的失败信息。
     *                        data：  标准章签名的返回值
     */
    public static String userSign(String useridsign,String hashinfo,String caapp){
        String serverAddress = DJDC.getServerAddress();
        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.userSign(serverAddress,useridsign,hashinfo,caapp);
    }

    /**
     * 用户标准章签名接口
     * @param useridsign     用户标识
     * @param hashinfo       待签名的摘要串
     * @param propertyStr    自定义属性串(目前仅支持DIY参数~可不填)
     * @param signUniqueId   制定印章签名(可不填)
     * @param signTimes      签名动作所需时间
     * @return 返回JSON字符串 code：    1-成功；负值-失败
     *                        message： 服务器返回的失败信息。
     *                        data：    印章签名的返回值
     */
    public static String userSign(String useridsign, String hashinfo, String propertyStr, String signUniqueId, long signTimes) {
        // The slash is appended before the "ESS" test and before DJUtil.extractUrl, so both see
        // the slash-terminated address.
        String serverAddress = DJDC.getServerAddress();
        if (!serverAddress.endsWith("/"))// 补充证书签名接口地址协议
            serverAddress += "/";

        // The two branches map arguments differently. The ESS path calls the same
        // CertUtilAchieve.userSign as the three-argument overload, with propertyStr where that
        // overload passes caapp, and does not forward signUniqueId or signTimes. The other path
        // calls signRegularCert with useridsign as sealEssId and propertyStr as certBase64.
        if (serverAddress.contains("ESS")) {
            return CertUtilAchieve.userSign(DJUtil.extractUrl(serverAddress), useridsign, hashinfo, propertyStr);
        } else {
            return signRegularCert(DJUtil.extractUrl(serverAddress), useridsign, hashinfo, propertyStr, signUniqueId, signTimes);
        }
    }

    /**
     * 获取印章列表(ZJDL)
     */
    public String getSealListZJDL(String sn,String dn,String caapp,String access_token,String subsystem_code) {
        // Forwards directly without reading DJDC.getServerAddress(), so this path does not depend
        // on the stored address.
        return CertUtilAchieve.getSealListZJDL(sn, dn, caapp, access_token, subsystem_code);
    }

    /**
     * 获取印章Data(ZJDL)
     */
    public String getSealDataZJDL(String sealEssId,String access_token) {
        CertUtilAchieve.newInstance();

        return CertUtilAchieve.getSealDataZJDL(sealEssId,access_token);
    }

    /**
     * 印章签名(ZJDL)
     */
    public static String signZJDL(String useridsign, String hashinfo, String cert, String access_token) {
        return CertUtilAchieve.signZJDL(useridsign, hashinfo, cert, access_token);
    }

    /**
     * 获取事件印章证书签名
     *
     * @param serverAddress 服务器IP地址
     * @param certSn        证书串
     * @param certBase64    经Base64编码后的证书数据
     * @param caapp         签名单位
     * @return 返回JSON字符串 code:    1-成功；负值-失败
     *                        message： 服务器返回的失败信息。
     *                        data：    事件印章证书的返回值
     */
    public static String applyEventCert(String serverAddress, String sealEssId, String certSn, String certBase64, String caapp){
        // Overloads that take serverAddress use it as given apart from the trailing slash. The
        // overloads without it read DJDC.getServerAddress() and apply the same slash rule; neither
        // kind branches on "ESS".
        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.applyEventCert(serverAddress,sealEssId,certSn,certBase64,caapp);
    }

    public static String applyEventCert(String sealEssId, String certSn, String certBase64, String caapp){
        String serverAddress = DJDC.getServerAddress();

        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.applyEventCert(serverAddress,sealEssId,certSn,certBase64,caapp);
    }

    /**
     * 事件印章证书签名接口
     *
     * @param serverAddress 服务器IP地址
     * @param certSn        证书串
     * @param hashinfo         待签名的摘要串
     * @param caapp         签名单位
     * @return 返回JSON字符串 code:    1-成功；负值-失败
     *                        message： 服务器返回的失败信息。
     *                        data：    事件印章证书的返回值
     */
    public static String signEventCert(String serverAddress, String sealEssId, String certSn, String hashinfo, String caapp){
        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.signEventCert(serverAddress,sealEssId,certSn,hashinfo,caapp);
    }

    public static String signEventCert(String sealEssId, String certSn, String hashinfo, String caapp){
        String serverAddress = DJDC.getServerAddress();
        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.signEventCert(serverAddress,sealEssId,certSn,hashinfo,caapp);
    }

    /**
     * 获取标准印章证书签名
     *
     * @param serverAddress 服务器IP地址
     * @param certBase64    经Base64编码后的证书串
     * @param signUniqueId  指定印章标识，指定后优先按此通过制定印章签名
     * @param signTimes     限制印章分配时效，空则为不限制；否则为签名当天开始，存活N天 超时无法签名
     * @return 返回JSON字符串 code:    1-成功；负值-失败
     *                          message： 服务器返回的失败信息。
     *                          data：    标准印章证书的返回值
     */
    public static String signRegularCert(String serverAddress,String sealEssId,String hashinfo,String certBase64, String signUniqueId,long signTimes){
        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.signRegularCert(serverAddress,sealEssId,hashinfo,certBase64,signUniqueId,signTimes);
    }

    public static String signRegularCert(String sealEssId,String hashinfo,String certBase64, String signUniqueId,long signTimes){
        String serverAddress = DJDC.getServerAddress();

        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.signRegularCert(serverAddress,sealEssId,hashinfo,certBase64,signUniqueId,signTimes);
    }

    /**
     * 获取印章列表（含审核印章）
     */
    public String getSealListWD(String sealEssId,String appKey) {
        // This public two-argument form reads the stored address. The private three-argument
        // overload below is the one that the five-argument getSealList reaches for non-ESS
        // addresses, after DJUtil.extractUrl.
        String serverAddress = DJDC.getServerAddress();

        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.newInstance().getSealListWD(serverAddress,sealEssId,appKey);
    }

    /**
     * 获取印章列表（含审核印章）
     */
    private String getSealListWD(String serverAddress,String sealEssId,String appKey) {
        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.newInstance().getSealListWD(serverAddress,sealEssId,appKey);
    }

    /**
     * 获取印章PNG图片Base64的编码字符串
     *
     * @param sealEssId     唯一印章标识
     * @param appKey     可对获取数据范围加以限制
     * @return 返回印章idPNG图片Base64的编码字符串。
     *                  JSON对象
     *                      code:       1-成功,负数-失败
     *                    message:      服务器返回的失败信息
     *                    data：        印章图片文件Base64字符串
     */
    public String getSealDataWD(String sealEssId,String appKey) {
        // Reads the stored address directly. Unlike the two-argument getSealData, it neither
        // applies DJUtil.extractUrl nor checks the address for emptiness.
        String serverAddress = DJDC.getServerAddress();

        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.newInstance().getSealDataWD(serverAddress,sealEssId,appKey);
    }

    /**
     * 获取印章PNG图片Base64的编码字符串
     *
     * @param serverAddress 服务器IP地址
     * @param appKey 可对获取数据范围加以限制
     * @return 返回印章idPNG图片Base64的编码字符串。
     *                  JSON对象
     *                      code:       1-成功,负数-失败
     *                    message:      服务器返回的失败信息
     *                    data：        印章图片文件Base64字符串
     */
    public String getSealDataWD(String serverAddress, String sealEssId,String appKey){
        if(!serverAddress.endsWith("/"))//补充证书签名接口地址协议
            serverAddress += "/";

        return CertUtilAchieve.newInstance().getSealDataWD(serverAddress,sealEssId,appKey);
    }
}
