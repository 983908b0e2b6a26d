/*
 * Renders document pages into ImageViews on a background thread and keeps each rendered page as a
 * JPEG in a FileCache. displayImage shows a cached page at once; otherwise it records the
 * requested page for the view and queues a PhotosLoader, which renders through the DJSOInterface,
 * caches the bitmap and posts a BitmapDisplayer to the handler. The imageViews map lets tasks drop
 * results for views that have moved to another page. The volatile cancelFlag, set by close and
 * cleared by open, makes new calls and queued tasks return early.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.caltemex.showpdf.DJSOInterface;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DJSOImageLoader {
	private FileCache fileCache;
	/**
	 * Holds the latest page requested for each view; weak keys let dropped views be collected, and
	 * the synchronized wrapper lets the worker and UI threads share it.
	 */
	private Map<ImageView, Integer> imageViews;
	private ExecutorService executorService;
	private Handler handler = new Handler();// handler to display images in UI
											// thread
	private DJSOInterface util;
	private volatile boolean cancelFlag;

	public DJSOImageLoader(Context context, DJSOInterface util) {
		this.util = util;
		fileCache = new FileCache(context);
		executorService = Executors.newFixedThreadPool(1);
		imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}

	public DJSOImageLoader(Context context, DJSOInterface util, String cachePath) {
		this.util = util;
		fileCache = new FileCache(context, cachePath);
		executorService = Executors.newFixedThreadPool(1);
		imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}

	/**
	 * Synchronized so only one render reaches the interface at a time; a null result, including
	 * when util is null, ends the task without caching anything.
	 */
	private synchronized Bitmap getBitmap(int page, int defaultWidth,
			int defaultHeight, float zoom, int drawMode) {
		if (util != null) {
			return util.getBitmap(page, defaultWidth, defaultHeight,
					zoom, drawMode);
		}
		return null;
	}

	public int displayImage(ImageView image, int pageIndex, int defaultWidth,
			int defaultHeight, float zoom, int drawMode) {
		int result = 0;
		if (cancelFlag) {
			return result;
		}
		Bitmap bitmap = fileCache.get(pageIndex);
		if (bitmap != null) {
			// Recorded on a cache hit too, so a queued task for an older page of this view sees
			// the change and drops its result.
			imageViews.put(image, pageIndex);
			image.setImageBitmap(bitmap);
		} else {
			imageViews.put(image, pageIndex);
			if (executorService.isShutdown()) {
				executorService = Executors.newFixedThreadPool(1);
			}
			if (cancelFlag) {
				return result;
			}
			executorService.submit(new PhotosLoader(image, pageIndex, defaultWidth, defaultHeight,
					zoom, drawMode));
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

		PhotosLoader(ImageView image, int pageIndex, int defaultWidth,
				int defaultHeight, float zoom, int drawMode) {
			this.image = image;
			this.pageIndex = pageIndex;
			this.width = defaultWidth;
			this.height = defaultHeight;
			this.scale = zoom;
			this.drawMode = drawMode;
		}

		@Override
		public void run() {
			if (imageViewReused(image, pageIndex)) {
				return;
			}
			if (cancelFlag) {
				return;
			}
			Bitmap bmp = null;
			if (!cancelFlag) {
				bmp = getBitmap(pageIndex, width, height, scale, drawMode);
			}
			if(bmp == null){
				return;
			}
			// Cached before the reuse check, so a rendered page is kept for later requests even
			// when this view no longer wants it.
			fileCache.set(pageIndex, bmp);
			if (imageViewReused(image, pageIndex)) {
				return;
			}
			if (cancelFlag) {
				return;
			}
			BitmapDisplayer bd = new BitmapDisplayer(bmp, image, pageIndex);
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

		public BitmapDisplayer(Bitmap b, ImageView i, int p) {
			bitmap = b;
			image = i;
			page = p;
		}

		public void run() {
			if (imageViewReused(image, page)) {
				return;
			}
			if (image != null && bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * True when the view's recorded page differs from pageIndex; e.g. a view asked for page 3 and
	 * then page 7 makes the page 3 task read 7 and stop.
	 */
	boolean imageViewReused(ImageView image, int pageIndex) {
		int tag = imageViews.get(image);
		if (tag != pageIndex) {
			return true;
		}
		return false;
	}

	public void clearCache() {
		fileCache.clearCache();
	}

	public void open() {
		cancelFlag = false;
	}

	/**
	 * The order matters: the flag stops tasks, shutdown blocks new ones, and the interface is told
	 * to cancel the current draw so a running render can return. The pool then gets five seconds
	 * before being forced, and finally the cancel-all value is reset so later renders are not
	 * stopped.
	 */
	public void close() {
		cancelFlag = true;
		executorService.shutdown();
		if(util != null){
			util.setValue("SET_CANCEL_ALL", "1");
			util.cancelDrawPage();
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
		if(util != null){
			util.setValue("SET_CANCEL_ALL", "0");
		}
	}

	public DJSOInterface getDJSOInterface(){
		return util;
	}
}
