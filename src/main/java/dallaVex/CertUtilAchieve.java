/*
 * Wraps a set of HTTP POST calls to a remote signing service, each building a small JSON request,
 * sending it and returning the reply body as a String. Most methods follow one pipeline: check or
 * normalize the base address, relax StrictMode on the calling thread, open an HttpURLConnection
 * with a 10-second connect timeout, write the JSON body, require status 200, then read the whole
 * body into memory. There are three families of endpoints. One sits under an ESS path with
 * api/serviceForMobile, one sits under prod-api/admin-api/writeSign and also sends a tenant-id
 * header, and the ZJDL calls encrypt the whole JSON envelope with SM2EncUtil before upload and
 * decrypt the reply. Caught failures come back as locally built JSON carrying a code (or status)
 * and a message instead of an exception. No fields are shared, so the calls can be made in any
 * order.
 */
package dallaVex;

import android.os.StrictMode;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so an instance carries no state and the instance methods read nothing from
 * it.
 */
class CertUtilAchieve {
    /**
     * Returns a new object on each call; because the class has no fields, any instance behaves the
     * same.
     */
    public static CertUtilAchieve newInstance() {
        return new CertUtilAchieve();
    }

    /**
     * Enumerates the seals available to a user.
     */
    protected String getSealList(String baseurl, String machineCode, String tencentCode, String certSN, String SEAL_TYPE, String tenantId) {
        // Despite its name, errorInfo ends up holding the raw success body; locally built error
        // replies live in jObject instead.
        String errorInfo = "";
        // jObject is reused for every locally built reply: -999 for missing input, -998 for a
        // non-200 status and -997 for a thrown exception.
        JSONObject jObject = new JSONObject();
        // Declared outside the try so the catch block can disconnect a connection that was opened
        // before the failure.
        HttpURLConnection urlConnection = null;
        try {

            // TextUtils.isEmpty("") is true, so the first group reduces to machineCode and certSN
            // both being empty. The request is therefore rejected only when both identifiers are
            // empty or baseurl is empty, and a single non-empty identifier is enough to proceed.
            if ((TextUtils.isEmpty(machineCode) && TextUtils.isEmpty("") && TextUtils.isEmpty(certSN)) || TextUtils.isEmpty(baseurl)) {
                jObject.put("code", -999);
                jObject.put("message", "\u7a7a\u7684\u53c2\u6570");
                jObject.put("data", "");
                return jObject.toString();
            }
            // Normalizes the address in two steps together with the ESS step below. "base" becomes
            // "base/" and then "base/ESS/", while "base/ESS" becomes "base/ESS/" and the second
            // step leaves it alone, so the ESS segment is not doubled.
            if (!baseurl.endsWith("/")) baseurl = baseurl + "/";
            // permitAll lifts every StrictMode check. setThreadPolicy keeps that policy on the
            // calling thread after this method returns, not only for this call.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            // Runs after the slash step, so the endsWith test always sees a trailing slash and
            // appends a segment that itself ends in "/".
            if (!baseurl.endsWith("ESS/")) baseurl = baseurl + "ESS/";
            // Request body: the machineCode argument is sent as keySN and certSN as userId, keyDN
            // is always empty, and the tenant travels only here, with no header.
            JSONObject data=new JSONObject();
            data.put("keySN",machineCode);
            data.put("keyDN","");
            data.put("userId",certSN);
            data.put("SEAL_TYPE",SEAL_TYPE);
            data.put("tenantId",tenantId);

            // For a base of "base", the final address is
            // "base/ESS/api/serviceForMobile/getSealList".
            URL url = new URL(baseurl + "api/serviceForMobile/getSealList");
            urlConnection=(HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            // These settings and the Content-Type header must come before connect(); URLConnection
            // rejects such changes once the connection is open.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.connect();
            // Encoded explicitly as UTF-8 to match the JSON header, so non-ASCII field values do
            // not depend on the platform charset.
            String data1 = data.toString();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            bufferedOutputStream.write(data1.getBytes("UTF-8"));
            bufferedOutputStream.flush();
            // Closing the stream ends the request body. getResponseCode then waits for the status
            // line of the reply.
            bufferedOutputStream.close();
            int responseCode = urlConnection.getResponseCode();
            // Any status other than exactly 200, including other 2xx codes, is reported as -998
            // with the status appended to a fixed message, and the body is not read.
            if (responseCode != 200) {
                urlConnection.disconnect();
                jObject.put("code", -998);
                jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode);
                jObject.put("data", "");
                return jObject.toString();
            }
            // Reads the full body into memory. Each read appends only the len bytes it filled, so
            // a 2500-byte reply may arrive as 1024, 1024 and 452 bytes, and the loop stops when
            // read returns -1 at end of stream.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            // The streams are closed and the connection released before decoding. None of this
            // runs on the exception path, which disconnects in the catch instead.
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            // Decoded as UTF-8 and returned verbatim, so whatever the server sent, including its
            // own error structure, reaches the caller unparsed.
            errorInfo = new String(results, "UTF-8");
            return errorInfo;
        } catch (Exception e) {
            // urlConnection is still null if the failure came before openConnection, for example a
            // malformed address, and the null check prevents a second exception here.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                // getMessage can be null, which yields the message "exception=null".
                jObject.put("code", -997);
                jObject.put("message", "exception=" + e.getMessage());
                jObject.put("data", "");
            } catch (JSONException ex) {
                // Reached only if building the reply itself fails; jObject is then returned with
                // whatever fields were put before the failure.
                ex.printStackTrace();
            }
            return jObject.toString();
        }
    }

    /**
     * Fetches the data of a seal.
     */
    protected String getSealData(String baseurl, String sealId, String tenantId) {
        // Same pipeline and error codes as getSealList (-999, -998, -997); only the validation,
        // the body fields and the endpoint differ.
        String errorInfo = "";
        JSONObject jObject = new JSONObject();
        HttpURLConnection urlConnection = null;
        try {

            // Both baseurl and sealId are required; tenantId is not checked.
            if (TextUtils.isEmpty(baseurl) || TextUtils.isEmpty(sealId)) {
                jObject.put("code", -999);
                jObject.put("message", "\u7a7a\u7684\u53c2\u6570");
                jObject.put("data", "");
                return jObject.toString();
            }
            // Same two-step normalization as getSealList: "base" ends up as "base/ESS/".
            if (!baseurl.endsWith("/")) baseurl = baseurl + "/";
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            if (!baseurl.endsWith("ESS/")) baseurl = baseurl + "ESS/";
            JSONObject data=new JSONObject();
            // Only sealId and tenantId are sent. As with getSealList, the tenant goes only in the
            // body, and no tenant-id header is set.
            data.put("sealId",sealId);
            data.put("tenantId",tenantId);

            // For a base of "base", the request goes to
            // "base/ESS/api/serviceForMobile/getSealData".
            URL url = new URL(baseurl + "api/serviceForMobile/getSealData");
            urlConnection=(HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.connect();
            String data1 = data.toString();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            bufferedOutputStream.write(data1.getBytes("UTF-8"));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            // Any status other than 200 yields -998 and the body is not read.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != 200) {
                urlConnection.disconnect();
                jObject.put("code", -998);
                jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode);
                jObject.put("data", "");
                return jObject.toString();
            }
            // Same chunked read as getSealList; each pass writes only the len bytes actually read.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            // Returned verbatim as UTF-8 text, without parsing.
            errorInfo = new String(results, "UTF-8");
            return errorInfo;
        } catch (Exception e) {
            // Releases the connection only if it was opened, then reports -997 with the exception
            // message.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                jObject.put("code", -997);
                jObject.put("message", "exception=" + e.getMessage());
                jObject.put("data", "");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return jObject.toString();
        }
    }

    /**
     * Signs data on behalf of a user.
     * @param urlpoint
     * @param userId
     * @param oridata
     * @param SIGN_MODE
     * @return
     */
    protected static String userSign(String urlpoint, String userId, String oridata, String SIGN_MODE) {
        // Unlike the ESS methods above, this method validates no input and leaves StrictMode
        // alone. On the main thread it therefore depends on the thread's policy already being
        // relaxed, for example by an earlier call to another method here; otherwise the platform's
        // NetworkOnMainThreadException is a RuntimeException and is not caught below.
        JSONObject jObject = new JSONObject();
        // jsonObject is the request body; jObject is used only for the locally built error
        // replies.
        JSONObject jsonObject = new JSONObject();
        HttpURLConnection urlConnection = null;

        try {
            // The fields are put before any network step, so a JSONException here reaches the same
            // catch as the I/O failures.
            jsonObject.put("userId", userId);
            jsonObject.put("oridata", oridata);
            jsonObject.put("SIGN_MODE", SIGN_MODE);
            String data=jsonObject.toString();
            // Prints the whole request body, including oridata, to standard output.
            System.out.println("data="+data);
            // Same normalization as getSealList. A null urlpoint throws NullPointerException here,
            // and the catch below does not handle it because it names only IOException and
            // JSONException.
            if(!urlpoint.endsWith("/")) urlpoint=urlpoint+"/";
            if (!urlpoint.endsWith("ESS/"))urlpoint=urlpoint+"ESS/";
            URL url = new URL(urlpoint + "api/serviceForMobile/UserSign");
            urlConnection=(HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // There is no explicit connect(); getOutputStream opens the connection itself.
            OutputStream os = urlConnection.getOutputStream();
            // getBytes() with no charset uses the platform default, unlike the explicit UTF-8
            // elsewhere in this class; the reply below is decoded the same way.
            os.write(data.getBytes());
            os.flush();
            os.close();
            int statusCode = urlConnection.getResponseCode();
            // A non-200 status is returned as a string under code, for example "500", with a fixed
            // message and no data field. The finally block, not this branch, releases the
            // connection.
            if (statusCode != 200) {
                jObject = new JSONObject();
                jObject.put("code", "" + statusCode);
                jObject.put("message", "code\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8bef");
                return jObject.toString();
            }
            InputStream is = urlConnection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            // Collects the body in 1024-byte reads until read returns -1.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            bos.close();
            byte[] results = bos.toByteArray();
            // Decoded with the platform default charset and returned unparsed.
            return new String(results);
        } catch (IOException | JSONException ex) {
            // Caught failures are reported under status with the string "999", not under code, so
            // a caller has to check both keys to recognize every error shape of this method.
            try {
                jObject = new JSONObject();
                jObject.put("status", "999");
                jObject.put("message", "Exception=" + ex.getMessage());
                return jObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            // Runs after every return in the try and catch above, so each path through the method
            // releases the connection once.
            if (urlConnection != null) urlConnection.disconnect();
        }
        // Reached only when building the error reply itself throws JSONException.
        return null;
    }

    /**
     * Applies for an event certificate.
     * @param baseUrl
     * @param userName
     * @param idCard
     * @param telephone
     * @param tenantId
     * @return
     */
    protected static String applyEventCert(String baseUrl, String userName, String idCard, String telephone, String tenantId) {
        // baseUrl is joined without adding a slash, so it must already end in "/". "base/" gives
        // "base/prod-api/admin-api/writeSign/getEventPublicKey", but "base" gives
        // "baseprod-api/...". A null baseUrl becomes "nullprod-api/...", which fails in new URL
        // and ends in the catch.
        String CMD = baseUrl + "prod-api/admin-api/writeSign/getEventPublicKey";
        // Declared outside the try so the catch can disconnect it.
        HttpURLConnection urlConnection = null;
        try {
            String errorInfo = "";
            // Declared inside the try, so the catch has to build its own reply object.
            JSONObject jObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // Identity fields go in the body; tenantId is sent both here and in the tenant-id
            // header below.
            jsonObject.put("userName", userName);
            jsonObject.put("idCard", idCard);
            jsonObject.put("telephone", telephone);
            jsonObject.put("tenantId", tenantId);

            String data = jsonObject.toString();
            // Prints only tenantId to standard output, not the identity fields.
            System.out.println("tenantId=" + tenantId);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(CMD);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Set before connect(), like the other request properties. The writeSign calls send
            // the tenant both in this header and in the body.
            urlConnection.setRequestProperty("tenant-id", tenantId);
            urlConnection.connect();
            String data1 = data.toString();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            // Written as UTF-8, matching the other writeSign calls.
            bufferedOutputStream.write(data1.getBytes("UTF-8"));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            int responseCode = urlConnection.getResponseCode();
            // Unlike the ESS methods, a non-200 status is reported as -999, the same code the
            // catch uses, so only the message tells the two cases apart.
            if (responseCode != 200) {
                urlConnection.disconnect();
                jObject = new JSONObject();
                jObject.put("code", -999);
                jObject.put("message", "\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8befcode=" + responseCode);
                jObject.put("data", "");
                return jObject.toString();
            }
            // Buffers the whole reply in memory in 1024-byte reads until end of stream.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            // The reply is returned verbatim as UTF-8 text.
            errorInfo = new String(results, "UTF-8");
            return errorInfo;
        } catch (Exception e) {
            // Catches every Exception, including runtime ones, so only the null return below
            // escapes as a non-JSON result.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                // A new object is needed because the jObject from the try is out of scope here.
                JSONObject jObject = new JSONObject();
                jObject.put("code", -999);
                jObject.put("message", "Exception=" + e.getMessage());
                jObject.put("data", "");
                return jObject.toString();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        // Reached only when building the error reply throws JSONException.
        return null;
    }

    /**
     * Signs data with an event certificate.
     * @param baseUrl
     * @param oriData
     * @param idCard
     * @param signMode
     * @param tenantId
     */
    protected static String signEventCert(String baseUrl, String oriData, String idCard, String signMode, String tenantId)
    {
        // Same precondition as applyEventCert: baseUrl must end in "/" because the writeSign path
        // is appended directly.
        String CMD = baseUrl + "prod-api/admin-api/writeSign/getEventCertSign";
        HttpURLConnection urlConnection = null;
        try {
            String errorInfo = "";
            JSONObject jObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // The body uses the camel-case keys oriData and signMode, unlike userSign, which sends
            // oridata and SIGN_MODE.
            jsonObject.put("oriData", oriData);
            jsonObject.put("idCard", idCard);
            jsonObject.put("signMode", signMode);
            jsonObject.put("tenantId", tenantId);

            String data=jsonObject.toString();
            // Prints only tenantId to standard output.
            System.out.println("tenantId=" + tenantId);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(CMD);
            urlConnection=(HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The tenant is sent in the header as well as in the body, as in applyEventCert.
            urlConnection.setRequestProperty("tenant-id", tenantId);
            urlConnection.connect();
            String data1 = data.toString();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            // The body is written as UTF-8.
            bufferedOutputStream.write(data1.getBytes("UTF-8"));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            int responseCode = urlConnection.getResponseCode();
            // Non-200 and exception replies both use -999 in this method; the message carries the
            // status or exception text.
            if (responseCode != 200) {
                urlConnection.disconnect();
                jObject = new JSONObject();
                jObject.put("code", -999);
                jObject.put("message", "\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8befcode="+responseCode);
                jObject.put("data", "");
                return jObject.toString();
            }
            // Same in-memory read loop; each write copies only the len bytes filled by that read.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            // Decoded as UTF-8 and returned without parsing.
            errorInfo = new String(results, "UTF-8");
            return errorInfo;
        } catch (Exception e) {
            // Disconnects only if openConnection was reached before the failure.
            if (urlConnection != null) urlConnection.disconnect();
            try
            {
                // Builds a fresh reply because the jObject from the try is out of scope.
                JSONObject jObject = new JSONObject();
                jObject.put("code", -999);
                jObject.put("message", "Exception="+e.getMessage());
                jObject.put("data", "");
                return jObject.toString();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        // Reached only if building the error reply throws JSONException.
        return null;
    }

    /**
     * Signs data with a regular certificate.
     * @param baseUrl
     * @param username
     * @param oriData
     * @param signMode
     * @param tenantId
     * @param sealId
     * @return
     */
    protected static String signRegularCert(String baseUrl, String username, String oriData, String signMode, String tenantId, long sealId)
    {
        // baseUrl must end in "/", because "base/" plus the path gives
        // "base/prod-api/admin-api/writeSign/getRegularCertSign".
        String CMD = baseUrl + "prod-api/admin-api/writeSign/getRegularCertSign";
        HttpURLConnection urlConnection = null;
        try {
            String errorInfo = "";
            JSONObject jObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // Identifies the signer by username rather than idCard, unlike signEventCert.
            jsonObject.put("username", username);
            jsonObject.put("oriData", oriData);
            jsonObject.put("signMode", signMode);
            jsonObject.put("tenantId", tenantId);
            // sealId is a long and is stored as a JSON number, for example 42 rather than "42",
            // unlike the String sealId of the getSealData methods.
            jsonObject.put("sealId", sealId);
            String data = jsonObject.toString();
            // Prints the full request body, including oriData, to standard output.
            System.out.println("data=" + data);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(CMD);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The tenant goes in the header as well as in the body.
            urlConnection.setRequestProperty("tenant-id", tenantId);
            urlConnection.connect();
            String data1 = data.toString();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            // UTF-8 body, as in the other writeSign calls.
            bufferedOutputStream.write(data1.getBytes("UTF-8"));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            int responseCode = urlConnection.getResponseCode();
            // A non-200 status is reported as -999, the same code used by the catch below.
            if (responseCode != 200) {
                urlConnection.disconnect();
                jObject = new JSONObject();
                jObject.put("code", -999);
                jObject.put("message", "\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8befcode=" + responseCode);
                jObject.put("data", "");
                return jObject.toString();
            }
            // Reads the whole reply into memory until read returns -1.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            // Decoded as UTF-8 and returned unparsed.
            errorInfo = new String(results, "UTF-8");
            return errorInfo;
        } catch (Exception e) {
            // Releases the connection only if it was opened.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                // A new reply object is needed because the try's jObject is out of scope here.
                JSONObject jObject = new JSONObject();
                jObject.put("code", -999);
                jObject.put("message", "Exception=" + e.getMessage());
                jObject.put("data", "");
                return jObject.toString();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        // Reached only if building the error reply throws JSONException.
        return null;
    }

    /**
     * Enumerates the seals of a user (WD endpoint).
     */
    protected String getSealListWD(String baseurl, String username, String tenantId) {
        // Error codes follow getSealList (-999, -998, -997), but the address gets no ESS segment
        // and the tenant is also sent in a header.
        String errorInfo = "";
        JSONObject jObject = new JSONObject();
        HttpURLConnection urlConnection = null;
        try {

            // username and baseurl are required; tenantId is not checked.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(baseurl)) {
                jObject.put("code", -999);
                jObject.put("message", "\u7a7a\u7684\u53c2\u6570");
                jObject.put("data", "");
                return jObject.toString();
            }
            // Only the trailing slash is added: "base" becomes "base/", and the writeSign path is
            // appended directly, giving "base/prod-api/admin-api/writeSign/getSealList".
            if (!baseurl.endsWith("/")) baseurl = baseurl + "/";
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            JSONObject data = new JSONObject();
            // The body carries only username and tenantId.
            data.put("username", username);
            data.put("tenantId", tenantId);


            URL url = new URL(baseurl + "prod-api/admin-api/writeSign/getSealList");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Must be set before connect(), like the other request properties.
            urlConnection.setRequestProperty("tenant-id", tenantId);
            urlConnection.connect();
            String data1 = data.toString();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            // The body is written as UTF-8.
            bufferedOutputStream.write(data1.getBytes("UTF-8"));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 is reported as -998 and the body is not read.
            if (responseCode != 200) {
                urlConnection.disconnect();
                jObject.put("code", -998);
                jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode);
                jObject.put("data", "");
                return jObject.toString();
            }
            // Buffers the entire reply in 1024-byte reads.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            // Returned verbatim as UTF-8 text.
            errorInfo = new String(results, "UTF-8");
            return errorInfo;
        } catch (Exception e) {
            // Disconnects only when the connection was opened, then reports -997.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                jObject.put("code", -997);
                jObject.put("message", "exception=" + e.getMessage());
                jObject.put("data", "");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return jObject.toString();
        }
    }

    /**
     * Fetches the data of a seal (WD endpoint).
     */
    protected String getSealDataWD(String baseurl, String sealId, String tenantId) {
        // Same checks and error codes as getSealData, but the request goes to the writeSign path
        // with a tenant-id header.
        String errorInfo = "";
        JSONObject jObject = new JSONObject();
        HttpURLConnection urlConnection = null;
        try {

            // baseurl and sealId are required; tenantId is not checked.
            if (TextUtils.isEmpty(baseurl) || TextUtils.isEmpty(sealId)) {
                jObject.put("code", -999);
                jObject.put("message", "\u7a7a\u7684\u53c2\u6570");
                jObject.put("data", "");
                return jObject.toString();
            }
            // Only a trailing slash is added, with no ESS segment: "base" leads to
            // "base/prod-api/admin-api/writeSign/getSealData".
            if (!baseurl.endsWith("/")) baseurl = baseurl + "/";
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            JSONObject data = new JSONObject();
            // sealId is sent as a JSON string here, unlike the numeric sealId of signRegularCert.
            data.put("sealId", sealId);
            data.put("tenantId", tenantId);

            URL url = new URL(baseurl + "prod-api/admin-api/writeSign/getSealData");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The tenant is sent in the header as well as in the body.
            urlConnection.setRequestProperty("tenant-id", tenantId);
            urlConnection.connect();
            String data1 = data.toString();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            // The body is written as UTF-8.
            bufferedOutputStream.write(data1.getBytes("UTF-8"));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 is reported as -998 and the body is not read.
            if (responseCode != 200) {
                urlConnection.disconnect();
                jObject.put("code", -998);
                jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode);
                jObject.put("data", "");
                return jObject.toString();
            }
            // Reads the whole reply in 1024-byte chunks until end of stream.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            // Decoded as UTF-8 and returned unparsed.
            errorInfo = new String(results, "UTF-8");
            return errorInfo;
        } catch (Exception e) {
            // Releases the connection only if it was opened, then reports -997.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                jObject.put("code", -997);
                jObject.put("message", "exception=" + e.getMessage());
                jObject.put("data", "");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return jObject.toString();
        }
    }


    /**
     * Signs data through the SM2-encrypted ZJDL endpoint.
     *
     * @param serverAddress serverAddress
     * @param userId        userId
     * @param certSN        certSN
     * @param SIGN_MODE     SIGN_MODE
     * @return str
     */
    protected static String signZJDL(String serverAddress, String userId, String certSN, String SIGN_MODE) {
        // On success info holds the decrypted reply, not the raw body.
        String info = "";
        String inData;
        JSONObject jObject = new JSONObject();
        // subJson carries the sign fields and is nested under data in an envelope whose
        // callbackMethod names the server operation.
        JSONObject subJson = new JSONObject();
        HttpURLConnection urlConnection = null;
        try {
            JSONObject data = new JSONObject();
            // The envelope has the shape {"callbackMethod":"UserSign","data":{userId, oridata,
            // SIGN_MODE}}, and the whole envelope, not just the fields, is encrypted below.
            data.put("callbackMethod", "UserSign");

            subJson.put("userId", userId);
            // The certSN argument is sent under the key oridata.
            subJson.put("oridata", certSN);
            subJson.put("SIGN_MODE", SIGN_MODE);
            data.put("data", subJson);
            // serverAddress is used exactly as given, with no slash or path added. This method
            // makes no StrictMode change, so on the main thread it relies on an earlier relaxation
            // of the thread's policy.
            URL url = new URL(serverAddress);

            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);

            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The connection opens before encryption, so an encryption failure still reaches the
            // catch, which disconnects it.
            urlConnection.connect();
            inData = data.toString();
            // Prints the plaintext envelope to standard output before it is encrypted.
            System.out.println("data=" + inData);

                // Upload the SM2-encrypted request
                String encryInfo = SM2EncUtil.encrypt(SM2EncUtil.publicKey, inData);
                // The body is the encrypted string written as UTF-8, not plain JSON, even though
                // the header still declares application/json.
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
                bufferedOutputStream.write(encryInfo.getBytes("UTF-8"));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // Sends the encrypted body and waits for the status line.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode != 200) {
                    urlConnection.disconnect();
                    jObject = new JSONObject();
                    // A 403 keeps 403 as its code and gets an extra fixed phrase in the message.
                    // Every other non-200 status becomes -999.
                    if (responseCode == 403) {
                        jObject.put("code", responseCode);
                        jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode + "\u670d\u52a1\u7aef\u516c\u94a5\u9519\u8bef");
                        jObject.put("data", "");
                        return jObject.toString();
                    } else {
                        jObject.put("code", -999);
                        jObject.put("message", "\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8befcode=" + responseCode);
                        jObject.put("data", "");
                        return jObject.toString();
                    }
                }

            // Collects the encrypted reply in 1024-byte reads until end of stream.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            info = new String(results, "UTF-8");
            // The reply is decoded as UTF-8 and then decrypted with SM2EncUtil.privateKey. If
            // decryption throws, the catch reports it as -999.
            info = SM2EncUtil.decrypt(SM2EncUtil.privateKey, info);
            return info;
        } catch (Exception e) {
            // Releases the connection only if it was opened.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                // Replaces any partly filled object with a fresh reply.
                jObject = new JSONObject();
                jObject.put("code", -999);
                jObject.put("message", "Exception=" + e.getMessage());
                jObject.put("data", "");
                return jObject.toString();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        // Reached only if building the error reply throws JSONException.
        return null;
    }

    /**
     * Enumerates seals through the SM2-encrypted ZJDL endpoint.
     */
    protected static String getSealListZJDL(String serverAddress, String machineCode, String tencentCode, String certSN, String SEAL_TYPE) {
        String errorInfo = null;
        // Error codes: -999 for empty input, 403 passed through as its own code, -998 for other
        // statuses and -997 for exceptions.
        JSONObject jObject = new JSONObject();
        JSONObject subJson;
        JSONObject data;
        String inData;
        HttpURLConnection urlConnection = null;
        try {

            // Same identifier rule as getSealList: the constant empty-string test is true, so the
            // request is rejected only when machineCode and certSN are both empty or serverAddress
            // is empty.
            if ((TextUtils.isEmpty(machineCode) && TextUtils.isEmpty("") && TextUtils.isEmpty(certSN)) || TextUtils.isEmpty(serverAddress)) {
                jObject.put("code", -999);
                jObject.put("message", "\u7a7a\u7684\u53c2\u6570");
                jObject.put("data", "");
                return jObject.toString();
            }

            // Unlike signZJDL, this method relaxes StrictMode for the calling thread, and the
            // relaxed policy stays in place after it returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);

            // The envelope is {"callbackMethod":"getSealList","data":{keySN, keyDN, userId,
            // SEAL_TYPE}}, and it carries no tenantId, unlike getSealList.
            data = new JSONObject();
            data.put("callbackMethod", "getSealList");
            subJson = new JSONObject();
            subJson.put("keySN", machineCode);
            subJson.put("keyDN", "");
            subJson.put("userId", certSN);
            subJson.put("SEAL_TYPE", SEAL_TYPE);
            data.put("data", subJson);
            // serverAddress is used as given, with no path appended.
            URL url = new URL(serverAddress);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Opens the connection before encryption, so an encryption failure still ends in the
            // catch and is disconnected there.
            urlConnection.connect();

                // Upload the SM2-encrypted request
                inData = data.toString();
                // Encrypts the whole envelope with SM2EncUtil.publicKey; the encrypted string
                // becomes the UTF-8 body.
                String encryInfo = SM2EncUtil.encrypt(SM2EncUtil.publicKey, inData);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
                bufferedOutputStream.write(encryInfo.getBytes("UTF-8"));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();

            // Sends the encrypted body and waits for the status line.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != 200) {
                urlConnection.disconnect();
                // A 403 keeps its own code with an extra fixed phrase in the message; other
                // non-200 statuses become -998.
                if (responseCode == 403) {
                    jObject.put("code", responseCode);
                    jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode + "\u670d\u52a1\u7aef\u516c\u94a5\u9519\u8bef");
                    jObject.put("data", "");
                    return jObject.toString();
                } else {
                    jObject.put("code", -998);
                    jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode);
                    jObject.put("data", "");
                    return jObject.toString();
                }
            }
            // Buffers the encrypted reply in memory until end of stream.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            errorInfo = new String(results, "UTF-8");
            // Decrypts the UTF-8 text with SM2EncUtil.privateKey and returns the result. If
            // decryption throws, the catch reports -997.
            errorInfo = SM2EncUtil.decrypt(SM2EncUtil.privateKey, errorInfo);
            return errorInfo;
        } catch (Exception e) {
            // Disconnects only if the connection was opened.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                jObject.put("code", -997);
                jObject.put("message", "exception=" + e.getMessage());
                jObject.put("data", "");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return jObject.toString();
        }
    }

    /**
     * Fetches seal data through the SM2-encrypted ZJDL endpoint.
     */
    protected static String getSealDataZJDL(String serverAddress, String sealId) {
        // Same status and exception handling as getSealListZJDL, but there is no empty-input
        // check, so -999 never comes back from this method.
        String errorInfo = "";
        JSONObject jObject = new JSONObject();
        HttpURLConnection urlConnection = null;
        try {
            // With no input check, an empty or null serverAddress fails in new URL below and comes
            // back as -997 from the catch.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allow network access on the calling thread (avoids NetworkOnMainThreadException)
            StrictMode.setThreadPolicy(policy);
            JSONObject data = new JSONObject();
            // The envelope is {"callbackMethod":"getSealData","data":{sealId}}, and no tenant is
            // included.
            data.put("callbackMethod", "getSealData");
            JSONObject subJson = new JSONObject();
            subJson.put("sealId", sealId);
            data.put("data", subJson);
            // serverAddress is used as given, with no path appended.
            URL url = new URL(serverAddress);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout 10s
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);

            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Opens the connection before encryption, so an encryption failure still reaches the
            // catch, which disconnects it.
            urlConnection.connect();

                // Upload the SM2-encrypted request
                String inData = data.toString();
                // Encrypts the whole envelope with SM2EncUtil.publicKey before upload.
                String encryInfo = SM2EncUtil.encrypt(SM2EncUtil.publicKey, inData);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
                bufferedOutputStream.write(encryInfo.getBytes("UTF-8"));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // Sends the encrypted body and waits for the status line.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode != 200) {
                    urlConnection.disconnect();
                    // A 403 keeps its own code with an extra fixed phrase in the message; any
                    // other non-200 status becomes -998.
                    if (responseCode == 403) {
                        jObject.put("code", responseCode);
                        jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode + "\u670d\u52a1\u7aef\u516c\u94a5\u9519\u8bef");
                        jObject.put("data", "");
                        return jObject.toString();
                    } else {
                        jObject.put("code", -998);
                        jObject.put("message", "\u670d\u52a1\u5668\u8bbf\u95ee\u9519\u8befResponseCode=" + responseCode);
                        jObject.put("data", "");
                        return jObject.toString();
                    }
                }
            // Reads the encrypted reply in 1024-byte chunks until read returns -1.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bufferedInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            bufferedInputStream.close();
            byteArrayOutputStream.close();
            urlConnection.disconnect();
            byte[] results = byteArrayOutputStream.toByteArray();
            errorInfo = new String(results, "UTF-8");
            // Decrypted with SM2EncUtil.privateKey before it is returned. A decryption exception
            // ends in the catch as -997.
            errorInfo = SM2EncUtil.decrypt(SM2EncUtil.privateKey, errorInfo);
            return errorInfo;
        } catch (Exception e) {
            // Releases the connection only if it was opened, then reports -997 with the exception
            // message.
            if (urlConnection != null) urlConnection.disconnect();
            try {
                jObject.put("code", -997);
                jObject.put("message", "exception=" + e.getMessage());
                jObject.put("data", "");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return jObject.toString();
        }
    }
}
