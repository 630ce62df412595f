/*
 * Stores a few app settings in the private "hjz_config" shared preferences file: a session string,
 * a location string and an integer login type. Each writer opens a fresh editor and commits,
 * ignoring the returned success flag. Readers return null for missing strings and 0 for a missing
 * login type.
 */
package com.zallevik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigUtil
{
    private static SharedPreferences getSharedPreferences(Context context)
    {
        return context.getSharedPreferences("hjz_config", Context.MODE_PRIVATE);
    }

    public static void saveVipSession(Context context, String vipSession)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("vipSession", vipSession);
        // commit blocks the calling thread until the value is written to storage.
        editor.commit();
    }

    public static void removeVipSession(Context context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove("vipSession");
        editor.commit();
    }

    public static String getVipSession(Context context)
    {
        return getSharedPreferences(context).getString("vipSession", null);
    }

    public static void setLocation(Context context, String location)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("location", location);
        editor.commit();
    }

    public static String getLocation(Context context)
    {
        return getSharedPreferences(context).getString("location", null);
    }

    public static void setLoginType(Context context, int loginType)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt("login_type", loginType);
        editor.commit();
    }

    public static int getLoginType(Context context)
    {
        // 0 comes back both when no type was ever saved and after clearLoginType, so callers
        // cannot tell either case from a saved 0.
        return getSharedPreferences(context).getInt("login_type", 0);
    }

    public static void clearLoginType(Context context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove("login_type");
        editor.commit();
    }
}
