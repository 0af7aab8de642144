/*
 * Draws a status strip: a background rectangle in a styled color and alpha, a date-time clock at
 * the left, and at the right the device battery and an optional external battery, each with a
 * percentage label. A Handler message repeats every second to invalidate the view, so the clock
 * and any new battery values are repainted on that tick. The device level and charging state come
 * from the inner BatteryReceiver once registerBatteryReceiver has been called. The external values
 * are static fields read on each draw. Callers should pair registerBatteryReceiver with
 * unregisterBatteryReceiver.
 */
package com.dorbeza.lrapp.cky.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.langrui.pms.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusBarView extends View {
	
	public SimpleDateFormat timeFormat = null;
	public int fillColor = 0;
	public int alpha = 0;
	public RectF rectF = null;
	public Paint paint = null;
	public Rect textBounds = null;
	public BatteryReceiver batteryReceiver = null;
	public boolean receiverRegistered;
	/**
	 * Stays -1 until the first battery broadcast arrives; onDraw then paints it as low (red) with
	 * an empty fill and the label "-1%".
	 */
	public int batteryPercent = -1;
	public boolean charging;
	public Bitmap chargeBitmap;
	
	/**
	 * Static, so one value is shared by every instance; -1 hides the external battery icon.
	 */
	public static int externalPercent = -1;
	/**
	 * When true, the external icon shows the charge bitmap instead of level bars.
	 */
	public static boolean showExternalCharge;
	
	/**
	 * Message 1 redraws the view and re-posts itself a second later, so the clock repaints about
	 * once a second while the view is attached to its window.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes only fall through to the base Handler.
			if(msg.what == 1) {
				StatusBarView.this.invalidate();
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			
			super.handleMessage(msg);
		}
	};
	
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		rectF = new RectF();
		textBounds = new Rect();
		paint = new Paint();
		batteryReceiver = new BatteryReceiver();
		
		// Starts the repaint tick at once; onAttachedToWindow clears and restarts it, so only one
		// chain of message 1 is pending.
		handler.sendEmptyMessageDelayed(1, 1000);
		
		// Index 0 supplies the background alpha (default 255) and index 1 the fill color (default
		// opaque black).
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DataManager);
		fillColor = ta.getColor(1, 0xFF000000);
		alpha = ta.getInt(0, 0xFF);
		chargeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cky_charge);
		ta.recycle();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setColor(fillColor);
		// Set after setColor, because setColor also replaces the paint's alpha with the color's
		// own alpha byte.
		paint.setAlpha(alpha);
		rectF.set(0, 0, getWidth(), getHeight());
		canvas.drawRect(rectF, paint);
		
		//draw time
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(35);
		paint.setAlpha(255);
		canvas.drawText(timeFormat.format(new Date()), 5, 40, paint);
		
		//draw battery
		canvas.translate(getWidth() - 50 - 10 - 80, 0);
		int percent = batteryPercent;
		boolean isCharging = charging;
		
		//画电池外框
		paint.setColor(isLowBattery(percent) ? Color.RED : 0xFFFFFFFF);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		rectF.set(0, 10, 50, getHeight() - 10);
		canvas.drawRoundRect(rectF, 7, 7, paint);
		
		
		//画电池头部
		paint.setStyle(Paint.Style.FILL);
		// Despite the names, left and right are the nub's top and bottom: it spans the middle half
		// of the body height, e.g. height 60 gives 20 to 40, at x 52 to 55.
		int left = 10 + (getHeight() - 20) / 4;
		int right = left + (getHeight() - 20) / 2;
		rectF.set(50 + 2, left, 50 + 5, right);
		canvas.drawRoundRect(rectF, 7, 7, paint);
		
		paint.setColor(isLowBattery(percent) ? Color.RED : 0xFF00FF00);
		paint.setStyle(Paint.Style.FILL);
		// Integer fill width in proportion to the 50 px body, e.g. 73% gives 36 px; 0 or -1 give
		// an empty fill because integer division truncates toward zero.
		int right1 = (int) (0 + percent * 50 / 100);
		rectF.set(0, 10, right1, getHeight() - 10);
		canvas.drawRoundRect(rectF, 7, 7, paint);
		
		//画充电符号
		if (isCharging) {
			rectF.set(0, 10, 50, getHeight() - 10);
			canvas.drawBitmap(chargeBitmap, null, rectF, paint);
		}
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(35);
		String percentage = new StringBuilder().append(batteryPercent).append("%").toString();
		paint.getTextBounds(percentage, 0, percentage.length(), textBounds);
		// Right-aligns the label against the battery body by starting it one text width to the
		// left of the origin.
		canvas.drawText(percentage, -textBounds.width(), 40, paint);
		
		//draw external battery
		canvas.translate(-textBounds.width() - 50 - 20, 0);
		percent = externalPercent;
		isCharging = showExternalCharge;
		
		if (percent != -1) {
			//画电池外框
			paint.setColor(isLowBattery(percent) ? Color.RED : 0xFFFFFFFF);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.STROKE);
			rectF.set(0, 10, 50, getHeight() - 10);
			canvas.drawRoundRect(rectF, 7, 7, paint);
			
			
			//画电池头部
			paint.setStyle(Paint.Style.FILL);
			left = 10 + (getHeight() - 20) / 4;
			right = left + (getHeight() - 20) / 2;
			rectF.set(50 + 2, left, 50 + 5, right);
			canvas.drawRoundRect(rectF, 7, 7, paint);
			
			paint.setColor(isLowBattery(percent) ? Color.RED : 0xFF00FF00);
			paint.setStyle(Paint.Style.FILL);
			right1 = (int) (0 + percent * 50 / 100);
			rectF.set(0, 10, right1, getHeight() - 10);
			
			if (!isCharging) {
				paint.setColor(isLowBattery(percent) ? Color.RED : 0xFFFFFFFF);
				int lineCount = 0;
				// One bar per full 20%, plus one unless already at 5, so 1-19% give 1 bar, 45%
				// gives 3 and 80-100% give 5; exactly 0 draws none. Bars are 3 px wide at x 8, 16,
				// ... 40.
				int bars = percent / 20;
				if (bars < 5) {
					bars++;
				}
				if (percent != 0) {
					lineCount = bars;
				}
				for (int i = 1; i <= lineCount; i++) {
					int start = 0 + i * 8;
					rectF.set(start, 15, start + 3, getHeight() - 10 - 5);
					canvas.drawRoundRect(rectF, 7, 7, paint);
				}
			}
			
			
			//画充电符号
			if (isCharging) {
				rectF.set(0, 10, 50, getHeight() - 10);
				canvas.drawBitmap(chargeBitmap, null, rectF, paint);
			}
		}
		
		// Any non-negative external value gets a label, placed to the left of the external icon.
		if (externalPercent >= 0) {
			paint.setColor(0xFFFFFFFF);
			paint.setTextSize(35);
			percentage = new StringBuilder().append(externalPercent).append("%").toString();
			paint.getTextBounds(percentage, 0, percentage.length(), textBounds);
			canvas.drawText(percentage, -textBounds.width(), 40, paint);
		}
	}
	
	/**
	 * Inclusive threshold: 20% and below count as low, including the -1 placeholder.
	 */
	public final boolean isLowBattery(int percent) {
		return (percent <= 20);
	}
	
	/**
	 * The flag guards both calls, since the platform throws when a receiver that is not registered
	 * is unregistered; synchronized keeps the check and the update together.
	 */
	public synchronized void unregisterBatteryReceiver() {
		if (receiverRegistered) {
			getContext().unregisterReceiver(batteryReceiver);
			receiverRegistered = false;
			return;
		}
		Log.w("CenterLineView", "PowerStatusReceiver was never registered?");
	}
	
	public synchronized void registerBatteryReceiver() {
		if (receiverRegistered) {
			Log.w("CenterLineView", "PowerStatusReceiver was already registered?");
			return;
		}
		// BATTERY_CHANGED is a sticky broadcast, so the current state is delivered right after
		// registering.
		getContext().registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		receiverRegistered = true;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int width;
		int height;
		
		if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
			width = widthSize;
		else
			width = 500;
		
		if(heightMode == MeasureSpec.EXACTLY)
			height = heightSize;
		else if(heightMode == MeasureSpec.AT_MOST)
			height = heightSize;
		else
			height = 100;
		
		setMeasuredDimension(width, height);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removes any pending tick before posting, so repeated attaches never stack two repaint
		// loops.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 1000);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Stops the tick so the handler does not keep invalidating a detached view.
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	public class BatteryReceiver extends BroadcastReceiver {
		
		BatteryReceiver() {
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "android.intent.action.BATTERY_CHANGED":
					// Level defaults to 100 when the extra is missing, and charging is true only
					// when the status extra equals 2. Nothing is invalidated here: the next
					// one-second tick repaints.
					int state = intent.getIntExtra("status", -1);
					batteryPercent = intent.getIntExtra("level", 100);
					charging = (state == 2);
					Log.e("CenterLineView", "-------percent:" + batteryPercent + " state:" + state);
					break;
			}
		}
	}
}
