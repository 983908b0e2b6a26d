/*
 * Appends timestamped lines to one text file in a configurable directory, and cleanLogTxt empties
 * that file once it exceeds 100 MB. A static switch turns off both writing and clearing. setLogDir
 * changes the directory that later calls use, and getLogFilePath builds the full path from it.
 */
package com.caltemex.log;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DJLog2 {

	//日志文件位置路径
	private static String logDir = Environment.getExternalStorageDirectory()+File.separator+"dianjulog"+File.separator;;

	//日志文件名称
	private final static String logFileName = "dianjulog2.txt";
	
	/**
	 * Checked first in printLog and cleanLogTxt; when false, both return without touching the
	 * file.
	 */
	private static boolean printLog = true;
	
	public static void printLog(String con,String userName, String errorInfo) {
		if(!printLog){
			return;
		}
		String cont = handleCon(con,userName,errorInfo);
		FileOutputStream fos = null;
		try {
			File file=new File(logDir,logFileName);
			// Append mode, so each call adds one line after the earlier ones.
			fos=new FileOutputStream(file, true);
			fos.write(cont.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if(null != fos){
				try {
					fos.close();
				} catch (IOException el) {
					el.printStackTrace();
				}
			}
		}
	}
	
	private static String handleCon(String con,String userName, String errorInfo) {
		String log;
		if (TextUtils.isEmpty(userName)) {
			userName = "no_login";
		}
		// Example: con "save", an empty userName and errorInfo "ok" give save--<yyyy-MM-dd
		// HH:mm:ss>: <no_login>,ok followed by a newline.
		log = con+"--"+df.format(new Date())+": <"+userName+">,"+errorInfo+"\n";
		return log;
	}

	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static void setLogDir(String dir) {
		logDir = dir;
	}
	
	public static String getLogFilePath() {
		if (TextUtils.isEmpty(logDir)) {
			return "";
		}
		// The separator is added only when logDir lacks one, so a directory set without a trailing
		// slash still yields dir/dianjulog2.txt; an empty or null logDir gives an empty string.
		if (!logDir.endsWith(File.separator)) {
			return logDir+File.separator+logFileName;
		}
		return logDir+logFileName;
	}
	
	public static boolean isPrintLog() {
		return printLog;
	}

	public static void setPrintLog(boolean printLog) {
		DJLog2.printLog = printLog;
	}
	
	/**
	 * 清空日志
	 */
	public static void cleanLogTxt(){
		if(!printLog){
			return;
		}
		File log = new File(logDir,logFileName);
		if(log.exists()){
			// Integer division rounds down to whole mebibytes, so a 100.9 MB file counts as 100
			// and is kept; clearing starts from 101.
			int size=(int) (log.length()/(1024*1024));
			//如果大于100M，
			if(size>100){
				FileWriter filewrite = null;
				try {
					 // Opening FileWriter without append truncates the file to zero length, and
					 // writing an empty string adds nothing.
					 filewrite=new FileWriter(log);
					 filewrite.write("");
					 filewrite.flush();
					 filewrite.close();
				} catch (IOException e) {
					e.printStackTrace();
					if(null != filewrite){
						try {
							filewrite.close();
						} catch (IOException el) {
							el.printStackTrace();
						}
					}
				}
			}
			
		}
	}
}
