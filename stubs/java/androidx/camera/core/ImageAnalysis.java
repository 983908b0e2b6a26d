// Stands in for CameraX (androidx.camera, not served by the registry here). There is no camera device on
// this host: while bound, the analyzer gets frames of the host's camera picture (HostFrame), one at a time.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;
    public static final int OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1;
    public static final int OUTPUT_IMAGE_FORMAT_RGBA_8888 = 2;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;
    private Thread camera;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    /** Bound to a camera: frames go to the analyzer, the next once the last is closed (keep only latest). */
    public synchronized void bound(boolean on) {
        if (camera != null) {
            camera.interrupt();
            camera = null;
        }
        if (!on) {
            return;
        }
        camera = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    HostFrame frame = HostFrame.capture();
                    Executor e = executor;
                    Analyzer a = analyzer;
                    if (frame != null && e != null && a != null) {
                        e.execute(() -> a.analyze(frame));
                        frame.awaitClose(2000);
                    }
                    Thread.sleep(33);
                }
            } catch (InterruptedException ignored) {
            }
        }, "host-camera");
        camera.setDaemon(true);
        camera.start();
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setOutputImageFormat(int format) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
