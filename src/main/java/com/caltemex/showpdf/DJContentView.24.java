package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.editutil.DJMusicPlayer;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

    private float y;
    private int screenW;
    private int screenH;
    private float scale = -1;
    private DallaVexUtil core;
    private static final String JAR_PATH = Environment.getExternalStorageDirectory() + File.separator + "caltemex" + File.separator;

    private Bitmap bitmap;
    private DJMusicPlayer mediaPlayer;
    private String voiceName;
    /**
     * Static, so the licence mode is shared by every DJContentView instance.
     */
    private static int licMode = 0;
    private List<ShowPageInfo> showpages = new ArrayList<>();
    private Handler myhandler = null;
    private boolean lockScreen = false;
    private boolean stopPrepare = false;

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
                    DJUtil.sendMessage(myhandler, 10026, "");
                }
                // voiceName is read when playback ends, not when the player is created. The file
                // under JAR_PATH is deleted whether playback succeeds or fails, but message 10026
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
                    if (".amr.mp3".contains(split[split.length - 1])) {//支持的文件格式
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




}
