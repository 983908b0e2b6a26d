/*
 * Static helpers for the PDF viewer: input checks, JSON building, image size probing, node-list
 * diffing with deletion on a DJContentView, Handler messages, a confirm/cancel dialog, URL
 * trimming, colour channel reordering and day-based timeout checks on yyyyMMdd strings. The
 * helpers share no state except one SimpleDateFormat used by both getCurrTime and isTimeout, so
 * the format written by one is the one parsed by the other.
 */
package com.caltemex.showpdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.caltemex.bean.NameValue;
import com.caltemex.log.DJLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DJUtil {
	private static String TAG = "CommonUtil";
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	public static boolean isPhone(String phone) {
		// Empty input is rejected first; otherwise it needs exactly 11 characters starting with 1,
		// a second character from the bracket list and then nine digits.
		if (phone.length() == 0)
			return false;
		String reg = "^[1][3,4,5,7,8][0-9]{9}$";
		return phone.matches(reg);
	}

    // 名值列表转json
    public static String getJsonString(List<NameValue> list) {
        // Later entries with a repeated name overwrite earlier ones; an entry that fails to be put
        // is logged and skipped rather than aborting the whole object.
        JSONObject obj = new JSONObject();
        for (int i = 0; i < list.size(); i++) {
            try {
                obj.put(list.get(i).name, list.get(i).value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    // 获取图片尺寸
    public static int[] getPicSize(String filePatch) {
        int[] widthHeight = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; if the data cannot be decoded,
        // the returned width and height are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePatch, options);

        int height = options.outHeight;
        int width = options.outWidth;

        widthHeight[0] = width;
        widthHeight[1] = height;

        return widthHeight;
    }

    public static int[] getPicSize(byte[] bm) {
        int[] widthHeight = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same bounds-only probe as the file version, for an image already in memory.
        BitmapFactory.decodeByteArray(bm, 0, bm.length, options);

        int height = options.outHeight;
        int width = options.outWidth;

        widthHeight[0] = width;
        widthHeight[1] = height;

        return widthHeight;
    }


	/**
	 * Returns the whole new list when there is no old list, the new nodes absent from the old list
	 * when the sizes differ, and null otherwise.
	 */
	public static List<String> getSealNodes(List<String> oldNodes, List<String> newNodes) {
        List<String> sealNodes = null;
		if (newNodes == null || newNodes.size() <= 0) {
			Log.d("caltemex", "getNewNodes=null");
		} else {
			if (oldNodes == null || oldNodes.size() <= 0) {
                sealNodes = newNodes;
            } else {
                if (oldNodes.size() == newNodes.size()) {
                } else {
                    // Membership uses List.contains, so each lookup is linear and duplicates in
                    // newNodes are kept.
                    sealNodes = new ArrayList<>();
                    for (String node : newNodes) {
                        if (!oldNodes.contains(node)) {
                            sealNodes.add(node);
                        }
                    }
                }
            }
		}

        return sealNodes;
	}

    public static int delSealNodesFresh(DJContentView contentView, List<String> oldNodes, List<String> newNodes) {
        // -999 is returned when no node was deleted; otherwise the result is the code from the
        // last forceDelNode call, and earlier codes are only printed.
        int retCode = -999;
        List<String> sealNodes = getSealNodes(oldNodes, newNodes);
        if (sealNodes != null && sealNodes.size() > 0) {
            for (String id : sealNodes) {
                retCode = contentView.forceDelNode(id);
                System.out.println("DJUtil_delSealNodes:" + retCode);
            }
            // Refreshes the view once after all deletions rather than after each one.
            contentView.freshClearReadyPDF();
        }

        return retCode;
    }

	/*
	 * 发送Handler消息
	 */
	public static void sendMessage(Handler handler, int what, int err, String msg) {
		if (handler == null) {
			return;
		}
		// arg1 carries the error code; obj stays null when msg is empty, so handlers must check it
		// before casting.
		Message message = new Message();
		message.what = what;
		message.arg1 = err;
		if (!TextUtils.isEmpty(msg)) {
			message.obj = msg;
		}
		handler.sendMessage(message);
	}

	public static void sendMessage(Handler handler, int what, String msg) {
		if (handler == null) {
			return;
		}
		Message message = new Message();
		message.what = what;
		if (!TextUtils.isEmpty(msg)) {
			message.obj = msg;
		}
		handler.sendMessage(message);
	}

	public static AlertDialog popDialog(Context context, String title, String msg,
										DialogInterface.OnClickListener okListener,
										DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (okListener != null) {
			builder.setPositiveButton("确定", okListener);
		}
		// The cancel button is always added; with a null listener it still closes the dialog.
		builder.setNegativeButton("取消", cancelListener);
		// show() both creates and displays the dialog, so it must run on the UI thread with a
		// Context that can host a window.
		return builder.show();
	}

	public static void main(String[] args) {
		String p = "http://203.0.113.10:8085/prod-api/admin-api/api/serviceForAip/";
		String s = extractUrl(p);
		System.out.print(s);
	}

	public static String extractUrl(String url) {
		if (!url.endsWith("/"))
			url = url + "/";
		int idx = getIndex(url, '/', 3);
		url = url.substring(0, idx);
		return url;
	}

	/**
	 * 得到第n个为ch的字符的index
	 */
	public static int getIndex(String text, char ch, int n) {
		// Counts occurrences from the start; n is 1-based, and -1 means fewer than n occurrences
		// exist.
		char chs[] = text.toCharArray();
		int j = 0;
		for (int i = 0; i < chs.length; i++) {
			if (chs[i] == ch) {
				j++;
				if (j == n) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Reorders the channels to blue, green, red in the low bytes with alpha 0: opaque red
	 * 0xFFFF0000 becomes 0x000000FF.
	 */
	public static int getClolor(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(0x00, blue, green, red);
	}

    public static int parseColor(String color) {
        // Accepts any string Color.parseColor accepts, such as "#RRGGBB", and throws
        // IllegalArgumentException for others.
        return getClolor(Color.parseColor(color));
    }

    /*
	 * 获取当前时间的 年月日
	 */
	public static String getCurrTime() {
		return sdf.format(new Date());
	}

	/*
	 * 两个日期（yyyyMMdd）之间是否已相隔指定天数
	 */
	public static boolean isTimeout(String currTime, String saveTime, int days) {
		// A missing saved date counts as expired, while an unparsable date counts as not expired.
		if (TextUtils.isEmpty(saveTime)) {
			return true;
		}
		long diff = 0;
		try {
			Date currTimeD = sdf.parse(currTime);
			Date saveTimeD = sdf.parse(saveTime);
			// Whole days by integer division: dates nine days apart with days 7 give 9 >= 7, so
			// true; a saved date later than currTime gives a negative difference and, for positive
			// days, false.
			diff = (currTimeD.getTime() - saveTimeD.getTime()) / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
			DJLog.printLog("isAccessPlatform()", "isAccessPlatform", "ParseException=" + e.getMessage());
			return false;
		}
		return (int) diff >= days;
	}
}
