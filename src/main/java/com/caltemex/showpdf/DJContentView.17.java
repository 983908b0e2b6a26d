package com.caltemex.showpdf;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

	private List<PageInfo> pagesinfo;//存放每一页的信息

	private List<ShowPageInfo> showpages_animation;//存放动画需要的每一页的信息

	private List<ShowPageInfo> showpages=new ArrayList<>();//存放每一屏的显示的页的相关信息

	private boolean isopened=false;//标记是否打开了pdf

	private float scale=-1;//从原始pdf缩放到所显示的pdf的的缩放比例

	private float pageOriWMax=0;//原始的所有页面中最大的宽度

	private int currPageNum=0;//当前所显示的页码

	private int pageSplit=20;//页之间的间隔距离

	private DallaVexUtil core;//对解码器调用的封装接口

	private float initalShowHeight;
	
	private int screenW;//屏幕的宽

	private int screenH;//屏幕的高

	private float totalHeight;//所有pdf页之间加起来的总长度，包括间隔距离
	private float temphastotalHeight;

	private int pageNum;

	private int temphasHeight=0;

	private float distance=0;

	private int cancle=0;
	
	private boolean isdragpdf=false;
	
	private boolean sendMultiPageDragMessage=false;

	private Handler myhandler=null;

	private int oldPage=0;

	/**
	 * Maps a touch point shown at the current scale to where the view must sit at tempscale so
	 * that the same page point stays under the finger. Returns {xloss, yloss, pageXloss,
	 * pageYloss, currentPageIndex}: loss is the hidden part of the page, pageloss is the screen
	 * offset where the page starts.
	 */
	public float[] inverseCompute(PointF touchpoint,float tempscale)
	{
		int indexx=0;
		int index=0;
		if((showpages!=null)&&(showpages.size()>0))
		{
			int i=0;
			for(i=0;i<showpages.size();i++)
			{
				if(i==showpages.size()-1)
				{
					index=showpages.get(i).pageIndex;
					break;
				}
				else if(showpages.get(i).y<touchpoint.y&&touchpoint.y<showpages.get(i+1).y)
				{
					index=showpages.get(i).pageIndex;
					break;
				}				
			}

			indexx=i;			
		}
		else
		{
			indexx=0;
			index=0;
		}

		PointF oripoint=new PointF();
		
		// Touch point in unscaled page coordinates. With touch x=300, page x=0, orix=100 and
		// scale=2, this gives (300+100-0)/2=200.
		oripoint.x=(touchpoint.x+showpages.get(indexx).orix-showpages.get(indexx).x)/scale;
		oripoint.y=(touchpoint.y+showpages.get(indexx).oriy-showpages.get(indexx).y)/scale;
		// Positive means the page top at tempscale would sit above the screen top, so that amount
		// is hidden as yloss. Otherwise a gap is left above the page and earlier pages must fill
		// it.
		float tempy=oripoint.y*tempscale-touchpoint.y;
		float currentY=0;
		int currentPageIndex=index;
		float yloss=0;
		float pageYloss=0;
		float xloss=0;
		float pageXloss=0;
		
		if(tempy>=0)
		{			
			yloss=tempy;
		}
		else
		{
			tempy=oripoint.y*tempscale;
			currentY=currentY+tempy;
			pageYloss=touchpoint.y-currentY;
			
			if(pageYloss>pageSplit)
			{
				int c=index;
				if((c-1)>=0)
				{
					currentPageIndex=0;
					float lastPageYloss=0;
					//逐页向前查找触点所在的页
					while(pageYloss>pageSplit&&(c-1)>=0)
					{
						currentY=currentY+pageSplit;
						
						c=c-1;
						PageInfo pageinfo=pagesinfo.get(c);
						if(pageinfo.pageOriH*tempscale>=(touchpoint.y-currentY))
						{
							lastPageYloss=pageinfo.pageOriH*tempscale-(touchpoint.y-currentY);
							currentY=touchpoint.y;
							currentPageIndex=c;
						}
						else
						{
							currentY=currentY+pageinfo.pageOriH*tempscale;
							if(c==0)
							{
								lastPageYloss=0;
								currentPageIndex=0;
							}
							else
							{
								if(touchpoint.y-currentY<=pageSplit)
								{
									lastPageYloss=0;
									currentPageIndex=c;
								}
								else
								{
									lastPageYloss=0;
								}
														
							}

							
						}
						pageYloss=touchpoint.y-currentY;
					}					
					yloss=lastPageYloss;
				}
				else
				{
					yloss=0;
					currentPageIndex=0;
				}
	
				
			}
			else
			{
				pageYloss=0;
			}
		}
		if((pageOriWMax*tempscale)<screenW)
		{	
				float[] tempxx=getStartPageX(currentPageIndex);
				xloss=tempxx[0];
				pageXloss=tempxx[1];
				
		}
		
		else
		{
			// Narrower pages are centred inside the widest page's width, so the column's left edge
			// is the touched x minus the point's scaled x minus that centring margin.
			float tempx=touchpoint.x-oripoint.x*tempscale-(pageOriWMax-pagesinfo.get(index).pageOriW)/2*tempscale;
			
			// Keeps the column from leaving a gap on the left or pulling its right edge inside the
			// screen.
			if(tempx>0)
			{					
				tempx=0;
			}
			else
			{
				if(pageOriWMax*tempscale+tempx<screenW)
				{
					tempx=screenW-pageOriWMax*tempscale;
				}
			}

			pageXloss=tempx+(pageOriWMax-pagesinfo.get(currentPageIndex).pageOriW)/2*tempscale;
			
			// A positive offset stays as screen space before the page. A negative one becomes the
			// hidden width xloss.
			if(pageXloss>0)
			{
				xloss=0;
			}
			else if(pageXloss<0)
			{
				xloss=-pageXloss;
				pageXloss=0;
			}
			else
			{
				xloss=0;
				pageXloss=0;
			}
		}
		if(tempscale<getCurrZoom())
		{
			if(viewType==1&&getPageCount()==1)
			{
				if((int)(pagesinfo.get(0).pageOriH*tempscale)<screenH)
				{
					yloss=0;
					pageYloss=(screenH-(int)(pagesinfo.get(0).pageOriH*tempscale))/2;					
				}
				else
				{
					if(pageYloss>0)
					{
						pageYloss=0;
					}
					ShowPageInfo showpageinfo=null;
					if(showpages!=null&&showpages.size()==1)
					{
						showpageinfo=showpages.get(0);
					}				
					if(showpageinfo!=null)
					{
						if(showpageinfo.h<screenH)
						{
							yloss=(int)(pagesinfo.get(0).pageOriH*tempscale)-screenH;
						}
					}
				}				
			}
		}
		
		// Keeps page 0 flush with the screen top when the document is taller than the screen.
		if(currentPageIndex==0&&totalHeight>=screenH&&yloss==0&&pageYloss>0)
			pageYloss=0;
		Log.d("caltemex6", "orix="+xloss+",oriy="+yloss+",x="+pageXloss+"y="+pageYloss);
		
		return new float[] {xloss,yloss,pageXloss,pageYloss,currentPageIndex};
	}
	
	/**
	 * Single page version. It also returns the visible width and height, each capped at the screen
	 * space left after the page's offset.
	 */
	public float[] inverseComputeSinglePDF(PointF touchpoint,float tempscale)
	{
		int currentPageIndex=currPageNum;
		PointF oripoint=new PointF();		
		oripoint.x=(touchpoint.x+showpages.get(0).orix-showpages.get(0).x)/scale;
		oripoint.y=(touchpoint.y+showpages.get(0).oriy-showpages.get(0).y)/scale;	
		float xloss=0;
		float pageXloss=0;
		float yloss=0;
		float pageYloss=0;
		float currentPageW=0;
		float currentPageH=0;
		if(pagesinfo.get(currentPageIndex).pageOriW*tempscale<screenW)
		{			
			xloss=0;
			pageXloss=(screenW-pagesinfo.get(currentPageIndex).pageOriW*tempscale)/2;
		}	
		else
		{
			xloss=oripoint.x*tempscale-touchpoint.x;
			pageXloss=0;
		}
		if(oripoint.y*tempscale>=touchpoint.y)
		{
			yloss=oripoint.y*tempscale-touchpoint.y;
			pageYloss=0;
		}
		else
		{
			pageYloss=touchpoint.y-oripoint.y*tempscale;
			yloss=0;
		}
		currentPageW=pagesinfo.get(currentPageIndex).pageOriW*tempscale-xloss;
		float tmpWidth=screenW-pageXloss;
		currentPageH=pagesinfo.get(currentPageIndex).pageOriH*tempscale-yloss;
		float tmpHeight=screenH-pageYloss;
		if(tmpWidth<currentPageW)
		{
			currentPageW=tmpWidth;
		}
		if(tmpHeight<currentPageH)
		{
			currentPageH=tmpHeight;
		}

		// In viewType 1 the page never leaves a gap at the top. Its bottom is not scrolled above
		// the screen bottom.
		if(viewType==1&&pageYloss>0)
		{
			pageYloss = 0;
		}
		else if(viewType==1&&(yloss+screenH)>pagesinfo.get(currentPageIndex).pageOriH*tempscale)
		{
			yloss = pagesinfo.get(currentPageIndex).pageOriH*tempscale-screenH;
		}
		return new float[] {xloss,yloss,pageXloss,pageYloss,currentPageIndex,currentPageW,currentPageH};
	}

	/**
	 * 进行拖动位移屏幕的操作
	 */
	private synchronized void dragPDF()
	{
		// The synchronized flag makes overlapping calls return at once. Every exit path is
		// expected to clear it again.
		if(isdragpdf)
		{
			return;
		}		
		isdragpdf=true;
		if((cancle==1)||!isopened)
		{
			isdragpdf=false;
			return;	
		}
					
		if((showpages==null)||(showpages.size()<1))
		{
			isdragpdf=false;
			return;
		}
		if((pagesinfo==null)||(pagesinfo.size()<1))
		{
			isdragpdf=false;
			return;
		}
		core.setValue(core.objID, "SET_CURRPDF_PAGE", currPageNum+"");

		ShowPageInfo showpageinfo=null;
		PageInfo pageinfo=null;
		try
		{
			showpageinfo=showpages.get(0);
			pageinfo=pagesinfo.get(showpageinfo.pageIndex);
		}
		catch(Exception e)
		{
			Log.i("当前显示的页码数", ""+showpages.size());
			e.printStackTrace();
			return;
		}
		float xloss=showpageinfo.orix;
		float yloss=showpageinfo.oriy;
		float pageXloss=showpageinfo.x;
		int currentPageIndex=showpageinfo.pageIndex;
		
		float pageW=pageinfo.pageW;
		
		computeHasHeight();
		
		float deltY=0;
		
		// When the page fits the screen width, horizontal moves are handed back to the parent.
		// Otherwise they are handed back only once the page edge is reached in the drag direction.
		if(pageW<=screenW+1)
		{
			
			if((x-oldx)<0)
			{
				if(isShieldTheParent)
					getParent().requestDisallowInterceptTouchEvent(false);
			}
			else if((x-oldx)>0)
			{
				if(isShieldTheParent)
					getParent().requestDisallowInterceptTouchEvent(false);
			}

		}
		else
		{
			if((x-oldx)<0)
			{
				if(showpageinfo.orix+showpageinfo.x+showpageinfo.w>=pageinfo.pageW)
				{
					if(isShieldTheParent)
						getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			else if((x-oldx)>0)
			{
				if(showpageinfo.x>=0&&showpageinfo.orix<=0)
				{
					if(isShieldTheParent)
						getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
		}

		pageXloss=showpageinfo.orix;
		xloss=showpageinfo.x;

		float temppageW=pageOriWMax*getCurrZoom();
		if(temppageW>screenW)//页宽大于屏宽时
		{				
			pageXloss=xloss-pageXloss;
			float tempx=pageXloss+(x-oldx);
			float temppageXloss=tempx-(temppageW-pageinfo.pageW)/2;
			if((x-oldx)<0)
			{
				if(temppageXloss+temppageW>screenW)//右边未越界时，直接移动
				{
					pageXloss=tempx;
				}
				else
				{
					pageXloss=screenW-temppageW+(temppageW-pageinfo.pageW)/2;
				}
			}
			else if((x-oldx)>0)
			{
				if(temppageXloss>0)//左边越界时，贴齐左边
				{
					pageXloss=(temppageW-pageinfo.pageW)/2;
				}
				else
				{
					pageXloss=tempx;
				}
			}
		}
		else
		{
			// A page that fits the width is centred.
			pageXloss=(screenW-pageinfo.pageW)/2;
		}
		if(pageXloss>0)
		{
			xloss=0;
		}
		else if(pageXloss<0)
		{
			xloss=-pageXloss;
			pageXloss=0;
		}
		else
		{
			pageXloss=0;
			xloss=pageXloss;
		}
		// A document shorter than the screen does not scroll vertically. A swipe longer than
		// disFlag from downy sends 10008 (up) or 10007 (down). It fires only once, because
		// topDownFlag is cleared.
		if(totalHeight<screenH)
		{
			yloss=showpageinfo.oriy;
			if(distance<0)//向上滑动了
			{
				if(topDownFlag==1&&Math.abs(y-downy)>disFlag)
				{
					topDownFlag=0;
					if(myhandler!=null)
					{
						myhandler.sendEmptyMessage(10008);
						if(isShieldTheParent)
							getParent().requestDisallowInterceptTouchEvent(false);
					}	
				}
			}
			else if(distance>0)//向下滑动了
			{
				if(topDownFlag==1&&Math.abs(y-downy)>disFlag)
				{
					topDownFlag=0;
					if(myhandler!=null)
					{
						myhandler.sendEmptyMessage(10007);
						
					}
				}
			}
		}
		else
		{
			if(distance<=0)
			{
				float temptotalHeight=temphastotalHeight;
				float temptotalHeight1=totalHeight;
				if(addBottom)
				{
					// With addBottom, scrolling may run half a screen past the document end.
					temptotalHeight1=totalHeight+(float)(screenH/2);
				}
				else
				{
					if(temptotalHeight>temptotalHeight1)
					{
						temptotalHeight=totalHeight;
					}
				}
				// End reached: clamp, stop auto drag and signal 10008 once per gesture.
				if((temptotalHeight-distance)>=temptotalHeight1)
				{	
					
					temphastotalHeight=temptotalHeight1;
					yloss=(int)(temptotalHeight1-temptotalHeight)+showpageinfo.oriy;
					cancelAutoDrag();
					if(topDownFlag==1&&Math.abs(y-downy)>disFlag)
					{
						topDownFlag=0;
						sendClearPageOrderToSoThread();
						hideScroll();
						if(myhandler!=null)
						{
							myhandler.sendEmptyMessage(10008);
							if(isShieldTheParent)
								getParent().requestDisallowInterceptTouchEvent(false);
						}	
					}
				}
				else
				{
					yloss=showpageinfo.oriy-distance;
					if(yloss<0)
						yloss=0;
					if(currPageNum<pageNum-1)//当前页数小于正文结束页数
					{
						// Moving past the current page's height switches to the next page. Its x
						// offsets come from the second shown page, so showpages must hold at least
						// two entries here.
						if(showpageinfo.oriy-distance>=	pagesinfo.get(showpageinfo.pageIndex).pageH)
						{
							currentPageIndex=showpageinfo.pageIndex+1;
							currPageNum=currentPageIndex;
							ShowPageInfo showpageinfo2=showpages.get(1);
							xloss=showpageinfo2.orix;
							pageXloss=showpageinfo2.x;
							core.setValue(core.objID, "SET_CURRPDF_PAGE", currPageNum+"");
							yloss=0;
							this.sendPrepareOrder();
						}
					}
				}
			}
			else
			{
				// Start reached: clamp to initalShowHeight and signal 10007 once.
				if((temphastotalHeight-distance)<=initalShowHeight)
				{
					temphastotalHeight=initalShowHeight;
					cancelAutoDrag();
					yloss=0;					
					if(topDownFlag==1&&Math.abs(y-downy)>disFlag)
					{
						topDownFlag=0;
						hideScroll();
						if(myhandler!=null)
						{
							myhandler.sendEmptyMessage(10007);
						}
					}
				} 
				else
				{
					yloss=showpageinfo.oriy-distance;
					if(yloss<0)
					{
						// On page 0 the drag ends here without a redraw.
						if(currentPageIndex==0)
						{						
							isdragpdf=false;
							return;
						}
						else
						{
							float[] rects=getLastPageX(xloss,pageXloss,currentPageIndex);
							xloss=rects[0];
							pageXloss=rects[1];
							currentPageIndex=currentPageIndex-1;
							currPageNum=currentPageIndex;
							// Continues from the bottom of the previous page.
							yloss=pagesinfo.get(currentPageIndex).pageH;
						}
						
						
					}					
				}
				
			}
		}
		
		if(showpages==null)
		{
			showpages=new ArrayList<ShowPageInfo>();
		}
		else
		{
			showpages.clear();
		}
		temphasHeight=0;
		deltY=0;
		if(totalHeight<screenH)
		{
			// A short document is centred vertically when displayType is 1.
			if(displayType==1)
				deltY=(screenH-totalHeight)/2;
			if(yloss>0)
				yloss=0;
		}
		computeShowPageInfo(xloss, yloss,pageXloss,deltY,currentPageIndex);
		freshPDF();	
		isdragpdf=false;
		// 10006 is sent only when the page number changes.
		if(myhandler!=null&&currPageNum!=oldPage)
		{
			oldPage=currPageNum;
			myhandler.sendEmptyMessage(10006);
		}
		if(myhandler!=null&&sendMultiPageDragMessage)
		{
			myhandler.sendEmptyMessage(10014);
		}
	}

	private float oldx;
	private float x;
	
    private int topDownFlag=1;
    private int disFlag=80;
    private int downy;
    private float y;
    private int viewType=0 ;
    private int displayType=1;
    public boolean isShieldTheParent=false;	
   /**
    * 添加左右翻页的动画显示页信息
    * @param tempshow：该屏已显示的页，显示页是在时只显示一页，翻页的时候由于部分区域显示左右相邻页中的一部分，所以要在页集合尾部（头部）新增加一屏
    * 新增屏的页信息
    * @param lastCurrPageNum：是否是上一页的标记，为-1代表取该页之前一页，为1代表取该页之后的一页
    */
   private void addShowpage_left_right(ShowPageInfo tempshow,int lastCurrPageNum)
   {
	   ShowPageInfo showpage=new ShowPageInfo();
	   PageInfo phontpage=pagesinfo.get(tempshow.pageIndex);
	   if(lastCurrPageNum==1)
	   {
		    PageInfo backpage=pagesinfo.get(tempshow.pageIndex+1);
			showpage.pageIndex=tempshow.pageIndex+1;
			if(phontpage.pageW<screenW )
			{		
				// The strip is the space left after the gap. For example, orix=120 with
				// pageSplit=20 gives a 100 px strip at screenW-100.
				float Distance=tempshow.orix-pageSplit;
				
				showpage.x=screenW-Distance;
				showpage.y=0;
				float w=Distance;
				float h=screenH;
				if(w>backpage.pageW)
				{
					  w=backpage.pageW;
				}
				if(h>backpage.pageH)
				{
					 h=backpage.pageH;
				}
				showpage.w=w;
				showpage.h=h;
				showpage.orix=0;
				showpage.oriy=0;
			}
			else//底下大图的屏除了右面有一个与之退入显示该屏需要渲染的页的间隔pageSplit，该屏整体偏移
			{
				float Distance=tempshow.x+tempshow.w+pageSplit;
				showpage.x=Distance;
				showpage.y=0;
				float w=screenW-Distance;
				float h=screenH;
				if(w>backpage.pageW)
				{
					  w=backpage.pageW;
				}
				if(h>backpage.pageH)
				{
					 h=backpage.pageH;
				}
				showpage.w=w;
				showpage.h=h;
				showpage.orix=0;
				showpage.oriy=0;
				
			}
			// A neighbour shorter than the screen is centred vertically.
			if(backpage.pageH<screenH)
			{
				showpage.y=(screenH-backpage.pageH)/2;
			}
			showpages_animation.add(showpage);
	   }
	   else if(lastCurrPageNum==-1)
	   {
		    PageInfo frontpage=pagesinfo.get(tempshow.pageIndex-1);
			showpage.pageIndex=tempshow.pageIndex-1;
			float Distance=0;
			if(phontpage.pageW<screenW)
			{
				float baseDistance=tempshow.x+phontpage.pageW-screenW;
				Distance=baseDistance-pageSplit;
		
				if(Distance>frontpage.pageW)
				{
					showpage.x=Distance-frontpage.pageW;
					showpage.y=0;
					showpage.w=frontpage.pageW;
					showpage.h=screenH;
					if(showpage.h>frontpage.pageH)
						showpage.h=frontpage.pageH;
					showpage.orix=0;
					showpage.oriy=0;
				}
				else//底下大图的屏除了左面有一个pageSplit间隔，该屏要整体贴近左边
				{
					showpage.x=0;
					showpage.y=0;
					showpage.w=Distance;
					showpage.h=screenH;
					if(showpage.h>frontpage.pageH)
						showpage.h=frontpage.pageH;
					// orix skips the left part, so that the right end of the previous page shows.
					showpage.orix=frontpage.pageW-showpage.w;
					showpage.oriy=0;
				}
			}
			else
			{
				Distance=tempshow.x-pageSplit;
				if(Distance>frontpage.pageW)
				{
					showpage.x=Distance-frontpage.pageW;
					showpage.y=0;
					showpage.w=frontpage.pageW;
					showpage.h=screenH;
					if(showpage.h>frontpage.pageH)
						showpage.h=frontpage.pageH;
					showpage.orix=0;
					showpage.oriy=0;
				}
				else//底下大图的屏除了左面有一个pageSplit间隔，该屏要整体贴近左边
				{
					showpage.x=0;
					showpage.y=0;
					showpage.w=Distance;
					showpage.h=screenH;
					if(showpage.h>frontpage.pageH)
						showpage.h=frontpage.pageH;
					showpage.orix=frontpage.pageW-Distance;
					showpage.oriy=0;
				}
				
			}		
			if(frontpage.pageH<screenH)
			{
				showpage.y=(screenH-frontpage.pageH)/2;
			}
			showpages_animation.add(0,showpage);		
	  }

   }

   private boolean addBottom=false;

}
