/*
 * Shared constants and static helpers: intent and preference keys, battery extra names with unit
 * factors, platform power-profile keys, statistic type codes, and storage and device-name
 * utilities. mountPoints gathers storage roots from MountPoint and uses countSlashes to decide
 * whether to append the internal storage label. getDeviceName builds a display name with
 * capitalize, while withSlash and isEmulated are plain string checks on paths and filesystem
 * types. The only mutable state is the public static rampause value.
 */
package com.talsara.batteryanalyzer.storage_pakg;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.talsara.batteryanalyzer.R;

import java.util.ArrayList;
import java.util.Map;

public class GlobalData {

    public static final String IS_ACTIVE = "is_active";
    public static final String PREFERENCES_IS_ACTIVE = "pref_is_active";

    public static final String INTENT_FILTER_NOTI_CANCEL = "receivers.NotificationIconReceiver.cancel";

    // ----- Battery analysis's variables ----- Start
    public static final double BATTERY_VOLTAGE_CONVERSION_UNIT = 0.001;
    /**
     * Battery voltage arrives in millivolts and temperature in tenths of a degree Celsius, so 4200
     * × 0.001 gives 4.2 V and 305 × 0.1 gives 30.5 °C.
     */
    public static final double BATTERY_TEMPERATURE_CONVERSION_UNIT = 0.1;
    // ----- Battery analysis's variables ----- End

    public static int rampause = 120000;

    /**
     * Counts every '/' in the string, e.g. "/storage/emulated/0" gives 3; a null argument throws.
     */
    public static int countSlashes(String mountPoint) {
        int count = 0;
        for(int i =0;i<mountPoint.length();i++)
        {
            if(mountPoint.charAt(i)=='/')
                count++;
        }
        return count;
    }

    public static class ShortHandNotations {
        public static final String HOURS = "h";
        public static final String MINUTES = "min";
    }

    public static class BatteryParams {

        /**
         * Key strings matching the extras carried by the battery-changed broadcast.
         */
        public static final String BATTERY_LEVEL = "level";
        public static final String BATTERY_SCALE = "scale";
        public static final String BATTERY_VOLTAGE = "voltage";
        public static final String BATTERY_TEMPERATURE = "temperature";
        public static final String BATTERY_TECHNOLOGY = "technology";
        public static final String IS_BATTERY_PRESENT = "present";

        /**
         * Same factors as the outer class constants, repeated inside this nested class.
         */
        public static final double BATTERY_VOLTAGE_CONVERSION_UNIT = 0.001;
        public static final double BATTERY_TEMPERATURE_CONVERSION_UNIT = 0.1;
    }

    public static class PowerProfileParams {

        // - power profile related param's keys and power profile class
        public static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        public static final String METHOD_GET_AVERAGE_POWER = "getAveragePower";
        public static final String BATTERY_CAPACITY = "battery.capacity";
        public static final String CPU_ACTIVE = "cpu.active";
        public static final String WIFI_ACTIVE = "wifi.active";
        public static final String WIFI_ON = "wifi.on";
        public static final String WIFI_SCANNING = "wifi.scan";
        public static final String SCREEN_ON = "screen.on";
        public static final String GPS_ON = "gps.on";
        public static final String CPU_IDLE = "cpu.idle";
        public static final String RADIO_ACTIVE = "radio.active";
        public static final String RADIO_SCANNING = "radio.scanning";
        public static final String RADIO_ON = "radio.on";
        public static final String SCREEN_FULL = "screen.full";
        public static final String DSP_AUDIO = "dsp.audio";
        public static final String DSP_VIDEO = "dsp.video";
        public static final String CPU_AWAKE = "cpu.awake";
        // - power profile related param's keys and power profile class
    }

    public static class StatisticTypes {
        /**
         * Fixed int codes 0 to 3 identifying which statistic is meant.
         */
        public static final int OVERALL_BATTERY = 0;
        public static final int VOICE_CALL = 1;
        public static final int VIDEO = 2;
        public static final int WIFI = 3;
    }
    public static final ArrayList<String> mountPoints(Context context) {
        ArrayList<String> m = new ArrayList<String>();

        String internal = context.getString(R.string.app_storage);

        // The internal label is added up front only when no sdcard is found and the SDK is 22 or
        // lower.
        if (MountPoint.getHoneycombSdcard(context) == null) {
            if (Build.VERSION.SDK_INT <= 22) {
                m.add(internal);
            }
        }

        Map<String,MountPoint> mm = MountPoint.getMountPoints(context);
        for (MountPoint mp : mm.values()) {
            // Each mount point's root path goes into the list in the map's iteration order.
            m.add(mp.root);
            if (mm.size() == 0)
                return m;
        }

        // a single mount point deeper than two levels also gets the internal storage entry
        if(m.size()==1){
            // E.g. a sole root "/storage/emulated/0" has 3 slashes, so the internal label is
            // appended; "/mnt/sdcard" has 2 and is not.
            if(countSlashes(m.get(0))>2){
               m.add(internal);
            }
        }


        return m;
    }

    public static String storageCardPath() {
        String path;
        try {
            // The canonical path resolves symbolic links; if that throws, the unresolved absolute
            // path is used.
            path = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (Exception e) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }

    /**
     * Uppercases the first letter after each whitespace run; non-letters keep the flag pending, so
     * "x 1abc" becomes "X 1Abc". Null or empty input is returned as is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This prefix test is case-sensitive, so a lowercase manufacturer with a model not
        // starting with it gives e.g. "Maker Phone 2" for "maker" and "Phone 2".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            // This manufacturer is matched ignoring case and always gets the fixed uppercase
            // prefix, with the model left uncapitalized.
            if(manufacturer.equalsIgnoreCase("HTC")){
                return "HTC " + model;
            }else{
                return capitalize(manufacturer) + " " + model;
            }
        }
    }

    public static boolean isEmulated(String path) {
        // Exact, case-sensitive match on the two filesystem type names; any other value is false.
        return path.equals("sdcardfs") || path.equals("fuse");
    }

    public static String withSlash(String path) {
        // Appends a trailing slash only when one is missing, e.g. "/sdcard" becomes "/sdcard/"; an
        // empty string stays empty.
        if ((path.length() > 0) && (path.charAt(path.length() - 1) != '/')) {
            path += '/';
        }
        return path;
    }
}
