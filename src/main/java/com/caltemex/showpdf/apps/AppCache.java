/*
 * Persists small string values in two places: a private SharedPreferences file and a file on
 * external storage holding a serial number. The names of the preferences file, the storage folder
 * and both serial-number files are constants passed through getV at each use. Values go through
 * Base64 over UTF-8 in putSP/getSP and putNO/getNewNO, while getSPO/putSPO store them as given.
 * getNO reads the current file first and, if that yields nothing, falls back to the older file and
 * copies its value into the current one.
 */
package com.caltemex.showpdf.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import dallaVex.Base64;

public class AppCache {
	private static final String CHARSET = "utf-8";
	private static final String POS = "";
	private static final String POS_OLD = "";
	/**
	 * Root of shared external storage with a trailing separator; the folder and file names are
	 * appended to it.
	 */
	private static final String SD = Environment.getExternalStorageDirectory() + File.separator;
	private static final String DJCONFIG = "";

	private SharedPreferences sp;
	public static final String LIC_ACCOUNT_ACCESS_TIME = "LIC_ACCOUNT_ACCESS_TIME";
	public static final String SERIAL_NO = "SERIAL_NO"; // 流水号

	public AppCache(Context context) {
		// MODE_PRIVATE keeps the preferences readable only by this app.
		sp = context.getSharedPreferences(getV(DJCONFIG), Context.MODE_PRIVATE);
	}

	public String getSPO(String no) {
		return sp.getString(no, "");
	}

	public void putSPO(String k, String p) {
		// Empty or null values are ignored, so this setter and putSP cannot clear a stored key.
		if (TextUtils.isEmpty(p)) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(k, p);
		// commit() writes synchronously and blocks until the value is on disk.
		editor.commit();
	}

	public String getSP(String no) {
		String s = sp.getString(no, "");
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		// Stored values are decoded; anything that decodes to null yields an empty string.
		return getV(s);
	}

	public void putSP(String k, String p) {
		if (TextUtils.isEmpty(p)) {
			return;
		}
		try {
			// Stored as Base64 of the UTF-8 bytes, which getSP reverses; an encoding failure
			// leaves the old value untouched.
			p = Base64.encodeToString(p.getBytes(CHARSET));
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(k, p);
			editor.commit();
		} catch (IOException e) {}
	}

	private static String getV(String no) {
		if (TextUtils.isEmpty(no)) {
			return "";
		}
		try {
			byte[] bs = Base64.decode(no);
			if (bs == null) {
				return "";
			}
			return new String(bs, CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	private void testPrint(String p) {
		try {
			String encoded = Base64.encodeToString(p.getBytes(CHARSET));
			System.out.println(p + "=" + encoded);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			System.out.println(p + "=null");
		}
	}

	public String getNO() {
		String no = getNewNO();
		if (!TextUtils.isEmpty(no)) {
			return no;
		}

		// Reached only when the current file is missing, empty or yields nothing; a value found
		// here is written to the current file so later calls read it directly.
		no = getOldNO();
		if (TextUtils.isEmpty(no)) {
			return "";
		}
		putNO(no);

		return no;
	}

	// 从配置文件读取流水号
	private String getNewNO() {
		File file = new File(SD + getV(DJCONFIG), getV(POS));
		if (!file.exists()) {
			return "";
		}
		// An empty file, such as one written by putNO with an empty number, counts as no serial
		// number.
		if (file.length() <= 0) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				data.write(buf, 0, len);
			}
			in.close();
			data.close();
			byte[] bs = data.toByteArray();
			// The file holds Base64 text, decoded back to the UTF-8 serial number by getV.
			return getV(new String(bs));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 从旧文件中读取流水号
	private String getOldNO() {
		File file = new File(SD + getV(DJCONFIG), getV(POS_OLD));
		if (!file.exists()) {
			return "";
		}
		if (file.length() <= 0) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				data.write(buf, 0, len);
			}
			in.close();
			data.close();
			byte[] bs = data.toByteArray();
			return getV(new String(bs));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void putNO(String no) {
		// I/O errors are swallowed, so callers get no signal that the number was not saved.
		try {
			File dir = new File(SD + getV(DJCONFIG));
			File file = new File(SD + getV(DJCONFIG), getV(POS));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!file.exists()) {
				// FileOutputStream truncates the file when opened, so each call replaces the
				// previous number.
				file.createNewFile();
			}

			// Base64编码
			String data = "";
			if (!TextUtils.isEmpty(no)) {
				data = Base64.encodeToString(no.getBytes(CHARSET));
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(data.getBytes());
			out.flush();
			out.close();
		} catch (IOException e) {}
	}
}
