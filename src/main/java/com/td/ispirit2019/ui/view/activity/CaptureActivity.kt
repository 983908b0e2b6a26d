/*
 * The journeyapps CaptureActivity calls initializeContent during setup and drives scanning through
 * the returned view, so activity_scan must hold a DecoratedBarcodeView with id
 * zxing_barcode_scanner.
 */
package com.td.ispirit2019.ui.view.activity

import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.td.ispirit_hw.R

/**
 * 扫一扫页面：zxing 的扫码页换用应用自己的布局（activity_scan），结果仍按 zxing 的方式返回（SCAN_RESULT）。
 */
class CaptureActivity : com.journeyapps.barcodescanner.CaptureActivity() {

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_scan)
        return findViewById(R.id.zxing_barcode_scanner)
    }
}
