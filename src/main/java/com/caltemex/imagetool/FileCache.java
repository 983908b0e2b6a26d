/*
 * Keeps rendered pages as JPEG files named by page index in one directory, which is created on
 * construction if missing. get finds the page's file in the directory listing and decodes it,
 * returning null when the file is absent or the directory cannot be listed. set replaces any
 * existing file, and clearCache deletes the directory's direct entries.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {
	/**
	 * 图片缓存路径
	 */
	private File cacheDir;
	public FileCache(Context context) {
		// The default location is a fixed folder under external storage.
		cacheDir = new File(Environment.getExternalStorageDirectory()
				 +File.separator+"caltemex"+File.separator+"cacheDir");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}	
	}

	public FileCache(Context context, String cachePath) {
		cacheDir = new File(cachePath);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
	
	/**
	 * 根据页码从本地拿图片
	 * 
	 * @return 从本地拿到的bitmap
	 */
	public Bitmap get(int pageIndex) {
		// Page 4 maps to 4.jpg whatever the document, so pages of different documents share names
		// within the same directory.
		String pageFileName = pageIndex + ".jpg";
		// 找到要查找的文件名
		// 获取指定路径下的所有文件
		String[] files = cacheDir.list();
		if (files == null) {
			return null;
		}
		// 遍历并找到
		for (String fileName : files) {
			// 文件存在则取出
			if (pageFileName.equals(fileName)) {
				return getBitmap(cacheDir.getAbsolutePath()
						+ File.separator + fileName);
			}
		}

		return null;

	}

	/**
	 * 把对应页码的图片保存到本地
	 * 
	 * @param pageIndex
	 * @param bitmap
	 */
	public void set(int pageIndex, Bitmap bitmap) {

		String filePath = cacheDir.getAbsolutePath() + File.separator + pageIndex+ ".jpg";// 文件名称
	
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
		saveJpg(bitmap, filePath);
	}

	/**
	 * 该方法把bitmap转换成jpg
	 * 
	 * @param bitmap
	 */
	private static void saveJpg(Bitmap bitmap, String fileName) {
		File file = new File(fileName);
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			// Quality 100; JPEG stores no alpha, so transparent areas are not kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static Bitmap getBitmap(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * 清除本地缓存
	 */
	public void clearCache() {
		// 获取指定路径下的所有文件
		File[] files = cacheDir.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				// Not recursive: File.delete fails on a non-empty subfolder, which then stays.
				f.delete();
			}
		}
	}

}
