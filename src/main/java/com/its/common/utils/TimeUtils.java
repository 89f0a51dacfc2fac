package com.its.common.utils;

/**
 * Time helpers.
 */
public class TimeUtils {
    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep early and keeps the thread's
     * interrupt flag set.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
