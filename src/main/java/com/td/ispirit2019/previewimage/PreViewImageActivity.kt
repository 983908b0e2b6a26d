/*
 * Shows a swipeable full-screen gallery of the image URLs or local paths passed in the intent,
 * with a page counter and buttons to rotate, zoom and save the current image. initView reads the
 * extras, builds the adapter and wires each button to the adapter's current image. The `position`
 * field follows the selected page through onPageSelected and decides which entry the save button
 * stores. `scaleIndex` is shared across pages and kept between 1 and 3.
 */
package com.td.ispirit2019.previewimage

import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.td.core.TDBaseActivity
import com.td.ispirit2019.service.DownloadStatus
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ImageUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.HackyViewPager
import com.td.ispirit_hw.R
import java.io.File
import kotlinx.coroutines.launch

class PreViewImageActivity : TDBaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Assigned only after the URL checks pass; the listeners and page callback that use it are
     * registered after that point.
     */
    lateinit var mAdapter: PreViewImageAdapter
    var position = 0
    /**
     * One zoom level for all pages, stepped by 1 and not reset when paging.
     */
    var scaleIndex = 1F

    companion object {
        const val TOTAL_URLS = "urls"
        const val CURRENT_POSITION = "position"
    }

    override fun setLayoutId(): Int = R.layout.av_preview_image


    override fun initView() {

        // Without the url array the activity shows an empty layout.
        val urls = intent.getStringArrayExtra(TOTAL_URLS) ?: return
        val dataCount = urls.size
        position = intent.getIntExtra(CURRENT_POSITION, 0)

        if (position < 0) {
            position = 0
        }

        // An empty array toasts and stops before the adapter exists.
        if (dataCount == 0) {
            ToastUtil.showShort(getString(R.string.tip_url_error))
            return
        }
        // A lone image needs no "1/1" counter.
        if (dataCount == 1) {
            findViewById<AppCompatTextView>(R.id.image_preview_current_position).visibility = View.GONE
        }
        mAdapter = PreViewImageAdapter(urls, this)

        findViewById<AppCompatImageView>(R.id.image_rotate).setOnClickListener {
            // Adds 90 per tap without wrapping, so four taps give 360.
            mAdapter.getCurrentImage().rotation = mAdapter.getCurrentImage().rotation + 90F
        }
        findViewById<AppCompatImageView>(R.id.image_amplification).setOnClickListener {
            // Pre-increment then clamp: at 3 a tap makes 4 and is set back to 3, so setScale only
            // ever gets 1, 2 or 3.
            if (++scaleIndex > 3F) {
                scaleIndex = 3F
            }
            mAdapter.getCurrentImage().setScale(scaleIndex)
        }

        findViewById<AppCompatImageView>(R.id.image_narrow).setOnClickListener {
            // Mirror of the zoom-in clamp: at 1 a tap makes 0 and is set back to 1.
            if (--scaleIndex < 1F) {
                scaleIndex = 1F
            }
            mAdapter.getCurrentImage().setScale(scaleIndex)
        }


        findViewById<AppCompatImageView>(R.id.image_download).setOnClickListener { v ->
            v.visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.image_down_progress).visibility = View.VISIBLE
            // Named by seconds since the epoch, so two saves in the same second share a name.
            val fileName = "${System.currentTimeMillis() / 1000}.jpg"
            val path = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/$fileName"
            // An entry that is an existing local file is copied straight into DCIM; anything else
            // is downloaded.
            val file = File(urls[position])
            // Shared success step: restores the button with the success icon and hides the
            // progress bar.
            val showSaved = {
                v.visibility = View.VISIBLE
                v.setBackgroundResource(R.drawable.icon_down_success)
                findViewById<ProgressBar>(R.id.image_down_progress).visibility = View.GONE
                ToastUtil.show(getString(R.string.tip_download_success), 2000)
            }
            if (file.exists()) {
                // Overwrite is true, so a file of the same name is replaced.
                file.copyTo(File(path), true)
                showSaved()
            } else {
                // lifecycleScope cancels the collection when the activity is destroyed.
                lifecycleScope.launch {
                    // Uses & to append the session id, so the url is expected to already carry a
                    // query string.
                    FileService.instance.downLoadFile("${urls[position]}&PHPSESSID=${AppUtil.session}", FileConstant.takePhoto, fileName)
                        .collect {
                            // Success and failure restore the button and hide the progress bar.
                            if (it is DownloadStatus.onSuccess) {
                                ImageUtil.saveBitmap(this@PreViewImageActivity, File(it.file))
                                showSaved()
                            } else if (it is DownloadStatus.onFail) {
                                v.visibility = View.VISIBLE
                                findViewById<ProgressBar>(R.id.image_down_progress).visibility = View.GONE
                                ToastUtil.showShort(getString(R.string.get_file_error))
                            }
                        }
                }
            }
        }

        findViewById<HackyViewPager>(R.id.image_preview_image).adapter = mAdapter
        // Must follow the adapter assignment; the counter is 1-based, so position 2 of 5 shows
        // "3/5".
        findViewById<HackyViewPager>(R.id.image_preview_image).currentItem = position
        findViewById<HackyViewPager>(R.id.image_preview_image).addOnPageChangeListener(this)
        findViewById<AppCompatTextView>(R.id.image_preview_current_position).text = "${position + 1}/$dataCount"
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Keeps position in step with the visible page so the save button stores the image on
        // screen.
        this.position = position
        findViewById<AppCompatTextView>(R.id.image_preview_current_position).text = "${position + 1}/${mAdapter.count}"
    }

}
