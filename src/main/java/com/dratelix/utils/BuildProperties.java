/*
 * Reads system build properties through one lazily created instance. At construction it loads
 * build.prop from the system root directory into a Properties table and logs every entry it found.
 * On API levels above 23 (M), containsKey and both getProperty methods ignore that table and ask
 * android.os.SystemProperties through getSystemProperty instead, treating an empty result as
 * absent; on older levels they read the table. The other accessors expose the loaded table at
 * every API level. A failure to read the file is logged and does not abort construction.
 */
package com.dratelix.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {
    final static String TAG = "wmhd.sdk";
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    static BuildProperties _instance;
    private final Properties properties;

    public static BuildProperties getInstance() throws IOException {
        if (_instance == null) {
            _instance = new BuildProperties();
        }
        return _instance;
    }

    private BuildProperties() throws IOException {
        properties = new Properties();
        // Above API 23 only a warning is logged; the file read below is still attempted.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M)
        {
            Log.w(TAG,String.format("SDK\ufffd\u6c7e%d \ufffd\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\u0228\ufffd\u07b6\ufffd\u0221build.prop\ufffd\ufffd\ufffd\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubfea\ufffd\ufffd\u0228\ufffd\ufffd",Build.VERSION.SDK_INT));
        }
        try {
            Log.w(TAG,"\ufffd\ufffd\u0221\ufffd\u013c\ufffd");
            // Environment.getRootDirectory() is the system partition root, so this opens
            // build.prop directly under it; try-with-resources closes the stream even when load
            // throws.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
            Log.w(TAG,"\ufffd\ufffd\u0221\ufffd\u013c\ufffd\ufffd\ufffd\ufffd");
        } catch (FileNotFoundException e) {
            Log.e(TAG, "error FileNotFoundException:" + e.getMessage());
        } catch (Exception e){
            Log.e(TAG, "error hasNotchInScreen Exception:" +  e.getMessage());
        }
        Log.i(TAG, "\ufffd\ufffd\u04e1\u03f5\u0373build.prop\ufffd\ufffd");
        // Properties rejects null keys and values, so get(k) is non-null for each key enumerated
        // here.
        Enumeration<Object> iter = keys();
        while (iter.hasMoreElements()){
            Object k = iter.nextElement();
            Log.i(TAG, String.format("prop key\ufffd\ufffd%s  val:%s", k.toString(), properties.get(k).toString()));
        }

        Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd");

    }

    /**
     * Above API 23 a key counts as present only when the system property value is non-empty, so a
     * property set to an empty string is reported missing and the loaded table is not consulted.
     */
    public boolean containsKey(Object key) {
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M)
        {
            String pval=BuildProperties.getSystemProperty(key.toString(),"");
            return !TextUtils.isEmpty(pval);
        }
        else {
            return this.properties.containsKey(key);
        }
    }

    /**
     * Always searches the loaded table, so above API 23 its answer comes from a different source
     * than containsKey and getProperty.
     */
    public boolean containsValue(Object value) {
        return this.properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return this.properties.entrySet();
    }

    /**
     * Above API 23 an absent key yields an empty string; on older levels Properties.getProperty
     * yields null.
     */
    public String getProperty(String name) {
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M)
        {
            return BuildProperties.getSystemProperty(name,"");
        }
        else {
            return properties.getProperty(name);
        }
    }

    /**
     * On both paths defaultValue is what an absent key returns; above API 23 SystemProperties.get
     * supplies it.
     */
    public String getProperty(String name, String defaultValue) {
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M)
        {
            return BuildProperties.getSystemProperty(name,defaultValue);
        }
        else {
            return this.properties.getProperty(name, defaultValue);
        }

    }

    /**
     * isEmpty, keys, keySet, size and values reflect only the file loaded at construction,
     * whatever the API level.
     */
    public boolean isEmpty() {
        return this.properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return this.properties.keys();
    }

    public Set<Object> keySet() {
        return this.properties.keySet();
    }

    public int size() {
        return this.properties.size();
    }

    public Collection<Object> values() {
        return this.properties.values();
    }

    /**
     * Looks up the static get(String,String) of android.os.SystemProperties by reflection; passing
     * the class object as receiver works because a static invoke ignores the receiver. Any
     * failure, such as a missing class or method or denied access, returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue){
        String ret=defaultValue;
        try{
            Class<?> c=Class.forName("android.os.SystemProperties");
            Method get=c.getMethod("get", new Class[]{String.class,String.class});
            ret=(String) get.invoke(c, key,defaultValue);
            Log.d(TAG,String.format("\ufffd\ufffd\u0221\u03f5\u0373\ufffd\ufffd\ufffd\ufffd key:%s val:%s", key, ret));
        }
        catch(Exception e){
            ret=defaultValue;
        }
        return ret;
    }
}
