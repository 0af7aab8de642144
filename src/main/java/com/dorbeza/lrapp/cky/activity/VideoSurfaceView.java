/*
 * Shows video frames on a SurfaceView from a dedicated render thread. Each frame is a raw byte
 * array taken from a blocking queue, converted to ARGB pixels, cropped around the center, scaled
 * to the InterpolationUtil curve size and drawn, and the latest scaled image is kept for
 * getSurfaceBitmap. The thread starts when the surface is created and stops when it is destroyed.
 * The loop runs only while running is set and it is still the current renderThread, so clearing
 * either ends it after the current poll.
 */
package com.dorbeza.lrapp.cky.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ixdatia.InterpolationUtil;
import app.ixdatia.CrackDrawer;

@TargetApi(12)
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	
	public final static String TAG = VideoSurfaceView.class.getName();
	public volatile boolean running;
	
	public SurfaceHolder holder;
	public Bitmap surfaceBitmap;
	/**
	 * Holds at most five pending frames.
	 */
	public BlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(5);
	public float scale;
	public volatile Thread renderThread = null;
	
	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		setKeepScreenOn(true);
		setFocusable(true);
		scale = 1.0f;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Canvas canvas = this.holder.lockCanvas();
		// Fills the new surface with white once, before the render thread starts drawing frames.
		canvas.drawColor(0xFFFFFFFF);
		this.holder.unlockCanvasAndPost(canvas);
		
		startRendering();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopRendering();
	}
	
	/**
	 * 停止图像渲染线程
	 */
	public void stopRendering() {
		running = false;
		renderThread = null;
		Log.e(TAG, "surfaceDestroyed");
	}
	
	/**
	 * 启动图像渲染线程
	 */
	public void startRendering() {
		// Does nothing while a live render thread exists, so a second surfaceCreated does not
		// start another.
		if (renderThread != null && renderThread.isAlive()) {
			return;
		}
		
		renderThread = new Thread(this);
		renderThread.setName("VideoSurfaceViewThread");
		renderThread.start();
	}
	
	/**
	 * 获取最近一次渲染的图像
	 */
	public Bitmap getSurfaceBitmap() {
		return surfaceBitmap;
	}
	
	public void setScale(float scale) {
	}
	
	/**
	 * 渲染线程：将 YUV 帧转换为 RGB，裁剪缩放后绘制
	 */
	@Override
	public void run() {
		running = true;
		while (running && renderThread == Thread.currentThread()) {
			byte[] data = null;
			try {
				// The one-second timeout lets the loop recheck running and renderThread even when
				// no frames arrive.
				data = frameQueue.poll(1000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				continue;
			}
			if (data == null) {
				Log.e(TAG, "图片为空，重新读取");
				continue;
			}
			
			long t0 = System.currentTimeMillis();
			int w = 1920;
			int h = 1080;
			// With scale 1.0, as set in the constructor, this crops 800 px wide; rh keeps the
			// output's curveSize:curveIndex aspect ratio.
			int rw = (int) (800.0f / scale); // 裁剪宽度
			int rh = (InterpolationUtil.curveSize * rw) / InterpolationUtil.curveIndex; // 裁剪高度
			int cropSize = InterpolationUtil.curveIndex;
			// The crop is centered and then shifted 25 px right, e.g. l = (1920 - 800) / 2 + 25 =
			// 585. The region must fit inside 1920 x 1080, or Bitmap.createBitmap throws.
			int l = (w - rw) / 2; // 裁剪区左上点坐标
			int t = (h - rh) / 2;
			l += 25;
			
			Path deskewingPath = CrackDrawer.path;
			
			int length = w * h;
			int[] pixels = new int[length];
            
			// The frame is read as planar 4:2:0: w*h luma bytes, then a quarter-size U plane, then
			// V, so data needs at least w*h*3/2 bytes.
			for (int i = 0; i < length; i++) {
				// Each 2 x 2 block of luma pixels shares one chroma sample, e.g. i = 3845 (row 2,
				// col 5) gives j = 960 + 2 = 962.
				int j = i / w / 2 * (w / 2) + i % w / 2;
				int y = data[i] & 0xff;
				int u = data[w * h + j] & 0xff;
				int v = data[w * h + w * h / 4 + j] & 0xff;
				int r = (int) ((y + 1.8556 * (u - 128)));
				int g = (int) ((y - (0.1872 * (u - 128) + 0.4681 * (v - 128))));
				int b = (int) ((y + 1.5748 * (v - 128)));
				r = r > 255 ? 255 : (Math.max(r, 0));
				g = g > 255 ? 255 : (Math.max(g, 0));
				b = b > 255 ? 255 : (Math.max(b, 0));
				pixels[i] = 0xff000000 | (r & 0xff) | ((g & 0xff) << 8) | ((b & 0xff) << 16);
			}
			
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			bitmap = Bitmap.createBitmap(bitmap, l, t, rw, rh);
			surfaceBitmap = Bitmap.createScaledBitmap(bitmap, InterpolationUtil.curveIndex, InterpolationUtil.curveSize, true);
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(surfaceBitmap, 0, 0, null);
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// Cleared when the thread exits, so getSurfaceBitmap returns null while nothing is
		// rendering.
		surfaceBitmap = null;
	}
}
