package com.caltemex.showpdf;
import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import serial.utils.SerialnoUtils;

import dallaVex.Base64;
import dallaVex.DesUtils;
import dallaVex.SM2EncUtil;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback{

    private static final String PFX_PATH = Environment.getExternalStorageDirectory() + File.separator + "caltemex"
            + File.separator + "djuser.pfx";
    private static final String CER_PATH = Environment.getExternalStorageDirectory() + File.separator + "caltemex"
            + File.separator + "djuser.cer";
    private static boolean cacheDjView = false;
    private static CopyOnWriteArrayList<DJContentView> cacheDjViewList = new CopyOnWriteArrayList<>();
    private AppCache appCache;
    private String certPath;
    private String certPwd;
    private DallaVexUtil core;
    private String currUserName = "";
    private int authority = 7;
    private String publicKey = "";
    private String LOG_UUID = "";
    private Context context;

    public String serverLoginForToken(String certTmp, String sealID) {

        String ip = DJDC.getServerAddress();
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);

        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
            return "fail-serialNo空";
        }

        if (TextUtils.isEmpty(ip)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=fail-空的参数值ip");
            return "fail-空的参数值ip";
        }

        if (!ip.endsWith("/")) {
            ip = ip + "/";
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            MessageDigest.getInstance("SHA-256");

            MessageDigest digest1 =MessageDigest.getInstance("MD5");
            if(TextUtils.isEmpty(serialNo)){
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
                return "fail-serialNo空";
            }
            digest1.update(serialNo.getBytes());

            byte[] b1 = digest1.digest();
            String uuid = bytearrayToHexString(b1, b1.length);
            JSONObject objOut = new JSONObject();
            objOut.put("userId", "");
            objOut.put("userPassword", "");
            objOut.put("systemId", sealID);
            objOut.put("uuid", uuid);
            objOut.put("imei", "imei");
            objOut.put("token", certTmp);

            URL urlConn = new URL(ip + "ESS/api/serviceForMobile/Authentication");
            HttpURLConnection urlc = (HttpURLConnection) urlConn.openConnection();
            urlc.setConnectTimeout(5 * 1000);
            urlc.setDoOutput(true);// 输出
            urlc.setDoInput(true);// 输入
            urlc.setRequestMethod("POST");// post请求
            urlc.setUseCaches(false);
            urlc.setRequestProperty("Content-Type", "application/json");
            urlc.connect();
            String data = objOut.toString();
            // the token is masked in the log
            JSONObject logObj = new JSONObject(data);
            logObj.put("token", "***");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken data = " + logObj);
            BufferedOutputStream bos = new BufferedOutputStream(urlc.getOutputStream());
            bos.write(data.getBytes("UTF-8"));
            bos.flush();
            bos.close();
            int code = urlc.getResponseCode();
            if (200 != code) {
                urlc.disconnect();
                String res = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken = " + res);
                return res;
            }
            BufferedInputStream bis = new BufferedInputStream(urlc.getInputStream());
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = bis.read(buffer)) != -1) {
                bos1.write(buffer, 0, len);
            }
            bis.close();
            bos1.close();
            urlc.disconnect();
            byte[] byteArr = bos1.toByteArray();
            String json = new String(byteArr, "UTF-8");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_json=" + json);
            JSONObject obj = new JSONObject(json);
            int mCode = obj.getInt("code");
            String message = obj.getString("message");
            if(mCode != 1) {
                String res = "fail-mCode=" + mCode + ";message=" + message;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + res);
                return res;
            }
            JSONObject dataObj = obj.getJSONObject("data");

            int authority = dataObj.getInt("authority");

            // without handwriting or seal rights no certificate or user login is needed
            if (!handAuthority(authority) && !sealAuthority(authority)) {
                this.authority = authority;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + "ok");
                return "ok";
            }

            // 证书类型（不放证书为/null"0",  .cer格式为"1", .pfx格式为"2"）
            String certificateType = dataObj.getString("certificateType");
            if("0".equals(certificateType)) {
                // 不用证书
                certPath = "";
                certPwd = "";
            }else{

                String sealPublicKey = dataObj.optString("certContent");
                String publicKey = dataObj.optString("publickey");

                if(TextUtils.isEmpty(sealPublicKey)){
                    certPath= "";
                    certPwd = "";
                }else{
                    this.publicKey = publicKey;

                    if ("1".equals(certificateType)) { // .cer证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(CER_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = CER_PATH;
                        certPwd = "";

                    } else if ("2".equals(certificateType)) { // .pfx证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(PFX_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = PFX_PATH;
                        String pwd = dataObj.getString("certPassword");
                        if(!TextUtils.isEmpty(pwd)&&!pwd.equalsIgnoreCase("null")) {
                            certPwd = new DesUtils("DES_KEY_PLACEHOLDER").decrypt(pwd);
                        }else {
                            certPwd = "";
                        }

                    }
                }
            }

            String serverTime = dataObj.getString("serverTime");
            String userName = dataObj.getString("userName");
            String uc = dataObj.getString("authentication");
            int result = verifyUc(uc);
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-verifyCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            result = core.login(core.objID, userName, 2, "");
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-loginCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            this.currUserName = userName;

            if (!TextUtils.isEmpty(serverTime)) {
                long time = Long.parseLong(serverTime) * 1000;
                long targetTime = time + 500;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = format.format(targetTime);
                result = setValue("SET_SERVER_TIME",date);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_timeCode=" + result);
            }

            if (!TextUtils.isEmpty(userName)) {
                result = setUserInfoEx(userName, 0, 1, userName);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"setUserCode=" + result);
            }
            this.authority = authority;
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=ok serverLoginForToken_authority=" + authority);

            return "ok";
        } catch (Exception e) {
            this.authority = 1;
            String res = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + res);
            return res;
        }
    }
    public String serverLoginForWD(String userName, String password, String tenantId) {
        String ip = DJDC.getServerAddress();
        return serverLoginForWD(ip, userName, password, tenantId);
    }

    private String serverLoginForWD(String ip, String userName, String password, String tenantId) {
        if (TextUtils.isEmpty(ip)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=fail-空的参数值ip");
            return "fail-空的参数值ip";
        }

        if (!ip.endsWith("/")) {
            ip = ip + "/";
        }
        String url = ip + "prod-api/admin-api/writeSign/Authentication";

        try {
            JSONObject objJson = new JSONObject();
            objJson.put("username", userName);
            objJson.put("password", password);
            objJson.put("tenantId", tenantId);
            String data = objJson.toString();
            // the password is masked in the log
            JSONObject logJson = new JSONObject(data);
            logJson.put("password", "***");
            System.out.println("data=" + logJson);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL urlConn = new URL(url);
            HttpURLConnection urlc = (HttpURLConnection) urlConn.openConnection();
            urlc.setConnectTimeout(4 * 1000);
            urlc.setDoOutput(true);// 输出
            urlc.setDoInput(true);// 输入
            urlc.setRequestMethod("POST");// post请求
            urlc.setUseCaches(false);
            urlc.setRequestProperty("Content-Type", "application/json");
            urlc.setRequestProperty("tenant-id", tenantId);
            urlc.connect();
            BufferedOutputStream bos = new BufferedOutputStream(urlc.getOutputStream());
            bos.write(data.getBytes("UTF-8"));
            bos.flush();
            bos.close();
            int code = urlc.getResponseCode();
            if (200 != code) {
                urlc.disconnect();
                String res = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken = " + res);
                return res;
            }
            BufferedInputStream bis = new BufferedInputStream(urlc.getInputStream());
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = bis.read(buffer)) != -1) {
                bos1.write(buffer, 0, len);
            }
            bis.close();
            bos1.close();
            urlc.disconnect();
            byte[] byteArr = bos1.toByteArray();
            String json = new String(byteArr, "UTF-8");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_json=" + json);
            JSONObject obj = new JSONObject(json);

            int mCode = obj.optInt("code");
            String message = obj.optString("msg");
            if(mCode != 0) {
                String res = "fail-code=" + mCode + "message:"+ message;
                return res;
            }
            JSONObject dataObj = obj.optJSONObject("data");

            publicKey = dataObj.optString("publicKey");
            boolean writeSign = dataObj.optBoolean("writeSign");
            boolean stamp = dataObj.optBoolean("stamp");

            String license = dataObj.optString("license");

            if(writeSign&&stamp){
                authority = 7;
            }else if(writeSign&&!stamp){
                authority = 10;
            }else if(!writeSign&&stamp){
                authority = 100;
            }else{
                authority = 1;
            }

            int result = verifyUc(license);
            if (result != 1) {
                authority = 1;
                String strResult = "fail-verifyCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=" + strResult);
                return strResult;
            }

            result = core.login(core.objID, userName, 2, "");
            if (result != 1) {
                authority = 1;
                String strResult = "fail-loginCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=" + strResult);
                return strResult;
            }

            this.currUserName = userName;

            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=ok serverLoginForWD_authority=" + authority);
            return "ok";
        } catch (Exception e) {
            authority = 1;
            String str = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=" + str);
            return str;
        }
    }

    public String serverLoginForTokenZJDL(String ip, String certTmp, String sealID) {
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);

        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
            return "fail-serialNo空";
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            MessageDigest.getInstance("SHA-256");

            MessageDigest digest1 =MessageDigest.getInstance("MD5");
            if(TextUtils.isEmpty(serialNo)){
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
                return "fail-serialNo空";
            }
            digest1.update(serialNo.getBytes());

            byte[] b1 = digest1.digest();
            String uuid = bytearrayToHexString(b1, b1.length);
            JSONObject objOut = new JSONObject();
            objOut.put("callbackMethod", "Authentication");
            JSONObject data = new JSONObject();
            data.put("userId", "");
            data.put("userPassword", "");
            data.put("systemId", sealID);
            data.put("uuid", uuid);
            data.put("imei", "imei");
            data.put("token", certTmp);
            objOut.put("data", data);

            URL urlConn = new URL(ip);
            HttpURLConnection urlc = (HttpURLConnection) urlConn.openConnection();
            urlc.setConnectTimeout(5 * 1000);
            urlc.setDoOutput(true);// 输出
            urlc.setDoInput(true);// 输入
            urlc.setRequestMethod("POST");// post请求
            urlc.setUseCaches(false);
            urlc.setRequestProperty("Content-Type", "application/json");
            urlc.connect();
            String strData = objOut.toString();
            // the token is masked in the log
            JSONObject logObj = new JSONObject(strData);
            logObj.getJSONObject("data").put("token", "***");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken data = " + logObj);
            String jsonData = SM2EncUtil.encrypt(SM2EncUtil.publicKey, strData);
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken jsonData = " + jsonData);
            BufferedOutputStream bos = new BufferedOutputStream(urlc.getOutputStream());
            bos.write(jsonData.getBytes("UTF-8"));
            bos.flush();
            bos.close();
            int code = urlc.getResponseCode();

            if (200 != code) {
                urlc.disconnect();
                String res = "fail-code=" + code;
                if(code == 403){
                    res += "服务端公钥错误";
                }
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken = " + res);
                return res;
            }
            BufferedInputStream bis = new BufferedInputStream(urlc.getInputStream());
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = bis.read(buffer)) != -1) {
                bos1.write(buffer, 0, len);
            }
            bis.close();
            bos1.close();
            urlc.disconnect();
            byte[] byteArr = bos1.toByteArray();
            String strJson = new String(byteArr, "UTF-8");

            strData = SM2EncUtil.decrypt(SM2EncUtil.privateKey, strJson);

            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_json=" + strData);

            JSONObject obj = new JSONObject(strData);

            int mCode = obj.getInt("code");
            String message = obj.getString("message");
            if(mCode != 1) {
                String res = "fail-mCode=" + mCode + ";message=" + message;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + res);
                return res;
            }
            JSONObject dataObj = obj.getJSONObject("data");

            int authority = dataObj.getInt("authority");

            // without handwriting or seal rights no certificate or user login is needed
            if (!handAuthority(authority) && !sealAuthority(authority)) {
                this.authority = authority;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + "ok");
                return "ok";
            }

            // 证书类型（不放证书为/null"0",  .cer格式为"1", .pfx格式为"2"）
            String certificateType = dataObj.getString("certificateType");
            if("0".equals(certificateType)) {
                // 不用证书
                certPath = "";
                certPwd = "";
            }else{
                String sealPublicKey = dataObj.optString("certContent");
                String publicKey = dataObj.optString("publickey");

                if(TextUtils.isEmpty(sealPublicKey)){
                    certPath= "";
                    certPwd = "";
                }else{
                    this.publicKey = publicKey;

                    if ("1".equals(certificateType)) { // .cer证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(CER_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = CER_PATH;
                        certPwd = "";

                    } else if ("2".equals(certificateType)) { // .pfx证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(PFX_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = PFX_PATH;
                        String pwd = dataObj.getString("certPassword");
                        if(!TextUtils.isEmpty(pwd)&&!pwd.equalsIgnoreCase("null")) {
                            certPwd = new DesUtils("DES_KEY_PLACEHOLDER").decrypt(pwd);
                        }else {
                            certPwd = "";
                        }

                    }
                }
            }

            String serverTime = dataObj.getString("serverTime");
            String userName = dataObj.getString("userName");
            String uc = dataObj.getString("authentication");

            int result = verifyUc(uc);
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-verifyCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            result = core.login(core.objID, userName, 2, "");
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-loginCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            this.currUserName = userName;

            if (!TextUtils.isEmpty(serverTime)) {
                long time = Long.parseLong(serverTime) * 1000;
                long targetTime = time + 500;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = format.format(targetTime);
                result = setValue("SET_SERVER_TIME",date);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_timeCode=" + result);
            }

            if (!TextUtils.isEmpty(userName)) {
                result = setUserInfoEx(userName, 0, 1, userName);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"setUserCode=" + result);
            }
            this.authority = authority;
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=ok serverLoginForToken_authority=" + authority);

            return "ok";
        } catch (Exception e) {
            authority = 1;
            String str = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + str);
            return str;
        }
    }

    public static boolean isCacheDjView()
    {
        return cacheDjView;
    }

    public static void setCacheDjView(boolean isCacheDjView)
    {
        cacheDjView = isCacheDjView;
        closeAllDjViews();
    }

    private static void addDjView(DJContentView djView)
    {
        if (djView == null)
        {
            return;
        }

        if (cacheDjView && !cacheDjViewList.contains(djView))
        {
            cacheDjViewList.add(djView);
        }
    }

    private static void removeDjView(DJContentView djView)
    {
        if (djView == null)
        {
            return;
        }

        if (cacheDjView && cacheDjViewList.contains(djView))
        {
            cacheDjViewList.remove(djView);
        }
    }

    public static void closeAllDjViews()
    {
        if (cacheDjView && cacheDjViewList.size() > 0)
        {
            DJLog.printLog("caltemex","dj_test001","closeAllDjViews_SIZE=" + cacheDjViewList.size());
            DJContentView djView;
            for (int i = 0;i < cacheDjViewList.size();i++)
            {
                djView = cacheDjViewList.get(i);
                if (djView != null)
                {
                    DJLog.printLog("caltemex","dj_test001","closeAllDjViews_i=" + i);
                    djView.saveFile("",false);
                    djView.disposeResource();
                }
            }

            cacheDjViewList.clear();
        }
    }

    // true when every RGB channel is at least 220 (near white)
    private boolean colorInRange(int color) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return red >= 220 && green >= 220 && blue >= 220;
    }

    // maps a pressure value to the range 1..1023
    private int getPressure(float p){
        int pressure = (int) (p * 1024);

        if(pressure < 1){
            pressure = 1;
        }else if(pressure > 1023){
            pressure = 1023;
        }

        return pressure;
    }

    private boolean handAuthority(int auth){
        return (auth & 2) == 2;
    }

}
