/*
 * Static logging helper that sends messages to logcat and a log file and, at its fullest level,
 * keeps copies of opened documents and JPEG snapshots of their pages in per-day folders. The class
 * initializer creates the log directory and file and starts a logcat process writing to that file,
 * and setLogDir repeats this for a new directory. setLevel sets printLog and printAip and passes a
 * switch to DJLog2, which also receives every message. initLog then trims the log files and
 * removes old day folders.
 */
package com.caltemex.log;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.caltemex.showpdf.DJContentView;
import com.caltemex.showpdf.DJSOInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DJLog {
	/**
	 * Root for the log file and the per-day folders; replaced by setLogDir.
	 */
	private static String logDir = Environment.getExternalStorageDirectory()
			+ File.separator + "dianjulog" + File.separator;
	private static final String logFileName = "dianjulog.txt";
	private static final String TAG = "DJLog";
	private static final int KEEP_DAYS = 5;
	/**
	 * sdfDay names the per-day folders and parses them back in cleanLogAip; sdfTime prefixes
	 * copied files with the time to the second.
	 */
	private static final SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
	private static final SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMddHHmmss");
	static{
		createLogFile();
		try {
			// logcat -f makes a separate logcat process write the device log into the log file;
			// this is started once, when the class loads.
			Runtime.getRuntime().exec(new String[] { "logcat", "-f", getLogFilePath() });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static void createLogFile(){
		File dir = new File(logDir);
		if(!dir.exists()){
			dir.mkdirs();	
		}
		File f = new File(logDir, logFileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private static boolean printLog = true;
	private static boolean printAip;
	/**
	 * 0,不打印,1打印log.txt,2打印printLog,3打印aip
	 */
	public static void setLevel(int level){
		// Any level outside 0 to 3 acts as level 2. printLog gates logcat output and log file
		// trimming, while printAip gates every copy, snapshot and day-folder step.
		if(level == 0){
			printLog = false;
			printAip = false;
			DJLog2.setPrintLog(false);
		} else if(level == 1){
			printLog = true;
			printAip = false;
			DJLog2.setPrintLog(false);
		} else if(level == 2){
			printLog = true;
			printAip = false;
			DJLog2.setPrintLog(true);
		} else if(level == 3){
			printLog = true;
			printAip = true;
			DJLog2.setPrintLog(true);
		} else {
			printLog = true;
			printAip = false;
			DJLog2.setPrintLog(true);
		}
	}
	public static void initLog(){
		cleanLog();
	}
	/**
	 * Each step reads its own switch, so call initLog after setLevel for the chosen level to
	 * apply.
	 */
	private static void cleanLog(){
		cleanLogAip();
		cleanLogTxt();
		DJLog2.cleanLogTxt();
	}
	private static void cleanLogAip(){
		if(!printAip){
			return;	
		}
		File djlog = new File(logDir);
		if(!djlog.exists()){
			return;
		}
		File[] files = djlog.listFiles();
		if(files == null || files.length <= 0){
			return;
		}
		// Runs at most once a day: an existing folder for today means the cleanup is already done,
		// and that folder is created at the end to mark it.
		String day = getDay();
		String dayDir = logDir + day;
		File df = new File(dayDir);
		if(df.exists()){
			return;
		}
		Date cDate = new Date();
		String fName;
		Date fDate;
		for(File f1 : files){
			try{
				// Plain files are skipped; a folder whose name cannot be parsed as a day logs the
				// exception and is kept.
				if(f1 == null||!f1.isDirectory()){
					continue;
				}
				fName = f1.getName();
				fDate = sdfDay.parse(fName);				
				// Counts whole days since the folder's midnight: at noon six days later, 6.5
				// floors to 6, which exceeds KEEP_DAYS and deletes the folder; five days later
				// gives 5 and keeps it.
				int days = (int) ((cDate.getTime() - fDate.getTime()) / (1000 * 60 * 60 * 24));				
				if(days > KEEP_DAYS){
					delDir(new File(logDir + fName));
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		df.mkdirs();
	}
	private static void cleanLogTxt(){
		if(!printLog){
			return;	
		}
		File f = new File(logDir, logFileName);
		if(!f.exists()){
			return;
		}
		// Size in whole megabytes, floored: a 200.9 MB file counts as 200 and is kept, so only 201
		// and above are emptied.
		int size = (int) (f.length() / (1024*1024));
		if(size <= 200){
			return;	
		}
		FileWriter fw = null;
		try {
			// Opening a FileWriter without append truncates the file, so writing an empty string
			// leaves it empty.
			fw = new FileWriter(f);
			fw.write("");
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			if(fw == null){
				return;
			}
			try {
				fw.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}			
		}
	}
	public static void printLog(String tag,String fileUserName,String conInfo){
		if(printLog){
			// Formats the message as <user>,message, using no_login when the user name is null or
			// empty.
			String info = handleCon(fileUserName,conInfo);
			Log.d(tag, info);
		}	
		// Forwarded whatever printLog is set to; DJLog2 decides on its own output.
		DJLog2.printLog(tag, fileUserName, conInfo);
	}
	private static String handleCon(String userName,String conInfo){
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		if(TextUtils.isEmpty(userName)){
			sb.append("no_login");
		} else {
			sb.append(userName);
		}
		sb.append(">,");
		sb.append(conInfo);
		return sb.toString();
	}
	public static void saveAipAndJpg(String aipPath,DJContentView contentView){
		if(!printAip){
			return;	
		}
		if(contentView == null){
			printLog(TAG, "", "DJLog.saveAipAndJpg失败 contentView=null");
			return;
		}
		String day = getDay();
		String time = getTime();
		String path = logDir + day + File.separator;
		new File(path).mkdirs();
		String userName = contentView.getCurrUserName();
		if(TextUtils.isEmpty(userName)){
			userName = null;
		}		
		// A null name concatenates as the text null, so an empty user gives names like
		// <time>_null.aip.
		String fileName = time + "_" + userName + ".aip";
		// Only paths ending in .ofd or .OFD keep the OFD extension; every other path is saved as
		// .aip.
		if(aipPath.endsWith(".ofd") || aipPath.endsWith(".OFD")){
			fileName = time + "_" + userName + ".ofd";
		}
		printLog(TAG, "", "DJLog.saveAipAndJpg日志调用testSaveFileEx");
		// The content view saves its current document into today's folder, then switchAipToJpg
		// reopens that copy and snapshots its first pages next to it.
		contentView.testSaveFileEx(path+fileName,0);
		switchAipToJpg(path+fileName,day,time + "_" + userName + "_");
	}
	public static void copyFile(final String filePath,final String fromPath){
		if(!printAip){
			return;	
		}
		if(TextUtils.isEmpty(filePath)){
			printLog(TAG, "", "copyFile失败_filePath=null");
			return;
		}
		File f = new File(filePath);
		if(!f.exists()){
			printLog(TAG, "", "copyFile失败_文件不存在");
			return;
		}
		String day = getDay();
		String time = getTime();
		String path = logDir + day + File.separator;
		String copyPath = null;
		// Only lowercase .aip, .pdf and .ofd are accepted; the copy keeps the extension, placed
		// after the time and fromPath.
		if(filePath.endsWith(".aip")){
			copyPath = path+ time + "_" + fromPath + "_copy.aip";
		} else if(filePath.endsWith(".pdf")){
			copyPath = path+ time + "_" + fromPath + "_copy.pdf";
		} else if(filePath.endsWith(".ofd")){
			copyPath = path+ time + "_" + fromPath + "_copy.ofd";
		} else {
			printLog(TAG, "", "copyFile失败_文件格式错误");
			return;
		}
		new File(path).mkdirs();
		copyFile1(filePath,copyPath);		
	}
	public static void copyData(final byte[] data,final String fromPath){
		if(!printAip){
			return;	
		}
		if(data == null || data.length <= 0){
			printLog(TAG, "", "copyData失败_data=null");
			return;
		}
		String day = getDay();
		String time = getTime();
		new File(logDir + day).mkdirs();
		// The raw bytes are written under a name with no extension.
		String filePath = logDir + day + File.separator + time + "_" + fromPath + "_openfile";
		copyData1(data,filePath);
	}
	
	public static String getLogUUID(){
		StringBuilder sb = new StringBuilder();
		sb.append("djview");
		// Appends a random number from 0 to 999, so two calls can return the same id.
		sb.append((int)(Math.random() * 1000));
		return sb.toString();
	}
	private static String getDay(){
		return sdfDay.format(new Date());
	}
	private static String getTime(){
		return sdfTime.format(new Date());	
	}
	public static void delDbgtxt(){
		File f = new File(Environment.getExternalStorageDirectory() + File.separator + "caltemex" + File.separator, "dbg.txt");
		if(!f.exists()){
			return;	
		}
		// Emptied the same way as the log file, but only past 30 whole megabytes.
		int size = (int) (f.length() / (1024*1024));
		if(size <= 30){
			return;	
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(f);
			fw.write("");
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			if(fw == null){
				return;
			}
			try {
				fw.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}			
		}		
	}
	/**
	 * Deletes files first and recurses into subfolders, because a folder can only be deleted once
	 * it is empty.
	 */
	private static void delDir(final File file){
		if(!file.exists()||!file.isDirectory()){
			return;
		}
        //列出所有文件
        File [] files = file.listFiles();
        if(files == null||files.length == 0){
        	file.delete();
        } else {
            //先遍历删除文件
        	for (File f : files) {
                if(f.exists() && f.isFile()){
                	f.delete();
                }else if(f.exists() && f.isDirectory()){
                	delDir(f);//递归删除目录中的子目录下
                }
            }
            //再删除文件本身
        	file.delete();
        }
	}
	
	/**
	* 保存数据到本地
	* @param data
	*/
	private static boolean saveTo(final byte[] data,final String path) {
		try {
			File file = new File(path);
			FileOutputStream out = new FileOutputStream(file);//java.io.FileNotFoundException - 如果文件不存在，但它却是一个目录，而不是常规文件，或者出于一些其他原因而无法创建并打开该文件。
			out.write(data);
			out.flush();
			out.close();
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	* 保存文件到本地
	* @param inputSteam
	* @throws IOException
	*/
	private static boolean saveTo(final InputStream inputSteam,final String path) throws IOException {
		File file = new File(path);
		
		OutputStream outputSteam = new FileOutputStream(file);
		byte buffer[] = new byte[1024];
		int len = 0;
		// Copies in 1024-byte chunks until read returns -1, then closes both streams.
		while((len = inputSteam.read(buffer)) != -1) {
		outputSteam.write(buffer, 0, len);
		}
		outputSteam.flush();
		inputSteam.close();
		outputSteam.close();
		
		return true;
		}
	/**
	 * Returns false when the source is missing or not a regular file, or on an IO error.
	 */
	private static boolean copyFile1(final String srcPath,final String dstPath){
		//构成要拷贝的文件路径名
		File f = new File(srcPath);
		//判断该路径是否存在
		if(f.exists() && f.isFile()){
			//若此文件存在，则以InputStream流来读取此文件
			InputStream fis;
			try {
				fis = new FileInputStream(f);
				try {
					return saveTo(fis,dstPath);
				} finally {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			
		}
		return false;
	}
	
	private static boolean copyData1(final byte[] data,final String path){
		try {
			File file = new File(path);		
			FileOutputStream out = new FileOutputStream(file);//java.io.FileNotFoundException - 如果文件不存在，但它却是一个目录，而不是常规文件，或者出于一些其他原因而无法创建并打开该文件。
			out.write(data);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	private static void switchAipToJpg(final String aipPath,final String day,final String jpgName){
		if(TextUtils.isEmpty(aipPath)){
			printLog(TAG, "", "switchAipToJpg失败_aipPath=null");
			return;
		}
		DJSOInterface sdkInterface = new DJSOInterface();
		int openRes = -1;
		// .aip and .ofd files open as temp files and .pdf files through openFile; a result of 0 or
		// below stops before any rendering.
		if(aipPath.endsWith(".aip")){
			openRes = sdkInterface.openTempFile(aipPath);
		} else if(aipPath.endsWith(".pdf")){
			openRes = sdkInterface.openFile(aipPath);
		} else if(aipPath.endsWith(".ofd")){
			openRes = sdkInterface.openTempFile(aipPath);
		} else {
			printLog(TAG, "", "switchAipToJpg失败_未知文件格式aipPath=" + aipPath);
			return;
		}		
		if(openRes <= 0){
			printLog(TAG, "", "switchAipToJpg失败_打开文件失败openRes=" + openRes + ";aipPath=" + aipPath);
			return;
		}
		int pageCount = sdkInterface.getPageCount();
		// At most the first two pages are rendered; e.g. a ten-page file gives images ending 0.jpg
		// and 1.jpg.
		if(pageCount > 2){
			pageCount = 2;
		}
		Bitmap bitmap;
		String jpgPath;
		for(int j = 0;j < pageCount;j++){
			jpgPath = logDir + day + File.separator + jpgName + j + ".jpg";
			bitmap = sdkInterface.getBitmap(j, 0, 0, 1f, 1);
			saveJpg(bitmap,jpgPath);
		}
		sdkInterface.saveFile("");
	}
	private static void saveJpg(Bitmap bitmap, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Points later paths at the new directory and, when printLog is on, recreates the log file and
	 * starts a logcat writer for it before passing the path to DJLog2.
	 */
	public static void setLogDir(String path){
		DJLog.logDir = path;
		if(printLog){
			createLogFile();
			try {
				Runtime.getRuntime().exec(new String[] { "logcat", "-f", getLogFilePath() });
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		DJLog2.setLogDir(path);
	}
	
	public static String getLogFilePath() {
		if (TextUtils.isEmpty(logDir)) {
			return "";
		}
		// Adds a separator only when logDir lacks one; an empty logDir gives an empty path.
		if(logDir.endsWith(File.separator)){
			return logDir + logFileName;
		} else {
			return logDir + File.separator + logFileName;
		}
	}
	
	public static String getLogFilePath2(){
		return DJLog2.getLogFilePath();	
	}
}
