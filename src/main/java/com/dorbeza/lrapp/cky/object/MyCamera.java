/*
 * Extends HiCamera with per-camera app state and chunked snapshot assembly. equals and hashCode
 * both rest on uid alone, so two instances built with the same device ID match in sets and maps.
 * reciveBmpBuffer collects image chunks in bmpBuffer and, on the chunk flagged as last,
 * createSnapshot decodes them into the public snapshot field. connect filters device IDs before
 * delegating to HiCamera.
 */
package com.dorbeza.lrapp.cky.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velrevia.control.HiCamera;
import com.velrevia.tools.Packet;

public class MyCamera extends HiCamera {

	private String nikeName = "";
	/*
	 * 0:标清 1:高清
	 */
	private int videoQuality = 0;

	private OnBindPushResult onBindPushResult;
	private boolean isFirstLogin = true;
	private boolean hasSummerTimer;
	private long lastAlarmTime;
	private byte[] bmpBuffer = null;

	/**
	 * 是否选中
	 */
	public boolean isChecked;

	/**
	 * 截获的图片;默认为null
	 */
	public Bitmap snapshot = null;
	
	/**
	 * 添加时的 服务器要求显示的UI设备编号
	 */
	public String uid ;
	
	private Context mContext;


	private String serverData;
	private int style;
	private boolean isSetValueWithoutSave = false;
	public int isSystemState = 0;
	public boolean alarmLog = false; 

	public int mInstallMode = 0;
	public boolean isFirst = false;
	public boolean isWallMounted = false;
	public int u32Resolution = 0; // 0:high 1:low
	public boolean mIsReceived_4179 = false;
	public boolean isIngenic = false;

	public interface OnBindPushResult {
		
		public void onBindSuccess(MyCamera camera);

	
		public void onBindFail(MyCamera camera);

		
		public void onUnBindSuccess(MyCamera camera);

		
		public void onUnBindFail(MyCamera camera);

	}

	public MyCamera(Context mContext, String nikeName, String deviceID, String userName,
            String password) {
		super(mContext,deviceID, userName, password);
		this.nikeName = nikeName;
		this.uid = deviceID;
		this.mContext = mContext;
	}

	/**
	 * Calls the four inherited unregister methods and clears the cached snapshot bitmap.
	 */
	public void deleteInCameraList() {
		unregisterIOSessionListener();
		unregisterDownloadListener();
		unregisterPlayStateListener();
		unregisterYUVDataListener();
		snapshot = null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MyCamera other = (MyCamera) o;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
	}

	public long getLastAlarmTime() {
		return lastAlarmTime;
	}

	public String getNikeName() {
		return nikeName;
	}

	public String getServerData() {
		return serverData;
	}

	public int getStyle() {
		return style;
	}

	public boolean getSummerTimer() {
		return hasSummerTimer;
	}

	public int getVideoQuality() {
		return videoQuality;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}

	public boolean isAlarmLog() {
		return alarmLog;
	}

	public boolean isDEAA() {
		// Needs at least five characters, so a uid of exactly DEAA gives false; the first four are
		// compared ignoring case.
		if (!TextUtils.isEmpty(getUid()) && getUid().length() > 4) {
			return "DEAA".equalsIgnoreCase(getUid().substring(0, 4));
		}
		return false;
	}

	public boolean isFDTAA() {
		if (!TextUtils.isEmpty(getUid()) && getUid().length() > 4) {
			return "FDTAA".equalsIgnoreCase(getUid().substring(0, 5));
		}
		return false;
	}

	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public boolean isSetValueWithoutSave() {
		return isSetValueWithoutSave;
	}

	/**
	 * Write offset into bmpBuffer, reset on each new allocation and after each decode.
	 */
	private int curbmpPos = 0;

	// Packet layout: [0-3] total size, [4-7] chunk size, [8-9] last-chunk flag, [10-] data
	public boolean reciveBmpBuffer(byte[] buffer) {
		// Too short for the ten-byte header, so the packet is rejected.
		if (buffer.length < 10)
			return false;
		// A null bmpBuffer marks the first chunk of a new image, whose header supplies the total
		// size to allocate; a non-positive size rejects it.
		if (bmpBuffer == null) {
			curbmpPos = 0;
			int size = Packet.byteArrayToInt_Little(buffer, 0);
			if (size <= 0)
				return false;
			bmpBuffer = new byte[size];
		}
		int packSize = Packet.byteArrayToInt_Little(buffer, 4);
		// The chunk must fit after the header, e.g. a 1034-byte packet carries at most 1024.
		if (packSize < 0 || packSize > buffer.length - 10)
			return false;
		// Bytes are copied only when they fit the remaining space, while the offset advances
		// either way; e.g. total 3000 in chunks of 1024, 1024 and 952 fills offsets 0, 1024 and
		// 2048.
		if (curbmpPos <= bmpBuffer.length && packSize <= bmpBuffer.length - curbmpPos) {
			System.arraycopy(buffer, 10, bmpBuffer, curbmpPos, packSize);
		}
		curbmpPos += packSize;
		int frame_flag = Packet.byteArrayToShort_Little(buffer, 8);
		// Flag 1 marks the last chunk; any other value means more chunks are expected and the call
		// returns false.
		if (frame_flag == 1) {
			createSnapshot();
			return true;
		}
		return false;
	}


	private void createSnapshot(){

		// A failed decode keeps the previous snapshot; buffer and offset then reset so the next
		// chunk starts a new image.
		final Bitmap	mSnapshot = BitmapFactory.decodeByteArray(bmpBuffer,0,bmpBuffer.length);
		if(mSnapshot != null)
			snapshot = mSnapshot;
		bmpBuffer = null;
		curbmpPos = 0;

	}

	@Override
	public void connect() {
		// Skips connecting when the ID has four characters or fewer or starts with AAES in any
		// case.
		if(this.getUid() == null || this.getUid().length() <= 4)
			return ;
		if(this.getUid().substring(0, 4).equalsIgnoreCase("AAES"))
			return;
		super.connect();
	}

	public void setAlarmLog(boolean alarmLog) {
		this.alarmLog = alarmLog;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	public void setLastAlarmTime(long lastAlarmTime) {
		this.lastAlarmTime = lastAlarmTime;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public void setServerData(String serverData) {
		this.serverData = serverData;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setSummerTimer(boolean hasSummerTimer) {
		this.hasSummerTimer = hasSummerTimer;
	}

	public void setVideoQuality(int videoQuality) {
		this.videoQuality = videoQuality;
	}

}
