/*
 * Lists four document usages and turns a string into one, falling back to NORMAL where valueOf
 * would throw.
 */
package com.evtania.app.ofd.api;

public enum OfdFileUsage {

    NORMAL,

    EBOOK,

    ENEWSPAPER,

    EMAGZINE;


    /**
     * Matching is exact and case-sensitive, so null, "ebook" or "NORMAL" all give NORMAL.
     */
    public static OfdFileUsage safeValueOf(String value) {

        if ("EBOOK".equals(value)) {
            return EBOOK;
        }

        if ("ENEWSPAPER".equals(value)) {
            return ENEWSPAPER;
        }

        if ("EMAGZINE".equals(value)) {
            return EMAGZINE;
        }

        return NORMAL;
    }
}
