package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.caltemex.showpdf.DJContentView;
import com.td.host.HostApps;
import com.td.host.HostSurfaceView;
import com.td.ispirit2019.model.OfdRSASealEntity;
import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J45: a page's showHandWrite opens the attachment on the signing engine; the signing server's login
 * ends at the licence check for this unlicensed app. Writing (with a stylus), undo, erasing, sealing
 * and saving are tested behind that check, with the rights, user and key a licensed login gives.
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
        HostApps.deviceId();
        HandWriteActivity a = Robolectric.buildActivity(HandWriteActivity.class, handWrite(s, upload)).setup().get();
        assertTrue(AppSession.waitUntil(15000, () -> {
            HostSurfaceView.show(a.getWindow().getDecorView());
            return "当前用户与签章系统用户不匹配".equals(ShadowToast.getTextOfLatestToast())
                    && !ReflectionHelpers.<java.util.List<?>>getField(a.getContentView(), "showpages").isEmpty();
        }));
        return a;
    }

    /** The view as a licensed signing login leaves it: hand-writing and sealing rights, the user and the server's key. */
    static DJContentView licensed(HandWriteActivity a, AppSession s) throws Exception {
        DJContentView view = a.getContentView();
        for (Object[] f : new Object[][] {{"authority", 7}, {"currUserName", "admin"}, {"publicKey", s.oa.signPublicKey()}}) {
            Field field = DJContentView.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(view, f[1]);
        }
        return view;
    }

    /** A stylus stroke through the points x,y,... on the view: down, one move with the samples batched (as a device sends them), up. */
    static void stroke(View v, int... xy) {
        MotionEvent.PointerProperties pen = new MotionEvent.PointerProperties();
        pen.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent move = null;
        for (int i = 0; i < xy.length; i += 2) {
            MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
            at.x = xy[i];
            at.y = xy[i + 1];
            at.pressure = 0.5f;
            MotionEvent.PointerCoords[] point = {at};
            if (i > 0 && i < xy.length - 2) {
                move.addBatch(i, point, 0);
                continue;
            }
            if (move != null) v.dispatchTouchEvent(move);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, 1, new MotionEvent.PointerProperties[] {pen}, point, 0, 0, 1, 1, 0, 0, 0, 0));
            if (i == 0) move = MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pen}, point, 0, 0, 1, 1, 0, 0, 0, 0);
        }
    }

    static HandWriteActivity written(AppSession s) throws Exception {
        return written(s, "/pda/office/upload.php");
    }

    static HandWriteActivity written(AppSession s, String upload) throws Exception {
        HandWriteActivity a = open(s, upload + "?ATTACHMENT_ID=1001&ATTACHMENT_NAME=contract.pdf");
        licensed(a, s);
        a.findViewById(R.id.public_sign).performClick();
        stroke(a.getContentView(), 40, 60, 90, 100, 140, 120, 190, 150);
        assertEquals(1, a.getContentView().getNoteNum(0));
        return a;
    }

    @Test
    public void penStrokeIsSaved() throws Exception {
        try (AppSession s = new AppSession()) {
            written(s).findViewById(R.id.save).performClick();
            assertTrue(AppSession.waitUntil(10000, () -> s.oa.uploads().contains("1001/contract.pdf")));
            assertTrue(new String(s.oa.attachment("1001", "contract.pdf"), StandardCharsets.ISO_8859_1).contains("%DJ-STROKE hand_1 "));
        }
    }

    @Test
    public void failedUploadIsNotReportedSaved() throws Exception {
        try (AppSession s = new AppSession()) {
            HandWriteActivity a = written(s, "/pda/office/missing.php");
            a.findViewById(R.id.save).performClick();
            assertTrue(AppSession.waitUntil(10000, () -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void revokeTakesStrokeBack() throws Exception {
        try (AppSession s = new AppSession()) {
            HandWriteActivity a = written(s);
            a.findViewById(R.id.revoke).performClick();
            assertEquals(0, a.getContentView().getNoteNum(0));
        }
    }

    @Test
    public void eraserRemovesStroke() throws Exception {
        try (AppSession s = new AppSession()) {
            HandWriteActivity a = written(s);
            a.findViewById(R.id.eraser).performClick();
            stroke(a.getContentView(), 90, 60, 90, 100, 90, 140);
            assertEquals(0, a.getContentView().getNoteNum(0));
        }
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
    public void sealSignedOnTheSigningServerIsSaved() throws Exception {
        try (AppSession s = new AppSession()) {
            HandWriteActivity a = open(s, "/pda/office/upload.php?ATTACHMENT_ID=1001&ATTACHMENT_NAME=contract.pdf");
            DJContentView view = licensed(a, s);
            Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            OfdRSASealEntity seal = new OfdRSASealEntity(a, view.getPublicKey());
            seal.setUser("admin");
            seal.setSealData("STRDATA:" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));

            assertEquals("success_盖章成功", view.addSealEx(seal, 1, 25000, 25000));
            a.findViewById(R.id.save).performClick();
            assertTrue(AppSession.waitUntil(10000, () -> s.oa.uploads().contains("1001/contract.pdf")));
            String saved = new String(s.oa.attachment("1001", "contract.pdf"), StandardCharsets.ISO_8859_1);
            assertTrue(saved.contains("%DJ-SEAL seal_1 1 "));
            assertFalse(saved.contains(" - \n"));
        }
    }
}
