package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
	private int hwAreaPage;	// 字块区域的页码
	private Rect hwAreaRect = null;	// 字块区域，需要自动切分的，字块只出现在该区域
	private Rect hwBlockRect = null;	// 字块区域
	private int colorPage;	// 拖动区域页码
	private Rect colorRect;	// 拖动区域
	private Rect colorRect2;	// 拖动区域
	private int dragRangePage;
	private Rect dragRange;	// 拖动区域
	private int scopeRectPage;	// 书写区域的页码，确定在哪一页才响应手写
	private Rect scopeRect = null;// 书写区域
	private Rect blockRect = null;// 当前显示的块区域
	private static int ROW_SPACE = 50;	// 换行时的间隔
    private DallaVexUtil core;
    private DJImageView djIV;
    private Bitmap bitmap;
    private Bitmap bigBitmap;//背景大图
    private List<PageInfo> pagesinfo;//单个页面的信息
    private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();//全部页面信息
    private float bigBackScale_C = 0;//传入bmp大小，与xml坐标的比值
    private float bigBackScale = 0;//bigbit大小，与bmp的比值
    private boolean canDragBlock = true;
    private float y;
    private float scale = -1.0F;
    private int currPageNum = 0;
    private int hwBlockW = 2100;
    private int hwBlockH = 1500;
 	private Bitmap bmp_gt1;
 	private Bitmap bmp_gt2;
 	private Bitmap bmp_gt3;
 	private boolean colorRect_flag = true;

	private void drawPenHistoryAll_gt(MotionEvent event, int P_id) {
		int historySize = event.getHistorySize();

		Rect rects = new Rect();
		// -1 marks a side that has not been set yet. Each stroke segment's box returned by drawPen
		// widens the union.
		rects.top = -1;
		rects.left = -1;
		rects.bottom = -1;
		rects.right = -1;

		for (int i = 0; i < historySize; i++)
		{
			float x = event.getHistoricalX(i);
			float y = event.getHistoricalY(i);
			float pressure = event.getHistoricalPressure(i);

			float canWidth = djIV.getWidth();
			float canHeight = djIV.getHeight();
			// Historical points outside the image view are dropped before mapping into bigBitmap.
			if( x < 0 || x > canWidth || y < 0 || y > canHeight ){
				continue;
			}

			float[] newXY = blockToBigBack_gt(x, y);
			x = newXY[0];
			y = newXY[1];
			
			// Real pressure is used here, while drawPenMove_gt always passes 0.
			int pressureInt = getPressure(pressure);
			int[] rectTmp = core.drawPen(core.objID, P_id, x, y, pressureInt);
			if (rectTmp == null || rectTmp.length != 4) {
				continue;
			}
			float t = rectTmp[0];
			// 获取外接四边形时
			if (rects.left == -1) {
				rects.left = (int) t;
			} else if (rects.left > t) {
				rects.left = (int) t;
			}
			t = rectTmp[1];
			if (rects.top == -1) {
				rects.top = (int) t;
			} else if (rects.top > t) {
				rects.top = (int) t;
			}
			t = rectTmp[2];
			if (rects.right == -1) {
				rects.right = (int) t;
			} else if (rects.right < t) {
				rects.right = (int) t;
			}
			t = rectTmp[3];
			if (rects.bottom == -1) {
				rects.bottom = (int) t;
			} else if (rects.bottom < t) {
				rects.bottom = (int) t;
			}
		}

		// If nothing was drawn (all sides still -1 or zero area), return without refreshing the
		// image.
		if (rects.isEmpty())
			return;
		if (rects.left <= 0 && rects.top <= 0 && rects.right <= 0
				&& rects.bottom <= 0) {
			return;
		}
		// The dirty rectangle is clamped to bigBitmap's bounds before show_gt uses it.
		if (rects.left < 0)
			rects.left = 0;
		if (rects.right > bigBitmap.getWidth())
			rects.right = bigBitmap.getWidth();
		if (rects.top < 0)
			rects.top = 0;
		if (rects.bottom > bigBitmap.getHeight())
			rects.bottom = bigBitmap.getHeight();
		// The image view gets a fresh crop of the current block each time, and then show_gt
		// repaints the dirty area.
		Bitmap bmp = getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp);
		show_gt(rects);
	}
	private void drawPenMove_gt(float pre_x, float pre_y, int P_id, int ColorAl) {
		Rect rects = new Rect();
		rects.top = -1;
		rects.left = -1;
		rects.bottom = -1;
		rects.right = -1;
		float x = pre_x;
		float y = pre_y;
			float canWidth = djIV.getWidth();
			float canHeight = djIV.getHeight();
			if( x < 0 || x > canWidth || y < 0 || y > canHeight ){
				return;
			}
			float[] newXY = blockToBigBack_gt(x, y);
			x = newXY[0];
			y = newXY[1];
			int pressureInt = 0;
			// 画笔轨迹
			int[] rectTmp = core.drawPen(core.objID, P_id, x, y, pressureInt);
			if (rectTmp == null || rectTmp.length != 4) {
				return;
			}
			float t = rectTmp[0];
			// 获取外接四边形时
			if (rects.left == -1) {
				rects.left = (int) t;
			} else if (rects.left > t) {
				rects.left = (int) t;
			}
			t = rectTmp[1];
			if (rects.top == -1) {
				rects.top = (int) t;
			} else if (rects.top > t) {
				rects.top = (int) t;
			}
			t = rectTmp[2];
			if (rects.right == -1) {
				rects.right = (int) t;
			} else if (rects.right < t) {
				rects.right = (int) t;
			}
			t = rectTmp[3];
			if (rects.bottom == -1) {
				rects.bottom = (int) t;
			} else if (rects.bottom < t) {
				rects.bottom = (int) t;
			}

		if (rects.isEmpty())
			return;
		if (rects.left <= 0 && rects.top <= 0 && rects.right <= 0
				&& rects.bottom <= 0) {
			return;
		}
		if (rects.left < 0)
			rects.left = 0;
		if (rects.right > bigBitmap.getWidth())
			rects.right = bigBitmap.getWidth();
		if (rects.top < 0)
			rects.top = 0;
		if (rects.bottom > bigBitmap.getHeight())
			rects.bottom = bigBitmap.getHeight();
		Bitmap bmp = getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp);
		show_gt(rects);
	}
	private Bitmap getBitmap_gt(Bitmap bitmap,Rect rect) {
		// Block coordinates are in 1/50000ths of the page. Scaling by pageOriW/50000 gives page
		// pixels, and bigBackScale then gives bigBitmap pixels. For example, left 10000 with
		// pageOriW 1000 is 200, and with bigBackScale 2 the crop starts at x 400.
		float left = rect.left * pagesinfo.get(currPageNum).pageOriW / 50000;
		float top = rect.top * pagesinfo.get(currPageNum).pageOriH / 50000;
		float right = rect.right * pagesinfo.get(currPageNum).pageOriW / 50000;
		float bottom = rect.bottom * pagesinfo.get(currPageNum).pageOriH / 50000;
		int x = (int) (left * bigBackScale);
		// Negative offsets are raised to 0 so that createBitmap is not given a start before the
		// bitmap.
		if (x < 0){x = 0;}
		int y = (int) (top * bigBackScale);
		if (y < 0) {y = 0;}
		int z = (int) ((right - left) * bigBackScale);
		int h = (int) ((bottom - top) * bigBackScale);
		Bitmap returnBitmap = Bitmap.createBitmap(bitmap, x, y, z, h);
		return returnBitmap;
	}
	public Bitmap getBitmap_gt(){
		Bitmap bmp = bigBitmap;
		float left = blockRect.left * pagesinfo.get(currPageNum).pageOriW / 50000;
		float top = blockRect.top * pagesinfo.get(currPageNum).pageOriH / 50000;
		float right = blockRect.right * pagesinfo.get(currPageNum).pageOriW / 50000;
		float bottom = blockRect.bottom * pagesinfo.get(currPageNum).pageOriH / 50000;
		int x = (int) (left * bigBackScale);
		int y = (int) (top * bigBackScale);
		int z = (int) ((right - left) * bigBackScale);
		int h = (int) ((bottom - top) * bigBackScale);
		Bitmap returnBitmap = Bitmap.createBitmap(bmp, x, y, z, h);
		return returnBitmap;
	}
 	// 渲染指定页前后两页的位图
	public void saveBitmap_gt(int pageNum){
		if(core.objID <= 0) return;//没有打开文件
		if(pageNum < 0 || pageNum > core.numPages-1) return;//超过页码
		// Only pageNum-1 and pageNum+1 are rendered, and a neighbour off either end of the
		// document is skipped. The previous page goes to bmp_gt1 and the next page to bmp_gt3.
		int[] array = new int[]{pageNum-1,pageNum+1};
		for(int i=0;i<array.length;i++){
		int nNewPage = array[i];
		if(nNewPage < 0 || nNewPage > core.numPages-1) continue;
		// The page is selected before its view info is set and the bitmap attached. Drawing writes
		// into bmp only between attach and detach.
		core.gotoPageNew(nNewPage);

		int P_Width = (int) pagesinfo.get(nNewPage).pageW;
		int P_Height = (int) pagesinfo.get(nNewPage).pageH;
		Bitmap bmp = Bitmap.createBitmap(P_Width, P_Height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as opaque.
        bmp.setHasAlpha(false);
		core.setAndroidPageInfo(core.objID,(float) scale,(float) scale,0,0,P_Width,P_Height);
		core.attachPageBmp(bmp, core.objID);
		core.drawAndroidPage(core.objID);
		core.detachPageBmp(bmp, core.objID);
		if(nNewPage == array[0]){bmp_gt1 = bmp;}
		else if(nNewPage == pageNum){bmp_gt2 = bmp;}
		else{bmp_gt3 = bmp;}
		}
	}
	/**
	 * The result is null until blockRect is set and djIV has a nonzero laid-out size.
	 */
	private float[] blockToBigBack_gt(float x, float y) {
		if(this.blockRect == null) return null;
		if(djIV != null && djIV.getWidth() > 0 && djIV.getHeight() > 0){
			float left = pagesinfo.get(currPageNum).pageOriW * blockRect.left / 50000F;
			float top = pagesinfo.get(currPageNum).pageOriH * blockRect.top / 50000F;
			float right = pagesinfo.get(currPageNum).pageOriW * blockRect.right / 50000F;
			float bottom = pagesinfo.get(currPageNum).pageOriH * blockRect.bottom / 50000F;
			float scl1 = bigBackScale/this.bigBackScale_C;
	        float [] newXY = new float[2];
			// The touch point is scaled by bigBackScale/bigBackScale_C and then shifted by the
			// block's top-left corner in bigBitmap pixels, so the pen lands in the background
			// image. For example, with bigBackScale 2 and bigBackScale_C 4, scl1 is 0.5; x 100
			// with a block left of 200 page pixels gives 50 + 400 = 450.
			newXY[0] = x * scl1 + left * bigBackScale;
			newXY[1] = y * scl1 + top * bigBackScale;
	        return newXY;
		}	
		return null;
	}
	/**
	 * These conditions must stay the same as the ones in nextBlock and getNextBlockLocation. This
	 * method only reports the answer and does not move the block.
	 */
	public boolean hasNextBlock() {
		if(scopeRect == null) return false;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		// The horizontal step is the block width times the baseline position. For example, width
		// 2100 at 0.8 steps 1680 units.
		int deltaLeft = (int) ((blockRect.right - blockRect.left)
				* djIV.getBaseLinePosition());
		// The row pitch is the block height plus ROW_SPACE. For example, a height of 1500 gives a
		// pitch of 1550.
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rects = new Rect(left_old + deltaLeft,
				blockRect.top, right_old + deltaLeft,
				blockRect.bottom);

		// Step right if the block still fits. If it would overshoot but more than 2000 units
		// remain, snap it flush to scopeRect.right. Otherwise wrap to the next row at
		// scopeRect.left.
		if (rects.right <= scopeRect.right) {
			return true;
		} else if (rects.right > scopeRect.right
				&& rects.left < scopeRect.right && (scopeRect.right - right_old) > 2000){
			return true;
		} else if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			return true;
		} else {
			return false;
		}
		
	}
	public boolean hasNextLineBlock() {
		if(scopeRect == null) return false;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			return true;
		} else {
			return false;
		}
	}
	public Rect getBlockLocation() {
		return new Rect(blockRect);
	}
	/**
	 * This computes where nextBlock would move without changing blockRect.
	 */
	public Rect getNextBlockLocation() {
		if(scopeRect == null) return null;
		
		Rect rects = new Rect();
		int width = blockRect.right - blockRect.left;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaLeft = (int) ((blockRect.right - blockRect.left) * djIV.getBaseLinePosition());
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rectsTmp = new Rect(left_old + deltaLeft,
				blockRect.top, right_old + deltaLeft,
				blockRect.bottom);
		if (rectsTmp.right <= scopeRect.right) {
			rects.left = left_old + deltaLeft;
			rects.right = right_old + deltaLeft;
		} else if (rectsTmp.right > scopeRect.right
				&& rectsTmp.left < scopeRect.right && (scopeRect.right - right_old) > 2000){
			deltaLeft = scopeRect.right - right_old;
			rects.left = left_old + deltaLeft;
			rects.right = right_old + deltaLeft;
		} else if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			rects.left = scopeRect.left;
			rects.top = blockRect.top + deltaTop;
			rects.right = scopeRect.left + width;
			rects.bottom = blockRect.bottom + deltaTop;
		} else {
			return null;
		}
		return rects;
	}
	public Rect getNextLineBlockLocation() {
		if(scopeRect == null) return null;
		
		Rect rects = new Rect();
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			rects.left = scopeRect.left;
			rects.top = blockRect.top + deltaTop;
			rects.right = scopeRect.left + width;
			rects.bottom = blockRect.bottom + deltaTop;
		} else {
			return null;
		}
		return rects;
	}
	public boolean nextBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaLeft = (int) ((blockRect.right - blockRect.left) * djIV.getBaseLinePosition());
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rectsTmp = new Rect(left_old + deltaLeft,
				blockRect.top, right_old + deltaLeft,
				blockRect.bottom);
		if (rectsTmp.right <= scopeRect.right) {
			blockRect.left = blockRect.left + deltaLeft;
			blockRect.right = blockRect.right + deltaLeft;
		} else if (rectsTmp.right > scopeRect.right
				&& rectsTmp.left < scopeRect.right && (scopeRect.right - right_old) > 2000){
			deltaLeft = scopeRect.right - right_old;
			blockRect.left = blockRect.left + deltaLeft;
			blockRect.right = blockRect.right + deltaLeft;
		} else if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top + deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom + deltaTop;
		} else {
			return false;
		}
		return true;
	}
	/**
	 * This mirrors nextBlock going left. Stepping back a row places the block flush against
	 * scopeRect.right, so it sits at the end of the previous row.
	 */
	public boolean lastBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaLeft = (int) ((blockRect.right - blockRect.left) * djIV.getBaseLinePosition());
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rectsTmp = new Rect(left_old - deltaLeft,
				blockRect.top, right_old - deltaLeft,
				blockRect.bottom);
		if (rectsTmp.left >= scopeRect.left) {
			blockRect.left = blockRect.left - deltaLeft;
			blockRect.right = blockRect.right - deltaLeft;
		} else if (rectsTmp.left < scopeRect.left
				&& rectsTmp.right > scopeRect.left && (left_old - scopeRect.left) > 2000){
			deltaLeft = left_old - scopeRect.left;
			blockRect.left = blockRect.left - deltaLeft;
			blockRect.right = blockRect.right - deltaLeft;
		} else if (blockRect.top - deltaTop >= scopeRect.top) {
			blockRect.left = scopeRect.right - width;
			blockRect.top = blockRect.top - deltaTop;
			blockRect.right = scopeRect.right;
			blockRect.bottom = blockRect.bottom - deltaTop;
		} else {
			return false;
		}
		return true;
	}
	public boolean nextLineBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top + deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom + deltaTop;
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Unlike lastBlock, this lands at scopeRect.left of the previous row.
	 */
	public boolean lastLineBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.top - deltaTop >= scopeRect.top) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top - deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom - deltaTop;
		} else {
			return false;
		}
		return true;
	}
	// 换到下一行的行首
	private boolean newLineBlock11() {
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top + deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom + deltaTop;
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Requires showpages to be non-empty. The click is assigned to the page whose top y is above
	 * eY and below the next page's top; when no earlier page matches, the last page is used. The
	 * point is then converted to 1/50000 page units.
	 */
	private boolean isClickBlock(int eX, int eY) {
		if(!canDragBlock)return false;
		// 确认是第几页，并转成相对坐标
		int pageIndex = 0;
		int index1 = 0;
		if(showpages != null && showpages.size()>0)
		for (int i = 0; i < showpages.size(); i++) {
			if (i == showpages.size() - 1) {
				pageIndex = showpages.get(i).pageIndex;
				index1 = i;
				break;
			}
			if(showpages.get(i).y < eY && eY < showpages.get(i + 1).y){
				pageIndex = showpages.get(i).pageIndex;
				index1 = i;
				break;
			}
		}
		int x1 = (int) ((eX + showpages.get(index1).orix - showpages.get(index1).x) * 50000.0F / pagesinfo
				.get(pageIndex).pageW);
		int y1 = (int) ((eY + showpages.get(index1).oriy - showpages.get(index1).y) * 50000.0F / pagesinfo
				.get(pageIndex).pageH);
		// 是否在区域内
		if (pageIndex == scopeRectPage && x1 > blockRect.left
				&& x1 < blockRect.right && y1 > blockRect.top
				&& y1 < blockRect.bottom) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The pixel drag is converted to 1/50000 units of scopeRectPage. For example, 100 px on a page
	 * 1000 px wide is 5000 units. Each axis is clamped so the block stays inside scopeRect. An
	 * axis already at or beyond the edge in that direction does not move.
	 */
	private void moveBlock(float deltaMoveX, float deltaMoveY) {
		int deltaMoveXScale = (int) (deltaMoveX * 50000 / pagesinfo
				.get(scopeRectPage).pageW);
		int deltaMoveYScale = (int) (deltaMoveY * 50000 / pagesinfo
				.get(scopeRectPage).pageH);
		int left_old = blockRect.left;
		int top_old = blockRect.top;
		int right_old = blockRect.right;
		int bottom_old = blockRect.bottom;
		if (deltaMoveXScale > 0) {
			// 视图左移，右移频图
			if (blockRect.right < scopeRect.right) {
				if ((blockRect.right + deltaMoveXScale) > scopeRect.right) {
					deltaMoveXScale = scopeRect.right - blockRect.right;
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				} else {
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				}
			}
		} else if (deltaMoveXScale < 0) {
			// 视图右移，左移频图
			if (blockRect.left > scopeRect.left) {
				if ((blockRect.left + deltaMoveXScale) < scopeRect.left) {
					deltaMoveXScale = scopeRect.left - blockRect.left;
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				} else {
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				}
			}
		}
		if (deltaMoveYScale > 0) {
			// 视图上移，下移频图
			if (blockRect.bottom < scopeRect.bottom) {
				if ((blockRect.bottom + deltaMoveYScale) > scopeRect.bottom) {
					deltaMoveYScale = scopeRect.bottom - blockRect.bottom;
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				} else {
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				}
			}
		} else if (deltaMoveYScale < 0) {
			// 视图下移，上移频图
			if (blockRect.top > scopeRect.top) {
				if ((blockRect.top + deltaMoveYScale) < scopeRect.top) {
					deltaMoveYScale = scopeRect.top - blockRect.top;
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				} else {
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				}
			}
		}
	}
	// 设置字块拖动范围
	public void setDragRange(String range) {
		if (TextUtils.isEmpty(range)) {
			dragRange = null;
			dragRangePage = -1;
		} else {
			String page = getValueEx(range, 20, "", 0, "");
			if (TextUtils.isEmpty(page) || page.startsWith("errorcode")) {
				return;
			}
			if (dragRange == null) {
				dragRange = new Rect();
			}
			String x = getValueEx(range, 6, "", 0, "");
			String y = getValueEx(range, 7, "", 0, "");
			String width = getValueEx(range, 8, "", 0, "");
			String height = getValueEx(range, 9, "", 0, "");
			int currentPage = Integer.parseInt(page);
			int x_1 = Integer.parseInt(x);
			int y_1 = Integer.parseInt(y);
			int w = Integer.parseInt(width);
			int h = Integer.parseInt(height);

			dragRange.left = x_1;
			dragRange.top = y_1;
			dragRange.right = x_1 + w;
			dragRange.bottom = y_1 + h;
			dragRangePage = currentPage;
		}		
	}
	public boolean isCanDragBlock() {
		return canDragBlock;
	}
	public void setCanDragBlock(boolean canDragBlock) {
		this.canDragBlock = canDragBlock;
	}
	// 设置拖动区
	public void editAreaC(String xml) {
		String page = getValueEx(xml, 20, "", 0, "");
		String x = "";
		String y = "";
		String width = "";
		String height = "";
		if (TextUtils.isEmpty(page) || page.startsWith("errorcode")) {
			Log.d("caltemex", "error_editAreaC_不存在的节点");
			return;
		}
		x = getValueEx(xml, 6, "", 0, "");
		y = getValueEx(xml, 7, "", 0, "");
		width = getValueEx(xml, 8, "", 0, "");
		height = getValueEx(xml, 9, "", 0, "");
		int currentPage = Integer.parseInt(page);
		int x_1 = Integer.parseInt(x);
		int y_1 = Integer.parseInt(y);
		int w = Integer.parseInt(width);
		int h = Integer.parseInt(height);
		colorRect_flag = true;
		hwAreaPage = currentPage;
		colorPage = hwAreaPage;
		if (hwAreaRect == null) {
			hwAreaRect = new Rect();
		}
		hwAreaRect.left = x_1;
		hwAreaRect.top = y_1;
		hwAreaRect.right = x_1 + w;
		hwAreaRect.bottom = y_1 + h;
		int hwWBlock = hwBlockW;
		int hwHBlock = hwBlockH;
		// The block is capped to the area size. For example, an area 1800 wide gives a block 1800
		// wide instead of 2100.
		if(hwWBlock > w)hwWBlock = w;
		if(hwHBlock > h)hwHBlock = h;
		if (hwBlockRect == null) {
			hwBlockRect = new Rect();
		}
		hwBlockRect.left = x_1;
		hwBlockRect.top = y_1;
		hwBlockRect.right = x_1 + hwWBlock;
		hwBlockRect.bottom = y_1 + hwHBlock;
		// colorRect and colorRect2 refer to the same Rect objects as hwAreaRect and hwBlockRect,
		// so later edits to either one show in both.
		colorRect = hwAreaRect;
		colorRect2 = hwBlockRect;
	} 
}
