package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

/**
 * Surface view that shows a document opened through DallaVexUtil and renders it into one
 * screen-sized bitmap. Resizing, changing the page background and deleting a page all cancel
 * drawing first, then rebuild the page layout.
 */
public class DJContentView extends SurfaceView implements android.view.SurfaceHolder.Callback {
    /**
     * States of the page-preparation cache thread. sendPrepareOrder sets preparepage before it
     * wakes a waiting thread.
     */
    private enum SoThreadStatus {
        preparepage, towait, die;
    }

    private DallaVexUtil core;
    private int pageNum;
    // 渲染的bitmap
    private Bitmap bitmap;
    // 是否在surfaceChanged中打开文件
    private boolean isCallbackOpen = false;
    // 页面准备的缓存线程
    private SOThread sothread = null;
    // 文件是否已打开
    private boolean isopened = false;
    private boolean insertPageMode = false;
    private int screenW, screenH;
    private float scale = -1;
    private float pageOriWMax = 0, pageOriHMax = 0;
    private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
    // 当前页索引
    private int currPageNum = 0;
    private List<PageInfo> pagesinfo;
    // 临时存储已经显示的总高度
    private int temphasHeight = 0;
    // 临时存储已经完成微调的所有页面的总的高度
    private float temphastotalHeight;
    // 记录所有页面展开后的高度
    private float totalHeight;
    private int doubleBuffer;
    private SurfaceHolder holder;
    private float initalShowHeight, minzoom;
    // 缺省背景色为灰色
    private int backgroundColor = -7829368;
    private Integer soBaseColor = null;
    /**
     * cancle 0为默认开启，1为关闭
     **/
    private int cancle = 0;

    /**
     * busy大于0为忙碌状态,0为空闲
     **/
    private int busy = 0;
    /**
     * view结束标志位，为true是正常，为false是结束
     **/
    private boolean viewend = false;

    /**
     * 缓存线程是否处于等待状态
     **/
    private boolean iswait = false;
    /**
     * 为true为正在画
     **/
    private boolean isdrawing = false;
    private Handler myhandler = null;
    private int up_time_togethand = 500;

    public void setCopyModeTime(int _time) {
        up_time_togethand = _time;
    }

    // 当前操作节点的类型
    private int currNodeType;

    public int getCurrNodeType() {
        return currNodeType;
    }

    // 页面展示模式，默认为连续多页
    private PageMode pageMode = PageMode.MultiPage;
    // 展示模式，0和3 适合比例，1 适合宽度，2 适合高度
    private int showMode = 1;
    // 是否使用默认popview进行显示
    private boolean isUseDefaultPopView = false;
    // 点击的页数
    private int clickPage = 0;
    // 点击的点的X坐标
    private int clickNodeX = 0;
    // 点击的点的Y坐标
    private int clickNodeY = 0;
    // 点击的节点的宽和高
    private int clickNodeWidth = 0, clickNodeHeight = 0;
    // 滚动条显示方式，1为显示
    private int showScroll = 0;
    private int scrollState = 0;// 0=消失，1=显示
    private boolean showScrollBack = false;
    private int scrollBarColor = Color.parseColor("#66C1C1C0");
    private int thumbW = 80;
    private int thumbH = 100;
    private int thumbColor = Color.parseColor("#595959");
    private int thumbBackColor = Color.WHITE;
    private int thumbBackColorPress = Color.parseColor("#ABACAB");

    // 是否锁屏
    private boolean lockScreen = false;
    // 进行加字和判断节点是否属于加字操作
    private boolean additionWord = false;
    // 对于某些无法签章的节点，当手指按住时是否检查能否拖动
    private boolean checkCanDragNode = false;
    // 是否自动播放音频
    private boolean autoPlayVoice = false;
    // 是否长按验证签章有效性
    private boolean isLongClickVerifySeal = false;
    // 是否是长按添加签章操作
    private boolean additionLongPress = false;
    // 加载的提示语
    private String loadPrompt = "加载中...";

    // 是否可以使用擦除设置
    private boolean canUseErase = true;

    // 是否暂停页面准备
    private boolean stopPrepare = false;
    // 是否允许刷新
    private boolean canFresh = true;
    private int noneLongPress = 0;
    private int noneClick = 0;
    private String LOG_UUID = "";

    // 证书路径
    private String certPath;
    // 证书密码
    private String certPwd;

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


    private int count = 60;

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
                DJUtil.sendMessage(myhandler, 10031, "");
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
                DJUtil.sendMessage(myhandler, 10032, "");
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
        // The page count is read again from the core after deletion, and the view goes back to the
        // first page.
        pageNum = core.numPages = core.getPageCount(core.objID);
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
}
