/*
 * Activity base that overlays an optional full-screen watermark, fixes font scale and density, and
 * restarts from the welcome screen after recreation from saved state. onStart adds the watermark
 * once from BaseApplication.mDrawable and keeps it hidden until showWaterMark is called. The
 * addview and isAdd fields keep it to one overlay per activity.
 */
package com.td.ispirit2019.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.td.ispirit2019.ui.view.activity.WelcomeActivity
import com.td.ispirit2019.util.ToastUtil
import com.tencent.bugly.crashreport.CrashReport
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

open class BaseWaterMarkActivity : AppCompatActivity() {
    private  var addview:View? = null
    private var isAdd = false
    override fun onStart() {
        try {
            super.onStart()
            addView()
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures here are reported to Bugly as caught exceptions rather than crashing the
            // screen.
            CrashReport.postCatchedException(e)
        }

    }

    private fun addView() {
        if (!isAdd && BaseApplication.mDrawable != null) {
            val addView = View(this)
            addview = addView
            addView.background = BaseApplication.mDrawable
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            // addContentView puts the view on top of the existing layout, so when visible it
            // covers the whole screen.
            addContentView(addView, params)
            isAdd = true
            hiddenWaterMark()
        }

    }
    fun showWaterMark(){
        if(addview != null){
            addview!!.visibility = View.VISIBLE
        }
    }
    fun hiddenWaterMark(){
        if(addview != null){
            addview!!.visibility = View.GONE
        }
    }
    fun initWaterMark(){
        // Unlike addView, this does not check mDrawable, and it sets isAdd, so a later onStart
        // will not add a second view.
        if(addview == null ){
            val addView = View(this)
            addview = addView
            addView.background = BaseApplication.mDrawable
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            addContentView(addView, params)
            isAdd = true
            hiddenWaterMark()
        }
    }

    fun showErrorDialog(message: String){
        // When called from another thread, the toast is posted to the UI thread.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtil.show(message, 1000)
        }else {
            runOnUiThread {
                ToastUtil.show(message, 1000)
            }
        }
    }


    override fun getResources(): Resources {
        val res = super.getResources()
        val configuration = res.configuration
        // Every call sets the density to the device's stable value. It then has AutoSize, on the
        // UI thread, ignore font scale and convert the global density.
        configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        createConfigurationContext(configuration)
        runOnUiThread {
            AutoSizeConfig.getInstance().setExcludeFontScale(true)
            AutoSizeCompat.autoConvertDensityOfGlobal(res)
        }
        return res
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 进程被系统杀死之后恢复
        if (savedInstanceState != null) {
            // 启动欢迎页
            val intent = Intent(this, WelcomeActivity::class.java)
            // Clearing the task drops the restored back stack, so the app starts fresh.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        if(null != newBase) {
            val configuration = newBase.resources.configuration//获取设置对象
            configuration.fontScale = 1.0f //1为默认字体大小

            // Overriding the configuration here, before any resources are loaded, keeps text size
            // independent of the system font setting.
            applyOverrideConfiguration(configuration)
        }
    }
}
