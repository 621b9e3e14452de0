package com.mirelio.mppt.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class Utils {

    public static final String LI = "LI";
    public static final String SEL = "SEL";
    public static final String GEL = "GEL";
    public static final String FLD = "FLD";
    public static final String USE = "USE";
    /**
     * Low-temperature protection off, as register 0x0122 reads it.
     */
    public static final String LING_DU_STATUS_CLOSE = "FF55";

    private static final String PREFS = "mppt";
    private static final String LAUN = "laun";

    public static int getTen(String s) {
        return Integer.parseInt(s, 16);
    }

    /**
     * v1 / v2, rounded half up to scale decimals.
     */
    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * The battery type code of register 0x0130; null for a code the app does not know.
     */
    public static String getBatteryMode(int mode) {
        switch (mode) {
            case 0:
                return USE;
            case 1:
                return SEL;
            case 2:
                return GEL;
            case 3:
                return FLD;
            case 4:
                return LI;
            default:
                return null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The saved language, else the system's.
     */
    public static String getLaun(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(LAUN, Locale.getDefault().getLanguage());
    }

    public static void saveLaun(Context context, String laun) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LAUN, laun).apply();
    }

    /**
     * Applies the locale to the resources of the context and of its application.
     */
    public static void createConfiguration(Context context, Locale locale) {
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static void SaveLog(String msg) {
        Log.d("mppt", msg);
    }

    /**
     * Modbus CRC16 of a hex frame (spaced or not), low byte first, as "LL HH".
     */
    public static String getCRC(String hex) {
        String data = hex.replace(" ", "");
        int crc = 0xFFFF;
        for (int i = 0; i + 2 <= data.length(); i += 2) {
            crc ^= Integer.parseInt(data.substring(i, i + 2), 16);
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return String.format("%02X %02X", crc & 0xFF, crc >> 8);
    }
}
