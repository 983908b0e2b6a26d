package com.caltemex.showpdf;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.caltemex.bean.SetValue;
import com.caltemex.bean.SetValueEx;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;

import dallaVex.Base64;
import dallaVex.DallaVexUtil;
import android.util.Log;
import android.graphics.PointF;
import android.os.Environment;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import android.graphics.Matrix;
import java.io.ByteArrayOutputStream;
import android.os.Handler;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.StrictMode;
import com.caltemex.editutil.DJMusicPlayer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import serial.utils.SerialnoUtils;
import com.caltemex.bean.NameValue;
import com.caltemex.showpdf.apps.InternalUtil;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import dallaVex.DesUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import android.content.Intent;
import serial.activitys.GetlicActivity;
import android.net.Uri;
import android.os.Build;
import java.security.SecureRandom;
import java.util.Date;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import dallaVex.EncUtil;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import com.caltemex.showpdf.apps.SnowflakeIdWorker;
import java.text.ParseException;
import android.app.ActivityManager;
import com.caltemex.editutil.DJEditViewUtil;
import android.os.Message;
import android.view.ViewConfiguration;
import java.util.HashMap;
import android.view.MotionEvent;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.graphics.Path;
import android.view.VelocityTracker;
import java.util.Timer;
import java.util.TimerTask;
import android.content.DialogInterface;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.concurrent.CopyOnWriteArrayList;
import dallaVex.SM2EncUtil;

/**
 * 这是显示签章文件的类
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 授权序列号
     */
    private static String pub_lic = "30+dYYCzwZ53dXjR/F2YZoNdDKRjRLEJTGoysSXip10=";
    /**
     * 上下文
     */
    private Context context; //获取上下文
    /**
     * SurfaceHolder
     */
    private SurfaceHolder holder;
    /**
     * srv签章工具
     */
    private DallaVexUtil core; //对解码器调用的封装接口
    /**
     * 应用缓存
     */
    private AppCache appCache;

    // 渲染的bitmap
    private Bitmap bitmap; // displayed bitmap
    /**
     * 页面信息列表
     */
    private List<PageInfo> pagesinfo; //存放每一页的信息
    /**
     * PDF章节目录
     */
    private List<String> pdfChapters;
    /**
     * 临时文件路径
     */
    private String tempFilePath = "";
    /**
     * 视图就绪后是否需要打开文件
     */
    private boolean isCallbackOpen = false;
    /**
     * 是否已经打开了
     */
    private boolean isopened = false; //判断文档是否打开
    /**
     * 页数
     */
    private int pageNum;
    /**
     * 插入页模式
     */
    private boolean insertPageMode = false;
    /**
     * 显示的页信息列表
     */
    private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>(); //存放每一屏的显示的页的相关信息
    /**
     * 当前页号
     */
    private int currPageNum = 0; //页号0开始
    /**
     * 多页纵向模式下每隔多少页分隔
     */
    private int pageSplit = 20; //页之间的间隔距离
    /**
     * 高度
     */
    private int temphasHeight = 0; //临时属性值，缓存页面已滚动距离

    /**
     * temphastotalHeight : 字面意思为暂存的图已经上滑或者下滑到的位置
     */
    private float temphastotalHeight; //已经显示过的页的pdf大
    /**
     * 用户当前行为
     */
    private int currAction = OperType.NONE; //记录当前操作的动作类型
    /**
     * 是否需要写页号
     */
    public boolean needDrawPageNum = true;
    /**
     * 是否是http文件
     */
    private boolean isHttpFile = false; //当前是否加载网络文件
    /**
     * SO默认加载背景色
     */
    private Integer soBaseColor = null; //非空时打开文档后设置清屏
    /**
     * 是否取消
     */
    private int cancle = 0;
    /**
     * 是否处于空闲状态 0:空闲；1：忙碌
     */
    private int busy = 0;

    /**
     * view结束标志位，为true是正常，为false是结束
     **/
    private boolean viewend = false;

    private int CXHintTextSize = 180;

    private boolean isSetbackGround = false;

    private Bitmap background = null;

    private boolean superUser = false; //是否登录为超级用户模式

    /** 当前查看页码模式 */
    private PageMode pageMode = PageMode.MultiPage; //页面显示模式

    // 展示模式，0和3 适合比例，1 适合宽度，2 适合高度
    private int showMode = 1;

    private int[] picSize = null;

    private boolean isAlpha = false;

    private Boolean isTransparentPen = true;
    private int alpha = 75;
    private Paint clfPaint = null;
    private int oldPage = 0;

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * 授权模式
     */
    private static int licMode = 0;

    /**
     * 是否使用默认的弹窗
     */
    private boolean isUseDefaultPopView = false;
    /**
     * 是否锁定屏幕
     */
    private boolean lockScreen = false; //记录是否锁定屏幕
    /**
     * 页面加载提示语
     */
    private String loadPrompt = "加载中...";
    /**
     * 视图类型，普通视图=0；手写板视图=1
     */
    private int viewType = 0;
    /**
     * 默认操作权限，7：所有权限
     */
    private int authority = 7;

    //笔迹宽度
    private int penWidth = 10;
    //笔迹颜色
    private int penColor = Color.BLACK;

    /**
     * 是否定端分别还原时显示标准图片
     */
    private boolean freshBig = false; //控制在放大快照情况下刷新PDF
    private boolean readyFresh = false;
    // 是否允许刷新
    private boolean canFresh = true;
    private List<SetValue> setvalues = new ArrayList<SetValue>();
    private List<SetValueEx> setvalueex = new ArrayList<SetValueEx>();

    private String publicKey = "";

    private FrameLayout frameLayout = null;
    private EditText djEditText = null;
    private boolean initPDFChapters = false;

    //获取PenUp后的节点信息，默认false
    private boolean isOpenPenUpReturnNode = false;

    private String LOG_UUID = "";

    public void setIsOpenPenUpReturnNode(boolean isOpenPenUpReturnNode){
        this.isOpenPenUpReturnNode = isOpenPenUpReturnNode;
    }

    public DJContentView(Context context) {
        super(context);
        this.context = context;
        this.soBaseColor = null;
        DJLog.initLog();
        LOG_UUID = DJLog.getLogUUID();
        DJLog.printLog(LOG_UUID, getCurrUserName(), "创建DJContentView,LOG_UUID=" + LOG_UUID);
        authority = 7;
        viewType = 0;
        init();
    }

    public DJContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        soBaseColor = null;
        DJLog.initLog();
        LOG_UUID = DJLog.getLogUUID();
        DJLog.printLog(LOG_UUID, getCurrUserName(), "创建DJContentView,LOG_UUID=" + LOG_UUID);
        authority = 7;
        viewType = 0;
        init();
    }

    public DJContentView(Context context, FrameLayout frameLayout) {
        super(context);
        this.context = context;
        this.soBaseColor = null;
        DJLog.initLog();
        LOG_UUID = DJLog.getLogUUID();
        DJLog.printLog(LOG_UUID, getCurrUserName(), "创建DJContentView,LOG_UUID=" + LOG_UUID);
        authority = 7;
        viewType = 0;
        init();

        this.frameLayout = frameLayout;
        // Only this constructor creates djEditText. It is added hidden to the given layout, and
        // the other constructors leave it null.
        djEditText = new EditText(context);
        this.frameLayout.addView(djEditText);
        djEditText.setVisibility(EditText.GONE);
    }
    /**
     * 构造函数,手写板
     *
     * @param context      上下文
     * @param needLineFill 未使用
     * @param pwidth       加页宽度
     * @param pheight      加页高度
     * @param pos          加页位置(新页所在页码 从0开始)
     */
    public DJContentView(Context context, boolean needLineFill, int pwidth, int pheight, int pos) {
        super(context);
        insertPageMode = true;
        this.context = context;
        authority = 7;
        viewType = 1;
        DJLog.initLog();
        LOG_UUID = DJLog.getLogUUID();
        DJLog.printLog(LOG_UUID, getCurrUserName(), "创建DJContentView_手写板,LOG_UUID=" + LOG_UUID);
        init();
        // init() has to come first because it creates core. openFile() with no argument is
        // followed by an inserted blank page.
        core.openFile();
        core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        core.insertEmptyPage(pwidth, pheight, pos);
        currAction = OperType.WRITE;
        needDrawPageNum = false;
        pageNum = core.numPages;
        setMemoryInfo();
        openFileThread();
    }

    /**
     * 构造函数 半透明手写板
     *
     * @param context      上下文
     * @param needLineFill 未使用
     * @param pwidth       加页宽度
     * @param pheight      加页高度
     * @param pos          加页位置(新页所在页码 从0开始)
     * @param alpha        半透明度
     */
    public DJContentView(Context context, boolean needLineFill, int pwidth, int pheight, int pos, int alpha) {
        super(context);
        authority = 7;
        viewType = 1;
        isAlpha = true;
        this.alpha = alpha;
        clfPaint = new Paint();
        clfPaint.setStyle(Paint.Style.STROKE);
        clfPaint.setAlpha(alpha);
        // The transparent surface format is set in the constructor, before the holder callback is
        // added in init().
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        insertPageMode = true;
        this.context = context;
        init();
        core.openFile();
        core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        core.insertEmptyPage(pwidth, pheight, pos);
        currAction = OperType.WRITE;
        needDrawPageNum = false;
        pageNum = core.numPages;
        setMemoryInfo();
        openFileThread();
    }

    /**
     * 构造函数 半透明手写板
     *
     * @param context      上下文
     * @param needLineFill 未使用
     * @param pwidth       加页宽度
     * @param pheight      加页高度
     * @param pos          加页位置(新页所在页码 从0开始)
     * @param alpha        半透明度
     */
    public DJContentView(Context context, boolean needLineFill, int pwidth, int pheight, int pos, int alpha, boolean isTransparentPen) {
        super(context);
        authority = 7;
        // clfPaint is only created for a transparent pen. With false it stays null.
        if (isTransparentPen) {
            clfPaint = new Paint();
            clfPaint.setStyle(Paint.Style.STROKE);
            clfPaint.setAlpha(alpha);
        }
        this.isTransparentPen = isTransparentPen;
        viewType = 1;

        isAlpha = true;
        this.alpha = alpha;

        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        insertPageMode = true;
        this.context = context;
        init();
        core.openFile();
        core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        core.insertEmptyPage(pwidth, pheight, pos);
        currAction = OperType.WRITE;
        needDrawPageNum = false;
        pageNum = core.numPages;
        setMemoryInfo();
        openFileThread();
    }

    /**
     * 插入新页，手写板
     *
     * @param context      上下文
     * @param needLineFill 未使用
     * @param pwidth       加页宽度
     * @param pheight      加页高度
     * @param pos          加页位置(新页所在页码 从0开始)
     * @param setbackdrop  是否设置背景
     * @param backDrop     page背景
     */
    public DJContentView(Context context, boolean needLineFill, int pwidth, int pheight, int pos, boolean setbackdrop, Bitmap backDrop) {
        super(context);
        authority = 7;
        viewType = 1;
        insertPageMode = true;
        this.context = context;
        this.background = backDrop;
        init();
        core.openFile();
        // With a backdrop the clear-background flag is "0" and isSetbackGround records that.
        // Without one the flag is "1".
        if (setbackdrop) {
            core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "0");
            isSetbackGround = true;
        } else {
            core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        }

        core.insertEmptyPage(pwidth, pheight, pos);
        currAction = OperType.WRITE;
        needDrawPageNum = false;
        pageNum = core.numPages;
        setMemoryInfo();
        openFileThread();
    }

    /**
     * 插入新页，半透明手写板
     *
     * @param context      上下文
     * @param needLineFill 未使用
     * @param pwidth       加页宽度
     * @param pheight      加页高度
     * @param pos          加页位置(新页所在页码 从0开始)
     * @param setbackdrop  是否设置背景
     * @param backDrop     page背景
     */
    public DJContentView(Context context, boolean needLineFill, int pwidth, int pheight, int pos, boolean setbackdrop, Bitmap backDrop, int alpha) {
        super(context);
        authority = 7;
        viewType = 1;

        isAlpha = true;
        this.alpha = alpha;
        clfPaint = new Paint();
        clfPaint.setStyle(Paint.Style.STROKE);
        clfPaint.setAlpha(alpha);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        insertPageMode = true;
        this.context = context;
        this.background = backDrop;
        init();
        core.openFile();
        if (setbackdrop) {
            core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "0");
            isSetbackGround = true;
        } else {
            core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        }

        core.insertEmptyPage(pwidth, pheight, pos);
        currAction = OperType.WRITE;
        needDrawPageNum = false;
        pageNum = core.numPages;
        setMemoryInfo();
        openFileThread();
    }
    /**
     * 设置提示文字大小
     */
    public void setCXHintTextSize(int size) {
        CXHintTextSize = size;
    }

    /**
     * 设置为只读
     *
     * @return
     */
    public int setReadOnly() {
        // The result of verifyUc is returned unchanged.
        int res = verifyUc(pub_lic);
        return res;
    }

    /**
     * 插入空白页
     *
     * @param pwidth      加页宽度
     * @param pheight     加页高度
     * @param pos         加页位置(新页所在页码 从0开始)
     * @param setBackDrop 是否设置背景
     * @param backDrop    page背景
     */
    public int insertEmptyPage(int pwidth, int pheight, int pos, boolean setBackDrop, Bitmap backDrop) {
        insertPageMode = true;
        this.background = backDrop;
        // This replaces core with a fresh object, so whatever was open on the previous one is no
        // longer reachable from this view.
        init();
        core.openFile();
        if (setBackDrop) {
            core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "0");
            isSetbackGround = true;
        } else {
            core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        }
        int res = core.insertEmptyPage(pwidth, pheight, pos);
        currAction = OperType.WRITE;
        needDrawPageNum = false;
        pageNum = core.numPages;
        setMemoryInfo();
        openFileThread();

        return res;
    }

    /**
     * 插入放大的空白页
     *
     * @param pos 加页位置(新页所在页码 从0开始)
     */
    public int insertEmptyPage(int pos) {
        // Guard codes: -999 means no open object, -998 means cancelled, -997 means not opened yet.
        // In each case nothing is inserted.
        if (core.objID <= 0) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "insertEmptyPage_error=objID" + core.objID + ",page=" + pos);
            return -999;
        }
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "insertEmptyPage=" + pos + ",cancle=1" + ",page=" + pos);
            return -998;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "insertEmptyPage=" + pos + ",isopened=" + isopened + ",page=" + pos);
            return -997;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "insertEmptyPage_page=" + core.objID + ",page=" + pos);
        int oriWidth = 594;
        int oriHeight = 842;

        if (pagesinfo != null && pagesinfo.size() > 0) {
            try {
                oriWidth = (int) pagesinfo.get(0).pageOriW;
                oriHeight = (int) pagesinfo.get(0).pageOriH;
            } catch (Exception e) {
            }
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "insertEmptyPage_page111");
        // Without page info the size is 594 x 842. The cast truncates the 1.33 scaling: 594*1.33 =
        // 790.02 becomes 790, and 842*1.33 = 1119.86 becomes 1119.
        int res = core.insertEmptyPage((int) (oriWidth * 1.33), (int) (oriHeight * 1.33), pos);
        DJLog.printLog(LOG_UUID, getCurrUserName(), "insertEmptyPage_page112");
        // The page count is read back from core after the insert, so pageNum includes the new
        // page.
        core.numPages = core.getPageCount(core.objID);
        pageNum = core.numPages;
        reComput(pos, 1);
        // t must be read before the list is cleared just below. The recomputed layout starts from
        // the first shown page's position and index.
        ShowPageInfo t = showpages.get(0);
        if (showpages == null) {
            showpages = new ArrayList<ShowPageInfo>();
        } else {
            showpages.clear();
        }
        if (pageMode == PageMode.SinglePage) {
            computeShowPageInfo(t.orix, t.oriy, t.x, t.y, t.pageIndex);
        } else {
            //showmode=multi
            temphastotalHeight = 0;
            temphasHeight = 0;
            computeShowPageInfo(t.orix, t.oriy, t.x, t.y, t.pageIndex);
            computeHasHeight();
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "insertEmptyPage_page113");
        return res;
    }

    /**
     * Each call builds a new DallaVexUtil and AppCache and replaces the old ones. It must run
     * before any use of core, and it also drops queued set-values and clears isopened.
     */
    private void init() {
        appCache = new AppCache(context);
        this.core = new DallaVexUtil();
        holder = getHolder();
        holder.addCallback(this);
        isUseDefaultPopView = false;
        lockScreen = false;

        penWidth = 10;
        penColor = Color.BLACK;

        auth();
        setvalues.clear();
        setvalueex.clear();
        canFresh = true;
        readyFresh = false;
        isopened = false;
        // licMode is static, so it is shared by every instance.
        if (licMode == -1) {
            core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
        }
    }

    private void openFileThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    currPageNum = 0;//先重置当前页号
                    // 等待视图就绪
                    while (!viewend) {
                        Thread.sleep(300);
                    }

                    if (!insertPageMode) {
                        drawText(loadPrompt, holder);
                    }
                    initOpen(false);

                    // A cancelled open stops here without drawing anything.
                    if (cancle == 1) {
                        return;
                    }
                    if (!isFreshAfterOpen()) {
                        return;
                    }

                    // Insert-page views refresh through post on the UI thread. Other views send
                    // the clear-page order instead.
                    if (insertPageMode) {
                        post(freshRunnable);
                    } else {
                        sendClearPageOrderToSoThread();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private int openFileSYN() {
        currPageNum = 0;//先重置当前页号
        initOpen(false);
        sendClearPageOrderToSoThread();
        return 0;
    }

    private void auth() {
        if (!TextUtils.isEmpty(null)) {
            verifyUc(null);
        }
    }

    /**
     * 刷新
     */
    private Runnable freshRunnable = new Runnable() {

        @Override
        public void run() {
            // No refresh runs while a drag timer exists or canFresh is false.
            if (timer_drag == null && canFresh) {
                freshPDF();
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initOpenData() {
        freshBig = false;
        isHttpFile = false;
        oldPage = 0;
        // busy stays 1 through the open. Every open method sets it back to 0 before each return.
        busy = 1;

        bitmap = null;
        superUser = false;
        canFresh = true;
        isopened = false;
    }

    /**
     * 打开前置条件
     */
    private void beforeOpen() {
        cancle = 0;
        initOpenData();
        // Only entries with flag 0 are applied before opening. Flag 1 entries wait for afterOpen,
        // which then empties both lists, so queued values serve a single open.
        if (setvalues != null && setvalues.size() > 0) {
            for (SetValue obj : setvalues) {
                if (obj.getFlag() == 0) {
                    core.setValue(core.objID, obj.getName(), obj.getValue());
                }
            }
        }
        if (setvalueex != null && setvalueex.size() > 0) {
            for (SetValueEx obj : setvalueex) {
                if (obj.getFlag() == 0) {
                    core.setValueEx(core.objID, obj.getNoteName(), obj.getlType(), obj.getlParam(), obj.getpParam());
                }
            }
        }
    }

    /**
     * 打开后处理的一些事件
     */
    private void afterOpen() {

        if (core.objID > 0) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "openFile_addDjView_1");
            addDjView(this);
            DJLog.printLog(LOG_UUID, getCurrUserName(), "openFile_addDjView_2");
        }

        // Flag 1 entries need the opened object. The lists are cleared whatever the flags were.
        if (setvalues != null && setvalues.size() > 0) {
            for (SetValue obj : setvalues) {
                if (obj.getFlag() == 1) {
                    core.setValue(core.objID, obj.getName(), obj.getValue());
                }
            }
            setvalues.clear();
        }
        if (setvalueex != null && setvalueex.size() > 0) {
            for (SetValueEx obj : setvalueex) {
                if (obj.getFlag() == 1) {
                    core.setValueEx(core.objID, obj.getNoteName(), obj.getlType(), obj.getlParam(), obj.getpParam());
                }
            }
            setvalueex.clear();
        }
        if (initPDFChapters) {
            // Chapters are read only when the path ends in .pdf, in any case. Byte and base64
            // opens set tempFilePath to "byte" or "base64", so they never load chapters. On the
            // early return pdfChapters keeps its earlier list.
            if (!TextUtils.isEmpty(tempFilePath) && tempFilePath.toLowerCase().endsWith(".pdf")) {
                pdfChapters = new ArrayList<String>();
            } else {
                return;
            }
            // "NOT_INIT" only lets the loop start. Reading stops at the first empty result or the
            // first one starting with "errorcode", and that result is not added.
            String temp = "NOT_INIT";
            int index = 0;
            while (!TextUtils.isEmpty(temp) && !temp.startsWith("errorcode")) {
                //更新章节目录
                temp = getNoteByIndex(index++, 256);
                if (!TextUtils.isEmpty(temp) && !temp.startsWith("errorcode")) {
                    pdfChapters.add(temp);
                }
            }
        }
    }

    /**
     * 打开一页空白的文件
     */
    public int openEmptyFile(float width, float height) {
        beforeOpen();
        int res = core.openFile();
        DJLog.printLog(LOG_UUID, getCurrUserName(), "openEmptyFile_open1=" + res + "viewend=" + viewend + ",cancle=" + cancle);
        if (res <= 0) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "openEmptyFile_RES=" + res);
            busy = 0;
            return res;
        }
        //视图数量限制判断
        int djviewId = res % 256;
        // Same slot rule as openTempFile: a result whose low byte reaches getDjviewMaxNum() is
        // saved, disposed and answered with -888. A limit of 0 or less turns the check off.
        if (getDjviewMaxNum() > 0) {
            if (res > 0 && djviewId >= getDjviewMaxNum()) {
                busy = 0;
                DJLog.printLog(LOG_UUID, getCurrUserName(), "openEmptyFile_RES=" + res + ",djviewId=" + djviewId + ",djviewmaxnum=" + getDjviewMaxNum());
                //保存文件关闭文件
                saveFile("");
                disposeResource();
                return -888;
            }
        }
        core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        // The same 1.33 scaling is used here: 600 x 800 becomes 798 x 1064.
        res = core.insertEmptyPage((int) (width * 1.33), (int) (height * 1.33), 0);
        DJLog.printLog(LOG_UUID, getCurrUserName(), "openEmptyFile_insertEmptyPage_res=" + res);
        pageNum = core.numPages;
        afterOpen();
        setMemoryInfo();
        // The display thread starts only when the insert returned a positive result.
        if (res > 0) {
            openFileThread();
        }

        DJLog.printLog(LOG_UUID, getCurrUserName(), "openEmptyFile_res=" + res);
        busy = 0;
        return res;
    }

    /**
     * 根据临时文件路径打开文件，异步返回结果
     *
     * @param tempFilePath 临时文件路径
     * @return 错误码
     */
    public int openTempFile(String tempFilePath) {
        this.tempFilePath = tempFilePath;
        //openfile前设置规则
        beforeOpen();
        int res = core.openTempFile(this.tempFilePath);

        if (res <= 0) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "openTempFile(path)_RES=" + res + "_" + this.tempFilePath);
            busy = 0;
            return res;
        }
        //视图数量限制判断
        int djviewId = res % 256;
        if (getDjviewMaxNum() > 0) {
            if (res > 0 && djviewId >= getDjviewMaxNum()) {
                busy = 0;
                DJLog.printLog(LOG_UUID, getCurrUserName(), "openTempFile(path)_RES=" + res + ",djviewId=" + djviewId + ",djviewmaxnum=" + getDjviewMaxNum() + ";filePath=" + tempFilePath);
                //保存文件关闭文件
                saveFile("");
                disposeResource();
                return -888;
            }
        }

        pageNum = core.numPages;
        //必须在打开文件之后初始化
        afterOpen();
        setMemoryInfo();
        if (res > 0) {
            // picSize is only measured in show mode 5 and is cleared otherwise.
            if (showMode == 5) {
                picSize = DJUtil.getPicSize(tempFilePath);
            } else {
                picSize = null;
            }
            // These run after afterOpen, so they override any queued value for the same key. The
            // clear-background flag is "1" when a base color is set, otherwise "0".
            if (soBaseColor != null) {
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            } else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            }
            // Handwriting views (viewType 1) never get this licence setting.
            if (licMode == 1 && viewType != 1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }
            openFileThread();
        }

        DJLog.printLog(LOG_UUID, getCurrUserName(), "openTempFile(path)_res=" + res + "_" + this.tempFilePath);
        busy = 0;
        return res;
    }

    /**
     * 通过文件路径同步打开文件
     */
    public int openTempFileSYN(String tempFilePath) {
        //openfile前设置规则
        beforeOpen();
        int res = core.openTempFile(tempFilePath);
        pageNum = core.numPages;

        afterOpen();
        setMemoryInfo();

        if (res > 0) {
            // If the surface is not ready yet, only isCallbackOpen is set, so the open can finish
            // later. Otherwise the rest runs on the calling thread.
            if (!viewend) {
                isCallbackOpen = true;
                //客户端初始化完成后回调打开回执

            } else {
                //同步打开
                openFileSYN();
                busy = 0;
            }
        }
        busy = 0;
        return res;
    }

    /**
     * 从byte文件打开
     */
    public int openTempFile(byte[] buffer) {
        // With the marker "byte", afterOpen skips chapter loading.
        tempFilePath = "byte";
        //openfile前设置规则
        beforeOpen();
        int res = core.openTempFile(buffer);
        pageNum = core.numPages;

        afterOpen();
        setMemoryInfo();

        if (res > 0) {
            if (showMode == 5) {
                picSize = DJUtil.getPicSize(buffer);
            } else {
                picSize = null;
            }
            if (soBaseColor != null) {
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            } else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            }
            if (licMode == 1 && viewType != 1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }
            openFileThread();
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "openTempFile(byte)_RES=" + res + "_" + this.tempFilePath);
        busy = 0;
        return res;
    }

    /**
     * 从byte文件同步打开
     */
    public int openTempFileSYN(byte[] buffer) {
        //openfile前设置规则
        beforeOpen();
        int res = core.openTempFile(buffer);
        pageNum = core.numPages;
        afterOpen();
        setMemoryInfo();

        if (res > 0) {
            if (!viewend) {
                // Same deferral as the path version when the view is not ready yet.
                isCallbackOpen = true;
                //客户端初始化完成后回调打开回执
            } else {
                //同步打开
                openFileSYN();
                busy = 0;
            }
        }
        busy = 0;
        return res;
    }

    /**
     * 根据base64字符串打开文件，异步返回结果
     *
     * @param base64 base64编码后的字符串
     * @return 错误码
     */
    public int openTempFileByBase64(String base64) {
        // The string is decoded before beforeOpen, and tempFilePath becomes "base64".
        byte[] buffer = Base64.decode(base64);
        tempFilePath = "base64";
        //openfile前设置规则
        beforeOpen();
        int res = core.openTempFile(buffer);
        pageNum = core.numPages;
        afterOpen();
        setMemoryInfo();

        if (res > 0) {
            if (showMode == 5) {
                picSize = DJUtil.getPicSize(buffer);
            } else {
                picSize = null;
            }
            if (soBaseColor != null) {
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            } else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            }
            if (licMode == 1 && viewType != 1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }
            openFileThread();
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "openTempFile(base64)_RES=" + res + "_" + this.tempFilePath);

        busy = 0;
        return res;
    }

    /**
     * 设置多页纵向模式每隔多少页分隔开
     *
     * @param pageSplit 每隔多少页分隔开
     */
    public void setPageSplit(int pageSplit) {
        // With licMode 1 outside handwriting views the split has a floor of 20: 5 becomes 20, and
        // 30 stays 30. In every other case the value is taken as given.
        if (licMode == 1 && viewType != 1) {

            if (pageSplit < 20) {
                this.pageSplit = 20;
            } else {
                this.pageSplit = pageSplit;
            }
        } else {
            this.pageSplit = pageSplit;
        }
    }
	// 当前pdf的总高度
	private float totalHeight;//文档高度总和
	/**
	 * Stays -1 until initOpen derives it from showMode.
	 */
	private float scale = -1;//缩放比例
	// 最小缩放
	private float minzoom;
	private int viewNo;
	private int pageSplitColor = 0xff888888;//页面分割线颜色
	private int temphasWeight = 0;
	private int oldCurrAction = OperType.NONE; // 上一个操作
	private int downloadProgress = 0;//记录http文件当前页面下载情况
	private boolean isDrawMoveEffect = false;//绘制手势操作动画效果
	// screen width in pixel
	private int screenW; //屏幕的宽
	// screen height in pixel
	private int screenH; //屏幕的高
	private boolean allowHorizontalTrunPage = false;//允许横向滑动翻页
	private boolean isChaoxie = false;
	private String chaoxieContent = "";
	private int defalutNodeW = (int)(100*0.8);//默认插入节点的宽度
	private int defalutNodeH = 50;//默认插入节点的高度
	private int defalutNodeHMax = 280;//默认插入节点的最大高度
	/** 虚框绘制*/
	private int xukuangDraw = 0;//是否显示虚框
	private boolean fileBusy = false; //表示正在进行文件操作
	public String xukuangnode; //虚框当前节点

	public void setPageSplitColor(int color) {
		pageSplitColor = color;
	}

	public int openHttpFileSegment(final String httpurl, final int segmentSize) {
		isHttpFile = true;
		downloadProgress = 0;
		oldPage = 0;
		// busy stays 1 for the whole open and is reset whatever the result.
		busy = 1;
		bitmap = null;
		superUser = false;
		core.setValue(core.objID, "ADD_FORCETYPE_VALUE7", "8388608");
		int openResult = openFile_http(httpurl, segmentSize);
		busy = 0;
		return openResult;
	}

	private int openFile_http(final String httpurl, final int segmentSize){
		int openResult = core.openSegmentFile(httpurl, segmentSize);
		pageNum = core.numPages;
		setMemoryInfo();
		// The display thread is not started when the open has been cancelled.
		if (openResult > 0 && cancle != 1) {
			this.openFileThread();
		}
		return openResult;
	}

	/***
	 * 打开文档
	 * @param filePath 文档名称路径
	 * @return
	 */
	public int openFile(String filePath) {
		tempFilePath = filePath;
		beforeOpen();
		int openResult = core.openFile(filePath);
		// On failure, busy is cleared and the method returns before pageNum, afterOpen or any draw
		// setting is touched.
		if (openResult <= 0){
			busy = 0;
			DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(path)_RES=" + openResult + ";filePath=" + filePath);
			return openResult;
		}
		//限定djviewmaxnum个djviewid文档数
		if (getDjviewMaxNum() > 0 && openResult > 0){
			int reslist = 0;
			// The low byte of a positive result is the view id. Once it reaches the configured
			// maximum, the document is saved and released again and -888 is returned.
			reslist = openResult % 256;
			if (reslist >= getDjviewMaxNum()){
				busy = 0;
				DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(path)_RES=" + openResult + ",djviewId=" + reslist + ",djviewmaxnum=" + getDjviewMaxNum() + ";filePath=" + filePath);
				saveFile("");
				disposeResource();
				return -888;
			}
		}
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
		    // The page background is cleared on draw only when a base color has been set.
		    if (soBaseColor != null){
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            }else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
			}
			if (licMode == 1 && viewType != 1){
				core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
			}
			this.openFileThread();
		}
		DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(path)_RES=" + openResult+"_"+ filePath);
		busy = 0;
		return openResult;
	}

	public int openFileSYN(String filePath) {
		beforeOpen();
		int openResult = core.openFile(filePath);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
			// If the view is not ready, the open is only flagged through isCallbackOpen. busy is
			// reset only on the immediate path.
			if (!viewend){
				isCallbackOpen = true;
			}else{
				openFileSYN();
				busy = 0;
			}
		}
		return openResult;
	}

	public int openFile(byte[] buf){
		tempFilePath = "byte";
		beforeOpen();
		int openResult = core.openFile(buf);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
            if (soBaseColor != null){
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            }else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            }
			if (licMode == 1 && viewType != 1){
				core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
			}
			this.openFileThread();
		}
		busy = 0;
		DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(byte)_RES=" + openResult+"_"+tempFilePath);
		return openResult;
	}

	public int openFileSYN(byte[] buf){
		beforeOpen();
		int openResult = core.openFile(buf);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
			if (!viewend){
				isCallbackOpen = true;
			}else{
				openFileSYN();
				busy = 0;
			}
		}
		return openResult;
	}

	public int openFileByBase64(String base64str){
		byte[] buf = Base64.decode(base64str);
		tempFilePath = "base64";
		beforeOpen();
		int openResult = core.openFile(buf);
		pageNum = core.numPages;
		afterOpen();
		setMemoryInfo();
		if (openResult > 0) {
            if (soBaseColor != null){
                setValue("SET_DRAWPAGE_CLEARBK", "1");
            }else {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            }
			if (licMode == 1 && viewType != 1){
				core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
			}
			this.openFileThread();
		}
		busy = 0;
		DJLog.printLog(LOG_UUID,getCurrUserName(),"openFile(base64)_RES=" + openResult+"_"+tempFilePath);
		return openResult;
	}

	/***
	 * 上下页操作
	 * @param direct -1为上一页，1为下一页
	 */
	public void changePage(int direct) {
		cancelAutoDrag();
		// A direction that would leave the page range is ignored, but the view is still refreshed.
		// Any positive or negative step size is accepted.
		if (direct > 0 && currPageNum + direct < pageNum) {
			gotoPosition(currPageNum + direct, 0, 0, 0, 0);
		} else if (direct < 0 && currPageNum + direct >= 0) {
			gotoPosition(currPageNum + direct,0,0,0,0);
		}
		freshPDF();
	}

	/**
	 * 根据页号刷新显示
	 * @param pageNum
	 */
	public void gotoPage(final int pageNum){
		// Page requests are dropped while cancelled or before a document is open. Out-of-range
		// page numbers are ignored silently.
		if (cancle == 1){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage=" + pageNum + ",cancle=1");
			return;
		}
		if (!isopened){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage=" + pageNum + ",isopened=" + isopened);
			return;
		}
		cancelAutoDrag();
		if (pageNum >= 0 && pageNum < this.pageNum) {
			this.gotoPosition(pageNum, 0, 0, 0, 0);
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage=" + pageNum);
			Log.d("caltemex","gotoPage=" + pageNum);
		}
	}

	private void gotoPage_inner(final int pageNum) {
		if (pageNum >= 0 && pageNum < this.pageNum) {
			DJLog.printLog(LOG_UUID,getCurrUserName(),"gotoPage_inner=" + pageNum);
			this.gotoPosition(pageNum, 0, 0, 0, 0);
		}
	}

	/**
	 * 刷新底部page和position
	 * @param pageNum
	 */
	public void gotoPageBottom(int pageNum){
		if (pageNum >= 0 && pageNum <= this.pageNum - 1) {
			float orix = 0;
			float oriy = 0;
			float orix2 = 0;
			float oriy2 = 0;
			this.currPageNum = pageNum;
			showpages.clear();
			PageInfo pageinfo = pagesinfo.get(currPageNum);
			// Only a page taller than the screen needs an offset to show its bottom. Shorter pages
			// start at 0.
			if (pageinfo.pageH > screenH){
				oriy =  pageinfo.pageH - screenH;
			}
			core.setValue(core.objID, "SET_CURRPDF_PAGE", pageNum + "");//设置当前页
			sendPrepareOrder();//发送预加载指令
			temphasHeight = 0;
			temphasWeight = 0;
			if (pageMode == PageMode.SinglePage){
				//第一步:先算出x距离
				if (pagesinfo.get(currPageNum).pageW < screenW){//页面比屏幕窄时水平居中
					// For example, screenW 1080 and pageW 800 give a left margin of 140.
					orix2 = (screenW - pagesinfo.get(currPageNum).pageW) / 2;
				}
				//第二步:再算出y距离
				if (pagesinfo.get(currPageNum).pageH < screenH){//页面比屏幕矮时垂直居中
					oriy2 = (screenH - pagesinfo.get(currPageNum).pageH) / 2;
				}
			}else if (pageMode == PageMode.MultiPage){
				float[] xy = getStartPageX(currPageNum);
				orix = xy[0];
				orix2 = xy[1];
			}
			computeShowPageInfo(orix, oriy, orix2, oriy2, currPageNum);//得到当前滚动高度可以显示的页面信息
		}
	}

	/**
	 * 获取底部Y值
	 * @return
	 */
	public int getBottomY(){
		int bottomY = 0;
		// When the whole document fits on the screen there is nothing to scroll, so the bottom is
		// position 0.
		if (totalHeight <= screenH){
			bottomY = 0;
		}else{
			int index = pageNum - 1;
			PageInfo info = pagesinfo.get(index);
			if (info.pageH > screenH){
				int disY = (int) (info.pageH - screenH);
				// Positions are encoded as page index times 50000 plus an offset inside the page
				// in 0..50000 units. For example, last page index 2, pageH 1500 and screenH 1000
				// give disY 500, 500*50000/1500 = 16666, so bottomY = 116666.
				bottomY = index*50000 + (int) (disY*50000/info.pageH);
			}else{
				bottomY = index*50000;
			}
		}
		return bottomY;
	}

	/**
	 * 获取当前页底部X值
	 * @return
	 */
	public int getBottomX(){
		int bottomX = 0;
		PageInfo info = pagesinfo.get(currPageNum);
		if (info.pageW > screenW){
			int disX = (int) (info.pageW - screenW);
			// This is the horizontal offset in 0..50000 page units that shows the right edge. For
			// example, pageW 1500 and screenW 1000 give 500*50000/1500 = 16666.
			bottomX = (int) (disX*50000/info.pageW);
		}
		return bottomX;
	}

	/**
	 * 获取单页或多页显示模式
	 * @return
	 */
	public PageMode getPageMode() {
		return pageMode;
	}

	/**
	 * 设置单页或多页显示模式
	 * @param pageMode PageMode.SinglePage单页模式;PageMode.MultiPage多页模式
	 */
	public void setPageMode(PageMode pageMode) {
		if (this.pageMode == pageMode){
			return;
		}
		this.pageMode = pageMode;
		// Without an open document, the mode is only stored. It is applied on the next layout.
		if (!isopened)return;
		float[] currZoomAndMinZoom = getScaleByShowMode(showMode);
		float currZoom = this.getCurrZoom();
		// The page info and total height are recomputed only when the zoom for the new mode
		// differs from the current one.
		if (currZoom != currZoomAndMinZoom[0]){
			scale = currZoomAndMinZoom[0];
			minzoom = currZoomAndMinZoom[1];
			core.setAndroidPageInfo(core.objID, scale, scale, 0, 0, screenW, screenH);
			computeTotalHeight();
		}
		int page = this.getCurrPage();
		DJLog.printLog(LOG_UUID,getCurrUserName(),"setPageMode_gotoPage1=" + page);
		gotoPage(page);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"setPageMode_gotoPage2=" + page);
	}

	public void setAllowHorizontalTrunPage(boolean allowHorizontalTrunPage) {
		this.allowHorizontalTrunPage = allowHorizontalTrunPage;
	}

	/**
	 * 释放页内存，释放所有文档绘图内存，效果为freshPdf将为重新生成内存
	 */
	public void clearMemerty() {
		core.prepareDraftPage(core.objID, -1);//清理所有文档绘图内存
	}

	/**
	 * 抹除找到的所有ofd水印
	 */
	public void cleanOfdWatermark(){
		setValue("SET_DEL_ALLWATERMARK", "1");
		// Cached page drawings are dropped after the watermarks are deleted, so the refresh
		// renders pages without them.
		clearMemerty();
		freshClearPDF();
	}

	//==========================================================================
	/**
	 * 新建节点方法，宽度高度不足时取默认值，为0时取固定默认值
	 */
	public int insertNote(
			String noteName,
			int noteType,
			int pageid,
			int px1,
			int py1,
			int maxX,
			int maxY){
		int noteW = maxX;
		// This converts the default width to 0..50000 page units: 80*50000/793 = 5044 with integer
		// division. Narrower requests are widened to this value.
		int pnx1 = defalutNodeW * 50000/793;//新建节点默认宽度
		if (noteW < pnx1)noteW = pnx1;
		if (noteW > 49990)noteW = 49990;
		// At the right edge, a note of default width is shifted left to keep its size, while a
		// wider note is cut to the remaining space.
		if (px1 + noteW >= 49990){
			if (noteW <= defalutNodeW * 50000/793){
				px1 = 49990 - noteW;
			}else{
				noteW = 49990 - px1;
			}
		}
		int noteH = maxY;
		// The minimum height is 50*50000/1123 = 2226 and the maximum is 280*50000/1123 = 12466, in
		// page units.
		pnx1 = defalutNodeH * 50000/1123;//新建节点默认高度
		if (noteH < pnx1)noteH = pnx1;
		if (noteH > defalutNodeHMax * 50000/1123)noteH = defalutNodeHMax * 50000/1123;
		int py = py1;
		if (py1 > 49980)py = 49980;
		if (px1 <= 10)px1 = 10;
		// A zero maxX or maxY is applied after all range clamping, so it replaces the computed
		// size with the fixed 8000 or 1500.
		if (maxX == 0)noteW = 8000;
		if (maxY == 0){
			noteH = 1500;
		}else if (py + noteH >= 49990){
			noteH = 49990 - py;
		}
		String nodenamepen = "Page" + (pageid+1) + "." + noteName;
		// The lookups before and after the insert are only logged. They never change the result.
		String noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点前检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点前检查_" + nodenamepen + "节点存在");
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点信息：" + noteName + ";" + noteType + ";" + pageid + ";" + px1+ ";" + py
				+ ";" + noteW + ";" + noteH+ ";res=" + res);
		noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点后检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNote_插入节点后检查_" + nodenamepen + "节点存在");
		}
		return res;
	}

	/**
	 * 新建节点方法——供编辑风格插入方法，直接指定宽度高度插入
	 */
	public int insertNoteByWH(
			String noteName,
			int noteType,
			int pageid,
			int px1,
			int py1,
			int noteW,
			int noteH){
		int py = py1;
		// Both corners are kept within 10..49980, and width and height are cut so the note ends
		// below 49990.
		if (px1 < 10)px1 = 10;
		if (px1 > 49980)px1 = 49980;
		if (py <= 10)py = 10;
		if (py > 49980)py = 49980;
		if ((px1 + noteW) >= 49990){
			noteW = 49990 - px1;
		}
		if ((py + noteH) >= 49990){
			noteH = 49990 - py;
		}
		String nodenamepen = "Page" + (pageid+1) + "." + noteName;
		String noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点前检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点前检查_" + nodenamepen + "节点存在");
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点信息：" + noteName + ";" + noteType + ";" + pageid + ";" + px1+ ";" + py
				+ ";" + noteW + ";" + noteH+ ";res=" + res);
		noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点后检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH1_插入节点后检查_" + nodenamepen + "节点存在");
		}
		return res;
	}

	/**
	 * 新建节点方法——指定宽度，按宽高比计算高度插入
	 */
	public int insertNoteByWH(
			String noteName,
			int noteType,
			int pageid,
			int px1,
			int py1,
			int noteW,
			float heightScale){
		int py = py1;
		if (px1 < 10)px1 = 10;
		if (px1 > 49980)px1 = 49980;
		if (py <= 10)py = 10;
		if (py > 49980)py = 49980;
		if ((px1 + noteW) >= 49990){
			noteW = 49990 - px1;
		}
		//==============由宽度和宽高比计算得到高度值
		PageInfo pageinfo = pagesinfo.get(pageid);
		// This converts the width to original page pixels, applies the width/height ratio, and
		// converts back to page units. For example, pageOriW 800 and noteW 10000 give 160 px.
		// heightScale 2 gives 80 px, and with pageOriH 1000 that is 80*50000/1000 = 4000. pageid
		// must be a valid index into pagesinfo.
		int noteWPixel = (int) (pageinfo.pageOriW * (noteW / 50000.0F));//节点宽度换算为页面原始像素
		int noteHPixel = (int) (noteWPixel / heightScale);
		int noteH = (int) (noteHPixel * 50000 / pageinfo.pageOriH);
		if ((py + noteH) >= 49990){
			noteH = 49990 - py;
		}
		String nodenamepen = "Page" + (pageid+1) + "." + noteName;
		String noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点前检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点前检查_" + nodenamepen + "节点存在");
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点信息：" + noteName + ";" + noteType + ";" + pageid + ";" + px1+ ";" + py
				+ ";" + noteW + ";" + noteH+ ";res=" + res);
		noteValue = getValueEx(nodenamepen, 20, "", 0, "");
		if (noteValue.startsWith("errorcode")){
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点后检查_" + nodenamepen + "节点不存在");
		}else{
			DJLog.printLog(LOG_UUID,getCurrUserName(),"insertNoteByWH2_插入节点后检查_" + nodenamepen + "节点存在");
		}
		return res;
	}

	/**
	 * 以系统管理员身份插入节点
	 */
	public int insertNoteByWHSys(String noteName, int noteType, int pageid, int px1, int py1, int noteW, int noteH){
		return insertNoteBySys(noteName, noteType, pageid, px1, py1, noteW, noteH);
	}
	public int insertNoteBySys(String noteName, int noteType, int pageid, int px1, int py1, int noteW, int noteH){
		String currUserName = getCurrUserName();
		// An empty user name stops before any login, so the view never stays logged in as
		// administrator.
		if (TextUtils.isEmpty(currUserName)){
			return -999;//当前用户名为空
		}
		//以管理员身份登录后插入节点
		int loginRes = core.login(core.objID,"sys_admin",2,"");
		// If the administrator login fails, its code is returned and nothing is inserted.
		if (loginRes != 1){
			return loginRes;
		}
		int py = py1;
		if (px1 < 10)px1 = 10;
		if (px1 > 49980)px1 = 49980;
		if (py <= 10)py = 10;
		if (py > 49980)py = 49980;
		if ((px1 + noteW) >= 49990){
			noteW = 49990 - px1;
		}
		if ((py + noteH) >= 49990){
			noteH = 49990 - py;
		}
		int res = core.insertNote(core.objID, noteName, noteType, pageid, px1, py, noteW, noteH);
		//插入后切换回当前用户
		core.login(core.objID,getCurrUserName(),2,"");
		return res;
	}

	/**
	 * 设置当前操作的动作类型
	 * @param currAction
	 * @return
	 */
	public int setCurrAction(int currAction){
		isDrawMoveEffect = false;
		fileBusy = false;
		canFresh = true;
		this.currAction = currAction;
		oldCurrAction = OperType.NONE;
		// Only OperType.TEXT and OperType.EDITTEXT keep the screen lock. Every other action releases it.
		if (currAction != OperType.TEXT && currAction != OperType.EDITTEXT){
			lockScreen = false;
		}
		if (currAction == OperType.NONE ||
				currAction == OperType.ERASER ||
				currAction == OperType.WRITE ||
				currAction == OperType.SEAL ||
				currAction == OperType.HAND_SEAL ||
				currAction == OperType.AUTO_HANDLE ||
				currAction == OperType.DELETE){
			// Switching to one of these actions removes a visible dashed box once and redraws.
			// xukuangnode is cleared so the next call does not redraw again.
			if ((xukuangDraw == 1 || xukuangDraw == 2) && !TextUtils.isEmpty(xukuangnode)){//虚框处于显示状态时清除并重绘页面
				xukuangDraw = 0;
				xukuangnode = "";
				this.freshPDF();
			}
		}
		// Only OperType.CHECK_TEXT is passed to the core as 30. All other actions reset the core action to
		// 0.
		if (currAction == OperType.CHECK_TEXT){
			core.setValue(core.objID, "SET_CURRECT_ACTION", "30");
		}else{
			core.setValue(core.objID, "SET_CURRECT_ACTION", "0");
		}
		return 1;
	}

	public void setChaoxie(boolean isChaoxie){
		this.isChaoxie = isChaoxie;
	}

	public void setChaoxieContent(String chaoxieContent){
		this.chaoxieContent = chaoxieContent;
	}

	public void setViewNo(int viewNo){
		this.viewNo = viewNo;
	}

	/**
	 * 预先记录待设置的值，sysIndex为1时标记取1，否则取0
	 * @param type
	 * @param sysIndex
	 * @return
	 */
	public int preSetValue(String type, String value, int sysIndex){
		int sysIndex2 = 0;
		if (sysIndex == 1)sysIndex2 = 1;
		// SET_DRAW_LICMODE is refused with -999 here. It is set only by the open methods when
		// licMode is 1 and viewType is not 1.
		if ("SET_DRAW_LICMODE".equals(type)){
			return -999;
		}
		// Entries are appended, so repeating a type queues it again rather than replacing it.
		setvalues.add(new SetValue(type, value, sysIndex2));
		return 1;
	}

	/**
	 * 预先记录待设置的值，标记取1
	 * @param type
	 * @param value
	 * @return
	 */
	public int preSetValue(String type, String value){
		if ("SET_DRAW_LICMODE".equals(type)){
			return -999;
		}
		setvalues.add(new SetValue(type, value, 1));
		return 1;
	}
    private String TEMP_SET_CURR_TEXTEDITUSER = ""; // 设置当前输入的用户
    /**
     * 最大缩放比例
     */
    private float maxzoom = 4f;
    private float x; // 每次移动的最后坐标X
    private float y; // 每次移动的最后坐标Y
    // 手势支持
    private boolean allowGesture = true;
    public String currNodeName = "";

    public int preSetValueEx(String pName, int type, int pLong, String pstr, int draw) {
        boolean singleLic = draw == 1;
        if ("SET_DRAW_LICMODE".equals(pName)) {
            return -999;
        }
        setvalueex.add(new SetValueEx(pName, type, pLong, pstr, singleLic ? 1 : 0));
        return 1;
    }

    public int preSetValueEx(String pName, int type, int pLong, String pstr) {
        setvalueex.add(new SetValueEx(pName, type, pLong, pstr, 1));
        return 1;
    }

    private void dispose_SET_CURR_TEXTEDITUSER() {
        if (!TextUtils.isEmpty(TEMP_SET_CURR_TEXTEDITUSER)) {
            core.setValue(core.objID, "SET_CURR_TEXTEDITUSER", "");
            TEMP_SET_CURR_TEXTEDITUSER = "";
        }
    }

    public int setValue(String pName, String pValue) {
        DJLog.printLog(LOG_UUID, getCurrUserName(),
                "setValue_name=" + pName + ",value=" + pValue);
        if ("SET_DRAW_LICMODE".equals(pName)) {
            return -999;
        }

        if (!TextUtils.isEmpty(pValue) && pValue.startsWith(":PROP:FRONTCOLOR:")) {// 前景色
            int color = Integer.parseInt(pValue.substring(17));
            return core.setValue(core.objID, pName, ":PROP:FRONTCOLOR:"
                    + DJUtil.getClolor(color));
        } else if ("SET_WATERMARK_TEXTCOLOR".equals(pName)) {
            int color = Integer.parseInt(pValue);
            return core.setValue(core.objID, pName, "" + DJUtil.getClolor(color));
        } else if ("PREDEF_PEN_COLOR".equals(pName)) {
            int color = Integer.parseInt(pValue);
            return core.setValue(core.objID, pName, "" + DJUtil.getClolor(color));
        } else if ("SET_CURR_TEXTEDITUSER".equals(pName)) {
            TEMP_SET_CURR_TEXTEDITUSER = pValue;
        }

        int res = -999;
        String errobj = "";

        if ("FORM_DATA_TXT_FORMAT".equals(pName)) {// 特殊处理
            res = core.setValue(core.objID, pName, pValue);
            if (res == 1) {
                int len = core.getPageCount(core.objID);
                if (len > pageNum) {
                    core.numPages = len;
                    pageNum = len;
                    pagesinfo.clear();
                    for (int i = 0; i < pageNum; i++) {
                        core.gotoPage(i);
                        PageInfo pi = new PageInfo();
                        pi.pageOriW = core.getPageWidth(core.objID);
                        pi.pageOriH = core.getPageHeight(core.objID);
                        pagesinfo.add(pi);
                    }
                    core.gotoPage(currPageNum);
                    computeTotalHeight();
                }
            }
        } else {
            errobj =
                    core.getValueEx(core.objID, pName, 20, "", 0, "");
            if (!errobj.startsWith("errorcode") && TextUtils.isEmpty(pValue)) {// 值为空时，类型为2或3的节点改为重置
                int t = getNodeType(pName);
                if (t == 2 || t == 3) {
                    res =
                            core.setValueEx(core.objID, pName, 3, 0, "");
                    return res;
                }
            }
            res = core.setValue(core.objID, pName, pValue);
            if (res == 1) {
                int len = core.getPageCount(core.objID);
                if (len > pageNum) {// 说明有增加页
                    int lastpage = Integer.parseInt(errobj);
                    int addpage = len - pageNum;
                    core.numPages = len;
                    pageNum = len;
                    reComput(lastpage + 1, addpage);
                    if (showpages != null && showpages.size() > 0) {
                        float orix = showpages.get(0).orix;
                        float oriy = showpages.get(0).oriy;
                        float x = showpages.get(0).x;
                        float y = showpages.get(0).y;
                        int pageIndex = showpages.get(0).pageIndex;
                        showpages.clear();
                        temphasHeight = 0;
                        computeShowPageInfo(orix, oriy, x, y, pageIndex);
                    }
                }
            }

        }
        return res;
    }

    public int setModelData(Map<String, String> modeldata) {//设置数据，参数为"节点名"，"值"对
        if(modeldata.isEmpty()||core.objID<=0)return 1;
        for (String key : modeldata.keySet()) {
            setValue(key, modeldata.get(key));
        }
        return 1;
    }

    public int setValueEx(String pName, int lType, int pLong, String pstr) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "setValue name = " + pName + " value = "
                + pLong + " lType = " + lType + " pParam = " + pstr);
        int res = -999;
        res = core.setValueEx(core.objID, pName, lType, pLong, pstr);
        if (res == 1 && this.core.objID > 0 && isopened) {
            // 设置扩展页后重新计算页面尺寸
            if ("SET_EXTEND_PAGE".equals(pName)) {
                recomputPageSize();
            }
        }
        return res;
    }

    public int getComboxIndex(String comBoxName) {
        if (TextUtils.isEmpty(comBoxName)) {
            return -1;
        }
        return Integer.parseInt(getValueEx(comBoxName, 3, "", 0, ""));
    }

    public String getComboxText(String comBoxName) {
        if (TextUtils.isEmpty(comBoxName)) {
            return "";
        }
        return getValueEx(comBoxName, 2, "", 0, "");
    }

    public List<String> getComboxTexts(String comBoxName) {
        List<String> texts = new ArrayList<String>();
        if (TextUtils.isEmpty(comBoxName)) {
            return texts;
        }
        String str = getValueEx(comBoxName, 2, "", 1, "");
        if (str.equals("errorcode=1")) {
            str = "";
        }
        int i = 2;
        while (!str.startsWith("errorcode")) {
            texts.add(str);
            str = getValueEx(comBoxName, 2, "", i, "");
            if (str.equals("errorcode=1")) {
                str = "";
            }
            i++;
        }
        return texts;
    }

    public int setComboxIndex(String comBoxName, int index) {
        return setValueEx(comBoxName, 3, index, "");
    }

    public void setMaxZoom(float max) {
        if (max > 7) {
            this.maxzoom = 7;
        } else {
            this.maxzoom = max;
        }
    }

    public float getMaxZoom() {
        return this.maxzoom;
    }

    public float getMinZoom() {
        return this.minzoom;
    }

    public void setZoom(float scale) {
        if (scale > maxzoom && this.scale > maxzoom) {
            return;
        } else if (scale < minzoom && this.scale < minzoom) {
            return;
        }

        if (scale >= maxzoom && this.scale < maxzoom) {
            scale = maxzoom;
        }

        if (scale <= minzoom && this.scale > minzoom) {
            scale = minzoom;
        }
        this.scale = scale;
        computeTotalHeight();
        freshPDF();
    }

    public void setZoomByCenter(float scale) {
        if (scale >= maxzoom && this.scale >= maxzoom) {
            return;
        }

        if (scale <= minzoom && this.scale <= minzoom) {
            return;
        }

        if (scale >= maxzoom && this.scale < maxzoom) {
            scale = maxzoom;
        }

        if (scale <= minzoom && this.scale > minzoom) {
            scale = minzoom;
        }

        PointF p = new PointF(getWidth() / 2, getHeight() / 2);

        if (pageMode == PageMode.MultiPage) {
            float[] ps = inverseCompute(p, scale);
            currPageNum = (int) (ps[4]);
            this.scale = scale;
            computeTotalHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }

            temphastotalHeight = 0;
            temphasHeight = 0;
            computeShowPageInfo(ps[0], ps[1], ps[2], ps[3], (int) (ps[4]));
            computeHasHeight();
        } else {
            float[] ps = inverseComputeSinglePDF(p, scale);
            if (ps != null) {
                this.scale = scale;
                computeTotalHeight();
            } else {
                return;
            }
            computeHasHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }
            ShowPageInfo s = new ShowPageInfo();
            s.orix = ps[0];
            s.oriy = ps[1];
            s.x = ps[2];
            s.y = ps[3];
            s.pageIndex = currPageNum;
            s.w = ps[5];
            s.h = ps[6];
            showpages.add(s);
        }
        freshClearPDF();
    }


    public void setZoomEx(float scale, PointF p) {
        if (scale >= maxzoom && this.scale >= maxzoom) {
            return;
        }

        if (scale <= minzoom && this.scale <= minzoom) {
            return;
        }

        if (scale >= maxzoom && this.scale < maxzoom) {
            scale = maxzoom;
        }

        if (scale <= minzoom && this.scale > minzoom) {
            scale = minzoom;
        }

        if (pageMode == PageMode.MultiPage) {
            float[] ps = inverseCompute(p, scale);
            currPageNum = (int) (ps[4]);
            this.scale = scale;
            computeTotalHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }

            temphastotalHeight = 0;
            temphasHeight = 0;
            computeShowPageInfo(ps[0], ps[1], ps[2], ps[3], (int) (ps[4]));
            computeHasHeight();
        } else {
            float[] ps = inverseComputeSinglePDF(p, scale);
            if (ps != null) {
                this.scale = scale;
                computeTotalHeight();
            } else {
                return;
            }
            computeHasHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }
            ShowPageInfo s = new ShowPageInfo();
            s.orix = ps[0];
            s.oriy = ps[1];
            s.x = ps[2];
            s.y = ps[3];
            s.pageIndex = currPageNum;
            s.w = ps[5];
            s.h = ps[6];
            showpages.add(s);
        }
        freshClearPDF();
    }

    public float getCurrZoom() {
        return this.scale;
    }

    public int pasteNodesToArea(String srcRange, String destRange) {
        return core.pasteNodesToArea(core.objID, srcRange, destRange);
    }

    /**
     * 下载http文件，保存到本地
     **/
    public int downLoadFile(String strurl, String path) throws IOException {// 下载http文件
        int res = -999;
        URL url = new URL(strurl);
        URLConnection connection = url.openConnection();
        connection.connect();
        // 下载文件
        InputStream in = connection.getInputStream();
        if (in == null) {
            return -1;
        }
        BufferedInputStream bin = new BufferedInputStream(in);
        FileOutputStream fos = new FileOutputStream(path);
        BufferedOutputStream bous = new BufferedOutputStream(fos);
        int len = -1;
        byte[] buffer = new byte[1024 * 10];
        while ((len = bin.read(buffer)) != -1) {
            bous.write(buffer, 0, len);
        }
        bous.close();
        res = 1;
        return res;
    }

    public void setAllowGesture(boolean allow) {
        this.allowGesture = allow;
    }

    public int openHttpFile(String strurl, String suffix) throws IOException {
        int res = -999;
        isHttpFile = false;
        String sdpath = Environment.getExternalStorageDirectory() + File.separator + "djFile"
                + File.separator;
        File sdfile = new File(sdpath);
        if (!sdfile.exists())
            sdfile.mkdirs();
        String filepath = sdpath + System.currentTimeMillis() + "." + suffix;
        res = downLoadFile(strurl, filepath);
        if (res != 1) {
            drawText("文档下载失败！", holder);
            return -999;
        }
        File file = new File(filepath);// 文件存在并且文件大小不为空
        if (file.exists() && file.length() > 0) {
            superUser = false;// 是否为超级用户
            if ("".equalsIgnoreCase(suffix) || "".equalsIgnoreCase(suffix)) {
                res = openTempFile(filepath);
            } else if ("pdf".equalsIgnoreCase(suffix)) {
                res = openFile(filepath);
            }
        } else {
            drawText("文档下载失败！", holder);
            return -998;
        }
        return res;
    }

    // 以小端序写入4个字节
    private void writeLong(FileOutputStream fo, long value) throws IOException {
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        b[2] = (byte) ((value >> 16) & 0xFF);
        b[3] = (byte) ((value >> 24) & 0xFF);
        fo.write(b);
    }

    // 以小端序写入2个字节
    private void writeWord(FileOutputStream fo, int value) throws IOException {
        byte[] b = new byte[2];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        fo.write(b);
    }

    // 以小端序写入4个字节
    private void writeDword(FileOutputStream fo, long value) throws IOException {
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        b[2] = (byte) ((value >> 16) & 0xFF);
        b[3] = (byte) ((value >> 24) & 0xFF);
        fo.write(b);
    }

    public void savePng(Bitmap bitmap, String path) {
        File fil = new File(path);
        if (!fil.exists()) {
            try {
                fil.createNewFile();
                FileOutputStream fos = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void saveBmp(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        int nBmpWidth = bitmap.getWidth();
        int nBmpHeight = bitmap.getHeight();
        // 图像数据大小
        int bufferSize = nBmpHeight * (nBmpWidth * 3 + nBmpWidth % 4);

        try {
            // 先将文件打开
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(path);

            // 位图第一部分，文件信息
            // bfType 图像文件类型
            writeWord(fos, 0x4D42);
            // bfSize 图像文件大小
            writeDword(fos, 54 + bufferSize);

            // bfReserved1 保留，设置为0
            writeWord(fos, 0);
            // bfReserved2 同上
            writeWord(fos, 0);
            // 文件头大小
            writeDword(fos, 54);

            // 位图信息头
            // biSize 该结构大小
            writeDword(fos, 40);
            // biWidth 图像宽度
            writeLong(fos, nBmpWidth);
            // biHeight 图像高度
            writeLong(fos, nBmpHeight);
            // biPlanes 为1，不用改
            writeWord(fos, 1);
            // nBitCount 图像模式，这里是24表示真彩色
            writeWord(fos, 24);
            // bics说明图像数据压缩类型，这里没有压缩
            writeDword(fos, 0);
            // bfSizeImage说明图像大小
            writeDword(fos, 0);
            writeLong(fos, 0);
            writeLong(fos, 0);
            // biClrUsed说明位图实际使用的彩色表中的颜色索引数(设为0的话，则说明使用所有调色板项)。
            writeDword(fos, 0);
            // 说明对图象显示有重要影响的颜色索引的数目，如果是0，表示都重要。
            writeDword(fos, 0);

            // 接下来就是要写文件数据了，要分行处理。。一行扫描
            byte[] scanBuffer = new byte[bufferSize];
            // 每行字节数：nBmpWidth*3+nBmpWidth%4
            int len = nBmpWidth * 3 + nBmpWidth % 4;
            int offset = 0;
            // 位图数据按自下而上的行序存储
            for (int y = nBmpHeight - 1; y >= 0; y--) {
                for (int x = 0; x < nBmpWidth; x++) {
                    // 获取位图的颜色值
                    int pixel = bitmap.getPixel(x, y);
                    scanBuffer[(nBmpHeight - 1 - y) * len + offset] = (byte) Color.blue(pixel);
                    scanBuffer[(nBmpHeight - 1 - y) * len + offset + 1] = (byte) Color.green(pixel);
                    scanBuffer[(nBmpHeight - 1 - y) * len + offset + 2] = (byte) Color.red(pixel);
                    offset += 3;
                }
                offset = 0;
            }
            fos.write(scanBuffer);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void bmpToSeal(Bitmap bmp, String sealpath) {
        String path = sealpath + "/temp.bmp";
        saveBmp(bmp, path);
    }

    /**
     * 根据node 删除当前节点
     * 
     * @param nodeName 要删除的节点名
     **/
    public int delNode(String nodeName) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNode_cancle=" + cancle);
            return -999;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNode_isopened=" + isopened);
            return -998;
        }
        if (TextUtils.isEmpty(nodeName)) {
            return -999;
        }
        setValue(nodeName, "");
        int res = core.delNode(core.objID, nodeName);
        if (res == 0 || res == 1) {
            if (nodeName.equals(xukuangnode)) {
                xukuangDraw = 0;
                xukuangnode = "";
                currNodeName = "";
            }
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "delNode_res=" + res);
        return res;
    }

    /**
     * 强制根据node 删除节点
     * 
     * @param nodeName 要删除的节点名
     **/
    public int forceDelNode(String nodeName) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNode_cancle=" + cancle);
            return -999;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNode_isopened=" + isopened);
            return -998;
        }
        if (TextUtils.isEmpty(nodeName)) {
            return -997;
        }
        setValue(nodeName, "");
        int res = core.delNode(core.objID, "FORCEDEL:" + nodeName);
        if (res == 0 || res == 1) {
            if (nodeName.equals(xukuangnode)) {
                xukuangDraw = 0;
                xukuangnode = "";
                currNodeName = "";
            }
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNode_RES=" + res);
        return res;
    }

    /**
     * @param userID 要删除其节点的用户ID
     **/
    public void delNodes(String userID) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNodes_cancle=" + cancle
                    + ",userID=" + userID);
            return;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNodes_isopened=" + isopened
                    + ",userID=" + userID);
            return;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "delNodes_userID=" + userID);
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        List<String> nodes = getUserNodes(userID);
        if (nodes != null && nodes.size() > 0) {
            for (String str : nodes) {
                delNode(str);
            }
        }
    }

    /**
     * @param userID 要删除其节点的用户ID
     **/
    public void forceDelNodes(String userID) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNodes_cancle=" + cancle
                    + ",userID=" + userID);
            return;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNodes_isopened=" + isopened
                    + ",userID=" + userID);
            return;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNodes_userID=" + userID);
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        List<String> nodes = getUserNodes(userID);
        if (nodes != null && nodes.size() > 0) {
            for (String str : nodes) {
                forceDelNode(str);
            }
        }
    }

    /**
     * 取消选中
     * */
    public void uncheck() {
        if (!TextUtils.isEmpty(xukuangnode)) {
            xukuangDraw = 0;
            xukuangnode = "";
            currNodeName = "";
        }
    }
	/** 当前正在编辑的节点类型 */
	private int currNodeType;
	private String nodeInfos;
	/**
	 * 缓存线程是否处于等待状态
	 **/
	private boolean iswait=false;
	private String currUserName="";
	/**
	 * 停止提取工作的标志
	 */
	private boolean stopPrepare=false;

	/**
	 * A page index that is empty or starts with "error" is logged and leaves the previous
	 * selection untouched. The other fields go through Integer.parseInt, so an empty or
	 * non-numeric value throws NumberFormatException. Widget type 3 overrides checkType with 1.
	 */
	public void check(String nodename,int checkType) {
		String currUserName = getValueEx(nodename, 21,
				"", 0, "");
		String sPageIndex = getValueEx(nodename, 20, "", 0, "");
		String sLeft = getValueEx(nodename, 6, "", 0, "");
		String sTop = getValueEx(nodename, 7, "", 0, "");
		String sWidth = getValueEx(nodename, 8, "", 0, "");
		String sHeight = getValueEx(nodename, 9, "", 0, "");
		if (TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")
				|| TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")) {
			Log.d("caltemex", "节点名有错，获取节点信息失败");
			return;
		}
		int index = Integer.parseInt(sPageIndex);
		int left = Integer.parseInt(sLeft);
		int top = Integer.parseInt(sTop);
		// The right and bottom edges are origin plus size; for example, left 100 and width 50 give
		// right 150. Both corners use the same page index.
		int right = Integer.parseInt(sLeft) + Integer.parseInt(sWidth);
		int bottom = Integer.parseInt(sTop) + Integer.parseInt(sHeight);
		float[] lt = getScreenXYFormPageXY(index, left, top);
		float[] rb = getScreenXYFormPageXY(index, right, bottom);
		if (lt == null || rb == null) {
			return;
		}
		// Casting truncates toward zero, so 12.9 becomes 12.
		int screenLeft = (int) lt[0];
		int screenTop = (int) lt[1];
		int screenRight = (int) rb[0];
		int screenBottom = (int) rb[1];
		int widgetType = Integer.parseInt(getValueEx(nodename, 12, "", 0, ""));
		if (widgetType == 3)
		{
			currNodeType = 3;
			checkType = 1;
		} else
			currNodeType = 10;
		// 节点名;节点类型;用户名;页码;左;上;右;下;
		StringBuffer infos = new StringBuffer();
		infos.append(nodename).append(";");
		infos.append(currNodeType).append(";");
		infos.append(currUserName).append(";");
		infos.append(sPageIndex).append(";");
		infos.append(screenLeft).append(";");
		infos.append(screenTop).append(";");
		infos.append(screenRight).append(";");
		infos.append(screenBottom).append(";");
		nodeInfos = infos.toString();
		xukuangDraw = checkType;
		xukuangnode = nodename;
		currNodeName = nodename;
		currAction = OperType.NodeMove;
		oldCurrAction = OperType.EDITTEXT;
	}
	
	public void onlyCheckNode(String nodename) {
		// An empty name clears only the selection fields; nodeInfos and currAction keep their
		// previous values.
		if (TextUtils.isEmpty(nodename)) { //清除所有选择
			xukuangDraw =0;
			xukuangnode = "";
			currNodeName = "";
			return;
		}
		// nodeInfos is overwritten before the check, so an unresolvable node leaves it null while
		// the previous selection fields stay as they were.
		nodeInfos = spliceNodeInfos(nodename);
		if(TextUtils.isEmpty(nodeInfos))
			return;
		int widgetType = Integer.parseInt(getValueEx(nodename, 12, "", 0, ""));
		// Unlike check, the draw mode comes from the widget type alone: 1 for type 3, 2 otherwise.
		xukuangDraw = (widgetType == 3)?1:2;
		xukuangnode = nodename;
		currNodeName = nodename;
		currAction = OperType.NodeMove_2;
	}

	/**
	 * Same steps as onlyCheckNode; only the currAction value differs.
	 */
	public void onlyCheckToDel(String nodename) {
		if (TextUtils.isEmpty(nodename)) { //清除所有选择
			xukuangDraw =0;
			xukuangnode = "";
			currNodeName = "";
			return;
		}
		nodeInfos = spliceNodeInfos(nodename);
		if(TextUtils.isEmpty(nodeInfos))
			return;
		int widgetType = Integer.parseInt(getValueEx(nodename, 12, "", 0, ""));
		xukuangDraw = (widgetType == 3)?1:2;
		xukuangnode = nodename;
		currNodeName = nodename;
		currAction = OperType.DELETE;
	}

	/**
	 * Returns null when the page index is missing or either corner cannot be mapped to the screen.
	 * As a side effect it also updates currNodeType.
	 */
	private String spliceNodeInfos(String nodename)
	{
		String sPageIndex = getValueEx(nodename,
				20, "", 0, "");
		if (TextUtils.isEmpty(sPageIndex) || sPageIndex.startsWith("error")) {
			Log.d("caltemex", "节点名有错，获取节点信息失败");
			return null;
		}
		String currUserName = getValueEx(nodename, 21,
				"", 0, "");
		String sLeft = getValueEx(nodename, 6, "", 0, "");
		String sTop = getValueEx(nodename, 7, "", 0, "");
		String sWidth = getValueEx(nodename, 8, "", 0, "");
		String sHeight = getValueEx(nodename, 9, "", 0, "");
		
		int index = Integer.parseInt(sPageIndex);
		int left = Integer.parseInt(sLeft);
		int top = Integer.parseInt(sTop);
		int right = Integer.parseInt(sLeft) + Integer.parseInt(sWidth);
		int bottom = Integer.parseInt(sTop) + Integer.parseInt(sHeight);
		float[] lt = getScreenXYFormPageXY(index, left, top);
		float[] rb = getScreenXYFormPageXY(index, right, bottom);
		if (lt == null || rb == null) {
			return null;
		}
		int screenLeft = (int) lt[0];
		int screenTop = (int) lt[1];
		int screenRight = (int) rb[0];
		int screenBottom = (int) rb[1];

		int widgetType = Integer.parseInt(getValueEx(nodename,
				12, "", 0, ""));
		if (widgetType == 3)
			currNodeType = 3;
		else
			currNodeType = 10;

		StringBuffer infos = new StringBuffer();
		infos.append(nodename).append(";");
		infos.append(currNodeType).append(";");
		infos.append(currUserName).append(";");
		infos.append(sPageIndex).append(";");
		infos.append(screenLeft).append(";");
		infos.append(screenTop).append(";");
		infos.append(screenRight).append(";");
		infos.append(screenBottom).append(";");
		return infos.toString();
	}

	public String getTransparentPngBase64() {
		// busy stays 1 while the bitmap is read and is reset on both return paths.
		busy = 1;
		if (bitmap == null || bitmap.isRecycled()) {
			busy = 0;
			return null;
		}
		Bitmap resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		resBit.setHasAlpha(true);
		int w = resBit.getWidth();
		int h = resBit.getHeight();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int color = resBit.getPixel(x, y);
				// -1 is opaque white (0xFFFFFFFF); it and colours accepted by colorInRange become
				// fully transparent white.
				if (color == -1 || colorInRange(color))// 白色和背景色  改成 完全透明
				{
					resBit.setPixel(x, y, 0x00ffffff);
				}
			}
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 50 has no effect.
		resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] bytes = baos.toByteArray();
		busy = 0;
		String base = dallaVex.Base64.encodeToString(bytes);
		// "\r\n" is removed before lone "\n" and "\r", so the Base64 text becomes a single line.
		String newbase = base.replaceAll("\r\n", "").replaceAll("\n", "")
				.replaceAll("\r", "");
		return newbase;
	}

	public String getPngBase64() {
		busy=1;
		if (bitmap == null || bitmap.isRecycled()) {
			busy=0;
			return null;
		}
		Bitmap resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		resBit.setHasAlpha(true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] bytes = baos.toByteArray();
		busy=0;
		String base = dallaVex.Base64.encodeToString(bytes);
		String newbase = base.replaceAll("\r\n", "").replaceAll("\n", "")
				.replaceAll("\r", "");
		return newbase;
	}
	
	/**
	 * Returns null without touching busy when isHasData() is false. Unlike the other PNG getters,
	 * the Base64 text is returned without stripping line breaks.
	 */
	public String getCutPngBase64() {
	    if (!isHasData())
	        return null;
		busy=1;
		if (bitmap == null || bitmap.isRecycled()) {
			busy=0;
			return null;
		}
		Bitmap resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		resBit.setHasAlpha(true);
		int width = resBit.getWidth();
		int height = resBit.getHeight();
		int[] pixels = new int[width * height];
		resBit.getPixels(pixels, 0, width, 0, 0, width, height);
		int minleft = width;
		int maxleft = 0;
		int mintop = height;
		int maxtop = 0;
		boolean bfirst = true;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int color = pixels[y * width + x];
				// Fully transparent black, transparent white and opaque white are treated as
				// background and do not widen the bounding box.
				if (color == 0 || color == 0x00FFFFFF || color == -1)
					continue;
				if (bfirst) {
					bfirst = false;
					mintop = maxtop = y;
					minleft = maxleft = x;
				} else {
					if (x < minleft)
						minleft = x;
					else if (x > maxleft)
						maxleft = x;
					if (y < mintop)
						mintop = y;
					else if (y > maxtop)
						maxtop = y;
				}
			}
		}
		// With no content pixel, minleft stays at width and maxleft at 0, so cutwidth is negative
		// and null is returned. Example: content in columns 10..40 gives cutwidth 30.
		int cutwidth = maxleft - minleft;
		if (cutwidth < 0) {
			busy=0;
			return null;
		}
		int cutheight = maxtop - mintop;
		if (cutheight < 0) {
			busy=0;
			return null;
		}
		resBit = Bitmap.createBitmap(resBit, minleft, mintop, cutwidth, cutheight);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] bytes = baos.toByteArray();
		busy=0;
		return dallaVex.Base64.encodeToString(bytes);
	}
	
	public String getNoPicPngBase64(boolean pngTransparent) {
	    if (bitmap == null)
	        return null;
	    // The page is redrawn with SET_DRAWPAGE_CLEARBK set before the bitmap is read. This method
	    // does not change busy.
	    core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
	    core.drawAndroidPage(core.objID);
	    // At the bitmap's own height the scale is 1, so this only crops the white side columns; it
	    // yields null when the page is entirely opaque white.
	    Bitmap resBit = zoomBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight());
	    if (resBit == null)
	        return  null;
	    if (pngTransparent)
	    {
            resBit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            resBit.setHasAlpha(true);
            int w = resBit.getWidth();
            int h = resBit.getHeight();
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    int color = resBit.getPixel(x, y);
                    if (color == -1
                        || colorInRange(color)) {
                        resBit.setPixel(x, y, 0x00ffffff);
                    }
                }
            }
	    }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resBit.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] bytes = baos.toByteArray();
        return dallaVex.Base64.encodeToString(bytes);
	}
	
	public Bitmap getcurrSmallBitmap(int width,int height) {
        core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
        core.drawAndroidPage(core.objID);
		return zoomBitmap(bitmap,width,height);
	}
	
	/**
	 * Crops away leading and trailing columns that are entirely opaque white (-1) and keeps the
	 * full height. It then scales both axes by height / noheight, so the width argument does not
	 * affect the result. For example, an 800x600 source with content in columns 100..699 and
	 * height 300 gives a 600x600 crop scaled 0.5 to 300x300. Returns null when every pixel is
	 * opaque white.
	 */
	private Bitmap zoomBitmap(Bitmap bitmap,int width,int height) {
        boolean bInit = false;
        int nowidth = bitmap.getWidth();
        int noheight = bitmap.getHeight();
        int[] pixels = new int[nowidth * noheight];
        bitmap.getPixels(pixels, 0, nowidth, 0, 0, nowidth, noheight);
        int startindex = 0;
        int endindex = nowidth;
        // 找到第一列非白色像素
        for (int x = 0; x < nowidth; x++) {
            for (int y = 0; y < noheight; y++) {
                int pix = pixels[nowidth*y+x];
                if (pix != -1) {
                    bInit = true;
                    break;
                }
            }
            if (bInit) {
                startindex = x;
                break;
            }
        }
        // 从右向左找到最后一列非白色像素
        outer:
        for (int x = nowidth; x >= startindex; x--) {
            // Stops before x reaches 0, because the read below uses column x - 1; endindex is
            // therefore exclusive.
            if (x <= 0)  break;
            for (int y = 0; y < noheight; y++) {
                int pix = pixels[nowidth*y+x-1];
                if (pix != -1) {
                    endindex = x;
                    break outer;
                }
            }
        }
        
        Bitmap smallBit=null;
        if (bInit)
        {
            smallBit = Bitmap.createBitmap(bitmap,startindex,0,endindex-startindex,noheight);
            Matrix matrix = new Matrix();
            //计算缩放比例。
            float sx = (float) height / noheight;
            //设置缩放比例。
            matrix.postScale(sx, sx);
            //建立新的图像。
            Bitmap resizedBitmap = Bitmap.createBitmap(smallBit,0,0,smallBit.getWidth(),smallBit.getHeight(),matrix,true);
            //把旧图像回收。
            smallBit.recycle();
            //把新图像给旧图像。
            smallBit = resizedBitmap;
        }
        return smallBit;
	    
	}
	
	public int getNoteNum(int notetype)
	{
		return core.getNoteNum(core.objID, -1, notetype);
	}
	
	public String getNoteByIndex(int index, int notetype) {
		return core.getNoteByIndex(core.objID, index, notetype);
	}

	//获取可编辑节点
	public List<String> getEditNodes(String userName)
	{
		// Indexes start at 1, and the first empty or "errorcode"-prefixed name ends the
		// enumeration, so later nodes after such a gap are not listed. "NOT_INIT" only lets the
		// loop start. An empty userName lists every owner except "sys_admin"; otherwise only nodes
		// owned by userName are listed.
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode"))  //一直获取到没有为止,或者出错为止
		{
			index++;
			nodename = getNoteByIndex(index, 10); 	
			if (TextUtils.isEmpty(nodename) || nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename, 21, "", 0, ""); 
			if (TextUtils.isEmpty(userName)) {
				if ("sys_admin".equals(currUserName))
					continue;
				String readonly = core.getValueEx(core.objID, nodename, 2, "", 0, ""); 
				if (!readonly.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			} 
			if (userName.equals(currUserName)) {
				String readonly = core.getValueEx(core.objID, nodename, 2, "", 0, ""); 
				if (!readonly.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}
	
	//获取当前文档中用户userName的所有文档、手写节点(不管哪页)
	public List<String> getNoteNodes(String userName) {
		// For "sys_admin" this returns null, not an empty list, so callers must handle null.
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		// For more than two pages, the first page with draft state 0 or below causes a one-time
		// pass. The pass locks the screen, sets stopPrepare, and sleeps in 300 ms steps until
		// iswait is true. It then prepares every page still at 0 or below and unlocks. This method
		// never sets iswait itself, so it blocks until that flag changes.
		int pageCount = getPageCount();
		if (pageCount > 2) {
			for (int i = 0; i < getPageCount(); i++) {
				int pagestate = core.getDraftPageState(core.objID, i);
				if (pagestate <= 0) {// 需要准备
					if (!stopPrepare) {
						lockScreen();
						stopPrepare = true;
					}
					//等待绘制线程暂停
					while (!iswait) {
						try {
							Thread.sleep(300L);
						} catch (InterruptedException e) {
							// An interrupt is only printed; the wait loop keeps polling iswait.
							e.printStackTrace();
						}
					}
					//准备每一页
					for (int j = 0; j < getPageCount(); j++)
						if (core.getDraftPageState(core.objID, j) <= 0)
							core.prepareDraftPage(core.objID, j);
					stopPrepare = false;
					unLockScreen();
					break;
				}
			}
		}
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index, 2);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) {
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, "");
				if (!notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, "");
				if (!notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}


	//获取userName的手写节点
	public List<String> getPopHWNodes(String userName)
	{
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index,10);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) { // 自由人操作
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				// This is the inverse of getNoteNodes: a node is kept only when field 2 does start
				// with "errorcode".
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}

	//获取userName的非手写节点
	public List<String> getFSHWNodes(String userName)
	{
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index,1);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) { // 自由人操作
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					// For a named user, a node also needs field 22 empty or starting with "error".
					// The empty-userName branch does not check field 22.
					String certSN = core.getValueEx(core.objID, nodename,
							22, "", 0, "");
					if (TextUtils.isEmpty(certSN) || certSN.startsWith("error")) {
						nodelist.add(nodename);
					}
				}
			}
		}
		return nodelist;
	}


	//获取当前文档中用户userName的所有手写(不管哪页)
	public List<String> getHWNodes(String userName) {
		if(!TextUtils.isEmpty(userName) && "sys_admin".equals(userName))
			return null;
		List<String> nodelist = new ArrayList<String>();
		String nodename = "NOT_INIT";
		int index = 0;
		while (!TextUtils.isEmpty(nodename) && !nodename.startsWith("errorcode")) // 一直获取到没有为止
		{
			index++;
			nodename = getNoteByIndex(index,1);
			if (TextUtils.isEmpty(nodename)
				|| nodename.startsWith("errorcode"))
				continue;
			String currUserName = core.getValueEx(core.objID, nodename,
					21, "", 0, "");
			if (TextUtils.isEmpty(userName)) { // 自由人操作
				if ("sys_admin".equals(currUserName))
					continue;
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
				continue;
			}
			if (userName.equals(currUserName)) {
				String notseal = core.getValueEx(core.objID, nodename,
						2, "", 0, ""); // 只获取未盖章的节点
				if (notseal.startsWith("errorcode")) {
					nodelist.add(nodename);
				}
			}
		}
		return nodelist;
	}
	
	/**
	 * Returns -999 when the node's owner (field 21) is empty or an error. Otherwise it returns
	 * core.setValueEx's result; a "sys_admin" owner's node gets name with form 0, any other node
	 * gets "user<|>name" with form, the user being the owner for a super user and the current user
	 * otherwise.
	 */
	public int setNodeText(String nodename, int form,String name) {
		String currUserName = core.getValueEx(core.objID, nodename, 21,
				"", 0, "");
		if (TextUtils.isEmpty(currUserName) || currUserName.startsWith("errorcode"))
			return -999;
		int ret = 0;
		if ("sys_admin".equals(currUserName)) {
			ret = core.setValueEx(core.objID, nodename, 2, 0, name);
		} else if (isSuperUser()) {
			name = currUserName + "<|>" + name;
			ret = core.setValueEx(core.objID, nodename, 2,
					form, name);
		} else {
			name = this.currUserName + "<|>" + name;
			ret = core.setValueEx(core.objID, nodename, 2,
					form, name);
		}
		return ret;
	}
    // 原始所有页面中最宽的宽度
    private float pageOriWMax = 0f; //原始的所有页面中最大的宽度

    // 证书路径
    private String certPath, certPwd;

    private boolean isUseFingerWrite = true;

    private Handler myhandler = null; // 主线程handler
    /** 可权操作的节点列表 */
    private List<String> editNodes = new ArrayList<String>();
    /**
     * Lock object shared by the save and close paths.
     */
    private String SYN_SIGNAL = "SYN_SIGNAL";

    public String getNodeText(String nodeName, int index) {
        String creator = core.getValueEx(core.objID, nodeName, 21, "", 0, "");
        if (!TextUtils.isEmpty(creator) && !creator.startsWith("errorcode")) {
            String text;
            if ("sys_admin".equals(creator)) {
                text = core.getValueEx(core.objID, nodeName, 2, currUserName, 0, "");
            } else if (isSuperUser()) {
                text = core.getValueEx(core.objID, nodeName, 2, creator, index, "");
            } else {
                text = core.getValueEx(core.objID, nodeName, 2, currUserName, index, "");
            }
            return TextUtils.isEmpty(text) || text.startsWith("errorcode") ? "" : text;
        }
        return null;
    }

    public String getNodeText(String nodeName) {
        if (getValueEx(nodeName, 20, "", 0, "").startsWith("errorcode")) {
            return "";
        }
        if (getNodeType(nodeName) == 102) {
            String creator = getValueEx(nodeName, 21, "", 0, "");
            if ("sys_admin".equals(creator)) {
                return getValueEx(nodeName, 2, "", 0, "");
            }
            String text = getValueEx(nodeName, 2, creator, 0, "");
            return !TextUtils.isEmpty(text) && !text.startsWith("errorcode") ? text : "";
        }
        return getValueEx(nodeName, 2, "", 0, "");
    }

    public String getNodeCreateTime(String nodeName) {
        String createTime = core.getValueEx(core.objID, nodeName, 27, "", 0, "");
        if (!TextUtils.isEmpty(createTime) && !createTime.startsWith("errorcode")) {
            return createTime;
        }
        return "";
    }

    public String getNextNote(String userName, String prevNote) {
        return core.getNextNote(core.objID, userName, 0, prevNote);
    }

    public String getNextUser(String prevUser) {
        return core.getNextUser(core.objID, prevUser, 0);
    }

    public List<String> getBjNode(String userName) {
        if ("sys_admin".equals(userName)) {
            return null;
        }
        List<String> users = new ArrayList<String>();
        List<String> nodes = new ArrayList<String>();
        String user = getNextUser("");
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        for (; !TextUtils.isEmpty(user) && !user.startsWith("errorcode"); user = getNextUser(user)) {
            if (!"sys_admin".equals(user)) {
                if (TextUtils.isEmpty(userName)) {
                    users.add(user);
                    for (String note = getNextNote(user, ""); !TextUtils.isEmpty(note)
                            && !note.startsWith("errorcode"); note = getNextNote(user, note)) {
                        if (getNodeType(note) == 501) {
                            nodes.add(note);
                        }
                    }
                } else if (userName.equals(user)) {
                    users.add(user);
                    for (String note = getNextNote(user, ""); !TextUtils.isEmpty(note)
                            && !note.startsWith("errorcode"); note = getNextNote(user, note)) {
                        if (getNodeType(note) == 501) {
                            nodes.add(note);
                        }
                    }
                }
            }
        }
        return nodes;
    }

    public List<String> getAllNodeInfo() {
        List<String> users = new ArrayList<String>();
        List<String> nodes = new ArrayList<String>();
        String user = getNextUser("");
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        for (; !TextUtils.isEmpty(user) && !user.startsWith("errorcode"); user = getNextUser(user)) {
            users.add(user);
            for (String note = getNextNote(user, ""); !TextUtils.isEmpty(note)
                    && !note.startsWith("errorcode"); note = getNextNote(user, note)) {
                nodes.add(note);
            }
        }
        return nodes;
    }

    public List<String> getUserNodes(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return getAllNodeInfo();
        }
        String note = core.getNextNote(core.objID, userName, 0, "");
        if (TextUtils.isEmpty(note)) {
            return null;
        }
        List<String> nodes = new ArrayList<String>();
        for (; !TextUtils.isEmpty(note) && !note.startsWith("errorcode");
             note = core.getNextNote(core.objID, userName, 0, note)) {
            nodes.add(note);
        }
        return nodes;
    }

    public List<String> getUserFSHandNodes(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        List<String> nodes = new ArrayList<String>();
        String note = "NOT_INIT";
        int index = 0;
        while (!TextUtils.isEmpty(note) && !note.startsWith("errorcode")) {
            index++;
            note = getNoteByIndex(index, 1);
            if (!TextUtils.isEmpty(note) && !note.startsWith("errorcode")) {
                if (userName.equals(core.getValueEx(core.objID, note, 21, "", 0, ""))) {
                    String attr = core.getValueEx(core.objID, note, 22, "", 0, "");
                    // skip notes that report a value for attribute 22
                    if (!TextUtils.isEmpty(attr) && !attr.startsWith("error")) {
                        continue;
                    }
                    nodes.add(note);
                }
            }
        }
        return nodes;
    }

    public String getNodes() {
        synchronized (SYN_SIGNAL) {
            if (!isopened) {
                return null;
            }
            if (fileBusy) {
                return null;
            }
            return core.copyNodes(core.objID);
        }
    }

    public String getNodesEx(int type, String param) {
        return core.copyNodesEx(core.objID, type, param);
    }

    public int pasteNodesEx(String nodesData, int pageIndex, int offsetX, int offsetY, int width, int height) {
        return core.pasteNodesEx(core.objID, nodesData, pageIndex, offsetX, offsetY, width, height);
    }

    public int pasteNodesEx(String nodesData, String verifyCode) {
        // paste under the built-in code and user, then restore the caller's verify code
        verifyUc("ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=");
        login("sample_user", 4, "");
        int result = pasteNodes(nodesData);
        verifyUc(verifyCode);
        return result;
    }

    public int pasteNodes(String nodesData) {
        if (viewType == 1) {
            return core.pasteNodes(core.objID, nodesData);
        }
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "pasteNodes_cancle=1");
            return -999;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "pasteNodes_isopened=" + isopened);
            return -998;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "pasteNodes调用一次");
        return core.pasteNodes(core.objID, nodesData);
    }

    public int login(String currUserName, int userType, String password) {
        int result = core.login(core.objID, currUserName, userType, password);
        if (result == 1) {
            this.currUserName = currUserName;
            certPath = "";
            certPwd = "";
            dispose_SET_CURR_TEXTEDITUSER();
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(),
                "登录login_RES=" + result + "userId : " + currUserName + ",userType : " + userType);
        return result;
    }

    public int mergeFile(String path, int pageIndex) {
        int result = -1;

        pageIndex = (pageIndex < 0) ? 0 : pageIndex;
        pageIndex = (pageIndex > core.numPages) ? core.numPages : pageIndex;

        result = core.mergeFile(core.objID, path, pageIndex);

        core.numPages = core.getPageCount(core.objID);

        int pagenumsOffset = core.numPages - pageNum;
        pageNum = core.numPages;

        reComput(pageIndex, pagenumsOffset);

        if (showpages != null && showpages.size() > 0) {
            float ofx = showpages.get(0).orix;
            float ofy = showpages.get(0).oriy;
            float vofx = showpages.get(0).x;
            float vofy = showpages.get(0).y;
            int vofPageIndex = showpages.get(0).pageIndex;

            showpages.clear();

            temphasHeight = 0;

            computeShowPageInfo(ofx, ofy, vofx, vofy, vofPageIndex);
        }
        return result;
    }

    private void reComput(int currPageID, int pagenumsOffset) {
        PageInfo pageInfo;
        int ratioPageID = currPageID;
        for (int i = 0; i < pagenumsOffset; i++) {
            core.gotoPage(ratioPageID);
            pageInfo = new PageInfo();
            pageInfo.pageOriW = core.getPageWidth(core.objID);
            pageInfo.pageOriH = core.getPageHeight(core.objID);

            pagesinfo.add(ratioPageID, pageInfo);
            ratioPageID++;

            float w = pageInfo.pageOriW;
            if (pageOriWMax < w)
                pageOriWMax = w;
        }
        core.gotoPage(this.currPageNum);
        computeTotalHeight();
    }

    public int setUserInfoEx(String UserName, int UserIdInfo, int Len, String bytData) {
        return core.setUserInfoEx(core.objID, UserName, UserIdInfo, Len, bytData);
    }


    public List<String> getSealList(String UserName) {
        List<String> sealsinfo = new ArrayList<String>();
        String key = "";
        String info;
        while (true) {
            key = core.getNextSeal(core.objID, key);
            if (key.equals("")) {
                break;
            }

            if (TextUtils.isEmpty(UserName)) {
                sealsinfo.add(key);
            } else {
                info = getValueEx(key, 21, "", 0, "");
                if (UserName.equals(info)) {
                    sealsinfo.add(key);
                }
            }
        }
        return sealsinfo;
    }

    public String verifySeals() {
        JSONArray mJsonArray = new JSONArray();
        String key = "";
        String verifyRes = "";
        while (true) {
            key = core.getNextSeal(core.objID, key);
            if (key.equals("")) {
                break;
            }
            JSONObject verifyReq = new JSONObject();
            verifyRes = core.verifySeal(core.objID, key);
            try {
                verifyReq.put("SealId", key);
                verifyRes = verifyRes.substring(2, verifyRes.length() - 4);
                String[] items = verifyRes.split("/;");
                for (String item : items) {
                    String[] keyValue = item.split("=");
                    if (keyValue.length == 2) {
                        verifyReq.put(keyValue[0], keyValue[1]);
                    } else {
                        verifyReq.put(keyValue[0], "");
                    }
                }
            } catch (JSONException e) {
                return "fail_JSONException";
            }

            mJsonArray.put(verifyReq);
        }
        if (mJsonArray.length() <= 0)
            return null;
        return mJsonArray.toString();
    }

    public void setEditNodes(List datas) {
        editNodes = datas;
    }

    public void setUseFingerWrite(boolean b) {
        isUseFingerWrite = b;
    }

    public boolean isUseFingerWrite() {
        return isUseFingerWrite;
    }
    // penColor keeps the colour with red and blue swapped
    public int setPenProp(int width, int rgbColor) {
        int blue = Color.blue(rgbColor);
        int red = Color.red(rgbColor);
        int green = Color.green(rgbColor);
        penColor = Color.rgb(blue, green, red);
        penWidth = width;
        return core.setPenProp(width, rgbColor);
    }

    public int setPenAttr(int PenAttr, int col) {
        int blue = Color.blue(col);
        int red = Color.red(col);
        int green = Color.green(col);
        penColor = Color.rgb(blue, green, red);
        penWidth = PenAttr;
        return setPenProp(PenAttr, penColor);
    }

    public void setMyhandler(Handler myhandler) {
        this.myhandler = myhandler;
    }

    public void setOfdnodeAsNote() {
        setValue("SET_OFDSEAL_PROTMODE", "0");
        setValue("ADD_FORCETYPE_VALUE7", "67108864");
        setValue("ADD_FORCETYPE_VALUE8", "262144");
        setValue("ADD_FORCETYPE_VALUE9", "64");
    }

    public void optimizeOfdSpeed() {
        setValue("ADD_FORCETYPE_VALUE9", "64");
        setValue("ADD_FORCETYPE_VALUE6", "65536");
    }

    public void setNewNodeAsSeal(boolean isSealMode) {
        if (isSealMode)
            setValue("ADD_FORCETYPE_VALUE3", "4096");
        else
            setValue("DEL_FORCETYPE_VALUE3", "4096");
    }

    public String getSummary(String certIdentify) {
        int res = 1;
        res = core.setSealMode(core.objID, -1);
        Log.d("caltemex", "设置印章模式=" + res);

        core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", certIdentify);
        res = setValue("SET_CONVERT_NOTES_TOSEAL", "");
        Log.d("caltemex", "转换为印章的结果节点个数=" + res);
        String summaryInfo = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
        Log.d("caltemex", "summary=" + summaryInfo);
        return summaryInfo;
    }

    public int writeInP1(String summarys, String sealData) {
        int res = -1;
        res = setValueEx("SET_AIPSIGN_ORIDATA:" + summarys, 2, 2, sealData);
        return res;
    }

    public String getVerifyData() throws JSONException {
        JSONArray sealObjectArr = new JSONArray();
        String key = "", signInfo = "";
        byte[] sealSignInfo;
        byte[] signOriData;
        while (true) {
            key = core.getNextSeal(core.objID, key);
            if (key.equals("")) {
                break;
            }

            JSONObject sealObjectEntity = new JSONObject();
            if (key.equals("") || key == null) {
                sealObjectEntity.put("code", 0);
                sealObjectEntity.put("msg", "无可验数据");
                sealObjectEntity.put("sealP1", "");
                sealObjectEntity.put("data", "");
                sealObjectEntity.put("cert", "");
                sealObjectArr.put(sealObjectEntity);
                continue;
            }
            signInfo = core.getSealInfo(core.objID, key, 0);
            if (signInfo.equals("1")) {
                sealObjectEntity.put("code", -1);
                sealObjectEntity.put("msg", "此盖章中有非印章的元素");
                sealObjectEntity.put("sealP1", "");
                sealObjectEntity.put("data", "");
                sealObjectEntity.put("cert", "");
                sealObjectArr.put(sealObjectEntity);
                continue;
            }

            sealSignInfo = core.getSealP7(core.objID, key);
            signOriData = core.getSealSignOriData(core.objID, key);

            if (sealSignInfo.length == 0 || signOriData.length == 0) {
                sealObjectEntity.put("code", -1);
                sealObjectEntity.put("msg", "签名数据为空");
                sealObjectEntity.put("sealP1", sealSignInfo.length);
                sealObjectEntity.put("data", signOriData.length);
                sealObjectEntity.put("cert", signOriData.length);
                sealObjectArr.put(sealObjectEntity);
                continue;
            }
            // "OFD-" header, then a 4-byte little-endian certificate length, the certificate and the signature
            if (sealSignInfo[0] == 'O' && sealSignInfo[1] == 'F'
                    && sealSignInfo[2] == 'D' && sealSignInfo[3] == '-') {
                int start = 8;
                int CLen = (sealSignInfo[4] & 0xff)
                        + (sealSignInfo[5] & 0xff) * 0x100
                        + (sealSignInfo[6] & 0xff) * 0x10000
                        + (sealSignInfo[7] & 0xff) * 0x1000000;
                byte[] sealSignInfoC = Arrays.copyOfRange(sealSignInfo, start,
                        CLen + start);
                byte[] sealSignInfoOri = Arrays.copyOfRange(sealSignInfo,
                        CLen + start, sealSignInfo.length);

                String signOriDatab64Info = android.util.Base64.encodeToString(signOriData,
                        android.util.Base64.DEFAULT);
                String sealSignCertb64Info = android.util.Base64.encodeToString(
                        sealSignInfoC, android.util.Base64.DEFAULT);
                signOriDatab64Info = signOriDatab64Info.replaceAll("\r\n", "");
                signOriDatab64Info = signOriDatab64Info.replaceAll("\n", "");
                signOriDatab64Info = signOriDatab64Info.replaceAll("\r", "");

                String sealSignInfoOri1 = android.util.Base64.encodeToString(
                        sealSignInfoOri, android.util.Base64.DEFAULT);
                sealSignInfoOri1 = sealSignInfoOri1.replaceAll("\r\n", "");
                sealSignInfoOri1 = sealSignInfoOri1.replaceAll("\n", "");
                sealSignInfoOri1 = sealSignInfoOri1.replaceAll("\r", "");

                sealObjectEntity.put("code", 1);
                sealObjectEntity.put("msg", "success");
                sealObjectEntity.put("sealP1", sealSignInfoOri1);
                sealObjectEntity.put("data", signOriDatab64Info);
                sealObjectEntity.put("cert", sealSignCertb64Info);
                sealObjectArr.put(sealObjectEntity);
            } else {
                sealObjectEntity.put("code", -1);
                sealObjectEntity.put("msg", "签名数据错误");
                sealObjectEntity.put("sealP1", "");
                sealObjectEntity.put("data", "");
                sealObjectEntity.put("cert", "");
                sealObjectArr.put(sealObjectEntity);
            }
        }
        String res = sealObjectArr.toString();
        return res;

    }

    public int addSealQF(final String KeyId, String DockType, String PicData,
                         int Width, int Height, int sPagePos,
                         int sealOffsetX, int sealOffsetY, int sType) {
        if (!sealAuthority(authority)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"盖章失败,无盖章权限");
            return -999;
        }
        if ((getDownloadState() == 1) && !TextUtils.isEmpty(DockType)
                && (sType == 2))
            return -998;

        synchronized (this) {
            int ret = core.addSealQF(KeyId, DockType, PicData, Width, Height,
                    sPagePos, sealOffsetX, sealOffsetY, sType);
            if (ret == 1) {
                freshClearReadyPDF();
                DJLog.printLog(LOG_UUID,getCurrUserName (),"盖章成功");
            } else {
                DJLog.printLog(LOG_UUID,getCurrUserName (),"盖章失败res="+ret);
            }
            return ret;
        }
    }

    public int addSealByKey(String keyID, String pin, String keyType,
                            String infoJson, int signInfolen, int offsetX, int offsetY) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        if ((getDownloadState() == 1) && !TextUtils.isEmpty(pin)
                && (offsetY == 2))
            return -998;

        synchronized (this) {
            int ret = core.addSealByKey(keyID, pin, keyType, infoJson,
                    signInfolen, offsetX, offsetY);
            if (ret == 1)
                freshClearReadyPDF();

            return ret;
        }
    }

    public int addSealEX(String keyId, String pin, String sealData,
                         int sType, int sPagePos, int offsetX,
                         int offsetY) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        if ((getDownloadState() == 1) && !TextUtils.isEmpty(pin)
                && (sType == 2))
            return -998;

        synchronized (this) {
            int ret = core.addSealNew(sPagePos, offsetX, offsetY, keyId,
                    pin, sealData, "", sType);
            if (ret == 1) {
                freshClearReadyPDF();
            }

            return ret;
        }
    }
    private String movePicNodeName;
    private SealEntity sealEntity; //当前印章信息

    /**
     * 盖印章到文件上
     * sealParam、x、y 组成 AUTO_ADD 参数，印章数据取自 sealEntity
     */
    public String addSealByKeyEx(SealEntity sealEntity, String sealParam, int x, int y) {
        // Checks run before the document is touched, so an early failure leaves nothing to undo.
        if (!sealAuthority(authority)) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,无盖章权限");
            return "fail_没有盖章权限";
        }
        if (TextUtils.isEmpty(getCurrUserName())) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,当前无用户登录");
            return "fail_用户未登陆";
        }
        // Data prefixed "STRDATA:" is passed inline with type 5, and anything else is passed as a
        // path with type 9.
        String fullPathOrData = sealEntity.getSealData();
        if (TextUtils.isEmpty(fullPathOrData)) {
            return "fail_印章数据为空";
        }
        String valueEx;
        if (fullPathOrData.startsWith("STRDATA:")) {
            String sealData = fullPathOrData.replace("STRDATA:", "");
            // The ")|(" splits the position group from the seal group. For example x=100, y=200,
            // sealParam "p", data "abc" gives "AUTO_ADD:100,200,0,0,255,p)|(5,abc".
            valueEx = String.format("AUTO_ADD:%d,%d,%d,%d,%d,%s)|(%d,%s", x, y, 0, 0, 255, sealParam, 5, sealData);
        } else {
            valueEx = String.format("AUTO_ADD:%d,%d,%d,%d,%d,%s)|(%d,%s", x, y, 0, 0, 255, sealParam, 9, fullPathOrData);
        }

        // Snapshot of this user's nodes before sealing. Comparing it with the list after sealing
        // finds exactly the nodes this call added, so a failure can delete only those.
        List<String> beforeNodes = getUserNodes(getCurrUserName());

        //设置盖章模式
        int modeRes = core.setSealMode(core.objID, 1);
        if(modeRes!=1){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,设置盖章模式错误res="+modeRes);
            return "fail_设置盖章模式错误res="+modeRes;
        }
        //盖章前设置公钥
        String pubKey = sealEntity.getCertPubKey();
        if(TextUtils.isEmpty(pubKey)){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,pubKey为null");
            return "fail_pubKey为null";
        }
        if(!pubKey.startsWith("success_")){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,pubKey="+pubKey);
            return "fail_pubKey="+pubKey;
        }

        // The key arrives as "success_<key>". For example "success_ABC" is passed on as "ABC".
        pubKey = pubKey.substring("success_".length());
        if(TextUtils.isEmpty(pubKey)){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,pk为null");
            return "fail_pk为null";
        }

        final int setpk = core.setValue(core.objID,"SET_JMJSERVER_GMCERTDATA",pubKey);
        if(setpk!=1){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,设置公钥失败res="+setpk);
            return "fail_设置公钥失败res="+setpk;
        }

        // From here on the seal is in the document, so every later failure must call
        // delSealNodesFresh to remove it.
        final int sealRes = core.addSeal(core.objID, valueEx, "", "AUTO_ADD_SEAL_FROM_PATH");
        if(sealRes!=1){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "加盖印章错误:sealRes=" + sealRes);
            return "fail_加盖印章错误:sealRes=" + sealRes;
        }

        List<String> afterNodes = getUserNodes(getCurrUserName());

        // The summary to sign comes back Base64 encoded. An empty value or an "errorcode" prefix
        // means it could not be produced.
        String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
        if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
            return "fail_summary="+signResult;
        } else {
            Log.d("caltemex", "summary=" + signResult);
            // The signer reports success only with code 0 and a non-empty signature. Anything else
            // rolls back the new nodes.
            SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
            if (sealEntityRes == null) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_签名方法返回null数据结果";
            }
            if (sealEntityRes.getCode() != 0) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_"+sealEntityRes.getMsg();
            }

            if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_签名值为null";
            }
            // The signature is written back with the same 2 used to read the summary. Only a
            // result of 1 counts as success.
            int sethash = setValueEx("SET_AIPSIGN_ORIDATA", 2, 0, sealEntityRes.getSignRes());
            if (sethash != 1) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+sethash;
            } else {
                // The view is refreshed only once the signature has been merged.
                freshClearPDF();
                return "success_盖章成功";
            }
        }

    }

    /**
     * 骑缝章
     * startPage起始页
     * endPage结束页
     */
    public String addSealQFEx(SealEntity sealEntity,int startPage, int endPage,int space,int rate,int sealType) {
        // Unlike addSealByKeyEx, these early failures are not logged.
        if (!sealAuthority(authority)) {
            return "fail_没有盖章权限";
        }
        if (TextUtils.isEmpty(getCurrUserName())) {
            return "fail_用户未登陆";
        }

        if("SEALTYPE_PNG".equals(sealEntity.getSealType())){
            return "fail_暂不支持图片类型盖骑缝章";
        }

        // At least two pages are needed, so startPage must be below endPage.
        if(startPage>=endPage){
            return "fail_startPage>=endPage";
        }

        String fullPathOrData = sealEntity.getSealData();

        if(TextUtils.isEmpty(fullPathOrData)){
            return "fail_印章数据为空";
        }

        // Layout is startPage,rate,5|9,space,sealType,1..count,data. For example startPage=2,
        // endPage=5, rate=50, space=10, sealType=1 and path "p" give "2,50,9,10,1,1,2,3,p".
        StringBuffer dataBuf = new StringBuffer();
        dataBuf.append(startPage).append(",").append(rate).append(",");
        if(fullPathOrData.startsWith("STRDATA:")){
            fullPathOrData = fullPathOrData.replace("STRDATA:","");
            dataBuf.append(5);
        }else{
            dataBuf.append(9);
        }
        dataBuf.append(",").append(space).append(",").append(sealType).append(",");
        int count = endPage - startPage;
        for (int i = 1; i <= count ; i++) {
            dataBuf.append(i).append(",");
        }
        dataBuf.append(fullPathOrData);

        String pagesData = dataBuf.toString();
        Log.d("caltemex","pagesData="+pagesData);

        final String FILETYPE = sealEntity.getFileType();
        // Taken before any branch adds a seal, so that rollback removes only nodes added by this
        // call.
        final List<String> beforeNodes = getUserNodes(getCurrUserName());

        // The file type picks the seal mode, the sign flow and the key used to write the signature
        // back.
        if("FILETYPE_PDF".equals(FILETYPE)){
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                // For PDF, RSA uses mode 1 and SM2 uses mode -1. The result of setSealMode is not
                // checked here.
                core.setSealMode(core.objID, 1);
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
            if("SEALTYPE_PNG".equals(sealEntity.getSealType())){
                return "fail_暂不支持图片类型盖骑缝章";
            }else if("SEALTYPE_SEL".equals(sealEntity.getSealType())){
                final int sealRes = core.addSeal(core.objID, pagesData, "", "AUTO_ADD_SEAL_FROM_PATH");  //盖印章
                if(sealRes!=1){
                    return "fail_加盖图片错误:sealRes=" + sealRes;
                }
                List<String> afterNodes = getUserNodes(getCurrUserName());
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    // The document bytes and the signature position are read before
                    // disposeResource releases the document. The reopened document is built from
                    // the patched bytes.
                    byte[] bs = core.getData(core.objID);
                    byte[] sign = core.getSignSHAData(core.objID);
                    int signPos = core.getSignPos(core.objID);
                    SealEntityRes sealEntityRes = sealEntity.sign(sign);
                    if (sealEntityRes == null) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名方法返回null数据结果";
                    }
                    if (sealEntityRes.getCode() != 0) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_"+sealEntityRes.getMsg();
                    }

                    if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名值为null";
                    }
                    byte[] signRes = Base64.decode(sealEntityRes.getSignRes());
                    // chgBs puts the decoded signature into bs at signPos. The result is then
                    // saved, the old resource is released and the view reopens from the new bytes,
                    // so no freshClearPDF call is needed.
                    byte[] bytes = chgBs(bs, signPos, signRes);
                    saveFile("");
                    disposeResource();  //释放资源
                    openFile(bytes);
                    return "success_盖章成功";
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    // SM2 reads the summary with 3, not the 2 used by the other flows.
                    String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
                    if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_summary="+signResult;
                    }
                    SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
                    if (sealEntityRes == null) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名方法返回null数据结果";
                    }
                    if (sealEntityRes.getCode() != 0) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_"+sealEntityRes.getMsg();
                    }

                    if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名值为null";
                    }
                    if(TextUtils.isEmpty(sealEntityRes.getCert())){
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_证书公钥值为null";
                    }
                    // The certificate is sent inside the key, as "SET_AIPSIGN_ORIDATA:<cert>",
                    // together with flags 3 and 2.
                    String GMCert = "SET_AIPSIGN_ORIDATA:" + sealEntityRes.getCert();
                    int setValueEx = setValueEx(GMCert, 3, 2, sealEntityRes.getSignRes()); //设置签名值
                    if (setValueEx != 1) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+setValueEx;
                    }
                    freshClearPDF();    //刷新显示
                    return "success_盖章成功";
                } else {
                    DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }
            }else{
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
        }else if("FILETYPE_AIP".equals(FILETYPE)){
            // For AIP, RSA is refused before anything is added, so no rollback is needed.
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                return "fail_AIP签章暂未支持RSA证书！";
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
            if("SEALTYPE_PNG".equals(sealEntity.getSealType())){
                return "fail_暂不支持图片类型盖骑缝章";
            }else if("SEALTYPE_SEL".equals(sealEntity.getSealType())){
                final int sealRes = core.addSeal(core.objID, pagesData,"", "AUTO_ADD_SEAL_FROM_PATH"); //盖印章
                if (sealRes != 1) {
                    return "fail_加盖图片错误:sealRes=" + sealRes;
                }
                List<String> afterNodes = getUserNodes(getCurrUserName());
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                    return "fail_AIP签章暂未支持RSA证书！";
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
                    if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_summary="+signResult;
                    }
                    SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
                    if (sealEntityRes == null) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名方法返回null数据结果";
                    }
                    if (sealEntityRes.getCode() != 0) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_"+sealEntityRes.getMsg();
                    }

                    if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名值为null";
                    }
                    if(TextUtils.isEmpty(sealEntityRes.getCert())){
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_证书公钥值为null";
                    }
                    String GMCert = "SET_AIPSIGN_ORIDATA:" + sealEntityRes.getCert();
                    int setValueEx = setValueEx(GMCert, 3, 2, sealEntityRes.getSignRes());
                    if (setValueEx != 1) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+setValueEx;
                    }
                    freshClearPDF();    //刷新显示
                    return "success_盖章成功";
                } else {
                    DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }

            }else{
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
        }else if("FILETYPE_OFD".equals(FILETYPE)){
            // OFD cross-page seals cannot be added as notes.
            if(sealEntity.isSealAsNotes()){
                return "fail_骑缝章暂不支持注释方式";
            }else {
                // For OFD, both RSA and SM2 use mode 1 and then follow the same public-key and
                // summary flow as addSealByKeyEx.
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);
                } else {
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }

                // The same "success_" prefix rule applies as in addSealByKeyEx. These failures
                // come before addSeal, so they return without rollback.
                String pk = sealEntity.getCertPubKey();
                if(TextUtils.isEmpty(pk)){
                    return "fail_pubKey为null";
                }
                if(!pk.startsWith("success_")){
                    return "fail_pubKey="+pk;
                }
                pk = pk.substring("success_".length());
                if(TextUtils.isEmpty(pk)){
                    return "fail_pk为null";
                }
                final int setpk = core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", pk);
                if (setpk != 1) {
                    return "fail_设置公钥失败res=" + setpk;
                }
                if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {
                    return "fail_暂不支持图片类型盖骑缝章";
                } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {
                    final int sealRes = core.addSeal(core.objID, pagesData, "", "AUTO_ADD_SEAL_FROM_PATH");  //盖印章
                    if (sealRes != 1) {
                        return "fail_加盖图片错误:sealRes=" + sealRes;
                    }
                    List<String> afterNodes = getUserNodes(getCurrUserName());
                    if ("SIGNTYPE_SM2".equals(sealEntity.getSignType()) || "SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                        String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
                        if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_summary="+signResult;
                        }
                        SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
                        if (sealEntityRes == null) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_签名方法返回null数据结果";
                        }
                        if (sealEntityRes.getCode() != 0) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_"+sealEntityRes.getMsg();
                        }

                        if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_签名值为null";
                        }
                        int setValueEx = setValueEx("SET_AIPSIGN_ORIDATA", 2, 0, sealEntityRes.getSignRes());
                        if (setValueEx != 1) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+setValueEx;
                        } else {
                            freshClearPDF();
                            return "success_盖章成功";
                        }
                    } else {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_未支持的签名类型" + sealEntity.getSignType();
                    }
                } else {
                    return "fail_不存在的印章类型" + sealEntity.getSealType();
                }
            }
        }else{
            // An unknown file type returns before any seal is added.
            return "fail_未定义的FILETYPE="+FILETYPE;
        }

    }

    /**
     * Adds a movable seal picture and reports problems through handler message DJCode.SEAL with codes
     * -999, -998 and -997. Nothing is returned.
     */
    public void addMoveSealEx(SealEntity sealEntity,int page,int x,int y){
        if (!sealAuthority(authority)) {
            DJUtil.sendMessage(myhandler,DJCode.SEAL,-999,"无盖章权限");
            return;
        }
        if (TextUtils.isEmpty(getCurrUserName())) {
            DJUtil.sendMessage(myhandler,DJCode.SEAL,-998,"用户未登录");
            return;
        }
        // The entity is kept in the field, and movePicNodeName is cleared so that a failed call
        // does not leave a stale node name.
        this.sealEntity = sealEntity;
        movePicNodeName = "";
        List<String> beforeNodes = getUserNodes(getCurrUserName());
        // Only a result of 1 continues. Any other result ends without a message.
        int res = insertPicture(sealEntity.getSealData(), page, x, y, 100);
        if(res==1){
            List<String> afterNodes = getUserNodes(getCurrUserName());
            // The first node that appears after the insert is taken as the picture to move.
            List<String> nodes = DJUtil.getSealNodes(beforeNodes, afterNodes);
            if(nodes!=null&&nodes.size()>0){
                movePicNodeName = nodes.get(0);
            }else{
                movePicNodeName = "";
            }
            if(TextUtils.isEmpty(movePicNodeName)){
                DJUtil.sendMessage(myhandler,DJCode.SEAL,-997,"空的印章节点movePicNodeName");
                return;
            }
            // That node is selected before the view refreshes.
            onlyCheckNode(movePicNodeName);
            freshClearReadyPDF();
        }

    }
    private String sealPath;
    private String pfxPath;
    private int sealMode;
    private int sealZoom = 100;
    /**
     * Bit 8 decides whether the seal methods arm a placement action. The default 12 includes it,
     * since 12 & 8 = 8.
     */
    private int seal_handwriting = 12;
    private String pfxPwd;

    /**
     * 加盖印章api
     *
     * @param sealEntity 印章需要信息
     * @param page       页码
     * @param x          横向坐标x
     * @param y          纵向坐标y
     * @return 返回成功失败信息
     */
    public String addSealEx(SealEntity sealEntity, int page, int x, int y) {
        // Permission is checked before anything else, so a denied call changes nothing.
        if (!sealAuthority(authority)) {
            return "fail_没有盖章权限";
        }
        String userName = getCurrUserName();
        if (TextUtils.isEmpty(userName)) {
            return "fail_用户未登陆";
        }
        String fileType = sealEntity.getFileType();
        String sealData = sealEntity.getSealData();
        // Snapshot of the user's nodes taken before any seal is added. After a successful addSeal
        // it is compared with userNodes1 so that delSealNodesFresh removes only the nodes this
        // call created. It must be captured before addSeal for that difference to work.
        List<String> userNodes = getUserNodes(getCurrUserName());
        if ("FILETYPE_PDF".equals(fileType)) { //-----------------PDF类型-----------------------------
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, 1);//设置印章模式
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);//设置印章模式
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();//直接返回错误信息
            }
            String pfxStr;
            if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {
                sealData.startsWith("STRDATA:");
                // PNG seals leave the data field empty and set the third field to 0, because the
                // image goes in through setSealBmpData with the entity's own zoom. Example:
                // page=1, x=200, y=80 gives "1,200,0,80,".
                pfxStr = String.format("%d,%d,%d,%d,%s", page, x, 0, y, "");
                int sealRes = core.setSealBmpData(core.objID, sealData, sealEntity.getSealzoom());
                if (sealRes != 1) {
                    return "fail_设置印章数据错误:sealRes=" + sealRes;
                }
            } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {
                // SEL seals put their data into the fifth field of the format string. The third
                // field is 8 by default and 4 when the data starts with "STRDATA:", which is then
                // stripped. Example: "STRDATA:abc" on page 10 at x 20, y 100 gives "10,20,4,100,abc".
                // replace removes every occurrence of the prefix, not only the leading one.
                int beStrData = 2 * 4;
                if (sealData.startsWith("STRDATA:")) {
                    beStrData = 4;
                    sealData = sealData.replace("STRDATA:", "");
                }
                pfxStr = String.format("%d,%d,%d,%d,%s", page, x, beStrData, y, sealData);//设置印章数据
            } else {
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
            int sealRes = core.addSeal(core.objID, pfxStr, "", "AUTO_ADD_SEAL_FROM_PATH");//调用加盖印章方法
            if (sealRes != 1) {
                return "fail_加盖图片错误:sealRes=" + sealRes;
            }
            // Taken right after addSeal succeeds. Every failure from here on calls
            // delSealNodesFresh, so a failed signature never leaves a seal in the document.
            // Failures before this point return without cleanup.
            List<String> userNodes1 = getUserNodes(getCurrUserName());//--------新增印章节点--------------------------------------------
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {//-----------RSA签名业务---------------------------------------
                // The file bytes, hash and signature position are all read from the current
                // document before signing. chgBs later places the decoded signature into fileData
                // at signPos.
                byte[] fileData = core.getData(core.objID);//原始文件数据
                byte[] signShaData = core.getSignSHAData(core.objID);//计算原文HASH值
                int signPos = core.getSignPos(core.objID);//获取签名位置
                SealEntityRes signres = sealEntity.sign(signShaData);//调用签名方法，获取签名结果
                if (signres == null) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名方法返回null数据结果";
                } else if (signres.getCode() != 0) {//签名过程报错
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_" + signres.getMsg();//返回错误码及错误信息
                }
                if (TextUtils.isEmpty(signres.getSignRes())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名值为null";
                } else {
                    byte[] base64sign = Base64.decode(signres.getSignRes());
                    DJLog.printLog(LOG_UUID, getCurrUserName(), base64sign.length + "");
                    /** 根据签名值长度，修改字节数组大小 */
                    byte[] signBs = chgBs(fileData, signPos, base64sign);
                    // The document is saved and disposed before the signed bytes are opened, so
                    // the view then shows the signed file.
                    saveFile("");//保存文件
                    disposeResource();//清除PDF
                    openFile(signBs);//加载签名后的PDF
                    return "success_盖章成功";
                }
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {//---SM2签名业务---------------------------------------
                // The original text comes back as Base64, or as a string starting with "errorcode"
                // on failure. Both that case and an empty result are treated as failure.
                String summary = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");//获取原文
                if (TextUtils.isEmpty(summary) || summary.startsWith("errorcode")) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_summary=" + summary;//获取原文失败情况
                }
                byte[] oridata = Base64.decode(summary);//原文Base64解码
                SealEntityRes signres = sealEntity.sign(oridata);//签名
                if (signres == null) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名方法返回null数据结果";
                } else if (signres.getCode() != 0) {//签名失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);//删除新增的印章节点
                    return "fail_" + signres.getMsg();
                }
                if (TextUtils.isEmpty(signres.getSignRes())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名值为null";
                }
                if (TextUtils.isEmpty(signres.getCert())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_证书公钥值为null";
                }
                // The certificate is appended to the key name and the signature passed as the
                // value. Only a return of 1 counts as success.
                int res = setValueEx("SET_AIPSIGN_ORIDATA:" + signres.getCert(), 3, 2, signres.getSignRes());//设置签名值
                if (res != 1) {//签名合成失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + res;
                }
                freshClearPDF();//签名合成，刷新界面
                return "success_盖章成功";
            } else {//----------------其他算法-----------------------------------
                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
        } else if ("FILETYPE_AIP".equals(fileType)) { //------------AIP类型------------------------------
            // AIP accepts only SM2. RSA and unknown types return before the document is touched.
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                return "fail_AIP签章暂未支持RSA证书！";
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);//设置印章模式
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();//直接返回错误信息
            }
            String pfxStr;
            if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {//png区分
                sealData.startsWith("STRDATA:");
                pfxStr = String.format("%d,%d,%d,%d,%s", page, x, 0, y, "");
                int sealRes = core.setSealBmpData(core.objID, sealData, sealEntity.getSealzoom());
                if (sealRes != 1) {
                    return "fail_设置印章数据错误:sealRes=" + sealRes;
                }
            } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {//SEL格式
                int beStrData = 2 * 4;
                if (sealData.startsWith("STRDATA:")) {
                    beStrData = 4;
                    sealData = sealData.replace("STRDATA:", "");
                }
                pfxStr = String.format("%d,%d,%d,%d,%s", page, x, beStrData, y, sealData);//设置印章数据
            } else {
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
            int sealRes = core.addSeal(core.objID, pfxStr, "", "AUTO_ADD_SEAL_FROM_PATH");//加盖印章
            if (sealRes != 1) {
                return "fail_加盖图片错误:sealRes=" + sealRes;
            }
            //----------------------新增印章节点---------------------------------------
            List<String> userNodes1 = getUserNodes(getCurrUserName());
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                return "fail_AIP签章暂未支持RSA证书！";
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {//----------国密签名----------------------------------
                String summary = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
                if (TextUtils.isEmpty(summary) || summary.startsWith("errorcode")) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_summary=" + summary;//获取原文失败情况
                }
                byte[] oridata = Base64.decode(summary);//数据Base64解码
                SealEntityRes signres = sealEntity.sign(oridata);//签名
                if (signres == null) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名方法返回null数据结果";
                } else if (signres.getCode() != 0) {//签名失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_" + signres.getMsg();
                }
                if (TextUtils.isEmpty(signres.getSignRes())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名值为null";
                }
                if (TextUtils.isEmpty(signres.getCert())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_证书公钥值为null";
                }
                int res = setValueEx("SET_AIPSIGN_ORIDATA:" + signres.getCert(), 3, 2, signres.getSignRes());
                if (res != 1) {//签名合成失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + res;
                }
                freshClearPDF();//签名合成，刷新界面
                return "success_盖章成功";
            } else {
                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
        } else if ("FILETYPE_OFD".equals(fileType)) {
            // Notes branch: the seal is inserted as a picture while newNodeAsSeal is on, and the
            // flag is turned off again before the result is checked.
            if (sealEntity.isSealAsNotes()) {//结果节点转印章
                //----------------------新增印章节点---------------------------------------------
                setNewNodeAsSeal(true);
                int insertRes = insertPicture(sealEntity.getSealData(), page, x, y, 100);
                setNewNodeAsSeal(false);
                if (insertRes != 1) {
                    return "fail_加盖图片错误:sealRes=" + insertRes;
                }
                List<String> userNodes1 = getUserNodes(getCurrUserName());
                //----------------------修改印章模式-----------------------------------------------
                int modeRes = core.setSealMode(core.objID, 1);
                Log.d("caltemex", "设置印章模式=" + modeRes);
                String pubKey = sealEntity.getCertPubKey();
                if (TextUtils.isEmpty(pubKey)) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_pubKey为null";
                } else if (!pubKey.startsWith("success_")) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_pubKey=" + pubKey;
                }
                // Strips the 8-character "success_" prefix checked above. Example: "success_ABC"
                // gives "ABC". A key of exactly "success_" leaves an empty string, which is
                // rejected next.
                String pk = pubKey.substring(8);
                if (TextUtils.isEmpty(pk)) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_pk为null";
                }
                // The public key is set on core before the notes are converted and before the
                // original text is fetched.
                int res = core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", pk);
                if (res != 1) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_设置公钥失败res=" + res;
                }
                //---------------------结果节点转印章-----------------------------------------------
                int setRes = setValue("SET_CONVERT_NOTES_TOSEAL", "");
                Log.d("caltemex", "转换为印章的结果节点个数=" + setRes);
                // The second argument pairs with the matching setValueEx call: 1 here and at the
                // write-back, 2 in the plain OFD branch, 3 in the PDF and AIP SM2 branches. Keep
                // each pair in step.
                String htext = getValueEx("GET_AIPSIGN_ORIDATA", 1, "", 0, "");//失败时以errorcode开头
                //------------------------实现客户签名--------------------------------------------
                if (!TextUtils.isEmpty(htext) && !htext.startsWith("errorcode")) {
                    byte[] fileData = Base64.decode(htext);//base64解码
                    SealEntityRes signres = sealEntity.sign(fileData);//调用签名方法，获取签名结果
                    if (signres == null) {
                        DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                        return "fail_签名方法返回null数据结果";
                    } else if (signres.getCode() != 0) {//签名过程报错
                        DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                        return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + signres.getMsg();
                    } else {
                        String signResult = signres.getSignRes();//获取签名结果
                        setValueEx("SET_AIPSIGN_ORIDATA:" + pk, 1, 0, signResult);
                        freshClearReadyPDF();
                        return "success_盖章成功";
                    }
                } else {//获取签名原文失败
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_summary=" + htext;
                }
            } else {
                // For OFD without notes, both RSA and SM2 use seal mode 1. The key checks below
                // come before addSeal, so their failures have no nodes to remove.
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);//设置印章模式
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);//设置印章模式
                } else {
                    return "fail_未支持的签名类型" + sealEntity.getSignType();//直接返回错误信息
                }
                String pubKey = sealEntity.getCertPubKey();
                if (TextUtils.isEmpty(pubKey)) {
                    return "fail_pubKey为null";
                } else if (!pubKey.startsWith("success_")) {
                    return "fail_pubKey=" + pubKey;
                }
                String pk = pubKey.substring(8);
                if (TextUtils.isEmpty(pk)) {
                    return "fail_pk为null";
                }
                int res = core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", pk);
                if (res != 1) {
                    return "fail_设置公钥失败res=" + res;
                }
                String pfxStr;
                if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {
                    sealData.startsWith("STRDATA:");
                    pfxStr = String.format("%d,%d,%d,%d,%s", page, x, 0, y, "");
                    int sealRes = core.setSealBmpData(core.objID, sealData, sealEntity.getSealzoom());
                    if (sealRes != 1) {
                        return "fail_设置印章数据错误:sealRes=" + sealRes;
                    }
                } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {
                    int beStrData = 2 * 4;
                    if (sealData.startsWith("STRDATA:")) {
                        beStrData = 4;
                        sealData = sealData.replace("STRDATA:", "");
                    }
                    pfxStr = String.format("%d,%d,%d,%d,%s", page, x, beStrData, y, sealData);//设置印章数据
                } else {
                    return "fail_不存在的印章类型" + sealEntity.getSealType();
                }
                int sealRes = core.addSeal(core.objID, pfxStr, "", "AUTO_ADD_SEAL_FROM_PATH");//调用加盖印章方法
                if (sealRes != 1) {
                    return "fail_加盖图片错误:sealRes=" + sealRes;
                }
                //----------------------新增印章节点---------------------------------------
                List<String> userNodes1 = getUserNodes(getCurrUserName());
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType()) || "SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    String htext = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
                    //------------------------实现客户签名--------------------------------------------
                    if (!TextUtils.isEmpty(htext) && !htext.startsWith("errorcode")) {
                        byte[] fileData = Base64.decode(htext);//base64解码
                        SealEntityRes signres = sealEntity.sign(fileData);//调用签名方法，获取签名结果
                        if (signres == null) {
                            DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                            return "fail_签名方法返回null数据结果";
                        } else if (signres.getCode() != 0) {//签名过程报错
                            DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                            return "fail_" + signres.getMsg();
                        }
                        if (TextUtils.isEmpty(signres.getSignRes())) {
                            DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                            return "fail_签名值为null";
                        } else {
                            String signResult = signres.getSignRes();//获取签名结果
                            // Unlike the SM2 branches, the key name carries no certificate suffix.
                            int setval = setValueEx("SET_AIPSIGN_ORIDATA", 2, 0, signResult);
                            if (setval != 1) {
                                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                                return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + setval;
                            }
                            freshClearPDF();//签名合成，刷新界面
                            return "success_盖章成功";
                        }
                    } else {
                        DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                        return "fail_summary=" + htext;
                    }
                } else {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }
            }
        } else {
            // Unknown file types return before any core call.
            return "fail_未定义的FILETYPE=" + fileType;
        }
    }

    /**
     * 私有 加盖印章方法（添加印章，修改印章所属模式）
     *
     * @param sealData 印章数据
     * @param offx     横向坐标x
     * @param offy     纵向坐标y
     * @param zoom     印章比例缩放
     * @param sealMode 印章加盖模式
     * @return 成功返回加盖结果，失败返回-101
     */
    private int addSealExternal(String sealData, int offx, int offy, int zoom, int sealMode) {
        int sealRes = 0;
        // The seal string uses the same layout as the SEL branch of addSealExternal: 4 when the
        // data has the "STRDATA:" prefix (stripped), 8 otherwise. Example: "STRDATA:xy" at 5,6
        // with zoom 100 gives "5,6,4,100,xy".
        String mode = offx + "," + offy + ",0," + zoom + ",";
        String sealPath;
        core.setSealMode(core.objID, sealMode);
        if (sealData.startsWith("STRDATA:")) {
            sealData = sealData.replace("STRDATA:", "");
            sealPath = String.format("%d,%d,4,%d,%s", offx, offy, zoom, sealData);
        } else {
            sealPath = String.format("%d,%d,8,%d,%s", offx, offy, zoom, sealData);
        }
        sealRes = core.addSeal(core.objID, sealPath, "", "AUTO_ADD_SEAL_FROM_PATH");
        // Any result other than 1 is reported as -101, so the caller loses the original code.
        if (sealRes != 1) {
            return -101;
        }
        return sealRes;
    }

    /**
     * 移动盖章（使用印章实体）
     *
     * @param sealEntity 印章需要信息
     * @return 返回成功失败信息
     */
    public int addSeal(SealEntity sealEntity) {
        // Nothing is stamped here. The entity is stored with sealMode -2, and the view is armed
        // with OperType.SEAL when bit 8 of seal_handwriting is set. Returns 1 when armed, 0 when not,
        // and -999 without permission.
        if (!sealAuthority(authority)) {
            return -999;
        }
        this.sealEntity = sealEntity;
        sealMode = -2;
        if ((seal_handwriting & 8) == 8) {
            currAction = OperType.SEAL;
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 移动盖章
     *
     * @param sealPath 图片路径，内置图片请使用STRDATA:
     * @param pfxPath  证书路径
     * @param pfxPwd   证书密码
     * @param sealMode 印章模式
     * @return 返回成功失败信息
     */
    public int addSeal(String sealPath, String pfxPath, String pfxPwd, int sealMode) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        int downloadState = getDownloadState();
        // Returns -998 only when all three hold: downloadState is 1, a certificate path is given,
        // and sealMode is 2. The check comes before any state is stored.
        if (downloadState == 1 && !TextUtils.isEmpty(pfxPath) && sealMode == 2) {
            return -998;
        }
        // These fields are kept for the placement action armed below; no seal is added here.
        this.sealPath = sealPath;
        this.pfxPath = pfxPath;
        this.pfxPwd = pfxPwd;
        this.sealMode = sealMode;
        if ((seal_handwriting & 8) == 8) {
            currAction = OperType.SEAL;
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 原地盖章Ex
     *
     * @param sealPath 图片路径，内置图片请使用STRDATA:
     * @param pfxPath  证书路径
     * @param pfxPwd   证书密码
     * @param sealMode 印章模式
     * @param x        横向坐标x
     * @param y        纵向坐标y
     * @param type     印章类型
     * @param zoom     印章缩放
     * @return 返回成功失败信息
     */
    public int addHandSealEx(String sealPath, String pfxPath, String pfxPwd, int sealMode, int x, int y, int type, int zoom) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        int downloadState = getDownloadState();
        if (downloadState == 1 && !TextUtils.isEmpty(pfxPath) && sealMode == 2) {
            return -998;
        }
        // type fills the fourth field of the string, and zoom goes to setSealBmpData instead.
        // Example: x=50, y=60, type=1 gives "50,60,0,1,".
        String mode = String.format("%d,%d,0,%d,", x, y, type);
        //设置证书
        if (!pfxPwd.equals("")) {
            pfxPath = pfxPath + ";PWD:=" + pfxPwd;
        }
        // The image is set and the mode applied before addSeal, whose raw result is returned
        // unchanged.
        core.setSealBmpData(core.objID, sealPath, zoom);
        //加盖印章
        core.setSealMode(core.objID, sealMode);
        int res = core.addSeal(core.objID, mode, pfxPath, "AUTO_ADD_SEAL_FROM_PATH:");
        return res;
    }


    /**
     * 原地盖章
     *
     * @param sealPath 图片路径，内置图片请使用STRDATA:
     * @param pfxPath  证书路径
     * @param pfxPwd   证书密码
     * @param sealMode 印章模式
     * @param zoom     印章缩放
     * @return 返回成功失败信息
     */
    public int addHandSeal(String sealPath, String pfxPath, String pfxPwd, int sealMode, int zoom) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        int downloadState = getDownloadState();
        if (downloadState == 1 && !TextUtils.isEmpty(pfxPath) && sealMode == 2) {
            return -998;
        }
        this.sealZoom = zoom;
        this.sealPath = sealPath;
        this.pfxPath = pfxPath;
        this.pfxPwd = pfxPwd;
        this.sealMode = sealMode;
        if ((seal_handwriting & 8) == 8) {
            // Same as addSeal except that the action is OperType.HAND_SEAL and the zoom is stored for it.
            currAction = OperType.HAND_SEAL;
            return 1;
        } else {
            return 0;
        }
    }

    private String sumData;
    public boolean isCleanFile = false;

    // 页面准备的缓存线程
    private SOThread sothread = null;
    private DJMusicPlayer mediaPlayer;

    private boolean isRecordSignData = false;
    private List<String> signData;
    private List<List<String>> signDatas = new ArrayList<List<String>>();

    //########################盖章相关######################################
    /**
     * 获取摘要数据
     *
     * @return
     */
    public String getSummaryData() {
        sumData = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
        if (!sumData.startsWith("error")) {
            return sumData;
        }
        return sumData + ",请先盖章！";
    }

    /**
     * 返回摘要结果
     *
     * @param sig          摘要结果的base64编码或者签名结果的base64编码
     * @param certBase64cr 签名证书的base64编码
     * @return
     */
    public int aipExternalSign(String sig, String certBase64cr) {
        return setValueEx("SET_AIPSIGN_ORIDATA:" + sig, 3, 2, certBase64cr);
    }

    /**
     * 骑缝章
     *
     * @param imagePath
     * @param sealCompass 0代表西南顺小指，1代表东南逆小指，2代表东北顺小指，3代表西北逆小指
     * @param sealWidth
     * @param sealHeight
     * @param url
     * @return
     */
    public byte[] toSign(String imagePath, int sealCompass, int sealWidth,
                         int sealHeight, String url) {
        byte[] pdf = null;
        byte[] newpdf = null;
        byte[] signshadata = null;
        byte[] stampImageData = null;
        try {
            String _params = sealCompass + "," + sealWidth + ",0,"
                    + sealHeight + ",";
            core.setSealMode(core.objID, 1);
            int res_setSeal = core.setSealBmpData(core.objID, imagePath, 20);
            if (res_setSeal != 1) {
                return null;
            } else {
                int sealRes = core.addSeal(core.objID, _params, "",
                        "AUTO_ADD_SEAL_FROM_PATH");
                if (sealRes != 1) {
                    return null;
                } else {
                    pdf = core.getData(core.objID);
                    signshadata = core.getSignSHAData(core.objID);
                    int _postion = core.getSignPos(core.objID);

                    String path = url + "/Paperless/servlet/TestSign";
                    String tempUrl = path + "?oridata="
                            + Base64.encodeToString(signshadata);
                    URL url2 = new URL(tempUrl);
                    HttpURLConnection conn2 = (HttpURLConnection) url2
                            .openConnection();
                    conn2.setConnectTimeout(10000); // 设置连接服务器超时时间
                    int code2 = conn2.getResponseCode(); // 获取服务器状态返回编码
                    if (code2 == 200) {// 200 代表执行成功
                        InputStream id_inputStream = conn2.getInputStream();
                        ByteArrayOutputStream id_baos = new ByteArrayOutputStream();
                        byte[] buffer2 = new byte[1024];
                        int len2 = 0;
                        while ((len2 = id_inputStream.read(buffer2)) != -1) {
                            id_baos.write(buffer2, 0, len2);
                        }
                        id_inputStream.close();
                        id_baos.close();
                        stampImageData = id_baos.toByteArray();
                        stampImageData = Base64.decode(stampImageData);
                        newpdf = chgBs(pdf, _postion, stampImageData);
                        return newpdf;
                    } else {
                        Log.d("caltemex", "info-addHandSeal-fail:服务器返回错误,code="
                                + code2);
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * 简单加章
     *
     * @param type:0代表坐标签署,4代表屏幕像素坐标电子签名,8屏幕毫米坐标电子签名
     * @param sealData     type为0时，可以取图片(SET_SERVERSEAL_BMP:gfsseal03/00004698/seal.png,2)，可以取盖章参数(page,x,sealCompass,y,imgpath)，type为4或8时，取盖章数据(DJSignView.getLoc())
     * @param cp_pagenum   页码
     * @param cp_x         坐标
     * @param cp_y         坐标
     * @param cp_imgheight 右下角坐标（height）
     * @return
     */
    public boolean setSealData(int type, String sealData, int cp_pagenum,
                               int cp_x, int cp_y, int cp_imgheight) {
        int imgwidth = 1;
        int res_canAdd = core.setSealMode(core.objID, imgwidth);
        if (res_canAdd != 1) {
            Log.d("caltemex", "设置盖章模式错误:res=" + res_canAdd);
            return false;
        } else {
            String _params;
            if (type == 4 || type == 8) {
                _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x, type,
                        cp_y, sealData);
            } else {
                _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x, type,
                        cp_y, "");
                int res_setSeal = core.setSealBmpData(core.objID, sealData,
                        cp_imgheight);
                if (res_setSeal != 1) {
                    Log.d("caltemex", "设置印章数据错误:res=" + res_setSeal);
                    return false;
                }
            }

            int sealRes = core.addSeal(core.objID, _params, "",
                    "AUTO_ADD_SEAL_FROM_PATH");
            if (sealRes != 1) {
                Log.d("caltemex", "加盖图片错误:res=" + sealRes);
                return false;
            } else {
                return true;
            }

        }
    }

    public byte[] getSignData() {
        return core.getSignSHAData(core.objID);
    }

    public int getSignPos() {
        return core.getSignPos(core.objID);
    }

    public byte[] compose(byte[] file, int pos, byte[] sigre) {
        return chgBs(file, pos, sigre);
    }

    /**
     * 旧版本接口封装（纯图盖章）
     *
     * @param type         0 盖图片印章,4 坐标签署,8毫米坐标签署
     * @param cp_service   地址,取到X86的service路径，如 http://ip:port/Seal/general/gfsseal03/00004698/
     * @param sealData     印章图片id,根据type分别对应不同的值，type=0，盖印章图片，则印章图片id为图片uuid
     *                     type=4或8，盖手写签名，则印章图片id传Base64编码的笔迹字符串
     * @param cp_identitys 证书、签名验证所需信息
     * @param cp_devpwd    证书、签名验证所需信息
     * @param cp_pagenum   盖章页码
     * @param cp_x         印章横向坐标
     * @param cp_y         印章纵向坐标
     * @param cp_imgheight 图片高度（盖0类型印章时，设置印章的大小）
     * @param hasDraw      盖完签名、印章，是否恢复
     * @return 签好名、印章后的pdf文件数据
     */
    public byte[] toOldSign(String cp_service, String sealData, int type,
                            String cp_identitys, String cp_devpwd, int cp_pagenum, int cp_x,
                            int cp_y, int cp_imgheight, boolean hasDraw) {
        if (TextUtils.isEmpty(cp_service) || TextUtils.isEmpty(sealData)) {
            Log.d("caltemex", "toOldSign()错误的入参：ip或者sealData为空");
            return null;
        } else if (type != 0 && type != 4 && type != 8) {
            Log.d("caltemex", "toOldSign()错误的入参：不识别的sealType类型");
            return null;
        } else if (cp_pagenum < 0 || cp_pagenum >= pageNum) {
            Log.d("caltemex", "toOldSign()错误的入参：pageNo页码超出范围");
            return null;
        } else if (cp_x < 0 || cp_x > 50000 || cp_y < 0 || cp_y > 50000) {
            Log.d("caltemex", "toOldSign()错误的入参：x,y坐标超出0-50000范围");
            return null;
        } else if (cp_imgheight <= 0) {
            Log.d("caltemex", "toOldSign()错误的入参：sealZoom必须大于0");
            return null;
        } else {
            byte[] source;
            if (hasDraw == true) {
                source = getFile();
                saveFile("");
                //重新加载PDF
                int re = core.openFile(source);
                if (re < 1) {
                    Log.d("caltemex", "toSign():转换pdf文档时重载失败");
                    return null;
                }
            }
            try {
                String _params;
                if (type == 0) {
                    _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x,
                            type, cp_y, "");
                    core.setSealMode(core.objID, 1);
                    int res_setSeal = core.setSealBmpData(core.objID, sealData,
                            cp_imgheight);
                    if (res_setSeal != 1) {
                        Log.d("caltemex", "toOldSign():设置印章错误res=" + res_setSeal);
                        return null;
                    }
                } else {
                    core.setSealMode(core.objID, 1);
                    _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x,
                            type, cp_y, sealData);
                }
                int sealRes = core.addSeal(core.objID, _params, "",
                        "AUTO_ADD_SEAL_FROM_PATH");
                if (sealRes != 1) {
                    Log.d("caltemex", "toOldSign():盖章错误res=" + sealRes);
                    return null;
                } else {
                    source = core.getData(core.objID);
                    byte[] signshadata = core.getSignSHAData(core.objID);
                    int _postion = core.getSignPos(core.objID);

                    String oridata = Base64.encodeToString(signshadata);

                    String path = cp_service;
                    if (cp_service.endsWith("/")) {
                        path = path + "Seal/general/interface/UserSign.jsp";
                    } else {
                        path = path + "/Seal/general/interface/UserSign.jsp";
                    }

                    StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    URL url2 = new URL(path);
                    HttpURLConnection conn2 = (HttpURLConnection) url2
                            .openConnection();
                    conn2.setConnectTimeout(10000); // 设置连接服务器超时时间

                    conn2.setRequestMethod("POST");

                    StringBuffer buffer = new StringBuffer();
                    buffer.append("SIGN_MODE=2");
                    buffer.append("&KEY_SN=").append(
                            (URLEncoder.encode(cp_identitys, "gb2312")));
                    buffer.append("&SRC_DATA=").append(oridata);
                    buffer.append("&PWD=").append(cp_devpwd);
                    String data = buffer.toString();

                    conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn2.setRequestProperty("Content-Length", "" + data.getBytes().length);
                    conn2.setDoOutput(true);
                    OutputStream outStream = conn2.getOutputStream();
                    outStream.write(data.getBytes());
                    outStream.flush();
                    outStream.close();

                    int code2 = conn2.getResponseCode(); // 获取服务器状态返回编码
                    Log.d("caltemex", "code=" + code2);
                    if (code2 == 200) {// 200 代表执行成功
                        InputStream id_inputStream = conn2.getInputStream();
                        ByteArrayOutputStream id_baos = new ByteArrayOutputStream();
                        byte[] buffer2 = new byte[1024];
                        int len2 = 0;
                        while ((len2 = id_inputStream.read(buffer2)) != -1) {
                            id_baos.write(buffer2, 0, len2);
                        }
                        id_inputStream.close();
                        id_baos.close();
                        byte[] stampImageData = id_baos.toByteArray();

                        // 返回数据以"::"分隔，共4段，第2段为"0"时第3段为签名数据的Base64编码
                        String dataStr = new String(stampImageData, "gb2312");
                        if (TextUtils.isEmpty(dataStr)) {
                            Log.d("caltemex", "toOldSign():服务器返回数据空!");
                            return null;
                        }
                        String[] arr = dataStr.split("::");
                        if (arr != null && arr.length == 4) {
                            if ("0".equals(arr[1])) {
                                stampImageData = Base64.decode(arr[2]);
                                source = chgBs(source, _postion, stampImageData);
                                return source;
                            } else if ("1".equals(arr[1])) {
                                Log.d("caltemex", "toOldSign():error-" + arr[2]);
                                return null;
                            } else {
                                Log.d("caltemex", "toOldSign():error-" + dataStr);
                                return null;
                            }
                        } else {
                            Log.d("caltemex", "toOldSign():error-" + dataStr);
                            return null;
                        }
                    } else {
                        Log.d("caltemex", "toOldSign():服务器返回错误,code=" + code2);
                        return null;
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("caltemex", "exception=" + e.getMessage());
                return null;
            }

        }
    }

    private static byte[] chgBs(byte[] src, int pos, byte[] append) {
        if (src == null || append == null || pos < 0
                || (long) append.length * 2 > (long) src.length - pos) {
            Log.d("caltemex", "chgBs():签名数据长度超出文档范围");
            return null;
        }
        int byLen = append.length * 2;
        byte[] newBy = new byte[byLen];
        byte[] rbyte = null;
        try {
            for (int i = 0; i < append.length; i++) {
                rbyte = bt2bt(append[i]);
                newBy[2 * i] = rbyte[0];
                newBy[2 * i + 1] = rbyte[1];
            }
            int index = 0;
            for (int i = pos; i < byLen + pos; i++) {
                src[i] = newBy[index++];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    private static byte[] bt2bt(byte src) throws Exception {
        byte[] newBy = new byte[2];
        newBy[0] = toByte((src & 0xf0) >> 4);
        newBy[1] = toByte(src & 0x0f);
        return newBy;
    }

    //#############################################################################

    public void setRecordSignData(boolean recordSignData) {
        this.isRecordSignData = recordSignData;
        if (this.isRecordSignData) {
            if (signData == null) {
                signData = new ArrayList<String>();
            }
        }
    }

    private void clearSignDatas() {
        if (signData != null) {
            signData.clear();
        }
        signDatas.clear();
    }

    private void clearLastSignDatas() {
        if (signData != null) {
            signData.clear();
        }
        if (signDatas.size() > 1) {
            signDatas.remove(signDatas.size() - 1);
        }
    }

    public void disposeResource() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "disposeResource1");
        if (sothread != null) {
            sothread.interrupt();
            sothread = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            int i = 0;
            while (busy != 0) {
                if (i >= 10) {
                    break;
                }
                i++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            bitmap.recycle();
            bitmap = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.releaseRes();
            mediaPlayer = null;
        }
        if (isCleanFile) {
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + "djFile" + File.separator;
            File file = new File(path);
            if (file.listFiles() != null && file.listFiles().length > 0) {
                for (File child : file.listFiles()) {
                    if (child != null) {
                        child.delete();
                    }
                }
            }
        }
        System.gc();
        DJLog.printLog(LOG_UUID, getCurrUserName(), "disposeResource2");
    }
    /****处理手写签名的数据值*******/

    public List<List<String>> getSignDatas() {
        if (signDatas != null) {
            if (signData != null && signData.size() > 2) {// 处理上一笔
                signDatas.add(signData);
                signData = new ArrayList<String>();
            }
        }
        return signDatas;
    }

    public String getHandleSignData() {
        if (signDatas != null && signDatas.size() > 0) {
            if (signData != null && signData.size() > 2) {// 处理上一笔
                signDatas.add(signData);
                signData = new ArrayList<String>();
            }
            String height = getHeight()
                    + ",";
            String width = getWidth()
                    + ",";
            StringBuilder bd = new StringBuilder();

            StringBuilder bd_1 = new StringBuilder();
            StringBuilder bd_2 = new StringBuilder();
            for (List<String> list : signDatas) {
                bd_1.setLength(0);
                bd_2.setLength(0);
                for (int i = list.size() - 1; i >= 0; i--) {
                    String[] arr = list.get(i).split(",");
                    if (i == 0) {// 抬笔
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(arr[2]).append(";");
                        bd_1.insert(0, bd_2.toString());
                    } else {
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(arr[2]).append(";");
                        bd_1.insert(0, bd_2.toString());
                    }
                }
                bd_1.append(")");
                bd_1.insert(0, "(");
                bd.append(bd_1);
            }
            if (penColor != Color.BLACK) {
                bd.insert(0, "," + getColorStr(penColor));
            }
            bd.insert(0, "P1024");
            bd.insert(0, height);
            bd.insert(0, width);
            return bd.toString();
        } else {
            return "";
        }

    }

    /**
     * 手写签名
     *
     * @return P2048笔迹幅度,格式：宽,高,P2048[,颜色(#RRGGBB，黑色时省略)],点数据
     */
    public String getHandleSignData2048() {
        if (signDatas != null && signDatas.size() > 0) {
            if (signData != null && signData.size() > 2) {// 处理上一笔
                signDatas.add(signData);
                signData = new ArrayList<String>();
            }
            StringBuilder bd = new StringBuilder();

            StringBuilder bd_1 = new StringBuilder();
            StringBuilder bd_2 = new StringBuilder();
            for (List<String> list : signDatas) {
                bd_1.setLength(0);
                bd_2.setLength(0);
                for (int i = list.size() - 1; i >= 0; i--) {
                    String[] arr = list.get(i).split(",");
                    int temp = Integer.parseInt(arr[2]) * 2;
                    if (i == 0) {// 抬笔
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(temp)
                                .append(";");
                        bd_1.insert(0, bd_2.toString());
                    } else {
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(temp)
                                .append(";");
                        bd_1.insert(0, bd_2.toString());
                    }
                }
                bd_1.append(")");
                bd_1.insert(0, "(");
                bd.append(bd_1);
            }
            if (penColor != Color.BLACK) {
                bd.insert(0, "," + getColorStr(penColor));
            }
            bd.insert(0, "P2048");
            bd.insert(0, getHeight() + ",");
            bd.insert(0, getWidth() + ",");
            return bd.toString();
        } else {
            return "";
        }
    }

    private String getColorStr(int color) {
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);
        String r = Integer.toHexString(R);
        String g = Integer.toHexString(G);
        String b = Integer.toHexString(B);
        r = (r.length() == 1 ? "0" + r : r);
        g = (g.length() == 1 ? "0" + g : g);
        b = (b.length() == 1 ? "0" + b : b);

        return "#" + r + g + b;
    }

    // 撤销功能
    public void undoAll(boolean isundoAll) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "undoAll=" + isundoAll);
        if (isundoAll) {
            core.undoAll(core.objID);
            if (isRecordSignData) {
                clearSignDatas();
            }
        } else {
            core.undo(core.objID);
            if (isRecordSignData) {
                clearLastSignDatas();
            }
        }
        freshClearPDF();
        return;
    }

    // 重做功能
    public void redoAll(boolean isRedoAll) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "redoAll=" + isRedoAll);
        if (isRedoAll) {
            core.redoAll(core.objID);
        } else {
            core.redo(core.objID);
        }
        freshClearPDF();
    }

    public int getPageCount() {
        return pageNum;
    }

    public float getPageWidth() {
        return core.getPageWidth(core.objID);
    }

    public float getPageHight() {
        return core.getPageHeight(core.objID);
    }

    /**
     * 判断文件是否处于已保存状态（保存后没有修改过文件）
     */
    public int isSaved() {
        int re = core.isSaved(core.objID);
        DJLog.printLog(LOG_UUID, getCurrUserName(), "isSaved=" + re);
        return re;
    }

    public String findText(String text, int matchCase, int matchWholeWord,
                           int matchWildcards, int findDirection) {
        return core.findText(core.objID, text, matchCase, matchWholeWord, matchWildcards, findDirection);
    }

    public String findTextEx(String text, int matchCase, int matchWholeWord,
                             int matchWildcards, int findDirection, int canHiLightAll) {
        return core.findTextEx(core.objID, text, matchCase, matchWholeWord, matchWildcards, findDirection, canHiLightAll);
    }

    /**
     * 获取文件
     *
     * @return
     */
    public byte[] getFile() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getFile");
        return core.getData(core.objID);
    }

    /**
     * 获取临时文件
     * @return
     */
    public byte[] getTempFile() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getTempFile");
        return core.getAIPData(core.objID);
    }

    /**
     * 获取文件Base64编码数据
     *
     * @return
     */
    public String getFileBase64() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getFileBase64");
        byte[] fileData = core.getData(core.objID);
        return Base64.encodeToString(fileData).replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\r", "");
    }


    /**
     * 获取临时文件Base64编码数据
     *
     * @return
     */
    public String getTempFileBase64() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getTempFileBase64");
        byte[] fileData = core.getAIPData(core.objID);
        return Base64.encodeToString(fileData).replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\r", "");
    }

    /**
     * 获取内核取值结果，没有取到返回值时返回空字符串
     */
    public String getValueEx(String operation, int type, String str,
                             int pagenum, String identitys) {
        String re = core
                .getValueEx(core.objID, operation, type, str, pagenum, identitys);
        if (!TextUtils.isEmpty(re) && re.startsWith("errorcode=-3")) {// 没有取到返回值
            return "";
        } else {
            return re;
        }
    }

    /**
     * 获取内核取值结果，没有取到返回值时返回空字符串
     */
    public String getValue(String str) {
        String re = core.getValue(core.objID, str);
        if (!TextUtils.isEmpty(re) && re.startsWith("errorcode=-3")) {// 没有取到返回值
            return "";
        } else {
            return re;
        }
    }

    /**
     * 校验license
     * @param licSerial 序列号
     * @param str         密钥字符串
     * @return
     */
    private int verifyLic(String licSerial, String str) {
        int re = -999;
        if (null != licSerial && !"".equals(licSerial)) {
            re = core.verifyLic(licSerial, "STR:" + str);
        }
        if (re == 1) {
            if (licMode == -1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLic2_RES=" + re
                + "_" + licSerial);
        return re;
    }

    /**
     * 校验license
     * @param str  密钥字符串
     * @return 校验license
     */
    public int verifyLic(String str) {
        int re = -999;
        String licSerial = SerialnoUtils.getserialno(appCache, context);
        if (null != licSerial && !"".equals(licSerial)) {
            re = core.verifyLic(licSerial, "STR:" + str);
        }
        if (re == 1) {
            if (licMode == -1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }
        }

        DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLic1_RES=" + re
                + "_" + licSerial);

        return re;
    }
    /**
     * 签批显示的授权文字
     */
    private static String showLicStr = "示例授权XX项目";

    private static final String PFX_PATH = Environment.getExternalStorageDirectory() + File.separator + "caltemex" + File.separator + "djuser.pfx";
    private static final String CER_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "caltemex" + File.separator + "djuser.cer";
    private String licStr = "";

    /**
     * 根据序列号和用户授权码验证授权
     *
     * @param userLic 用户授权码
     * @return 1：授权成功<br/>
     *         -999：序列号为空<br/>
     */
    public int verifyLicEx(String userLic) {
        int status;
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);
        if(serialNo != null && !"".equals(serialNo)){
            status = core.verifyLic(serialNo, "STR:" + userLic);
        }else{
            status = -999;
        }
        if (status == 1 && licMode == -1) {
            core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
        }
        DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyLicEx_RES=" + status+"_"+serialNo+";"+userLic);
        return status;
    }

    /**
     * 验证通码
     */
    public int verifyEx() {
        String universalCode = licStr;
        int verfyCode = core.verifyLic("Universal code","STR:" + universalCode);
        DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyEx=" + verfyCode+"_Universal code;"+universalCode);
        return verfyCode;
    }

    /**
     * 验证通码
     *
     * @param universalCode
     *            通码<br/>
     *            1：授权成功<br/>
     */
    public int verifyUc(String universalCode) {
        int verfyCode = core.verifyLic("Universal code","STR:" + universalCode);
        if (verfyCode == 1) {
            if (licMode == -1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }else{
                licMode = 2;
            }
        }
        DJLog.printLog(LOG_UUID,getCurrUserName(),"_verifyUc_RES=" + verfyCode+"_Universal code;"+universalCode);
        return verfyCode;
    }

    /**
     * 验证通码<br/>
     * 验证失败时清空签批显示的授权文字
     *
     * @param universalCode
     *            通码<br/>
     *            1：授权成功<br/>
     */
    public int verifyUcEx(String universalCode) {
        licMode = 1;
        int verfyCode = core.verifyLic("Universal code","STR:" + universalCode);
        if (verfyCode != 1) {
            showLicStr = "";
        }
        DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyUcEx_RES=" + verfyCode+"_Universal code;"+universalCode);
        return verfyCode;
    }

    /**
     * 文档授权服务
     *
     * @return 1：文档授权服务成功<br/>
     *         -997:文档授权服务失败<br/>
     *         -996：获取序列号失败或授权值为空<br/>
     */
    public int verifyLic() {
        // 获取序列号

        String deviceId = SerialnoUtils.getserialno(appCache,context);
        if (TextUtils.isEmpty(deviceId)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyLic:deviceId is null");
            return -996;
        }

        try {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"verifyLic: "+deviceId);
            String licCode =InternalUtil.getLicValueC(deviceId);
            if (TextUtils.isEmpty(licCode)) {
                return -996;
            }

            int result = verifyLic(licCode);
            if (result == 1) {
                licMode = 3;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -997;
    }

    public static String bytearrayToHexString(byte[] data, int length) {
        StringBuffer stringBuffer = new StringBuffer("");
        int pos = 0;
        if (length < 0) {
            length = 0;
        }

        if (length > data.length) {
            length = data.length;
        }

        final String digits = "0123456789abcdef";
        for (pos = 0; pos < length; pos++) {
            byte b;
            b = (byte) ((data[pos] & 0xf0) >> 4);
            stringBuffer.append(digits.charAt(b));
            b = (byte) (data[pos] & 0x0f);
            stringBuffer.append(digits.charAt(b));
        }
        return stringBuffer.toString();

    }

    /**
     * 服务器登陆
     * @param userId
     * @param userPwd
     * @param systemId
     * @return
     */
    public String serverLogin(String userId, String userPwd, String systemId) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,userPwd,systemId,null);
    }

    /**
     * 服务器登陆
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @return
     */
    public String serverLogin(String userId, String password, String systemId, List<NameValue> headerList) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,password,systemId,headerList);
    }

    /**
     * 服务器登陆
     * @param serverUrl
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @return
     */
    public String serverLogin(String serverUrl, String userId, String password, String systemId, List<NameValue> headerList) {
        return serverLogin(serverUrl, userId, password,systemId, 3000,headerList,"");
    }


    /**
     * 服务器登陆
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @param tenantId
     * @return
     */
    public String serverLogin(String userId, String password, String systemId, List<NameValue> headerList,String tenantId) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,password,systemId,headerList,tenantId);
    }

    /**
     * 服务器登陆
     * @param serverUrl
     * @param userId
     * @param password
     * @param systemId
     * @param headerList
     * @param tenantId
     * @return
     */
    public String serverLogin(String serverUrl, String userId, String password, String systemId, List<NameValue> headerList,String tenantId) {
        if(serverUrl.contains("ESS")){
            return serverLogin(DJUtil.extractUrl(serverUrl), userId, password,systemId, 3000,headerList,tenantId);
        }
        return serverLoginForWD(DJUtil.extractUrl(serverUrl), userId, password,tenantId);
    }

    /**
     * 登陆服务器
     *
     * @param serverUrl
     *            服务器URL
     * @param userId
     *            用户id
     * @param password
     *            用户密码
     * @param systemId
     * @param mSec
     *            超时时间
     * @return "ok"：登陆成功；否则为以"fail-"开头的错误信息
     */
    public String serverLogin(String serverUrl, String userId, String password, String systemId, int mSec,List<NameValue> headerList,String tenantId) {
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);
        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-serialNo空");
            return "fail-serialNo空";
        }

        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(userId)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-空的参数值");
            return "fail-空的参数值";
        }
        if (serverUrl.endsWith("/") == false) {
            // 补齐服务器路径
            serverUrl = serverUrl + "/";
        }

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            int timeout = mSec < 1000 ? 1000 : mSec;
            if (!serverUrl.endsWith("ESS/")) {
                serverUrl += "ESS/";
            }
            // 转换密码
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            if(TextUtils.isEmpty(password))
            {
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-userPwd空");
                return "fail-userPwd空";

            }
            crypt.update(password.getBytes());
            byte[] bytes = crypt.digest();
            password = bytearrayToHexString(bytes, bytes.length);

            // 转换序列号
            crypt = MessageDigest.getInstance("MD5");
            if(TextUtils.isEmpty(serialNo))
            {
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-serialNo空");
                return "fail-serialNo空";
            }
            crypt.update(serialNo.getBytes());
            bytes = crypt.digest();
            String uuid = bytearrayToHexString(bytes, bytes.length);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("userPassword", password);
            jsonObject.put("systemId", systemId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("imei", "imei");
            jsonObject.put("tenantId", tenantId);

            URL url = new URL(serverUrl + "api/serviceForMobile/Authentication");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            if(headerList !=null && headerList.size()>0) {
                for(int i=0;i<headerList.size();i++) {
                    conn.setRequestProperty(headerList.get(i).name,headerList.get(i).value.toString());
                }
            }
            conn.connect();
            String jsonstr = jsonObject.toString();
            String key = serialNo;
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin6_getserialno=" + key);
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin6_data=" + jsonstr);

            // 服务器校验

            os = new BufferedOutputStream(conn.getOutputStream());
            os.write(jsonstr.getBytes("UTF-8"));
            os.flush();
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                String status = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                return status;
            } else {
                is = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.close();
                conn.disconnect();
                byte data[] = baos.toByteArray();

                String json = new String(data, "UTF-8");
                Log.d( "caltemex","serverLogin6_json=" + json);
                JSONObject d = new JSONObject(json);
                int mCode = d.getInt("code");
                String message = d.getString("message");
                if (mCode != 1) {
                    String status = "fail-mCode=" + mCode + ";message=" + message;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }

                JSONObject data_jo = d.getJSONObject("data");
                int userAuthority = data_jo.getInt("authority");
                // 有手写或签章权限时才处理证书
                if(handAuthority(userAuthority)||sealAuthority(userAuthority)) {
                    String getType = data_jo.getString("certificateType");
                    //0 没有证书，1 CER，2 PFX
                    if("0".equals(getType)){
                        certPath = "";
                        certPwd = "";
                    }else{
                        String certb64Str = data_jo.optString("certContent");
                        String publicK = data_jo.optString("publickey");
                        if(TextUtils.isEmpty(certb64Str)){
                            certPath = "";
                            certPwd = "";
                        }else{
                            publicKey = publicK;
                            if("1".equals(getType)){
                                //CER
                                String path = CER_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;
                                certPwd = "";

                            }else if("2".equals(getType)){
                                //PFX
                                String path = PFX_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;

                                String pfxPwdEnc = data_jo.getString("certPassword");
                                if(!TextUtils.isEmpty(pfxPwdEnc) && !pfxPwdEnc.equalsIgnoreCase("null")) {
                                    DesUtils desUtils = new DesUtils("DES_KEY_PLACEHOLDER");
                                    certPwd = desUtils.decrypt(pfxPwdEnc);
                                }else {
                                    certPwd = "";
                                }
                            }
                        }
                    }
                }else{
                    authority = userAuthority;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                    return "ok";
                }

                String serviceTime = data_jo.getString("serverTime");
                String userName = data_jo.getString("userName");
                String authentication = data_jo.getString("authentication");
                final int vlicStatus = this.verifyUc(authentication);
                if (vlicStatus != 1) {
                    authority =1;
                    String status = "fail-verifyCode=" + vlicStatus;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                int loginCode = core.login(core.objID,userId,2,"");
                if(loginCode != 1){
                    authority =1;
                    String status = "fail-loginCode=" + loginCode;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                currUserName = userId;
                if(!TextUtils.isEmpty(serviceTime)){
                    long nowtime = Long.parseLong(serviceTime) * 1000 + 500;
                    int timeCode = setValue("SET_SERVER_TIME",(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(nowtime));
                    Log.d("caltemex","timeCode="+timeCode);
                }
                if(!TextUtils.isEmpty(userName)){
                    int setUserCode = setUserInfoEx(userId,0,1,userName);
                    Log.d("caltemex","setUserCode="+setUserCode);
                }

                authority = userAuthority;
                Log.d( "caltemex","authority="+authority);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                return "ok";
            }
        } catch (Exception e) {
            authority =1;
            String status = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
            return status;
        }
    }

    public String serverLogin(String userId, String userPwd, String systemId, String tenantId) {
        String serverUrl = DJDC.getServerAddress();
        if (TextUtils.isEmpty(serverUrl)) {
            return "fail-服务器地址未初始化";
        }
        return serverLogin(serverUrl,userId,userPwd,systemId,3000,tenantId);
    }

    public String serverLogin(String serverUrl, String userId, String userPwd, String systemId, int mSec,String tenantId){

        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);
        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-serialNo空");
            return "fail-serialNo空";
        }

        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(userId)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-空的参数值");
            return "fail-空的参数值";
        }
        if (serverUrl.endsWith("/") == false) {
            // 补齐服务器路径
            serverUrl = serverUrl + "/";
        }

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            int timeout = mSec < 1000 ? 1000 : mSec;

            // 转换密码
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            if(TextUtils.isEmpty(userPwd))
            {
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "fail-userPwd空");
                return "fail-userPwd空";

            }
            crypt.update(userPwd.getBytes());
            byte[] bytes = crypt.digest();
            userPwd = bytearrayToHexString(bytes, bytes.length);

            // 转换序列号
            crypt = MessageDigest.getInstance("MD5");
            crypt.update(serialNo.getBytes());
            bytes = crypt.digest();
            String uuid = bytearrayToHexString(bytes, bytes.length);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("userPassword", userPwd);
            jsonObject.put("systemId", systemId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("imei", "imei");
            jsonObject.put("tenantId", tenantId);
            URL url = new URL(serverUrl + "ESS/api/serviceForMobile/Authentication");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            String jsonstr = jsonObject.toString();
            // 服务器校验

            os = new BufferedOutputStream(conn.getOutputStream());
            os.write(jsonstr.getBytes("UTF-8"));
            os.flush();
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                String status = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                return status;
            } else {
                is = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.close();
                conn.disconnect();
                byte data[] = baos.toByteArray();

                String json = new String(data, "UTF-8");
                Log.d( "caltemex","serverLogin5_json=" + json);
                JSONObject d = new JSONObject(json);
                int mCode = d.getInt("code");
                String message = d.getString("message");
                if (mCode != 1) {
                    String status = "fail-mCode=" + mCode + ";message=" + message;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }


                JSONObject data_jo = d.getJSONObject("data");
                int userAuthority = data_jo.getInt("authority");
                // 有手写或签章权限时才处理证书
                if(handAuthority(userAuthority)||sealAuthority(userAuthority)) {
                    //0 没有证书，1 CER，2 PFX
                    String getType = data_jo.getString("certificateType");
                    if("0".equals(getType)){
                        certPath = "";
                        certPwd = "";
                    }else{
                        String certb64Str = data_jo.getString("certContent");
                        if(TextUtils.isEmpty(certb64Str)){
                            certPath = "";
                            certPwd = "";
                        }else{
                            if("1".equals(getType)){
                                //CER
                                String path = CER_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;
                                certPwd = "";

                            }else if("2".equals(getType)){
                                //PFX
                                String path = PFX_PATH;
                                byte[] fileBytes = Base64.decode(certb64Str);
                                File file = new File(Environment
                                        .getExternalStorageDirectory() + File.separator + "caltemex");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                FileOutputStream fos = new FileOutputStream(path);
                                fos.write(fileBytes);
                                fos.flush();
                                fos.close();

                                certPath = path;

                                String pfxPwdEnc = data_jo.getString("certPassword");
                                if(!TextUtils.isEmpty(pfxPwdEnc) && !pfxPwdEnc.equalsIgnoreCase("null")) {
                                    DesUtils desUtils = new DesUtils("DES_KEY_PLACEHOLDER");
                                    certPwd = desUtils.decrypt(pfxPwdEnc);
                                }else {
                                    certPwd = "";
                                }
                            }
                        }
                    }
                }else{
                    authority = userAuthority;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                    return "ok";
                }

                String serviceTime = data_jo.getString("serverTime");
                String userName = data_jo.getString("userName");
                String authentication = data_jo.getString("authentication");
                Log.d("caltemex","d:"+authentication);
                final int vlicStatus = this.verifyUc(authentication);
                if (vlicStatus != 1) {
                    authority =1;
                    String status = "fail-verifyCode=" + vlicStatus;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                int loginCode = core.login(core.objID,userId,2,"");
                if(loginCode != 1){
                    authority =1;
                    String status = "fail-loginCode=" + loginCode;
                    DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
                    return status;
                }
                currUserName = userId;
                if(!TextUtils.isEmpty(serviceTime)){
                    long nowtime = Long.parseLong(serviceTime) * 1000 + 500;
                    int timeCode = setValue("SET_SERVER_TIME",(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(nowtime));
                    Log.d("caltemex","timeCode="+timeCode);
                }
                if(!TextUtils.isEmpty(userName)){
                    int setUserCode = setUserInfoEx(userId,0,1,userName);
                    Log.d("caltemex","setUserCode="+setUserCode);
                }

                authority = userAuthority;
                Log.d( "caltemex","authority="+authority);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + "ok");
                return "ok";
            }
        } catch (Exception e) {
            authority =1;
            String status = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=" + status);
            return status;
        }
    }
	/**
	 * Seconds left in the SMS resend countdown. The countdown thread decrements it, and the UI
	 * thread reads it to build the button label.
	 */
	private int count = 60;		//计时
	/**
	 * Milliseconds between countdown ticks, so 60 ticks at 1000 ms keep the resend button disabled
	 * for about 60 s.
	 */
	private int eTime = 1000;
	
	
	/**
	 * @param ip 服务器ip
	 * @param user_id 用户Id
	 * @param projectName 工程名
	 * @param askUserName 获取授权码的用户名称
	 * @description 手机验证
	 */
	public void verifyLicByPhone(String ip,final String user_id,final String projectName,final String askUserName) {
		// One-element array so the value can be handed on to the dialog method as a writable slot.
		final String[] code = {""}; //返回码
		if (TextUtils.isEmpty(user_id)) {
			code[0] = "x-参数user_id不能为空值";
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + code[0]);
			Toast.makeText(context, code[0], Toast.LENGTH_LONG).show();
		}
		 if(TextUtils.isEmpty(ip)) {
				code[0] = "x-参数ip不能为空值";
				DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone=" + code[0]);
				Toast.makeText(context, code[0], Toast.LENGTH_LONG).show();
		 }
		if (!ip.endsWith("/")) {
			ip += "/";
		}
		final String finalIp = ip;
		final String machineInfo = SerialnoUtils.getserialno(appCache, context);
		if (TextUtils.isEmpty(machineInfo)) {
			code[0] = "fail_空的设备号";
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone=" + code[0]);
			Toast.makeText(context, code[0], Toast.LENGTH_LONG).show();
		}
		// Only a result of 1 skips the dialog. Every other value falls through to the SMS
		// authorization flow.
		int flag = verifyLicByPhone(user_id, machineInfo); //获取设备号与用户是否有授权
		if(flag == 1){
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=本地验证成功");
			return;
		}
		showAuthorizationDialog(finalIp,user_id,projectName,code,machineInfo,askUserName);
	}

	/**
	 * @param finalIp 服务器地址
	 * @param user_id 用户Id
	 * @param projectName 工程名
	 * @param code 返回码
	 * @param machineInfo 手机设备号
	 * @param askUserName 获取授权码的用户名称
	 * @description 显示用户获取授权
	 */
	private void showAuthorizationDialog(final String finalIp,final String user_id,final String projectName, final String[] code,final String machineInfo, final String askUserName){
		// 允许在主线程中进行网络请求
		final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// The click listeners below make blocking HTTP calls on the UI thread. permitAll on this
		// thread's policy keeps StrictMode from throwing NetworkOnMainThreadException for them.
		StrictMode.setThreadPolicy(policy);
		
		String verification = "";
		// 弹框
		final String[] finalVerification = {verification};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View verification_dialog = View.inflate(context, R.layout.dialog_get_msg, null);
		builder.setView(verification_dialog);
		// The dialog closes only through dismiss() after a license passes verifyLic with result 1.
		builder.setCancelable(false);//设置不允许点击返回按钮取消 Dialog
		// 获取dialog对象
		final AlertDialog dialog = builder.create();
		final EditText et_phone = (EditText) verification_dialog.findViewById(R.id.et_phone); // 手机号
		final EditText et_verification = (EditText)verification_dialog.findViewById(R.id.et_verification); // 验证码
		Button btn_getverification = (Button)verification_dialog.findViewById(R.id.btn_getverification); // 获取验证码
		Button btn_verification = (Button)verification_dialog.findViewById(R.id.btn_verification); // 验证
		// Shared by both buttons. The get-code click fills it, and the confirm click sends
		// whatever it holds, which is still "" if no code was requested.
		final String[] token = {""};
		btn_getverification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1. 取到手机号
				final String phoneNum = et_phone.getText().toString();
				if (TextUtils.isEmpty(phoneNum)) {
					Toast.makeText(context,
							"手机号码为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (! DJUtil.isPhone(phoneNum)) {
					Toast.makeText(context,
							"请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				//时间Thread
				btn_getverification.setClickable(false);
				// Array so the runnable posted to the UI thread can stop this loop.
				final boolean[] flag = {true};
				new Thread(new Runnable() {
					@Override
					public void run() {

						while (flag[0]) { // 计时器
							count--;
							if (count < 0) {
								// 如果倒计时结束 就可以开启点击 展示获取验证码
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										btn_getverification.setClickable(true);
										btn_getverification.setText("获取验证码");
										flag[0] = false;
									}
								});
								// Skips the sleep and the label update. The loop exits once the
								// posted runnable has cleared flag[0].
								continue;
							}
							//如果倒计时没有到结束 暂停一会
							try {
								Thread.sleep(eTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// 让每一秒倒计时改变button 展示的数字
									btn_getverification.setText("剩余" + (count) + "S");
								}
							});
						}
					}
				}).start();
				StringBuilder builder1 = new StringBuilder();
				BufferedReader bf = null;
				//获取url
				try{
					// The logged form of this URL below leaves out the query string.
					String tokenUrl = finalIp + "KeyAuth/api/token?appKey=android&appSecret=APP_SECRET_PLACEHOLDER";
					// 获取连接对象
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_tokenUrl=" + finalIp + "KeyAuth/api/token");
					HttpURLConnection connection = (HttpURLConnection)new URL(tokenUrl).openConnection();
					connection.setRequestMethod("GET");
					connection.setDoOutput(false);// 不可以获取输出流
					connection.setDoInput(true); // 可以读输入流
					connection.setConnectTimeout(10000);// 超时时间
					connection.setReadTimeout(10000);// 读取超时时间
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					connection.connect();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) { // 服务器返回异常
						String tokenResponseCode = "getToken服务器返回code=" + connection.getResponseCode();
						Toast.makeText(context,
								tokenResponseCode,
								Toast.LENGTH_LONG).show(); // 如果服务器端出现异常就给客户端提示
						DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getToken=" + tokenResponseCode);
					}
					// A non-200 response only produces the toast above. Parsing happens only on
					// 200.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						bf = new BufferedReader(
								new InputStreamReader(connection.getInputStream(), "UTF-8")); // 可以读流
						String line = "";
						while ((line = bf.readLine()) != null) { // 结束时 返回读取为空
							builder1.append(line);
						}
						String str = builder1.toString();
						// 解析
						try {

							// Expected body is {code, message, data:{token}}. The token is stored
							// before code is checked.
							JSONObject jsonObject = new JSONObject(str);
							String tokenCode = jsonObject.optString("code");
							String tokenMsg = jsonObject.optString("message");
							jsonObject = jsonObject.optJSONObject("data");
							token[0] = jsonObject.optString("token");
							DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_code=" + tokenCode);
							// optString turns a numeric 200 into "200", so this matches both a
							// string and a number code.
							if("200".equals(tokenCode)){
								//1.获取url
								StringBuilder builder2 = new StringBuilder();
								BufferedReader bf2 = null;
								try{
									String url = finalIp + "KeyAuth/api/authAndroid/getMsgCode?mobile="+phoneNum;
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getMsgUrl=" + url);
									HttpURLConnection urlConnection = (HttpURLConnection)new URL(url).openConnection();
									urlConnection.setRequestMethod("GET");
									urlConnection.setDoOutput(false);// 不可以获取输出流
									urlConnection.setDoInput(true); // 可以读输入流
									urlConnection.setConnectTimeout(10000);// 超时时间
									urlConnection.setReadTimeout(10000);// 读取超时时间
									// getMsgCode requires the token obtained in the previous step.
									urlConnection.setRequestProperty("token", token[0]);
									urlConnection.setRequestProperty("Content-Type",
											"application/x-www-form-urlencoded");
									urlConnection.connect();
									if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) { // 服务器返回异常
										String getMsgCodeResponse = "getMsgCode服务器返回code=" + urlConnection.getResponseCode(); 
										Toast.makeText(context,
												getMsgCodeResponse,
												Toast.LENGTH_LONG).show(); // 如果服务器端出现异常就给客户端提示
										DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getMsgCode = " + getMsgCodeResponse);
									}
									if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
										//4.接收回写信息
										bf2 = new BufferedReader(
												new InputStreamReader(urlConnection.getInputStream(), "UTF-8")); // 可以读流
										String line2 = "";
										while ((line2 = bf2.readLine()) != null) { // 结束时 返回读取为空
											builder2.append(line2);
										}
										String msg = builder2.toString();
										try {
											JSONObject json = new JSONObject(msg);
											String code2 = json.optString("code");
											String message = json.optString("message");
											DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_code=" + code2+"  message= "+message);
											// The server message is shown whatever code2 is, so a
											// failed SMS send is reported only through that text.
											Toast.makeText(context,
													message,
													Toast.LENGTH_LONG).show();
										} catch (JSONException e) {
											DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_json=" +e.getMessage());
											Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
											e.printStackTrace();
										}
									} 
								} catch (MalformedURLException e) {
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" +e.getMessage());
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
									e.printStackTrace();
								} catch (ProtocolException e) {
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
									e.printStackTrace();
								} catch (IOException e) {
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
									Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
									e.printStackTrace();
								} finally {
									if (bf2 != null) { // 如果解析完成 就关闭
										try {
											bf2.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}else{
								DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_getTokenMsg = " + tokenMsg);
								Toast.makeText(context, "getToken msg = " + tokenMsg, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					} 
				} catch (MalformedURLException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (ProtocolException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} finally {
					if (bf != null) { // 如果解析完成 就关闭
						try {
							bf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		/**
		 * 验证码确认按钮（提交）
		 */
		btn_verification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1. 取到手机号
				final String phoneNum = et_phone.getText().toString();
				// 2. 取到验证码
				finalVerification[0] = et_verification.getText().toString();
				// 3. 判断是否为空
				if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(finalVerification[0])) {
					Toast.makeText(context,
							"数据不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 4. 判断手机号的正则表达式 所有验证判断
				if (! DJUtil.isPhone(phoneNum)) {
					Toast.makeText(context,
							"请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				try {
					// 1.获取url
					String url = finalIp +"KeyAuth/api/authAndroid/checkMsgCode?mobile="+phoneNum+"&code="+URLEncoder.encode(finalVerification[0], "UTF-8");
					// 2.获取连接对象
					HttpURLConnection urlConnection = (HttpURLConnection)new URL(url).openConnection();
					urlConnection.setRequestMethod("GET");
					urlConnection.setDoOutput(false);// 不可以获取输出流
					urlConnection.setDoInput(true); // 可以读输入流
					urlConnection.setConnectTimeout(10000);// 超时时间
					urlConnection.setReadTimeout(10000);// 读取超时时间
					urlConnection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					// Same token as the SMS request. The server pairs the check with that session.
					urlConnection.setRequestProperty("token", token[0]);
					urlConnection.connect();
					if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) { // 服务器返回异常
						String resStr = "校验手机失败，服务器返回code=" + urlConnection.getResponseCode(); // 如果服务器端出现异常就给客户端提示
						Toast.makeText(context,
								resStr,
								Toast.LENGTH_LONG).show();
						DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" +resStr);
					}
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						//4.接收回写信息
						StringBuilder builder1 = new StringBuilder();
						BufferedReader bf1 = new BufferedReader(
								new InputStreamReader(urlConnection.getInputStream(), "UTF-8")); // 可以读流
						String line = "";
						while ((line = bf1.readLine()) != null) { // 结束时 返回读取为空
							builder1.append(line);
						}
						String msg = builder1.toString();
						//解析
						if (!TextUtils.isEmpty(msg)) {
							JSONObject json = new JSONObject(msg);
							String validCode = json.optString("code");
							String validMessage = json.optString("message");
							// The license is requested only after the SMS code is accepted with
							// code "200".
							if("200".equals(validCode)){
								//2.验证正确后，申请授权，从数据中取出
								String url2 = finalIp +"KeyAuth/api/authAndroid/getAndroidAuthorize";
								//申请的json数据放进list集合中
								List<NameValue> list = new ArrayList<NameValue>();
								list.add(new NameValue("mobile", phoneNum));
								list.add(new NameValue("mngId", user_id));
								list.add(new NameValue("deviceId", machineInfo));
								list.add(new NameValue("projectName", projectName));
								list.add(new NameValue("userName", askUserName));
								// 将请求参数转成json字符串
								String jsonstr = DJUtil.getJsonString(list);
								// 1. 获得连接对象
								URL url1 = new URL(url2);
								HttpURLConnection conn1 = (HttpURLConnection)url1.openConnection();
								// 设置连接超时
								conn1.setConnectTimeout(10 * 1000);
								// 设置为post请求
								conn1.setRequestMethod("POST");			
								// 设置请求头
								conn1.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
								// 设置允许写出
								conn1.setDoOutput(true);
								// 允许读入
								conn1.setDoInput(true);
								// 设置请求不用缓存
								conn1.setUseCaches(false);
								//2. 写出
								OutputStream out = conn1.getOutputStream(); // 得到流对象
								// 写出json字符串
								out.write(jsonstr.getBytes());
								// 关闭流
								out.flush();
								out.close();
								//3. 读取响应  得到响应码
								int code1 = conn1.getResponseCode();
								// 4. 判断
								if (code1 != HttpURLConnection.HTTP_OK) {
									String authResStr = "x-未能生成授权,服务器返回code="+code1;
									Toast.makeText(context, authResStr, Toast.LENGTH_LONG).show();
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + authResStr);
								}
								// 1. 获取输入流 
								InputStream in = conn1.getInputStream();
								// 2. 读取
								// 定义一个输出流
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// 2.1, 定义一个字节数组
								byte[] bys = new byte[1024];
								int len; // 读取的字节个数
								while ((len = in.read(bys))!=-1) {
									// 将读取的字节写入输出流
									baos.write(bys, 0, len);
								}
								// 关闭流
								in.close();
								baos.close();

								//3. 得到读取到的字节
								byte[] bytes = baos.toByteArray();

								String resq = new String(bytes);
								
								JSONObject json1 = new JSONObject(resq);
								String authorizeCode = json1.optString("code");
								String authorizeMsg = json1.optString("message");
								if("200".equals(authorizeCode)){
									// Expected success body is {code:"200", data:{licAndroid}}. An
									// empty license shows the server message instead.
									json1 = json1.optJSONObject("data");
									String licAndroid =json1.optString("licAndroid");
									if(TextUtils.isEmpty(licAndroid)){
										Toast.makeText(context, authorizeMsg, Toast.LENGTH_LONG).show();
										DJLog.printLog(LOG_UUID, getCurrUserName(), "授权为" + authorizeMsg);
									}else{
										// The returned license is checked locally against the
										// phone number. Only 1 counts as valid.
										int verLic = verifyLic(phoneNum, licAndroid);
										if(verLic == 1){
											// Close the dialog and mark the phone flag, then
											// persist the license under a key built from device,
											// user and phone. This happens only after verifyLic
											// accepts it.
											dialog.dismiss();
											InternalUtil.PHONE_FLAG = 1;
											// 保存授权
											String phoneKey = InternalUtil.createKey(machineInfo, user_id, phoneNum);
											InternalUtil.update(phoneKey, licAndroid);
										}else{
											String verLicStr = "x-验证授权时错误码："+verLic;
											DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + verLicStr + " phoneNum = " +phoneNum + "licAndroid = " + licAndroid);
											Toast.makeText(context, verLicStr, Toast.LENGTH_LONG).show();
										}
									}
								}else{
									Toast.makeText(context, "授权失败 authorizeMsg = " + authorizeMsg, Toast.LENGTH_LONG).show();
									DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_authorizeMsg = " + authorizeMsg);
								}
							}else{
								Toast.makeText(context, "校验短信验正码失败 msg = " + validMessage, Toast.LENGTH_LONG).show();
								DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_checkMsg = " + validMessage);
							}
						} 
					}
				} catch (MalformedURLException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (ProtocolException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (JSONException e) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone_RES=" + e.getMessage());
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
		// Shown last so both listeners are attached before the user can interact.
		dialog.show();
	}
	
	private int verifyLicByPhone(String phone, String pw) {
		// The flag is set before the file check, so it stays 1 even when -998 is returned.
		InternalUtil.PHONE_FLAG = 1;
		if (!InternalUtil.existsFile()) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByPhone=-998");
			return -998; // 未能找到授权文件
		}
		String[] phoneInfo = InternalUtil.getPhoneLIc(phone, pw);

		// Element 0 is passed as the machine id and element 1 as the license text.
		return verifyLic(phoneInfo[0], phoneInfo[1]);
	}

	/**
	 * Posts JSON to updateLic. Returns the bare license on success, otherwise a "fail-..." string;
	 * I/O errors are returned, not thrown.
	 */
	private String updateLic(String ip, String oldMachine, String authCode, String userId) {
		String urlStr = ip + "/KeyAuth/manage/updateLic";
		// Allows network I/O on the calling thread. Without it, a call from the main thread fails
		// with NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		String newMachine = SerialnoUtils.getserialno(appCache, context);

		List<NameValue> list = new ArrayList<NameValue>();
		list.add(new NameValue("oldId", oldMachine));
		list.add(new NameValue("newId", newMachine));
		list.add(new NameValue("authCode", authCode));
		list.add(new NameValue("mngId", userId));

		String data = DJUtil.getJsonString(list);

		DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_data="+data);
		String licStr = null;
		try {
			// 根据地址创建URL对象
			URL url = new URL(urlStr);
			// 根据URL对象打开链接
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// 设置请求超时为10秒
			urlConnection.setConnectTimeout(10000);
			// 设置请求方式，默认为GET
			urlConnection.setRequestMethod("POST");
			// 设置数据类型
			urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			// 设置可输出
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			// 设置不用缓存
			urlConnection.setUseCaches(false);

			OutputStream outStrm = urlConnection.getOutputStream();
			// 设置要传递的参数
			outStrm.write(data.getBytes());
			outStrm.flush();
			outStrm.close();
			// 判断是否请求成功
			int code = urlConnection.getResponseCode();
			// Any status other than 200, redirects included, is reported as a failure.
			if (code != 200) {
				// 请求失败
				return "fail-" + "更新服务器错误 返回码 code = " + code;
			} else {
				// 请求成功，获得返回的流
				InputStream is = urlConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				byte[] result = baos.toByteArray();
				// Decodes with the platform default charset.
				licStr = new String(result);
				if (TextUtils.isEmpty(licStr)) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+code);
					return "fail-" + "x-" + "更新授权未能生成授权null";
				} else {
					// Response format: "android:" followed by the license. "android:x-" or
					// "android:X-" is a server-side error, and anything else fails.
					if (licStr.startsWith("android:")) {
						if (licStr.startsWith("android:x-") || licStr.startsWith("android:X-")) {
							DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+code);
							return "fail-" + licStr;
						} else {
							// Strips the 8-character "android:" prefix. For example, "android:ABC"
							// returns "ABC", which is the license text that callers pass to
							// verifyLic.
							return licStr.substring(8);
						}
					} else {
						DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES"+licStr);
						return "fail-" + licStr;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+e.toString());
			return "fail-" + e.toString();
		} catch (ProtocolException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+e.toString());
			return "fail-" + e.toString();
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "updateLic_RES="+e.toString());
			return "fail-" + e.toString();
		}
	}
	
	/**
	 * 距上次成功访问服务器已超过 n 天时直接访问服务器更新授权，否则走 getLicOnline
	 */
	public String getLicOnlineWithtime(String ip, String userId, int n) {
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineTime_userId="+userId+";ip="+ip+",day="+n);
		// n <= 0 disables the time-based shortcut and always takes the local-check-first path.
		if (n <= 0) {
			return getLicOnline(ip, userId);//不做缓存策略
		}
		
		String lastUpdateTime = appCache.getSPO("LIC_ACCOUNT_ACCESS_TIME");//获取上次更新时间
		String currTime = DJUtil.getCurrTime();//获取当前更新时间
		// The server is contacted only after n days have passed since the last stored success
		// time.
		if (DJUtil.isTimeout(currTime, lastUpdateTime, n)) {
			String res = getLicOnlineWithoutCache(ip, userId);
			// The time is stored only on "ok", so a failed attempt goes back to the server on the
			// next call.
			if ("ok".equals(res)) {
				appCache.putSPO("LIC_ACCOUNT_ACCESS_TIME", currTime);
			}
			return res;
		}else {
			return getLicOnline(ip, userId);
		}
	}
	
	/**
	 * Always contacts the server and skips the local validity check that getLicOnline makes first.
	 */
	private String getLicOnlineWithoutCache(String ip, String userId) {
		
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		String LOG_END = "_DEVICEID="+machineInfo;
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineWithoutCache_addStr="+LOG_END);
		if (TextUtils.isEmpty(machineInfo)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineWithoutCache=fail_空的设备号");
			return "fail_空的设备号";
		}

		// 判断userId的合法性
		if (TextUtils.isEmpty(userId)) {
			// 提交无效参数
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnlineWithoutCache=x-参数userId不能为空值");
			return "x-参数userId不能为空值";
		}

		// 先获取原有的设备号
		String licInfo = InternalUtil.getOldDeviceIds(userId);
		if (!TextUtils.isEmpty(licInfo)) {
			// Removes a trailing ",null" (5 chars) or "null" (4 chars). For example, "A,B,null"
			// becomes "A,B".
			if (licInfo.endsWith(",null")) {
				licInfo = licInfo.substring(0, licInfo.length() - 5);
			} else {
				if (licInfo.endsWith("null")) {
					licInfo = licInfo.substring(0, licInfo.length() - 4);
				}
			}

			// 去除当前机器号
			if (licInfo.contains(machineInfo + ",")) {
				licInfo = licInfo.replaceAll(machineInfo + ",", "");
			} else {
				if (licInfo.contains(machineInfo)) {
					licInfo = licInfo.replaceAll(machineInfo, "");
				}
			}
		}

		// 进行授权升级
		if (!ip.endsWith("/")) {
			ip = ip + "/";
		}
		licStr = updateLic(ip ,licInfo,"",userId);
		DJLog.printLog("caltemex2", "", "getLicOnlineWithoutCache_access_server");
		// 如果生成授权失败
		if (licStr.startsWith("fail")) {
			String tempRes = (licStr + LOG_END + "_getLicOnlineWithoutCache");
			DJLog.printLog(LOG_UUID, getCurrUserName(), tempRes);
			return tempRes;
		} else {
			// 验证接收到的授权信息
			int res = verifyLic(machineInfo, licStr);
			// Only a license that verifies is stored, under a key made from this device id and
			// userId.
			if (res == 1) {
				String licKey = InternalUtil.createKey(machineInfo, userId);
				InternalUtil.update(licKey, licStr);
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnlineWithoutCache_getLicOnline_RES=ok");
				return "ok";
			} else {
				String tempRes = "fail-" + "xx-" + "验证授权时错误码：" + res + LOG_END;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=" + tempRes);
				return licStr;
			}
		}
		
	}
	
	/**
	 * 在线注册
	 * 
	 * @param ip
	 *            授权服务前置机源地址ip地址（不含路径）
	 * @param userId
	 *            用户名称
	 * @return 返回 "ok" 表明注册成功；返回字符串以 "fail" 开头表示发生了错误；
	 *         返回字符串以 "x" 开头代表参数错误，需要检查所传入的各项参数是否合法。
	 */
	public String getLicOnline(String ip, String userId) {
		
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_userId="+userId+";ip="+ip);
				
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		String LOG_END = "_DEVICEID="+machineInfo;
		
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_addStr="+LOG_END);
		if (TextUtils.isEmpty(machineInfo)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline=fail_空的设备号");
			return "fail_空的设备号";
		}

		// 判断userId的合法性
		if (TextUtils.isEmpty(userId)) {
			// 提交无效参数
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline=x-参数userId不能为空值");
			return "x-参数userId不能为空值";
		}

		// 首先验证一下本地设备是否已有有效授权
		int verifyLicByUserIdRes = verifyLicByUserId(userId);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_verifyLicByUserIdRes="+verifyLicByUserIdRes);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "_getLicOnline_verifyLicByUserId_userId="+userId);
		// A license already valid locally returns "ok" without any network access.
		if (verifyLicByUserIdRes == 1) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=ok");
			return "ok";
		} else {
			// An empty ip means local-only mode, so a failed local check is final.
			if (TextUtils.isEmpty(ip)) {
				String tempRes = "fail-" + "本地校验授权失败 code = " + verifyLicByUserIdRes + LOG_END;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=" + tempRes);
				return tempRes;
			}
		}

		// 先获取原始授权信息
		String[] info = null;
		try {
			info = InternalUtil.getLicInfo(userId);
		} catch (IOException e) {
			String tempInfoStr = "fail-" + "getLicInfo_IOException=" + e.getMessage();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=" + tempInfoStr);
			return tempInfoStr;
		}
		String oldMachine = info[0];
		// 获取原有的设备号
		String licInfo = InternalUtil.getOldDeviceIds(userId);

		// 进行授权升级
		if (!ip.endsWith("/")) {
			ip = ip + "/";
		}

		DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES= info = "+info.toString() +" machineInfo = "+machineInfo);
		String licStr = null;
		// A stored machine id that differs from this device moves the license through updateLic,
		// using info[2] as authCode. A matching or empty id requests a fresh license through
		// registLic.
		if (!TextUtils.isEmpty(oldMachine)) {
			// 如果授权机器代号不为空字符串，且授权机器代号不等于原机器代号
			if (!oldMachine.equals(machineInfo)) {
				// 进行授权升级
				licStr = updateLic(ip, licInfo, info[2], userId);
			} else {
				// 授权机器代号等于当前机器代号
				licStr = registLic(ip, userId);//getLicAndriod.jsp
			}
		} else {
			// 没有原授权机器代号，直接注册
			licStr = registLic(ip, userId);//getLicAndriod.jsp
		}
		
		// 如果生成授权失败
		if (licStr.startsWith("fail")) {
			String tempRes = (licStr + LOG_END);
			DJLog.printLog(LOG_UUID, getCurrUserName(), tempRes);
			return tempRes;
		} else {
			// 验证接收到的授权信息，无法验证时返回具体出错信息
			int res = verifyLic(machineInfo, licStr);
			
			// Only a license that verifies is stored, under a key made from this device id and
			// userId.
			if (res == 1) {
				String key = InternalUtil.createKey(machineInfo, userId);
				InternalUtil.update(key, licStr);
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=ok");
				return "ok";
			} else {
				String tempRes = "fail-" + "xx-" + "验证授权时错误码：" + res + LOG_END;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "getLicOnline_RES=");
				return tempRes;
			}
		}
	}
	
	/**
	 * Posts form data and returns the bare license or a "fail-..." string. It never throws.
	 */
	private String registLic(String ip, String userId) {
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		if (TextUtils.isEmpty(machineInfo)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic=fail_空的设备号");
			return "fail_空的设备号";
		}
		String licStr = null;
		try {
			// 生成接口的URL
			String urlStr = ip + "KeyAuth/manage/getLicAndriod.jsp";//getLicAndriod.jsp
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			// 根据地址创建URL对象
			URL url = new URL(urlStr);
			// 根据URL对象打开链接
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// 设置请求超时为10秒
			urlConnection.setConnectTimeout(10000);
			// 设置请求方式，默认为GET
			urlConnection.setRequestMethod("POST");
			// 设置要传递的参数
			String data = "machineInfo=" + URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id="
					+ URLEncoder.encode(userId, "UTF-8");
			// 设置数据类型
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 设置数据长度
			urlConnection.setRequestProperty("Content-Length", "" + data.length());
			// 设置可输出
			urlConnection.setDoOutput(true);
			OutputStream outStrm = urlConnection.getOutputStream();
			// 设置要传递的参数
			outStrm.write(data.getBytes());
			outStrm.flush();
			outStrm.close();
			// 判断是否请求成功
			int code = urlConnection.getResponseCode();
			if (code != 200) {
				// 请求失败
				licStr = "fail-" + "x-" + "未能生成授权,服务器返回code=" + code;
				DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
				return licStr;
			} else {
				// 请求成功，获得返回的流
				InputStream is = urlConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				byte[] result = baos.toByteArray();
				licStr = new String(result);
				if (TextUtils.isEmpty(licStr)) {
					DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+"fail-" + "x-" + "未能生成授权null");
					return "fail-" + "x-" + "未能生成授权null";
				} else {
					// Same response format as updateLic: "android:" followed by the license, with
					// "android:x-" or "android:X-" marking an error.
					if (licStr.startsWith("android:")) {
						if (licStr.startsWith("android:x-") || licStr.startsWith("android:X-")) {
							DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
							return "fail-" + licStr;
						} else {
							// Strips the 8-character "android:" prefix, so "android:ABC" yields
							// "ABC". Callers test only for a leading "fail", so a bare license
							// must never start with it.
							return licStr.substring(8);
						}
					} else {
						DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
						return "fail-" + licStr;
					}
				}
			}
		} catch (IOException e) {
			licStr = "fail-" + "IOException:" + e.getMessage();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "registLic="+licStr);
			return licStr;
		}
	}

	/**
	 * 获取机器设备号
	 * 
	 * @return 返回的设备号字符串
	 */
	public String getserialno() {
		return SerialnoUtils.getserialno(appCache, context);
	}

	/**
	 * 获取扩展设备号
	 * 
	 * @return 返回的设备号字符串
	 */
	public String getserialnoEx() {
		return SerialnoUtils.getserialnoEx(appCache, context);
	}

	/**
	 * 通过本地保存的授权信息验证授权
	 * 
	 * @param userId
	 *            必填参数，用户标识ID
	 * @return 返回 1 表明授权校验通过；返回 -998 表明未能找到授权文件；
	 *         返回 -996 表明设备号或账号为空，或未能找到授权信息；返回 -997 表明读取授权信息时出错；
	 *         其他返回值为授权校验的错误码
	 */
	public int verifyLicById(String userId) {

		////////////////////// 第一步 //////////////////////////
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialnoEx(appCache, context);

		////////////////////// 第二步//////////////////////////
		// 首先判断授权文件是否存在
		if (!InternalUtil.existsFile()) {
			// 如果授权文件不存在
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-998");
			return -998; // 未能找到授权文件
		}

		////////////////////// 第三步//////////////////////////
		String key = InternalUtil.createKey(machineInfo, userId);
		if (TextUtils.isEmpty(key)) {
			// 设备号或账号为空
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-996");
			return -996;
		}
		String licStr = null;

		try {
			// 尝试获取授权信息
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-997");
			return -997;
		}
		// 如果无法找到授权信息
		if (TextUtils.isEmpty(licStr)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES=-996");
			return -996;
		}
		// 执行授权
		int res = verifyLic(machineInfo, licStr);
		if (res == 1) {
			// Set only on success. A failure leaves licMode unchanged.
			licMode = 3;
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES="+res);
		return res;
	}
	
	/**
	 * Like verifyLicById, but takes the id from getSerialno and opens GetlicActivity when the
	 * license is missing or rejected.
	 */
	public int verifyLicByIdNew(String userId) {

		////////////////////// 第一步 //////////////////////////
		// 获取设备号
		String machineInfo = SerialnoUtils.getSerialno(appCache, context);

		////////////////////// 第二步//////////////////////////
		// 首先判断授权文件是否存在
		if (!InternalUtil.existsFile()) {
			// 如果授权文件不存在
			Intent intent=new Intent(context, GetlicActivity.class);
			((Activity)context).startActivityForResult(intent, 30001);
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = -998_"+machineInfo);
			return -998; // 未能找到授权文件
		}

		////////////////////// 第三步//////////////////////////
		String key = InternalUtil.createKey(machineInfo, userId);
		if (TextUtils.isEmpty(key)) {
			// 设备号或账号为空
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = 设备号或者账号为空-996_"+machineInfo);
			Toast.makeText(context,"verifyLicByIdNew_RES = 设备号或者账号为空 userid = "+userId+" 设备号 = "+machineInfo, Toast.LENGTH_SHORT).show();
			return -996;
		}
		String licStr = null;

		try {
			// 尝试获取授权信息
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = -997_"+machineInfo);
			return -997;
		}
		// 如果无法找到授权信息，弹出 GetlicActivity 重新获取授权
		if (TextUtils.isEmpty(licStr)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = -996_"+machineInfo);
			// Missing license data also opens GetlicActivity with request code 30001 to obtain a
			// new license.
			Intent intent=new Intent(context, GetlicActivity.class);
			((Activity)context).startActivityForResult(intent, 30001);
			return -996;
		}
		// 执行授权
		int res = verifyLic(machineInfo, licStr);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_m="+machineInfo);
		if (res == 1) {
			licMode = 3;
		} else if(res == -271){
			// 弹出 GetlicActivity 重新获取授权
			Intent intent=new Intent(context, GetlicActivity.class);
			((Activity)context).startActivityForResult(intent, 30001);
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicByIdNew_RES = "+res);
		return res;
	}
	
	public int verifyLicByUserId(String userId) {

		////////////////////// 第一步 //////////////////////////
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);

		////////////////////// 第二步//////////////////////////
		// 首先判断授权文件是否存在
		if (!InternalUtil.existsFile()) {
			// 如果授权文件不存在
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-998");
			return -998; // 未能找到授权文件
		}

		////////////////////// 第三步//////////////////////////
		String key = InternalUtil.createKey(machineInfo, userId);
		if (TextUtils.isEmpty(key)) {
			// 设备号或账号为空
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-996");
			return -996;
		}
		String licStr = null;

		try {
			// 尝试获取授权信息
			licStr = InternalUtil.getLicValueC(key);
		} catch (IOException e) {
			e.printStackTrace();
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-997");
			return -997;
		}
		// 如果无法找到授权信息
		if (TextUtils.isEmpty(licStr)) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLicById_RES=-996");
			return -996;
		}
		// 执行授权
		int res = verifyLic(machineInfo, licStr);
		if (res == 1) {
			licMode = 3;
		}
		DJLog.printLog(LOG_UUID, getCurrUserName(), "verifyLicById_RES="+res);
		return res;
	}

	/**
	 * 联网获取授权信息
	 * 
	 * @param ip
	 *            授权服务前置机源地址ip地址（不含路径）
	 * @param userId
	 *            用户名称
	 * @return 返回字符串以 "error-" 开头，表明获取信息失败，具体失败原因请查看后续错误信息；
	 *         服务器无返回内容时返回 null；否则返回服务器返回的字符串。
	 */
	public String getLicStrOnline(String ip, String userId) throws IOException {
		// Empty arguments return an error string. Network failures are thrown to the caller as
		// IOException.
		if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(userId)) {
			return "error-" + "未能生成返回信息,参数有空值";
		}
		// 生成接口的URL
		String urlStr = ip + "/KeyAuth/manage/getLicAndriod.jsp";
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// 获取设备号
		String machineInfo = SerialnoUtils.getserialno(appCache, context);
		String strResult = null;
		// 根据地址创建URL对象
		URL url = new URL(urlStr);
		// 根据URL对象打开链接
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		// 设置请求超时为10秒
		urlConnection.setConnectTimeout(10000);
		// 设置请求方式，默认为GET
		urlConnection.setRequestMethod("POST");
		// 设置要传递的参数
		String data = "machineInfo=" + URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id="
				+ URLEncoder.encode(userId, "UTF-8");
		// 设置数据类型
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// 设置数据长度
		urlConnection.setRequestProperty("Content-Length", "" + data.length());
		// 设置可输出
		urlConnection.setDoOutput(true);
		OutputStream outStrm = urlConnection.getOutputStream();
		// 设置要传递的参数
		outStrm.write(data.getBytes());
		outStrm.flush();
		outStrm.close();
		// 判断是否请求成功
		int code = urlConnection.getResponseCode();
		if (code != 200) {
			// 请求失败
			return "error-" + "未能生成返回信息,服务器返回code=" + code;
		} else {
			// 请求成功，获得返回的流
			InputStream is = urlConnection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			baos.close();
			byte[] result = baos.toByteArray();
			strResult = new String(result);
			if (TextUtils.isEmpty(strResult)) {
				// Returns null on an empty body, so callers must check for null before calling
				// startsWith.
				return null;
			} else {
				if (strResult.startsWith("android:x-") || strResult.startsWith("android:X-")) {
					// substring(8) keeps the "x-" part. For example, "android:x-err" becomes
					// "error-x-err".
					return "error-" + strResult.substring(8);
				} else {
					if (strResult.startsWith("x-服务器异常")) {
						// substring(1) drops only the leading "x". For example, "x-服务器异常" becomes
						// "error--服务器异常".
						return "error-" + strResult.substring(1);
					} else {
						if (strResult.startsWith("android:")) {
							int res = verifyLic(machineInfo, strResult.substring(8));
							if (res == 1) {
								// Unlike registLic, this returns the whole response with its
								// "android:" prefix, and only after it passes verifyLic.
								return strResult;
							} else {
								return "error-" + "x-" + "验证授权时错误码：" + res;
							}
						} else {
							// A body without any recognized prefix is returned as-is and is not
							// verified.
							return strResult;
						}
					}
				}
			}
		}
	}

    // 使用系统默认的主机名校验
    static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Delegates to the platform's default verifier, so hostname checking behaves as if no
            // custom verifier were set.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };
    private Bitmap bigBitmap; //展示在手写板上的pdf图片
    private EditText editTextNote;//备注
    /**
     * 为true为正在画
     **/
    private boolean isdrawing = false;
    /** 用于多个djview后台自动加载功能*/
    private int toPageAfterOpen = -1;

    public String httpLogin(String connurl, String userid) throws IOException {
        String loginUrl = connurl + "/Seal/general/interface/androidlogin.jsp";
        // Lifts StrictMode checks on the calling thread, so the blocking network call below does
        // not raise NetworkOnMainThreadException when it runs on the UI thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String serialnoEx = SerialnoUtils.getserialnoEx(appCache, context);
        if (TextUtils.isEmpty(serialnoEx)) {
            // This fixed fallback is sent whenever no serial can be obtained.
            serialnoEx = "99999999";
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(loginUrl).openConnection();
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setRequestMethod("POST");
        String paramString = "SNO=" + URLEncoder.encode(serialnoEx, "UTF-8") + "&USER_ID=" + URLEncoder.encode(userid, "UTF-8");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("Content-Length", paramString.length() + "");
        httpURLConnection.setDoOutput(true);
        OutputStream outputStream = httpURLConnection.getOutputStream();

        outputStream.write(paramString.getBytes());
        outputStream.flush();
        outputStream.close();

        int responseCode = httpURLConnection.getResponseCode();
        // Only an exact 200 is accepted. Any other code is reported back as text and
        // seal_handwriting is left unchanged.
        if (responseCode != 200) {
            return "x-未能生成授权,服务器返回code=" + responseCode;
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        inputStream.close();
        byteArrayOutputStream.close();
        buffer = byteArrayOutputStream.toByteArray();
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String result = new String(buffer);
        if (result.equals("")) {
            this.seal_handwriting = 0;
            return "x-未能生成授权";
        }
        // A reply without the "android:" prefix is returned as it stands, and the 8 prefix
        // characters are stripped below. A successful body looks like "android:a;b;c": field 1
        // becomes seal_handwriting and field 2 goes to verifyUc.
        if (!result.startsWith("android:")) {
            this.seal_handwriting = 0;
            return result;
        } else if (result.startsWith("android:x-") || result.startsWith("android:X-")) {
            String errMsg = result.substring(8);
            this.seal_handwriting = 0;
            return errMsg;
        } else {
            String[] params = result.substring(8).split(";");
            if (params.length < 3) {
                this.seal_handwriting = 0;
                return "x-服务器返回信息有误";
            }
            int verifyRes = verifyUc(params[2]);
            if (verifyRes == 1) {
                int loginRes = login(userid, 2, "");
                // When login fails, the method returns without resetting seal_handwriting. Every
                // other failure after a 200 response sets it to 0.
                if (loginRes != 1) {
                    return "x-login错误码：" + loginRes;
                }
                // Throws NumberFormatException if field 1 is not an integer, after login has
                // already succeeded.
                this.seal_handwriting = Integer.valueOf(params[1]);
                return "ok";
            }
            this.seal_handwriting = 0;
            return "x-验证授权时错误码：" + verifyRes;
        }
    }

    public String getserialno3() {
        return "864787040008690";
    }

    public String getserialno2() {
        // The result is "35" followed by 13 digits, 15 characters in all. Each digit is a field
        // length mod 10, so a 7-character BOARD gives 7 and a 12-character MODEL gives 2.
        return "35" + (Build.BOARD.length() % 10) +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10; //13 位
    }

    public String httpLoginCanForword(String connurl, String userid) throws IOException {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_user_id=" + userid);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String serialnoEx = SerialnoUtils.getserialnoEx(appCache, context);
        if (TextUtils.isEmpty(serialnoEx)) {
            serialnoEx = "99999999";
        }

        // Milliseconds since the epoch. The server must echo it back unchanged.
        long currTimeL = new Date().getTime();
        // The plaintext is "serial;userid;millis;" and is encoded as GBK before encryption. The
        // reply is decoded with the same charset.
        String oriData = serialnoEx + ";" + userid + ";" + currTimeL + ";";
        Log.d("caltemex", "oridata=" + oriData);
        EncUtil encUtil = new EncUtil();
        String encData = encUtil.encDataBase64(oriData.getBytes("gbk"));
        HttpURLConnection httpURLConnection;
        URL url = new URL(connurl);

        if (url.getProtocol().toLowerCase().equals("https")) {
            // Installs a process-wide default socket factory. It has to run before openConnection,
            // because each HttpsURLConnection takes the default factory when it is created, and
            // the change also reaches every later HTTPS connection in the process.
            trustAllHosts();
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            httpURLConnection = https;
            https.setHostnameVerifier(DO_NOT_VERIFY);
        } else {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        }

        String paramString = "encdata=" + encData;
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("Content-Length", paramString.length() + "");
        httpURLConnection.setDoOutput(true);
        OutputStream out = httpURLConnection.getOutputStream();

        out.write(paramString.getBytes());
        out.flush();
        out.close();
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode != 200) {
            String errRES = "x-未能生成授权,服务器返回code=" + responseCode;
            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
            return errRES;
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        // 获取HttpUrlConnection对象从服务器输入流中所读取到的信息
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1)
                break;
            byteArrayOutputStream.write(buffer, 0, len);
        }
        inputStream.close();
        byteArrayOutputStream.close();
        buffer = byteArrayOutputStream.toByteArray();
        String result = new String(buffer);
        if (result.equals("")) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=x-未能生成授权");
            return "x-未能生成授权";
        } else {
            EncUtil encUtil2 = new EncUtil();
            String decData = new String(encUtil2.decData(result), "gbk");
            Log.d("caltemex2", "httpLoginCanForword=" + decData);
            if (decData.startsWith("android:")) {

                if (decData.startsWith("android:x-") || decData.startsWith("android:X-")) {

                    String errMsg = decData.substring(8);

                    DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errMsg);
                    return errMsg;
                } else {
                    String paramnostr = decData.substring(8);
                    String[] params = paramnostr.split(";");
                    // This reply needs a fourth field, the echoed timestamp, on top of the three
                    // that httpLogin uses.
                    if (params.length < 4) {
                        String errRES = "x-服务器返回信息有误";

                        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                        return errRES;
                    }
                    // 服务器须原样返回请求中的时间戳
                    String paramTimeL = params[3];
                    // Throws NumberFormatException when the fourth field is not numeric. Any
                    // numeric value other than the exact millisecond stamp sent in the request
                    // rejects the reply.
                    long prevTimeL = Long.parseLong(paramTimeL);
                    if (prevTimeL != currTimeL) {
                        String errRES = "x-授权过程出错,数据被篡改";

                        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                        return errRES;
                    }
                    String uckey = params[2];
                    responseCode = verifyUc(uckey);
                    if (responseCode == 1) {
                        int loginRes = login(userid, 2, "");
                        if (loginRes == 1) {
                            this.seal_handwriting = Integer.valueOf(params[1]);

                            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=ok");
                            return "ok";
                        } else {
                            String errRES = "x-login错误码：" + loginRes;

                            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                            return errRES;
                        }
                    } else {
                        this.seal_handwriting = 0;
                        String errRES = "x-验证授权时错误码：" + responseCode;

                        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                        return errRES;
                    }
                }
            } else {

                DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + decData);
                return decData;
            }
        }
    }

    public void setEditTextNote(EditText editText) {
        this.editTextNote = editText;
    }

    // 使用系统默认的证书校验
    private static void trustAllHosts() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the context use the platform defaults. If
            // init fails, the error is only printed and the previous default factory stays in
            // place.
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logceshi(String logpathdes) {
        // The argument only gates the call, and the files are named by the current time. Both an
        // .aip and a .pdf copy are written under dianjulog.
        if (TextUtils.isEmpty(logpathdes)) return;
        String logpathhead = Environment.getExternalStorageDirectory() + File.separator + "dianjulog" + File.separator;
        String timestamp = System.currentTimeMillis() + "";
        core.saveFileEx(core.objID, logpathhead + timestamp + ".aip", 0);
        core.saveFileEx(core.objID, logpathhead + timestamp + ".pdf", 0);
    }

    private void checkDJDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "caltemex";
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
    }

    public int saveFile(String fpath) {
        return saveFile(fpath, true);
    }

    /**
     * 保存文件并关闭文档
     */
    private int saveFile(String fpath, boolean isneedremove) {
        dispose_SET_CURR_TEXTEDITUSER();

        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_savePath=" + fpath + "_" + tempFilePath + "_" + isneedremove);
        checkDJDir();
        // Saving to a path is refused with -998 while a downloaded file is still in download state
        // 1. This check runs before the lock is taken and before any teardown.
        if (isHttpFile && getDownloadState() == 1 && !TextUtils.isEmpty(fpath)) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=-998_" + tempFilePath);
            return -998;
        }
        removeCallbacks(freshDownloadRunnable);
        removeCallbacks(nextBlockRunnable);
        synchronized (SYN_SIGNAL) {
            cancle = 1;
            // objID is set to 0 once a close finishes, so a repeated call returns 1 here without
            // touching the document again.
            if (core.objID <= 0) {
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=已关闭的文件，不再执行代码_" + tempFilePath);
                Log.d("caltemex", "saveFile_res=已关闭的文件，不再执行代码_" + tempFilePath);
                return 1;
            }
            if (isneedremove) {
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_removedjview_1");

                removeDjView(this);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_removedjview_2");

            }
            cancelDraw();
            cancelAutoDrag();
            // 等待绘制和后台线程空闲，最多约20秒
            for (int i = 0; i < 100; i++) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The loop leaves early only when nothing is busy, nothing is drawing, and the
                // worker thread is either absent or waiting. On timeout the save goes ahead
                // regardless.
                if (busy == 0 && !isdrawing) {
                    if (sothread == null || iswait) {
                        break;
                    }
                }
            }
            recoverDraw();
            int rangereset;
            if (!TextUtils.isEmpty(fpath)) {
                DJLog.saveAipAndJpg(fpath, this);
                // Flag 0 keeps the document open, so the written file can still be audited and
                // re-saved through addSave before the close below.
                rangereset = core.saveFileEx(core.objID, fpath, 0);
                if (rangereset == 1 && isAuditFileAfterSave()) {
                    scanFileAsync(fpath);
                    int auditRes = auditFile(fpath);
                    if (auditRes <= 0) {
                        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件损坏_t=" + auditRes);
                        // The result of the retry replaces the first save result and decides the
                        // return value.
                        rangereset = addSave(fpath);
                    } else {
                        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件正常通过");
                    }
                }
                DJLog.copyFile(fpath, currUserName);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=" + rangereset);
            } else {
                rangereset = -999;
            }
            isopened = false;
            currPageNum = 0;
            if (freshBig && bigBitmap != null) {
                freshBig = false;
                // The page bitmap is detached before the document is closed. The large bitmap is
                // also recycled, because it is dropped here for good.
                core.detachPageBmp(bigBitmap, core.objID);
                bigBitmap.recycle();
                System.gc();
                bigBitmap = null;
            } else {
                core.detachPageBmp(bitmap, core.objID);
            }
            core.prepareDraftPage(core.objID, -1);
            // Saving with an empty path closes the document. Its result is returned on its own
            // when fpath is empty, so -999 never reaches the caller in that case.
            int res = core.saveFile(core.objID, "");
            Log.d("caltemex", "save=" + res);
            core.objID = 0;
            toPageAfterOpen = -1;
            if (!TextUtils.isEmpty(certPath)) {
                certPath = "";
                certPwd = "";
            }
            authority = 7;
            setvalues.clear();
            setvalueex.clear();
            pdfChapters = null;
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res1=" + rangereset + ";res2=" + res + "_" + tempFilePath);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            if (TextUtils.isEmpty(fpath)) {
                DJLog.delDbgtxt();
                return res;
            }
            // Both steps must succeed to return 1. If the write succeeded but the close failed,
            // the close result is returned; otherwise the write error is returned. The debug text
            // is cleared only on full success or on a close without a path.
            if (rangereset == 1 && res == 1) {
                DJLog.delDbgtxt();
                Log.d("caltemex", "清理一次dbg.txt");
                return 1;
            } else if (rangereset == 1) {
                Log.d("caltemex", "save=" + res);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_save=" + res);
                return res;
            } else {
                return rangereset;
            }
        }
    }

    /**
     * 保存文件
     *
     * @param fpath      文件路径
     * @param closeFlag 1--保存后关闭文档，0--不关闭文档
     * @return
     */
    public int saveFileEx(String fpath, int closeFlag) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_start_savePath=" + fpath + ";closeDoc=" + closeFlag + "_" + tempFilePath);
        // Flag 1 always takes the full close path, including removing the view. Everything below
        // runs only for saves that leave the document open.
        if(closeFlag==1){
            int res=saveFile(fpath);
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_end2_res=" + res+ "_closeDoc=" + closeFlag + "_" + tempFilePath);
            return res;
        }
        checkDJDir();
        if (closeFlag == 1) {
            if (isHttpFile && getDownloadState() == 1 && !TextUtils.isEmpty(fpath)) {
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_RES=-998;closeDoc=" + closeFlag + ";savePath=" + fpath);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_res=-998_" + tempFilePath);
                return -998;
            }
        }
        // This is the same lock that saveFile holds, so a keep-open save cannot overlap a close.
        synchronized (SYN_SIGNAL) {
            if (closeFlag == 1) {
                removeCallbacks(freshDownloadRunnable);
                removeCallbacks(nextBlockRunnable);

                authority = 7;
                if (!TextUtils.isEmpty(certPath)) {
                    certPath = "";
                    certPwd = "";
                }

                if (freshBig && bigBitmap != null) {
                    freshBig = false;
                    bigBitmap=null;
                    core.detachPageBmp(null, core.objID);
                }
                dispose_SET_CURR_TEXTEDITUSER();
            }
            if (!TextUtils.isEmpty(fpath)) {
                DJLog.saveAipAndJpg(fpath, this);
            }
            int res = core.saveFileEx(core.objID, fpath, closeFlag);
            // Auditing only happens after a successful write to a non-empty path while the
            // document stays open.
            if (closeFlag == 0) {
                if (res == 1) {
                    if (!TextUtils.isEmpty(fpath)) {
                        if (isAuditFileAfterSave()) {
                            scanFileAsync(fpath);
                            int auditRes = auditFile(fpath);
                            if (auditRes <= 0) {
                                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件损坏_t=" + auditRes);
                                res = addSave(fpath);
                            } else {
                                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件正常通过");
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(fpath)) {
                DJLog.copyFile(fpath, currUserName);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=" + res);
            }
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_end_res=" + res + "_closeDoc=" + closeFlag + "_" + tempFilePath);
            return res;
        }
    }

    private void scanFileAsync(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the media scanner to index the file so it shows up outside the app.
            scanIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(scanIntent);
            try {
                // Despite the name, this blocks the caller for 500 ms after the broadcast. A
                // missing file is only logged.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "scanFileAsync_文件不存在_" + filename);
        }
    }
    private DJImageView djIV; // pdf视图类的区域画区域
	private int countFlag = 0;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String toTime = "2020-4-2 23:59:59";
	private String toShowTime = "2020-4-3";
    private String colorNode;
    private int colorPage; // 拖动区域页码
    /**
     * colorRect 当前的热区范围
     */
    private Rect colorRect; // 拖动区域
    private Rect colorRect2; // 拖动区域
    //动画效果 记录当前的showpages
    private List<ShowPageInfo> showpages_animation; //存放动画需要的每一页的信息
    private boolean showMoveEffect = true;

    // Color used to clear the interface before drawing
    private int backgroundColor = Color.GRAY;
    private int baseColor = Color.WHITE;
    private String loading = "加载中...";
    private Rect blockRect = null; //在编辑区内,放大后显示在手写板上的pdf区域
    private boolean colorRect_flag = true;

    //页码画笔
    private Paint paint = new Paint();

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
                            if(isDrawMoveEffect && getCurrAction() == OperType.AUTO_HANDLE){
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
	//配置
	private Rect luruText = new Rect(); //录入时虚框坐标
	public boolean canEditText = false;
	public boolean canInsertText = true;
	/** 单击事件单击的页码 */
	private int clickPage = 0;
	/** 单击事件单击位置对应的横坐标 */
	private int clickNodeX = 0; // 选中节点的坐标，相对于当前页的坐标
	/** 单击事件单击位置对应的纵坐标 */
	private int clickNodeY = 0;
	/** 节点宽度 */
	private int clickNodeWidth = 0; // 选中节点的宽度。高度
	/** 节点高度 */
	private int clickNodeHeight = 0;
	/** 长按事件 */
	private boolean isLongPress = false;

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
		long leftMemory = getAvailMemory(context);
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
	private long getAvailMemory(Context context) {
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
		// OperType.TEXT without a long press cancels the pending long-press callbacks and opens a blank
		// insert editor.
		if (OperType.TEXT == currAction) {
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
			if (currAction == OperType.TEXT) {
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
				// selection, unless OperType.TEXT leaves insertion possible.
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
						currAction = OperType.NodeMove;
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
						int nodeRight = Integer.parseInt(infos[6]);
						int nodeBottom = Integer.parseInt(infos[7]);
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
						if (nodeRight > screenW) {
							clickNodeWidth = screenW - clickNodeX;
						} else {
							clickNodeWidth = nodeRight - clickNodeX;
						}
						if (nodeBottom > screenH) {
							clickNodeHeight = screenH - clickNodeY;
						} else {
							clickNodeHeight = nodeBottom - clickNodeY;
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
					if (currAction == OperType.TEXT) {
						canInsertText = true;
					} else {
						isLongPress = false;
						canEditText = false;
						canInsertText = false;
						currNodeName = "";
					}
				}
				if(isUseDefaultPopView){
					// The popup opens only for OperType.EDITTEXT with a node still selected. The branches
					// above may have cleared the selection.
					if(!isLongPress&&currAction==OperType.EDITTEXT&&!TextUtils.isEmpty(currNodeName)){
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
					// On a long press, the owner or a super user switches to OperType.NodeMove.
					// oldCurrAction keeps the action to return to.
					if (userType.equals(currUserName) || isSuperUser()) {
						if (oldCurrAction != currAction) {
							oldCurrAction = currAction;
						}
						currAction = OperType.NodeMove;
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


	
	// 一屏的初始高度
	private float initalShowHeight = 0;
	/** 页面高度最大值*/
	private float pageOriHMax = 0;
	private int showinfotoken = 0; //获取当前页在showpages中的索引值




	private boolean allPrepared = true;




	public boolean isSetZoom = false;
    private int httpLoadPageNum = 4;

	private int mLastMotionX ;
			private int mLastMotionY ;
	//移动节点的属性
	public boolean canMoveWriteArea = false;//表明是否允许移动节点，即点住手不放时是否移动手写签批
	public boolean canZoomWriteArea = false;//表明是否允许缩放节点，即点住手不放拖动时是缩放还是滚动
	
	public boolean canMoveNormalNode = true;
	public boolean canZoomNormalNode = true;
	private boolean canMoveFSHW = false;
	private boolean canZoomFSHW = false;
	public boolean canMoveSEAL = false;


	private List<Integer> clearPages = new ArrayList<Integer>();
	private Map<Integer,Integer> clearPageState = new HashMap<Integer, Integer>();



	// 显示方式
	private int displayType = 1;
	
	private boolean isA4Paper = true;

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
				// With OperType.EDITTEXT and an editable node, values 240/241 are toggled through "TAG".
				// The handler then gets DJCode.CHECKBOX_CHANGE with the selected option texts, each followed by two
				// spaces.
				if(currAction == OperType.EDITTEXT&&isContain(editNodes, currNodeName)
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
						msg.what = DJCode.CHECKBOX_CHANGE;
						msg.obj = checkedText;
						myhandler.sendMessage(msg);
					}
					currNodeName = "";
					currNodeType = -1;
				}else if(currAction == OperType.EDITTEXT&&isContain(editNodes, currNodeName)&&"242".equals(nodeValue)){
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
		// isOther skips the wait, the download refresh and message DJCode.OPEN_FILE.
		if(!isOther){
			post(freshDownloadRunnable);
		}
		
		if(null != myhandler&&!isOther){
			Message msg = myhandler.obtainMessage();
			msg.what = DJCode.OPEN_FILE;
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

	private int httpFlag = 2;
	//true 表示左右翻页模式
	private boolean left_rigntPage = true;

	private int cacheCount = 4;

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

	// 纵向拖动距离
	private float distance=0;
	
	private boolean isdragpdf=false;
	
	/////////////sendMultiPageDragMessage////////////
	private boolean sendMultiPageDragMessage=false;

	private float oldx;
	
    // 上下翻页标识
    private int topDownFlag=1;
    // 上下翻页距离
    private int disFlag=80;
    private int downy;
    // 是否屏蔽父容器的事件拦截
    public boolean isShieldTheParent=false; //parent是否禁止拦截onTouch事件

   private boolean addBottom=false;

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
		// disFlag from downy sends DJCode.DRAW_BOTTOM (up) or DJCode.DRAW_TOP (down). It fires only once, because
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
						myhandler.sendEmptyMessage(DJCode.DRAW_BOTTOM);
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
						myhandler.sendEmptyMessage(DJCode.DRAW_TOP);
						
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
				// End reached: clamp, stop auto drag and signal DJCode.DRAW_BOTTOM once per gesture.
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
							myhandler.sendEmptyMessage(DJCode.DRAW_BOTTOM);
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
				// Start reached: clamp to initalShowHeight and signal DJCode.DRAW_TOP once.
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
							myhandler.sendEmptyMessage(DJCode.DRAW_TOP);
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
		// DJCode.PAGE_SWITCH is sent only when the page number changes.
		if(myhandler!=null&&currPageNum!=oldPage)
		{
			oldPage=currPageNum;
			myhandler.sendEmptyMessage(DJCode.PAGE_SWITCH);
		}
		if(myhandler!=null&&sendMultiPageDragMessage)
		{
			myhandler.sendEmptyMessage(DJCode.DRAG_MULTIPAGE);
		}
	}	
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
	// 触屏时两手指间的初始距离
	private float touchInitialScale,touchInitialSpacing; //触摸时的初始距离
	private float oldy;
	private int downx;
    //此标记位 是否设置页面 当达到这个条件时，加载相邻的PDF页
    public boolean zsh_changepagetoken = false;
    //缩略图的高度
    private int thumbH = 100;
    //设置滚动PDF页 触屏翻页的判定标准  默认设置为整个屏幕宽度的0.3
    private float singlePageTurnRatio = 0.3f; //左右翻页的拖动比率
	//设置触屏翻页是否有效
	private boolean allowSinglePageTrunPage = true ;

	/**
	 * The isdragpdf flag stops re-entry while a drag is being applied. Every return must clear it,
	 * or all later drags are ignored.
	 */
	private synchronized void dragPDFSinglePage(){
			if (isdragpdf) {
				return;
			}
			isdragpdf = true;
			if (cancle == 1 || !isopened || showpages == null || showpages.size() < 1 || pagesinfo == null || pagesinfo.size() < 1) {
				// Clear the flag before the early return, so the next drag is not blocked.
				isdragpdf = false;
				return;				
			}
			//把当前页传进去
			 core.setValue(core.objID,"SET_CURRPDF_PAGE", ""+currPageNum);
			ShowPageInfo pageinfo; 
			sendPrepareOrder();
			float dx = 0 ;
			float dy = 0;
			dx = x - oldx;
			dy = this.y - oldy;
			pageinfo = showpages.get(0);
			float orix = pageinfo.orix;
			float oriy = pageinfo.oriy;
			// From here on, x and y are the shown page's screen position and shadow the touch
			// fields, so the touch delta must be taken before this point.
			float x = pageinfo.x;
			float y = pageinfo.y;
			int pageIndex = pageinfo.pageIndex;
			//判断左右滑动
			if (left_rigntPage) { // 左右滑动
				if (dx > 0) {      //右滑（拖动）
					// Scroll inside the page while orix can absorb the delta; otherwise move the
					// page itself and pin orix at 0.
					if (orix > dx) {
						orix -= dx;
					} else {
							//判断向右滑动时是否已到头
							if (!zsh_changepagetoken && pageIndex == 0) {
								// At the first page the empty branch leaves the page where it is
								// once its edge is aligned, so it cannot be dragged further right.
								if ((this.pagesinfo.get(pageIndex).pageW > screenW && this.showpages.get(0).x >= 0) || (!(this.pagesinfo.get(pageIndex).pageW > screenW) && this.showpages.get(0).x >= screenW - this.pagesinfo.get(pageIndex).pageW) ) { 
                                    
								} else {
									x += dx;
									orix = 0;	
								}
							} else {
								// With single-page turning off, every page stops at its edge
								// instead of sliding toward a neighbour.
								if (!allowSinglePageTrunPage && ((this.pagesinfo.get(pageIndex).pageW > screenW && this.showpages.get(0).x >= 0) || (!(this.pagesinfo.get(pageIndex).pageW > screenW) && this.showpages.get(0).x >= screenW - this.pagesinfo.get(pageIndex).pageW)) ) {
									
								} else {
									x += dx;
									orix = 0;
								}	
							}
					}
				} else if (dx < 0) {    //左拖
					dx = -dx;
					if (x > dx) {
						x -= dx;
					} else {
							//判断向左滑动时是否已到头
							if (!zsh_changepagetoken && pageIndex == pageNum - 1) {
								if ((this.pagesinfo.get(pageIndex).pageW <= screenW && this.showpages.get(0).orix >=0 ) || (this.pagesinfo.get(pageIndex).pageW > screenW && (this.showpages.get(0).orix >= 0 && (this.showpages.get(0).orix + screenW >= this.pagesinfo.get(pageIndex).pageW)))){
									
								} else {
									x = 0;
									orix += dx;
								}	
							} else {
								if (!allowSinglePageTrunPage && ((this.pagesinfo.get(pageIndex).pageW <= screenW && this.showpages.get(0).orix >=0 ) || (this.pagesinfo.get(pageIndex).pageW > screenW && (this.showpages.get(0).orix >= 0 && (this.showpages.get(0).orix + screenW >= this.pagesinfo.get(pageIndex).pageW))))){
									
								} else {
									x = 0;
									orix += dx;
								}	
							}
					}
				}
				//上下
				if (this.pagesinfo.get(currPageNum).pageH > screenH) {

					if (dy > 0) {   //上滑
						if (oriy > dy) {
							oriy -= dy;
						} else {
							oriy = 0;
							y = 0;
						}
					} else if (dy < 0) {   //下滑
						dy = -dy;
						if (y > dy) {
							y -= dy;
						} else {
							float pageH = pagesinfo.get(currPageNum).pageH;
							if (licMode == 1) {
								if (viewType != 1 && !TextUtils.isEmpty(showLicStr)) {
									// In licMode 1, the gap below the page is added so the scroll
									// can reach it.
									pageH += pageSplit;
								}
							}
							// Keep oriy no larger than pageH - screenH. For example, pageH 1500 on
							// screenH 1000 allows at most 500.
							if (pageH - oriy - screenH > -dy) {
								oriy += dy;
								if (oriy > pageH - screenH) {
									oriy = pageH - screenH;
								}
							}
							y = 0;
						}
					}
				} else {
					y = (screenH - this.pagesinfo.get(currPageNum).pageH) / 2;
					oriy = 0;
				}
				// showpages is rebuilt from scratch by computeShowPageInfo.
				showpages.clear();
				computeShowPageInfo(orix, oriy, x, y, pageIndex);
				computeShowPageInfo_animation();
				freshPDF_left_right();
	
			} 
			isdragpdf = false;
	
	}
	
	//单页PDF 触屏翻页
	private void dragPDFSinglePageUp(){
		   //左右 翻页
		if (left_rigntPage) {
			//刷新一页之前的判定条件 根据屏幕宽度的比例来调整
			float fresh_page = screenW * singlePageTurnRatio;
			//翻页的判定条件值
			float beforeFreshPDV_orix_res = 0;
			//PDF页宽小于屏幕宽度时，判定条件值需减去两者之差
			if (pagesinfo.get(currPageNum).pageW < screenW ) {
				// For a page narrower than the screen, the threshold drops by the width
				// difference. For example, with screenW 1000 and ratio 0.3, fresh_page is 300; a
				// pageW of 800 gives a threshold of 100.
				beforeFreshPDV_orix_res = (pagesinfo.get(currPageNum).pageW - screenW) + fresh_page;
			} else {
				beforeFreshPDV_orix_res = fresh_page; 
			}
			// A positive downx - x means the finger moved left, toward the next page.
			if ((downx - x) > 0) { // dx  > 0  向左移动 （下一页）
				if (showpages.get(0).x == 0 && showpages.get(0).orix > fresh_page && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (currPageNum + 1) <= (pageNum - 1) ) { 
	                //执行刷新下一页操作
					change_animation(showpages.get(0).pageIndex, 1);
					changePage(1);
					if (myhandler!=null) {
						
						Message msg=myhandler.obtainMessage();
						// Message DJCode.PAGE_INTO carries the page index to prepare. arg1 is read after
						// changePage, so it is the new page.
						msg.what=DJCode.PAGE_INTO;
						msg.arg1 = currPageNum;
						myhandler.sendMessage(msg);
	
					}
				} else {
					if (zsh_changepagetoken && showpages.get(0).x == 0 && showpages.get(0).orix > fresh_page && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (currPageNum + 1) >(pageNum - 1)) {
						if (myhandler != null) {
							Message msg=myhandler.obtainMessage();
							msg.what=DJCode.PAGE_INTO;
							// This runs only past the last page when zsh_changepagetoken is set.
							// arg1 is then one beyond the current page count.
							msg.arg1 = currPageNum + 1;
							myhandler.sendMessage(msg);
						}
					}
	                //重新计算相对坐标 显示内容...
					if (showpages.get(0).x == 0 && showpages.get(0).orix > 0 && (screenW - showpages.get(0).w) > (beforeFreshPDV_orix_res - fresh_page)  ) { 
	                     //重新计算显示内容
						float orix = showpages.get(0).orix;
						float oriy = showpages.get(0).oriy;
						float y = showpages.get(0).y;
						int pageIndex = showpages.get(0).pageIndex;
						// Snap back to the page's right edge, or to 0 when the page is narrower
						// than the screen.
						if ( (pagesinfo.get(currPageNum).pageW - screenW) < 0) {
							orix = 0;
						} else {
							orix = pagesinfo.get(currPageNum).pageW - screenW;
						}
						change_animation(pageIndex, 0);
						showpages.clear();
						computeShowPageInfo(orix, oriy, 0, y, pageIndex);
					}
				}
			} else if ((downx - x) < 0) {  //  dx < 0  向右移动（前一页）
				if (showpages.get(0).orix == 0 && showpages.get(0).x > 0 && (showpages.get(0).x + showpages.get(0).w == screenW) && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (pagesinfo.get(currPageNum).pageW - showpages.get(0).w) > fresh_page && (currPageNum - 1) >= 0) {   //dx < 0  向右移动（前一页）
					change_animation(showpages.get(0).pageIndex, -1);//翻到前一页
					changePage(-1);
					//通知解析前一页
					if (myhandler!=null) {
						
						Message msg=myhandler.obtainMessage();
						msg.what=DJCode.PAGE_INTO;
						msg.arg1 = currPageNum;
						myhandler.sendMessage(msg);
	
					}
					// Return after a page turn so the snap-back below does not run.
					return;
				} else if(zsh_changepagetoken && showpages.get(0).orix == 0 && (showpages.get(0).x + showpages.get(0).w == screenW) && (screenW - showpages.get(0).w) > beforeFreshPDV_orix_res && (currPageNum - 1) < 0) {
					if (myhandler != null) {
						//解析到第一页之前的页
						Message msg=myhandler.obtainMessage();
						msg.what=DJCode.PAGE_INTO;
						// At the first page, arg1 becomes -1 to ask for the page before it.
						msg.arg1 = currPageNum - 1;
						myhandler.sendMessage(msg);
					}
				}
				if (showpages.get(0).orix == 0 && (showpages.get(0).x + showpages.get(0).w == screenW) && (screenW - showpages.get(0).w) > (beforeFreshPDV_orix_res - fresh_page) ) {
					//回弹到当前页
					float oriy = showpages.get(0).oriy;
					float x = showpages.get(0).x;
					float y = showpages.get(0).y;
					int pageIndex = showpages.get(0).pageIndex;
					if (( pagesinfo.get(currPageNum).pageW - screenW) < 0) {
						// A narrow page snaps so its right edge meets the screen's right edge.
						x = screenW - pagesinfo.get(currPageNum).pageW;
					} else {
						x = 0;
					}
					change_animation(pageIndex, 0);
					//重新计算 开始绘制页
					showpages.clear();
					computeShowPageInfo(0, oriy, x, y, pageIndex);
				}
			}
		}
	
	}
	
	private void change_animation(int pageIndex,int flag) {
		// The animation needs at least two recorded entries; with fewer, nothing moves.
		if (showpages != null && showpages.size() > 0 && showpages_animation != null && showpages_animation.size() >= 2) {
			ShowPageInfo pageinfo_animation; 
			ShowPageInfo pageinfo_animation1;
			try {
				pageinfo_animation = showpages_animation.get(0);
				pageinfo_animation1 = showpages_animation.get(1);
			} catch (IndexOutOfBoundsException e) {
				return;
			}
	
			if (flag == 1) {  //向后翻页
				if (pageIndex == pageNum - 1) {
					return;
				}
				float movevalue = 0;  //向后翻页 需要移动的距离
				float xvalue = 0;     //向后翻页 距离左边的距离
				if (pagesinfo.get(pageIndex + 1).pageW < screenW ) {
					xvalue = (screenW - pagesinfo.get(pageIndex + 1).pageW) / 2;
				}
				//总共移动 5 次
				movevalue = (pageinfo_animation1.x - xvalue) / 6.0f;
				// A non-positive distance skips the animation entirely.
				if (movevalue <= 0) {
					return;
				}
				int times = 5;
				for (int i = 0 ; i < times; i++) {
					this.showpages.get(0).orix = this.showpages.get(0).orix + movevalue;
					this.showpages.get(0).x = this.showpages.get(0).x - movevalue;
					computeShowPageInfo_animation();
					freshPDF_left_right();
				}
			} else if (flag == -1) {  //向前翻页
				if (pageIndex == 0) {
					return;
				}
				float movevalue = 0;  	//向前翻页 需要移动的距离
				float xvalue = 0;     	//向前翻页 距离左边的距离
				if (pagesinfo.get(pageIndex - 1).pageW < screenW ) {
					xvalue = (screenW - pagesinfo.get(pageIndex - 1).pageW) / 2;
				}
				//总共移动 5 次
				movevalue = (xvalue - pageinfo_animation.x + pageinfo_animation.orix) / 6.0f;
				if (movevalue <= 0) {
					return;
				}
				int times = 5;
				for (int i = 0 ; i < times; i++) {
					this.showpages.get(0).x = this.showpages.get(0).x + movevalue;
					computeShowPageInfo_animation();
					freshPDF_left_right();
				}
			} else if(flag == 0) {  //当前页回弹
				if (pageIndex == pageinfo_animation.pageIndex) {  //向左移动 需要回弹到整页状态
					float movevalue = 0;  	//回弹 需要移动的距离
					int times = 2;
					if (pagesinfo.get(pageIndex + 1).pageW > screenW ) {
						movevalue = (screenW - pageinfo_animation.w) / 3;
						// Two steps of one third each move the page two thirds of the way back,
						// with a single redraw after the loop.
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = 0;
							this.showpages.get(0).orix = this.showpages.get(0).orix - movevalue;
						}
					} else {
						movevalue = pageinfo_animation.orix / 3;
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = 0;
							this.showpages.get(0).orix = this.showpages.get(0).orix - movevalue;
						}
					}
					computeShowPageInfo_animation();
					freshPDF_left_right();
				} else if (pageIndex == pageinfo_animation1.pageIndex) { //向右移动 需要回弹到整页状态 
					float movevalue = 0;  	//回弹 需要移动的距离
					int times = 2;
					if (pagesinfo.get(pageIndex).pageW > screenW ) {
						movevalue = pageinfo_animation1.x / 3;
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = this.showpages.get(0).x - movevalue;
							this.showpages.get(0).orix = 0;
						}
					} else {
						movevalue = (pagesinfo.get(pageIndex).pageW - pageinfo_animation1.w) / 3;
						for (int i = 0 ; i < times; i++) {
							this.showpages.get(0).x = this.showpages.get(0).x - movevalue;
							this.showpages.get(0).orix = 0;
						}
					}
					computeShowPageInfo_animation();
					freshPDF_left_right();
				}
			}
		}
		
	}
	
	//根据缩略滑块的位置跳转到对应页
	private void gotoThumbPos(int thumbYcur) {
		float temp ;
		//设置滑动条最大处距离顶部的高度
		if (thumbYcur < 0) {
			thumbYcur = 0;
		}
		int yMaxpdf = screenH / 2;
		float tmptotalHeight = totalHeight;
		if (addBottom) {
			// addBottom allows scrolling half a screen past the last page.
			tmptotalHeight = totalHeight + yMaxpdf;
		} 
	    // The slider range screenH - thumbH is mapped onto the scrollable height. For example,
	    // screenH 1000, thumbH 100, height 10000 and slider 450 give posy = 9000 * 450 / 900 =
	    // 4500.
	    float posy = (tmptotalHeight - screenH) * (thumbYcur > (screenH - thumbH) ? (screenH - thumbH) : thumbYcur) / (screenH - thumbH);
		int pageYDownBefore=0;  //上一页页码高度
		int pageIndex=0;
		int y1=0;
		for (int i = 0; i < pagesinfo.size(); i++) {
	         PageInfo info = pagesinfo.get(i);
	         if (i == 0) {
	        	pageYDownBefore = (int)(pageYDownBefore + info.pageH);
	         } else {
	        	// Every page after the first adds the pageSplit gap.
	        	pageYDownBefore = (int)(pageYDownBefore + (pageSplit + info.pageH));   //页码之间的距离
	         }
	         if (pageYDownBefore >= posy) {
	        	 temp = pageYDownBefore - info.pageH;
	        	 // A position exactly on a page's bottom boundary opens the next page at offset 0.
	        	 if (pageYDownBefore == posy) {
	        		 pageIndex = i + 1;
				} else {
					y1 = (int) (posy - temp);
					// The offset is expressed in units of 1/50000 of the page height. For example,
					// 200 into an 800-high page gives 12500.
					y1 = (int) (y1 * 50000 / info.pageH);
					pageIndex = i;
				}
	        	 break;
	         }
		}
		// If posy lies past every page, page 0 at offset 0 is used.
		gotoPosition(pageIndex, y1);
		computeHasHeight();

	}

	/**
	 * 放大中心手指间的点，且要在屏幕中间
	 * */
	public synchronized void zoomPDF(boolean isup,MotionEvent event){
		
		if(cancle == 1){
			busy = 0;
			return;
		}
		float newSpacing = spacing(event);
		// Beyond maxzoom nothing happens. Below minzoom, only a widening pinch is accepted.
		if(this.scale > this.maxzoom)return;
		if(this.scale < this.minzoom && newSpacing < touchInitialSpacing)return;
		
		// The scale follows the ratio of finger spacings. For example, scale 1 with spacing going
		// from 200 to 300 gives 1.5, then clamped.
		float changescale = touchInitialScale * (newSpacing/touchInitialSpacing);
		if(changescale > maxzoom){
			changescale = maxzoom;
		}
		else {
			if (changescale < minzoom) {
				changescale = minzoom;
			}
		}
		PointF midPoint= new PointF();  //获取手指间的中点
		midPoint.x = (event.getX(0) + event.getX(1))/2;
		midPoint.y = (event.getY(0) + event.getY(1))/2;
		//画面缩放，非画面本身的缩放而已
		//绘制距离差绝对值大于一定值
		if(Math.abs(newSpacing - touchInitialSpacing) > 80)
		{
			float[] temp; //orix,oriy,x,y,currPageNum
			temp = inverseCompute(midPoint, changescale);
			currPageNum = (int) temp[4]; 
			this.scale = changescale;
			computeTotalHeight();
			if(this.showpages == null){
				this.showpages = new ArrayList<ShowPageInfo>();
			}else{
				this.showpages.clear();
			}
			// The accumulated heights are reset before the page layout is recomputed for the new
			// scale.
			temphastotalHeight = 0;
			temphasHeight = 0;
			computeShowPageInfo(temp[0],temp[1],temp[2],temp[3],(int)temp[4]);
			computeHasHeight();
			freshPDF();
		}
	}
	
	/*
	 * 单页模式下的touch缩放
	 * */
	public void zoomPDFSinglePDF(boolean isup,MotionEvent event){
		
		if(cancle == 1){
			busy = 0;
			return;
		}
		//this.scale 当前PDF的缩放值  maxzoom 放大的最大值   minzoom 缩小的最小值
		if(this.scale > this.maxzoom)return;
		if(this.scale < this.minzoom)return;
		float newSpacing = spacing(event);
		//applyscale  最后PDF实际的 缩放值
		float applyscale = this.scale;
			float changescale = touchInitialScale * (newSpacing/touchInitialSpacing);
			applyscale = changescale;
			if(changescale > maxzoom){
				applyscale = maxzoom;
			}
			else {
				if (changescale < minzoom) {
					applyscale = minzoom;
				}
			}
		float[] temp;
		PointF midPoint= new PointF();  //获取手指间的中点
		midPoint.x = (event.getX(0) + event.getX(1))/2;
		midPoint.y = (event.getY(0) + event.getY(1))/2;
				//orix  oriy x y pageIndex w h
				temp = inverseComputeSinglePDF(midPoint, applyscale);
				// A null result leaves the scale and layout unchanged.
				if (temp == null) {
					return;
				}
				this.scale = applyscale;
				computeTotalHeight();
				computeHasHeight();
				this.showpages.clear();
				ShowPageInfo spInfo = new ShowPageInfo();
				//显示PDF页 信息赋值
				spInfo.orix = temp[0];
				spInfo.oriy = temp[1];
				spInfo.x = temp[2];
				spInfo.y = temp[3];
				// The page index comes from currPageNum, not from temp[4].
				spInfo.pageIndex = currPageNum;
				spInfo.w = temp[5];
				spInfo.h = temp[6];
				this.showpages.add(spInfo);
				//画面缩放的时候 需要调用的函数
				 freshPDF();
	}
	
    /*--------------------------关闭后的重绘-------------------------*/
    
    private void drawClose(){
    	Canvas canvas = null;
    	synchronized(holder){
    		canvas = holder.lockCanvas();
    		if(canvas != null){
        		canvas.drawColor(Color.GRAY);  	
        	}	
    	}
        // Unlock only when a canvas was obtained and the surface is still valid.
        if((canvas != null) && holder.getSurface().isValid()){
            holder.unlockCanvasAndPost(canvas);
        } 
    }
    
   private void drawText(String text , SurfaceHolder sholder){
	   Canvas canvas = sholder.lockCanvas();
	    synchronized(sholder){
	    	// This return happens while the canvas is still locked.
	    	if(canvas == null)return;
        	if(soBaseColor == null)canvas.drawColor(Color.WHITE);
        	else canvas.drawColor(soBaseColor);
        	if(text != null && !text.equals("")){
        		Paint mPaint = new Paint();
	    	      mPaint.setTextAlign(Paint.Align.CENTER);
	    	      mPaint.setAlpha(100);
	    	      mPaint.setTextSize(60);
	    	      canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()/2 , mPaint);
        	}
    	}
	      if(sholder.getSurface().isValid()){
	    		sholder.unlockCanvasAndPost(canvas);
	      }
    }
   
    /*--------------------------绘制背景-------------------------*/
    private void drawBackground(){
    	
    	Canvas canvas = null; 
            synchronized(holder){
        	canvas = holder.lockCanvas();
        	if(canvas != null){
        		// The cached bitmap is shifted by the vertical touch delta.
        		canvas.drawBitmap(bitmap, 0, y - oldy, clfPaint);
        		Paint paintfill =new Paint(); 
          		paintfill.setStrokeWidth(pageSplit);   //设置线段宽度 
          		paintfill.setColor(Color.GRAY);                           
        		for (int i = 0; i < showpages.size(); i++) {
        			ShowPageInfo info = this.showpages.get(i);
        			// The separator, with stroke width pageSplit, is drawn only when the page's
        			// bottom edge is on screen.
        			if (info.y + info.h < screenH) {
        				//这个地方可以根据需求 画出相邻页中间 为其他的值
        				canvas.drawLine(info.x, info.y + info.h, info.x + info.w, info.y + info.h , paintfill);
        				
					}
				}
				//绘制页码号
        		drawPageNum(canvas, paintfill);
        	}
    	}
        if((canvas != null) && holder.getSurface().isValid()){
            holder.unlockCanvasAndPost(canvas);
        } 
    
    }
    private int psColor = Color.parseColor("#EFEDED");
    private int pswordColor = -7829368;
    // 滚动条显示方式，1为显示
    private int showScroll = 0;
    private int scrollState = 0; // 0=消失，1=显示
    private boolean showScrollBack = false;
    private List<Integer[]> colorAreas;

    private int thumbBackColor = Color.WHITE;
    // 是否画颜色区域
    private boolean colorAreaFlag = false;

    //pdf滚动条
    private boolean dragThumb = false; // 控制拖动滚动轴
    private int scrollBarColor = Color.parseColor("#66C1C1C0");
    private Rect thumbRect = new Rect(); // 滚动块在整个屏幕坐标系的位置大小
    private int thumbW = 80;
    private int thumbColor = Color.parseColor("#595959");
    private int thumbBackColorPress = Color.parseColor("#ABACAB");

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
                    if (isDrawMoveEffect && getCurrAction() == OperType.AUTO_HANDLE && showMoveEffect) {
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
    public int pageInfoSize=1;

    /**
     * These are static, so changing them resizes the menus of every view.
     */
    public static int menuW=80; //按钮的宽度
    public static int menuH=60;
    public static int menuSplit=20;
	//由用户选择选框的颜色
	private Integer xukuangColor=Color.RED;//虚框框颜色  null为不画
    private Integer xukuangFillColor=null; //虚框填充颜色 null为不填充
    private Integer zoomColor=Color.parseColor("#316DE5");//缩放把手框颜色  null为不画  
    private Integer zoomFillColor=Color.parseColor("#316DE5");//缩放把手填充颜色  null为不填充 
    // 调整节点放大缩小的边框范围，单位：像素
    private int nodeSizeChange=30;//缩放把手默认大小，默认30像素
    //动态功能使用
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

        // OperType.AMPLIFYWRITE adds a vertical guide line beside the selected node. An errorcode reply ends
        // the method quietly, after the box, handle and menus are already drawn.
        if(currAction==OperType.AMPLIFYWRITE){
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
		paint.setColor(Color.BLACK);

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
	private int              fingerType;

	private int              time_dragCountInit = 200;
	private int              time_dragCount;
	private Timer            timer_drag; //自动拖拽的定时器
	private int              drag_flag = 1;
	private float            drag_distance = 200;

	private PointF           oldPenPoint = new PointF(); //上一笔位置

	private int              oldPenPress = 0;

	private VelocityTracker vt;

	private int eraserDownPage = -1; //橡皮按下时所在的页及页索引
	private int eraserDownI = -1;

	public boolean allowRealTimeErasure = true;
	
	/**
	 * Builds a textw by texth box centred on original, mdis below it when mposition > 0 and above
	 * it otherwise (0 included), then shifts it sideways to fit the width of page index.
	 */
	private RectF getWordRect(int index, PointF padding, PointF original, int mposition, int textw, int texth, int mdis)
	{
		RectF r = new RectF();

		if (mposition > 0)//为正则文字框在批注坐标下方
		{
			// textw / 2 is integer division, so an odd width loses a pixel: 101 gives 50 on each
			// side.
			r.left = original.x - textw / 2;
			r.top = original.y + mdis;
			r.right = original.x + textw / 2;
			r.bottom = original.y + mdis + texth;

			// off > 0 means the box overhangs on the left by off, and off2 > 0 means it overhangs
			// on the right. Example: textw 100, padding.x 30, pageW 500 give off 20 and off2 -420,
			// so the box moves 20 right. If both are positive, the box is wider than the page and
			// stays centred.
			float off = textw / 2 - padding.x;

			float off2 = textw / 2 - (pagesinfo.get(index).pageW - padding.x);

			if (off > 0 && off2 <= 0)
			{
				r.left += off;
				r.right += off;
			}
			else if (off > 0 && off2 > 0)//文字框比整个文件还要大
				Log.d("caltemex2", "文字框比整个文件还要大");
			else if (off <= 0 && off2 <= 0)
			{
				
			}
			else
			{
				r.left -= off2;
				r.right -= off2;
			}
		}
		else
		{
			r.left = original.x - textw / 2;
			r.top = original.y - mdis - texth;
			r.right = original.x + textw / 2;
			r.bottom = original.y - mdis;

			float off = textw / 2 - padding.x;

			float off2 = textw / 2 - (pagesinfo.get(index).pageW - padding.x);

			if (off > 0 && off2 <= 0)
			{
				r.left += off;
				r.right += off;
			}
			else if (off > 0 && off2 > 0)//文字框比整个文件还要大
				Log.d("caltemex2", "文字框比整个文件还要大");
			else if (off <= 0 && off2 <= 0)
			{
				
			}
			else
			{
				r.left -= off2;
				r.right -= off2;
			}
		}

		return r;
	}

	/**
	 * Tip at original, base 2*wmd wide and wmd away, below the tip when rPosition > 0 and above it
	 * otherwise, matching the sides used by getWordRect.
	 */
	private void drawSanJiao(Canvas canvas,Paint paint,PointF original, int wmd, int rPosition)
	{
		Path path; 

		if (rPosition > 0)
		{

			path = new Path(); 
			path.moveTo(original.x, original.y);// 此点为多边形的起点 
			path.lineTo(original.x - wmd, original.y + wmd); 
			path.lineTo(original.x + wmd, + original.y + wmd);  
			path.close(); // 使这些点构成封闭的多边形 
			canvas.drawPath(path, paint); 
		}
		else
		{
			path = new Path(); 
			path.moveTo(original.x, original.y);// 此点为多边形的起点 
			path.lineTo(original.x - wmd, original.y - wmd); 
			path.lineTo(original.x + wmd, + original.y - wmd);  
			path.close(); // 使这些点构成封闭的多边形 
			canvas.drawPath(path, paint); 
		}
	}

	private void drawAnnexText(Canvas canvas,TextPaint textpaint,List<String> stList,RectF r)
	{
		Paint.FontMetrics fm = textpaint.getFontMetrics(); 
		float lh = fm.bottom - fm.top; 
		float tx = r.left;
		// The first baseline sits |top| below r.top so glyph tops touch the box; each later line
		// is one bottom-minus-top height lower.
		float ty = Math.abs(fm.top) + r.top - 0;
		for (int i = 0; i < stList.size(); i++)
		{
			canvas.drawText(stList.get(i), tx, lh * i + ty, textpaint);   
		}
	}

	private int calculateWord(List<String> stList,String st,int numPerLine,TextPaint textpaint)
	{
		// Splits by character count, not width: 23 characters give lines of 10, 10 and 3. An empty
		// string adds nothing and returns 0. stList is appended to, not cleared.
		int k = (int)Math.ceil(st.length() / 10.0f);//按每10个字换一行

		int mRWidth = 0; //最宽行宽度

		for (int i = 0; i < k; i++) //换行
		{
			int st_start = (int) (i * 10.0f);
			int st_end = (int) (st_start + 10.0f);
			if (st_end > st.length())
				st_end = st.length();

			String temp_st = st.substring(st_start, st_end);

			stList.add(temp_st);

			float temp_float = textpaint.measureText(temp_st) + 5; // 当前行宽度

			if (mRWidth < temp_float)
				mRWidth = (int) temp_float;
		}

		return mRWidth;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private int getPressure(MotionEvent event)
	{
		float fpress = event.getPressure(0);
		return getPressure(fpress);
	}

	private void drawPen(float x, float y, int action, int press)
	{
		//开始绘制之前初始化上一次的点和压力值
		if (action == MotionEvent.ACTION_DOWN)
		{
			oldPenPoint.x = 0;
			oldPenPoint.y = 0;
			oldPenPress = 0;
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			//防止绘制结束点在0,0或者边界上
			if (x == 0)
				x = 1;
			if (x == screenW)
				x = screenW - 1;
			if (y == 0)
				y = 1;
			if (y == screenH)
				y = screenH - 1;
		}

		int[] pPenRect = null;

		// In OperType.WRITE the core gets no ACTION_DOWN call.
		if (action == MotionEvent.ACTION_DOWN && currAction == OperType.WRITE)
			pPenRect = null;
		else
			pPenRect = core.drawPen(core.objID, action, x, y, press);

		if (isRecordSignData && currAction == OperType.WRITE)//记录轨迹
		{
			if (action == MotionEvent.ACTION_DOWN)
			{
				if (signData == null)
					signData = new ArrayList<String>();
			}
			else if (action == MotionEvent.ACTION_UP)
			{
				// A stroke is kept only if moves added points. The lift point
				// "x,y,pressure,millis" is appended, the list moves to signDatas and a new list
				// starts.
				if (signData.size() > 0) //有签名数据时才加入
				{
					String str = "";

					str += (int) x + "," + (int) y + "," + press + "," + System.currentTimeMillis();

					signData.add(str);

					signDatas.add(signData);

					signData = new ArrayList<String>();
				}
			}
		}
		if (action == MotionEvent.ACTION_UP && currAction == OperType.WRITE)//抬笔时重新刷新整个画面
		{
			draw((Rect) null);
		}
		else if (action == MotionEvent.ACTION_MOVE && currAction == OperType.ERASER && pPenRect != null && pPenRect.length == 4 && allowRealTimeErasure)
		{
			// After the refresh the core is pointed back at the page where erasing began and given
			// its scale, origin, size and screen position. eraserDownI must be a valid index into
			// showpages.
			freshPDF();
			if (eraserDownPage >= 0)
			{
				core.gotoPage(eraserDownPage);
				ShowPageInfo pageinfo = showpages.get(eraserDownI);
				core.setAndroidPageInfoEx(core.objID, scale, scale, (int) pageinfo.orix, (int) pageinfo.oriy, (int) pageinfo.w, (int) pageinfo.h, (int) pageinfo.x, (int) pageinfo.y);
			}
		}
		else if (action == MotionEvent.ACTION_UP && currAction == OperType.ERASER)
		{
			// With real-time erasure off, the page is refreshed once on lift instead of on every
			// move.
			if (!allowRealTimeErasure)
				freshPDF();
		}
	}

	private void drawPenMove(float x, float y, int action, int press)
	{
		int left = -1;
		int right = -1;
		int top = -1;
		int bottom = -1;
		int[] pPenRect = null;

		//对点的处理逻辑为：
		//接收当前点，和上次绘制参与过计算的点，生成当前直线
		//当2点均在屏幕内由，提交驱动绘制
		//当一点在屏幕内，另外一点不在，提交驱动绘制
		//2点均在屏幕外，舍弃。
		//最后将上次提交的点设置为这一点。作为下次的初始点。
		RectF rWindow = new RectF(0, 0, getWidth(), getHeight());
		PointF tempPoint = new PointF(x, y);

		if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) //将屏幕内的全部行为都交给底层处理
		{
			pPenRect = core.drawPen(core.objID, action, x, y, press);

			//记录轨迹
			if (isRecordSignData)
			{
				if (signData == null)
					signData = new ArrayList<String>();

				String str = "";

				str += (int) x + "," + (int) y + "," + press + "," + System.currentTimeMillis();
				signData.add(str);
			}

			if (pPenRect != null && pPenRect.length == 4)
			{
				left = pPenRect[0];
				top = pPenRect[1];
				right = pPenRect[2];
				bottom = pPenRect[3];
			}

		}
		else
		{
			// When isCriticalPoint returns 1, the pen is lifted with ACTION_UP at the current
			// outside point and the recorded stroke is closed.
			int loc = isCriticalPoint(rWindow, oldPenPoint, tempPoint);

			if (loc == 1)
			{
				pPenRect = core.drawPen(core.objID, MotionEvent.ACTION_UP, x, y, press); //表示抬笔

				//记录轨迹
				if (isRecordSignData)
				{
					if (signData.size() > 0) //有签名数据时才加入
					{
						signDatas.add(signData);
						signData = new ArrayList<String>();
					}
				}
			}
		}

		// Updated on both paths so the next crossing test starts from this sample, even one
		// outside the window.
		oldPenPoint.x = tempPoint.x;
		oldPenPoint.y = tempPoint.y;

		Rect region = new Rect(left, top, right, bottom);
		if (!region.isEmpty() && (region.left > 0 || region.top > 0 || region.right > 0 || region.bottom > 0))
		{
			if (region.left < 0)
				region.left = 0;
			if (region.right > screenW)
				region.right = screenW;

			if (region.top < 0)
				region.top = 0;
			if (region.bottom > screenH)
				region.bottom = screenH;

			draw(region);
		}
	}

	private int addSeal(float x, float y)
	{

		int ret = 0;

		// The position comes from the fields this.x and this.y, not the parameters.
		int[] XY = getPageXY(this.x, this.y);

		int sealX = XY[0];
		int sealY = XY[1];

		int pagenum = currPageNum;

		// The first shown page whose vertical span strictly contains this.y wins; on a border or
		// in a gap, currPageNum is used.
		for (int i = 0; i < showpages.size(); i++)
		{
			ShowPageInfo pagei = showpages.get(i);

			float yt = pagei.y;
			float yb = pagei.y + pagei.h;

			if (this.y > yt && this.y < yb)
			{
				pagenum = pagei.pageIndex;
				break;
			}
		}

		if (sealMode == -1)//如果采用第三方印章
		{
			ret = addSealExternal(sealPath, pagenum, sealX, sealY, sealMode);
		}
		else
			ret = core.addSealNew(pagenum, sealX, sealY, sealPath, pfxPath, pfxPwd, "", sealMode);

		return ret;

	}

	private int addHandSeal(float x, float y)
	{

		int ret = 0;

		int[] XY = getPageXY(this.x, this.y);

		int sealX = XY[0];
		int sealY = XY[1];

		int pagenum = currPageNum;

		for (int i = 0; i < showpages.size(); i++)
		{
			ShowPageInfo pagei = showpages.get(i);

			float yt = pagei.y;
			float yb = pagei.y + pagei.h;

			if (this.y > yt && this.y < yb)
			{
				pagenum = pagei.pageIndex;
				break;
			}
		}

		ret = addHandSealEx(sealPath, pfxPath, pfxPwd, sealMode, pagenum, sealX, sealY, sealZoom);
		
		return ret;
	}

	private void startDragTimer()//手指离开后采用滑动
	{
		if (vt == null) //如果没有速度追踪器
			return;

		if (temphastotalHeight >= totalHeight) //如果已经到了最下面
			return;

		if (temphastotalHeight <= initalShowHeight) //如果已经到了最上面
			return;

		// Velocity is in pixels per 200 ms, so 500 is about 2500 pixels per second. A positive
		// value (finger moving down) gives drag_flag 1.
		vt.computeCurrentVelocity(200);
		float yv = vt.getYVelocity();

		if (Math.abs(yv) > 500)
		{
			showScroll();

			if (yv >= 0)
				drag_flag = 1;
			else
				drag_flag = -1;

			//低频滑动
			drag_distance = 120;
			// Each 10 ms tick shrinks the step by 2 percent before scrolling: 117.6, 115.2 and so
			// on. After 200 ticks (2 seconds) the step is still about 2.1, so the tick limit, not
			// the 1.0 floor, ends a fling from 120.
			time_dragCount = time_dragCountInit;

			timer_drag = new Timer();

			timer_drag.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					// Runs on the Timer thread. Clearing clearPages each tick keeps the draw queue
					// empty while moving; the clear order is sent once, when the motion stops.
					if (time_dragCount > 0 && !(drag_distance < 1.0f))
					{
						if (clearPages.size() > 0) //如果惯性还在继续，则清空之前的等待绘制队列
							clearPages.clear();

						drag_distance *= 0.98f;
						distance = drag_flag * drag_distance;
						time_dragCount--;
						switch (pageMode)
						{
						case MultiPage:
							dragPDF();
							break;

						case SinglePage:
							dragPDFSinglePage();
							break;

						default:
							break;
						}
					}
					else
					{
						cancelAutoDrag();
						distance = 0;
						hideScroll();
						sendClearPageOrderToSoThread();//发送清空队列的指令
					}

				}

			}, 0, 10);
		}

	}

	//按指定距离持续自动滚动，0表示停止
	public void startDragTimer(int NoiseFactor)
	{
		if (NoiseFactor == 0)
		{
			cancelAutoDrag();
			return;
		}

		if (pageMode != PageMode.MultiPage)
			return;

		if (NoiseFactor < 0 && temphastotalHeight >= totalHeight) //如果已经到了最下面
			return;

		if (NoiseFactor > 0 && temphastotalHeight <= initalShowHeight) //如果已经到了最上面
			return;

		cancelAutoDrag();

		// The step stays fixed at NoiseFactor every 10 ms with no decay, until a limit check in
		// the task or a call with 0 stops it.
		distance = NoiseFactor;

		// Negative pairs with drag_flag 1 and the bottom check, positive with -1 and the top
		// check, matching the early returns above.
		if (NoiseFactor < 0)
			drag_flag = 1;
		if (NoiseFactor > 0)
			drag_flag = -1;

		timer_drag = new Timer();

		timer_drag.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (drag_flag == 1 && temphastotalHeight >= totalHeight || drag_flag == -1 && temphastotalHeight <= initalShowHeight)
				{
					cancelAutoDrag();
					distance = 0;
					sendClearPageOrderToSoThread();//发送清空队列的指令
				}
				else
				{
					switch (pageMode)
					{
					case MultiPage:
						dragPDF();
						break;

					case SinglePage:
						dragPDFSinglePage();
						break;

					default:
						break;

					}
				}
			}

		}, 0, 10);
	}

	private void drawPenHistoryAll(MotionEvent event, int action)
	{
		int size = event.getHistorySize();

		int left = -1;
		int top = -1;
		int right = -1;
		int bottom = -1;

		// Only the historical samples are walked, not the event's current position. Dirty rects
		// from every core call are merged so the surface is locked once.
		for (int i = 0; i < size; i++)//依次处理每个缓存点数据
		{
			float x, y;
			float pressure;

			x = event.getHistoricalX(i);
			y = event.getHistoricalY(i);
			pressure = event.getHistoricalPressure(i);

			RectF rWindow = new RectF(0, 0, getWidth(), getHeight());
			PointF tempPoint = new PointF(x, y);

			int loc = isCriticalPoint(rWindow, oldPenPoint, tempPoint);

			// A step that crosses the window edge is split there. The ACTION_UP chosen below
			// overwrites action, so the rest of this batch is also sent as ACTION_UP.
			if (loc == 1)
			{
				float[] intd = getIntersection(rWindow, oldPenPoint, tempPoint, oldPenPress, getPressure(pressure)); //获取交点

				if (intd != null)
				{
					float[] rets = getThreePoints(rWindow, oldPenPoint, intd, 1);

					for (int j = 0; j < 4; j++)
					{

						// rets holds up to four x,y pairs, ended by -999, and rets[8] holds the
						// pressure at the crossing.
						if (rets[j * 2] == -999) //代表无有效数据
							break;

						if (j == 3)//只有4组数据的最后一组才是最后一个交点
							action = MotionEvent.ACTION_UP;
						else if (rets[(j + 1) * 2] == -999) //如果有效的数据就只有3组那么第三组就是最后一个交点
							action = MotionEvent.ACTION_UP;

						float sx = rets[j * 2];
						float sy = rets[j * 2 + 1];

						// Crossing points are pulled into 1..screen-1, the same rule drawPen uses
						// on ACTION_UP.
						if (sx <= 0)
							sx = 1;
						if (sx >= screenW)
							sx = screenW - 1;
						if (sy <= 0)
							sy = 1;
						if (sy >= screenH)
							sy = screenH - 1;
						int pc = 0;
						
						if (fingerType == MotionEvent.TOOL_TYPE_STYLUS)//此触控类型使用交点处的压力值
							pc = (int) (rets[8]);
						else
							pc = 0;

						int[] pPenRect = core.drawPen(core.objID, action, sx, sy, pc);

						if (pPenRect != null && pPenRect.length == 4)
						{
							// -1 means this edge is not set yet; later rects only widen the union.
							if (left == -1)
								left = pPenRect[0];
							else
							{
								if (left > pPenRect[0])
									left = pPenRect[0];
							}

							if (top == -1)
								top = pPenRect[1];
							else
							{
								if (top > pPenRect[1])
									top = pPenRect[1];
							}

							if (right == -1)
								right = pPenRect[2];
							else
							{
								if (right < pPenRect[2])
									right = pPenRect[2];
							}

							if (bottom == -1)
								bottom = pPenRect[3];
							else
							{
								if (bottom < pPenRect[3])
									bottom = pPenRect[3];
							}
						}

						if (isRecordSignData)//记录轨迹
						{
							if (signData == null)
								signData = new ArrayList<String>();

							if (action == MotionEvent.ACTION_UP) //强制抬笔
							{
								if (signData.size() > 0) //有签名数据时才加入
								{
									signDatas.add(signData);
									signData = new ArrayList<String>();
								}
							}
							else
							{
								String str = "";

								str += (int) sx + "," + (int) sy + "," + pc + "," + System.currentTimeMillis();

								signData.add(str);
							}
						}

					}
				}
			}

			//当前点与上一次的点赋值
			oldPenPoint.x = x;
			oldPenPoint.y = y;
			oldPenPress = getPressure(pressure);             //最新的压力

			// Outside samples are not drawn, but they already became oldPenPoint so re-entry is
			// detected.
			if (x < 0 || x > getWidth() || y < 0 || y > getHeight())
				continue;

			int pc = 0;

			if (fingerType == MotionEvent.TOOL_TYPE_STYLUS)//此触控类型使用压力值
				pc = getPressure(pressure);
			else
				pc = 0;

			int[] pPenRect = core.drawPen(core.objID, action, x, y, pc);

			if (isRecordSignData)//记录轨迹
			{
				if (signData == null)
					signData = new ArrayList<String>();

				String str = "";

				str += (int) x + "," + (int) y + "," + pc + "," + System.currentTimeMillis();

				signData.add(str);

			}

			if (pPenRect != null && pPenRect.length == 4)
			{
				if (left == -1)
					left = pPenRect[0];
				else
				{
					if (left > pPenRect[0])
						left = pPenRect[0];
				}

				if (top == -1)
					top = pPenRect[1];
				else
				{
					if (top > pPenRect[1])
						top = pPenRect[1];
				}

				if (right == -1)
					right = pPenRect[2];
				else
				{
					if (right < pPenRect[2])
						right = pPenRect[2];
				}

				if (bottom == -1)
					bottom = pPenRect[3];
				else
				{
					if (bottom < pPenRect[3])
						bottom = pPenRect[3];
				}
			}

		}

		// If nothing was drawn, the rect stays (-1,-1,-1,-1), which isEmpty() rejects; otherwise
		// it is clamped to the screen.
		Rect region = new Rect(left, top, right, bottom);

		if (!region.isEmpty() && (region.left > 0 || region.top > 0 || region.right > 0 || region.bottom > 0))
		{
			if (region.left < 0)
				region.left = 0;
			if (region.right > screenW)
				region.right = screenW;

			if (region.top < 0)
				region.top = 0;
			if (region.bottom > screenH)
				region.bottom = screenH;

			draw(region);
		}

	}

	private synchronized void draw(Rect bounds)
	{
		Canvas canvas = null;

		try
		{
			// Null redraws the whole surface. Otherwise the same rect maps bitmap to screen 1:1,
			// so the bitmap must use surface pixel coordinates.
			if (bounds == null)
				canvas = holder.lockCanvas();
			else
				canvas = holder.lockCanvas(bounds);

			// Returning here posts nothing, since finally unlocks only a non-null canvas.
			if (canvas == null)
				return;
			synchronized (holder) 
			{
				if (isAlpha) // 背景透明为true画布背景清空后加入半透明背景
				{
					// The area is cleared to fully transparent first; translucent white is added
					// only when the pen background is opaque.
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);
					if (!isTransparentPen) // 如果笔迹背景不透明
					{
						canvas.drawColor(getTransparentColor(Color.WHITE, alpha));
					}
				}

				if (bounds == null)
					canvas.drawBitmap(bitmap, 0, 0, clfPaint);
				else
					canvas.drawBitmap(bitmap, bounds, bounds, clfPaint);

				// Overlays come after the bitmap so they stay on top; colorPage below 0 disables
				// both highlights.
				if (colorPage >= 0 && colorRect != null && colorRect_flag)
					drawRectColor(canvas, colorRect, colorPage);


				if (colorPage >= 0 && colorRect2 != null)
					drawRectColor2(canvas, colorRect2, colorPage);

				drawPageNum(canvas, paint);

				drawLoadProgress(canvas);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (canvas != null && holder.getSurface().isValid())
				holder.unlockCanvasAndPost(canvas);
		}
	}
	public boolean canZoom = true;// 是否放大
	// 丢失选中块之前的action value
	private int loseCheckAction = -1;
	public boolean specToolType = false;
	/**
	 * hwAreaPage 热点区域所在的页
	 */
	private int hwAreaPage; // 字块区域的页码
	private Timer t_hand;
	private boolean b_t_hand = false;
	/**
	 * Delay in ms for the pen-up view-number message and the next-block move; it is also the base
	 * of delayClickTime.
	 */
	private int up_time_togethand = 500; //弹起和按下时间
	// 通用快捷区变量
	private RectF captureRect;
	//////双击按下UP///////
	private int upx ,upy ,oldDownx ,oldDowny ,oldUpx ,oldUpy; // 弹起
	private List<String> bjNodeList; //用于区分无结果要不要修改值
	public boolean onlyDelHandWrite = false;
	//拖拽
	private float touchDragStartX;  // 初次拖动缩放点击的X坐标，主要用来记录用户通过放大区对节点操作的坐标
	private float touchDragStartY;
	private boolean dynamicFunctionPrompt = true;
	private String dynamicFunctionPromptTitle = "提醒";
	private String dynamicFunctionPromptContent = "";
	//动态功能3使用
	private boolean node_move_Flag = false;
	// 是否可以使用擦除设置
	private boolean canUseErase = true;//是否允许擦除
	private int down_thumby = 0;// 按下时滚动块的位置
	//手写块拖动参数
	private boolean dragBlock = false;
	private boolean dragBlockC = false;
	/**
	 * hwBlockRect 热点区域内部的分块
	 */
	private Rect hwBlockRect = null; // 字块区域
	// 节点拖动范围
	private Rect dragRange; // 拖动区域
	private Rect dragRangeOnScreen;
	private int dragRangePage;
	// 用于截图区域截图参数
	private Rect capturePreviewRect = new Rect();
	private boolean flagWrite = false;
	private float lastWriteX = 0;
	private float lastWriteY = 0;
	private long oldDownTime = 0;
	private long downTime = 0;
	private long oldUpTime = 0; //上次弹起时间
	private long upTime = 0; //这次弹起时间
	/**
	 * Records what the current gesture has turned out to be: -1 is a press with nothing decided
	 * yet, -2 a press that landed while the auto-drag timer was still counting, 0 a gesture that
	 * gained a second pointer, 1 a drag past the isDrag threshold, and 4 a long press that has
	 * fired. Only -1 lets ACTION_UP treat the gesture as a click.
	 */
	private int djEventType = -1;
	  // 区分当前是点击事件还是拖动事件
	private int delayClickTime = up_time_togethand + 100;//延迟进行单击事件的时间（毫秒）
	private int noneLongPress = 0;
	private int noneClick = 0;
	private int noneDoubleClick = 0;
	/**
	 * Runs after the long-press timeout. It does nothing once djEventType has left -1, so a drag,
	 * a second pointer or an earlier long press suppresses it. Setting 4 keeps the following
	 * ACTION_UP from also reporting a click.
	 */
	private DJRunnable noneLongPressRunnable = new DJRunnable() {
		@Override
		public void run() {
			if(djEventType != -1){
				return;
			}
			djEventType = 4;
			noneLongPress(getX(), getY());
		}
	};
	/**
	 * Runs delayClickTime after a tap in OperType.NONE when both click and double-click handling are
	 * on. A new press removes it first, so it runs once after the last tap: a double tap (click
	 * type 3) goes to noneDoubleClick, anything else to noneClick.
	 */
	private DJRunnable noneClickRunnable = new DJRunnable() {
		@Override
		public void run() {
			if(getClickType() == 3){
				noneDoubleClick(getX(), getY());
			}else{
				noneClick(getX(), getY());
			}
		}
	};
	/**
	 * Long press on a node that may be moved and resized: selects it with the box and its resize
	 * handles (xukuangDraw 2). The next ACTION_UP switches an owner or super user to OperType.NodeMove.
	 */
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			if(TextUtils.isEmpty(currNodeName)){
				return;
			}
			isLongPress = true;
			nodeInfos = spliceNodeInfos(currNodeName);
			xukuangnode = currNodeName;
			xukuangDraw = 2;
			freshPDF();
		}
	};
	/**
	 * Long press on a node that may only be moved: selects it with the plain box (xukuangDraw 1).
	 */
	private Runnable mLongPressRunnableDrag = new Runnable() {
		@Override
		public void run() {
			if(TextUtils.isEmpty(currNodeName)){
				return;
			}
			isLongPress = true;
			nodeInfos = spliceNodeInfos(currNodeName);
			xukuangnode = currNodeName;
			xukuangDraw = 1;
			freshPDF();
		}
	};
	/**
	 * Long press in OperType.DELETE on a node of the current user: deletes it, shows the delete
	 * message set by setDelNodeMsg (the success one only when not empty) and reports DEL_NODE
	 * (10015) with the result in arg1 and the node name.
	 */
	private Runnable mLongPressRunnableDel = new Runnable() {
		@Override
		public void run() {
			String nodeName = currNodeName;
			if(TextUtils.isEmpty(nodeName)){
				return;
			}
			int res = delNode(nodeName);
			String msg = (res == 0 || res == 1) ? delNodeSuccessMsg : delNodeFailMsg;
			if(!TextUtils.isEmpty(msg)){
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			DJUtil.sendMessage(myhandler, DJCode.DEL_NODE, res, nodeName);
			currNodeName = "";
			freshClearPDF();
		}
	};
	/**
	 * Pen lifted right of the baseline in the block pad: moves to the next block and shows it.
	 */
	private Runnable nextBlockRunnable = new Runnable() {
		@Override
		public void run() {
			if(nextBlock()){
				djIV.setImageBitmap(getBitmap_gt(bigBitmap, blockRect));
				show_gt(null);
			}
		}
	};
	/**
	 * Hides the scroll bar (posted 2000 ms after scrolling stops).
	 */
	private Runnable hideScrollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollState = 0;
			freshPDF();
		}
	};
	/**
	 * Posted when a document opens. While a network file is still downloading (download state
	 * 1) it redraws every second so arriving pages show; when the download is done it sets the
	 * progress to 100, which hides the progress text, and redraws once more.
	 */
	private Runnable freshDownloadRunnable = new Runnable() {
		@Override
		public void run() {
			if(!isHttpFile || !isopened){
				return;
			}
			if(getDownloadState() == 1){
				freshPDF();
				postDelayed(this, 1000);
			}else{
				downloadProgress = 100;
				freshPDF();
			}
		}
	};
	/**
	 * Touch handler for writing through djIV. It ignores multi-touch and ignores fingers unless
	 * djIV allows finger writing. It locks the screen for the stroke so onTouchEvent ignores those
	 * events meanwhile.
	 */
	public boolean onTouchEvent_gt(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			return true;
		}
		int fType = 0;
		fType = event.getToolType(0);
		if (fType == MotionEvent.TOOL_TYPE_FINGER && !djIV.isUseFingerWrite()) {
			return true;
		}
		int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				if(!isLockScreen()){
					lockScreen();
				}
				// A new stroke cancels any pending move to the next block.
				removeCallbacks(nextBlockRunnable);
				// The eraser end of a stylus switches djIV to erase for this stroke.
				if(fType == MotionEvent.TOOL_TYPE_ERASER){
					djIV.setOldAction(djIV.getCurrAction());
					djIV.setCurrAction(OperType.ERASER);
				}
				switch (djIV.getCurrAction()) {
				case OperType.ERASER:
					drawPen_gt(event.getX(), event.getY(), 2,0);
					break;
				case OperType.WRITE:
					drawPen_gt(event.getX(), event.getY(), 0,getPressure(event));
					break;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				switch (djIV.getCurrAction()) {
				case OperType.ERASER:
					drawPen_gt(event.getX(), event.getY(), 2,getPressure(event));
					break;
				case OperType.WRITE:
					if(fType == MotionEvent.TOOL_TYPE_STYLUS || (fType == MotionEvent.TOOL_TYPE_FINGER && !djIV.isToolTypeSensitive())){
						drawPenHistoryAll_gt(event, 0);
					}else{
						drawPenMove_gt(event.getX(), event.getY(), 0,getPressure(event));
					}
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (djIV.getCurrAction()) {
				case OperType.ERASER:
					drawPen_gt(event.getX(), event.getY(), 1,0);
					if(fType == MotionEvent.TOOL_TYPE_ERASER){
						currAction = oldCurrAction;
						oldCurrAction = OperType.NONE;
					}
					break;
				case OperType.WRITE:
					drawPen_gt(event.getX(), event.getY(), 1,0);
					// Lifting the pen to the right of the baseline fraction of the width schedules
					// the next block after up_time_togethand ms. A new press within that time
					// cancels it.
					if(event.getX() > djIV.getWidth() * djIV.getBaseLinePosition() && hasNextBlock()){
						postDelayed(nextBlockRunnable, up_time_togethand);
					}
					break;
				}
				
				if(isLockScreen()){
					unLockScreen();
				}
			break;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the screen is locked, every event is consumed with no action.
		if(lockScreen){
			return true;
		}
		int pointerCount = event.getPointerCount();
		if (pointerCount>=3){
			return false;
		}
		// Two-finger gestures are passed on in OperType.AUTO_HANDLE and while finger writing. In the
		// finger-writing case the second finger also ends the current finger stroke.
		if (pointerCount>=2&& currAction== OperType.AUTO_HANDLE){
			return false;
		}
		if(pointerCount>=2&&currAction==OperType.WRITE&&isUseFingerWrite){
			if (flagWrite) {
				flagWrite = false;
			}
			return false;
		}
		// Events are handled only with an open document and at least one laid-out page; otherwise
		// the method returns false.
		if (isopened&&showpages != null&&showpages.size()>=1&&pagesinfo != null&&pagesinfo.size()>=1) {
			int action = event.getAction();
			fingerType = event.getToolType(0);
			if(!allowGesture && fingerType == MotionEvent.TOOL_TYPE_FINGER){
				return false;
			}
			if(fingerType == MotionEvent.TOOL_TYPE_ERASER && !canUseErase){
				return false;
			}
			// oldx/oldy keep the previous event's point for per-event deltas.
			oldx = x;
			oldy = y;
			x = event.getX();
			y = event.getY();
			// Masking drops the pointer index, so ACTION_POINTER_DOWN matches for any pointer.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				DJLog.printLog(LOG_UUID, getCurrUserName(), "currAction = " + currAction);
				//判断父级UI是否需要禁止调用onTouch
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if(canFresh==false){
					canFresh=true;
				}
				if(getCurrAction() != OperType.NONE && getCurrAction() != OperType.WRITE){
					cancelAutoDrag();
				}
				System.gc();
				oldDownx = downx;
				oldDowny = downy;
				downx = (int) x;
				downy = (int) y;
				oldDownTime = downTime;
				downTime = System.currentTimeMillis();
				topDownFlag = 1;
				if(dragThumb){
					dragThumb = false;
				}
				down_thumby = thumbRect.top;//记住滑动块的位置
				if(fileBusy){
					fileBusy = false;
				}
				// A new press cancels the view-number timer scheduled by the last pen-up.
				if (b_t_hand == true) {
					t_hand.cancel();
				}
				// The eraser end switches to erase for this stroke; the previous action is
				// restored on ACTION_UP.
				if(fingerType == MotionEvent.TOOL_TYPE_ERASER){
					oldCurrAction = currAction;
					currAction = OperType.ERASER;
				}
				// 捕捉上次双指缩放
				if(fingerType == MotionEvent.TOOL_TYPE_STYLUS&&currAction == OperType.ZOOM&&oldCurrAction == OperType.WRITE){
					currAction = OperType.WRITE;
					oldCurrAction = OperType.NONE;
				}
				//触屏是否落在滚动条块内判断
				if (clickThumb((int)x, (int)y)) {
					cancelAutoDrag();
					removeCallbacks(hideScrollRunnable);
					dragThumb = true;
					freshPDF();
					if(isSendMPDragMessage()){
						DJUtil.sendMessage(myhandler, DJCode.THUMB, 1,"");
					}
					return true;
				}
				hideScroll();
				switch(currAction){
				case OperType.NONE:
					removeCallbacks(noneLongPressRunnable);
					removeCallbacks(noneClickRunnable);
					// A press that lands while the auto-drag timer is counting gets -2, so its
					// ACTION_UP only refreshes instead of clicking.
					if(timer_drag!=null&&time_dragCount>0){
						djEventType =-2;
					}else{
						djEventType = -1;
					}
					cancelAutoDrag();
					if(noneLongPress > 0){
						noneLongPressRunnable.setV(downx, downy);
						postDelayed(noneLongPressRunnable, ViewConfiguration.getLongPressTimeout());
					}
					dragBlock = false;
					dragBlockC = false;
					// With freshBig, a press on the block drags it. The hwBlockRect block can be
					// dragged only when hwAreaPage >= 0. Any other press tracks velocity for a
					// fling.
					if(freshBig && isClickBlock((int)x, (int)y)){
						dragBlock = true;
					}else if(hwAreaPage >= 0 && hwBlockRect != null && isClickBlockC((int)x, (int)y)){
						dragBlockC = true;
					}else{
						VelocityTracker tracker = vt;
						if (tracker == null) {
							vt = VelocityTracker.obtain();
						} else {
							tracker.clear();
						}
						vt.addMovement(event);
					}
					break;
				case OperType.CHECK_TEXT:
				{
					int toolType = fingerType;
					if(toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_FINGER && isUseFingerWrite){
						removeCallbacks(noneClickRunnable);
						// Clearing the snapshot makes the first drag in ACTION_MOVE take a fresh
						// list of the user's nodes. ACTION_UP compares against that list to tell
						// whether the selection created a node.
						bjNodeList = null;
						djEventType = -1;
						fileBusy = true;
						int page = currPageNum;
						int i;
						// Finds the shown page whose vertical span strictly contains y. If y falls
						// between pages, i ends at showpages.size() and is clamped to the last
						// shown page for the geometry, while page stays currPageNum.
						for (i = 0; i < showpages.size(); i++) {
							ShowPageInfo sinfo = showpages.get(i);
							float showPageY = sinfo.y;
							float showPageEndY = sinfo.y + sinfo.h;
							if (y > showPageY && y < showPageEndY) {
								page = sinfo.pageIndex;
								break;
							}
						}
						int index = i >= showpages.size() ? showpages.size() - 1 : i;
						core.gotoPage(page);
						ShowPageInfo sinfo = showpages.get(index);
						// The core needs the page selected and its scaled origin, size and screen
						// position before a stroke starts. Both axes use the same scale.
						core.setAndroidPageInfoEx(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
								, (int) sinfo.w, (int) sinfo.h, (int) sinfo.x, (int) sinfo.y);
						core.attachPageBmp(bitmap, core.objID);
						return true;
					}
					if(toolType == MotionEvent.TOOL_TYPE_FINGER){
						VelocityTracker trackerOne = vt;
						if (trackerOne == null) {
							vt = VelocityTracker.obtain();
						} else {
							trackerOne.clear();
						}
						VelocityTracker trackerTwo = vt;
						if (trackerTwo != null) {
							trackerTwo.addMovement(event);
						}
					}
					break;
				}
				case OperType.NodeMove_2:
				{
					node_move_Flag = false;
					nodeInfos = spliceNodeInfos(xukuangnode);
					if(TextUtils.isEmpty(nodeInfos)){
						return true;
					}
					// nodeInfos is ';'-separated. Field 3 is the page and fields 4 to 7 are the
					// node's left, top, right and bottom, in the same coordinates as the touch.
					String[] strNodeInfos = nodeInfos.split(";");
					int left2 = Integer.parseInt(strNodeInfos[4]);
					int top2 = Integer.parseInt(strNodeInfos[5]);
					int right2 =Integer.parseInt(strNodeInfos[6]);
					int bottom2 = Integer.parseInt(strNodeInfos[7]);
					int ptPage = Integer.parseInt(strNodeInfos[3]);
					core.gotoPageNew(ptPage);
					for(int i=0;i<showpages.size();i++)
					{
						if(showpages.get(i).pageIndex== ptPage){
							core.setAndroidPageInfoEx(core.objID, scale, scale, (int) showpages.get(i).orix, (int)showpages.get(i).oriy
									, (int)showpages.get(i).w, (int)showpages.get(i).h, (int)showpages.get(i).x, (int)showpages.get(i).y);
							break;
						}
					}
					boolean sideFlag = currNodeType == 3? false:true;
					// The touch is classified against the node rectangle widened by nodeSizeChange
					// (30 px). Result 0 starts a resize, except for node type 3. Results 1 to 3 go
					// to the enabled dynamic functions.
					int ppos = getclickPos((int)x, (int)y, new Rect(left2, top2, right2, bottom2), nodeSizeChange);
					// DynamicFunctionType.CUSTOM only notifies the handler with DJCode.CUSTOM_FUNCTION. Higher types
					// run dynamicFunction, after a confirmation dialog when dynamicFunctionPrompt
					// is set. A default prompt is built when no content is configured.
					if(dynamicFunctionType > 0 && ppos == 1){
						if(dynamicFunctionType == DynamicFunctionType.CUSTOM){
							DJUtil.sendMessage(myhandler, DJCode.CUSTOM_FUNCTION, xukuangnode);
							return true;
						}
						if(dynamicFunctionType > 1){
							if(dynamicFunctionPrompt){
								String promptContent =  getDynamicFunctionPromptContent();
								if(TextUtils.isEmpty(promptContent)){
									promptContent = "确认对该内容进行"+getDynamicFunctionName()+"?";
								}
								DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dynamicFunction();
									}
								};
								DJUtil.popDialog(context, dynamicFunctionPromptTitle, promptContent, ok, null);
								return true;
							}
							dynamicFunction();
						}
						return true;
					}
					if(dynamicFunctionType2 > 0 && ppos == 2){
						DJUtil.sendMessage(myhandler, DJCode.CUSTOM_FUNCTION2, xukuangnode);
						return true;
					}
					if(dynamicFunctionType3 > 0 && ppos == 3){
						DJUtil.sendMessage(myhandler, DJCode.CUSTOM_FUNCTION3, xukuangnode);
						return true;
					}
					if(sideFlag && ppos == 0){
						// Handwriting nodes may only be resized when canZoomWriteArea is set;
						// otherwise the selection is dropped.
						if(isHandWrtieNode(currNodeName) && !canZoomWriteArea){
							xukuangDraw = 0;
							xukuangnode = "";
							currNodeName = "";
							nodeInfos = "";
							return true;
						}
						core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
						// NodeSizeChange_2 is the resize state of the NodeMove_2 selection; ACTION_UP returns it to NodeMove_2.
						currAction = OperType.NodeSizeChange_2;
						touchDragStartX = x;
						touchDragStartY = y;
						xukuangnode = currNodeName;
						return true;
					}
					// A press inside the rectangle arms moving. ACTION_MOVE drags the node only
					// while node_move_Flag is set.
					if(x >= left2 && x <= right2 && y >= top2 && y <= bottom2){
						core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
						touchDragStartX = x;
						touchDragStartY = y;
						xukuangnode = currNodeName;
						node_move_Flag = true;
						return true;
					}
					if(myhandler != null){
						DJUtil.sendMessage(myhandler, DJCode.CHECK_NODE_CLICK_NONE2, currNodeName);
					}
					return true;
				}
				case OperType.AMPLIFY:
				{
					oldCurrAction = currAction;
					int toolType = fingerType;
					if (toolType != MotionEvent.TOOL_TYPE_STYLUS && !isUseFingerWrite && toolType == MotionEvent.TOOL_TYPE_FINGER){
						VelocityTracker trackerOne = vt;
						if (trackerOne == null) {
							vt = VelocityTracker.obtain();
						} else {
							trackerOne.clear();
						}
						VelocityTracker trackerTwo = vt;
						if (trackerTwo != null) {
							trackerTwo.addMovement(event);
						}
					}
					break;
				}
				case OperType.ERASER:
				{
					int toolType = fingerType;
					if(toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER || isUseFingerWrite){
						fileBusy = true;
						int page = currPageNum;
						int i = 0;
						for (i = 0; i < showpages.size(); i++) {
							ShowPageInfo sinfo = showpages.get(i);
							float showPageY = sinfo.y;
							float showPageEndY = sinfo.y + sinfo.h;
							if ((y > showPageY && y < showPageEndY)) {
								page = sinfo.pageIndex;
								break;
							}
						}
						if(i>=showpages.size()){
							i=showpages.size()-1;//防止点击该区域超出最大页范围
						}
						eraserDownPage=page;
						eraserDownI=i;
						core.gotoPage(page);
						ShowPageInfo sinfo = showpages.get(i);
						core.setAndroidPageInfoEx(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
								, (int) sinfo.w, (int) sinfo.h, (int) sinfo.x, (int) sinfo.y);
						drawPen(x, y, 2,0);		
						DJLog.printLog(LOG_UUID, getCurrUserName(), "擦除");
						return true;
					}
					if(toolType == MotionEvent.TOOL_TYPE_FINGER){
						VelocityTracker trackerOne = vt;
						if (trackerOne == null) {
							vt = VelocityTracker.obtain();
						} else {
							trackerOne.clear();
						}
						VelocityTracker trackerTwo = vt;
						if (trackerTwo != null) {
							trackerTwo.addMovement(event);
						}
					}
					break;
				}
				case OperType.WRITE:
				{
					flagWrite = true;
					lastWriteX = x;
					lastWriteY = y;
					oldCurrAction = currAction;
					int toolType = fingerType;
					if(toolType != MotionEvent.TOOL_TYPE_STYLUS && !isUseFingerWrite){
						if(toolType == MotionEvent.TOOL_TYPE_FINGER){
							removeCallbacks(noneLongPressRunnable);
							removeCallbacks(noneClickRunnable);
							if(timer_drag!=null&&time_dragCount>0){
								djEventType =-2;
							}else{
								djEventType = -1;
							}
							cancelAutoDrag();
							if(isAdditionLongPress()){
								noneLongPressRunnable.setV(downx, downy);
								postDelayed(noneLongPressRunnable, ViewConfiguration.getLongPressTimeout());
							}
							VelocityTracker trackerOne = vt;
							if (trackerOne == null) {
								vt = VelocityTracker.obtain();
							} else {
								trackerOne.clear();
							}
							VelocityTracker trackerTwo = vt;
							if (trackerTwo != null) {
								trackerTwo.addMovement(event);
							}
						}
					}else{
						cancelAutoDrag();
						if(handAuthority(authority)){
							fileBusy = true;
							int page = currPageNum;
							int i;
							for (i = 0; i < showpages.size(); i++) {
								ShowPageInfo sinfo = showpages.get(i);
								float showPageY = sinfo.y;
								float showPageEndY = sinfo.y + sinfo.h;
								if (y > showPageY && y < showPageEndY) {
									page = sinfo.pageIndex;
									break;
								}
							}
							if(i>=showpages.size()){
								i=showpages.size()-1;
							}
							// With several pages shown the core always switches page; with one
							// page it does so only for a stylus outside viewType 1.
							if(showpages.size() > 1){
								core.gotoPage(page);
							}else if(showpages.size() == 1 && viewType != 1 && fingerType == MotionEvent.TOOL_TYPE_STYLUS){
								core.gotoPage(page);
							}
							ShowPageInfo sinfo = showpages.get(i);
							core.setAndroidPageInfoEx(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
									, (int) sinfo.w, (int) sinfo.h, (int) sinfo.x, (int) sinfo.y);
							// Pressure is sent only for a stylus.
							int pressure = fingerType == MotionEvent.TOOL_TYPE_STYLUS ? getPressure(event) : 0;
							drawPen(x, y, 0, pressure);
							DJLog.printLog(LOG_UUID, getCurrUserName(), "手写");
							return true;
						}
					}
					break;
				}
				case OperType.TEXT:
				case OperType.EDITTEXT:
					oldCurrAction = currAction;
					hasNode((int)x, (int)y);
					break;
				case OperType.NodeMove:
				{
					node_move_Flag = false;
					// dragRange is in page coordinates and is converted to screen coordinates on
					// every press, since scrolling or zooming may have moved the page.
					if(dragRange != null){
						if(dragRangeOnScreen == null){
							dragRangeOnScreen = new Rect();
						}
						float[] lt = getScreenXYFormPageXY(dragRangePage,dragRange.left, dragRange.top);
						float[] rb = getScreenXYFormPageXY(dragRangePage,dragRange.right,dragRange.bottom);
						dragRangeOnScreen.left = (int)lt[0];
						dragRangeOnScreen.top = (int)lt[1];
						dragRangeOnScreen.right = (int)rb[0];
						dragRangeOnScreen.bottom = (int)rb[1];
						DJLog.printLog(LOG_UUID, getCurrUserName(), "移动节点");
					}else{
						dragRangeOnScreen = null;
					}
					String[] strNodeInfos = nodeInfos.split(";");
					int left2 = Integer.parseInt(strNodeInfos[4]);
					int top2 = Integer.parseInt(strNodeInfos[5]);
					int right2 =Integer.parseInt(strNodeInfos[6]);
					int bottom2 = Integer.parseInt(strNodeInfos[7]);
					int ptPage = Integer.parseInt(strNodeInfos[3]);
					core.gotoPageNew(ptPage);
					for(int i=0;i<showpages.size();i++)
					{
						if(showpages.get(i).pageIndex== ptPage){
							core.setAndroidPageInfoEx(core.objID, scale, scale, (int) showpages.get(i).orix, (int)showpages.get(i).oriy
									, (int)showpages.get(i).w, (int)showpages.get(i).h, (int)showpages.get(i).x, (int)showpages.get(i).y);
							break;
						}
					}
					boolean sideFlag = currNodeType == 3? false:true;
					int ppos = getclickPos((int)x, (int)y, new Rect(left2, top2, right2, bottom2), nodeSizeChange);
					if(dynamicFunctionType > 0 && ppos == 1){
						if(dynamicFunctionType == DynamicFunctionType.CUSTOM){
							DJUtil.sendMessage(myhandler, DJCode.CUSTOM_FUNCTION, xukuangnode);
							return true;
						}
						if(dynamicFunctionType > 1){
							if(dynamicFunctionPrompt){
								String promptContent =  getDynamicFunctionPromptContent();
								if(TextUtils.isEmpty(promptContent)){
									promptContent = "确认对该内容进行"+getDynamicFunctionName()+"?";
								}
								DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dynamicFunction();
									}
								};
								DJUtil.popDialog(context, dynamicFunctionPromptTitle, promptContent, ok, null);
								return true;
							}
							dynamicFunction();
						}
						return true;
					}
					if(dynamicFunctionType2 > 0 && ppos == 2){
						DJUtil.sendMessage(myhandler, DJCode.CUSTOM_FUNCTION2, xukuangnode);
						return true;
					}
					if(dynamicFunctionType3 > 0 && ppos == 3){
						DJUtil.sendMessage(myhandler, DJCode.CUSTOM_FUNCTION3, xukuangnode);
						return true;
					}
					if(sideFlag && ppos == 0){
						if(isHandWrtieNode(currNodeName) && !canZoomWriteArea){
							xukuangDraw = 0;
							xukuangnode = "";
							currNodeName = "";
							nodeInfos = "";
							return true;
						}
						core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
						// NodeSizeChange is the resize state; ACTION_UP returns to NodeMove if a node is
						// still selected.
						currAction = OperType.NodeSizeChange;
						touchDragStartX = x;
						touchDragStartY = y;
						xukuangnode = currNodeName;
						return true;
					}
					if(x >= left2 && x <= right2 && y >= top2 && y <= bottom2){
						if(dragRange != null){
							String v6 = getValueEx(currNodeName, 6, "",0, "");
							String v7 = getValueEx(currNodeName, 7, "",0, "");
							String v8 = getValueEx(currNodeName, 8, "",0, "");
							String v9 = getValueEx(currNodeName, 9, "",0, "");
							// Values 6 to 9 are read as left, top, width and height. With
							// dragRange spanning 100 to 500 horizontally, a node passes when left
							// > -200 and left + width < 800.
							int dleft = Integer.parseInt(v6);
							int dtop = Integer.parseInt(v7);
							int dwidth = Integer.parseInt(v8);
							int dheight = Integer.parseInt(v9);
							// 节点需在拖动范围附近才允许移动
							if(dleft > dragRange.left - 300 && dleft + dwidth < dragRange.right + 300
									&& dtop > dragRange.top - 300 && dtop + dheight < dragRange.bottom + 300){
								core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
								touchDragStartX = x;
								touchDragStartY = y;
								xukuangnode = currNodeName;
							}else{
								xukuangDraw = 0;
								xukuangnode = "";
								currNodeName = "";
								nodeInfos = "";
							}
						}else{
							core.setNotePosEx(core.objID, currNodeName, left2, top2, right2, bottom2, 1);
							touchDragStartX = x;
							touchDragStartY = y;
							xukuangnode = currNodeName;
						}
						node_move_Flag = true;
						return true;
					}
					// A press outside the selected node drops the selection and notifies the
					// handler with DJCode.CHECK_NODE_CLICK_NONE.
					xukuangDraw = 0;
					xukuangnode = "";
					currNodeName = "";
					nodeInfos = "";
					if(myhandler != null){
						DJUtil.sendMessage(myhandler, DJCode.CHECK_NODE_CLICK_NONE, "");
					}
					return true;
				}
				case OperType.AUTO_HANDLE:
				case OperType.SCREEN_CAPTURE:
				{
					isDrawMoveEffect = true;
					luruText.left = (int) x;
					luruText.top = (int) y;
					int[] pageXY = getPageXY(luruText.left, luruText.top);
					clickPage = calculateClickPage(luruText.left, luruText.top);
					clickNodeX = pageXY[0];
					clickNodeY = pageXY[1];
					break;
				}
				case OperType.DELETE:
				{
					int page = currPageNum;
					int i;
					for (i = 0; i < showpages.size(); i++) {
						ShowPageInfo sinfo = showpages.get(i);
						float showPageY = sinfo.y;
						float showPageEndY = sinfo.y + sinfo.h;
						if (y > showPageY && y < showPageEndY) {
							page = sinfo.pageIndex;
							break;
						}
					}
					if(i>=showpages.size()){
						i=showpages.size()-1;
					}
					showinfotoken = i;
					core.gotoPage(page);
					ShowPageInfo sinfo = showpages.get(i);
					core.setAndroidPageInfo(core.objID, scale, scale, (int) sinfo.orix, (int) sinfo.oriy
							, (int) sinfo.w, (int) sinfo.h);
					core.drawDraftPageEx(core.objID, (int) sinfo.x, (int) sinfo.y);
					String nodeStr = core.hitTest(core.objID, (int) x, (int) y);
					Log.d("caltemex", "nodeInfos=" + nodeStr);
					isLongPress = false;
					currNodeName = "";
					if(!TextUtils.isEmpty(nodeStr) && !nodeStr.startsWith("errorcode")){
						String[] arr = nodeStr.split(";");
						String nodeName;
						if(arr[0].startsWith("Page")){
							nodeName = arr[0];
						}else{
							// The hit record carries a zero-based page index in field 3. Names
							// without a "Page" prefix are qualified, so "Text1" on index 0 becomes
							// "Page1.Text1".
							nodeName = "Page" + (Integer.parseInt(arr[3]) + 1) + "." + arr[0];
						}
						// 只允许删除当前用户的节点
						String nodeUser = core.getValueEx(core.objID, nodeName, 21, "", 0, "");
						if(!TextUtils.isEmpty(nodeUser) && !nodeUser.startsWith("errorcode")
								&& nodeUser.equals(currUserName)){
							if(onlyDelHandWrite){
								int nodeType = Integer.parseInt(arr[1]);
								// With onlyDelHandWrite set, only handwriting nodes and nodes of
								// type 1 or 3 may be deleted; any other hit clears the selection.
								if(!isHandWrtieNode(nodeName) && nodeType != 1 && nodeType != 3){
									uncheck();
									freshPDF();
									break;
								}
								currNodeName = nodeName;
								// Deletion waits for the long-press timeout. ACTION_UP in
								// OperType.DELETE removes the callback, so a short tap deletes nothing.
								postDelayed(mLongPressRunnableDel, ViewConfiguration.getLongPressTimeout());
								break;
							}
							currNodeName = nodeName;
							postDelayed(mLongPressRunnableDel, ViewConfiguration.getLongPressTimeout());
							DJLog.printLog(LOG_UUID, getCurrUserName(), "删除节点" + nodeName);
							break;
						}
						if(!TextUtils.isEmpty(xukuangnode)){
							uncheck();
							freshPDF();
						}
						return true;
					}
					if(!TextUtils.isEmpty(xukuangnode)){
						uncheck();
						freshPDF();
					}
					return true;
				}
				case OperType.SCREEN_CAPTURE_MOVE:
				{
					int left = (int) captureRect.left;
					int top = (int) captureRect.top;
					int right = (int) captureRect.right;
					int bottom = (int) captureRect.bottom;
					// 截图区域下方的取消与确认按钮
					if(x > left && x < left + 120 && y > bottom && y < bottom + 60){
						xukuangDraw = 0;
						currAction = OperType.NONE;
					}
					if(x > left + 120 && x < left + 240 && y > bottom && y < bottom + 60){
						createCaptureBitmap(left, top, right, bottom);
						xukuangDraw = 0;
						currAction = OperType.NONE;
					}
					// A press within nodeSizeChange of the bottom-right corner switches to resize
					// state OperType.SCREEN_CAPTURE_CHANGE.
					if(x >= right - nodeSizeChange && x <= right + nodeSizeChange
							&& y >= bottom - nodeSizeChange && y <= bottom + nodeSizeChange){
						currAction = OperType.SCREEN_CAPTURE_CHANGE;
					}
					touchDragStartX = x;
					touchDragStartY = y;
					freshClearPDF();
					break;
				}
				default:
					break;
				}
			break;

			case MotionEvent.ACTION_UP:
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				oldUpx = upx;
				oldUpy = upy;
				upx = (int) x;
				upy = (int) y;
				oldUpTime = upTime; 
				upTime = System.currentTimeMillis();
				fileBusy =false;
				if(dragThumb){
					dragThumb = false;
					freshPDF();
					freshClearPDF();
					hideScroll();
					if(isSendMPDragMessage()){
						DJUtil.sendMessage(myhandler, DJCode.THUMB, 3,"");
					}
					return true;
				}
				switch(currAction){
					case OperType.NodeMove_2:
						freshClearReadyPDF();
						return true;
					case OperType.NodeSizeChange_2:
						currAction = OperType.NodeMove_2;
						oldCurrAction = OperType.NONE;
						freshClearReadyPDF();
						return true;
					case OperType.AMPLIFY:
					{
						int toolType = fingerType;
						if(toolType != MotionEvent.TOOL_TYPE_STYLUS && !isUseFingerWrite){
							if(toolType == MotionEvent.TOOL_TYPE_FINGER){
								float xf = x - downx;
								float yf = y - downy;
								if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
									if(xf > 0){
										changePage(-1);
										return true;
									}
									changePage(1);
									return true;
								}
								if(pageMode == PageMode.MultiPage){
									sendClearPageOrderToSoThread();
									startDragTimer();
									return true;
								}
								if(pageMode == PageMode.SinglePage){
									dragPDFSinglePageUp();
									freshPDF();
									return true;
								}
							}
							return true;
						}
						String bookmark = core.hitTest(core.objID, (int) x, (int) y);
						Log.d("caltemex", "nodeInfos=" + bookmark);
						if(!bookmark.startsWith("errorcode")){
							String[] bookmarks = bookmark.split(";");
							if ("sys_admin".equals(bookmarks[2])) {
								String n = bookmarks[0].startsWith("Page") ? bookmarks[0] : "Page" + (Integer.parseInt(bookmarks[3]) + 1) + "." + bookmarks[0];
								if(pageMode == PageMode.MultiPage){
									amplify(n);
								}
								freshPDF();
							}
						}
						return true;
					}
					case OperType.HAND_SEAL:// 添加手写印章
					{
						int rst = addHandSeal(x, y);
						if (myhandler != null) {
							Message message = new Message();
							message.what = DJCode.SEAL;
							message.arg1 = rst;
							myhandler.sendMessage(message);
						}
						currAction = OperType.NONE;
						freshPDF();
						break;
					}
					case OperType.NONE:
						DJLog.printLog(LOG_UUID, getCurrUserName(), "NONE_UP");
						removeCallbacks(noneLongPressRunnable);
						if(djEventType == -1){
							// When both click and double-click handlers are enabled, the single
							// click is posted after delayClickTime (600 ms with the default 500)
							// to leave room for a second tap. With only a click handler it fires
							// at once.
							if(noneClick >0 && noneDoubleClick > 0){
								noneClickRunnable.setV(upx, upy);
								postDelayed(noneClickRunnable, delayClickTime);
							}else if(noneClick >0 && noneDoubleClick <=	0){
								noneClick(upx, upy);
							}else if(noneClick <= 0 && noneDoubleClick > 0){
								int clickType = getClickType();
								if(clickType == 3){
									noneDoubleClick(upx, upy);
								}else{
									freshClearPDF();
								}
							}else{
								freshClearPDF();
							}
						}else if(djEventType == -2){
							freshClearPDF();
						}else if(djEventType == 1 || djEventType == 0){
							float xf = x - downx;
							float yf = y - downy;
							// A horizontal swipe turns the page when it is longer than
							// singlePageTurnRatio of screenW and stays within 200 px vertically;
							// with screenW 1080 it must exceed 324 px. A rightward swipe goes back
							// a page. Here no turn happens on the first or last page.
							if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
								if(xf > 0 && currPageNum > 0){
									changePage(-1);
								}else if(xf < 0 && currPageNum < pageNum - 1){
									changePage(1);
								}
							}else if(pageMode == PageMode.MultiPage){
								startDragTimer();
							}else if(pageMode == PageMode.SinglePage){
								dragPDFSinglePageUp();
							}
							freshClearPDF();
						}
						return true;
					case OperType.DRAG:
						if(pageMode == PageMode.SinglePage){
							dragPDFSinglePageUp();
							freshPDF();
						}
						return true;
					case OperType.ZOOM:
						// Ending a pinch restores the action from before it, except that after
						// OperType.TEXT the view stays in OperType.ZOOM.
						if(oldCurrAction != OperType.TEXT){
							currAction = oldCurrAction;
						}
						if(oldCurrAction == OperType.WRITE){
							fileBusy = false;
						}
						oldCurrAction = OperType.NONE;
						if(myhandler != null){
							Message message = new Message();
							message.what = DJCode.ZOOM_END;
							myhandler.sendMessage(message);
						}
						DJLog.printLog(LOG_UUID, getCurrUserName(), "zoom_up");
						sendClearPageOrderToSoThread();
						return true;
					case OperType.ERASER:
					{
						int toolType = fingerType;
						if(toolType != MotionEvent.TOOL_TYPE_STYLUS && toolType != MotionEvent.TOOL_TYPE_ERASER){
							if(toolType == MotionEvent.TOOL_TYPE_FINGER && !isUseFingerWrite){
								float xf = x - downx;
								float yf = y - downy;
								if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
									if(xf > 0){
										changePage(-1);
										return true;
									}
									changePage(1);
									return true;
								}
								if(pageMode == PageMode.MultiPage){
									sendClearPageOrderToSoThread();
									startDragTimer();
									return true;
								}
								if(pageMode == PageMode.SinglePage){
									dragPDFSinglePageUp();
									freshPDF();
								}
								return true;
							}
							if(myhandler != null){
								Message message = new Message();
								message.what = DJCode.ERASER_UP;
								myhandler.sendMessage(message);
							}
							return true;
						}
						drawPen(x, y, 1,0);
						if(fingerType == MotionEvent.TOOL_TYPE_ERASER){
							currAction = oldCurrAction;
							oldCurrAction = OperType.NONE;
						}
						fileBusy = false;
						if(myhandler != null){
							Message message = new Message();
							message.what = DJCode.ERASER_UP;
							myhandler.sendMessage(message);
						}
						return true;
					}
					case OperType.WRITE:
					{
						int toolType = fingerType;
						if(toolType == MotionEvent.TOOL_TYPE_STYLUS){
							if(handAuthority(authority)){
								drawPen(x, y, 1,0);
							}
							String moveNodeName = "";
							if(isOpenPenUpReturnNode){
								String nodeStr = hitTest((int)x, (int)y);
								if(nodeStr.startsWith("errorcode")){
									// 未命中节点时向起笔方向偏移后再查找
									if (x - downx > 0 && y - downy < 0) {
										x -= 20;
										y += 20;
									} else if (x - downx > 0 && y - downy > 0) {
										x -= 20;
										y -= 20;
									} else if (x - downx < 0 && y - downy < 0) {
										x += 20;
										y += 20;
									} else if (x - downx < 0 && y - downy > 0) {
										x += 20;
										y -= 20;
									}
									nodeStr = core.hitTest(core.objID, (int)x, (int)y);
								}
								DJLog.printLog(DJLog.getLogUUID(), getCurrUserName(), "nodeStr = "+nodeStr);
								if (!TextUtils.isEmpty(nodeStr) && !nodeStr.startsWith("errorcode")) {
									String[] arr = nodeStr.split(";");
									int pageIndex = Integer.parseInt(arr[3]);
									moveNodeName = arr[0].startsWith("Page")?arr[0]:"Page" + (pageIndex + 1) + "." + arr[0];
								}
							}
							fileBusy = false;
							if(myhandler != null){
								Message message = new Message();
								message.what = DJCode.PEN_UP;
								message.obj = moveNodeName;
								myhandler.sendMessage(message);
							}
						}else if(toolType == MotionEvent.TOOL_TYPE_FINGER){	
							if(isUseFingerWrite){
								if(handAuthority(authority)){
									// Finger writing ends at the last point actually drawn, since
									// ACTION_MOVE updates lastWriteX/Y only when it draws.
									drawPen(lastWriteX, lastWriteY, 1,0);
								}
								fileBusy = false;
								if(myhandler != null){
									Message message = new Message();
									message.what = DJCode.PEN_UP;
									myhandler.sendMessage(message);
								}
							}else{
								removeCallbacks(noneLongPressRunnable);
								if(djEventType == -1){
									if(noneClick >0 && noneDoubleClick > 0){
										if(getClickType() == 3){
											noneDoubleClick(upx, upy);
										}else{
											freshClearPDF();
										}
									}else if(noneClick >0 && noneDoubleClick <=	0){
										freshClearPDF();
									}else if(noneClick <= 0 && noneDoubleClick > 0){
										if(getClickType() == 3){
											noneDoubleClick(upx, upy);
										}else{
											freshClearPDF();
										}
									}else{
										freshClearPDF();
									}
								}else if(djEventType == -2){
									freshClearPDF();
								}else if(djEventType == 1 || djEventType == 0){
									float xf = x - downx;
									float yf = y - downy;
									if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
										if(xf > 0 && currPageNum > 0){
											changePage(-1);
										}else if(xf < 0 && currPageNum < pageNum - 1){
											changePage(1);
										}
									}else if(pageMode == PageMode.MultiPage){
										startDragTimer();
									}else if(pageMode == PageMode.SinglePage){
										dragPDFSinglePageUp();
									}
									freshClearPDF();
								}
							}
						}
						if(b_t_hand == true){
							t_hand.cancel();
						}
						// 抬笔后延时向父窗体发送视图编号
						t_hand = new Timer();
						t_hand.schedule(new TimerTask() {

							@Override
							public void run() {
								if (myhandler != null) {
									Message message = new Message();
									message.what = viewNo;
									myhandler.sendMessage(message);
								}
								t_hand.cancel();
								b_t_hand = false;
							}
						}, up_time_togethand);
						b_t_hand = true;
						return true;
					}
					case OperType.SEAL:// 添加印章
						// In sealMode -2 the seal is placed on a worker thread using page
						// coordinates. The handler gets DJCode.SEAL with arg1 1 when the result starts
						// with "success_"; otherwise it gets 0 and the result string. currAction
						// is reset before the thread finishes.
						if (sealMode == -2) {
							int[] xy = getPageXY(x, y);
							final int ppx = xy[0];
							final int ppy = xy[1];
							int page = currPageNum;
							for (int i = 0; i < showpages.size(); i++) {
								ShowPageInfo ppinfo = showpages.get(i);
								float showPageY = ppinfo.y;
								float showPageEndY = ppinfo.y
										+ ppinfo.h;
								if ((y > showPageY && y < showPageEndY)) {
									page = ppinfo.pageIndex;
									break;
								}
							}
							final int sealPage = page;
							Thread sealThread = new Thread() {

								@Override
								public void run() {
									String rstStr = addSealEx(sealEntity, sealPage, ppx, ppy);
									if (!rstStr.startsWith("success_")) {
										if (myhandler != null) {
											Message message = new Message();
											message.what = DJCode.SEAL;
											message.arg1 = 0;
											message.obj = rstStr;
											myhandler.sendMessage(message);
										}
									} else {
										if (myhandler != null) {
											Message message = new Message();
											message.what = DJCode.SEAL;
											message.arg1 = 1;
											message.obj = "盖章成功";
											myhandler.sendMessage(message);
										}
									}
									
								};
							};
							sealThread.start();
						} else {
							int rst = addSeal(x, y);
							if (myhandler != null) {
								Message message = new Message();
								message.what = DJCode.SEAL;
								message.arg1 = rst;
								myhandler.sendMessage(message);
							}
						}
						currAction = OperType.NONE;
						freshClearReadyPDF();
						return true;
					case OperType.TEXT:
					case OperType.EDITTEXT:
						return hasNodeUp();
					case OperType.NodeMove:
						break;
					case OperType.NodeSizeChange:
						// When the resize ends with nothing selected, the view falls back to the
						// previous action. Otherwise it returns to OperType.NodeMove with the node info
						// rebuilt.
						if (TextUtils.isEmpty(xukuangnode) && xukuangDraw==0){
							xukuangDraw = 0;
							if(oldCurrAction == OperType.TEXT){
								currAction = OperType.EDITTEXT;
							}else{
								currAction = oldCurrAction;
							}
							oldCurrAction=OperType.NONE;
							canInsertText=false;
							canEditText = false;
							currNodeName = "";
							freshClearReadyPDF();
							return true;
						}
						currAction=OperType.NodeMove;
						nodeInfos = spliceNodeInfos(xukuangnode);
						return true;
					case OperType.AUTO_HANDLE:
					{
						isDrawMoveEffect = false;
						luruText.right = (int) x;
						luruText.bottom = (int) y;
						int[] pageXY = getPageXY(luruText.left, luruText.top);
						int[] pageXY1 = getPageXY(luruText.right, luruText.bottom);
						clickPage = calculateClickPage(luruText.left, luruText.top);
						clickNodeX = pageXY[0];
						clickNodeY = pageXY[1];
						clickNodeWidth = pageXY1[0] - clickNodeX;
						// Width and height come out negative when the box was dragged up or left.
						clickNodeHeight = pageXY1[1] - clickNodeY;
						freshPDF();
						return true;
					}
					case OperType.DELETE:
						removeCallbacks(mLongPressRunnableDel);
						return true;
					case OperType.SCREEN_CAPTURE:
						isDrawMoveEffect = false;
						luruText.right = (int) x;
						luruText.bottom = (int) y;
						xukuangDraw = 3;
						currAction = OperType.SCREEN_CAPTURE_MOVE;
						capturePreviewRect.left = luruText.left;
						capturePreviewRect.top = luruText.top;
						capturePreviewRect.right = luruText.right;
						capturePreviewRect.bottom = luruText.bottom;
						freshPDF();
						return true;
					case OperType.SCREEN_CAPTURE_MOVE:
					case OperType.SCREEN_CAPTURE_CHANGE:
						// Copies the final box into capturePreviewRect so the next move or resize
						// starts from it.
						currAction = OperType.SCREEN_CAPTURE_MOVE;
						capturePreviewRect.left = luruText.left;
						capturePreviewRect.top = luruText.top;
						capturePreviewRect.right = luruText.right;
						capturePreviewRect.bottom = luruText.bottom;
						freshPDF();
						return true;
					case OperType.CHECK_TEXT:
					{
						int toolType = fingerType;
						if(toolType != MotionEvent.TOOL_TYPE_STYLUS && (toolType != MotionEvent.TOOL_TYPE_FINGER || !isUseFingerWrite)){
							if(toolType == MotionEvent.TOOL_TYPE_FINGER && !isUseFingerWrite){
								float xf = x - downx;
								float yf = y - downy;
								if((allowHorizontalTrunPage && pageMode == PageMode.MultiPage) && Math.abs(xf) > screenW * singlePageTurnRatio && Math.abs(yf) <=200){
									if(xf > 0){
										changePage(-1);
										return true;
									}
									changePage(1);
									return true;
								}
								if(pageMode == PageMode.MultiPage){
									sendClearPageOrderToSoThread();
									startDragTimer();
									return true;
								}
								if(pageMode == PageMode.SinglePage){
									dragPDFSinglePageUp();
									freshPDF();
								}
								return true;
							}
							if(myhandler != null){
								Message message = new Message();
								message.what = DJCode.ERASER_UP;
								myhandler.sendMessage(message);
							}
							return true;
						}
						removeCallbacks(noneLongPressRunnable);
						if(djEventType == -1){
							if (!TextUtils.isEmpty(getCurrUserName())) {
								String nodeStr = core.hitTest(core.objID, (int) x, (int) y);
								if(!TextUtils.isEmpty(nodeStr) && !nodeStr.startsWith("errorcode")){
									String[] bjNodeInfos = nodeStr.split(";");
									// A plain tap reports DJCode.CLICK_CHECK_TEXT only for a node owned by the
									// current user whose hit record has exactly eight fields, kind
									// "4" and node type 501.
									if(getCurrUserName().equals(bjNodeInfos[2]) && bjNodeInfos.length == 8 &&
											"4".equals(bjNodeInfos[1]) && getNodeType(bjNodeInfos[0]) == 501){
										DJUtil.sendMessage(myhandler,DJCode.CLICK_CHECK_TEXT, bjNodeInfos[0]);
									}
								}
							}
						}else if(djEventType == 1 || djEventType == 0){
							drawPen(x, y, 0, 0);
							String value = getValue("GET_SELTEXT_DATA");
							drawPen(x, y, 1, 0);
							if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(getCurrUserName())){
								List<String> userNodes = getUserNodes(getCurrUserName());
								// The selected text goes to the user's newest node only when no
								// snapshot was taken, or when the node count grew since the drag
								// began. Otherwise nothing is set.
								if(bjNodeList == null && userNodes != null && userNodes.size() > 0){
									String lastNode = userNodes.get(userNodes.size() - 1);
									setValueEx(lastNode, 54, 1, value);
									DJUtil.sendMessage(myhandler, DJCode.CHECK_TEXT, lastNode);
								}else if(bjNodeList != null && userNodes != null && userNodes.size() > bjNodeList.size()){
									String lastNode = userNodes.get(userNodes.size() - 1);
									setValueEx(lastNode, 54, 1, value);
									DJUtil.sendMessage(myhandler, DJCode.CHECK_TEXT, lastNode);
								}
							}
						}
						fileBusy = false;
						return true;
					}
					default:
						return true;
				}
				// Only OperType.NodeMove and OperType.HAND_SEAL reach this point. If a node is still selected, its info
				// is rebuilt. Otherwise the previous action is restored (TEXT becomes EDITTEXT),
				// loseCheckAction overrides it when set, and the editing flags are cleared.
				if(!TextUtils.isEmpty(xukuangnode) || xukuangDraw != 0){
					nodeInfos = spliceNodeInfos(xukuangnode);
				}else{
					xukuangDraw = 0;
					if(oldCurrAction == OperType.TEXT){
						currAction = OperType.EDITTEXT;
					}else{
						currAction = oldCurrAction;
					}
					oldCurrAction = OperType.NONE;
					canInsertText = false;
					canEditText = false;
					currNodeName = "";
					if(loseCheckAction >= 0){
						currAction = loseCheckAction;
					}
					freshClearReadyPDF();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// DJCode.SCROLL_DOWN goes out on every event that moves downward.
				if (y - oldy > 0 && myhandler != null) {
					myhandler.sendEmptyMessage(DJCode.SCROLL_DOWN);
				}
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if(pointerCount > 2){
					return true;
				}
				// DJCode.PAGE_SWITCH is sent once per change of currPageNum.
				if(myhandler!=null&&currPageNum!=oldPage){
					oldPage=currPageNum;
					myhandler.sendEmptyMessage(DJCode.PAGE_SWITCH);
				}
				if(dragThumb){
					// The thumb follows the total vertical offset since the press, starting from
					// the position saved at ACTION_DOWN.
					int dragy = (int) (y - downy);
					gotoThumbPos(down_thumby + dragy);
					freshPDF();
					if(isSendMPDragMessage()){
						DJUtil.sendMessage(myhandler, DJCode.THUMB, 2,"");
					}
					return true;
				}
				switch (currAction) {
				case OperType.NONE:
					if(clearPages.size()>0){
						clearPages.clear();
					}
					// Panning starts only once isDrag reports enough movement from the press.
					// djEventType then stays 1 for the rest of the gesture, and the pending long
					// press is cancelled.
					if(djEventType == 1 || ((djEventType == -1 || djEventType == -2) && isDrag(downx, downy,(int)x, (int)y))){
						if(djEventType == -1 || djEventType == -2){
							removeCallbacks(noneLongPressRunnable);
							djEventType = 1;
						}
						// Block drags use the per-event delta, not the offset from the press.
						if(dragBlock){
							moveBlock(x - oldx, y - oldy);
							show_gt(null);
						}else if(dragBlockC){
							moveBlockC(x - oldx, y - oldy);
							freshPDF();
						}else{
							VelocityTracker trackerMove = vt;
							if (trackerMove != null) {
								trackerMove.addMovement(event);
							}
							distance = y - oldy;
							switch(pageMode){
							case MultiPage:
								if(freshBig){
									dragPDF_gt();
								}else{
									dragPDF();
								}
								break;
							case SinglePage:
								if(freshBig){
									dragPDFSinglePage_gt();
								}else{
									dragPDFSinglePage();
								}
								break;
							}
						}
					}
					break;
				case OperType.DRAG:
				{
					if(clearPages.size()>0){
						clearPages.clear();
					}
					VelocityTracker trackOne = vt;
					if (trackOne != null) {
						trackOne.addMovement(event);
					}
					distance = y - oldy;
					switch(pageMode){
					case MultiPage:dragPDF();
						break;
					case SinglePage:dragPDFSinglePage();
						break;
					}
					break;
				}
				case OperType.ZOOM:
					if (canZoom) {
						if(clearPages.size()>0){
							clearPages.clear();
						}
						// Zooming needs exactly two pointers.
						if (pointerCount == 2 && pageMode == PageMode.MultiPage) {
							if(freshBig){
								zoomPDF_gt(true, event);
							}else{
								zoomPDF(true, event);
							}
						}else if(pointerCount == 2 && pageMode == PageMode.SinglePage){
							if(freshBig){
								zoomPDFSinglePDF_gt(true, event);
							}else{
								zoomPDFSinglePDF(true, event);
							}
						}
					}else{
						if(!freshBig){
							freshPDF();
						}
					}
					break;
				case OperType.ERASER:
				{
					int toolType = fingerType;
					if (toolType != MotionEvent.TOOL_TYPE_STYLUS && toolType != MotionEvent.TOOL_TYPE_ERASER && !isUseFingerWrite) {
						VelocityTracker trackMoveOne = vt;
						if (trackMoveOne != null) {
							trackMoveOne.addMovement(event);
						}
						distance = y - oldy;
						switch(pageMode){
						case MultiPage:dragPDF();
							break;
						case SinglePage:dragPDFSinglePage();
							break;
						}
					}else{
						drawPen(x, y, 2,getPressure(event));
					}
					break;
				}
				case OperType.WRITE:
				{
					int toolType = fingerType;
					if (toolType != MotionEvent.TOOL_TYPE_STYLUS && !isUseFingerWrite){
						if(toolType == MotionEvent.TOOL_TYPE_FINGER){
							if(clearPages.size()>0){
								clearPages.clear();
							}
							if(djEventType == 1 || ((djEventType == -1 || djEventType == -2) && isDrag(downx, downy,(int)x, (int)y))){
								if(djEventType == -1 || djEventType == -2){
									removeCallbacks(noneLongPressRunnable);
									djEventType = 1;
								}
								VelocityTracker trackMoveTwo = vt;
								if (trackMoveTwo != null) {
									trackMoveTwo.addMovement(event);
								}
								distance = y - oldy;
								switch(pageMode){
								case MultiPage:
									if(freshBig){
										dragPDF_gt();
									}else{
										dragPDF();
									}
									break;
								case SinglePage:
									if(freshBig){
										dragPDFSinglePage_gt();
									}else{
										dragPDFSinglePage();
									}
									break;
								}
							}
						}
					}else{
						ShowPageInfo showPageInfo = showpages.get(showpages.size()-1);
				    	float showPageY = showPageInfo.y;
				    	// 按下位置落在最后一页上方的页间距内时不书写
				    	if(!(downy> showPageY - pageSplit && downy < showPageY)){
				    		if(toolType == MotionEvent.TOOL_TYPE_STYLUS){
				    			if(handAuthority(authority)){
				    				drawPenHistoryAll(event,0);
				    			}
				    		}else if(toolType == MotionEvent.TOOL_TYPE_FINGER && isUseFingerWrite && flagWrite && handAuthority(authority)){
				    			if(specToolType){
				    				drawPenHistoryAll(event,0);
				    			}else{
				    				drawPenHistoryAll(event,0);
				    			}
				    			lastWriteX = x;
				    			lastWriteY = y;
				    		}
				    	}
					}
					break;
				}
				case OperType.AUTO_HANDLE:
				case OperType.SCREEN_CAPTURE:
					luruText.right = (int) x;
					luruText.bottom = (int) y;
					freshPDF();
					break;
				case OperType.NodeMove_2:
				case OperType.NodeMove:
					if(!TextUtils.isEmpty(nodeInfos) && node_move_Flag){
						dragNode(event, nodeInfos.split(";"));
					}
					return true;
				case OperType.NodeSizeChange_2:
				case OperType.NodeSizeChange:
					zoomNode(event, nodeInfos.split(";"), currNodeType);
					return true;
				case OperType.AMPLIFY:
					if(!isUseFingerWrite){
						VelocityTracker trackThr = vt;
						if (trackThr != null) {
							trackThr.addMovement(event);
						}
						distance = y - oldy;
						switch(pageMode){
						case MultiPage:dragPDF();
							break;
						case SinglePage:dragPDFSinglePage();
							break;
						}
					}
					return true;
				case OperType.TEXT:
				case OperType.EDITTEXT:
					// A long press on a type 10 node is cancelled once the finger moves more than
					// 20 px from mLastMotionX/Y on either axis.
					if(!currNodeName.equals("") && currNodeType == 10 && isLongPress && (!(Math.abs(mLastMotionX - x) <= 20)
							|| !(Math.abs(mLastMotionY - y) <= 20))){
						removeCallbacks(mLongPressRunnable);
						removeCallbacks(mLongPressRunnableDrag);
					}
					return true;
				case OperType.SCREEN_CAPTURE_MOVE:
					if (!(x == oldx & y == oldy)) {
						int left = 0,top = 0,right =0,bottom = 0;
						left = capturePreviewRect.left;
						top = capturePreviewRect.top;
						right = capturePreviewRect.right;
						bottom = capturePreviewRect.bottom;
						if (x > luruText.left && x < luruText.right
								&& y > luruText.top
								&& y < luruText.bottom) {									
							// The offset is measured from the press and applied to
							// capturePreviewRect, which holds the box as of the last ACTION_UP.
							// The box therefore follows the finger without adding up per-event
							// deltas.
							int moveX = (int) (event.getX() - touchDragStartX);
							int moveY = (int) (event.getY() - touchDragStartY);
							if (moveX < 0) {//左滑动
								if ((left + moveX) <= 0) {
									moveX = -left;
								}
							} else {
								if ((right + moveX) >= getWidth()) {
									moveX = getWidth() - right;
								}
							}
							if (moveY < 0) {
								if ((top + moveY) <= 0) {
									moveY = -top;
								}
							} else {
								// The box stays inside the view and leaves 60 px at the bottom for
								// the buttons. For example, with height 1000 and bottom 900, an 80
								// px downward move is cut to 40.
								if (bottom + moveY >= getHeight() - 60) {
									moveY = getHeight() - 60 - bottom;
								}
							}
							left = left + moveX;
							top = top + moveY;
							right = right + moveX;
							bottom = bottom + moveY;
							luruText.left = left;
							luruText.top = top;
							luruText.right = right;
							luruText.bottom = bottom;
						}										
						freshPDF();
					}
					return true;
				case OperType.SCREEN_CAPTURE_CHANGE:
				{
					// Only the bottom-right corner moves, within the same limits as moving.
					int right = capturePreviewRect.right;
					int bottom = capturePreviewRect.bottom;
					float limitMoveX = event.getX() - touchDragStartX;
					float limitMoveY = event.getY() - touchDragStartY;
					if (limitMoveX < 0) {//左滑动
						if ((right + limitMoveX) <= 0) {
							limitMoveX = -right;
						}
					} else {
						if ((right + limitMoveX) >= getWidth()) {
							limitMoveX = getWidth() - right;
						}
					}
					if (limitMoveY < 0) {
						if ((bottom + limitMoveY) <= 0) {
							limitMoveY = -bottom;
						}
					} else {
						if (bottom + limitMoveY >= getHeight() - 60) {
							limitMoveY = getHeight() - bottom - 60;
						}
					}
					right = right + (int)limitMoveX;
					bottom = bottom + (int)limitMoveY;
					luruText.right = right;
					luruText.bottom = bottom;
					freshPDF();
					return true;
				}
				case OperType.CHECK_TEXT:
				{
					int toolType = fingerType;
					if (toolType != MotionEvent.TOOL_TYPE_STYLUS && (toolType != MotionEvent.TOOL_TYPE_FINGER || !isUseFingerWrite)){
						VelocityTracker vtv = vt;
						if (vtv != null) {
							vtv.addMovement(event);
						}
						distance = y - oldy;
						switch(pageMode){
						case MultiPage:dragPDF();
							break;
						case SinglePage:dragPDFSinglePage();
							break;
						}
						return true;
					}
					if(djEventType != 1 && (djEventType != -1 || !isDrag(downx, downy, (int)x, (int)y))){
						return true;
					}
					if(djEventType == -1){
						djEventType = 1;
						if (!TextUtils.isEmpty(getCurrUserName())) {
							bjNodeList = getUserNodes(getCurrUserName());
						}
						// On the first move past the drag threshold the selection stroke starts at
						// the press point, not where the threshold was crossed.
						drawPenMove(downx, downy, 0,0);
					}
					if(specToolType){
						drawPenHistoryAll(event,0);
						return true;
					}
					drawPenMove(x, y, 0,0);
					return true;
				}
				default:
					return true;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				removeCallbacks(noneLongPressRunnable);
				// A second pointer marks the gesture as multi-touch, so ACTION_UP treats it as a
				// drag, not a click.
				djEventType = 0;
				if(isShieldTheParent){
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if(pointerCount == 2){
					// Pinch zoom starts from any action except node editing (TEXT, EDITTEXT, NodeMove, NodeSizeChange). The pre-zoom
					// action is saved only once. The initial spacing and scale are the reference
					// for the zoom ratio.
					if(currAction != OperType.TEXT && currAction != OperType.EDITTEXT && currAction != OperType.NodeMove && currAction != OperType.NodeSizeChange){
						if(currAction != OperType.ZOOM){
							oldCurrAction = currAction;
							currAction = OperType.ZOOM;
						}
						if(canZoom){
							touchInitialSpacing = spacing(event);
							touchInitialScale = scale;
						}
					}
				}
				break;
				default:
					break;
			}
			return true;
		}
		return false;
	}
    private boolean noGap=false;//是否无缝
	private Bitmap captureBitmap=null;

    private boolean hitTestContents=false;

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
                // message DJCode.SEAL, with arg 1 on success and -1 plus the error text otherwise.
                new Thread() {
                    public void run() {
                        String rv;
                        rv = addSealEx(sealEntity, page, centerx, centery);
                        currAction = OperType.NONE;

                        if (rv.startsWith("success_")) {
                            DJUtil.sendMessage(myhandler, DJCode.SEAL, 1, "盖章成功");
                        } else {

                            DJUtil.sendMessage(myhandler, DJCode.SEAL, -1, rv);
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
                // DJCode.CAPTURE_CREATE_SUCCESS tells the main thread that getCaptureBitmap now has a result. Without a
                // handler, nothing is sent.
                if(captureBitmap!=null&&myhandler!=null) myhandler.sendEmptyMessage(DJCode.CAPTURE_CREATE_SUCCESS);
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

    }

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
    private static final String JAR_PATH = Environment.getExternalStorageDirectory() + File.separator + "caltemex" + File.separator;
    private String voiceName;

    private PointF getIntersectionFromLinesegments(PointF A, PointF B, PointF C, PointF D) {
        PointF pointIn = new PointF();
        // Vertical and horizontal segments are handled apart so that no slope is divided by a zero
        // run. Two vertical or two horizontal segments are parallel and return null.
        if (A.x == B.x) {
            if (C.x == D.x) {
                return null;
            } else if (C.y == D.y) {
                pointIn.x = A.x;
                pointIn.y = C.y;
            } else {
                pointIn.x = A.x;
                float k2 = (float) (D.y - C.y) / (D.x - C.x);
                float b2 = (float) (D.x * C.y - C.x * D.y) / (D.x - C.x);
                pointIn.y = k2 * A.x + b2;
            }
        } else if (A.y == B.y) {
            if (C.x == D.x) {
                pointIn.x = C.x;
                pointIn.y = A.y;
            } else if (C.y == D.y) {
                return null;
            } else {
                float k2= (float) (D.y - C.y) / (D.x - C.x);
                float b2 = (float) (D.x * C.y - C.x * D.y) / (D.x - C.x);
                pointIn.x = (A.y - b2) / k2;
                pointIn.y = A.y;
            }
        } else {
            if (C.x == D.x) {
                pointIn.x = C.x;
                float k1 = (float) (B.y - A.y) / (B.x - A.x);
                float b1 = (float) (B.x * A.y - A.x * B.y) / (B.x - A.x);
                pointIn.y = k1 * C.x + b1;
            } else if (C.y == D.y) {
                float k1 = (float) (B.y - A.y) / (B.x - A.x);
                float b1 = (float) (B.x * A.y - A.x * B.y) / (B.x - A.x);
                pointIn.x = (C.y - b1) / k1;
                pointIn.y = C.y;
            } else {
                float k1 = (float) (B.y - A.y) / (B.x - A.x);
                float b1 = (float) (B.x * A.y - A.x * B.y) / (B.x - A.x);

                // Intersection of the two full lines, by Cramer's rule on the two-point forms.
                // With A(0,0), B(2,2), C(0,2), D(2,0) the numerator is 2*4 - 0*2 = 8 and the
                // denominator is 2*2 - 2*(-2) = 8, so x = 1, and line AB gives y = 1.
                pointIn.x = ((B.x - A.x) * (D.x * C.y - C.x * D.y) - (B.x * A.y - A.x * B.y) * (D.x - C.x))
                        / ((B.y - A.y) * (D.x - C.x) - (B.x - A.x) * (D.y - C.y));
                pointIn.y = k1 * pointIn.x + b1;
            }
        }
        // The point already lies on both infinite lines, so a bounding-box test per segment is
        // enough to confirm it lies within both segments. Endpoints count as inside.
        if (pointInLinesegments(pointIn, A, B) && pointInLinesegments(pointIn, C, D)) {
            return pointIn;
        }
        return null;
    }

    /**
     * Bounding-box test only, with inclusive edges. It does not check collinearity, so it only
     * means "on the segment" for a point already known to lie on the segment's line.
     */
    public static boolean pointInLinesegments(PointF pointIn,
                                              PointF pp1, PointF pp2) {
        double maxX = pp1.x > pp2.x ? pp1.x : pp2.x;
        double minX = pp1.x < pp2.x ? pp1.x : pp2.x;
        double maxY = pp1.y > pp2.y ? pp1.y : pp2.y;
        double minY = pp1.y < pp2.y ? pp1.y : pp2.y;
        if ((pointIn.x >= minX && pointIn.x <= maxX) && pointIn.y >= minY && pointIn.y <= maxY) {
            return true;
        }
        return false;
    }

    /**
     * 判断点是否是线段上的点
     *
     * @param point  PointF   (x,y)  要判断的点
     * @param linePP1   PointF (x1,y1) 线段上的两个点坐标
     * @param linePP2   PointF (x2,y2)
     * @return true         是线段上点范围内，false  不在线段点范围内
     */
    private boolean isOkPoint(PointF point, PointF linePP1, PointF linePP2) {
        double maxX = linePP1.x > linePP2.x ? linePP1.x : linePP2.x;
        double minX = linePP1.x < linePP2.x ? linePP1.x : linePP2.x;
        double maxY = linePP1.y > linePP2.y ? linePP1.y : linePP2.y;
        double minY = linePP1.y < linePP2.y ? linePP1.y : linePP2.y;
        if ((point.x >= minX && point.x <= maxX) && point.y >= minY && point.y <= maxY) {
            return true;
        }
        return false;
    }

    /**
     * 计算点击的是第几页
     */
    private int calculateClickPage(int x, int y) {
        if (showpages != null && showpages.size() > 0) {
            for (int i = 0; i < showpages.size(); i++) {
                if (i == showpages.size() - 1) {
                    return showpages.get(i).pageIndex;
                } else {
                    // Assumes showpages is ordered by ascending top y. Any y not strictly between
                    // two consecutive tops falls through to the last entry. A null or empty list
                    // gives 0.
                    if (showpages.get(i).y < y && y < showpages.get(i + 1).y) {
                        return showpages.get(i).pageIndex;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns -1 if the file is missing, -2 if it is empty and 1 otherwise.
     */
    private int checkFileData(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return -1;
        } else if (file.length() <= 0) {
            return -2;
        }
        return 1;
    }

    /**
     * -999 means missing, -998 means not a regular file and -997 means empty. These are checked
     * before any engine call.
     */
    private int auditFile(String filePathString) {
        File file = new File(filePathString);
        if (!file.exists()) {
            return -999;
        } else {
            if (!file.isFile()) {
                return -998;
            } else {
                if (file.length() <= 0)
                    return -997;
            }
        }

        int retVal = -1000;
        DJSOInterface sls = new DJSOInterface();
        if (filePathString.endsWith(".pdf") || filePathString.endsWith(".PDF")) {
            retVal = sls.openTempFile(filePathString);
        } else if (filePathString.endsWith(".aip") || filePathString.endsWith(".AIP")) {
            retVal = sls.openTempFile(filePathString);
        } else if (filePathString.endsWith(".ofd") || filePathString.endsWith(".OFD")) {
            retVal = sls.openTempFile(filePathString);

        }
        // The file is saved only after openTempFile reports success (> 0). Extensions other than
        // pdf, aip or ofd, in all-lower or all-upper case, return -1000 without opening.
        if (retVal > 0) {
            sls.saveFile("");
        }
        return retVal;
    }

    //删除文件
    private void delFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    //将文档流输出到指定的地方
    private boolean saveTo(byte[] bytes, String desPath) {
        try {
            File file = new File(desPath);
            // Overwrites any existing file. Any exception gives false.
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将数据追加写入到指定文件夹下的文件
     *
     * @param aByte    要写入的数据
     * @param folder   文件夹
     * @param filePath 文件名
     * @return 是否写入成功
     */
    public static boolean saveAppendTo(byte[] aByte, String folder, String filePath) {
        File fileFolder = new File(folder);
        if (!fileFolder.exists() || !fileFolder.isDirectory()) {
            fileFolder.mkdirs();
        }
        // Creates the folder and the file as needed, then appends. Existing content is kept.
        File file = new File(folder + File.separator + filePath);
        if (!file.exists() || !file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(file, true);
            out.write(aByte);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //初始化播放类
    private void initMediaPlayer() {
        mediaPlayer = new DJMusicPlayer() {
            @Override
            public void operationAfterPlay() {
                super.operationAfterPlay();
                if (myhandler != null) {
                    DJUtil.sendMessage(myhandler, DJCode.VOICE_PLAY_STOP, "");
                }
                // voiceName is read when playback ends, not when the player is created. The file
                // under JAR_PATH is deleted whether playback succeeds or fails, but message DJCode.VOICE_PLAY_STOP
                // is sent only on success and only if a handler is set.
                File file = new File(JAR_PATH + voiceName);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }

            @Override
            public void operationAfterPlayError() {
                super.operationAfterPlayError();
                File file = new File(JAR_PATH + voiceName);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        };
    }

    /**
     * 根据名称获取附件
     *
     * @param fileName 文件名称
     * @return 附件数据
     */
    public byte[] getAttachDataByName(String fileName) {
        return core.getAttachDataByName(core.objID, fileName);
    }

    /**
     * 根据序号获取附件
     *
     * @param i 附件序号
     * @return 附件数据
     */
    public byte[] getAttachData(int i) {
        return core.getAttachData(core.objID, i);
    }

    /**
     * 插入附件
     */
    public int insertEmbFile(String embfileName, String embfilePath, int type, int checkMode, int unEditPriv) {
        return core.insertEmbFile(core.objID, embfileName, embfilePath, type, checkMode, unEditPriv);
    }

    /**
     * 是否是覆盖控件（节点标记含0x1000）
     * */
    public boolean isCoverNode(String nodeID) {
        if (TextUtils.isEmpty(nodeID)) {
            return false;
        }
        int i = Integer.parseInt(core.getValueEx(core.objID, nodeID, 50, "", 0, ""));

        if ((i & 0x1000) == 0x1000) {
            return true;
        }
        return false;
    }

    /**
     * 是否显示印刷体(TM)
     * */
    public boolean isShowTM(String nodeID){
        String s=core.getValueEx(core.objID,nodeID,50,"",0,"");
        if(s.startsWith("errorcode")){
            System.out.println("getValueEx="+s);
            return false;
        }
        int i=Integer.parseInt(s);
        // True when bit 20 is clear. An error string from getValueEx gives false.
        return (i&(1<<20))!=(1<<20);
    }


    /**
     * 时间换算
     * */
    public int dateCalculate(String beginDate,String endDate){
        if(beginDate.length()==8&&endDate.length()==8){
            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
            Date begin =null;
            try {
                begin=sdf.parse(beginDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date end=null;
            try {
                end=sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            GregorianCalendar l_gc1 = new GregorianCalendar();
            GregorianCalendar l_gc2 = new GregorianCalendar();
            l_gc1.setTime(begin);
            l_gc2.setTime(end);
            // Counts days inclusively: equal dates give 1, and an end two days after the start
            // gives 3. An end before the start, or input that is not 8 characters long, gives -1.
            float l_day = l_gc2.getTimeInMillis()- l_gc1.getTimeInMillis();
            if (l_day>=0){
                return (int)(l_day/(24*60*60*1000))+1;
            }else {
                return -1;}
        }
        return -1;
    }

    /**
     * 将日期换成中文格式
     * */
    public String dateTransform(String beginDate){
        // Expects yyyyMMdd. Year digits are written one by one, and a zero directly after another
        // zero is skipped.
        char[] chinese={'〇','一','二','三','四','五','六','七','八','九','十'};
        String y=beginDate.substring(0,4);
        String m=beginDate.substring(4,6);
        String d=beginDate.substring(6,8);
        char[] yC=y.toCharArray();
        char[] mC=m.toCharArray();
        char[] dC=d.toCharArray();
        StringBuilder builder=new StringBuilder();
        for (int i = 0; i < yC.length; i++) {
            int s=Integer.parseInt(yC[i]+"");
            if (s==0){
                if('0'==yC[i-1]){
                    continue;
                }
                builder.append(chinese[s]);
            }else {
                builder.append(chinese[s]);
            }
        }
        builder.append("年");

        for (int i = 0; i < mC.length; i++) {
            int s=Integer.parseInt(mC[i]+"");
            boolean isEmpty=(s==0);
            // A leading month digit of 1 becomes 十 and a leading 0 writes nothing. A second digit
            // of 0 is dropped, so "10" gives 十 and "03" gives 三.
            if (i==0){
                if (isEmpty){
                    builder.append("");
                }else {
                    builder.append(chinese[10]);}
            }else if (!isEmpty){
                builder.append(chinese[s]);
            }
        }

        builder.append("月");
        for (int i = 0; i < dC.length; i++) {
            int s=Integer.parseInt(dC[i]+"");
            boolean isEmpty=(s==0);
            if(i==0){
                if (isEmpty){
                    builder.append("");
                }else {
                    // A leading day digit of 1 gives 十 alone, and 2 or 3 gives that digit followed
                    // by 十. For example, "25" gives 二十五 and "30" gives 三十.
                    if(s==1){
                        builder.append(chinese[10]);
                    }else {
                        builder.append(chinese[s]);
                        builder.append(chinese[10]);
                    }
                }
            }else if (!isEmpty){
                builder.append(chinese[s]);
            }
        }
        builder.append("日");
        return builder.toString();
    }

    /**
     * 将金额用中文
     * @param amount 金额
     * */
    public String amountInWord(String amount){
        char[] units = new char[]{ '仟', '佰', '拾', '兆', '仟', '佰', '拾','亿', '仟', '佰', '拾','万','仟','佰','拾','元', '角', '分','厘'};
        char[] digits = new char[]{ '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};
        double numbers =Double.parseDouble(amount);
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false); //不使用千位分隔
        String numberStr= formatter.format(numbers);
        if (numbers < 0) {
            return "金额不得小于零";
        }
        if (numbers < 0 || numbers > 1E16) {
            return "参数非法";
        }
        // The formatted value is compared, so "0", "0.0" and "0.000" all give 零元整.
        if ("0".equals(numberStr)) {
            return "零元整";
        }
        String res = "";
        String str = "";
        if(amount.contains(".")){
            String []s=amount.split("\\.");
            for(int i=0;i<s.length;i++){
                if(s[1].length()>=3){
                    s[1]=s[1].substring(0,3);
                }else{
                    //小数部分右补零到三位
                    s[1]=(s[1]+"000").substring(0,3);}
                str+=s[i];
            }
        }else{
            str=amount+"000";
        }

        boolean zeroFlag = false;
        // str holds the integer digits followed by exactly three decimal digits, so its last digit
        // always lines up with 厘. With "105.5", str is "105500", the offset is 13, and the digits
        // map to 佰拾元角分厘, giving 壹佰零伍元伍角.
        int unitOffset = units.length-str.length();//用来对齐当前输入数字和units应该开始的位置
        for (int i = 0, j = unitOffset; i < 19; i++, j++) {
            char mul;
            if (i >= str.length()) {
                continue;
            }
            char u = str.charAt(i);
            int s;
            if (u != '0'){
                if (zeroFlag) {
                    res += digits[0];
                    zeroFlag = false;
                }
                s = u - '0';
                res += digits[s];
                res += units[j];
            }else {
                mul = units[j];
                // A zero in a 亿, 万, 元 or 兆 place still writes that unit and drops any pending 零.
                // Other zeros only set zeroFlag, so a run of zeros becomes one 零, and only before
                // the next nonzero digit. With "100" the result is 壹佰元整.
                if (mul == '亿' || mul == '万' || mul == '元'||mul=='兆') {
                    res += units[j];
                    zeroFlag = false;
                } else {
                    zeroFlag = true;
                }
            }
        }
        // 整 is added only when nothing nonzero follows 元, that is, when there are no 角, 分 or 厘.
        if (res.endsWith("元")) {
            res += "整";
        }
        return res;
    }

    /**
     * 是否是时间控件
     * */
    public boolean isDateNode(String nodeId) {
        int nodeType = getNodeTypeTag(nodeId);
        if (nodeType == (1<<28)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 是否是中文时间控件
     * */
    public boolean isChineseDateNode(String nodeId) {
        int nodeType = getNodeTypeTag(nodeId);
        if (nodeType == (7<<28)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 是否是浮点型控件
     * */
    public boolean isFloatingNode(String nodeId) {
        int nodeType = getNodeTypeTag(nodeId);
        if (nodeType == (3<<28)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 是否是整型控件
     * */
    public boolean isIntegerNode(String nodeId) {
        int nodeType = getNodeTypeTag(nodeId);
        if (nodeType == (2<<28)){
            return true;
        }else {
            return false;
        }
    }
    /**
     * 是否是金额型控件
     * */
    public boolean isAmountNode(String nodeId) {
        int nodeType = getNodeTypeTag(nodeId);
        if (nodeType == (4<<28)){
            return true;
        }else {
            return false;
        }
    }

    private int getNodeTypeTag(String nodeId){
        if (TextUtils.isEmpty(nodeId)) {
            return -1;
        }
        String nodeType = core.getValueEx(core.objID, nodeId, 12, "", 0, ""); //节点类型
        if (!"10".equals(nodeType)) {
            return -1;
        }
        // Keeps only bits 28 to 30 of field 51. The is*Node checks compare this against 1, 2, 3, 4
        // and 7 shifted by 28. It is -1 for an empty id or for a node whose type is not "10".
        return Integer.parseInt(core.getValueEx(core.objID, nodeId, 51, "", 0, "")) & (7<<28);
    }

    /**
     * 是否是编辑框节点
     */
    public boolean isEditBoxNode(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return false;
        }
        String nodeType = core.getValueEx(core.objID, nodeId, 12, "", 0, ""); //节点类型
        if (!"10".equals(nodeType)) {
            return false;
        }
        String flag = core.getValueEx(core.objID, nodeId, 25, "", 0, "");
        int i = Integer.parseInt(flag);
        if ((i & (1 << 23)) == (1 << 23)) { //控件是否是编辑框
           if (isCoverNode(nodeId))//覆盖控件
                return false;
            if (isDateNode(nodeId))//时间控件
                return false;
            if (isFloatingNode(nodeId))//浮点型
                return false;
            if (isAmountNode(nodeId))//金额型
                return false;
            if (isIntegerNode(nodeId))//整型
                return false;
            return true;
        }
        return false;
    }

    /*
    *是否为文本手写
    * */
    public boolean isHandWrtieNode(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return false;
        }
        String nodeType = core.getValueEx(core.objID, nodeId, 12, "", 0, ""); //节点类型
        if (!"10".equals(nodeType)) {
            return false;
        }
        String flag = core.getValueEx(core.objID, nodeId, 25, "", 0, "");
        int i = Integer.parseInt(flag);
        // Handwriting means a type-10 node with neither the edit-box bit 23 nor bit 15 set.
        if ((i & (1 << 23)) != (1 << 23) && (i & (1 << 15)) != (1 << 15)) { //控件不是编辑框
                return true;
        }
        return false;
    }

    /**
     * 是否是语音节点
     */
    public boolean isVoiceNode(String nodeId) {
        if ((!TextUtils.isEmpty(nodeId)) && (!nodeId.startsWith("errorcode"))) {
            String nodeType = core.getValueEx(core.objID, nodeId, 12, "", 0, ""); //节点类型
            if ("4".equals(nodeType)) { //数据控件类型
                String defaultStr = core.getValueEx(core.objID, nodeId, 54, "", 0, "");
                if (TextUtils.isEmpty(defaultStr))
                    return false;
                String[] s = defaultStr.split(File.separator);
                String[] split = s[s.length - 1].split("\\.");
                if (split.length > 1) {
                    if ("amr".equals(split[split.length - 1]) || "mp3".equals(split[split.length - 1])) {//支持的文件格式
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否是组合框节点
     */
    public boolean isComBoxNode(String nodeId) {
        if ((!TextUtils.isEmpty(nodeId)) && (!nodeId.startsWith("errorcode"))) {
            String nodeType = core.getValueEx(core.objID, nodeId, 12, "", 0, ""); //节点类型
            if ("242".equals(nodeType)) { //组合框类型
                return true;
            }
        }
        return false;
    }

    /**
     * 获取节点类型
     */
    public int getNodeType(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return -1;
        }
        String s = core.getValueEx(core.objID, nodeId, 20, "", 0, "");
        // Field 20 must be non-empty and free of an error prefix, otherwise -2. Types not listed
        // give -999.
        if ((!TextUtils.isEmpty(s)) && (!s.startsWith("errorcode"))) {
            int temp = Integer.parseInt(core.getValueEx(core.objID, nodeId, 12, "", 0, ""));
            if (temp == 1) {
                return 201;
            } else if (temp == 2) {
                return 1;
            } else if (temp == 240) {
                return 2;
            }  else if (temp == 241) {
                return 3;
            } else if (temp == 242) {
                return 4;
            } else if (temp == 4) {
                // 是否是语音控件（本地语音或语音链接）
                if (isVoiceNode(nodeId)) {
                    return 5;
                } else {
                    String voiceLink = getValueEx(nodeId, 54, "", 0, "");
                    if (TextUtils.isEmpty(voiceLink) || voiceLink.startsWith("errorcode")) {
                        return -4;
                    } else {
                        return 501;
                    }
                }
            } else if (temp == 3) {
                return 6;
            } else if (temp == 10) {
                int i = Integer.parseInt(core.getValueEx(core.objID, nodeId, 25, "", 0, ""));

                //是否是编辑框
                if ((i & (1 << 23)) == (1 << 23)) {
                    if (isCoverNode(nodeId))//覆盖控件
                        return 103;
                    int type = Integer.parseInt(core.getValueEx(core.objID, nodeId, 51, "", 0, "")) & (7 << 28);
                    if (type == (1 << 28)) //时间控件
                        return 104;
                    else if (type == (7 << 28)) //中文时间控件
                        return 105;
                    else if (type == (3 << 28))//浮点型
                        return 106;
                    else if (type == (2 << 28))//整型
                        return 107;
                    else if (type == (4 << 28))//金额
                        return 108;
                    if ((i & (1 << 4)) == (1 << 4)) {
                        return 102;
                    }
                    return 101;
                } else if ((i & (1 << 15)) == (1 << 15)) {
                    return -1;
                }
                return 201;
            }
            return -999;
        }
        return -2;
    }

    /**
     * 将指定页绘制为Bitmap
     */
    public Bitmap getBitmap(int pageIndex, int reqeWidth, int reqeHeight, float scaleParam) {
        // These early returns happen before lockScreen, so they leave the drawing state untouched.
        if (core.objID <= 0)
            return null;
        if (pageIndex < 0 || pageIndex > core.numPages - 1)
            return null;
        //绘制前情况
        lockScreen();//锁屏
        cancelDrawWait();//取消等待中的绘制
        recoverDraw();//恢复绘制
        // While licMode is 2, the draw licence mode is set to 0 for this off-screen render. It is
        // set back to 1 on both exits that follow.
        if (licMode == 2) {
            core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
        }
        //跳转到要生成bitmap的页
        core.gotoPageNew(pageIndex);
        float s;
        int width;
        int height;

        // When both sizes are given, the smaller ratio is used so that the whole page fits. A
        // 600x800 page asked for 1200x2400 gets s = 2 and becomes 1200x1600.
        if (reqeWidth > 0 && reqeHeight > 0) {
            s = reqeWidth / core.pageWidth;
            float s1 = reqeHeight / core.pageHeight;
            s = s < s1 ? s : s1;
            width = (int) (core.pageWidth * s);
            height = (int) (core.pageHeight * s);
        } else if (reqeWidth > 0 && reqeHeight <= 0) {
            s = reqeWidth / core.pageWidth;
            width = (int) (core.pageWidth * s);
            height = (int) (core.pageHeight * s);
        } else if (reqeWidth <= 0 && reqeHeight > 0) {
            s = reqeHeight / core.pageHeight;
            width = (int) (core.pageWidth * s);
            height = (int) (core.pageHeight * s);
        } else if (scaleParam > 0) {
            s = scaleParam;
            width = (int) (core.pageWidth * scaleParam);
            height = (int) (core.pageHeight * scaleParam);
        } else {
            if (licMode == 2) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "1");
            }
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is opaque and pre-filled white, so unpainted areas come out white rather than
        // transparent.
        bmp.setHasAlpha(false);
        bmp.eraseColor(Color.parseColor("#ffffff"));
        //页面绘制前的变量设置
        core.setAndroidPageInfo(core.objID, s, s, 0, 0, width, height);
        core.attachPageBmp(bmp, core.objID);
        //页面绘制
        core.drawAndroidPage(core.objID);
        // The temporary bitmap is detached and the view's own bitmap re-attached before unlocking,
        // so later screen draws go to the view again.
        core.detachPageBmp(bmp, core.objID);
        core.attachPageBmp(bitmap, core.objID);//恢复页面设置
        //解锁绘制
        stopPrepare = false;
        unLockScreen();
        // The off-screen scale replaced the screen page info, so the screen scale and size are
        // restored whenever they differ.
        if (scale != s) {
            core.setAndroidPageInfo(core.objID,scale, scale,0, 0, screenW, screenH);
        }
        if (licMode == 2) {
            core.setValue(core.objID, "SET_DRAW_LICMODE", "1");
        }
        // The page was moved to pageIndex for rendering, so the view returns to its current page.
        core.gotoPageNew(getCurrPage());//回到当前页
        sendClearPageOrderToSoThread();
        return bmp;
    }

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
		// No nodes (the document is not open, or a file operation is running) or an error from
		// getNodes counts as having no note data.
		String nodes = getNodes();
		if (nodes == null || nodes.startsWith("errorcode")) {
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
		if (currAction == OperType.NodeMove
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
	private int scopeRectPage;//编辑区域的起始页码
	private Rect scopeRect;//需要编辑的pdf区域
	
	private int SBLOCKH= 2000;//手写板上显示的pdf区域的最大高度（页面坐标）
	private float maxBBScale=6f;//bigBackScale的上限值
	private float bigBackScale_C=0;//根据实际pdf物理尺寸计算的bigBackScale
	private float bigBackScale=0;//展示在手写板上的bigBitmap的放大比例，即在bigBitmap上绘制的图形的放大比例
	private Integer blockColor = Color.BLACK;//放大后，在手写板上显示pdf区域的虚框颜色
	private Integer scopeColor = Color.parseColor("#51BA7D");//可编辑pdf区域的虚框颜色
	private Integer scopeFillColor = Color.parseColor("#6651BA7D");//可编辑pdf区域的填充色
	private Bitmap bmp_gt1, bmp_gt2, bmp_gt3;

	/**
	 * 停止绘制并恢复绘制状态
	 */
	public void stopDraw() {
        cancelDrawWait();
        recoverDraw();
    }

    /**
     * 以同步方式停止加载：取消绘制后等待加载线程进入等待状态，插页模式下或没有加载线程时不等待
     */
    public void cancelDrawWait() {
        cancelDraw();
        while(true) {
            if (insertPageMode) {
                //插页不等待
                break;
            }
            if (sothread == null || iswait) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复绘制，清除取消标识
     */
    public void recoverDraw() {
        // stopDraw calls this only after cancelDrawWait has returned, so the cancel flag is
        // cleared once the loader has stopped.
        stopPrepare = false;
        core.setValue(core.objID, "SET_CANCEL_ALL", "0");

    }

	/**
	 * 取消自动拖拽
	 */
	public void cancelAutoDrag() {
		Log.d("caltemex", "-----------------cancelAutoDrag");
		// The timer is dropped after cancelling, so a second call skips it and a new drag has to
		// create a fresh timer.
		time_dragCount = 0;
		if (timer_drag != null) {
			try {
				timer_drag.cancel();
			} catch (Exception e) {
			}
			timer_drag = null;
		}
	}

	public String getDocProperty(String s) {
		return core.getDocProperty(core.objID, s);
	}

	public int setDocProperty(String s, String s1) {
		return core.setDocProperty(core.objID, s, s1);
	}

	/**
	 * 保护文档，引擎返回0时按成功返回1
	 */
	public int protectDoc(int i, String s, int i1) {
		int protectDoc = core.protectDoc(core.objID, i, s, i1);
		DJLog.printLog(LOG_UUID, getCurrUserName(), "protectDoc=" + protectDoc);
		// The engine's 0 is reported as 1; any other result passes through unchanged.
		return protectDoc == 0 ? 1 : protectDoc;
	}

	public int protectObject(int i, int i1, String s, String s1) {
		return core.protectObject(core.objID, i, i1, s, s1);
	}
	
	/**
	 * 关闭区域编辑
	 */
	public void closeArea() {
		
		// Only acts while the enlarged page is attached. The order matters: detach bigBitmap,
		// attach the screen bitmap, then restore the screen scale and offset from the first shown
		// page, so showpages must not be empty here.
		if(freshBig){//若正展示在手写板上的pdf，释放显存
			core.detachPageBmp(bigBitmap, core.objID);
			core.attachPageBmp(bitmap, core.objID);
			ShowPageInfo sp = showpages.get(0);
			core.setAndroidPageInfo(core.objID, scale, scale, (int)(sp.orix), (int)(sp.oriy), (int)(sp.w), (int)(sp.h));
			freshBig=false;
			bigBitmap.recycle();
			System.gc();
			bigBitmap=null;
			// -1 and the null rects mark that no edit area is active.
			scopeRectPage=-1;
			blockRect=null;
			scopeRect=null;
			bmp_gt1=null;
			bmp_gt2=null;
			bmp_gt3=null;
			sendClearPageOrderToSoThread();
		}
		
	}

	/**
	 * 编辑区域
	 */
	public int editArea(String objnode) {
		
		if (djIV.getWidth() <= 0 || djIV.getHeight() <= 0) {
			Log.d("caltemex", "error-handBoardW=" + djIV.getWidth()
					+ ";handBoardH=" + djIV.getHeight());
			return -999;
		}

		while (true) {
			if (!isopened) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else
				break;
		}

		if (!isopened) {
			Log.d("caltemex", "操作失败isopened=" + isopened);
			return -998;
		}
		// Fields 20, 6, 7, 8 and 9 are read as page, x, y, w and h in page units (0..50000). A
		// non-numeric value makes parseInt throw.
		String pagenum = getValueEx(objnode,20,"",0,"");
		String pagex = getValueEx(objnode,6,"",0,"");
		String pagey = getValueEx(objnode,7,"",0,"");
		String pagew = getValueEx(objnode,8,"",0,"");
		String pageh = getValueEx(objnode,9,"",0,"");
        int page = Integer.parseInt(pagenum);
        int x = Integer.parseInt(pagex);
        int y = Integer.parseInt(pagey);
        int w = Integer.parseInt(pagew);
        int h = Integer.parseInt(pageh);
        scopeRect=new Rect(x, y, x+w, y+h);
        scopeRectPage=page;
		blockRect=calculateBlockSize(page, scopeRect, djIV.getWidth(),djIV.getHeight());
        bmp_gt1 = null;
		bmp_gt2 = null;
		bmp_gt3 = null;
		// The screen bitmap must be detached before bigBitmap is attached, so the engine renders
		// into only one of them.
		core.detachPageBmp(bitmap, core.objID);
	setCurrAction(OperType.NONE);
		// Block width in page units converted to original page size. Example: 25000 units on a
		// 600-wide page gives 300, and a 1200-wide board gives scalew 4.
		float oriW = (blockRect.right - blockRect.left) * pagesinfo.get(scopeRectPage).pageOriW / 50000f;
		float scalew = djIV.getWidth() / oriW;
		bigBackScale_C=scalew;
		// maxBBScale 0 means always use minzoom; a positive maxBBScale caps the scale, otherwise
		// it is capped at 12. Either way the result is never below minzoom.
		if(maxBBScale==0){
			bigBackScale=minzoom;
		}
		else if(maxBBScale>0 && scalew>maxBBScale){
			bigBackScale=maxBBScale;
		}else{
			bigBackScale=scalew;
			if(scalew>12){//放大比例上限
				bigBackScale=12;
			}
		}
		if(bigBackScale<minzoom){
			bigBackScale=minzoom;
		}
		// The whole page is rendered at bigBackScale, not just the block. At 600x800 and scale 4
		// this is 2400x3200 ARGB, about 30.7 MB.
		bigBitmap = Bitmap.createBitmap((int)(pagesinfo.get(scopeRectPage).pageOriW*bigBackScale), (int)(pagesinfo.get(scopeRectPage).pageOriH*bigBackScale), Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(true);

		core.attachPageBmp(bigBitmap, core.objID);
	// The page is selected before its scale and size are set for the enlarged bitmap.
	core.gotoPageNew(scopeRectPage);
		core.setAndroidPageInfo(core.objID, bigBackScale, bigBackScale, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight());
		freshBig=true;
      	sendClearPageOrderToSoThread();
	Bitmap bmp_gt= getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp_gt);
		return 1;
	}
	/**
	 * 在指定页的指定区域开始编辑，rect为空或覆盖整页时使用默认区域
	 *
	 * @return
	 * 1： 操作成功
	 * -999： 当前pdf窗口尺寸不正确,请稍后重试或者重新打开pdf
	 * -998： 当前pdf还未打开,请稍后重试
	 */
	public int editArea(int page, Rect rect) {
		if (djIV.getWidth() <= 0 || djIV.getHeight() <= 0) {
			Log.d("caltemex", "error-handBoardW=" + djIV.getWidth()
					+ ";handBoardH=" + djIV.getHeight());
			return -999;
		}

		while (true) {
			if (!isopened) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else
				break;
		}

		if (!isopened) {
			Log.d("caltemex", "操作失败isopened=" + isopened);
			return -998;
		}
		scopeRectPage = page;
		// The given rect is used only if it is narrower or shorter than 49600 units; otherwise the
		// default area with a 200-unit margin is used.
		if (rect != null && (rect.right - rect.left < 49600
				|| rect.bottom - rect.top < 49600)) {
			scopeRect=new Rect(rect.left,rect.top, rect.right,rect.bottom);
		} else {
			scopeRect = new Rect(200, 200, 49600, 49600);
		}
		blockRect=calculateBlockSize(page, scopeRect, djIV.getWidth(),djIV.getHeight());
        bmp_gt1 = null;
		bmp_gt2 = null;
		bmp_gt3 = null;
		core.detachPageBmp(bitmap, core.objID);
		setCurrAction(OperType.NONE);
		float oriW = (blockRect.right - blockRect.left) * pagesinfo.get(scopeRectPage).pageOriW / 50000f;
		float scalew = djIV.getWidth() / oriW;
		bigBackScale_C=scalew;
		if(maxBBScale==0){
			bigBackScale=minzoom;
		}
		else if(maxBBScale>0 && scalew>maxBBScale){
			bigBackScale=maxBBScale;
		}else{
			bigBackScale=scalew;
			if(scalew>12){//放大比例上限
				bigBackScale=12;
			}
		}
		if(bigBackScale<minzoom){
			bigBackScale=minzoom;
		}
		bigBitmap = Bitmap.createBitmap((int)(pagesinfo.get(scopeRectPage).pageOriW*bigBackScale), (int)(pagesinfo.get(scopeRectPage).pageOriH*bigBackScale), Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(true);

		core.attachPageBmp(bigBitmap, core.objID);
		core.gotoPageNew(scopeRectPage);
		core.setAndroidPageInfo(core.objID, bigBackScale, bigBackScale, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight());
		freshBig=true;
		sendClearPageOrderToSoThread();
		Bitmap bmp_gt= getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp_gt);
		return 1;
	}

	/**
	 * 计算放大后手写板上显示pdf的区域范围
	 * @param page
	 * @param desRect
	 * @param w
	 * @param h
	 * @return
	 */
	public Rect calculateBlockSize(int page,Rect desRect,int w,int h) {

        Rect editRect = new Rect(desRect.left, desRect.top, desRect.right, desRect.bottom);
		float blockw = editRect.right-editRect.left;
		float blockh=editRect.bottom-editRect.top;
		float oriscreenX1=pagesinfo.get(page).pageOriW*editRect.left/50000f;
		float oriscreenX2=pagesinfo.get(page).pageOriW*editRect.right/50000f;
		if(SBLOCKH<=blockh){
			blockh=SBLOCKH;
		}
		float oriscreenY = pagesinfo.get(page).pageOriH*blockh/50000f;
		float oriscreenX=oriscreenY*w/h;
		if(oriscreenX>(oriscreenX2-oriscreenX1)){
			blockw=(oriscreenX2-oriscreenX1)*50000f/pagesinfo.get(page).pageOriW;
			blockh=(oriscreenX2-oriscreenX1)*h/w*50000f/pagesinfo.get(page).pageOriH;
		}else{
			blockw=(int)(oriscreenX*50000f/pagesinfo.get(page).pageOriW);
		}
		
		Rect blockrect = new Rect(editRect.left, editRect.top, (int)(editRect.left + blockw),
				(int)(editRect.top + blockh));
		return blockrect;
	}	

	/**
	 * 在指定pdf区域画定位矩形
	 */
	private void drawBlockRect_gt(int gotopage, Rect drawrect, Bitmap mbitmap) {
		if (showpages == null)
			return;
		if (showpages.size() < 1)
			return;
		// Screen coordinates exist only for pages currently shown, so nothing is drawn for any
		// other page.
		boolean flag = false;
		for (ShowPageInfo info : showpages) {
			if (info.pageIndex == gotopage) {
				flag = true;
				break;
			}
		}
		if (!flag)
			return;
		float[] pageXY1 = getScreenXYFormPageXY(gotopage, drawrect.left,
                drawrect.top);
		float[] pageXY2 = getScreenXYFormPageXY(gotopage, drawrect.right,
                drawrect.bottom);


		Canvas canvas = new Canvas(mbitmap);
		Paint mpaint = new Paint();
		RectF mrect = new RectF(pageXY1[0], pageXY1[1],
				pageXY2[0], pageXY2[1]);
		mpaint.setStyle(Paint.Style.STROKE);// 设置非填充

		mpaint.setColor(blockColor);
		canvas.drawRect(mrect, mpaint);
	}
	/**
	 * 在指定pdf区域画可编辑区域矩形
	 */
	private void drawScopeRect_gt(int gotopage, Rect drawrect, Bitmap mbitmap) {
		if (showpages == null)
			return;
		if (showpages.size() < 1)
			return;
		boolean flag = false;
		for (ShowPageInfo info : showpages) {
			if (info.pageIndex == gotopage) {
				flag = true;
				break;
			}
		}
		if (!flag)
			return;
		float[] pageXY1 = getScreenXYFormPageXY(gotopage, drawrect.left,
                drawrect.top);
		float[] pageXY2 = getScreenXYFormPageXY(gotopage, drawrect.right,
                drawrect.bottom);
		
		Canvas canvas = new Canvas(mbitmap);
		Paint mpaint = new Paint();
		// Fill is drawn before the outline so the border stays visible on top.
		if (scopeFillColor != null) {
			mpaint.setStyle(Paint.Style.FILL);
			mpaint.setColor(scopeFillColor);
			canvas.drawRect(pageXY1[0], pageXY1[1],
					pageXY2[0], pageXY2[1],mpaint);
			
		}

		if (scopeColor != null) {
			mpaint.setStyle(Paint.Style.STROKE);
			mpaint.setColor(scopeColor);
			canvas.drawRect(pageXY1[0], pageXY1[1],
					pageXY2[0], pageXY2[1],mpaint);
			
		}
	}
	/**
	 * 在指定pdf区域画颜色矩形
	 */
	private void drawColorArea_gt(Bitmap mbitmap, Integer[] objinfo) {

		// objinfo layout is page, x, y, w, h, fill colour. Only the page index and the origin are
		// range-checked.
		int gotopage=objinfo[0];
		int x1=objinfo[1];
		int y1=objinfo[2];
		int w1=objinfo[3];
		int h1=objinfo[4];
		int fillcolor=objinfo[5];


		if (gotopage < 0 || gotopage > this.getPageCount() || x1<0 || x1 > 50000
				|| y1 < 0 || y1 > 50000) {
			return;
		}
		Rect rect = new Rect(x1, y1, x1 + w1, y1 + h1);

		float[] pageXY1 = getScreenXYFormPageXY(gotopage, rect.left,
                rect.top);
		float[] pageXY2 = getScreenXYFormPageXY(gotopage, rect.right,
                rect.bottom);
		if ((pageXY1 == null) || (pageXY2 == null))
			return;
		int pageW = (int) this.pagesinfo.get(currPageNum).pageW;
		int pageH = (int) this.pagesinfo.get(currPageNum).pageH;
		//单页浏览模式下
		if (pageMode == PageMode.SinglePage) {
			if (pageW < screenW) {
				pageXY1[0] = pageXY1[0] - (screenW - pageW) / 2;
				pageXY2[0] = pageXY2[0] - (screenW - pageW) / 2;
			}
			if (pageH < screenH) {
				pageXY1[1] = pageXY1[1] - (screenH - pageH) / 2;
				pageXY2[1] = pageXY2[1] - (screenH - pageH) / 2;
			}
		}
		
		if ((pageXY1 == null) || (pageXY2 == null))
			return;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillcolor);
		
		Canvas canvas = new Canvas(mbitmap);
		canvas.drawRect(pageXY1[0], pageXY1[1], pageXY2[0], pageXY2[1], paint);
	}
	/**
	 * 在指定pdf区域画编辑区域
	 * @param objinfo
	 */
	private void drawNodeColor_gt11(String objinfo,Bitmap mbitmap) {
		String pagenum = getValueEx(objinfo,20,"",0,"");
		String pagex = getValueEx(objinfo,6,"",0,"");
		String pagey = getValueEx(objinfo,7,"",0,"");
		String pagew = getValueEx(objinfo,8,"",0,"");
		String pageh = getValueEx(objinfo,9,"",0,"");
        
		// getValueEx reports failure as a string starting with "errorcode"; any such field skips
		// drawing.
		if (pagenum.startsWith("errorcode") || pagex.startsWith("errorcode")
				|| pagey.startsWith("errorcode")
				|| pagew.startsWith("errorcode")
				|| pageh.startsWith("errorcode"))
			return;
		int page = Integer.parseInt(pagenum);
		int x = Integer.parseInt(pagex);
		int y = Integer.parseInt(pagey);
		int w = Integer.parseInt(pagew);
		int h = Integer.parseInt(pageh);
		if (showpages == null)
			return;
		if (showpages.size() < 1)
			return;
		boolean flag = false;
		for (ShowPageInfo info : showpages) {
			if (info.pageIndex == page) {
				flag = true;
				break;
			}
		}
		if (!flag)
			return;
		Rect rect=new Rect(x, y, x+w, y+h);
        float[] pageXY1 = getScreenXYFormPageXY(page, rect.left,
                rect.top);
		float[] pageXY2 = getScreenXYFormPageXY(page, rect.right,
                rect.bottom);


        Canvas canvas = new Canvas(mbitmap);
		Paint mpaint = new Paint();
		if (xukuangFillColor != null) {
			mpaint.setStyle(Paint.Style.FILL);
            mpaint.setColor(xukuangFillColor);
            canvas.drawRect(pageXY1[0], pageXY1[1], pageXY2[0], pageXY2[1], mpaint);
		}

		if (xukuangColor != null) {
			mpaint.setStyle(Paint.Style.STROKE);
            mpaint.setColor(xukuangColor);
            canvas.drawRect(pageXY1[0], pageXY1[1], pageXY2[0], pageXY2[1], mpaint);
		}
	}

	private synchronized void draw_gt() {
		// This returns before busy is touched; every later exit resets busy to 0.
		if (isdrawing) {// 正在绘制时不重复绘制
			return;
		}
		busy = 1;
		if (cancle == 1) {
			busy = 0;
			return;
		}
		if (!isopened) {
			busy = 0;
			return;
		}
		if (bigBitmap == null||bigBitmap.isRecycled()) {// bmp不存在或已被回收时不绘制
			busy = 0;
			return;
		}
		if (showpages == null) {
			busy = 0;
			return;
		}
		if (showpages.size() < 1) {
			busy = 0;
			return;
		}
		Canvas canvas = new Canvas(bigBitmap);
		isdrawing = true;
		int left = 0;
		int top = 0;
        canvas.drawColor(Color.WHITE);
		// Draft pages are drawn by the engine directly into bigBitmap at the current scale,
		// without the loader thread.
		if (core.getDraftPageState(core.objID, scopeRectPage) > 0) {
			core.setAndroidPageInfo(core.objID, bigBackScale, bigBackScale,0,0, bigBitmap.getWidth(), bigBitmap.getHeight());
			core.drawDraftPageEx(core.objID, left, top);
			busy = 0;
			isdrawing = false;
			return;
		}
		//线程加载
		sendPrepareOrder();
		Paint mpaint = new Paint();
		mpaint.setTextAlign(Paint.Align.CENTER);// 设置文字居中对齐
		mpaint.setAlpha(100);
		mpaint.setTextSize(60f);// 设置字体大小
		// 计算字在中间位置的x，y
		float StringX = canvas.getWidth() / 2;
		float StringY = canvas.getHeight() / 2;
		canvas.drawText(
				loading,
				StringX,
				StringY, mpaint);// 写字符

		busy = 0;
		isdrawing = false;
	}
	public void freshPDF_gt() {
		
		this.show_gt(null);
	}

	// 显示当前显示的所有的PDF 小图
	synchronized private void show_gt(Rect doncontinueRect) {
		if (showpages == null || showpages.size() < 1) {
			Log.d("caltemex", "showpages异常!");
			return;
		}
		int l, t, r, b;
		if (doncontinueRect != null) {
			// The dirty rectangle arrives in bigBitmap pixels. It is rescaled here to a 0 to 50000
			// page space and then to screen coordinates. For example, left 300 in a 1200-wide
			// bitmap gives 12500. The product is int, so coordinates must stay below 42949.
			l = (doncontinueRect.left * 50000) / bigBitmap.getWidth();
			t = (doncontinueRect.top * 50000) / bigBitmap.getHeight();
			r = (doncontinueRect.right * 50000) / bigBitmap.getWidth();
			b = (doncontinueRect.bottom * 50000) / bigBitmap.getHeight();
			float[] lt = getScreenXYFormPageXY(scopeRectPage, l, t);// 转换为屏幕坐标
			float[] rb = getScreenXYFormPageXY(scopeRectPage, r, b);
			// The caller's Rect is changed in place, and the screen version is what lockCanvas and
			// the partial copy below use.
			doncontinueRect.left = (int) lt[0];
			doncontinueRect.top = (int) lt[1];
			doncontinueRect.right = (int) (rb[0]);
			doncontinueRect.bottom = (int) (rb[1]);
		}
		/**** 整页绘图 ****/
		Canvas canvas = new Canvas(bitmap);

		// 基础背景色刷新
		canvas.drawColor(backgroundColor);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		Rect bigrect = new Rect();
		Rect rect = new Rect();
		ShowPageInfo showPageInfo;
		for (int i = 0; i < showpages.size(); i++) {
			showPageInfo = showpages.get(i);
			// A negative orix is clamped, but a negative oriy still skips the page below.
			if (showPageInfo.orix < 0) {
				showPageInfo.orix = 0;
			}
			if ((int) showPageInfo.orix < 0 || (int) showPageInfo.oriy < 0) {
				continue;
			}

			// Only scopeRectPage and its two neighbours get bitmaps: the previous page uses
			// bmp_gt1, the page itself uses bmp_gt2, and the next page uses bmp_gt3. Other visible
			// pages keep just the background.
			if((showPageInfo.pageIndex==(this.scopeRectPage-1))&&(bmp_gt1!=null)){
				bigrect.left = (int) (showPageInfo.orix);
				bigrect.top = (int) (showPageInfo.oriy);
				bigrect.right = (int) (showPageInfo.orix + showPageInfo.w);
				bigrect.bottom = (int) (showPageInfo.oriy + showPageInfo.h);
				rect.left = (int) showPageInfo.x;
				rect.top = (int) showPageInfo.y;
				rect.right = (int) (showPageInfo.x + showPageInfo.w);
				rect.bottom = (int) (showPageInfo.y + showPageInfo.h);
				canvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x
						+ showPageInfo.w, showPageInfo.y + showPageInfo.h, paint);
				canvas.drawBitmap(bmp_gt1, bigrect, rect, paint);
			}else if (showPageInfo.pageIndex == scopeRectPage) {

				// When no tile exists, bigBitmap is drawn at its own scale and the canvas is
				// scaled up around the page corner. For example, with scale 2 and bigBackScale 1,
				// ratio is 2 and ratio1 is 0.5, so a 400-wide source area fills an 800-wide page.
				float ratio =this.scale/ this.bigBackScale;
				float ratio1 = this.bigBackScale /this.scale ;
				bigrect.left = (int) (showPageInfo.orix);
				bigrect.top = (int) (showPageInfo.oriy);
				bigrect.right = (int) (showPageInfo.orix + showPageInfo.w);
				bigrect.bottom = (int) (showPageInfo.oriy + showPageInfo.h);
				rect.left = (int) showPageInfo.x;
				rect.top = (int) showPageInfo.y;
				rect.right = (int) (showPageInfo.x + showPageInfo.w);
				rect.bottom = (int) (showPageInfo.y + showPageInfo.h);
				canvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x
						+ showPageInfo.w, showPageInfo.y + showPageInfo.h, paint);
				if (bmp_gt2 != null) {
					canvas.drawBitmap(bmp_gt2, bigrect, rect, paint);
				} else {
					Rect bbigrect = new Rect();
					bbigrect.left = (int) (bigrect.left * ratio1);
					bbigrect.top = (int) (bigrect.top * ratio1);
					bbigrect.right = (int) (bigrect.right * ratio1);
					bbigrect.bottom = (int) (bigrect.bottom * ratio1);
					Rect rrect = new Rect();
					rrect.left = rect.left;
					rrect.top = rect.top;
					rrect.right = rrect.left + (bbigrect.right - bbigrect.left);
					rrect.bottom = rrect.top + (bbigrect.bottom - bbigrect.top);
					canvas.scale(ratio,ratio,rect.left,rect.top);
					canvas.drawBitmap(bigBitmap, bbigrect, rrect, paint);
					
				}
			}else if((showPageInfo.pageIndex==(this.scopeRectPage+1))&&(bmp_gt3!=null)){
				bigrect.left = (int) (showPageInfo.orix);
				bigrect.top = (int) (showPageInfo.oriy);
				bigrect.right = (int) (showPageInfo.orix + showPageInfo.w);
				bigrect.bottom = (int) (showPageInfo.oriy + showPageInfo.h);
				rect.left = (int) showPageInfo.x;
				rect.top = (int) showPageInfo.y;
				rect.right = (int) (showPageInfo.x + showPageInfo.w);
				rect.bottom = (int) (showPageInfo.y + showPageInfo.h);
				canvas.drawRect(showPageInfo.x, showPageInfo.y, showPageInfo.x
						+ showPageInfo.w, showPageInfo.y + showPageInfo.h, paint);
				canvas.drawBitmap(bmp_gt3, bigrect, rect, paint);
			}
			
		}

		/**** 画块区域框 ****/
		if (blockRect != null) {
			this.drawBlockRect_gt(scopeRectPage,blockRect, bitmap);

		}
		/**** 显示范围框 ****/
		if (scopeRect != null&&((scopeRect.right - scopeRect.left) < 49600
				|| (scopeRect.bottom - scopeRect.top) < 49600)) {
			drawScopeRect_gt(scopeRectPage,scopeRect, bitmap);
		}

		/*** 画颜色区域 ****/
		if (colorAreaFlag && colorAreas != null && colorAreas.size() > 0) {
			for (Integer[] color : colorAreas) {
				drawColorArea_gt(bitmap, color);
			}
		}

		// ============清除指定的双缓冲区域==============================
		// clear view use color
		Canvas c = null;
		try {
			// A null dirty rect repaints the whole surface. Otherwise only the locked area is
			// copied from the back buffer.
			if (doncontinueRect == null) {
				c = holder.lockCanvas();
			} else {
				c = holder.lockCanvas(doncontinueRect);
			}
			// lockCanvas gives null while the surface is not ready. The finally block then posts
			// nothing.
			if (c == null)
				return;
			synchronized (holder) {
				if (doncontinueRect == null) {
					c.drawBitmap(bitmap, 0f, 0f, clfPaint);
				} else {
					c.drawBitmap(bitmap, doncontinueRect, doncontinueRect,
							clfPaint);
				}
			
				drawPageNum(c, paint);// 绘制页码
				
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting to a surface that has been destroyed meanwhile would fail, so validity is
			// checked again.
			if (c != null && holder.getSurface().isValid()) {
				holder.unlockCanvasAndPost(c);
			}
		}

	}

	/**
	 * 滑动大图
	 */
	private void dragPDF_gt() {
		// This is a re-entry guard: a drag arriving while one is still drawing is dropped.
		if (isdragpdf) {
			return;
		}
		
		isdragpdf = true;
		/*** 避免病态情况 ****/
		// 如果没打开PDF的情况下直接移动鼠标
		if (cancle == 1 || !isopened) {
			isdragpdf = false;
			return;
		}

		if (showpages == null || showpages.size() < 1) {
			isdragpdf = false;
			return;
		}
		if (pagesinfo == null || pagesinfo.size() < 1) {
			isdragpdf = false;
			return;
		}

		ShowPageInfo showpage = null;
		PageInfo pageInfo = null;
		try {
			showpage = showpages.get(0);
			pageInfo = pagesinfo.get(showpage.pageIndex);
		} catch (Exception e) {
			Log.i("当前显示的页码数", "" + showpages.size());
			e.printStackTrace();
			return;
		}
		float x = 0;// 当前显示页面的第一面的X
		float oriY = -1;// 拖动时显示的第一页的原始图片的Y
		float oriX = -1;// 拖动时显示的第一页的原始图片的X

		int tempCurrPageNum = showpage.pageIndex;
		float distancex;
		computeHasHeight();

		oriX = showpage.orix;
		oriY = showpage.oriy;
		x = showpage.x;
		float zoomedWMax = this.pageOriWMax * getCurrZoom();

		// 当前显示区域在x轴方向未完全显示出来
		if (zoomedWMax > this.screenW) {
			distancex = this.x - oldx;
			float tempx = x - oriX + distancex;
			float tempLeft = tempx - (zoomedWMax - pageInfo.pageW) / 2f;
			x = x - oriX;

			if (distancex < 0) {
				/** 向左拖动 **/
				if (!(tempLeft + zoomedWMax > screenW)) {
					x = screenW - zoomedWMax
							+ (zoomedWMax - pageInfo.pageW)
							/ 2f;
				} else {
					x = tempx;
				}
			} else if (distancex > 0) {
				if (!(tempLeft <= 0)) {
					x = (zoomedWMax - pageInfo.pageW) / 2f;
				} else {
					x = tempx;
				}
			}
		} else {
			// A column narrower than the screen is centred. For example, 1080 and 800 give x =
			// 140.
			x = (this.screenW - pageInfo.pageW) / 2f;
		}
		float tempOriX;
		float tempX;
		float tempOriY;

		// A negative x means the page starts off screen. It becomes a crop offset into the page
		// image, and the screen offset stays at 0.
		if (x > 0) {
			tempOriX = 0;
			tempX = x;
		} else if (x < 0) {
			tempOriX = -x;
			tempX = 0;
		} else {
			tempOriX = 0;
			tempX = 0;
		}
		
		
		// A document shorter than the screen does not scroll. A drag of more than disFlag pixels
		// from the down point sends DJCode.DRAW_BOTTOM (down) or DJCode.DRAW_TOP (up), only once per gesture through
		// topDownFlag.
		if((this.totalHeight<this.screenH)){
			tempOriY= showpage.oriy;
			if(this.distance<0){
				//下翻页
				if((topDownFlag == 1 && Math.abs(y - downy) > disFlag)){
					topDownFlag = 0;
					if (myhandler != null) {
						myhandler.sendEmptyMessage(DJCode.DRAW_BOTTOM);
						if (isShieldTheParent) {
							// This hands touch interception back to the parent so it can take the
							// page-turn gesture.
							this.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					
				}
				
			}else if(this.distance>0){
				//上翻页
				if(topDownFlag == 1 && Math.abs(y - downy) > disFlag){
					topDownFlag = 0;
					if (myhandler != null) {
						myhandler.sendEmptyMessage(DJCode.DRAW_TOP);
					}
					
				}
			}
		}
		// 下滑纵轴方向的距离
		else if (distance<=0) {
			float maxHeight;
			float hasHeight;
			if (addBottom) {
				// With addBottom, scrolling may run half a screen past the document end.
				maxHeight = this.totalHeight + this.screenH / 2;
				hasHeight = this.temphastotalHeight;
			} else if (this.temphastotalHeight > this.totalHeight) {
				maxHeight = this.totalHeight;
				hasHeight = this.totalHeight;
			} else {
				maxHeight = this.totalHeight;
				hasHeight = this.temphastotalHeight;
			}
			// At the bottom the offset is clamped and auto-drag stops. Continuing to pull beyond
			// disFlag then asks for the next document page.
			if (hasHeight - distance >= maxHeight) {
				this.temphastotalHeight = maxHeight;
				float move = maxHeight - hasHeight;
				tempOriY = oriY + (int) move;
				this.cancelAutoDrag();
				
				if(topDownFlag == 1 && Math.abs(y - downy) > disFlag){
					topDownFlag = 0;
					this.sendClearPageOrderToSoThread();
					this.hideScroll();
					// 下翻页
					if (myhandler != null) {
						myhandler.sendEmptyMessage(DJCode.DRAW_BOTTOM);
						if (isShieldTheParent) {
							this.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					
				}
				
			} else {
				tempOriY = oriY - distance;
				if (tempOriY < 0) {
					tempOriY = 0;
				}
				
				// 滚动距离超过当前页高度
				if (currPageNum < this.pageNum - 1 && oriY - distance >= this.pagesinfo
						.get(showpage.pageIndex).pageH) {
					tempCurrPageNum = tempCurrPageNum + 1;
					currPageNum = tempCurrPageNum;
					
					ShowPageInfo info = this.showpages.get(1);
					tempOriX = info.orix;
					tempX = info.x;

					core.setValue(core.objID, "SET_CURRPDF_PAGE", ""+currPageNum);
					
					sendPrepareOrder();
					tempOriY = 0;
				}
			}
		
			
		} else {
			// 上滑纵轴方向的距离
			if(this.temphastotalHeight-distance<=initalShowHeight){
				this.temphastotalHeight=initalShowHeight;
				this.cancelAutoDrag();
				
				if(topDownFlag == 1 && Math.abs(y - downy) > disFlag){
					topDownFlag = 0;
					hideScroll();
					// 上翻页
					if (myhandler != null) {
						myhandler.sendEmptyMessage(DJCode.DRAW_TOP);
					}
				}
				tempOriY = 0;
				
			}else{
				tempOriY = oriY - distance;

				// Scrolling above the current page's top moves to the previous page, positioned at
				// its bottom edge. On page 0 the drag ends without a redraw.
				if (tempOriY < 0) {
					// 上翻页
					if (showpage.pageIndex == 0) {
						isdragpdf = false;
						return;
					}
					float[] last = this.getLastPageX(tempOriX, tempX,
							tempCurrPageNum);

					tempOriX = last[0];
					tempX = last[1];
					tempCurrPageNum--;
					currPageNum = tempCurrPageNum;
					tempOriY = pagesinfo.get(tempCurrPageNum).pageH;

				}

			}
			
		}

		if (showpages == null) {
			showpages = new ArrayList<ShowPageInfo>();
		} else {
			showpages.clear();
		}
		this.temphasHeight = 0;
		float py = 0;
		// Short documents are centred vertically for displayType 1, and their vertical offset is
		// never positive.
		if (totalHeight < screenH) {
			// 当总高度不足一屏，则上下居中画
			if (displayType == 1) {
				py = (screenH - totalHeight) / 2;
			}
			if (tempOriY > 0)
				tempOriY = 0;
		}
		// 初始化当前可显示页
		computeShowPageInfo(tempOriX, tempOriY, tempX, py,
				tempCurrPageNum);

		show_gt(null);
		isdragpdf = false;
	}

	/**
	 * 单页拖动
	 */
	private void dragPDFSinglePage_gt() {
		if (isdragpdf) {
			return;
		}
		isdragpdf = true;
		/*** 避免病态情况 ****/
		// 如果没打开PDF的情况下直接移动鼠标
		if (cancle == 1 || !isopened) {
			isdragpdf = false;
			return;
		}

		if (showpages == null || showpages.size() < 1) {
			isdragpdf = false;
			return;
		}

		if (pagesinfo == null || pagesinfo.size() < 1) {
			isdragpdf = false;
			return;
		}

		float distancex, distancey;

		distancex = this.x - oldx;
		distancey = this.y - oldy;
		float orix = this.showpages.get(0).orix;
		float oriy = this.showpages.get(0).oriy;
		float newx = this.showpages.get(0).x;
		float newy = this.showpages.get(0).y;
		int pageIndex = this.showpages.get(0).pageIndex;
		// Single-page dragging moves only when left_rigntPage is true. The image offset is used up
		// first, then the screen offset.
		if (left_rigntPage) {
			/** 获得x轴的距离 **/

			if (distancex > 0) {
				// 手指上一次与本次向右移动的长度大于0
				if (orix > distancex) {
					orix = orix - distancex;
				} else {
					if ((this.pagesinfo.get(pageIndex).pageW > screenW && this.showpages
							.get(0).x >= 0)
							|| (this.pagesinfo.get(pageIndex).pageW <= screenW && this.showpages
									.get(0).x >= (screenW - this.pagesinfo
									.get(pageIndex).pageW))) {
						// 不动
					} else {
						newx = newx + distancex;
						orix = 0;
					}
				}
			} else if (distancex < 0) {
				// 手指上一次与本次向左移动的长度小于0
				if (newx > -distancex) {
					newx = newx + distancex;
				} else {
					// newx <= -distancex
					float orixlength;

					orixlength = this.pagesinfo.get(currPageNum).pageW
							- this.showpages.get(0).orix
							- this.showpages.get(0).w;
					if (orixlength > 0) {
						if (orixlength > -distancex) {
							orix = orix - distancex;
						} else {
							orix = orix + orixlength;
						}
					}
				}

			}

			/** 获得y轴的距离 **/
			// 只有当pdf高度大于显示一屏的时候才能竖向拖动
			if (this.pagesinfo.get(currPageNum).pageH > screenH) {
				if (distancey > 0) {
					// 手指上一次与本次向下移动的长度大于0
					if (oriy > distancey) {
						oriy = oriy - distancey;
					} else {
						// 原始图y方向上已至顶端,则显示顶端位置
						oriy = 0;
						newy = 0;
					}
				} else if (distancey < 0) {
					// 手指上一次与本次向上移动的长度小于0
					if (newy > -distancey) {
						newy = newy + distancey;
					} else {
						// newy<=-distancey
						float oriylength;

						oriylength = this.pagesinfo.get(currPageNum).pageH
								- oriy - this.screenH;
						if (oriylength > distancey) {
							oriy = oriy - distancey;
							if (oriy > this.pagesinfo.get(currPageNum).pageH
									- this.screenH)
								oriy = this.pagesinfo.get(currPageNum).pageH
										- this.screenH;
						}
						newy = 0;
					}
				}
			} else {
				// 原始图全部显示，上下居中
				oriy = 0;
				float py = (screenH - this.pagesinfo.get(currPageNum).pageH) / 2f;
				newy = py;

			}

			// 在新位置显示图
			this.showpages.clear();
			computeShowPageInfo(orix, oriy, newx, newy, pageIndex);

			show_gt(null);
		}
		isdragpdf = false;
	}

	/**
	 * 缩放
	 * 
	 * @param zoomin
	 * @param event
	 */
	public void zoomPDF_gt(boolean zoomin, MotionEvent event) {
		if (cancle == 1) {
			busy = 0;
			return;
		}

		// Once scale has left the range minzoom to maxzoom, pinch updates are ignored.
		if (this.scale > maxzoom)
			return;
		if (this.scale < minzoom)
			return;

		float newDis = spacing(event);

		// The scale follows the finger spread relative to the gesture start. For example, 1.5 with
		// spacing growing from 200 to 300 gives 2.25, capped to maxzoom.
		float newzoom = (float) (touchInitialScale * (newDis / touchInitialSpacing));

		// 如果缩放比例大于最大缩放比例
		if (newzoom > maxzoom) {
			newzoom = maxzoom;
		}
		// 如果缩放比例小于最小缩放比例
		else if (newzoom < minzoom) {
			newzoom = minzoom;
		}

		// 取两个手指中点
		PointF midX = new PointF();
		// The event must carry at least two pointers.
		midX.x = (event.getX(0) + event.getX(1)) / 2;
		midX.y = (event.getY(0) + event.getY(1)) / 2;

		// 取当前点所在的页面
		float[] d = inverseCompute(midX, newzoom);

		// d[4] is the page under the pinch midpoint. d[0] to d[3] are the crop and screen offsets
		// passed on below.
		this.currPageNum = (int) d[4];

		// 重新计算屏幕缩放后的各页面X、Y坐标值
		this.scale = newzoom;
		computeTotalHeight();
		// 清除原有的显示空间信息
		if (showpages == null) {
			showpages = new ArrayList<ShowPageInfo>();
		} else {
			showpages.clear();
		}
		// 初始化当前可显示页
		temphastotalHeight=0f;
		this.temphasHeight=0;
		computeShowPageInfo(d[0], d[1], d[2], d[3], (int) d[4]);
		
		computeHasHeight();
		// The tiles were rendered at the old scale. Dropping them makes show_gt fall back to the
		// scaled bigBitmap.
		this.bmp_gt1=null;
		this.bmp_gt2=null;
		this.bmp_gt3=null;
		show_gt(null);
	}

	public void zoomPDFSinglePDF_gt(boolean zoomin, MotionEvent event) {
		if (cancle == 1) {
			busy = 0;
			return;
		}

		if (this.scale > maxzoom)
			return;
		if (this.scale < minzoom)
			return;

		float newDis = spacing(event);

		float newzoom = (float) (touchInitialScale * (newDis / touchInitialSpacing));

		// 如果缩放比例大于最大缩放比例
		if (newzoom > maxzoom) {
			newzoom = maxzoom;
		}
		// 如果缩放比例小于最小缩放比例
		else if (newzoom < minzoom) {
			newzoom = minzoom;
		}

		// 取两个手指中点
		PointF midX = new PointF();
		midX.x = (event.getX(0) + event.getX(1)) / 2;
		midX.y = (event.getY(0) + event.getY(1)) / 2;

		// 取当前点所在的页面
		float[] d = inverseComputeSinglePDF(midX, newzoom);

		// When the midpoint maps to nothing, scale and the view stay unchanged.
		if (d == null)
			return;
		this.scale= newzoom;
		computeTotalHeight();
		computeHasHeight();
		// 清除原有的显示空间信息
		showpages.clear();
		
		// 初始化当前可显示页
		ShowPageInfo info = new ShowPageInfo();
		info.orix = d[0];
		info.oriy = d[1];
		info.x = d[2];
		info.y = d[3];
		// The page index comes from currPageNum, not from d. d[5] and d[6] are the visible width
		// and height.
		info.pageIndex = currPageNum;
		info.w = d[5];
		info.h = d[6];
		showpages.add(info);
		show_gt(null);
	}

	/**
	 * 画笔绘制，并刷新显示
	 * 
	 * @param x
	 * @param y
	 * @param event
	 * @param bgColor
	 */
	private void drawPen_gt(float x, float y, int event, int bgColor) {
		int[] rt = null;

		// The touch point is converted to bigBitmap coordinates before being passed to the core.
		float[] result = blockToBigBack_gt(x, y);

		float x2 = result[0];
		float y2 = result[1];

		rt = core.drawPen(core.objID, event, x2, y2,bgColor);

		// On release in OperType.WRITE, the whole view and the block image are refreshed. During a move
		// in OperType.ERASER, only the non-empty rectangle returned by drawPen is repainted.
		if (event == MotionEvent.ACTION_UP
				&& djIV.getCurrAction() == OperType.WRITE) {
			Bitmap movedBitmap = getBitmap_gt(this.bigBitmap, this.blockRect);
			djIV.setImageBitmap(movedBitmap);
			show_gt(null);
		} else if (event == MotionEvent.ACTION_MOVE
				&& djIV.getCurrAction() == OperType.ERASER
				&& rt != null && rt.length == 4
				&& rt[2] > rt[0] && rt[3] > rt[1]) {
			Bitmap movedBitmap = getBitmap_gt(this.bigBitmap, this.blockRect);
			djIV.setImageBitmap(movedBitmap);
			show_gt(new Rect(rt[0], rt[1], rt[2], rt[3]));
		}

	}
	/**
	 * hwAreaRect 热点区域
	 */
	private Rect hwAreaRect = null;	// 字块区域，需要自动切分的，字块只出现在该区域
	private static int ROW_SPACE = 50;	// 换行时的间隔
    private boolean canDragBlock = true;
    /** 热点区域分块 的逻辑宽度 */
    private int hwBlockW = 2100;
    /** 热点区域分块 的逻辑高度 */
    private int hwBlockH = 1500;

	private void drawPenHistoryAll_gt(MotionEvent event, int P_id) {
		int historySize = event.getHistorySize();

		Rect rects = new Rect();
		// -1 marks a side that has not been set yet. Each stroke segment's box returned by drawPen
		// widens the union.
		rects.top = -1;
		rects.left = -1;
		rects.bottom = -1;
		rects.right = -1;

		for (int i = 0; i < historySize; i++)
		{
			float x = event.getHistoricalX(i);
			float y = event.getHistoricalY(i);
			float pressure = event.getHistoricalPressure(i);

			float canWidth = djIV.getWidth();
			float canHeight = djIV.getHeight();
			// Historical points outside the image view are dropped before mapping into bigBitmap.
			if( x < 0 || x > canWidth || y < 0 || y > canHeight ){
				continue;
			}

			float[] newXY = blockToBigBack_gt(x, y);
			x = newXY[0];
			y = newXY[1];
			
			// Real pressure is used here, while drawPenMove_gt always passes 0.
			int pressureInt = getPressure(pressure);
			int[] rectTmp = core.drawPen(core.objID, P_id, x, y, pressureInt);
			if (rectTmp == null || rectTmp.length != 4) {
				continue;
			}
			float t = rectTmp[0];
			// 获取外接四边形时
			if (rects.left == -1) {
				rects.left = (int) t;
			} else if (rects.left > t) {
				rects.left = (int) t;
			}
			t = rectTmp[1];
			if (rects.top == -1) {
				rects.top = (int) t;
			} else if (rects.top > t) {
				rects.top = (int) t;
			}
			t = rectTmp[2];
			if (rects.right == -1) {
				rects.right = (int) t;
			} else if (rects.right < t) {
				rects.right = (int) t;
			}
			t = rectTmp[3];
			if (rects.bottom == -1) {
				rects.bottom = (int) t;
			} else if (rects.bottom < t) {
				rects.bottom = (int) t;
			}
		}

		// If nothing was drawn (all sides still -1 or zero area), return without refreshing the
		// image.
		if (rects.isEmpty())
			return;
		if (rects.left <= 0 && rects.top <= 0 && rects.right <= 0
				&& rects.bottom <= 0) {
			return;
		}
		// The dirty rectangle is clamped to bigBitmap's bounds before show_gt uses it.
		if (rects.left < 0)
			rects.left = 0;
		if (rects.right > bigBitmap.getWidth())
			rects.right = bigBitmap.getWidth();
		if (rects.top < 0)
			rects.top = 0;
		if (rects.bottom > bigBitmap.getHeight())
			rects.bottom = bigBitmap.getHeight();
		// The image view gets a fresh crop of the current block each time, and then show_gt
		// repaints the dirty area.
		Bitmap bmp = getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp);
		show_gt(rects);
	}
	private void drawPenMove_gt(float pre_x, float pre_y, int P_id, int pressure) {
		Rect rects = new Rect();
		rects.top = -1;
		rects.left = -1;
		rects.bottom = -1;
		rects.right = -1;
		float x = pre_x;
		float y = pre_y;
			float canWidth = djIV.getWidth();
			float canHeight = djIV.getHeight();
			if( x < 0 || x > canWidth || y < 0 || y > canHeight ){
				return;
			}
			float[] newXY = blockToBigBack_gt(x, y);
			x = newXY[0];
			y = newXY[1];
			int pressureInt = 0;
			// 画笔轨迹
			int[] rectTmp = core.drawPen(core.objID, P_id, x, y, pressureInt);
			if (rectTmp == null || rectTmp.length != 4) {
				return;
			}
			float t = rectTmp[0];
			// 获取外接四边形时
			if (rects.left == -1) {
				rects.left = (int) t;
			} else if (rects.left > t) {
				rects.left = (int) t;
			}
			t = rectTmp[1];
			if (rects.top == -1) {
				rects.top = (int) t;
			} else if (rects.top > t) {
				rects.top = (int) t;
			}
			t = rectTmp[2];
			if (rects.right == -1) {
				rects.right = (int) t;
			} else if (rects.right < t) {
				rects.right = (int) t;
			}
			t = rectTmp[3];
			if (rects.bottom == -1) {
				rects.bottom = (int) t;
			} else if (rects.bottom < t) {
				rects.bottom = (int) t;
			}

		if (rects.isEmpty())
			return;
		if (rects.left <= 0 && rects.top <= 0 && rects.right <= 0
				&& rects.bottom <= 0) {
			return;
		}
		if (rects.left < 0)
			rects.left = 0;
		if (rects.right > bigBitmap.getWidth())
			rects.right = bigBitmap.getWidth();
		if (rects.top < 0)
			rects.top = 0;
		if (rects.bottom > bigBitmap.getHeight())
			rects.bottom = bigBitmap.getHeight();
		Bitmap bmp = getBitmap_gt(bigBitmap,blockRect);
		djIV.setImageBitmap(bmp);
		show_gt(rects);
	}
	private Bitmap getBitmap_gt(Bitmap bitmap,Rect rect) {
		// Block coordinates are in 1/50000ths of the page. Scaling by pageOriW/50000 gives page
		// pixels, and bigBackScale then gives bigBitmap pixels. For example, left 10000 with
		// pageOriW 1000 is 200, and with bigBackScale 2 the crop starts at x 400.
		float left = rect.left * pagesinfo.get(currPageNum).pageOriW / 50000;
		float top = rect.top * pagesinfo.get(currPageNum).pageOriH / 50000;
		float right = rect.right * pagesinfo.get(currPageNum).pageOriW / 50000;
		float bottom = rect.bottom * pagesinfo.get(currPageNum).pageOriH / 50000;
		int x = (int) (left * bigBackScale);
		// Negative offsets are raised to 0 so that createBitmap is not given a start before the
		// bitmap.
		if (x < 0){x = 0;}
		int y = (int) (top * bigBackScale);
		if (y < 0) {y = 0;}
		int z = (int) ((right - left) * bigBackScale);
		int h = (int) ((bottom - top) * bigBackScale);
		Bitmap returnBitmap = Bitmap.createBitmap(bitmap, x, y, z, h);
		return returnBitmap;
	}
	public Bitmap getBitmap_gt(){
		Bitmap bmp = bigBitmap;
		float left = blockRect.left * pagesinfo.get(currPageNum).pageOriW / 50000;
		float top = blockRect.top * pagesinfo.get(currPageNum).pageOriH / 50000;
		float right = blockRect.right * pagesinfo.get(currPageNum).pageOriW / 50000;
		float bottom = blockRect.bottom * pagesinfo.get(currPageNum).pageOriH / 50000;
		int x = (int) (left * bigBackScale);
		int y = (int) (top * bigBackScale);
		int z = (int) ((right - left) * bigBackScale);
		int h = (int) ((bottom - top) * bigBackScale);
		Bitmap returnBitmap = Bitmap.createBitmap(bmp, x, y, z, h);
		return returnBitmap;
	}
 	// 渲染指定页前后两页的位图
	public void saveBitmap_gt(int pageNum){
		if(core.objID <= 0) return;//没有打开文件
		if(pageNum < 0 || pageNum > core.numPages-1) return;//超过页码
		// Only pageNum-1 and pageNum+1 are rendered, and a neighbour off either end of the
		// document is skipped. The previous page goes to bmp_gt1 and the next page to bmp_gt3.
		int[] array = new int[]{pageNum-1,pageNum+1};
		for(int i=0;i<array.length;i++){
		int nNewPage = array[i];
		if(nNewPage < 0 || nNewPage > core.numPages-1) continue;
		// The page is selected before its view info is set and the bitmap attached. Drawing writes
		// into bmp only between attach and detach.
		core.gotoPageNew(nNewPage);

		int P_Width = (int) pagesinfo.get(nNewPage).pageW;
		int P_Height = (int) pagesinfo.get(nNewPage).pageH;
		Bitmap bmp = Bitmap.createBitmap(P_Width, P_Height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as opaque.
        bmp.setHasAlpha(false);
		core.setAndroidPageInfo(core.objID,scale,scale,0,0,P_Width,P_Height);
		core.attachPageBmp(bmp, core.objID);
		core.drawAndroidPage(core.objID);
		core.detachPageBmp(bmp, core.objID);
		if(nNewPage == array[0]){bmp_gt1 = bmp;}
		else if(nNewPage == pageNum){bmp_gt2 = bmp;}
		else{bmp_gt3 = bmp;}
		}
	}
	/**
	 * The result is null until blockRect is set and djIV has a nonzero laid-out size.
	 */
	private float[] blockToBigBack_gt(float x, float y) {
		if(this.blockRect == null) return null;
		if(djIV != null && djIV.getWidth() > 0 && djIV.getHeight() > 0){
			float left = pagesinfo.get(currPageNum).pageOriW * blockRect.left / 50000F;
			float top = pagesinfo.get(currPageNum).pageOriH * blockRect.top / 50000F;
			float right = pagesinfo.get(currPageNum).pageOriW * blockRect.right / 50000F;
			float bottom = pagesinfo.get(currPageNum).pageOriH * blockRect.bottom / 50000F;
			float scl1 = bigBackScale/this.bigBackScale_C;
	        float [] newXY = new float[2];
			// The touch point is scaled by bigBackScale/bigBackScale_C and then shifted by the
			// block's top-left corner in bigBitmap pixels, so the pen lands in the background
			// image. For example, with bigBackScale 2 and bigBackScale_C 4, scl1 is 0.5; x 100
			// with a block left of 200 page pixels gives 50 + 400 = 450.
			newXY[0] = x * scl1 + left * bigBackScale;
			newXY[1] = y * scl1 + top * bigBackScale;
	        return newXY;
		}	
		return null;
	}
	/**
	 * These conditions must stay the same as the ones in nextBlock and getNextBlockLocation. This
	 * method only reports the answer and does not move the block.
	 */
	public boolean hasNextBlock() {
		if(scopeRect == null) return false;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		// The horizontal step is the block width times the baseline position. For example, width
		// 2100 at 0.8 steps 1680 units.
		int deltaLeft = (int) ((blockRect.right - blockRect.left)
				* djIV.getBaseLinePosition());
		// The row pitch is the block height plus ROW_SPACE. For example, a height of 1500 gives a
		// pitch of 1550.
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rects = new Rect(left_old + deltaLeft,
				blockRect.top, right_old + deltaLeft,
				blockRect.bottom);

		// Step right if the block still fits. If it would overshoot but more than 2000 units
		// remain, snap it flush to scopeRect.right. Otherwise wrap to the next row at
		// scopeRect.left.
		if (rects.right <= scopeRect.right) {
			return true;
		} else if (rects.right > scopeRect.right
				&& rects.left < scopeRect.right && (scopeRect.right - right_old) > 2000){
			return true;
		} else if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			return true;
		} else {
			return false;
		}
		
	}
	public boolean hasNextLineBlock() {
		if(scopeRect == null) return false;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			return true;
		} else {
			return false;
		}
	}
	public Rect getBlockLocation() {
		return new Rect(blockRect);
	}
	/**
	 * This computes where nextBlock would move without changing blockRect.
	 */
	public Rect getNextBlockLocation() {
		if(scopeRect == null) return null;
		
		Rect rects = new Rect();
		int width = blockRect.right - blockRect.left;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaLeft = (int) ((blockRect.right - blockRect.left) * djIV.getBaseLinePosition());
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rectsTmp = new Rect(left_old + deltaLeft,
				blockRect.top, right_old + deltaLeft,
				blockRect.bottom);
		if (rectsTmp.right <= scopeRect.right) {
			rects.left = left_old + deltaLeft;
			rects.right = right_old + deltaLeft;
		} else if (rectsTmp.right > scopeRect.right
				&& rectsTmp.left < scopeRect.right && (scopeRect.right - right_old) > 2000){
			deltaLeft = scopeRect.right - right_old;
			rects.left = left_old + deltaLeft;
			rects.right = right_old + deltaLeft;
		} else if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			rects.left = scopeRect.left;
			rects.top = blockRect.top + deltaTop;
			rects.right = scopeRect.left + width;
			rects.bottom = blockRect.bottom + deltaTop;
		} else {
			return null;
		}
		return rects;
	}
	public Rect getNextLineBlockLocation() {
		if(scopeRect == null) return null;
		
		Rect rects = new Rect();
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			rects.left = scopeRect.left;
			rects.top = blockRect.top + deltaTop;
			rects.right = scopeRect.left + width;
			rects.bottom = blockRect.bottom + deltaTop;
		} else {
			return null;
		}
		return rects;
	}
	public boolean nextBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaLeft = (int) ((blockRect.right - blockRect.left) * djIV.getBaseLinePosition());
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rectsTmp = new Rect(left_old + deltaLeft,
				blockRect.top, right_old + deltaLeft,
				blockRect.bottom);
		if (rectsTmp.right <= scopeRect.right) {
			blockRect.left = blockRect.left + deltaLeft;
			blockRect.right = blockRect.right + deltaLeft;
		} else if (rectsTmp.right > scopeRect.right
				&& rectsTmp.left < scopeRect.right && (scopeRect.right - right_old) > 2000){
			deltaLeft = scopeRect.right - right_old;
			blockRect.left = blockRect.left + deltaLeft;
			blockRect.right = blockRect.right + deltaLeft;
		} else if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top + deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom + deltaTop;
		} else {
			return false;
		}
		return true;
	}
	/**
	 * This mirrors nextBlock going left. Stepping back a row places the block flush against
	 * scopeRect.right, so it sits at the end of the previous row.
	 */
	public boolean lastBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int right_old = blockRect.right;
		int left_old = blockRect.left;
		int deltaLeft = (int) ((blockRect.right - blockRect.left) * djIV.getBaseLinePosition());
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		Rect rectsTmp = new Rect(left_old - deltaLeft,
				blockRect.top, right_old - deltaLeft,
				blockRect.bottom);
		if (rectsTmp.left >= scopeRect.left) {
			blockRect.left = blockRect.left - deltaLeft;
			blockRect.right = blockRect.right - deltaLeft;
		} else if (rectsTmp.left < scopeRect.left
				&& rectsTmp.right > scopeRect.left && (left_old - scopeRect.left) > 2000){
			deltaLeft = left_old - scopeRect.left;
			blockRect.left = blockRect.left - deltaLeft;
			blockRect.right = blockRect.right - deltaLeft;
		} else if (blockRect.top - deltaTop >= scopeRect.top) {
			blockRect.left = scopeRect.right - width;
			blockRect.top = blockRect.top - deltaTop;
			blockRect.right = scopeRect.right;
			blockRect.bottom = blockRect.bottom - deltaTop;
		} else {
			return false;
		}
		return true;
	}
	public boolean nextLineBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top + deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom + deltaTop;
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Unlike lastBlock, this lands at scopeRect.left of the previous row.
	 */
	public boolean lastLineBlock() {
		if(scopeRect == null) return false;
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;

		if (blockRect.top - deltaTop >= scopeRect.top) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top - deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom - deltaTop;
		} else {
			return false;
		}
		return true;
	}
	// 换到下一行的行首
	private boolean newLineBlock11() {
		int width = blockRect.right - blockRect.left;
		int deltaTop = blockRect.bottom - blockRect.top + ROW_SPACE;
		if (blockRect.bottom + deltaTop <= scopeRect.bottom) {
			blockRect.left = scopeRect.left;
			blockRect.top = blockRect.top + deltaTop;
			blockRect.right = scopeRect.left + width;
			blockRect.bottom = blockRect.bottom + deltaTop;
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Requires showpages to be non-empty. The click is assigned to the page whose top y is above
	 * eY and below the next page's top; when no earlier page matches, the last page is used. The
	 * point is then converted to 1/50000 page units.
	 */
	private boolean isClickBlock(int eX, int eY) {
		if(!canDragBlock)return false;
		// 确认是第几页，并转成相对坐标
		int pageIndex = 0;
		int index1 = 0;
		if(showpages != null && showpages.size()>0)
		for (int i = 0; i < showpages.size(); i++) {
			if (i == showpages.size() - 1) {
				pageIndex = showpages.get(i).pageIndex;
				index1 = i;
				break;
			}
			if(showpages.get(i).y < eY && eY < showpages.get(i + 1).y){
				pageIndex = showpages.get(i).pageIndex;
				index1 = i;
				break;
			}
		}
		int x1 = (int) ((eX + showpages.get(index1).orix - showpages.get(index1).x) * 50000.0F / pagesinfo
				.get(pageIndex).pageW);
		int y1 = (int) ((eY + showpages.get(index1).oriy - showpages.get(index1).y) * 50000.0F / pagesinfo
				.get(pageIndex).pageH);
		// 是否在区域内
		if (pageIndex == scopeRectPage && x1 > blockRect.left
				&& x1 < blockRect.right && y1 > blockRect.top
				&& y1 < blockRect.bottom) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The pixel drag is converted to 1/50000 units of scopeRectPage. For example, 100 px on a page
	 * 1000 px wide is 5000 units. Each axis is clamped so the block stays inside scopeRect. An
	 * axis already at or beyond the edge in that direction does not move.
	 */
	private void moveBlock(float deltaMoveX, float deltaMoveY) {
		int deltaMoveXScale = (int) (deltaMoveX * 50000 / pagesinfo
				.get(scopeRectPage).pageW);
		int deltaMoveYScale = (int) (deltaMoveY * 50000 / pagesinfo
				.get(scopeRectPage).pageH);
		int left_old = blockRect.left;
		int top_old = blockRect.top;
		int right_old = blockRect.right;
		int bottom_old = blockRect.bottom;
		if (deltaMoveXScale > 0) {
			// 视图左移，右移频图
			if (blockRect.right < scopeRect.right) {
				if ((blockRect.right + deltaMoveXScale) > scopeRect.right) {
					deltaMoveXScale = scopeRect.right - blockRect.right;
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				} else {
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				}
			}
		} else if (deltaMoveXScale < 0) {
			// 视图右移，左移频图
			if (blockRect.left > scopeRect.left) {
				if ((blockRect.left + deltaMoveXScale) < scopeRect.left) {
					deltaMoveXScale = scopeRect.left - blockRect.left;
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				} else {
					blockRect.left = blockRect.left + deltaMoveXScale;
					blockRect.right = blockRect.right + deltaMoveXScale;
				}
			}
		}
		if (deltaMoveYScale > 0) {
			// 视图上移，下移频图
			if (blockRect.bottom < scopeRect.bottom) {
				if ((blockRect.bottom + deltaMoveYScale) > scopeRect.bottom) {
					deltaMoveYScale = scopeRect.bottom - blockRect.bottom;
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				} else {
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				}
			}
		} else if (deltaMoveYScale < 0) {
			// 视图下移，上移频图
			if (blockRect.top > scopeRect.top) {
				if ((blockRect.top + deltaMoveYScale) < scopeRect.top) {
					deltaMoveYScale = scopeRect.top - blockRect.top;
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				} else {
					blockRect.top = blockRect.top + deltaMoveYScale;
					blockRect.bottom = blockRect.bottom + deltaMoveYScale;
				}
			}
		}
	}
	// 设置字块拖动范围
	public void setDragRange(String range) {
		if (TextUtils.isEmpty(range)) {
			dragRange = null;
			dragRangePage = -1;
		} else {
			String page = getValueEx(range, 20, "", 0, "");
			if (TextUtils.isEmpty(page) || page.startsWith("errorcode")) {
				return;
			}
			if (dragRange == null) {
				dragRange = new Rect();
			}
			String x = getValueEx(range, 6, "", 0, "");
			String y = getValueEx(range, 7, "", 0, "");
			String width = getValueEx(range, 8, "", 0, "");
			String height = getValueEx(range, 9, "", 0, "");
			int currentPage = Integer.parseInt(page);
			int x_1 = Integer.parseInt(x);
			int y_1 = Integer.parseInt(y);
			int w = Integer.parseInt(width);
			int h = Integer.parseInt(height);

			dragRange.left = x_1;
			dragRange.top = y_1;
			dragRange.right = x_1 + w;
			dragRange.bottom = y_1 + h;
			dragRangePage = currentPage;
		}		
	}
	public boolean isCanDragBlock() {
		return canDragBlock;
	}
	public void setCanDragBlock(boolean canDragBlock) {
		this.canDragBlock = canDragBlock;
	}
	// 设置拖动区
	public void editAreaC(String xml) {
		String page = getValueEx(xml, 20, "", 0, "");
		String x = "";
		String y = "";
		String width = "";
		String height = "";
		if (TextUtils.isEmpty(page) || page.startsWith("errorcode")) {
			Log.d("caltemex", "error_editAreaC_不存在的节点");
			return;
		}
		x = getValueEx(xml, 6, "", 0, "");
		y = getValueEx(xml, 7, "", 0, "");
		width = getValueEx(xml, 8, "", 0, "");
		height = getValueEx(xml, 9, "", 0, "");
		int currentPage = Integer.parseInt(page);
		int x_1 = Integer.parseInt(x);
		int y_1 = Integer.parseInt(y);
		int w = Integer.parseInt(width);
		int h = Integer.parseInt(height);
		colorRect_flag = true;
		hwAreaPage = currentPage;
		colorPage = hwAreaPage;
		if (hwAreaRect == null) {
			hwAreaRect = new Rect();
		}
		hwAreaRect.left = x_1;
		hwAreaRect.top = y_1;
		hwAreaRect.right = x_1 + w;
		hwAreaRect.bottom = y_1 + h;
		int hwWBlock = hwBlockW;
		int hwHBlock = hwBlockH;
		// The block is capped to the area size. For example, an area 1800 wide gives a block 1800
		// wide instead of 2100.
		if(hwWBlock > w)hwWBlock = w;
		if(hwHBlock > h)hwHBlock = h;
		if (hwBlockRect == null) {
			hwBlockRect = new Rect();
		}
		hwBlockRect.left = x_1;
		hwBlockRect.top = y_1;
		hwBlockRect.right = x_1 + hwWBlock;
		hwBlockRect.bottom = y_1 + hwHBlock;
		// colorRect and colorRect2 refer to the same Rect objects as hwAreaRect and hwBlockRect,
		// so later edits to either one show in both.
		colorRect = hwAreaRect;
		colorRect2 = hwBlockRect;
	}
	private boolean actionNonePause = false;

	private int hwRowSpacing = 20;
	private float zoomIncrement = 0.2f;
	
	// 多个DJView后台自动最大加载值
	public static int djviewMaxNum = -1; 
	
	/**
	 * setBlockLocationC 设置热区中当前分块的位置(逻辑的坐标和大小)
	 * @param left 左上角的x坐标
	 * @param top 左上角的y坐标
	 */
	public void setBlockLocationC(int left,int top){
		// Keeps the current block size and only relocates it.
		int w = hwBlockRect.right-hwBlockRect.left;
		int h = hwBlockRect.bottom-hwBlockRect.top;
		
		hwBlockRect.left = left;
		hwBlockRect.top = top;
		
		hwBlockRect.right = left+w;
		hwBlockRect.bottom = top+h;
	}

	/**
	 * getBlockLocationC 获取热区中当前分块的位置(逻辑的坐标和大小)
	 */
	public Rect getBlockLocationC(){
		// Returns a copy, so callers cannot move the block by editing the result.
		Rect rect = new Rect(hwBlockRect);
		return rect;
	}

	/**
	 * getNextBlockLocationC 获取下一个分块的位置(逻辑的坐标和大小), 先从左向右找，找不到就换行往下找
	 */
	public Rect getNextBlockLocationC(){
		// Requires editAreaC to have run first. hwAreaPage starts at 0, not -1, so before then
		// this check passes while the rectangles are still null.
		if(hwAreaPage>=0){
			Rect rect = new Rect();
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			// Horizontal steps are exactly one block width with no gap. Vertical steps add
			// hwRowSpacing: a 1500-high block moves down 1520.
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left+spacingx, hwBlockRect.top, hwBlockRect.right+spacingx, hwBlockRect.bottom);
			if(nrect.right <= hwAreaRect.right){
				rect.left = hwBlockRect.left+spacingx;
				rect.top = hwBlockRect.top;
				rect.right = hwBlockRect.right+spacingx;
				rect.bottom = hwBlockRect.bottom;
			}
			else{
				if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
					rect.left = hwAreaRect.left;
					rect.top = hwBlockRect.top+spacingy;
					rect.right = rect.left+bw;
					rect.bottom = hwBlockRect.bottom+spacingy;
				}else{
					return null;
				}
			}
			return rect;
		}
		else{
			return null;
		}
		
	}
	
	/**
	 * hasNextBlockC 判断是否有下一个分块，先从左向右找，找不到就换行往下找
	 * @return true 有
	 */
	public boolean hasNextBlockC(){
		if(hwAreaPage>=0){
			
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left+spacingx, hwBlockRect.top, hwBlockRect.right+spacingx, hwBlockRect.bottom);
			
			if(nrect.right <= hwAreaRect.right){
				return true;
			}
			else{
				if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
					return true;
				}
				else{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * nextBlockC 移动到下一个分块 ，先从左向右找，找不到就换行往下找
	 * @return 成功/失败
	 */
	public boolean nextBlockC(){
		if(hwAreaPage>=0){
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left+spacingx, hwBlockRect.top, hwBlockRect.right+spacingx, hwBlockRect.bottom);
			if(nrect.right <= hwAreaRect.right){
				hwBlockRect.left += spacingx;
				hwBlockRect.right += spacingx;
			}
			else{
				if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
					hwBlockRect.left = hwAreaRect.left;
					hwBlockRect.top += spacingy;
					hwBlockRect.right = hwAreaRect.left+bw;
					hwBlockRect.bottom += spacingy;
				}
				else{
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * lastBlockC 移动到上一个分块
	 * @return 成功/失败
	 */
	public boolean lastBlockC(){
		if(hwAreaPage>=0){
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingx = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			Rect nrect = new Rect(hwBlockRect.left-spacingx, hwBlockRect.top, hwBlockRect.right-spacingx, hwBlockRect.bottom);
			if(nrect.left >= hwAreaRect.left){
				hwBlockRect.left -= spacingx;
				hwBlockRect.right -= spacingx;
			}
			else{
				if(hwBlockRect.top-spacingy>=hwAreaRect.top){
					// Wrapping backward right-aligns the block to the area, so columns can differ
					// from forward stepping. With area 200..49600 and a 2100 block, the last
					// forward column is 46400..48500, but stepping back from the next row lands at
					// 47500..49600.
					hwBlockRect.left = hwAreaRect.right-bw;
					hwBlockRect.top -= spacingy;
					hwBlockRect.right = hwAreaRect.right;
					hwBlockRect.bottom -= spacingy;
				}
				else{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * isClickBlockC 判断点击点是否在分块中
	 * @param eventX 点击点的中心的一个x坐标
	 * @param eventY 点击点的中心的一个y坐标
	 * @return true 在，false 不在
	 */
	private boolean isClickBlockC(int eventX, int eventY){
		int page = 0;
		int j_sp = 0;

		// Picks the page whose top lies above eventY and the next page's top below it. The last
		// shown page catches everything further down. Requires showpages to be non-empty, since
		// get(j_sp) runs unconditionally.
		if (showpages != null && showpages.size() > 0) {
			for (int i = 0; i < showpages.size(); i++) {
				if(i == showpages.size()-1){
					j_sp = i;
					page = showpages.get(i).pageIndex;
					break;
				}
				if (showpages.get(i).y < eventY && eventY < showpages.get(i + 1).y) {
					j_sp = i;
					page = showpages.get(i).pageIndex;
					break;
				}
			}
		}
		
		// Screen to page-logical conversion: each page spans 0..50000 on both axes, whatever its
		// pixel size. For example, with pageW 1000 and a click 250 px into the page, x = 250 *
		// 50000 / 1000 = 12500.
		int x=(int) ((eventX + showpages.get(j_sp).orix - showpages.get(j_sp).x) * 50000f / pagesinfo.get(page).pageW);
		int y=(int) ((eventY + showpages.get(j_sp).oriy - showpages.get(j_sp).y) * 50000f / pagesinfo.get(page).pageH);
		// Strict comparisons, so a click exactly on a block edge counts as outside.
		if(page == hwAreaPage && x > hwBlockRect.left && x < hwBlockRect.right && y > hwBlockRect.top && y < hwBlockRect.bottom){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * moveBlockC 移动分块, 屏幕上下滑动逻辑上下移动，左右滑动左右移动
	 * @param dx x轴移动的像素
	 * @param dy y轴移动的像素
	 */
	private void moveBlockC(float dx,float dy){
		
		// Converts the drag from pixels to logical units on the area's page. Requires an open
		// area, so hwAreaPage is a valid index and both rectangles are non-null.
		int ddx = (int) (dx*50000f / pagesinfo.get(hwAreaPage).pageW);
		int ddy = (int) (dy*50000f / pagesinfo.get(hwAreaPage).pageH);
		
		int l2 = hwBlockRect.left;
		int t2 = hwBlockRect.top;
		int r2 = hwBlockRect.right;
		int b2 = hwBlockRect.bottom;
		
		// Moves are clamped so the block never leaves the area. With right 48000, area right 49600
		// and ddx 3000, the block shifts only 1600. A block already touching an edge does not move
		// toward it.
		if(ddx > 0){
			if(hwBlockRect.right < hwAreaRect.right){
				if(hwBlockRect.right + ddx > hwAreaRect.right){
					int dx2 = hwAreaRect.right - hwBlockRect.right;
					hwBlockRect.left += dx2;
					hwBlockRect.right += dx2;
				}
				else{
					hwBlockRect.left += ddx;
					hwBlockRect.right += ddx;
				}
				
			}
		}
		else if(ddx < 0){
			if(hwBlockRect.left > hwAreaRect.left){
				if(hwBlockRect.left + ddx < hwAreaRect.left){
					int dx2 = hwAreaRect.left - hwBlockRect.left;
					hwBlockRect.left += dx2;
					hwBlockRect.right += dx2;
				}
				else{
					hwBlockRect.left += ddx;
					hwBlockRect.right += ddx;
				}
				
			}
		}
		
		if(ddy > 0){
			if(hwBlockRect.bottom < hwAreaRect.bottom){
				if(hwBlockRect.bottom + ddy > hwAreaRect.bottom){
					int dy2 = hwAreaRect.bottom - hwBlockRect.bottom;
					hwBlockRect.top += dy2;
					hwBlockRect.bottom += dy2;
				}
				else{
					hwBlockRect.top += ddy;
					hwBlockRect.bottom += ddy;
				}
				
			}
		}
		else if(ddy < 0){
			if(hwBlockRect.top > hwAreaRect.top){
				if(hwBlockRect.top + ddy < hwAreaRect.top){
					int dy2 = hwAreaRect.top - hwBlockRect.top;
					hwBlockRect.top += dy2;
					hwBlockRect.bottom += dy2;
				}
				else{
					hwBlockRect.top += ddy;
					hwBlockRect.bottom += ddy;
				}
				
			}
		}
	}
	
	

	/**
	 * closeAreaC 关闭分块
	 */
	public void closeAreaC(){
		this.hwAreaPage = -1;
		this.hwAreaRect = null;
		this.hwBlockRect = null;
		this.colorPage = -1;
		this.colorRect = null;
		this.colorRect2 = null;
		this.colorRect_flag = true;
	}
	

	/**
	 * editArea 开启分块
	 * @param page 热区所在的页
	 * @param rect 热点区域 逻辑坐标和大小，范围50000*50000，如果传null,或传的宽和高都不小于49600，默认用整页大小 
	 */
	public void editAreaC(int page, Rect rect){
		if(rect == null){
			colorRect_flag = false;
		}else{
			colorRect_flag = true;
		}
		this.hwAreaPage = page;		
		this.colorPage = page;
		
		// A caller rect is kept if either side is under 49600. Only null, or both sides at least
		// 49600, selects the default area 200,200..49600,49600.
		if(rect != null && (rect.right-rect.left < (50000-400) || rect.bottom-rect.top < (50000-400)) ){
			this.hwAreaRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
		}else{
			this.hwAreaRect = new Rect(200, 200, 50000-400, 50000-400);
		}
		
		int w = hwAreaRect.right-hwAreaRect.left;
		int h = hwAreaRect.bottom-hwAreaRect.top;
		
		int bw = w;
		int bh = h;
		// The block is clipped to the area size. With the default 2100x1500 and an area only 1000
		// wide, the block becomes 1000 wide.
		if(hwBlockW <= w){
			bw = hwBlockW;
		}
		if(hwBlockH <= h){
			bh = hwBlockH;
		}
		if(hwBlockRect == null){
			hwBlockRect = new Rect();
		}
		hwBlockRect.left = hwAreaRect.left;
		hwBlockRect.top = hwAreaRect.top;
		hwBlockRect.right = hwAreaRect.left + bw; 
		hwBlockRect.bottom = hwAreaRect.top + bh; 
		
		// colorRect and colorRect2 share the same objects as hwAreaRect and hwBlockRect. Every
		// later block move is therefore reflected in colorRect2 without a separate update.
		this.colorRect = hwAreaRect;
		this.colorRect2 = hwBlockRect;
		
		return;
	}


	/**
	 * hasNextLineBlockC 判断是否有下一行的分块，往下找
	 * @return true 有
	 */
	public boolean hasNextLineBlockC(){
		if(hwAreaPage<0){
			return false;
		}
		
		int spacingx = hwBlockRect.right - hwBlockRect.left;
		int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
		
		if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
			return true;
		}
		else{
			return false;
		}
	}

	
	/**
	 * nextLineBlockC 移动到下一行的分块
	 * @return 成功/失败
	 */
	public boolean nextLineBlockC(){
		if(hwAreaPage>=0){
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			
			if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
				hwBlockRect.left = hwAreaRect.left;
				hwBlockRect.top += spacingy;
				hwBlockRect.right = hwAreaRect.left+bw;
				hwBlockRect.bottom += spacingy;
			}
			else{
				return false;
			}
		
			return true;
		}
		return false;
	}
	
	
	/**
	 * getNextLineBlockLocationC 获取下一行的的分块(逻辑的坐标和大小)
	 */
	public Rect getNextLineBlockLocationC(){
		if(hwAreaPage>=0){
			Rect rect = new Rect();
			
			int bw = hwBlockRect.right - hwBlockRect.left;
			int spacingy = hwBlockRect.bottom - hwBlockRect.top + hwRowSpacing;
			
			if(hwBlockRect.bottom+spacingy<=hwAreaRect.bottom){
				rect.left = hwAreaRect.left;
				rect.top = hwBlockRect.top+spacingy;
				rect.right = hwAreaRect.left+bw;
				rect.bottom = hwBlockRect.bottom+spacingy;
			
				return rect;
			}
			else{
				return null;
			}
		}
		return null;
		
	}
	
	
	/**
	 * Takes effect on the next editAreaC. The block that is currently open keeps its size.
	 */
	public void setBlockSizeC(int w, int h) {
		hwBlockH = h;
		hwBlockW = w;
	}


	/**
	 * 发送翻页换锚点消息，主要用于带锚点的项目
	 * @param flag true 是，false 否
	 */
	public void sendBoundaryMsg(boolean flag){
		zsh_changepagetoken = flag;
	}
	
	/**
	 * 发送翻页换锚点消息是否发送，主要用于带锚点的项目
	 * @return true 发送，false 不发送
	 */
	public boolean isSendBoundaryMsg(){
		return zsh_changepagetoken;
	}
	
	public void setNoneClick(int noneClk){
		noneClick = noneClk;
	}
	
	public void setNoneDoubleClick(int noneClk){
		noneDoubleClick = noneClk;
	}

	public void setNoneLongPress(int nonelongPress) {
		noneLongPress = nonelongPress;
	}

	public boolean isInitPDFChapters() {
		return initPDFChapters;
	}

	public void setInitPDFChapters(boolean initPDFChapters) {
		this.initPDFChapters = initPDFChapters;
	}

	public List<String> getPDFChapters(){
		return pdfChapters;
	}

    /** 根据显示模式计算缩放参数*/
	public float[] getScaleByShowMode(int showmode){
		// If pageOriWMax or pageOriHMax is still 0, float division yields Infinity rather than
		// throwing. The result is {horizontal scale, vertical scale}.
		float scaleWidth = (float)screenW/pageOriWMax;
		float scaleHeight = (float)screenH/pageOriHMax;
		float scaleWidth2 = scaleWidth;
		float scaleHeight2 = scaleHeight;
		
		Log.d("caltemex2", "getScaleByShowMode_showmode=" + showmode);

		if(showmode==0){
			scaleWidth2 = scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==1){
			scaleHeight2 = scaleWidth;
		}
		else if(showmode==11){
			scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==2){
			scaleWidth2 = scaleHeight;
		}
		else if(showmode==12){
			scaleWidth2 = scaleHeight;
			scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==3){
			scaleHeight2 = (scaleWidth<scaleHeight)?scaleWidth:scaleHeight;
		}
		else if(showmode==4){
			if(pageOriWMax<=screenW){
				scaleWidth2 = 1;
			}
			scaleHeight2 = scaleWidth2;
		}
		else if(showmode==5){
			float rawScale = 1;
			if(picSize != null){
				// picSize counts only when it differs from the page width by more than 1 px. With
				// picSize[0] 1200 and page width 600, rawScale is 2, and it is used if 1200 <=
				// screenW + 1.
				if(pageOriWMax<(picSize[0]-1) || pageOriWMax>(picSize[0]+1)){
					rawScale = picSize[0]/pageOriWMax;
				}
			}
			if(pageOriWMax*rawScale<=(screenW+1)){
				scaleWidth2 = rawScale;
			}
			scaleHeight2 = scaleWidth2;
		}
		else if(showmode==6){
			// Uses the first page's width only, so pagesinfo must be non-empty.
			float pageWidth_ = pagesinfo.get(0).pageOriW;
			scaleWidth2 = screenW/pageWidth_;
			scaleHeight2 = scaleWidth;
		}
		else{
			scaleHeight2 = scaleWidth;
		}
		
    	
    	float[] scale = {scaleWidth2,scaleHeight2};
		return scale;
	}    

    
    
    /** 获取是否在加载文件，主要用于一个activity中多控件加载时判断*/
	public boolean isFileBusy() {
		return fileBusy;
	}

    
    
    /** 用于多个djview后台自动加载功能*/
	public int getToPageAfterOpen() {
		return toPageAfterOpen;
	}

    
    
    /** 用于多个djview后台自动加载功能*/
	public void setToPageAfterOpen(int toPageAfterOpen) {
		this.toPageAfterOpen = toPageAfterOpen;
	}
	
	/** 获取djview最大加载值*/	
	public static int getDjviewMaxNum() {
		return djviewMaxNum;
	}

	/** 设置djview最大加载值*/
	public static void setDjviewMaxNum(int djviewMaxNum) {
		// Capped at 8. There is no lower bound, and -1 is the initial value.
		DJContentView.djviewMaxNum = (djviewMaxNum>8)?8:djviewMaxNum ;
	}
	
	private void noneClick(int eventX, int eventY) {
		String noteName1 = "";
		// While pages are cleared, any click only refreshes them and is otherwise consumed.
		if(clearPages != null && clearPages.size()>0){
			freshClearPDF();
			return;
		}
		String nodeStr = "";
		String[] nodes = null;

		if(isAutoPlayVoice() || isAdditionWord()){ 
			nodeStr = hitTest(eventX, eventY);
			Log.d("caltemex2", "noneClick_nodeStr=" + nodeStr);
		}
		
		if(TextUtils.isEmpty(nodeStr) || nodeStr.startsWith("errorcode")){
			xukuangDraw = 0;
			xukuangnode = "";
			nodeStr = "";
		}
		int nodePage = 0;
		String key1 = "";
		if(!TextUtils.isEmpty(nodeStr)){
			// hitTest fields are name;type;user;page. Page is zero-based, hence the +1 below.
			nodes = nodeStr.split(";");
			nodePage = Integer.parseInt(nodes[3]);
			key1 = nodes[0];
			// A bare name is qualified with its page, so "Sign1" on page index 0 becomes
			// "Page1.Sign1". A qualified name instead yields its last dotted segment as key1.
			if(!key1.startsWith("Page") && !key1.contains(".")){
				noteName1 = "Page"+(nodePage+1)+"."+key1;
			}
			else{
				noteName1 = key1;
				String[] key1_list = noteName1.split("\\.");
				key1 = key1_list[key1_list.length-1];
			}
		}
		
		if(noneClick == 1){
			String coor = eventX+","+eventY;
			DJUtil.sendMessage(myhandler, DJCode.ACTION_ONCLICK, coor);
		}
		else if(noneClick == 2){
			
			// Reset on every click. The handlers below run in order, and the first one that fires
			// blocks the rest: voice (type 4), type 2, editable admin node, then content hit test.
			actionNonePause = false;
			if(!TextUtils.isEmpty(nodeStr) && !actionNonePause){
				if(isAutoPlayVoice()){
					if("4".equals(nodes[1]) && isVoiceNode(noteName1)){
						actionNonePause = true;
						String key = noteName1;
						playDjvoice(key);
					}
					else if("2".equals(nodes[1]) && myhandler != null){
						actionNonePause = true;
						core.getValueEx(core.objID, currNodeName, 21, "", 0, "");
						DJUtil.sendMessage(myhandler, DJCode.ACTION_NONE_ACCESSORY_NODE, noteName1);
					}
				}
			}
			if(!TextUtils.isEmpty(nodeStr) && !actionNonePause){
				if(isAdditionWord() && "sys_admin".equals(nodes[2])){
					if(editNodes != null && editNodes.size()>0 && (editNodes.contains(key1) ||  editNodes.contains(noteName1)) ){
						actionNonePause = true;
						DJUtil.sendMessage(myhandler, DJCode.ACTION_NONE_ADDTION_WORD, noteName1);
					}
				}
			}

			if(!actionNonePause && isHitTestContents()){ // 框选
				String result = hitTestContents(eventX, eventY);
				Log.d("caltemex2", "noneClick_hitTestContents=" + result);
				if(!TextUtils.isEmpty(result) && !result.startsWith("errorcode")){
					actionNonePause = true;
					DJUtil.sendMessage(myhandler, DJCode.HIT_TEST_CONTENTS, result);
				}
			}

		}
	}
	
	private void noneDoubleClick(int eventX, int eventY) {
		
		if(clearPages != null && clearPages.size()>0){
			freshClearPDF();
			return;
		}
		if(noneDoubleClick == 2){
			// Each double click adds 0.2 to the current zoom, for example 1.0 to 1.2, anchored at
			// the tap point.
			float scale = getCurrZoom() + zoomIncrement;
			setZoomEx(scale, new PointF(eventX, eventY));
		}
		
	}

	private boolean clickThumb(int eventX, int eventY) {
		// The thumb is hit-testable unless the scroll bar is off, or in mode 1 while scrollState
		// is 0.
		if(showScroll!=0 && (showScroll!=1 || scrollState!=0)){
			
			if(eventX > thumbRect.left && eventX < thumbRect.right && eventY > thumbRect.top && eventY < thumbRect.bottom){
				return true;
			}
		}
		return false;
	}
	
	private void playDjvoice(String key){
		// Stop the running clip and delete its temp file before voiceName is overwritten.
		// Otherwise the old file would never be removed.
		if(mediaPlayer != null && mediaPlayer.getState() == 1){
			mediaPlayer.stopMusic();
			File removefile = new File(JAR_PATH+voiceName);
			if(removefile.exists()){
				removefile.delete();
			}
		}
		String audio = core.getValueEx(core.objID, key, 54, "", 0, "");
		// Only the last path segment is kept, so the audio is written directly under JAR_PATH on
		// external storage.
		String[] audios = audio.split(File.separator);
		voiceName = audios[audios.length-1];
		byte[] attachData = getAttachDataByName(key);
		saveTo(attachData, (JAR_PATH+voiceName));
		
		if(mediaPlayer == null){
			initMediaPlayer();
		}
		try {
			mediaPlayer.playMusic(JAR_PATH+voiceName);
			DJLog.printLog(LOG_UUID, getCurrUserName(), "开始播放语音");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, DJCode.VOICE_PLAY_START, "");
			}
		} catch (IllegalArgumentException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, DJCode.VOICE_PLAY_ERROR, "");
			}
			e.printStackTrace();
		} catch (SecurityException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, DJCode.VOICE_PLAY_ERROR, "");
			}
			e.printStackTrace();
		} catch (IllegalStateException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, DJCode.VOICE_PLAY_ERROR, "");
			}
			e.printStackTrace();
		} catch (IOException e) {
			DJLog.printLog(LOG_UUID, getCurrUserName(), "播放语音出错");
			if(myhandler != null){
				DJUtil.sendMessage(myhandler, DJCode.VOICE_PLAY_ERROR, "");
			}
			e.printStackTrace();
		}
		
	}
	//删除的成功或者失败的返回内容
	private String delNodeSuccessMsg="";
	private String delNodeFailMsg="不可删除的数据";
	// 是否长按验证签章有效性
	private boolean isLongClickVerifySeal = false;
	private boolean freshAfterOpen = true;

	
	/****双击*****/
	
	private int doubleClickTimeDiff=500;//双击时间的间隔

     private int actionDeleteType = 1;
	private boolean auditFileAfterSave = true;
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
				// drawn before message DJCode.CHECK_SEAL carries "name,x,y" to the handler.
				if(isLongClickVerifySeal()&&"3".equals(infos[1])){//表示电子印章
					currNodeName = nodeName;//添加选框
					xukuangDraw=1;
					xukuangnode=nodeName;
					freshPDF();//在画布上显示选框
					isLongPress=false;
					DJUtil.sendMessage(myhandler, DJCode.CHECK_SEAL, xukuangnode+","+x+","+y);//调用回调函数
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
												DJCode.CHECK_NODE, nodeName);
										//重新拆页
										freshClearReadyPDF();
									} else {//长按，只可以移动
										check(nodeName, 1);
										//长按时进入读图节点
										DJUtil.sendMessage(myhandler,
												DJCode.CHECK_NODE, nodeName);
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
												DJCode.CHECK_NODE, nodeName);
										//重新拆页
										freshClearReadyPDF();
									} else {//长按，只可以移动
										check(nodeName, 1);
										//长按时进入读图节点
										DJUtil.sendMessage(myhandler,
												DJCode.CHECK_NODE, nodeName);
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
											DJCode.CHECK_NODE, nodeName);
									//重新拆页
									freshClearReadyPDF();
								} else {//长按，只可以移动
									check(nodeName, 1);
									//长按时进入读图节点
									DJUtil.sendMessage(myhandler,
											DJCode.CHECK_NODE, nodeName);
									//重新拆页
									freshClearReadyPDF();
								}
							}
						} else if (nodeType == 3) {//表示电子印章
							if (canMoveSEAL) {
								check(nodeName, 1);
								//长按时进入读图节点
								DJUtil.sendMessage(myhandler,
										DJCode.CHECK_NODE, nodeName);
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


	public String getCurrUserName() {
		return currUserName;
	}

	public boolean isSuperUser() {
		return superUser;
	}

	public void setSuperUser(boolean superUser) {
		this.superUser = superUser;
	}
	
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

	public void setNodeSizeChangeNoGap(boolean noGap) {
		this.noGap = noGap;
	}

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
		// True only for OperType.NodeMove_2 or OperType.NodeSizeChange_2 with a non-empty picture node name whose field-20 query
		// returns a value that is not an errorcode.
		if ((currAction == OperType.NodeMove_2|currAction == OperType.NodeSizeChange_2)//
				&&!TextUtils.isEmpty(movePicNodeName)) {
			String valueEx = core.getValueEx(core.objID, movePicNodeName, 20, "", 0, "");
			if(!TextUtils.isEmpty(valueEx)&&!valueEx.startsWith("errorcode")) {
				return true;
			}
		}
		return false;
	}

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
    	// Out-of-range values are clamped unevenly: a negative value becomes NONE, and anything above
    	// 4 becomes DELETE.
    	if(dynamicFunctionType>=0&&dynamicFunctionType<=4){
    		this.dynamicFunctionType = dynamicFunctionType;
    	}else{
    		if(dynamicFunctionType<0){
    			this.dynamicFunctionType=DynamicFunctionType.NONE;
    		}else{
    			this.dynamicFunctionType=DynamicFunctionType.DELETE;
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
		case DynamicFunctionType.CUSTOM:
			name = "菜单";
			break;
		case DynamicFunctionType.DELETE:
			name = "删除";
			break;
		case DynamicFunctionType.EDIT:
			name = "修改";
			break;
		case DynamicFunctionType.SEAL:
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
	public boolean isFreshAfterOpen() {
		return freshAfterOpen;
	}
	
	public void setFreshAfterOpen(boolean freshAfterOpen) {
		this.freshAfterOpen = freshAfterOpen;
	}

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
	public void setBlockSize(int size) {
		this.SBLOCKH = size;
	}
    public Rect getHwAreaRect() {
 		return hwAreaRect;
 	}
     public Rect getHwBlockRect() {
  		return hwBlockRect;
  	}
	
	public int getActionDeleteType() {
		return actionDeleteType;
	}

	public void setActionDeleteType(int actionDeleteType) {
		this.actionDeleteType = actionDeleteType;
	}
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
	/**
	 * 该方法确定此次点击事件属于单击还是双击
	 * @return  2：单击 3：双击
	 */
	private int getClickType(){
		/*************************根据按下和弹起时间与上次的差值判断是不是双击事件*****************************/
		int downTimeDiff = (int)(downTime-oldDownTime);
		// Both the press interval and the release interval must be strictly between 0 and
		// doubleClickTimeDiff. With the default 500, presses 300 ms apart and releases 320 ms
		// apart qualify.
		int upTimeDiff = (int)(upTime-oldUpTime);
		if(downTimeDiff>0&&downTimeDiff<doubleClickTimeDiff&&upTimeDiff>0&&upTimeDiff<doubleClickTimeDiff){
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
    private int doubleBuffer;
    // 进行加字和判断节点是否属于加字操作
    private boolean additionWord = false;
    // 对于某些无法签章的节点，当手指按住时是否检查能否拖动
    private boolean checkCanDragNode = false;
    // 是否自动播放音频
    private boolean autoPlayVoice = false;
    // 是否是长按添加签章操作
    private boolean additionLongPress = false;
    /**
     * States of the page-preparation cache thread. sendPrepareOrder sets preparepage before it
     * wakes a waiting thread.
     */
    private enum SoThreadStatus {
        preparepage, towait, die;
    }

    public void setCopyModeTime(int _time) {
        up_time_togethand = _time;
    }

    public int getCurrNodeType() {
        return currNodeType;
    }

    public void setShowScroll(int showScroll) {
        if (showScroll <= 0) {
            this.showScroll = 0;
        }
        this.showScroll = showScroll;
        // Values above 2 collapse to 1. Only showScroll == 1 makes showScroll() and hideScroll()
        // act.
        if (showScroll > 2) {
            this.showScroll = 1;
        }
    }

    public void setShowScroll(int showScroll, Integer thumbColor, Integer thumbBackColor, Integer thumbBackColorPress,
            int thumbW, int thumbH, boolean showScrollBack, Integer scrollBarColor) {
        setShowScroll(showScroll);
        if (thumbColor != null) {
            this.thumbColor = thumbColor;
        }
        if (thumbBackColor != null) {
            this.thumbBackColor = thumbBackColor;
        }
        if (thumbBackColorPress != null) {
            this.thumbBackColorPress = thumbBackColorPress;
        }
        this.thumbW = thumbW;
        this.thumbH = thumbH;
        this.showScrollBack = showScrollBack;
        if (scrollBarColor != null) {
            this.scrollBarColor = scrollBarColor;
        }
    }

    // 连续多页模式下显示滚动条
    private void showScroll() {
        // The bar is shown only in multi-page mode with at least two pages, a known screen size
        // and positive total and laid-out heights. Otherwise the call changes nothing.
        if (showScroll == 1 && getPageMode() == PageMode.MultiPage && getPageCount() >= 2 && screenW > 0 && screenH > 0
                && !(totalHeight <= 0) && !(temphastotalHeight <= 0)) {
            // A pending hide is cancelled so the bar stays visible while scrolling continues.
            removeCallbacks(hideScrollRunnable);
            if (showScroll == 1 && scrollState == 0) {
                scrollState = 1;
            }
        }
    }

    // 延时隐藏滚动条
    private void hideScroll() {
        if (showScroll == 1 && getPageMode() == PageMode.MultiPage && getPageCount() >= 2 && screenW > 0 && screenH > 0
                && !(totalHeight <= 0) && !(temphastotalHeight <= 0)) {
            removeCallbacks(hideScrollRunnable);
            if (scrollState == 1) {
                // The bar hides 2000 ms after the last call. A showScroll() within that window
                // removes the pending hide.
                postDelayed(hideScrollRunnable, 2000);
            }
        }
    }

    // 获取证书路径
    public String getCertPath() {
        return certPath;
    }

    // 获取证书密码
    public String getCertPwd() {
        return certPwd;
    }

    /**
     * 获取进度条提示语
     *
     * @return 加载的提示语
     */
    public String getLoadPrompt() {
        return loadPrompt;
    }

    /**
     * 设置进度条提示语
     *
     * @param loadPrompt 就是提示语
     */
    public void setLoadPrompt(String loadPrompt) {
        this.loadPrompt = loadPrompt;
    }

    /**
     * 判断是否允许自动播放音频
     *
     * @return true 允许自动播放音频，false 不允许自动播放音频
     */
    public boolean isAutoPlayVoice() {
        return autoPlayVoice;
    }

    public boolean isLongClickVerifySeal() {
        return isLongClickVerifySeal;
    }

    /**
     * 设置允许自动播放音频与禁止自动播放音频
     *
     * @param autoPlayVoice true 允许自动播放音频，false 禁止自动播放音频
     */
    public void setAutoPlayVoice(boolean autoPlayVoice) {
        this.autoPlayVoice = autoPlayVoice;
        noneClick = 2;
    }

    /**
     * 判断是否检查某些无法签章的节点能否拖动
     */
    public boolean isCheckCanDragNode() {
        return checkCanDragNode;
    }

    /**
     * 设置是否检查某些无法签章的节点能否拖动
     */
    public void setCheckCanDragNode(boolean checkCanDragNode) {
        this.checkCanDragNode = checkCanDragNode;
    }

    /**
     * 判断当前是否是加字操作
     *
     * @return true表示是加字操作，false表示不是加字操作
     */
    public boolean isAdditionWord() {
        return additionWord;
    }

    /**
     * 设置是否加字操作
     *
     * @param additionWord 设置为true表示是加字操作，false表示不是加字操作
     */
    public void setAdditionWord(boolean additionWord) {
        this.additionWord = additionWord;
        noneClick = 2;
    }

    // 设置用户长按是否执行验签操作
    public void setIsLongClickVerifySeal(boolean isLongClickVerifySeal) {
        this.isLongClickVerifySeal = isLongClickVerifySeal;
        noneLongPress = 2;
    }

    /**
     * 判断当前是否是长按添加签章操作
     *
     * @return true表示是长按添加签章操作，false表示不是
     */
    public boolean isAdditionLongPress() {
        return additionLongPress;
    }

    /**
     * 设置是否长按添加签章操作
     *
     * @param additionLongPress 设置为true表示是长按添加签章操作，false表示不是
     */
    public void setAdditionLongPress(boolean additionLongPress) {
        this.additionLongPress = additionLongPress;
        noneLongPress = 2;
    }

    /**
     * 锁屏
     */
    public void lockScreen() {
        lockScreen = true;
    }

    /**
     * 取消锁屏
     */
    public void unLockScreen() {
        lockScreen = false;
    }

    /**
     * 判断是否锁屏
     *
     * @return true表示正在锁屏状态，false表示未锁屏
     */
    public boolean isLockScreen() {
        return lockScreen;
    }

    /**
     * 判断是否使用默认的popview来显示节点
     *
     * @return true使用默认的popview显示节点，false使用自己的于默认界面展示节点
     */
    public boolean isUseDefaultPopView() {
        return isUseDefaultPopView;
    }

    /**
     * 设置是否使用默认的popview显示节点
     *
     * @param isUseDefaultPopView true使用默认的popview显示节点，false使用自己的默认界面展示节点
     */
    public void setUseDefaultPopView(boolean isUseDefaultPopView) {
        this.isUseDefaultPopView = isUseDefaultPopView;
    }

    /**
     * 获取当前点击节点所在的页数
     */
    public int getClickPage() {
        return clickPage;
    }

    /**
     * 获取点击的节点的X坐标
     */
    public int getClickNodeX() {
        return clickNodeX;
    }

    /**
     * 获取点击的节点的Y坐标
     */
    public int getClickNodeY() {
        return clickNodeY;
    }

    /**
     * 获取点击的节点的宽度
     */
    public int getClickNodeWidth() {
        return clickNodeWidth;
    }

    /**
     * 获取点击的节点的高度
     */
    public int getClickNodeHeight() {
        return clickNodeHeight;
    }

    /**
     * 设置pdf展示视图的背景色,缺省为灰色
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * 设置pdf模板的背景色
     *
     * @param color 为null时不清除页面背景
     * @return 设置页面背景色的结果
     */
    public int setSoBaseColor(Integer color) {
        // The lock state is remembered so that only a lock taken here is released at the end.
        boolean flag = isLockScreen();
        if (isopened) {
            lockScreen();
            cancelAutoDrag();
            // While cancle is 1, surfaceChanged returns early and delPage returns -998.
            cancle = 1;
            cancelDraw();
            // 等待线程画图线程结束
            while (true) {
                // This polls every 200 ms until nothing is busy, nothing is drawing, and the cache
                // thread is absent or waiting. There is no timeout, so the calling thread stays
                // here until all three hold.
                if (busy == 0 && !isdrawing && (sothread == null || iswait)) {
                    break;
                } else {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            cancle = 0;
            recoverDraw();
        }
        this.soBaseColor = color;
        // A null color becomes -1, whose channels are all 255, so white is sent to the core while
        // the soBaseColor field stays null.
        int soBaseColor = -1;
        if (color != null) {
            soBaseColor = color;
        }
        // For example, 0xFF112233 (r=0x11, g=0x22, b=0x33) is sent as Color.rgb(0x33, 0x22, 0x11).
        int red = Color.red(soBaseColor);
        int green = Color.green(soBaseColor);
        int blue = Color.blue(soBaseColor);
        // 底层使用BGR顺序
        int colorInt = Color.rgb(blue, green, red);
        int iSetPageBkColorResult = setValue("SET_PAGEBK_COLOR", "" + colorInt);
        // The clear-background flag is set only when a document object exists. A non-null color
        // also prepares the draft page again.
        if (core.objID > 0) {
            if (color == null) {
                setValue("SET_DRAWPAGE_CLEARBK", "0");
            } else {
                setValue("SET_DRAWPAGE_CLEARBK", "1");
                core.prepareDraftPage(core.objID, -1);
            }
        }
        // The screen is unlocked only if this method took the lock.
        if (isopened && !flag) {
            unLockScreen();
        }
        return iSetPageBkColorResult;
    }

    /**
     * 判断当前文件是否可以使用擦除功能
     *
     * @return true可以使用擦除功能，false不可使用擦除功
     */
    public boolean isCanUseErase() {
        return canUseErase;
    }

    /**
     * 设置当前文件是否可以使用擦除功能
     *
     * @param canUseErase true可以使用擦除功能，false不可使用擦除功
     */
    public void setCanUseErase(boolean canUseErase) {
        this.canUseErase = canUseErase;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DJLog.printLog(this.LOG_UUID, getCurrUserName(), "surfaceChanged_viewend1=" + this.viewend + ",cancle=" + this.cancle);
        int screenWOld = this.screenW;
        int screenHOld = this.screenH;
        // 横竖屏切换逻辑
        this.screenW = width;
        this.screenH = height;
        // view已就绪
        this.viewend = true;
        // Another operation has cancelled drawing and owns the layout, so no relayout happens
        // here.
        if (this.cancle == 1) {
            return;
        }
        DJLog.printLog(this.LOG_UUID, getCurrUserName(), "surfaceChanged_viewend2=" + this.viewend + ",screenW=" + screenW + ",screenH=" + this.screenH);
        boolean flag = isLockScreen();
        if (isopened) {
            // A change in both dimensions is treated as a rotation and the document is reopened. A
            // change in only one dimension is a resize that only rebuilds the layout.
            if ((screenWOld != screenW) && (screenHOld != screenH)) { // 屏幕旋转切换
                drawLoadPrompt("");
                // 锁屏
                if (!flag) {
                    lockScreen();
                }
                cancelAutoDrag();
                cancle = 1;
                cancelDraw();
                // 等待线程画图线程结束
                while (!(busy == 0 && !isdrawing && (sothread == null || iswait == true))) {
                    Log.d("acmesoft循环", "busy=" + busy + ";isdrawing=" + isdrawing + ";iswait=" + iswait + "count = " + count);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("acmesoft", "横竖屏切换for循环结束");
                cancle = 0;
                recoverDraw();
                // 横竖屏切换更新信息
                int currPageNumTemp = currPageNum;
                // The position is saved before initOpen resets the layout. It is restored only if
                // the page was past the first or positionY was above 5000, and never in
                // insert-page mode.
                int positionYBack = getPositionY();
                currPageNum = 0;
                initOpen(true);// 重新打开一次，以适应新的屏幕尺寸
                // 备份的跳转信息在重新打开后还原
                if (currPageNumTemp > 0 || positionYBack > 5000) {
                    if (!insertPageMode) {
                        currPageNum = currPageNumTemp;
                        // The saved index is checked against the page count after reopening.
                        if (currPageNum >= 0 && currPageNum < pageNum) {
                            gotoPosition(currPageNum, 0, 0, 0, positionYBack);
                        }
                    }
                }
                freshClearReadyPDF();
                if (!flag) {
                    unLockScreen();
                }
                // 旋转结束
                DJUtil.sendMessage(myhandler, DJCode.SCREEN_DIRECTION_SWITCH, "");
            } else if (((screenWOld == screenW) && (screenHOld != screenH)) || ((screenWOld != screenW) && (screenHOld == screenH))) {
                // 真实的切换只是屏幕大小变更
                // 画蒙层，然后重新适配页面
                drawLoadPrompt("");
                // With canFresh false, refreshes stay blocked while the bitmap and layout are
                // rebuilt. It is set back to true just before freshClearReadyPDF.
                canFresh = false;
                if (!flag) {
                    lockScreen();
                }
                cancelAutoDrag();
                cancle = 1;
                cancelDraw();
                // 等待线程画图线程结束
                while (!(busy == 0 && !isdrawing && (sothread == null || iswait == true))) {
                    Log.d("acmesoft循环", "busy=" + busy + ";isdrawing=" + isdrawing + ";iswait=" + iswait + "count = " + count);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("acmesoft", "横竖屏切换for循环结束");
                cancle = 0;
                recoverDraw();
                PageInfo pageinfo;
                // The first visible page is read before showpages is cleared. Its position anchors
                // the new layout.
                ShowPageInfo showpageinfo = showpages.get(0);
                if (screenWOld != screenW) {
                    // The minimum zoom is recomputed only when the width changes.
                    reCalculateMinZoom(showMode);
                }
                if (bitmap != null) {
                    // The core is detached from the old bitmap before it is recycled, and a new
                    // screen-sized bitmap is attached after.
                    core.detachPageBmp(bitmap, core.objID);
                    bitmap.recycle();
                    System.gc();
                    bitmap = null;
                }
                bitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
                bitmap.setHasAlpha(true);
                this.core.attachPageBmp(bitmap, core.objID);

                if (getPageCount() == 1 || getPageMode() == PageMode.SinglePage) {// 单页
                    pageinfo = pagesinfo.get(showpageinfo.pageIndex);
                    // A single page shorter than the screen is centred vertically: screenH 1000
                    // and pageH 800 give y = 100. A taller page has a positive top offset clamped
                    // to 0.
                    if (pageinfo.pageH <= screenH) {
                        showpageinfo.y = (screenH - pageinfo.pageH) / 2;
                    } else {
                        if (showpageinfo.y > 0) {
                            showpageinfo.y = 0;
                        }
                    }
                }
                if (this.showpages == null) {
                    this.showpages = new ArrayList<ShowPageInfo>();
                } else {
                    this.showpages.clear();
                }
                if (pageMode == PageMode.SinglePage) {
                    computeShowPageInfo(showpageinfo.orix, showpageinfo.oriy, showpageinfo.x, showpageinfo.y, showpageinfo.pageIndex);
                } else {
                    temphastotalHeight = 0;
                    temphasHeight = 0;
                    computeShowPageInfo(showpageinfo.orix, showpageinfo.oriy, showpageinfo.x, showpageinfo.y, showpageinfo.pageIndex);
                    computeHasHeight();
                    initalShowHeight = screenH;
                }
                canFresh = true;
                freshClearReadyPDF();
                if (!flag) {
                    unLockScreen();
                }
                // 尺寸变更结束
                DJUtil.sendMessage(myhandler, DJCode.SCREEN_WEIGHT_OR_HEIGHT_CHANGE, "");
            } else {
                // With the same size, an objID below 1 means opening failed, so a message is drawn
                // instead of pages.
                if (core.objID < 1) {
                    drawText("文档打开失败", holder);
                } else {
                    freshClearReadyPDF();
                }
            }
        }
        // An open requested before the surface was ready runs here, and busy is cleared
        // afterwards.
        if (isCallbackOpen) {
            isCallbackOpen = false;
            openFileSYN();
            busy = 0;
        }
    }

    /**
     * 重新计算缩放系数
     */
    private void reCalculateMinZoom(int showType) {
        // Modes 0 and 3 fit the widest and tallest page entirely, 1 fits width, 2 fits height, and
        // unknown modes fall back to width. Example: screenW 1080 and pageOriWMax 540 give scaleW
        // 2.
        float scaleW = ((float) screenW / pageOriWMax);
        float scaleH = ((float) screenH / pageOriHMax);
        if (showType == 0) {
            if (scaleW < scaleH) {
                minzoom = scaleW;
            } else {
                minzoom = scaleH;
            }
        } else if (showType == 1) {
            minzoom = scaleW;
        } else if (showType == 2) {
            minzoom = scaleH;
        } else if (showType == 3) {
            if (scaleW < scaleH) {
                minzoom = scaleW;
            } else {
                minzoom = scaleH;
            }
        } else if (showType == 4) {
            // Mode 4 never enlarges. It uses 1 when the widest page fits and otherwise shrinks to
            // the screen width.
            if (pageOriWMax <= screenW) {
                minzoom = 1;
            } else {
                minzoom = scaleW;
            }
            Log.d("acmesoft", "scale=" + scale + ";screenW=" + screenW + ";pageOriWMax=" + pageOriWMax);
        } else if (showType == 5) {
            // Mode 5 uses 4/3 when the enlarged page fits with 1 px of slack. For example,
            // pageOriWMax 600 gives 800, which is at most 1081 when screenW is 1080.
            if (pageOriWMax * (4 / 3f) <= screenW + 1) {
                minzoom = 4 / 3f;
            } else {
                minzoom = screenW / pageOriWMax;
            }
        } else {
            minzoom = scaleW;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawLoadPrompt();
    }

    /**
     * The loading prompt appears only when a document object exists and insert-page mode is off.
     * Otherwise the surface is drawn blank.
     */
    private void drawLoadPrompt() {
        if (insertPageMode) {
            drawText("", holder);
        } else if (core.objID > 0) {
            drawText(loadPrompt, holder);
        } else {
            drawText("", holder);
        }
    }

    private void drawLoadPrompt(String content) {
        drawText(content, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DJLog.printLog(this.LOG_UUID, getCurrUserName(), "surfaceDestroyed");
        // viewend goes false when the surface is gone, and surfaceChanged sets it true again.
        viewend = false;
        doubleBuffer = 0;
    }

    /**
     * 启动缓存线程，或唤醒正在等待的缓存线程去准备页面
     */
    private void sendPrepareOrder() {
        // Pages are never prepared in insert-page mode.
        if (insertPageMode) {
            return;
        }
        // 开启自动展开模式缓存线程
        if ((sothread == null) || sothread.isInterrupted()) {
            iswait = false;
            sothread = new SOThread();// 初始化
            // 10 is Thread.MAX_PRIORITY.
            sothread.setPriority(10);
            Log.d("hexiaofeng", "sendPrepareOrder: " + sothread.getState());
            if (sothread.getState() == Thread.State.NEW || sothread.getState() == Thread.State.TERMINATED) {
                sothread.start();
            }
        } else {// 通知状态更新
            if (iswait) { // 等待状态
                iswait = false;
                sothread.status = SoThreadStatus.preparepage;
                // notify must hold the thread's monitor. The status is set first so the thread
                // prepares pages when it wakes.
                synchronized (sothread) {
                    sothread.notify();
                }
            }
        }
    }

    public int getDjWidth(int addWidth, int aPageIndex) {
        // The added width is scaled to 50000 units across the page width: addWidth 100 on pageOriW
        // 500 gives 10000. The math is integer, so it truncates. A page width below 1 divides by
        // zero after the cast, and addWidth above about 42949 overflows the product.
        return addWidth * 50000 / (int) pagesinfo.get(aPageIndex).pageOriW;
    }

    public float getPageWidth(int aPageIndex) {
        return pagesinfo.get(aPageIndex).pageOriW;
    }

    public float getPageHight(int aPageIndex) {
        return pagesinfo.get(aPageIndex).pageOriH;
    }

    public int delPage(int page) {
        // Return codes: -999 means no document object, -998 means drawing is cancelled, -997 means
        // the file is not opened, and 0 means only one page is left, which is never deleted.
        if (this.core.objID <= 0) {
            DJLog.printLog(this.LOG_UUID, getCurrUserName(), "delPage_error=objID" + this.core.objID + ",page=" + page);
            return -999;
        }
        if (cancle == 1) {
            DJLog.printLog(this.LOG_UUID, getCurrUserName(), "delPage=" + page + ",cancle=1,page=" + page);
            return -998;
        }
        if (!isopened) {
            DJLog.printLog(this.LOG_UUID, getCurrUserName(), "delPage=" + page + ",isopened=" + isopened + ",page=" + page);
            return -997;
        }
        if (getPageCount() == 1) {
            DJLog.printLog(this.LOG_UUID, getCurrUserName(), "delPage_error_pagecount=1");
            return 0;
        }
        DJLog.printLog(this.LOG_UUID, getCurrUserName(), "delPage_page=" + page);
        if (!stopPrepare) {
            cancelDraw();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        int iDefPageNum = core.delPage(core.objID, page);
        // The page count is read again from the core after deletion, the deleted page's size is
        // dropped when the count fell, and the view goes back to the first page.
        pageNum = core.numPages = core.getPageCount(core.objID);
        if (pagesinfo.size() > pageNum) {
            pagesinfo.remove(page);
        }
        currPageNum = 0;
        float orix = 0, oriy = 0, x = 0, y = 0;
        if (this.showpages != null) {
            this.showpages.clear();
        }
        if (pageMode == PageMode.SinglePage) {
            // In single-page mode, the first page is centred on each axis where it is smaller than
            // the screen.
            if (pagesinfo.get(0).pageW < screenW) {
                x = (screenW - pagesinfo.get(0).pageW) / 2;
            }
            if (pagesinfo.get(0).pageH < screenH) {
                y = (screenH - pagesinfo.get(0).pageH) / 2;
            }
            computeShowPageInfo(orix, oriy, x, y, 0);
        } else {
            temphastotalHeight = 0;
            temphasHeight = 0;
            // In multi-page mode, a document shorter than the screen is centred vertically.
            if (totalHeight < screenH) {
                y = (screenH - totalHeight) / 2;
                computeShowPageInfo(orix, oriy, x, y, 0);
            } else {
                computeShowPageInfo(orix, oriy, x, y, 0);
            }
            computeHasHeight();
            initalShowHeight = temphastotalHeight;
            computeTotalHeight();
        }
        recoverDraw();
        return iDefPageNum;
    }

    /**
     * 获取当前业务点要使用的公章名称
     *
     * @param nodeType 业务点类型
     */
    public String getPublicSignName(final String nodeType) {
        // The last name in the list is used. A null or empty list gives "".
        List<String> volists = getUserFSHandNodes(nodeType);
        if (volists == null || (volists != null && volists.size() == 0)) {
            return "";
        }
        return volists.get(volists.size() - 1);
    }
    private static boolean cacheDjView = false;
    private static CopyOnWriteArrayList<DJContentView> cacheDjViewList = new CopyOnWriteArrayList<>();

    public String serverLoginForToken(String certTmp, String sealID) {

        String ip = DJDC.getServerAddress();
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);

        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
            return "fail-serialNo空";
        }

        if (TextUtils.isEmpty(ip)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=fail-空的参数值ip");
            return "fail-空的参数值ip";
        }

        if (!ip.endsWith("/")) {
            ip = ip + "/";
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            MessageDigest.getInstance("SHA-256");

            MessageDigest digest1 =MessageDigest.getInstance("MD5");
            if(TextUtils.isEmpty(serialNo)){
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
                return "fail-serialNo空";
            }
            digest1.update(serialNo.getBytes());

            byte[] b1 = digest1.digest();
            String uuid = bytearrayToHexString(b1, b1.length);
            JSONObject objOut = new JSONObject();
            objOut.put("userId", "");
            objOut.put("userPassword", "");
            objOut.put("systemId", sealID);
            objOut.put("uuid", uuid);
            objOut.put("imei", "imei");
            objOut.put("token", certTmp);

            URL urlConn = new URL(ip + "ESS/api/serviceForMobile/Authentication");
            HttpURLConnection urlc = (HttpURLConnection) urlConn.openConnection();
            urlc.setConnectTimeout(5 * 1000);
            urlc.setDoOutput(true);// 输出
            urlc.setDoInput(true);// 输入
            urlc.setRequestMethod("POST");// post请求
            urlc.setUseCaches(false);
            urlc.setRequestProperty("Content-Type", "application/json");
            urlc.connect();
            String data = objOut.toString();
            // the token is masked in the log
            JSONObject logObj = new JSONObject(data);
            logObj.put("token", "***");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken data = " + logObj);
            BufferedOutputStream bos = new BufferedOutputStream(urlc.getOutputStream());
            bos.write(data.getBytes("UTF-8"));
            bos.flush();
            bos.close();
            int code = urlc.getResponseCode();
            if (200 != code) {
                urlc.disconnect();
                String res = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken = " + res);
                return res;
            }
            BufferedInputStream bis = new BufferedInputStream(urlc.getInputStream());
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = bis.read(buffer)) != -1) {
                bos1.write(buffer, 0, len);
            }
            bis.close();
            bos1.close();
            urlc.disconnect();
            byte[] byteArr = bos1.toByteArray();
            String json = new String(byteArr, "UTF-8");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_json=" + json);
            JSONObject obj = new JSONObject(json);
            int mCode = obj.getInt("code");
            String message = obj.getString("message");
            if(mCode != 1) {
                String res = "fail-mCode=" + mCode + ";message=" + message;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + res);
                return res;
            }
            JSONObject dataObj = obj.getJSONObject("data");

            int authority = dataObj.getInt("authority");

            // without handwriting or seal rights no certificate or user login is needed
            if (!handAuthority(authority) && !sealAuthority(authority)) {
                this.authority = authority;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + "ok");
                return "ok";
            }

            // 证书类型（不放证书为/null"0",  .cer格式为"1", .pfx格式为"2"）
            String certificateType = dataObj.getString("certificateType");
            if("0".equals(certificateType)) {
                // 不用证书
                certPath = "";
                certPwd = "";
            }else{

                String sealPublicKey = dataObj.optString("certContent");
                String publicKey = dataObj.optString("publickey");

                if(TextUtils.isEmpty(sealPublicKey)){
                    certPath= "";
                    certPwd = "";
                }else{
                    this.publicKey = publicKey;

                    if ("1".equals(certificateType)) { // .cer证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(CER_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = CER_PATH;
                        certPwd = "";

                    } else if ("2".equals(certificateType)) { // .pfx证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(PFX_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = PFX_PATH;
                        String pwd = dataObj.getString("certPassword");
                        if(!TextUtils.isEmpty(pwd)&&!pwd.equalsIgnoreCase("null")) {
                            certPwd = new DesUtils("DES_KEY_PLACEHOLDER").decrypt(pwd);
                        }else {
                            certPwd = "";
                        }

                    }
                }
            }

            String serverTime = dataObj.getString("serverTime");
            String userName = dataObj.getString("userName");
            String uc = dataObj.getString("authentication");
            int result = verifyUc(uc);
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-verifyCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            result = core.login(core.objID, userName, 2, "");
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-loginCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            this.currUserName = userName;

            if (!TextUtils.isEmpty(serverTime)) {
                long time = Long.parseLong(serverTime) * 1000;
                long targetTime = time + 500;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = format.format(targetTime);
                result = setValue("SET_SERVER_TIME",date);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_timeCode=" + result);
            }

            if (!TextUtils.isEmpty(userName)) {
                result = setUserInfoEx(userName, 0, 1, userName);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"setUserCode=" + result);
            }
            this.authority = authority;
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=ok serverLoginForToken_authority=" + authority);

            return "ok";
        } catch (Exception e) {
            this.authority = 1;
            String res = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + res);
            return res;
        }
    }
    public String serverLoginForWD(String userName, String password, String tenantId) {
        String ip = DJDC.getServerAddress();
        return serverLoginForWD(ip, userName, password, tenantId);
    }

    private String serverLoginForWD(String ip, String userName, String password, String tenantId) {
        if (TextUtils.isEmpty(ip)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=fail-空的参数值ip");
            return "fail-空的参数值ip";
        }

        if (!ip.endsWith("/")) {
            ip = ip + "/";
        }
        String url = ip + "prod-api/admin-api/writeSign/Authentication";

        try {
            JSONObject objJson = new JSONObject();
            objJson.put("username", userName);
            objJson.put("password", password);
            objJson.put("tenantId", tenantId);
            String data = objJson.toString();
            // the password is masked in the log
            JSONObject logJson = new JSONObject(data);
            logJson.put("password", "***");
            System.out.println("data=" + logJson);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL urlConn = new URL(url);
            HttpURLConnection urlc = (HttpURLConnection) urlConn.openConnection();
            urlc.setConnectTimeout(4 * 1000);
            urlc.setDoOutput(true);// 输出
            urlc.setDoInput(true);// 输入
            urlc.setRequestMethod("POST");// post请求
            urlc.setUseCaches(false);
            urlc.setRequestProperty("Content-Type", "application/json");
            urlc.setRequestProperty("tenant-id", tenantId);
            urlc.connect();
            BufferedOutputStream bos = new BufferedOutputStream(urlc.getOutputStream());
            bos.write(data.getBytes("UTF-8"));
            bos.flush();
            bos.close();
            int code = urlc.getResponseCode();
            if (200 != code) {
                urlc.disconnect();
                String res = "fail-code=" + code;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken = " + res);
                return res;
            }
            BufferedInputStream bis = new BufferedInputStream(urlc.getInputStream());
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = bis.read(buffer)) != -1) {
                bos1.write(buffer, 0, len);
            }
            bis.close();
            bos1.close();
            urlc.disconnect();
            byte[] byteArr = bos1.toByteArray();
            String json = new String(byteArr, "UTF-8");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_json=" + json);
            JSONObject obj = new JSONObject(json);

            int mCode = obj.optInt("code");
            String message = obj.optString("msg");
            if(mCode != 0) {
                String res = "fail-code=" + mCode + "message:"+ message;
                return res;
            }
            JSONObject dataObj = obj.optJSONObject("data");

            publicKey = dataObj.optString("publicKey");
            boolean writeSign = dataObj.optBoolean("writeSign");
            boolean stamp = dataObj.optBoolean("stamp");

            String license = dataObj.optString("license");

            if(writeSign&&stamp){
                authority = 7;
            }else if(writeSign&&!stamp){
                authority = 10;
            }else if(!writeSign&&stamp){
                authority = 100;
            }else{
                authority = 1;
            }

            int result = verifyUc(license);
            if (result != 1) {
                authority = 1;
                String strResult = "fail-verifyCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=" + strResult);
                return strResult;
            }

            result = core.login(core.objID, userName, 2, "");
            if (result != 1) {
                authority = 1;
                String strResult = "fail-loginCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=" + strResult);
                return strResult;
            }

            this.currUserName = userName;

            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=ok serverLoginForWD_authority=" + authority);
            return "ok";
        } catch (Exception e) {
            authority = 1;
            String str = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForWD_RES=" + str);
            return str;
        }
    }

    public String serverLoginForTokenZJDL(String ip, String certTmp, String sealID) {
        String serialNo = SerialnoUtils.getserialnoEx(appCache,context);

        if(TextUtils.isEmpty(serialNo)){
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
            return "fail-serialNo空";
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            MessageDigest.getInstance("SHA-256");

            MessageDigest digest1 =MessageDigest.getInstance("MD5");
            if(TextUtils.isEmpty(serialNo)){
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLogin_RES=fail-serialNo空");
                return "fail-serialNo空";
            }
            digest1.update(serialNo.getBytes());

            byte[] b1 = digest1.digest();
            String uuid = bytearrayToHexString(b1, b1.length);
            JSONObject objOut = new JSONObject();
            objOut.put("callbackMethod", "Authentication");
            JSONObject data = new JSONObject();
            data.put("userId", "");
            data.put("userPassword", "");
            data.put("systemId", sealID);
            data.put("uuid", uuid);
            data.put("imei", "imei");
            data.put("token", certTmp);
            objOut.put("data", data);

            URL urlConn = new URL(ip);
            HttpURLConnection urlc = (HttpURLConnection) urlConn.openConnection();
            urlc.setConnectTimeout(5 * 1000);
            urlc.setDoOutput(true);// 输出
            urlc.setDoInput(true);// 输入
            urlc.setRequestMethod("POST");// post请求
            urlc.setUseCaches(false);
            urlc.setRequestProperty("Content-Type", "application/json");
            urlc.connect();
            String strData = objOut.toString();
            // the token is masked in the log
            JSONObject logObj = new JSONObject(strData);
            logObj.getJSONObject("data").put("token", "***");
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken data = " + logObj);
            String jsonData = SM2EncUtil.encrypt(SM2EncUtil.publicKey, strData);
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken jsonData = " + jsonData);
            BufferedOutputStream bos = new BufferedOutputStream(urlc.getOutputStream());
            bos.write(jsonData.getBytes("UTF-8"));
            bos.flush();
            bos.close();
            int code = urlc.getResponseCode();

            if (200 != code) {
                urlc.disconnect();
                String res = "fail-code=" + code;
                if(code == 403){
                    res += "服务端公钥错误";
                }
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken = " + res);
                return res;
            }
            BufferedInputStream bis = new BufferedInputStream(urlc.getInputStream());
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = bis.read(buffer)) != -1) {
                bos1.write(buffer, 0, len);
            }
            bis.close();
            bos1.close();
            urlc.disconnect();
            byte[] byteArr = bos1.toByteArray();
            String strJson = new String(byteArr, "UTF-8");

            strData = SM2EncUtil.decrypt(SM2EncUtil.privateKey, strJson);

            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_json=" + strData);

            JSONObject obj = new JSONObject(strData);

            int mCode = obj.getInt("code");
            String message = obj.getString("message");
            if(mCode != 1) {
                String res = "fail-mCode=" + mCode + ";message=" + message;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + res);
                return res;
            }
            JSONObject dataObj = obj.getJSONObject("data");

            int authority = dataObj.getInt("authority");

            // without handwriting or seal rights no certificate or user login is needed
            if (!handAuthority(authority) && !sealAuthority(authority)) {
                this.authority = authority;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + "ok");
                return "ok";
            }

            // 证书类型（不放证书为/null"0",  .cer格式为"1", .pfx格式为"2"）
            String certificateType = dataObj.getString("certificateType");
            if("0".equals(certificateType)) {
                // 不用证书
                certPath = "";
                certPwd = "";
            }else{
                String sealPublicKey = dataObj.optString("certContent");
                String publicKey = dataObj.optString("publickey");

                if(TextUtils.isEmpty(sealPublicKey)){
                    certPath= "";
                    certPwd = "";
                }else{
                    this.publicKey = publicKey;

                    if ("1".equals(certificateType)) { // .cer证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(CER_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = CER_PATH;
                        certPwd = "";

                    } else if ("2".equals(certificateType)) { // .pfx证书
                        byte[] certData = Base64.decode(sealPublicKey);
                        File file = new File(Environment.getExternalStorageDirectory()+File.separator+"caltemex");
                        if(!file.exists())
                            file.mkdirs();

                        FileOutputStream fos = new FileOutputStream(PFX_PATH);
                        fos.write(certData);
                        fos.flush();
                        fos.close();
                        certPath = PFX_PATH;
                        String pwd = dataObj.getString("certPassword");
                        if(!TextUtils.isEmpty(pwd)&&!pwd.equalsIgnoreCase("null")) {
                            certPwd = new DesUtils("DES_KEY_PLACEHOLDER").decrypt(pwd);
                        }else {
                            certPwd = "";
                        }

                    }
                }
            }

            String serverTime = dataObj.getString("serverTime");
            String userName = dataObj.getString("userName");
            String uc = dataObj.getString("authentication");

            int result = verifyUc(uc);
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-verifyCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            result = core.login(core.objID, userName, 2, "");
            if (result != 1) {
                this.authority = 1;
                String strResult = "fail-loginCode=" + result;
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + strResult);
                return strResult;
            }

            this.currUserName = userName;

            if (!TextUtils.isEmpty(serverTime)) {
                long time = Long.parseLong(serverTime) * 1000;
                long targetTime = time + 500;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = format.format(targetTime);
                result = setValue("SET_SERVER_TIME",date);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_timeCode=" + result);
            }

            if (!TextUtils.isEmpty(userName)) {
                result = setUserInfoEx(userName, 0, 1, userName);
                DJLog.printLog(LOG_UUID,getCurrUserName(),"setUserCode=" + result);
            }
            this.authority = authority;
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=ok serverLoginForToken_authority=" + authority);

            return "ok";
        } catch (Exception e) {
            authority = 1;
            String str = "fail-Exception=" + e.getMessage();
            DJLog.printLog(LOG_UUID,getCurrUserName(),"serverLoginForToken_RES=" + str);
            return str;
        }
    }

    public static boolean isCacheDjView()
    {
        return cacheDjView;
    }

    public static void setCacheDjView(boolean isCacheDjView)
    {
        cacheDjView = isCacheDjView;
        closeAllDjViews();
    }

    private static void addDjView(DJContentView djView)
    {
        if (djView == null)
        {
            return;
        }

        if (cacheDjView && !cacheDjViewList.contains(djView))
        {
            cacheDjViewList.add(djView);
        }
    }

    private static void removeDjView(DJContentView djView)
    {
        if (djView == null)
        {
            return;
        }

        if (cacheDjView && cacheDjViewList.contains(djView))
        {
            cacheDjViewList.remove(djView);
        }
    }

    public static void closeAllDjViews()
    {
        if (cacheDjView && cacheDjViewList.size() > 0)
        {
            DJLog.printLog("caltemex","dj_test001","closeAllDjViews_SIZE=" + cacheDjViewList.size());
            DJContentView djView;
            for (int i = 0;i < cacheDjViewList.size();i++)
            {
                djView = cacheDjViewList.get(i);
                if (djView != null)
                {
                    DJLog.printLog("caltemex","dj_test001","closeAllDjViews_i=" + i);
                    djView.saveFile("",false);
                    djView.disposeResource();
                }
            }

            cacheDjViewList.clear();
        }
    }

    // true when every RGB channel is at least 220 (near white)
    private boolean colorInRange(int color) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return red >= 220 && green >= 220 && blue >= 220;
    }

    // maps a pressure value to the range 1..1023
    private int getPressure(float p){
        int pressure = (int) (p * 1024);

        if(pressure < 1){
            pressure = 1;
        }else if(pressure > 1023){
            pressure = 1023;
        }

        return pressure;
    }

    private boolean handAuthority(int auth){
        return (auth & 2) == 2;
    }

    private abstract class DJRunnable implements Runnable {

        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setV(int x, int y) {
            this.x = x;
            this.y = y;
        }

    }

    class ErrorInfo {
        //错误信息
        public static final int ERROR_KEY_NULL = -995;
        public static final int ERROR_LIC_CHANGE = -993;

        public static final int ERROR_NO_LOCATION_LIC = -994;
        public static final int ERROR_NOFILE = -998;

        public static final int ERROR_NULL = -996;
        public static final int EXCEPTION_UNDEFINED = -997;
        public static final int ERROR_UNDEFINED = -999;
    }

    //判断是否为拖动（任一方向移动超过30）
    private boolean isDrag(int oldX, int oldY, int newX, int newY) {
        // The bounds are inclusive, so a move of (30, -30) is not a drag but (10, 31) is.
        if ((newX - oldX) >= -30 && (newX - oldX) <= 30
                && (newY - oldY) >= -30 && (newY - oldY) <= 30) {

            return false;

        } else {
            return true;
        }
    }

    // 将0~15转换为对应的小写十六进制字符，其余值均为'f'
    private static byte toByte(int value) throws Exception {
        if (value >= 0 && value <= 9) {
            return (byte) ('0' + value);
        }
        // 10 to 14 map to 'a' to 'e', for example 12 gives 'c'; 15 and every value outside 0 to 15
        // fall through to 'f'.
        if (value >= 10 && value <= 14) {
            return (byte) ('a' + value - 10);
        }
        return (byte) 'f';
    }

    public void editNode(String sid) {

    }

    // 绕过受检异常声明直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class NodeType {

        /**
         * VOICE, PIC, COVER and HAND share the value 2, so these cannot be told apart by value or
         * used together as switch case labels.
         */
        public static final int VOICE = 2;
        public static final int PIC = 2;

        public static final int COVER = 2;

        public static final int NOTE = 18;

        public static final int HAND = 2;

        public static final int EDIT_TEXT = 4;

        public static final int EDIT_TEXT_EX = 14;

        public static final int HAND_MULTI = 13;

        public class Head {
            public static final String NOTE = "note";
            public static final String COVER = "cover";
            public static final String PIC = "pic";
            public static final String VOICE = "voice";
            /**
             * EDIT_TEXT and EDIT_TEXT_EX share the same head string.
             */
            public static final String EDIT_TEXT = "edit";
            public static final String EDIT_TEXT_EX = "edit";
            public static final String HAND = "hand";
        }


    }

    // 是否有签章权限
    private boolean sealAuthority(int value) {
        // Only bit value 4 is tested: 6 gives true, 3 gives false.
        if ((value & 4) == 4) {
            return true;
        } else {
            return false;
        }
    }

    class DynamicFunctionText {
        public static final String DELETE_TXT = "删除";
        public static final String EDIT_TXT = "修改";
        public static final String SEAL_TXT = "签名";
        public static final String CUSTOM_TXT = "菜单";
    }

    public class DynamicFunctionType {
        public static final int NONE = 0;
        public static final int CUSTOM = 1;
        public static final int DELETE = 2;
        public static final int EDIT = 3;
        public static final int SEAL = 4;
    }

    public class OperType {
        public static final int NONE = 0;
        public static final int DRAG = 1;
        public static final int AMPLIFY = 111;
        public static final int ZOOM = 2;
        public static final int WRITE = 4;
        public static final int AMPLIFYWRITE = 11;
        public static final int ERASER = 3;
        public static final int SEAL = 5;// 设备电子印章
        public static final int TEXT = 6;// 文本批注
        public static final int EDITTEXT = 7;// 文本编辑
        public static final int POPWRITE = 10;
        public static final int AUTO_HANDLE = 13;
        public static final int DELETE = 14;
        public static final int SCREEN_CAPTURE = 15;

        static final int NodeMove = 8;

        static final int NodeMove_2 = 82;
        static final int NodeSizeChange = 9;
        static final int NodeSizeChange_2 = 92;

        public static final int CHECK_TEXT = 18;


        public static final int HAND_SEAL = 501;// 手写电子印章
        private static final int SCREEN_CAPTURE_MOVE = 16;
        private static final int SCREEN_CAPTURE_CHANGE = 17;


    }

    public class DJCode {
        public static final int OPEN_FILE = 10001;
        public static final int RESULT_CODE_QRCODE = 30000;
        public static final int REQUEST_CODE_QRCODE = 30001;

        public static final int ACTION_NONE_ADDTION_WORD = 20001;//无附加信息
        public static final int ACTION_NONE_ACCESSORY_NODE = 20002;//无附件
        public static final int ACTION_ONCLICK = 20101;

        public static final int PAGE_INTO = 10005;
        public static final int PAGE_SWITCH = 10006;
        public static final int DRAW_TOP = 10007;
        public static final int DRAW_BOTTOM = 10008;
        public static final int CHECKBOX_CHANGE = 10009;
        public static final int SEAL = 10010;
        public static final int PEN_UP = 10011;
        public static final int NODE_MOVE_END = 10012;
        public static final int NODE_CHANGE_SIZE_END = 10013;
        public static final int DRAG_MULTIPAGE = 10014;

        public static final int DEL_NODE = 10015;

        public static final int CHECK_NODE = 10016;

        public static final int SCROLL_DOWN = 10017;
        public static final int CAPTURE_CREATE_SUCCESS = 10018;

        public static final int ZOOM_END = 10019;
        public static final int CUSTOM_FUNCTION = 10020;

        public static final int CUSTOM_FUNCTION2 = 10021;
        public static final int CUSTOM_FUNCTION3 = 10022;

        public static final int CHECK_TEXT = 10023;

        public static final int VOICE_PLAY_START = 10024;

        public static final int VOICE_PLAY_ERROR = 10025;

        public static final int VOICE_PLAY_STOP = 10026;

        public static final int CHECK_NODE_CLICK_NONE = 10027;
        public static final int CHECK_NODE_CLICK_NONE2 = 10028;

        public static final int CHECK_SEAL = 10029;

        public static final int HIT_TEST_CONTENTS = 10030;

        public static final int SCREEN_DIRECTION_SWITCH = 10031;

        public static final int SCREEN_WEIGHT_OR_HEIGHT_CHANGE = 10032;

        public static final int THUMB = 10033;

        public static final int CLICK_CHECK_TEXT = 10034;


        public static final int ERASER_UP = 100111;
    }

    private class SOThread extends Thread {
        private SoThreadStatus status = SoThreadStatus.preparepage;

        @Override
        public void run() {
            super.run();
            // The loop ends only when the thread is interrupted or its status is set to die;
            // towait just parks it until another thread notifies this thread's monitor.
            while (!this.isInterrupted() && status != SoThreadStatus.die) {
                // wait() must be called while holding this thread's monitor, so whoever changes
                // status or canFresh and calls notify has to synchronize on this same thread
                // object.
                synchronized (this) {
                    // While canFresh is false the thread parks even if status is still
                    // preparepage.
                    if (status == SoThreadStatus.towait
                            || !canFresh) {
                        try {
                            DJLog.printLog(LOG_UUID, getCurrUserName(), "---线程wait!");
                            // iswait is true only while the thread is parked and is cleared right
                            // after it wakes.
                            iswait = true;
                            this.wait();
                        } catch (InterruptedException e) {
                            Log.d("caltemex", "线程退出，吞噬中断");
                            return;
                        }
                    }
                    iswait = false;
                    switch (status) {

                        // A wake-up that leaves status at towait does nothing, and the next pass
                        // parks again.
                        case towait:
                            break;
                        case preparepage:
                            // With no document object yet (objID below 1), nothing can be
                            // prepared, so the thread parks.
                            if (core.objID < 1) {
                                status = SoThreadStatus.towait;
                                break;
                            }
                            if (isopened) {
                                preparepage();
                            }
                            // The thread parks only when every page is prepared and no page is
                            // waiting to be cleared; otherwise status stays preparepage and the
                            // next pass prepares again at once.
                            if (allPrepared && clearPages.size() == 0) {
                                status = SoThreadStatus.towait;
                                break;
                            } else if (!isopened) {
                                status = SoThreadStatus.towait;
                            }
                            break;

                    }
                }

            }
        }
    }
}
