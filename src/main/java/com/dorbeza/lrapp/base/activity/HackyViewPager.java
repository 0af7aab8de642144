package com.dorbeza.lrapp.base.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends t0.b_2 {

    public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
            try {
                    return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            } catch (ArrayIndexOutOfBoundsException ignored) {
                return false;
            }
    }
}
