/*
 * Base class for screens. It applies the stored language to both the activity context and the app
 * context, inflates the layout the subclass names, and then calls initView. On each onStart it
 * lays a full-screen watermark view over the content when the "mobile_modules" setting is "1". The
 * image comes from the shared waterMarkBitmap, so it must be set before a screen starts.
 */
package com.td.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.td.core.ext.getMMKVString
import com.td.core.util.LanguageUtil
import me.jessyan.autosize.AutoSizeCompat

abstract class TDBaseActivity : AppCompatActivity() {
    /**
     * Stops a later onStart from adding the same view again, which would fail because the view
     * already has a parent.
     */
    private var isWaterMarkAdded = false
    private var waterMarkView: View? = null

    companion object {
        var waterMarkBitmap : BitmapDrawable? = null
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        LanguageUtil.changeAppLanguage(newBase, getMMKVString("currentLanguage"))
        // Strings read through TD_CONTEXT then follow the same language as this screen.
        LanguageUtil.changeAppLanguage(TDApplication.TD_CONTEXT, getMMKVString("currentLanguage"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView()
    }

    //是否开启水印
    open fun showWaterMark() : Boolean {
        // A missing key reads as "", so the watermark is off by default.
        return getMMKVString("mobile_modules")=="1"
    }

    override fun onStart() {
        // Exceptions from super.onStart and from adding the watermark are printed and swallowed.
        try {
            super.onStart()
            addWaterMark()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 添加水印
     */
    private fun addWaterMark() {
        if(!showWaterMark()){
            return
        }
        if (this.isWaterMarkAdded) {
            return
        }
        if (this.waterMarkView == null) {
            this.waterMarkView = View(this)
            // The background is read only when the view is made, so a later change to
            // waterMarkBitmap does not reach this screen. A null value gives a blank overlay.
            this.waterMarkView!!.background = waterMarkBitmap
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        // Added after setContentView, so it sits above the layout and covers it fully.
        this.addContentView(this.waterMarkView, params)
        this.isWaterMarkAdded = true
    }

    abstract fun setLayoutId() : Int

    abstract fun initView()

    override fun getResources(): Resources {
        runOnUiThread {
            // This reapplies the AutoSize density on every resource lookup. It runs at once on the
            // UI thread and is posted to it otherwise.
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }

}
