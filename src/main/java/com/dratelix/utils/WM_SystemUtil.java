/*
 * Device and system queries returned as values or display strings: vendor ROM detection from build
 * properties or brand, screen size, status bar height, notch size, heap and storage figures, and
 * an emulator check delegated to ProtectorLib. Every method is static and no mutable state is
 * shared. The synchronized methods lock the class object, so they run one at a time against each
 * other. Printf logs a few of these results and is called from WM_SDKTools.setContext.
 * getSystemName relies on BuildProperties, while getMeizuFlymeOSFlag reads a system property
 * through reflection.
 */
package com.dratelix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dratelix.protector.EmulatorCheckCallback;
import com.dratelix.protector.ProtectorLib;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class WM_SystemUtil {

    /**
     * 其他操作系统
     */
    public static final String SYS_OTHER = "sys_other";
    /**
     * 小米操作系统
     */
    public static final String SYS_MIUI = "sys_miui";
    /**
     * 华为操作系统
     */
    public static final String SYS_EMUI = "sys_emui";
    /**
     * 魅族操作系统
     */
    public static final String SYS_FLYME = "sys_flyme";
    /**
     * 360操作系统
     */
    public static final String SYS_360 = "sys_360";
    /**
     * 锤子操作系统
     */
    public static final String SYS_SMARTISAN = "sys_smartisan";
    /**
     * vivo操作系统
     */
    public static final String SYS_VIVO = "sys_vivo";
    /**
     * oppo操作系统
     */
    public static final String SYS_OPPO = "sys_oppo";
    /**
     * Same tag as WM_SDKTools, so logs from both classes show up under one filter.
     */
    static final String TAG = "wmhd.sdk";
    public static final String MANUFACTURER_XIAOMI = "Xiaomi";
    /**
     * A comma-separated list that getSystemName splits; each item is compared exactly, case
     * included, with Build.MANUFACTURER.
     */
    public static final String MANUFACTURER_360 = "QIKU,360";
    /**
     * These property keys are tested only for presence, except KEY_FLYME_ID_FALG_KEY, whose value
     * is searched for KEY_FLYME_ID_FALG_VALUE_KEYWORD.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";
    private static final String KEY_FLYME_ID_FALG_VALUE_KEYWORD = "Flyme";
    private static final String KEY_FLYME_ICON_FALG = "persist.sys.use.flyme.icon";
    private static final String KEY_FLYME_SETUP_FALG = "ro.meizu.setupwizard.flyme";
    private static final String KEY_FLYME_PUBLISH_FALG = "ro.flyme.published";
    private static final String KEY_OPPO_VERSION_CODE = "ro.build.version.opporom";
    private static final String KEY_VIVO_VERSION_CODE = "ro.vivo.os.version";
    private static final String KEY_SMARTISAN_VERSION_CODE = "ro.smartisan.version";
    private static final int Build_VERSION_CODES_M = 23;
    private static final int Build_VERSION_CODES_N = 24;
    private static final int Build_VERSION_CODES_N_MR1 = 25;


    /**
     * 打印系统信息
     */
    public static void Printf() {
        Log.i(TAG, "\u03f5\u0373\ufffd\ufffd\u03e2\ufffd\ufffd");
        Log.i(TAG, "SDK\ufffd\u6c7e\ufffd\u0163\ufffd" + getSdkVersion());
        Log.i(TAG, "SDK MODEL\ufffd\ufffd" + getPhoneModel());
        Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0323\ufffd" + GetManufature());
        // getSystemName loads build properties on every call, so each Printf call pays that cost.
        Log.i(TAG, "\ufffd\u05bb\ufffd\u03f5\u0373\ufffd\ufffd\ufffd\u0363\ufffd" + getSystemName());
    }

    /**
     * 检测是否为模拟器
     *
     * @param context
     * @return
     */
    public synchronized static boolean checkIsRealPhone(Context context) {
        boolean result = false;
        // Only logs the detail string passed to it; the verdict used below comes from the return
        // value of checkIsRunningInEmulator.
        EmulatorCheckCallback emulatorCheckCallback = new EmulatorCheckCallback() {


            @Override
            public void findEmulator(String EmulatorDetail) {
                Log.i(TAG, "\ufffd\ufffd\ufffdAPP\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0123\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\u0373\ufffd\u01a3\ufffd" + EmulatorDetail);
            }
        };
        // using method checkIsRunningInEmulator to get result
        boolean isEmulator = ProtectorLib.checkIsRunningInEmulator(
                context, emulatorCheckCallback);
        // Inverts the emulator verdict, so true means the library did not detect an emulator.
        result = !isEmulator;
        return result;
    }

    /**
     * 手机的型号
     *
     * @return
     */
    public synchronized static String getPhoneModel() {
        String phoneModel = Build.MODEL;
        return phoneModel;
    }

    /**
     * 系统版本
     *
     * @return
     */
    public synchronized static int getSdkVersion() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        return sdkVersion;
    }

    /**
     * 厂商型号
     */
    private static String GetManufature() {
        String manufacturer = android.os.Build.MANUFACTURER;
        return manufacturer;
    }

    /**
     * 屏幕像素
     *
     * @param context
     * @return
     */
    public synchronized static String getScreenDensity(Context context) {
        // Despite the name, the result is pixel dimensions as "widthxheight", for example
        // "1080x2340", not a density value.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeigh = dm.heightPixels;
        String density = mScreenWidth + "x" + mScreenHeigh;
        return density;
    }


    /**
     * 另一种获取屏幕像素
     *
     * @param context
     * @return
     */
    public synchronized static String getScreenDensity2(Context context) {
        // Same "widthxheight" format, taken from the Resources' display metrics instead of the
        // default Display; the two methods may report different sizes.
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeigh = dm.heightPixels;
        String density = mScreenWidth + "x" + mScreenHeigh;
        return density;
    }

    /**
     * 获取刘海大小
     *
     * @param context
     * @return
     */
    public synchronized static String getNotchSize(Context context) {
        // Expects an array of at least two values, width first. For example, {80, 30} is formatted
        // as "80,30".
        int[] wh = WM_NotchInScreen.getPureNotchFitSize(context);
        String notchSize = String.format("%d,%d", wh[0], wh[1]);
        return notchSize;
    }

    /**
     * 状态栏高度
     *
     * @param context
     * @return
     */
    public synchronized static int getStatus_bar_height(Context context) {
        int statusBarHeight = 0;
        // Looks up the framework's status_bar_height dimension by name at runtime. An id of 0
        // means it is absent, and the height then stays 0. The value is in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * 根据手机的厂商来判断
     *
     * @return 操作系统的标准字符串
     */
    public synchronized static String getSystemNameByBrand() {
        // The brand is lower-cased so that "HUAWEI" or "Xiaomi" still match. Only these four
        // brands are mapped, and any other brand gives SYS_OTHER.
        String brand = android.os.Build.BRAND.toLowerCase();
        String resultUI = SYS_OTHER;
        if ("huawei".equals(brand)) {
            resultUI = SYS_EMUI;
        } else if ("xiaomi".equals(brand)) {
            resultUI = SYS_MIUI;
        } else if ("vivo".equals(brand)) {
            resultUI = SYS_VIVO;
        } else if ("oppo".equals(brand)) {
            resultUI = SYS_OPPO;
        }
        return resultUI;
    }

    /**
     * 获取操作系统名
     *
     * @param
     * @return 操作系统的标准字符串
     */
    public synchronized static String getSystemName() {
        String resultUI = "";
        if (TextUtils.isEmpty(resultUI)) {
            try {
                // Set before loading properties, so an IOException from BuildProperties still
                // returns SYS_OTHER.
                resultUI = SYS_OTHER;
                BuildProperties prop = BuildProperties.getInstance();
                // The groups are tested in order and the first match wins. For example, a device
                // with both an EMUI key and a MIUI key reports SYS_EMUI.
                if (prop.containsKey(KEY_EMUI_VERSION_CODE) ||
                        prop.containsKey(KEY_EMUI_API_LEVEL) ||
                        prop.containsKey(KEY_EMUI_CONFIG_HW_SYS_VERSION)) {
                    resultUI = SYS_EMUI;

                } else if (prop.containsKey(KEY_MIUI_VERSION_CODE) ||
                        prop.containsKey(KEY_MIUI_VERSION_NAME) ||
                        prop.containsKey(KEY_MIUI_INTERNAL_STORAGE)) {
                    resultUI = SYS_MIUI;

                } else if (prop.containsKey(KEY_OPPO_VERSION_CODE)) {
                    resultUI = SYS_OPPO;

                } else if (prop.containsKey(KEY_VIVO_VERSION_CODE)) {
                    resultUI = SYS_VIVO;
                } else if (prop.containsKey(KEY_FLYME_ICON_FALG) ||
                        prop.containsKey(KEY_FLYME_SETUP_FALG) ||
                        prop.containsKey(KEY_FLYME_PUBLISH_FALG)) {
                    resultUI = SYS_FLYME;
                } else {
                    // If the display id contains the keyword, the method returns straight away and
                    // skips the manufacturer checks.
                    if (prop.containsKey(KEY_FLYME_ID_FALG_KEY)) {
                        String romName = prop.getProperty(KEY_FLYME_ID_FALG_KEY);
                        if (!TextUtils.isEmpty(romName) &&
                                romName.contains(KEY_FLYME_ID_FALG_VALUE_KEYWORD)) {
                            return SYS_FLYME;
                        }
                    }
                    // An exact, case-sensitive match on MANUFACTURER, unlike getSystemNameByBrand,
                    // which lower-cases the brand first.
                    if (android.os.Build.MANUFACTURER.equals(MANUFACTURER_XIAOMI)) {
                        resultUI = SYS_MIUI;
                    } else {
                        String[] sSplits = MANUFACTURER_360.split(",");
                        // Each of the two split values is compared in turn. If neither matches,
                        // the result stays SYS_OTHER.
                        for (String split : sSplits) {
                            if (android.os.Build.MANUFACTURER.equals(split)) {
                                resultUI = SYS_360;
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultUI;
    }


    /**
     * Returns "" when the property is unset or cannot be read, since getSystemProperty falls back
     * to its default.
     */
    public static String getMeizuFlymeOSFlag() {
        // 读取 ro.build.display.id 系统属性
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * android.os.SystemProperties is not part of the public SDK, so it is reached through
     * reflection. get is static, so the receiver passed to invoke is ignored. Any failure, such as
     * a missing class or method, returns defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取手机的内存
     * app运行时可分配或已分配的内存
     *
     * @return
     */
    public static String getPhoneJVMMemory(Context context) {
        String strMemory = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The per-app heap limit in whole megabytes, as the system reports it for this device.
        int memoryClass = am.getMemoryClass();


        // Bytes converted to megabytes as a float; 268435456 bytes becomes 256.0.
        float MaxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        //系统已分派
        float TotleMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        //系统已分派的空闲量
        float FreeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));

        // Builds four newline-separated lines. The first holds the integer memory class; the
        // others hold the max, total and free heap floats printed through %s, for example "256.0".
        strMemory += String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd1:%s MB\n", memoryClass);

        strMemory += String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\u6dfd\ufffd\ufffd2:%s MB\n", MaxMemory);
        strMemory += String.format("\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd:%s MB\n", TotleMemory);
        strMemory += String.format("\u02a3\ufffd\ufffd\ufffd\u06b4\ufffd: %s MB", FreeMemory);

        return strMemory;

    }

    /**
     * 获取手机系统的可用空间（总共空间，可用空间，已用空间）
     *
     * @param context
     * @return
     */
    public static String getPhoneSystemSpace(Context context) {
        String phoneSystemSpace = "";
        // Measures the internal data partition.
        String sPath = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(sPath);
        //获取block的size
        long blockSize = statFs.getBlockSize();
        //获取block的数量
        long blockCount = statFs.getBlockCount();
        //获取可使用的bolck数量
        long availableCount = statFs.getAvailableBlocks();
        // Available blocks exclude space reserved by the system, so this used figure includes that
        // reserve.
        long usedSize = blockCount - availableCount;
        // blockSize and blockCount are longs, so the byte product cannot overflow int before
        // dividing. For example, 4096 × 1000000 = 4096000000 bytes, which gives 3906 MB after
        // truncating division.
        phoneSystemSpace += "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + (blockSize * blockCount) / 1024 / 1024 + " MB\n";
        phoneSystemSpace += "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + (blockSize * availableCount) / 1024 / 1024 + " MB\n";
        phoneSystemSpace += "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + (blockSize * usedSize) / 1024 / 1024 + " MB";
        return phoneSystemSpace;

    }

    /**
     * 获取SD card的可用空间（总共空间，可用空间，已用空间）
     *
     * @param context
     * @return
     */
    public static String getPhoneSDCard(Context context) {

        String state = Environment.getExternalStorageState();
        String phoneSDCard = "";
        long blockCount = 0;
        long blockSize = 0;
        long availableCount = 0;
        File sdcardDir = Environment.getExternalStorageDirectory();
        // When storage is not mounted, only the two -1 lines are returned.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Reads the primary external storage path only after the state check confirms it is
            // mounted.
            StatFs sf = new StatFs(sdcardDir.getPath());
            //获取block的size
            blockSize = sf.getBlockSize();
            //获取block的数量
            blockCount = sf.getBlockCount();
            //获取可使用的bolck的数量
            availableCount = sf.getAvailableBlocks();
        } else {
            phoneSDCard += "SDCard\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + -1 + " MB\n";
            phoneSDCard += "SDCard\u02a3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + -1 + " MB";
            return phoneSDCard;
        }
        // Same arithmetic as getPhoneSystemSpace. Used means total minus available blocks, and
        // each figure is truncated to whole megabytes.
        long usedSize = blockCount - availableCount;
        phoneSDCard += "SDCard\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + (blockSize * blockCount) / 1024 / 1024 + " MB\n";
        phoneSDCard += "SDCard\u02a3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + (availableCount * blockSize) / 1024 / 1024 + " MB\n";
        phoneSDCard += "SDCard\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + (blockSize * usedSize) / 1024 / 1024 + " MB";
        return phoneSDCard;
    }
}
