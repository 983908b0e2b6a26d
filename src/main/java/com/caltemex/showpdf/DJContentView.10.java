package com.caltemex.showpdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.caltemex.bean.NameValue;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;
import com.caltemex.showpdf.apps.InternalUtil;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import serial.utils.SerialnoUtils;

/**
 * Surface view that also runs the phone-number license flow: a local license check first, then an
 * SMS-code dialog that requests, checks and stores a license.
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
	
	private String LOG_UUID = "";
	
	private Context context;	//获取上下文
	/**
	 * Seconds left in the SMS resend countdown. The countdown thread decrements it, and the UI
	 * thread reads it to build the button label.
	 */
	private int count = 60;		//计时
	/**
	 * Milliseconds between countdown ticks, so 60 ticks at 1000 ms keep the resend button disabled
	 * for about 60 s.
	 */
	private int eTime = 1000;
	private AppCache appCache;
	
	
	/**
	 * @param ip 服务器ip
	 * @param user_id 用户Id
	 * @param projectName 工程名
	 * @param askUserName 获取授权码的用户名称
	 * @description 手机验证
	 */
	public void verifyLicByPhone(String ip,final String user_id,final String projectName,final String askUserName) {
		// One-element array so the value can be handed on to the dialog method as a writable slot.
		final String[] code = {""}; //返回码
		if (TextUtils.isEmpty(user_id)) {
			code[0] = "x-参数user_id不能为空值";
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + code[0]);
			Toast.makeText(context, code[0], Toast.LENGTH_LONG).show();
		}
		 if(TextUtils.isEmpty(ip)) {
				code[0] = "x-参数ip不能为空值";
				DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone=" + code[0]);
				Toast.makeText(context, code[0], Toast.LENGTH_LONG).show();
		 }
		if (!ip.endsWith("/")) {
			ip += "/";
		}
		final String finalIp = ip;
		final String machineInfo = SerialnoUtils.getserialno(appCache, context);
		if (TextUtils.isEmpty(machineInfo)) {
			code[0] = "fail_空的设备号";
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone=" + code[0]);
			Toast.makeText(context, code[0], Toast.LENGTH_LONG).show();
		}
		// Only a result of 1 skips the dialog. Every other value falls through to the SMS
		// authorization flow.
		int flag = verifyLicByPhone(user_id, machineInfo); //获取设备号与用户是否有授权
		if(flag == 1){
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=本地验证成功");
			return;
		}
		showAuthorizationDialog(finalIp,user_id,projectName,code,machineInfo,askUserName);
	}

	/**
	 * @param finalIp 服务器地址
	 * @param user_id 用户Id
	 * @param projectName 工程名
	 * @param code 返回码
	 * @param machineInfo 手机设备号
	 * @param askUserName 获取授权码的用户名称
	 * @description 显示用户获取授权
	 */
	private void showAuthorizationDialog(final String finalIp,final String user_id,final String projectName, final String[] code,final String machineInfo, final String askUserName){
		// 允许在主线程中进行网络请求
		final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// The click listeners below make blocking HTTP calls on the UI thread. permitAll on this
		// thread's policy keeps StrictMode from throwing NetworkOnMainThreadException for them.
		StrictMode.setThreadPolicy(policy);
		
		String verification = "";
		// 弹框
		final String[] finalVerification = {verification};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View verification_dialog = View.inflate(context, R.layout.dialog_get_msg, null);
		builder.setView(verification_dialog);
		// The dialog closes only through dismiss() after a license passes verifyLic with result 1.
		builder.setCancelable(false);//设置不允许点击返回按钮取消 Dialog
		// 获取dialog对象
		final AlertDialog dialog = builder.create();
		final EditText et_phone = (EditText) verification_dialog.findViewById(R.id.et_phone); // 手机号
		final EditText et_verification = (EditText)verification_dialog.findViewById(R.id.et_verification); // 验证码
		Button btn_getverification = (Button)verification_dialog.findViewById(R.id.btn_getverification); // 获取验证码
		Button btn_verification = (Button)verification_dialog.findViewById(R.id.btn_verification); // 验证
		// Shared by both buttons. The get-code click fills it, and the confirm click sends
		// whatever it holds, which is still "" if no code was requested.
		final String[] token = {""};
		btn_getverification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1. 取到手机号
				final String phoneNum = et_phone.getText().toString();
				if (TextUtils.isEmpty(phoneNum)) {
					Toast.makeText(context,
							"手机号码为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (! DJUtil.isPhone(phoneNum)) {
					Toast.makeText(context,
							"请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				//时间Thread
				btn_getverification.setClickable(false);
				// Array so the runnable posted to the UI thread can stop this loop.
				final boolean[] flag = {true};
				new Thread(new Runnable() {
					@Override
					public void run() {

						while (flag[0]) { // 计时器
							count--;
							if (count < 0) {
								// 如果倒计时结束 就可以开启点击 展示获取验证码
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										btn_getverification.setClickable(true);
										btn_getverification.setText("获取验证码");
										flag[0] = false;
									}
								});
								// Skips the sleep and the label update. The loop exits once the
								// posted runnable has cleared flag[0].
								continue;
							}
							//如果倒计时没有到结束 暂停一会
							try {
								Thread.sleep(eTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// 让每一秒倒计时改变button 展示的数字
									btn_getverification.setText("剩余" + (count) + "S");
								}
							});
						}
					}
				}).start();
				StringBuilder builder1 = new StringBuilder();
				BufferedReader bf = null;
				//获取url
				try{
					// The logged form of this URL below leaves out the query string.
					String tokenUrl = finalIp + "KeyAuth/api/token?appKey=android&appSecret=APP_SECRET_PLACEHOLDER";
					// 获取连接对象
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_tokenUrl=" + finalIp + "KeyAuth/api/token");
					HttpURLConnection connection = (HttpURLConnection)new URL(tokenUrl).openConnection();
					connection.setRequestMethod("GET");
					connection.setDoOutput(false);// 不可以获取输出流
					connection.setDoInput(true); // 可以读输入流
					connection.setConnectTimeout(10000);// 超时时间
					connection.setReadTimeout(10000);// 读取超时时间
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					connection.connect();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) { // 服务器返回异常
						String tokenResponseCode = "getToken服务器返回code=" + connection.getResponseCode();
						Toast.makeText(context,
								tokenResponseCode,
								Toast.LENGTH_LONG).show(); // 如果服务器端出现异常就给客户端提示
						DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getToken=" + tokenResponseCode);
					}
					// A non-200 response only produces the toast above. Parsing happens only on
					// 200.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						bf = new BufferedReader(
								new InputStreamReader(connection.getInputStream(), "UTF-8")); // 可以读流
						String line = "";
						while ((line = bf.readLine()) != null) { // 结束时 返回读取为空
							builder1.append(line);
						}
						String str = builder1.toString();
						// 解析
						try {

							// Expected body is {code, message, data:{token}}. The token is stored
							// before code is checked.
							JSONObject jsonObject = new JSONObject(str);
							String tokenCode = jsonObject.optString("code");
							String tokenMsg = jsonObject.optString("message");
							jsonObject = jsonObject.optJSONObject("data");
							token[0] = jsonObject.optString("token");
							DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_code=" + tokenCode);
							// optString turns a numeric 200 into "200", so this matches both a
							// string and a number code.
							if("200".equals(tokenCode)){
								//1.获取url
								StringBuilder builder2 = new StringBuilder();
								BufferedReader bf2 = null;
								try{
									String url = finalIp + "KeyAuth/api/authAndroid/getMsgCode?mobile="+phoneNum;
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getMsgUrl=" + url);
									HttpURLConnection urlConnection = (HttpURLConnection)new URL(url).openConnection();
									urlConnection.setRequestMethod("GET");
									urlConnection.setDoOutput(false);// 不可以获取输出流
									urlConnection.setDoInput(true); // 可以读输入流
									urlConnection.setConnectTimeout(10000);// 超时时间
									urlConnection.setReadTimeout(10000);// 读取超时时间
									// getMsgCode requires the token obtained in the previous step.
									urlConnection.setRequestProperty("token", token[0]);
									urlConnection.setRequestProperty("Content-Type",
											"application/x-www-form-urlencoded");
									urlConnection.connect();
									if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) { // 服务器返回异常
										String getMsgCodeResponse = "getMsgCode服务器返回code=" + urlConnection.getResponseCode(); 
										Toast.makeText(context,
												getMsgCodeResponse,
												Toast.LENGTH_LONG).show(); // 如果服务器端出现异常就给客户端提示
										DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getMsgCode = " + getMsgCodeResponse);
									}
									if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
										//4.接收回写信息
										bf2 = new BufferedReader(
												new InputStreamReader(urlConnection.getInputStream(), "UTF-8")); // 可以读流
										String line2 = "";
										while ((line2 = bf2.readLine()) != null) { // 结束时 返回读取为空
											builder2.append(line2);
										}
										String msg = builder2.toString();
										try {
											JSONObject json = new JSONObject(msg);
											String code2 = json.optString("code");
											String message = json.optString("message");
											DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_code=" + code2+"  message= "+message);
											// The server message is shown whatever code2 is, so a
											// failed SMS send is reported only through that text.
											Toast.makeText(context,
													message,
													Toast.LENGTH_LONG).show();
										} catch (JSONException e) {
											DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_json=" +e.getMessage());
											Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
											e.printStackTrace();
										}
									} 
								} catch (MalformedURLException e) {
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" +e.getMessage());
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
									e.printStackTrace();
								} catch (ProtocolException e) {
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
									e.printStackTrace();
								} catch (IOException e) {
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
									e.printStackTrace();
								} finally {
									if (bf2 != null) { // 如果解析完成 就关闭
										try {
											bf2.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}else{
								DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getTokenMsg = " + tokenMsg);
								Toast.makeText(context, "getToken msg = " + tokenMsg, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					} 
				} catch (MalformedURLException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (ProtocolException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} finally {
					if (bf != null) { // 如果解析完成 就关闭
						try {
							bf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		/**
		 * 验证码确认按钮（提交）
		 */
		btn_verification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1. 取到手机号
				final String phoneNum = et_phone.getText().toString();
				// 2. 取到验证码
				finalVerification[0] = et_verification.getText().toString();
				// 3. 判断是否为空
				if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(finalVerification[0])) {
					Toast.makeText(context,
							"数据不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 4. 判断手机号的正则表达式 所有验证判断
				if (! DJUtil.isPhone(phoneNum)) {
					Toast.makeText(context,
							"请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				try {
					// 1.获取url
					String url = finalIp +"KeyAuth/api/authAndroid/checkMsgCode?mobile="+phoneNum+"&code="+URLEncoder.encode(finalVerification[0], "UTF-8");
					// 2.获取连接对象
					HttpURLConnection urlConnection = (HttpURLConnection)new URL(url).openConnection();
					urlConnection.setRequestMethod("GET");
					urlConnection.setDoOutput(false);// 不可以获取输出流
					urlConnection.setDoInput(true); // 可以读输入流
					urlConnection.setConnectTimeout(10000);// 超时时间
					urlConnection.setReadTimeout(10000);// 读取超时时间
					urlConnection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					// Same token as the SMS request. The server pairs the check with that session.
					urlConnection.setRequestProperty("token", token[0]);
					urlConnection.connect();
					if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) { // 服务器返回异常
						String resStr = "校验手机失败，服务器返回code=" + urlConnection.getResponseCode(); // 如果服务器端出现异常就给客户端提示
						Toast.makeText(context,
								resStr,
								Toast.LENGTH_LONG).show();
						DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" +resStr);
					}
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						//4.接收回写信息
						StringBuilder builder1 = new StringBuilder();
						BufferedReader bf1 = new BufferedReader(
								new InputStreamReader(urlConnection.getInputStream(), "UTF-8")); // 可以读流
						String line = "";
						while ((line = bf1.readLine()) != null) { // 结束时 返回读取为空
							builder1.append(line);
						}
						String msg = builder1.toString();
						//解析
						if (!TextUtils.isEmpty(msg)) {
							JSONObject json = new JSONObject(msg);
							String validCode = json.optString("code");
							String validMessage = json.optString("message");
							// The license is requested only after the SMS code is accepted with
							// code "200".
							if("200".equals(validCode)){
								//2.验证正确后，申请授权，从数据中取出
								String url2 = finalIp +"KeyAuth/api/authAndroid/getAndroidAuthorize";
								//申请的json数据放进list集合中
								List<NameValue> list = new ArrayList<NameValue>();
								list.add(new NameValue("mobile", phoneNum));
								list.add(new NameValue("mngId", user_id));
								list.add(new NameValue("deviceId", machineInfo));
								list.add(new NameValue("projectName", projectName));
								list.add(new NameValue("userName", askUserName));
								// 将请求参数转成json字符串
								String jsonstr = DJUtil.getJsonString(list);
								// 1. 获得连接对象
								URL url1 = new URL(url2);
								HttpURLConnection conn1 = (HttpURLConnection)url1.openConnection();
								// 设置连接超时
								conn1.setConnectTimeout(10 * 1000);
								// 设置为post请求
								conn1.setRequestMethod("POST");			
								// 设置请求头
								conn1.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
								// 设置允许写出
								conn1.setDoOutput(true);
								// 允许读入
								conn1.setDoInput(true);
								// 设置请求不用缓存
								conn1.setUseCaches(false);
								//2. 写出
								OutputStream out = conn1.getOutputStream(); // 得到流对象
								// 写出json字符串
								out.write(jsonstr.getBytes());
								// 关闭流
								out.flush();
								out.close();
								//3. 读取响应  得到响应码
								int code1 = conn1.getResponseCode();
								// 4. 判断
								if (code1 != HttpURLConnection.HTTP_OK) {
									String authResStr = "x-未能生成授权,服务器返回code="+code1;
									Toast.makeText(context, authResStr, Toast.LENGTH_LONG).show();
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + authResStr);
								}
								// 1. 获取输入流 
								InputStream in = conn1.getInputStream();
								// 2. 读取
								// 定义一个输出流
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// 2.1, 定义一个字节数组
								byte[] bys = new byte[1024];
								int len; // 读取的字节个数
								while ((len = in.read(bys))!=-1) {
									// 将读取的字节写入输出流
									baos.write(bys, 0, len);
								}
								// 关闭流
								in.close();
								baos.close();

								//3. 得到读取到的字节
								byte[] bytes = baos.toByteArray();

								String resq = new String(bytes);
								
								JSONObject json1 = new JSONObject(resq);
								String authorizeCode = json1.optString("code");
								String authorizeMsg = json1.optString("message");
								if("200".equals(authorizeCode)){
									// Expected success body is {code:"200", data:{licAndroid}}. An
									// empty license shows the server message instead.
									json1 = json1.optJSONObject("data");
									String licAndroid =json1.optString("licAndroid");
									if(TextUtils.isEmpty(licAndroid)){
										Toast.makeText(context, authorizeMsg, Toast.LENGTH_LONG).show();
										DJLog.printLog(LOG_UUID, getCurrUserName(), "授权为" + authorizeMsg);
									}else{
										// The returned license is checked locally against the
										// phone number. Only 1 counts as valid.
										int verLic = verifyLic(phoneNum, licAndroid);
										if(verLic == 1){
											// Close the dialog and mark the phone flag, then
											// persist the license under a key built from device,
											// user and phone. This happens only after verifyLic
											// accepts it.
											dialog.dismiss();
											InternalUtil.PHONE_FLAG = 1;
											// 保存授权
											String phoneKey = InternalUtil.createKey(machineInfo, user_id, phoneNum);
											InternalUtil.update(phoneKey, licAndroid);
										}else{
											String verLicStr = "x-验证授权时错误码："+verLic;
											DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + verLicStr + " phoneNum = " +phoneNum + "licAndroid = " + licAndroid);
											Toast.makeText(context, verLicStr, Toast.LENGTH_LONG).show();
										}
									}
								}else{
									Toast.makeText(context, "授权失败 authorizeMsg = " + authorizeMsg, Toast.LENGTH_LONG).show();
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_authorizeMsg = " + authorizeMsg);
								}
							}else{
								Toast.makeText(context, "校验短信验正码失败 msg = " + validMessage, Toast.LENGTH_LONG).show();
								DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_checkMsg = " + validMessage);
							}
						} 
					}
				} catch (MalformedURLException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (ProtocolException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (JSONException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
		// Shown last so both listeners are attached before the user can interact.
		dialog.show();
	}

}
