package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import dallaVex.DallaVexUtil;

/**
 * 展示PDF的控件
 */
public class DJContentView extends SurfaceView implements
		SurfaceHolder.Callback{

	private DJImageView djIV;//手写板
	
	private DallaVexUtil core;
    private SOThread sothread = null;
	private boolean isopened = false;
	private boolean insertPageMode = false;
	private int scopeRectPage;//编辑区域的起始页码
	private Rect scopeRect;//需要编辑的pdf区域
	private Rect blockRect;//在编辑区内,放大后显示在手写板上的pdf区域

	private Bitmap bitmap;
	private Bitmap bigBitmap;//展示在手写板上的pdf图片
	
	private int SBLOCKH= 2000;//手写板上显示的pdf区域的最大高度（页面坐标）

	private int screenW, screenH;
	private int currPageNum = 0;

	private float minzoom;
	private float scale = -1.0F;
	private List<PageInfo> pagesinfo;
	private List<ShowPageInfo> showpages = new ArrayList<>();

	private int cancle = 0;
	private int busy = 0;
	private boolean isdrawing = false;
	private boolean iswait = false;
	private float maxBBScale=6f;//bigBackScale的上限值
	private float bigBackScale_C=0;//根据实际pdf物理尺寸计算的bigBackScale
	private float bigBackScale=0;//展示在手写板上的bigBitmap的放大比例，即在bigBitmap上绘制的图形的放大比例
	private boolean freshBig = false;//是否正在展示在手写板上

	private Integer xukuangColor = Color.RED;// 虚框的颜色
	private Integer xukuangFillColor = null;// 虚框的填充色
	private Integer blockColor = Color.BLACK;//放大后，在手写板上显示pdf区域的虚框颜色
	private Integer scopeColor = Color.parseColor("#51BA7D");//可编辑pdf区域的虚框颜色
	private Integer scopeFillColor = Color.parseColor("#6651BA7D");//可编辑pdf区域的填充色
	private Bitmap bmp_gt1, bmp_gt2, bmp_gt3;

	private Paint paint = new Paint();

	private PageMode pageMode = PageMode.MultiPage;

	private String LOG_UUID = "";
	private Timer timer_drag;//自动拖拽的定时器
	private int time_dragCount;

	/**
	 * 停止绘制并恢复绘制状态
	 */
	public void stopDraw() {
        cancelDrawWait();
        recoverDraw();
    }

    /**
     * 设置停止加载标识位
     */
    private boolean stopPrepare = false;

    /**
     * 以同步方式停止加载：取消绘制后等待加载线程进入等待状态，插页模式下不等待
     */
    public void cancelDrawWait() {
        cancelDraw();
        while(true) {
            if (insertPageMode) {
                //插页不等待
                break;
            }
            if (sothread != null && iswait) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复绘制，清除取消标识
     */
    public void recoverDraw() {
        // stopDraw calls this only after cancelDrawWait has returned, so the cancel flag is
        // cleared once the loader has stopped.
        stopPrepare = false;
        core.setValue(core.objID, "SET_CANCEL_ALL", "0");

    }

	/**
	 * 取消自动拖拽
	 */
	public void cancelAutoDrag() {
		Log.d("caltemex", "-----------------cancelAutoDrag");
		// The timer is dropped after cancelling, so a second call skips it and a new drag has to
		// create a fresh timer.
		time_dragCount = 0;
		if (timer_drag != null) {
			try {
				timer_drag.cancel();
			} catch (Exception e) {
			}
			timer_drag = null;
		}
	}

	public String getDocProperty(String s) {
		return core.getDocProperty(core.objID, s);
	}

	public int setDocProperty(String s, String s1) {
		return core.setDocProperty(core.objID, s, s1);
	}

	/**
	 * 保护文档，引擎返回0时按成功返回1
	 */
	public int protectDoc(int i, String s, int i1) {
		int protectDoc = core.protectDoc(core.objID, i, s, i1);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "protectDoc=" + protectDoc);
		// The engine's 0 is reported as 1; any other result passes through unchanged.
		return protectDoc == 0 ? 1 : protectDoc;
	}

	public int protectObject(int i, int i1, String s, String s1) {
		return core.protectObject(core.objID, i, i1, s, s1);
	}
	
	/**
	 * 关闭区域编辑
	 */
	public void closeArea() {
		
		// Only acts while the enlarged page is attached. The order matters: detach bigBitmap,
		// attach the screen bitmap, then restore the screen scale and offset from the first shown
		// page, so showpages must not be empty here.
		if(freshBig){//若正展示在手写板上的pdf，释放显存
			core.detachPageBmp(bigBitmap, core.objID);
			core.attachPageBmp(bitmap, core.objID);
			ShowPageInfo sp = showpages.get(0);
			core.setAndroidPageInfo(core.objID, scale, scale, (int)(sp.orix), (int)(sp.oriy), (int)(sp.w), (int)(sp.h));
			freshBig=false;
			bigBitmap.recycle();
			System.gc();
			bigBitmap=null;
			// -1 and the null rects mark that no edit area is active.
			scopeRectPage=-1;
			blockRect=null;
			scopeRect=null;
			bmp_gt1=null;
			bmp_gt2=null;
			bmp_gt3=null;
			sendClearPageOrderToSoThread();
		}
		
	}

	/**
	 * 编辑区域
	 */
	public int editArea(String objnode) {
		
		if (djIV.getWidth() <= 0 || djIV.getHeight() <= 0) {
			Log.d("caltemex", "error-handBoardW=" + djIV.getWidth()
					+ ";handBoardH=" + djIV.getHeight());
			return -999;
		}

		while (true) {
			if (!isopened) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else
				break;
		}

		if (!isopened) {
			Log.d("caltemex", "操作失败isopened=" + isopened);
			return -998;
		}
		// Fields 20, 6, 7, 8 and 9 are read as page, x, y, w and h in page units (0..50000). A
		// non-numeric value makes parseInt throw.
		String pagenum = getValueEx(objnode,20,"",0,"");
		String pagex = getValueEx(objnode,6,"",0,"");
		String pagey = getValueEx(objnode,7,"",0,"");
		String pagew = getValueEx(objnode,8,"",0,"");
		String pageh = getValueEx(objnode,9,"",0,"");
        int page = Integer.parseInt(pagenum);
        int x = Integer.parseInt(pagex);
        int y = Integer.parseInt(pagey);
        int w = Integer.parseInt(pagew);
        int h = Integer.parseInt(pageh);
        scopeRect=new Rect(x, y, x+w, y+h);
        scopeRectPage=page;
		blockRect=calculateBlockSize(page, scopeRect, djIV.getWidth(),djIV.getHeight());
        bmp_gt1 = null;
		bmp_gt2 = null;
		bmp_gt3 = null;
		// The screen bitmap must be detached before bigBitmap is attached, so the engine renders
		// into only one of them.
		core.detachPageBmp(bitmap, core.objID);
	setCurrAction(0);
		// Block width in page units converted to original page size. Example: 25000 units on a
		// 600-wide page gives 300, and a 1200-wide board gives scalew 4.
		float oriW = (blockRect.right - blockRect.left) * pagesinfo.get(scopeRectPage).pageOriW / 50000f;
		float scalew = djIV.getWidth() / oriW;
		bigBackScale_C=scalew;
		// maxBBScale 0 means always use minzoom; a positive maxBBScale caps the scale, otherwise
		// it is capped at 12. Either way the result is never below minzoom.
		if(maxBBScale==0){
			bigBackScale=minzoom;
		}
		else if(maxBBScale>0 && scalew>maxBBScale){
			bigBackScale=maxBBScale;
		}else{
			bigBackScale=scalew;
			if(scalew>12){//放大比例上限
				bigBackScale=12;
			}
		}
		if(bigBackScale<minzoom){
			bigBackScale=minzoom;
		}
		// The whole page is rendered at bigBackScale, not just the block. At 600x800 and scale 4
		// this is 2400x3200 ARGB, about 30.7 MB.
		bigBitmap = Bitmap.createBitmap((int)(pagesinfo.get(scopeRectPage).pageOriW*bigBackScale), (int)(pagesinfo.get(scopeRectPage).pageOriH*bigBackScale), Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(true);

		core.attachPageBmp(bigBitmap, core.objID);
	// The page is selected before its scale and size are set for the enlarged bitmap.
	core.gotoPageNew(scopeRectPage);
		core.setAndroidPageInfo(core.objID, bigBackScale, bigBackScale, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight());
		freshBig=true;
      	sendClearPageOrderToSoThread();
	Bitmap bmp_gt= getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp_gt);
		return 1;
	}
	/**
	 * 在指定页的指定区域开始编辑，rect为空或覆盖整页时使用默认区域
	 *
	 * @return
	 * 1： 操作成功
	 * -999： 当前pdf窗口尺寸不正确,请稍后重试或者重新打开pdf
	 * -998： 当前pdf还未打开,请稍后重试
	 */
	public int editArea(int page, Rect rect) {
		if (djIV.getWidth() <= 0 || djIV.getHeight() <= 0) {
			Log.d("caltemex", "error-handBoardW=" + djIV.getWidth()
					+ ";handBoardH=" + djIV.getHeight());
			return -999;
		}

		while (true) {
			if (!isopened) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else
				break;
		}

		if (!isopened) {
			Log.d("caltemex", "操作失败isopened=" + isopened);
			return -998;
		}
		scopeRectPage = page;
		// The given rect is used only if it is narrower or shorter than 49600 units; otherwise the
		// default area with a 200-unit margin is used.
		if (rect != null && (rect.right - rect.left < 49600
				|| rect.bottom - rect.top < 49600)) {
			scopeRect=new Rect(rect.left,rect.top, rect.right,rect.bottom);
		} else {
			scopeRect = new Rect(200, 200, 49600, 49600);
		}
		blockRect=calculateBlockSize(page, scopeRect, djIV.getWidth(),djIV.getHeight());
        bmp_gt1 = null;
		bmp_gt2 = null;
		bmp_gt3 = null;
		core.detachPageBmp(bitmap, core.objID);
		setCurrAction(0);
		float oriW = (blockRect.right - blockRect.left) * pagesinfo.get(scopeRectPage).pageOriW / 50000f;
		float scalew = djIV.getWidth() / oriW;
		bigBackScale_C=scalew;
		if(maxBBScale==0){
			bigBackScale=minzoom;
		}
		else if(maxBBScale>0 && scalew>maxBBScale){
			bigBackScale=maxBBScale;
		}else{
			bigBackScale=scalew;
			if(scalew>12){//放大比例上限
				bigBackScale=12;
			}
		}
		if(bigBackScale<minzoom){
			bigBackScale=minzoom;
		}
		bigBitmap = Bitmap.createBitmap((int)(pagesinfo.get(scopeRectPage).pageOriW*bigBackScale), (int)(pagesinfo.get(scopeRectPage).pageOriH*bigBackScale), Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(true);

		core.attachPageBmp(bigBitmap, core.objID);
		core.gotoPageNew(scopeRectPage);
		core.setAndroidPageInfo(core.objID, bigBackScale, bigBackScale, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight());
		freshBig=true;
		sendClearPageOrderToSoThread();
		Bitmap bmp_gt= getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp_gt);
		return 1;
	}

	/**
	 * 计算放大后手写板上显示pdf的区域范围
	 * @param page
	 * @param desRect
	 * @param w
	 * @param h
	 * @return
	 */
	public Rect calculateBlockSize(int page,Rect desRect,int w,int h) {

        Rect editRect = new Rect(desRect.left, desRect.top, desRect.right, desRect.bottom);
		float blockw = editRect.right-editRect.left;
		float blockh=editRect.bottom-editRect.top;
		float oriscreenX1=pagesinfo.get(page).pageOriW*editRect.left/50000f;
		float oriscreenX2=pagesinfo.get(page).pageOriW*editRect.right/50000f;
		if(SBLOCKH<=blockh){
			blockh=SBLOCKH;
		}
		float oriscreenY = pagesinfo.get(page).pageOriH*blockh/50000f;
		float oriscreenX=oriscreenY*w/h;
		if(oriscreenX>(oriscreenX2-oriscreenX1)){
			blockw=(oriscreenX2-oriscreenX1)*50000f/pagesinfo.get(page).pageOriW;
			blockh=(oriscreenX2-oriscreenX1)*h/w*50000f/pagesinfo.get(page).pageOriH;
		}else{
			blockw=(int)(oriscreenX*50000f/pagesinfo.get(page).pageOriW);
		}
		
		Rect blockrect = new Rect((int)editRect.left, (int)editRect.top, (int)(editRect.left + blockw),
				(int)(editRect.top + blockh));
		return blockrect;
	}	

	/**
	 * 在指定pdf区域画定位矩形
	 */
	private void drawBlockRect_gt(int gotopage, Rect drawrect, Bitmap mbitmap) {
		if (showpages == null)
			return;
		if (showpages.size() < 1)
			return;
		// Screen coordinates exist only for pages currently shown, so nothing is drawn for any
		// other page.
		boolean flag = false;
		for (ShowPageInfo info : showpages) {
			if (info.pageIndex == gotopage) {
				flag = true;
				break;
			}
		}
		if (!flag)
			return;
		float[] pageXY1 = getScreenXYFormPageXY(gotopage, drawrect.left,
                drawrect.top);
		float[] pageXY2 = getScreenXYFormPageXY(gotopage, drawrect.right,
                drawrect.bottom);


		Canvas canvas = new Canvas(mbitmap);
		Paint mpaint = new Paint();
		RectF mrect = new RectF(pageXY1[0], pageXY1[1],
				pageXY2[0], pageXY2[1]);
		mpaint.setStyle(Paint.Style.STROKE);// 设置非填充

		mpaint.setColor(blockColor);
		canvas.drawRect(mrect, mpaint);
	}
	/**
	 * 在指定pdf区域画可编辑区域矩形
	 */
	private void drawScopeRect_gt(int gotopage, Rect drawrect, Bitmap mbitmap) {
		if (showpages == null)
			return;
		if (showpages.size() < 1)
			return;
		boolean flag = false;
		for (ShowPageInfo info : showpages) {
			if (info.pageIndex == gotopage) {
				flag = true;
				break;
			}
		}
		if (!flag)
			return;
		float[] pageXY1 = getScreenXYFormPageXY(gotopage, drawrect.left,
                drawrect.top);
		float[] pageXY2 = getScreenXYFormPageXY(gotopage, drawrect.right,
                drawrect.bottom);
		
		Canvas canvas = new Canvas(mbitmap);
		Paint mpaint = new Paint();
		// Fill is drawn before the outline so the border stays visible on top.
		if (scopeFillColor != null) {
			mpaint.setStyle(Paint.Style.FILL);
			mpaint.setColor(scopeFillColor);
			canvas.drawRect(pageXY1[0], pageXY1[1],
					pageXY2[0], pageXY2[1],mpaint);
			
		}

		if (scopeColor != null) {
			mpaint.setStyle(Paint.Style.STROKE);
			mpaint.setColor(scopeColor);
			canvas.drawRect(pageXY1[0], pageXY1[1],
					pageXY2[0], pageXY2[1],mpaint);
			
		}
	}
	/**
	 * 在指定pdf区域画颜色矩形
	 */
	private void drawColorArea_gt(Bitmap mbitmap, Integer[] objinfo) {

		// objinfo layout is page, x, y, w, h, fill colour. Only the page index and the origin are
		// range-checked.
		int gotopage=objinfo[0];
		int x1=objinfo[1];
		int y1=objinfo[2];
		int w1=objinfo[3];
		int h1=objinfo[4];
		int fillcolor=objinfo[5];


		if (gotopage < 0 || gotopage > this.getPageCount() || x1<0 || x1 > 50000
				|| y1 < 0 || y1 > 50000) {
			return;
		}
		Rect rect = new Rect(x1, y1, x1 + w1, y1 + h1);

		float[] pageXY1 = getScreenXYFormPageXY(gotopage, rect.left,
                rect.top);
		float[] pageXY2 = getScreenXYFormPageXY(gotopage, rect.right,
                rect.bottom);
		if ((pageXY1 == null) || (pageXY2 == null))
			return;
		int pageW = (int) this.pagesinfo.get(currPageNum).pageW;
		int pageH = (int) this.pagesinfo.get(currPageNum).pageH;
		//单页浏览模式下
		if (pageMode == PageMode.SinglePage) {
			if (pageW < screenW) {
				pageXY1[0] = pageXY1[0] - (screenW - pageW) / 2;
				pageXY2[0] = pageXY2[0] - (screenW - pageW) / 2;
			}
			if (pageH < screenH) {
				pageXY1[1] = pageXY1[1] - (screenH - pageH) / 2;
				pageXY2[1] = pageXY2[1] - (screenH - pageH) / 2;
			}
		}
		
		if ((pageXY1 == null) || (pageXY2 == null))
			return;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillcolor);
		
		Canvas canvas = new Canvas(mbitmap);
		canvas.drawRect(pageXY1[0], pageXY1[1], pageXY2[0], pageXY2[1], paint);
	}
	/**
	 * 在指定pdf区域画编辑区域
	 * @param objinfo
	 */
	private void drawNodeColor_gt11(String objinfo,Bitmap mbitmap) {
		String pagenum = getValueEx(objinfo,20,"",0,"");
		String pagex = getValueEx(objinfo,6,"",0,"");
		String pagey = getValueEx(objinfo,7,"",0,"");
		String pagew = getValueEx(objinfo,8,"",0,"");
		String pageh = getValueEx(objinfo,9,"",0,"");
        
		// getValueEx reports failure as a string starting with "errorcode"; any such field skips
		// drawing.
		if (pagenum.startsWith("errorcode") || pagex.startsWith("errorcode")
				|| pagey.startsWith("errorcode")
				|| pagew.startsWith("errorcode")
				|| pageh.startsWith("errorcode"))
			return;
		int page = Integer.parseInt(pagenum);
		int x = Integer.parseInt(pagex);
		int y = Integer.parseInt(pagey);
		int w = Integer.parseInt(pagew);
		int h = Integer.parseInt(pageh);
		if (showpages == null)
			return;
		if (showpages.size() < 1)
			return;
		boolean flag = false;
		for (ShowPageInfo info : showpages) {
			if (info.pageIndex == page) {
				flag = true;
				break;
			}
		}
		if (!flag)
			return;
		Rect rect=new Rect(x, y, x+w, y+h);
        float[] pageXY1 = getScreenXYFormPageXY(page, rect.left,
                rect.top);
		float[] pageXY2 = getScreenXYFormPageXY(page, rect.right,
                rect.bottom);


        Canvas canvas = new Canvas(mbitmap);
		Paint mpaint = new Paint();
		if (xukuangFillColor != null) {
			mpaint.setStyle(Paint.Style.FILL);
            mpaint.setColor(xukuangFillColor);
            canvas.drawRect(pageXY1[0], pageXY1[1], pageXY2[0], pageXY2[1], mpaint);
		}

		if (xukuangColor != null) {
			mpaint.setStyle(Paint.Style.STROKE);
            mpaint.setColor(xukuangColor);
            canvas.drawRect(pageXY1[0], pageXY1[1], pageXY2[0], pageXY2[1], mpaint);
		}
	}

	private synchronized void draw_gt() {
		// This returns before busy is touched; every later exit resets busy to 0.
		if (isdrawing) {// 正在绘制时不重复绘制
			return;
		}
		busy = 1;
		if (cancle == 1) {
			busy = 0;
			return;
		}
		if (!isopened) {
			busy = 0;
			return;
		}
		if (bigBitmap == null||bigBitmap.isRecycled()) {// bmp不存在或已被回收时不绘制
			busy = 0;
			return;
		}
		if (showpages == null) {
			busy = 0;
			return;
		}
		if (showpages.size() < 1) {
			busy = 0;
			return;
		}
		Canvas canvas = new Canvas(bigBitmap);
		isdrawing = true;
		int left = 0;
		int top = 0;
        canvas.drawColor(Color.WHITE);
		// Draft pages are drawn by the engine directly into bigBitmap at the current scale,
		// without the loader thread.
		if (core.getDraftPageState(core.objID, scopeRectPage) > 0) {
			core.setAndroidPageInfo(core.objID, bigBackScale, bigBackScale,0,0, bigBitmap.getWidth(), bigBitmap.getHeight());
			core.drawDraftPageEx(core.objID, left, top);
			busy = 0;
			isdrawing = false;
			return;
		}
		//线程加载
		sendPrepareOrder();
		Paint mpaint = new Paint();
		mpaint.setTextAlign(Paint.Align.CENTER);// 设置文字居中对齐
		mpaint.setAlpha(100);
		mpaint.setTextSize(60f);// 设置字体大小
		// 计算字在中间位置的x，y
		float StringX = canvas.getWidth() / 2;
		float StringY = canvas.getHeight() / 2;
		canvas.drawText(
				loading,
				StringX,
				StringY, mpaint);// 写字符

		busy = 0;
		isdrawing = false;
	}
	
	private String loading="加载中...";
	public void freshPDF_gt() {
		
		this.show_gt(null);
	}

}
