package com.dratelix.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the hidden android.os.SystemProperties through the context's class loader.
 */
public class SystemPropertiesProxy {
    /**
     * Returns def when the key is absent, its value is not a number, or the class can't be reached.
     */
    public static int getInt(Context context, String key, int def) {
        try {
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(systemProperties, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
