package com.td.push;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int work_flow = 2131821827;

        public static int im = 2131820898;
    }
}
