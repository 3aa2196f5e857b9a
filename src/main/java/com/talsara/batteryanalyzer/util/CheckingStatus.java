/*
 * Reads and changes device settings that affect battery use. Each check method reports one state
 * as a boolean: Bluetooth, Wi-Fi, connectivity, location providers, brightness, ringer mode,
 * auto-sync or screen timeout. The set methods write brightness or screen timeout into system
 * settings. All members are static and share the class fields, so brightness_check and
 * brightness_set overwrite the same cached resolver. When the writes take effect, brightness_check
 * reports false after brightness_set, and isScreenTimeoutset reports true after setScreentimeout.
 */
package com.talsara.batteryanalyzer.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class CheckingStatus {
    /**
     * Last brightness read by brightness_check, kept between calls; if the setting cannot be read,
     * the comparison uses the previous value, which is 0 on first use.
     */
    private static int cBrightness = 0;
    private static ContentResolver cResolver;
    static SharedPrefUtil sharedPrefUtil;

    /**
     * Brightness threshold on the system 0–255 scale. Values above it count as too bright, and
     * brightness_set writes exactly this value.
     */
    private static int blevel = 100;
    /**
     * True only when a default Bluetooth adapter exists and is turned on, so devices without
     * Bluetooth report false.
     */
    public static boolean bluetooth_check( Context c ){
        BluetoothAdapter bA = BluetoothAdapter.getDefaultAdapter();
        if( bA == null ){
            return false;
        } else
        if( bA.isEnabled() ){
            return true;
        }
        return false;
    }
    public static boolean wifi_check( Context c ){
        WifiManager wifiManager = ( WifiManager ) c.getSystemService( Context.WIFI_SERVICE );
        if( wifiManager == null ){
            return false;
        } else
        if( wifiManager.isWifiEnabled() ){
            return true;
        }
        return false;
    }
    /**
     * Scans every network the manager knows and returns true at the first one whose state is
     * CONNECTED. A missing manager or network list gives false.
     */
    public static boolean isConnectingToInternet(Context _context){
        ConnectivityManager connectivity = ( ConnectivityManager) _context.getSystemService( Context.CONNECTIVITY_SERVICE );
        if ( connectivity != null ){
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if ( info != null )
                for ( int i = 0; i < info.length; i++ )
                    if ( info[i].getState() == NetworkInfo.State.CONNECTED )
                    {
                        return true;
                    }

        }
        return false;
    }

    /**
     * True only when network location is on together with GPS or passive; for example, GPS on with
     * network off gives false. Any exception, including one from a missing location service, is
     * logged and reported as false.
     */
    public static boolean gps_check( Context c ){
        try {
        LocationManager lm = ( LocationManager ) c.getSystemService( Context.LOCATION_SERVICE );
        if ((lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) )
                && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        } else {
            return false;
        }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Before reading, this switches brightness mode to manual, on Android M and later only when
     * the app may write system settings. It then returns true when brightness exceeds blevel: 150
     * gives true and 100 gives false.
     */
    public static boolean brightness_check( Context c ){
        cResolver = c.getContentResolver();
        try{
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (Settings.System.canWrite(c))
                    Settings.System.putInt( cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL );
            }else{
                Settings.System.putInt( cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL );
            }
            try{
                cBrightness = Settings.System.getInt( cResolver, Settings.System.SCREEN_BRIGHTNESS );
            }catch( Settings.SettingNotFoundException e ){
                e.printStackTrace();
            }
            if( cBrightness > blevel ){
                return true;
            } else{
                return false;
            }
        } catch( Exception e ){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Forces manual mode and sets brightness to blevel; failures such as lacking write permission
     * are logged and ignored.
     */
    public static void brightness_set( Context c ){

        sharedPrefUtil = new SharedPrefUtil(c);
        cResolver = c.getContentResolver();
        try{
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, blevel);
        }catch( Exception e ){
            e.printStackTrace();
        }
    }


    /**
     * True when the screen-off timeout is at most TIMEOUT. For example, 30000 gives false and
     * 15000 gives true, and an unreadable setting falls back to -1, which counts as true.
     */
    public static boolean isScreenTimeoutset(Context context) {

        int timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);

        if (timeout > TIMEOUT)
            return false;
        else
            return true;
    }


    /**
     * True only in vibrate mode; silent and normal modes both give false.
     */
    public static boolean vibration_check( Context c ){
        return ( ( AudioManager ) c.getSystemService( Context.AUDIO_SERVICE ) ).getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }


    /**
     * Fifteen seconds in milliseconds, the unit the screen-off timeout setting uses.
     */
    private static final int TIMEOUT = 15 * 1000 ;

    public static void setScreentimeout(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUT);
    }

    /**
     * Writes val unchanged, so callers must pass milliseconds.
     */
    public static void setScreentimeoutval(Context context, int val) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, val);
    }

    /**
     * Reflects the global auto-sync switch rather than any single account.
     */
    public static boolean autosync_check( Context c ){
        if( ContentResolver.getMasterSyncAutomatically() ){
            return true;
        } else
            return false;
    }
}
