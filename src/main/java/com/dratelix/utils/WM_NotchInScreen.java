/*
 * Detects display cutouts (notches) on several vendor Android builds and reports their size in
 * pixels. getNotchFitSize calls getPureNotchFitSize, which matches the ROM name from WM_SystemUtil
 * against its constants, runs that vendor's notch check and only then its size lookup. An
 * unmatched ROM, a negative check or a failed lookup leaves the size at {0,0}. Vendor checks use
 * reflection on vendor classes, a system property, a package-manager feature or framework
 * dimensions, and treat any error as no notch. The size is returned as a "width,height" string,
 * while setFullScreenWindowLayout separately prepares a transparent, full-screen window on API 28
 * and above.
 */
package com.dratelix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class WM_NotchInScreen {

    final static String TAG="wmhd.sdk";

    //刘海屏全面屏显示FLAG
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";


    /**
     * Reads the global setting force_black and returns true only when it is exactly 1; a missing
     * setting reads as the default 0, and any exception gives false.
     */
    @SuppressLint("NewApi")
    public static synchronized boolean isNotch_XIAOMIEnabled(Context context) {
        boolean isNotch = false;
        try
        {
            int ival=Settings.Global.getInt(context.getContentResolver(), "force_black", 0);
            if(ival==1)isNotch=true;
            else  isNotch=false;
        }
        catch (Exception e){
            isNotch=false;
        }

        return  isNotch;
    }

    //Notch 对应的系统版本值
    public static boolean isNotchSupportVersion() {
        // True only above API 26 (O), so from API 27 upward.
        return  (Build.VERSION.SDK_INT > Build.VERSION_CODES.O);
    }

    public static boolean isNotchAndroidP(){
        // True only above API 28 (P), so API 28 itself gives false.
        return (Build.VERSION.SDK_INT>Build.VERSION_CODES.P);
    }


    @SuppressLint("NewApi")
    public static boolean isNotch(Context context){
        // Checks run in the order VIVO, OPPO, HUAWEI, XIAOMI and stop at the first true; each
        // catches its own errors, so a vendor class or property that is missing just makes that
        // check false. Flyme and 360 are not consulted here.
        if (isNotch_VIVO(context) || isNotch_OPPO(context) || isNotch_HUAWEI(context) || isNotch_XIAOMI(context)) {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static void setFullScreenWindowLayout(Context context, Window window){
        Log.i(TAG, "setFullScreenWindowLayout \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd, API\ufffd\u6c7e:"+Build.VERSION.SDK_INT);
        // Below API 28 the window is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                View decorView = window.getDecorView();
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                }
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar, and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes the transparent status-bar
                // colour set next take effect.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // The attributes are written back exactly as read, with no field changed.
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setAttributes(lp);
            }
            catch (Exception exc){
                Log.e(TAG, "setFullScreenWindowLayout \ufffd\ufffd\u05fd\ufffd\ufffd\ufffd\ucce3:"+exc.getMessage());
            }
        }
    }


    /**
     * Only the branch for the current ROM is tried, and its size lookup runs only if its notch
     * check passes. Oppo and Vivo report width 0 with the status-bar height; the Flyme and 360
     * checks always return false, so those ROMs get {0,0}.
     */
    public static synchronized int[] getPureNotchFitSize(Context context){
        int[] size=new int[]{0,0};
        String phoneRom= WM_SystemUtil.getSystemName();
        if(phoneRom == WM_SystemUtil.SYS_EMUI){
            if(isNotch_HUAWEI(context))
            {
                size=getNotchSize_HUAWEI(context);
            }
        }
        else if(phoneRom==WM_SystemUtil.SYS_MIUI){
            if(isNotch_XIAOMI(context))
            {
                size=getNotchSize_XIAOMI(context);
            }
        }
        else if(phoneRom==WM_SystemUtil.SYS_OPPO){
            if(isNotch_OPPO(context))
            {
                size=getNotchSize_Oppo(context);
            }
        }
        else if(phoneRom==WM_SystemUtil.SYS_VIVO){
            if(isNotch_VIVO(context))
            {
                size=getNotchSize_Vivo(context);
            }
        }
        else if(phoneRom==WM_SystemUtil.SYS_FLYME){
            if(hasNotchInScreen_Flyme(context))
            {
                size=getNotchSize_Flyme(context);
            }
        }
        else if(phoneRom==WM_SystemUtil.SYS_360){
            if(hasNotchInScreen_360(context))
            {
                size=getNotchSize_360(context);
            }
        }
        return size;
    }

    /**
     * Returns getPureNotchFitSize as "width,height", so {0,80} becomes "0,80". The ROM name and
     * status-bar height fetched here are used only for logging. Both methods lock the class, and
     * the nested call re-enters the same lock.
     */
    public static synchronized String getNotchFitSize(Context context) {

        Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd, API\ufffd\u6c7e:"+Build.VERSION.SDK_INT);

        String phoneRom= WM_SystemUtil.getSystemName();

        int[] size= getPureNotchFitSize(context);

        int width = size[0];
        int height = size[1];

        int statBarHeight=WM_SystemUtil.getStatus_bar_height(context);

        Log.i(TAG,String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,width:%d height:%d ,\u05f4\u032c\ufffd\ufffd\ufffd\u07f6\ufffd:%d",width, height, statBarHeight));


        String notchSize = String.format("%d,%d", width, height);

        Log.i(TAG, String.format("phoneRom:%s \ufffd\ufffd\ufffd\ufffd\u01f0\ufffd\u0135\ufffdnotchSize: %s", phoneRom, notchSize));
        notchSize = String.format("%d,%d", width, height);

        Log.i(TAG, String.format("phoneRom:%s \ufffd\ufffd\ufffd\u02fa\ufffd\ufffdnotchSize: %s", phoneRom, notchSize));
        return  notchSize;
    }


//    华为是否有刘海
    private static boolean isNotch_HUAWEI(Context context){
        // Calls the static HwNotchSizeUtil.hasNotchInScreen() loaded through the context's class
        // loader. The result counts only when its text equals TRUE ignoring case. A missing class
        // or method, as on non-Huawei builds, or any other exception yields false.
        try {
            //Notch in screen
            boolean ret = false;
            final Class HwNotchSizeUtil = context.getClassLoader()
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

            // A null receiver is not needed for a static method; the class object passed here is
            // ignored by invoke.
            final Object obj = get.invoke(HwNotchSizeUtil);

            Log.e(TAG, "000:"+obj.toString());
            if(obj==null)ret=false;
            else{
                if(obj.toString().toUpperCase().equals("TRUE"))ret=true;
                else ret=false;
            }
            Log.e(TAG, "000:"+ret);
            return ret;
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "error hasNotchInScreen ClassNotFoundException, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd");
        }
        catch (NoSuchMethodException e) {
            Log.e(TAG, "error hasNotchInScreen NoSuchMethodException, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd");
        }
        catch (Exception e) {
            Log.e(TAG, "error hasNotchInScreen Exception, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd:" + e.getMessage());
        }
        return false;
    }
//    获取刘海尺寸：width、height
    private static int[] getNotchSize_HUAWEI(Context context){
        // Returns whatever int[] HwNotchSizeUtil.getNotchSize() gives; getNotchFitSize reads its
        // first two elements as width and height. Any exception leaves {0,0}.
        int[] ret = new int[]{0,0};
        try {
            final Class HwNotchSizeUtil = context.getClassLoader()
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret =   (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "error getNotchSize ClassNotFoundException, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "error getNotchSize NoSuchMethodException, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd");
        } catch (Exception e) {
            Log.e(TAG, "error getNotchSize Exception, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd:" + e.getMessage());
        }
        return ret;
    }





    /**
     * Reads ro.miui.notch through SystemPropertiesProxy with -1 as the fallback; only a value of
     * exactly 1 counts as a notch, and an exception also gives false.
     */
    private static boolean isNotch_XIAOMI(Context context) {
        boolean ret = false;
        try {
            int checkNotch= SystemPropertiesProxy.getInt(context,"ro.miui.notch", -1);
            Log.i(TAG,"\u0421\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd ro.miui.notch:"+checkNotch);
            if(checkNotch==1){
                ret=true;
            }
            else ret = false;
            Log.e(TAG, "\u0421\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + ret);
        } catch (Exception e) {
            Log.e(TAG, "error isNotch_XIAOMI Exception:" +  e.getMessage());
        }
        return ret;
    }

//小米刘海屏高宽
    private static int[] getNotchSize_XIAOMI(Context context) {
        // Each side is read from the framework dimens notch_width and notch_height. getIdentifier
        // returns 0 when a name does not exist, so a missing dimen leaves that side at 0.
        int width=0, height=0;
        int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            width = context.getResources().getDimensionPixelSize(resourceId);
        }
        else{
            Log.w(TAG,"getNotchSize_XIAOMI \ufffd\ufffd\ufffd\ufffd\ufffd\u06b5\ufffd\ufffd\ufffd\u0534ID:notch_height");
        }

        resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        else{
            Log.w(TAG,"getNotchSize_XIAOMI \ufffd\ufffd\ufffd\ufffd\ufffd\u06b5\ufffd\ufffd\ufffd\u0534notch_width");
        }
        return new int[]{width,height};
    }

//    oppo 是否有刘海屏
    private static boolean isNotch_OPPO(Context context) {
        boolean ret=false;
        try{
            // True only when the device declares this feature name; any exception is printed and
            // gives false.
            ret= context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    //  Oppo 获取刘海屏高宽
    private static int[] getNotchSize_Oppo(Context context) {


        // Width is reported as 0 and height as the status-bar height, so an 80 px status bar
        // yields {0,80}.
        int Height=  getNotchHeightUseStatusBar(context);
        return new int[]{0,Height};
    }

    /**
     * Returns the framework status_bar_height dimension in pixels, but only when the VIVO or OPPO
     * check passes. Otherwise, or when the dimension does not exist, it returns 0. Callers have
     * already passed their own vendor check, so that check runs again here.
     */
    public static int getNotchHeightUseStatusBar(Context context){
        int resourceId = 0;
        int Height=0;
        if(isNotch_VIVO(context) || isNotch_OPPO(context))
        {
            resourceId=context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                Height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return Height;
    }

/**
 * Scales dp by display density and adds 0.5 before truncating, which rounds to the nearest pixel:
 * 10 dp at density 1.75 is 17.5, plus 0.5 gives 18.
 */
private int dp2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
}

    /**
     * Calls the static FtFeature.isFeatureSupport(int) by reflection with the argument 0x00000020.
     * Only a result whose text equals TRUE ignoring case counts, and any exception yields false.
     */
    private static boolean isNotch_VIVO(Context context) {
        boolean ret = false;
        try {

            final Class ftFeature = context.getClassLoader()
                    .loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            final Object obj=get.invoke(ftFeature, 0x00000020);

            Log.e(TAG, "000:"+obj.toString());
            if(obj!=null) {
                if (obj.toString().toUpperCase().equals("TRUE")) ret = true;
                else ret = false;
            }
            else{
                Log.e(TAG, "obj is null!");
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\ufffd");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception, \ufffd\u0472\ufffd\ufffd\ud94e\udf3f\u027a\ufffd\ufffd\u0523\ufffd" + e.getMessage());
        }
        return ret;
    }

    //  获取刘海屏高宽
    private static int[] getNotchSize_Vivo(Context context) {
        int Height=  getNotchHeightUseStatusBar(context);
        return new int[]{0,Height};
    }


    /**
     * The Flyme and 360 checks always report no notch, and their size methods return {0,0}.
     */
    private static boolean hasNotchInScreen_Flyme(Context context) {
      return false;
    }
    private  static int[] getNotchSize_Flyme(Context context){
       return new int[]{0,0};
    }

    private  static boolean hasNotchInScreen_360(Context context){
        return false;
    }
    private  static int[] getNotchSize_360(Context context){
        return  new int[]{0,0};
    }


}
