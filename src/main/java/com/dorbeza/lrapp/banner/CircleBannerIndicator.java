package com.dorbeza.lrapp.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot per banner, the shown one filled.
 */
public class CircleBannerIndicator extends View implements BannerView.OnPageChangeListener {

    public BannerView bannerView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;

    public CircleBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int count = bannerView == null || bannerView.getAdapter() == null ? 0 : bannerView.getAdapter().getCount();
        float radius = getHeight() / 4f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current % count ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(getWidth() / 2f + (i - (count - 1) / 2f) * radius * 3, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
