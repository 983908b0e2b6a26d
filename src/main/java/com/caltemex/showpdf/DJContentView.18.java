package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback{
			
	private static int licMode = 0;
	private static String showLicStr = "\u793a\u4f8b\u6388\u6743XX\u9879\u76ee";
	private DallaVexUtil core;
	private SurfaceHolder holder;
	private int screenW,screenH;
	private Bitmap bitmap;
	private float touchInitialScale,touchInitialSpacing;
	private boolean isopened = false;
	private float scale = -1,minzoom;
	private float oldx,oldy,x,y;
	private int downx;
	private List<PageInfo> pagesinfo;
	private float totalHeight;
	private float temphastotalHeight;
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>(); 
	private int currPageNum = 0;
	/**
	 * The pixel gap between pages, used in the height sums and as the separator stroke width.
	 */
	private int pageSplit = 20;     //页间隔
	//temphasHeight存储之前所有页面的高度总和
	private int temphasHeight = 0;
	private float maxzoom = 4;
    private Integer soBaseColor = null;
    //cancle 为1表示停止滑动屏幕
    private int cancle = 0;
    //busy 为1表示繁忙
    private int busy = 0;
    private boolean isdragpdf = false;
    private Handler myhandler=null;
    //true 表示左右翻页模式
    private boolean left_rigntPage = true;
    private Paint clfPaint = null;
    //此标记位 是否设置页面 当达到这个条件时，加载相邻的PDF页
    public boolean zsh_changepagetoken = false;
	//动画效果 记录当前的showpages
	private List<ShowPageInfo>showpages_animation;
    //viewType 表示是否开启缩略图显示  viewType为1表示缩略图显示
    private int viewType = 0;
    //缩略图的高度
    private int thumbH = 100;
    //设置滚动PDF页 触屏翻页的判定标准  默认设置为整个屏幕宽度的0.3
    private float singlePageTurnRatio = 0.3f;
	//设置触屏翻页是否有效
	private boolean allowSinglePageTrunPage = true ;
    //页码画笔
    private Paint paint = new Paint();
    private boolean addBottom = false;
    private int pageNum;

	/**
	 * The isdragpdf flag stops re-entry while a drag is being applied. Every return must clear it,
	 * or all later drags are ignored.
	 */
	private synchronized void dragPDFSinglePage(){
			if (isdragpdf) {
				return;
			}
			isdragpdf = true;
			if (cancle == 1 || !isopened || showpages == null || showpages.size() < 1 || pagesinfo == null || pagesinfo.size() < 1) {
				// Clear the flag before the early return, so the next drag is not blocked.
				isdragpdf = false;
				return;				
			}
			//把当前页传进去
			 core.setValue(core.objID,"SET_CURRPDF_PAGE", ""+currPageNum);
			ShowPageInfo pageinfo; 
			sendPrepareOrder();
			float dx = 0 ;
			float dy = 0;
			dx = x - oldx;
			dy = this.y - oldy;
			pageinfo = showpages.get(0);
			float orix = pageinfo.orix;
			float oriy = pageinfo.oriy;
			// From here on, x and y are the shown page's screen position and shadow the touch
			// fields, so the touch delta must be taken before this point.
			float x = pageinfo.x;
			float y = pageinfo.y;
			int pageIndex = pageinfo.pageIndex;
			//判断左右滑动
			if (left_rigntPage) { // 左右滑动
				if (dx > 0) {      //右滑（拖动）
					// Scroll inside the page while orix can absorb the delta; otherwise move the
					// page itself and pin orix at 0.
					if (orix > dx) {
						orix -= dx;
					} else {
							//判断向右滑动时是否已到头
							if (!zsh_changepagetoken && pageIndex == 0) {
								// At the first page the empty branch leaves the page where it is
								// once its edge is aligned, so it cannot be dragged further right.
								if ((this.pagesinfo.get(pageIndex).pageW > screenW && this.showpages.get(0).x >= 0) || (!(this.pagesinfo.get(pageIndex).pageW > screenW) && this.showpages.get(0).x >= screenW - this.pagesinfo.get(pageIndex).pageW) ) { 
                                    
								} else {
									x += dx;
									orix = 0;	
								}
							} else {
								// With single-page turning off, every page stops at its edge
								// instead of sliding toward a neighbour.
								if (!allowSinglePageTrunPage && ((this.pagesinfo.get(pageIndex).pageW > screenW && this.showpages.get(0).x >= 0) || (!(this.pagesinfo.get(pageIndex).pageW > screenW) && this.showpages.get(0).x >= screenW - this.pagesinfo.get(pageIndex).pageW)) ) {
									
								} else {
									x += dx;
									orix = 0;
								}	
							}
					}
				} else if (dx < 0) {    //左拖
					dx = -dx;
					if (x > dx) {
						x -= dx;
					} else {
							//判断向左滑动时是否已到头
							if (!zsh_changepagetoken && pageIndex == pageNum - 1) {
								if ((this.pagesinfo.get(pageIndex).pageW <= screenW && this.showpages.get(0).orix >=0 ) || (this.pagesinfo.get(pageIndex).pageW > screenW && (this.showpages.get(0).orix >= 0 && (this.showpages.get(0).orix + screenW >= this.pagesinfo.get(pageIndex).pageW)))){
									
								} else {
									x = 0;
									orix += dx;
								}	
							} else {
								if (!allowSinglePageTrunPage && ((this.pagesinfo.get(pageIndex).pageW <= screenW && this.showpages.get(0).orix >=0 ) || (this.pagesinfo.get(pageIndex).pageW > screenW && (this.showpages.get(0).orix >= 0 && (this.showpages.get(0).orix + screenW >= this.pagesinfo.get(pageIndex).pageW))))){
									
								} else {
									x = 0;
									orix += dx;
								}	
							}
					}
				}
				//上下
				if (this.pagesinfo.get(currPageNum).pageH > screenH) {

					if (dy > 0) {   //上滑
						if (oriy > dy) {
							oriy -= dy;
						} else {
							oriy = 0;
							y = 0;
						}
					} else if (dy < 0) {   //下滑
						dy = -dy;
						if (y > dy) {
							y -= dy;
						} else {
							float pageH = pagesinfo.get(currPageNum).pageH;
							if (licMode == 1) {
								if (viewType != 1 && !TextUtils.isEmpty(showLicStr)) {
									// In licMode 1, the gap below the page is added so the scroll
									// can reach it.
									pageH += pageSplit;
								}
							}
							// Keep oriy no larger than pageH - screenH. For example, pageH 1500 on
							// screenH 1000 allows at most 500.
							if (pageH - oriy - screenH > -dy) {
								oriy += dy;
								if (oriy > pageH - screenH) {
									oriy = pageH - screenH;
								}
							}
							y = 0;
						}
					}
				} else {
					y = (screenH - this.pagesinfo.get(currPageNum).pageH) / 2;
					oriy = 0;
				}
				// showpages is rebuilt from scratch by computeShowPageInfo.
				showpages.clear();
				computeShowPageInfo(orix, oriy, x, y, pageIndex);
				computeShowPageInfo_animation();
				freshPDF_left_right();
	
			} 
			isdragpdf = false;
	
	}
	
	//单页PDF 触屏翻页
	private void dragPDFSinglePageUp(){
		   //左右 翻页
		if (left_rigntPage) {
			//刷新一页之前的判定条件 根据屏幕宽度的比例来调整
			float fresh_page = screenW * singlePageTurnRatio;
			//翻页的判定条件值
			float beforeFreshPDV_orix_res = 0;
			//PDF页宽小于屏幕宽度时，判定条件值需减去两者之差
			if (pagesinfo.get(currPageNum).pageW < screenW ) {
				// For a page narrower than the screen, the threshold drops by the width
				// difference. For example, with screenW 1000 and ratio 0.3, fresh_page is 300; a
				// pageW of 800 gives a threshold of 100.
				beforeFreshPDV_orix_res = (pagesinfo.get(currPageNum).pageW - screenW) + fresh_page;
			} else {
				beforeFreshPDV_orix_res = fresh_page; 
			}
			// A positive downx - x means the finger moved left, toward the next page.
			if ((downx - x) > 0) { // dx  > 0  向左移动 （下一页）
				if (showpages.get(0).x == 0 && showpages.get(0).orix > fresh_page && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (currPageNum + 1) <= (pageNum - 1) ) { 
	                //执行刷新下一页操作
					change_animation(showpages.get(0).pageIndex, 1);
					changePage(1);
					if (myhandler!=null) {
						
						Message msg=myhandler.obtainMessage();
						// Message 10005 carries the page index to prepare. arg1 is read after
						// changePage, so it is the new page.
						msg.what=10005;
						msg.arg1 = currPageNum;
						myhandler.sendMessage(msg);
	
					}
				} else {
					if (zsh_changepagetoken && showpages.get(0).x == 0 && showpages.get(0).orix > fresh_page && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (currPageNum + 1) >(pageNum - 1)) {
						if (myhandler != null) {
							Message msg=myhandler.obtainMessage();
							msg.what=10005;
							// This runs only past the last page when zsh_changepagetoken is set.
							// arg1 is then one beyond the current page count.
							msg.arg1 = currPageNum + 1;
							myhandler.sendMessage(msg);
						}
					}
	                //重新计算相对坐标 显示内容...
					if (showpages.get(0).x == 0 && showpages.get(0).orix > 0 && (screenW - showpages.get(0).w) > (beforeFreshPDV_orix_res - fresh_page)  ) { 
	                     //重新计算显示内容
						float orix = showpages.get(0).orix;
						float oriy = showpages.get(0).oriy;
						float y = showpages.get(0).y;
						int pageIndex = showpages.get(0).pageIndex;
						// Snap back to the page's right edge, or to 0 when the page is narrower
						// than the screen.
						if ( (pagesinfo.get(currPageNum).pageW - screenW) < 0) {
							orix = 0;
						} else {
							orix = pagesinfo.get(currPageNum).pageW - screenW;
						}
						change_animation(pageIndex, 0);
						showpages.clear();
						computeShowPageInfo(orix, oriy, 0, y, pageIndex);
					}
				}
			} else if ((downx - x) < 0) {  //  dx < 0  向右移动（前一页）
				if (showpages.get(0).orix == 0 && showpages.get(0).x > 0 && (showpages.get(0).x + showpages.get(0).w == screenW) && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (pagesinfo.get(currPageNum).pageW - showpages.get(0).w) > fresh_page && (currPageNum - 1) >= 0) {   //dx < 0  向右移动（前一页）
					change_animation(showpages.get(0).pageIndex, -1);//翻到前一页
					changePage(-1);
					//通知解析前一页
					if (myhandler!=null) {
						
						Message msg=myhandler.obtainMessage();
						msg.what=10005;
						msg.arg1 = currPageNum;
						myhandler.sendMessage(msg);
	
					}
					// Return after a page turn so the snap-back below does not run.
					return;
				} else if(zsh_changepagetoken && showpages.get(0).orix == 0 && (showpages.get(0).x + showpages.get(0).w == screenW) && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (currPageNum - 1) < 0) {
					if (myhandler != null) {
						//解析到第一页之前的页
						Message msg=myhandler.obtainMessage();
						msg.what=10005;
						// At the first page, arg1 becomes -1 to ask for the page before it.
						msg.arg1 = currPageNum - 1;
						myhandler.sendMessage(msg);
					}
				}
				if (showpages.get(0).orix == 0 && (showpages.get(0).x + showpages.get(0).w == screenW) && (screenW - showpages.get(0).w) > (beforeFreshPDV_orix_res - fresh_page) ) {
					//回弹到当前页
					float oriy = showpages.get(0).oriy;
					float x = showpages.get(0).x;
					float y = showpages.get(0).y;
					int pageIndex = showpages.get(0).pageIndex;
					if (( pagesinfo.get(currPageNum).pageW - screenW) < 0) {
						// A narrow page snaps so its right edge meets the screen's right edge.
						x = screenW - pagesinfo.get(currPageNum).pageW;
					} else {
						x = 0;
					}
					change_animation(pageIndex, 0);
					//重新计算 开始绘制页
					showpages.clear();
					computeShowPageInfo(0, oriy, x, y, pageIndex);
				}
			}
		}
	
	}
	
	private void change_animation(int pageIndex,int flag) {
		// The animation needs at least two recorded entries; with fewer, nothing moves.
		if (showpages != null && showpages.size() > 0 && showpages_animation != null && showpages_animation.size() >= 2) {
			ShowPageInfo pageinfo_animation; 
			ShowPageInfo pageinfo_animation1;
			try {
				pageinfo_animation = showpages_animation.get(0);
				pageinfo_animation1 = showpages_animation.get(1);
			} catch (IndexOutOfBoundsException e) {
				return;
			}
	
			if (flag == 1) {  //向后翻页
				if (pageIndex == pageNum - 1) {
					return;
				}
				float movevalue = 0;  //向后翻页 需要移动的距离
				float xvalue = 0;     //向后翻页 距离左边的距离
				if (pagesinfo.get(pageIndex + 1).pageW < screenW ) {
					xvalue = (screenW - pagesinfo.get(pageIndex + 1).pageW) / 2;
				}
				//总共移动 5 次
				movevalue = (pageinfo_animation1.x - xvalue) / 6.0f;
				// A non-positive distance skips the animation entirely.
				if (movevalue <= 0) {
					return;
				}
				int times = 5;
				for (int i = 0 ; i < times; i++) {
					this.showpages.get(0).orix = this.showpages.get(0).orix + movevalue;
					this.showpages.get(0).x = this.showpages.get(0).x - movevalue;
					computeShowPageInfo_animation();
					freshPDF_left_right();
				}
			} else if (flag == -1) {  //向前翻页
				if (pageIndex == 0) {
					return;
				}
				float movevalue = 0;  	//向前翻页 需要移动的距离
				float xvalue = 0;     	//向前翻页 距离左边的距离
				if (pagesinfo.get(pageIndex - 1).pageW < screenW ) {
					xvalue = (screenW - pagesinfo.get(pageIndex - 1).pageW) / 2;
				}
				//总共移动 5 次
				movevalue = (xvalue - pageinfo_animation.x + pageinfo_animation.orix) / 6.0f;
				if (movevalue <= 0) {
					return;
				}
				int times = 5;
				for (int i = 0 ; i < times; i++) {
					this.showpages.get(0).x = this.showpages.get(0).x + movevalue;
					computeShowPageInfo_animation();
					freshPDF_left_right();
				}
			} else if(flag == 0) {  //当前页回弹
				if (pageIndex == pageinfo_animation.pageIndex) {  //向左移动 需要回弹到整页状态
					float movevalue = 0;  	//回弹 需要移动的距离
					int times = 2;
					if (pagesinfo.get(pageIndex + 1).pageW > screenW ) {
						movevalue = (screenW - pageinfo_animation.w) / 3;
						// Two steps of one third each move the page two thirds of the way back,
						// with a single redraw after the loop.
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = 0;
							this.showpages.get(0).orix = this.showpages.get(0).orix - movevalue;
						}
					} else {
						movevalue = pageinfo_animation.orix / 3;
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = 0;
							this.showpages.get(0).orix = this.showpages.get(0).orix - movevalue;
						}
					}
					computeShowPageInfo_animation();
					freshPDF_left_right();
				} else if (pageIndex == pageinfo_animation1.pageIndex) { //向右移动 需要回弹到整页状态 
					float movevalue = 0;  	//回弹 需要移动的距离
					int times = 2;
					if (pagesinfo.get(pageIndex).pageW > screenW ) {
						movevalue = pageinfo_animation1.x / 3;
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = this.showpages.get(0).x - movevalue;
							this.showpages.get(0).orix = 0;
						}
					} else {
						movevalue = (pagesinfo.get(pageIndex).pageW - pageinfo_animation1.w) / 3;
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = this.showpages.get(0).x - movevalue;
							this.showpages.get(0).orix = 0;
						}
					}
					computeShowPageInfo_animation();
					freshPDF_left_right();
				}
			}
		}
		
	}
	
	//根据缩略滑块的位置跳转到对应页
	private void gotoThumbPos(int thumbYcur) {
		float temp ;
		//设置滑动条最大处距离顶部的高度
		if (thumbYcur < 0) {
			thumbYcur = 0;
		}
		int yMaxpdf = screenH / 2;
		float tmptotalHeight = totalHeight;
		if (addBottom) {
			// addBottom allows scrolling half a screen past the last page.
			tmptotalHeight = totalHeight + yMaxpdf;
		} 
	    // The slider range screenH - thumbH is mapped onto the scrollable height. For example,
	    // screenH 1000, thumbH 100, height 10000 and slider 450 give posy = 9000 * 450 / 900 =
	    // 4500.
	    float posy = (tmptotalHeight - screenH) * (thumbYcur > (screenH - thumbH) ? (screenH - thumbH) : thumbYcur) / (screenH - thumbH);
		int pageYDownBefore=0;  //上一页页码高度
		int pageIndex=0;
		int y1=0;
		for (int i = 0; i < pagesinfo.size(); i++) {
	         PageInfo info = pagesinfo.get(i);
	         if (i == 0) {
	        	pageYDownBefore = (int)(pageYDownBefore + info.pageH);
	         } else {
	        	// Every page after the first adds the pageSplit gap.
	        	pageYDownBefore = (int)(pageYDownBefore + (pageSplit + info.pageH));   //页码之间的距离
	         }
	         if (pageYDownBefore >= posy) {
	        	 temp = pageYDownBefore - info.pageH;
	        	 // A position exactly on a page's bottom boundary opens the next page at offset 0.
	        	 if (pageYDownBefore == posy) {
	        		 pageIndex = i + 1;
				} else {
					y1 = (int) (posy - temp);
					// The offset is expressed in units of 1/50000 of the page height. For example,
					// 200 into an 800-high page gives 12500.
					y1 = (int) (y1 * 50000 / info.pageH);
					pageIndex = i;
				}
	        	 break;
	         }
		}
		// If posy lies past every page, page 0 at offset 0 is used.
		gotoPosition(pageIndex, y1);
		computeHasHeight();

	}

	/**
	 * 放大中心手指间的点，且要在屏幕中间
	 * */
	public synchronized void zoomPDF(boolean isup,MotionEvent event){
		
		if(cancle == 1){
			busy = 0;
			return;
		}
		float newSpacing = spacing(event);
		// Beyond maxzoom nothing happens. Below minzoom, only a widening pinch is accepted.
		if(this.scale > this.maxzoom)return;
		if(this.scale < this.minzoom && newSpacing < touchInitialSpacing)return;
		
		// The scale follows the ratio of finger spacings. For example, scale 1 with spacing going
		// from 200 to 300 gives 1.5, then clamped.
		float changescale = touchInitialScale * (newSpacing/touchInitialSpacing);
		if(changescale > maxzoom){
			changescale = maxzoom;
		}
		else {
			if (changescale < minzoom) {
				changescale = minzoom;
			}
		}
		PointF midPoint= new PointF();  //获取手指间的中点
		midPoint.x = (event.getX(0) + event.getX(1))/2;
		midPoint.y = (event.getY(0) + event.getY(1))/2;
		//画面缩放，非画面本身的缩放而已
		//绘制距离差绝对值大于一定值
		if(Math.abs(newSpacing - touchInitialSpacing) > 80)
		{
			float[] temp; //orix,oriy,x,y,currPageNum
			temp = inverseCompute(midPoint, changescale);
			currPageNum = (int) temp[4]; 
			this.scale = changescale;
			computeTotalHeight();
			if(this.showpages == null){
				this.showpages = new ArrayList<ShowPageInfo>();
			}else{
				this.showpages.clear();
			}
			// The accumulated heights are reset before the page layout is recomputed for the new
			// scale.
			temphastotalHeight = 0;
			temphasHeight = 0;
			computeShowPageInfo(temp[0],temp[1],temp[2],temp[3],(int)temp[4]);
			computeHasHeight();
			freshPDF();
		}
	}
	
	/*
	 * 单页模式下的touch缩放
	 * */
	public void zoomPDFSinglePDF(boolean isup,MotionEvent event){
		
		if(cancle == 1){
			busy = 0;
			return;
		}
		//this.scale 当前PDF的缩放值  maxzoom 放大的最大值   minzoom 缩小的最小值
		if(this.scale > this.maxzoom)return;
		if(this.scale < this.minzoom)return;
		float newSpacing = spacing(event);
		//applyscale  最后PDF实际的 缩放值
		float applyscale = this.scale;
			float changescale = touchInitialScale * (newSpacing/touchInitialSpacing);
			applyscale = changescale;
			if(changescale > maxzoom){
				applyscale = maxzoom;
			}
			else {
				if (changescale < minzoom) {
					applyscale = minzoom;
				}
			}
		float[] temp;
		PointF midPoint= new PointF();  //获取手指间的中点
		midPoint.x = (event.getX(0) + event.getX(1))/2;
		midPoint.y = (event.getY(0) + event.getY(1))/2;
				//orix  oriy x y pageIndex w h
				temp = inverseComputeSinglePDF(midPoint, applyscale);
				// A null result leaves the scale and layout unchanged.
				if (temp == null) {
					return;
				}
				this.scale = applyscale;
				computeTotalHeight();
				computeHasHeight();
				this.showpages.clear();
				ShowPageInfo spInfo = new ShowPageInfo();
				//显示PDF页 信息赋值
				spInfo.orix = temp[0];
				spInfo.oriy = temp[1];
				spInfo.x = temp[2];
				spInfo.y = temp[3];
				// The page index comes from currPageNum, not from temp[4].
				spInfo.pageIndex = currPageNum;
				spInfo.w = temp[5];
				spInfo.h = temp[6];
				this.showpages.add(spInfo);
				//画面缩放的时候 需要调用的函数
				 freshPDF();
	}
	
    /*--------------------------关闭后的重绘-------------------------*/
    
    private void drawClose(){
    	Canvas canvas = null;
    	synchronized(holder){
    		canvas = holder.lockCanvas();
    		if(canvas != null){
        		canvas.drawColor(Color.GRAY);  	
        	}	
    	}
        // Unlock only when a canvas was obtained and the surface is still valid.
        if((canvas != null) && holder.getSurface().isValid()){
            holder.unlockCanvasAndPost(canvas);
        } 
    }
    
   private void drawText(String text , SurfaceHolder sholder){
	   Canvas canvas = sholder.lockCanvas();
	    synchronized(sholder){
	    	// This return happens while the canvas is still locked.
	    	if(canvas == null)return;
        	if(soBaseColor == null)canvas.drawColor(Color.WHITE);
        	else canvas.drawColor(soBaseColor);
        	if(text != null && !text.equals("")){
        		Paint mPaint = new Paint();
	    	      mPaint.setTextAlign(Paint.Align.CENTER);
	    	      mPaint.setAlpha(100);
	    	      mPaint.setTextSize(60);
	    	      canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()/2 , mPaint);
        	}
    	}
	      if(sholder.getSurface().isValid()){
	    		sholder.unlockCanvasAndPost(canvas);
	      }
    }
   
    /*--------------------------绘制背景-------------------------*/
    private void drawBackground(){
    	
    	Canvas canvas = null; 
            synchronized(holder){
        	canvas = holder.lockCanvas();
        	if(canvas != null){
        		// The cached bitmap is shifted by the vertical touch delta.
        		canvas.drawBitmap(bitmap, 0, y - oldy, clfPaint);
        		Paint paintfill =new Paint(); 
          		paintfill.setStrokeWidth(pageSplit);   //设置线段宽度 
          		paintfill.setColor(Color.GRAY);                           
        		for (int i = 0; i < showpages.size(); i++) {
        			ShowPageInfo info = this.showpages.get(i);
        			// The separator, with stroke width pageSplit, is drawn only when the page's
        			// bottom edge is on screen.
        			if (info.y + info.h < screenH) {
        				//这个地方可以根据需求 画出相邻页中间 为其他的值
        				canvas.drawLine(info.x, info.y + info.h, info.x + info.w, info.y + info.h , paintfill);
        				
					}
				}
				//绘制页码号
        		drawPageNum(canvas, paintfill);
        	}
    	}
        if((canvas != null) && holder.getSurface().isValid()){
            holder.unlockCanvasAndPost(canvas);
        } 
    
    } 
}
