/*
 * Keeps app-wide static settings, storage key strings and calibration tables, plus two helpers.
 * isCkyWifi checks a network name against a fixed prefix list through isStartsWith. convertPx2mm
 * maps a pixel length to millimetres by interpolating between the paired tables BDJG (pixels) and
 * BDYB (millimetres), so BDJG has to be filled before conversions mean anything.
 */
package com.dorbeza.lrapp.csy.object;

import app.format.DataManager;

import app.util.DateUtil;

/**
 * 说明：配置信息
 */
public class Constant {

	//保存配置
	public static final String[] CONFIG_KEYS = {"VIDEO_URL", "BINARY_THRESHOLD", "LENGTH_RATIO", "ANALYZE_FREQUENCY"};
	/**
	 * Indices into CONFIG_KEYS; each must match the position of its key in that array.
	 */
	public static final int VIDEO_URL = 0;
	public static final int BINARY_THRESHOLD = 1;
	public static final int LENGTH_RATIO = 2;
	public static final int ANALYZE_FREQUENCY = 3;

	public static String THRESHOLD_SAVE_KEY = "ck_threshold";
	public static int THRESHOLD_DEFAULT = 80;

	public static int DISPLAY_WIDTH = 0;
	public static int DISPLAY_HEIGHT = 0;

	public static int CAMERAL_WIDTH = 1920;
	public static int CAMERAL_HEIGHT = 1080;

	public static int WHITE = -1;
	public static int BLACK = 0;

	public static final String DEFAULT_GJ = "GJ001";

	//基础配置
	public static String CKY_WIFI_NAME_PREFIX = "IPCAM-";
	public static final String CURR_INFO_ID = "CURR_INFO_ID";
	
	//PM基础配置
	public static String PM_SAVE_CSY_WIFI_NAME = "PM_SAVE_CSY__WIFI_NAME";

	public static String PM_SAVE_CSY_BLUETOOTH_NAME = "PM_SAVE_CSY__BLUETOOTH_ADDR";

	public static String PM_SAVE_CSY_CY_SYBH = "PM_SAVE_CSY__CY_SYBH";

	public static String PM_SAVE_CSY_CY_JCXM = "PM_SAVE_CSY__CY_JCXM";

	public static String PM_SAVE_CSY_CY_WTBH = "PM_SAVE_CSY__CY_WTBH";

	public static String PM_SAVE_CSY_CY_GCMC = "PM_SAVE_CSY__CY_GCMC";



	public static boolean isCkyWifi(String name) {
		if (DateUtil.isBlank(name)) return false;
		return isStartsWith(name, "robot_") || isStartsWith(name, "Robot_") || isStartsWith(name, "card_") || isStartsWith(name, "car_") || isStartsWith(name, "seye_") || isStartsWith(name, "NVR_") || isStartsWith(name, "DVR_") || isStartsWith(name, "beye_") || isStartsWith(name, "IPC_") || isStartsWith(name, "IPC")||isStartsWith(name, "Car") || isStartsWith(name, "BOB_") || isStartsWith(name, "socket_") || isStartsWith(name, "xmjp_") || isStartsWith(name, "feye_") || isStartsWith(name, "bullet_") || isStartsWith(name, "drum_") || isStartsWith(name, "camera_") || isStartsWith(name, "Camera_") || isStartsWith(name, "ipc") || isStartsWith(name, "dev_cz_idr_") || isStartsWith(name, "IPCAM_");
	}

	/**
	 * True when str appears at index 0 or index 1 of name, so both "IPC_1" and "xIPC_1" match
	 * "IPC"; blank names give false.
	 */
	public static boolean isStartsWith(String name, String str) {
		if (DateUtil.isBlank(name)) return false;
		boolean b1 = name.startsWith(str);
		boolean b2 = name.startsWith(str, 1);
		return b1 | b2;
	}
	

	public static final String DETAIL_BITMAP = "DETAIL_BITMAP";
	
	public static final String DURATION = "duration";
	
	public static final String INTERVAL = "interval";

	public static double[] BDYB = {0, 0.5, 1, 2, 6, 10};

	public static final String BDJG_SAVE_KEY = "cky_bdjg";

	public static final String BDYB_SAVE_KEY = "cky_bdyb";

	/**
	 * Pixel counterparts of BDYB, same length, all 0.0 until filled; convertPx2mm expects them in
	 * ascending order.
	 */
	public static double[] BDJG = new double[BDYB.length];

	private static final String R = "com.dnd.gapdetector.R";

	/**
	 * 将像素值转换为实际值(mm)
	 */
	public static double convertPx2mm(double pixel) {
		int end = BDYB.length - 1;
		int start = end;
		// Beyond the last calibration point the value scales linearly through the origin: with
		// BDJG[5]=200 and BDYB[5]=10, 300 px gives 15.0.
		if (pixel > BDJG[end]) {
			return DataManager.round(BDYB[end] * pixel / BDJG[end], 2);
		}
		// Walking down from the top leaves start at the lowest index whose pixel value is at least
		// pixel.
		for (int i = end; i >= 0; i--) {
			if (pixel <= BDJG[i]) {
				start = i;
			}
		}
		// At or below BDJG[0] the result is BDYB[0], which is 0 with the default table.
		if (start == 0) {
			return DataManager.round(BDYB[0], 2);
		}
		int s = start - 1;
		double b = BDYB[start] - BDYB[s];
		double a = BDJG[start] - BDJG[s];
		// Linear interpolation between points s and start: with BDJG[2]=20, BDJG[3]=40 and BDYB
		// values 1 and 2, 30 px gives 1 + 1*(30-20)/20 = 1.5.
		double result = b * (pixel - BDJG[s]) / a + BDYB[s];
		return DataManager.round(result, 2);
	}
}
