/*
 * Loads page bitmaps into ImageViews from a DJContentView, with a disk FileCache and one
 * background worker. displayImage shows a cached page directly, or records the view's page and
 * queues a PhotosLoader. The loader renders, caches and posts a BitmapDisplayer to the handler
 * unless the view now wants another page. open clears the cancel flag, locks the content view and
 * arms a one-time draw reset; close cancels drawing, waits up to five seconds for the worker and
 * restores the content view.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.caltemex.showpdf.DJContentView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	private FileCache fileCache;
	private Map<ImageView, Integer> imageViews;
	private ExecutorService executorService;
	private Handler handler = new Handler();// handler to display images in UI thread
	private DJContentView contentView;
	private volatile boolean cancelFlag;
	/**
	 * Set by open and cleared by the first task that runs afterwards, so the draw wait is
	 * cancelled and drawing recovered once, before that task renders.
	 */
	private boolean ischeck;

	public ImageLoader(Context context, DJContentView view) {
		contentView = view;
		fileCache = new FileCache(context);
		executorService = Executors.newFixedThreadPool(1);
		imageViews = Collections.synchronizedMap(
				new WeakHashMap<ImageView, Integer>());
	}
	
	public ImageLoader(Context context, DJContentView view, String cachePath) {
		contentView = view;
		fileCache = new FileCache(context, cachePath);
		executorService = Executors.newFixedThreadPool(1);
		imageViews = Collections.synchronizedMap(
				new WeakHashMap<ImageView, Integer>());
	}
	
	/**
	 * Synchronized so renders do not overlap; returns null when no view was given, which ends the
	 * task with nothing cached.
	 */
	private synchronized Bitmap getBitmap(int page,int defaultWidth,int defaultHeight,float zoom,int drawMode){
		if (contentView != null) {
			return contentView.getBitmapNoResetNoWait(page,defaultWidth,defaultHeight,
					zoom,drawMode);
		}
		return null;
	}
	
	public int displayImage(ImageView image,int pageIndex,int defaultWidth,int defaultHeight,float zoom,
			int drawMode){
		int result = 0;
		if(cancelFlag){
			return result;
		}
		Bitmap bitmap = fileCache.get(pageIndex);
		if(bitmap != null){
			image.setImageBitmap(bitmap);
		} else {
			imageViews.put(image, pageIndex);
			// close shuts the pool down, so a new single-thread pool is made here to let loading
			// resume after open.
			if(executorService.isShutdown()){
				executorService = Executors.newFixedThreadPool(1);
			}
			if(cancelFlag){
				return result;
			}
			executorService.submit(new PhotosLoader(image,pageIndex,defaultWidth,
					defaultHeight,zoom,drawMode));
		}
		result = 1;
		return result;
	}
	
	/**
	 * Task for the queue
	 */
	class PhotosLoader implements Runnable {
		private int pageIndex;
		private ImageView image;
		private int width;
		private int height;
		private float scale;
		private int drawMode;

		PhotosLoader(ImageView image,int pageIndex,int defaultWidth,int defaultHeight,
				float zoom,int drawMode) {
			this.image = image;
			this.pageIndex = pageIndex;
			this.width = defaultWidth;
			this.height = defaultHeight;
			this.scale = zoom;
			this.drawMode = drawMode;
		}

		@Override
		public void run() {
			if(imageViewReused(image,pageIndex)){
				return;
			}
			if (cancelFlag) {
				return;
			}
			if (ischeck) {
				ischeck = false;
				contentView.cancelDrawWait();
				contentView.recoverDraw();
			}
			Bitmap bmp = null;
			if (!cancelFlag) {
				bmp = getBitmap(pageIndex,width,height,scale,drawMode);
			}
			if (bmp == null) {
				return;
			}
			// Cached even if the view was rebound meanwhile, so the page is ready for later
			// requests.
			fileCache.set(pageIndex, bmp);
			if(imageViewReused(image,pageIndex)){
				return;
			}
			if (cancelFlag) {
				return;
			}
			BitmapDisplayer bd = new BitmapDisplayer(bmp,image,pageIndex);
			handler.post(bd);
		}
	}

	/**
	 * Used to display bitmap in the UI thread
	 */
	class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private ImageView image;
		private int page;
		
		public BitmapDisplayer(Bitmap b, ImageView i,int p) {
			bitmap = b;
			image = i;
			page = p;
		}

		public void run() {
			if(imageViewReused(image,page)){
				return;
			}
			if (image != null && bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * True when the view's recorded page is not pageIndex; e.g. a view set to page 2 and then page
	 * 5 makes the page 2 task stop.
	 */
	boolean imageViewReused(ImageView image,int pageIndex) {
		int tag = imageViews.get(image);
		if (tag != pageIndex) {
			return true;
		}
		return false;
	}

	public void clearCache() {
		fileCache.clearCache();
	}
	
	public void open(){
		cancelFlag = false;
		ischeck = true;
		if (contentView != null) {
			contentView.lockScreen();
			contentView.cancelAutoDrag();
		}
	}
	
	/**
	 * The order matters: the flag is set, new submissions are blocked, and the current draw is
	 * cancelled so a running render can end. Then comes up to five seconds of waiting before
	 * shutdownNow, and only afterwards are drawing recovered and the screen unlocked.
	 */
	public void close(){
		cancelFlag = true;
		executorService.shutdown();
		if (contentView != null) {
			contentView.cancelDraw();
		}
		try {
			if (!executorService
					.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
				executorService.shutdownNow();	
	        }
	    } catch (InterruptedException e) {
	    	System.out.println("awaitTermination interrupted: " + e);
	    	executorService.shutdownNow();
	    }
		if (contentView != null) {
			contentView.recoverDraw();
			contentView.recoveryBreakPoint();
			contentView.unLockScreen();
		}
	}
}
