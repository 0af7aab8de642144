/*
 * Passes touch interception to the superclass, but an IllegalArgumentException or
 * ArrayIndexOutOfBoundsException thrown there is swallowed and treated as not intercepting.
 */
package com.dorbeza.lrapp.hty.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import t0.b_2;

public class HackyViewPager extends b_2 {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
