/*
 * Static helpers that read the host app's package details and manifest meta-data, report battery
 * state and post a notification. setContext stores a Context in msContext and logs device details
 * through WM_SystemUtil.Printf. getContext, getPackageManager, getSystemService and getAppInfo all
 * work from that stored context, so getAppMetaData(String), the "app" scope of getMetaData,
 * getMobilePackageName and SendNotification need setContext to have run first. getAppName,
 * getPackageName, getVersionName, getVersionCode and getBatteryInfo use only the Context passed to
 * them.
 */
package com.dratelix.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.dratelix.exception.NotImplementedException;

import java.util.Collections;
import java.util.List;

/**
 * SDK工具类
 * <p>
 * 备注：
 *  需要调setContext，否则会导致接口无法调用
 * </p>
 */
public class WM_SDKTools {
    /**
     * Written only by setContext and read through getContext; it is a single static slot, so a
     * later setContext call replaces the context for every caller.
     */
    static Context msContext;
    /**
     * Used as the log tag and, in SendNotification, also as the notification channel id.
     */
    static String TAG = "wmhd.sdk";
    static ApplicationInfo msAppInfo = null;

    /**
     * 设置上下文
     * 
     * @param context
     */
    public static void setContext(Context context) {
        Log.i(TAG, "\ufffd\ufffd\ufffd\u00f9\ufffd\ufffd\u07fb\ufffd\ufffd\ufffd");
        // Kept as given; every later package, meta-data and service lookup that goes through
        // getContext resolves against this object.
        msContext = context;
        // Printf calls WM_SystemUtil.getSystemName, which loads build properties, so each
        // setContext call repeats that work.
        WM_SystemUtil.Printf();
    }

    /**
     * 检查写外部存储的权限
     */
    public static void handlePermissions(Activity aty) {
        int REQUEST_CODE_CONTACT = 101;
        String[] permissions = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
        requestPermissions(aty, permissions, REQUEST_CODE_CONTACT);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // 未授权时不做处理
            }
        }
    }

    /**
     * Returns null after logging when setContext was never called. getPackageManager and
     * getSystemService call a method on the result straight away, so in that case they throw
     * NullPointerException rather than returning null.
     */
    private static Context getContext() {
        Context context = null;
        if (msContext == null) {
            Log.e(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdWM_SDKTools\ufffd\ufffd\ufffd\ufffd\ufffd\u043b\ufffd\ufffd\ufffd, Call setContext!!!");
        } else {
            context = msContext;
        }
        return context;
    }

    private static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    private static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    /**
     * Synchronized on the class. A NameNotFoundException is printed and gives null, which
     * getAppMetaData(String) and getMetaData then dereference without a check.
     */
    private static synchronized ApplicationInfo getAppInfo(int flag) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getContext().getPackageName(), flag);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public static ComponentName getComponentName(Context c, Class cls) {
        ComponentName cm = new ComponentName(c, cls);
        return cm;
    }

    /**
     * Reads through the stored context. ApplicationInfo.metaData is null when the manifest
     * declares no meta-data, and the chained getString then throws NullPointerException; a missing
     * key with other meta-data present returns null.
     */
    public static String getAppMetaData(String name) {
        ApplicationInfo ai = getAppInfo(PackageManager.GET_META_DATA);
        String str = ai.metaData.getString(name);
        return str;
    }

    /**
     * 遍历获取AndroidManifest.xml中的信息
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static Object getAppMetaData(Context context, String key, Object defaultValue) {
        // Bundle.get returns the stored value with its manifest type, so callers may receive an
        // Integer or Boolean rather than a String.
        Object value = defaultValue;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application element has no meta-data children; returning
            // here gives defaultValue without any lookup.
            if (appInfo == null || appInfo.metaData == null) {
                return value;
            }
            value = appInfo.metaData.get(key);
            Log.d(TAG, "getAppMetaData, key:" + key + " value:" + value);
            // A key that is absent yields null from Bundle.get and falls through to defaultValue.
            // For example, key "x" with defaultValue "d" and no such entry returns "d".
            if (value != null) {
                return value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Not found the application meta-data, key:" + key);
        }
        // Reached on a missing key or a NameNotFoundException; both give the caller's default.
        return defaultValue;
    }

    /**
     * 通过MetaData数据获取值（未实现，始终返回空字符串）
     *
     * @param scope
     *            范围，应用app，活动act，广播rec，服务ser
     * @param name
     *            键值
     * @return
     */
    public static String getMetaData(String scope, String name) {
        try {
            if (scope.equals("app")) {
                ApplicationInfo ai = getAppInfo(PackageManager.GET_META_DATA);
                ai.metaData.getString(name);
            } else if (scope.equals("act")) {
                ComponentName componentName = getComponentName(msContext, Activity.class);
                ActivityInfo info = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
                info.metaData.getString(name);
            } else if (scope.equals("rec")) {
                ComponentName componentName = getComponentName(msContext, BroadcastReceiver.class);
                ActivityInfo info = getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
                info.metaData.getString(name);
            } else if (scope.equals("ser")) {
                ComponentName componentName = getComponentName(msContext, Service.class);
                ServiceInfo info = getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
                info.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            throw new NotImplementedException();
        } catch (NotImplementedException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An unrecognised scope returns "". A missing key returns null from Bundle.getString. The
     * "app" branch ignores c and goes through getAppInfo(), so it still needs setContext. The
     * other branches read the component that c itself is, so c must be that activity or service.
     */
    public static String getMetaData(Context c, String scope, String name) {
        // Stays "" only if scope matches no branch or the lookup throws NameNotFoundException; any
        // matching branch overwrites it with getString's result.
        String str = "";

        try {
            if (scope.equals("app")) {
                ApplicationInfo ai = getAppInfo(PackageManager.GET_META_DATA);
                str = ai.metaData.getString(name);
            } else if (scope.equals("act")) {
                // c.getClass() names the concrete activity, so the manifest entry read is the one
                // declared for that class. For example, calling from a class MainActivity with
                // scope "act" reads MainActivity's meta-data.
                ComponentName componentName = getComponentName(c, c.getClass());
                ActivityInfo info = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
                // A component without meta-data has a null metaData bundle; the resulting
                // NullPointerException is not caught here, because the catch clause handles only
                // NameNotFoundException.
                str = info.metaData.getString(name);
            } else if (scope.equals("rec")) {
                ComponentName componentName = getComponentName(c, BroadcastReceiver.class);
                ActivityInfo info = getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
                str = info.metaData.getString(name);
            } else if (scope.equals("ser")) {
                // As with "act", c must be the running service itself, because its runtime class
                // is looked up as a service component.
                ComponentName componentName = getComponentName(c, c.getClass());
                ServiceInfo info = getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
                str = info.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The stack trace is printed and the method returns the initial "".
            e.printStackTrace();
        }

        return str;
    }



    /**
     * 获取应用的名称
     *
     * @return
     */
    public synchronized static String getAppName(Context context) {
        // labelRes is 0 when the manifest label is a literal string rather than a resource; the
        // literal is then read from nonLocalizedLabel.
        String appName = null;
        // Catching Exception means any failure, including a null label, yields a null name rather
        // than an exception.
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();

            // Flags 0 are enough: applicationInfo, packageName, versionName and versionCode are
            // all filled without extra flags.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // ---get the application info---
            ApplicationInfo applicationInfo = pi.applicationInfo;
            // ---get the label---
            int stringId = applicationInfo.labelRes;
            appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取应用的包名
     *
     * @return
     */
    public synchronized static String getPackageName(Context context) {
        String appPackageName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();

            // This is the same name used for the lookup, so it is null only when the lookup fails.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appPackageName = pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appPackageName;
    }

    /**
     * 获取版本名
     *
     * @return
     */
    public synchronized static String getVersionName(Context context) {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Null when the lookup fails, and also when the manifest declares no versionName.
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public synchronized static int getVersionCode(Context context) {
        int appVersionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Stays 0 if the lookup fails, so callers cannot tell a failure from an app whose
            // version code is 0.
            appVersionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    public static String getMobilePackageName() {
        // 获取packagemanager
        PackageManager packageManager = getPackageManager();

        // MATCH_UNINSTALLED_PACKAGES also lists packages that were removed with their data kept.
        int myFlag = PackageManager.MATCH_UNINSTALLED_PACKAGES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        }
        /* 获取所有已安装程序的包信息. */
        List<PackageInfo> packageinfos = packageManager.getInstalledPackages(myFlag);
        for (PackageInfo info : packageinfos) {
            Log.i(TAG, "----------packagename = " + info.packageName);
        }

        List<ApplicationInfo> listAppcations = packageManager.getInstalledApplications(myFlag);
        // Sorting by DisplayNameComparator orders the second log by each app's label rather than
        // by package name.
        Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(packageManager));
        for (ApplicationInfo info : listAppcations) {
            Log.i(TAG, "----------packagename = " + info.packageName);
        }

        return "";
    }

    public static void getBattery() {
        BatteryManager manager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);

    }

    public static String getBatteryInfo(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver registers nothing; it returns the sticky
        // ACTION_BATTERY_CHANGED intent, which holds the latest battery state.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        //获取当前电量
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        //电量的总刻度
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        //电池状态
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        //电池健康状态
        int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        //电池电压
        int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        //电池温度
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // The temperature extra is in tenths of a degree Celsius; 315 becomes 31.5.
        double mTemperature = (double) temperature / 10;

        String batteryInfo = "";
        // Missing extras default to 0, so when level or scale is unavailable the result is the
        // empty string. This check also keeps the division below from dividing by zero.
        if (level > 0 && scale > 0) {
            // Integer percentage. For example, level 45 and scale 50 give 4500 / 50 = 90.
            int result = level * 100 / scale;
            Log.v(TAG, "\ufffd\ufffd\ufffd\u06b5\u0135\ufffd\ufffd\ufffd\ufffd\ufffd:" + result + "%");

            // Format is "percent|scale|status". For example, "90|100|2", where the last field is
            // the raw BatteryManager status code.
            batteryInfo += result + "|" + scale + "|" + status;
        }

        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            Log.v(TAG, "\ufffd\ufffd\ufffd\u05f4\u032c\ufffd\u073a\ufffd");
        }
        return batteryInfo;
    }

    /**
     * An instance method, unlike the rest of the class. It gets the NotificationManager through
     * getSystemService, so it needs setContext even though a context is passed in.
     */
    public void SendNotification(Context context, String title, String content, int icon) {
        NotificationManager nmgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // repeating this on every call is harmless. Its visible name is the app label from
            // getAppName.
            nmgr.createNotificationChannel(new NotificationChannel(TAG, getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(TAG);
        }
        Notification n = builder.setSmallIcon(icon).setContentTitle(title).setContentText(content).setTicker(content).build();
        // The fixed id 1 means each call replaces the notification this method posted before,
        // rather than adding another.
        nmgr.notify(1, n);
    }

    @TargetApi(Build.VERSION_CODES.P)
    public void getDeviceNotchParams() {
        ((Activity) msContext).getWindow().getDecorView();
    }

}
