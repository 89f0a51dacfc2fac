package com.its.common.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network helpers.
 */
public class NetUtils {
    /**
     * Name of the local host, or "localhost" when it cannot be resolved.
     */
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }
}
