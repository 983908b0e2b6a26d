package com.td.ispirit2019.previewimage.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Entry to the image cropper: CropImage.activity(uri).start(activity) opens CropImageActivity
 * with request code CROP_IMAGE_ACTIVITY_REQUEST_CODE; the cropped image comes back as an
 * ActivityResult under CROP_IMAGE_EXTRA_RESULT.
 */
object CropImage {

    const val CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    fun activity(uri: Uri): ActivityBuilder = ActivityBuilder(uri)

    class ActivityBuilder internal constructor(private val source: Uri) {

        fun start(activity: Activity) {
            val intent = Intent(activity, CropImageActivity::class.java)
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
            // The source is usually a FileProvider uri, which the cropper may only read with this
            // grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    /**
     * uri: the file the cropped image was written to.
     */
    class ActivityResult(val uri: Uri?) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readParcelable<Uri>(Uri::class.java.classLoader))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(uri, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ActivityResult> {
            override fun createFromParcel(parcel: Parcel): ActivityResult = ActivityResult(parcel)

            override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
        }
    }
}
