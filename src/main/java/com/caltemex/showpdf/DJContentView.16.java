package com.caltemex.showpdf;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView  implements  SurfaceHolder.Callback {
	private float scale = -1;

	private float pageOriWMax = 0;
	private float pageOriHMax = 0;
	private float minzoom;
	private float initalShowHeight;
	private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
	private List<ShowPageInfo> showpages_animation;
	private List<PageInfo> pagesinfo;

	private int currPageNum = 0;

	private boolean allPrepared = true;

	private int pageNum;

	private int pageSplit = 20;

	private int temphasHeight = 0;

	private float temphastotalHeight = 0;

	private float totalHeight;

	private int httpFlag = 2;

	private int cancle = 0;

	private PageMode pageMode = PageMode.MultiPage;

	private int showMode = 1;

	private int screenW;
	private int screenH;
	private int[] picSize = null;
	private boolean left_rigntPage = true;

	private List<Integer> clearPages = new ArrayList<Integer>();

	private int viewType = 0;
	private static int licMode = 0;
	private static String showLicStr = "示例授权XX项目";
	private boolean stopPrepare = false;

	private DallaVexUtil core;
	private int displayType = 1;
	private boolean canFresh = true;
	private boolean isA4Paper = true;

	private int cacheCount = 4;
	private String LOG_UUID = "";

	private void preparepage() {
		DJLog.printLog(LOG_UUID,getCurrUserName(),"-----preparepage");
		if(cancle == 1 || stopPrepare || !canFresh){
			preparepageToWait();
			return;
		}

		allPrepared = true;
		final int currPageNum = this.currPageNum;
		// Zoom is compared as an integer in thousandths, so scale 1.2345 becomes 1234 and changes
		// smaller than 0.001 count as the same zoom.
		final int zoom = (int)(scale*1000);

		int tempCacheCount = cacheCount;
		DJLog.printLog(LOG_UUID,getCurrUserName(),"--preparepage_tempCacheCount="+tempCacheCount+
				",clearPages.size()="+clearPages.size());

		// With a cache of two, only the current and next page are prepared and the previous page
		// is skipped.
		if(tempCacheCount == 2) {
			int pageindex = currPageNum;
			boolean checkpri = true;
			// An empty clearPages means every page in the window is eligible. Otherwise only
			// listed pages are prepared and any skipped page leaves allPrepared false.
			if (clearPages.size() <= 0) {
				checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
			} else if (clearPages.size() > 0 && clearPages.contains(pageindex)) {
				checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
			} else {
				allPrepared = false;
			}
			// A zero result from a page stops the pass at once, so later pages in the window are
			// not prepared this round.
			if (!checkpri) {
				return;
			}
			pageindex = currPageNum + 1;
			if (pageindex < pageNum) {
				if (clearPages.size() <= 0) {
					checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
				} else if (clearPages.size() > 0 && clearPages.contains(pageindex)) {
					checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
				} else {
					allPrepared = false;
				}
				if (!checkpri) {
					return;
				}
			}
		}else
			for (int i = 0; i < tempCacheCount; i++) {
				int pageindex;
				// The last slot holds the previous page and the others hold pages forward from the
				// current one. Cache 4 on page 5 prepares 5, 6, 7 and then 4.
				if (i == tempCacheCount-1) {
					// the last cache slot holds the page before the current one
					pageindex = currPageNum - 1;
					boolean checkpri = true;
					if(pageindex >= 0){
						if (clearPages.size() == 0) {
							checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
						} else if (clearPages.size() > 0 && clearPages.contains(pageindex)) {
							checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
						} else {
							allPrepared = false;
						}
						if(!checkpri){
							return;
						}
					}
				} else {
					pageindex = currPageNum + i;
					boolean checkpri = true;
					if (pageindex < pageNum) {
						if (clearPages.size() == 0) {
							checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
						} else if (clearPages.size() > 0 && clearPages.contains(pageindex)) {
							checkpri = preparepage(pageindex, currPageNum, zoom) != 0;
						} else {
							allPrepared = false;
						}
						if(!checkpri){
							return;
						}
					}
				}
			}

		// currPageNum and zoom were snapshotted at the start, so a page change or zoom during the
		// pass marks the cache incomplete and the next call prepares again.
		if(currPageNum != this.currPageNum || zoom != (int)(scale*1000)){
			allPrepared = false;
		}

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void httpFileCheckFileSize(ShowPageInfo ppageInfo) {
		int curPageIndex = ppageInfo.pageIndex;
		if(pagesinfo == null || curPageIndex > getPageCount() -1){
			return;
		}
		PageInfo pageinfo =  pagesinfo.get(curPageIndex);

		float tempOriW = getPageWidth();
		float tempOriH = getPageHight();
		// httpFlag is a tolerance, so size differences of 2 or less between stored and reported
		// sizes are ignored.
		if((Math.abs(pageinfo.pageOriW - tempOriW) > httpFlag) || ((Math.abs(pageinfo.pageOriH - tempOriH) > httpFlag))){
			float tempOriginalHeight = pageinfo.pageOriH;
			float oldorinigWP = pageinfo.pageW;
			float oldorinigHP = pageinfo.pageH;
			pageinfo.pageOriW = tempOriW;
			pageinfo.pageOriH = tempOriH;
			pageinfo.pageW = tempOriW * scale;
			pageinfo.pageH = tempOriH * scale;

			if(pageinfo.pageOriW - pageOriWMax > httpFlag || pageinfo.pageOriH - pageOriHMax > httpFlag){
				if(pageinfo.pageOriW - pageOriWMax > httpFlag){
					pageOriWMax = pageinfo.pageOriW;
				}
				if(pageinfo.pageOriH - pageOriHMax > httpFlag){
					pageOriHMax = pageinfo.pageOriH;
				}
				minzoom = calculateMinZoom(pageOriWMax,pageOriHMax);
			}
			float tempShowPageW = pageinfo.pageW;
			if(oldorinigWP < screenW){
				if((tempShowPageW - oldorinigWP) > httpFlag){
					if(pageinfo.pageW >= screenW) {
						ppageInfo.x = 0;
						ppageInfo.w = screenW;
					}
					else {
						ppageInfo.x = (screenW - pageinfo.pageW) / 2;
						ppageInfo.w = pageinfo.pageW;
					}
				}
			}
			float newOrinigH = pageinfo.pageH;
			// Layout is rebuilt only when the scaled height changed. totalHeight is shifted by the
			// height difference, not recomputed.
			if(Math.abs(newOrinigH - tempOriginalHeight) > httpFlag){
				totalHeight += pageinfo.pageH - oldorinigHP;

				ShowPageInfo bean = showpages.get(0);
				if(showpages == null) {
					showpages = new ArrayList<ShowPageInfo>();
				}
				else {
					showpages.clear();
				}
				if(pageMode == PageMode.SinglePage) {
					computeShowPageInfo(bean.orix,bean.oriy,bean.x,bean.y,bean.pageIndex);
				}
				else{
					// Multi-page layout accumulates into these fields, so they must be zeroed
					// before computeShowPageInfo.
					temphastotalHeight = 0;
					temphasHeight = 0;
					computeShowPageInfo(bean.orix,bean.oriy,bean.x,bean.y,bean.pageIndex);
					computeHasHeight();
				}
			}
		}
		else{
			if(pageinfo.pageOriW - pageOriWMax > httpFlag || pageinfo.pageOriH - pageOriHMax > httpFlag){
				if(pageinfo.pageOriW - pageOriWMax > httpFlag){
					pageOriWMax = pageinfo.pageOriW;
				}
				if(pageinfo.pageOriH - pageOriHMax > httpFlag){
					pageOriHMax = pageinfo.pageOriH;
				}
				minzoom = calculateMinZoom(pageOriWMax,pageOriHMax);
			}
		}
	}

	private void recomputPageSize(){
		pagesinfo.clear();
		float widthTemp = 0;
		float heightTemp = 0;
		float lastWidth = 0;
		float lastHeight = 0;
		for(int i = 0; i < pageNum; i++){
			// Each page is visited to read its size. The current page is restored after the loop.
			core.gotoPage(i);
			PageInfo infoPage = new PageInfo();
			infoPage.pageOriW = core.getPageWidth(core.objID);
			infoPage.pageOriH = core.getPageHeight(core.objID);
			pagesinfo.add(infoPage);
			if(lastWidth < infoPage.pageOriW){
				widthTemp = infoPage.pageOriW;
				lastWidth = infoPage.pageOriW;
			}
			if(lastHeight < infoPage.pageOriH){
				heightTemp = infoPage.pageOriH;
				lastHeight = infoPage.pageOriH;
			}
			Log.d("pdfview2","page="+i+",w="+infoPage.pageOriW+",h="+infoPage.pageOriH);
		}
		core.gotoPage(currPageNum);
		// If the largest page size is unchanged, scale and layout are left as they are.
		if(widthTemp == this.pageOriWMax && heightTemp == this.pageOriHMax){
			return;
		}
		if(widthTemp == this.pageOriWMax && heightTemp != this.pageOriHMax){
			clearMemerty();
		}

		Log.d("pdfview2","----recomputPageSize继续执行");

		this.pageOriWMax = widthTemp;
		this.pageOriHMax = heightTemp;
		float[] scales = getScaleByShowMode(showMode);
		float scaleCurr = scales[0];
		float minZoom = scales[1];
		float oldScale = getCurrZoom();
		this.scale = scaleCurr;
		this.minzoom = minZoom;
		computeTotalHeight();
		core.setAndroidPageInfo(core.objID, this.scale, this.scale, 0, 0, screenW, screenH);
		ShowPageInfo bean = showpages.get(0);
		float oldY = bean.oriy;
		int oldpageIndex = bean.pageIndex;
		showpages.clear();
		// The vertical offset keeps its position relative to the page at the new zoom. oriy 300 at
		// scale 1.0 becomes 450 at 1.5.
		float mOffsetY = oldY * (scaleCurr / oldScale);
		if(pageMode == PageMode.SinglePage) {

			float pageX = pagesinfo.get(oldpageIndex).pageW < screenW ? (screenW - pagesinfo.get(oldpageIndex).pageW) / 2 : 0;
			float pageY = pagesinfo.get(oldpageIndex).pageH < screenH ? (screenH - pagesinfo.get(oldpageIndex).pageH) / 2 : 0;
			showpages.clear();
			computeShowPageInfo(0,0, pageX, pageY , oldpageIndex);
		}
		else{
			temphastotalHeight = 0;
			temphasHeight = 0;

			// A document shorter than the screen starts at page 0. With displayType 1 it is
			// centred vertically.
			if(totalHeight<screenH){
				if(displayType == 1){
					showpages.clear();
					computeShowPageInfo(0, 0,0, (float) (screenH - totalHeight) / 2, 0);
				}
				else{
					showpages.clear();
					computeShowPageInfo(0, 0, 0, 0,0);
				}
			}
			else{
				showpages.clear();
				computeShowPageInfo(0, mOffsetY,0,0, oldpageIndex);
				initalShowHeight = screenH;
			}
		}
	}

	private float calculateMinZoom(float oriW, float oriH){
		// Example: screenW 1080 and a page 595 wide give W of about 1.815.
		float W = screenW /oriW;
		float H = screenH/oriH;
		if(showMode == 0) {
			if(W < H) {
				return W;
			}
			else {
				return H;
			}
		}else if(showMode == 1){
			return W;
		}
		else if(showMode == 2){
			return H;
		}
		else if(showMode == 3){
			if(W < H) {
				return W;
			}
			else {
				return H;
			}
		}
		else if(showMode == 4){
			// Mode 4 never enlarges a page that already fits the screen width.
			if(oriW <= screenW){
				return 1;
			}
			else{
				return W;
			}
		}
		else if(showMode == 5){
			float img_w = 1;
			if(picSize !=null){
				// A picture width within 1 of the page width counts as equal and gives factor 1.
				if(oriW >= picSize[0] -1 && oriW <= (picSize[0] +1)){
					img_w = 1;
				}else{
					img_w = picSize[0]/oriW;
				}
			}
			if(oriW * img_w <= screenW + 1){
				return img_w;
			}
			else{
				return W;
			}
		}
		return W;
	}

	private void computeHasHeight() {
		temphastotalHeight = 0;
		for (int i = 0; i < currPageNum; i++) {
			PageInfo pageInfo = pagesinfo.get(i);
			temphastotalHeight += pageInfo.pageH;
		}


		// Sum of the pages above the current one plus one gap after each, then the visible parts
		// of the shown pages.
		temphastotalHeight += pageSplit*currPageNum;
		for (int i = 0; i < showpages.size(); i++) {
			ShowPageInfo bean = showpages.get(i);
			temphastotalHeight += (float) bean.h + bean.oriy;

			if(i == showpages.size()-1){
				bean = showpages.get(i);
				// Empty space below the last page counts as scrolled height, so the view can reach
				// the bottom.
				if(bean.pageIndex == getPageCount()-1 && (bean.y+bean.h)<screenH){
					temphastotalHeight += screenH - (bean.y+bean.h);
				}
			}
		}

		temphastotalHeight += pageSplit*(showpages.size()-1);

		if(licMode == 1 && viewType != 1){
			ShowPageInfo bean = showpages.get(showpages.size()-1);
			if(bean.pageIndex == pageNum -1 && (bean.y+bean.h)<screenH){
				temphastotalHeight += screenH - (bean.y+bean.h);
			}
		}
	}

	private void computeTotalHeight() {
		totalHeight = 0;
		for (int i = 0; i < pageNum; i++) {
			PageInfo pageInfo = pagesinfo.get(i);
			pageInfo.pageW = pageInfo.pageOriW * scale;
			pageInfo.pageH = pageInfo.pageOriH * scale;
			totalHeight += pageInfo.pageH;
		}
		// There are pageNum-1 gaps between pages. Three pages 800 high with pageSplit 20 total
		// 2440.
		totalHeight += pageSplit*(pageNum-1);
		if(licMode == 1 && viewType != 1 && !TextUtils.isEmpty(showLicStr)){
			totalHeight += pageSplit;
		}
		// Higher zoom keeps fewer pages cached, and non-A4 documents keep one more at each level.
		// For A4, scale 5.0 gives 3 and scale 6.0 gives 2.
		if(isA4Paper){
			if(scale > 5.5){
				cacheCount = 2;
			}else if(scale > 4.5){
				cacheCount = 3;
			}else{
				cacheCount = 4;
			}
		}
		else{
			if(scale > 5.5){
				cacheCount = 3;
			}else if(scale > 4.5){
				cacheCount = 4;
			}else{
				cacheCount = 5;
			}
		}


	}

	private float[] getTargetPageX(float orix,float oty,int cPageIndex,int targetPageIndex) {
		if (cPageIndex == targetPageIndex) {
			return new float[]{orix,oty};
		}else{
			float[] pageX = new float[]{0,0};
			if(targetPageIndex < 0 || targetPageIndex > getPageCount() - 1){
				return pageX;
			}
			PageInfo target_currinner = null;
			PageInfo target_inner = null;
			try {
				target_currinner = pagesinfo.get(cPageIndex);
				target_inner = pagesinfo.get(targetPageIndex);
			} catch (Exception e) {
				return pageX;
			}
			// This aligns the target page's centre with the current one. With widths 1200 and 1000
			// and both offsets 0, tempMove is 100, so the target is drawn 100 in on screen. A
			// negative value becomes a source offset instead.
			float tempMove = oty - orix + (target_currinner.pageW - target_inner.pageW) / 2;
			float targetOrix = 0;
			float targetPageY = 0;
			if(tempMove > 0){
				targetPageY = tempMove;
			}
			else if(tempMove < 0){
				targetOrix = -tempMove;
			}

			pageX = new float[]{targetOrix,targetPageY};
			return  pageX;
		}
	}

	private float[] getLastPageX(float orix,float oty,int cPageIndex) {
		return getTargetPageX(orix,oty,cPageIndex,(cPageIndex - 1));
	}

	private float[] getNextPageX(float orix,float oty,int cPageIndex) {
		return getTargetPageX(orix,oty,cPageIndex,(cPageIndex + 1));
	}
	private float[] getStartPageX(int cpageIndex){
		PageInfo page_currinner = null;
		try {
			page_currinner = pagesinfo.get(cpageIndex);
		} catch (IndexOutOfBoundsException e) {
			Log.d("pdfview", "computeShowPageInfo_Exception="+e.getMessage());
			return new float[]{0,0};
		}
		float tempox = 0;
		float tempy = 0;
		// A narrower page is centred on screen. Page 900 wide on a 1080 screen gives {0, 90}. A
		// wider page starts with half its overflow hidden.
		if(page_currinner.pageW < screenW){
			tempy = (screenW - page_currinner.pageW) / 2;
		}else if(page_currinner.pageW > screenW){
			tempox = (page_currinner.pageW - screenW) / 2;
		}
		return new float[]{tempox,tempy};
	}
	private float[] getStartPageX(int cpageIndex,float oty){
		PageInfo page_currinner = null;
		try {
			page_currinner = pagesinfo.get(cpageIndex);
		} catch (IndexOutOfBoundsException e) {
			Log.d("pdfview", "computeShowPageInfo_Exception="+e.getMessage());
			return new float[]{0,0};
		}
		float tempox = 0;
		float tempy = 0;
		if(page_currinner.pageW < screenW){
			tempy = (screenW - page_currinner.pageW) / 2;
		}else if(page_currinner.pageW > screenW){
			float MaxTempx = page_currinner.pageW - screenW;

			// The source offset is clamped to the page's overflow, pageW minus screenW.
			if(oty < MaxTempx){
				tempox = oty;
			}else{
				tempox = MaxTempx;
			}
		}
		return new float[]{tempox,tempy};
	}

	private void computeShowPageInfo(float orix,float oy,float x,float y,int pageIndex) {
		if(pageIndex < 0){
			pageIndex = 0;
		}
		if(pagesinfo == null || pageIndex > (pageNum - 1)){
			return;
		}

		ShowPageInfo bean = new ShowPageInfo();

		PageInfo page_currinner = null;
		try {
			page_currinner = pagesinfo.get(pageIndex);
		} catch (IndexOutOfBoundsException e) {
			Log.d("pdfview", "computeShowPageInfo_Exception="+e.getMessage());
			return;
		}

		switch (pageMode) {
			case MultiPage:
				bean.pageIndex = pageIndex;
				bean.orix = orix;
				bean.oriy = oy;
				bean.x = x;
				bean.y = y;

				// The visible width is clipped to both what is left of the page past orix and what
				// is left of the screen past x.
				bean.w = page_currinner.pageW - orix > screenW - x ? screenW - x : page_currinner.pageW - orix;
				bean.h = page_currinner.pageH - oy < screenH - temphasHeight ? page_currinner.pageH - oy : screenH - temphasHeight;
				// temphasHeight accumulates across the recursion, so callers reset it to 0 before
				// the first call.
				temphasHeight += bean.h + pageSplit;
				showpages.add(bean);

				// Recursion continues until the screen height is filled or the last page is
				// placed. Each next page starts pageSplit below this one.
				if (temphasHeight < screenH && pageIndex < pageNum - 1) {
					page_currinner = pagesinfo.get(pageIndex + 1);
					float[] pageTempX = getNextPageX(orix,x,pageIndex);
					computeShowPageInfo(pageTempX[0], 0,pageTempX[1], y + bean.h + pageSplit, pageIndex + 1);
				}
				break;
			case SinglePage:

				bean.pageIndex = pageIndex;
				if(left_rigntPage) {
					bean.orix = orix;
					bean.oriy = oy;
					bean.x = x;
					bean.y = y;
					bean.w = page_currinner.pageW - orix > screenW - x ? screenW - x : page_currinner.pageW - orix;
					bean.h = page_currinner.pageH - oy > screenH - y ? screenH - y : page_currinner.pageH - oy;

					showpages.add(bean);
				}
				break;
			default:
				break;
		}
	}


	private void computeShowPageInfo_animation() {
		if(showpages_animation == null) {
			showpages_animation = new ArrayList<ShowPageInfo>();
		}
		if(showpages == null || showpages.size() <= 0){
			return;
		}
		showpages_animation.clear();
		ShowPageInfo bean = new ShowPageInfo();
		bean.pageIndex = showpages.get(0).pageIndex;
		bean.orix = showpages.get(0).orix;
		bean.oriy = showpages.get(0).oriy;
		bean.w = showpages.get(0).w;
		bean.h = showpages.get(0).h;
		bean.x = showpages.get(0).x;
		bean.y = showpages.get(0).y;
		showpages_animation.add(bean);
		PageInfo page_currinner = pagesinfo.get(bean.pageIndex);
		if(page_currinner.pageW < screenW){
			// A neighbour page is added only once the page has been dragged more than pageSplit
			// past an edge. 1 adds the next page and -1 the previous one, never past the first or
			// last page.
			if(!(bean.x > 0 && (bean.x+page_currinner.pageW < screenW))){
				if(bean.x <= 0){
					if(bean.orix > pageSplit && currPageNum != pageNum - 1){
						addShowpage_left_right(bean,1);
					}
				}else if(bean.x + page_currinner.pageW > screenW + pageSplit && currPageNum != 0){
					addShowpage_left_right(bean,-1);
				}
			}
		}else if(page_currinner.pageW >= screenW){

			if(bean.x <= 0 && bean.orix > 0 && (bean.w + pageSplit < screenW)){

				if(currPageNum != pageNum - 1){
					addShowpage_left_right(bean,1);
				}
			}else if(bean.x > pageSplit && bean.orix <= 0 && currPageNum != 0){
				addShowpage_left_right(bean,-1);
			}
		}
	}

}
