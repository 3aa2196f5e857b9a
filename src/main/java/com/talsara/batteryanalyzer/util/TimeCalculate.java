/*
 * Reads battery and power figures from the Android platform's internal PowerProfile class through
 * reflection, and writes an hours value into a TextView as hours and minutes. Each of the two
 * reading methods builds its own PowerProfile from the given Context. Each returns 0.0 when a
 * reflective step throws an Exception. The formatting method shares no state with them; it only
 * takes a number and a view.
 */
package com.talsara.batteryanalyzer.util;

import android.content.Context;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Provides useful methods for this Application.
 */

public class TimeCalculate {

    public static double getBatteryCapacity(Context context){
        Object powerProfile_object;
        try {
            powerProfile_object = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            // With a null object, the invoke below throws, so the second catch returns 0.0.
            powerProfile_object = null;
        }
        try {
            return (Double)Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile_object, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Estimates total draw as the mean of the two CPU entries plus the Wi-Fi and screen entries.
     */
    public static double getPowerConsumption_Total(Context context){
        Object powerProfile_object;
        double wifiOn, screenOn, cpuActive, cpuAwake;
            try {
                powerProfile_object = Class.forName("com.android.internal.os.PowerProfile")
                        .getConstructor(Context.class)
                        .newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                powerProfile_object = null;
            }
            try {
                Method getAveragePower = Class.forName("com.android.internal.os.PowerProfile")
                        .getMethod("getAveragePower", java.lang.String.class);
                // All four lookups share one try, so any single failure returns 0.0 rather than a
                // partial sum.
                wifiOn      = (Double)getAveragePower.invoke(powerProfile_object, "wifi.on");
                screenOn    = (Double)getAveragePower.invoke(powerProfile_object, "screen.on");
                cpuActive   = (Double)getAveragePower.invoke(powerProfile_object, "cpu.active");
                cpuAwake    = (Double)getAveragePower.invoke(powerProfile_object, "cpu.awake");
            } catch (Exception e) {
                e.printStackTrace();
                return 0.0;
            }
            // For example, cpu.active 100, cpu.awake 50, wifi.on 3 and screen.on 200 give 75 + 3 +
            // 200 = 278.
            return (cpuActive + cpuAwake) / 2.0   +   wifiOn + screenOn;
    }

    public static void getValueInHoursMinutes(double value, int case_, TextView textView){
        // Hours of the value rounded to hundredths, as the minutes below are: 2.999 is "3h 0min".
        int Whole        = (int)(Math.round(value * 100) / 100);
        double Fractional    = value;
        // We take only 2 decimal numbers
        String twoDecimals = String.format("%.2f", Fractional);
        // We take only the last 2 digits (hundredths of an hour), converted to minutes
        Fractional = Integer.parseInt(twoDecimals.substring(twoDecimals.length()-2))*60/100;
        // Non compressed value
        String sfirstPart = String.valueOf(Whole) + "h " + String.valueOf((int)Fractional) + "min";
        String sfirstPart_ani = String.valueOf(Whole) + " " + String.valueOf((int)Fractional);
        String ssecondPart = String.valueOf(0) + "h " + String.valueOf((int)Fractional) + "min";
        String ssecondPart_ani = String.valueOf(0) + " " + String.valueOf((int)Fractional);

        // Cases 0 to 3 all show the value as hours and minutes; other cases leave the view unchanged
        if(case_ == 0){
            // Above 0.9 the rounded hours are shown, so 1.25 reads "1h 15min". Otherwise the hours
            // part is forced to 0, so 0.5 reads "0h 30min".
            if(value > 0.9) textView.setText(sfirstPart);
            else textView.setText(ssecondPart);
        }
        else if (case_ == 1){
            if(value > 0.9) textView.setText(sfirstPart);
            else textView.setText(ssecondPart);
        }
        else if (case_ == 2){
            if(value > 0.9) textView.setText(sfirstPart);
            else textView.setText(ssecondPart);
        }
        else if (case_ == 3){
            if(value > 0.9) textView.setText(sfirstPart);
            else textView.setText(ssecondPart);
        }
    }
}
