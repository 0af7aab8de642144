package com.velrevia.data;

import com.velrevia.base.HiLog;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FrameQueue implements Serializable {
	private volatile LinkedList<FrameData> listData = new LinkedList<FrameData>();
	private volatile LinkedList<FrameData_New> listData_New = new LinkedList<FrameData_New>();
	/**
	 * Counts kept next to the lists; getCount and getCountData report them separately.
	 */
	private volatile int mSize = 0;
	private volatile int mSize_New = 0;
	/**
	 * Capacity shared by both queues, set through setmSize; GetmSize returns this limit, not the
	 * current count.
	 */
	private volatile int FQNum = 100;
	/**
	 * Gates removeHead: false until the first completed addLast, and not reset by removeAll.
	 */
	private volatile boolean isaddend = false;
	public Lock lock = new ReentrantLock(true);
	public Lock lock_New = new ReentrantLock(true);// 排队、执行所的锁

	public synchronized int GetmSize() {
		return FQNum;
	}

	public synchronized void addLast(FrameData tmp) {
		lock.lock();
		isaddend = false;
		// Example: FQNum 100, mSize 101, head [P, P, I, ...]: the first P is dropped
		// unconditionally, the second P is dropped, the loop stops at I, then the new frame brings
		// mSize to 100.
		if (mSize > FQNum) {
			boolean bFirst = true;
			// Dropping up to the next I-frame avoids leaving the consumer a head that cannot be
			// decoded alone.
			while (!listData.isEmpty()) {
				FrameData front = listData.get(0);
				if (bFirst) {// 首帧强制清除
					if(front.isIFrame()){
						HiLog.e("drop I frame"+listData.size(), 1, 0);
					}else{
						HiLog.e("bFirst drop p frame"+listData.size(), 1, 0);
					}
					listData.removeFirst();
					bFirst = false;
					--mSize;
				} else {
					if (front.isIFrame()) {
						break;
					}
					HiLog.e("bFirst drop p frame"+front.flag+"size:"+listData.size(), 1, 0);
					listData.removeFirst();
					--mSize;

				}
			}

		}
		listData.addLast(tmp);
		++mSize;
		isaddend = true;

		lock.unlock();
	}
	public synchronized void addLast_New(FrameData_New tmp) {
		lock_New.lock();

		// Same trimming as addLast, against the same FQNum but the separate _New count.
		if (mSize_New > FQNum) {
			boolean bFirst = true;
			while (!listData_New.isEmpty()) {
				FrameData_New front = listData_New.get(0);
				if (bFirst) {// 首帧强制清除
					if(front.isIFrame()){
						System.out.println("drop I frame");
					}else{
						System.out.println("bFirst drop p frame");
					}
					listData_New.removeFirst();
					bFirst = false;
					--mSize_New;
				} else {
					if (front.isIFrame()) {
						break;
					}
					System.out.println("drop p frame Queue"+front.flag);
					listData_New.removeFirst();

					--mSize_New;

				}
			}

		}
		listData_New.addLast(tmp);
		++mSize_New;

		lock_New.unlock();

	}
	public synchronized int getCount() {
		return mSize;
	}
	public synchronized int getCountData() {
		return listData.size();
	}
	public synchronized int getCountDataNew() {
		return listData_New.size();
	}

	public synchronized int getCount_New() {
		return mSize_New;
	}
	public synchronized boolean isFirstIFrame() {
		lock.lock();
		boolean ret = false;
		if (listData != null) {
			if (!listData.isEmpty()) {
				FrameData front = listData.get(0);
				ret = front.isIFrame();// 判断是否为I帧
			}
		}

		lock.unlock();
		return ret;
	}
	public synchronized boolean isFirstIFrame_New() {
		lock_New.lock();
		boolean ret = false;
		if (listData_New != null) {
			if (!listData_New.isEmpty()) {
				FrameData_New front = listData_New.get(0);
				ret = front.isIFrame();// 判断是否为I帧
			}
		}

		lock_New.unlock();
		return ret;
	}
	public synchronized void removeAll() {
		lock.lock();
		if (!listData.isEmpty()) {
			listData.clear();

		}
		mSize = 0;

		lock.unlock();

	}
	public synchronized void removeAll_New() {
		HiLog.e("removeAll_New", 1, 0);
		lock_New.lock();
		if (!listData_New.isEmpty()) {
			listData_New.clear();
		}
		mSize_New = 0;

		lock_New.unlock();

	}

	/**
	 * Returns null when empty or before any addLast; otherwise removes and returns the oldest
	 * frame.
	 */
	public synchronized  FrameData removeHead() {
		lock.lock();
		FrameData ret = null;
		if (isaddend && mSize > 0 && listData.size() > 0) {
			ret = listData.removeFirst();
			--mSize;
		}
		lock.unlock();
		return ret;

	}
	public synchronized FrameData_New removeHead_New() {
		lock_New.lock();
		FrameData_New ret = null;
		// Unlike removeHead, this has no isaddend gate.
		if (mSize_New > 0 && listData_New.size() > 0) {
			ret = listData_New.removeFirst();
			--mSize_New;
		}

		lock_New.unlock();
		return ret;

	}

	public synchronized void setmSize(int count) {
		FQNum = count;
	}
}
