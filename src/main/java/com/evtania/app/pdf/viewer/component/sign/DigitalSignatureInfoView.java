package com.evtania.app.pdf.viewer.component.sign;

import androidx.appcompat.app.AlertDialog;

import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;

import java.util.List;

/**
 * 数字签名的信息：所在页、签名时间、原因、地点以及是否通过验证
 */
public class DigitalSignatureInfoView extends SubView {

    private AlertDialog mDialog;

    public DigitalSignatureInfoView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.DIGITAL_SIGNATURE_INFO;
    }

    @Override
    protected void createInternal() {
    }

    private static String describe(NativeSignatureEntry entry) {
        StringBuilder sb = new StringBuilder();
        sb.append("签名：").append(entry.getIdentifier()).append('\n');
        sb.append("页码：").append(entry.getPageIndex() + 1).append('\n');
        if (entry.getSignDate() != null && !entry.getSignDate().isEmpty()) {
            sb.append("时间：").append(entry.getSignDate()).append('\n');
        }
        if (entry.getReason() != null && !entry.getReason().isEmpty()) {
            sb.append("原因：").append(entry.getReason()).append('\n');
        }
        if (entry.getLocation() != null && !entry.getLocation().isEmpty()) {
            sb.append("地点：").append(entry.getLocation()).append('\n');
        }
        sb.append(entry.isVerified() ? "签名有效" : "签名未通过验证");
        return sb.toString();
    }

    private void showText(String text) {
        hide();
        mDialog = new AlertDialog.Builder(reader.getActivity())
                .setTitle("数字签名")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (mDialog == dialog) {
                        mDialog = null;
                    }
                })
                .show();
    }

    /**
     * 列出文档中的全部数字签名
     */
    @Override
    public void show() {
        RhPDFPageContext pageContext = reader.getPageContext();
        List<NativeSignatureEntry> entries = pageContext == null ? null : pageContext.getDigitalSignatures();
        if (entries == null || entries.isEmpty()) {
            reader.popupBottomStatusMessage("文档中没有数字签名");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (NativeSignatureEntry entry : entries) {
            if (sb.length() > 0) {
                sb.append("\n\n");
            }
            sb.append(describe(entry));
        }
        showText(sb.toString());
    }

    /**
     * 显示某一页上某个签名域的签名
     */
    public void show(int pageIndex, String signatureFieldId) {
        RhPDFPageContext pageContext = reader.getPageContext();
        NativeSignatureEntry entry = pageContext == null ? null : pageContext.getDigitalSignature(signatureFieldId);
        if (entry == null || entry.getPageIndex() != pageIndex) {
            reader.popupBottomStatusMessage("没有找到该数字签名");
            return;
        }
        showText(describe(entry));
    }

    @Override
    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 关闭后执行 runnable
     */
    public void hide(Runnable runnable) {
        hide();
        if (runnable != null) {
            post(runnable);
        }
    }

    @Override
    public boolean isVisible() {
        return mDialog != null && mDialog.isShowing();
    }
}
