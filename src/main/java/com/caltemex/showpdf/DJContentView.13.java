package com.caltemex.showpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import com.caltemex.showpdf.apps.SnowflakeIdWorker;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dallaVex.Base64;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private DJImageView djIV;
    private SurfaceHolder holder;
    private DallaVexUtil core;

    private static int licMode = 0;
    private static String showLicStr = "星桥授权XX项目";
	private int countFlag = 0;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String toTime = "2020-4-2 23:59:59";
	private String toShowTime = "2020-4-3";

    private Bitmap bigBitmap;
    private Bitmap bitmap;
    private String certPath;
    private String certPwd;
    private String colorNode;
    private int colorPage;
    private Rect colorRect;
    private Rect colorRect2;
    private List<PageInfo> pagesinfo;
    private int screenH;
    private int screenW;
    private List<ShowPageInfo> showpages_animation;
    private float x;
    public String xukuangnode;
    private float y;

    private boolean isopened = false;
    private boolean insertPageMode = false;
    private float scale = -1.0F;

    private List<ShowPageInfo> showpages = new ArrayList<>();
    private int currPageNum = 0;
    private int pageSplit = 20;
    private int pageSplitColor = Color.GRAY;
    private int temphasHeight = 0;
    private int temphasWeight = 0;
    private boolean isHttpFile = false;
    private boolean isDrawMoveEffect = false;
    private boolean showMoveEffect = true;

    private int backgroundColor = Color.GRAY;
    private int baseColor = Color.WHITE;
    private int cancle = 0;
    private int busy = 0;
    private boolean isdrawing = false;
    private boolean isChaoxie = false;
    private String chaoxieContent = "";
    private int CXHintTextSize = 180;
    private boolean isSetbackGround = false;
    private Bitmap background = null;

    private int xukuangDraw = 0;

    private String currUserName = "";

    private PageMode pageMode = PageMode.MultiPage;

    private boolean isAlpha = false;
    private Boolean isTransparentPen = true;
    private int alpha = 75;
    private Paint clfPaint = null;
    private String loading = "加载中...";
    private int viewType = 0;
    private int authority = 7;
    /**
     * 签名SO操作线程同步信号
     */
    private String SYN_SIGNAL = "SYN_SIGNAL";
    private Rect blockRect = null;
    /**
     * 是否定端分别还原时显示标准图片
     */
    private boolean freshBig = false;
    private boolean colorRect_flag = true;
    private String LOG_UUID = "";

    /**
     * Deletes the target before saving so a stale file cannot pass the audit. Returns 1 on
     * success, otherwise the save or audit code. An audit result of 0 or less counts as a failed
     * file.
     */
    private int addSave(String savePath) {
        delFile(savePath);
        int saveRes = core.saveFileEx(core.objID, savePath, 0);
        if (saveRes != 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_saveFileEx_res=" + saveRes);
            return saveRes;
        }
        scanFileAsync(savePath);
        int auditRes = auditFile(savePath);
        if (auditRes <= 0) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_auditFile_第2次检查文件损坏_t=" + auditRes);
            // Only names ending in ".aip" or ".AIP" get the second write from memory. Any other
            // file returns the failed audit code unchanged.
            if (!savePath.endsWith(".aip") && !savePath.endsWith(".AIP")) {
                DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_非AIP文件，保存结束t=" + auditRes);
            } else {
                // AIP 文件再用内存中的数据写一次
                DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_是AIP，采用数据流再存储一次");
                byte[] aipData = getTempFile();
                if (aipData != null && aipData.length > 0) {
                    delFile(savePath);
                    if (saveTo(aipData, savePath)) {
                        scanFileAsync(savePath);
                        int reAuditRes = auditFile(savePath);
                        if (reAuditRes > 0) {
                            DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_第3次检查文件正常");
                            return 1;
                        }
                        DJLog.printLog(LOG_UUID, getCurrUserName(),
                                "addSave_第3次检查文件不正确t=" + reAuditRes + "_" + savePath);
                        return reAuditRes;
                    }
                    DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_saveTo写文件异常");
                    // -905 means the in-memory data could not be written. -902 below means
                    // getTempFile gave no data.
                    auditRes = -905;
                } else {
                    DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_aipdata=null");
                    auditRes = -902;
                }
            }
            return auditRes;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "addSave_auditFile_第2次检查文件正常通过");
        return 1;
    }

    public String getAipFileBase64() {
        return getFileBase64("aip");
    }

    public String getPdfFileBase64() {
        return getFileBase64("pdf");
    }

    public String getOfdFileBase64() {
        return getFileBase64("ofd");
    }

    /**
     * Each call uses a new snowflake id as the file name, so concurrent calls do not share a temp
     * file. The temp file is deleted on both success and failure. An unknown type or a failed save
     * returns "".
     */
    private String getFileBase64(String type) {
        long nextId = SnowflakeIdWorker.getInstance().nextId();
        String basePath = context.getExternalFilesDir("djfiles") + File.separator + nextId;
        String filePath;
        if ("aip".equals(type)) {
            filePath = basePath + ".aip";
        } else if ("pdf".equals(type)) {
            filePath = basePath + ".pdf";
        } else if ("ofd".equals(type)) {
            filePath = basePath + ".ofd";
        } else {
            return "";
        }
        int saveRes = saveFileEx(filePath, 0);
        File file = new File(filePath);
        Log.d("xingqiao", "getFileBase64_saveres=" + saveRes);
        if (saveRes != 1) {
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            return "";
        }
        String base64 = Base64.encodeToString(file);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        return base64;
    }

    /**
     * Same -998 guard as saveFileEx, but it takes no lock and does no close-time cleanup.
     */
    public int testSaveFileEx(String savePath, int closeDoc) {
        if (closeDoc == 1 && isHttpFile && getDownloadState() == 1 && !TextUtils.isEmpty(savePath)) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "testSaveFileEx_RES=-998;closeDoc=" + closeDoc + ";savePath=" + savePath);
            return -998;
        }
        int saveRes = core.saveFileEx(core.objID, savePath, closeDoc);
        DJLog.printLog(LOG_UUID, getCurrUserName(),
                "testSaveFileEx_RES=" + saveRes + ";closeDoc=" + closeDoc + ";savePath=" + savePath);
        return saveRes;
    }

    public int saveFileEx(String savePath, int closeDoc, String extraParam, String extraValue) {
        checkDJDir();
        // This guard runs before the lock, so -998 comes back without touching the document or any
        // callbacks.
        if (closeDoc == 1 && isHttpFile && getDownloadState() == 1 && !TextUtils.isEmpty(savePath)) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_RES=-998;closeDoc=" + closeDoc + ";savePath=" + savePath);
            return -998;
        }
        // All SO calls for saving run under SYN_SIGNAL so they cannot overlap.
        synchronized (SYN_SIGNAL) {
            if (closeDoc == 1) {
                // Pending download and block callbacks are removed first so none of them runs
                // against a document that is being closed.
                removeCallbacks(freshDownloadRunnable);
                removeCallbacks(nextBlockRunnable);
                authority = 7;
                if (!TextUtils.isEmpty(certPath)) {
                    certPath = "";
                    certPwd = "";
                }
                // The flag and the bitmap are cleared together with the detach, so freshPDF will
                // not take the freshBig path on a closed document.
                if (freshBig && bigBitmap != null) {
                    freshBig = false;
                    bigBitmap = null;
                    core.detachPageBmp(null, core.objID);
                }
            }
            if (!TextUtils.isEmpty(savePath)) {
                DJLog.saveAipAndJpg(savePath, this);
            }
            int saveRes = core.saveFile2(core.objID, savePath, closeDoc, extraParam, extraValue);
            if (!TextUtils.isEmpty(savePath)) {
                DJLog.copyFile(savePath, currUserName);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=" + saveRes);
            }
            DJLog.printLog(LOG_UUID, getCurrUserName(),
                    "_saveFileEx_RES=" + saveRes + ";closeDoc=" + closeDoc + ";savePath=" + savePath);
            return saveRes;
        }
    }

    public int getCurrPage() {
        return currPageNum;
    }


    public void freshPDF() {
        //定端分别还原时优先
        if (freshBig) {
            draw_gt();
            show_gt(null);
            Bitmap bim = getBitmap_gt(bigBitmap, blockRect);
            djIV.setImageBitmap(bim);
        } else {
            // The time check runs only while countFlag is above zero, and each passing check uses
            // one count. Once it reaches zero, pages draw with no check. A parse failure is
            // printed and drawing goes on without using a count.
            if (countFlag > 0) {
                try {
                    final Date date2 = sdf.parse(toTime);
                    final Date date3 = new Date();
                    // A negative difference means the current time is past toTime. The message
                    // replaces the page drawing and nothing else is drawn.
                    if (date2.getTime() - date3.getTime() < 0) {
                        drawText("试用到期(" + toShowTime + ")", holder);
                        return;
                    } else {
                        countFlag--;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            draw();
        }
    }


    private boolean readyFresh = false;
    private boolean canFresh = true;

    /**
     * In insert-page mode this redraws directly. Otherwise a false canFresh drops the request, and
     * readyFresh is cleared before the order goes out. freshClearReadyPDF differs only in setting
     * it.
     */
    public void freshClearPDF() {
        if (insertPageMode) {
            freshPDF();
            return;
        } else {
            if (!canFresh) {
                return;
            }
            if (readyFresh) {
                readyFresh = false;
            }
            sendClearPageOrderToSoThread();
        }
    }

    public void freshClearReadyPDF() {
        if (insertPageMode) {
            freshPDF();
            return;
        } else {
            if (!canFresh) {
                return;
            }
            if (!readyFresh) {
                readyFresh = true;
            }
            sendClearPageOrderToSoThread();
        }
    }

    /**
     * Unlike freshPDF, this does nothing at all while freshBig is set.
     */
    private void freshPDF_left_right() {
        //定端分别还原时优先
        if (!freshBig) {
            if (countFlag > 0) {
                try {
                    final Date date2 = sdf.parse(toTime);
                    final Date date3 = new Date();
                    if (date2.getTime() - date3.getTime() < 0) {
                        drawText("试用到期(" + toShowTime + ")", holder);
                        return;
                    } else {
                        countFlag--;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            draw_left_right();
        }
    }

    private int pageNum;

    private Paint paint = new Paint();

    /**
     * Re-entry is blocked by both the monitor and isdrawing. Every exit path resets busy to 0.
     * Pages come from showpages_animation, while showpages is only checked for being non-empty.
     */
    private synchronized void draw_left_right() {
        if (isdrawing) return;
        busy = 1;
        if (cancle != 1) {
            if (isopened) {
                if (bitmap == null || bitmap.isRecycled()) {
                    busy = 0;
                    return;
                }
                if (showpages == null || showpages.size() < 1) {
                    busy = 0;
                    return;
                }
                Canvas canvasbitmap = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setStrokeWidth(pageSplit);
                Paint paint1 = new Paint();
                paint1.setColor(baseColor);
                isdrawing = true;
                if (isAlpha && !isTransparentPen) {
                    canvasbitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                } else {
                    canvasbitmap.drawColor(backgroundColor);
                }
                // 页面状态读取失败时沿用上一页的状态
                int needLoad = 0;
                ShowPageInfo showpage2 = null;
                for (int i = 0; i < showpages_animation.size(); i++) {
                    if (cancle == 1) {
                        busy = 0;
                        isdrawing = false;
                        return;
                    }
                    try {
                        showpage2 = showpages_animation.get(i);
                        needLoad = core.getDraftPageState(core.objID, showpage2.pageIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A state above 0 means the page can be drawn now. Otherwise the area from the
                    // page top to the screen bottom is painted white with the loading text, and a
                    // prepare order is sent.
                    if (needLoad > 0) {
                        core.gotoPage(showpage2.pageIndex);
                        // A negative orix is clamped to 0, but a negative oriy skips the page.
                        if (showpage2.orix < 0)
                            showpage2.orix = 0;
                        if ((int) showpage2.orix >= 0 && (int) showpage2.oriy >= 0) {
                            // In alpha mode with an opaque pen, the white page rectangle is left
                            // out so the cleared background shows through.
                            if (!isAlpha || isTransparentPen){
                                canvasbitmap.drawRect(showpage2.x, showpage2.y, showpage2.x + showpage2.w, showpage2.y + showpage2.h, paint1);
                            }
                            core.setAndroidPageInfo(core.objID, scale, scale, (int) showpage2.orix, (int) showpage2.oriy,
                                    (int) showpage2.w, (int) showpage2.h);
                            core.drawDraftPageEx(core.objID, (int) showpage2.x, (int) showpage2.y);
                        }
                    } else {
                        sendPrepareOrder();
                        paint.setColor(Color.WHITE);
                        canvasbitmap.drawRect(showpage2.x, showpage2.y, screenW, screenH, paint);
                        Paint p1 = new Paint();
                        p1.setTextAlign(Align.CENTER);
                        p1.setAlpha(100);
                        p1.setTextSize(60);
                        float w = canvasbitmap.getWidth() / 2;
                        // Half the distance from the page top to the screen bottom, measured from
                        // the canvas top. For example, y=400 and screenH=1600 give 600.
                        float h = (screenH - showpage2.y) / 2;
                        canvasbitmap.drawText(loading, w, h, p1);
                    }
                    if (showpage2.y + showpage2.h < screenH && showpage2.pageIndex < pageNum - 1) {
                        if (licMode == 1 && viewType != 1 && !TextUtils.isEmpty(showLicStr)) {
                            if ((showpage2.y + showpage2.h + pageSplit) > getHeight()) {
                                getHeight();
                            }
                        } else {
                            paint.setColor(pageSplitColor);
                        }
                    } else if (showpage2.y + showpage2.h < screenH && showpage2.pageIndex == pageNum - 1 && licMode == 1
                            && viewType != 1 && !TextUtils.isEmpty(showLicStr)) {
						if((showpage2.y + showpage2.h + pageSplit) > getHeight()){
							getHeight();
						}
                    }
                }
                if (cancle == 1) {
                    busy = 0;
                    isdrawing = false;
                    return;
                }
                // Value 1 draws the box with false and value 2 with true. Any other value draws no
                // box.
                if (xukuangDraw == 1) {
                    drawxukuang(xukuangnode, false);
                } else if (xukuangDraw == 2) {
                    drawxukuang(xukuangnode, true);
                }
                if (!TextUtils.isEmpty(colorNode)) {
                    drawNodeColor(canvasbitmap, colorNode);
                }
                // A negative colorPage turns off both rectangle highlights. The first one also
                // needs colorRect_flag.
                if (colorPage >= 0) {
                    if (colorRect != null && colorRect_flag) {
                        drawRectColor(canvasbitmap, colorRect, colorPage);
                    }
                    if (colorRect2 != null) {
                        drawRectColor2(canvasbitmap, colorRect2, colorPage);
                    }
                }

                Canvas canvas = null;
                try {
                    // A null canvas returns at once. The finally block still resets busy and
                    // isdrawing and skips the unlock.
                    canvas = holder.lockCanvas();
                    if (canvas == null) {
                        return;
                    }
                    synchronized (holder) {
                        if (canvas != null) {
                            if (isSetbackGround) {
                                if (background != null) {
                                    core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "0");
                                    Matrix matrix = new Matrix();
                                    Canvas mcanvas = new Canvas(bitmap);
                                    // Scales the background to the screen width and keeps its
                                    // aspect. For example, a 720-wide image on a 1080-wide screen
                                    // gets 1.5.
                                    float scaleWH = (float) screenW / background.getWidth();
                                    matrix.setScale(scaleWH, scaleWH);
                                    mcanvas.drawColor(Color.WHITE);
                                    mcanvas.drawBitmap(background, matrix, null);
                                    if (isChaoxie && !chaoxieContent.equals("")) {
                                        Paint p1 = new Paint();
                                        p1.setAlpha(100);
                                        p1.setTextSize(CXHintTextSize);
                                        mcanvas.drawText(chaoxieContent, bitmap.getWidth() / 2 - 80, bitmap.getHeight() / 2 + 40, p1);
                                    }
                                }
                            }
                            // In alpha mode the surface is cleared first. With an opaque pen it
                            // gets a white tint at alpha before the page bitmap goes on top.
                            if (isAlpha) {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                if (!isTransparentPen) {
                                    int color = getTransparentColor(Color.WHITE, alpha);
                                    canvas.drawColor(color);
                                }
                            }
                            canvas.drawBitmap(bitmap, 0, 0, clfPaint);
                            drawPageNum(canvas, paint);
                            drawLoadProgress(canvas);
                            if(isDrawMoveEffect && getCurrAction() == 13){
                            	if(showMoveEffect){
                            		drawMoveEffect(canvas);
                            	}
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The canvas is posted only while the surface is still valid. Flags reset here
                    // on every path after the lock.
                    if (canvas != null && holder.getSurface().isValid()) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                    busy = 0;
                    isdrawing = false;
                }
            }
        }
        // Also covers the paths where drawing was cancelled or no document was open.
        busy = 0;
    }

    /**
     * pageIndex must be a valid index into pagesinfo. The list of shown pages and the accumulated
     * sizes are rebuilt from scratch.
     */
    public void gotoPosition(int pageIndex, int scale, int left, int x, int y) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "gotoPosition5=" + pageIndex + ",x=" + x + ",y=" + y);
        currPageNum = pageIndex;
        if (showpages == null) {
            showpages = new ArrayList<ShowPageInfo>();
        } else {
            showpages.clear();
        }
        PageInfo info = null;
        // The core is told the current page before the prepare order, so it prepares around that
        // page.
        core.setValue(core.objID, "SET_CURRPDF_PAGE", pageIndex + "");
        sendPrepareOrder();
        temphasHeight = 0;
        temphasWeight = 0;
        float offx = 0;
        float offy = 0;
        float offsetx = 0;
        float offsety = 0;
        // x and y are fractions of the page in units of 1/50000 and are clamped to 0..50000. For
        // example, x=25000 with pageW=800 gives offx 400.
        if (y < 0) y = 0;
        if (y > 50000) y = 50000;
        if (x < 0) x = 0;
        if (x > 50000) x = 50000;
        info = pagesinfo.get(currPageNum);
        offx = x / 50000.0f * info.pageW;
        offy = y / 50000.0f * info.pageH;
        // A page smaller than the screen is centred. For example, pageW 600 on screenW 1080 gives
        // offsetx 240.
        if (pageMode == PageMode.SinglePage) {
            if (pagesinfo.get(currPageNum).pageW < screenW) {
                offsetx = (screenW - pagesinfo.get(currPageNum).pageW) / 2.0f;
            } else {
                offsetx = 0;
            }
            if (pagesinfo.get(currPageNum).pageH < screenH) {
                offsety = (screenH - pagesinfo.get(currPageNum).pageH) / 2.0f;
            } else {
                offsety = 0;
            }
        } else if (pageMode == PageMode.MultiPage) {
            // Returns the new horizontal offset at index 0 and the screen offset at index 1.
            float temp[] = getStartPageX(currPageNum, offx);
            offx = temp[0];
            offsetx = temp[1];
        }
        computeShowPageInfo(offx, offy, offsetx, offsety, currPageNum);
    }
}
