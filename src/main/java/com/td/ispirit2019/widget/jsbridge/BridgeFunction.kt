/*
 * Exposes native features to web pages hosted in a BridgeWebView. registerFunctionToWebview binds
 * each script-facing name to a BridgeHandler. Each handler either answers the script's
 * CallBackFunction at once or parks it in myInterface under an internal key. Parked callbacks are
 * answered later in one of three ways: onActivity maps activity request codes back to their keys,
 * picker and dialog listeners post results directly, and host-driven methods such as rightClick,
 * leftClick, closeClick and actionSheetClick fire them when the user taps native UI. Most replies
 * are JSON objects with a status field ("1" success, "0" failure) and a data field.
 */
package com.td.ispirit2019.widget.jsbridge

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Context.WIFI_SERVICE
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.zxing.integration.android.IntentIntegrator
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.evtania.app.wps.WPSAppHelper
import com.td.core.ext.getMMKVString
import com.td.core.ext.logd
import com.td.core.util.ArrayUtil
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.chat.MapInfoActivity
import com.td.ispirit2019.fileselector.LocalFileSelector
import com.td.ispirit2019.listener.permission.CameraPermissionDeniedListener
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.picselector.GlideEngine
import com.td.ispirit2019.previewimage.PreViewImageActivity
import com.td.ispirit2019.previewimage.cropper.CropImage
import com.td.ispirit2019.ui.dialog.AttachmentMenuDialog
import com.td.ispirit2019.ui.dialog.FaceChooseDialog
import com.td.ispirit2019.ui.dialog.InfoDialog
import com.td.ispirit2019.ui.view.activity.CaptureActivity
import com.td.ispirit2019.ui.view.activity.ChooseDeptActivity
import com.td.ispirit2019.ui.view.activity.MainActivity
import com.td.ispirit2019.ui.view.activity.MapActivity
import com.td.ispirit2019.ui.view.dialog.OKCancelDialog
import com.td.ispirit2019.ui.view.user_selector.SelectUserActivity
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.LocationUtils
import com.td.ispirit2019.util.NetworkStatusUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.util.UriUtils
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.WebViewModel

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import pub.devrel.easypermissions.EasyPermissions

/**
 * Handlers cast context to Activity, AppCompatActivity, FragmentActivity, LifecycleOwner or
 * WebViewActivity, depending on the feature, so it must be an activity of those types for every
 * handler to work. callback receives the screen-level requests: title, right button, action sheet,
 * zoom, close and opening URLs.
 */
class BridgeFunction(val context: Context, val callback: WebViewCallBack) {
    /**
     * Chosen by selectPic from cropAction and passed to onTakePhoto or onPhoto. Their result
     * listeners compare it with REQUEST_CODE_SELECT_IMAGE and REQUEST_CODE_CROP_IMAGE to decide
     * between direct handling and cropping.
     */
    private var selectPicRequestCode: Int = 0
    /**
     * onActivity tells results apart by these codes, so each must stay unique. MAP_REQUEST
     * (getLocationByMap, key localMap) and REQUEST_CODE_MAP (getLocationOutside) open different
     * map screens and produce differently shaped replies.
     */
    private val MAP_REQUEST = 1001
    private val SCANNER_REQUEST_CODE = 1002
    private val REQUEST_CODE_CHOOSE_DEPT = 1004
    private val REQUEST_CODE_CHOOSE_ATTACHMENT = 1005
    private val REQUEST_CODE_MAP = 1006
    private val REQUEST_CODE_USER = 1007
    private val REQUEST_CODE_NTKO = 1009
    private val REQUEST_CODE_CROP_IMAGE = 1010
    private val REQUEST_CODE_SELECT_IMAGE = 1011
    /**
     * Holds parked script callbacks by internal key. It is initialised before the handler
     * properties below so they can reach it, and the same instance is installed on the web view
     * client during registration.
     */
    internal val myInterface = MyJavascriptInterface()
    private val REQUEST_LOCATION = 3333
    /**
     * Optional. When unset, faceScan shows no dialog and sends nothing, and the permission
     * explanation and loading indicator calls are skipped.
     */
    internal var webViewActivity: WebViewActivity? = null
    private var mainActivity: MainActivity? = null

    /**
     * Must be set through setHandWrite before a page calls showHandWrite. The handWrite handler
     * reads it unconditionally, and a lateinit read before assignment throws.
     */
    lateinit var handWriteCallback: HandWriteCallback

    interface HandWriteCallback {
        fun handWrite(data: String)
    }


    /**
     * Both are assigned only in registerFunctionToWebview. showAttachment reads webViewModel, so
     * registration must happen before any handler runs.
     */
    lateinit var webView: BridgeWebView
    lateinit var webViewModel: WebViewModel

    /**
     * Parses the whole payload on each call. A missing key yields null, which is passed on as is.
     */
    private fun getstrFromJson(data: String, key: String): String {
        return JSON.parseObject(data).getString(key)
    }

    fun setWebViewActivity(webViewActivity: WebViewActivity) {
        this.webViewActivity = webViewActivity
    }

    fun setMainViewActivity(mainActivity: MainActivity) {
        this.mainActivity = mainActivity
    }

    fun setHandWrite(handWrite: HandWriteCallback) {
        this.handWriteCallback = handWrite
    }

    /**
     * Several script-facing names differ from the internal keys used with myInterface. For
     * example, selectDept parks under chooseDept, showImage under showPic, getLocation under
     * location, actionSheet under rightMenu, getLocationByMap under localMap, selectUser under
     * selectuser and selectAttachment under selectatta. Changing a key therefore means changing
     * both where it is parked and where its result is delivered.
     */
    fun registerFunctionToWebview(webView: BridgeWebView, webViewModel: WebViewModel) {
        this.webView = webView
        this.webViewModel = webViewModel

        webView.registerHandler("openUrl", openUrl)
        webView.registerHandler("showDialog", showDialog)
        webView.registerHandler("showToast", showToast)
        webView.registerHandler("getLocation", location)
        webView.registerHandler("startApp", startApp)
        webView.registerHandler("selectUser", selectUser)
        webView.registerHandler("selectDept", chooseDept)


        webView.registerHandler("callPhone", callPhone)
        webView.registerHandler("sendMessage", sendMessage)
        webView.registerHandler("synchroAgendaToMobile", oaToPhone)
        webView.registerHandler("synchroAgendaToOA", phoneToOa)

        webView.registerHandler("setTitle", setTitle)
        webView.registerHandler("setRight", setRight)
        webView.registerHandler("getNetworkType", getNetworkType)
        webView.registerHandler("getMacAddress", macAddress)
        webView.registerHandler("richScan", richScan)
        webView.registerHandler("ocrScan", ocrScan)
        webView.registerHandler("selectPic", selectPic)
        webView.registerHandler("selectAttachment", selectAttachment)
        webView.registerHandler("showImage", showPic)
        webView.registerHandler("showAttachment", showAttachment)

        webView.registerHandler("actionSheet", rightMenu)
        webView.registerHandler("getLocationByMap", localMap)
        webView.registerHandler("getLocationOutside", getLocationOutside)
        webView.registerHandler("closeWebview", closeWebview)
        webView.registerHandler("setLeft", setLeft) //回调
        webView.registerHandler("showHandWrite", handWrite) //回调
        webView.registerHandler("enableZoom", enableZoom)
        webView.registerHandler("faceScan", faceScan) //回调
        webView.registerHandler("selectRecipient", selectRecipient)
        webView.registerHandler("setClose", setClose) //回调

        // Gives the web view client the same myInterface instance the handlers park their
        // callbacks in.
        webView.bridgeWebViewClient.setInterface(myInterface)
        webView.settings.domStorageEnabled = true
    }

    /**
     * Only parks the callback. closeClick answers it each time the host reports a tap on the close
     * button.
     */
    private val setClose = BridgeHandler { data, function ->
        myInterface.addCallback("setClose", function)
    }

    /**
     * Parks the callback first so that both the dialog's photo path and its error path can answer
     * through onResultForScript. Without camera permission it prompts and returns, leaving the
     * callback parked with no reply.
     */
    private val faceScan = BridgeHandler{data,function ->
        myInterface.addCallback("faceScan", function)
        if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
            val faceChooseDialog = FaceChooseDialog()
            faceChooseDialog.setGetFace(object : FaceChooseDialog.GetFace {
                override fun getPhoto(base64: String) {
                    val jsonObject = JSONObject()
                    jsonObject.put("status", "1")
                    jsonObject.put("data", base64)
                    // Replies are posted to the UI thread with runOnUiThread. If webViewActivity
                    // is null, the result is dropped.
                    webViewActivity?.runOnUiThread {
                        myInterface.onResultForScript(
                            "faceScan",
                            jsonObject.toString()
                        )
                    }
                }

                override fun error(msg: String) {
                    val jsonObject = JSONObject()
                    jsonObject.put("status", "0")
                    // The dialog's error message is not forwarded; the script always receives the
                    // same fixed text with status 0.
                    jsonObject.put("data", "获取失败")
                    webViewActivity?.runOnUiThread {
                        myInterface.onResultForScript(
                            "faceScan",
                            jsonObject.toString()
                        )
                    }
                }
            })
            webViewActivity?.let {
                faceChooseDialog.show(
                    it.supportFragmentManager,
                    "faceChooseDialog"
                )
            }
        } else {
            webViewActivity?.showPermission("示例OA申请获取相机权限,在下方弹窗中点击允许后,用来调用相机进行人脸识别考勤操作");
            // Request code 5 identifies this camera request in the activity's permission results.
            // richScan uses 1 and requestLocation uses 2.
            EasyPermissions.requestPermissions(
                context as Activity, context.getString(R.string.re_request_permission),
                5,
                Manifest.permission.CAMERA
            )
            return@BridgeHandler
        }


    }
    /**
     * Runs the same dialog flow as the granted branch of faceScan, but without a permission check
     * and without parking a callback. The faceScan callback must already be parked for the result
     * to reach the page.
     */
    fun startFaceScan(){
        val faceChooseDialog = FaceChooseDialog()
        faceChooseDialog.setGetFace(object : FaceChooseDialog.GetFace {
            override fun getPhoto(base64: String) {
                val jsonObject = JSONObject()
                jsonObject.put("status", "1")
                jsonObject.put("data", base64)
                webViewActivity?.runOnUiThread {
                    myInterface.onResultForScript(
                        "faceScan",
                        jsonObject.toString()
                    )
                }
            }

            override fun error(msg: String) {
                val jsonObject = JSONObject()
                jsonObject.put("status", "0")
                jsonObject.put("data", "获取失败")
                webViewActivity?.runOnUiThread {
                    myInterface.onResultForScript(
                        "faceScan",
                        jsonObject.toString()
                    )
                }
            }
        })
        webViewActivity?.let {
            faceChooseDialog.show(
                it.supportFragmentManager,
                "faceChooseDialog"
            )
        }
    }


    /**
     * Logs the payload only; the script's callback is never answered.
     */
    private val selectRecipient = BridgeHandler { data, function ->
        println(data);
    }

    /**
     * getBooleanValue yields false when state is missing, so a call without it disables zoom.
     */
    private val enableZoom = BridgeHandler{data, function ->
        val state = JSON.parseObject(data).getBooleanValue("state");
        callback.enableZoom(state)
    }

    /**
     * The raw payload string goes to the host unparsed. Any reply has to be sent under the
     * handWrite key parked here.
     */
    private val handWrite = BridgeHandler { data,function ->
        myInterface.addCallback("handWrite",function);
        handWriteCallback.handWrite(data);
    }

    /**
     * Parks the callback so leftClick can take over the host's left button. Until a page calls
     * setLeft, leftClick returns false.
     */
    private val setLeft = BridgeHandler { data, function ->
        myInterface.addCallback("setLeft", function)
    }

    private val closeWebview = BridgeHandler { data, function ->
        callback.closeWebview();
    }

    /**
     * The map page's result comes back in onActivity under REQUEST_CODE_MAP. It is delivered to
     * the getLocationOutside key, which is parked right after launch.
     */
    private val getLocationOutside = BridgeHandler { data, function ->

        //打开地图页面
        val mIntent = Intent(context, MapInfoActivity::class.java)
        (context as Activity).startActivityForResult(mIntent, REQUEST_CODE_MAP)
        myInterface.addCallback("getLocationOutside", function)
    }

    /**
     * canEdit and onlineEdit default to false when absent. The menu dialog's two lambdas answer
     * the script directly with status 1 or 0, without going through myInterface.
     */
    private val showAttachment = BridgeHandler { data, function ->
        logd("BridgeFunction", data)
        val json = JSON.parseObject(data)
        val attachmentUrl = json.getString("url")
        val canEdit = json.getBooleanValue("canEdit")
        val onlineEdit = json.getBooleanValue("onlineEdit")
        val attachmentMenuDialog = AttachmentMenuDialog.getAttachmentMenuDialog(
            attachmentUrl, canEdit, onlineEdit,
            {
                val result = JSONObject()
                result.put("status", "1")
                function.onCallBack(result.toString())
            },
            {
                val result = JSONObject()
                result.put("status", "0")
                function.onCallBack(result.toString())
            },
            webViewModel
        )
        (context as FragmentActivity?)!!.supportFragmentManager.let {
            attachmentMenuDialog.show(
                it, "ATTACHMENT_MENU"
            )
        }

    }

    /**
     * index defaults to 0 when absent. If the chosen URL's ATTACHMENT_NAME or ORG_ATTACHMENT_NAME
     * query parameter ends in .mp4 in any case, the video is played and the rest of the array is
     * ignored. For example, a URL with ORG_ATTACHMENT_NAME=clip.MP4 goes to playOnlineVideo
     * instead of the image viewer.
     */
    private val showPic = BridgeHandler { data, function ->
        val jsonArray = JSON.parseObject(data).getJSONArray("urls")
        myInterface.addCallback("showPic", function)

        // An empty urls array gets a status 0 reply through setStringResult, which reaches the
        // showPic callback parked just above.
        if (jsonArray.isEmpty()) {
            setStringResult("图片地址数组不能为null", "showPic", "0")
        } else {
            val position = JSON.parseObject(data).getIntValue("index")
            val picUrl = jsonArray[position] as String
            var uri = Uri.parse(picUrl);
            val attachmentName = uri.getQueryParameter("ATTACHMENT_NAME")
            val orgAttachmentName = uri.getQueryParameter("ORG_ATTACHMENT_NAME")

            if ((attachmentName != null && attachmentName.endsWith(".mp4", true)) ||
                (orgAttachmentName != null && orgAttachmentName.endsWith(".mp4", true))
            ) {
                playOnlineVideo(picUrl)
            } else {
                val pics = ArrayList<String>()
                // Relative entries get the login server prefix; for example, /a.jpg becomes
                // AppUtil.loginIp followed by /a.jpg. Entries that already start with http are
                // kept as they are, and the viewer opens at position within this full list.
                for (url in jsonArray) {
                    val fullUrl = url as String
                    if (fullUrl.startsWith("http")) pics.add(fullUrl) else pics.add(AppUtil.loginIp + fullUrl)
                }
                val intent = Intent(context, PreViewImageActivity::class.java)
                intent.putExtra("position", position)
                intent.putExtra("urls", pics.toTypedArray())
                context.startActivity(intent)
            }
        }

    }

    /**
     * Overwritten on every selectAttachment call, falling back to upload_temp when module is
     * absent. It keeps the last value until the next call.
     */
    internal var selectAttachmentModule: String = "upload_temp"

    private val selectAttachment = BridgeHandler { data, function ->
        val json = JSON.parseObject(data)
        val moduleType = json.getString("module")
        selectAttachmentModule = moduleType ?: "upload_temp"
        val multiple = json.getBoolean("multiple")
        val secrecy = getMMKVString("secrecy_text")
        // When a secrecy notice is stored, selection waits for the user to confirm it. The dialog
        // is non-cancelable and has a single button, so back press or an outside tap cannot skip
        // the notice.
        if (TextUtils.isEmpty(secrecy)) {
            startSelectAttachment(multiple, function)
        } else {// 有保密提示时，用户确认后再选择附件
            AlertDialog.Builder(context)
                    .setTitle("保密提示")
                    .setMessage(secrecy)
                    .setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        startSelectAttachment(multiple, function)
                    }
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

    /**
     * The file picker's result returns through onActivity under REQUEST_CODE_CHOOSE_ATTACHMENT.
     * There the filePaths list is handed to handleSelectedFiles, and the reply belongs to the
     * selectatta key.
     */
    private fun startSelectAttachment(multiple: Boolean, function: CallBackFunction) {
        val intent =
            Intent(context, LocalFileSelector::class.java)
        intent.putExtra("multiple", multiple)
        (context as Activity).startActivityForResult(intent, REQUEST_CODE_CHOOSE_ATTACHMENT)
        myInterface.addCallback("selectatta", function)
    }

    /**
     * moduleType falls back to module and then to upload_temp; TextUtils.isEmpty treats null and
     * the empty string alike. facingFront defaults to false and mimeType to image. cropAction is 0
     * when absent, so cropAction 1 selects REQUEST_CODE_CROP_IMAGE (1010), while a missing value
     * selects REQUEST_CODE_SELECT_IMAGE (1011).
     */
    private val selectPic = BridgeHandler { data, function ->
        val json = JSON.parseObject(data)
        val fromCamera = json.getBoolean("fromCamera")
        val multiple = json.getBoolean("multiple")
        var moduleType = json.getString("moduleType")
        if (TextUtils.isEmpty(moduleType)) {
            moduleType = json.getString("module")
        }
        if (TextUtils.isEmpty(moduleType)) {
            moduleType = "upload_temp"
        }
        val facingFront = json.getBoolean("facingFront") ?: false
        val mimeType = json.getString("mimeType") ?: "image"
        cropAction = json.getIntValue("cropAction")

        myInterface.addCallback("selectPic", function)
        selectPicRequestCode =
            if (cropAction != 0) REQUEST_CODE_CROP_IMAGE else REQUEST_CODE_SELECT_IMAGE
        // fromCamera chooses between camera and gallery. In both cases, the request code decides
        // what the listener does with the chosen media.
        if (fromCamera) {
            onTakePhoto(selectPicRequestCode, moduleType, facingFront)
        } else {
            onPhoto(selectPicRequestCode, moduleType, mimeType)
        }
    }

    /**
     * whiteList defaults to false when absent. The result comes back in onActivity under
     * REQUEST_CODE_USER as a comma-separated uid string and is delivered to the selectuser key.
     */
    private val selectUser = BridgeHandler { data, function ->
        val mIntent = SelectUserActivity.getSelectUserIntent(context, JSON.parseObject(data).getString("ids"),
            JSON.parseObject(data).getString("usableUids"), JSON.parseObject(data).getBooleanValue("whiteList"),
            JSON.parseObject(data).getBoolean("multiple"), 0, false, "web")
        (context as Activity).startActivityForResult(mIntent, REQUEST_CODE_USER)
        myInterface.addCallback("selectuser", function)
    }


    /**
     * The dept_id_str preference is forwarded as displayNotSelected, and a missing optionalDept is
     * sent as an empty string. onActivity parses the picker's result string as a JSON array and
     * delivers it under chooseDept.
     */
    private val chooseDept = BridgeHandler { data, function ->
        val checkedId = JSON.parseObject(data).getString("ids")
        val multiple = JSON.parseObject(data).getBoolean("multiple")
        val intent = Intent(context, ChooseDeptActivity::class.java)
        val optionDept = JSON.parseObject(data).getString("optionalDept")
        intent.putExtra("chooseDept", checkedId)
        intent.putExtra("selectLongDeptName", JSON.parseObject(data).getBooleanValue("selectLongDeptName"))
        intent.putExtra("displayNotSelected", getMMKVString("dept_id_str"))
        intent.putExtra("optionalDept", optionDept ?: "")
        intent.putExtra("multiple", multiple)
        (context as Activity).startActivityForResult(intent, REQUEST_CODE_CHOOSE_DEPT)
        myInterface.addCallback("chooseDept", function)
    }

    /**
     * Each entry of otherButtons is converted with toString, so non-string entries become their
     * text form. The host shows the sheet and later reports the tapped index through
     * actionSheetClick.
     */
    private val rightMenu = BridgeHandler { data, function ->
        val arrayList = ArrayList<String>()
        val otherJsonArray = JSON.parseObject(data).getJSONArray("otherButtons")
        for (o in otherJsonArray) {
            arrayList.add(o.toString())
        }
        callback.actionSheet(arrayList)
        myInterface.addCallback("rightMenu", function)
    }

    /**
     * Single-image gallery pick. The parked ocrScan callback is left to OcrScanListener, which
     * receives this bridge instance.
     */
    private val ocrScan = BridgeHandler { _, function ->
        myInterface.addCallback("ocrScan", function)
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(OcrScanListener(this@BridgeFunction))
    }

    private val richScan = BridgeHandler { _, function ->
        myInterface.addCallback("richScan", function)
        if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
            val integrator: IntentIntegrator = IntentIntegrator(context as Activity)//这种方式适用于Activity调用
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            integrator.setPrompt(context.getString(R.string.tip_scan))//底部的提示文字，设为""可以置空
            integrator.setCameraId(0)//前置或者后置摄像头
            integrator.setBeepEnabled(false)//扫描成功的声音
            integrator.setBarcodeImageEnabled(false)//是否保留扫码成功时候的截图
            integrator.setOrientationLocked(false)//扫一扫的时候是否独立旋转，如果有需求，这里需要自定义CaptureActivity
            integrator.captureActivity = CaptureActivity::class.java//设置启动的activity
            // initiateScan starts CaptureActivity for QR codes only. onActivity sends the
            // SCAN_RESULT extra under the richScan key, but only when the result is RESULT_OK.
            integrator.setRequestCode(SCANNER_REQUEST_CODE).initiateScan()
        } else {
            webViewActivity?.showPermission("示例OA申请获取相机权限,在下方弹窗中点击允许后,用来调用相机进行扫描二维码")
            // Without permission no scan starts and the parked callback stays unanswered.
            EasyPermissions.requestPermissions(
                context as Activity, context.getString(R.string.re_request_permission),
                1,
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * Reports the BSSID of the current Wi-Fi connection, which is the access point's MAC address
     * rather than this device's. A null BSSID becomes an empty string, and any exception yields
     * status 0 with no data.
     */
    private val macAddress = BridgeHandler { _, function ->

        try {
            val manager = BaseApplication.context.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            val info = manager.connectionInfo
            val address = info.bssid
            val json = JSONObject()
            json.put("status", "1")
            val data = JSONObject()
            data.put("macAddress", address ?: "")
            json.put("data", data)
            function.onCallBack(json.toString())
        } catch (e: Exception) {
            val json = JSONObject()
            json.put("status", "0")
            function.onCallBack(json.toString())
        }

    }

    /**
     * status is the number 1 here, unlike the string "1" that most other replies use. The value
     * comes straight from NetworkStatusUtil.networkState.
     */
    private val getNetworkType = BridgeHandler { _, function ->
        val networkState = NetworkStatusUtil.networkState
        val data = JSONObject()
        data.put("data", networkState)
        data.put("status", 1)
        function.onCallBack(data.toString())
    }

    /**
     * Numbers are joined with semicolons and no trailing separator; for example, ["111","222"]
     * becomes smsto:111;222. The messaging app opens with the content prefilled, nothing is sent
     * automatically, and the script gets no reply.
     */
    private val sendMessage = BridgeHandler { data, _ ->
        val json = JSON.parseObject(data)
        val phones = json.getJSONArray("phoneNums")
        var phoneNumbers = ""
        for (i in 0 until phones.size) {
            phoneNumbers += phones[i]
            if (i != phones.size - 1)
                phoneNumbers += ";"
        }
        val uri = Uri.parse("smsto:$phoneNumbers")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra("sms_body", json.getString("content"))
        context.startActivity(intent)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed. An empty
     * phoneNum returns without any reply.
     */
    private val callPhone = BridgeHandler { data, _ ->
        val phones = JSON.parseObject(data).getString("phoneNum")
        if (TextUtils.isEmpty(phones))
            return@BridgeHandler
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phones, null))
        context.startActivity(intent)
    }

    /**
     * app is first tried as a package name. When no launch intent exists, it is treated as a URI
     * and opened with ACTION_VIEW in the BROWSABLE category. Component and selector are cleared so
     * that resolution goes by action, data and category alone.
     */
    private val startApp = BridgeHandler { data, _ ->
        val app = JSON.parseObject(data).getString("app")
        val packageManager = context.packageManager
        var intent = packageManager.getLaunchIntentForPackage(app)
        if(intent == null){
            intent =  Intent(Intent.ACTION_VIEW,Uri.parse(app))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
        }
        // This assignment replaces any flags the launch intent already carried rather than adding
        // to them.
        intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(intent)
    }

    private val openUrl = BridgeHandler { data, _ ->
        val url = JSON.parseObject(data).getString("url")
        callback.openUrl(url)
    }

    /**
     * An empty or missing text forces the button hidden even when show is true. The callback is
     * parked only when the button is shown, and rightClick answers it on each tap.
     */
    private val setRight = BridgeHandler { data, function ->
        val json = JSON.parseObject(data)
        val text = json.getString("text")
        var show = json.getBoolean("show")
        if (TextUtils.isEmpty(text)) {
            show = false
        }
        if (show) {
            callback.setRight(json.getString("text"))
            myInterface.addCallback("setRight", function)
        } else {
            callback.hideRight()
        }
    }

    private val setTitle = BridgeHandler { data, _ ->
        val title = JSON.parseObject(data).getString("title")
        callback.setTitle(title)
    }

    /**
     * Parks the callback before launching. onActivity replies only on RESULT_OK with data, so a
     * cancelled map leaves the callback unanswered.
     */
    private val localMap = BridgeHandler { _, function ->
        val mIntent = Intent(context, MapActivity::class.java)
        myInterface.addCallback("localMap", function)
        (context as Activity).startActivityForResult(mIntent, MAP_REQUEST)
    }

    /**
     * Each call launches in a new IO scope, so the sync runs off the main thread and is not tied
     * to the activity's lifecycle. syncPhoneToOa receives the script callback.
     */
    private val phoneToOa = BridgeHandler { _, function ->
        CoroutineScope(Dispatchers.IO).launch {
            syncPhoneToOa(function)
        }
    }

    /**
     * Same pattern as phoneToOa, with the raw payload passed through to syncOaToPhone.
     */
    private val oaToPhone = BridgeHandler { data, function ->
        CoroutineScope(Dispatchers.IO).launch {
            syncOaToPhone(data, function)
        }
    }

    //使用AMapLocationClient类需要持有该对象。
    private var mLocationClient: AMapLocationClient? = null

    /**
     * On success (errorCode 0) this only asks for reverse geocoding and stops updates; the script
     * is answered by the ReGeo callback set in requestLocation. On failure it shows the error
     * code, permission states and message. It then still answers with status 1, zero coordinates
     * and the no_address text, so a page can tell failure apart only by the data.
     */
    private var mLocationListener: AMapLocationListener? = AMapLocationListener { location ->
        //解析定位结果
        if (location.errorCode == 0) {
            mLocationClient?.getReGeoLocation(location)
            mLocationClient?.stopLocation()
        } else {
            val sb = StringBuffer()
            //errorCode不等于0代表定位失败
            sb.append("errorCode:" + location.errorCode).append("\n")
            sb.append("ACCESS_FINE_LOCATION权:" + EasyPermissions.hasPermissions(context, ACCESS_FINE_LOCATION))
                .append("ACCESS_COARSE_LOCATION:" + EasyPermissions.hasPermissions(context, ACCESS_COARSE_LOCATION))
            sb.append("errorMessage:" + location.errorInfo).append("\n")

            val dialog = InfoDialog.createInstance(context.getString(R.string.localtion_error), sb.toString())
            dialog.show((context as AppCompatActivity).supportFragmentManager, "1")


            val jsonObject = JSONObject()
            jsonObject.put("latitude", 0.0)
            jsonObject.put("longitude", 0.0)
            jsonObject.put("address", context.getString(R.string.no_address))
            jsonObject.put("addstr", context.getString(R.string.no_address))
            jsonObject.put("name", context.getString(R.string.no_address))

            val data = JSONObject()
            data.put("data", jsonObject)
            data.put("status", "1")

            myInterface.getCallBack("location").onCallBack(data.toString())
            mLocationClient?.stopLocation()
        }
    }

    /**
     * Requires both fine and coarse location permission. Any previous client is destroyed before a
     * new one is built, so repeated calls do not leave older clients running. If construction
     * throws, an info dialog is shown and the script receives nothing.
     */
    fun requestLocation() {
        try {

            if (EasyPermissions.hasPermissions(context, ACCESS_FINE_LOCATION) && EasyPermissions.hasPermissions(context, ACCESS_COARSE_LOCATION)) {
                try {
                    mLocationClient?.onDestroy()
                    mLocationClient = AMapLocationClient(BaseApplication.context)
                } catch (e: Exception) {
                    try {
                        val dialog =
                            InfoDialog.createInstance("build AMapLocationClient", "error Message:" + e.message)
                        dialog.show((context as AppCompatActivity).supportFragmentManager, "")
                    } catch (ignored: Exception) {

                    }

                    return
                }
                // mLocationClient was assigned just above, so the !! cannot see null here. The
                // listener must be attached before startLocation.
                mLocationClient!!.setLocationListener(mLocationListener)

                // Builds the success reply from the reverse-geocoded location. address fills both
                // address and addstr, and aoiName fills name.
                mLocationClient?.setReGeoLocationCallback { location ->
                    val jsonObject = JSONObject()
                    jsonObject.put("latitude", location.latitude)
                    jsonObject.put("longitude", location.longitude)
                    jsonObject.put("address", location.address)
                    jsonObject.put("addstr", location.address)
                    jsonObject.put("name", location.aoiName)

                    val data = JSONObject()
                    data.put("data", jsonObject)
                    data.put("status", "1")
                    myInterface.getCallBack("location").onCallBack(data.toString())
                }

                val mLocationOption = AMapLocationClientOption()
                mLocationOption.locationPurpose =
                    AMapLocationClientOption.AMapLocationPurpose.SignIn

                mLocationOption.locationMode =
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

                // Single-fix mode is used; the listener also calls stopLocation after every
                // result.
                mLocationOption.isOnceLocation = true

                mLocationOption.isOnceLocationLatest = true

                mLocationClient?.setLocationOption(mLocationOption)

                mLocationClient?.startLocation()
            } else {
                (context as WebViewActivity).showPermission(context.getString(R.string.reqeust_location_details))
                // Without both permissions, the context must be a WebViewActivity. The request
                // uses code 2, and the parked location callback is not answered here.
                val perms = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
                context.requestPermissions(perms, 2)
                return
            }
        } catch (e: Exception) {
            // Any other exception is answered with status 0. getCallBack may return null here,
            // hence the ?. call.
            val result = JSONObject()
            result.put("status", "0")
            myInterface.getCallBack("location")?.onCallBack(result.toString())
        }

    }

    /**
     * With location services off, a dialog tagged REQUEST_LOCATION is shown and the parked
     * callback waits.
     */
    private val location = BridgeHandler { _, function ->
        myInterface.addCallback("location", function)

        if (LocationUtils.isLocationEnabled(context)) {
            requestLocation()
        } else {
            val dialog = OKCancelDialog()
            val bundle = Bundle()
            bundle.putString("dialog_msg", context.getString(R.string.need_location_setting))
            dialog.arguments = bundle
            dialog.show((context as AppCompatActivity).supportFragmentManager, "REQUEST_LOCATION")
        }
    }

    /**
     * Shows the text field as a short toast; no reply is sent to the script.
     */
    private val showToast = BridgeHandler { data, _ ->
        ToastUtil.showShort(getstrFromJson(data, "text"))
    }

    /**
     * The first button replies with data 1. A second button, replying with data 2, is added only
     * when exactly two names are given, so with three names only the first appears. An empty list
     * answers status 0 with param_error and shows nothing. Dismissing the dialog without a button
     * sends no reply.
     */
    private val showDialog = BridgeHandler { data, function ->
        val json = JSON.parseObject(data)
        val buttonNames = JSON.parseArray(json.getJSONArray("buttons").toString(), String::class.java)
        val builder = AlertDialog.Builder(context)
            .setIcon(null)
            .setMessage(json.getString("msg"))
            .setTitle(json.getString("title"))
        // Both buttons share one JSONObject. status is set before the dialog appears, and each
        // click writes its own data value.
        val data = JSONObject()
        if (buttonNames.size > 0) {
            data.put("status", "1")
            builder.setPositiveButton(buttonNames[0]) { dialog, _ ->
                data.put("data", 1)
                function.onCallBack(data.toString())
            }

            if (buttonNames.size == 2) {
                builder.setNegativeButton(buttonNames[1]) { dialog, which ->
                    data.put("data", 2)
                    function.onCallBack(data.toString())
                }
            }
            val dialog = builder.create()
            dialog.show()

            // Width is set to 90% of the screen after show; for example, a 1080 px screen gives
            // 972 px. The attributes are written back so the window applies them.
            var params = dialog.window?.attributes
            if (params != null) {
                params!!.width = (ScreenUtil.getScreenWidth(context) * 0.9).toInt()
            }
            dialog.window?.attributes = params
        } else {
            data.put("status", "0")
            data.put("message", context.getString(R.string.param_error))
            function.onCallBack(data.toString())
        }

    }

    /**
     * Returns true when a page has parked setClose, after sending it a clicked event. Returning
     * false means no page claimed the close button, and the decision stays with the caller.
     */
    fun closeClick(): Boolean {
        myInterface.getCallBack("setClose")?.let {

                val data = JSONObject()
                data.put("status", "1")
                data.put("data", "clicked")
                data.put("keepCb", true)
                myInterface.onResultForScript("setClose", data.toString())
                return true
        }
        return false
    }

    /**
     * Same contract as closeClick, for the setLeft key.
     */
    fun leftClick() : Boolean{
        myInterface.getCallBack("setLeft")?.let {
            val data = JSONObject()
            data.put("status", "1")
            data.put("data", "clicked")
            data.put("keepCb", true)
            myInterface.onResultForScript("setLeft", data.toString())
            return true
        }
        return false
    }

    /**
     * Relative URLs get the server prefix, and the session id is appended with &. This relies on
     * the URL already carrying a query string, which the .mp4 check in showPic requires. If no
     * installed app handles video/mp4, a toast is shown instead.
     */
    private fun playOnlineVideo(videoUrl: String) {

        var url = videoUrl
        if (!url.startsWith("http")) {
            url = AppUtil.loginIp + url + "&PHPSESSID=" + AppUtil.session
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "video/mp4")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastUtil.showShort("没有可用的视频播放器")
        }

    }

    /**
     * For REQUEST_CODE_SELECT_IMAGE, the loading indicator appears and handleTakePhotoResult runs
     * in the activity's lifecycle scope. For REQUEST_CODE_CROP_IMAGE, the captured file is opened
     * in the cropper, whose result returns in onActivity. Cancelling sends no reply.
     */
    private fun onTakePhoto(
        requestCode: Int,
        module: String,
        facingFront: Boolean
    ) {

        PictureSelector.create(context)
            .openCamera(SelectMimeType.ofImage())
            .isCameraAroundState(facingFront)
            .isCameraAroundState(facingFront)
            .setPermissionDeniedListener(
                CameraPermissionDeniedListener(context as AppCompatActivity)
            )
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (result != null) {
                        if (REQUEST_CODE_SELECT_IMAGE == requestCode) {
                            webViewActivity?.showLoading()
                            (context as LifecycleOwner).lifecycleScope.launch {
                                handleTakePhotoResult(result, module, this@BridgeFunction)
                            }
                        } else if (REQUEST_CODE_CROP_IMAGE == requestCode) {
                            // Only the first item is cropped. The FileProvider authority string
                            // must match the one declared for this app, or getUriForFile throws.
                            val localMedia = result[0]
                            if (localMedia != null) {
                                CropImage.activity(
                                    FileProvider.getUriForFile(
                                        context,
                                        "com.td.ispirit_hw.fileprovider",
                                        File(localMedia.realPath)
                                    )
                                )
                                    .start(context as Activity)
                            }
                        }
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Gallery pick of up to nine items. mimeType image or video restricts the gallery, and any
     * other value allows all media. The result listener follows the same two branches as
     * onTakePhoto, using handlePhotoResult.
     */
    private fun onPhoto(
        requestCode: Int,
        module: String,
        mimeType: String
    ) {
        val selectMimeType = when (mimeType) {
            "image" -> SelectMimeType.ofImage()
            "video" -> SelectMimeType.ofVideo()
            else -> SelectMimeType.ofAll()
        }

        PictureSelector.create(context)
            .openGallery(selectMimeType)
            .setMaxSelectNum(9)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    result?.let {
                        if (REQUEST_CODE_SELECT_IMAGE == requestCode) {
                            webViewActivity?.showLoading()
                            (context as AppCompatActivity).lifecycleScope.launch {
                                handlePhotoResult(result, module, this@BridgeFunction)
                            }
                        } else if (REQUEST_CODE_CROP_IMAGE == requestCode) {
                            // Cropping uses only the first of the items picked.
                            val localMedia = result[0]
                            if (localMedia != null) {
                                CropImage.activity(
                                    FileProvider.getUriForFile(
                                        context,
                                        "com.td.ispirit_hw.fileprovider",
                                        File(localMedia.realPath)
                                    )
                                ).start(context as Activity)
                            }
                        }
                    }

                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Written by every selectPic call before the request code is chosen; 0 means no cropping.
     */
    private var cropAction = 0


    /**
     * position is the index the host reports. getCallBack is not null-checked, so a rightMenu
     * callback must have been parked by actionSheet first.
     */
    fun actionSheetClick(position: Int) {
        val data = JSONObject()
        data.put("status", "1")
        data.put("data", position)

        myInterface.getCallBack("rightMenu").onCallBack(data.toString())
    }

    /**
     * Answers the setRight callback, which is parked only while a page has the right button shown.
     */
    fun rightClick() {
        val data = JSONObject()
        data.put("status", "1")
        data.put("data", "clicked")
        data.put("keepCb", true)
        data.put("s", true)
        myInterface.getCallBack("setRight").onCallBack(data.toString())
    }

    /**
     * Wraps a JSON object as data with a status that defaults to 1, then sends it through
     * onResultForScript under key.
     */
    private fun setJsonResult(data: JSONObject, key: String, status: String = "1") {
        val result = JSONObject()
        result.put("status", status)
        result.put("data", data)
        myInterface.onResultForScript(key, result.toString())
    }

    /**
     * String variant of setJsonResult; showPic uses it for its empty-array error.
     */
    private fun setStringResult(data: String, key: String, status: String = "1") {
        val result = JSONObject()
        result.put("status", status)
        result.put("data", data)
        myInterface.onResultForScript(key, result.toString())
    }


    /**
     * Implemented by the host screen. Each method backs one script handler: openUrl,
     * setRight/hideRight, setTitle, actionSheet, closeWebview and enableZoom.
     */
    interface WebViewCallBack {
        fun openUrl(url: String)
        fun setRight(text:String)
        fun hideRight()
        fun setTitle(title:String)
        fun actionSheet(menus: ArrayList<String>)
        fun closeWebview()
        fun enableZoom(state:Boolean);
    }

    /**
     * Dispatches by request code, and the first matching branch wins. The scanner, dept,
     * attachment and user branches also require RESULT_OK in their condition, so a cancelled
     * result for those codes matches nothing and sends no reply.
     */
    fun onActivity(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MAP_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val jsonObject = JSONObject()
                // Besides the usual fields, the same values are repeated under nowaddress,
                // nowlatitude and nowlontitude. The key spellings are part of the payload, so
                // renaming one changes what the page receives.
                jsonObject.put("latitude", data.getDoubleExtra("latitude", 0.0))
                jsonObject.put("longitude", data.getDoubleExtra("longitude", 0.0))
                jsonObject.put("address", data.getStringExtra("address"))
                jsonObject.put("name", data.getStringExtra("name"))

                jsonObject.put("addstr", data.getStringExtra("address"))
                jsonObject.put("nowaddress", data.getStringExtra("address"))
                jsonObject.put("nowlatitude", data.getDoubleExtra("latitude", 0.0))
                jsonObject.put("nowlontitude", data.getDoubleExtra("longitude", 0.0))

                val json = JSONObject()
                json.put("data", jsonObject)
                json.put("status", "1")
                myInterface.onResultForScript("localMap", json.toString())


            }
        } else if (requestCode == SCANNER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val json = JSONObject()
            json.put("status", "1")
            json.put("data", data?.getStringExtra("SCAN_RESULT"))
            myInterface.onResultForScript("richScan", json.toString())
        } else if (requestCode == REQUEST_CODE_CHOOSE_DEPT && resultCode == Activity.RESULT_OK) {
            val json = JSONObject()
            json.put("status", "1")
            // The picker's result string is parsed as a JSON array and embedded as data.
            json.put("data", JSON.parseArray(data?.getStringExtra("result")))
            myInterface.onResultForScript("chooseDept", json.toString())
        } else if (requestCode == REQUEST_CODE_CHOOSE_ATTACHMENT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val selectedFilePaths = data.getStringArrayListExtra("filePaths")
                if (selectedFilePaths != null) {
                    (context as AppCompatActivity).lifecycleScope.launch {
                        handleSelectedFiles(selectedFilePaths, this@BridgeFunction)
                    }
                }
            }


        } else if (requestCode == REQUEST_CODE_MAP) {
            // This branch ignores resultCode. If data is null, latitude, longitude and address
            // become null, and name becomes an empty string. Longitude goes under the key
            // lontitude, unlike in the MAP_REQUEST reply.
            val json = JSONObject()

            json.put("status", "1")

            val jsonObject = JSONObject()
            jsonObject.put("latitude", data?.getDoubleExtra("latitude", 0.0))
            jsonObject.put("lontitude", data?.getDoubleExtra("longitude", 0.0))
            jsonObject.put("address", data?.getStringExtra("address"))
            jsonObject.put("name", data?.getStringExtra("name") ?: "")

            json.put("data", jsonObject)

            myInterface.onResultForScript("getLocationOutside", json.toString())


        } else if (requestCode == REQUEST_CODE_USER && resultCode == Activity.RESULT_OK) {
            val chooseUid = data?.getStringExtra("chooseuser")
            // Empty entries are skipped. For example, "12,34," splits into 12, 34 and an empty
            // string and yields two users. userName is null for uids that DataManager does not
            // know.
            val uids = chooseUid?.split(",")

            if (!ArrayUtil.isEmpty(uids?.toMutableList())) {
                val array = JSONArray()
                for (uid in uids!!) {
                    if (uid.isEmpty()) continue
                    val userJson = JSONObject()
                    userJson.put("uid", uid)
                    val user = DataManager.getUser(uid)
                    userJson.put("userName", user?.getUser_name())
                    array.add(userJson)
                }
                val json = JSONObject()
                json.put("status", "1")
                json.put("data", array)
                myInterface.onResultForScript("selectuser", json.toString())
            }
        } else if (requestCode == REQUEST_CODE_NTKO) {
            // No script reply is sent for this request code.
            WPSAppHelper.killProcess(context)
        } else if (requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            // Returns without replying when the cropper gives no URI or the URI cannot be resolved
            // to a file path. Otherwise handleCroppedImage runs in the activity's lifecycle scope.
            val result = data?.getParcelableExtra<CropImage.ActivityResult>("CROP_IMAGE_EXTRA_RESULT")
            val croppedImageUri = result?.uri?:return
            val croppedImagePath = UriUtils.getFileAbsolutePath(context,croppedImageUri)?:return
            (context as AppCompatActivity).lifecycleScope.launch {
                handleCroppedImage(croppedImagePath, this@BridgeFunction)

            }
        }
    }
}
