/*
 * A dialog that shows the camera preview clipped to a circle and draws a border over a detected
 * face. initView sets up the window, cancel button, circular clip and border view, then asks for
 * the CAMERA permission. onRequestPermissionsResult starts the camera through CameraXHelp only
 * when the permission is granted. Each analysed frame is converted YUV to JPEG to Bitmap, mirrored
 * and rotated, then searched by android.media.FaceDetector for at most one face. Scale factors
 * from bitmap to preview size are passed to MultFaceBorderView, which is told to update or clear
 * its rectangle.
 */
package com.td.ispirit2019.ui.dialog

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Rect
import android.media.FaceDetector
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.camera.core.ImageProxy
import androidx.camera.core.internal.utils.ImageUtil
import androidx.camera.view.PreviewView

import com.blankj.utilcode.util.ImageUtils
import com.td.core.BaseDialogFragment
import com.td.ispirit2019.ui.util.CameraXHelp
import com.td.ispirit2019.widget.CircleProgressView
import com.td.ispirit2019.widget.MultFaceBorderView
import com.td.ispirit_hw.R

class FaceScanDialog : BaseDialogFragment() {
    /**
     * Stays null until the camera permission is granted and initCamera runs.
     */
    private var cameraXHelp: CameraXHelp? = null
    /**
     * Set by either FaceChooseDialog method, from the caller's value or a fresh CameraParam.
     */
    private var mCameraParam: CameraParam? = null
    private var circleProgressView: CircleProgressView? = null

    override fun getLayoutId(): Int {
        return R.layout.camerax_fragment_dialogface_camera
    }

    fun FaceChooseDialog(cameraParam: CameraParam) {
        mCameraParam = cameraParam
    }

    fun FaceChooseDialog() {
        mCameraParam = CameraParam()
    }

    private fun initWindow() {
        val window = requireDialog().window!!
        //允许窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //Android 5.0以上，可以直接调用setStatusBarColor设置状态栏颜色
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because only CAMERA is requested; an empty array, as
        // when the request is interrupted, leaves the camera unstarted.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initCamera()
        }
    }

    private fun initView(rootView:View){
        initWindow()
        val frameLayout = rootView.findViewById<FrameLayout>(R.id.frameLayout)
        requireView().findViewById<TextView>(R.id.face_scan_cancel).setOnClickListener {
            dialog?.dismiss()
        }
        requireView().findViewById<PreviewView>(R.id.dialogface_camera_preview).implementationMode =
            PreviewView.ImplementationMode.COMPATIBLE
        // The corner radius is half the width, so a 400x400 view becomes a 400-wide circle, while
        // a non-square view becomes a pill shape.
        val provider: ViewOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(Rect(0, 0, view.width, view.height), (view.width / 2).toFloat())
            }
        }
        requireView().findViewById<PreviewView>(R.id.dialogface_camera_preview).outlineProvider = provider
        // The outline only clips the preview once clipToOutline is enabled.
        requireView().findViewById<PreviewView>(R.id.dialogface_camera_preview).clipToOutline = true
        requireView().findViewById<MultFaceBorderView>(R.id.faceshow).setMaxStayTime(100)
        // The result arrives in onRequestPermissionsResult above.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), 1000)
    }

    private fun initCamera() {
        cameraXHelp = CameraXHelp()
        cameraXHelp?.setBackCamera(false)
        cameraXHelp?.setUpCamera(this,requireActivity(),requireView().findViewById<PreviewView>(
            R.id.dialogface_camera_preview
        ).surfaceProvider,object :CameraXHelp.AnalaysListener{
            // Runs once for each frame that CameraXHelp delivers for analysis.
            override fun analyze(imageProxy: ImageProxy) {
                var bitmap: Bitmap? = null
                try {
                    // The frame is encoded at quality 80 with no rotation, then decoded and copied
                    // as a mutable RGB_565 bitmap, the only format android.media.FaceDetector
                    // accepts.
                    bitmap =
                        ImageUtils.getBitmap(
                            ImageUtil.yuvImageToJpegByteArray(
                                imageProxy,
                                android.graphics.Rect(0, 0, imageProxy.width, imageProxy.height),
                                80,
                                0
                            )!!,
                            0
                        ).copy(
                            Bitmap.Config.RGB_565, true
                        )
                } catch (e: ImageUtil.CodecFailedException) {
                    // A codec failure leaves bitmap null, so the frame is skipped by the check
                    // below.
                    e.printStackTrace()
                }
                var degrees = imageProxy.imageInfo.rotationDegrees
                if (bitmap == null) {
                    return
                }
                var bm: Bitmap
                // Landscape adds 90 degrees to the sensor rotation, so 270 becomes 360. Both
                // branches use a matrix that scales x by -1 to flip the image horizontally.
                // preRotate makes the rotation apply before that flip.
                if (resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE){
                    val matrix = Matrix()
                    degrees += 90
                    matrix.setValues(floatArrayOf(-1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f))
                    matrix.preRotate(degrees.toFloat())
                    bm = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix,
                        true
                    )
                }else{
                    val mirror = Matrix()
                    mirror.setValues(floatArrayOf(-1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f))
                    mirror.preRotate(degrees.toFloat())
                    bm = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, mirror,
                        true
                    )
                }


                // The scale uses the rotated bitmap, whose width and height may be swapped from
                // the frame's. For example, a 600-pixel-wide preview over a 480-wide bitmap gives
                // xScale 1.25.
                val xScale: Float = requireView().findViewById<PreviewView>(
                    R.id.dialogface_camera_preview
                ).getWidth().toFloat() / bm.width
                val yScale: Float = requireView().findViewById<PreviewView>(
                    R.id.dialogface_camera_preview
                ).getHeight().toFloat() / bm.height
                // The detector's size must match the bitmap it searches. With maxFaces 1,
                // findFaces returns 0 or 1, and a new detector is built for each frame.
                val faceDetector = FaceDetector(bm.width, bm.height, 1)
                val faces = arrayOfNulls<FaceDetector.Face>(1)
                val findFaces = faceDetector.findFaces(bm, faces)
                // A found face is drawn scaled to the preview; otherwise the previous rectangle is
                // removed so no stale border stays on screen.
                if (findFaces > 0) {
                    requireView().findViewById<MultFaceBorderView>(R.id.faceshow).updateFaces(faces,xScale,yScale, findFaces,bm)
                } else {
                    requireView().findViewById<MultFaceBorderView>(R.id.faceshow).removeRect()
                }
            }

            override fun error(error: String) {
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun init() {

    }
}
