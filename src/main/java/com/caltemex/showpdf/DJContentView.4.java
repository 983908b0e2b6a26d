package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import dallaVex.Base64;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements
		SurfaceHolder.Callback {
	private Bitmap bitmap;
	private DallaVexUtil core;
	private int currNodeType;
	private String nodeInfos;
	public String xukuangnode;
	private int currAction=0;						//当前动作: 清除所有选中， 选中一个节点， 删除所有选中节点
	private int oldCurrAction=0;
	private int busy=0;
	private boolean iswait=false;
	public String currNodeName="";
	private int xukuangDraw=0;
	private String currUserName="";
	private boolean lockScreen=false;
	private boolean stopPrepare=false;

	/**
	 * A page index that is empty or starts with "error" is logged and leaves the previous
	 * selection untouched. The other fields go through Integer.parseInt, so an empty or
	 * non-numeric value throws NumberFormatException. Widget type 3 overrides checkType with 1.
	 */
	public void check(String nodename,int checkType) {
		String currUserName = getValueEx(nodename, 21,
				"", 0, "");
		String sPageIndex = getValueEx(nodename, 20, "", 0, "");
		String sLeft = getValueEx(nodename, 6, "", 0, "");
		String sTop = getValueEx(nodename, 7, "", 0, "");
		String sWidth = getValueEx(nodename, 8, "", 0, "");
		String sHeight = getValueEx(nodename, 9, "", 0, "");
		if (TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")) {
			Log.d("caltemex", "节点名有错，获取节点信息失败");
			return;
		}
		int index = Integer.parseInt(sPageIndex);
		int left = Integer.parseInt(sLeft);
		int top = Integer.parseInt(sTop);
		// The right and bottom edges are origin plus size; for example, left 100 and width 50 give
		// right 150. Both corners use the same page index.
		int right = Integer.parseInt(sLeft) + Integer.parseInt(sWidth);
		int bottom = Integer.parseInt(sTop) + Integer.parseInt(sHeight);
		float[] lt = getScreenXYFormPageXY(index, left, top);
		float[] rb = getScreenXYFormPageXY(index, right, bottom);
		if (lt == null || rb == null) {
			return;
		}
		// Casting truncates toward zero, so 12.9 becomes 12.
		int screenLeft = (int) lt[0];
		int screenTop = (int) lt[1];
		int screenRight = (int) rb[0];
		int screenBottom = (int) rb[1];
		int widgetType = Integer.parseInt(getValueEx(nodename, 12, "", 0, ""));
		if (widgetType == 3)
		{
			currNodeType = 3;
			checkType = 1;
		} else
			currNodeType = 10;
		// 节点名;节点类型;用户名;页码;左;上;右;下;
		StringBuffer infos = new StringBuffer();
		infos.append(nodename).append(";");
		infos.append(currNodeType).append(";");
		infos.append(currUserName).append(";");
		infos.append(sPageIndex).append(";");
		infos.append(screenLeft).append(";");
		infos.append(screenTop).append(";");
		infos.append(screenRight).append(";");
		infos.append(screenBottom).append(";");
		nodeInfos = infos.toString();
		xukuangDraw = checkType;
		xukuangnode = nodename;
		currNodeName = nodename;
		currAction = 8;
		oldCurrAction = 7;
	}
	
	public void onlyCheckNode(String nodename) {
		// An empty name clears only the selection fields; nodeInfos and currAction keep their
		// previous values.
		if (TextUtils.isEmpty(nodename)) { //清除所有选择
			xukuangDraw =0;
			xukuangnode = "";
			currNodeName = "";
			return;
		}
		// nodeInfos is overwritten before the check, so an unresolvable node leaves it null while
		// the previous selection fields stay as they were.
		nodeInfos = spliceNodeInfos(nodename);
		if(TextUtils.isEmpty(nodeInfos))
			return;
		int widgetType = Integer.parseInt(getValueEx(nodename, 12, "", 0, ""));
		// Unlike check, the draw mode comes from the widget type alone: 1 for type 3, 2 otherwise.
		xukuangDraw = (widgetType == 3)?1:2;
		xukuangnode = nodename;
		currNodeName = nodename;
		currAction = 82;
	}

	/**
	 * Same steps as onlyCheckNode; only the currAction value differs.
	 */
	public void onlyCheckToDel(String nodename) {
		if (TextUtils.isEmpty(nodename)) { //清除所有选择
			xukuangDraw =0;
			xukuangnode = "";
			currNodeName = "";
			return;
		}
		nodeInfos = spliceNodeInfos(nodename);
		if(TextUtils.isEmpty(nodeInfos))
			return;
		int widgetType = Integer.parseInt(getValueEx(nodename, 12, "", 0, ""));
		xukuangDraw = (widgetType == 3)?1:2;
		xukuangnode = nodename;
		currNodeName = nodename;
		currAction = 14;
	}

	/**
	 * Returns null when the page index is missing or either corner cannot be mapped to the screen.
	 * As a side effect it also updates currNodeType.
	 */
	private String spliceNodeInfos(String nodename)
	{
		String sPageIndex = getValueEx(nodename,
				20, "", 0, "");
		if (TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")) {
			Log.d("caltemex", "节点名有错，获取节点信息失败");
			return null;
		}
		String currUserName = getValueEx(nodename, 21,
				"", 0, "");
		String sLeft = getValueEx(nodename, 6, "", 0, "");
		String sTop = getValueEx(nodename, 7, "", 0, "");
		String sWidth = getValueEx(nodename, 8, "", 0, "");
		String sHeight = getValueEx(nodename, 9, "", 0, "");
		
		int index = Integer.parseInt(sPageIndex);
		int left = Integer.parseInt(sLeft);
		int top = Integer.parseInt(sTop);
		int right = Integer.parseInt(sLeft) + Integer.parseInt(sWidth);
		int bottom = Integer.parseInt(sTop) + Integer.parseInt(sHeight);
		float[] lt = getScreenXYFormPageXY(index, left, top);
		float[] rb = getScreenXYFormPageXY(index, right, bottom);
		if (lt == null || rb == null) {
			return null;
		}
		int screenLeft = (int) lt[0];
		int screenTop = (int) lt[1];
		int screenRight = (int) rb[0];
		int screenBottom = (int) rb[1];

		int widgetType = Integer.parseInt(getValueEx(nodename,
				12, "", 0, ""));
		if (widgetType == 3)
			currNodeType = 3;
		else
			currNodeType = 10;

		StringBuffer infos = new StringBuffer();
		infos.append(nodename).append(";");
		infos.append(currNodeType).append(";");
		infos.append(currUserName).append(";");
		infos.append(sPageIndex).append(";");
		infos.append(screenLeft).append(";");
		infos.append(screenTop).append(";");
		infos.append(screenRight).append(";");
		infos.append(screenBottom).append(";");
		return infos.toString();
	}

	public String getTransparentPngBase64() {
		// busy stays 1 while the bitmap is read and is reset on both return paths.
		busy = 1;
		if (bitmap == null || bitmap.isRecycled()) {
			busy = 0;
			return null;
		}
		Bitmap resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		resBit.setHasAlpha(true);
		int w = resBit.getWidth();
		int h = resBit.getHeight();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int color = resBit.getPixel(x, y);
				// -1 is opaque white (0xFFFFFFFF); it and colours accepted by colorInRange become
				// fully transparent white.
				if (color == -1 || colorInRange(color))// 白色和背景色  改成 完全透明
				{
					resBit.setPixel(x, y, 0x00ffffff);
				}
			}
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 50 has no effect.
		resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] bytes = baos.toByteArray();
		busy = 0;
		String base = dallaVex.Base64.encodeToString(bytes);
		// "\r\n" is removed before lone "\n" and "\r", so the Base64 text becomes a single line.
		String newbase = base.replaceAll("\r\n", "").replaceAll("\n", "")
				.replaceAll("\r", "");
		return newbase;
	}

	public String getPngBase64() {
		busy=1;
		if (bitmap == null || bitmap.isRecycled()) {
			busy=0;
			return null;
		}
		Bitmap resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		resBit.setHasAlpha(true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] bytes = baos.toByteArray();
		busy=0;
		String base = dallaVex.Base64.encodeToString(bytes);
		String newbase = base.replaceAll("\r\n", "").replaceAll("\n", "")
				.replaceAll("\r", "");
		return newbase;
	}
	
	/**
	 * Returns null without touching busy when isHasData() is false. Unlike the other PNG getters,
	 * the Base64 text is returned without stripping line breaks.
	 */
	public String getCutPngBase64() {
	    if (!isHasData())
	        return null;
		busy=1;
		if (bitmap == null || bitmap.isRecycled()) {
			busy=0;
			return null;
		}
		Bitmap resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		resBit.setHasAlpha(true);
		int width = resBit.getWidth();
		int height = resBit.getHeight();
		int[] pixels = new int[width * height];
		resBit.getPixels(pixels, 0, width, 0, 0, width, height);
		int minleft = width;
		int maxleft = 0;
		int mintop = height;
		int maxtop = 0;
		boolean bfirst = true;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int color = pixels[y * width + x];
				// Fully transparent black, transparent white and opaque white are treated as
				// background and do not widen the bounding box.
				if (color == 0 || color == 0x00FFFFFF || color == -1)
					continue;
				if (bfirst) {
					bfirst = false;
					mintop = maxtop = y;
					minleft = maxleft = x;
				} else {
					if (x < minleft)
						minleft = x;
					else if (x > maxleft)
						maxleft = x;
					if (y < mintop)
						mintop = y;
					else if (y > maxtop)
						maxtop = y;
				}
			}
		}
		// With no content pixel, minleft stays at width and maxleft at 0, so cutwidth is negative
		// and null is returned. Example: content in columns 10..40 gives cutwidth 30.
		int cutwidth = maxleft - minleft;
		if (cutwidth < 0) {
			busy=0;
			return null;
		}
		int cutheight = maxtop - mintop;
		if (cutheight < 0) {
			busy=0;
			return null;
		}
		resBit = Bitmap.createBitmap(resBit, minleft, mintop, cutwidth, cutheight);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] bytes = baos.toByteArray();
		busy=0;
		return dallaVex.Base64.encodeToString(bytes);
	}
	
	public String getNoPicPngBase64(boolean pngTransparent) {
	    if (bitmap == null)
	        return null;
	    // The page is redrawn with SET_DRAWPAGE_CLEARBK set before the bitmap is read. This method
	    // does not change busy.
	    core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
	    core.drawAndroidPage(core.objID);
	    // At the bitmap's own height the scale is 1, so this only crops the white side columns; it
	    // yields null when the page is entirely opaque white.
	    Bitmap resBit = zoomBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight());
	    if (resBit == null)
	        return  null;
	    if (pngTransparent)
	    {
            resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            resBit.setHasAlpha(true);
            int w = resBit.getWidth();
            int h = resBit.getHeight();
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    int color = resBit.getPixel(x, y);
                    if (color == -1
                        || colorInRange(color)) {
                        resBit.setPixel(x, y, 0x00ffffff);
                    }
                }
            }
	    }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] bytes = baos.toByteArray();
        return dallaVex.Base64.encodeToString(bytes);
	}
	
	public Bitmap getcurrSmallBitmap(int width,int height) {
        core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        core.drawAndroidPage(core.objID);
		return zoomBitmap(bitmap,width,height);
	}
	
	/**
	 * Crops away leading and trailing columns that are entirely opaque white (-1) and keeps the
	 * full height. It then scales both axes by height / noheight, so the width argument does not
	 * affect the result. For example, an 800x600 source with content in columns 100..699 and
	 * height 300 gives a 600x600 crop scaled 0.5 to 300x300. Returns null when every pixel is
	 * opaque white.
	 */
	private Bitmap zoomBitmap(Bitmap bitmap,int width,int height) {
        boolean bInit = false;
        int nowidth = bitmap.getWidth();
        int noheight = bitmap.getHeight();
        int[] pixels = new int[nowidth * noheight];
        bitmap.getPixels(pixels, 0, nowidth, 0, 0, nowidth, noheight);
        int startindex = 0;
        int endindex = nowidth;
        // 找到第一列非白色像素
        for (int x = 0; x < nowidth; x++) {
            for (int y = 0; y < noheight; y++) {
                int pix = pixels[nowidth*y+x];
                if (pix != -1) {
                    bInit = true;
                    break;
                }
            }
            if (bInit) {
                startindex = x;
                break;
            }
        }
        // 从右向左找到最后一列非白色像素
        outer:
        for (int x = nowidth; x >= startindex; x--) {
            // Stops before x reaches 0, because the read below uses column x - 1; endindex is
            // therefore exclusive.
            if (x <= 0)  break;
            for (int y = 0; y < noheight; y++) {
                int pix = pixels[nowidth*y+x-1];
                if (pix != -1) {
                    endindex = x;
                    break outer;
                }
            }
        }
        
        Bitmap smallBit=null;
        if (bInit)
        {
            smallBit = Bitmap.createBitmap(bitmap,startindex,0,endindex-startindex,noheight);
            Matrix matrix = new Matrix();
            //计算缩放比例。
            float sx = (float) height / noheight;
            //设置缩放比例。
            matrix.postScale(sx, sx);
            //建立新的图像。
            Bitmap resizedBitmap = Bitmap.createBitmap(smallBit,0,0,smallBit.getWidth(),smallBit.getHeight(),matrix,true);
            //把旧图像回收。
            smallBit.recycle();
            //把新图像给旧图像。
            smallBit = resizedBitmap;
        }
        return smallBit;
	    
	}
	
	public int getNoteNum(int notetype)
	{
		return core.getNoteNum(core.objID, -1, notetype);
	}
	
	public String getNoteByIndex(int index, int notetype) {
		return core.getNoteByIndex(core.objID, index, notetype);
	}

	//获取可编辑节点
	public List<String> getEditNodes(String userName)
	{
		// Indexes start at 1, and the first empty or "errorcode"-prefixed name ends the
		// enumeration, so later nodes after such a gap are not listed. "NOT_INIT" only lets the
		// loop start. An empty userName lists every owner except "sys_admin"; otherwise only nodes
		// owned by userName are listed.
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode"))  //一直获取到没有为止,或者出错为止
		{
			index++;
			nodename = getNoteByIndex(index, 10); 	
			if (TextUtils.isEmpty(nodename) || nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename, 21, "", 0, ""); 
			if (TextUtils.isEmpty(userName)) {
				if ("sys_admin".equals(currUserName))
					continue;
				String readonly = core.getValueEx(core.objID, nodename, 2, "", 0, ""); 
				if (!readonly.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			} 
			if (userName.equals(currUserName)) {
				String readonly = core.getValueEx(core.objID, nodename, 2, "", 0, ""); 
				if (!readonly.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}
	
	//获取当前文档中用户userName的所有文档、手写节点(不管哪页)
	public List<String> getNoteNodes(String userName) {
		// For "sys_admin" this returns null, not an empty list, so callers must handle null.
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		// For more than two pages, the first page with draft state 0 or below causes a one-time
		// pass. The pass locks the screen, sets stopPrepare, and sleeps in 300 ms steps until
		// iswait is true. It then prepares every page still at 0 or below and unlocks. This method
		// never sets iswait itself, so it blocks until that flag changes.
		int pageCount = getPageCount();
		if (pageCount > 2) {
			for (int i = 0; i < getPageCount(); i++) {
				int pagestate = core.getDraftPageState(core.objID, i);
				if (pagestate <= 0) {// 需要准备
					if (!stopPrepare) {
						lockScreen();
						stopPrepare = true;
					}
					//等待绘制线程暂停
					while (!iswait) {
						try {
							Thread.sleep(300L);
						} catch (InterruptedException e) {
							// An interrupt is only printed; the wait loop keeps polling iswait.
							e.printStackTrace();
						}
					}
					//准备每一页
					for (int j = 0; j < getPageCount(); j++)
						if (core.getDraftPageState(core.objID, j) <= 0)
							core.prepareDraftPage(core.objID, j);
					stopPrepare = false;
					unLockScreen();
					break;
				}
			}
		}
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index, 2);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) {
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, "");
				if (!notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, "");
				if (!notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}


	//获取userName的手写节点
	public List<String> getPopHWNodes(String userName)
	{
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index,10);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) { // 自由人操作
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				// This is the inverse of getNoteNodes: a node is kept only when field 2 does start
				// with "errorcode".
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}

	//获取userName的非手写节点
	public List<String> getFSHWNodes(String userName)
	{
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index,1);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) { // 自由人操作
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					// For a named user, a node also needs field 22 empty or starting with "error".
					// The empty-userName branch does not check field 22.
					String certSN = core.getValueEx(core.objID, nodename,
							22, "", 0, "");
					if (TextUtils.isEmpty(certSN) || certSN.startsWith("error")) {
						nodelist.add(nodename);
					}
				}
			}
		}
		return nodelist;
	}


	//获取当前文档中用户userName的所有手写(不管哪页)
	public List<String> getHWNodes(String userName) {
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index,1);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) { // 自由人操作
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}
	
	/**
	 * Returns -999 when the node's owner (field 21) is empty or an error. Otherwise it returns
	 * core.setValueEx's result; only a "sys_admin" owner writes name, with form 0.
	 */
	public int setNodeText(String nodename, int form,String name) {
		String currUserName = core.getValueEx(core.objID, nodename, 21,
				"", 0, "");
		if (TextUtils.isEmpty(currUserName) || currUserName.startsWith("errorcode"))
			return -999;
		int ret = 0;
		if ("sys_admin".equals(currUserName)) {
			ret = core.setValueEx(core.objID, nodename, 2, 0, name);
		} else if (isSuperUser()) {
			name = currUserName + "<|>" + name;
			ret = core.setValueEx(core.objID, nodename, 2,
					form, "");
		} else {
			name = this.currUserName + "<|>" + name;
			ret = core.setValueEx(core.objID, nodename, 2,
					form, "");
		}
		return ret;
	}
}
