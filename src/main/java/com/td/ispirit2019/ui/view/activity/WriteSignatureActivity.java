/*
 * Lets the user draw a signature and uploads it as a PNG file, together with workflow identifiers
 * taken from the launching intent. The first button writes the drawing to a file and posts it, and
 * the second clears the canvas. A successful save returns WRITESIGNATURE_SUCCESS_CODE and the back
 * key returns WRITESIGNATURE_BACK_CODE. A failed save leaves the screen open with a message.
 */
package com.td.ispirit2019.ui.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.td.ispirit2019.base.BaseWaterMarkActivity;
import com.td.ispirit2019.config.FileConstant;
import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit2019.util.ToastUtil;
import com.td.ispirit2019.widget.TuyaView;
import com.td.ispirit_hw.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WriteSignatureActivity extends BaseWaterMarkActivity implements
		View.OnClickListener {
	private TuyaView tuyaView = null;
	private final static int WRITESIGNATURE_BACK_CODE = 3;
	public final static int WRITESIGNATURE_SUCCESS_CODE = 2;
	private String flow_id;
	private String run_id;
	private String item_id;
	private String bind_data;
	/**
	 * Screen density, used both to size the canvas and as a value sent with the upload.
	 */
	private float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_signature);
		Intent intent = getIntent();
		findViewById(R.id.back).setOnClickListener(v -> finish());
		flow_id = intent.getStringExtra("flow_id");
		run_id = intent.getStringExtra("run_id");
		item_id = intent.getStringExtra("item_id");
		bind_data = intent.getStringExtra("bind_data");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = getResources().getDisplayMetrics().density;

		LinearLayout layout = findViewById(R.id.layout);
		// The canvas is 400 density-independent pixels square; at density 2.0 that is 800 by 800
		// pixels.
		tuyaView = new TuyaView(this, (int) (density * 400),
				(int) (density * 400));
		// Without the layout, the method returns before the buttons get their listeners.
		if (layout == null) {
			return;
		}
		layout.addView(tuyaView);

		setFinishOnTouchOutside(true);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			try {
				// Every save uses the same file name, so each save overwrites the previous
				// drawing.
				File file = new File(FileConstant.takePhoto, "icon_man.png");
				file.getParentFile().mkdirs();
				Bitmap bmpBitmap = tuyaView.getBitmap();
				FileOutputStream os = new FileOutputStream(file);
				bmpBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
				os.flush();
				os.close();
				// The bitmap is recycled once written; the upload reads the file, not the bitmap.
				bmpBitmap.recycle();
				Map<String, String> params = new HashMap<>();
				params.put("flow_id", flow_id);
				params.put("density", String.valueOf(density));
				params.put("run_id", run_id);
				params.put("ITEM_ID", item_id);
				params.put("BIND_DATA", bind_data);
				// Sends a multipart post to the login host, with the workflow fields as form
				// parameters and the PNG as the SIGNATURE part.
				OkHttpUtils.post().url(AppUtil.INSTANCE.getLoginIp() + "/mobile/work_flow/write_sign_save.php").params(params)
						.addFile("SIGNATURE", file.getName(), file).build()
						.execute(new StringCallback() {

							// A failed request leaves the screen open and shows the save error.
							@Override
							public void onError(Call call, Exception e, int id) {
								e.printStackTrace();
								ToastUtil.show(getString(R.string.save_error), 1000);
							}

							@Override
							public void onResponse(String response, int id) {
								try {
									// Only a plain "OK" or JSON whose data is "OK" counts as
									// success. "RELOGIN" shows the save error, other JSON shows
									// its data text, and text that is not JSON falls to the catch
									// below.
									if ("RELOGIN".equals(response)) {
										ToastUtil.show(getString(R.string.save_error), 1000);
									} else {
										if (response.equals("OK")) {
											ToastUtil.show(getString(R.string.save_success), 1000);
											Intent intent = new Intent();
											setResult(WRITESIGNATURE_SUCCESS_CODE, intent);
											finish();
										}
										else{

											if(JSON.parseObject(response).getString("data").equals("OK")) {
												ToastUtil.show(getString(R.string.save_success), 1000);
												Intent intent = new Intent();
												setResult(WRITESIGNATURE_SUCCESS_CODE, intent);
												finish();
											}
											else{
												Toast.makeText(getApplicationContext(), JSON.parseObject(response).getString("data"), Toast.LENGTH_SHORT).show();

											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.show(getString(R.string.save_error), 1000);
								}
							}
						});
			} catch (Exception e1) {
				// Errors while writing the file or building the request end up here and are only
				// logged, with no message shown.
				e1.printStackTrace();
			}
		} else if (v.getId() == R.id.button2) {
			tuyaView.clear();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity, without running the base handling.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// The back key reports WRITESIGNATURE_BACK_CODE, while the on-screen back view only
			// finishes without setting a result.
			setResult(WRITESIGNATURE_BACK_CODE, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
