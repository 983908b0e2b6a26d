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
    private Context context;
    /**
     * SurfaceHolder
     */
    private SurfaceHolder holder;
    /**
     * srv签章工具
     */
    private DallaVexUtil core;
    /**
     * 应用缓存
     */
    private AppCache appCache;

    private Bitmap bitmap;
    /**
     * 页面信息列表
     */
    private List<PageInfo> pagesinfo;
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
    private boolean isopened = false;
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
    private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
    /**
     * 当前页号
     */
    private int currPageNum = 0;
    /**
     * 多页纵向模式下每隔多少页分隔
     */
    private int pageSplit = 20;
    /**
     * 高度
     */
    private int temphasHeight = 0;

    private float temphastotalHeight;
    /**
     * 用户当前行为
     */
    private int currAction = 0;
    /**
     * 是否需要写页号
     */
    public boolean needDrawPageNum = true;
    /**
     * 是否是http文件
     */
    private boolean isHttpFile = false;
    /**
     * SO默认加载背景色
     */
    private Integer soBaseColor = null;
    /**
     * 是否取消
     */
    private int cancle = 0;
    /**
     * 是否处于空闲状态 0:空闲；1：忙碌
     */
    private int busy = 0;

    private boolean viewend = false;

    private int CXHintTextSize = 180;

    private boolean isSetbackGround = false;

    private Bitmap background = null;

    private boolean superUser = false;

    private PageMode pageMode = PageMode.MultiPage;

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

    private static int licMode = 0;

    /**
     * 是否使用默认的弹窗
     */
    private boolean isUseDefaultPopView = false;
    /**
     * 是否锁定屏幕
     */
    private boolean lockScreen = false;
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

    private boolean freshBig = false;
    private boolean readyFresh = false;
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
        currAction = 4;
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
        currAction = 4;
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
        currAction = 4;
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
        currAction = 4;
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
        currAction = 4;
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
        currAction = 4;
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

}
