package com.caltemex.showpdf;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import java.util.ArrayList;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean isopened = false;
    private boolean allPrepared = true;

    private DallaVexUtil core;

    private float x = 0;
    private float y;

    private boolean iswait = false;
    private List<Integer> clearPages = new ArrayList<Integer>();
    private boolean canFresh = true;
    private String LOG_UUID = "";

    private enum SoThreadStatus {
        preparepage,
        towait, die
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
