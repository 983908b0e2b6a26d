/*
 * Sends signing requests to a remote service as JSON over HTTP POST and returns the raw reply
 * text. Every failure is turned into a small JSON string instead of an exception, so callers
 * always parse a string. sign reads the server base from DJDC and tags failures with code -999 and
 * an empty data field. sign2 uses a fixed address and a different failure shape with status and
 * message.
 */
package com.td.ispirit2019.model;

import com.caltemex.showpdf.DJDC;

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

public class PlatformAPI {

    /**
     * Returns the server body on HTTP 200, otherwise a JSON object with code -999 and a message.
     * It returns null only if even that failure JSON cannot be built.
     */
    public static String sign(String userId,String oriData){
        HttpURLConnection connection = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId",userId);//将userId传入，用于查询证书信息
            obj.put("oridata",oriData);//将原文传入，等待签名

            // The endpoint path is appended to the configured server address, so that address must
            // not end with a slash.
            String site = DJDC.getServerAddress() + "/ESS/api/serviceForMobile/UserSign";
            URL url = new URL(site);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10*1000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            // The request body is written only after connect, and getResponseCode below is what
            // waits for the reply; the connect timeout is 10 seconds, and no read timeout is set.
            connection.connect();
            String jsonStr = obj.toString();
            BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
            // The body is encoded as UTF-8, matching the UTF-8 decode of the reply below.
            byte[] buffer = jsonStr.getBytes("UTF-8");
            out.write(buffer);
            out.flush();
            out.close();
            int code = connection.getResponseCode();
            if (code ==200){//请求成功
                InputStream in = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] readBuffer = new byte[1024];
                int len;
                while ((len = in.read(readBuffer)) != -1) {
                    baos.write(readBuffer, 0, len);
                }
                in.close();
                baos.close();
                connection.disconnect();
                byte[] data = baos.toByteArray();
                return new String(data, "UTF-8");
            } else {
                // The failure reply keeps the same keys as a success reply (code, message, data),
                // so OfdRSASealEntity can read code and message from it.
                JSONObject failObj = new JSONObject();
                failObj.put("code",-999);
                failObj.put("message","服务器响应错误code=" + code);
                failObj.put("data","");
                return failObj.toString();
            }
        }catch (Exception e){
            // Any exception, including a malformed URL, an I/O failure or a JSON error, is
            // reported as code -999 with the exception message.
            try {
                JSONObject failObj = new JSONObject();
                failObj.put("code",-999);
                failObj.put("message","Exception=" + e.getMessage());
                failObj.put("data","");
                return failObj.toString();
            }catch (JSONException ee){
                ee.printStackTrace();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when building the failure JSON itself threw.
        return null;
    }

    /**
     * Same request as sign but against a fixed address. Failures come back as status and message,
     * without code or data keys.
     */
    public static String sign2(String userId,String srctxt){
        HttpURLConnection connection = null;
        try
        {
            JSONObject msg = new JSONObject();
            msg.put("userId",userId);//将userId传入，用于查询证书信息
            msg.put("oridata",srctxt);//将原文传入，等待签名
            String jsonStr = msg.toString();

            String site = "https://203.0.113.8:8085/ESS/api/serviceForMobile/UserSign";
            URL url = new URL(site);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            // 设置是否向httpURLConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
            connection.setDoOutput(true);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            connection.setDoInput(true);
            // Post 请求不能使用缓存
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            // getBytes() without a charset uses the platform default, and the reply at the end is
            // decoded the same way.
            out.write(jsonStr.getBytes());
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            if (code == 200) {//请求成功
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                in.close();
                baos.close();
                byte[] result = baos.toByteArray();
                return new String(result);
            } else {
                // The HTTP status is stored as a string under status, not as an integer code.
                JSONObject failObj = new JSONObject();
                failObj.put("status",code + "");
                failObj.put("message","code服务器响应错误");
                return failObj.toString();
            }
        } catch (IOException | JSONException e) {
            try {
                JSONObject failObj = new JSONObject();
                failObj.put("status","999");
                failObj.put("message","Exception=" + e.getMessage());
                return failObj.toString();
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
