package com.caltemex.showpdf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import dallaVex.DallaVexUtil;

/**
 * pdf视图类
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
	private DallaVexUtil core;// 核心功能提供类
	private float oldx, oldy;
	private float x; // 每次移动的最后坐标X
	private float y; // 每次移动的最后坐标Y
	private int mLastMotionX;
	private int mLastMotionY;
	private Bitmap bitmap = null;
	private Context context;
	private boolean isopened = false;// 是否pdf视图被打开
	private float scale = -1;// 比例
	private DJImageView djIV;// pdf视图类的区域画区域
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();// 待显示页面
	/**当前显示的页面*/
	private int currPageNum = 0;
	private int showinfotoken = 0;
	private int pageSplit = 20;// 页间距
	public boolean canZoom = true;// 是否放大
	private List<PageInfo> pagesinfo;// pdf文档的所有页信息
	private int currAction = 0;
	private int oldCurrAction = 0; // 上一个操作
	private int fingerType;
	// 丢失选中块之前的action value
	private int loseCheckAction = -1;
	private boolean isDrawMoveEffect = false;
	public boolean specToolType = false;
	private boolean isUseFingerWrite = true;
	// 手势支持
	private boolean allowGesture = true;
	private boolean allowHorizontalTrunPage = false;
	private int screenW;
	// 纵向拖动距离
	private float distance = 0;
	private Handler myhandler = null;

	private int sealMode;
	private int viewNo;
	private int hwAreaPage;
	private SealEntity sealEntity;
	private Timer t_hand;
	private boolean b_t_hand = false;
	/**
	 * Delay in ms for the pen-up view-number message and the next-block move; it is also the base
	 * of delayClickTime.
	 */
	private int up_time_togethand = 500;
	// 通用快捷区变量
	private RectF captureRect;
	// 截屏区域
	private Rect luruText = new Rect();
	public String currNodeName = "";
	private int xukuangDraw = 0;
	private int downx, downy;
	private int currNodeType;
	// 调整节点放大缩小的边框范围，单位：像素
	private int nodeSizeChange = 30;
	private String nodeInfos;
	private int upx ,upy ,oldDownx ,oldDowny ,oldUpx ,oldUpy;
	private List<String> bjNodeList; //用于区分无结果要不要修改值
	private String currUserName="";
	private VelocityTracker vt;

	public boolean canEditText = false;
	public boolean canInsertText = true;
	public boolean canZoomWriteArea = false;//放大手写区
	public boolean onlyDelHandWrite = false;
	private float touchInitialSpacing;//触摸时的初始距离
	private float touchInitialScale;//记录触摸时的初始缩放比例
	private float touchDragStartX;  // 初次拖动缩放点击的X坐标，主要用来记录用户通过放大区对节点操作的坐标
	private float touchDragStartY; 
	public String xukuangnode;// 节点名称
	//当前页模式
	private PageMode pageMode = PageMode.MultiPage;
	private int oldPage = 0;
	private int pageNum;
	//动态功能使用 
	private int dynamicFunctionType = 0;
	private boolean dynamicFunctionPrompt = true;
	private String dynamicFunctionPromptTitle = "提醒";
	private String dynamicFunctionPromptContent = "";
	//动态功能2使用
	private int dynamicFunctionType2 = 0;
	//动态功能3使用
	private boolean node_move_Flag = false;
	private int dynamicFunctionType3 = 0;
	private int clickPage = 0;
	private int clickNodeX = 0; // 选中节点的坐标，相对于当前页的坐标
	private int clickNodeY = 0;
	private int clickNodeWidth = 0; // 选中节点的宽度。高度
	private int clickNodeHeight = 0;
	private boolean lockScreen = false;
	private List<Integer> clearPages = new ArrayList<Integer>();
	private int viewType = 0;
	private boolean canUseErase = true;//是否允许擦除
	private int authority = 7;
	//pdf滚动条
	private boolean dragThumb = false;// 控制拖动滚动轴
	private int down_thumby = 0;// 按下时滚动块的位置
	private Rect thumbRect = new Rect();// 滚动块在整个屏幕坐标系的位置大小
	private boolean fileBusy = false; //表示正在进行文件操作
	private boolean freshBig = false;//控制在放大快照情况下刷新PDF
	//手写块拖动参数
	private boolean dragBlock = false;
	private boolean dragBlockC = false;
	private Rect hwBlockRect = null;
	// 节点拖动范围
	private Rect dragRange;
	private Rect dragRangeOnScreen;
	private int dragRangePage;
	private int eraserDownPage=-1;//橡皮按下时所在的页及页索引
	private int eraserDownI=-1;
	/**
	 * For example, 0.3 on a 1080 px wide screen requires a swipe of more than 324 px.
	 */
	private float singlePageTurnRatio=0.3f;//左右翻页的拖动比率
	private boolean canFresh = true;
	private int topDownFlag=1;
	public boolean isShieldTheParent = false;//parent是否禁止拦截onTouch事件
	// 用于截图区域截图参数
	private Rect capturePreviewRect = new Rect();
	private boolean flagWrite = false;
	private float lastWriteX = 0;
	private float lastWriteY = 0;
	private long oldDownTime = 0;
	private long downTime = 0;
	private long oldUpTime = 0;
	private long upTime = 0;
	private Timer timer_drag;
	private int time_dragCount;
	/**
	 * Records what the current gesture has turned out to be: -1 is a press with nothing decided
	 * yet, -2 a press that landed while the auto-drag timer was still counting, 0 a gesture that
	 * gained a second pointer, 1 a drag past the isDrag threshold, and 4 a long press that has
	 * fired. Only -1 lets ACTION_UP treat the gesture as a click.
	 */
	private int djEventType = -1;
	  // 区分当前是点击事件还是拖动事件
	private int delayClickTime = up_time_togethand + 100;//延迟进行单击事件的时间（毫秒）
	private int noneLongPress = 0;
	private int noneClick = 0;
	private int noneDoubleClick = 0;
	private boolean isOpenPenUpReturnNode = false;
	/**
	 * Runs after the long-press timeout. It does nothing once djEventType has left -1, so a drag,
	 * a second pointer or an earlier long press suppresses it. Setting 4 keeps the following
	 * ACTION_UP from also reporting a click.
	 */
	private DJRunnable noneLongPressRunnable = new DJRunnable() {
		@Override
		public void run() {
			if(djEventType != -1){
				return;
			}
			djEventType = 4;
			noneLongPress(getX(), getY());
		}
	};
	private boolean isLongPress = false;

	private String LOG_UUID="";
	/**
	 * Touch handler for writing through djIV. It ignores multi-touch and ignores fingers unless
	 * djIV allows finger writing. It locks the screen for the stroke so onTouchEvent ignores those
	 * events meanwhile.
	 */
	public boolean onTouchEvent_gt(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			return true;
		}
		int fType = 0;
		fType = event.getToolType(0);
		if (fType == 1 && !djIV.isUseFingerWrite()) {
			return true;
		}
		int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				if(!isLockScreen()){
					lockScreen();
				}
				// A new stroke cancels any pending move to the next block.
				removeCallbacks(nextBlockRunnable);
				// The eraser end of a stylus (tool type 4) switches djIV to erase for this stroke.
				if(fType == 4){
					djIV.setOldAction(djIV.getCurrAction());
					djIV.setCurrAction(3);
				}
				switch (djIV.getCurrAction()) {
				case 3:
					drawPen_gt(event.getX(), event.getY(), 2,0);
					break;
				case 4:
					drawPen_gt(event.getX(), event.getY(), 0,getPressure(event));
					break;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				switch (djIV.getCurrAction()) {
				case 3:
					drawPen_gt(event.getX(), event.getY(), 2,getPressure(event));
					break;
				case 4:
					if(fType == 2 || (fType == 1 && !djIV.isToolTypeSensitive())){
						drawPenHistoryAll_gt(event, 0);
					}else{
						drawPenMove_gt(event.getX(), event.getY(), 0,getPressure(event));
					}
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (djIV.getCurrAction()) {
				case 3:
					drawPen_gt(event.getX(), event.getY(), 1,0);
					if(fType == 4){
						currAction = oldCurrAction;
						oldCurrAction = 0;
					}
					break;
				case 4:
					drawPen_gt(event.getX(), event.getY(), 1,0);
					// Lifting the pen to the right of the baseline fraction of the width schedules
					// the next block after up_time_togethand ms. A new press within that time
					// cancels it.
					if(event.getX() > djIV.getWidth() * djIV.getBaseLinePosition() && hasNextBlock()){
						postDelayed(nextBlockRunnable, up_time_togethand);
					}
					break;
				}
				
				if(isLockScreen()){
					unLockScreen();
				}
			break;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the screen is locked, every event is consumed with no action.
		if(lockScreen){
			return true;
		}
		int pointerCount = event.getPointerCount();
		if (pointerCount>=3){
			return false;
		}
		// Two-finger gestures are passed on in action 13 and while finger writing. In the
		// finger-writing case the second finger also ends the current finger stroke.
		if (pointerCount>=2&& currAction== 13){
			return false;
		}
		if(pointerCount>=2&&currAction==4&&isUseFingerWrite){
			if (flagWrite) {
				flagWrite = false;
			}
			return false;
		}
		// Events are handled only with an open document and at least one laid-out page; otherwise
		// the method returns false.
		if (isopened&&showpages != null&&showpages.size()>=1&&pagesinfo != null&&pagesinfo.size()>=1) {
			int action = event.getAction();
			fingerType = event.getToolType(0);
			if(!allowGesture && fingerType == MotionEvent.TOOL_TYPE_FINGER){
				return false;
			}
			if(fingerType == 4 && !canUseErase){
				return false;
			}
			// oldx/oldy keep the previous event's point for per-event deltas.
			oldx = x;
			oldy = y;
			x = event.getX();
			y = event.getY();
			// Masking drops the pointer index, so ACTION_POINTER_DOWN matches for any pointer.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				DJLog.printLog(LOG_UUID, getCurrUserName(), "currAction = " + currAction);
				//判断父级UI是否需要禁止调用onTouch
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if(canFresh==false){
					canFresh=true;
				}
				if(getCurrAction() != 0 && getCurrAction() != 4){
					cancelAutoDrag();
				}
				System.gc();
				oldDownx = downx;
				oldDowny = downy;
				downx = (int) x;
				downy = (int) y;
				oldDownTime = downTime;
				downTime = System.currentTimeMillis();
				topDownFlag = 1;
				if(dragThumb){
					dragThumb = false;
				}
				down_thumby = thumbRect.top;//记住滑动块的位置
				if(fileBusy){
					fileBusy = false;
				}
				// A new press cancels the view-number timer scheduled by the last pen-up.
				if (b_t_hand == true) {
					t_hand.cancel();
				}
				// The eraser end switches to erase (3) for this stroke; the previous action is
				// restored on ACTION_UP.
				if(fingerType == 4){
					oldCurrAction = currAction;
					currAction = 3;
				}
				// 捕捉上次双指缩放
				if(fingerType == 2&&currAction == 2&&oldCurrAction == 4){
					currAction = 4;
					oldCurrAction = 0;
				}
				//触屏是否落在滚动条块内判断
				if (clickThumb((int)x, (int)y)) {
					cancelAutoDrag();
					removeCallbacks(hideScrollRunnable);
					dragThumb = true;
					freshPDF();
					if(isSendMPDragMessage()){
						DJUtil.sendMessage(myhandler, 10033, 1,"");
					}
					return true;
				}
				hideScroll();
				switch(currAction){
				case 0:
					removeCallbacks(noneLongPressRunnable);
					removeCallbacks(noneClickRunnable);
					// A press that lands while the auto-drag timer is counting gets -2, so its
					// ACTION_UP only refreshes instead of clicking.
					if(timer_drag!=null&&time_dragCount>0){
						djEventType =-2;
					}else{
						djEventType = -1;
					}
					cancelAutoDrag();
					if(noneLongPress > 0){
						noneLongPressRunnable.setV(downx, downy);
						postDelayed(noneLongPressRunnable, ViewConfiguration.getLongPressTimeout());
					}
					dragBlock = false;
					dragBlockC = false;
					// With freshBig, a press on the block drags it. The hwBlockRect block can be
					// dragged only when hwAreaPage >= 0. Any other press tracks velocity for a
					// fling.
					if(freshBig && isClickBlock((int)x, (int)y)){
						dragBlock = true;
					}else if(hwAreaPage >= 0 && hwBlockRect != null && isClickBlockC((int)x, (int)y)){
						dragBlockC = true;
					}else{
						VelocityTracker tracker = vt;
						if (tracker == null) {
							vt = VelocityTracker.obtain();
						} else {
							tracker.clear();
						}
						vt.addMovement(event);
					}
					break;
				case 18:
				{
					int fKind = fingerType;
					if(fKind == 2 || fKind == 1 && isUseFingerWrite){
						removeCallbacks(noneClickRunnable);
						// Clearing the snapshot makes the first drag in ACTION_MOVE take a fresh
						// list of the user's nodes. ACTION_UP compares against that list to tell
						// whether the selection created a node.
						bjNodeList = null;
						djEventType = -1;
						fileBusy = true;
						int page = currPageNum;
						int i;
						// Finds the shown page whose vertical span strictly contains y. If y falls
						// between pages, i ends at showpages.size() and is clamped to the last
						// shown page for the geometry, while page stays currPageNum.
						for (i = 0; i < showpages.size(); i++) {
							ShowPageInfo sinfo = showpages.get(i);
							float showPageY = sinfo.y;
							float showPageEndY = sinfo.y + sinfo.h;
							if (y > showPageY && y < showPageEndY) {
								page = sinfo.pageIndex;
								break;
							}
						}
						int index = i >= showpages.size() ? showpages.size() - 1 : i;
						core.gotoPage(page);
						ShowPageInfo sinfo = showpages.get(index);
						// The core needs the page selected and its scaled origin, size and screen
						// position before a stroke starts. Both axes use the same scale.
						core.setAndroidPageInfoEx(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
								, (int) sinfo.w, (int) sinfo.h, (int) sinfo.x, (int) sinfo.y);
						core.attachPageBmp(bitmap, core.objID);
						return true;
					}
					if(fKind == 1){
						VelocityTracker trackerOne = vt;
						if (trackerOne == null) {
							vt = VelocityTracker.obtain();
						} else {
							trackerOne.clear();
						}
						VelocityTracker trackerTwo = vt;
						if (trackerTwo != null) {
							trackerTwo.addMovement(event);
						}
					}
					break;
				}
				case 82:
				{
					node_move_Flag = false;
					nodeInfos = spliceNodeInfos(xukuangnode);
					if(TextUtils.isEmpty(nodeInfos)){
						return true;
					}
					// nodeInfos is ';'-separated. Field 3 is the page and fields 4 to 7 are the
					// node's left, top, right and bottom, in the same coordinates as the touch.
					String[] strNodeInfos = nodeInfos.split(";");
					int left2 = Integer.parseInt(strNodeInfos[4]);
					int top2 = Integer.parseInt(strNodeInfos[5]);
					int right2 =Integer.parseInt(strNodeInfos[6]);
					int bottom2 = Integer.parseInt(strNodeInfos[7]);
					int ptPage = Integer.parseInt(strNodeInfos[3]);
					core.gotoPageNew(ptPage);
					for(int i=0;i<showpages.size();i++)
					{
						if(showpages.get(i).pageIndex== ptPage){
							core.setAndroidPageInfoEx(core.objID, scale, scale, (int) showpages.get(i).orix, (int)showpages.get(i).oriy
									, (int)showpages.get(i).w, (int)showpages.get(i).h, (int)showpages.get(i).x, (int)showpages.get(i).y);
							break;
						}
					}
					boolean sideFlag = currNodeType == 3? false:true;
					// The touch is classified against the node rectangle widened by nodeSizeChange
					// (30 px). Result 0 starts a resize, except for node type 3. Results 1 to 3 go
					// to the enabled dynamic functions.
					int ppos = getclickPos((int)x, (int)y, new Rect(left2, top2, right2, bottom2), nodeSizeChange);
					// Dynamic function type 1 only notifies the handler with 10020. Higher types
					// run dynamicFunction, after a confirmation dialog when dynamicFunctionPrompt
					// is set. A default prompt is built when no content is configured.
					if(dynamicFunctionType > 0 && ppos == 1){
						if(dynamicFunctionType == 1){
							DJUtil.sendMessage(myhandler, 10020, xukuangnode);
							return true;
						}
						if(dynamicFunctionType > 1){
							if(dynamicFunctionPrompt){
								String promptContent =  getDynamicFunctionPromptContent();
								if(TextUtils.isEmpty(promptContent)){
									promptContent = "确认对该内容进行"+getDynamicFunctionName()+"?";
								}
								DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dynamicFunction();
									}
								};
								DJUtil.popDialog(context, dynamicFunctionPromptTitle, promptContent, ok, null);
								return true;
							}
							dynamicFunction();
						}
						return true;
					}
					if(dynamicFunctionType2 > 0 && ppos == 2){
						DJUtil.sendMessage(myhandler, 10021, xukuangnode);
						return true;
					}
					if(dynamicFunctionType3 > 0 && ppos == 3){
						DJUtil.sendMessage(myhandler, 10022, xukuangnode);
						return true;
					}
					if(sideFlag && ppos == 0){
						// Handwriting nodes may only be resized when canZoomWriteArea is set;
						// otherwise the selection is dropped.
						if(isHandWrtieNode(currNodeName) && !canZoomWriteArea){
							xukuangDraw = 0;
							xukuangnode = "";
							currNodeName = "";
							nodeInfos = "";
							return true;
						}
						core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
						// 92 is the resize state of the 82 selection; ACTION_UP returns it to 82.
						currAction = 92;
						touchDragStartX = x;
						touchDragStartY = y;
						xukuangnode = currNodeName;
						return true;
					}
					// A press inside the rectangle arms moving. ACTION_MOVE drags the node only
					// while node_move_Flag is set.
					if(x >= left2 && x <= right2 && y >= top2 && y <= bottom2){
						core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
						touchDragStartX = x;
						touchDragStartY = y;
						xukuangnode = currNodeName;
						node_move_Flag = true;
						return true;
					}
					if(myhandler != null){
						DJUtil.sendMessage(myhandler, 10028, currNodeName);
					}
					return true;
				}
				case 111:
				{
					oldCurrAction = currAction;
					int fKindThr = fingerType;
					if (fKindThr != 2 && !isUseFingerWrite && fKindThr == 1){
						VelocityTracker trackerOne = vt;
						if (trackerOne == null) {
							vt = VelocityTracker.obtain();
						} else {
							trackerOne.clear();
						}
						VelocityTracker trackerTwo = vt;
						if (trackerTwo != null) {
							trackerTwo.addMovement(event);
						}
					}
					break;
				}
				case 3:
				{
					int fKindOne = fingerType;
					if(fKindOne == 2 || fKindOne == 4 || isUseFingerWrite){
						fileBusy = true;
						int page = currPageNum;
						int i = 0;
						for (i = 0; i < showpages.size(); i++) {
							ShowPageInfo sinfo = showpages.get(i);
							float showPageY = sinfo.y;
							float showPageEndY = sinfo.y + sinfo.h;
							if ((y > showPageY && y < showPageEndY)) {
								page = sinfo.pageIndex;
								break;
							}
						}
						if(i>=showpages.size()){
							i=showpages.size()-1;//防止点击该区域超出最大页范围
						}
						eraserDownPage=page;
						eraserDownI=i;
						core.gotoPage(page);
						ShowPageInfo sinfo = showpages.get(i);
						core.setAndroidPageInfoEx(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
								, (int) sinfo.w, (int) sinfo.h, (int) sinfo.x, (int) sinfo.y);
						drawPen(x, y, 2,0);		
						DJLog.printLog(LOG_UUID, getCurrUserName(), "擦除");
						return true;
					}
					if(fKindOne == 1){
						VelocityTracker trackerOne = vt;
						if (trackerOne == null) {
							vt = VelocityTracker.obtain();
						} else {
							trackerOne.clear();
						}
						VelocityTracker trackerTwo = vt;
						if (trackerTwo != null) {
							trackerTwo.addMovement(event);
						}
					}
					break;
				}
				case 4:
				{
					flagWrite = true;
					lastWriteX = x;
					lastWriteY = y;
					oldCurrAction = currAction;
					int fKindTwo = fingerType;
					if(fKindTwo != 2 && !isUseFingerWrite){
						if(fKindTwo == 1){
							removeCallbacks(noneLongPressRunnable);
							removeCallbacks(noneClickRunnable);
							if(timer_drag!=null&&time_dragCount>0){
								djEventType =-2;
							}else{
								djEventType = -1;
							}
							cancelAutoDrag();
							if(isAdditionLongPress()){
								noneLongPressRunnable.setV(downx, downy);
								postDelayed(noneLongPressRunnable, ViewConfiguration.getLongPressTimeout());
							}
							VelocityTracker trackerOne = vt;
							if (trackerOne == null) {
								vt = VelocityTracker.obtain();
							} else {
								trackerOne.clear();
							}
							VelocityTracker trackerTwo = vt;
							if (trackerTwo != null) {
								trackerTwo.addMovement(event);
							}
						}
					}else{
						cancelAutoDrag();
						if(handAuthority(authority)){
							fileBusy = true;
							int page = currPageNum;
							int i;
							for (i = 0; i < showpages.size(); i++) {
								ShowPageInfo sinfo = showpages.get(i);
								float showPageY = sinfo.y;
								float showPageEndY = sinfo.y + sinfo.h;
								if (y > showPageY && y < showPageEndY) {
									page = sinfo.pageIndex;
									break;
								}
							}
							if(i>=showpages.size()){
								i=showpages.size()-1;
							}
							// With several pages shown the core always switches page; with one
							// page it does so only for a stylus outside viewType 1.
							if(showpages.size() > 1){
								core.gotoPage(page);
							}else if(showpages.size() == 1 && viewType != 1 && fingerType == 2){
								core.gotoPage(page);
							}
							ShowPageInfo sinfo = showpages.get(i);
							core.setAndroidPageInfoEx(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
									, (int) sinfo.w, (int) sinfo.h, (int) sinfo.x, (int) sinfo.y);
							// Pressure is sent only for a stylus.
							int pressure = fingerType == 2 ? getPressure(event) : 0;
							drawPen(x, y, 0, pressure);
							DJLog.printLog(LOG_UUID, getCurrUserName(), "手写");
							return true;
						}
					}
					break;
				}
				case 6:
				case 7:
					oldCurrAction = currAction;
					hasNode((int)x, (int)y);
					break;
				case 8:
				{
					node_move_Flag = false;
					// dragRange is in page coordinates and is converted to screen coordinates on
					// every press, since scrolling or zooming may have moved the page.
					if(dragRange != null){
						if(dragRangeOnScreen == null){
							dragRangeOnScreen = new Rect();
						}
						float[] lt = getScreenXYFormPageXY(dragRangePage,dragRange.left, dragRange.top);
						float[] rb = getScreenXYFormPageXY(dragRangePage,dragRange.right,dragRange.bottom);
						dragRangeOnScreen.left = (int)lt[0];
						dragRangeOnScreen.top = (int)lt[1];
						dragRangeOnScreen.right = (int)rb[0];
						dragRangeOnScreen.bottom = (int)rb[1];
						DJLog.printLog(LOG_UUID, getCurrUserName(), "移动节点");
					}else{
						dragRangeOnScreen = null;
					}
					String[] strNodeInfos = nodeInfos.split(";");
					int left2 = Integer.parseInt(strNodeInfos[4]);
					int top2 = Integer.parseInt(strNodeInfos[5]);
					int right2 =Integer.parseInt(strNodeInfos[6]);
					int bottom2 = Integer.parseInt(strNodeInfos[7]);
					int ptPage = Integer.parseInt(strNodeInfos[3]);
					core.gotoPageNew(ptPage);
					for(int i=0;i<showpages.size();i++)
					{
						if(showpages.get(i).pageIndex== ptPage){
							core.setAndroidPageInfoEx(core.objID, scale, scale, (int) showpages.get(i).orix, (int)showpages.get(i).oriy
									, (int)showpages.get(i).w, (int)showpages.get(i).h, (int)showpages.get(i).x, (int)showpages.get(i).y);
							break;
						}
					}
					boolean sideFlag = currNodeType == 3? false:true;
					int ppos = getclickPos((int)x, (int)y, new Rect(left2, top2, right2, bottom2), nodeSizeChange);
					if(dynamicFunctionType > 0 && ppos == 1){
						if(dynamicFunctionType == 1){
							DJUtil.sendMessage(myhandler, 10020, xukuangnode);
							return true;
						}
						if(dynamicFunctionType > 1){
							if(dynamicFunctionPrompt){
								String promptContent =  getDynamicFunctionPromptContent();
								if(TextUtils.isEmpty(promptContent)){
									promptContent = "确认对该内容进行"+getDynamicFunctionName()+"?";
								}
								DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dynamicFunction();
									}
								};
								DJUtil.popDialog(context, dynamicFunctionPromptTitle, promptContent, ok, null);
								return true;
							}
							dynamicFunction();
						}
						return true;
					}
					if(dynamicFunctionType2 > 0 && ppos == 2){
						DJUtil.sendMessage(myhandler, 10021, xukuangnode);
						return true;
					}
					if(dynamicFunctionType3 > 0 && ppos == 3){
						DJUtil.sendMessage(myhandler, 10022, xukuangnode);
						return true;
					}
					if(sideFlag && ppos == 0){
						if(isHandWrtieNode(currNodeName) && !canZoomWriteArea){
							xukuangDraw = 0;
							xukuangnode = "";
							currNodeName = "";
							nodeInfos = "";
							return true;
						}
						core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
						// 9 is the resize state; ACTION_UP returns to move state 8 if a node is
						// still selected.
						currAction = 9;
						touchDragStartX = x;
						touchDragStartY = y;
						xukuangnode = currNodeName;
						return true;
					}
					if(x >= left2 && x <= right2 && y >= top2 && y <= bottom2){
						if(dragRange != null){
							String v6 = getValueEx(currNodeName, 6, "",0, "");
							String v7 = getValueEx(currNodeName, 7, "",0, "");
							String v8 = getValueEx(currNodeName, 8, "",0, "");
							String v9 = getValueEx(currNodeName, 9, "",0, "");
							// Values 6 to 9 are read as left, top, width and height. With
							// dragRange spanning 100 to 500 horizontally, a node passes when left
							// > -200 and left + width < 800.
							int dleft = Integer.parseInt(v6);
							int dtop = Integer.parseInt(v7);
							int dwidth = Integer.parseInt(v8);
							int dheight = Integer.parseInt(v9);
							// 节点需在拖动范围附近才允许移动
							if(dleft > dragRange.left - 300 && dleft + dwidth < dragRange.right + 300
									&& dtop > dragRange.top - 300 && dtop + dheight < dragRange.bottom + 300){
								core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
								touchDragStartX = x;
								touchDragStartY = y;
								xukuangnode = currNodeName;
							}else{
								xukuangDraw = 0;
								xukuangnode = "";
								currNodeName = "";
								nodeInfos = "";
							}
						}else{
							core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
							touchDragStartX = x;
							touchDragStartY = y;
							xukuangnode = currNodeName;
						}
						node_move_Flag = true;
						return true;
					}
					// A press outside the selected node drops the selection and notifies the
					// handler with 10027.
					xukuangDraw = 0;
					xukuangnode = "";
					currNodeName = "";
					nodeInfos = "";
					if(myhandler != null){
						DJUtil.sendMessage(myhandler, 10027, "");
					}
					return true;
				}
				case 13:
				case 15:
				{
					isDrawMoveEffect = true;
					luruText.left = (int) x;
					luruText.top = (int) y;
					int[] pageXY = getPageXY(luruText.left, luruText.top);
					clickPage = calculateClickPage(luruText.left, luruText.top);
					clickNodeX = pageXY[0];
					clickNodeY = pageXY[1];
					break;
				}
				case 14:
				{
					int page = currPageNum;
					int i;
					for (i = 0; i < showpages.size(); i++) {
						ShowPageInfo sinfo = showpages.get(i);
						float showPageY = sinfo.y;
						float showPageEndY = sinfo.y + sinfo.h;
						if (y > showPageY && y < showPageEndY) {
							page = sinfo.pageIndex;
							break;
						}
					}
					if(i>=showpages.size()){
						i=showpages.size()-1;
					}
					showinfotoken = i;
					core.gotoPage(page);
					ShowPageInfo sinfo = showpages.get(i);
					core.setAndroidPageInfo(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
							, (int) sinfo.w, (int) sinfo.h);
					core.drawDraftPageEx(core.objID, (int) sinfo.x, (int) sinfo.y);
					String nodeStr = core.hitTest(core.objID, (int) x, (int) y);
					Log.d("caltemex", "nodeInfos=" + nodeStr);
					isLongPress = false;
					currNodeName = "";
					if(!TextUtils.isEmpty(nodeStr) && !nodeStr.startsWith("errorcode")){
						String[] arr = nodeStr.split(";");
						String nodeName;
						if(arr[0].startsWith("Page")){
							nodeName = arr[0];
						}else{
							// The hit record carries a zero-based page index in field 3. Names
							// without a "Page" prefix are qualified, so "Text1" on index 0 becomes
							// "Page1.Text1".
							nodeName = "Page" + (Integer.parseInt(arr[3]) + 1) + "." + arr[0];
						}
						// 只允许删除当前用户的节点
						String nodeUser = core.getValueEx(core.objID, nodeName, 21, "", 0, "");
						if(!TextUtils.isEmpty(nodeUser) && !nodeUser.startsWith("errorcode")
								&& nodeUser.equals(currUserName)){
							if(onlyDelHandWrite){
								int nodeType = Integer.parseInt(arr[1]);
								// With onlyDelHandWrite set, only handwriting nodes and nodes of
								// type 1 or 3 may be deleted; any other hit clears the selection.
								if(!isHandWrtieNode(nodeName) && nodeType != 1 && nodeType != 3){
									uncheck();
									freshPDF();
									break;
								}
								currNodeName = nodeName;
								// Deletion waits for the long-press timeout. ACTION_UP in action
								// 14 removes the callback, so a short tap deletes nothing.
								postDelayed(mLongPressRunnableDel, ViewConfiguration.getLongPressTimeout());
								break;
							}
							currNodeName = nodeName;
							postDelayed(mLongPressRunnableDel, ViewConfiguration.getLongPressTimeout());
							DJLog.printLog(LOG_UUID, getCurrUserName(), "删除节点" + nodeName);
							break;
						}
						if(!TextUtils.isEmpty(xukuangnode)){
							uncheck();
							freshPDF();
						}
						return true;
					}
					if(!TextUtils.isEmpty(xukuangnode)){
						uncheck();
						freshPDF();
					}
					return true;
				}
				case 16:
				{
					int left = (int) captureRect.left;
					int top = (int) captureRect.top;
					int right = (int) captureRect.right;
					int bottom = (int) captureRect.bottom;
					// 截图区域下方的取消与确认按钮
					if(x > left && x < left + 120 && y > bottom && y < bottom + 60){
						xukuangDraw = 0;
						currAction = 0;
					}
					if(x > left + 120 && x < left + 240 && y > bottom && y < bottom + 60){
						createCaptureBitmap(left, top, right, bottom);
						xukuangDraw = 0;
						currAction = 0;
					}
					// A press within nodeSizeChange of the bottom-right corner switches to resize
					// state 17.
					if(x >= right - nodeSizeChange && x <= right + nodeSizeChange
							&& y >= bottom - nodeSizeChange && y <= bottom + nodeSizeChange){
						currAction = 17;
					}
					touchDragStartX = x;
					touchDragStartY = y;
					freshClearPDF();
					break;
				}
				default:
					break;
				}
			break;

			case MotionEvent.ACTION_UP:
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				oldUpx = upx;
				oldUpy = upy;
				upx = (int) x;
				upy = (int) y;
				oldUpTime = upTime; 
				upTime = System.currentTimeMillis();
				fileBusy =false;
				if(dragThumb){
					dragThumb = false;
					freshPDF();
					freshClearPDF();
					hideScroll();
					if(isSendMPDragMessage()){
						DJUtil.sendMessage(myhandler, 10033, 3,"");
					}
					return true;
				}
				switch(currAction){
					case 82:
						freshClearReadyPDF();
						return true;
					case 92:
						currAction = 82;
						oldCurrAction = 0;
						freshClearReadyPDF();
						return true;
					case 111:
					{
						int fKindTwo = fingerType;
						if(fKindTwo != 2 && !isUseFingerWrite){
							if(fKindTwo == 1){
								float xf = x - downx;
								float yf = y - downy;
								if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
									if(xf > 0){
										changePage(-1);
										return true;
									}
									changePage(1);
									return true;
								}
								if(pageMode == PageMode.MultiPage){
									sendClearPageOrderToSoThread();
									startDragTimer();
									return true;
								}
								if(pageMode == PageMode.SinglePage){
									dragPDFSinglePageUp();
									freshPDF();
									return true;
								}
							}
							return true;
						}
						String bookmark = core.hitTest(core.objID, (int) x, (int) y);
						Log.d("caltemex", "nodeInfos=" + bookmark);
						if(!bookmark.startsWith("errorcode")){
							String[] bookmarks = bookmark.split(";");
							if ("sys_admin".equals(bookmarks[2])) {
								String n = bookmarks[0].startsWith("Page") ? bookmarks[0] : "Page" + (Integer.parseInt(bookmarks[3]) + 1) + "." + bookmarks[0];
								if(pageMode == PageMode.MultiPage){
									amplify(n);
								}
								freshPDF();
							}
						}
						return true;
					}
					case 501:// 添加手写印章
					{
						int rst = addHandSeal(x, y);
						if (myhandler != null) {
							Message message = new Message();
							message.what = 10010;
							message.arg1 = rst;
							myhandler.sendMessage(message);
						}
						currAction = 0;
						freshPDF();
						break;
					}
					case 0:
						DJLog.printLog(LOG_UUID, getCurrUserName(), "NONE_UP");
						removeCallbacks(noneLongPressRunnable);
						if(djEventType == -1){
							// When both click and double-click handlers are enabled, the single
							// click is posted after delayClickTime (600 ms with the default 500)
							// to leave room for a second tap. With only a click handler it fires
							// at once.
							if(noneClick >0 && noneDoubleClick > 0){
								noneClickRunnable.setV(upx, upy);
								postDelayed(noneClickRunnable, delayClickTime);
							}else if(noneClick >0 && noneDoubleClick <=	0){
								noneClick(upx, upy);
							}else if(noneClick <= 0 && noneDoubleClick > 0){
								int clickType = getClickType();
								if(clickType == 3){
									noneDoubleClick(upx, upy);
								}else{
									freshClearPDF();
								}
							}else{
								freshClearPDF();
							}
						}else if(djEventType == -2){
							freshClearPDF();
						}else if(djEventType == 1 || djEventType == 0){
							float xf = x - downx;
							float yf = y - downy;
							// A horizontal swipe turns the page when it is longer than
							// singlePageTurnRatio of screenW and stays within 200 px vertically;
							// with screenW 1080 it must exceed 324 px. A rightward swipe goes back
							// a page. Here no turn happens on the first or last page.
							if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
								if(xf > 0 && currPageNum > 0){
									changePage(-1);
								}else if(xf < 0 && currPageNum < pageNum - 1){
									changePage(1);
								}
							}else if(pageMode == PageMode.MultiPage){
								startDragTimer();
							}else if(pageMode == PageMode.SinglePage){
								dragPDFSinglePageUp();
							}
							freshClearPDF();
						}
						return true;
					case 1:
						if(pageMode == PageMode.SinglePage){
							dragPDFSinglePageUp();
							freshPDF();
						}
						return true;
					case 2:
						// Ending a pinch restores the action from before it, except that after
						// action 6 the view stays in zoom state 2.
						if(oldCurrAction != 6){
							currAction = oldCurrAction;
						}
						if(oldCurrAction == 4){
							fileBusy = false;
						}
						oldCurrAction = 0;
						if(myhandler != null){
							Message message = new Message();
							message.what = 10019;
							myhandler.sendMessage(message);
						}
						DJLog.printLog(LOG_UUID, getCurrUserName(), "zoom_up");
						sendClearPageOrderToSoThread();
						return true;
					case 3:
					{
						int fKind = fingerType;
						if(fKind != 2 && fKind != 4){
							if(fKind == 1 && !isUseFingerWrite){
								float xf = x - downx;
								float yf = y - downy;
								if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
									if(xf > 0){
										changePage(-1);
										return true;
									}
									changePage(1);
									return true;
								}
								if(pageMode == PageMode.MultiPage){
									sendClearPageOrderToSoThread();
									startDragTimer();
									return true;
								}
								if(pageMode == PageMode.SinglePage){
									dragPDFSinglePageUp();
									freshPDF();
								}
								return true;
							}
							if(myhandler != null){
								Message message = new Message();
								message.what = 100111;
								myhandler.sendMessage(message);
							}
							return true;
						}
						drawPen(x, y, 1,0);
						if(fingerType == 4){
							currAction = oldCurrAction;
							oldCurrAction = 0;
						}
						fileBusy = false;
						if(myhandler != null){
							Message message = new Message();
							message.what = 100111;
							myhandler.sendMessage(message);
						}
						return true;
					}
					case 4:
					{
						int fKind = fingerType;
						if(fKind == 2){
							if(handAuthority(authority)){
								drawPen(x, y, 1,0);
							}
							String moveNodeName = "";
							if(isOpenPenUpReturnNode){
								String nodeStr = hitTest((int)x, (int)y);
								if(nodeStr.startsWith("errorcode")){
									// 未命中节点时向起笔方向偏移后再查找
									if (x - downx > 0 && y - downy < 0) {
										x -= 20;
										y += 20;
									} else if (x - downx > 0 && y - downy > 0) {
										x -= 20;
										y -= 20;
									} else if (x - downx < 0 && y - downy < 0) {
										x += 20;
										y += 20;
									} else if (x - downx < 0 && y - downy > 0) {
										x += 20;
										y -= 20;
									}
									nodeStr = core.hitTest(core.objID, (int)x, (int)y);
								}
								DJLog.printLog(DJLog.getLogUUID(), getCurrUserName(), "nodeStr = "+nodeStr);
								if (!TextUtils.isEmpty(nodeStr) && !nodeStr.startsWith("errorcode")) {
									String[] arr = nodeStr.split(";");
									int pageIndex = Integer.parseInt(arr[3]);
									moveNodeName = arr[0].startsWith("Page")?arr[0]:"Page" + (pageIndex + 1) + "." + arr[0];
								}
							}
							fileBusy = false;
							if(myhandler != null){
								Message message = new Message();
								message.what = 10011;
								message.obj = moveNodeName;
								myhandler.sendMessage(message);
							}
						}else if(fKind == 1){	
							if(isUseFingerWrite){
								if(handAuthority(authority)){
									// Finger writing ends at the last point actually drawn, since
									// ACTION_MOVE updates lastWriteX/Y only when it draws.
									drawPen(lastWriteX, lastWriteY, 1,0);
								}
								fileBusy = false;
								if(myhandler != null){
									Message message = new Message();
									message.what = 10011;
									myhandler.sendMessage(message);
								}
							}else{
								removeCallbacks(noneLongPressRunnable);
								if(djEventType == -1){
									if(noneClick >0 && noneDoubleClick > 0){
										if(getClickType() == 3){
											noneDoubleClick(upx, upy);
										}else{
											freshClearPDF();
										}
									}else if(noneClick >0 && noneDoubleClick <=	0){
										freshClearPDF();
									}else if(noneClick <= 0 && noneDoubleClick > 0){
										if(getClickType() == 3){
											noneDoubleClick(upx, upy);
										}else{
											freshClearPDF();
										}
									}else{
										freshClearPDF();
									}
								}else if(djEventType == -2){
									freshClearPDF();
								}else if(djEventType == 1 || djEventType == 0){
									float xf = x - downx;
									float yf = y - downy;
									if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
										if(xf > 0 && currPageNum > 0){
											changePage(-1);
										}else if(xf < 0 && currPageNum < pageNum - 1){
											changePage(1);
										}
									}else if(pageMode == PageMode.MultiPage){
										startDragTimer();
									}else if(pageMode == PageMode.SinglePage){
										dragPDFSinglePageUp();
									}
									freshClearPDF();
								}
							}
						}
						if(b_t_hand == true){
							t_hand.cancel();
						}
						// 抬笔后延时向父窗体发送视图编号
						t_hand = new Timer();
						t_hand.schedule(new TimerTask() {

							@Override
							public void run() {
								if (myhandler != null) {
									Message message = new Message();
									message.what = viewNo;
									myhandler.sendMessage(message);
								}
								t_hand.cancel();
								b_t_hand = false;
							}
						}, up_time_togethand);
						b_t_hand = true;
						return true;
					}
					case 5:// 添加印章
						// In sealMode -2 the seal is placed on a worker thread using page
						// coordinates. The handler gets 10010 with arg1 1 when the result starts
						// with "success_"; otherwise it gets 0 and the result string. currAction
						// is reset before the thread finishes.
						if (sealMode == -2) {
							int[] xy = getPageXY(x, y);
							final int ppx = xy[0];
							final int ppy = xy[1];
							int page = currPageNum;
							for (int i = 0; i < showpages.size(); i++) {
								ShowPageInfo ppinfo = showpages.get(i);
								float showPageY = ppinfo.y;
								float showPageEndY = ppinfo.y
										+ ppinfo.h;
								if ((y > showPageY && y < showPageEndY)) {
									page = ppinfo.pageIndex;
									break;
								}
							}
							final int sealPage = page;
							Thread sealThread = new Thread() {

								@Override
								public void run() {
									String rstStr = addSealEx(sealEntity, sealPage, ppx, ppy);
									if (!rstStr.startsWith("success_")) {
										if (myhandler != null) {
											Message message = new Message();
											message.what = 10010;
											message.arg1 = 0;
											message.obj = rstStr;
											myhandler.sendMessage(message);
										}
									} else {
										if (myhandler != null) {
											Message message = new Message();
											message.what = 10010;
											message.arg1 = 1;
											message.obj = "盖章成功";
											myhandler.sendMessage(message);
										}
									}
									
								};
							};
							sealThread.start();
						} else {
							int rst = addSeal(x, y);
							if (myhandler != null) {
								Message message = new Message();
								message.what = 10010;
								message.arg1 = rst;
								myhandler.sendMessage(message);
							}
						}
						currAction = 0;
						freshClearReadyPDF();
						return true;
					case 6:
					case 7:
						return hasNodeUp();
					case 8:
						break;
					case 9:
						// When the resize ends with nothing selected, the view falls back to the
						// previous action. Otherwise it returns to move state 8 with the node info
						// rebuilt.
						if (TextUtils.isEmpty(xukuangnode) && xukuangDraw==0){
							xukuangDraw = 0;
							if(oldCurrAction == 6){
								currAction = 7;
							}else{
								currAction = oldCurrAction;
							}
							oldCurrAction=0;
							canInsertText=false;
							canEditText = false;
							currNodeName = "";
							freshClearReadyPDF();
							return true;
						}
						currAction=8;
						nodeInfos = spliceNodeInfos(xukuangnode);
						return true;
					case 13:
					{
						isDrawMoveEffect = false;
						luruText.right = (int) x;
						luruText.bottom = (int) y;
						int[] pageXY = getPageXY(luruText.left, luruText.top);
						int[] pageXY1 = getPageXY(luruText.right, luruText.bottom);
						clickPage = calculateClickPage(luruText.left, luruText.top);
						clickNodeX = pageXY[0];
						clickNodeY = pageXY[1];
						clickNodeWidth = pageXY1[0] - clickNodeX;
						// Width and height come out negative when the box was dragged up or left.
						clickNodeHeight = pageXY1[1] - clickNodeY;
						freshPDF();
						return true;
					}
					case 14:
						removeCallbacks(mLongPressRunnableDel);
						return true;
					case 15:
						isDrawMoveEffect = false;
						luruText.right = (int) x;
						luruText.bottom = (int) y;
						xukuangDraw = 3;
						currAction = 16;
						capturePreviewRect.left = luruText.left;
						capturePreviewRect.top = luruText.top;
						capturePreviewRect.right = luruText.right;
						capturePreviewRect.bottom = luruText.bottom;
						freshPDF();
						return true;
					case 16:
					case 17:
						// Copies the final box into capturePreviewRect so the next move or resize
						// starts from it.
						currAction = 16;
						capturePreviewRect.left = luruText.left;
						capturePreviewRect.top = luruText.top;
						capturePreviewRect.right = luruText.right;
						capturePreviewRect.bottom = luruText.bottom;
						freshPDF();
						return true;
					case 18:
					{
						int fKind = fingerType;
						if(fKind != 2 && (fKind != 1 || !isUseFingerWrite)){
							if(fKind == 1 && !isUseFingerWrite){
								float xf = x - downx;
								float yf = y - downy;
								if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
									if(xf > 0){
										changePage(-1);
										return true;
									}
									changePage(1);
									return true;
								}
								if(pageMode == PageMode.MultiPage){
									sendClearPageOrderToSoThread();
									startDragTimer();
									return true;
								}
								if(pageMode == PageMode.SinglePage){
									dragPDFSinglePageUp();
									freshPDF();
								}
								return true;
							}
							if(myhandler != null){
								Message message = new Message();
								message.what = 100111;
								myhandler.sendMessage(message);
							}
							return true;
						}
						removeCallbacks(noneLongPressRunnable);
						if(djEventType == -1){
							if (!TextUtils.isEmpty(getCurrUserName())) {
								String nodeStr = core.hitTest(core.objID, (int) x, (int) y);
								if(!TextUtils.isEmpty(nodeStr) && !nodeStr.startsWith("errorcode")){
									String[] bjNodeInfos = nodeStr.split(";");
									// A plain tap reports 10034 only for a node owned by the
									// current user whose hit record has exactly eight fields, kind
									// "4" and node type 501.
									if(getCurrUserName().equals(bjNodeInfos[2]) && bjNodeInfos.length == 8 &&
											"4".equals(bjNodeInfos[1]) && getNodeType(bjNodeInfos[0]) == 501){
										DJUtil.sendMessage(myhandler,10034, bjNodeInfos[0]);
									}
								}
							}
						}else if(djEventType == 1 || djEventType == 0){
							drawPen(x, y, 0, 0);
							String value = getValue("GET_SELTEXT_DATA");
							drawPen(x, y, 1, 0);
							if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(getCurrUserName())){
								List<String> userNodes = getUserNodes(getCurrUserName());
								// The selected text goes to the user's newest node only when no
								// snapshot was taken, or when the node count grew since the drag
								// began. Otherwise nothing is set.
								if(bjNodeList == null && userNodes != null && userNodes.size() > 0){
									String lastNode = userNodes.get(userNodes.size() - 1);
									setValueEx(lastNode, 54, 1, value);
									DJUtil.sendMessage(myhandler, 10023, lastNode);
								}else if(bjNodeList != null && userNodes != null && userNodes.size() > bjNodeList.size()){
									String lastNode = userNodes.get(userNodes.size() - 1);
									setValueEx(lastNode, 54, 1, value);
									DJUtil.sendMessage(myhandler, 10023, lastNode);
								}
							}
						}
						fileBusy = false;
						return true;
					}
					default:
						return true;
				}
				// Only actions 8 and 501 reach this point. If a node is still selected, its info
				// is rebuilt. Otherwise the previous action is restored (6 becomes 7),
				// loseCheckAction overrides it when set, and the editing flags are cleared.
				if(!TextUtils.isEmpty(xukuangnode) || xukuangDraw != 0){
					nodeInfos = spliceNodeInfos(xukuangnode);
				}else{
					xukuangDraw = 0;
					if(oldCurrAction == 6){
						currAction = 7;
					}else{
						currAction = oldCurrAction;
					}
					oldCurrAction = 0;
					canInsertText = false;
					canEditText = false;
					currNodeName = "";
					if(loseCheckAction >= 0){
						currAction = loseCheckAction;
					}
					freshClearReadyPDF();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// 10017 goes out on every event that moves downward.
				if (y - oldy > 0 && myhandler != null) {
					myhandler.sendEmptyMessage(10017);
				}
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if(pointerCount > 2){
					return true;
				}
				// 10006 is sent once per change of currPageNum.
				if(myhandler!=null&&currPageNum!=oldPage){
					oldPage=currPageNum;
					myhandler.sendEmptyMessage(10006);
				}
				if(dragThumb){
					// The thumb follows the total vertical offset since the press, starting from
					// the position saved at ACTION_DOWN.
					int dragy = (int) (y - downy);
					gotoThumbPos(down_thumby + dragy);
					freshPDF();
					if(isSendMPDragMessage()){
						DJUtil.sendMessage(myhandler, 10033, 2,"");
					}
					return true;
				}
				switch (currAction) {
				case 0:
					if(clearPages.size()>0){
						clearPages.clear();
					}
					// Panning starts only once isDrag reports enough movement from the press.
					// djEventType then stays 1 for the rest of the gesture, and the pending long
					// press is cancelled.
					if(djEventType == 1 || ((djEventType == -1 || djEventType == -2) && isDrag(downx, downy,(int)x, (int)y))){
						if(djEventType == -1 || djEventType == -2){
							removeCallbacks(noneLongPressRunnable);
							djEventType = 1;
						}
						// Block drags use the per-event delta, not the offset from the press.
						if(dragBlock){
							moveBlock(x - oldx, y - oldy);
							show_gt(null);
						}else if(dragBlockC){
							moveBlockC(x - oldx, y - oldy);
							freshPDF();
						}else{
							VelocityTracker trackerMove = vt;
							if (trackerMove != null) {
								trackerMove.addMovement(event);
							}
							distance = y - oldy;
							switch(pageMode){
							case MultiPage:
								if(freshBig){
									dragPDF_gt();
								}else{
									dragPDF();
								}
								break;
							case SinglePage:
								if(freshBig){
									dragPDFSinglePage_gt();
								}else{
									dragPDFSinglePage();
								}
								break;
							}
						}
					}
					break;
				case 1:
				{
					if(clearPages.size()>0){
						clearPages.clear();
					}
					VelocityTracker trackOne = vt;
					if (trackOne != null) {
						trackOne.addMovement(event);
					}
					distance = y - oldy;
					switch(pageMode){
					case MultiPage:dragPDF();
						break;
					case SinglePage:dragPDFSinglePage();
						break;
					}
					break;
				}
				case 2:
					if (canZoom) {
						if(clearPages.size()>0){
							clearPages.clear();
						}
						// Zooming needs exactly two pointers.
						if (pointerCount == 2 && pageMode == PageMode.MultiPage) {
							if(freshBig){
								zoomPDF_gt(true, event);
							}else{
								zoomPDF(true, event);
							}
						}else if(pointerCount == 2 && pageMode == PageMode.SinglePage){
							if(freshBig){
								zoomPDFSinglePDF_gt(true, event);
							}else{
								zoomPDFSinglePDF(true, event);
							}
						}
					}else{
						if(!freshBig){
							freshPDF();
						}
					}
					break;
				case 3:
				{
					int fAction = fingerType;
					if (fAction != 2 && fAction != 4 && !isUseFingerWrite) {
						VelocityTracker trackMoveOne = vt;
						if (trackMoveOne != null) {
							trackMoveOne.addMovement(event);
						}
						distance = y - oldy;
						switch(pageMode){
						case MultiPage:dragPDF();
							break;
						case SinglePage:dragPDFSinglePage();
							break;
						}
					}else{
						drawPen(x, y, 2,getPressure(event));
					}
					break;
				}
				case 4:
				{
					int fActionOne = fingerType;
					if (fActionOne != 2 && !isUseFingerWrite){
						if(fActionOne == 1){
							if(clearPages.size()>0){
								clearPages.clear();
							}
							if(djEventType == 1 || ((djEventType == -1 || djEventType == -2) && isDrag(downx, downy,(int)x, (int)y))){
								if(djEventType == -1 || djEventType == -2){
									removeCallbacks(noneLongPressRunnable);
									djEventType = 1;
								}
								VelocityTracker trackMoveTwo = vt;
								if (trackMoveTwo != null) {
									trackMoveTwo.addMovement(event);
								}
								distance = y - oldy;
								switch(pageMode){
								case MultiPage:
									if(freshBig){
										dragPDF_gt();
									}else{
										dragPDF();
									}
									break;
								case SinglePage:
									if(freshBig){
										dragPDFSinglePage_gt();
									}else{
										dragPDFSinglePage();
									}
									break;
								}
							}
						}
					}else{
						ShowPageInfo showPageInfo = showpages.get(showpages.size()-1);
				    	float showPageY = showPageInfo.y;
				    	// 按下位置落在最后一页上方的页间距内时不书写
				    	if(!(downy> showPageY - pageSplit && downy < showPageY)){
				    		if(fActionOne == 2){
				    			if(handAuthority(authority)){
				    				drawPenHistoryAll(event,0);
				    			}
				    		}else if(fActionOne == 1 && isUseFingerWrite && flagWrite && handAuthority(authority)){
				    			if(specToolType){
				    				drawPenHistoryAll(event,0);
				    			}else{
				    				drawPenHistoryAll(event,0);
				    			}
				    			lastWriteX = x;
				    			lastWriteY = y;
				    		}
				    	}
					}
					break;
				}
				case 13:
				case 15:
					luruText.right = (int) x;
					luruText.bottom = (int) y;
					freshPDF();
					break;
				case 82:
				case 8:
					if(!TextUtils.isEmpty(nodeInfos) && node_move_Flag){
						dragNode(event, nodeInfos.split(";"));
					}
					return true;
				case 92:
				case 9:
					zoomNode(event, nodeInfos.split(";"), currNodeType);
					return true;
				case 111:
					if(!isUseFingerWrite){
						VelocityTracker trackThr = vt;
						if (trackThr != null) {
							trackThr.addMovement(event);
						}
						distance = y - oldy;
						switch(pageMode){
						case MultiPage:dragPDF();
							break;
						case SinglePage:dragPDFSinglePage();
							break;
						}
					}
					return true;
				case 6:
				case 7:
					// A long press on a type 10 node is cancelled once the finger moves more than
					// 20 px from mLastMotionX/Y on either axis.
					if(!currNodeName.equals("") && currNodeType == 10 && isLongPress && (!(Math.abs(mLastMotionX - x) <= 20)
							|| !(Math.abs(mLastMotionY - y) <= 20))){
						removeCallbacks(mLongPressRunnable);
						removeCallbacks(mLongPressRunnableDrag);
					}
					return true;
				case 16:
					if (!(x == oldx & y == oldy)) {
						int left = 0,top = 0,right =0,bottom = 0;
						left = (int)capturePreviewRect.left;
						top = (int)capturePreviewRect.top;
						right = (int)capturePreviewRect.right;
						bottom = (int)capturePreviewRect.bottom;
						if (x > luruText.left && x < luruText.right
								&& y > luruText.top
								&& y < luruText.bottom) {									
							// The offset is measured from the press and applied to
							// capturePreviewRect, which holds the box as of the last ACTION_UP.
							// The box therefore follows the finger without adding up per-event
							// deltas.
							int moveX = (int) (event.getX() - touchDragStartX);
							int moveY = (int) (event.getY() - touchDragStartY);
							if (moveX < 0) {//左滑动
								if ((left + moveX) <= 0) {
									moveX = -left;
								}
							} else {
								if ((right + moveX) >= getWidth()) {
									moveX = getWidth() - right;
								}
							}
							if (moveY < 0) {
								if ((top + moveY) <= 0) {
									moveY = -top;
								}
							} else {
								// The box stays inside the view and leaves 60 px at the bottom for
								// the buttons. For example, with height 1000 and bottom 900, an 80
								// px downward move is cut to 40.
								if (bottom + moveY >= getHeight() - 60) {
									moveY = getHeight() - 60 - bottom;
								}
							}
							left = left + moveX;
							top = top + moveY;
							right = right + moveX;
							bottom = bottom + moveY;
							luruText.left = left;
							luruText.top = top;
							luruText.right = right;
							luruText.bottom = bottom;
						}										
						freshPDF();
					}
					return true;
				case 17:
				{
					// Only the bottom-right corner moves, within the same limits as moving.
					int right = (int)capturePreviewRect.right;
					int bottom = (int)capturePreviewRect.bottom;
					float limitMoveX = event.getX() - touchDragStartX;
					float limitMoveY = event.getY() - touchDragStartY;
					if (limitMoveX < 0) {//左滑动
						if ((right + limitMoveX) <= 0) {
							limitMoveX = -right;
						}
					} else {
						if ((right + limitMoveX) >= getWidth()) {
							limitMoveX = getWidth() - right;
						}
					}
					if (limitMoveY < 0) {
						if ((bottom + limitMoveY) <= 0) {
							limitMoveY = -bottom;
						}
					} else {
						if (bottom + limitMoveY >= getHeight() - 60) {
							limitMoveY = getHeight() - bottom - 60;
						}
					}
					right = right + (int)limitMoveX;
					bottom = bottom + (int)limitMoveY;
					luruText.right = right;
					luruText.bottom = bottom;
					freshPDF();
					return true;
				}
				case 18:
				{
					int newfActionTwo = fingerType;
					if (newfActionTwo != 2 && (newfActionTwo != 1 || !isUseFingerWrite)){
						VelocityTracker vtv = vt;
						if (vtv != null) {
							vtv.addMovement(event);
						}
						distance = y - oldy;
						switch(pageMode){
						case MultiPage:dragPDF();
							break;
						case SinglePage:dragPDFSinglePage();
							break;
						}
						return true;
					}
					if(djEventType != 1 && (djEventType != -1 || !isDrag(downx, downy, (int)x, (int)y))){
						return true;
					}
					if(djEventType == -1){
						djEventType = 1;
						if (!TextUtils.isEmpty(getCurrUserName())) {
							bjNodeList = getUserNodes(getCurrUserName());
						}
						// On the first move past the drag threshold the selection stroke starts at
						// the press point, not where the threshold was crossed.
						drawPenMove(downx, downy, 0,0);
					}
					if(specToolType){
						drawPenHistoryAll(event,0);
						return true;
					}
					drawPenMove(x, y, 0,0);
					return true;
				}
				default:
					return true;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				removeCallbacks(noneLongPressRunnable);
				// A second pointer marks the gesture as multi-touch, so ACTION_UP treats it as a
				// drag, not a click.
				djEventType = 0;
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if(pointerCount == 2){
					// Pinch zoom starts from any action except node editing (6 to 9). The pre-zoom
					// action is saved only once. The initial spacing and scale are the reference
					// for the zoom ratio.
					if(currAction != 6 && currAction != 7 && currAction != 8 && currAction != 9){
						if(currAction != 2){
							oldCurrAction = currAction;
							currAction = 2;
						}
						if(canZoom){
							touchInitialSpacing = spacing(event);
							touchInitialScale = scale;
						}
					}
				}
				break;
				default:
					break;
			}
			return true;
		}
		return false;
	}

}
