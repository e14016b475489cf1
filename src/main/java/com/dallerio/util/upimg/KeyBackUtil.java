/*
 * Debounces events by comparing the current clock with a caller-supplied millisecond timestamp,
 * using the absolute gap so past and future timestamps count alike.
 */
package com.dallerio.util.upimg;

public class KeyBackUtil {
    public static boolean isTrueBackFragment(long lastTime) {

        if (Math.abs(System.currentTimeMillis() - lastTime) < 500) {
            return false;
        }
        return true;

    }

    public static boolean isTrueKeyBack(long lastTime) {

        if (Math.abs(System.currentTimeMillis() - lastTime) < 500) {
            return false;
        }
        return true;

    }

    /**
     * True only within 300 ms: a 250 ms gap returns true, 300 ms returns false.
     */
    public static boolean isForceCloseUI(long lastTime) {
        if (Math.abs(System.currentTimeMillis() - lastTime) < 300) {
            return true;
        }
        return false;
    }


}
