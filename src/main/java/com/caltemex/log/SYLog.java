/*
 * Collects diagnostics for a document view into one zip archive on external storage. createLog
 * first empties the log folder and appends one line to djlog.txt with the view's current user name
 * and node text. It then has the view save djlog.aip and djlog.ofd into the same folder, and zips
 * every entry of that folder into djlog.zip one level up. The zip helpers recurse through
 * subfolders and build entry names from each folder's name. The static flag lets callers switch
 * createLog off.
 */
package com.caltemex.log;

import android.os.Environment;
import android.text.TextUtils;

import com.caltemex.showpdf.DJContentView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SYLog {

private static String dir = Environment.getExternalStorageDirectory()
	+ "/dj_sy_log/djlog/";

private static String txtFile = dir + "djlog.txt";

private static String aipFile = dir + "djlog.aip";

private static String ofdFile = dir + "djlog.ofd";

/**
 * Kept outside dir, so cleanDir never wipes the archive and zipFiles never packs it into itself.
 */
private static String zipFile = Environment.getExternalStorageDirectory()
	+ "/dj_sy_log/djlog.zip";

private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

private static boolean flag = true;

public static void openLog() {
	flag = true;
}

public static void closeLog() {
	flag = false;
}

/**
 * 生成日志压缩包
 * @param cont 文档视图
 * @return zip文件路径
 */
public static String createLog(DJContentView cont) {
	if (!flag) {
		return "";
	}
	File file = new File(dir);
	// Removes the previous run's files so the archive holds only this run's output; the folder
	// itself stays, and mkdirs below creates it only when it is missing.
	cleanDir(file);
	if (!file.exists()) {
		file.mkdirs();
	}
	File zipFd = new File(zipFile);
	if(zipFd.exists())
	zipFd.delete();
	// Runs after the clean, so djlog.txt is recreated and holds just this line; lines appended
	// earlier through printLog are gone.
	printLog(cont.getCurrUserName(),cont.getNodes());
	cont.saveFileEx(aipFile, 0);
	cont.saveFileEx(ofdFile, 0);
	zipFiles(file, zipFd);
	// Success is judged only by the zip existing, and zipFiles deletes it on any exception, so an
	// empty string means the archive was not built or logging is off.
	if (zipFd.exists()) {
		return zipFile;
	}
	return "";
}

/**
 * 压缩（执行函数）
 * @param srcFi 需要压缩文件
 * @param targetFi 压缩后文件
 */
public static void zipFiles(File srcFi, File targetFi) {
	ZipOutputStream out = null;
	try {
		out = new ZipOutputStream(new FileOutputStream(targetFi));
		if (srcFi.isFile()) {
			zipFile(srcFi, out, "");
		} else {
			File[] list = srcFi.listFiles();
			// An empty prefix puts top-level files at the archive root, without the folder's own
			// name.
			for (int i = 0; i < list.length; i++) {
				compress(list[i], out, "");
			}
		}
		System.out.println("压缩完毕");
	} catch (Exception e) {
		e.printStackTrace();
		targetFi.delete();
	} finally {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				targetFi.delete();
			}
		}
	}
}

/**
 * 压缩单个文件
 * @param srcFi 需要压缩文件
 * @param out 压缩输出流
 * @param basedir 条目路径前缀
 */
public static void zipFile(File srcFi, ZipOutputStream out, String basedir) {
	if (!srcFi.exists()) {
		return;
	}
	byte[] buf = new byte[1024];
	FileInputStream in = null;
	ZipEntry entry = null;
	try {
		int len;
		in = new FileInputStream(srcFi);
		// The entry name is the prefix plus the file name; for example, prefix "sub/" and a.txt
		// give sub/a.txt.
		entry = new ZipEntry(basedir + srcFi.getName());
		out.putNextEntry(entry);
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		try {
			if (null != out) {
				// Only the entry is closed, not the stream, so the caller can keep adding entries
				// to the same archive.
				out.closeEntry();
			}
			if (null != in) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/**
 * 压缩具体（根据文件类型区分单个文件还是文件夹）
 * @param srcFi 文件
 * @param out 压缩输出流
 * @param basedir 条目路径前缀
 */
private static void compress(File srcFi, ZipOutputStream out, String basedir) {
	if (srcFi.isDirectory()) {
		// 目录文件
		zipDirectory(srcFi, out, basedir);
	} else {
		// 单个文件
		zipFile(srcFi, out, basedir);
	}
}

/**
 * 压缩文件夹
 * @param dirFi 目录
 * @param out 压缩输出流
 * @param basedir 条目路径前缀
 */
public static void zipDirectory(File dirFi, ZipOutputStream out,
	String basedir) {
	if (!dirFi.exists()) {
		return;
	}
	File[] files = dirFi.listFiles();
	for (int i = 0; i < files.length; i++) {
		// Each level appends this folder's name and a slash, so folder x holding y.txt under an
		// empty prefix becomes x/y.txt; empty subfolders produce no entry.
		compress(files[i], out, basedir + dirFi.getName() + "/");
	}
}

/**
 * 记录日志
 * @param userName 用户信息
 * @param errorInfo 执行的动作信息
 */
public static void printLog(String userName, String errorInfo) {
	String cont;
	if (TextUtils.isEmpty(userName)) {
		userName = "未登录";
	}
	cont = handleCon(userName, errorInfo);
	FileOutputStream fos = null;
	try {
		File file = new File(txtFile);
		fos = new FileOutputStream(file, true);
		fos.write(cont.getBytes());
		fos.flush();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/**
 * 处理日志内容
 * @param userName 用户
 * @param errorInfo 动作
 * @return 日志内容
 */
private static String handleCon(String userName, String errorInfo) {
	String log;
	// Lines take the form yyyy-MM-dd HH:mm:ss: 用户<name>,info plus a newline.
	log = df.format(new Date()) + ": 用户<" + userName + ">," + errorInfo + "\n";
	return log;
}

/**
 * 清空目录内容，目录本身保留
 * @param dirFi 目录
 * @return 是否全部删除成功
 */
public static boolean cleanDir(File dirFi) {
	// 目录不存在或不是目录时不做处理
	if (dirFi.exists() && dirFi.isDirectory()) {
		// Stops at the first entry it cannot delete and returns false, leaving later entries in
		// place; a missing path or a plain file returns true with no change.
		File[] files = dirFi.listFiles();
		if (files != null && files.length != 0) {
			for (File file : files) {
				// 文件则删除；目录则迭代调用删除目录的方法
				if (file.exists() && file.isFile()) {
					if (!file.delete()) {
						return false;
					}
				} else if (file.exists() && file.isDirectory()) {
					if (!delDir(file)) {
						return false;
					}
				} else {
					return false;
				}
			}
		}
	}
	return true;
}

/**
 * 删除目录
 * @param dirFi 目录
 * @return 是否删除成功
 */
private static boolean delDir(File dirFi) {
	// 目录不存在或不是目录时不做处理
	if (dirFi.exists() && dirFi.isDirectory()) {
		File[] files = dirFi.listFiles();
		if (files != null && files.length != 0) {
			for (File file : files) {
				// 文件则删除；目录则迭代调用删除目录的方法
				if (file.exists() && file.isFile()) {
					if (!file.delete()) {
						return false;
					}
				} else if (file.exists() && file.isDirectory()) {
					if (!delDir(file)) {
						return false;
					}
				} else {
					return false;
				}
			}
			// The folder is removed only after all its contents are gone, because File.delete
			// fails on a non-empty directory.
			if (!dirFi.delete()) {
				return false;
			}
		} else {
			if (!dirFi.delete()) {
				return false;
			}
		}
	}
	return true;
}
}
