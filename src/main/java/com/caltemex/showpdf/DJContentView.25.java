package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

/**
 * 
 * 内容显示的核心类
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Static, so the licence mode is shared by every instance of this view.
	 */
	private static int licMode = 0;

	/**
	 * 缩放的比例,在查看时，用于摇摆计算使用
	 */
	private float scale = -1;

	private int screenW;

	private int screenH;

	// 核心方法类
	private DallaVexUtil core;

	// 显示的页面的信息
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();

	// 当前PDF显示的页码
	private int currPageNum = 0;

	/**
	 * 在全页面显示时两页间的间隔
	 */
	private int pageSplit = 20;

	private int temphasHeight = 0;

	private Bitmap bitmap;
	
	private List<PageInfo> pagesinfo;

	private String nodeInfos;
	
	/**
	 * temphastotalHeight : 字面意思为暂存的图已经上滑或者下滑到的位置
	 */
	private float temphastotalHeight;

	/**
	 * 最大缩放比例
	 */
	private float maxzoom = 4f;

	private int currAction = 0;

	/**
	 * 当前打开的文件是否为网络文件
	 */
	private boolean isHttpFile = false;

	private int busy = 0;

	private boolean iswait = false;

	public String currNodeName = "";

	private boolean lockScreen = false;

	/**
	 * 停止提取工作的标志
	 */
	private boolean stopPrepare = false;

	private String LOG_UUID = "";

	/**
	 * 获取页面显示整个页面的bitmap（不会重置焦点）
	 * 
	 * @param maxwidth
	 *            图片最大宽度
	 * @param maxheight
	 *            图片最大高度
	 * @param zoom
	 *            图片放大比例
	 * @param pageIndex
	 *            页码 从0开始
	 * @return
	 */
	public Bitmap getBitmapNoReset(int pageIndex, int maxwidth, int maxheight,
			float zoom) {
		if (core.objID <= 0 || pageIndex < 0
				|| pageIndex > core.numPages - 1) {
			return null;
		}
		// Unlike getBitmapNoResetNoWait, this variant locks the screen and clears any pending draw
		// before the core switches page.
		this.lockScreen();
		this.cancelDrawWait();
		this.recoverDraw();

		// In licMode 2 the draw licence mode is switched to "0" for this render. Every return
		// after this point must set it back to "1".
		if (licMode == 2) {
			this.core.setValue(this.core.objID, "SET_DRAW_LICMODE",
					"0");
		}

		this.core.gotoPageNew(pageIndex);
		int bmpw;
		int bmph;

		Bitmap unselectbmp;
		if (maxwidth > 0 && maxheight > 0) {
			zoom = maxwidth / this.core.pageWidth;
			float nzoom = maxheight / this.core.pageHeight;
			if (nzoom < zoom) {
				zoom = nzoom;
			}
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		} else if (maxwidth > 0 && maxheight <= 0) {
			zoom = maxwidth / this.core.pageWidth;
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		} else if (maxwidth <= 0 && maxheight > 0) {
			zoom = maxheight / this.core.pageHeight;
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		} else {
			// With no size limit given, the caller's zoom is used as is; a zoom of zero or less
			// returns null.
			if (zoom <= 0) {
				if (licMode == 2) {
					this.core.setValue(this.core.objID,
							"SET_DRAW_LICMODE", "1");
				}
				return null;
			}
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		}

		unselectbmp = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.ARGB_8888);
		// Opaque and pre-filled with white, so areas the page does not paint come out white.
		unselectbmp.setHasAlpha(false);
		unselectbmp.eraseColor(Color.parseColor("#ffffff"));

		// The core draws into whichever bitmap is attached. It must be attached after the page
		// info is set and detached before the bitmap is returned.
		this.core
				.setAndroidPageInfo(this.core.objID, zoom, zoom, 0, 0, bmpw, bmph);
		this.core.attachPageBmp(unselectbmp, this.core.objID);
		this.core.drawAndroidPage(this.core.objID);
		this.core.detachPageBmp(unselectbmp, this.core.objID);
		if (licMode == 2) {
			this.core.setValue(this.core.objID, "SET_DRAW_LICMODE",
					"1");
		}
		return unselectbmp;
	}

	/**
	 * 获取页面的bitmap，不等待正在进行的绘制，且不重置焦点
	 * 
	 * @param maxwidth
	 * @param maxheight
	 * @param zoom
	 * @param pageIndex
	 * @param drawMode
	 *            2 绘制带笔迹的页面，其他值绘制草图
	 * @return
	 */
	public Bitmap getBitmapNoResetNoWait(int pageIndex, int maxwidth,
			int maxheight, float zoom, int drawMode) {
		if (core.objID <= 0 || pageIndex < 0
				|| pageIndex > core.numPages - 1) {
			return null;
		}

		if (licMode == 2) {
			this.core.setValue(this.core.objID, "SET_DRAW_LICMODE",
					"0");
		}

		this.core.gotoPageNew(pageIndex);
		int bmpw;
		int bmph;

		Bitmap unselectbmp;
		if (maxwidth > 0 && maxheight > 0) {
			zoom = maxwidth / this.core.pageWidth;
			float nzoom = maxheight / this.core.pageHeight;
			if (nzoom < zoom) {
				zoom = nzoom;
			}
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		} else if (maxwidth > 0 && maxheight <= 0) {
			zoom = maxwidth / this.core.pageWidth;
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		} else if (maxwidth <= 0 && maxheight > 0) {
			zoom = maxheight / this.core.pageHeight;
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		} else {
			if (zoom <= 0) {
				if (licMode == 2) {
					this.core.setValue(this.core.objID,
							"SET_DRAW_LICMODE", "1");
				}
				return null;
			}
			bmpw = (int) (this.core.pageWidth * zoom);
			bmph = (int) (this.core.pageHeight * zoom);
		}

		unselectbmp = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.ARGB_8888);
		unselectbmp.setHasAlpha(false);
		unselectbmp.eraseColor(Color.parseColor("#ffffff"));

		this.core
				.setAndroidPageInfo(this.core.objID, zoom, zoom, 0, 0, bmpw, bmph);
		this.core.attachPageBmp(unselectbmp, this.core.objID);
		// Only drawMode 2 draws the full page; every other value draws the draft.
		if (drawMode == 2) {
			// 带笔迹
			this.core.drawAndroidPage(this.core.objID);
		} else {
			// 不带笔记的草图
			this.core.drawDraftPageEx(this.core.objID, 0, 0);
		}
		this.core.detachPageBmp(unselectbmp, this.core.objID);
		if (licMode == 2) {
			this.core.setValue(this.core.objID, "SET_DRAW_LICMODE",
					"1");
		}
		return unselectbmp;
	}

	/**
	 * 恢复断点 停止提取数据的时候默认停止的页不会被释放，解锁以后接着显示
	 */
	public void recoveryBreakPoint() {
		// Acts only when the screen is locked and drawing is waiting. The view bitmap is
		// reattached and the scale, screen size and current page are restored.
		if (this.isLockScreen() && iswait) {
			this.core.attachPageBmp(bitmap, this.core.objID);
			this.stopPrepare = false;
			this.unLockScreen();
			this.core.setAndroidPageInfo(this.core.objID, scale, scale, 0, 0,
					screenW, screenH);
			this.core.gotoPageNew(this.getCurrPage());
		}
	}

	/**
	 * 获取手写笔的图像
	 * 
	 * @param crop
	 *            是否裁剪掉空白部分
	 * @param clearColor
	 *            清除笔记的背景色
	 * @return bitmap,获取手写笔记的图
	 */
	public Bitmap getHandWriteBitmap(boolean crop, boolean clearColor) {

		if (licMode == 2) {
			this.core.setValue(this.core.objID, "SET_DRAW_LICMODE",
					"0");
			this.freshPDF();
		}

		// busy stays 1 for the whole extraction and is reset to 0 on every return path.
		busy = 1;

		if (bitmap == null || bitmap.isRecycled()) {
			busy = 0;
			if (licMode == 2) {
				this.core.setValue(this.core.objID,
						"SET_DRAW_LICMODE", "1");
			}
			return null;
		}

		// A mutable copy, so that setPixels below can write into it without touching the view's
		// bitmap.
		Bitmap tp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		tp.setHasAlpha(true);

		if (crop) {
			int tpw = tp.getWidth();
			int tph = tp.getHeight();

			if (!isHasData()) {
				busy = 0;

				if (licMode == 2) {
					this.core.setValue(this.core.objID,
							"SET_DRAW_LICMODE", "1");
				}

				return null;
			}

			int allpixels[] = new int[tpw * tph];

			tp.getPixels(allpixels, 0, tpw, 0, 0, tpw, tph);

			boolean isfirst = true;

			int startX = tpw;
			int endX = 0;
			int startY = tph;
			int endY = 0;

			// 裁剪页边的空白
			for (int i = 0; i < tpw; i++) {
				for (int j = 0; j < tph; j++) {
					// 像素点的ARGB值
					int p = allpixels[j * tpw + i];
					// 如果不是白色则标记为画上了
					if (p == -1 || p == 0xffffff || p == 0) {
						// TODO 这三个值代表的是什么背景颜色
						continue;
					}
					if (isfirst) {
						startX = i;
						startY = j;
						endX = i;
						endY = j;
						isfirst = false;
					} else {
						// 算出开始点和结束点的最小值
						if (i < startX) {
							startX = i;
						} else if (i > endX) {
							endX = i;
						}

						if (j < startY) {
							startY = j;
						} else if (j > endY) {
							endY = j;
						}
					}
				}
			}
			// Cuts to the bounding box of the marked pixels. For example, marks in columns 10 to
			// 40 and rows 5 to 25 give a 31 by 21 bitmap at (10, 5).
			tp = Bitmap.createBitmap(tp, startX, startY, endX - startX + 1,
					endY - startY + 1);
			tp.setHasAlpha(true);
		}

		if (clearColor) {
			// 清除背景色
			int w = tp.getWidth();
			int h = tp.getHeight();
			int[] allpixels = new int[w * h];
			tp.getPixels(allpixels, 0, w, 0, 0, w, h);
			for (int i = 0; i < w; i++) {
				for (int j = 0; j < h; j++) {
					int p = allpixels[j * w + i];
					// Background pixels become white with zero alpha, so they stay transparent
					// because the bitmap has alpha enabled.
					if (p == -1) {
						allpixels[j * w + i] = 0xffffff;
						continue;
					}
					if (colorInRange(p)) {
						allpixels[j * w + i] = 0xffffff;
						continue;
					}
				}
			}
			tp.setPixels(allpixels, 0, w, 0, 0, w, h);
		}

		busy = 0;

		if (licMode == 2) {
			this.core.setValue(this.core.objID, "SET_DRAW_LICMODE",
					"1");
		}
		return tp;
	}

	/**
	 * 插入图片
	 * 
	 * @param filename
	 *            图片地址
	 * @param x
	 *            图片左侧间距
	 * @param y
	 *            图片顶部间距
	 * @param w
	 *            插入图片宽度
	 * @param h
	 *            插入图片高度
	 * @return 插入结果
	 */
	public int insertPicture(String filename, int x, int y, int w, int h) {

		return core
				.insertPicture(core.objID, filename, x, y, w, h);
	}

	/**
	 * 插入指定区域的图片
	 * 
	 * @param filename
	 *            图片地址
	 * @param x
	 *            图片左侧间距
	 * @param y
	 *            图片顶部间距
	 * @param w
	 *            插入图片宽度
	 * @param h
	 *            插入图片高度
	 * @param area
	 *            图片区域
	 * @return 插入结果
	 */
	public int insertPictureArea(String filename, int x, int y, int w, int h,
			String area) {
		return core.insertPictureArea(
				core.objID, filename, x, y, w, h, area);
	}

	/**
	 * 查看本文档是否有笔记数据
	 * 
	 * @return true,有笔记,false,无笔记
	 */
	public boolean isHasData() {
		// An error from getNodes counts as having no note data.
		if (getNodes().startsWith("errorcode")) {
			return false;
		}
		return getNoteNum(1) > 0;
	}

	/**
	 * 创建图标节点，保存当前用户的电子印章，签名等
	 * 
	 * @param userName
	 *            新建印章或签名的记录者
	 * @param wr2sealMode
	 *            生成印章的模式
	 * @param sealName
	 *            扩展字串参数，主要包括签字印章各种参数
	 * @param sealColor
	 *            印章颜色 (HTML格式) #FF0000
	 * @param bkURL
	 *            SEAL的外框形状文件路径(*.rgn)
	 * @param immeDispMode
	 * @return 创建结果
	 */
	public String createSeal(String userName, int wr2sealMode,
			String sealName, String sealColor, String bkURL, int immeDispMode,
			int bDoDraw) {
		return core.createSeal(userName,
				wr2sealMode, sealName, sealColor, bkURL, immeDispMode, bDoDraw);
	}

	/**
	 * 按偏移量移动节点
	 * 
	 * @param notename
	 */
	public void moveNode(String notename, int currx, int curry) {

		String str = core.getValueEx(
				core.objID, notename, 20,
				"", 0, "");

		if (TextUtils.isEmpty(str) || str.startsWith("errorcode")) {

			return;
		}

		String locktype = core.getValueEx(
				core.objID, notename, 21,
				"", 0, "");

		// Nodes with lock type sys_admin are never moved.
		if (locktype.equalsIgnoreCase("sys_admin")) {
			return;
		}

		String x = core.getValueEx(
				core.objID, notename, 6, "", 0,
				"");
		String y = core.getValueEx(
				core.objID, notename, 7, "", 0,
				"");

		// The value read with 20 is the node's page number; values 6 and 7 are its page x and y.
		int pageno = Integer.parseInt(str);

		// 将节点的原始值转换成在当前页的数值
		float[] tempxy = this.getScreenXYFormPageXY(pageno,
				Integer.parseInt(x), Integer.parseInt(y));

		// The page's layout is set on the core before setNotePos, so the new position is read
		// against the page that holds the node.
		this.core.gotoPageNew(pageno);// 显示在当前所改变的页
		for (int i = 0; i < showpages.size(); i++) {
			if (showpages.get(i).pageIndex == pageno) {
				this.core.setAndroidPageInfoEx(core.objID,
						scale, scale, (int) showpages.get(i).orix,
						(int) showpages.get(i).oriy,
						(int) showpages.get(i).w, (int) showpages.get(i).h,
						(int) showpages.get(i).x, (int) showpages.get(i).y);
				break;
			}
		}

		int res = core.setNotePos(core.objID,
				notename, (int) (tempxy[0] + currx + 1),
				(int) (tempxy[1] + curry + 1), 0, 0);

		// 若是画线则还要更新线对应的4个坐标值
		if (currAction == 8
				&& !TextUtils.isEmpty(currNodeName)
				&& !TextUtils.isEmpty(nodeInfos)
				&& !nodeInfos.equalsIgnoreCase("errorcode")) {

			// Computes the index just past the fourth ';'; the four integers after it are shifted
			// by the move. For example, "a;b;c;d;10;20;30;40;" moved by currx 5 and curry -3
			// becomes "a;b;c;d;15;17;35;37;". Any fields after the eighth are dropped when the
			// string is rebuilt.
			int pos = nodeInfos.indexOf(";",
					nodeInfos.indexOf(";",
							nodeInfos.indexOf(";",
									nodeInfos.indexOf(";", 0) + 1) + 1) + 1)
					+ 1;

			String ps = nodeInfos.substring(0, pos);
			String t = nodeInfos.substring(pos);

			String[] tps = t.split(";");

			nodeInfos = ps + (Integer.parseInt(tps[0]) + currx) + ";"
					+ (Integer.parseInt(tps[1]) + curry) + ";"
					+ (Integer.parseInt(tps[2]) + currx) + ";"
					+ (Integer.parseInt(tps[3]) + curry) + ";";
		}
		Log.d("caltemex", "res=" + res);
	}

	/**
	 * <p>
	 * 方法用途: 返回值下载状态
	 * </p>
	 * <p>
	 * 操作步骤: (1) 如果是本地文件,则始终返回-1 (2) 下载完成返回0，否则返回1
	 * </p>
	 * 
	 * @return 返回的下载状态。 如果是本地文件,则始终返回-1
	 */
	public int getDownloadState() {
		if (!isHttpFile) {
			return -1;
		}
		String str = this.core
				.getValue(core.objID, "GET_PDF_DOWNSTATE");
		// An empty state is reported like a local file, as -1.
		if (TextUtils.isEmpty(str)) {
			return -1;
		} else if ("0".equals(str)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 放大缩小节点
	 * 
	 * @param notename
	 */
	public void amplify(String notename) {
		String str = core.getValueEx(
				core.objID, notename, 20,
				"", 0, "");
		if (TextUtils.isEmpty(str) || str.startsWith("errorcode")) {

			Log.d("caltemex", "不存在的节点pageStr=" + str);
			return;
		}

		int pageNO = Integer.parseInt(str);
		int currwidth = this.getWidth();
		int currheight = this.getHeight();

		float[] tempret = new float[5];
		// 获取更新前的节点的位置信息
		String px = this.getValueEx(notename,
				6, "", 0, "");
		String py = this.getValueEx(notename,
				7, "", 0, "");
		String pw = this.getValueEx(notename,
				8, "", 0, "");
		String ph = this.getValueEx(notename,
				9, "", 0, "");
		int px1 = Integer.parseInt(px);
		int py1 = Integer.parseInt(py);
		int pw1 = Integer.parseInt(pw);
		int ph1 = Integer.parseInt(ph);

		float[] currtopxy = this.getStandardXYFormPageXY(pageNO, px1, py1);
		float[] currendxy = this.getStandardXYFormPageXY(pageNO, px1 + pw1,
				py1 + ph1);
		// Fits the node's width to the view, capped at maxzoom. For example, a view 1080 wide and
		// a node 270 wide give 4; a node 200 wide would give 5.4, which is capped to 4.
		float toscale = currwidth / (currendxy[0] - currtopxy[0]);
		if (toscale > maxzoom) {
			toscale = maxzoom;
		}
		// 算出节点的开始点与结束点在缩放后的位置

		float[] currpage = new float[4];

		currpage[0] = currtopxy[0] * toscale;
		currpage[1] = currtopxy[1] * toscale;
		currpage[2] = currendxy[0] * toscale;
		currpage[3] = currendxy[1] * toscale;

		// 起始显示页的Y轴偏移
		float topY = currpage[1];
		// 起始显示的页码
		int periousPageNo;
		// The node is taller than the view, so its top becomes the first visible line and it
		// cannot be centred.
		if (currpage[3] - currpage[1] >= currheight) {
			// 节点的高度超过屏幕高度，以节点顶部做为要展示的起始点
			periousPageNo = pageNO;
		} else if (currpage[1] >= (currheight - (currpage[3] - currpage[1])) / 2) {
			// 节点在本页内即可居中显示
			topY -= (currheight - (currpage[3] - currpage[1])) / 2;
			periousPageNo = pageNO;
		} else if ((currheight - (currpage[3] - currpage[1])) / 2 - currpage[1] <= pageSplit) {
			periousPageNo = pageNO;
			topY = 0;
		} else {// 此处是显示指定隔壁页面上一页的范围
			float condBegin = (currheight - (currpage[3] - currpage[1])) / 2;
			float hastemp = currpage[1];

			int tempPageno = pageNO;
			periousPageNo = tempPageno;
			float tempTopY = 0;
			// Walks back through earlier pages until the space above the node (condBegin) is
			// filled. Each step adds one pageSplit gap, and then either the visible bottom part of
			// a page or the whole page. For example, currheight 1000 and a node 200 high give
			// condBegin 400. With the node top at 100 and pageSplit 20, yzoom is 280, so a
			// previous page 500 high starts at tempTopY 220 and shows its bottom 280.
			while (condBegin - hastemp > pageSplit && tempPageno - 1 >= 0) {
				tempPageno -= 1;
				// 在开始页偏移的量
				hastemp += pageSplit;
				// 获取该页在真实比例下的图大小
				float pageH = pagesinfo.get(
						tempPageno).pageOriH
						* toscale;
				// 预留在Y轴上的间距（可表现上一页是多大）
				float yzoom = condBegin - hastemp;
				if (pageH >= yzoom) {
					tempTopY = pagesinfo.get(
							tempPageno).pageOriH
							* toscale - yzoom;
					periousPageNo = tempPageno;
					hastemp = condBegin;
					continue;
				}
				if ((pagesinfo.get(
						tempPageno).pageOriH
						* toscale + pageSplit) >= yzoom) {
					// 整页可以显示完全
					periousPageNo = tempPageno;
					hastemp = condBegin;
				} else {// 需要继续累进
					if (tempPageno != 0) {
						hastemp += pagesinfo.get(
								tempPageno).pageOriH
								* toscale;
						continue;
					}
					// 当前页即是第一页时
					periousPageNo = tempPageno;
				}
				tempTopY = 0;
			}
			topY = tempTopY;
		}

		// 起始页的横向偏移与页面左侧的留白
		float orix;
		float x;
		if (!(currpage[2] - currpage[0] > (currwidth + 1))) {
			// When the layout starts on an earlier page, the horizontal offset is recomputed
			// against that page's width, because computeShowPageInfo receives the offsets for the
			// start page.
			if (periousPageNo != pageNO) {
				if (pagesinfo.get(pageNO).pageOriW * toscale < currwidth) {
					x = (currwidth - pagesinfo.get(pageNO).pageOriW * toscale) / 2;
					orix = 0;
				} else {
					orix = currpage[0];
					// Clamps the scroll so the page's right edge never moves left of the view
					// edge. For example, with a scaled page width of 2000, a view of 1080 and a
					// node left of 1500, orix becomes 920.
					if (pagesinfo.get(pageNO).pageOriW * toscale - currpage[0] < currwidth) {
						orix -= currwidth - (pagesinfo.get(pageNO).pageOriW * toscale - currpage[0]);
					}
					x = 0;
				}
				if (x > 0 && orix == 0) {
					if (pagesinfo.get(periousPageNo).pageOriW != pagesinfo.get(pageNO).pageOriW) {
						if (pagesinfo.get(periousPageNo).pageOriW < pagesinfo.get(pageNO).pageOriW) {
							x = (currwidth - pagesinfo.get(periousPageNo).pageOriW * toscale) / 2;
							orix = 0;
						} else if (pagesinfo.get(periousPageNo).pageOriW * toscale <= currwidth) {
							x = (currwidth - pagesinfo.get(periousPageNo).pageOriW * toscale) / 2;
							orix = 0;
						} else {
							orix = (pagesinfo.get(periousPageNo).pageOriW * toscale - currwidth) / 2;
							x = 0;
						}
					}
				} else if (x == 0 && orix >= 0) {
					if (pagesinfo.get(periousPageNo).pageOriW != pagesinfo.get(pageNO).pageOriW) {
						if (pagesinfo.get(periousPageNo).pageOriW > pagesinfo.get(pageNO).pageOriW) {
							orix = (pagesinfo.get(periousPageNo).pageOriW * toscale
									- pagesinfo.get(pageNO).pageOriW * toscale) / 2 + orix;
							x = 0;
						} else {
							orix -= (pagesinfo.get(pageNO).pageOriW * toscale
									- pagesinfo.get(periousPageNo).pageOriW * toscale) / 2;
							if (orix < 0) {
								x = -orix;
								orix = 0;
							} else {
								x = 0;
							}
						}
					}
				} else {
					Log.d("caltemex", "异常的数据orix=" + orix + ";x=" + x);
				}
			} else if (!(pagesinfo.get(pageNO).pageOriW * toscale < currwidth)) {
				orix = currpage[0];
				if (pagesinfo.get(pageNO).pageOriW * toscale - currpage[0] < currwidth) {
					orix -= currwidth - (pagesinfo.get(pageNO).pageOriW * toscale - currpage[0]);
				}
				x = 0;
			} else {
				x = (currwidth - pagesinfo.get(pageNO).pageOriW * toscale) / 2;
				orix = 0;
			}
		} else {
			// 此时节点宽度超出屏幕
			orix = 0;
			x = 0;
		}

		// Layout is orix, topY, x, 0, start page. The scale must be set before computeTotalHeight,
		// and showpages and the running heights must be reset before computeShowPageInfo.
		tempret[0] = orix;
		tempret[1] = topY;
		tempret[2] = x;
		tempret[3] = 0;
		tempret[4] = periousPageNo;

		currPageNum = (int) tempret[4];

		this.scale = toscale;
		this.computeTotalHeight();

		if (this.showpages == null) {
			this.showpages = new ArrayList<ShowPageInfo>();
		} else {
			this.showpages.clear();
		}

		this.temphastotalHeight = 0;
		this.temphasHeight = 0;

		// 计算每一页所占的高度和其实起始页
		this.computeShowPageInfo(tempret[0], tempret[1], tempret[2],
				tempret[3], (int) tempret[4]);
		this.computeHasHeight();

	}

	/**
	 * 通过坐标获取节点的名字
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public String getNodeName(int x, int y) {
		String res = core.hitTest(core.objID, x, y);
		if (TextUtils.isEmpty(res)) {
			return "";
		} else if (res.startsWith("errorcode")) {
			return "";
		}
		String[] tps = res.split(";");
		// Field 3 is the zero-based page, so "Sign1;a;b;2" gives "Page3.Sign1". Names that already
		// start with "Page" are returned unchanged.
		int pageno = Integer.parseInt(tps[3]) + 1;

		return tps[0].startsWith("Page") ? tps[0]
				: "Page" + pageno + "." + tps[0];
	}

	public int checkNotesImg(int pageIndex, int x, int y, String propstr) {
		return core.checkNotesImg(
				core.objID, pageIndex, x, y, propstr);
	}

	/**
	 * <p>
	 * 方法用途: 获取批注的草图图像数据
	 * </p>
	 * <p>
	 * <li>S01: 提取数据前锁定画布</li> <li>S02: 提取数据</li> <li>S03: 解锁画布</li>
	 * </p>
	 * 
	 * @param pageIndex
	 *            页码 从0开始
	 * @param x
	 *            提取图片的左上角X 坐标
	 * @param y
	 *            提取图片的左上角Y 坐标
	 * @param w
	 *            提取图片的宽度
	 * @param h
	 *            提取图片的高度
	 * @param note
	 *            扩展参数
	 * @return 图像数据，参数无效时返回null
	 */
	public byte[] getNodesImgData(int pageIndex, int x, int y, String imgNodeDes, int w, int h, String note) {
		if (core.objID <= 0 || pageIndex < 0 || pageIndex > core.numPages - 1) {
			return null;
		}
		this.lockScreen();
		// 中断
		this.stopPrepare = true;
		// 等待绘制的准备工作停止
		while (!iswait) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		byte[] imgArr = core.getNotesImgData(
				core.objID, pageIndex, x, y, imgNodeDes, w, h, note);
		this.stopPrepare = false;
		this.unLockScreen();
		return imgArr;
	}

	/**
	 * <p>
	 * 方法用途：获取pdf转图片后的byte
	 * </p>
	 * <p>
	 * 使用限制：不能在主线程中执行
	 * </p>
	 * @param mode 提取模式
	 * @param pageIndex 保存页数
	 * @param note
	 * 		   扩展参数
	 * @return 图像数据，参数无效时返回null
	 */
	public byte[] getPageImgData(int pageIndex, int mode, String note){
		if (core.objID <= 0 || pageIndex < 0
				|| pageIndex > core.numPages - 1) {
			return null;
		}
		
		this.lockScreen();
		this.stopPrepare = true;
		// 等待绘制的准备工作停止
		while (!iswait) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		byte[] imgArr = core.getPageImgData(
				core.objID, pageIndex, mode, note);
		this.stopPrepare = false;
		this.unLockScreen();
		return imgArr;
	}
	
	/**
	 * 取消正在进行的绘制和数据提取
	 */
	public void cancelDraw(){
		// The flag is set before the core is asked to cancel, so the preparation loop sees the
		// stop as well.
		this.stopPrepare = true;

		DJLog.printLog(LOG_UUID, getCurrUserName(),
				"=stopPrepare = " + stopPrepare);
		this.core.setValue(this.core.objID, "SET_CANCEL_ALL", "1");
		this.core.cancelDrawPage(this.core.objID);
	}
	
}
