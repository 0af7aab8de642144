package com.velrevia.system;

/**
 * Stand-in for the camera SDK's global switches (not served): debug mode is on until the app turns it off.
 */
public class HiSystemValue {

    public static boolean DEBUG_MODE = true;
}
