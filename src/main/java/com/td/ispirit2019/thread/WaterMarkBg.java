/*
 * Renders a watermark text into one transparent tile bitmap and wraps it in a BitmapDrawable that
 * repeats along both axes. Builder gathers the settings, and build fills in defaults for empty
 * text, empty color and a non-positive text size before creating the instance. The constructor
 * converts text size to pixels and alpha to a 0..255 paint value. getDrawable then draws the tile
 * from those fields.
 */
package com.td.ispirit2019.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.td.core.util.ScreenUtil;

public class WaterMarkBg {

    private TextPaint paint=new TextPaint();

    private String logo;

    private int rotate;

    private int width;

    private int height;

    private String colorStr;

    /**
     * Paint alpha in 0..255, truncated from the builder's 0..1 fraction, so 0.5 gives 127.
     */
    private int paintAlpha;

    private float textSize;

    private WaterMarkBg(Builder builder, Context context) {
        this.logo = builder.logo;
        this.rotate = builder.rotate;
        this.width = builder.width;
        this.height = builder.height;
        this.colorStr = builder.colorStr;
        // Text size is the builder's size in sp converted to pixels for the context's screen density.
        this.textSize = ScreenUtil.INSTANCE.sp2px(context,builder.textSize);
        this.paintAlpha = (int) (builder.alpha * 255);
        getDrawable(context);
    }

    public BitmapDrawable getDrawable(Context context) {
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), createTileBitmap());
        // Repeating on both axes lets one small tile cover a view of any size.
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bd.setDither(true);   // 开启抖动
        return bd;
    }


    private Bitmap createTileBitmap() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color fails the whole build.
        paint.setColor(Color.parseColor(colorStr));
        paint.setAlpha(paintAlpha);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setTextSize(textSize);

        float textWidth = paint.measureText(logo);
        System.out.println("textWidth" + textWidth + "this.width" + this.width);
        // The tile is widened to at least the measured text width in pixels so the text is not cut
        // off horizontally; this overwrites the width field for any later call.
        if(this.width < textWidth){
            this.width = (int)textWidth;
        }
        System.out.println(this.width);
        System.out.println(this.height);
        // The tile is one and a half times the width and three times the height, leaving empty
        // space around the text. For example, width 100 with text 180 px wide becomes 180, giving
        // a 270 by 450 bitmap at height 150.
        Bitmap bitmap = Bitmap.createBitmap((int) (this.width * 1.5), this.height * 3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Rotation is in degrees about the canvas origin and is applied before drawing, so the
        // text at (100, 100) is placed in rotated coordinates and can fall partly outside the tile
        // at large angles.
        canvas.rotate(this.rotate);
        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawText(logo, 100, 100, paint);

        return bitmap;
    }

    private StaticLayout getLayout(String text, TextPaint paint){
        return new StaticLayout("\t\t" + text + "\t", paint, width,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
    }

    public static class Builder{
        private String logo;
        private int rotate;
        private int width;
        private int height;
        private String colorStr;
        private float textSize;
        private float alpha;

        public Builder width(int width){
            this.width = width;
            return this;
        }

        public Builder height(int height){
            this.height = height;
            return this;
        }

        public Builder logo(String logo){
            this.logo = logo;
            return this;
        }

        public Builder rotate(int rotate){
            this.rotate = rotate;
            return this;
        }

        public Builder colorstr(String cstr){
            this.colorStr = cstr;
            return this;
        }

        public Builder textsize(float tsize){
            this.textSize = tsize;
            return this;
        }

        public Builder alpha(float alpha){
            // Values at or below 0 become 0 and values above 1 become 1, so -0.2 gives 0 and 1.7
            // gives 1.
            if(alpha <= 0)alpha = 0;
            if(alpha > 1)alpha = 1;
            this.alpha = alpha;
            return this;
        }

        public BitmapDrawable build(Context context){
            if(TextUtils.isEmpty(logo)){
                logo = "";
            }
            if(TextUtils.isEmpty(colorStr)){
                colorStr = "#AEAEAE";
            }
            // Text size is in sp and defaults to 12 when it was never set.
            if(textSize <= 0){
                textSize = 12;
            }

            WaterMarkBg instance = new WaterMarkBg(this, context);
            return instance.getDrawable(context);
        }
    }
}
