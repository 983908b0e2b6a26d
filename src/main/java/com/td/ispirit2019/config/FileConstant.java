/*
 * Defines cache subdirectory paths under the app-private cache root. They are resolved once, when
 * the class loads, so BaseApplication.TD_CONTEXT must be set before first use.
 */
package com.td.ispirit2019.config;

import com.td.core.util.SdCardUtil;
import com.td.ispirit2019.base.BaseApplication;

public class FileConstant {

    public static final String root = SdCardUtil.getPrivateCachePath(BaseApplication.TD_CONTEXT);
    public static final String voice = root + "/" + "voice" + "/"; // 录音播放文件存放的目录
    // 拍照照片路径
    public static final String takePhoto = root + "/" + "photo" + "/";
    // 附件存放路径
    public static final String attachments = root + "/" + "attachments" + "/";
    // 附件存放路径
    public static final String attachTemp = root + "/" + "attachtemp";
    /**
     * Unlike voice, takePhoto, attachments and image, these paths and attachTemp have no trailing
     * slash, so callers must add one before appending a file name.
     */
    public static final String iconCache = root + "/" + "icon";
    public static final String map = root + "/" + "map";
    public static final String apk = root + "/" + "apk";
    public static final String crash = root + "/" + "crash";
    public static final String image = root + "/" + "tempimage/";
    public static final String aivoice = root + "/" + "aivoice";
    public static final String web = root + "/" + "web";
    public static final String font = root + "/" + "font";
}
