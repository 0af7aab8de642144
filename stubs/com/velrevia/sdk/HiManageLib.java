package com.velrevia.sdk;

/**
 * Stand-in for the camera SDK's native library holder (not served): creating it loads nothing.
 */
public class HiManageLib {
}
