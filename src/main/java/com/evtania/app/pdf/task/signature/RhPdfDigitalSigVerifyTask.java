/*
 * Verifies one signature entry against its PDF on a background thread and records the outcome on
 * that same entry. The signature bytes, byte range, date, reason and location come from the entry;
 * SignatureUtil rebuilds a PKCS#7 object from them. Its integrity-and-authenticity check gives the
 * stored result. Any failure is logged and stored as not verified, so the callback still gets the
 * entry; only missing parameters or a missing entry give null.
 */
package com.evtania.app.pdf.task.signature;

import android.os.AsyncTask;

import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.pdf.task.RhPdfTaskParameters;
import com.evtania.app.pdf.toolbox.signatures.PdfPKCS7;
import com.evtania.app.pdf.toolbox.signatures.SignatureUtil;
import com.evtania.app.support.RhLogger;

/**
 * 验证文档中的一个数字签名，结果记入签名条目后交给回调；无法读取签名时记为未验证。
 */
public class RhPdfDigitalSigVerifyTask extends AsyncTask<RhPdfTaskParameters.VerifyDocument, Void, NativeSignatureEntry> {

    private final Callback mCallback;

    public RhPdfDigitalSigVerifyTask(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected NativeSignatureEntry doInBackground(RhPdfTaskParameters.VerifyDocument... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        RhPdfTaskParameters.VerifyDocument verifyArgs = params[0];
        NativeSignatureEntry signatureItem = verifyArgs.getSignatureEntry();
        if (signatureItem == null) {
            return null;
        }
        try {
            // The file path from the task parameters is passed to the signature reader together
            // with the entry's own data.
            SignatureUtil sgnUtil = new SignatureUtil(verifyArgs.getFilePath());
            PdfPKCS7 pkcs7 = sgnUtil.readSignatureData(
                    signatureItem.getIdentifier(),
                    null,
                    signatureItem.getSubFilter(),
                    signatureItem.getContentBytes(),
                    signatureItem.getByteRangeAsLong(),
                    signatureItem.getSignDate(),
                    signatureItem.getReason(),
                    signatureItem.getLocation());
            // The entry is updated in place, so the object returned here is the same one the
            // caller passed in.
            signatureItem.setSignaturePKCS7Result(pkcs7, pkcs7.verifySignatureIntegrityAndAuthenticity());
        } catch (Throwable e) {
            RhLogger.e("验证电子签名失败", e);
            signatureItem.setSignaturePKCS7Result(null, false);
        }
        return signatureItem;
    }

    @Override
    protected void onPostExecute(NativeSignatureEntry signatureItem) {
        if (mCallback != null) {
            mCallback.onSignatureVerified(signatureItem);
        }
    }

    public interface Callback {

        void onSignatureVerified(NativeSignatureEntry signatureItem);
    }
}
