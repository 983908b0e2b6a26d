/*
 * Renders a QR code holding a JSON object with the login user name, this device's id and the phone
 * model. onCreate builds the JSON and sizes the square image to 70% of the screen width.
 * createQRCode encodes the text with ZXing and paints each matrix cell black or white into a
 * bitmap.
 */
package com.td.ispirit2019.ui.view.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.util.DeviceIdUtil
import com.td.ispirit_hw.R

/**
 * 设备绑定二维码：登录时提示本设备未绑定，由管理员在 OA 上扫码绑定。
 * 二维码内容为用户名、设备号和机型（字段同 /mobile/binding.php）。
 */
class BindUserQRCodeActivity : BaseWaterMarkActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_user_qrcode)
        findViewById<View>(R.id.back)?.setOnClickListener { finish() }

        val content = JSONObject()
        // A missing login_username extra is encoded as an empty UID.
        content["UID"] = intent.getStringExtra("login_username") ?: ""
        content["DEVICE_NUMBER"] = DeviceIdUtil.getDeviceId(this)
        content["PHONE_MODEL"] = Build.MODEL
        // E.g. 756 px square on a 1080 px wide screen.
        val size = (resources.displayMetrics.widthPixels * 0.7).toInt()
        findViewById<AppCompatImageView>(R.id.bind_user_qrcode).setImageBitmap(createQRCode(content.toString(), size))
    }

    private fun createQRCode(text: String, size: Int): Bitmap {
        // UTF-8 keeps non-ASCII user names intact in the code, and MARGIN 1 keeps the white border
        // around the code narrow.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                // Row-major fill: pixel (x, y) goes to index y * size + x, which matches the
                // layout createBitmap reads with a row width of size.
                pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
