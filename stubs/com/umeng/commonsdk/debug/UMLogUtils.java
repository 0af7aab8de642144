package com.umeng.commonsdk.debug;

/**
 * Stand-in for the analytics SDK's log helper (not served): the URL as it is.
 */
public class UMLogUtils {

    public static String makeUrl(String url) {
        return url;
    }
}
