package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

	
	private DallaVexUtil core = null;
	private Bitmap bitmap = null;
	private SurfaceHolder holder;

	private float y;

	private float totalHeight = 0;

	private List<PageInfo> pagesinfo = null;
	

	private boolean isopened = false;


	
	private float initalShowHeight = 0;
	private float temphastotalHeight = 0;//已经显示过的页的pdf大

	/**
	 * Stays -1 until initOpen derives it from showMode.
	 */
	private float scale = -1;
	private float minzoom = 0;




	private int screenW = 0;
	private int screenH = 0;

	private float pageOriWMax = 0;
	private float pageOriHMax = 0;

	private List<ShowPageInfo> showpages = new ArrayList<>();
	private int currPageNum = 0;
	private int showinfotoken = 0;




	private boolean allPrepared = true;
    private int temphasHeight = 0;




	public boolean isSetZoom = false;
	   private int currAction = 0;




	private boolean isHttpFile = false;
    private int httpLoadPageNum = 4;

 



	private int cancle = 0;
	//	dealwith 0正常  ,cancle 1 打开文件取消  cancle   2 打开文件过程中取消

	private int busy = 0;
	private Handler myhandler = null;

	private Rect luruText = new Rect();

	private int mLastMotionX ;
			private int mLastMotionY ;






	private String nodeInfos ;

	private int currNodeType;
	public String currNodeName = "";
	
	private String currUserName = "";
	private boolean superUser = false;
	
	public boolean canEditText = false;
	public boolean canInsertText = true;
	public boolean canMoveWriteArea = false;//表明是否允许移动节点，即点住手不放时是否移动手写签批
	public boolean canZoomWriteArea = false;//表明是否允许缩放节点，即点住手不放拖动时是缩放还是滚动
	
	public boolean canMoveNormalNode = true;
	public boolean canZoomNormalNode = true;
	private boolean canMoveFSHW = false;
	private boolean canZoomFSHW = false;
	public boolean canMoveSEAL = false;

	private List<String> editNodes = new ArrayList<String>();

	private PageMode pageMode = PageMode.MultiPage;

	private int showMode = 1;


	private boolean isAlpha = false;


	private List<Integer> clearPages = new ArrayList<Integer>();
	private Map<Integer,Integer> clearPageState = new HashMap<Integer, Integer>();

	private boolean stopPrepare = false;


	private boolean fileBusy = false;



	private int displayType = 1;
	private boolean readyFresh = false;
	
	private boolean canFresh = true;
	
	private boolean isA4Paper = true;

	private Runnable freshRunnable = new Runnable() {
		@Override
		public void run() {
			// No refresh while a drag timer exists or refreshing is disabled.
			if(timer_drag == null&&canFresh){
				freshPDF();
			}
		}
	};

	private String LOG_UUID = "";
	private int pageNum;

	// Hit-tests the given point and prepares moving/zooming of the node found there
	private void hasNode(int left,int top){
		int pageIndex = currPageNum;
		int token;
		// Only a page whose span strictly contains y counts. If none does, token falls back to the
		// last shown entry while pageIndex stays currPageNum.
		for(token = 0;token<showpages.size();token++){
			ShowPageInfo spinfo = showpages.get(token);
			if(y>spinfo.y&&y<spinfo.y+spinfo.h){
				pageIndex = spinfo.pageIndex;
				break;
			}
		}
		if(token>=showpages.size()){
			token = showpages.size()-1;
		}
		// Pages whose draft state is 0 or below are not hit-tested at all.
		if(core.getDraftPageState(core.objID, pageIndex)<=0){
			return;
		}
		showinfotoken = token;
		core.gotoPage(pageIndex);
		ShowPageInfo spinfo = showpages.get(token);
		// The page geometry is set and the page drawn before hitTest, so the touch coordinates are
		// resolved against this page's layout.
		core.setAndroidPageInfo(core.objID,scale ,scale ,(int)spinfo.orix, (int)spinfo.oriy , (int)spinfo.w, (int)spinfo.h);
		core.drawDraftPageEx(core.objID, (int)spinfo.x, (int)spinfo.y);
		luruText.left = 0;
		luruText.top = 0;
		luruText.right = 0;
		luruText.bottom = 0;
		// Only the origin is recorded; right and bottom stay 0.
		luruText.left = left;
		luruText.top = top;
		canEditText = false;
		canInsertText = true;
		nodeInfos = core.hitTest(core.objID, left, top);
		DJLog.printLog(LOG_UUID,"nodeInfo",nodeInfos);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"nodeInfos="+nodeInfos);
		// hitTest returns text starting with "errorcode" on a miss. Otherwise it is ";"-separated:
		// field 0 is the name, 1 is the type and 3 is a zero-based page index. For example,
		// "Text1;2;x;2" becomes "Page3.Text1".
		if(!nodeInfos.startsWith("errorcode")){
			canInsertText = false;
			mLastMotionX = left;
			mLastMotionY = top;
			String[] infos = nodeInfos.split(";");
			if(infos[0].startsWith("Page")){
				currNodeName = infos[0];
			}else{
				currNodeName = "Page"+(Integer.parseInt(infos[3])+1)+"."+infos[0];
			}
			currNodeType = Integer.parseInt(infos[1]);
			DJLog.printLog(LOG_UUID,"currNodeType",currNodeType+"currNodeName = "+currNodeName);
			// checkbox node
			if(currNodeType == 5){
				String nodeValue = getValueEx(currNodeName, 12, "", 0, "");
				// With action 7 and an editable node, values 240/241 are toggled through "TAG".
				// The handler then gets 10009 with the selected option texts, each followed by two
				// spaces.
				if(currAction == 7&&isContain(editNodes, currNodeName)
						&&("240".equals(nodeValue)||"241".equals(nodeValue))){
					core.setValue(core.objID, currNodeName, "TAG");
					freshPDF();
					List<String> checkboxInfo = getCheckboxInfo(currNodeName);
					String checkedText = "";
					for(int i = 0;i<checkboxInfo.size();i++){
						checkedText = checkedText+checkboxInfo.get(i)+"  ";
					}
					if(null != myhandler){
						Message msg = myhandler.obtainMessage();
						msg.what = 10009;
						msg.obj = checkedText;
						myhandler.sendMessage(msg);
					}
					currNodeName = "";
					currNodeType = -1;
				}else if(currAction == 7&&isContain(editNodes, currNodeName)&&"242".equals(nodeValue)){
					currNodeType = 5;
				}else{
					currNodeName = "";
					currNodeType = -1;
				}
			}
			if(!TextUtils.isEmpty(currNodeName)){
				// Types 10, 2 and 4 get a long-press only for an owner (field 21) that is
				// non-empty, not "sys_admin", and either the current user or any user when
				// superUser is set. Zoom permission picks mLongPressRunnable, otherwise the
				// drag-only runnable is used.
				if(currNodeType == 10||currNodeType == 2||currNodeType == 4){
					String nodeUser = core.getValueEx(core.objID, currNodeName, 21, "", 0, "");
					if(!TextUtils.isEmpty(nodeUser)&&!"sys_admin".equals(nodeUser)
							&&(nodeUser.equals(currUserName)||superUser)){
						if(!isHandWrtieNode(currNodeName)){
							if(canMoveNormalNode){
								if(canZoomNormalNode){
									postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
								}else{
									postDelayed(mLongPressRunnableDrag, ViewConfiguration.getLongPressTimeout());
								}
							}
						}else if(canMoveWriteArea){
							if(canZoomWriteArea){
								postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
							}else{
								postDelayed(mLongPressRunnableDrag, ViewConfiguration.getLongPressTimeout());
							}
						}
					}
				}
			}
			// canZoomFSHW alone posts nothing; canMoveFSHW is still required.
			if(currNodeType == 1&&(canMoveFSHW||canZoomFSHW)){
				String nodeUser = core.getValueEx(core.objID, currNodeName, 21, "", 0, "");
				if(!TextUtils.isEmpty(nodeUser)&&!"sys_admin".equals(nodeUser)
						&&(nodeUser.equals(currUserName)||superUser)&&canMoveFSHW){
					if(canZoomFSHW){
						postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
					}else{
						postDelayed(mLongPressRunnableDrag, ViewConfiguration.getLongPressTimeout());
					}
				}
			}
			if(!TextUtils.isEmpty(currNodeName)&&currNodeType == 3){
				String nodeUser = core.getValueEx(core.objID, currNodeName, 21, "", 0, "");
				if(!TextUtils.isEmpty(nodeUser)&&!"sys_admin".equals(nodeUser)
						&&(nodeUser.equals(currUserName)||superUser)&&canMoveSEAL){
					// Seals are only ever dragged, never zoomed.
					postDelayed(mLongPressRunnableDrag, ViewConfiguration.getLongPressTimeout());
				}
			}
		}else{
			currNodeName = "";
			currNodeType = -1;
		}
	}

	public List<String> getCheckboxInfo(String nodeName){
		List<String> list = new ArrayList<String>();
		String checkedValue = core.getValueEx(core.objID, nodeName, 3, "", 0, "");
		if(checkedValue.startsWith("errorcode")){
			// Returns null, not an empty list, when the value is an error.
			return null;
		}
		int checked = Integer.valueOf(checkedValue);
		String binary = Integer.toBinaryString(checked);
		// each set bit marks a selected option
		for(int i = 1;i<=binary.length();i++){
			if(((1<<(i-1))&checked)!=0){
				list.add(core.getValueEx(core.objID, nodeName, 2, "", i, ""));
			}
		}
		return list;
	}

	public String getRadioBtnInfo(String nodeName){
		String checkedValue = core.getValueEx(core.objID, nodeName, 3, "", 0, "");
		if(checkedValue.startsWith("errorcode")){
			return "";
		}
		int checked = Integer.valueOf(checkedValue);
		// Field 3 is passed straight to field 2 as the option index.
		return core.getValueEx(core.objID, nodeName, 2, "", checked, "");
	}

	public int getCurrAction(){
		return currAction;
	}

	public Rect getLuruText(){
		return luruText;
	}
	
	private int getTransparentWhite(int mycolor){
		if(isAlpha){
			int result = Color.WHITE ;
			String m = Integer.toHexString(mycolor);
			// mycolor is used as the alpha byte, 0-255; 0x80 gives "#80ffffff".
			if(m.length()==1){
				m = "0"+m;
			}
			result = Color.parseColor("#"+m+"ffffff");
			return result;
		}else{
			return Color.WHITE ;
		}
	}
	
	private int getTransparentColor(String mycolor,int alpha){
		if(TextUtils.isEmpty(mycolor)){
			return Color.WHITE ;
		}
		String m = "";
		// Only "#RRGGBB" or "RRGGBB" is accepted, and anything else yields white. For example,
		// ("#FF0000", 128) gives "#80FF0000".
		if(mycolor.startsWith("#")&&mycolor.length()==7){
			mycolor = mycolor.substring(1);
		}else if(mycolor.startsWith("#")){
			return Color.WHITE ;
		}else if(mycolor.length()!=6){
			return Color.WHITE ;
		}
		m = Integer.toHexString(alpha);
		if(m.length()==1){
			m = "0"+m;
		}
		int result = Color.parseColor("#"+m+mycolor);
		return result;
	}
	
	private int getTransparentColor(int mycolor,int alpha){
		// Out-of-range alpha returns the colour unchanged; the source alpha is always discarded.
		if(alpha<0||alpha>255){
			return mycolor;
		}
		int red = Color.red(mycolor);
		int green = Color.green(mycolor);
		int blue = Color.blue(mycolor);
		String r = Integer.toHexString(red);
		String g = Integer.toHexString(green);
		String b = Integer.toHexString(blue);
		// Each channel is padded to two digits so the string stays six characters; 0x0a stays "0a"
		// instead of "a".
		if(r.length()==1){
			r = "0"+r;
		}
		if(g.length()==1){
			g = "0"+g;
		}
		if(b.length()==1){
			b = "0"+b;
		}
		return getTransparentColor(r+g+b,alpha);
	}

	private void initOpen(boolean isOther){
		busy = 1;

		fileBusy = false;
		
		pageOriWMax = 0;
		pageOriHMax = 0;
		// objID below 1 means the open failed. isopened is still set so callers stop waiting.
		if(core.objID<1||cancle == 1){
			if(core.objID<1){
				drawText("文档打开失败:"+core.objID,holder);
				isopened = true;
			}
			busy = 0;
			DJLog.printLog(LOG_UUID,getCurrUserName(),"initOpen_over_objID="+core.objID+",cancle="+cancle);
			return;
		}

		if(null == pagesinfo){
			pagesinfo = new ArrayList<PageInfo>();
		}else{
			pagesinfo.clear();
		}

		for(int i = 0;i<pageNum;i++){
			if(cancle == 1){
				// Moves cancle from 1 to 2 to record that cancelling happened during opening.
				cancle = 2;
				busy = 0;
				DJLog.printLog(LOG_UUID,getCurrUserName(),"initOpen_for_over_cancle=1");
				return;
			}
			core.gotoPage(i);
			PageInfo mypageinfo = new PageInfo();
			mypageinfo.pageOriW = core.getPageWidth(core.objID);
			mypageinfo.pageOriH = core.getPageHeight(core.objID);
			pagesinfo.add(mypageinfo);
			// The first page's orientation alone decides isA4Paper, which is true for portrait.
			if(i==0){
				if(mypageinfo.pageOriH>mypageinfo.pageOriW){
					isA4Paper = true;
				}else{
					isA4Paper = false;
				}
			}
			if(isHttpFile){
				// For http files only the first httpLoadPageNum pages feed the maximum size, so
				// the scale depends only on them.
				if(i<httpLoadPageNum){
					if(pageOriWMax<mypageinfo.pageOriW){
						pageOriWMax = mypageinfo.pageOriW;
					}
					if(pageOriHMax<mypageinfo.pageOriH){
						pageOriHMax = mypageinfo.pageOriH;
					}
				}
			}else {
				if(pageOriWMax<mypageinfo.pageOriW){
					pageOriWMax = mypageinfo.pageOriW;
				}
				if(pageOriHMax<mypageinfo.pageOriH){
					pageOriHMax = mypageinfo.pageOriH;
				}
			}
			
		}
		// A zoom preset via isSetZoom keeps the current scale and minzoom.
		if(!isSetZoom){
			float[] myscales = getScaleByShowMode(showMode);
			scale = myscales[0];
			minzoom = myscales[1];
			isSetZoom = false;
		}
		core.setAndroidPageInfo(core.objID,scale ,scale ,0, 0 , screenW, screenH);
		core.setValue(core.objID, "SET_CURRPDF_PAGE", "0");
		computeTotalHeight();
		if(null == showpages){
			showpages = new ArrayList<ShowPageInfo>();
		}else{
			showpages.clear();
		}
		if(pageMode == PageMode.SinglePage){
			float ptempoffsetx = 0;
			float ptempoffsety = 0;
			if(pagesinfo.get(0).pageW<screenW){
				ptempoffsetx = (screenW-pagesinfo.get(0).pageW)/2;
			}
			if(pagesinfo.get(0).pageH<screenH){
				ptempoffsety = (screenH-pagesinfo.get(0).pageH)/2;
			}
			computeShowPageInfo(0, 0, ptempoffsetx, ptempoffsety, 0);
		}else{
			temphastotalHeight = 0;
			temphasHeight = 0;
			// A document shorter than the screen is centred vertically only when displayType is 1.
			if(totalHeight<screenH){
					if(displayType==1){
						computeShowPageInfo(0, 0, 0, (screenH-totalHeight)/2, 0);
					}else{
						computeShowPageInfo(0, 0, 0, 0, 0);
					}
			}else{
				float[] pagex = getStartPageX(0);
				computeShowPageInfo(pagex[0], 0, pagex[1], 0, 0);
			}
			computeHasHeight();
			initalShowHeight = temphastotalHeight;
		}
		
		// On a screen size change the old bitmap is detached before recycling and a new one
		// attached, so the core always holds one matching screenW by screenH.
		if(bitmap!=null&&(bitmap.getWidth()!=screenW||bitmap.getHeight()!=screenH)&&core != null && core.objID>0){
			core.detachPageBmp(bitmap,core.objID);  
			bitmap.recycle(); 
			System.gc();
			bitmap=null;
			bitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
			bitmap.setHasAlpha(true);
			core.attachPageBmp(bitmap,core.objID);
		}else if(bitmap==null){
			bitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
			bitmap.setHasAlpha(true);
			core.attachPageBmp(bitmap,core.objID);  
		}

		if(getToPageAfterOpen()>0){
			gotoPage_inner(getToPageAfterOpen());
		}
		if(!isOther){
			if(showpages!=null&&showpages.size()>0){
				boolean isOver = false;
				// Blocks until every shown page reports state 2, preparing again and sleeping 10
				// ms between passes. Only cancle 1 ends it early.
				while(!isOver){
					if(cancle == 1){
						break;
					}
					
					boolean isFinish = true;
					for(int i =0;i<showpages.size();i++){
						ShowPageInfo spinfo = showpages.get(i);
						int hasprepare = 0;
						hasprepare = core.getDraftPageState(core.objID, spinfo.pageIndex);
						DJLog.printLog(LOG_UUID,getCurrUserName(),"open_file_page="+spinfo.pageIndex+",has0page="+hasprepare+",cancle="+cancle);
						if(hasprepare!=2){
							if(cancle == 1){
								break;
							}
							core.prepareDraftPage(core.objID, spinfo.pageIndex);
							isFinish = false;
						}
					}
					isOver = isFinish;
					if(!isFinish&&cancle != 1){
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		
		}
		
		isopened = true;
		busy = 0;
		DJLog.printLog(LOG_UUID,getCurrUserName(),"open_file_isopened=true");
		// isOther skips the wait, the download refresh and message 10001.
		if(!isOther){
			post(freshDownloadRunnable);
		}
		
		if(null != myhandler&&!isOther){
			Message msg = myhandler.obtainMessage();
			msg.what = 10001;
			msg.arg1 = 1;
			myhandler.sendMessage(msg);
		}

	}
	
	private void preparepageToWait(){
		android.util.Log.d("caltemex", "--preparepageToWait");
		// Cancels any queued refresh and forgets pending pages; clearPageState is left as is.
		removeCallbacks(freshRunnable);
		allPrepared = true;
		clearPages.clear();
	}

	private int preparepage(final int page,int offsetx,final int scale100){
		if(cancle == 1||stopPrepare||!canFresh){
			preparepageToWait();			
			return 0;
		}
		// offsetx and scale100 are snapshots taken when the request was queued; scale100 is
		// compared with scale*1000, so 1.25 gives 1250. A stale request does nothing but mark
		// allPrepared false.
		if(offsetx != currPageNum||scale100 != (int)(scale*1000)){
			allPrepared = false;
			return 0;
		}
			int ishaved =  core.getDraftPageState(core.objID, page) ;
			DJLog.printLog(LOG_UUID,getCurrUserName(),"1getDraftPageState_page="+page+",ishaved="+ishaved);
			// State 2 means fully prepared, and anything lower is prepared again.
			if(ishaved<2){
				DJLog.printLog(LOG_UUID,getCurrUserName(),"start_preparepage_page="+page+",ishaved="+ishaved);
				core.prepareDraftPage(core.objID, page);
				DJLog.printLog(LOG_UUID,getCurrUserName(),"end_preparepage_page="+page+",ishaved="+ishaved);
				ishaved =  core.getDraftPageState(core.objID, page) ;
				DJLog.printLog(LOG_UUID,getCurrUserName(),"2getDraftPageState_page="+page+",ishaved="+ishaved);
			}
			if(ishaved<2){
				allPrepared = false;
			}
			if(cancle != 1&&!stopPrepare&&canFresh){
				if(clearPages.size()>0&&clearPages.contains(new Integer(page))){
				
					DJLog.printLog(LOG_UUID,getCurrUserName(),"preparepage_"+page+"_clearPageState_"+clearPageState.get(page));
					// Once readyFresh is set, a finished page is dropped while others are pending.
					// The last pending page triggers the refresh and stays listed.
					if(ishaved == 2){
						if(!readyFresh){
							post(freshRunnable);
						}else if(clearPages.size()>1){
							clearPages.remove(new Integer(page));
							clearPageState.remove(page);
						}else if(clearPages.size()>0){
							{
								post(freshRunnable);
							}
						}
					}else if(ishaved>clearPageState.get(page)){
						clearPageState.put(page, ishaved);
						if(!readyFresh){
							post(freshRunnable);
						}else if(clearPages.size()>1){
							// other pages are still pending
						}else if(clearPages.size()>0){
							{
								post(freshRunnable);
							}
						}
					}
				}
			}else{
				preparepageToWait();			
				return 0;
			}
			// 1 means the request was processed; 0 means it was stale or stopped.
			return 1;
	
	}
	
	private void removePageFromClearPages(int page){
		if(clearPages.size()>0&&clearPages.contains(new Integer(page))){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"removePageFromClearPages_"+page);
			clearPages.remove(new Integer(page));
			clearPageState.remove(page);
		}
	}
	
}
