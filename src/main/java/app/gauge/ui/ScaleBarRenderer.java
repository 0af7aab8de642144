/*
 * Draws a measuring view: a ruler bitmap near the bottom, the car bitmap placed on it, and the
 * points of gjZenlevia drawn as ticks with their getHd() values and the gaps between neighbors. A
 * top strip holds a scale bar, readouts of centerIndex and pathWidth, a dashed center line and a
 * focus drawable. Positions are folded into windows 500 units long and spread across the view
 * width. All rows of points are used, and the rest of the state comes from BaseCarDrawer. Because
 * one Paint is shared by every block, each block sets the attributes it needs before drawing.
 */
package app.gauge.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.format.TextFormatHelper;
import app.gjy.ui.BaseCarDrawer;
import app.util.DensityUtil;

import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

public class ScaleBarRenderer extends BaseCarDrawer {
    public final Rect scaleRect = new Rect();

    public ScaleBarRenderer(View view) {
        super(view);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight();
        int bottomRuleHeight = 46;
        int offset = 150;
        String position;

        paint.setStrokeWidth(3f);
        //画底部标尺
        bounds.set(0, height - (bottomRuleHeight + offset), width, height - (bottomRuleHeight + offset) + bottomRuleHeight);
        // The ruler band is 46 px tall, ending 150 px above the bottom; height 1000 gives y 804 to
        // 850. The car stands on it at x = pathWidth % 500 * width / 500, so 760 on an 800 px view
        // gives x 416.
        canvas.drawBitmap(backgroundBitmap,
                null,
                bounds,
                paint);

        //画小车
        canvas.drawBitmap(carBitmap, pathWidth % 500 * width / 500, height - (bottomRuleHeight + offset + carBitmap.getHeight()), paint);

        int x2 = 0;
        int x1 = 0;
        int y1 = height - (bottomRuleHeight + offset);
        int y2 = height - offset;

        // pwTemp is pathWidth rounded down to a multiple of 500; for example, 760 gives 500.
        int pwTemp = pathWidth / 500 * 500;

        int y3 = height - 50;
        //画测点
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dpToPx(view.getContext(), 20));
        if (gjZenlevia != null && gjZenlevia.getXcequs() != null) {
            int pwTempTemp = 0;
            for (int i = 0; i < gjZenlevia.getXcequs().size(); i++) {
                GjyCeDianObject object = gjZenlevia.getXcequs().get(i);
                // Points at or before pwTemp are not drawn; they only update the reference value
                // and reset x1 to the left edge.
                if (object.getWy() <= pwTemp) {
                    pwTempTemp = object.getWy();
                    x1 = 0;
                } else {
                    // Every point past pwTemp is drawn, with x taken from getWy() % 500, so one at
                    // pwTemp + 620 lands where pwTemp + 120 would. For example, with width 1000,
                    // pwTemp 500 and points 450, 600 and 750, the ticks fall at x 200 and 500 and
                    // both labels read 150.
                    x2 = object.getWy() % 500 * width / 500;

                    paint.setStrokeWidth(15f);
                    paint.setColor(numberColor);
                    canvas.drawLine(x2, y1, x2, y2, paint);
                    paint.setStrokeWidth(3f);
                    paint.setColor(normalColor);
                    canvas.drawLine(x2, y2, x2, y3, paint);
                    //画底部水平连线
                    paint.setColor(normalColor);
                    canvas.drawLine(x1, y3, x2, y3, paint);

                    //画不等厚数值
                    paint.setStyle(Paint.Style.FILL);
                    // If no point preceded the window, pwTempTemp is 0 and the label shows the
                    // point's full getWy(). Differences follow list order, so they reflect
                    // neighbors only when getXcequs() is sorted by getWy().
                    String bdhss = String.valueOf(object.getWy() - pwTempTemp);
                    paint.getTextBounds(bdhss, 0, bdhss.length(), clipRect);
                    paint.setColor(Color.WHITE);
                    int centerX = (x2 - x1) / 2 + x1;
                    // The white box behind the number, 5 px wider on each side, keeps the
                    // connecting line from crossing the digits.
                    bounds.set(centerX - clipRect.width() / 2f - 5, y3 - clipRect.height() / 2f,
                            centerX + clipRect.width() / 2f + 5, y3 + clipRect.height() / 2f);
                    canvas.drawRect(bounds, paint);
                    paint.setColor(numberColor);
                    canvas.drawText(bdhss, centerX, y3 + clipRect.height() / 2f, paint);

                    //画厚度
                    String hd = String.valueOf(object.getHd());
                    paint.getTextBounds(hd, 0, hd.length(), clipRect);
                    paint.setColor(Color.WHITE);
                    // The getHd() text is centered on the tick 5 px below the ruler band, on a
                    // white backing box.
                    bounds.set(x2 - clipRect.width() / 2f, y2 + 5, x2 + clipRect.width() / 2f, y2 + clipRect.height() + 5);
                    canvas.drawRect(bounds, paint);
                    paint.setColor(numberColor);
                    canvas.drawText(hd, x2, y2 + clipRect.height() + 5, paint);

                    //圆点
                    paint.setColor(normalColor);
                    canvas.drawCircle(x2, y3, 15, paint);
                    // STROKE is restored after the filled dot; the next drawn point sets FILL
                    // again before drawing its text.
                    paint.setStyle(Paint.Style.STROKE);

                    pwTempTemp = object.getWy();
                    x1 = x2;
                }
            }
        }

        paint.setTextAlign(Paint.Align.LEFT);
        //画分度值
        int minH = 10;
        // l, the baseline for the whole top strip, is minH plus 10 px above the car bitmap's top;
        // the scale bar also ends there.
        int l = y1 - carBitmap.getHeight() - 10 - minH;
        int maxH = 10;
        int xx = width - maxH;
        paint.setColor(normalColor);
        scaleRect.set(xx - 50, maxH, xx, l);
        int scaleHeight = scaleRect.height();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(scaleRect, paint);
        paint.setStyle(Paint.Style.FILL);
        if (selectedIndex > 0) {
            // For example, with l at 410, scaleHeight is 400; selectedIndex 60 gives mmHeight 200
            // and a fill from y 220 to 410.
            int mmHeight = selectedIndex * scaleHeight / 120;
            scaleRect.set(xx - 50, scaleHeight - mmHeight + maxH + 10, xx, l);
            canvas.drawRect(scaleRect, paint);
        }

        //画mm
        xx -= 60;
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(80);
        // Readouts are placed right to left. "mm" ends 70 px from the right edge, and xx then
        // steps left by its width plus 10.
        paint.getTextBounds("mm", 0, 2, clipRect);
        paint.setColor(normalColor);
        canvas.drawText("mm", xx, l, paint);
        xx -= clipRect.width();

        xx -= 10;
        //画厚度数值
        paint.setTextAlign(Paint.Align.CENTER);
        if (centerIndex > 0) {
            position = TextFormatHelper.appendIntAndString(new StringBuilder(), centerIndex, "");
        } else {
            position = "--";
        }
        // "999" is measured while the size is still 80, so the slot for the 100-size value has
        // that width. The value is centered in the slot and the label right-aligned 10 px further
        // left.
        paint.getTextBounds("999", 0, 3, clipRect);
        xx -= clipRect.width() / 2;
        paint.setColor(numberColor);
        paint.setTextSize(100);
        canvas.drawText(position, xx, l, paint);


        //画"当前厚度"标志
        paint.setColor(normalColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(80);
        xx -= clipRect.width() / 2;
        xx -= 10;
        canvas.drawText("当前厚度", xx, l, paint);

        paint.setTextAlign(Paint.Align.CENTER);

        //画"位移"标志
        paint.setColor(normalColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(80);
        // The left readouts begin 50 px in, and the pathWidth number starts after the label's
        // size-80 width plus 10 px.
        xx = minH + 40;
        paint.getTextBounds("位移", 0, 2, clipRect);
        canvas.drawText("位移", xx, l, paint);

        //画位移行车位置数据
        xx += 10;
        xx += clipRect.width();
        paint.setColor(numberColor);
        paint.setTextSize(100);
        canvas.drawText(String.valueOf(pathWidth), xx, l, paint);

        //画中间小车及驱动按钮
        int topDis = y2 - minH - carBitmap.getHeight() - 10;
        int centerY = topDis / 2;
        int leftDis;
        // 202 places the drawable at the middle; other values scale so 0, 100 and 200 land at the
        // left edge, middle and right edge. Only exactly 100 selects the centered drawable.
        if (pathOffset == 202) {
            leftDis = width / 2;
        } else {
            leftDis = pathOffset * width / 200;
        }

        Drawable d = pathOffset == 100 ? focusCenterDrawable : focusNormalDrawable;
        int radius = 100;
        path.reset();
        paint.setStyle(Paint.Style.STROKE);

        // Putting back the saved path effect stops the dash from leaking into later strokes of the
        // shared paint.
        PathEffect pathEffect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        paint.setColor(normalColor);
        paint.setStrokeWidth(3);
        canvas.drawLine(width / 2f, minH, width / 2f, y1 - minH, paint);
        paint.setPathEffect(pathEffect);

        d.setBounds(leftDis - radius, centerY - radius, leftDis + radius, centerY + radius);
        d.draw(canvas);
        canvas.drawPath(path, paint);
    }

}
