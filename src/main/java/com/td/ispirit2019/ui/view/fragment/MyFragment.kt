/*
 * Drives the personal settings page: it shows the current user's avatar, name, department and
 * role, and signature, and turns each settings row into a click that opens a page, a confirm
 * dialog or the QR scanner. initView binds all views first, then loads user info in a coroutine,
 * then wires the listeners, and needs onCreate to have registered the avatar launcher already. The
 * signature text view and edit field swap visibility as one toggle, with the edit field's enabled
 * flag marking edit mode. Camera access runs through EasyPermissions under request code 1, with an
 * in-layout overlay shown while the system prompt is up.
 */
package com.td.ispirit2019.ui.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.zxing.integration.android.IntentIntegrator
import com.td.core.ext.getMMKVString
import com.td.core.ext.gotoPage
import com.td.core.ui.dialog.tools.DialogTool
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.User
import com.td.ispirit2019.presenter.UserPresenter
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.ui.view.activity.AboutActivity
import com.td.ispirit2019.ui.view.activity.CaptureActivity
import com.td.ispirit2019.ui.view.activity.CommonActivity
import com.td.ispirit2019.ui.view.activity.LocalFileActivity
import com.td.ispirit2019.ui.view.activity.NotifyManagerActivity
import com.td.ispirit2019.ui.view.activity.UpdatePwdActivity
import com.td.ispirit2019.ui.view.dialog.OKCancelDialog
import com.td.ispirit2019.ui.view.webview.PhoneEditActivity
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.ModuleSettingScreen
import com.td.ispirit_hw.compose.SafeActivity
import com.td.ispirit_hw.ui.networksetting.NetworkSettingScreen
import com.td.ispirit_hw.viewmodels.MainViewModel
import com.tencent.mars.xlog.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class MyFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    private val TAG = "MyFragment"
    /**
     * Passed to the scanner so its result can be recognised by that code.
     */
    private val SCAN_REQUEST_CODE = 100
    private val PERSON_INFO_REQUEST_CODE = 101
    private lateinit var myHeaderTitle: AppCompatTextView
    lateinit var myAvatar: AppCompatImageView
    private lateinit var myName: AppCompatTextView
    lateinit var myDeptRole: AppCompatTextView
    lateinit var mySignature: AppCompatEditText
    private lateinit var mySignatureEdit: AppCompatImageView

    private lateinit var myUpdateInfo: View
    private lateinit var myUpdatePwd: ConstraintLayout
    private lateinit var myScan: ConstraintLayout
    private lateinit var myLocalFile: ConstraintLayout
    private lateinit var myNetworkSetting: ConstraintLayout
    private lateinit var myPhoneSign: ConstraintLayout
    private lateinit var myFaceInput: ConstraintLayout
    private lateinit var myClearCache: ConstraintLayout
    private lateinit var myNotifySetting:ConstraintLayout
    private lateinit var myModuleSetting:ConstraintLayout
    private lateinit var mySafety: ConstraintLayout
    private lateinit var myCommon: ConstraintLayout
    private lateinit var myAbout: ConstraintLayout
    private lateinit var myLogoutUser: ConstraintLayout
    private lateinit var myExit: AppCompatButton

    lateinit var mySignatureText: AppCompatTextView

    /**
     * Assigned only when DataManager has a user for current_id; otherwise initView returns before
     * setting it.
     */
    private lateinit var user: User

    private lateinit var permissionText: AppCompatTextView
    private lateinit var requestPermissionBackground: View

    lateinit var viewModel: MainViewModel
    private lateinit var updateAvatarLaunch: ActivityResultLauncher<Intent>

    /**
     * The launcher must be registered here, because the activity-result API throws if registration
     * happens after the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        // The result code and data are ignored, so returning from the person info page in any way,
        // even cancelled, reloads user info to pick up a changed signature or avatar. viewModel is
        // set in initView, and this launcher is only launched from a listener set there, so
        // viewModel exists by the time the callback runs.
        updateAvatarLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
           lifecycleScope.launch {
               val userInfo = viewModel.getUserInfo(DataManager.current_id)
               withContext(Dispatchers.Main) {
                   mySignatureText.visibility = View.VISIBLE
                   // INVISIBLE rather than GONE keeps the edit field's space, so the row does not
                   // reflow when the two views swap.
                   mySignature.visibility = View.INVISIBLE
                   mySignatureText.text = userInfo.signture
                   mySignature.setText(userInfo.signture)

                   // The last argument is the current Unix time in seconds cut to Int, and the
                   // same time is then written as a Long with the avatar for current_id.
                   ViewUtil.showAvatar(userInfo.avatar, myAvatar, userInfo.sex, (System.currentTimeMillis()/1000).toInt())
                   UserDaoProxy.getInstant().updateUserAvatarTime( DataManager.current_id,
                       userInfo.avatar, (System.currentTimeMillis()/1000))
               }
           }
       }
   }

    override fun setResourceId(): Int {
        return R.layout.fm_my
    }

    /**
     * requireView throws if there is no view yet, so this must run after the layout is inflated,
     * and every findViewById must come before the coroutine and listeners below that use these
     * fields.
     */
    override fun initView() {
        myHeaderTitle = requireView().findViewById(R.id.my_header_title)
        myAvatar = requireView().findViewById(R.id.my_avatar)
        myName = requireView().findViewById(R.id.my_name)
        myDeptRole = requireView().findViewById(R.id.my_dept_role)
        mySignature = requireView().findViewById(R.id.my_signature)
        mySignatureText = requireView().findViewById(R.id.my_signature_text)
        mySignatureEdit = requireView().findViewById(R.id.my_signature_edit)

        myUpdateInfo = requireView().findViewById(R.id.my_update_info)
        myUpdatePwd = requireView().findViewById(R.id.my_update_pwd)
        myScan = requireView().findViewById(R.id.my_scan)
        myLocalFile = requireView().findViewById(R.id.my_local_file)
        myNetworkSetting = requireView().findViewById(R.id.my_network_setting)
        myPhoneSign = requireView().findViewById(R.id.my_phone_sign)
        myFaceInput = requireView().findViewById(R.id.my_face_input)
        myClearCache = requireView().findViewById(R.id.my_clear_cache)
        myNotifySetting = requireView().findViewById(R.id.my_notify_setting)
        myModuleSetting = requireView().findViewById(R.id.my_module_setting)
        mySafety = requireView().findViewById(R.id.my_safety)
        myCommon = requireView().findViewById(R.id.my_common)
        myAbout = requireView().findViewById(R.id.my_about)
        myLogoutUser = requireView().findViewById(R.id.my_logout_user)
        myExit = requireView().findViewById(R.id.my_exit)
        permissionText = requireView().findViewById(R.id.permission_text)
        requestPermissionBackground = requireView().findViewById(R.id.request_permission_background)

        ViewUtil.visiableView(myCommon)

        // Scoped to this fragment, so the view model lasts as long as the fragment does and is
        // shared with the avatar launcher callback.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // Fills in the signature, the "dept-roleOrJob" label and the avatar once getUserInfo
        // returns, which may be after the avatar and name set below from DataManager.
        lifecycleScope.launch {
            val userInfo = viewModel.getUserInfo(DataManager.current_id)
            withContext(Dispatchers.Main) {

                mySignatureText.visibility = View.VISIBLE
                mySignature.visibility = View.INVISIBLE
                mySignatureText.text = userInfo.signture
                mySignature.setText(userInfo.signture)
                myDeptRole.text = userInfo.dept + "-"+userInfo.roleOrJob

                ViewUtil.showAvatar(userInfo.avatar, myAvatar, userInfo.sex, (System.currentTimeMillis()/1000).toInt())
            }
        }

        // The header title comes from the locally stored string under the key "app_title".
        myHeaderTitle.text = getMMKVString("app_title")
        // The log appender is closed as soon as the button is tapped, before the dialog asks for
        // confirmation.
        myExit.setOnClickListener {
            Log.appenderClose()
            val dialog = OKCancelDialog()
            val bundle = Bundle()
            bundle.putString("dialog_msg", getString(R.string.tip_logout))
            dialog.arguments = bundle
            // Each dialog shares one message key and is told apart only by its tag: "EXIT",
            // "CLEAN_CACHE" or "LOGOUT".
            dialog.show(parentFragmentManager, "EXIT")
        }

        myFaceInput.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", "/pda/portrait/")
            context?.startActivity(intent)
        }

        myModuleSetting.setOnClickListener{
            val intent = Intent(context, ModuleSettingScreen::class.java)
            context?.startActivity(intent)

        }

        // With no cached user the method stops here, so none of the listeners below are attached
        // and the hideChat and version-based visibility rules are not applied.
        val user = DataManager.getUser(DataManager.current_id) ?: return
        this.user = user

        // An early avatar drawn from the cached user, with sex passed as a string and no time
        // argument, which the coroutine above can later replace.
        ViewUtil.showAvatar(user.user_avatar, myAvatar, user.user_sex.toString())
        myName.text = user.user_name

        myUpdateInfo.setOnClickListener {
            if (AppUtil.hideChat()) {
                return@setOnClickListener
            }
            // The person info page is only available from server major version 12 on
            val versionName = getMMKVString("td_myoa_version")
            // For example "12.0.5" splits to "12", and 12 passes the check; "11.9" gives 11, so
            // the tap does nothing.
            val versionCodes = versionName.split(".")
            val versionCode = versionCodes[0].toInt()
            if (versionCode >= 12) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", "/pda/person_info/")
                // Goes through updateAvatarLaunch rather than startActivity so the fragment
                // reloads user info when the page returns.
                updateAvatarLaunch.launch(intent)
            }
        }

        myUpdatePwd.setOnClickListener {
            val intent = Intent(context, UpdatePwdActivity::class.java)
            startActivity(intent)
        }

        myScan.setOnClickListener {
            requestCamera()
        }

        myLocalFile.setOnClickListener {
            gotoPage(LocalFileActivity::class.java)
        }

        myNetworkSetting.setOnClickListener {
            gotoPage(NetworkSettingScreen::class.java)
        }

        myPhoneSign.setOnClickListener {
            val intent = Intent(context, PhoneEditActivity::class.java)
            intent.putExtra("url", "/mobile/settings/mobile_seal")
            context?.startActivity(intent)
        }

        myClearCache.setOnClickListener {
            val dialog = OKCancelDialog()
            val bundle = Bundle()
            bundle.putString("dialog_msg", getString(R.string.tip_clear_cache))
            dialog.arguments = bundle
            dialog.show(parentFragmentManager, "CLEAN_CACHE")
        }

        myNotifySetting.setOnClickListener {
            gotoPage(NotifyManagerActivity::class.java)
        }

        mySafety.setOnClickListener {
            gotoPage(SafeActivity::class.java)
        }

        myAbout.setOnClickListener {
            gotoPage(AboutActivity::class.java)
        }

        // mySignature.isEnabled is the edit-mode flag: enabled means the user is editing and this
        // tap saves, disabled means this tap starts editing.
        mySignatureEdit.setOnClickListener {
            if (mySignature.isEnabled) {
                val userPresenter = UserPresenter.getInstance()
                // Sends the new text through UserPresenter, then mirrors it in the read-only text
                // view without waiting for any result.
                userPresenter.updateSingure(mySignature.text.toString())
                mySignatureText.text = mySignature.text
                mySignatureText.visibility = View.VISIBLE
                mySignature.visibility = View.INVISIBLE

                mySignature.isEnabled = false
                mySignature.clearFocus()
                mySignatureEdit.setImageResource(com.td.tdmy.R.drawable.icon_edit)

            } else {
                mySignatureText.visibility = View.INVISIBLE
                mySignature.visibility = View.VISIBLE

                mySignature.isEnabled = true
                mySignature.requestFocus()
                // Puts the cursor after the last character so typing continues the existing
                // signature.
                mySignature.setSelection(mySignature.text.toString().length)
                mySignatureEdit.setImageResource(com.td.tdmy.R.drawable.icon_edit_ok)

            }
        }

        myCommon.setOnClickListener {
            gotoPage(CommonActivity::class.java)
        }

        // The logout row and the face input row are mutually exclusive, chosen by
        // AppUtil.hideChat.
        if (AppUtil.hideChat()) {
            myLogoutUser.visibility = View.VISIBLE
            myFaceInput.visibility = View.GONE
        } else {
            myLogoutUser.visibility = View.GONE
            myFaceInput.visibility = View.VISIBLE
        }

        myLogoutUser.setOnClickListener {
            val dialog = OKCancelDialog()
            val bundle = Bundle()
            bundle.putString("dialog_msg", getString(R.string.tip_logoff))
            dialog.arguments = bundle
            dialog.show(parentFragmentManager, "LOGOUT")
        }
        // The module setting row is shown only when AppUtil.checkVersion(13, 3) returns true.
        if(AppUtil.checkVersion(13,3)){
            myModuleSetting.visibility = View.VISIBLE
        }else {
            myModuleSetting.visibility = View.GONE
        }


    }

    /**
     * EasyPermissions calls this method again once every permission requested with code 1 is
     * granted, so the second call takes the scan branch. The method must stay argument-free for
     * that to work, and code 1 must match requestPermissions and onPermissionsDenied.
     */
    @AfterPermissionGranted(1)
    private fun requestCamera() {
        val ACTION_NAME = Manifest.permission.CAMERA
        if (EasyPermissions.hasPermissions(requireContext(), ACTION_NAME)) {
            // The scan is started from the host activity, so the scan result goes to the
            // activity's onActivityResult under SCAN_REQUEST_CODE, not to this fragment.
            val intentIntegrator = IntentIntegrator(activity)
            intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            intentIntegrator.setPrompt(getString(R.string.tip_scan))
            intentIntegrator.setCameraId(0)
            intentIntegrator.setBeepEnabled(false)
            intentIntegrator.setBarcodeImageEnabled(false)
            intentIntegrator.setOrientationLocked(false)
            // The library's default capture screen is replaced with CaptureActivity, limited to QR
            // codes, with no beep and no saved barcode image.
            intentIntegrator.captureActivity = CaptureActivity::class.java
            intentIntegrator.setRequestCode(SCAN_REQUEST_CODE)
            intentIntegrator.initiateScan()
        } else {
            val rationale : String = getString(R.string.tip_scan_details)
            // The rationale overlay is shown before the system prompt, and
            // onRequestPermissionsResult hides it whatever the answer.
            showPermission(rationale)
            EasyPermissions.requestPermissions(this,
                getString(R.string.re_request_permission), 1, ACTION_NAME)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hides the overlay first, then hands the result to EasyPermissions, which calls
        // onPermissionsGranted or onPermissionsDenied and reruns requestCamera on a grant.
        hidePermission()
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Left empty because the AfterPermissionGranted annotation on requestCamera already restarts
     * the scan.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * An ordinary denial does nothing more. Only a permanent camera denial under code 1 opens the
     * dialog that points the user to system settings.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 1) {
            if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
                DialogTool.createRequestPermissionDialog(activity as Activity, childFragmentManager, getString(R.string.setting_permission_camera))
            }
        }
    }

    /**
     * maxLength is a width in pixels measured with the field's paint, not a character count. Empty
     * text returns "". Otherwise the text is cut at the end to fit, and the single ellipsis
     * character is replaced with three dots, so a cut "Hello world" could come back as "Hello..."
     */
    fun ellipsize(text: String, editText: EditText, maxLength: Int): CharSequence {
        return if (TextUtils.isEmpty(text)) {
            ""
        } else TextUtils.replace(TextUtils.ellipsize(text, editText.paint, maxLength.toFloat(), TextUtils.TruncateAt.END),
                arrayOf("\u2026"), arrayOf("..."))
    }

    /**
     * The overlay stays visible until hidePermission runs from onRequestPermissionsResult.
     */
    private fun showPermission(msg : String) {
        permissionText.text = msg
        requestPermissionBackground.visibility = View.VISIBLE
    }

    private fun hidePermission() {
        requestPermissionBackground.visibility = View.GONE
    }

}
