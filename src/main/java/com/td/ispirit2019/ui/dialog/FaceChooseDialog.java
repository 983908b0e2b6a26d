/*
 * Shows a round camera preview in a top-anchored dialog and captures a face from it. Creating the
 * view requests camera permission, and only a grant starts CameraXHelp. Each analysed frame
 * becomes a JPEG, then an RGB_565 Bitmap, is rotated and mirrored upright, and is searched for one
 * face. Hits and misses go to MultFaceBorderView, which drives the circular progress and finally
 * hands back bitmaps. The first bitmap is sent Base64-encoded to GetFace.getPhoto and the dialog
 * closes, while camera errors and permission denial go to GetFace.error. Call setGetFace before
 * showing, or captured faces are dropped.
 */
package com.td.ispirit2019.ui.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ImageUtils;
import com.td.core.util.ScreenUtil;
import com.td.ispirit2019.ui.util.Base64Utils;
import com.td.ispirit2019.ui.util.CameraXHelp;
import com.td.ispirit2019.widget.FaceCircleProgressView;
import com.td.ispirit2019.widget.MultFaceBorderView;
import com.td.ispirit_hw.R;

import java.util.ArrayList;
import java.util.Objects;

public class FaceChooseDialog extends DialogFragment {
    private PreviewView camera_preview;
    private MultFaceBorderView faceShowView;
    private FaceCircleProgressView circleProgressView;
    /**
     * Never replaced here, so the defaults always apply: camera flag true, the two gradient
     * colours and a stay time of 15.
     */
    private CameraParam mCameraParam = new CameraParam();
    private GetFace getFace;
    /**
     * Created only after the permission grant, and analyze reads isBackCamera from it.
     */
    private CameraXHelp cameraXHelp;

    public void setGetFace(GetFace getFace) {
        this.getFace = getFace;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camerax_fragment_dialogface_camera, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Runs from onResume because requireDialog needs the dialog's window to exist by then.
     */
    private void initWindow() {
        Window window = requireDialog().getWindow();
        if (window != null) {
            try {
                window.setDimAmount(0.5f);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // The window becomes full width and 250 dp tall, pinned to the top and pushed down by 5%
        // of the screen height.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = ScreenUtil.INSTANCE.dp2px(getContext(), 250f);
        attributes.gravity = Gravity.TOP;
        attributes.verticalMargin = 0.05f;
        window.setAttributes(attributes);
    }

    @Override
    public int getTheme() {
        return R.style.DialogWithShadow;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1000 matches the request in initView, and an empty grantResults from an interrupted
        // request counts as a denial.
        if (requestCode == 1000 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        } else {
            // The caller (the web page's faceScan) still gets its answer.
            if (getFace != null) {
                getFace.error("camera permission denied");
            }
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initWindow();
    }

    private void initView(View rootView) {
        camera_preview = rootView.findViewById(R.id.dialogface_camera_preview);
        FrameLayout frameLayout = rootView.findViewById(R.id.frameLayout);

        faceShowView = rootView.findViewById(R.id.faceshow);
        circleProgressView = rootView.findViewById(R.id.circle);

        // COMPATIBLE mode renders through a TextureView, which the outline clip below can mask.
        camera_preview.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A radius of half the width makes a circle on a square view; for example, 300x300
                // gives radius 150.
                outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()),
                        view.getWidth() / 2);
            }
        };
        camera_preview.setOutlineProvider(viewOutlineProvider);
        camera_preview.setClipToOutline(true);

        circleProgressView.setProgressStartColor(mCameraParam.getProgressStartColor());
        circleProgressView.setProgressEndColor(mCameraParam.getProgressEndColor());
        faceShowView.setMaxStayTime(mCameraParam.getMaxStayTime());
        // Posting defers the work until layout, so the sizes are non-zero. A 900 px frame gives a
        // paint width of 300 and a centre in parent coordinates.
        frameLayout.post(() -> {
            float width = frameLayout.getWidth() / 3f;
            circleProgressView.setPaintWidth(width);
            circleProgressView.setCenterPoint(frameLayout.getX() + frameLayout.getWidth() / 2f,
                    frameLayout.getY() + frameLayout.getHeight() / 2f);
        });
        // The request is made each time the view is created, and the answer arrives in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
    }

    private void initCamera() {
        //初始化相机
        cameraXHelp = new CameraXHelp();
        cameraXHelp.setBackCamera(mCameraParam.isBlackCamera());
        faceShowView.setGetMultFace(new MultFaceBorderView.GetMultFace() {
            @Override
            public void stayface(final ArrayList<Bitmap> bitmaps) {
                // A null or empty list is ignored, and only the first bitmap is encoded.
                if (bitmaps != null && bitmaps.size() != 0) {
                    if (getFace != null) {
                        getFace.getPhoto(Base64Utils.bitmapToBase64(bitmaps.get(0)));
                        // The dialog closes only when a listener is set, so without one detection
                        // keeps running.
                        FaceChooseDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void getprogress(int progress) {
                circleProgressView.setProgress(progress);
            }
        });
        cameraXHelp.setUpCamera(this, requireActivity(), camera_preview.getSurfaceProvider(), new CameraXHelp.AnalaysListener() {
            @Override
            public void analyze(@NonNull ImageProxy image) {
                Bitmap bitmap = null;
                try {
                    // The whole frame is encoded at JPEG quality 80 with rotation 0, and the
                    // rotation is applied by hand below.
                    byte[] data = Objects.requireNonNull(ImageUtil.yuvImageToJpegByteArray(image, new Rect(0, 0, image.getWidth(),
                            image.getHeight()), 80, 0));
                    // FaceDetector needs RGB_565, so the decoded image is copied into that format.
                    bitmap =
                            ImageUtils.getBitmap(data, 0).copy(Bitmap.Config.RGB_565, true);
                } catch (ImageUtil.CodecFailedException e) {
                    e.printStackTrace();
                }
                int rotation = image.getImageInfo().getRotationDegrees();
                Bitmap faceBitmap = null;
                // A frame whose JPEG conversion failed is skipped.
                if (bitmap == null) return;

                // In landscape, 90 is added to the reported rotation (270 becomes 360) and the
                // image is mirrored whichever camera is used.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rotation += 90;

                    Matrix matrix = new Matrix();
                    // An x scale of -1 mirrors horizontally, and preRotate makes the rotation
                    // apply before that mirror.
                    matrix.setValues(new float[]{
                            -1, 0, 0,
                            0, 1, 0,
                            0, 0, 1
                    });
                    matrix.preRotate(rotation);

                    faceBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                } else {
                    if (!cameraXHelp.isBackCamera()) {
                        // mirror horizontally for the front camera, then rotate
                        Matrix matrix = new Matrix();
                        matrix.setValues(new float[]{
                                -1, 0, 0,
                                0, 1, 0,
                                0, 0, 1
                        });
                        matrix.preRotate(rotation);
                        faceBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(),
                                bitmap.getHeight(),
                                matrix, true);
                    } else {
                        // The back camera in portrait is only rotated, not mirrored.
                        faceBitmap =
                                ImageUtils.rotate(bitmap, rotation, 0, 0);
                    }
                }

                // These ratios map detector coordinates onto preview pixels; a 600 px preview over
                // a 480 px bitmap gives 1.25.
                final float widthScaleRatio = camera_preview.getWidth() * 1.0f / faceBitmap.getWidth();
                final float heightScaleRatio = camera_preview.getHeight() * 1.0f / faceBitmap.getHeight();

                // The detector is capped at one face and the array length matches it, so count is
                // 0 or 1.
                FaceDetector faceDetector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), 1);
                FaceDetector.Face[] faces = new FaceDetector.Face[1];
                int count = faceDetector.findFaces(
                        faceBitmap,
                        faces);

                if (count > 0) {
                    faceShowView.updateFaces(faces, widthScaleRatio, heightScaleRatio, count, faceBitmap);
                } else {
                    // With no face found, the border is cleared.
                    faceShowView.removeRect();
                }
            }

            @Override
            public void error(String error) {
                // Camera errors are passed on, but the dialog stays open.
                if (getFace != null) {
                    getFace.error(error);
                }
            }

        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * getPhoto receives the Base64 of the first captured bitmap, and error receives a plain
     * message.
     */
    public interface GetFace {
        void getPhoto(String photoBase64);

        void error(String msg);
    }
}
