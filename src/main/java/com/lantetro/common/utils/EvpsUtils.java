package com.lantetro.common.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * EVPS message helpers.
 */
public class EvpsUtils {
    private static final DateTimeFormatter CLCT_DT_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /**
     * Collect time of a message: the current local time as yyyyMMddHHmmss.
     */
    public static String getClctDt() {
        return LocalDateTime.now().format(CLCT_DT_FORMAT);
    }
}
