/*
 * Reads the watermark settings stored as JSON under one key in multi-process MMKV and fills
 * missing fields with defaults. It renders them through WaterMarkBg's builder and passes the
 * resulting tiled drawable to both BaseApplication and TDBaseActivity. clearWaterMark sets both
 * holders to null and deletes the stored key.
 */
package com.td.ispirit2019.thread;

import android.graphics.drawable.BitmapDrawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.core.TDBaseActivity;
import com.td.ispirit2019.base.BaseApplication;
import com.tencent.mmkv.MMKV;

public class CreateDrawableService {

    public static void createWaterMark() {
        // Any exception from reading, parsing or building is printed and swallowed, such as a
        // non-numeric angle or width or an unparseable color, so the previously set drawable stays
        // in place.
        try {
            String waterMarkStr = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("watermark_str_new");
            JSONObject jsonObject = JSON.parseObject(waterMarkStr);
            System.out.println(waterMarkStr);
            String water_mark_text = jsonObject.getString("watermark_txt") == null ? "" : jsonObject.getString("watermark_txt");
            String water_mark_color = jsonObject.getString("watermark_color") == null ? "" : jsonObject.getString("watermark_color");
            // Missing fields fall back to defaults: angle 0, alpha 0, tile width 100 and tile
            // height 150. Text and color fall back to empty, and the builder turns those into an
            // empty logo and its default grey.
            String water_mark_rotate = jsonObject.getString("watermark_angle") == null ? "0" : jsonObject.getString("watermark_angle");
            String water_mark_alpha = jsonObject.getString("watermark_alpha") == null ? "0" : jsonObject.getString("watermark_alpha");
            String water_mark_width = jsonObject.getString("watermark_width") == null ? "100" : jsonObject.getString("watermark_width");
            String water_mark_height = jsonObject.getString("watermark_height") == null ? "150" : jsonObject.getString("watermark_height");
            int rotate = Integer.parseInt(water_mark_rotate);
            // Alpha is parsed as a fraction, and the builder clamps it to 0..1, so "1.5" ends up
            // as 1.
            float alpha = Float.parseFloat(water_mark_alpha);

            BitmapDrawable bd = new WaterMarkBg.Builder()
                    .logo(water_mark_text)
                    .colorstr(water_mark_color.trim())
                    .width(Integer.parseInt(water_mark_width))
                    .height(Integer.parseInt(water_mark_height))
                    .rotate(rotate)
                    .alpha(alpha)
                    .build(BaseApplication.TD_CONTEXT);
            if(bd!=null){
                BaseApplication.Companion.setMDrawable(bd);
                TDBaseActivity.Companion.setWaterMarkBitmap(bd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearWaterMark() {
        BaseApplication.Companion.setMDrawable(null);
        TDBaseActivity.Companion.setWaterMarkBitmap(null);
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        mmkv.remove("watermark_str_new");
    }
}
