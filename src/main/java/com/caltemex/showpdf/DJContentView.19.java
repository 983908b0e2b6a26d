package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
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

    private SurfaceHolder holder;
    private DallaVexUtil core;
    private Bitmap bitmap;
    private float scale = -1.0f;//zoom
    private float totalHeight, temphastotalHeight;
    private float x;
    private float y;

    private int screenW;
    private int screenH;

    private boolean isopened = false;

    // List objects for each page.
    private List<PageInfo> pagesinfo;
    private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
    private int currPageNum = 0;
    private int pageNum;

    private int pageSplit = 20;
    private int pageSplitColor = -7829368;
    private int psColor = Color.parseColor("#EFEDED");
    private int pswordColor = -7829368;

    private boolean isDrawMoveEffect = false;
    private boolean showMoveEffect = true;

    // Color used to clear the interface before drawing
    private int backgroundColor = Color.GRAY;
    private int baseColor = Color.WHITE;
    private Integer soBaseColor = null;

    private int cancle = 0;
    private int busy = 0;
    private boolean isdrawing = false;

    private boolean isChaoxie = false;
    private String chaoxieContent = "";
    private int CXHintTextSize = 180;
    private boolean isSetbackGround = false;
    private Bitmap background = null;
    private Rect luruText = new Rect();
    private int xukuangDraw = 0;

    private boolean isAlpha = false;
    private Boolean isTransparentPen = true;
    private int alpha = 75;
    private Paint clfPaint = null;
    private String loading = "加载中...";

    private int viewType = 0;
    private int showScroll = 0;
    private int scrollState = 0;
    private boolean showScrollBack = false;
    public String xukuangnode;
    private String colorNode;
    private int colorPage;
    private Rect colorRect;
    private Rect colorRect2;
    private List<Integer[]> colorAreas;

    private int thumbBackColor = -1;
    private boolean colorRect_flag = true;
    private boolean colorAreaFlag = false;
    private Paint paint = new Paint();
    private boolean addBottom = false;

    private String LOG_UUID = "";

    private static int licMode = 0;
    private static String showLicStr = "示例授权XX项目";

    /**
     * Draws every page in showpages into the off-screen bitmap, then copies it to the surface.
     * busy is 1 from entry until every return path resets it to 0. Setting cancle to 1 stops the
     * loop before the next page and skips the overlays.
     */
    private synchronized void draw() {
        // The method is synchronized, and Java locks are reentrant, so this flag is what stops a
        // nested call on the same thread from drawing again.
        if (isdrawing) return;
        busy = 1;
        // Nothing can be drawn without an open document, a live bitmap and at least one laid-out
        // page. isdrawing is not set yet, so only busy needs resetting here.
        if (cancle == 1 || !isopened || bitmap == null || bitmap.isRecycled() || showpages == null || showpages.size() < 1) {
            busy = 0;
            return;
        }

        Canvas surfaceCanvas = new Canvas(bitmap);
        Paint spaintA = new Paint();
        spaintA.setStrokeWidth(pageSplit);

        Paint paint = new Paint();
        paint.setColor(baseColor);

        isdrawing = true;

        // Clear the page bitmap: fully transparent in alpha mode without a transparent pen, else the background color
        if (isAlpha && !isTransparentPen) {
            surfaceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            surfaceCanvas.drawColor(backgroundColor);
        }

        int pageHas = 0;
        ShowPageInfo showPageInfo = null;
        for (int i = 0; i < showpages.size(); i++) {
            if (cancle == 1) {
                busy = 0;
                isdrawing = false;
                return;
            }
            try {
                showPageInfo = showpages.get(i);
                // If this call throws, pageHas keeps the previous page's state.
                pageHas = core.getDraftPageState(core.objID, showPageInfo.pageIndex);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("viewer", "exceptionE-" + e.getMessage());
            }
            DJLog.printLog(LOG_UUID, getCurrUserName(), "draw_" + showPageInfo.pageIndex +"_pageHas=" + pageHas);
            //Step 1: Set the page information and draw the page if it exists.
            if (pageHas == 2) {
                removePageFromClearPages(showPageInfo.pageIndex);
            }

            // Any positive state means the page content is available. Zero or less draws a
            // placeholder and requests preparation instead.
            if (pageHas > 0) {
                core.gotoPage(showPageInfo.pageIndex);
                httpFileCheckFileSize(showPageInfo);
                // A negative x origin is clamped to 0, but a negative y origin is not, so such a
                // page is skipped by the check below.
                if (showPageInfo.orix < 0) {
                    showPageInfo.orix = 0;
                }
                if ((int) showPageInfo.orix >= 0 && (int) showPageInfo.oriy >= 0) {
                    // Unless in alpha mode without a transparent pen, draw the page base color behind it.
                    if (!isAlpha || isTransparentPen) {
                        surfaceCanvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x + showPageInfo.w, showPageInfo.y + showPageInfo.h, paint);
                    }

                    // The page geometry must be set before drawDraftPageEx, which draws with the
                    // last values given here.
                    core.setAndroidPageInfo(core.objID, scale, scale, (int) showPageInfo.orix, (int) showPageInfo.oriy, (int) showPageInfo.w, (int) showPageInfo.h);
                    core.drawDraftPageEx(core.objID, (int) showPageInfo.x, (int) showPageInfo.y);
                }

            } else {//Page not ready: draw a placeholder with a loading hint.
                sendPrepareOrder();
                if (soBaseColor == null) {
                    spaintA.setColor(Color.WHITE);
                } else {
                    spaintA.setColor(soBaseColor);
                }
                surfaceCanvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x + showPageInfo.w, showPageInfo.y + showPageInfo.h, spaintA);
                Paint p = new Paint();
                p.setTextAlign(Paint.Align.CENTER);
                p.setAlpha(100);
                p.setTextSize(60);
                float x = surfaceCanvas.getWidth() / 2;
                // The hint sits halfway between the page top and the screen bottom, e.g. page y
                // 200 and screenH 1000 put it at 600.
                float y = showPageInfo.y + (screenH - showPageInfo.y) / 2f;
                surfaceCanvas.drawText(loading, x, y, p);
            }
            //Draw page splitting.
            if (showPageInfo.y + showPageInfo.h < screenH && showPageInfo.pageIndex < pageNum - 1) {
                if (licMode == 1 && viewType != 1 && !TextUtils.isEmpty(showLicStr)) {
                    float splitTop = showPageInfo.y + showPageInfo.h;
                    float splitRight = showPageInfo.x + showPageInfo.w;
                    float splitDown = showPageInfo.y + showPageInfo.h + pageSplit;
                    // The strip is clamped so it never extends past the view's bottom edge.
                    if (splitDown > getHeight()) {
                        splitDown = getHeight();
                    }
                    drawSplit_LicMode(surfaceCanvas, showPageInfo.x, splitTop, splitRight, splitDown, showPageInfo);
                } else {
                    spaintA.setColor(pageSplitColor);
                    surfaceCanvas.drawLine(showPageInfo.x, showPageInfo.y + showPageInfo.h, showPageInfo.x + showPageInfo.w, showPageInfo.y + showPageInfo.h, spaintA);
                }
            } else if (showPageInfo.y + showPageInfo.h < screenH && showPageInfo.pageIndex == pageNum - 1) {
                if (licMode == 1 && viewType != 1 && !TextUtils.isEmpty(showLicStr)) {
                    float splitTop = showPageInfo.y + showPageInfo.h;
                    float splitRight = showPageInfo.x + showPageInfo.w;
                    float splitDown = showPageInfo.y + showPageInfo.h + pageSplit;
                    if (splitDown > getHeight()) {
                        splitDown = getHeight();
                    }
                    drawSplit_LicMode(surfaceCanvas, showPageInfo.x, splitTop, splitRight, splitDown, showPageInfo);
                }
            }
        }
        if (cancle == 1) {//Cancelled while drawing
            busy = 0;
            isdrawing = false;
            return;
        }
        //Draw Reference Range
        switch (xukuangDraw) {
            case 1:
                drawxukuang(xukuangnode, false);
                break;
            case 2:
                drawxukuang(xukuangnode, true);
                break;
            case 3:
                drawCaptureRect(luruText.left, luruText.top, luruText.right, luruText.bottom);
                break;
        }
        drawScroll();
        if (!TextUtils.isEmpty(colorNode)) {
            drawNodeColor(surfaceCanvas, colorNode);
        }
        if (colorPage >= 0) {
            if (colorRect != null && colorRect_flag)
                drawRectColor(surfaceCanvas, colorRect, colorPage);
            if (colorRect2 != null)
                drawRectColor2(surfaceCanvas, colorRect2, colorPage);
        }
        if (colorAreaFlag) {
            if (colorAreas != null && colorAreas.size() > 0) {
                for (Integer[] areas : colorAreas) {
                    drawColorArea(surfaceCanvas, areas);
                }
            }
        }
        //The surface may have been destroyed
        Canvas canvas = null;
        try {
            // lockCanvas returns null once the surface is gone. The finally block still resets
            // busy and isdrawing.
            canvas = holder.lockCanvas();
            if (canvas == null) return;
            synchronized (holder) {
                if (canvas != null) {
                    /* Set Image Background */
                    if (isSetbackGround && background != null) {
                        core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "0");
                        Matrix matrix = new Matrix();
                        Canvas bitmapCanvas = new Canvas(bitmap);
                        // Scales the background to the screen width, e.g. screenW 1080 and a 540
                        // px wide image give a factor of 2.0.
                        float factor = (float) screenW / (float) background.getWidth();
                        matrix.setScale(factor, factor);
                        bitmapCanvas.drawColor(Color.WHITE);
                        bitmapCanvas.drawBitmap(background, matrix, null);
                        // The hint text is drawn only when a chaoxie text is set and is not empty.
                        if (isChaoxie && !chaoxieContent.equals("")) {
                            Paint textPaint = new Paint();
                            textPaint.setAlpha(100);
                            textPaint.setTextSize(CXHintTextSize);
                            bitmapCanvas.drawText(chaoxieContent, bitmap.getWidth() / 2 - 80, bitmap.getHeight() / 2 + 40, textPaint);
                        }
                    }
                    //Alpha mode: clear the surface, and cover it with translucent white unless a transparent pen is used.
                    if (isAlpha) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (!isTransparentPen) {
                            canvas.drawColor(getTransparentColor(Color.WHITE, alpha));
                        }
                    }

                    canvas.drawBitmap(bitmap, 0, 0, clfPaint);
                    drawPageNum(canvas, spaintA);
                    drawLoadProgress(canvas);
                    if (isDrawMoveEffect && getCurrAction() == 13 && showMoveEffect) {
                        drawMoveEffect(canvas);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The canvas is posted only if it was obtained and the surface is still valid.
            if (canvas != null && holder.getSurface().isValid()) holder.unlockCanvasAndPost(canvas);
            busy = 0;
            isdrawing = false;
        }
    }

    private void drawSplit_LicMode(Canvas canvas, float left, float top, float right, float bottom, ShowPageInfo info) {
        if (TextUtils.isEmpty(showLicStr)) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(psColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setStrokeWidth(1.0f);
        paint.setColor(pswordColor);
        // The text size equals the strip height, so the text fills the strip below the page.
        paint.setTextSize(pageSplit);
        // Licence text is right-aligned near the bottom right corner of the page
        float[] corner = getScreenXYFormPageXY(info.pageIndex, 50000, 50000);
        if (corner != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            // The baseline is pageSplit minus 2 below the corner, so the text sits inside the
            // strip. It ends 20 px left of the corner.
            canvas.drawText(showLicStr, corner[0] - 20.0f, corner[1] + pageSplit - 2.0f, paint);
        }
    }

    private boolean dragThumb = false;
    private int scrollBarColor = Color.parseColor("#66C1C1C0");
    private Rect thumbRect = new Rect();
    private int thumbW = 80;
    private int thumbH = 100;
    private int thumbColor = Color.parseColor("#595959");
    private int thumbBackColorPress = Color.parseColor("#ABACAB");

    /**
     * showScroll 0 never draws the bar, 1 draws it only while scrollState is non-zero, and any
     * other value always draws it.
     */
    private void drawScroll() {
        if (showScroll == 0) return;
        if (showScroll == 1 && scrollState == 0) return;
        float hTotal = totalHeight;
        float hPress = temphastotalHeight;
        // addBottom adds half a screen of extra scroll range below the last page.
        if (addBottom) {
            hTotal += screenH / 2;
        }
        if (screenW <= 0 || screenH <= 0 || hTotal <= 0f || hPress <= 0f) {
            return;
        }
        // The bar is shown only in multi-page mode with at least two pages and content taller than
        // the screen. The hTotal check also keeps the divisor below above zero.
        if (getPageMode() != PageMode.MultiPage || hTotal <= screenH || getPageCount() < 2)
            return;

        Canvas surfaceCanvas = new Canvas(bitmap);
        Paint paint = new Paint();

        if (showScrollBack) {
            paint.setColor(scrollBarColor);
            paint.setStyle(Paint.Style.FILL);

            surfaceCanvas.drawRect(screenW - thumbW, 0, screenW, screenH, paint);
        }
        //Drawing the Thumb
        float p = (screenH - thumbH) * (temphastotalHeight - screenH) / (hTotal - screenH);
        thumbRect.left = screenW - thumbW;
        thumbRect.top = (int) p;
        // The thumb ends 2 px short of the right edge.
        thumbRect.right = screenW - 2;
        thumbRect.bottom = thumbRect.top + thumbH;
        drawThumb(surfaceCanvas, thumbRect);
    }

    private void drawThumb(Canvas canvas, Rect rect) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        if (dragThumb) {
            paint.setColor(thumbBackColorPress);
        } else {
            paint.setColor(thumbBackColor);
        }
        //Background
        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 10f, 10f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(thumbColor);
        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 10f, 10f, paint);
        //Three grip lines
        int i = (rect.top + rect.bottom) / 2;
        float x1, y1, x2, y2;
        x1 = rect.left + 10;
        y1 = i;
        x2 = rect.right - 10;
        y2 = i;
        canvas.drawLine(x1, y1, x2, y2, paint);
        x1 = rect.left + 10;
        y1 = i - 10;
        x2 = rect.right - 10;
        y2 = i - 10;
        canvas.drawLine(x1, y1, x2, y2, paint);
        x1 = rect.left + 10;
        y1 = i + 10;
        x2 = rect.right - 10;
        y2 = i + 10;
        canvas.drawLine(x1, y1, x2, y2, paint);
    }


    /**
     * Reads the node's position, size and page index from the core as strings, converts them to
     * screen coordinates and draws the frame.
     */
    public void drawxukuang(String nodename, boolean select) {

        String nodeWidth = core.getValueEx(core.objID, nodename, 8, "", 0, "");
        // Only the width value is checked for an error reply. Integer.parseInt throws
        // NumberFormatException if any of the other values is not a plain integer.
        if (TextUtils.isEmpty(nodeWidth) || nodeWidth.startsWith("errorcode")) {
            Log.d("viewer", "nodeWidth=" + nodeWidth + ";不存在节点" + nodename);
            return;
        }
        String nodeHeight = core.getValueEx(core.objID, nodename, 9, "", 0, "");
        String nodeX = core.getValueEx(core.objID, nodename, 6, "", 0, "");
        String nodeY = core.getValueEx(core.objID, nodename, 7, "", 0, "");
        String nodePagIndex = core.getValueEx(core.objID, nodename, 20, "", 0, "");

        int X = Integer.parseInt(nodeX);
        int Y = Integer.parseInt(nodeY);
        int width = Integer.parseInt(nodeWidth);
        int height = Integer.parseInt(nodeHeight);
        int pageNum = Integer.parseInt(nodePagIndex);

        float[] p1 = getScreenXYFormPageXY(pageNum, X, Y);
        if (p1 == null) return;
        // The bottom-right corner is the node origin plus its width and height, on the same page.
        float[] p2 = getScreenXYFormPageXY(pageNum, X + width, Y + height);
        float screenW = pagesinfo.get(currPageNum).pageW;
        float screenH = pagesinfo.get(currPageNum).pageH;

        drawxukuang((int) p1[0], (int) p1[1], (int) p2[0], (int) p2[1], select);
    }

}
