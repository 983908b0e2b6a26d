package com.caltemex.ess;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.caltemex.showpdf.DJDC;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that POST JSON to ESS server endpoints and report the outcome as strings rather
 * than exceptions.
 */
public class EssUtil {
	/**
	 * Returns the raw server body on HTTP 200 with a non-empty body; otherwise a JSON string with
	 * result "fail", an empty downloadUrl and an errorMsg.
	 */
	public static String addSealByServer(JSONObject jsonIn){
		HttpURLConnection httpConnection = null;
		BufferedOutputStream outStream = null;
		BufferedInputStream inStream = null;
		JSONObject result;
		String json = "";
		String address;
		
		result = new JSONObject();
		try{
			address = DJDC.getServerAddress();
			if(TextUtils.isEmpty(address)){
				result.put("result", "fail");
				result.put("downloadUrl","");
				result.put("errorMsg", "未初始化服务器地址");
				return result.toString();
			}
			// The trailing slash lets the API path be appended as a path segment.
			if(!address.endsWith("/")) address += "/";
			
			URL url = new URL(address + "ESS/api/mobileAddSeal");
			Log.d("caltemex", "address=" + address + "ESS/api/mobileAddSeal");
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(10000);
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setRequestMethod("POST");
			httpConnection.setUseCaches(false);
			httpConnection.setRequestProperty("Content-Type", "application/json");

			httpConnection.connect();
			json = jsonIn.toString();
			OutputStream ost = httpConnection.getOutputStream();
			outStream = new BufferedOutputStream(ost);
			
			outStream.write(json.getBytes("UTF-8"));
			outStream.flush();
			outStream.close();
			// Nulling after close stops the finally block from closing it a second time.
			outStream = null;
			
			// Reading the status completes the request, so the whole body must already be written
			// and flushed.
			int code = httpConnection.getResponseCode();
			if(code != HttpURLConnection.HTTP_OK){
				result.put("result", "fail");
				result.put("downloadUrl","");
				result.put("errorMsg", "M服务器盖章失败，服务器返回code=" +code);
				return result.toString();
			}
			
			inStream = new BufferedInputStream(httpConnection.getInputStream());
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] mbuffer = new byte[1024];
			while(true){
				int len = inStream.read(mbuffer);
				if(len == -1) break;
				bo.write(mbuffer,0,len);
			}
			byte[] data = bo.toByteArray();
			json = new String(data, "UTF-8");
			
			// A 200 with an empty body still counts as a failure.
			if(TextUtils.isEmpty(json)){
				httpConnection.disconnect();
				result.put("result", "fail");
				result.put("downloadUrl","");
				result.put("errorMsg", "M服务器盖章失败，服务器返回结果为空");
				return result.toString();
			}
			else{
				Log.d("caltemex", "json=" + json);
			}
			
			// The body goes back unparsed, and the caller reads its fields.
			return json;
		}catch(JSONException e){
			e.printStackTrace();
			try{
				result.put("result", "fail");
				result.put("downloadUrl","");
				result.put("errorMsg", "M服务器盖章失败,异常信息:"+e.getMessage());
				return result.toString();
			}catch(JSONException e1){
				e1.printStackTrace();
			}
		}catch(IOException e){
			e.printStackTrace();
			try{
				result.put("result", "fail");
				result.put("downloadUrl","");
				result.put("errorMsg", "M服务器盖章失败,异常信息:"+e.getMessage());
				return result.toString();
			}catch(JSONException e1){
				e1.printStackTrace();
			}
		}finally{
			if(httpConnection != null){
				httpConnection.disconnect();
			}
			if(inStream != null){
				try{
					inStream.close();
					inStream = null;
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			if(outStream != null){
				try{
					outStream.close();
					outStream = null;
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		// Reached only when building the failure JSON itself threw, so callers can get null.
		return null;
	}

	/**
	 * Returns "ok" only when the server JSON has code 1. Every other outcome is a string starting
	 * with "fail-". Passwords are sent only as hex SHA-256 digests.
	 */
	public static String updateUserPwd(String serverIp, String nameStr, String oldPwd, String newPwd) {

        if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(nameStr)) {
            return "fail-空的参数值";
        }
        if (!serverIp.endsWith("/")) serverIp += "/";
        HttpURLConnection httpConn = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        String POST_URL = serverIp + "ESS/api/serviceForMobile/updatePw";

        // permitAll lets this thread do network I/O without StrictMode flagging it, even on the
        // main thread, and the policy stays set after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            MessageDigest ms = MessageDigest.getInstance("SHA-256");

            String oldPass;
            String newPass;

            if (TextUtils.isEmpty(oldPwd)) {
                return "fail-oldPwd空";
            }
            if (TextUtils.isEmpty(newPwd)) {
                return "fail-newPwd空";
            }

            //1.对原始密码oldPwd进行SHA256处理，得到字节数组
            ms.update(oldPwd.getBytes());
            byte[] oldDigest = ms.digest();
            //2.将字节数组转成对应的16进制表示字符串
            oldPass = bytearrayToHexString(oldDigest, oldDigest.length);

            //1.对新密码newPwd进行SHA256处理，得到字节数组
            ms.reset();
            ms.update(newPwd.getBytes());
            byte[] newDigest = ms.digest();
            //2.将字节数组转成对应的16进制表示字符串
            newPass = bytearrayToHexString(newDigest, newDigest.length);

            JSONObject jsonIn = new JSONObject();
            jsonIn.put("userId",  nameStr);
            jsonIn.put("oldPassword",  oldPass);
            jsonIn.put("newPassword",  newPass);

            URL url = new URL(POST_URL);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(3000);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Content-Type", "application/json");


            httpConn.connect();
            String data = jsonIn.toString();
            OutputStream ost = httpConn.getOutputStream();
            bos = new BufferedOutputStream(ost);
            bos.write(data.getBytes("UTF-8"));
            bos.flush();
            bos.close();

            // 获取响应
            int responseCode = httpConn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                httpConn.disconnect();
                return "fail-code=" + responseCode;
            }

            bis = new BufferedInputStream(httpConn.getInputStream());
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] mbuffer = new byte[1024];
            int len = 0;
            while ((len = bis.read(mbuffer)) != -1) {
                bo.write(mbuffer, 0, len);
            }

            bis.close();
            bo.close();
            httpConn.disconnect();

            byte[] dr = bo.toByteArray();
            String result = new String(dr, "UTF-8");

            if(TextUtils.isEmpty(result)){
                return "fail-服务器返回数据为空!";
            }else{
                JSONObject jsonObject = new JSONObject(result);
                // getInt and getString throw when the key is missing or mistyped, and that ends up
                // as a "fail-Exception=" result.
                int code = jsonObject.getInt("code");
                if(code == 1){
                    return "ok";
                }else{
                    String message = jsonObject.getString("message");
                    return "fail-code=" + code + ";message=" + message;
                }
            }

        } catch (Exception e) {
            // Every failure is folded into one string, and getMessage may be null, giving
            // "fail-Exception=null".
            return "fail-Exception=" + e.getMessage();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Writes two lowercase hex digits per byte, so a 32-byte SHA-256 digest gives 64 characters.
     * Length is clamped to 0..bytes.length.
     */
    public static String bytearrayToHexString(byte[] bytes, int length) {
        StringBuffer buffer = new StringBuffer("");
        if (length < 0) {
            length = 0;
        }
        if (length > bytes.length) {
            length = bytes.length;
        }
        String s = "0123456789abcdef";

        for (int j = 0; j < length; j++) {
            // Masking before the shift keeps the index in 0..15 for negative bytes; (byte)0xF0 is
            // -16, which masks to 240 and shifts to 15, giving 'f'.
            buffer.append(s.charAt((byte) ((bytes[j] & 0xf0) >> 4)));
            buffer.append(s.charAt((byte) (bytes[j] & 0x0f)));
        }
        return buffer.toString();
    }
}
