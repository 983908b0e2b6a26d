/*
 * Shows a settings screen whose switches are backed by MMKV boolean keys, plus a font-size picker
 * backed by an MMKV string and a server call. onCreate paints each switch from its stored value
 * and wires a click handler that flips the stored value and swaps the icon. The save-images switch
 * may need a storage permission first, and in that case the permission callbacks finish the
 * toggle. The font size is stored and shown only after the upload call returns without throwing.
 */
package com.td.ispirit2019.ui.view.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ui.dialog.ListDialog
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.MainViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

class CommonActivity : BaseWaterMarkActivity(),EasyPermissions.PermissionCallbacks{

    companion object{
        /**
         * Only requested below API 33; newer devices skip the permission check entirely.
         */
        private const val STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
        /**
         * The permission callbacks react only to this code, so the request and the callbacks must
         * keep using the same value.
         */
        const val REQUEST_CODE_STORAGE = 0x01
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        // The ViewModel is scoped to this activity, so the voice-helper state pushed below reaches
        // observers of this instance only.
        val viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        val activity = this
        findViewById<AppCompatImageView>(R.id.notify_back).setOnClickListener {
            activity.finish()
        }

        // Each switch is painted with the same default its click handler reads, so an unset key
        // looks and behaves the same.
        if (getMMKVBool(activity, "ai_voice_helper", false)) {
            findViewById<AppCompatImageView>(R.id.chat_aivoice_helper).setImageResource(R.mipmap.toggle_select_icon)
        } else {
            findViewById<AppCompatImageView>(R.id.chat_aivoice_helper).setImageResource(R.mipmap.toggle_unselect_icon)
        }

        if (getMMKVBool(activity, "image_to_photo", false)) {
            findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn)
                .setImageResource(R.mipmap.toggle_select_icon)
        } else {
            findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn)
                .setImageResource(R.mipmap.toggle_unselect_icon)
        }

        findViewById<AppCompatImageView>(R.id.chat_aivoice_helper).setOnClickListener {
            // Reads the stored flag, writes its negation and swaps the icon; the stored value, not
            // the icon, is the source of truth.
            if (getMMKVBool(activity, "ai_voice_helper", false)) {
                putMMKVBool(activity, "ai_voice_helper", false)
                findViewById<AppCompatImageView>(R.id.chat_aivoice_helper).setImageResource(R.mipmap.toggle_unselect_icon)
            } else {
                putMMKVBool(activity, "ai_voice_helper", true)
                findViewById<AppCompatImageView>(R.id.chat_aivoice_helper).setImageResource(R.mipmap.toggle_select_icon)
            }
            // Re-reads the flag just written and publishes it to the ViewModel, so observers see
            // the new state after every tap.
            viewModel.aiVoiceHelperState.value = getMMKVBool(activity, "ai_voice_helper")
        }

        findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn).setOnClickListener {
            // Turning the switch off needs no permission, so it is handled before any version or
            // permission check.
            if (getMMKVBool(activity, "image_to_photo", false)) {
                putMMKVBool(activity, "image_to_photo", false)
                findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn)
                    .setImageResource(R.mipmap.toggle_unselect_icon)
                return@setOnClickListener
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13后保存图片到相册不需要读写权限
                putMMKVBool(activity, "image_to_photo", true)
                findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn)
                    .setImageResource(R.mipmap.toggle_select_icon)
                return@setOnClickListener
            }
            // When the permission is missing the flag is left unchanged and the handler returns;
            // onPermissionsGranted sets it to true later if the user allows access.
            if (!EasyPermissions.hasPermissions(activity,STORAGE)) {
                activity.requestPermissions(
                    arrayOf(STORAGE),
                    REQUEST_CODE_STORAGE
                )
                return@setOnClickListener
            }
            putMMKVBool(activity, "image_to_photo", true)
            findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn)
                .setImageResource(R.mipmap.toggle_select_icon)
        }

        // Unlike the other two switches, this key defaults to true, so with nothing stored the
        // switch shows as on.
        if (getMMKVBool(activity, "file_default_open", true)) {
            findViewById<AppCompatImageView>(R.id.file_default_btn).setImageResource(R.mipmap.toggle_select_icon)
        } else {
            findViewById<AppCompatImageView>(R.id.file_default_btn).setImageResource(R.mipmap.toggle_unselect_icon)
        }

        findViewById<AppCompatImageView>(R.id.file_default_btn).setOnClickListener {
            if (getMMKVBool(activity, "file_default_open", true)) {
                putMMKVBool(activity, "file_default_open", false)
                findViewById<AppCompatImageView>(R.id.file_default_btn).setImageResource(R.mipmap.toggle_unselect_icon)
            } else {
                putMMKVBool(activity, "file_default_open", true)
                findViewById<AppCompatImageView>(R.id.file_default_btn).setImageResource(R.mipmap.toggle_select_icon)
            }
        }

        val textSize = findViewById<AppCompatTextView>(R.id.text_size)
        // Stores and shows the localized label, not the server keyword; falls back to the medium
        // label when nothing is saved.
        textSize.text = getMMKVString(this, "project_font_size" , getString(R.string.middl))

        findViewById<ConstraintLayout>(R.id.change_text_size).setOnClickListener {
            val list = listOf(getString(R.string.small), getString(R.string.middl), getString(R.string.large))
            ListDialog.create(list, object : ListDialog.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Maps the picked row to the value sent to the server. For example, position 2
                    // sends "large" and then shows and stores list[2], the large label. Any other
                    // index falls back to "medium".
                    val size = when(position) {
                        0 -> {
                            "small"
                        }
                        1 -> {
                            "medium"
                        }
                        2 -> {
                            "large"
                        }
                        else -> {
                            "medium"
                        }
                    }

                    MainScope().launch {
                        try {
                            // Only this call can move control to the catch block, so the label and
                            // the stored size change only after it returns. If userRequest is
                            // null, the call is skipped and the success path still runs.
                            ApiRetrofit.getInstance().userRequest?.uploadFontSize(size)
                            ToastUtil.show(getString(R.string.setting_success), 1000)
                            textSize.text = list[position]
                            putMMKVString(this, "project_font_size", list[position])
                        } catch (e: Exception) {
                            ToastUtil.show(getString(R.string.setting_error), 1000)
                            e.printStackTrace()
                        }
                    }
                }
            }).show(supportFragmentManager , "FONT_SIZE")
        }

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Finishes the enable step deferred by the click handler: sets the flag and shows the
        // switch as on.
        if(requestCode == REQUEST_CODE_STORAGE) {
            putMMKVBool(this, "image_to_photo", true)
            findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn)
                .setImageResource(R.mipmap.toggle_select_icon)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denial stores false and shows the switch as off, whatever the flag was before.
        if(requestCode == REQUEST_CODE_STORAGE) {
            putMMKVBool(this, "image_to_photo", false)
            findViewById<AppCompatImageView>(R.id.image_to_photoalbum_btn)
                .setImageResource(R.mipmap.toggle_unselect_icon)
        }
    }


}
