package com.evtania.app.pdf.viewer.component.sign;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.evtania.app.R;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.support.appcompat.SignServerRegisteredStamp;

import java.util.List;
import java.util.Map;

/**
 * 盖章时使用签章服务器上的印章：登录、加载印章列表后让用户选择，所选印章成为待盖的印章
 */
public class SignServerStampView extends BaseDigitalSignView {

    public SignServerStampView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.SIGN_SERVER_STAMP;
    }

    @Override
    public void onLoadStamps(List<SignServerRegisteredStamp> stamps, Map<String, List<String>> serverResponseHeaders) {
        super.onLoadStamps(stamps, serverResponseHeaders);
        if (!mSignServerStampList.isEmpty()) {
            onStampListRequest();
        }
    }

    /**
     * 盖章时不询问印章密码，这里不会收到密码
     */
    @Override
    public void onStampPasswordSet(String password) {
    }

    @Override
    public void onStampPasswordCanceled() {
        resetViewType();
    }

    /**
     * 印章列表的选择结果：what 为 0 时 "StampSelected" 为所选印章，其余视为取消
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            SignServerRegisteredStamp stamp = data == null ? null : data.getParcelable("StampSelected");
            RhPDFPageContext pageContext = reader.getPageContext();
            if (stamp != null && pageContext != null) {
                Bitmap stampBitmap = stamp.decodeSignImage();
                if (stampBitmap != null) {
                    pageContext.setPendingStamp(stampBitmap);
                    pageContext.setPendingStampData(stamp);
                    reader.popupBottomStatusMessage(reader.getString(R.string.mosdk_annotation_click_to_add));
                    return;
                }
            }
            reader.toast(R.string.mosdk_sign_server_select_stamp_failed);
        }
        resetViewType();
    }
}
