package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

	private DallaVexUtil      core;
	private SurfaceHolder    holder;
	private float            scale = -1;
	private int              screenW;
	private int              screenH;
	private Bitmap           bitmap;
	private float            x;
	private float            y;
	private List<ShowPageInfo>    showpages = new ArrayList<ShowPageInfo>();
	private int              currPageNum = 0;
	private int              currAction = 0;
	private int              fingerType;

	private int              time_dragCountInit = 200;
	private int              time_dragCount;
	private Timer            timer_drag;
	private int              drag_flag = 1;
	private float            drag_distance = 200;
	private float            distance = 0;
	private float            totalHeight;
	private float            initalShowHeight;
	private float            temphastotalHeight;
	private int              sealZoom = 100;
	private List<PageInfo>   pagesinfo;

	private PageMode         pageMode = PageMode.MultiPage;

	private List<String>     signData;
	private boolean          isRecordSignData = false;
	private List<List<String>> signDatas = new ArrayList<List<String>>();

	private int              colorPage;
	private Rect             colorRect;
	private Rect             colorRect2;

	private boolean          isAlpha = false;
	private Boolean          isTransparentPen = true;
	private int              alpha = 75;

	private String           sealPath;
	private String           pfxPath;
	private String           pfxPwd;
	private int              sealMode;

	private Paint            clfPaint = null;

	private PointF           oldPenPoint = new PointF(); //上一笔位置

	private int              oldPenPress = 0;
	private boolean          colorRect_flag = true;

	private List<Integer>   clearPages = new ArrayList<Integer>();

	private int             showScroll = 0;

	private VelocityTracker vt;

	private int eraserDownPage = -1;
	private int eraserDownI = -1;
	
	/**
	 * Builds a textw by texth box centred on original, mdis below it when mposition > 0 and above
	 * it otherwise (0 included), then shifts it sideways to fit the width of page index.
	 */
	private RectF getWordRect(int index, PointF padding, PointF original, int mposition, int textw, int texth, int mdis)
	{
		RectF r = new RectF();

		if (mposition > 0)//为正则文字框在批注坐标下方
		{
			// textw / 2 is integer division, so an odd width loses a pixel: 101 gives 50 on each
			// side.
			r.left = original.x - textw / 2;
			r.top = original.y + mdis;
			r.right = original.x + textw / 2;
			r.bottom = original.y + mdis + texth;

			// off > 0 means the box overhangs on the left by off, and off2 > 0 means it overhangs
			// on the right. Example: textw 100, padding.x 30, pageW 500 give off 20 and off2 -420,
			// so the box moves 20 right. If both are positive, the box is wider than the page and
			// stays centred.
			float off = textw / 2 - padding.x;

			float off2 = textw / 2 - (pagesinfo.get(index).pageW - padding.x);

			if (off > 0 && off2 <= 0)
			{
				r.left += off;
				r.right += off;
			}
			else if (off > 0 && off2 > 0)//文字框比整个文件还要大
				Log.d("caltemex2", "文字框比整个文件还要大");
			else if (off <= 0 && off2 <= 0)
			{
				
			}
			else
			{
				r.left -= off2;
				r.right -= off2;
			}
		}
		else
		{
			r.left = original.x - textw / 2;
			r.top = original.y - mdis - texth;
			r.right = original.x + textw / 2;
			r.bottom = original.y - mdis;

			float off = textw / 2 - padding.x;

			float off2 = textw / 2 - (pagesinfo.get(index).pageW - padding.x);

			if (off > 0 && off2 <= 0)
			{
				r.left += off;
				r.right += off;
			}
			else if (off > 0 && off2 > 0)//文字框比整个文件还要大
				Log.d("caltemex2", "文字框比整个文件还要大");
			else if (off <= 0 && off2 <= 0)
			{
				
			}
			else
			{
				r.left -= off2;
				r.right -= off2;
			}
		}

		return r;
	}

	/**
	 * Tip at original, base 2*wmd wide and wmd away, below the tip when rPosition > 0 and above it
	 * otherwise, matching the sides used by getWordRect.
	 */
	private void drawSanJiao(Canvas canvas,Paint paint,PointF original, int wmd, int rPosition)
	{
		Path path; 

		if (rPosition > 0)
		{

			path = new Path(); 
			path.moveTo(original.x, original.y);// 此点为多边形的起点 
			path.lineTo(original.x - wmd, original.y + wmd); 
			path.lineTo(original.x + wmd, + original.y + wmd);  
			path.close(); // 使这些点构成封闭的多边形 
			canvas.drawPath(path, paint); 
		}
		else
		{
			path = new Path(); 
			path.moveTo(original.x, original.y);// 此点为多边形的起点 
			path.lineTo(original.x - wmd, original.y - wmd); 
			path.lineTo(original.x + wmd, + original.y - wmd);  
			path.close(); // 使这些点构成封闭的多边形 
			canvas.drawPath(path, paint); 
		}
	}

	private void drawAnnexText(Canvas canvas,TextPaint textpaint,List<String> stList,RectF r)
	{
		Paint.FontMetrics fm = textpaint.getFontMetrics(); 
		float lh = fm.bottom - fm.top; 
		float tx = r.left;
		// The first baseline sits |top| below r.top so glyph tops touch the box; each later line
		// is one bottom-minus-top height lower.
		float ty = Math.abs(fm.top) + r.top - 0;
		for (int i = 0; i < stList.size(); i++)
		{
			canvas.drawText(stList.get(i), tx, lh * i + ty, textpaint);   
		}
	}

	private int calculateWord(List<String> stList,String st,int numPerLine,TextPaint textpaint)
	{
		// Splits by character count, not width: 23 characters give lines of 10, 10 and 3. An empty
		// string adds nothing and returns 0. stList is appended to, not cleared.
		int k = (int)Math.ceil(st.length() / 10.0f);//按每10个字换一行

		int mRWidth = 0; //最宽行宽度

		for (int i = 0; i < k; i++) //换行
		{
			int st_start = (int) (i * 10.0f);
			int st_end = (int) (st_start + 10.0f);
			if (st_end > st.length())
				st_end = st.length();

			String temp_st = st.substring(st_start, st_end);

			stList.add(temp_st);

			float temp_float = textpaint.measureText(temp_st) + 5; // 当前行宽度

			if (mRWidth < temp_float)
				mRWidth = (int) temp_float;
		}

		return mRWidth;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private int getPressure(MotionEvent event)
	{
		float fpress = event.getPressure(0);
		return getPressure(fpress);
	}

	private void drawPen(float x, float y, int action, int press)
	{
		//开始绘制之前初始化上一次的点和压力值
		if (action == MotionEvent.ACTION_DOWN)
		{
			oldPenPoint.x = 0;
			oldPenPoint.y = 0;
			oldPenPress = 0;
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			//防止绘制结束点在0,0或者边界上
			if (x == 0)
				x = 1;
			if (x == screenW)
				x = screenW - 1;
			if (y == 0)
				y = 1;
			if (y == screenH)
				y = screenH - 1;
		}

		int[] pPenRect = null;

		// In mode 4 the core gets no ACTION_DOWN call.
		if (action == MotionEvent.ACTION_DOWN && currAction == 4)
			pPenRect = null;
		else
			pPenRect = core.drawPen(core.objID, action, x, y, press);

		if (isRecordSignData && currAction == 4)//记录轨迹
		{
			if (action == MotionEvent.ACTION_DOWN)
			{
				if (signData == null)
					signData = new ArrayList<String>();
			}
			else if (action == MotionEvent.ACTION_UP)
			{
				// A stroke is kept only if moves added points. The lift point
				// "x,y,pressure,millis" is appended, the list moves to signDatas and a new list
				// starts.
				if (signData.size() > 0) //有签名数据时才加入
				{
					String str = "";

					str += (int) x + "," + (int) y + "," + press + "," + System.currentTimeMillis();

					signData.add(str);

					signDatas.add(signData);

					signData = new ArrayList<String>();
				}
			}
		}
		if (action == MotionEvent.ACTION_UP && currAction == 4)//抬笔时重新刷新整个画面
		{
			draw((Rect) null);
		}
		else if (action == MotionEvent.ACTION_MOVE && currAction == 3 && pPenRect != null && pPenRect.length == 4 && allowRealTimeErasure)
		{
			// After the refresh the core is pointed back at the page where erasing began and given
			// its scale, origin, size and screen position. eraserDownI must be a valid index into
			// showpages.
			freshPDF();
			if (eraserDownPage >= 0)
			{
				core.gotoPage(eraserDownPage);
				ShowPageInfo pageinfo = showpages.get(eraserDownI);
				core.setAndroidPageInfoEx(core.objID, scale, scale, (int) pageinfo.orix, (int) pageinfo.oriy, (int) pageinfo.w, (int) pageinfo.h, (int) pageinfo.x, (int) pageinfo.y);
			}
		}
		else if (action == MotionEvent.ACTION_UP && currAction == 3)
		{
			// With real-time erasure off, the page is refreshed once on lift instead of on every
			// move.
			if (!allowRealTimeErasure)
				freshPDF();
		}
	}

	private void drawPenMove(float x, float y, int action, int press)
	{
		int left = -1;
		int right = -1;
		int top = -1;
		int bottom = -1;
		int[] pPenRect = null;

		//对点的处理逻辑为：
		//接收当前点，和上次绘制参与过计算的点，生成当前直线
		//当2点均在屏幕内由，提交驱动绘制
		//当一点在屏幕内，另外一点不在，提交驱动绘制
		//2点均在屏幕外，舍弃。
		//最后将上次提交的点设置为这一点。作为下次的初始点。
		RectF rWindow = new RectF(0, 0, getWidth(), getHeight());
		PointF tempPoint = new PointF(x, y);

		if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) //将屏幕内的全部行为都交给底层处理
		{
			pPenRect = core.drawPen(core.objID, action, x, y, press);

			//记录轨迹
			if (isRecordSignData)
			{
				if (signData == null)
					signData = new ArrayList<String>();

				String str = "";

				str += (int) x + "," + (int) y + "," + press + "," + System.currentTimeMillis();
				signData.add(str);
			}

			if (pPenRect != null && pPenRect.length == 4)
			{
				left = pPenRect[0];
				top = pPenRect[1];
				right = pPenRect[2];
				bottom = pPenRect[3];
			}

		}
		else
		{
			// When isCriticalPoint returns 1, the pen is lifted with ACTION_UP at the current
			// outside point and the recorded stroke is closed.
			int loc = isCriticalPoint(rWindow, oldPenPoint, tempPoint);

			if (loc == 1)
			{
				pPenRect = core.drawPen(core.objID, MotionEvent.ACTION_UP, x, y, press); //表示抬笔

				//记录轨迹
				if (isRecordSignData)
				{
					if (signData.size() > 0) //有签名数据时才加入
					{
						signDatas.add(signData);
						signData = new ArrayList<String>();
					}
				}
			}
		}

		// Updated on both paths so the next crossing test starts from this sample, even one
		// outside the window.
		oldPenPoint.x = tempPoint.x;
		oldPenPoint.y = tempPoint.y;

		Rect region = new Rect(left, top, right, bottom);
		if (!region.isEmpty() && (region.left > 0 || region.top > 0 || region.right > 0 || region.bottom > 0))
		{
			if (region.left < 0)
				region.left = 0;
			if (region.right > screenW)
				region.right = screenW;

			if (region.top < 0)
				region.top = 0;
			if (region.bottom > screenH)
				region.bottom = screenH;

			draw(region);
		}
	}

	private int addSeal(float x, float y)
	{

		int ret = 0;

		// The position comes from the fields this.x and this.y, not the parameters.
		int[] XY = getPageXY(this.x, this.y);

		int sealX = XY[0];
		int sealY = XY[1];

		int pagenum = currPageNum;

		// The first shown page whose vertical span strictly contains this.y wins; on a border or
		// in a gap, currPageNum is used.
		for (int i = 0; i < showpages.size(); i++)
		{
			ShowPageInfo pagei = showpages.get(i);

			float yt = pagei.y;
			float yb = pagei.y + pagei.h;

			if (this.y > yt && this.y < yb)
			{
				pagenum = pagei.pageIndex;
				break;
			}
		}

		if (sealMode == -1)//如果采用第三方印章
		{
			ret = addSealExternal(sealPath, pagenum, sealX, sealY, sealMode);
		}
		else
			ret = core.addSealNew(pagenum, sealX, sealY, sealPath, pfxPath, pfxPwd, "", sealMode);

		return ret;

	}

	private int addHandSeal(float x, float y)
	{

		int ret = 0;

		int[] XY = getPageXY(this.x, this.y);

		int sealX = XY[0];
		int sealY = XY[1];

		int pagenum = currPageNum;

		for (int i = 0; i < showpages.size(); i++)
		{
			ShowPageInfo pagei = showpages.get(i);

			float yt = pagei.y;
			float yb = pagei.y + pagei.h;

			if (this.y > yt && this.y < yb)
			{
				pagenum = pagei.pageIndex;
				break;
			}
		}

		ret = addHandSealEx(sealPath, pfxPath, pfxPwd, sealMode, pagenum, sealX, sealY, sealZoom);
		
		return ret;
	}

	private void startDragTimer()//手指离开后采用滑动
	{
		if (vt == null) //如果没有速度追踪器
			return;

		if (temphastotalHeight >= totalHeight) //如果已经到了最下面
			return;

		if (temphastotalHeight <= initalShowHeight) //如果已经到了最上面
			return;

		// Velocity is in pixels per 200 ms, so 500 is about 2500 pixels per second. A positive
		// value (finger moving down) gives drag_flag 1.
		vt.computeCurrentVelocity(200);
		float yv = vt.getYVelocity();

		if (Math.abs(yv) > 500)
		{
			showScroll();

			if (yv >= 0)
				drag_flag = 1;
			else
				drag_flag = -1;

			//低频滑动
			drag_distance = 120;
			// Each 10 ms tick shrinks the step by 2 percent before scrolling: 117.6, 115.2 and so
			// on. After 200 ticks (2 seconds) the step is still about 2.1, so the tick limit, not
			// the 1.0 floor, ends a fling from 120.
			time_dragCount = time_dragCountInit;

			timer_drag = new Timer();

			timer_drag.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					// Runs on the Timer thread. Clearing clearPages each tick keeps the draw queue
					// empty while moving; the clear order is sent once, when the motion stops.
					if (time_dragCount > 0 && !(drag_distance < 1.0f))
					{
						if (clearPages.size() > 0) //如果惯性还在继续，则清空之前的等待绘制队列
							clearPages.clear();

						drag_distance *= 0.98f;
						distance = drag_flag * drag_distance;
						time_dragCount--;
						switch (pageMode)
						{
						case MultiPage:
							dragPDF();
							break;

						case SinglePage:
							dragPDFSinglePage();
							break;

						default:
							break;
						}
					}
					else
					{
						cancelAutoDrag();
						distance = 0;
						hideScroll();
						sendClearPageOrderToSoThread();//发送清空队列的指令
					}

				}

			}, 0, 10);
		}

	}

	//按指定距离持续自动滚动，0表示停止
	public void startDragTimer(int NoiseFactor)
	{
		if (NoiseFactor == 0)
		{
			cancelAutoDrag();
			return;
		}

		if (pageMode != PageMode.MultiPage)
			return;

		if (NoiseFactor < 0 && temphastotalHeight >= totalHeight) //如果已经到了最下面
			return;

		if (NoiseFactor > 0 && temphastotalHeight <= initalShowHeight) //如果已经到了最上面
			return;

		cancelAutoDrag();

		// The step stays fixed at NoiseFactor every 10 ms with no decay, until a limit check in
		// the task or a call with 0 stops it.
		distance = NoiseFactor;

		// Negative pairs with drag_flag 1 and the bottom check, positive with -1 and the top
		// check, matching the early returns above.
		if (NoiseFactor < 0)
			drag_flag = 1;
		if (NoiseFactor > 0)
			drag_flag = -1;

		timer_drag = new Timer();

		timer_drag.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (drag_flag == 1 && temphastotalHeight >= totalHeight || drag_flag == -1 && temphastotalHeight <= initalShowHeight)
				{
					cancelAutoDrag();
					distance = 0;
					sendClearPageOrderToSoThread();//发送清空队列的指令
				}
				else
				{
					switch (pageMode)
					{
					case MultiPage:
						dragPDF();
						break;

					case SinglePage:
						dragPDFSinglePage();
						break;

					default:
						break;

					}
				}
			}

		}, 0, 10);
	}

	private void drawPenHistoryAll(MotionEvent event, int action)
	{
		int size = event.getHistorySize();

		int left = -1;
		int top = -1;
		int right = -1;
		int bottom = -1;

		// Only the historical samples are walked, not the event's current position. Dirty rects
		// from every core call are merged so the surface is locked once.
		for (int i = 0; i < size; i++)//依次处理每个缓存点数据
		{
			float x, y;
			float pressure;

			x = event.getHistoricalX(i);
			y = event.getHistoricalY(i);
			pressure = event.getHistoricalPressure(i);

			RectF rWindow = new RectF(0, 0, getWidth(), getHeight());
			PointF tempPoint = new PointF(x, y);

			int loc = isCriticalPoint(rWindow, oldPenPoint, tempPoint);

			// A step that crosses the window edge is split there. The ACTION_UP chosen below
			// overwrites action, so the rest of this batch is also sent as ACTION_UP.
			if (loc == 1)
			{
				float[] intd = getIntersection(rWindow, oldPenPoint, tempPoint, oldPenPress, getPressure(pressure)); //获取交点

				if (intd != null)
				{
					float[] rets = getThreePoints(rWindow, oldPenPoint, intd, 1);

					for (int j = 0; j < 4; j++)
					{

						// rets holds up to four x,y pairs, ended by -999, and rets[8] holds the
						// pressure at the crossing.
						if (rets[j * 2] == -999) //代表无有效数据
							break;

						if (j == 3)//只有4组数据的最后一组才是最后一个交点
							action = MotionEvent.ACTION_UP;
						else if (rets[(j + 1) * 2] == -999) //如果有效的数据就只有3组那么第三组就是最后一个交点
							action = MotionEvent.ACTION_UP;

						float sx = rets[j * 2];
						float sy = rets[j * 2 + 1];

						// Crossing points are pulled into 1..screen-1, the same rule drawPen uses
						// on ACTION_UP.
						if (sx <= 0)
							sx = 1;
						if (sx >= screenW)
							sx = screenW - 1;
						if (sy <= 0)
							sy = 1;
						if (sy >= screenH)
							sy = screenH - 1;
						int pc = 0;
						
						if (fingerType == 2)//此触控类型使用交点处的压力值
							pc = (int) (rets[8]);
						else
							pc = 0;

						int[] pPenRect = core.drawPen(core.objID, action, sx, sy, pc);

						if (pPenRect != null && pPenRect.length == 4)
						{
							// -1 means this edge is not set yet; later rects only widen the union.
							if (left == -1)
								left = pPenRect[0];
							else
							{
								if (left > pPenRect[0])
									left = pPenRect[0];
							}

							if (top == -1)
								top = pPenRect[1];
							else
							{
								if (top > pPenRect[1])
									top = pPenRect[1];
							}

							if (right == -1)
								right = pPenRect[2];
							else
							{
								if (right < pPenRect[2])
									right = pPenRect[2];
							}

							if (bottom == -1)
								bottom = pPenRect[3];
							else
							{
								if (bottom < pPenRect[3])
									bottom = pPenRect[3];
							}
						}

						if (isRecordSignData)//记录轨迹
						{
							if (signData == null)
								signData = new ArrayList<String>();

							if (action == MotionEvent.ACTION_UP) //强制抬笔
							{
								if (signData.size() > 0) //有签名数据时才加入
								{
									signDatas.add(signData);
									signData = new ArrayList<String>();
								}
							}
							else
							{
								String str = "";

								str += (int) sx + "," + (int) sy + "," + pc + "," + System.currentTimeMillis();

								signData.add(str);
							}
						}

					}
				}
			}

			//当前点与上一次的点赋值
			oldPenPoint.x = x;
			oldPenPoint.y = y;
			oldPenPress = getPressure(pressure);             //最新的压力

			// Outside samples are not drawn, but they already became oldPenPoint so re-entry is
			// detected.
			if (x < 0 || x > getWidth() || y < 0 || y > getHeight())
				continue;

			int pc = 0;

			if (fingerType == 2)//此触控类型使用压力值
				pc = getPressure(pressure);
			else
				pc = 0;

			int[] pPenRect = core.drawPen(core.objID, action, x, y, pc);

			if (isRecordSignData)//记录轨迹
			{
				if (signData == null)
					signData = new ArrayList<String>();

				String str = "";

				str += (int) x + "," + (int) y + "," + pc + "," + System.currentTimeMillis();

				signData.add(str);

			}

			if (pPenRect != null && pPenRect.length == 4)
			{
				if (left == -1)
					left = pPenRect[0];
				else
				{
					if (left > pPenRect[0])
						left = pPenRect[0];
				}

				if (top == -1)
					top = pPenRect[1];
				else
				{
					if (top > pPenRect[1])
						top = pPenRect[1];
				}

				if (right == -1)
					right = pPenRect[2];
				else
				{
					if (right < pPenRect[2])
						right = pPenRect[2];
				}

				if (bottom == -1)
					bottom = pPenRect[3];
				else
				{
					if (bottom < pPenRect[3])
						bottom = pPenRect[3];
				}
			}

		}

		// If nothing was drawn, the rect stays (-1,-1,-1,-1), which isEmpty() rejects; otherwise
		// it is clamped to the screen.
		Rect region = new Rect(left, top, right, bottom);

		if (!region.isEmpty() && (region.left > 0 || region.top > 0 || region.right > 0 || region.bottom > 0))
		{
			if (region.left < 0)
				region.left = 0;
			if (region.right > screenW)
				region.right = screenW;

			if (region.top < 0)
				region.top = 0;
			if (region.bottom > screenH)
				region.bottom = screenH;

			draw(region);
		}

	}

	private synchronized void draw(Rect bounds)
	{
		Canvas canvas = null;

		try
		{
			// Null redraws the whole surface. Otherwise the same rect maps bitmap to screen 1:1,
			// so the bitmap must use surface pixel coordinates.
			if (bounds == null)
				canvas = holder.lockCanvas();
			else
				canvas = holder.lockCanvas(bounds);

			// Returning here posts nothing, since finally unlocks only a non-null canvas.
			if (canvas == null)
				return;
			synchronized (holder) 
			{
				if (isAlpha) // 背景透明为true画布背景清空后加入半透明背景
				{
					// The area is cleared to fully transparent first; translucent white is added
					// only when the pen background is opaque.
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);
					if (!isTransparentPen) // 如果笔迹背景不透明
					{
						canvas.drawColor(getTransparentColor(Color.WHITE, alpha));
					}
				}

				if (bounds == null)
					canvas.drawBitmap(bitmap, 0, 0, clfPaint);
				else
					canvas.drawBitmap(bitmap, bounds, bounds, clfPaint);

				// Overlays come after the bitmap so they stay on top; colorPage below 0 disables
				// both highlights.
				if (colorPage >= 0 && colorRect != null && colorRect_flag)
					drawRectColor(canvas, colorRect, colorPage);


				if (colorPage >= 0 && colorRect2 != null)
					drawRectColor2(canvas, colorRect2, colorPage);

				drawPageNum(canvas, paint);

				drawLoadProgress(canvas);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (canvas != null && holder.getSurface().isValid())
				holder.unlockCanvasAndPost(canvas);
		}
	}

	private Paint paint = new Paint();

	public boolean allowRealTimeErasure = true;

}
