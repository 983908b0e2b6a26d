/*
 * Talks to a seal server directly over HTTP and reads identity data from a PKCS#12 file.
 * getSealList and getSealBase64 each POST a GB2312 URL-encoded form to a fixed JSP path under
 * serverAddress, read the whole body, decode it as GB2312 and parse a reply of four "::"-separated
 * fields. They return the content on success and an "error-"-prefixed string otherwise, while
 * connection and I/O failures propagate as IOException. The ByCert variants first call
 * getCertInfo, whose SN/DN formatting matches CertUtil's, and feed its SN and DN into those
 * requests. Both requests run synchronously on the calling thread.
 */
package dallaVex;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class OldCertUtil {
    /**
     * SEPARATOR and SEPARATOR1 are the literal delimiters. The SPLIT_ forms escape them for
     * String.split, where "+" and "|" are regex metacharacters; for example,
     * "a<|>b".split(SPLIT_SEPARATOR1) gives ["a","b"].
     */
    public static final String SEPARATOR = "<+>";
    public static final String SEPARATOR1 = "<|>";
    public static final String SPLIT_SEPARATOR = "\\<\\+\\>";
    public static final String SPLIT_SEPARATOR1 = "\\<\\|\\>";

    /**
     * 获取服务器上B512印章列表接口
     *
     * @param serverAddress 服务器IP地址
     * @param SN            证书SN串
     * @param DN            不参与查询
     * @return 返回证书印章
     *          字符串-成功,格式为 id<|>印章名称|证书SN<|>证书DN,...
     *          error-错误描述
     */
    public String getSealList(String serverAddress, String SN, String DN) throws IOException {
        // 只按SN查询，DN不参与
        DN = "";
        // DN was just cleared, so this guard in effect rejects only an empty SN, and the KEY_DN
        // parameter below is never added.
        if (TextUtils.isEmpty(SN) && TextUtils.isEmpty(DN))
            return "error-SN,DN均为空值";

        if (!serverAddress.endsWith("/"))
            serverAddress += "/";
        String uri = serverAddress + "Seal/general/interface/GetSealList.jsp";
        URL url = null;

        // Replaces the calling thread's StrictMode policy with one that permits everything, so the
        // blocking network calls below are not flagged when made on the UI thread. The policy
        // stays in effect for that thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();// 在主线程中访问网络
        StrictMode.setThreadPolicy(policy);

        url = new URL(uri);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setRequestMethod("POST");

        // Values are URL-encoded as GB2312 so the server reads Chinese text in that charset. A
        // leading "&" left when SN is absent is stripped below, e.g. "&KEY_DN=x" becomes
        // "KEY_DN=x".
        String sendParam = "";
        if (!TextUtils.isEmpty(SN))
            sendParam += "KEY_SN=" + URLEncoder.encode(SN, "gb2312");
        if (!TextUtils.isEmpty(DN))
            sendParam += "&KEY_DN=" + URLEncoder.encode(DN, "gb2312");

        if (sendParam.startsWith("&"))
            sendParam = sendParam.substring(1);

        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // URLEncoder output is pure ASCII, so the character count used here equals the number of
        // bytes written below with getBytes().
        conn.setRequestProperty("Content-Length", sendParam.length() + "");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(sendParam.toString().getBytes());
        out.flush();
        out.close();

        // getResponseCode sends the request and waits for the status. Any status other than 200
        // disconnects and returns "error-" followed by the status code and a fixed suffix.
        int recode = conn.getResponseCode();
        if (recode == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            // The full body is read into memory in 1 KB chunks. The finally block closes the
            // stream and disconnects even if a read throws.
            byte[] buffer = new byte[1024];
            int data = -1;
            try {
                while ((data = inputStream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, data);
                }
            } finally {
                inputStream.close();
                conn.disconnect();
            }
            arrayOutputStream.close();

            byte[] res = arrayOutputStream.toByteArray();
            // The body is decoded as GB2312 to match the request encoding. An empty body returns
            // null, not an error string.
            String resultStr = new String(res, "gb2312");
            if (TextUtils.isEmpty(resultStr))
                return null;
            // 响应按"::"分为四段，第二段为状态码，第三段为内容
            String[] resArray = resultStr.split("::");
            // Exactly four parts are required. String.split drops trailing empty strings, so a
            // reply ending in "::" such as "x::0::list::" gives three parts and comes back as
            // "error-" plus the whole reply. "x::0::list::y" returns "list", "x::1::msg::y"
            // returns "error-msg", and any other status returns "error-" plus the whole reply.
            if (resArray == null || resArray.length != 4)
                return "error-" + resultStr;

            if ("0".equals(resArray[1]))
                return resArray[2];
            else if ("1".equals(resArray[1]))
                return "error-" + resArray[2];

            return "error-" + resultStr;
        } else {
            conn.disconnect();
            // HTTP failures use the same "error-" prefix as the other failures.
            return "error-" + recode + "(服务器返回)";
        }
    }

    /**
     * 获取印章列表
     *
     * @param certPath  pa12证书路径
     * @param certPassw pa12证书密码
     */
    public String getSealListByCert(String serverAddress, String certPath, String certPassw) throws IOException {
        // Returns null when the certificate cannot be read and an empty string when SN or DN is
        // missing from the JSON. The DN passed on is cleared inside getSealList, so only the SN
        // affects the query.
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
        return getSealList(serverAddress, sn, dn);
    }

    /**
     * 获取服务器上B512印章的base64串(含图片+印章数据)接口
     *
     * @param serverAddress 服务器IP地址
     * @param SN            证书SN串
     * @param DN            需大写，证书格式CN=??,OU=??,O=??...
     * @param sealID        处理后的SealList中信息类似 id<|>印章名称|证书SN<|>证书DN
     * @return 返回印章数据的base64串
     *                  字符串-成功
     *                  error-错误描述
     */
    public String getSealBase64(String serverAddress, String SN, String DN, String sealID) throws IOException {
        // Unlike getSealList, DN is sent here. The call is rejected only when SN, DN and sealID
        // are all empty.
        if (TextUtils.isEmpty(SN) && TextUtils.isEmpty(DN) && TextUtils.isEmpty(sealID))
            return "error-SN,DN,SID均为空值";

        if (!serverAddress.endsWith("/"))
            serverAddress += "/";
        String uri = serverAddress + "Seal/general/interface/GetCurSeal.jsp";
        URL url = null;

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();// 在主线程中访问网络
        StrictMode.setThreadPolicy(policy);
        
        url = new URL(uri);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect timeout is 30 seconds here, against 10 in getSealList.
        conn.setConnectTimeout(30 * 1000);
        conn.setRequestMethod("POST");

        String sendParam = "";
        if (!TextUtils.isEmpty(SN))
            sendParam += "KEY_SN=" + URLEncoder.encode(SN, "gb2312");
        if (!TextUtils.isEmpty(DN))
            sendParam += "&KEY_DN=" + URLEncoder.encode(DN, "gb2312");
        // Example: with SN and DN empty and sealID "7", the body is "&S_ID=7", which the check
        // below trims to "S_ID=7".
        if (!TextUtils.isEmpty(sealID))
            sendParam += "&S_ID=" + URLEncoder.encode(sealID, "gb2312");

        if (sendParam.startsWith("&"))
            sendParam = sendParam.substring(1);

        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length", sendParam.length() + "");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(sendParam.toString().getBytes());
        out.flush();
        out.close();

        int recode = conn.getResponseCode();
        Log.d("clf", "cdoede="+recode);

        if (recode == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int data = -1;
            try {
                while ((data = inputStream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, data);
                }
            } finally {
                inputStream.close();
                conn.disconnect();
            }
            arrayOutputStream.close();

            byte[] res = arrayOutputStream.toByteArray();
            String resultStr = new String(res, "gb2312");
            if (TextUtils.isEmpty(resultStr))
                return null;
            // 响应按"::"分为四段，第二段为状态码，第三段为内容
            String[] resArray = resultStr.split("::");
            // Same four-field rule as getSealList. Status "0" returns the third field, status "1"
            // returns it prefixed with "error-", and anything else returns "error-" plus the whole
            // reply.
            if (resArray == null || resArray.length != 4)
                return "error-" + resultStr;

            if ("0".equals(resArray[1]))
                return resArray[2];
            else if ("1".equals(resArray[1]))
                return "error-" + resArray[2];

            return "error-" + resultStr;
        } else {
            conn.disconnect();
            return "error-" + recode + "(服务器返回)";
        }
    }

    /**
     * 获取印章印章的base64串(含图片+印章数据)
     *
     * @param serverAddress 服务器IP地址
     * @param certPath      证书路径
     * @param certPassw     证书密码
     * @param sealID        印章ID
     */
    public String getSealBase64ByCert(String serverAddress, String certPath, String certPassw, String sealID) throws IOException {
        // Returns null when getCertInfo fails and an empty string when its JSON lacks SN or DN.
        String certInfo = getCertInfo(certPath, certPassw);
        if(TextUtils.isEmpty(certInfo)) {
            return null;
        }

        String SN, DN;
        try {
            JSONObject userInfo = new JSONObject(certInfo);
            SN = userInfo.getString("SN");
            DN = userInfo.getString("DN");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return getSealBase64(serverAddress, SN, DN, sealID);
    }

    /**
     * 获取证书中的相关属性
     * @return 返回JSON字符串（证书SN串，CN用户名，DN部门名）
     */
    public String getCertInfo(String certPath, String certPassw) {
        try {
            // Extraction matches CertUtil.getCertInfo: first alias only, SN formatted by handleSN,
            // DN reversed by handleDN, CN taken from the reversed DN. Any exception gives null.
            KeyStore store = KeyStore.getInstance("pkcs12");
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
            sn = handleSN(sn);

            // 证书DN
            String dn = x509Certificate.getSubjectX500Principal().getName();
            dn = handleDN(dn);

            // 证书CN
            String cn = getCN(dn);

            JSONObject json = new JSONObject();
            json.put("SN",sn);
            json.put("DN",dn);
            json.put("CN",cn);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 处理SN串： 小写改大写 每隔四位加空格
     */
    private String handleSN(String sn) {
        // Example: "1a2b3c4d5" becomes "1A2B 3C4D 5"; a space follows every fourth character
        // except the final one.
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

        // Example: "CN=User,OU=Unit,O=Org" becomes "O=Org, OU=Unit, CN=User", with each part
        // trimmed.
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

        String result = "";
        // The backward scan reaches the CN first in a reversed DN. A value containing "=" produces
        // more than two pieces and leaves the result empty.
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
}
