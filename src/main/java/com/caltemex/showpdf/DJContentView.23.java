package com.caltemex.showpdf;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import dallaVex.DallaVexUtil;

/**
 * PDF内容显示视图
 *
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
	private DallaVexUtil core;
	private float scale=-1;

    private Bitmap bitmap;


	private float x;
	private float y;

	private List<ShowPageInfo> showpages=new ArrayList<ShowPageInfo>();
    private int currPageNum=0;
    private int showinfotoken=0;//获取当前页在showpages中的索引值

    private int currAction=0;//当前状态:拖拽等等

    private Handler myhandler=null;// 主线程handler

    private SealEntity sealEntity;//当前印章信息

    //拖拽
    private float touchDragStartX;
    private float touchDragStartY;
    private Rect dragRange;
    private Rect dragRangeOnScreen;

    public String xukuangnode;
    private int	defalutNodeW=80;
    private Integer xukuangColor=Color.RED;//虚框颜色
    private Integer xukuangFillColor=null;//虚框底色
	private int nodeSizeChange=30;
    private boolean noGap=false;//是否无缝

    private int dynamicFunctionType=0;//动态  1-新增节点 2-删除节点  3-涂抹  4-移动图片

    private List<Integer> clearPages = new ArrayList<Integer>();
    private Map<Integer, Integer> clearPageState = new HashMap<Integer, Integer>();
    private String movePicNodeName;

    //PDF截图
	private RectF captureRect;
	private Bitmap captureBitmap=null;

    private boolean hitTestContents=false;

    private Context context;

    /**
     * 当屏幕点击时，返回该点所在的节点信息
     *
     * @param x
     * @param y
     * @return
     */
    public String hitTest(int x, int y) {

        int i = 0;

        // 2. 判断在哪个页面范围内
        int pageIndex = currPageNum;
        ShowPageInfo pageInfo;
        for (i = 0; i < showpages.size(); i++) {
            pageInfo = showpages.get(i);

            // Strict bounds: a y exactly on a page's top or bottom edge belongs to no page.
            if (y > pageInfo.y && y < pageInfo.y + pageInfo.h) {
                pageIndex = pageInfo.pageIndex;
                break;
            }
        }
        // When y lies in no page, the geometry of the last shown page is used, while pageIndex
        // keeps currPageNum. showpages must not be empty, or get(-1) throws.
        if (i >= showpages.size()) {
            i = showpages.size() - 1;
        }

        core.gotoPage(pageIndex);

        // ======= 将坐标转化成本页图片相对坐标 ====
        pageInfo = showpages.get(i);

        // Page scale, origin and size must reach core, and the page must be drawn, before hitTest,
        // so core can map screen x,y onto this page.
        core.setAndroidPageInfo(
                core.objID,
                scale, scale,
                (int) pageInfo.orix, (int) pageInfo.oriy,
                (int) pageInfo.w, (int) pageInfo.h);
        core.drawDraftPageEx(core.objID, (int) pageInfo.x, (int) pageInfo.y
        );

        return core.hitTest(core.objID, x, y);
    }

    /** 当屏幕点击时，返回命中的节点内容
     * @param x 屏幕x坐标
     * @param y 屏幕坐标
     * @return 命中的节点内容
     */
    private String hitTestContents(int x, int y) {

        int i = 0;

        // 2. 判断在哪个页面范围内
        int pageIndex = currPageNum;
        ShowPageInfo pageInfo;
        for (i = 0; i < showpages.size(); i++) {
            pageInfo = showpages.get(i);

            if (y > pageInfo.y && y < pageInfo.y + pageInfo.h) {
                pageIndex = pageInfo.pageIndex;
                break;
            }
        }
        if (i >= showpages.size()) {
            i = showpages.size() - 1;
        }

        // Remembers which showpages entry was hit, for later use with the returned contents.
        showinfotoken=i;

        core.gotoPage(pageIndex);

        // ======= 将坐标转化成本页图片相对坐标 ====
        pageInfo = showpages.get(i);

        core.setAndroidPageInfo(
                core.objID,
                scale, scale,
                (int) pageInfo.orix, (int) pageInfo.oriy,
                (int) pageInfo.w, (int) pageInfo.h);
        core.drawDraftPageEx(core.objID, (int) pageInfo.x, (int) pageInfo.y
        );

        return core.hitTestContents(core.objID, x, y);
    }
    /**
     * 动态返回处理
     */
    private void dynamicFunction() {
        int delcode = -1;
        switch (dynamicFunctionType) {
            case 1://增加节点
                break;
            case 2://删除节点
                if(getActionDeleteType() == 2){
                    //强制删除节点
                    delcode = forceDelNode(xukuangnode);
                }
                else{
                    //删除节点
                    delcode = delNode(xukuangnode);
                }

                // Both 0 and 1 count as a successful delete. Any other code keeps the view as it
                // is and only logs it or shows the failure message.
                if (delcode == 1 || delcode == 0) {
                    // 删除节点后直接刷新缓存后重新加载
                    freshClearPDF();

                } else {
                    Log.d("caltemex", "delcode=" + delcode);

                    if(!TextUtils.isEmpty(getDelNodeFailMsg())){
                        Toast.makeText(context, getDelNodeFailMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3://涂抹
                break;
            case 4://移动图片
                String pagestr = getValueEx(movePicNodeName, 20, "", 0, "");
                String pl = getValueEx(movePicNodeName, 6, "", 0, "");
                String pt = getValueEx(movePicNodeName, 7, "", 0, "");
                String pw = getValueEx(movePicNodeName, 8, "", 0, "");
                String ph = getValueEx(movePicNodeName, 9, "", 0, "");
                // parseInt throws NumberFormatException if core returns an empty or non-numeric
                // value for any of these fields.
                final int page = Integer.parseInt(pagestr);
                int left = Integer.parseInt(pl);
                int top = Integer.parseInt(pt);
                int w = Integer.parseInt(pw);
                int h = Integer.parseInt(ph);
                // Center of the node box. For example, left=100, w=50 gives (100+100+50)/2 = 125.
                final int centerx = (left + left + w) / 2;
                final int centery = (top + top + h) / 2;

                //释放移动图片节点，手动结束imgmove动作
                int freecode = forceDelNode(movePicNodeName);
                if (freecode == 0 || freecode == 1) {
                    movePicNodeName = "";
                }
                System.out.println("addseal_dynamic_delpic:" + freecode);
                // addSealEx runs off the UI thread. Its result comes back through myhandler as
                // message 10010, with arg 1 on success and -1 plus the error text otherwise.
                new Thread() {
                    public void run() {
                        String rv;
                        rv = addSealEx(sealEntity, page, centerx, centery);
                        currAction = 0;

                        if (rv.startsWith("success_")) {
                            DJUtil.sendMessage(myhandler, 10010, 1, "盖章成功");
                        } else {

                            DJUtil.sendMessage(myhandler, 10010, -1, rv);
                        }

                    }

                }.start();
                break;
        }

    }
    /**
     * 判断点击位置
     *
     * @param x
     * @param y
     * @param curno
     * @param offset
     * @return 0:右下 1:更改 2:删除 3:裁剪 -1:其他
     */
    private int getclickPos(int x, int y, Rect curno, int offset) {
        // 判断在哪个区域
        if (x >= (curno.right - offset) && x <= (curno.right + offset)
                && y >= (curno.bottom - offset) && y <= (curno.bottom + offset)) {
            return 0;
        }
        Rect changeRect = getMenuRect(curno.right, curno.top, 1);
        if (x >= changeRect.left && x <= changeRect.right
                && y >= changeRect.top && y <= changeRect.bottom) { // 更改
            return 1;
        }
        Rect deleteRect = getMenuRect(curno.right, curno.top, 2);
        if (x >= deleteRect.left && x <= deleteRect.right
                && y >= deleteRect.top && y <= deleteRect.bottom) { // 删除
            return 2;
        }
        Rect cutRect = getMenuRect(curno.right, curno.top, 3);
        if (x >= cutRect.left && x <= cutRect.right
                && y >= cutRect.top && y <= cutRect.bottom) { // 裁剪
            return 3;
        }

        return -1;
    }

    /**
     * 获取pdf截图区域bitmap
     * @param sl
     * @param st
     * @param sr
     * @param sb
     */
    private void createCaptureBitmap(int sl,int st,int sr,int sb){
        // The crop runs 500 ms later on the UI thread, reading bitmap as it is at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // Width and height include both edges. For example, sl=10 and sr=109 give 100 px.
                // The region starts at (sl,st), so sl<=sr, st<=sb, and sr,sb must lie inside
                // bitmap, or createBitmap throws.
                captureBitmap =Bitmap.createBitmap(bitmap, sl, st, Math.abs(sr - sl) + 1, Math.abs(sb - st) + 1);
                // 10018 tells the main thread that getCaptureBitmap now has a result. Without a
                // handler, nothing is sent.
                if(captureBitmap!=null&&myhandler!=null) myhandler.sendEmptyMessage(10018);
            }}, 500);

    }

    /**
     * 获取pdf截图区域bitmap
     * @return
     */
    public Bitmap getCaptureBitmap(){

        return captureBitmap;

    }

    /**
     * 绘制截图虚框
     * @param sl
     * @param st
     * @param sr
     * @param sb
     */
    private void drawCaptureRect(int sl, int st, int sr, int sb){
        // Draws straight into the page bitmap, so the frame and buttons become part of the pixels
        // later cropped by createCaptureBitmap.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        captureRect = new RectF(sl, st, sr, sb);

        //底色：白色,透明度0
        paint.setStyle(Paint.Style.FILL);
        // This also overwrites the field, so later frame drawing uses this alpha-0 fill. With the
        // default transfer mode, an alpha-0 fill leaves the pixels unchanged.
        xukuangFillColor= Color.parseColor("#00FFFFFF");
        paint.setColor(xukuangFillColor);
        canvas.drawRect(sl, st, sr, sb, paint);

        // 绘制虚框
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(captureRect, paint);


        //画框
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xukuangColor);
        canvas.drawRect(captureRect, paint);

        // 绘制右下角圆圈
        RectF rightBottomRecF = new RectF();
        rightBottomRecF.left =sr-nodeSizeChange;
        rightBottomRecF.top = sb-nodeSizeChange;
        rightBottomRecF.right = sr+nodeSizeChange;
        rightBottomRecF.bottom = sb+nodeSizeChange;
        //底色：白色,透明度0
        if (xukuangFillColor != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xukuangFillColor);
            canvas.drawOval(rightBottomRecF, paint);
        }

        //画框
        if (xukuangColor != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xukuangColor);
            canvas.drawOval(rightBottomRecF, paint);
        }


        // 绘制取消按钮
        RectF cancelRectF = new RectF();
        cancelRectF.left =sl;
        cancelRectF.top = sb;
        cancelRectF.right = sl+120;
        cancelRectF.bottom = sb+60;
        //底色：白色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(cancelRectF, paint);

        //画框
        if (xukuangColor != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xukuangColor);
            canvas.drawRect(cancelRectF, paint);

        }
        // 绘制取消文字
        Paint paintText = new Paint();
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(30f);
        canvas.drawText("取消", sl+30, sb+50, paintText);

        // 绘制确定按钮
        RectF confirmRectF = new RectF();
        confirmRectF.left =cancelRectF.right;
        confirmRectF.top = sb;
        confirmRectF.right = sl+240;
        confirmRectF.bottom = cancelRectF.bottom;
        //底色：白色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(confirmRectF, paint);

        //画框
        if (xukuangColor != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xukuangColor);
            canvas.drawRect(confirmRectF, paint);

        }
        // 绘制确定文字
        canvas.drawText("确定", sl+150, sb+50, paintText);

    }


    /**
     * 节点移动
     *
     * @param event
     * @param result
     */
    private void dragNode(MotionEvent event, String[] result) {
        float dragEndX = event.getX();
        float dragEndY = event.getY();

        float changeX = dragEndX - touchDragStartX;
        float changeY = dragEndY - touchDragStartY;

        // result holds name in slot 0, page in slot 3 and left, top, right, bottom in slots 4 to
        // 7. The whole box shifts by the finger's offset since touch-down.
        int pl = Integer.parseInt(result[4]) + (int) changeX;
        int pt = Integer.parseInt(result[5]) + (int) changeY;
        int pr = Integer.parseInt(result[6]) + (int) changeX;
        int pb = Integer.parseInt(result[7]) + (int) changeY;
        int page = Integer.parseInt(result[3]);

        // 限制在拖拽范围内
        if (dragRange != null) {
            if (changeX < 0) {
                if (pl < dragRangeOnScreen.left) {
                    pl = dragRangeOnScreen.left;
                }
            } else {
                if (pr > dragRangeOnScreen.right) {
                    pl = dragRangeOnScreen.right - (pr - pl);
                }
            }
            if (changeY < 0) {
                if (pt < dragRangeOnScreen.top) {
                    pt = dragRangeOnScreen.top;
                }
            } else {
                if (pb > dragRangeOnScreen.bottom) {
                    pt = dragRangeOnScreen.bottom - (pb - pt);
                }
            }
        }

        // Page geometry is set before setNotePos so the screen position is read against that page.
        // If the page is not among showpages, core keeps its previous geometry.
        core.gotoPageNew(page);
        for (int i = 0; i < showpages.size(); i++) {
            if (showpages.get(i).pageIndex == page) {

                core.setAndroidPageInfoEx(core.objID, scale, scale,
                        (int) showpages.get(i).orix, (int) showpages.get(i).oriy,
                        (int) showpages.get(i).w, (int) showpages.get(i).h,
                        (int) showpages.get(i).x, (int) showpages.get(i).y);
                break;
            }
        }
        core.setNotePos(core.objID, result[0], pl, pt, pr,
                pb);
        freshClearReadyPDF();
    }

    /**
     * 节点缩放
     *
     * @param event
     * @param result
     * @param rightoffset 锚点类型
     */
    public void zoomNode(MotionEvent event, String[] result, int rightoffset) {
        float zoomEndX = event.getX();
        float zoomEndY = event.getY();

        float changeWidth = zoomEndX - touchDragStartX;
        float changeHeight = zoomEndY - touchDragStartY;

        // Left and top stay anchored. Only the right and bottom edges follow the finger.
        int pl = Integer.parseInt(result[4]);
        int pt = Integer.parseInt(result[5]);
        int pr = Integer.parseInt(result[6]) + (int) changeWidth;
        int pb = Integer.parseInt(result[7]) + (int) changeHeight;
        int page = Integer.parseInt(result[3]);

        core.gotoPageNew(page);
        for (int i = 0; i < showpages.size(); i++) {
            if (showpages.get(i).pageIndex == page) {

                core.setAndroidPageInfoEx(core.objID, scale, scale,
                        (int) showpages.get(i).orix, (int) showpages.get(i).oriy,
                        (int) showpages.get(i).w, (int) showpages.get(i).h,
                        (int) showpages.get(i).x, (int) showpages.get(i).y);
                break;
            }
        }

        // A drag that would flip or collapse the box leaves the node unchanged, but the view is
        // still refreshed.
        if (pb > pt && pr > pl) {

            if (rightoffset == 10) {
                // Anchor type 10 keeps a minimum width of defalutNodeW. For example, pl=100 and
                // pr=150 become pr=180.
                if (pr - pl < defalutNodeW) {
                    pr = pl + defalutNodeW;
                }
            }

            // 无缝时固定高度
            if (noGap) {
                pb = pt + 50;
            }

            core.setNotePos(core.objID, result[0], pl, pt, pr,
                    pb);

            Log.d("caltemex", "pl=" + pl + ";pt=" + pt + ";pr=" + pr + ";pb=" + pb);
        }
        freshClearPDF();
    }

    public void ceshi1() {
        String mac = "1E:E2:E4:E1:C1:5F";
        String lic = "YOUR_LICENSE_KEY";

        int t = verifyLic(mac, lic);
        Log.d("caltemex", "t=" + t);

    };

    /**
     * 并发送指令给COre
     */
    private void sendClearPageOrderToSoThread() {
        try {
            // Rebuilds the list from scratch with one entry per shown page, each with state -1.
            // Pages with the same index share one map entry.
            if(clearPages != null && clearPages.size() > 0){
                clearPages.clear();
                clearPageState.clear();
            }
        }catch(Exception e){
            Log.i("clearPages", "clearPages=null");
            e.printStackTrace();
        }

        // With no shown pages, nothing is sent to core.
        if(showpages!=null&&showpages.size()>0){

            try {
                for(int i=0;i<showpages.size();i++){
                    clearPages.add(new Integer(showpages.get(i).pageIndex));
                    clearPageState.put(new Integer(showpages.get(i).pageIndex), -1);
                }

            }catch(Exception e){
                e.printStackTrace();
            }

            sendPrepareOrder();

        }

    }

    /**
     * 判断线段两端点与区域的关系
     * @return 1:仅第一点在区域内 2:仅第二点在区域内 0:其他
     */
    private int isCriticalPoint(RectF rect,PointF p1,PointF p2) {
        boolean b1 = isInnerPoint(rect, p1);
        boolean b2 = isInnerPoint(rect, p2);
        // Returns 1 or 2 only when exactly one end is inside. Both inside or both outside give 0.
        // Points on the edge count as inside.
        if (b1 && !b2) {
            return 1;
        }
        if (!b1 && b2) {
            return 2;
        }
        return 0;
    }
    /**
     * 获得直线与四边形的交点
     * @param rect
     * @param p1 线段顶点1
     * @param p2 线段顶点2
     * @param firstZ 内点三维
     * @param secondZ 外点三维
     * @return
     */
    private float[] getIntersection(RectF rect,PointF p1,PointF p2,float firstZ,float secondZ) {
        //声明视图四个点，四条边
        PointF p3 = new PointF(rect.left,rect.top);
        PointF p4 = new PointF(rect.right,rect.top);
        PointF p5 = new PointF(rect.right,rect.bottom);
        PointF p6 = new PointF(rect.left,rect.bottom);

        List<PointF[]> lsitPoint = new ArrayList<PointF[]>();
        lsitPoint.add(new PointF[]{p3,p4});
        lsitPoint.add(new PointF[]{p4,p5});
        lsitPoint.add(new PointF[]{p5,p6});
        lsitPoint.add(new PointF[]{p6,p3});

        PointF intersectionPoint = null;
        // Edges are tried in the order top, right, bottom, left, and the first real crossing wins.
        for (int i = 0; i < lsitPoint.size(); i++) {
            intersectionPoint = getIntersectionFromLinesegments(lsitPoint.get(i)[0],lsitPoint.get(i)[1],p1,p2);
            //交点为线段端点时跳过
            if(intersectionPoint != null && intersectionPoint.x == p1.x && intersectionPoint.y == p1.y){
                intersectionPoint = null;
                continue;
            }
            //交点为线段端点时跳过
            if(intersectionPoint != null && intersectionPoint.x == p2.x && intersectionPoint.y == p2.y){
                intersectionPoint = null;
                continue;
            }
            if(intersectionPoint != null)break;
        }
        if(intersectionPoint != null){
            //取消坐标偏移
            if(!isInnerPoint(rect, intersectionPoint)){
                //计算中心点
                PointF centerPoint = new PointF((rect.left+rect.right)/2,(rect.top+rect.bottom)/2);
                if(intersectionPoint.x>centerPoint.x){
                    intersectionPoint.x-=2;
                }else if(intersectionPoint.x<centerPoint.x){
                    intersectionPoint.x+=2;
                }
                if(intersectionPoint.y>centerPoint.y){
                    intersectionPoint.y-=2;
                }else if(intersectionPoint.y<centerPoint.y){
                    intersectionPoint.y+=2;
                }
            }

            // The z of the crossing is the mean of both ends. For example, 0.2 and 0.6 give 0.4.
            float avageZ = (firstZ+secondZ)/2;
            return new float[]{intersectionPoint.x,intersectionPoint.y,avageZ};
        }
        // Null means the segment crosses no edge except at its own end points.
        return null;
    }

    /**绘制接笔点范围四个补充点
     *
     * @param rect
     * @param firstPoint 内点
     * @param secondPoint 交点
     * @param flag 1:从第一点向交点补点，否则从交点向第一点补点
     * @return
     */
    private float[] getThreePoints(RectF rect,PointF firstPoint,float[] secondPoint,int flag) {
        float[] result = null;
        if(secondPoint==null){
            return null;
        }
        float secondZ = secondPoint[2];
        result = new float[9];
        //填充-999，防止为0
        result[0] = -999; result[1] = -999;
        result[2] = -999; result[3] = -999;
        result[4] = -999; result[5] = -999;
        result[6] = -999; result[7] = -999;
        // Result layout: four x,y pairs in slots 0 to 7 and the z of the second point in slot 8.
        // Pairs that are not filled keep -999, so callers can tell them apart from a real 0
        // coordinate.
        result[8] = secondZ; result[8] = secondZ;


        if(flag==1){
            if(secondPoint[0]==firstPoint.x && secondPoint[1]==firstPoint.y){
                //两点重合，不补点
            }else if(secondPoint[0]==firstPoint.x && secondPoint[1]!=firstPoint.y){
                float dy = secondPoint[1]-firstPoint.y;
                dy = dy/4;
                if(dy!=0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=firstPoint.x;
                        result[2*j+1]=firstPoint.y+dy*(j+1);
                    }
                }
            }else if(secondPoint[0]!=firstPoint.x && secondPoint[1]==firstPoint.y){
                float dx = secondPoint[0]-firstPoint.x;
                dx = dx/4;
                if(dx!=0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=firstPoint.x+dx*(j+1);
                        result[2*j+1]=firstPoint.y;
                    }
                }
            }else{
                float dx = secondPoint[0]-firstPoint.x;float dy = secondPoint[1]-firstPoint.y;
                dx = dx/4;dy = dy/4;
                if(dx==0 && dy!=0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=firstPoint.x;
                        result[2*j+1]=firstPoint.y+dy*(j+1);
                    }
                }else if(dx!=0 && dy==0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=firstPoint.x+dx*(j+1);
                        result[2*j+1]=firstPoint.y;
                    }
                }else if(dx!=0 && dy!=0){
                    // Fills points at 1/4, 2/4, 3/4 and 4/4 of the way, so the last one lands on
                    // the end point. For example, (0,0) to (8,4) gives (2,1),(4,2),(6,3),(8,4).
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=firstPoint.x+dx*(j+1);
                        result[2*j+1]=firstPoint.y+dy*(j+1);
                    }
                }
            }
        }else{
            if(secondPoint[0]==firstPoint.x && secondPoint[1]==firstPoint.y){
                //两点重合，不补点
            }else if(secondPoint[0]==firstPoint.x && secondPoint[1]!=firstPoint.y){
                float dy = firstPoint.y-secondPoint[1];
                dy = dy/4;
                if(dy!=0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=secondPoint[0];
                        result[2*j+1]=secondPoint[1]+dy*(j+1);
                    }
                }
            }else if(secondPoint[0]!=firstPoint.x && secondPoint[1]==firstPoint.y){
                float dx = firstPoint.x-secondPoint[0];
                dx = dx/4;
                if(dx!=0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=secondPoint[0]+dx*(j+1);
                        result[2*j+1]=secondPoint[1];
                    }
                }
            }else{
                float dx = firstPoint.x-secondPoint[0];float dy = firstPoint.y-secondPoint[1];
                dx = dx/4;dy = dy/4;
                if(dx==0 && dy!=0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=secondPoint[0];
                        result[2*j+1]=secondPoint[1]+dy*(j+1);
                    }
                }else if(dx!=0 && dy==0){
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=secondPoint[0]+dx*(j+1);
                        result[2*j+1]=secondPoint[1];
                    }
                }else if(dx!=0 && dy!=0){
                    // Same stepping, but it starts at the intersection and ends exactly on
                    // firstPoint.
                    for (int j = 0; j < 4; j++) {
                        result[2*j]=secondPoint[0]+dx*(j+1);
                        result[2*j+1]=secondPoint[1]+dy*(j+1);
                    }
                }
            }
        }
        return result;
    }


    /** 判断点是否在四边形内
     * @param rect
     * @param testPoint
     * @return
     */
    private boolean isInnerPoint(RectF rect,PointF testPoint) {
        // Bounds are inclusive, so points on an edge are inside.
        if(testPoint.x>=rect.left && testPoint.x<=rect.right
                && testPoint.y>=rect.top && testPoint.y<=rect.bottom){
            return true;
        }
        return false;
    }


}
