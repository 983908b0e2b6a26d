/*
 * Shows an editable list of network address entries and adds new entries from a scanned QR code.
 * The list state comes from NetworkViewModel as a flow that the Compose tree collects, and every
 * row edit, add or submit is passed back to it as a NetworkUiEvent. Scanning runs in order: camera
 * permission is checked through EasyPermissions, the scanner starts, and onActivityResult decodes
 * the result as JSON and hands it to parseScanResultAndAddAddress. That method turns it into a
 * NetworkAddressItem and sends it to the same activity-scoped view model that drives the list.
 */
package com.td.ispirit_hw.ui.networksetting

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.compose.runtime.collectAsState
import com.alibaba.fastjson.JSON
import com.google.zxing.integration.android.IntentIntegrator
import com.td.core.ui.dialog.tools.DialogTool
import com.td.ispirit2019.LoginVPNActivity
import com.td.ispirit2019.ui.view.activity.CaptureActivity
import com.td.ispirit2019.util.StringUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.BackIcon
import com.td.ispirit_hw.compose.widgets.ImageButton
import com.td.ispirit_hw.theme.F3F3F3F3
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.ui.networksetting.components.AddressItem
import com.td.ispirit_hw.ui.networksetting.components.FooterActions
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkUiEvent
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkViewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class NetworkSettingScreen : FragmentActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the scanner; onActivityResult only handles results that carry this code.
     */
    private val SCAN_REQUEST_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider scopes the instance to this activity, so the later lookup in
        // parseScanResultAndAddAddress gets this same object and the scanned address appears in
        // this list.
        val viewModel = ViewModelProvider(this).get(NetworkViewModel::class.java)

        setContent {
            // Collecting the state means any new list or change to the submit flag recomposes the
            // screen.
            val uiState by viewModel.uiState.collectAsState()

            Column(modifier = Modifier.fillMaxSize()) {
                // Header
                Box(
                    modifier = Modifier
                        .background(appBlue)
                        .height(dimensionResource(R.dimen.dp_50))
                        .padding(end = dimensionResource(R.dimen.dp_16))
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    BackIcon(
                        onClick = { finish() },
                        modifier = Modifier.align(Alignment.CenterStart)
                    )
                    Text(
                        text = stringResource(R.string.network_setting),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 18.sp
                    )
                    // The scan button goes through requestCamera so the scanner only starts once
                    // the camera permission is held.
                    ImageButton(
                        modifier = Modifier.align(Alignment.CenterEnd).width(25.dp).height(25.dp),
                        onClick = { requestCamera() },
                        painter = painterResource(id = R.drawable.scan_icon)
                    )
                }
                // Scrollable Address List and Footer
                LazyColumn(
                    modifier = Modifier.weight(1f).background(F3F3F3F3)
                ) {
                    // The row index is passed as position so each AddressItem event can identify
                    // which entry it refers to.
                    itemsIndexed(uiState.addressList) { index, item ->
                        AddressItem(
                            item = item,
                            position = index,
                            onEvent = { viewModel.onEvent(it) }
                        )
                    }
                    item {
                        // Submit first sends the event, then attaches an observer to
                        // isSubmitSuccess. Existing observers from this activity are removed
                        // first, so repeated clicks leave one observer instead of several that
                        // would each react.
                        FooterActions(
                            isSubmitButtonVisible = uiState.isSubmitButtonVisible,
                            onAddClick = { viewModel.onEvent(NetworkUiEvent.AddNewAddress) },
                            onSubmitClick = {
                                viewModel.onEvent(NetworkUiEvent.Submit)
                                viewModel.isSubmitSuccess.removeObservers(this@NetworkSettingScreen)
                                viewModel.isSubmitSuccess.observe(this@NetworkSettingScreen) { success ->
                                    if (success) {
                                        // RESULT_OK tells the caller the addresses were submitted;
                                        // a false value leaves the screen open.
                                        setResult(RESULT_OK)
                                        finish()
                                    }
                                }
                            },
                            onOpenLoginVPN = {
                                val intent = Intent(this@NetworkSettingScreen, LoginVPNActivity::class.java)
                                startActivity(intent)
                            }
                        )
                    }
                }
            }
        }
    }


    /**
     * EasyPermissions calls this method again once request code 1 is granted, so the scan starts
     * without another tap; the 1 must match the code passed to requestPermissions below.
     */
    @AfterPermissionGranted(1)
    fun requestCamera() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Configures the scanner for QR codes only, on camera 0, with no beep, no saved
            // barcode image and rotation allowed, using CaptureActivity as the scanning screen.
            IntentIntegrator(this).apply {
                setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                setPrompt(getString(R.string.tip_scan))
                setCameraId(0)
                setBeepEnabled(false)
                setBarcodeImageEnabled(false)
                setOrientationLocked(false)
                setCaptureActivity(CaptureActivity::class.java)
                setRequestCode(SCAN_REQUEST_CODE)
                initiateScan()
            }
        } else {
            // Without the permission, the system dialog is shown; the result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.re_request_permission),
                1,
                Manifest.permission.CAMERA
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated requestCamera.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>){

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>){
        if (requestCode == 1) {
            // A plain denial does nothing, so the user can tap scan again. Only a permanent denial
            // opens the dialog that explains the camera permission must be enabled in settings.
            if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
                DialogTool.createRequestPermissionDialog(
                    this,
                    this.getSupportFragmentManager(),
                    this.getString(R.string.setting_permission_camera)
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and results for other request codes are ignored.
        if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // The scanner returns its text under the "SCAN_RESULT" extra.
                    val scanResultStr = data?.getStringExtra("SCAN_RESULT")
                    // 去掉前8位前缀
                    val toParseStr = scanResultStr?.substring(8)
                    // The text after the prefix is first passed through StringUtil.autuCode and
                    // the output is parsed as JSON. A string shorter than 8 characters makes
                    // substring throw, and a parse error lands in the catch block as a toast.
                    val jsonObj = JSON.parseObject(
                        StringUtil.autuCode(toParseStr, "YOUR_DECODE_KEY", "DECODE", 0)
                    )
                    Log.d("NetworkSettingScreen", "扫描结果: $jsonObj")
                
                    // 解析并添加网络地址
                    parseScanResultAndAddAddress(jsonObj)
                } catch (e: Exception) {
                    Log.e("NetworkSettingScreen", "解析扫描结果失败", e)
                    ToastUtil.showShort("解析扫描结果失败: ${e.message}")
                }
            }
        }
    }
    
    /**
     * 解析扫描结果并添加配置
     */
    private fun parseScanResultAndAddAddress(jsonObj: com.alibaba.fastjson.JSONObject?) {
        // Any exception while reading fields is caught here too, so a bad scan shows a toast and
        // never adds an entry.
        try {
            if (jsonObj == null) {
                ToastUtil.showShort("扫描结果为空")
                return
            }
            
            // 提取URL和IM服务器信息
            var url = jsonObj.getString("url") ?: ""
            var imUrl = jsonObj.getString("imUrl") ?: ""
            // A missing imPort key falls back to "1188"; missing url or imUrl become empty
            // strings.
            var imPort = jsonObj.getString("imPort") ?: "1188"
            
            // 移除换行符和回车符
            url = url.replace("\n", "").replace("\r", "").trim()
            imUrl = imUrl.replace("\n", "").replace("\r", "").trim()
            imPort = imPort.replace("\n", "").replace("\r", "").trim()
            
            // URL末尾如果意外包含:，则去掉
            url = if (url.endsWith(":")) url.dropLast(1) else url
            imUrl = if (imUrl.endsWith(":")) imUrl.dropLast(1) else imUrl
            
            Log.d("NetworkSettingScreen", "解析结果 - URL: $url, IM: $imUrl:$imPort")
            
            // 如果有URL，创建新的网络地址并保存
            if (url.isNotEmpty()) {
                // Returns the same view model instance created in onCreate, so the added address
                // reaches the displayed list.
                val viewModel = ViewModelProvider(this).get(NetworkViewModel::class.java)
                // The id and name come from the current list size, e.g. with 2 entries the new one
                // gets id 3 and the name "网络3".
                val nextId = viewModel.uiState.value.addressList.size + 1
                val networkName = "网络$nextId"
                
                // The entry is created in non-edit mode with loginType "auto_login", using the
                // cleaned url as ip and the IM host and port from the scan.
                val newAddress = NetworkAddressItem(
                    id = nextId,
                    isEdit = false,
                    ip = url,
                    name = networkName,
                    imIp = imUrl,
                    imPort = imPort,
                    loginType = "auto_login"
                )
                
                // 保存新地址
                viewModel.onEvent(NetworkUiEvent.AddSavedAddress(newAddress))
                Log.d("NetworkSettingScreen", "已添加并保存网络配置: $networkName")
                ToastUtil.showShort("已添加$networkName")
            } else {
                // Without a url no entry is added, even if IM fields were present.
                ToastUtil.showShort("扫描结果中未找到URL")
            }
        } catch (e: Exception) {
            Log.e("NetworkSettingScreen", "解析扫描结果失败", e)
            ToastUtil.showShort("解析扫描结果失败: ${e.message}")
        }
    }
}
