/*
 * Reports whether the running process is 64-bit, detecting it once through reflection on the
 * runtime and caching the answer for every later call. getAbi turns that flag into an arm or arm64
 * string.
 */
package com.ironsource.sdk.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class ProcessorAbi {
    /**
     * Null until first detection; volatile so the unlocked read sees a fully published value.
     */
    private static volatile Boolean is64Bit;
    private static final byte[] lock = new byte[0];

    public static boolean is64Bit() {
        if (is64Bit != null) {
            return is64Bit.booleanValue();
        }
        synchronized (lock) {
            // Another thread may have stored the result while this one waited on the lock.
            if (is64Bit != null) {
                return is64Bit.booleanValue();
            }
            is64Bit = Boolean.valueOf(detect64Bit());
            return is64Bit.booleanValue();
        }
    }

    // Asks the runtime through reflection whether the process runs in 64-bit mode
    private static boolean detect64Bit() {
        try {
            // Before API 21 the answer is false without any reflection.
            if (Build.VERSION.SDK_INT < 21) {
                return false;
            }
            Class cls = Class.forName("dalvik.system.VMRuntime");
            if (cls == null) {
                return false;
            }
            Method getRuntimeMethod = cls.getDeclaredMethod("getRuntime", new Class[0]);
            if (getRuntimeMethod == null) {
                return false;
            }
            Object runtime = getRuntimeMethod.invoke(null, new Object[0]);
            if (runtime == null) {
                return false;
            }
            Method is64BitMethod = cls.getDeclaredMethod("is64Bit", new Class[0]);
            if (is64BitMethod == null) {
                return false;
            }
            Object result = is64BitMethod.invoke(runtime, new Object[0]);
            if (result instanceof Boolean) {
                return ((Boolean) result).booleanValue();
            }
            return false;
        } catch (Throwable th) {
        }
        // Any reflection failure also gives false, and since the result is cached it is never
        // retried.
        return false;
    }

    public static String getAbi() {
        return is64Bit() ? "arm64" : "arm";
    }
}
