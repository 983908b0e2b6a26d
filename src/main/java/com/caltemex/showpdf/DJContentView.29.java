package com.caltemex.showpdf;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.editutil.DJMusicPlayer;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

/**
 * DJContentView 页面视图类
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String JAR_PATH = Environment.getExternalStorageDirectory() + File.separator + "caltemex" + File.separator;  
    private DallaVexUtil core;

    /** 屏幕宽*/
    private int screenW;
    /** 屏幕高*/
    private int screenH;
    /** 页面宽度最大值*/
    private float pageOriWMax = 0;
    /** 页面高度最大值*/
    private float pageOriHMax = 0;

	private List<PageInfo> pagesinfo;
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
	private Handler myhandler = null;
	private float y;
	public String currNodeName = "";
	public String xukuangnode;
    /** 虚框绘制*/
	private int xukuangDraw = 0;
	private List<String> editNodes = new ArrayList<String> ();
	private int[] picSize = null;
	private boolean actionNonePause = false;
	private List<Integer> clearPages = new ArrayList<Integer> ();
	
	public boolean zsh_changepagetoken = false;
	private int showScroll = 0;
	private int scrollState = 0;
	private Rect thumbRect = new Rect();
	private boolean fileBusy = false;
	private String voiceName;
	private DJMusicPlayer mediaPlayer;

	/**
	 * hwAreaPage 热点区域所在的页
	 */
	private int hwAreaPage;

	/**
	 * colorRect 当前的热区范围
	 */
	private Rect colorRect;
	
	private boolean colorRect_flag = true;

	/**
	 * hwAreaRect 热点区域
	 */
	private Rect hwAreaRect = null;

	/**
	 * hwBlockRect 热点区域内部的分块
	 */
	private Rect hwBlockRect = null;

	private int hwRowSpacing = 20;

	/** 热点区域分块 的逻辑宽度 */
	private int hwBlockW = 2100;

	/** 热点区域分块 的逻辑高度 */
	private int hwBlockH = 1500;
	
	// 锚点
	private List<String> pdfChapters;
	
	private int colorPage;
	
	private Rect colorRect2;

	private boolean hitTestContents = false;
	
	private boolean initPDFChapters = false;
	
	private int noneLongPress = 0;
	private int noneClick = 0;
	private int noneDoubleClick = 0;
	private float zoomIncrement = 0.2f;

	private String LOG_UUID = "";
	
	// 多个DJView后台自动最大加载值
	public static int djviewMaxNum = -1; 
	
	/**
	 * setBlockLocationC 设置热区中当前分块的位置(逻辑的坐标和大小)
	 * @param left 左上角的x坐标
	 * @param top 左上角的y坐标
	 */
	public void setBlockLocationC(int left,int top){
		// Keeps the current block size and only relocates it.
		int w = hwBlockRect.right-hwBlockRect.left;
		int h = hwBlockRect.bottom-hwBlockRect.top;
		
		hwBlockRect.left = left;
		hwBlockRect.top = top;
		
		hwBlockRect.right = left+w;
		hwBlockRect.bottom = top+h;
	}

	/**
	 * getBlockLocationC 获取热区中当前分块的位置(逻辑的坐标和大小)
	 */
	public Rect getBlockLocationC(){
		// Returns a copy, so callers cannot move the block by editing the result.
		Rect rect = new Rect(hwBlockRect);
		return rect;
	}

	/**
	 * getNextBlockLocationC 获取下一个分块的位置(逻辑的坐标和大小), 先从左向右找，找不到就换行往下找
	 */
	public Rect getNextBlockLocationC(){
		// Requires editAreaC to have run first. hwAreaPage starts at 0, not -1, so before then
		// this check passes while the rectangles are still null.
		if(hwAreaPage>=0){
			Rect rect = new Rect();
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			// Horizontal steps are exactly one block width with no gap. Vertical steps add
			// hwRowSpacing: a 1500-high block moves down 1520.
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left+spacingx, hwBlockRect.top, hwBlockRect.right+spacingx, hwBlockRect.bottom);
			if(nrect.right <= hwAreaRect.right){
				rect.left = hwBlockRect.left+spacingx;
				rect.top = hwBlockRect.top;
				rect.right = hwBlockRect.right+spacingx;
				rect.bottom = hwBlockRect.bottom;
			}
			else{
				if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
					rect.left = hwAreaRect.left;
					rect.top = hwBlockRect.top+spacingy;
					rect.right = rect.left+bw;
					rect.bottom = hwBlockRect.bottom+spacingy;
				}else{
					return null;
				}
			}
			return rect;
		}
		else{
			return null;
		}
		
	}
	
	/**
	 * hasNextBlockC 判断是否有下一个分块，先从左向右找，找不到就换行往下找
	 * @return true 有
	 */
	public boolean hasNextBlockC(){
		if(hwAreaPage>=0){
			
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left+spacingx, hwBlockRect.top, hwBlockRect.right+spacingx, hwBlockRect.bottom);
			
			if(nrect.right <= hwAreaRect.right){
				return true;
			}
			else{
				if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
					return true;
				}
				else{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * nextBlockC 移动到下一个分块 ，先从左向右找，找不到就换行往下找
	 * @return 成功/失败
	 */
	public boolean nextBlockC(){
		if(hwAreaPage>=0){
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left+spacingx, hwBlockRect.top, hwBlockRect.right+spacingx, hwBlockRect.bottom);
			if(nrect.right <= hwAreaRect.right){
				hwBlockRect.left += spacingx;
				hwBlockRect.right += spacingx;
			}
			else{
				if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
					hwBlockRect.left = hwAreaRect.left;
					hwBlockRect.top += spacingy;
					hwBlockRect.right = hwAreaRect.left+bw;
					hwBlockRect.bottom += spacingy;
				}
				else{
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * lastBlockC 移动到上一个分块
	 * @return 成功/失败
	 */
	public boolean lastBlockC(){
		if(hwAreaPage>=0){
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left-spacingx, hwBlockRect.top, hwBlockRect.right-spacingx, hwBlockRect.bottom);
			if(nrect.left >= hwAreaRect.left){
				hwBlockRect.left -= spacingx;
				hwBlockRect.right -= spacingx;
			}
			else{
				if(hwBlockRect.top-spacingy>=hwAreaRect.top){
					// Wrapping backward right-aligns the block to the area, so columns can differ
					// from forward stepping. With area 200..49600 and a 2100 block, the last
					// forward column is 46400..48500, but stepping back from the next row lands at
					// 47500..49600.
					hwBlockRect.left = hwAreaRect.right-bw;
					hwBlockRect.top -= spacingy;
					hwBlockRect.right = hwAreaRect.right;
					hwBlockRect.bottom -= spacingy;
				}
				else{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * isClickBlockC 判断点击点是否在分块中
	 * @param eventX 点击点的中心的一个x坐标
	 * @param eventY 点击点的中心的一个y坐标
	 * @return true 在，false 不在
	 */
	private boolean isClickBlockC(int eventX, int eventY){
		int page = 0;
		int j_sp = 0;

		// Picks the page whose top lies above eventY and the next page's top below it. The last
		// shown page catches everything further down. Requires showpages to be non-empty, since
		// get(j_sp) runs unconditionally.
		if (showpages != null && showpages.size() > 0) {
			for (int i = 0; i < showpages.size(); i++) {
				if(i == showpages.size()-1){
					j_sp = i;
					page = showpages.get(i).pageIndex;
					break;
				}
				if (showpages.get(i).y < eventY && eventY < showpages.get(i + 1).y) {
					j_sp = i;
					page = showpages.get(i).pageIndex;
					break;
				}
			}
		}
		
		// Screen to page-logical conversion: each page spans 0..50000 on both axes, whatever its
		// pixel size. For example, with pageW 1000 and a click 250 px into the page, x = 250 *
		// 50000 / 1000 = 12500.
		int x=(int) ((eventX + showpages.get(j_sp).orix - showpages.get(j_sp).x) * 50000f / pagesinfo.get(page).pageW);
		int y=(int) ((eventY + showpages.get(j_sp).oriy - showpages.get(j_sp).y) * 50000f / pagesinfo.get(page).pageH);
		// Strict comparisons, so a click exactly on a block edge counts as outside.
		if(page == hwAreaPage && x > hwBlockRect.left && x < hwBlockRect.right && y > hwBlockRect.top && y < hwBlockRect.bottom){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * moveBlockC 移动分块, 屏幕上下滑动逻辑上下移动，左右滑动左右移动
	 * @param dx x轴移动的像素
	 * @param dy y轴移动的像素
	 */
	private void moveBlockC(float dx,float dy){
		
		// Converts the drag from pixels to logical units on the area's page. Requires an open
		// area, so hwAreaPage is a valid index and both rectangles are non-null.
		int ddx = (int) (dx*50000f / pagesinfo.get(hwAreaPage).pageW);
		int ddy = (int) (dy*50000f / pagesinfo.get(hwAreaPage).pageH);
		
		int l2 = hwBlockRect.left;
		int t2 = hwBlockRect.top;
		int r2 = hwBlockRect.right;
		int b2 = hwBlockRect.bottom;
		
		// Moves are clamped so the block never leaves the area. With right 48000, area right 49600
		// and ddx 3000, the block shifts only 1600. A block already touching an edge does not move
		// toward it.
		if(ddx > 0){
			if(hwBlockRect.right < hwAreaRect.right){
				if(hwBlockRect.right + ddx > hwAreaRect.right){
					int dx2 = hwAreaRect.right - hwBlockRect.right;
					hwBlockRect.left += dx2;
					hwBlockRect.right += dx2;
				}
				else{
					hwBlockRect.left += ddx;
					hwBlockRect.right += ddx;
				}
				
			}
		}
		else if(ddx < 0){
			if(hwBlockRect.left > hwAreaRect.left){
				if(hwBlockRect.left + ddx < hwAreaRect.left){
					int dx2 = hwAreaRect.left - hwBlockRect.left;
					hwBlockRect.left += dx2;
					hwBlockRect.right += dx2;
				}
				else{
					hwBlockRect.left += ddx;
					hwBlockRect.right += ddx;
				}
				
			}
		}
		
		if(ddy > 0){
			if(hwBlockRect.bottom < hwAreaRect.bottom){
				if(hwBlockRect.bottom + ddy > hwAreaRect.bottom){
					int dy2 = hwAreaRect.bottom - hwBlockRect.bottom;
					hwBlockRect.top += dy2;
					hwBlockRect.bottom += dy2;
				}
				else{
					hwBlockRect.top += ddy;
					hwBlockRect.bottom += ddy;
				}
				
			}
		}
		else if(ddy < 0){
			if(hwBlockRect.top > hwAreaRect.top){
				if(hwBlockRect.top + ddy < hwAreaRect.top){
					int dy2 = hwAreaRect.top - hwBlockRect.top;
					hwBlockRect.top += dy2;
					hwBlockRect.bottom += dy2;
				}
				else{
					hwBlockRect.top += ddy;
					hwBlockRect.bottom += ddy;
				}
				
			}
		}
	}
	
	

	/**
	 * closeAreaC 关闭分块
	 */
	public void closeAreaC(){
		this.hwAreaPage = -1;
		this.hwAreaRect = null;
		this.hwBlockRect = null;
		this.colorPage = -1;
		this.colorRect = null;
		this.colorRect2 = null;
		this.colorRect_flag = true;
	}
	

	/**
	 * editArea 开启分块
	 * @param page 热区所在的页
	 * @param rent 热点区域 逻辑坐标和大小，范围50000*50000，如果传null,或传的宽和高都不小于49600，默认用整页大小 
	 */
	public void editAreaC(int page, Rect rent){
		if(rent == null){
			colorRect_flag = false;
		}else{
			colorRect_flag = true;
		}
		this.hwAreaPage = page;		
		this.colorPage = page;
		
		// A caller rect is kept if either side is under 49600. Only null, or both sides at least
		// 49600, selects the default area 200,200..49600,49600.
		if(rent != null && (rent.right-rent.left < (50000-400) || rent.bottom-rent.top < (50000-400)) ){
			this.hwAreaRect = new Rect(rent.left, rent.top, rent.right, rent.bottom);
		}else{
			this.hwAreaRect = new Rect(200, 200, 50000-400, 50000-400);
		}
		
		int w = hwAreaRect.right-hwAreaRect.left;
		int h = hwAreaRect.bottom-hwAreaRect.top;
		
		int bw = w;
		int bh = h;
		// The block is clipped to the area size. With the default 2100x1500 and an area only 1000
		// wide, the block becomes 1000 wide.
		if(hwBlockW <= w){
			bw = hwBlockW;
		}
		if(hwBlockH <= h){
			bh = hwBlockH;
		}
		if(hwBlockRect == null){
			hwBlockRect = new Rect();
		}
		hwBlockRect.left = hwAreaRect.left;
		hwBlockRect.top = hwAreaRect.top;
		hwBlockRect.right = hwAreaRect.left + bw; 
		hwBlockRect.bottom = hwAreaRect.top + bh; 
		
		// colorRect and colorRect2 share the same objects as hwAreaRect and hwBlockRect. Every
		// later block move is therefore reflected in colorRect2 without a separate update.
		this.colorRect = hwAreaRect;
		this.colorRect2 = hwBlockRect;
		
		return;
	}


	/**
	 * hasNextLineBlockC 判断是否有下一行的分块，往下找
	 * @return true 有
	 */
	public boolean hasNextLineBlockC(){
		if(hwAreaPage<0){
			return false;
		}
		
		int spacingx = hwBlockRect.right - hwBlockRect.left;
		int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
		
		if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
			return true;
		}
		else{
			return false;
		}
	}

	
	/**
	 * nextLineBlockC 移动到下一行的分块
	 * @return 成功/失败
	 */
	public boolean nextLineBlockC(){
		if(hwAreaPage>=0){
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			
			if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
				hwBlockRect.left = hwAreaRect.left;
				hwBlockRect.top += spacingy;
				hwBlockRect.right = hwAreaRect.left+bw;
				hwBlockRect.bottom += spacingy;
			}
			else{
				return false;
			}
		
			return true;
		}
		return false;
	}
	
	
	/**
	 * getNextLineBlockLocationC 获取下一行的的分块(逻辑的坐标和大小)
	 */
	public Rect getNextLineBlockLocationC(){
		if(hwAreaPage>=0){
			Rect rect = new Rect();
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
				rect.left = hwAreaRect.left;
				rect.top = hwBlockRect.top+spacingy;
				rect.right = hwAreaRect.left+bw;
				rect.bottom = hwBlockRect.bottom+spacingy;
			
				return rect;
			}
			else{
				return null;
			}
		}
		return null;
		
	}
	
	
	/**
	 * Takes effect on the next editAreaC. The block that is currently open keeps its size.
	 */
	public void setBlockSizeC(int w, int h) {
		hwBlockH = h;
		hwBlockW = w;
	}


	/**
	 * 发送翻页换锚点消息，主要用于带锚点的项目
	 * @param flag true 是，false 否
	 */
	public void sendBoundaryMsg(boolean flag){
		zsh_changepagetoken = flag;
	}
	
	/**
	 * 发送翻页换锚点消息是否发送，主要用于带锚点的项目
	 * @return true 发送，false 不发送
	 */
	public boolean isSendBoundaryMsg(){
		return zsh_changepagetoken;
	}
	
	public void setNoneClick(int noneClk){
		noneClick = noneClk;
	}
	
	public void setNoneDoubleClick(int noneClk){
		noneDoubleClick = noneClk;
	}

	public void setNoneLongPress(int nonelongPress) {
		noneLongPress = nonelongPress;
	}

	public boolean isInitPDFChapters() {
		return initPDFChapters;
	}

	public void setInitPDFChapters(boolean initPDFChapters) {
		this.initPDFChapters = initPDFChapters;
	}

	public List<String> getPDFChapters(){
		return pdfChapters;
	}

    /** 根据显示模式计算缩放参数*/
	public float[] getScaleByShowMode(int showmode){
		// If pageOriWMax or pageOriHMax is still 0, float division yields Infinity rather than
		// throwing. The result is {horizontal scale, vertical scale}.
		float scaleWidth = (float)screenW/pageOriWMax;
		float scaleHeight = (float)screenH/pageOriHMax;
		float scaleWidth2 = scaleWidth;
		float scaleHeight2 = scaleHeight;
		
		Log.d("caltemex2", "getScaleByShowMode_showmode=" + showmode);

		if(showmode==0){
			scaleWidth2 = scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==1){
			scaleHeight2 = scaleWidth;
		}
		else if(showmode==11){
			scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==2){
			scaleWidth2 = scaleHeight;
		}
		else if(showmode==12){
			scaleWidth2 = scaleHeight;
			scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==3){
			scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==4){
			if(pageOriWMax<=screenW){
				scaleWidth2 = 1;
			}
			scaleHeight2 = scaleWidth2;
		}
		else if(showmode==5){
			float rawScale = 1;
			if(picSize != null){
				// picSize counts only when it differs from the page width by more than 1 px. With
				// picSize[0] 1200 and page width 600, rawScale is 2, and it is used if 1200 <=
				// screenW + 1.
				if(pageOriWMax<(picSize[0]-1) || pageOriWMax>(picSize[0]+1)){
					rawScale = picSize[0]/pageOriWMax;
				}
			}
			if(pageOriWMax*rawScale<=(screenW+1)){
				scaleWidth2 = rawScale;
			}
			scaleHeight2 = scaleWidth2;
		}
		else if(showmode==6){
			// Uses the first page's width only, so pagesinfo must be non-empty.
			float pageWidth_ = pagesinfo.get(0).pageOriW;
			scaleWidth2 = screenW/pageWidth_;
			scaleHeight2 = scaleWidth;
		}
		else{
			scaleHeight2 = scaleWidth;
		}
		
    	
    	float[] scale = {scaleWidth2,scaleHeight2};
		return scale;
	}    

    
    
    /** 获取是否在加载文件，主要用于一个activity中多控件加载时判断*/
	public boolean isFileBusy() {
		return fileBusy;
	}

    
    
    /** 用于多个djview后台自动加载功能*/
	public int getToPageAfterOpen() {
		return toPageAfterOpen;
	}

    
    
    /** 用于多个djview后台自动加载功能*/
	public void setToPageAfterOpen(int toPageAfterOpen) {
		this.toPageAfterOpen = toPageAfterOpen;
	}

	/** 用于多个djview后台自动加载功能*/
	private int toPageAfterOpen = -1;
	
	/** 获取djview最大加载值*/	
	public static int getDjviewMaxNum() {
		return djviewMaxNum;
	}

	/** 设置djview最大加载值*/
	public static void setDjviewMaxNum(int djviewMaxNum) {
		// Capped at 8. There is no lower bound, and -1 is the initial value.
		DJContentView.djviewMaxNum = (djviewMaxNum>8)?8:djviewMaxNum ;
	}
	
	private void noneClick(int eventX, int eventY) {
		String noteName1 = "";
		// While pages are cleared, any click only refreshes them and is otherwise consumed.
		if(clearPages != null && clearPages.size()>0){
			freshClearPDF();
			return;
		}
		String nodeStr = "";
		String[] nodes = null;

		if(isAutoPlayVoice() || isAdditionWord()){ 
			nodeStr = hitTest(eventX, eventY);
			Log.d("caltemex2", "noneClick_nodeStr=" + nodeStr);
		}
		
		if(TextUtils.isEmpty(nodeStr) || nodeStr.startsWith("errorcode")){
			xukuangDraw = 0;
			xukuangnode = "";
			nodeStr = "";
		}
		int nodePage = 0;
		String key1 = "";
		if(!TextUtils.isEmpty(nodeStr)){
			// hitTest fields are name;type;user;page. Page is zero-based, hence the +1 below.
			nodes = nodeStr.split(";");
			nodePage = Integer.parseInt(nodes[3]);
			key1 = nodes[0];
			// A bare name is qualified with its page, so "Sign1" on page index 0 becomes
			// "Page1.Sign1". A qualified name instead yields its last dotted segment as key1.
			if(!key1.startsWith("Page") && !key1.contains(".")){
				noteName1 = "Page"+(nodePage+1)+"."+key1;
			}
			else{
				noteName1 = key1;
				String[] key1_list = noteName1.split("\\.");
				key1 = key1_list[key1_list.length-1];
			}
		}
		
		if(noneClick == 1){
			String coor = eventX+","+eventY;
			DJUtil.sendMessage(myhandler, 20101, coor);
		}
		else if(noneClick == 2){
			
			// Reset on every click. The handlers below run in order, and the first one that fires
			// blocks the rest: voice (type 4), type 2, editable admin node, then content hit test.
			actionNonePause = false;
			if(!TextUtils.isEmpty(nodeStr) && !actionNonePause){
				if(isAutoPlayVoice()){
					if("4".equals(nodes[1]) && isVoiceNode(noteName1)){
						actionNonePause = true;
						String key = noteName1;
						playDjvoice(key);
					}
					else if("2".equals(nodes[1]) && myhandler != null){
						actionNonePause = true;
						core.getValueEx(core.objID, currNodeName, 21, "", 0, "");
						DJUtil.sendMessage(myhandler, 20002, noteName1);
					}
				}
			}
			if(!TextUtils.isEmpty(nodeStr) && !actionNonePause){
				if(isAdditionWord() && "sys_admin".equals(nodes[2])){
					if(editNodes != null && editNodes.size()>0 && (editNodes.contains(key1) ||  editNodes.contains(noteName1)) ){
						actionNonePause = true;
						DJUtil.sendMessage(myhandler, 20001, noteName1);
					}
				}
			}

			if(!actionNonePause && isHitTestContents()){ // 框选
				String result = hitTestContents(eventX, eventY);
				Log.d("caltemex2", "noneClick_hitTestContents=" + result);
				if(!TextUtils.isEmpty(result) && !result.startsWith("errorcode")){
					actionNonePause = true;
					DJUtil.sendMessage(myhandler, 10030, result);
				}
			}

		}
	}
	
	private void noneDoubleClick(int eventX, int eventY) {
		
		if(clearPages != null && clearPages.size()>0){
			freshClearPDF();
			return;
		}
		if(noneDoubleClick == 2){
			// Each double click adds 0.2 to the current zoom, for example 1.0 to 1.2, anchored at
			// the tap point.
			float scale = getCurrZoom() + zoomIncrement;
			setZoomEx(scale, new PointF(eventX, eventY));
		}
		
	}

	private boolean clickThumb(int eventX, int eventY) {
		// The thumb is hit-testable unless the scroll bar is off, or in mode 1 while scrollState
		// is 0.
		if(showScroll!=0 && (showScroll!=1 || scrollState!=0)){
			
			if(eventX > thumbRect.left && eventX < thumbRect.right && eventY > thumbRect.top && eventY < thumbRect.bottom){
				return true;
			}
		}
		return false;
	}
	
	private void playDjvoice(String key){
		// Stop the running clip and delete its temp file before voiceName is overwritten.
		// Otherwise the old file would never be removed.
		if(mediaPlayer != null && mediaPlayer.getState() == 1){
			mediaPlayer.stopMusic();
			File removefile = new File(JAR_PATH+voiceName);
			if(removefile.exists()){
				removefile.delete();
			}
		}
		String audio = core.getValueEx(core.objID, key, 54, "", 0, "");
		// Only the last path segment is kept, so the audio is written directly under JAR_PATH on
		// external storage.
		String[] audios = audio.split(File.separator);
		voiceName = audios[audios.length-1];
		byte[] attachData = getAttachDataByName(key);
		saveTo(attachData, (JAR_PATH+voiceName));
		
		if(mediaPlayer == null){
			initMediaPlayer();
		}
		try {
			mediaPlayer.playMusic(JAR_PATH+voiceName);
			DJLog.printLog(LOG_UUID, getCurrUserName(), "开始播放语音");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, 10024, "");
			}
		} catch (IllegalArgumentException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, 10025, "");
			}
			e.printStackTrace();
		} catch (SecurityException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, 10025, "");
			}
			e.printStackTrace();
		} catch (IllegalStateException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, 10025, "");
			}
			e.printStackTrace();
		} catch (IOException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, 10025, "");
			}
			e.printStackTrace();
		}
		
	}

}
