/*
 * Shows a page bitmap supplied by a DJContentView, draws a dashed vertical baseline onto it before
 * display, and forwards every touch event to that content view. The view also holds mode flags
 * (current and previous action, finger writing, tool-type sensitivity) for callers to read and
 * set; none of them changes drawing or touch handling here. setContentView must be called before
 * any touch or freshPDF_gt, since both use the content view directly.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DJImageView extends ImageView {
	private DJContentView contentView = null;
	private int currAction = DJContentView.OperType.WRITE;
	private int oldAction = DJContentView.OperType.WRITE;
	private boolean isUseFingerWrite = true;
	/**
	 * Fraction of the bitmap width where the dashed line is drawn: 0.67 on a 300 px wide bitmap
	 * puts it at x = 201.
	 */
	private float baseLinePosition = 0.67f;// 基线位置（占宽度的比例）
	private boolean toolTypeSensitive = true;

	public DJImageView(Context context) {
		super(context);
		init();
	}

	public DJImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DJImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public DJImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	void init() {
		contentView = null;
		currAction = DJContentView.OperType.WRITE;
		oldAction = DJContentView.OperType.WRITE;
		isUseFingerWrite = true;
		// Requests that the view fill its parent in both directions.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isUseFingerWrite() {
		return isUseFingerWrite;
	}

	public void setUseFingerWrite(boolean useFingerWrite) {
		isUseFingerWrite = useFingerWrite;
	}

	public DJContentView getContentView() {
		return contentView;
	}

	public void setContentView(DJContentView contentView) {
		this.contentView = contentView;
	}

	public int getCurrAction() {
		return currAction;
	}

	public void setCurrAction(int currAction) {
		this.currAction = currAction;
	}

	public int getOldAction() {
		return oldAction;
	}

	public void setOldAction(int oldAction) {
		this.oldAction = oldAction;
	}

	public float getBaseLinePosition() {
		return baseLinePosition;
	}

	public void setBaseLinePosition(float baseLinePosition) {
		this.baseLinePosition = baseLinePosition;
	}

	/**
	 * Re-reads the bitmap from the content view and displays it, which also draws the baseline
	 * onto that bitmap.
	 */
	public void freshPDF_gt() {
		this.setImageBitmap(this.getContentView().getBitmap_gt());
	}

	public boolean isToolTypeSensitive() {
		return toolTypeSensitive;
	}

	public void setToolTypeSensitive(boolean toolTypeSensitive) {
		this.toolTypeSensitive = toolTypeSensitive;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// 画基线（虚线）
		Canvas canvas = new Canvas(bitmap);
		// Draws directly into the given bitmap, so it must be mutable, and repeated calls on the
		// same bitmap draw the line again in the same place.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		int step = 5;
		int len = bitmap.getHeight();
		// Dashes are step (5) pixels long with equal gaps; a dash is drawn only when more than
		// step pixels remain, so with height 23 dashes start at 0 and 10, and the one at 20 is
		// skipped.
		for (int i = 0; i < len; i=i+2*step) {
			if (len - i > step) {
				canvas.drawLine(bitmap.getWidth()*baseLinePosition, i, bitmap.getWidth()*baseLinePosition, i + step,
						paint);
			}
		}
		super.setImageBitmap(bitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is handled by the content view, whose return value decides whether this view
		// consumes the event; a null content view throws here.
		return contentView.onTouchEvent_gt(event);
	}
}
