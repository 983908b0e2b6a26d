/*
 * Sets up CameraX with a preview and a frame-analysis use case bound to a lifecycle owner, and can
 * switch between front and back lenses afterwards. setUpCamera stores the owner and builds the
 * analysis use case at once. It builds the preview and binds both use cases on the main thread
 * once the camera provider future completes. transCamera reuses the fields that callback fills, so
 * it relies on that binding having happened. Each frame goes to a background task that calls the
 * listener and then closes the frame.
 */
package com.td.ispirit2019.ui.util;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraXHelp {

    private static final String TAG = "CameraXHelp";

    private ImageAnalysis imageAnalysis;

    private ProcessCameraProvider cameraProvider;

    private Preview previewView;

    private LifecycleOwner lifecycleOwner;

    /**
     * Only transCamera reads this flag to pick a lens; the first binding in setUpCamera uses the
     * front camera whatever the flag holds.
     */
    private boolean isBackCamera = false;

    public CameraXHelp() {
    }

    public void setUpCamera(LifecycleOwner lifecycleOwner, Context context, Preview.SurfaceProvider provider, AnalaysListener listener) {

        // This single thread only receives frames from CameraX; the analysis itself runs on a
        // separate pool through FaceDetectTask.
        ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();

        this.lifecycleOwner = lifecycleOwner;

        // With KEEP_ONLY_LATEST, frames that arrive while one is still open are dropped and only
        // the newest waits, so slow analysis lowers the frame rate instead of building a queue.
        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetRotation(Surface.ROTATION_0)
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .build();

        // The analyzer only starts a task and returns; the frame stays open until that task closes
        // it.
        imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> new FaceDetectTask(imageProxy, listener).execute());

        // The analyzer thread lives as long as the lifecycle owner and is released when it is
        // destroyed.
        ImageAnalysis analysis = imageAnalysis;
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                analysis.clearAnalyzer();
                cameraExecutor.shutdown();
            }
        });

        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(context);

        //检查相机提供程序可用性
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }

                previewView = new Preview.Builder()
                        .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                        .build();

                previewView.setSurfaceProvider(provider);

                // Clears any earlier binding so the same use cases can be bound again.
                cameraProvider.unbindAll();

                Log.e("TEST", "isBackCamera :: " + isBackCamera);

                cameraProvider.bindToLifecycle(lifecycleOwner,
                        CameraSelector.DEFAULT_FRONT_CAMERA,
                        imageAnalysis,
                        previewView);

            }
        }, ContextCompat.getMainExecutor(context));

    }

    /**
     * Uses the context itself as the lifecycle owner; when it is not one, the listener's error
     * callback runs and no camera is set up.
     */
    public void setUpCamera(Context context, Preview.SurfaceProvider provider, AnalaysListener listener) {

        if (context instanceof LifecycleOwner) {

            Log.e(TAG, "实例类型通过");

            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;

            this.setUpCamera(lifecycleOwner, context, provider,
                    listener);
        } else {
            listener.error("context not instanceof LifecycleOwner");

            return;
        }
    }

    public boolean isBackCamera() {
        return isBackCamera;
    }

    public void setBackCamera(boolean backCamera) {

        Log.e("TEST", "setBackCamera :: " + backCamera);

        isBackCamera = backCamera;
    }

    /**
     * Flips the flag before building the selector, so the first call moves from the initially
     * bound front lens to the back lens. cameraProvider, imageAnalysis and previewView must
     * already be set by the provider callback.
     */
    public void transCamera() {

        isBackCamera = !isBackCamera;

        cameraProvider.unbindAll();

        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(isBackCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT).build();

        cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageAnalysis, previewView);

    }

    /**
     * Runs one frame's analysis on the utility library's CPU thread pool; onSuccess does nothing.
     */
    private static class FaceDetectTask extends ThreadUtils.SimpleTask<Void> {

        private final ImageProxy imageProxy;
        private final AnalaysListener analaysListener;

        public FaceDetectTask(ImageProxy imageProxy, AnalaysListener analaysListener) {
            this.imageProxy = imageProxy;
            this.analaysListener = analaysListener;
        }

        @Override
        public Void doInBackground() {
            analaysListener.analyze(imageProxy);
            // Closing the frame after analyze returns lets CameraX deliver the next one; without
            // it the stream would stall.
            imageProxy.close();
            return null;
        }

        @Override
        public void onSuccess(Void result) {
        }

        public void execute() {
            ThreadUtils.executeByCpu(this);
        }
    }

    /**
     * analyze receives a frame that is closed right after it returns, so it must not keep the
     * ImageProxy; error reports a setup failure.
     */
    public interface AnalaysListener {
        void analyze(ImageProxy imageProxy);

        void error(String message);
    }
}
