/*
 * Decodes a TIFF file in the background, either counting its pages or decoding one page to a
 * Bitmap, depending on the decode type. Only the first parameter is used. Results and failures
 * both reach the caller through publishProgress, as a page count, a decoded image, or a failure
 * carrying the exception. doInBackground returns null on every path, so callers must read results
 * in onProgressUpdate.
 */
package com.evtania.app.tiff;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evtania.app.libtiff.DecodeOptions;
import com.evtania.app.libtiff.TiffBitmapFactory;

import java.io.File;

public class TiffDecoderTask extends AsyncTask<TiffDecodeParams, TiffDecodeProgress, Bitmap[]> {
  @Override
  protected Bitmap[] doInBackground(TiffDecodeParams... params) {
    TiffDecodeParams decodeParams = null;
    // Extra parameters beyond the first are ignored.
    if (params != null && params.length > 0) {
      decodeParams = params[0];
    }
    if (decodeParams == null) {
      publishProgress(TiffDecodeProgress.failed(new IllegalArgumentException()));
      return null;
    }
    
    try {
      switch (decodeParams.getDecodeType()) {
        case PAGE_SIZE:
          decodeSize(decodeParams);
          break;
        case PAGE_IMAGE:
          decodePage(decodeParams);
          break;
      }
    } catch (Throwable throwable) {
      // Any Throwable, including errors, is caught and reported as failed progress rather than
      // ending the task abnormally.
      throwable.printStackTrace();
      publishProgress(TiffDecodeProgress.failed(throwable));
    }
    return null;
  }
  
  private void decodePage(TiffDecodeParams params) throws Exception {
    if (params == null) {
      publishProgress(TiffDecodeProgress.failed(new IllegalArgumentException()));
      return;
    }
    File file = params.getFile();
    int targetWidth = params.getPreferredWidth();
    int targetHeight = params.getPreferredHeight();
    DecodeOptions options = new DecodeOptions();
    options.inDirectoryNumber = params.getDecodeIndex();
    // This first call is made only for the out fields it fills for the requested directory; its
    // result is discarded.
    TiffBitmapFactory.decodeFile(file, options);
    
    int index = options.outCurDirectoryNumber;
    
    int imageHeight = options.outHeight;
    int imageWidth = options.outWidth;
    
    int sampleSize = 1;
    // Picks the largest power of two that keeps both halved dimensions above the target. For
    // example, a 4000x3000 image with a 1000x1000 target halves to 2000x1500: at size 1 both
    // exceed the target, so it becomes 2, then 1000 is not above 1000, so it stays 2.
    if (imageHeight > targetHeight || imageWidth > targetWidth) {
      
      final int halfHeight = imageHeight / 2;
      final int halfWidth = imageWidth / 2;
      
      while ((halfHeight / sampleSize) > targetHeight && (halfWidth / sampleSize) > targetWidth) {
        sampleSize *= 2;
      }
    }
    // Turns on a full pixel decode for the second call, now subsampled.
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    
    publishProgress(new TiffDecodeProgress(new DecodedTiffImage(index, TiffBitmapFactory.decodeFile(file,
                                                                                                   options))));
  }
  
  private void decodeSize(TiffDecodeParams params) throws Exception {
    //获取总页数
    if (params.getDecodeType().equals(TifDecodeType.PAGE_SIZE)) {
      // Parameters that fail this check are reported as a failure before the file is opened.
      boolean checkedSize = params.checkParamsForSize();
      if (!checkedSize) {
        publishProgress(TiffDecodeProgress.failed(new IllegalArgumentException()));
        return;
      }
    }
    DecodeOptions options = new DecodeOptions();
    // Bounds-only decode; only the directory count is read from it.
    options.inJustDecodeBounds = true;
    TiffBitmapFactory.decodeFile(params.getFile(), options);
    
    int pageCount = options.outDirectoryCount;
    publishProgress(new TiffDecodeProgress(pageCount));
    
    
  }
  
  
}
