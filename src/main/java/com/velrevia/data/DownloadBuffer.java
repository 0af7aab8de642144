/*
 * Reassembles frames from a byte stream. writeBuffer(data, pos, len) appends chunks at realLen,
 * and readBuffer takes one header-plus-payload frame from startPos. When only part of a frame is
 * left, readBuffer moves that tail to the front of the buffer so the next appends can complete it.
 * Both share the ByteBuffer position, startPos and realLen under the instance monitor.
 */
package com.velrevia.data;

import com.velrevia.base.HiLog;
import com.velrevia.content.VelreViaDefines;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DownloadBuffer {
	private int tempBufferLen = 512 * 1024;
	/**
	 * The limit stays at capacity throughout, so realLen alone marks where valid data ends.
	 */
	private ByteBuffer tempBuf = ByteBuffer.allocate(tempBufferLen);
	public int startPos = 0;
	public int realLen = 0;

	/**
	 * Scratch space for one payload; its length is the largest payload readBuffer accepts.
	 */
	private byte[] temp = new byte[512 * 1024];

	public synchronized int getPosition() {
		return tempBuf.position();
	}

	public synchronized int getSize() {
		return tempBuf.capacity();
	}

	public synchronized void init() {
	}

	/**
	 * Returns false with outLen[0] set when a frame was copied out, and true when none was ready,
	 * with startPos back on the header. Example: startPos 0, realLen 1000 and payload 500 give
	 * outLen 516 and startPos 516; payload 2000 instead moves the 1000 bytes to offset 0.
	 */
	public synchronized boolean readBuffer(byte[] outData, int[] outLen) {
		((Buffer) tempBuf).position(startPos);
		byte[] temp = new byte[16];
		tempBuf.get(temp, 0, temp.length);
		startPos += temp.length;
		VelreViaDefines.HI_P2P_S_AVFrame frame = new VelreViaDefines.HI_P2P_S_AVFrame(temp);
		HiLog.v(" startPos:" + startPos + "  capacity:" + tempBuf.capacity() + "  limit:" + tempBuf.limit(), 1, 0);
		if (frame.u32AVFrameFlag == 0x46565848 || frame.u32AVFrameFlag == 0x46415848) {
			// An out-of-range length leaves the stream where it was, so the caller sees no frame
			// rather than a bad copy.
			if (frame.u32AVFrameLen < 0 || frame.u32AVFrameLen > this.temp.length
					|| frame.u32AVFrameLen > outData.length - temp.length) {
				((Buffer) tempBuf).position(tempBuf.position() - temp.length);
				startPos -= temp.length;
				return true;
			}
			System.arraycopy(temp, 0, outData, 0, temp.length);
			if (startPos + frame.u32AVFrameLen > realLen) {
				// 剩余数据不足一帧，移到缓冲区开头
				((Buffer) tempBuf).position(tempBuf.position() - temp.length);
				int len = realLen - tempBuf.position();
				tempBuf.get(this.temp, 0 , len);
				((Buffer) tempBuf).position(0);
				tempBuf.put(this.temp, 0 , len);
				startPos = 0;
				realLen = len;
				return true;
			}
			tempBuf.get(this.temp, 0, frame.u32AVFrameLen);
			System.arraycopy(this.temp, 0, outData, temp.length, frame.u32AVFrameLen);
			outLen[0] = temp.length + frame.u32AVFrameLen;
			startPos += frame.u32AVFrameLen;
			return false;
		} else {
            ((Buffer) tempBuf).position(tempBuf.position() - temp.length);
            startPos -= temp.length;
            return true;
		}
	}

	/**
	 * Writes at the current position and changes neither realLen nor startPos.
	 */
	public synchronized int writeBuffer(byte[] data, int len) {
			tempBuf.put(data, 0, len);
		return tempBuf.position();
	}
	public synchronized int writeBuffer(byte[] data, int pos,int len) {
			HiLog.i("put len:" + tempBuf.position() + "   c:" + tempBuf.capacity() + "   len:" + len, 1, 0);
			((Buffer) tempBuf).position(realLen);
			tempBuf.put(data, pos, len);
			realLen = tempBuf.position();
		return tempBuf.position();
	}

}
