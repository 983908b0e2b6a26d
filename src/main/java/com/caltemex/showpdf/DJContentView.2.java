package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.bean.SetValue;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;

import dallaVex.Base64;
import dallaVex.DallaVexUtil;

/**
 * pdf文档视图展示控件.
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
	private String tempFilePath = "";
	private boolean isCallbackOpen = false;
	private boolean	isopened = false;	//判断文档是否打开
	private float totalHeight;//文档高度总和
	private List<PageInfo> pagesinfo;
	private float scale = -1;//缩放比例
	private float minzoom;
	private DallaVexUtil core;
	private int viewNo;
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
	private int currPageNum = 0;//页号0开始
	private int pageSplitColor = 0xff888888;//页面分割线颜色
	private int temphasHeight = 0;//临时属性值，缓存页面已滚动距离
	private int temphasWeight = 0;
	private int currAction = 0;//记录当前操作的动作类型
	private int oldCurrAction = 0;
	private boolean isHttpFile = false;
	private int pageNum;
	private int downloadProgress = 0;//记录http文件当前页面下载情况
	private Bitmap bitmap;
	private boolean isDrawMoveEffect = false;//绘制手势操作动画效果
	private int screenW;
	private int screenH;
	private Integer soBaseColor = null;//非空时打开文档后设置清屏
	private boolean allowHorizontalTrunPage = false;//允许横向滑动翻页
	private int cancle = 0;
	private int busy = 0;
	private boolean viewend = false;
	private boolean isChaoxie = false;
	private String chaoxieContent = "";
	private int defalutNodeW = (int)(100*0.8);//默认插入节点的宽度
	private int defalutNodeH = 50;//默认插入节点的高度
	private int defalutNodeHMax = 280;//默认插入节点的最大高度
	private int xukuangDraw = 0;//是否显示虚框
	private boolean superUser = false;//是否登录为超级用户模式
	private PageMode pageMode = PageMode.MultiPage;
	private int showMode = 1;
	private int oldPage = 0;
	private boolean lockScreen = false;//记录是否锁定屏幕
	private int viewType = 0;
	private static int licMode = 0;
	private boolean fileBusy = false;
	private boolean canFresh = true;
	private List<SetValue> setvalues = new ArrayList<SetValue>();
	public String xukuangnode;
	private String LOG_UUID = "";

	public void setPageSplitColor(int color) {
		pageSplitColor = color;
	}

	public int openHttpFileSegment(final String httpurl, final int segmentSize) {
		isHttpFile = true;
		downloadProgress = 0;
		oldPage = 0;
		// busy stays 1 for the whole open and is reset whatever the result.
		busy = 1;
		bitmap = null;
		superUser = false;
		core.setValue(core.objID, "ADD_FORCETYPE_VALUE7", "8388608");
		int openResult = openFile_http(httpurl, segmentSize);
		busy = 0;
		return openResult;
	}

	private int openFile_http(final String httpurl, final int segmentSize){
		int openResult = core.openSegmentFile(httpurl, segmentSize);
		pageNum = core.numPages;
		setMemoryInfo();
		// The display thread is not started when the open has been cancelled.
		if (openResult > 0 && cancle != 1) {
			this.openFileThread();
		}
		return openResult;
	}

	/***
	 * 打开文档
	 * @param filePath 文档名称路径
	 * @return
	 */
	public int openFile(String filePath) {
		tempFilePath = filePath;
		beforeOpen();
		int openResult = core.openFile(filePath);
		// On failure, busy is cleared and the method returns before pageNum, afterOpen or any draw
		// setting is touched.
		if (openResult <= 0){
			busy = 0;
			DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(path)_RES=" + openResult + ";filePath=" + filePath);
			return openResult;
		}
		//限定djviewmaxnum个djviewid文档数
		if (getDjviewMaxNum() > 0 && openResult > 0){
			int reslist = 0;
			// The low byte of a positive result is the view id. Once it reaches the configured
			// maximum, the document is saved and released again and -888 is returned.
			reslist = openResult % 256;
			if (reslist >= getDjviewMaxNum()){
				busy = 0;
				DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(path)_RES=" + openResult + ",djviewId=" + reslist + ",djviewmaxnum=" + getDjviewMaxNum() + ";filePath=" + filePath);
				saveFile("");
				disposeResource();
				return -888;
			}
		}
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
		    // The page background is cleared on draw only when a base color has been set.
		    if (soBaseColor != null){
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            }else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
			}
			if (licMode == 1 && viewType != 1){
				core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
			}
			this.openFileThread();
		}
		DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(path)_RES=" + openResult+"_"+ filePath);
		busy = 0;
		return openResult;
	}

	public int openFileSYN(String filePath) {
		beforeOpen();
		int openResult = core.openFile(filePath);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
			// If the view is not ready, the open is only flagged through isCallbackOpen. busy is
			// reset only on the immediate path.
			if (!viewend){
				isCallbackOpen = true;
			}else{
				openFileSYN();
				busy = 0;
			}
		}
		return openResult;
	}

	public int openFile(byte[] buf){
		tempFilePath = "byte";
		beforeOpen();
		int openResult = core.openFile(buf);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
            if (soBaseColor != null){
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            }else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            }
			if (licMode == 1 && viewType != 1){
				core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
			}
			this.openFileThread();
		}
		busy = 0;
		DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(byte)_RES=" + openResult+"_"+tempFilePath);
		return openResult;
	}

	public int openFileSYN(byte[] buf){
		beforeOpen();
		int openResult = core.openFile(buf);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
			if (!viewend){
				isCallbackOpen = true;
			}else{
				openFileSYN();
				busy = 0;
			}
		}
		return openResult;
	}

	public int openFileByBase64(String base64str){
		byte[] buf = Base64.decode(base64str);
		tempFilePath = "base64";
		beforeOpen();
		int openResult = core.openFile(buf);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
            if (soBaseColor != null){
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            }else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            }
			if (licMode == 1 && viewType != 1){
				core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
			}
			this.openFileThread();
		}
		busy = 0;
		DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(base64)_RES=" + openResult+"_"+tempFilePath);
		return openResult;
	}

	/***
	 * 上下页操作
	 * @param direct -1为上一页，1为下一页
	 */
	public void changePage(int direct) {
		cancelAutoDrag();
		// A direction that would leave the page range is ignored, but the view is still refreshed.
		// Any positive or negative step size is accepted.
		if (direct > 0 && currPageNum + direct < pageNum) {
			gotoPosition(currPageNum + direct, 0, 0, 0, 0);
		} else if (direct < 0 && currPageNum + direct >= 0) {
			gotoPosition(currPageNum + direct,0,0,0,0);
		}
		freshPDF();
	}

	/**
	 * 根据页号刷新显示
	 * @param pageNum
	 */
	public void gotoPage(final int pageNum){
		// Page requests are dropped while cancelled or before a document is open. Out-of-range
		// page numbers are ignored silently.
		if (cancle == 1){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage=" + pageNum + ",cancle=1");
			return;
		}
		if (!isopened){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage=" + pageNum + ",isopened=" + isopened);
			return;
		}
		cancelAutoDrag();
		if (pageNum >= 0 && pageNum < this.pageNum) {
			this.gotoPosition(pageNum, 0, 0, 0, 0);
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage=" + pageNum);
			Log.d("caltemex","gotoPage=" + pageNum);
		}
	}

	private void gotoPage_inner(final int pageNum) {
		if (pageNum >= 0 && pageNum < this.pageNum) {
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage_inner=" + pageNum);
			this.gotoPosition(pageNum, 0, 0, 0, 0);
		}
	}

	/**
	 * 刷新底部page和position
	 * @param pageNum
	 */
	public void gotoPageBottom(int pageNum){
		if (pageNum >= 0 && pageNum <= this.pageNum - 1) {
			float orix = 0;
			float oriy = 0;
			float orix2 = 0;
			float oriy2 = 0;
			this.currPageNum = pageNum;
			showpages.clear();
			PageInfo pageinfo = pagesinfo.get(currPageNum);
			// Only a page taller than the screen needs an offset to show its bottom. Shorter pages
			// start at 0.
			if (pageinfo.pageH > screenH){
				oriy =  pageinfo.pageH - screenH;
			}
			core.setValue(core.objID, "SET_CURRPDF_PAGE", pageNum + "");//设置当前页
			sendPrepareOrder();//发送预加载指令
			temphasHeight = 0;
			temphasWeight = 0;
			if (pageMode == PageMode.SinglePage){
				//第一步:先算出x距离
				if (pagesinfo.get(currPageNum).pageW < screenW){//页面比屏幕窄时水平居中
					// For example, screenW 1080 and pageW 800 give a left margin of 140.
					orix2 = (screenW - pagesinfo.get(currPageNum).pageW) / 2;
				}
				//第二步:再算出y距离
				if (pagesinfo.get(currPageNum).pageH < screenH){//页面比屏幕矮时垂直居中
					oriy2 = (screenH - pagesinfo.get(currPageNum).pageH) / 2;
				}
			}else if (pageMode == PageMode.MultiPage){
				float[] xy = getStartPageX(currPageNum);
				orix = xy[0];
				orix2 = xy[1];
			}
			computeShowPageInfo(orix, oriy, orix2, oriy2, currPageNum);//得到当前滚动高度可以显示的页面信息
		}
	}

	/**
	 * 获取底部Y值
	 * @return
	 */
	public int getBottomY(){
		int bottomY = 0;
		// When the whole document fits on the screen there is nothing to scroll, so the bottom is
		// position 0.
		if (totalHeight <= screenH){
			bottomY = 0;
		}else{
			int index = pageNum - 1;
			PageInfo info = pagesinfo.get(index);
			if (info.pageH > screenH){
				int disY = (int) (info.pageH - screenH);
				// Positions are encoded as page index times 50000 plus an offset inside the page
				// in 0..50000 units. For example, last page index 2, pageH 1500 and screenH 1000
				// give disY 500, 500*50000/1500 = 16666, so bottomY = 116666.
				bottomY = index*50000 + (int) (disY*50000/info.pageH);
			}else{
				bottomY = index*50000;
			}
		}
		return bottomY;
	}

	/**
	 * 获取当前页底部X值
	 * @return
	 */
	public int getBottomX(){
		int bottomX = 0;
		PageInfo info = pagesinfo.get(currPageNum);
		if (info.pageW > screenW){
			int disX = (int) (info.pageW - screenW);
			// This is the horizontal offset in 0..50000 page units that shows the right edge. For
			// example, pageW 1500 and screenW 1000 give 500*50000/1500 = 16666.
			bottomX = (int) (disX*50000/info.pageW);
		}
		return bottomX;
	}

	/**
	 * 获取单页或多页显示模式
	 * @return
	 */
	public PageMode getPageMode() {
		return pageMode;
	}

	/**
	 * 设置单页或多页显示模式
	 * @param pageMode PageMode.SinglePage单页模式;PageMode.MultiPage多页模式
	 */
	public void setPageMode(PageMode pageMode) {
		if (this.pageMode == pageMode){
			return;
		}
		this.pageMode = pageMode;
		// Without an open document, the mode is only stored. It is applied on the next layout.
		if (!isopened)return;
		float[] currZoomAndMinZoom = getScaleByShowMode(showMode);
		float currZoom = this.getCurrZoom();
		// The page info and total height are recomputed only when the zoom for the new mode
		// differs from the current one.
		if (currZoom != currZoomAndMinZoom[0]){
			scale = currZoomAndMinZoom[0];
			minzoom = currZoomAndMinZoom[1];
			core.setAndroidPageInfo(core.objID, scale, scale, 0, 0, screenW, screenH);
			computeTotalHeight();
		}
		int page = this.getCurrPage();
		DJLog.printLog(LOG_UUID,getCurrUserName(),"setPageMode_gotoPage1=" + page);
		gotoPage(page);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"setPageMode_gotoPage2=" + page);
	}

	public void setAllowHorizontalTrunPage(boolean allowHorizontalTrunPage) {
		this.allowHorizontalTrunPage = allowHorizontalTrunPage;
	}

	/**
	 * 释放页内存，释放所有文档绘图内存，效果为freshPdf将为重新生成内存
	 */
	public void clearMemerty() {
		core.prepareDraftPage(core.objID, -1);//清理所有文档绘图内存
	}

	/**
	 * 抹除找到的所有ofd水印
	 */
	public void cleanOfdWatermark(){
		setValue("SET_DEL_ALLWATERMARK", "1");
		// Cached page drawings are dropped after the watermarks are deleted, so the refresh
		// renders pages without them.
		clearMemerty();
		freshClearPDF();
	}

	//==========================================================================
	/**
	 * 新建节点方法，宽度高度不足时取默认值，为0时取固定默认值
	 */
	public int insertNote(
			String noteName,
			int noteType,
			int pageid,
			int px1,
			int py1,
			int maxX,
			int maxY){
		int noteW = maxX;
		// This converts the default width to 0..50000 page units: 80*50000/793 = 5044 with integer
		// division. Narrower requests are widened to this value.
		int pnx1 = defalutNodeW * 50000/793;//新建节点默认宽度
		if (noteW < pnx1)noteW = pnx1;
		if (noteW > 49990)noteW = 49990;
		// At the right edge, a note of default width is shifted left to keep its size, while a
		// wider note is cut to the remaining space.
		if (px1 + noteW >= 49990){
			if (noteW <= defalutNodeW * 50000/793){
				px1 = 49990 - noteW;
			}else{
				noteW = 49990 - px1;
			}
		}
		int noteH = maxY;
		// The minimum height is 50*50000/1123 = 2226 and the maximum is 280*50000/1123 = 12466, in
		// page units.
		pnx1 = defalutNodeH * 50000/1123;//新建节点默认高度
		if (noteH < pnx1)noteH = pnx1;
		if (noteH > defalutNodeHMax * 50000/1123)noteH = defalutNodeHMax * 50000/1123;
		int py = py1;
		if (py1 > 49980)py = 49980;
		if (px1 <= 10)px1 = 10;
		// A zero maxX or maxY is applied after all range clamping, so it replaces the computed
		// size with the fixed 8000 or 1500.
		if (maxX == 0)noteW = 8000;
		if (maxY == 0){
			noteH = 1500;
		}else if (py + noteH >= 49990){
			noteH = 49990 - py;
		}
		String nodenamepen = "Page" + (pageid+1) + "." + noteName;
		// The lookups before and after the insert are only logged. They never change the result.
		String noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点前检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点前检查_" + nodenamepen + "节点存在");
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点信息：" + noteName + ";" + noteType + ";" + pageid + ";" + px1+ ";" + py
				+ ";" + noteW + ";" + noteH+ ";res=" + res);
		noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点后检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点后检查_" + nodenamepen + "节点存在");
		}
		return res;
	}

	/**
	 * 新建节点方法——供编辑风格插入方法，直接指定宽度高度插入
	 */
	public int insertNoteByWH(
			String noteName,
			int noteType,
			int pageid,
			int px1,
			int py1,
			int noteW,
			int noteH){
		int py = py1;
		// Both corners are kept within 10..49980, and width and height are cut so the note ends
		// below 49990.
		if (px1 < 10)px1 = 10;
		if (px1 > 49980)px1 = 49980;
		if (py <= 10)py = 10;
		if (py > 49980)py = 49980;
		if ((px1 + noteW) >= 49990){
			noteW = 49990 - px1;
		}
		if ((py + noteH) >= 49990){
			noteH = 49990 - py;
		}
		String nodenamepen = "Page" + (pageid+1) + "." + noteName;
		String noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点前检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点前检查_" + nodenamepen + "节点存在");
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点信息：" + noteName + ";" + noteType + ";" + pageid + ";" + px1+ ";" + py
				+ ";" + noteW + ";" + noteH+ ";res=" + res);
		noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点后检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点后检查_" + nodenamepen + "节点存在");
		}
		return res;
	}

	/**
	 * 新建节点方法——指定宽度，按宽高比计算高度插入
	 */
	public int insertNoteByWH(
			String noteName,
			int noteType,
			int pageid,
			int px1,
			int py1,
			int noteW,
			float heightScale){
		int py = py1;
		if (px1 < 10)px1 = 10;
		if (px1 > 49980)px1 = 49980;
		if (py <= 10)py = 10;
		if (py > 49980)py = 49980;
		if ((px1 + noteW) >= 49990){
			noteW = 49990 - px1;
		}
		//==============由宽度和宽高比计算得到高度值
		PageInfo pageinfo = pagesinfo.get(pageid);
		// This converts the width to original page pixels, applies the width/height ratio, and
		// converts back to page units. For example, pageOriW 800 and noteW 10000 give 160 px.
		// heightScale 2 gives 80 px, and with pageOriH 1000 that is 80*50000/1000 = 4000. pageid
		// must be a valid index into pagesinfo.
		int noteWPixel = (int) (pageinfo.pageOriW * (noteW / 50000.0F));//节点宽度换算为页面原始像素
		int noteHPixel = (int) (noteWPixel / heightScale);
		int noteH = (int) (noteHPixel * 50000 / pageinfo.pageOriH);
		if ((py + noteH) >= 49990){
			noteH = 49990 - py;
		}
		String nodenamepen = "Page" + (pageid+1) + "." + noteName;
		String noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点前检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点前检查_" + nodenamepen + "节点存在");
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点信息：" + noteName + ";" + noteType + ";" + pageid + ";" + px1+ ";" + py
				+ ";" + noteW + ";" + noteH+ ";res=" + res);
		noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点后检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点后检查_" + nodenamepen + "节点存在");
		}
		return res;
	}

	/**
	 * 以系统管理员身份插入节点
	 */
	public int insertNoteByWHSys(String noteName, int noteType, int pageid, int px1, int py1, int noteW, int noteH){
		return insertNoteBySys(noteName, noteType, pageid, px1, py1, noteW, noteH);
	}
	public int insertNoteBySys(String noteName, int noteType, int pageid, int px1, int py1, int noteW, int noteH){
		String currUserName = getCurrUserName();
		// An empty user name stops before any login, so the view never stays logged in as
		// administrator.
		if (TextUtils.isEmpty(currUserName)){
			return -999;//当前用户名为空
		}
		//以管理员身份登录后插入节点
		int loginRes = core.login(core.objID,"sys_admin",2,"");
		// If the administrator login fails, its code is returned and nothing is inserted.
		if (loginRes != 1){
			return loginRes;
		}
		int py = py1;
		if (px1 < 10)px1 = 10;
		if (px1 > 49980)px1 = 49980;
		if (py <= 10)py = 10;
		if (py > 49980)py = 49980;
		if ((px1 + noteW) >= 49990){
			noteW = 49990 - px1;
		}
		if ((py + noteH) >= 49990){
			noteH = 49990 - py;
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		//插入后切换回当前用户
		core.login(core.objID,getCurrUserName(),2,"");
		return res;
	}

	/**
	 * 设置当前操作的动作类型
	 * @param currAction
	 * @return
	 */
	public int setCurrAction(int currAction){
		isDrawMoveEffect = false;
		fileBusy = false;
		canFresh = true;
		this.currAction = currAction;
		oldCurrAction = 0;
		// Only actions 6 and 7 keep the screen lock. Every other action releases it.
		if (currAction != 6 && currAction != 7){
			lockScreen = false;
		}
		if (currAction == 0 ||
				currAction == 3 ||
				currAction == 4 ||
				currAction == 5 ||
				currAction == 501 ||
				currAction == 13 ||
				currAction == 14){
			// Switching to one of these actions removes a visible dashed box once and redraws.
			// xukuangnode is cleared so the next call does not redraw again.
			if ((xukuangDraw == 1 || xukuangDraw == 2) && !TextUtils.isEmpty(xukuangnode)){//虚框处于显示状态时清除并重绘页面
				xukuangDraw = 0;
				xukuangnode = "";
				this.freshPDF();
			}
		}
		// Only action 18 is passed to the core as 30. All other actions reset the core action to
		// 0.
		if (currAction == 18){
			core.setValue(core.objID, "SET_CURRECT_ACTION", "30");
		}else{
			core.setValue(core.objID, "SET_CURRECT_ACTION", "0");
		}
		return 1;
	}

	public void setChaoxie(boolean isChaoxie){
		this.isChaoxie = isChaoxie;
	}

	public void setChaoxieContent(String chaoxieContent){
		this.chaoxieContent = chaoxieContent;
	}

	public void setViewNo(int viewNo){
		this.viewNo = viewNo;
	}

	/**
	 * 预先记录待设置的值，sysIndex为1时标记取1，否则取0
	 * @param type
	 * @param sysIndex
	 * @return
	 */
	public int preSetValue(String type, String value, int sysIndex){
		int sysIndex2 = 0;
		if (sysIndex == 1)sysIndex2 = 1;
		// SET_DRAW_LICMODE is refused with -999 here. It is set only by the open methods when
		// licMode is 1 and viewType is not 1.
		if ("SET_DRAW_LICMODE".equals(type)){
			return -999;
		}
		// Entries are appended, so repeating a type queues it again rather than replacing it.
		setvalues.add(new SetValue(type, value, sysIndex2));
		return 1;
	}

	/**
	 * 预先记录待设置的值，标记取1
	 * @param type
	 * @param value
	 * @return
	 */
	public int preSetValue(String type, String value){
		if ("SET_DRAW_LICMODE".equals(type)){
			return -999;
		}
		setvalues.add(new SetValue(type, value, 1));
		return 1;
	}

}
