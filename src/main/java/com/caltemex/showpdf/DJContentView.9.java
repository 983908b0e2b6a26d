package com.caltemex.showpdf;
import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caltemex.bean.NameValue;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;
import com.caltemex.showpdf.apps.InternalUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.List;
import org.json.JSONObject;
import serial.utils.SerialnoUtils;

import dallaVex.Base64;
import dallaVex.DesUtils;
import dallaVex.DallaVexUtil;

/**
 * PDF文档视图
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback{

    /**
     * 授权模式
     */
    private static int licMode = 0;
    /**
     * 签批显示的授权文字
     */
    private static String showLicStr = "点聚授权XX项目";

    private static final String PFX_PATH = Environment.getExternalStorageDirectory() + File.separator + "caltemex" + File.separator + "djuser.pfx";
    private static final String CER_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "caltemex" + File.separator + "djuser.cer";


    private DallaVexUtil core;
    private Context context;
    private AppCache appCache;
    private String licStr = "";

    private String currUserName = "";
    private String certPath;
    private String certPwd;

    private int authority = 7;
    private String publicKey = "";
    private String LOG_UUID = "";

    /**
     * 根据序列号和用户授权码验证授权
     *
     * @param userLic 用户授权码
     * @return 1：授权成功<br/>
     *         -999：序列号为空<br/>
     */
    public int verifyLicEx(String userLic) {
        int status;
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);
        if(serialNo != null && !"".equals(serialNo)){
            status = core.verifyLic(serialNo, "STR:" + userLic);
        }else{
            status = -999;
        }
        if (status == 1 && licMode == -1) {
            core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
        }
        DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyLicEx_RES=" + status+"_"+serialNo+";"+userLic);
        return status;
    }

    /**
     * 验证通码
     */
    public int verifyEx() {
        String universalCode = licStr;
        int verfyCode = core.verifyLic("Universal code","STR:" + universalCode);
        DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyEx=" + verfyCode+"_Universal code;"+universalCode);
        return verfyCode;
    }

    /**
     * 验证通码
     *
     * @param universalCode
     *            通码<br/>
     *            1：授权成功<br/>
     */
    public int verifyUc(String universalCode) {
        int verfyCode = core.verifyLic("Universal code","STR:" + universalCode);
        if (verfyCode == 1) {
            if (licMode == -1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }else{
                licMode = 2;
            }
        }
        DJLog.printLog(LOG_UUID,getCurrUserName(),"_verifyUc_RES=" + verfyCode+"_Universal code;"+universalCode);
        return verfyCode;
    }

    /**
     * 验证通码<br/>
     * 验证失败时清空签批显示的授权文字
     *
     * @param universalCode
     *            通码<br/>
     *            1：授权成功<br/>
     */
    public int verifyUcEx(String universalCode) {
        licMode = 1;
        int verfyCode = core.verifyLic("Universal code","STR:" + universalCode);
        if (verfyCode != 1) {
            showLicStr = "";
        }
        DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyUcEx_RES=" + verfyCode+"_Universal code;"+universalCode);
        return verfyCode;
    }

    /**
     * 文档授权服务
     *
     * @return 1：文档授权服务成功<br/>
     *         -997:文档授权服务失败<br/>
     *         -996：获取序列号失败或授权值为空<br/>
     */
    public int verifyLic() {
        // 获取序列号

        String deviceId = SerialnoUtils.getserialno(appCache,context);
        if (TextUtils.isEmpty(deviceId)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyLic:deviceId is null");
            return -996;
        }

        try {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyLic: "+deviceId);
            String licCode =InternalUtil.getLicValueC(deviceId);
            if (TextUtils.isEmpty(licCode)) {
                return -996;
            }

            int result = verifyLic(licCode);
            if (result == 1) {
                licMode = 3;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -997;
    }

    public static String bytearrayToHexString(byte[] data, int length) {
        StringBuffer stringBuffer = new StringBuffer("");
        int pos = 0;
        if (length < 0) {
            length = 0;
        }

        if (length > data.length) {
            length = data.length;
        }

        final String digits = "0123456789abcdef";
        for (pos = 0; pos < length; pos++) {
            byte b;
            b = (byte) ((data[pos] & 0xf0) >> 4);
            stringBuffer.append(digits.charAt(b));
            b = (byte) (data[pos] & 0x0f);
            stringBuffer.append(digits.charAt(b));
        }
        return stringBuffer.toString();

    }

    /**
     * 服务器登陆
     * @param userId
     * @param userPwd
     * @param systemId
     * @return
     */
    public String serverLogin(String userId, String userPwd, String systemId) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,userPwd,systemId,null);
    }

    /**
     * 服务器登陆
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @return
     */
    public String serverLogin(String userId, String password, String systemId, List<NameValue> headerList) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,password,systemId,headerList);
    }

    /**
     * 服务器登陆
     * @param serverUrl
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @return
     */
    public String serverLogin(String serverUrl, String userId, String password, String systemId, List<NameValue> headerList) {
        return serverLogin(serverUrl, userId, password,systemId, 3000,headerList,"");
    }


    /**
     * 服务器登陆
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @param tenantId
     * @return
     */
    public String serverLogin(String userId, String password, String systemId, List<NameValue> headerList,String tenantId) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,password,systemId,headerList,tenantId);
    }

    /**
     * 服务器登陆
     * @param serverUrl
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @param tenantId
     * @return
     */
    public String serverLogin(String serverUrl, String userId, String password, String systemId, List<NameValue> headerList,String tenantId) {
        if(serverUrl.contains("ESS")){
            return serverLogin(DJUtil.extractUrl(serverUrl), userId, password,systemId, 3000,headerList,tenantId);
        }
        return serverLoginForWD(DJUtil.extractUrl(serverUrl), userId, password,tenantId);
    }

    /**
     * 登陆服务器
     *
     * @param serverUrl
     *            服务器URL
     * @param userId
     *            用户id
     * @param password
     *            用户密码
     * @param systemId
     * @param mSec
     *            超时时间
     * @return "ok"：登陆成功；否则为以"fail-"开头的错误信息
     */
    public String serverLogin(String serverUrl, String userId, String password, String systemId, int mSec,List<NameValue> headerList,String tenantId) {
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);
        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-serialNo空");
            return "fail-serialNo空";
        }

        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(userId)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-空的参数值");
            return "fail-空的参数值";
        }
        if (serverUrl.endsWith("/") == false) {
            // 补齐服务器路径
            serverUrl = serverUrl + "/";
        }

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            int timeout = mSec < 1000 ? 1000 : mSec;
            if (!serverUrl.endsWith("ESS/")) {
                serverUrl += "ESS/";
            }
            // 转换密码
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            if(TextUtils.isEmpty(password))
            {
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-userPwd空");
                return "fail-userPwd空";

            }
            crypt.update(password.getBytes());
            byte[] bytes = crypt.digest();
            password = bytearrayToHexString(bytes, bytes.length);

            // 转换序列号
            crypt = MessageDigest.getInstance("MD5");
            if(TextUtils.isEmpty(serialNo))
            {
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-serialNo空");
                return "fail-serialNo空";
            }
            crypt.update(serialNo.getBytes());
            bytes = crypt.digest();
            String uuid = bytearrayToHexString(bytes, bytes.length);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("userPassword", password);
            jsonObject.put("systemId", systemId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("imei", "imei");
            jsonObject.put("tenantId", tenantId);

            URL url = new URL(serverUrl + "api/serviceForMobile/Authentication");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            if(headerList !=null && headerList.size()>0) {
                for(int i=0;i<headerList.size();i++) {
                    conn.setRequestProperty(headerList.get(i).name,headerList.get(i).value.toString());
                }
            }
            conn.connect();
            String jsonstr = jsonObject.toString();
            String key = serialNo;
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin6_getserialno=" + key);
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin6_data=" + jsonstr);

            // 服务器校验

            os = new BufferedOutputStream(conn.getOutputStream());
            os.write(jsonstr.getBytes("UTF-8"));
            os.flush();
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                String status = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                return status;
            } else {
                is = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.close();
                conn.disconnect();
                byte data[] = baos.toByteArray();

                String json = new String(data, "UTF-8");
                Log.d( "caltemex","serverLogin6_json=" + json);
                JSONObject d = new JSONObject(json);
                int mCode = d.getInt("code");
                String message = d.getString("message");
                if (mCode != 1) {
                    String status = "fail-mCode=" + mCode + ";message=" + message;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }

                JSONObject data_jo = d.getJSONObject("data");
                int userAuthority = data_jo.getInt("authority");
                // 有手写或签章权限时才处理证书
                if(handAuthority(userAuthority)||sealAuthority(userAuthority)) {
                    String getType = data_jo.getString("certificateType");
                    //0 没有证书，1 CER，2 PFX
                    if("0".equals(getType)){
                        certPath = "";
                        certPwd = "";
                    }else{
                        String certb64Str = data_jo.optString("certContent");
                        String publicK = data_jo.optString("publickey");
                        if(TextUtils.isEmpty(certb64Str)){
                            certPath = "";
                            certPwd = "";
                        }else{
                            publicKey = publicK;
                            if("1".equals(getType)){
                                //CER
                                String path = CER_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;
                                certPwd = "";

                            }else if("2".equals(getType)){
                                //PFX
                                String path = PFX_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;

                                String pfxPwdEnc = data_jo.getString("certPassword");
                                if(!TextUtils.isEmpty(pfxPwdEnc) && !pfxPwdEnc.equalsIgnoreCase("null")) {
                                    DesUtils desUtils = new DesUtils("DES_KEY_PLACEHOLDER");
                                    certPwd = desUtils.decrypt(pfxPwdEnc);
                                }else {
                                    certPwd = "";
                                }
                            }
                        }
                    }
                }else{
                    authority = userAuthority;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                    return "ok";
                }

                String serviceTime = data_jo.getString("serverTime");
                String userName = data_jo.getString("userName");
                String authentication = data_jo.getString("authentication");
                final int vlicStatus = this.verifyUc(authentication);
                if (vlicStatus != 1) {
                    authority =1;
                    String status = "fail-verifyCode=" + vlicStatus;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                int loginCode = core.login(core.objID,userId,2,"");
                if(loginCode != 1){
                    authority =1;
                    String status = "fail-loginCode=" + loginCode;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                currUserName = userId;
                if(!TextUtils.isEmpty(serviceTime)){
                    long nowtime = Long.parseLong(serviceTime) * 1000 + 500;
                    int timeCode = setValue("SET_SERVER_TIME",(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(nowtime));
                    Log.d("caltemex","timeCode="+timeCode);
                }
                if(!TextUtils.isEmpty(userName)){
                    int setUserCode = setUserInfoEx(userId,0,1,userName);
                    Log.d("caltemex","setUserCode="+setUserCode);
                }

                authority = userAuthority;
                Log.d( "caltemex","authority="+authority);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                return "ok";
            }
        } catch (Exception e) {
            authority =1;
            String status = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
            return status;
        }
    }

    public String serverLogin(String userId, String userPwd, String systemId, String tenantId) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,userPwd,systemId,3000,tenantId);
    }

    public String serverLogin(String serverUrl, String userId, String userPwd, String systemId, int mSec,String tenantId){

        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);
        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-serialNo空");
            return "fail-serialNo空";
        }

        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(userId)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-空的参数值");
            return "fail-空的参数值";
        }
        if (serverUrl.endsWith("/") == false) {
            // 补齐服务器路径
            serverUrl = serverUrl + "/";
        }

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            int timeout = mSec < 1000 ? 1000 : mSec;

            // 转换密码
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            if(TextUtils.isEmpty(userPwd))
            {
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-userPwd空");
                return "fail-userPwd空";

            }
            crypt.update(userPwd.getBytes());
            byte[] bytes = crypt.digest();
            userPwd = bytearrayToHexString(bytes, bytes.length);

            // 转换序列号
            crypt = MessageDigest.getInstance("MD5");
            crypt.update(serialNo.getBytes());
            bytes = crypt.digest();
            String uuid = bytearrayToHexString(bytes, bytes.length);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("userPassword", userPwd);
            jsonObject.put("systemId", systemId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("imei", "imei");
            jsonObject.put("tenantId", "tenantId");
            URL url = new URL(serverUrl + "ESS/api/serviceForMobile/Authentication");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            String jsonstr = jsonObject.toString();
            // 服务器校验

            os = new BufferedOutputStream(conn.getOutputStream());
            os.write(jsonstr.getBytes("UTF-8"));
            os.flush();
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                String status = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                return status;
            } else {
                is = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.close();
                conn.disconnect();
                byte data[] = baos.toByteArray();

                String json = new String(data, "UTF-8");
                Log.d( "caltemex","serverLogin5_json=" + json);
                JSONObject d = new JSONObject(json);
                int mCode = d.getInt("code");
                String message = d.getString("message");
                if (mCode != 1) {
                    String status = "fail-mCode=" + mCode + ";message=" + message;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }


                JSONObject data_jo = d.getJSONObject("data");
                int userAuthority = data_jo.getInt("authority");
                // 有手写或签章权限时才处理证书
                if(handAuthority(userAuthority)||sealAuthority(userAuthority)) {
                    //0 没有证书，1 CER，2 PFX
                    String getType = data_jo.getString("certificateType");
                    if("0".equals(getType)){
                        certPath = "";
                        certPwd = "";
                    }else{
                        String certb64Str = data_jo.getString("certContent");
                        if(TextUtils.isEmpty(certb64Str)){
                            certPath = "";
                            certPwd = "";
                        }else{
                            if("1".equals(getType)){
                                //CER
                                String path = CER_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;
                                certPwd = "";

                            }else if("2".equals(getType)){
                                //PFX
                                String path = PFX_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;

                                String pfxPwdEnc = data_jo.getString("certPassword");
                                if(!TextUtils.isEmpty(pfxPwdEnc) && !pfxPwdEnc.equalsIgnoreCase("null")) {
                                    DesUtils desUtils = new DesUtils("DES_KEY_PLACEHOLDER");
                                    certPwd = desUtils.decrypt(pfxPwdEnc);
                                }else {
                                    certPwd = "";
                                }
                            }
                        }
                    }
                }else{
                    authority = userAuthority;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                    return "ok";
                }

                String serviceTime = data_jo.getString("serverTime");
                String userName = data_jo.getString("userName");
                String authentication = data_jo.getString("authentication");
                Log.d("caltemex","d:"+authentication);
                final int vlicStatus = this.verifyUc(authentication);
                if (vlicStatus != 1) {
                    authority =1;
                    String status = "fail-verifyCode=" + vlicStatus;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                int loginCode = core.login(core.objID,userId,2,"");
                if(loginCode != 1){
                    authority =1;
                    String status = "fail-loginCode=" + loginCode;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                currUserName = userId;
                if(!TextUtils.isEmpty(serviceTime)){
                    long nowtime = Long.parseLong(serviceTime) * 1000 + 500;
                    int timeCode = setValue("SET_SERVER_TIME",(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(nowtime));
                    Log.d("caltemex","timeCode="+timeCode);
                }
                if(!TextUtils.isEmpty(userName)){
                    int setUserCode = setUserInfoEx(userId,0,1,userName);
                    Log.d("caltemex","setUserCode="+setUserCode);
                }

                authority = userAuthority;
                Log.d( "caltemex","authority="+authority);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                return "ok";
            }
        } catch (Exception e) {
            authority =1;
            String status = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
            return status;
        }
    }
}
