package com.caltemex.showpdf;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
///////////////////////////////////////////////////////////////////////////////////////////
	public  static int menuW=80;//按钮的宽度
	 private int noneLongPress=0;
	 private int noneClick=0;
	 private int noneDoubleClick=0;
	private String colorNode;
	private String LOG_UUID="";
	private List<Integer[]> colorAreas;
	private float minzoom;
	private DallaVexUtil core;
	private DJImageView djIV;
	private List<PageInfo> pagesinfo;
	private List<Integer> clearPages = new ArrayList<>();
	private boolean isLongPress = false;
	//长按事件处理
	private void noneLongPress(int x, int y) {
		// While pages are still waiting to be cleared, a long press only refreshes them and does
		// no hit test.
		if(clearPages!=null&&clearPages.size()>0){
			this.freshClearPDF();
			return;
		}
		String nodeStr = hitTest(x, y);
		Log.d("docview2", "noneLongPress_nodeStr=" + nodeStr);
		// hitTest replies are ';'-separated as name;type;owner;pageIndex, and a reply starting
		// with "errorcode" means nothing was hit. A reply with fewer than four fields, or a
		// non-numeric page, throws here.
		if(!TextUtils.isEmpty(nodeStr) && !nodeStr.startsWith("errorcode")) {
			String[] infos = nodeStr.split(";");
			int pageNo = Integer.parseInt(infos[3]);//页码
			String nodeName = infos[0];
			if (nodeName.startsWith("Page")) {
				String[] name = nodeName.split("\\.");
				String nodeNameWithOutPrex = name[name.length - 1];
			}else{
				// The page index in the reply is 0-based, so a bare name gets a 1-based page
				// prefix: index 0 and "abc" become "Page1.abc".
				int showPageNo = pageNo + 1;
				int pageNode = showPageNo;
				nodeName = "Page" + pageNode + "." + nodeName;
			}
			if(noneLongPress==2){//显示调整节点框
				// A type-3 node under verify-seal long press only gets a selection box. It is
				// drawn before message 10029 carries "name,x,y" to the handler.
				if(isLongClickVerifySeal()&&"3".equals(infos[1])){//表示电子印章
					currNodeName = nodeName;//添加选框
					xukuangDraw=1;
					xukuangnode=nodeName;
					freshPDF();//在画布上显示选框
					isLongPress=false;
					DJUtil.sendMessage(myhandler, 10029, xukuangnode+","+x+","+y);//调用回调函数
				}else{
				if (isAdditionLongPress()) {
					// This result is only logged; the decision below uses the hit at the
					// long-press point.
					String hitTest = core.hitTest(core.objID, downx, downy);
					Log.d("docview", "hitTest="+hitTest);
					System.out.println("hitTest"+hitTest);
					int nodeType = Integer.parseInt(infos[1]);
					String owner = infos[2];
					// Only nodes owned by the current user can be moved, and never those owned by
					// "sys_admin".
					if (!"sys_admin".equals(owner) && owner.equals(getCurrUserName())) {
						// Types 10, 2 and 4 obey the write-area flags when they are handwriting
						// nodes, and the normal-node flags otherwise. check(...,2) allows move and
						// zoom, check(...,1) move only.
						if (nodeType == 10 || nodeType == 2 || nodeType == 4) {
							if (isHandWrtieNode(nodeName)) {
								if (canMoveWriteArea) {
									if (canZoomWriteArea) {//长按，可以移动并放大
										check(nodeName, 2);
										//长按时进入读图节点
										DJUtil.sendMessage(myhandler,
												10016, nodeName);
										//重新拆页
										freshClearReadyPDF();
									} else {//长按，只可以移动
										check(nodeName, 1);
										//长按时进入读图节点
										DJUtil.sendMessage(myhandler,
												10016, nodeName);
										//重新拆页
										freshClearReadyPDF();
									}
								}
							} else {
								if (canMoveNormalNode) {
									if (canZoomNormalNode) {//长按，可以移动并放大
										check(nodeName, 2);
										//长按时进入读图节点
										DJUtil.sendMessage(myhandler,
												10016, nodeName);
										//重新拆页
										freshClearReadyPDF();
									} else {//长按，只可以移动
										check(nodeName, 1);
										//长按时进入读图节点
										DJUtil.sendMessage(myhandler,
												10016, nodeName);
										//重新拆页
										freshClearReadyPDF();
									}
								}
							}

						} else if (nodeType == 1) {
							if (canMoveFSHW) {
								if (canZoomFSHW) {//长按，可以移动并放大
									check(nodeName, 2);
									//长按时进入读图节点
									DJUtil.sendMessage(myhandler,
											10016, nodeName);
									//重新拆页
									freshClearReadyPDF();
								} else {//长按，只可以移动
									check(nodeName, 1);
									//长按时进入读图节点
									DJUtil.sendMessage(myhandler,
											10016, nodeName);
									//重新拆页
									freshClearReadyPDF();
								}
							}
						} else if (nodeType == 3) {//表示电子印章
							if (canMoveSEAL) {
								check(nodeName, 1);
								//长按时进入读图节点
								DJUtil.sendMessage(myhandler,
										10016, nodeName);
								//重新拆页
								freshClearReadyPDF();
							}
						}
					}
				}
				}
			}
		}
	}
	private String movePicNodeName;
	private int downx,downy;// 按下
	private int upx, upy;// 弹起
	//////双击按下UP///////
	private int oldDownx,oldDowny;
	private int oldUpx, oldUpy;// 弹起
	//按下时间和弹起时间
    private int up_time_togethand=500;//弹起和按下时间

	public  String currNodeName = "";
	public  String xukuangnode;

	private int xukuangDraw = 0;
    //由用户选择选框的颜色
	private Integer xukuangColor = Color.RED;
	private Integer xukuangFillColor = null;
	private Integer zoomColor = Color.parseColor("#316DE5");// 放大框的颜色
	private Integer zoomFillColor = Color.parseColor("#316DE5");// 放大框的填充颜色
	//删除的成功或者失败的返回内容
	private String delNodeSuccessMsg="";
	private String delNodeFailMsg="不可删除的数据";
	//文档是否已打开
	private boolean isopened = false;
	private int screenW;
	private int screenH;
	private float scale = -1;
	public boolean canZoom = true;
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
	private int temphasHeight = 0;
	private float temphastotalHeight;
	private int currAction = 0;
	private int loseCheckAction = -1;



	 /////////////sendMultiPageDragMessage////////////
	private boolean sendMultiPageDragMessage=false;

	public boolean isSendMPDragMessage() {
		return sendMultiPageDragMessage;
	}
	public void setSendMPDragMessage(boolean sendMultiPageDragMessage) {
		this.sendMultiPageDragMessage=sendMultiPageDragMessage;
	}


	/** Tag对应的颜色 */
	public List<Integer[]> getColorAreas() {
		// Lazily created, so this never returns null, even after setColorAreas(null).
		if (colorAreas == null) {
			colorAreas = new ArrayList<Integer[]>();
		}
		return colorAreas;
	}

	/** Tag对应的颜色 */
	public void setColorAreas(List<Integer[]> colorAreas) {
		this.colorAreas = colorAreas;
	}

	/**
	 * @param tagName
	 *            Tag上的名字
	 * @param colorfen
	 *            修正的颜色分量值
	 */
	public void addColorArea(String tagName, int colorfen) {
		String getNodeType = core.getValueEx(core.objID, tagName, 20, "", 0, "");
		if (getNodeType.startsWith("errorcode")) {
			return;
		}
		String getNodeLeft = core.getValueEx(core.objID, tagName, 6, "", 0, "");
		String getNodeTop = core.getValueEx(core.objID, tagName, 7, "", 0, "");
		String getNodeRight = core.getValueEx(core.objID, tagName, 8, "", 0, "");
		String getNodeBottom = core.getValueEx(core.objID, tagName, 9, "", 0, "");
		// Only the field-20 reply is checked for an errorcode. The four edge replies are parsed as
		// they come, so a non-numeric value throws NumberFormatException.
		addColorArea(Integer.parseInt(getNodeType), Integer.parseInt(getNodeLeft), Integer.parseInt(getNodeTop),
				Integer.parseInt(getNodeRight), Integer.parseInt(getNodeBottom), colorfen);
	}


	public void addColorArea(int pageNo, int left, int top, int right, int bottom, int colorfen) {
		if (colorAreas == null) {
			colorAreas = new ArrayList<Integer[]>();
		}
		// Layout of each entry: {pageNo, left, top, right, bottom, colorfen}.
		Integer[] areainfo = { pageNo, left, top, right, bottom, colorfen };
		colorAreas.add(areainfo);
	}
	/**清空曾经对TAG进行了颜色修正的痕迹*/
	public void clearColorAreas() {
		if (colorAreas != null) {
			colorAreas.clear();
		} else {
			colorAreas = new ArrayList<Integer[]>();
		}
	}

	public void showColorAreas() {
		if (!colorAreaFlag) {
			colorAreaFlag = true;
		}
	}

	public void closeColorAreas() {
		if (colorAreaFlag) {
			colorAreaFlag = false;
		}
	}
	private String currUserName="";
	private boolean superUser=false;
	//移动节点的属性
	public boolean canMoveWriteArea = false;
	public boolean canZoomWriteArea = false;
	public boolean canMoveNormalNode = true;
	public boolean canZoomNormalNode = true;
	private boolean canMoveFSHW = false;
	private boolean canZoomFSHW = false;
	public boolean canMoveSEAL = false;


	public String getCurrUserName() {
		return currUserName;
	}

	public boolean isSuperUser() {
		return superUser;
	}

	public void setSuperUser(boolean superUser) {
		this.superUser = superUser;
	}

	/******显示模式******/
	private PageMode pageMode = PageMode.MultiPage;
	private int showMode = 1;
	
	public int getShowMode() {
		return showMode;
	}

	public void setShowMode(int showMode) {
		int oldShowMode=this.showMode;
		// Modes 11 and 12 are kept as given. Any other value outside 0..6 falls back to 1, and the
		// equality test below runs after that fallback.
		if(showMode==11||showMode==12){

		}else if(showMode<0||showMode>6){
			showMode = 1;
		}
		if (oldShowMode == showMode) {
			return;
		}

		this.showMode = showMode;
		if(isopened){
			float[] fs = getScaleByShowMode(showMode);
			float innerScale = fs[0];
			float minZoom = fs[1];
			float currZoom = getCurrZoom();
			// Already at the target zoom: only the stored scale and minimum zoom change, and the
			// layout is left alone.
			if (currZoom == innerScale) {
				 scale=innerScale;
				 minzoom=minZoom;
				return;
			}
			 scale=innerScale;
			 minzoom=minZoom;
			core.setAndroidPageInfo(core.objID, scale, scale, 0, 0, screenW, screenH);
			// At least one visible page must exist once the document is open. Its index and its
			// offset carry the view over to the new zoom.
			ShowPageInfo showPageInfo = showpages.get(0);
			float oriy = showPageInfo.oriy;
			int pageIndex = showPageInfo.pageIndex;
			showpages.clear();
			float scale1 = innerScale / currZoom;
			// The offset scales with the zoom ratio: 300 at zoom 1.0 becomes 450 at 1.5.
			oriy = oriy * scale1;
			computeTotalHeight();
			if (pageMode == PageMode.SinglePage) {
				float mi_x = 0;
				// A page narrower than the screen is centred. With screenW 1080 and pageW 800,
				// mi_x is 140.
				if (pagesinfo.get(pageIndex).pageW < screenW) {
					mi_x = (screenW - pagesinfo.get(pageIndex).pageW) / 2f;
				}
				float mi_y = 0;
				if (pagesinfo.get(pageIndex).pageH < screenH) {
					mi_y = (screenH - pagesinfo.get(pageIndex).pageH) / 2f;
				}

				computeShowPageInfo(0, 0, mi_x, mi_y, pageIndex);
			} else {
				temphastotalHeight=0;
				temphasHeight=0;
				float[] positionX=getStartPageX(pageIndex);
				// When every page fits vertically, layout restarts at page 0 and is centred only
				// for displayType 1.
				if (totalHeight < screenH) {
					if(displayType==1) {
						computeShowPageInfo(positionX[0], 0, positionX[1],
								(screenH - totalHeight) / 2f, 0);//居中处理
					}else{
						computeShowPageInfo(positionX[0], 0, positionX[1], 0, 0);
					}
				} else {
					computeShowPageInfo(positionX[0], oriy, positionX[1], 0, pageIndex);
					initalShowHeight=screenH;
				}
			}
		}
	}

	private boolean showMoveEffect=true;
	private Handler  myhandler =null;
	private int defalutNodeW = 80;
	private int defalutNodeH = 50;

	private float totalHeight;
	private float initalShowHeight;

	public void setCanZoom(boolean canZoom) {
		this.canZoom = canZoom;
	}

	public void setDrawColorNode(String colorNode) {
		this.colorNode = colorNode;
	}

	public int getDefalutNodeW() {
		return defalutNodeW;
	}

	public void setDefalutNodeW(int defalutNodeW) {
		this.defalutNodeW = defalutNodeW;
	}

	public int getDefalutNodeH() {
		return defalutNodeH;
	}

	public void setDefalutNodeH(int defalutNodeH) {
		this.defalutNodeH = defalutNodeH;
	}


	public void setXukuangColor(Integer normalColor, Integer normalFillColor, Integer zoomColor, Integer zoomFillColor) {
		this.xukuangColor = normalColor;
		this.xukuangFillColor = normalFillColor;
		this.zoomColor = zoomColor;
		this.zoomFillColor = zoomFillColor;
	}
	public Integer getXukuangColor() {
		return xukuangColor;
	}
	public void setXukuangColor(Integer xukuangColor) {//暂时都一样
		this.xukuangColor = xukuangColor;
		// One colour serves both frames: this also sets the zoom frame colour.
		this.zoomColor = xukuangColor;
	}

	public Integer getXukuangFillColor() {
		return xukuangFillColor;
	}

	public void setXukuangFillColor(Integer xukuangFillColor) {
		this.xukuangFillColor = xukuangFillColor;
		// Also sets the zoom frame fill.
		this.zoomFillColor = xukuangFillColor;
	}

	private boolean noGap = false;

	public void setNodeSizeChangeNoGap(boolean noGap) {
		this.noGap = noGap;
	}
	
	private Integer blockColor = Color.BLACK;//蒙板颜色
	private Integer scopeColor = Color.parseColor("#51BA7D");//范围框颜色
	private Integer scopeFillColor = Color.parseColor("#6651BA7D");//范围框颜色

	public void setBlockColor(Integer blockColor) {
		this.blockColor = blockColor;
	}

	public void setScopeColor(Integer scopeColor) {
		this.scopeColor = scopeColor;
	}

	public void setScopeFillColor(Integer scopeFillColor) {
		this.scopeFillColor = scopeFillColor;
	}
	/******动态控制节点操作功能******/
	//当前是否处于移动节点或者编辑图片节点状态
	public boolean isWaitingForSignature(){
		// True only for actions 82 or 92 with a non-empty picture node name whose field-20 query
		// returns a value that is not an errorcode.
		if ((currAction == 82|currAction == 92)//
				&&!TextUtils.isEmpty(movePicNodeName)) {
			String valueEx = core.getValueEx(core.objID, movePicNodeName, 20, "", 0, "");
			if(!TextUtils.isEmpty(valueEx)&&!valueEx.startsWith("errorcode")) {
				return true;
			}
		}
		return false;
	}
	
    private int dynamicFunctionType = 0;//动态功能按钮
	private String dynamicFunctionName = "";
	private boolean dynamicFunctionPrompt = true;
	private String dynamicFunctionPromptTitle = "提醒";
	private String dynamicFunctionPromptContent = "";

    private int dynamicFunctionType2 = 0;
	private String dynamicFunctionName2 = "待定";
    private int dynamicFunctionType3 = 0;
	private String dynamicFunctionName3 = "待定";
	private boolean isLongClickVerifySeal = false;

	public void setDynamicBtnW(int newW) {
		menuW = newW;
	}
	public boolean isDynamicFunctionPrompt() {
		return dynamicFunctionPrompt;
	}
    public void setDynamicFunctionPrompt(boolean dynamicFunctionPrompt) {
		this.dynamicFunctionPrompt = dynamicFunctionPrompt;
	}
	public String getDynamicFunctionPromptTitle() {
		return dynamicFunctionPromptTitle;
	}
	public void setDynamicFunctionPromptTitle(String dynamicFunctionPromptTitle) {
		this.dynamicFunctionPromptTitle = dynamicFunctionPromptTitle;
	}
	public String getDynamicFunctionPromptContent() {
		return dynamicFunctionPromptContent;
	}
	public void setDynamicFunctionPromptContent(String dynamicFunctionPromptContent) {
		this.dynamicFunctionPromptContent = dynamicFunctionPromptContent;
	}
	public int getDynamicFunctionType() {
		return dynamicFunctionType;
	}
    public void setDynamicFunctionType(int dynamicFunctionType) {
		DJLog.printLog(LOG_UUID, getCurrUserName(), "DynamicFunctionType = "+dynamicFunctionType);
    	// Out-of-range values are clamped unevenly: a negative value becomes 0, and anything above
    	// 4 becomes 2.
    	if(dynamicFunctionType>=0&&dynamicFunctionType<=4){
    		this.dynamicFunctionType = dynamicFunctionType;
    	}else{
    		if(dynamicFunctionType<0){
    			this.dynamicFunctionType=0;
    		}else{
    			this.dynamicFunctionType=2;
    		}
    	}
	}
	public String getDynamicFunctionName() {
		// A custom name always wins; the per-type default is used only when no custom name is set.
		if(!TextUtils.isEmpty(dynamicFunctionName)){
			return	dynamicFunctionName;
		}
		String name = "";
		switch (dynamicFunctionType) {
		case 1:
			name = "菜单";
			break;
		case 2:
			name = "删除";
			break;
		case 3:
			name = "修改";
			break;
		case 4:
			name = "签名";
			break;
		default:
			name = "";
			break;
		}
		return name;
	}
	public void setDynamicFunctionName(String dynamicFunctionName) {
		this.dynamicFunctionName = dynamicFunctionName;
	}
	public int getDynamicFunctionType2() {
		return dynamicFunctionType2;
	}
	public void setDynamicFunctionType2(int dynamicFunctionType2) {
		DJLog.printLog(LOG_UUID, getCurrUserName(), "setDynamicFunctionType2 = "+dynamicFunctionType2);
		this.dynamicFunctionType2 = dynamicFunctionType2;
	}
	public String getDynamicFunctionName2() {
		return dynamicFunctionName2;
	}
	public void setDynamicFunctionName2(String dynamicFunctionName2) {
		this.dynamicFunctionName2 = dynamicFunctionName2;
	}
	public int getDynamicFunctionType3() {
		return dynamicFunctionType3;
	}
	public void setDynamicFunctionType3(int dynamicFunctionType3) {
		this.dynamicFunctionType3 = dynamicFunctionType3;
	}
	public String getDynamicFunctionName3() {
		return dynamicFunctionName3;
	}
	public void setDynamicFunctionName3(String dynamicFunctionName3) {
		this.dynamicFunctionName3 = dynamicFunctionName3;
	}


	public boolean isShowMoveEffect() {
		return showMoveEffect;
	}

	public void setShowMoveEffect(boolean showMoveEffect) {
		this.showMoveEffect = showMoveEffect;
	}
	private boolean freshAfterOpen = true;
	public boolean isFreshAfterOpen() {
		return freshAfterOpen;
	}
	
	public void setFreshAfterOpen(boolean freshAfterOpen) {
		this.freshAfterOpen = freshAfterOpen;
	}

	
	/****双击*****/
	
	private int doubleClickTimeDiff=500;//双击时间的间隔
	private int delayClickTime=500+100;//单击延迟处理延迟时间
    private boolean addBottom = false;

	public void setAddBottom(boolean addBottom) {
		this.addBottom = addBottom;
	}

	/**
	 * Description:<br>设置删除节点的成功失败消息提示
	 */
	public void setDelNodeMsg(String deleteSuccess, String deleteFail) {
		delNodeSuccessMsg = deleteSuccess;
		delNodeFailMsg = deleteFail;
	}
	public String getDelNodeSuccessMsg() {
		return delNodeSuccessMsg;
	}

	public String getDelNodeFailMsg() {
		return delNodeFailMsg;
	}

	public DJImageView getDjIV() {
		return djIV;
	}

	public void setDjIV(DJImageView djIV) {
		this.djIV = djIV;
	}

	public float getMaxBBScale() {
		return maxBBScale;
	}

	public void setMaxBBScale(float maxBBScale) {
		// Capped at 12; there is no lower bound.
		if (maxBBScale > 12) {
			this.maxBBScale = 12;
		} else {
			this.maxBBScale = maxBBScale;
		}
	}

	public float getBigBackScale_C() {
		return bigBackScale_C;
	}

	private int hwAreaPage;//手写区域在PDF页
	private int scopeRectPage;//范围框所在页
	public int getHwAreaPage() {
		return hwAreaPage;
	}
	public int getScopeRectPage() {
		return scopeRectPage;
	}
	public Rect getScopeRect() {
		return scopeRect;
	}
	public void setScopeRect(Rect scopeRect) {
		this.scopeRect = scopeRect;
	}


	//遮盖蒙版
	public Rect getBlockRect() {
		return blockRect;
	}

	/**
	 * Description:<br> 设置蒙版的位置
	 */
	public void setBlockLocation(int left, int top){
		// Moves the mask and keeps its size: 10,20,110,70 moved to 50,50 becomes 50,50,150,100.
		// blockRect must already be set, since it starts as null.
		int  blockW = blockRect.right-blockRect.left;
		int  blockH = blockRect.bottom-blockRect.top;

		blockRect.left = left;
		blockRect.top= top;

		blockRect.right= left+blockW;
		blockRect.bottom = top+blockH;
	}
    private Rect scopeRect = null;
	private Rect blockRect = null;
	private int SBLOCKH = 2000;
	public void setBlockSize(int size) {
		this.SBLOCKH = size;
	}
    private float maxBBScale = 6;
	private float bigBackScale_C;

	private Rect hwAreaRect = null;
    public Rect getHwAreaRect() {
 		return hwAreaRect;
 	}
     private Rect hwBlockRect = null;
     public Rect getHwBlockRect() {
  		return hwBlockRect;
  	}

     private int actionDeleteType = 1;
	
	public int getActionDeleteType() {
		return actionDeleteType;
	}

	public void setActionDeleteType(int actionDeleteType) {
		this.actionDeleteType = actionDeleteType;
	}
	private int displayType=1;
	private float singlePageTurnRatio = 0.3f;
	private boolean allowSinglePageTrunPage = true;
	//单页滑动比例
	public float getSinglePageTurnRatio() {
		return singlePageTurnRatio;
	}
	public int setSinglePageTurnRatio(float singlePageTurnRatio) {
		// Only the open interval (0,1) is accepted. -999 means rejected and the old ratio stays; 1
		// means stored.
		if(singlePageTurnRatio<=0 || singlePageTurnRatio>=1){
			return -999;
		}
		this.singlePageTurnRatio = singlePageTurnRatio;
		return 1;
	}

	public boolean isAllowSinglePageTrunPage() {
		return allowSinglePageTrunPage;
	}
	public void setAllowSinglePageTrunPage(boolean allowSinglePageTrunPage) {
		this.allowSinglePageTrunPage = allowSinglePageTrunPage;
	}
	
	public int getDisplayType() {
		return displayType;
	}
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	private float zoomIncrement = 0.2f;
	public void setDoubleClickConfig(int timediff,float zoomincrement){
		if(timediff>0){
			this.doubleClickTimeDiff=timediff;
			// The single-click delay stays 100 ms longer than the double-click window, so a
			// pending single click can still turn into a double click. A window of 400 gives a
			// delay of 500.
			this.delayClickTime=doubleClickTimeDiff+100;
		}
		// zoomIncrement is applied even when timediff is not positive and the timing is left
		// unchanged.
		this.zoomIncrement = zoomincrement;
		// Any call also sets noneDoubleClick to 2.
		noneDoubleClick=2;
	}
	
	public boolean isHitTestContents() {
		return hitTestContents;
	}
	public void setHitTestContents(boolean hitTestContents) {
		this.hitTestContents = hitTestContents;
		// Enabling or disabling content hit testing also sets noneClick to 2.
		noneClick=2;
	}
	//是否显示颜色区域
	private boolean colorAreaFlag = false;

	private boolean hitTestContents = false;

	private long oldDownTime=0;
	private long downTime = 0;
	private long oldUpTime = 0;//上次弹起时间
	private long upTime = 0;//这次弹起时间
	private boolean auditFileAfterSave = true;
	/**
	 * 该方法确定此次点击事件属于单击还是双击
	 * @return  2：单击 3：双击
	 */
	private int getClickType(){
		/*************************根据按下和弹起时间与上次的差值判断是不是双击事件*****************************/
		int versionTimeDiff = (int)(downTime-oldDownTime);
		// Both the press interval and the release interval must be strictly between 0 and
		// doubleClickTimeDiff. With the default 500, presses 300 ms apart and releases 320 ms
		// apart qualify.
		int versionTimeDiff1 = (int)(upTime-oldUpTime);
		if(versionTimeDiff>0&&versionTimeDiff<doubleClickTimeDiff&&versionTimeDiff1>0&&versionTimeDiff1<doubleClickTimeDiff){
			// Timing alone is not enough; the two clicks must also land together.
			if(isOnePoint(oldDownx, oldDowny, oldUpx, oldUpy, downx, downy, upx, upy)){
				/*************************根据点击的位置判断是不是双击事件*****************************/
				return 3;
			}else{
				return  2;
			}
		}else{
			return 2;
		}
	}
	/**
	 * 判断两次点击的按下与弹起各自是否在同一点，且两次按下位置相近
	 */
	private boolean isOnePoint(int x1,int y1,int x2,int y2,int x3,int y3,int x4,int y4){
		int difx1 = Math.abs(x2-x1);
		int dify1 = Math.abs(y2-y1);
		int difx2 = Math.abs(x4-x3);
		int dify2 = Math.abs(y4-y3);
		// Each click's press and release must be within 10 px on both axes, and the two presses
		// within 60 px of each other.
		if(difx1<10&&dify1<10&&difx2<10&&dify2<10){
			int difx3 = Math.abs(x3-x1);
			int dify3 = Math.abs(y3-y1);
			if(difx3<60&&dify3<60){
				return true;
			}else
				return false;
		}else
			return false;
	}

	public void setLoseCheckAction(int loseCheckAction) {
		this.loseCheckAction = loseCheckAction;
	}

	public int getLoseCheckAction() {
		return loseCheckAction;
	}

	public boolean isAuditFileAfterSave() {
		return auditFileAfterSave;
	}

	public void setAuditFileAfterSave(boolean auditFileAfterSave) {
		this.auditFileAfterSave = auditFileAfterSave;
	}


	public int getCopyModeTime() {
		// Returns the fixed 500 ms press-to-release time.
		return up_time_togethand;
	}

}
