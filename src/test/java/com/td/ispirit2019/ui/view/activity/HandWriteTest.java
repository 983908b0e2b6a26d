package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.alibaba.fastjson.JSONObject;
import com.caltemex.showpdf.DJContentView;
import com.td.host.HostSurfaceView;
import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J45: a page's showHandWrite opens the attachment on the signing engine; the signing server's login
 * ends at the licence check for this unlicensed app. Writing, undo, erasing and saving are tested
 * behind that check, with the hand-writing right a licensed login gives.
 */
@RunWith(RobolectricTestRunner.class)
public class HandWriteTest {

    /** The intent WebViewActivity.handWrite builds from the page's JSON. */
    static Intent handWrite(AppSession s, String upload) {
        JSONObject data = new JSONObject();
        data.put("url", "/inc/attach.php?ATTACHMENT_ID=1001&ATTACHMENT_NAME=contract.pdf");
        data.put("userName", "admin");
        data.put("password", "admin123");
        data.put("djIp", s.oa.baseUrl());
        data.put("uploadUrl", s.oa.baseUrl() + upload + "&PHPSESSID=" + AppUtil.INSTANCE.getSession());
        data.put("permissionList", JSONObject.parseObject("{\"write\":1,\"seal\":1}"));
        return new Intent(RuntimeEnvironment.getApplication(), HandWriteActivity.class).putExtra("data", data.toJSONString());
    }

    static HandWriteActivity open(AppSession s, String upload) {
        s.login("admin", "admin123");
        HandWriteActivity a = Robolectric.buildActivity(HandWriteActivity.class, handWrite(s, upload)).setup().get();
        assertTrue(AppSession.waitUntil(15000, () -> {
            HostSurfaceView.show(a.getWindow().getDecorView());
            return "当前用户与签章系统用户不匹配".equals(ShadowToast.getTextOfLatestToast());
        }));
        return a;
    }

    @Test
    public void unlicensedUserSeesPdfAndIsRefusedAtSigningLogin() throws Exception {
        try (AppSession s = new AppSession()) {
            HandWriteActivity a = open(s, "/pda/office/upload.php?ATTACHMENT_ID=1001&ATTACHMENT_NAME=contract.pdf");
            assertEquals(2, a.getContentView().getPageCount());
            assertEquals(595f, a.getContentView().getPageWidth(), 0.1f);
        }
    }

    @Test
    public void writingUndoEraseAndSaveUploadTheDocument() throws Exception {
        try (AppSession s = new AppSession()) {
            HandWriteActivity a = open(s, "/pda/office/upload.php?ATTACHMENT_ID=1001&ATTACHMENT_NAME=contract.pdf");
            DJContentView view = a.getContentView();
            AppSession.waitUntil(5000, () -> view.getHeight() > 0);
            Field authority = DJContentView.class.getDeclaredField("authority");
            authority.setAccessible(true);
            authority.setInt(view, 7);

            a.findViewById(R.id.public_sign).performClick();
            stroke(view, 40, 60, 120, 60);
            stroke(view, 40, 110, 120, 110);
            stroke(view, 40, 160, 120, 160);
            a.findViewById(R.id.revoke).performClick();
            a.findViewById(R.id.eraser).performClick();
            stroke(view, 80, 40, 80, 80);
            a.findViewById(R.id.save).performClick();

            assertTrue(AppSession.waitUntil(10000, () -> s.oa.uploads().contains("1001/contract.pdf")));
            String saved = new String(s.oa.attachment("1001", "contract.pdf"), StandardCharsets.ISO_8859_1);
            assertTrue(saved.startsWith("%PDF"));
            assertTrue(saved.contains("%DJ-STROKE hand_2 0 "));
            assertFalse(saved.contains("hand_1"));
            assertFalse(saved.contains("hand_3"));
        }
    }

    /** A stylus line from x1,y1 to x2,y2 in the view's coordinates. */
    static void stroke(DJContentView view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
            p.id = 0;
            p.toolType = MotionEvent.TOOL_TYPE_STYLUS;
            MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
            c.x = x1 + (x2 - x1) * i / 6f;
            c.y = y1 + (y2 - y1) * i / 6f;
            c.pressure = 0.5f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 1, new MotionEvent.PointerProperties[] {p},
                    new MotionEvent.PointerCoords[] {c}, 0, 0, 1f, 1f, 0, 0, 0, 0));
        }
        AppSession.waitUntil(300, () -> false);
    }
}
