package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

/**
 * Document view on a SurfaceView. Some overlays paint into the shared bitmap, the rest into the
 * canvas they are given. An optional color left null skips that fill or stroke.
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

	private DallaVexUtil core;
	private List<PageInfo> pagesinfo;
    private int screenW,screenH;
    private Bitmap bitmap;
    private int currPageNum=0,currAction=0,pageNum;//pageNum总页数

    public boolean needDrawPageNum=true;
    public int pageInfoSize=1;

    private boolean isHttpFile=false;//当前是否加载网络文件
    private int downloadProgress=0;//当前加载网络文件进度

    /**
     * These are static, so changing them resizes the menus of every view.
     */
    public static int menuW=80;
    public static int menuH=60;
    public static int menuSplit=20;

    private Paint paint=new Paint();
	
	//配置
    private Rect luruText=new Rect();//录入时虚框坐标
	private Integer xukuangColor=Color.RED;//虚框框颜色  null为不画
    private Integer xukuangFillColor=null; //虚框填充颜色 null为不填充
    private Integer zoomColor=Color.parseColor("#316DE5");//缩放把手框颜色  null为不画  
    private Integer zoomFillColor=Color.parseColor("#316DE5");//缩放把手填充颜色  null为不填充 
    private int nodeSizeChange=30;//缩放把手默认大小，默认30像素
    private PageMode pageMode=PageMode.MultiPage;//页面显示模式
    public String xukuangnode=null;//虚框当前节点
    private int dynamicFunctionType=0,dynamicFunctionType2=0, dynamicFunctionType3=0;  //0：不使用
    private String dynamicFunctionName="",dynamicFunctionName2="待定",dynamicFunctionName3="待定";  //虚框菜单按钮文字

     private Integer colorNodeBorderColor=Color.parseColor("#51BA7D");//节点着色边框颜色  null为不画
     private Integer colorNodeFillColor=Color.parseColor("#6651BA7D");//节点着色填充颜色  null为不填充
     private Integer colorRectBorderColor=Color.parseColor("#51BA7D");//区域着色边框颜色  null为不画
     private Integer colorRectFillColor=Color.parseColor("#6651BA7D");//区域着色填充颜色  null为不填充
    /**
	 * 画虚框
	 *   left,top,right,bottom，虚框位置
	 *    showZoom是否显示缩放把手
	 */
	public void drawxukuang(int left,int top,int right,int bottom,boolean showZoom){
        // Draws into the shared bitmap rather than a caller's canvas. The bitmap must already
        // exist and be mutable, or the Canvas constructor throws.
        Canvas canvas=new Canvas(bitmap);
        Paint p=new Paint();
        p.setStrokeWidth(2);//边框线宽
        RectF r=new RectF(left,top,right,bottom);
        if(xukuangFillColor!=null){
            p.setStyle(Paint.Style.FILL);//设置填满
            p.setColor(xukuangFillColor);

            canvas.drawRect(left,top,right,bottom, p);

            canvas.drawRect(r, p);
        }
        if(xukuangColor!=null){
            p.setStyle(Paint.Style.STROKE);//设置空心
            p.setColor(xukuangColor);//设置画笔颜色
            canvas.drawRect(r, p);
        }
        if(showZoom){
            RectF nodeBorder=new RectF();
            // The handle is centered on the box's bottom-right corner. nodeSizeChange is its
            // radius, so the default 30 gives a 60 px circle.
            nodeBorder.left=right-nodeSizeChange;
            nodeBorder.top=bottom-nodeSizeChange;
            nodeBorder.right=right+nodeSizeChange;
            nodeBorder.bottom=bottom+nodeSizeChange;
            if(zoomFillColor!=null){
                p.setStyle(Paint.Style.FILL);//设置填满
                p.setColor(zoomFillColor);
                canvas.drawOval(nodeBorder, p);
                // The white arrow is drawn only when a fill color exists, since it would not show
                // on an unfilled handle.
                drawArrow(canvas, p, right, bottom, nodeSizeChange, Color.WHITE);
            }
            if(zoomColor!=null){
                p.setStyle(Paint.Style.STROKE);//设置空心
                p.setColor(zoomColor);//设置画笔颜色
                canvas.drawOval(nodeBorder, p);
            }
        }
		if(dynamicFunctionType>0){
		    Rect rect1=getMenuRect(right,top,1);
            if(zoomFillColor!=null){
                p.setStyle(Paint.Style.FILL);//设置填满
                p.setColor(zoomFillColor);
                canvas.drawRect(rect1, p);
                p.setColor(Color.WHITE);
                p.setTextSize(26);
                p.setTextAlign(Paint.Align.CENTER);
                String name=getDynamicFunctionName();
                if(!TextUtils.isEmpty(name)){
                    // drawText takes a baseline y, so the +10 lowers the 26 px text to look
                    // roughly centered in the 60 px button.
                    canvas.drawText(name,(rect1.left+rect1.right)/2,(rect1.top+rect1.bottom)/2+10,p);
                }
            }
        }
		if(dynamicFunctionType2>0){
            Rect rect1=getMenuRect(right,top,2);
            if(zoomFillColor!=null){
                p.setStyle(Paint.Style.FILL);//设置填满
                p.setColor(zoomFillColor);
                canvas.drawRect(rect1, p);
                p.setColor(Color.WHITE);
                p.setTextSize(26);
                p.setTextAlign(Paint.Align.CENTER);
                String name=getDynamicFunctionName2();
                if(!TextUtils.isEmpty(name)){
                    canvas.drawText(name,(rect1.left+rect1.right)/2,(rect1.top+rect1.bottom)/2+10,p);
                }
            }
        }
        if(dynamicFunctionType3>0){
            Rect rect1=getMenuRect(right,top,3);
            if(zoomFillColor!=null){
                p.setStyle(Paint.Style.FILL);//设置填满
                p.setColor(zoomFillColor);
                canvas.drawRect(rect1, p);
                p.setColor(Color.WHITE);
                p.setTextSize(26);
                p.setTextAlign(Paint.Align.CENTER);
                String name=getDynamicFunctionName3();
                if(!TextUtils.isEmpty(name)){
                    canvas.drawText(name,(rect1.left+rect1.right)/2,(rect1.top+rect1.bottom)/2+10,p);
                }
            }
        }

        // Action 11 adds a vertical guide line beside the selected node. An errorcode reply ends
        // the method quietly, after the box, handle and menus are already drawn.
        if(currAction==11){
            //绘制指示线
            String node=core.getValueEx(core.objID,xukuangnode,120,"",0,"");
            if(node.startsWith("errorcode")){
                return;
            }
            String bounds=core.getValueEx(core.objID,node,8,"",0,"");
            String top1=core.getValueEx(core.objID,node,9,"",0,"");
            String left1=core.getValueEx(core.objID,node,6,"",0,"");
            String height=core.getValueEx(core.objID,node,7,"",0,"");
            String page=core.getValueEx(core.objID,node,20,"",0,"");

            // Only the node lookup was checked for an errorcode prefix. Integer.parseInt throws
            // NumberFormatException on an empty or non-numeric reply.
            int left2=Integer.parseInt(left1);
            int height2=Integer.parseInt(height);
            int bounds2=Integer.parseInt(bounds);
            int top12=Integer.parseInt(top1);
            int page2=Integer.parseInt(page);

            // The line sits at page x = field 6 + field 8, which is the node's right edge. It runs
            // from page y = field 7 (held in height2) to field 7 + field 9. Each end is shifted 10
            // px right on screen.
            left2+=bounds2;
            float [] line1=getScreenXYFormPageXY(page2,left2,height2);
            float [] line2=getScreenXYFormPageXY(page2,left2,height2+top12);

            // p still carries whatever style, color and text size the last branch above set, so
            // changing those branches changes how this line looks.
            canvas.drawLine(line1[0]+10,line1[1],line2[0]+10,line2[1],p);
        }
	}

	/**
	 * Menu buttons sit above the box's top edge, right-aligned to its right edge, stepping left by
	 * menuW+menuSplit. Example: right=500, top=300, i=2 gives left 320, right 400, top 240, bottom
	 * 300.
	 */
	private Rect getMenuRect(int right,int top,int i){
	    Rect rect1=new Rect();
        rect1.top=top-menuH;
        rect1.right=right-(i-1)*(menuW+menuSplit);
        rect1.bottom=top;
        rect1.left=rect1.right-menuW;
	    return rect1;
    }

    /**
     * Draws four diagonal strokes out from (right,bottom), starting 2 px off center and ending at
     * ±r, each with two barbs of length re. With size 30: r=15, re=10.
     */
    private void drawArrow(Canvas canvas, Paint p, int right, int bottom, int nodeSizeChange, int color) {
	    int r=nodeSizeChange/2;
	    int re=nodeSizeChange/3;
	    p.setColor(color);
        //左上角
        canvas.drawLine(right-2,bottom-2,right-r,bottom-r,p);
        canvas.drawLine(right-r,bottom-r,right-r,bottom-r+re,p);
        canvas.drawLine(right-r,bottom-r,right-r+re,bottom-r,p);
        //右上角
        canvas.drawLine(right+2,bottom-2,right+r,bottom-r,p);
        canvas.drawLine(right+r,bottom-r,right+r-re,bottom-r,p);
        canvas.drawLine(right+r,bottom-r,right+r,bottom-r+re,p);
        //右下角
        canvas.drawLine(right+2,bottom+2,right+r,bottom+r,p);
        canvas.drawLine(right+r,bottom+r,right+r-re,bottom+r,p);
        canvas.drawLine(right+r,bottom+r,right+r,bottom+r-re,p);
	    //左下角
        canvas.drawLine(right-2,bottom+2,right-r,bottom+r,p);
        canvas.drawLine(right-r,bottom+r,right-r,bottom+r-re,p);
        canvas.drawLine(right-r,bottom+r,right-r+re,bottom+r,p);
	}

	/**
	 * 画虚框移动闪的效果
	 */
	private void drawMoveEffect(Canvas canvas){
		Paint p=new Paint();
        if(xukuangFillColor!=null){
            p.setStyle(Paint.Style.FILL);//设置填满
            p.setColor(xukuangFillColor);
            canvas.drawRect(luruText.left,luruText.top,luruText.right,luruText.bottom, p);
        }
        if(xukuangColor!=null){
            p.setStyle(Paint.Style.STROKE);//设置空心
            p.setColor(xukuangColor);//设置画笔颜色
            canvas.drawRect(luruText.left,luruText.top,luruText.right,luruText.bottom, p);
        }
	}

    /**
     * 画区域着色
     * [Integer page,Integer left, Integer top, Integer width, Integer height,int color]
     * @param canvas
     * @param pRect
     */
    private void drawColorArea(Canvas canvas, Integer[] pRect){
        // pRect must hold at least six entries. Unboxing a null entry throws NullPointerException.
        int page=pRect[0];
        int left=pRect[1];
        int top=pRect[2];
        int width=pRect[3];
        int height=pRect[4];
        int color=pRect[5];
        // Rejects negative values and left or top above 50000. Width and height are not
        // range-checked. The rectangle is drawn without the single-page centering shift the other
        // color methods apply.
        if(page<0||page>getPageCount()||left<0||left>50000||top<0||top>50000){
            return;
        }
        float[] left_top=getScreenXYFormPageXY(page,left,top);
        float[] right_bottom=getScreenXYFormPageXY(page,left+width, top+height);
        if(left_top ==null||right_bottom ==null)
            return;
        float pageW=pagesinfo.get(currPageNum).pageW;    //当前页面的宽高
        float pageH=pagesinfo.get(currPageNum).pageH;
        if(left_top !=null&&right_bottom !=null){
            paint.setStyle(Paint.Style.FILL);//设置填满
            paint.setColor(color);
            canvas.drawRect(left_top[0],left_top[1],right_bottom[0],right_bottom[1], paint);

        }
    }

	
	/**
	 * 画节点着色边框
	 */
	private void drawNodeColor(Canvas canvas,String node){
		String page=getValueEx(node,20,"",0,"");
		String left=getValueEx(node, 6,"",0,"");
		String top=getValueEx(node, 7,"",0,"");
		String bounds=getValueEx(node, 8,"",0,"");
		String height=getValueEx(node, 9,"",0,"");
        if(page.startsWith("errorcode")||left.startsWith("errorcode")||top.startsWith("errorcode")||bounds.startsWith("errorcode")||height.startsWith("errorcode")){
            return;
        }

        // Fields 6 to 9 are read as left, top, width and height, so the far corner is left+width,
        // top+height.
        int pageNum=Integer.parseInt(page);
		int leftPx=Integer.parseInt(left);
		int topPx=Integer.parseInt(top);
		int right=Integer.parseInt(bounds);
		int bottom=Integer.parseInt(height);
			//得到当前节点的（x，y）坐标
		float [] left_top=getScreenXYFormPageXY(pageNum,leftPx,topPx);
		float [] right_bottom=getScreenXYFormPageXY(pageNum,leftPx+right,topPx+bottom);
        if(left_top ==null||right_bottom ==null)
            return;
		int pageW=(int)pagesinfo.get(currPageNum).pageW;    //当前页面的宽高
		int pageH=(int)pagesinfo.get(currPageNum).pageH;
        // Example: screenW=1080, pageW=800 moves both x values 140 px left. The offset comes from
        // the current page's size, not the node's page. Integer division drops the half pixel.
        if(pageMode==PageMode.SinglePage){
            if(pageW<screenW ){												  //页面比屏幕窄时，减去居中偏移
                left_top[0]-=(screenW-pageW)/2;
                right_bottom[0]-=(screenW-pageW)/2;
            }
            if(pageH<screenH){											  //高度同理
                left_top[1]-=(screenH-pageH)/2;
                right_bottom[1]-=(screenH-pageH)/2;
            }
        }
        Paint p=new Paint();
        if(colorNodeFillColor!=null&&left_top!=null&&right_bottom!=null){
            p.setStyle(Paint.Style.FILL);//设置填满
            p.setColor(colorNodeFillColor);
            canvas.drawRect(left_top[0],left_top[1],right_bottom[0],right_bottom[1], p);
        }
        if(colorNodeBorderColor!=null&&left_top!=null&&right_bottom!=null){
            p.setStyle(Paint.Style.STROKE);//设置空心
            p.setColor(colorNodeBorderColor);//设置画笔颜色
            canvas.drawRect(left_top[0],left_top[1],right_bottom[0],right_bottom[1], p);
        }
	}
	
	/**
	 * 画区域着色边框
	 */
	private void drawRectColor(Canvas canvas,Rect rect,int pageNum){
		// Here right and bottom are absolute page edges, not a width and height.
		float [] left_top=getScreenXYFormPageXY(pageNum,rect.left,rect.top);
		float [] right_bottom=getScreenXYFormPageXY(pageNum,rect.right,rect.bottom);
        if(left_top ==null||right_bottom ==null)
            return;
        int pageW=(int)pagesinfo.get(currPageNum).pageW;    //当前页面的宽高
        int pageH=(int)pagesinfo.get(currPageNum).pageH;
        if(pageMode==PageMode.SinglePage){
            if(pageW<screenW ){												  //页面比屏幕窄时，减去居中偏移
                left_top[0]-=(screenW-pageW)/2;
                right_bottom[0]-=(screenW-pageW)/2;
            }
            if(pageH<screenH){											  //高度同理
                left_top[1]-=(screenH-pageH)/2;
                right_bottom[1]-=(screenH-pageH)/2;
            }
        }
        Paint p=new Paint();
        if(colorRectFillColor!=null&&left_top!=null&&right_bottom!=null){
            p.setStyle(Paint.Style.FILL);//设置填满
            p.setColor(colorRectFillColor);
            canvas.drawRect(left_top[0],left_top[1],right_bottom[0],right_bottom[1], p);
        }
        if(colorRectBorderColor!=null&&left_top!=null&&right_bottom!=null){
            p.setStyle(Paint.Style.STROKE);//设置空心
            p.setColor(colorRectBorderColor);//设置画笔颜色
            canvas.drawRect(left_top[0],left_top[1],right_bottom[0],right_bottom[1], p);
        }
	}
	
	/**
	 * 画区域黑色边框（第二种虚框画法）
	 */
	private void drawRectColor2(Canvas canvas,Rect rect,int pageNum){
		Paint paint=new Paint();
		paint.setStyle(Paint.Style.STROKE);//设置空心
		// -16777216 is 0xFF000000, opaque black.
		paint.setColor(-16777216);

		float[] loc=getScreenXYFormPageXY(pageNum,rect.left,rect.top);
		float[] loc2=getScreenXYFormPageXY(pageNum,rect.right,rect.bottom);
        if(loc ==null||loc2 ==null)
            return;
		int pageW=(int)pagesinfo.get(currPageNum).pageW;    //当前页面的宽高
		int pageH=(int)pagesinfo.get(currPageNum).pageH;
        if(pageMode==PageMode.SinglePage){
            if(pageW<screenW ){												  //页面比屏幕窄时，减去居中偏移
                loc[0]-=(screenW-pageW)/2;
                loc2[0]-=(screenW-pageW)/2;
            }
            if(pageH<screenH){											  //高度同理
                loc[1]-=(screenH-pageH)/2;
                loc2[1]-=(screenH-pageH)/2;
            }
        }
		canvas.drawRect(loc[0], loc[1], loc2[0], loc2[1], paint);
	}
	
	/**
	 * 绘制页码
	 */
	private void drawPageNum(Canvas canvas,Paint p){
		if(needDrawPageNum){
			Rect r=new Rect(0,100,0,0);
			String pagenumStr=(currPageNum+1)+"/"+pageNum;
			p.setAntiAlias(true);  //设置抗锯齿
			
			// Any pageInfoSize other than 2 or 3 falls back to the small 18 px style.
			if(pageInfoSize==2){
				p.setTextSize(35);
				r.bottom=r.top+30;
			}else if(pageInfoSize==3){
				p.setTextSize(50);
				r.bottom=r.top+45;
			}else{
				p.setTextSize(18);
				r.bottom=r.top+20;
			}
					
			// With the text at x=10, the extra 20 leaves 10 px of padding on each side.
			r.right=(int)p.measureText(pagenumStr)+20;
			p.setColor(Color.DKGRAY);
			// The background reaches 5 px below the baseline so descenders stay on the gray.
			canvas.drawRect(r.left,r.top,r.right,r.bottom+5, p);
			p.setColor(Color.WHITE);
			canvas.drawText(pagenumStr,10,r.bottom,p);
		}
	}
	
	/**
	 * 绘制加载网络文件进度
	 */
	private void drawLoadProgress(Canvas canvas){
		// Shown only while a network file is still loading. It sits at y=40, above the page-number
		// badge at y=100.
		if(isHttpFile&&downloadProgress<100){
			Rect r=new Rect(0,40,0,0);
			String pagenumStr=(currPageNum+1)+"/"+pageNum;
			String process=downloadProgress+"%";
			// This changes the shared paint field. drawColorArea resets style and color before
			// each use.
			paint.setAntiAlias(true);  //设置抗锯齿
			
			if(pageInfoSize==2){
				paint.setTextSize(35);
				r.bottom=r.top+30;
			}else if(pageInfoSize==3){
				paint.setTextSize(50);
				r.bottom=r.top+45;
			}else{
				paint.setTextSize(18);
				r.bottom=r.top+20;
			}
			
			// The box width comes from the page-number string, while the percentage text is what
			// gets drawn.
			r.right=(int)paint.measureText(pagenumStr)+20;
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(r.left,r.top,r.right,r.bottom+5, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(process,10,r.bottom,paint);
		}
	}
	
	/**
	 * 画附注
	 * @param nodeInfo
	 */
	private void drawAnnexText(String nodeInfo) {
		String page=getValueEx(nodeInfo, 20,"",0,"");
		// Only the page field is checked. The other four are parsed as they come.
		if(TextUtils.isEmpty(page)||page.startsWith("errorcode")){
			return;
		}
		String left=getValueEx(nodeInfo, 6,"",0,"");
		String top=getValueEx(nodeInfo, 7,"",0,"");
		String width=getValueEx(nodeInfo, 8,"",0,"");
		String height=getValueEx(nodeInfo, 9,"",0,"");
		int pageIndex=Integer.parseInt(page);
		int leftX=Integer.parseInt(left);
		int topY=Integer.parseInt(top);
		int widthV=Integer.parseInt(width);
		int heightV=Integer.parseInt(height);
		
		Point point=new Point();
		int annexDrection=1;
		// On the last page, a node whose top is below 40000 gets its bubble pointing upward from
		// the top-edge center. Every other node points downward from the bottom-edge center.
		// Example: left 1000, width 400 gives x=1200.
		if(pageIndex==getPageCount()-1&&topY>40000){
			//最后一页靠下时向上画
			annexDrection=-1;
			point.x=leftX+(widthV/2);
			point.y=topY;
		}else{
			//底部向下画
			annexDrection=1;
			point.x=leftX+(widthV/2);
			point.y=topY+heightV;
		}
		float[] screenXY=getScreenXYFormPageXY(pageIndex, point.x, point.y);
		if(screenXY==null)
			return;
		PointF screenxy=new PointF(screenXY[0], screenXY[1]);
		float[] standardXY=getStandardXYFormPageXY(pageIndex, point.x, point.y);
		// The bubble needs both forms of the anchor: the screen point and the unoffset page point
		// scaled by the current zoom.
		PointF zoomedPoint=new PointF(standardXY[0]*getCurrZoom(), standardXY[1]*getCurrZoom());
		drawAnnexText(pageIndex, zoomedPoint, screenxy, annexDrection, "测试数据水电费水电费水电费第三方水电费水电费水电费");
	}
	/**
	 * 绘制附注气泡及文字
	 */
	private void drawAnnexText(int pageIndex, PointF pointF, PointF screenxy, int annexDrection, String content) {
		// Empty content returns before any canvas is made, so nothing is drawn.
		if(TextUtils.isEmpty(content)){
			return;
		}
		List<String> oneListAnnexInfos=new ArrayList<String>();
		int jianxi=10; //字间距
		int textSize=26;
		TextPaint paint=new TextPaint();
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);

		Paint.FontMetrics metrics=paint.getFontMetrics();  //获得字体的度量对象

		// Using bottom−top of the font metrics makes each line tall enough for full ascenders and
		// descenders. The bubble height is that times the number of wrapped lines.
		int word_h=(int) (metrics.bottom-metrics.top); //字的实际高度

		// Fills oneListAnnexInfos with the wrapped lines and returns the widest width. It must run
		// before the size is computed.
		int oneAnnexW=calculateWord(oneListAnnexInfos, content,textSize,paint);
		int oneAnnexH=word_h*oneListAnnexInfos.size();
		RectF rect=getWordRect(pageIndex,pointF,screenxy,annexDrection,oneAnnexW,oneAnnexH,jianxi);	
		
		Canvas canvas=new Canvas(bitmap);

		Paint p=new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.parseColor("#DCD9D9")); //附注背景色

	
		// The triangle is drawn first with the same paint so the rounded box covers its base.
		drawSanJiao(canvas,p, screenxy, jianxi, annexDrection);
	
		canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 5, 5, p);
		drawAnnexText(canvas,paint,oneListAnnexInfos,rect);
	}

}
