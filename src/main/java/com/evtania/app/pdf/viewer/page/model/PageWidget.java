/*
 * Describes one widget on a page, such as a stamp, digital signature or image, with its page
 * bounds, screen bounds, optional bitmap with anchor and size, and crop offsets. The edge methods
 * change bounds in place, and recycle frees the bitmap the widget holds.
 */
package com.evtania.app.pdf.viewer.page.model;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 页面上的部件：V8 印章、数字签名或者图片签批。
 * bounds 为页面坐标中的位置，boundsMappedToScreen 为当前缩放下的屏幕坐标；
 * offsetX/offsetY 为部件截取区域相对页面的偏移
 */
public class PageWidget implements RawSignature {

    /**
     * 部件类型
     */
    public enum WidgetType {
        V8STAMP,
        DIGITAL_SIGNATURE,
        RAW_IMAGE
    }

    private int pageIndex;
    private String identifier;
    private RectF bounds;
    private RectF boundsMappedToScreen;
    private WidgetType type;
    private Bitmap rawImage;
    private PointF rawAnchor;
    private PointF rawSize;
    private float offsetX;
    private float offsetY;
    private boolean keepImageRatio;

    public PageWidget() {
    }

    public PageWidget(int pageIndex, String identifier, RectF bounds, WidgetType type) {
        this.pageIndex = pageIndex;
        this.identifier = identifier;
        this.bounds = bounds;
        this.type = type;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    /**
     * Stores the given RectF itself, so the fix methods below also change the caller's rectangle.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public RectF getBoundsMappedToScreen() {
        return boundsMappedToScreen;
    }

    public void setBoundsMappedToScreen(RectF boundsMappedToScreen) {
        this.boundsMappedToScreen = boundsMappedToScreen;
    }

    public WidgetType getType() {
        return type;
    }

    public void setType(WidgetType type) {
        this.type = type;
    }

    @Override
    public Bitmap getRawImage() {
        return rawImage;
    }

    public void setRawImage(Bitmap rawImage) {
        this.rawImage = rawImage;
    }

    /**
     * @return 图片签批的锚点（页面坐标中的中心点）
     */
    public PointF getRawAnchor() {
        return rawAnchor;
    }

    public void setRawAnchor(PointF rawAnchor) {
        this.rawAnchor = rawAnchor;
    }

    /**
     * @return 图片签批在页面坐标中的宽和高
     */
    public PointF getRawSize() {
        return rawSize;
    }

    public void setRawSize(PointF rawSize) {
        this.rawSize = rawSize;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public boolean isKeepImageRatio() {
        return keepImageRatio;
    }

    public void setKeepImageRatio(boolean keepImageRatio) {
        this.keepImageRatio = keepImageRatio;
    }

    /**
     * 把左边缘移动 delta
     */
    public void fixLeft(float delta) {
        // Edges are not reordered, so a large delta can push left past right; callers must keep
        // the rectangle valid.
        if (bounds != null) {
            bounds.left += delta;
        }
    }

    public void fixRight(float delta) {
        if (bounds != null) {
            bounds.right += delta;
        }
    }

    public void fixTop(float delta) {
        if (bounds != null) {
            bounds.top += delta;
        }
    }

    public void fixBottom(float delta) {
        if (bounds != null) {
            bounds.bottom += delta;
        }
    }

    @Override
    public void recycle() {
        // The check makes repeated calls harmless, and clearing the field afterwards stops later
        // use of a freed bitmap through getRawImage.
        if (rawImage != null && !rawImage.isRecycled()) {
            rawImage.recycle();
        }
        rawImage = null;
    }
}
