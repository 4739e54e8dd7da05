package com.ironsource.sdk.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class ProcessorAbi {
    /**
     * Null until the first detection. It is volatile so the read outside the lock sees a fully set
     * value.
     */
    private static volatile Boolean is64Bit;
    private static final byte[] lock = new byte[0];

    public static boolean is64Bit() {
        if (is64Bit != null) {
            return is64Bit.booleanValue();
        }
        // Checked again under the lock so that threads racing on the first call run detection only
        // once.
        synchronized (lock) {
            if (is64Bit != null) {
                boolean booleanValue = is64Bit.booleanValue();
                return booleanValue;
            }
            is64Bit = Boolean.valueOf(detect64Bit());
            return is64Bit.booleanValue();
        }
    }

    // Asks the runtime through reflection whether the process runs in 64-bit mode
    private static boolean detect64Bit() {
        try {
            // Below API 21 the reflective check is skipped and 32-bit is assumed.
            if (Build.VERSION.SDK_INT < 21) {
                return false;
            }
            Class cls = Class.forName("dalvik.system.VMRuntime");
            if (cls == null) {
                return false;
            }
            Method declaredMethod = cls.getDeclaredMethod("getRuntime", new Class[0]);
            if (declaredMethod == null) {
                return false;
            }
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke == null) {
                return false;
            }
            Method declaredMethod2 = cls.getDeclaredMethod("is64Bit", new Class[0]);
            if (declaredMethod2 == null) {
                return false;
            }
            Object invoke2 = declaredMethod2.invoke(invoke, new Object[0]);
            if (invoke2 instanceof Boolean) {
                return ((Boolean) invoke2).booleanValue();
            }
            // Any other result, and any reflection failure caught below, counts as 32-bit.
            return false;
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Only ARM names are returned, whatever the device's processor family.
     */
    public static String getAbi() {
        return is64Bit() ? "arm64" : "arm";
    }
}
