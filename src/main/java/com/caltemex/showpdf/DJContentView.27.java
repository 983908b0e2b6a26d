package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

	private Rect scopeRect = null;
	private float bigBackScale = 0;
	private Bitmap bigBitmap;

	private Bitmap bitmap;// displayed bitmap
	private Rect blockRect = null;
	private Bitmap bmp_gt1;
	private Bitmap bmp_gt2;
	private Bitmap bmp_gt3;
	private List<Integer[]> colorAreas;
	private DallaVexUtil core;
	private List<PageInfo> pagesinfo;

	// 打开状态
	private boolean isopened = false;
	// 缩放比例
	private float scale = -1;
	// 触屏时两手指间的初始距离
	private float touchInitialSpacing;
	// 原始所有页面中最宽的宽度
	private float pageOriWMax = 0;
	// 显示的每个PDF页的原图片数据
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
	// 当前页码
	private int currPageNum = 0;
	private int temphasHeight = 0;
	private float temphastotalHeight;
	// 当前pdf的总高度
	private float totalHeight;
	// 一屏的初始高度
	private float initalShowHeight;
	// 触屏时的初始缩放比例
	private float touchInitialScale;
	// 最大缩放
	private float maxzoom = 4;
	// 最小缩放
	private float minzoom;
	// 背景颜色
	private int backgroundColor = Color.GRAY;
	// SurfaceHolder
	private SurfaceHolder holder;
	// 拖动距离
	private float distance = 0;

	private float x;
	private float oldy;
	// screen height in pixel
	private int screenH;
	// screen width in pixel
	private int screenW;

	// 取消标记，执行前判断是否取消
	private int cancle = 0;
	private int busy = 0;
	private boolean isdragpdf = false;
	private Handler myhandler = null;
	private boolean left_rigntPage = true;
	private Paint clfPaint = null;
	private int scopeRectPage;

	private Paint paint = new Paint();

	private DJImageView djIV;
	// 显示方式
	private int displayType = 1;

	// 是否画颜色区域
	private boolean colorAreaFlag = false;

	private float oldx, y;
	// 多页的总页数
	private int pageNum;
	// 上下翻页标识
	private int topDownFlag = 1;
	// 上下翻页距离
	private int disFlag = 80;
	// 是否屏蔽父容器的事件拦截
	public boolean isShieldTheParent = false;

	private boolean addBottom = false;

	private int downy;

	// 显示当前显示的所有的PDF 小图
	synchronized private void show_gt(Rect doncontinueRect) {
		if (showpages == null || showpages.size() < 1) {
			Log.d("caltemex", "showpages异常!");
			return;
		}
		int l, t, r, b;
		if (doncontinueRect != null) {
			// The dirty rectangle arrives in bigBitmap pixels. It is rescaled here to a 0 to 50000
			// page space and then to screen coordinates. For example, left 300 in a 1200-wide
			// bitmap gives 12500. The product is int, so coordinates must stay below 42949.
			l = (doncontinueRect.left * 50000) / bigBitmap.getWidth();
			t = (doncontinueRect.top * 50000) / bigBitmap.getHeight();
			r = (doncontinueRect.right * 50000) / bigBitmap.getWidth();
			b = (doncontinueRect.bottom * 50000) / bigBitmap.getHeight();
			float[] lt = getScreenXYFormPageXY(scopeRectPage, l, t);// 转换为屏幕坐标
			float[] rb = getScreenXYFormPageXY(scopeRectPage, r, b);
			// The caller's Rect is changed in place, and the screen version is what lockCanvas and
			// the partial copy below use.
			doncontinueRect.left = (int) lt[0];
			doncontinueRect.top = (int) lt[1];
			doncontinueRect.right = (int) (rb[0]);
			doncontinueRect.bottom = (int) (rb[1]);
		}
		/**** 整页绘图 ****/
		Canvas canvas = new Canvas(bitmap);

		// 基础背景色刷新
		canvas.drawColor(backgroundColor);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		Rect bigrect = new Rect();
		Rect rect = new Rect();
		ShowPageInfo showPageInfo;
		for (int i = 0; i < showpages.size(); i++) {
			showPageInfo = showpages.get(i);
			// A negative orix is clamped, but a negative oriy still skips the page below.
			if (showPageInfo.orix < 0) {
				showPageInfo.orix = 0;
			}
			if ((int) showPageInfo.orix < 0 || (int) showPageInfo.oriy < 0) {
				continue;
			}

			// Only scopeRectPage and its two neighbours get bitmaps: the previous page uses
			// bmp_gt1, the page itself uses bmp_gt2, and the next page uses bmp_gt3. Other visible
			// pages keep just the background.
			if((showPageInfo.pageIndex==(this.scopeRectPage-1))&&(bmp_gt1!=null)){
				bigrect.left = (int) (showPageInfo.orix);
				bigrect.top = (int) (showPageInfo.oriy);
				bigrect.right = (int) (showPageInfo.orix + showPageInfo.w);
				bigrect.bottom = (int) (showPageInfo.oriy + showPageInfo.h);
				rect.left = (int) showPageInfo.x;
				rect.top = (int) showPageInfo.y;
				rect.right = (int) (showPageInfo.x + showPageInfo.w);
				rect.bottom = (int) (showPageInfo.y + showPageInfo.h);
				canvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x
						+ showPageInfo.w, showPageInfo.y + showPageInfo.h, paint);
				canvas.drawBitmap(bmp_gt1, bigrect, rect, paint);
			}else if (showPageInfo.pageIndex == scopeRectPage) {

				// When no tile exists, bigBitmap is drawn at its own scale and the canvas is
				// scaled up around the page corner. For example, with scale 2 and bigBackScale 1,
				// ratio is 2 and ratio1 is 0.5, so a 400-wide source area fills an 800-wide page.
				float ratio =this.scale/ this.bigBackScale;
				float ratio1 = this.bigBackScale /this.scale ;
				bigrect.left = (int) (showPageInfo.orix);
				bigrect.top = (int) (showPageInfo.oriy);
				bigrect.right = (int) (showPageInfo.orix + showPageInfo.w);
				bigrect.bottom = (int) (showPageInfo.oriy + showPageInfo.h);
				rect.left = (int) showPageInfo.x;
				rect.top = (int) showPageInfo.y;
				rect.right = (int) (showPageInfo.x + showPageInfo.w);
				rect.bottom = (int) (showPageInfo.y + showPageInfo.h);
				canvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x
						+ showPageInfo.w, showPageInfo.y + showPageInfo.h, paint);
				if (bmp_gt2 != null) {
					canvas.drawBitmap(bmp_gt2, bigrect, rect, paint);
				} else {
					Rect bbigrect = new Rect();
					bbigrect.left = (int) (bigrect.left * ratio1);
					bbigrect.top = (int) (bigrect.top * ratio1);
					bbigrect.right = (int) (bigrect.right * ratio1);
					bbigrect.bottom = (int) (bigrect.bottom * ratio1);
					Rect rrect = new Rect();
					rrect.left = rect.left;
					rrect.top = rect.top;
					rrect.right = rrect.left + (bbigrect.right - bbigrect.left);
					rrect.bottom = rrect.top + (bbigrect.bottom - bbigrect.top);
					canvas.scale(ratio,ratio,rect.left,rect.top);
					canvas.drawBitmap(bigBitmap, bbigrect, rrect, paint);
					
				}
			}else if((showPageInfo.pageIndex==(this.scopeRectPage+1))&&(bmp_gt3!=null)){
				bigrect.left = (int) (showPageInfo.orix);
				bigrect.top = (int) (showPageInfo.oriy);
				bigrect.right = (int) (showPageInfo.orix + showPageInfo.w);
				bigrect.bottom = (int) (showPageInfo.oriy + showPageInfo.h);
				rect.left = (int) showPageInfo.x;
				rect.top = (int) showPageInfo.y;
				rect.right = (int) (showPageInfo.x + showPageInfo.w);
				rect.bottom = (int) (showPageInfo.y + showPageInfo.h);
				canvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x
						+ showPageInfo.w, showPageInfo.y + showPageInfo.h, paint);
				canvas.drawBitmap(bmp_gt3, bigrect, rect, paint);
			}
			
		}

		/**** 画块区域框 ****/
		if (blockRect != null) {
			this.drawBlockRect_gt(scopeRectPage,blockRect, bitmap);

		}
		/**** 显示范围框 ****/
		if (scopeRect != null&&((scopeRect.right - scopeRect.left) < 49600
				|| (scopeRect.bottom - scopeRect.top) < 49600)) {
			drawScopeRect_gt(scopeRectPage,scopeRect, bitmap);
		}

		/*** 画颜色区域 ****/
		if (colorAreaFlag && colorAreas != null && colorAreas.size() > 0) {
			for (Integer[] color : colorAreas) {
				drawColorArea_gt(bitmap, color);
			}
		}

		// ============清除指定的双缓冲区域==============================
		// clear view use color
		Canvas c = null;
		try {
			// A null dirty rect repaints the whole surface. Otherwise only the locked area is
			// copied from the back buffer.
			if (doncontinueRect == null) {
				c = holder.lockCanvas();
			} else {
				c = holder.lockCanvas(doncontinueRect);
			}
			// lockCanvas gives null while the surface is not ready. The finally block then posts
			// nothing.
			if (c == null)
				return;
			synchronized (holder) {
				if (doncontinueRect == null) {
					c.drawBitmap(bitmap, 0f, 0f, clfPaint);
				} else {
					c.drawBitmap(bitmap, doncontinueRect, doncontinueRect,
							clfPaint);
				}
			
				drawPageNum(c, paint);// 绘制页码
				
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting to a surface that has been destroyed meanwhile would fail, so validity is
			// checked again.
			if (c != null && holder.getSurface().isValid()) {
				holder.unlockCanvasAndPost(c);
			}
		}

	}

	/**
	 * 滑动大图
	 */
	private void dragPDF_gt() {
		// This is a re-entry guard: a drag arriving while one is still drawing is dropped.
		if (isdragpdf) {
			return;
		}
		
		isdragpdf = true;
		/*** 避免病态情况 ****/
		// 如果没打开PDF的情况下直接移动鼠标
		if (cancle == 1 || !isopened) {
			isdragpdf = false;
			return;
		}

		if (showpages == null || showpages.size() < 1) {
			isdragpdf = false;
			return;
		}
		if (pagesinfo == null || pagesinfo.size() < 1) {
			isdragpdf = false;
			return;
		}

		ShowPageInfo showpage = null;
		PageInfo pageInfo = null;
		try {
			showpage = showpages.get(0);
			pageInfo = pagesinfo.get(showpage.pageIndex);
		} catch (Exception e) {
			Log.i("当前显示的页码数", "" + showpages.size());
			e.printStackTrace();
			return;
		}
		float x = 0;// 当前显示页面的第一面的X
		float oriY = -1;// 拖动时显示的第一页的原始图片的Y
		float oriX = -1;// 拖动时显示的第一页的原始图片的X

		int tempCurrPageNum = showpage.pageIndex;
		float distancex;
		computeHasHeight();

		oriX = showpage.orix;
		oriY = showpage.oriy;
		x = showpage.x;
		float zoomedWMax = this.pageOriWMax * getCurrZoom();

		// 当前显示区域在x轴方向未完全显示出来
		if (zoomedWMax > this.screenW) {
			distancex = this.x - oldx;
			float tempx = x - oriX + distancex;
			float tempLeft = tempx - (zoomedWMax - pageInfo.pageW) / 2f;
			x = x - oriX;

			if (distancex < 0) {
				/** 向左拖动 **/
				if (!(tempLeft + zoomedWMax > screenW)) {
					x = screenW - zoomedWMax
							+ (zoomedWMax - pageInfo.pageW)
							/ 2f;
				} else {
					x = tempx;
				}
			} else if (distancex > 0) {
				if (!(tempLeft <= 0)) {
					x = (zoomedWMax - pageInfo.pageW) / 2f;
				} else {
					x = tempx;
				}
			}
		} else {
			// A column narrower than the screen is centred. For example, 1080 and 800 give x =
			// 140.
			x = (this.screenW - pageInfo.pageW) / 2f;
		}
		float tempOriX;
		float tempX;
		float tempOriY;

		// A negative x means the page starts off screen. It becomes a crop offset into the page
		// image, and the screen offset stays at 0.
		if (x > 0) {
			tempOriX = 0;
			tempX = x;
		} else if (x < 0) {
			tempOriX = -x;
			tempX = 0;
		} else {
			tempOriX = 0;
			tempX = 0;
		}
		
		
		// A document shorter than the screen does not scroll. A drag of more than disFlag pixels
		// from the down point sends 10008 (down) or 10007 (up), only once per gesture through
		// topDownFlag.
		if((this.totalHeight<this.screenH)){
			tempOriY= showpage.oriy;
			if(this.distance<0){
				//下翻页
				if((topDownFlag == 1 && Math.abs(y - downy) > disFlag)){
					topDownFlag = 0;
					if (myhandler != null) {
						myhandler.sendEmptyMessage(10008);
						if (isShieldTheParent) {
							// This hands touch interception back to the parent so it can take the
							// page-turn gesture.
							this.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					
				}
				
			}else if(this.distance>0){
				//上翻页
				if(topDownFlag == 1 && Math.abs(y - downy) > disFlag){
					topDownFlag = 0;
					if (myhandler != null) {
						myhandler.sendEmptyMessage(10007);
					}
					
				}
			}
		}
		// 下滑纵轴方向的距离
		else if (distance<=0) {
			float maxHeight;
			float hasHeight;
			if (addBottom) {
				// With addBottom, scrolling may run half a screen past the document end.
				maxHeight = this.totalHeight + this.screenH / 2;
				hasHeight = this.temphastotalHeight;
			} else if (this.temphastotalHeight > this.totalHeight) {
				maxHeight = this.totalHeight;
				hasHeight = this.totalHeight;
			} else {
				maxHeight = this.totalHeight;
				hasHeight = this.temphastotalHeight;
			}
			// At the bottom the offset is clamped and auto-drag stops. Continuing to pull beyond
			// disFlag then asks for the next document page.
			if (hasHeight - distance >= maxHeight) {
				this.temphastotalHeight = maxHeight;
				float move = maxHeight - hasHeight;
				tempOriY = oriY + (int) move;
				this.cancelAutoDrag();
				
				if(topDownFlag == 1 && Math.abs(y - downy) > disFlag){
					topDownFlag = 0;
					this.sendClearPageOrderToSoThread();
					this.hideScroll();
					// 下翻页
					if (myhandler != null) {
						myhandler.sendEmptyMessage(10008);
						if (isShieldTheParent) {
							this.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					
				}
				
			} else {
				tempOriY = oriY - distance;
				if (tempOriY < 0) {
					tempOriY = 0;
				}
				
				// 滚动距离超过当前页高度
				if (currPageNum < this.pageNum - 1 && oriY - distance >= this.pagesinfo
						.get(showpage.pageIndex).pageH) {
					tempCurrPageNum = tempCurrPageNum + 1;
					currPageNum = tempCurrPageNum;
					
					ShowPageInfo info = this.showpages.get(1);
					tempOriX = info.orix;
					tempX = info.x;

					core.setValue(core.objID, "SET_CURRPDF_PAGE", ""+currPageNum);
					
					sendPrepareOrder();
					tempOriY = 0;
				}
			}
		
			
		} else {
			// 上滑纵轴方向的距离
			if(this.temphastotalHeight-distance<=initalShowHeight){
				this.temphastotalHeight=initalShowHeight;
				this.cancelAutoDrag();
				
				if(topDownFlag == 1 && Math.abs(y - downy) > disFlag){
					topDownFlag = 0;
					hideScroll();
					// 上翻页
					if (myhandler != null) {
						myhandler.sendEmptyMessage(10007);
					}
				}
				tempOriY = 0;
				
			}else{
				tempOriY = oriY - distance;

				// Scrolling above the current page's top moves to the previous page, positioned at
				// its bottom edge. On page 0 the drag ends without a redraw.
				if (tempOriY < 0) {
					// 上翻页
					if (showpage.pageIndex == 0) {
						isdragpdf = false;
						return;
					}
					float[] last = this.getLastPageX(tempOriX, tempX,
							tempCurrPageNum);

					tempOriX = last[0];
					tempX = last[1];
					tempCurrPageNum--;
					currPageNum = tempCurrPageNum;
					tempOriY = pagesinfo.get(tempCurrPageNum).pageH;

				}

			}
			
		}

		if (showpages == null) {
			showpages = new ArrayList<ShowPageInfo>();
		} else {
			showpages.clear();
		}
		this.temphasHeight = 0;
		float py = 0;
		// Short documents are centred vertically for displayType 1, and their vertical offset is
		// never positive.
		if (totalHeight < screenH) {
			// 当总高度不足一屏，则上下居中画
			if (displayType == 1) {
				py = (screenH - totalHeight) / 2;
			}
			if (tempOriY > 0)
				tempOriY = 0;
		}
		// 初始化当前可显示页
		computeShowPageInfo(tempOriX, tempOriY, tempX, py,
				tempCurrPageNum);

		show_gt(null);
		isdragpdf = false;
	}

	/**
	 * 单页拖动
	 */
	private void dragPDFSinglePage_gt() {
		if (isdragpdf) {
			return;
		}
		isdragpdf = true;
		/*** 避免病态情况 ****/
		// 如果没打开PDF的情况下直接移动鼠标
		if (cancle == 1 || !isopened) {
			isdragpdf = false;
			return;
		}

		if (showpages == null || showpages.size() < 1) {
			isdragpdf = false;
			return;
		}

		if (pagesinfo == null || pagesinfo.size() < 1) {
			isdragpdf = false;
			return;
		}

		float distancex, distancey;

		distancex = this.x - oldx;
		distancey = this.y - oldy;
		float orix = this.showpages.get(0).orix;
		float oriy = this.showpages.get(0).oriy;
		float newx = this.showpages.get(0).x;
		float newy = this.showpages.get(0).y;
		int pageIndex = this.showpages.get(0).pageIndex;
		// Single-page dragging moves only when left_rigntPage is true. The image offset is used up
		// first, then the screen offset.
		if (left_rigntPage) {
			/** 获得x轴的距离 **/

			if (distancex > 0) {
				// 手指上一次与本次向右移动的长度大于0
				if (orix > distancex) {
					orix = orix - distancex;
				} else {
					if ((this.pagesinfo.get(pageIndex).pageW > screenW && this.showpages
							.get(0).x >= 0)
							|| (this.pagesinfo.get(pageIndex).pageW <= screenW && this.showpages
									.get(0).x >= (screenW - this.pagesinfo
									.get(pageIndex).pageW))) {
						// 不动
					} else {
						newx = newx + distancex;
						orix = 0;
					}
				}
			} else if (distancex < 0) {
				// 手指上一次与本次向左移动的长度小于0
				if (newx > -distancex) {
					newx = newx + distancex;
				} else {
					// newx <= -distancex
					float orixlength;

					orixlength = this.pagesinfo.get(currPageNum).pageW
							- this.showpages.get(0).orix
							- this.showpages.get(0).w;
					if (orixlength > 0) {
						if (orixlength > -distancex) {
							orix = orix - distancex;
						} else {
							orix = orix + orixlength;
						}
					}
				}

			}

			/** 获得y轴的距离 **/
			// 只有当pdf高度大于显示一屏的时候才能竖向拖动
			if (this.pagesinfo.get(currPageNum).pageH > screenH) {
				if (distancey > 0) {
					// 手指上一次与本次向下移动的长度大于0
					if (oriy > distancey) {
						oriy = oriy - distancey;
					} else {
						// 原始图y方向上已至顶端,则显示顶端位置
						oriy = 0;
						newy = 0;
					}
				} else if (distancey < 0) {
					// 手指上一次与本次向上移动的长度小于0
					if (newy > -distancey) {
						newy = newy + distancey;
					} else {
						// newy<=-distancey
						float oriylength;

						oriylength = this.pagesinfo.get(currPageNum).pageH
								- oriy - this.screenH;
						if (oriylength > distancey) {
							oriy = oriy - distancey;
							if (oriy > this.pagesinfo.get(currPageNum).pageH
									- this.screenH)
								oriy = this.pagesinfo.get(currPageNum).pageH
										- this.screenH;
						}
						newy = 0;
					}
				}
			} else {
				// 原始图全部显示，上下居中
				oriy = 0;
				float py = (screenH - this.pagesinfo.get(currPageNum).pageH) / 2f;
				newy = py;

			}

			// 在新位置显示图
			this.showpages.clear();
			computeShowPageInfo(orix, oriy, newx, newy, pageIndex);

			show_gt(null);
		}
		isdragpdf = false;
	}

	/**
	 * 缩放
	 * 
	 * @param zoomin
	 * @param event
	 */
	public void zoomPDF_gt(boolean zoomin, MotionEvent event) {
		if (cancle == 1) {
			busy = 0;
			return;
		}

		// Once scale has left the range minzoom to maxzoom, pinch updates are ignored.
		if (this.scale > maxzoom)
			return;
		if (this.scale < minzoom)
			return;

		float newDis = spacing(event);

		// The scale follows the finger spread relative to the gesture start. For example, 1.5 with
		// spacing growing from 200 to 300 gives 2.25, capped to maxzoom.
		float newzoom = (float) (touchInitialScale * (newDis / touchInitialSpacing));

		// 如果缩放比例大于最大缩放比例
		if (newzoom > maxzoom) {
			newzoom = maxzoom;
		}
		// 如果缩放比例小于最小缩放比例
		else if (newzoom < minzoom) {
			newzoom = minzoom;
		}

		// 取两个手指中点
		PointF midX = new PointF();
		// The event must carry at least two pointers.
		midX.x = (event.getX(0) + event.getX(1)) / 2;
		midX.y = (event.getY(0) + event.getY(1)) / 2;

		// 取当前点所在的页面
		float[] d = inverseCompute(midX, newzoom);

		// d[4] is the page under the pinch midpoint. d[0] to d[3] are the crop and screen offsets
		// passed on below.
		this.currPageNum = (int) d[4];

		// 重新计算屏幕缩放后的各页面X、Y坐标值
		this.scale = newzoom;
		computeTotalHeight();
		// 清除原有的显示空间信息
		if (showpages == null) {
			showpages = new ArrayList<ShowPageInfo>();
		} else {
			showpages.clear();
		}
		// 初始化当前可显示页
		temphastotalHeight=0f;
		this.temphasHeight=0;
		computeShowPageInfo(d[0], d[1], d[2], d[3], (int) d[4]);
		
		computeHasHeight();
		// The tiles were rendered at the old scale. Dropping them makes show_gt fall back to the
		// scaled bigBitmap.
		this.bmp_gt1=null;
		this.bmp_gt2=null;
		this.bmp_gt3=null;
		show_gt(null);
	}

	public void zoomPDFSinglePDF_gt(boolean zoomin, MotionEvent event) {
		if (cancle == 1) {
			busy = 0;
			return;
		}

		if (this.scale > maxzoom)
			return;
		if (this.scale < minzoom)
			return;

		float newDis = spacing(event);

		float newzoom = (float) (touchInitialScale * (newDis / touchInitialSpacing));

		// 如果缩放比例大于最大缩放比例
		if (newzoom > maxzoom) {
			newzoom = maxzoom;
		}
		// 如果缩放比例小于最小缩放比例
		else if (newzoom < minzoom) {
			newzoom = minzoom;
		}

		// 取两个手指中点
		PointF midX = new PointF();
		midX.x = (event.getX(0) + event.getX(1)) / 2;
		midX.y = (event.getY(0) + event.getY(1)) / 2;

		// 取当前点所在的页面
		float[] d = inverseComputeSinglePDF(midX, newzoom);

		// When the midpoint maps to nothing, scale and the view stay unchanged.
		if (d == null)
			return;
		this.scale= newzoom;
		computeTotalHeight();
		computeHasHeight();
		// 清除原有的显示空间信息
		showpages.clear();
		
		// 初始化当前可显示页
		ShowPageInfo info = new ShowPageInfo();
		info.orix = d[0];
		info.oriy = d[1];
		info.x = d[2];
		info.y = d[3];
		// The page index comes from currPageNum, not from d. d[5] and d[6] are the visible width
		// and height.
		info.pageIndex = currPageNum;
		info.w = d[5];
		info.h = d[6];
		showpages.add(info);
		show_gt(null);
	}

	/**
	 * 画笔绘制，并刷新显示
	 * 
	 * @param x
	 * @param y
	 * @param event
	 * @param bgColor
	 */
	private void drawPen_gt(float x, float y, int event, int bgColor) {
		int[] rt = null;

		// The touch point is converted to bigBitmap coordinates before being passed to the core.
		float[] result = blockToBigBack_gt(x, y);

		float x2 = result[0];
		float y2 = result[1];

		rt = core.drawPen(core.objID, event, x2, y2,bgColor);

		// On release in action 4, the whole view and the block image are refreshed. During a move
		// in action 3, only the non-empty rectangle returned by drawPen is repainted.
		if (event == MotionEvent.ACTION_UP
				&& djIV.getCurrAction() == 4) {
			Bitmap movedBitmap = getBitmap_gt(this.bigBitmap, this.blockRect);
			djIV.setImageBitmap(movedBitmap);
			show_gt(null);
		} else if (event == MotionEvent.ACTION_MOVE
				&& djIV.getCurrAction() == 3
				&& rt != null && rt.length == 4
				&& rt[2] > rt[0] && rt[3] > rt[1]) {
			Bitmap movedBitmap = getBitmap_gt(this.bigBitmap, this.blockRect);
			djIV.setImageBitmap(movedBitmap);
			show_gt(new Rect(rt[0], rt[1], rt[2], rt[3]));
		}

	}
}
