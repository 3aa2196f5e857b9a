/*
 * Wraps one private preferences file that holds the app's flags, counters, timestamps and strings.
 * Static methods take a Context per call and handle the first-launch and referrer flags and wiping
 * the file. Instance methods use the Context given to the constructor and read or write any key,
 * such as the public key constants. Every write uses commit, so the value is stored when the call
 * returns. Readers return a fixed default for a missing key: false, true for the toggle variant,
 * 0, or null.
 */
package com.talsara.batteryanalyzer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class SharedPrefUtil {

    /**
     * Key names that callers pass to the instance getters and setters. They share the one file
     * with the private keys below, so clearPreferences erases them too.
     */
    public static final String BATTERYFIRSTTIME = "BATTERYFIRSTTIME";
    public static final String BATTERY_PROFILE_SELECTED = "BATTERY_PROFILE_SELECTED";
    public static final String ANIMATION_TIME = "ANIMATION_TIME";
    public static final String RATE_US_CLICK = "RATE_US_CLICK";
    public static final String NOTICHARGING = "NOTICHARGING";
    public static final String PUSHTOKEN = "PUSHTOKEN";
    public static final String RAMPAUSE = "RAMPAUSE";
    public static final String RAMATPAUSE = "RAMATPAUSE";
    public static final String LASTBOOSTTIME = "LASTBOOSTTIME";
    public static final String LAST_RATE_SHOW = "LAST_RATE_SHOW";


    private static final String FIRST_LAUNCH = "first_launch";
    /**
     * Name of the single preferences file every method opens, always in mode 0 (private).
     */
    private static final String USER_SP = "default_sp";
    private Context mContext;
    private static final String REFFER_CODE = "reffer";
    private static String LOGIN_STATUS = "login_status";


    public SharedPrefUtil( Context context ){
        mContext = context;
    }


    /**
     * Removes every key in the file, including the first-launch flag, so isFirstLaunch returns
     * false afterwards.
     */
    public static void clearPreferences(Context _context){
        Editor editor = _context.getSharedPreferences( USER_SP, 0 ).edit();
        editor.clear();
        editor.commit();
    }
    /**
     * Returns false until setFirstLaunch has stored true, so true means a launch has already been
     * recorded.
     */
    public static boolean isFirstLaunch(Context context){
        SharedPreferences sp = context.getSharedPreferences( USER_SP, 0 );
        boolean flag = sp.getBoolean( FIRST_LAUNCH,false );
        return flag;
    }
    public static boolean isRefererCalled(Context context){
        SharedPreferences sp = context.getSharedPreferences( USER_SP, 0 );
        boolean flag = sp.getBoolean(REFFER_CODE,false);
        return flag;
    }
    public static void setFirstLaunch(Context _context){
        Editor editor = _context.getSharedPreferences( USER_SP, 0 ).edit();
        editor.putBoolean( FIRST_LAUNCH,true );
        editor.commit();
    }

    /**
     * A missing key reads as false, and the value is logged at error level with the key as tag. A
     * key stored with another type makes SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean( String key ){
        SharedPreferences sp = mContext.getSharedPreferences( USER_SP, 0 );
        boolean flag = sp.getBoolean( key,false );
        Log.e(key, flag + "");
        return flag;
    }

    /**
     * Same as getBoolean, except a missing key reads as true, so toggles start switched on.
     */
    public boolean getBooleanToggle( String key ){
        SharedPreferences sp = mContext.getSharedPreferences( USER_SP, 0 );
        boolean flag = sp.getBoolean( key,true );
        Log.e(key, flag + "");
        return flag;
    }

    public int getInt( String key ){
        SharedPreferences sp = mContext.getSharedPreferences( USER_SP, 0 );
        int intex = sp.getInt( key,0 );
        return intex;
    }

    /**
     * Reads the same storage as getLong and differs only in name; returns 0 when the key is
     * missing.
     */
    public long getLastTimeUsed( String key ){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        long time = sharedpreferences.getLong( key,0 );
        return time;
    }
    public long getLong( String key ){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        long time = sharedpreferences.getLong( key,0 );
        return time;
    }
    /**
     * Returns null when the key was never saved.
     */
    public String getString( String key ){

        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        String name = sharedpreferences.getString( key, null);
        return name;

    }




    /**
     * Writes synchronously with commit, then logs the saved value under the key.
     */
    public void saveBoolean( String key, boolean b ){
        Editor editor = mContext.getSharedPreferences( USER_SP, 0 ).edit();
        editor.putBoolean( key, b );
        editor.commit();
        Log.e(key, b + "");
    }

    /**
     * Identical write to saveBoolean. Pair it with getBooleanToggle so that a never-saved key
     * defaults to true.
     */
    public void saveBooleanToggle( String key, boolean b ){
        Editor editor = mContext.getSharedPreferences( USER_SP, 0 ).edit();
        editor.putBoolean( key, b );
        editor.commit();
        Log.e(key, b + "");
    }

    public void saveInt( String key, int index ){
        Editor editor = mContext.getSharedPreferences( USER_SP, 0 ).edit();
        editor.putInt( key, index );
        editor.commit();
    }

    /**
     * Stores a long under key, which getLastTimeUsed and getLong both read back the same way.
     */
    public void saveLastTimeUsed( String key, long time ){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        Editor editor = sharedpreferences.edit();
        editor.putLong( key, time );
        editor.commit();
    }
    public void saveLong( String key, long time ){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        Editor editor = sharedpreferences.edit();
        editor.putLong( key, time );
        editor.commit();
    }
    public void saveString( String key, String name ){

        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        Editor editor = sharedpreferences.edit();
        editor.putString( key, name );
        editor.commit();

    }
    /**
     * Same write as saveString; only the parameter names differ.
     */
    public void saveStringDefault( String which, String value ){

        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        Editor editor = sharedpreferences.edit();
        editor.putString( which, value );
        editor.commit();

    }
    /**
     * Same write as saveString and saveStringDefault; the method name does not change the stored
     * key.
     */
    public void saveStringSleep( String which, String value ){

        SharedPreferences sharedpreferences = mContext.getSharedPreferences(USER_SP, 0);
        Editor editor = sharedpreferences.edit();
        editor.putString( which, value );
        editor.commit();

    }
}
