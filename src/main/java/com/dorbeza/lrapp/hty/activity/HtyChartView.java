/*
 * Draws up to sixteen integer readings in a 4 by 4 grid inside a rounded frame, filling rows from
 * the top left. Readings arrive one at a time through setHtz, where count marks the next slot, or
 * all at once through setValues. clearValues empties every slot. clearValues and setValues both
 * call invalidate, while setHtz only updates the array. onDraw shows 0 as "--" and a value below
 * 10 with a trailing dash.
 */
package com.dorbeza.lrapp.hty.activity;

import app.format.ApiService;
import app.util.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.langrui.pms.R;

public class HtyChartView extends View {

    public int lineColor = 0;
    public int backgroundColor = 0;


    // 边框和背景的矩形
    public RectF rect = new RectF();

    // 测试字符串的尺寸
    public Rect textBounds = new Rect();
    public Paint paint = new Paint();

    public String message = null;
    /**
     * Slot i sits in row i / 4 and column i % 4.
     */
    public int[] values = new int[16];
    public int count = 0;
    // 字体尺寸
    public float textSize = 0;
    public void setGcmc(String gcmc) {
    }

    public void setWtbh(String wtbh) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY, including AT_MOST, gives 500 px on that axis.
        if(widthMode != MeasureSpec.EXACTLY) {
            widthSize = 500;
        }
        if(heightMode != MeasureSpec.EXACTLY) {
            heightSize = 500;
        }
        setMeasuredDimension(widthSize,heightSize);
    }

    public HtyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styled attributes are obtained and recycled without reading any value from them.
        context.obtainStyledAttributes(attrs, ApiService.htyChartViewAttrs).recycle();
        lineColor = getContext().getResources().getColor(R.color.gcListColor);
        backgroundColor = getContext().getResources().getColor(R.color.white);
        textSize = DensityUtil.dpToPx(getContext(), 30.0F);
    }
    public void setHtz(int htz) {
        // Readings below 1, and any reading once all 16 slots are taken, are ignored. A reading of 1 to 9 is written to the current slot without
        // advancing count, so the next reading overwrites it. Only 10 or more moves on to the next
        // slot.
        if (htz >= 1 && count < values.length) {
            values[count] = htz;
            if (htz >= 10) {
                count++;
            }
        }
    }
    public void clearValues() {
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }
        count = 0;
        this.invalidate();
    }

    /**
     * All sixteen slots are cleared before copying, and count becomes the input length. Passing
     * five values leaves count at 5, so the next setHtz writes slot 5.
     */
    public void setValues(int[] values) {
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = 0;
        }
        for(int i = 0; i < values.length; i++) {
            this.values[i] = values[i];
        }
        count = values.length;
        this.invalidate();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取视图的宽度和高度
        int width = this.getWidth();
        int height = this.getHeight();
        int hm = width / 2;
        int vm = height / 2;

        // 绘制背景
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        rect.set(0, 0, width, height);
        canvas.drawRect(rect, paint);

        // 绘制边框
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        // Each cell is a quarter of the view's width and height, for example 125 px on a 500 by
        // 500 view.
        int vp = height / 4;
        int hp = width / 4;
        //画矩形
        paint.setStrokeWidth(6);
        canvas.drawRoundRect(rect, 20, 20, paint);
        // 画横线
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Only the three inner horizontal lines are drawn; columns are separated by spacing alone.
        canvas.drawLine(0, vp, width, vp, paint);
        canvas.drawLine(0, vp * 2, width, vp * 2, paint);
        canvas.drawLine(0, vp * 3, width, vp * 3, paint);

        // 绘制文字
        paint.setTextSize(textSize);
        String showText;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 0) {
                showText = "--";
            } else {
                showText=String.valueOf(values[i]);
                // Values from 1 to 9 get a trailing dash, for example "7-". This is the same range
                // that setHtz keeps in place without advancing.
                if(values[i]<10){
                    showText=values[i]+"-";
                }
            }
            paint.getTextBounds(showText, 0, showText.length(), textBounds);

            // x centers the text in column i % 4, and the baseline sits at the bottom of row i /
            // 4, lifted by half the spare height, or by a quarter for "--". For i = 5 on a 500 px
            // view with text 40 px wide, x is 125 + 42 = 167.
            canvas.drawText(showText,
                    hp* (i % 4) + (hp - textBounds.width()) / 2,
                    (vp * (i / 4 + 1)) - ("--".equals(showText) ? (vp - textBounds.height()) / 4 : (vp - textBounds.height()) / 2),
                    paint);
        }

    }
}
