// Stand-in for the signing SDK's own resource class (com.caltemex.showpdf.R). The SDK's resources
// (the SMS licence dialog layout dialog_get_msg and its views) are not in the tree, so these ids name
// no resource: inflating the dialog fails and the phone licence is not verified.
package com.caltemex.showpdf;

public final class R {
    public static final class layout {
        public static int dialog_get_msg = 0;
    }

    public static final class id {
        public static int et_phone = 0;
        public static int et_verification = 0;
        public static int btn_getverification = 0;
        public static int btn_verification = 0;
    }
}
