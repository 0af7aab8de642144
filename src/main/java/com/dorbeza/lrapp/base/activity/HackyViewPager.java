/*
 * A ViewPager whose touch interception returns false, rather than propagating
 * IllegalArgumentException or ArrayIndexOutOfBoundsException from the base class, so the event is
 * left to the child view.
 */
package com.dorbeza.lrapp.base.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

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
