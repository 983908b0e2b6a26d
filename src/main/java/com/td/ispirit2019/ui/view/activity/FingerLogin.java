/*
 * Runs a fingerprint authentication through FingerprintManagerCompat and reports the outcome to a
 * CheckResult as one of four codes. startCheckFinger stores the listener and resets the failure
 * count. The shared callback turns system events into codes. cancelFinger stops the session
 * through the stored cancellation signal.
 */
package com.td.ispirit2019.ui.view.activity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.td.ispirit2019.base.BaseApplication;

public class FingerLogin {


    public static final int CHECK_SUCCESS=0;
    public static final int CHECK_FAILED=1;
    public static final int CHECK_ERROR=2;
    public static final int CHECK_CANCEL=3;

    private FingerprintManagerCompat mFingerPrint;
    private int fingerRetry= 0;
    private CancellationSignal cancellationSignal;
    private CheckResult checkResult;
    public FingerLogin() {
        mFingerPrint = FingerprintManagerCompat.from(BaseApplication.Companion.getContext());
    }
    /**
     * Returns false both when no fingerprint is enrolled and when the query throws.
     */
    public boolean isOpen(){
        try {
            return mFingerPrint.hasEnrolledFingerprints();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public void startCheckFinger(CheckResult finishResult){
        checkResult=finishResult;
        fingerRetry= 0;
        if(mFingerPrint!=null){
            cancellationSignal = new CancellationSignal();
            // Passes no crypto object, flags 0 and a null handler; results arrive through the
            // callback field.
            mFingerPrint.authenticate(null, 0, cancellationSignal, callback,
                    null);
        }
        else {
            finishResult.checkResult(CHECK_ERROR);
        }
    }

    private FingerprintManagerCompat.AuthenticationCallback callback=new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            if(checkResult!=null){
                // Error id 5 is reported as CHECK_CANCEL; every other error is reported as
                // CHECK_ERROR.
                if(errMsgId==5){
                    checkResult.checkResult(CHECK_CANCEL);
                }
                else {
                    checkResult.checkResult(CHECK_ERROR);
                }
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if(checkResult!=null){
                checkResult.checkResult(CHECK_SUCCESS);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            if(checkResult!=null){
                // Failures are counted per session: the first and second give CHECK_FAILED, and
                // the third gives CHECK_ERROR and ends the session.
                fingerRetry++;
                if(fingerRetry >= 3){
                    CheckResult result = checkResult;
                    // The listener is cleared before cancelling, so an error callback that follows
                    // the cancel finds it null and reports no second result; the saved copy still
                    // receives CHECK_ERROR.
                    checkResult = null;
                    cancelFinger();
                    result.checkResult(CHECK_ERROR);

                }
                else {
                    checkResult.checkResult(CHECK_FAILED);
                }
            }
        }
    };

    public void cancelFinger(){
        if(cancellationSignal!=null){
            cancellationSignal.cancel();
        }
    }

    public interface CheckResult{
        void checkResult(int code);
    }
}
