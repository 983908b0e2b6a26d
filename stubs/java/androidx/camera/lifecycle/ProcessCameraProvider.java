// Stands in for CameraX (androidx.camera, not served by the registry here). There is no camera device on
// this host: bound image analyses get the host's camera picture (see ImageAnalysis, HostFrame).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(instance);
        return future;
    }

    /** Binds the use cases; image analyses get frames until unbound. */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        for (UseCase u : useCases) {
            if (u instanceof ImageAnalysis) {
                ((ImageAnalysis) u).bound(true);
            }
        }
        return new Camera() {
        };
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbindAll() {
        for (UseCase u : bound) {
            if (u instanceof ImageAnalysis) {
                ((ImageAnalysis) u).bound(false);
            }
        }
        bound.clear();
    }
}
