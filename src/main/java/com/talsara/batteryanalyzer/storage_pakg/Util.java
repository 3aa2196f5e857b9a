/*
 * Static helpers for the elapsed time between two millisecond timestamps given as strings and for
 * formatting byte counts in 1024-based units.
 */
package com.talsara.batteryanalyzer.storage_pakg;

import java.text.DecimalFormat;
import java.util.Date;

public class Util {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    public static final long ONE_DAY = 86400000;

    /**
     * Returns secondtime minus firsttime when secondtime is later, and 0 otherwise; for example,
     * ("5000", "2000") gives 3000 and ("2000", "5000") gives 0. A null or negative input returns
     * 900000000, and a non-numeric string makes Long.parseLong throw.
     */
    public static long checkTimeDifference(String secondtime, String firsttime) {
        long resultant = 900000000;
        if (secondtime == null || firsttime == null) {
            return resultant;
        }
        long secondtimestamp = Long.parseLong(secondtime);
        long firsttimestamp = Long.parseLong(firsttime);
        if (secondtimestamp < 0 || firsttimestamp < 0) {
            return resultant;
        }
        long diff = 0;
        Date date1 = new Date(firsttimestamp);
        Date date2 = new Date(secondtimestamp);
        if (secondtimestamp > firsttimestamp) {
            diff = date2.getTime();

        } else {
            diff = date1.getTime();

        }
        diff = diff - date1.getTime();
        return diff;
    }


    public static String convertBytes(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = "B, KB, MB, GB, TB".split(", ");
        // Unit index is the whole part of log base 1024; 1,600,000 bytes gives about 2.06, so
        // index 2 and "1.53 MB" with up to two decimals in the default locale's format. Counts of
        // 1024 to the fifth or more give index 5, past the end of units.
        int i = (int) (Math.log10(bytes) / Math.log10(1024.0D));
        return new DecimalFormat("#,##0.##").format(bytes / Math.pow(1024.0D, i)) + " " + units[i];

    }

    /**
     * Same unit choice as convertBytes but rounded to a whole number, so 1,600,000 bytes gives "2
     * MB".
     */
    public static String convertBytesJunk(long bytes) {

        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = "B, KB, MB, GB, TB".split(", ");
        int i = (int) (Math.log10(bytes) / Math.log10(1024.0D));
        return new DecimalFormat("#,##0").format(bytes / Math.pow(1024.0D, i)) + " " + units[i];
    }


}
