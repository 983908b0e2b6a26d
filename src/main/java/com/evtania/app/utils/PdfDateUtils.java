/*
 * Parses a PDF-style date string, with optional "D:" prefix and time-zone suffix, into a Calendar,
 * returning null on any parse failure.
 */
package com.evtania.app.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public class PdfDateUtils {
    /**
     * Triples of Calendar field, digit width and offset; the -1 turns a one-based month into
     * Calendar's zero-based month.
     */
    private static final int[] DATE_SPACE = new int[] {
        Calendar.YEAR,         4, 0,
        Calendar.MONTH,        2,-1,
        Calendar.DATE,         2, 0,
        Calendar.HOUR_OF_DAY,  2, 0,
        Calendar.MINUTE,       2, 0,
        Calendar.SECOND,       2, 0
    };

    public static Calendar decode(String t) {
        try {
        if (t.startsWith("D:"))
            t = t.substring(2);

        GregorianCalendar d = null;
        int      p  = 0;
        int      pos= t.length();
        int      i  = 0;

        //  Time zone
        p = t.indexOf('Z');
        if (p >= 0) {
            d = new GregorianCalendar(new SimpleTimeZone(0, "ZPDF"));
            pos  = p;

        } else {
            if ((p = t.indexOf('+')) < 0)
                p = t.indexOf('-');

            int c = 1;

            if (p >= 0) {
                if (t.charAt(p) == '-')
                    c   = -1;

                // Offset in minutes, adding minutes at p+4 when present: "+05'30" gives 330, a
                // zone of 330*60000 ms.
                i     = Integer.parseInt(t.substring(p + 1, p + 3)) * 60;
                i    += (p + 5) < t.length() ? Integer.parseInt(t.substring(p + 4, p + 6)) : 0;

                d       = new GregorianCalendar(new SimpleTimeZone(i * c * 60000, "ZPDF"));
                pos     = p;

            } else
                d = new GregorianCalendar();
        }

        //  Date
        i = 0;
        p = 0;
        // Clearing drops the current time so fields a short string omits keep defaults.
        d.clear();

        // Stops at the zone marker or after six fields, so a year alone still parses.
        while (i < DATE_SPACE.length && p < pos) {
            d.set(DATE_SPACE[i], Integer.parseInt(t.substring(p, p + DATE_SPACE[i + 1])) + DATE_SPACE[i + 2]);

            p  += DATE_SPACE[i + 1];
            i  += 3;

        }

        return d;

        } catch (Exception e) {
            return null;

        }
    }
}
