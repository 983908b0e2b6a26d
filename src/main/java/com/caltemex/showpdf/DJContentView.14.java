package com.caltemex.showpdf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import com.caltemex.editutil.DJEditViewUtil;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements
		SurfaceHolder.Callback {
	private DallaVexUtil core;
	private boolean isopened = false;
	private float scale = -1.0f;
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
	private List<PageInfo> pagesinfo;
	private int currPageNum = 0;
	private int temphasHeight = 0;
	private int temphasWeight = 0;
	private int currAction = 0;
	private int oldCurrAction = 0;
	private Context context;
	private int cancle = 0;
	private Rect luruText = new Rect();
	private String nodeInfos;
	public String currNodeName = "";
	private int xukuangDraw = 0;
	public String xukuangnode;
	private String currUserName = "";
	public boolean canEditText = false;
	public boolean canInsertText = true;
	private EditText editTextNote;
	private float x;
	private float y;
	/** 可权操作的节点列表 */
	private List<String> editNodes = new ArrayList<String>();
	/** 当前查看页码模式 */
	private PageMode pageMode = PageMode.MultiPage;

	/** 是否启用促发pop弹出的编辑框 **/
	private boolean isUseDefaultPopView = false;
	/** 单击事件单击的页码 */
	private int clickPage = 0;
	/** 单击事件单击位置对应的横坐标 */
	private int clickNodeX = 0;
	/** 单击事件单击位置对应的纵坐标 */
	private int clickNodeY = 0;
	/** 节点宽度 */
	private int clickNodeWidth = 0;
	/** 节点高度 */
	private int clickNodeHeight = 0;

	private int screenW, screenH;
	/** 长按事件 */
	private boolean isLongPress = false;
	/** 当前正在编辑的节点类型 */
	private int currNodeType;

	private String LOG_UUID = "";

	/**
	 * 跳转到指定页码的指定纵坐标
	 * 
	 * @param pageNum
	 *            页码序号
	 * @param y
	 *            纵坐标（0-50000）
	 */
	public void gotoPosition(int pageNum, int y) {
		if (cancle == 1) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "gotoPosition2="
					+ pageNum + ",cancle=1");
			return;
		}
		if (isopened == false) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "gotoPosition2="
					+ pageNum + ",isopened=" + isopened);
			return;
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "gotoPosition2=" + pageNum
				+ ",y=" + y);
		// The first shown page is taken before showpages is cleared, so its horizontal offset can
		// carry over to the target page.
		ShowPageInfo currPage = null;
		if (showpages != null && showpages.size() > 0) {
			currPage = showpages.get(0);
		}
		// The previous page number lets getTargetPageX work out the horizontal offset when moving
		// between pages.
		int o_currPageNum = currPageNum;

		currPageNum = pageNum;
		if (showpages == null) {
			showpages = new ArrayList<ShowPageInfo>();
		} else {
			showpages.clear();
		}

		core.setValue(core.objID, "SET_CURRPDF_PAGE", currPageNum + "");
		sendPrepareOrder();
		temphasHeight = 0;
		temphasWeight = 0;
		// y is in page units from 0 to 50000 and is clamped. For example, y=25000 on a page 2000
		// pixels high gives oriy=1000.
		if (y < 0) {
			y = 0;
		}
		if (y > 50000) {
			y = 50000;
		}
		// pageNum must be a valid index into pagesinfo, or get throws.
		PageInfo pageInfo = pagesinfo.get(currPageNum);
		float sx = 0;
		float sy = 0;
		float orix = 0;
		float oriy = 0;
		if (currPage != null) {
			orix = currPage.orix;
			sx = currPage.x;
		}
		oriy = (y / 50000f) * pageInfo.pageH;
		if (pageMode == PageMode.SinglePage) {
			// A page narrower or shorter than the screen is centred. For example, a page 800 wide
			// on a 1080 wide screen gives sx=140.
			if (pagesinfo.get(currPageNum).pageW < screenW) {
				sx = (screenW - pagesinfo.get(currPageNum).pageW) / 2;
			}
			if (pagesinfo.get(currPageNum).pageH < screenH) {
				sy = (screenH - pagesinfo.get(currPageNum).pageH) / 2;
			}
		} else if (pageMode == PageMode.MultiPage) {
			float[] oris = getTargetPageX(orix, sx, o_currPageNum, currPageNum);
			orix = oris[0];
			sx = oris[1];
		}
		Log.d("caltemex2", "orix=" + orix + ",sx=" + sx);
		computeShowPageInfo(orix, oriy, sx, sy, currPageNum);
	}

	/**
	 * 跳转到指定页码的指定坐标
	 * 
	 * @param pageNum
	 *            页码序号
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 */
	public void gotoPosition(int pageNum, int x, int y) {
		if (cancle == 1) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "gotoPosition3="
					+ pageNum + ",cancle=1");
			return;
		}
		if (isopened == false) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "gotoPosition3="
					+ pageNum + ",isopened=" + isopened);
			return;
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "gotoPosition3=" + pageNum
				+ ",x=" + x + ",y=" + y);
		gotoPosition(pageNum, 0, 0, x, y);
	}

	/**
	 * 获取首个显示页的纵坐标（0-50000），获取失败时为-1
	 */
	public int getPositionY() {
		// A non-positive scale returns 0, not -1. Only an exception during the lookup returns -1.
		if (scale <= 0) {
			return 0;
		}
		ShowPageInfo currPage = null;
		PageInfo pageInfo = null;
		try {
			if (showpages != null && showpages.size() > 0) {
				currPage = showpages.get(0);
			}
			if (currPage == null) {
				return 0;
			}
			if (pagesinfo != null && pagesinfo.size() > 0) {
				pageInfo = pagesinfo.get(currPage.pageIndex);
			}
		} catch (Exception e) {
			return -1;
		}
		if (pageInfo == null) {
			return 0;
		}
		int pageIndex = currPage.pageIndex;
		float y = 0;
		if (currPage.oriy > 0) {
			// oriy is divided by scale to get back to original size, then mapped to 0 to 50000.
			// For example, oriy=600, scale=1.5 and pageOriH=1000 give 400*50000/1000=20000.
			y = (int) ((currPage.oriy / scale) * 50000 / pageInfo.pageOriH + 0.05);
		}

		return (int) y;
	}

	/**
	 * 获取首个显示页的页码及坐标（0-50000）：{页码, 横坐标, 纵坐标}
	 */
	public int[] getPosition() {
		// This returns {page, x, y}, while getPageXY returns {x, y, page}. x is truncated without
		// the +0.05 applied to y.
		if (scale <= 0) {
			return null;
		}
		ShowPageInfo currPage = null;
		PageInfo pageInfo = null;
		try {
			if (showpages != null && showpages.size() > 0) {
				currPage = showpages.get(0);
			}
			if (currPage == null) {
				return null;
			}
			if (pagesinfo != null && pagesinfo.size() > 0) {
				pageInfo = pagesinfo.get(currPage.pageIndex);
			}
		} catch (Exception e) {
			return null;
		}
		if (pageInfo == null) {
			return null;
		}
		int pageIndex = currPage.pageIndex;
		float y = 0;
		if (currPage.oriy > 0) {
			y = (int) ((currPage.oriy / scale) * 50000 / pageInfo.pageOriH + 0.05);
		}
		float x = 0;
		if (currPage.orix > 0) {
			x = (int) ((currPage.orix / scale) * 50000 / pageInfo.pageOriW);
		}
		int[] po = new int[3];
		po[0] = pageIndex;
		po[1] = (int) x;
		po[2] = (int) y;
		return po;
	}

	private void setMemoryInfo() {
		long leftMemory = getmem_UNUSED(context);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "setMemoryInfo leftMemory="
				+ leftMemory);
		// A twelfth of the free memory picks a cache limit of 20, 12 or 8 MiB. For example, 300
		// MiB free gives 25 MiB, so the limit is 20 MiB. Below 96 MiB free, no limit is sent.
		if (leftMemory / 12.0 > 20971520) {
			DJLog.printLog(LOG_UUID, getCurrUserName(),
					"setMemoryInfo leftMemory=20971520");
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE", "20971520");
		} else if (leftMemory / 12.0 > 12582912) {
			DJLog.printLog(LOG_UUID, getCurrUserName(),
					"setMemoryInfo leftMemory=12582912");
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE", "12582912");
		} else if (leftMemory / 12.0 > 8388608) {
			DJLog.printLog(LOG_UUID, getCurrUserName(),
					"setMemoryInfo leftMemory=8388608");
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE", "8388608");
		}

	}

	/**
	 * 通过页面坐标获取标准原始尺寸坐标
	 * 
	 * @param pageIndex
	 *            0基准的页码序号
	 * @param x
	 *            页面横坐标（可使用getPageXY方法获取）
	 * @param y
	 *            页面纵坐标（可使用getPageXY方法获取）
	 * @return float[0]:为标准原始尺寸横坐标，float[1]:为标准原始尺寸纵坐标，为null时表示获取失败
	 */
	public float[] getStandardXYFormPageXY(int pageIndex, int x, int y) {
		// Page units are mapped to original size. For example, x=25000 with pageOriW=600 gives
		// 300. pageIndex is not range-checked.
		if (pagesinfo != null && pagesinfo.size() > 0) {
			return new float[] {
					pagesinfo.get(pageIndex).pageOriW * x / 50000f,
					pagesinfo.get(pageIndex).pageOriH * y / 50000f };
		}
		return null;
	}

	/**
	 * 通过页面坐标获取查看视图坐标
	 * 
	 * @param pageIndex
	 *            0基准的页码序号
	 * @param x
	 *            页面横坐标（可使用getPageXY方法获取）
	 * @param y
	 *            页面纵坐标（可使用getPageXY方法获取）
	 * @return float[0]:为查看视图横坐标，float[1]:为查看视图纵坐标，为null时表示获取失败
	 */
	public float[] getScreenXYFormPageXY(int pageIndex, int x, int y) {
		// This returns null when the page is not among the shown pages, because its screen offset
		// is unknown.
		if (pagesinfo != null && pagesinfo.size() > 0) {
			if (showpages != null && showpages.size() > 0) {
			} else {
				return null;
			}
			int pos = -1;
			for (int i = 0; i < showpages.size(); i++) {
				if (showpages.get(i).pageIndex == pageIndex) {
					pos = i;
					break;
				}
			}
			if (pos == -1) {
				return null;
			}
			return new float[] {
					pagesinfo.get(pageIndex).pageW / 50000f * x
							- showpages.get(pos).orix + showpages.get(pos).x,
					pagesinfo.get(pageIndex).pageH / 50000f * y
							- showpages.get(pos).oriy + showpages.get(pos).y, };
		}
		return null;
	}

	/**
	 * This picks the shown page whose top lies above y and whose next page starts below it. Points
	 * matching no gap fall to the last shown page. showpages must not be empty, since get(pos) is
	 * always called.
	 */
	public int[] getPageXY(float x, float y) {
		int[] ret = new int[3];

		int pos = 0;
		int pageIndex = 0;
		if (showpages != null && showpages.size() > 0) {
			for (int i = 0; i < showpages.size(); i++) {
				if (i == showpages.size() - 1) {
					pageIndex = showpages.get(i).pageIndex;
					pos = i;
					break;
				}
				if (showpages.get(i).y < y && y < showpages.get(i + 1).y) {
					pageIndex = showpages.get(i).pageIndex;
					pos = i;
					break;
				}
			}
		}
		// The screen point is shifted by the page's scroll offset and mapped to 0 to 50000 of the
		// shown page size.
		int x1 = (int) (((x + showpages.get(pos).orix) - showpages.get(pos).x)
				* 50000 / pagesinfo.get(pageIndex).pageW);
		int y1 = (int) (((y + showpages.get(pos).oriy) - showpages.get(pos).y)
				* 50000 / pagesinfo.get(pageIndex).pageH);
		ret[0] = x1;
		ret[1] = y1;
		ret[2] = pageIndex;
		return ret;
	}

	/**
	 * 获得当前空闲内存的数值
	 * 
	 * @param context
	 * @return
	 */
	private long getmem_UNUSED(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/**
	 * luruText left and top must already hold the press point. The current x and y close the
	 * rectangle.
	 */
	private boolean hasNodeUp() {
		luruText.right = (int) x;
		luruText.bottom = (int) y;
		int[] po1 = getPageXY(luruText.left, luruText.top);
		int[] po2 = getPageXY(luruText.right, luruText.bottom);
		clickPage = calculateClickPage(luruText.left, luruText.top);
		clickNodeX = po1[0];
		clickNodeY = po1[1];
		clickNodeWidth = po2[0] - po1[0];
		clickNodeHeight = po2[1] - po1[1];
		// Action 6 without a long press cancels the pending long-press callbacks and opens a blank
		// insert editor.
		if (6 == currAction) {
			if (isLongPress == false) {
				removeCallbacks(mLongPressRunnable);
				removeCallbacks(mLongPressRunnableDrag);
				isLongPress = false;
				canEditText = false;
				canInsertText = true;
				if(isUseDefaultPopView){
					DJEditViewUtil util = new DJEditViewUtil(context);
					util.showView(util.getEditView(null, this,
							6, 0), true);
				}
				return false;
			}
		}
		if (currNodeName.equals("")) {
			isLongPress = false;
			canEditText = false;
			if (currAction == 6) {
				canInsertText = true;
				if(isUseDefaultPopView){
					DJEditViewUtil util = new DJEditViewUtil(context);
					util.showView(util.getEditView(null, this,
							6, 0), true);
				}
			} else {
				canInsertText = false;
			}
		} else {
			removeCallbacks(mLongPressRunnable);
			removeCallbacks(mLongPressRunnableDrag);
			if (!isLongPress) {
				DJLog.printLog(LOG_UUID, "nodeInfo1", nodeInfos);
				// Fields 3 to 7 of nodeInfos are read below as page, left, top, right and bottom,
				// so nodeInfos must hold at least eight ';'-separated integers whenever a type 2,
				// 5 or 10 node is handled.
				String[] infos = nodeInfos.split(";");
				String user = core.getValueEx(core.objID, currNodeName, 21, "", 0, "");
				DJLog.printLog(LOG_UUID, "jsmith_curruser = ", user + "  -" + currUserName);
				// A node is editable only when its owner (field 21) is the current user, or when
				// it is owned by sys_admin and named in editNodes. Anyone else loses the
				// selection, unless action 6 leaves insertion possible.
				if (user.equals(currUserName) || (user.equals("sys_admin") && isContain(editNodes, currNodeName))) {
					// Field 25 is a bit flag set and must parse as an integer, or a
					// NumberFormatException leaves this handler.
					int flag = Integer
							.parseInt(core
									.getValueEx(core.objID, currNodeName, 25, "",
											0, ""));
					// The order matters: cover nodes win over voice nodes, and voice nodes win
					// over rich text. Voice and rich-text nodes clear the selection, so no inline
					// editor or popup opens for them.
					if (currNodeType == 10 && isCoverNode(currNodeName)) {
						currAction = 8;
						xukuangDraw = 2;
						xukuangnode = currNodeName;
						freshPDF();
					} else if (currNodeType == 10 && isVoiceNode(currNodeName)) {// 包含声音节
						DJLog.printLog(LOG_UUID, "nodeInfo isVoiceNode",
								nodeInfos);
						currNodeName = "";
						currNodeType = -1;
					} else if (currNodeType == 10 && (flag & 0x00008000) == 0x00008000) {// 当前节点包含富文本
						DJLog.printLog(LOG_UUID, "nodeInfo 富文本", nodeInfos);
						currNodeName = "";
						currNodeType = -1;
					} else if (currNodeType == 10
							|| currNodeType == 5
							|| currNodeType == 2) {// 普通文本框、下拉列表和编辑框
						int page = Integer.parseInt(infos[3]);
						int nodeX = Integer.parseInt(infos[4]);
						int nodeY = Integer.parseInt(infos[5]);
						int xx = Integer.parseInt(infos[6]);
						int zz = Integer.parseInt(infos[7]);
						clickPage = page;
						clickNodeX = nodeX;
						if (clickNodeX < 0) {
							clickNodeX = 0;
						}
						clickNodeY = nodeY;
						if (clickNodeY < 0) {
							clickNodeY = 0;
						}
						// The editor box is clipped to the screen's right and bottom edges.
						if (xx > screenW) {
							clickNodeWidth = screenW - clickNodeX;
						} else {
							clickNodeWidth = xx - clickNodeX;
						}
						if (zz > screenH) {
							clickNodeHeight = screenH - clickNodeY;
						} else {
							clickNodeHeight = zz - clickNodeY;
						}

						luruText.left = clickNodeX;
						luruText.top = clickNodeY;
						luruText.right = clickNodeX + clickNodeWidth;
						luruText.bottom = clickNodeY + clickNodeHeight;

						if (editTextNote != null && currNodeType == 10) {
							String text = core.getValueEx(core.objID,
									currNodeName, 2, currUserName, 0, "");
							// A value starting with "errorcode" is treated as an empty text.
							if (text.startsWith("errorcode")) {
								text = "";
							}
							editTextNote.setText(text);
							editTextNote.setWidth(clickNodeWidth);
							editTextNote.setHeight(clickNodeHeight);
						}
						canEditText = true;
					}
				} else {
					if (currAction == 6) {
						canInsertText = true;
					} else {
						isLongPress = false;
						canEditText = false;
						canInsertText = false;
						currNodeName = "";
					}
				}
				if(isUseDefaultPopView){
					// The popup opens only for action 7 with a node still selected. The branches
					// above may have cleared the selection.
					if(!isLongPress&&currAction==7&&!TextUtils.isEmpty(currNodeName)){
						if(this.getCurrNodeType()==10){
							if(isDateNode(currNodeName)||isChineseDateNode(currNodeName)){//日期
								String text = this.getValueEx(currNodeName, 2, currUserName, 1, "");
								DJEditViewUtil util = new DJEditViewUtil(context);
								util.showCalendarView(util.getCalendarView(text, this));
							}else if(isEditBoxNode(currNodeName)){
								String text = this.getValueEx(currNodeName, 2, currUserName, 1, "");
								DJEditViewUtil util = new DJEditViewUtil(context);
								util.showView(util.getEditView(text, this,
										7,1), true);
							}else if(isFloatingNode(currNodeName)){
								String text = this.getValueEx(currNodeName, 2, currUserName, 1, "");
								DJEditViewUtil util = new DJEditViewUtil(context);
								util.showView(util.getEditView(text, this,
										7,2), true);
							}else if(isIntegerNode(currNodeName)){
								String text = this.getValueEx(currNodeName, 2, currUserName, 1, "");
								DJEditViewUtil util = new DJEditViewUtil(context);
								util.showView(util.getEditView(text, this,
										7,3), true);
							}else if(isAmountNode(currNodeName)){
								String text = this.getValueEx(currNodeName, 2, currUserName, 1, "");
								DJEditViewUtil util = new DJEditViewUtil(context);
								util.showView(util.getEditView(text, this,
										7,4), true);
							}
						}else if(this.getCurrNodeType()==5){//下拉列表
							if(isComBoxNode(currNodeName)){
								int selectPosition = this.getComboxIndex(currNodeName);
								List<String> values = this.getComboxTexts(currNodeName);
								DJEditViewUtil util = new DJEditViewUtil(context);
								util.showView(util.getComboxView(this, values, selectPosition), true);
							}
						}else if(this.getCurrNodeType()==2){//编辑控件
							String text = this.getValueEx(currNodeName, 2, currUserName, 1, "");
							DJEditViewUtil util = new DJEditViewUtil(context);
							util.showView(util.getEditView(text, this,
									7,6), true);
						}
					}
				}

			} else {
				if (isLongPress) {
					String userType = core.getValueEx(core.objID,
							currNodeName, 21, "", 0, "");
					// On a long press, the owner or a super user switches to action 8.
					// oldCurrAction keeps the action to return to.
					if (userType.equals(currUserName) || isSuperUser()) {
						if (oldCurrAction != currAction) {
							oldCurrAction = currAction;
						}
						currAction = 8;
					}

					isLongPress = false;
					canEditText = false;
					canInsertText = false;
					canInsertText = true;
				}
			}
		}

		return false;
	}

	/**
	 * An entry of the form "Page….…" must match the full node name. Otherwise, a qualified node
	 * name is compared by its part after the first dot. For example, entry "Name" matches node
	 * "Page1.Name".
	 */
	private boolean isContain(List<String> editNodes, String currNodeName) {
		if (editNodes == null || editNodes.size() <= 0) {
			return false;
		}
		if(TextUtils.isEmpty(currNodeName)){
			return false;
		}
		for (int i = 0; i < editNodes.size(); i++) {
			String node = editNodes.get(i);
			if (node.startsWith("Page") && node.contains(".")) {
				if(node.equals(currNodeName)){
					return true;
				}
			}else if(currNodeName.startsWith("Page") && currNodeName.contains(".")){
				String[] str = currNodeName.split("\\.");
				if(node.equals(str[1])){
					return true;
				}
			}else{
				if(node.equals(currNodeName)){
					return true;
				}
			}
		}
		return false;
	}

}
