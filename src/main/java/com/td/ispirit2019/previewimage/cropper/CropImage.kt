/*
 * Starts the crop screen for one image and defines how its answer comes back. activity(uri) wraps
 * the source in a builder whose intent carries it under CROP_IMAGE_EXTRA_SOURCE. start launches
 * the screen for a result with request code 203. The screen answers with an ActivityResult parcel
 * holding either the saved image's uri or an error text.
 */
package com.td.ispirit2019.previewimage.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * 图片裁剪入口：CropImage.activity(uri).start(activity) 打开裁剪页，
 * 结果以 requestCode 203 返回，裁好的图片在 extra "CROP_IMAGE_EXTRA_RESULT"（ActivityResult.uri）。
 */
object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    fun activity(uri: Uri): ActivityBuilder = ActivityBuilder(uri)

    class ActivityBuilder internal constructor(private val source: Uri) {

        fun getIntent(activity: Activity): Intent {
            val intent = Intent(activity, CropImageActivity::class.java)
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return intent
        }

        fun start(activity: Activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    /**
     * 裁剪结果：uri 为裁好的图片（应用缓存目录里的 JPEG 文件），error 为失败原因。
     */
    class ActivityResult(val uri: Uri?, val error: String?) : Parcelable {

        /**
         * Fields are read in the order writeToParcel writes them, uri first and then error;
         * changing one order without the other mixes them up.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(uri, flags)
            dest.writeString(error)
        }

        override fun describeContents(): Int = 0

        /**
         * The companion is named CREATOR so Android finds it through the static field when it
         * unparcels an ActivityResult.
         */
        companion object CREATOR : Parcelable.Creator<ActivityResult> {
            override fun createFromParcel(parcel: Parcel): ActivityResult = ActivityResult(parcel)
            override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
        }
    }
}
