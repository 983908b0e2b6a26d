package com.caltemex.showpdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.caltemex.bean.NameValue;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;
import com.caltemex.showpdf.apps.InternalUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import serial.activitys.GetlicActivity;
import serial.utils.SerialnoUtils;

/**
 * View that also obtains, stores and checks the device license.
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback{

	/**
	 * 授权模式，0 为初始模式，3 为正式授权验证通过
	 */
	private static int licMode = 0;
	
	private AppCache appCache = null;
	private Context context = null;
	private String licStr = "";

	private String LOG_UUID = "";
	
	private int verifyLicByPhone(String phone, String pw) {
		// The flag is set before the file check, so it stays 1 even when -998 is returned.
		InternalUtil.PHONE_FLAG = 1;
		if (!InternalUtil.existsFile()) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone=-998");
			return -998; // 未能找到授权文件
		}
		String[] phoneInfo = InternalUtil.getPhoneLIc(phone, pw);

		// Element 0 is passed as the machine id and element 1 as the license text.
		return verifyLic(phoneInfo[0], phoneInfo[1]);
	}

	/**
	 * Posts JSON to updateLic. Returns the bare license on success, otherwise a "fail-..." string;
	 * I/O errors are returned, not thrown.
	 */
	private String updateLic(String ip, String oldMachine, String authCode, String userId) {
		String urlStr = ip + "/KeyAuth/manage/updateLic";
		// Allows network I/O on the calling thread. Without it, a call from the main thread fails
		// with NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		String newMachine = SerialnoUtils.getserialno(appCache, context);

		List<NameValue> list = new ArrayList<NameValue>();
		list.add(new NameValue("oldId", oldMachine));
		list.add(new NameValue("newId", newMachine));
		list.add(new NameValue("authCode", authCode));
		list.add(new NameValue("mngId", userId));

		String data = DJUtil.getJsonString(list);

		DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_data="+data);
		String licStr = null;
		try {
			// 根据地址创建URL对象
			URL url = new URL(urlStr);
			// 根据URL对象打开链接
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// 设置请求超时为10秒
			urlConnection.setConnectTimeout(10000);
			// 设置请求方式，默认为GET
			urlConnection.setRequestMethod("POST");
			// 设置数据类型
			urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			// 设置可输出
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			// 设置不用缓存
			urlConnection.setUseCaches(false);

			OutputStream outStrm = urlConnection.getOutputStream();
			// 设置要传递的参数
			outStrm.write(data.getBytes());
			outStrm.flush();
			outStrm.close();
			// 判断是否请求成功
			int code = urlConnection.getResponseCode();
			// Any status other than 200, redirects included, is reported as a failure.
			if (code != 200) {
				// 请求失败
				return "fail-" + "更新服务器错误 返回码 code = " + code;
			} else {
				// 请求成功，获得返回的流
				InputStream is = urlConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				byte[] result = baos.toByteArray();
				// Decodes with the platform default charset.
				licStr = new String(result);
				if (TextUtils.isEmpty(licStr)) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+code);
					return "fail-" + "x-" + "更新授权未能生成授权null";
				} else {
					// Response format: "android:" followed by the license. "android:x-" or
					// "android:X-" is a server-side error, and anything else fails.
					if (licStr.startsWith("android:")) {
						if (licStr.startsWith("android:x-") || licStr.startsWith("android:X-")) {
							DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+code);
							return "fail-" + licStr;
						} else {
							// Strips the 8-character "android:" prefix. For example, "android:ABC"
							// returns "ABC", which is the license text that callers pass to
							// verifyLic.
							return licStr.substring(8);
						}
					} else {
						DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES"+licStr);
						return "fail-" + licStr;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+e.toString());
			return "fail-" + e.toString();
		} catch (ProtocolException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+e.toString());
			return "fail-" + e.toString();
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+e.toString());
			return "fail-" + e.toString();
		}
	}
	
	/**
	 * 距上次成功访问服务器已超过 n 天时直接访问服务器更新授权，否则走 getLicOnline
	 */
	public String getLicOnlineWithtime(String ip, String userId, int n) {
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineTime_userId="+userId+";ip="+ip+",day="+n);
		// n <= 0 disables the time-based shortcut and always takes the local-check-first path.
		if (n <= 0) {
			return getLicOnline(ip, userId);//不做缓存策略
		}
		
		String lastUpdateTime = appCache.getSPO("LIC_ACCOUNT_ACCESS_TIME");//获取上次更新时间
		String currTime = DJUtil.getCurrTime();//获取当前更新时间
		// The server is contacted only after n days have passed since the last stored success
		// time.
		if (DJUtil.isTimeout(currTime, lastUpdateTime, n)) {
			String res = getLicOnlineWithoutCache(ip, userId);
			// The time is stored only on "ok", so a failed attempt goes back to the server on the
			// next call.
			if ("ok".equals(res)) {
				appCache.putSPO("LIC_ACCOUNT_ACCESS_TIME", currTime);
			}
			return res;
		}else {
			return getLicOnline(ip, userId);
		}
	}
	
	/**
	 * Always contacts the server and skips the local validity check that getLicOnline makes first.
	 */
	private String getLicOnlineWithoutCache(String ip, String userId) {
		
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		String LOG_END = "_DEVICEID="+machineInfo;
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineWithoutCache_addStr="+LOG_END);
		if (TextUtils.isEmpty(machineInfo)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineWithoutCache=fail_空的设备号");
			return "fail_空的设备号";
		}

		// 判断userId的合法性
		if (TextUtils.isEmpty(userId)) {
			// 提交无效参数
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineWithoutCache=x-参数userId不能为空值");
			return "x-参数userId不能为空值";
		}

		// 先获取原有的设备号
		String licInfo = InternalUtil.getOldDeviceIds(userId);
		if (!TextUtils.isEmpty(licInfo)) {
			// Removes a trailing ",null" (5 chars) or "null" (4 chars). For example, "A,B,null"
			// becomes "A,B".
			if (licInfo.endsWith(",null")) {
				licInfo = licInfo.substring(0, licInfo.length() - 5);
			} else {
				if (licInfo.endsWith("null")) {
					licInfo = licInfo.substring(0, licInfo.length() - 4);
				}
			}

			// 去除当前机器号
			if (licInfo.contains(machineInfo + ",")) {
				licInfo = licInfo.replaceAll(machineInfo + ",", "");
			} else {
				if (licInfo.contains(machineInfo)) {
					licInfo = licInfo.replaceAll(machineInfo, "");
				}
			}
		}

		// 进行授权升级
		if (!ip.endsWith("/")) {
			ip = ip + "/";
		}
		licStr = updateLic(ip ,licInfo,"",userId);
		DJLog.printLog("caltemex2", "", "getLicOnlineWithoutCache_access_server");
		// 如果生成授权失败
		if (licStr.startsWith("fail")) {
			String tempRes = (licStr + LOG_END + "_getLicOnlineWithoutCache");
			DJLog.printLog(LOG_UUID, getCurrUserName(), tempRes);
			return tempRes;
		} else {
			// 验证接收到的授权信息
			int res = verifyLic(machineInfo, licStr);
			// Only a license that verifies is stored, under a key made from this device id and
			// userId.
			if (res == 1) {
				String licKey = InternalUtil.createKey(machineInfo, userId);
				InternalUtil.update(licKey, licStr);
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnlineWithoutCache_getLicOnline_RES=ok");
				return "ok";
			} else {
				String tempRes = "fail-" + "xx-" + "验证授权时错误码：" + res + LOG_END;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=" + tempRes);
				return licStr;
			}
		}
		
	}
	
	/**
	 * 在线注册
	 * 
	 * @param ip
	 *            授权服务前置机源地址ip地址（不含路径）
	 * @param userId
	 *            用户名称
	 * @return 返回 "ok" 表明注册成功；返回字符串以 "fail" 开头表示发生了错误；
	 *         返回字符串以 "x" 开头代表参数错误，需要检查所传入的各项参数是否合法。
	 */
	public String getLicOnline(String ip, String userId) {
		
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_userId="+userId+";ip="+ip);
				
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		String LOG_END = "_DEVICEID="+machineInfo;
		
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_addStr="+LOG_END);
		if (TextUtils.isEmpty(machineInfo)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline=fail_空的设备号");
			return "fail_空的设备号";
		}

		// 判断userId的合法性
		if (TextUtils.isEmpty(userId)) {
			// 提交无效参数
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline=x-参数userId不能为空值");
			return "x-参数userId不能为空值";
		}

		// 首先验证一下本地设备是否已有有效授权
		int verifyLicByUserIdRes = verifyLicByUserId(userId);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_verifyLicByUserIdRes="+verifyLicByUserIdRes);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_verifyLicByUserId_userId="+userId);
		// A license already valid locally returns "ok" without any network access.
		if (verifyLicByUserIdRes == 1) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=ok");
			return "ok";
		} else {
			// An empty ip means local-only mode, so a failed local check is final.
			if (TextUtils.isEmpty(ip)) {
				String tempRes = "fail-" + "本地校验授权失败 code = " + verifyLicByUserIdRes + LOG_END;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=" + tempRes);
				return tempRes;
			}
		}

		// 先获取原始授权信息
		String[] info = null;
		try {
			info = InternalUtil.getLicInfo(userId);
		} catch (IOException e) {
			String tempInfoStr = "fail-" + "getLicInfo_IOException=" + e.getMessage();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=" + tempInfoStr);
			return tempInfoStr;
		}
		String oldMachine = info[0];
		// 获取原有的设备号
		String licInfo = InternalUtil.getOldDeviceIds(userId);

		// 进行授权升级
		if (!ip.endsWith("/")) {
			ip = ip + "/";
		}

		DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES= info = "+info.toString() +" machineInfo = "+machineInfo);
		String licStr = null;
		// A stored machine id that differs from this device moves the license through updateLic,
		// using info[2] as authCode. A matching or empty id requests a fresh license through
		// registLic.
		if (!TextUtils.isEmpty(oldMachine)) {
			// 如果授权机器代号不为空字符串，且授权机器代号不等于原机器代号
			if (!oldMachine.equals(machineInfo)) {
				// 进行授权升级
				licStr = updateLic(ip, licInfo, info[2], userId);
			} else {
				// 授权机器代号等于当前机器代号
				licStr = registLic(ip, userId);//getLicAndriod.jsp
			}
		} else {
			// 没有原授权机器代号，直接注册
			licStr = registLic(ip, userId);//getLicAndriod.jsp
		}
		
		// 如果生成授权失败
		if (licStr.startsWith("fail")) {
			String tempRes = (licStr + LOG_END);
			DJLog.printLog(LOG_UUID, getCurrUserName(), tempRes);
			return tempRes;
		} else {
			// 验证接收到的授权信息，无法验证时返回具体出错信息
			int res = verifyLic(machineInfo, licStr);
			
			// Only a license that verifies is stored, under a key made from this device id and
			// userId.
			if (res == 1) {
				String key = InternalUtil.createKey(machineInfo, userId);
				InternalUtil.update(key, licStr);
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=ok");
				return "ok";
			} else {
				String tempRes = "fail-" + "xx-" + "验证授权时错误码：" + res + LOG_END;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=");
				return tempRes;
			}
		}
	}
	
	/**
	 * Posts form data and returns the bare license or a "fail-..." string. It never throws.
	 */
	private String registLic(String ip, String userId) {
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		if (TextUtils.isEmpty(machineInfo)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic=fail_空的设备号");
			return "fail_空的设备号";
		}
		String licStr = null;
		try {
			// 生成接口的URL
			String urlStr = ip + "KeyAuth/manage/getLicAndriod.jsp";//getLicAndriod.jsp
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			// 根据地址创建URL对象
			URL url = new URL(urlStr);
			// 根据URL对象打开链接
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// 设置请求超时为10秒
			urlConnection.setConnectTimeout(10000);
			// 设置请求方式，默认为GET
			urlConnection.setRequestMethod("POST");
			// 设置要传递的参数
			String data = "machineInfo=" + URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id="
					+ URLEncoder.encode(userId, "UTF-8");
			// 设置数据类型
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 设置数据长度
			urlConnection.setRequestProperty("Content-Length", "" + data.length());
			// 设置可输出
			urlConnection.setDoOutput(true);
			OutputStream outStrm = urlConnection.getOutputStream();
			// 设置要传递的参数
			outStrm.write(data.getBytes());
			outStrm.flush();
			outStrm.close();
			// 判断是否请求成功
			int code = urlConnection.getResponseCode();
			if (code != 200) {
				// 请求失败
				licStr = "fail-" + "x-" + "未能生成授权,服务器返回code=" + code;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
				return licStr;
			} else {
				// 请求成功，获得返回的流
				InputStream is = urlConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				byte[] result = baos.toByteArray();
				licStr = new String(result);
				if (TextUtils.isEmpty(licStr)) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+"fail-" + "x-" + "未能生成授权null");
					return "fail-" + "x-" + "未能生成授权null";
				} else {
					// Same response format as updateLic: "android:" followed by the license, with
					// "android:x-" or "android:X-" marking an error.
					if (licStr.startsWith("android:")) {
						if (licStr.startsWith("android:x-") || licStr.startsWith("android:X-")) {
							DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
							return "fail-" + licStr;
						} else {
							// Strips the 8-character "android:" prefix, so "android:ABC" yields
							// "ABC". Callers test only for a leading "fail", so a bare license
							// must never start with it.
							return licStr.substring(8);
						}
					} else {
						DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
						return "fail-" + licStr;
					}
				}
			}
		} catch (IOException e) {
			licStr = "fail-" + "IOException:" + e.getMessage();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
			return licStr;
		}
	}

	/**
	 * 获取机器设备号
	 * 
	 * @return 返回的设备号字符串
	 */
	public String getserialno() {
		return SerialnoUtils.getserialno(appCache, context);
	}

	/**
	 * 获取扩展设备号
	 * 
	 * @return 返回的设备号字符串
	 */
	public String getserialnoEx() {
		return SerialnoUtils.getserialnoEx(appCache, context);
	}

	/**
	 * 通过本地保存的授权信息验证授权
	 * 
	 * @param userId
	 *            必填参数，用户标识ID
	 * @return 返回 1 表明授权校验通过；返回 -998 表明未能找到授权文件；
	 *         返回 -996 表明设备号或账号为空，或未能找到授权信息；返回 -997 表明读取授权信息时出错；
	 *         其他返回值为授权校验的错误码
	 */
	public int verifyLicById(String userId) {

		////////////////////// 第一步 //////////////////////////
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialnoEx(appCache, context);

		////////////////////// 第二步//////////////////////////
		// 首先判断授权文件是否存在
		if (!InternalUtil.existsFile()) {
			// 如果授权文件不存在
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-998");
			return -998; // 未能找到授权文件
		}

		////////////////////// 第三步//////////////////////////
		String key = InternalUtil.createKey(machineInfo, userId);
		if (TextUtils.isEmpty(key)) {
			// 设备号或账号为空
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-996");
			return -996;
		}
		String licStr = null;

		try {
			// 尝试获取授权信息
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-997");
			return -997;
		}
		// 如果无法找到授权信息
		if (TextUtils.isEmpty(licStr)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-996");
			return -996;
		}
		// 执行授权
		int res = verifyLic(machineInfo, licStr);
		if (res == 1) {
			// Set only on success. A failure leaves licMode unchanged.
			licMode = 3;
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES="+res);
		return res;
	}
	
	/**
	 * Like verifyLicById, but takes the id from getSerialno and opens GetlicActivity when the
	 * license is missing or rejected.
	 */
	public int verifyLicByIdNew(String userId) {

		////////////////////// 第一步 //////////////////////////
		// 获取设备号
		String machineInfo = SerialnoUtils.getSerialno(appCache, context);

		////////////////////// 第二步//////////////////////////
		// 首先判断授权文件是否存在
		if (!InternalUtil.existsFile()) {
			// 如果授权文件不存在
			Intent intent=new Intent(context, GetlicActivity.class);
			((Activity)context).startActivityForResult(intent, 30001);
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = -998_"+machineInfo);
			return -998; // 未能找到授权文件
		}

		////////////////////// 第三步//////////////////////////
		String key = InternalUtil.createKey(machineInfo, userId);
		if (TextUtils.isEmpty(key)) {
			// 设备号或账号为空
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = 设备号或者账号为空-996_"+machineInfo);
			Toast.makeText(context,"verifyLicByIdNew_RES = 设备号或者账号为空 userid = "+userId+" 设备号 = "+machineInfo, Toast.LENGTH_SHORT).show();
			return -996;
		}
		String licStr = null;

		try {
			// 尝试获取授权信息
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = -997_"+machineInfo);
			return -997;
		}
		// 如果无法找到授权信息，弹出 GetlicActivity 重新获取授权
		if (TextUtils.isEmpty(licStr)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = -996_"+machineInfo);
			// Missing license data also opens GetlicActivity with request code 30001 to obtain a
			// new license.
			Intent intent=new Intent(context, GetlicActivity.class);
			((Activity)context).startActivityForResult(intent, 30001);
			return -996;
		}
		// 执行授权
		int res = verifyLic(machineInfo, licStr);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_m="+machineInfo);
		if (res == 1) {
			licMode = 3;
		} else if(res == -271){
			// 弹出 GetlicActivity 重新获取授权
			Intent intent=new Intent(context, GetlicActivity.class);
			((Activity)context).startActivityForResult(intent, 30001);
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = "+res);
		return res;
	}
	
	public int verifyLicByUserId(String userId) {

		////////////////////// 第一步 //////////////////////////
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);

		////////////////////// 第二步//////////////////////////
		// 首先判断授权文件是否存在
		if (!InternalUtil.existsFile()) {
			// 如果授权文件不存在
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-998");
			return -998; // 未能找到授权文件
		}

		////////////////////// 第三步//////////////////////////
		String key = InternalUtil.createKey(machineInfo, userId);
		if (TextUtils.isEmpty(key)) {
			// 设备号或账号为空
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-996");
			return -996;
		}
		String licStr = null;

		try {
			// 尝试获取授权信息
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-997");
			return -997;
		}
		// 如果无法找到授权信息
		if (TextUtils.isEmpty(licStr)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-996");
			return -996;
		}
		// 执行授权
		int res = verifyLic(machineInfo, licStr);
		if (res == 1) {
			licMode = 3;
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES="+res);
		return res;
	}

	/**
	 * 联网获取授权信息
	 * 
	 * @param ip
	 *            授权服务前置机源地址ip地址（不含路径）
	 * @param userId
	 *            用户名称
	 * @return 返回字符串以 "error-" 开头，表明获取信息失败，具体失败原因请查看后续错误信息；
	 *         服务器无返回内容时返回 null；否则返回服务器返回的字符串。
	 */
	public String getLicStrOnline(String ip, String userId) throws IOException {
		// Empty arguments return an error string. Network failures are thrown to the caller as
		// IOException.
		if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(userId)) {
			return "error-" + "未能生成返回信息,参数有空值";
		}
		// 生成接口的URL
		String urlStr = ip + "/KeyAuth/manage/getLicAndriod.jsp";
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		String strResult = null;
		// 根据地址创建URL对象
		URL url = new URL(urlStr);
		// 根据URL对象打开链接
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		// 设置请求超时为10秒
		urlConnection.setConnectTimeout(10000);
		// 设置请求方式，默认为GET
		urlConnection.setRequestMethod("POST");
		// 设置要传递的参数
		String data = "machineInfo=" + URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id="
				+ URLEncoder.encode(userId, "UTF-8");
		// 设置数据类型
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// 设置数据长度
		urlConnection.setRequestProperty("Content-Length", "" + data.length());
		// 设置可输出
		urlConnection.setDoOutput(true);
		OutputStream outStrm = urlConnection.getOutputStream();
		// 设置要传递的参数
		outStrm.write(data.getBytes());
		outStrm.flush();
		outStrm.close();
		// 判断是否请求成功
		int code = urlConnection.getResponseCode();
		if (code != 200) {
			// 请求失败
			return "error-" + "未能生成返回信息,服务器返回code=" + code;
		} else {
			// 请求成功，获得返回的流
			InputStream is = urlConnection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			baos.close();
			byte[] result = baos.toByteArray();
			strResult = new String(result);
			if (TextUtils.isEmpty(strResult)) {
				// Returns null on an empty body, so callers must check for null before calling
				// startsWith.
				return null;
			} else {
				if (strResult.startsWith("android:x-") || strResult.startsWith("android:X-")) {
					// substring(8) keeps the "x-" part. For example, "android:x-err" becomes
					// "error-x-err".
					return "error-" + strResult.substring(8);
				} else {
					if (strResult.startsWith("x-服务器异常")) {
						// substring(1) drops only the leading "x". For example, "x-服务器异常" becomes
						// "error--服务器异常".
						return "error-" + strResult.substring(1);
					} else {
						if (strResult.startsWith("android:")) {
							int res = verifyLic(machineInfo, strResult.substring(8));
							if (res == 1) {
								// Unlike registLic, this returns the whole response with its
								// "android:" prefix, and only after it passes verifyLic.
								return strResult;
							} else {
								return "error-" + "x-" + "验证授权时错误码：" + res;
							}
						} else {
							// A body without any recognized prefix is returned as-is and is not
							// verified.
							return strResult;
						}
					}
				}
			}
		}
	}

}
