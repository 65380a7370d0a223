/*
 * Collects signs of an emulator from the Build constants and from system properties read through
 * BuildProperties, each as a "label:value" entry in one list. The list is reported only when it is
 * not empty: the callback then gets every entry in one string joined by ", ", and the method
 * returns true.
 */
package com.dratelix.protector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dratelix.utils.BuildProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks for signs of an emulator in the device's Build fields and system properties.
 */
public class ProtectorLib {
    /**
     * Each name is matched exactly, against both Build.HARDWARE and the ro.hardware property.
     */
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86"};
    private static final String[] QEMU_PROPERTIES = {"ro.kernel.qemu", "ro.boot.qemu"};

    /**
     * Returns true when any sign is found, and then tells the callback every sign, joined by ", ".
     */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        List<String> found = new ArrayList<String>();
        // A prefix match: "generic/sdk_gphone/generic:15/user" counts, while
        // "google/oriole/oriole:15/user" does not.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")) {
            found.add("fingerprint:" + Build.FINGERPRINT);
        }
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")) {
            found.add("model:" + Build.MODEL);
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            found.add("manufacturer:" + Build.MANUFACTURER);
        }
        // Both brand and device must start with "generic", though only the brand goes into the
        // entry.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            found.add("brand:" + Build.BRAND);
        }
        if (Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")) {
            found.add("product:" + Build.PRODUCT);
        }
        String hardware = BuildProperties.getSystemProperty("ro.hardware", Build.HARDWARE);
        for (String emulatorHardware : EMULATOR_HARDWARE) {
            // A name that matches both sources still adds only one entry.
            if (Build.HARDWARE.equals(emulatorHardware) || hardware.equals(emulatorHardware)) {
                found.add("hardware:" + emulatorHardware);
            }
        }
        for (String key : QEMU_PROPERTIES) {
            // Only the exact value "1" counts, and putting the literal first makes a null result
            // simply not match.
            if ("1".equals(BuildProperties.getSystemProperty(key, ""))) {
                found.add(key + ":1");
            }
        }
        // When nothing is found, the callback is not called at all.
        if (found.isEmpty()) {
            return false;
        }
        callback.findEmulator(TextUtils.join(", ", found));
        return true;
    }
}
