/*
 * Draws the ruler view for one of six measuring rows, two for each position, picked through
 * onIndexChanged. A 46 px strip bitmap is placed 150 px above the bottom, with the car bitmap
 * moved along it by pathWidth and a title naming the row. Readings with a matching row are plotted
 * on the current 500-unit page. Each one gets a tick, its hd value under the strip and a label
 * with its distance from the previous plotted reading. After that come a right-hand level bar,
 * thickness and displacement figures, a dashed center line and the focus drawable, all sharing one
 * paint.
 */
package app.gauge.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.gjy.ui.BaseCarDrawer;
import app.format.TextFormatHelper;
import app.util.DensityUtil;

import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

/**
 * 钢轨尺根据位置一到位置三，在画布上绘制对应的数字，因为有二点测量，故会有两个点在画布
 */

public class PositionSixRuler extends BaseCarDrawer {
    public final Rect barRect = new Rect();

    /**
     * Row index 0–5 whose readings and title are drawn; onIndexChanged stores the incoming index
     * here unchanged.
     */
    public int position;

    public PositionSixRuler(View view) {
        super(view);
    }

    @Override
    public void onIndexChanged(int index) {
        position = index;
    }

    @Override
    public void draw(Canvas canvas) {
        final int width = view.getWidth();
        final int height = view.getHeight();

        paint.setStrokeWidth(3);
        final int y = height - 150;//底边
        final int meterHeight = 46;
        // The strip occupies y - 46 down to y over the whole width.
        bounds.set(0, y - meterHeight, width, y - meterHeight + meterHeight);
        canvas.drawBitmap(backgroundBitmap, null, bounds, paint);
        final int carRect_top = y - meterHeight - carBitmap.getHeight();
        // pathWidth is reduced to its place in the current 500-unit page and scaled to pixels:
        // pathWidth 730 on a 1000 px view gives 230 * 1000 / 500 = 460.
        int carX = pathWidth % 500 * width / 500;
        canvas.drawBitmap(carBitmap, carX, carRect_top, paint);

        //位置
        String name = null;
        // Titles exist for indexes 0 to 5 only, two consecutive indexes per position.
        switch (position) {
            case 0:
                name = "位置一检测1";
                break;
            case 1:
                name = "位置一检测2";
                break;
            case 2:
                name = "位置二检测1";
                break;
            case 3:
                name = "位置二检测2";
                break;
            case 4:
                name = "位置三检测1";
                break;
            case 5:
                name = "位置三检测2";
                break;
        }

        paint.setColor(normalColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(60);
        paint.getTextBounds(name, 0, name.length(), clipRect);
        // The measured text height serves as baseline so the title hangs from the top edge.
        canvas.drawText(name, 10, clipRect.height(), paint);

        // p is the first unit of the current page, so pathWidth 730 gives 500; readings at or
        // below it are from earlier pages.
        int p = pathWidth / 500 * 500;
        //钢轨尺上的孔
        final int bottom = height - 50;
        int xStart = 0;
        int meterStart = 0;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dp2px(view.getContext(), 20));
        // The holder and list are tested in the loop condition, so either being null leaves the
        // ruler without readings.
        for (int i = 0; gjZenlevia != null && gjZenlevia.getXcequs() != null && i < gjZenlevia.getXcequs().size(); i++) {
            final GjyCeDianObject gjyCeDianObject = gjZenlevia.getXcequs().get(i);
            //下面取对应的点，数组下标从0到n

            if (gjyCeDianObject.getRow() == position) {
                // An earlier-page reading only resets the baseline: the next visible segment
                // starts from x 0 and its distance counts from this reading. Example with p 500:
                // readings 450 and 600 give a segment labelled 150 ending at x 200 on a 1000 px
                // view.
                if (gjyCeDianObject.getWy() <= p) {
                    meterStart = gjyCeDianObject.getWy();
                    xStart = 0;
                    continue;
                }

                int meterStop = gjyCeDianObject.getWy();
                int xStop = meterStop % 500 * width / 500;

                //位移线
                paint.setStrokeWidth(15);
                paint.setColor(numberColor);
                // A thick tick is drawn through the strip, then a 3 px line down to the baseline
                // at bottom.
                canvas.drawLine(xStop, y - meterHeight, xStop, y, paint);
                paint.setStrokeWidth(3);
                paint.setColor(normalColor);
                canvas.drawLine(xStop, y, xStop, bottom, paint);

                paint.setColor(normalColor);
                canvas.drawLine(xStart, bottom, xStop, bottom, paint);
                paint.setStyle(Paint.Style.FILL);
                String v = String.valueOf(gjyCeDianObject.getWy() - meterStart);
                paint.getTextBounds(v, 0, v.length(), clipRect);
                paint.setColor(0xffffffff);
                // Halfway between the previous x and xStop is where the distance label goes;
                // xStart is advanced to xStop after this reading.
                xStart += (xStop - xStart) / 2;
                // The white box is 5 px wider than the label on each side and is drawn before the
                // text so the baseline does not show through.
                bounds.set(xStart - clipRect.width() / 2.0f - 5, bottom - clipRect.height() / 2.0f,
                        xStart + clipRect.width() / 2.0f + 5, bottom + clipRect.height() / 2.0f);
                canvas.drawRect(bounds, paint);

                paint.setColor(numberColor);
                canvas.drawText(v, xStart, bottom + clipRect.height() / 2.0f, paint);
                // Below the strip, the hd value is centered on the tick with its own white backing
                // box.
                v = String.valueOf(gjyCeDianObject.getHd());
                paint.getTextBounds(v, 0, v.length(), clipRect);
                paint.setColor(0xffffffff);
                bounds.set(xStop - clipRect.width() / 2.0f, y + 5,
                        xStop + clipRect.width() / 2.0f, y + 5 + clipRect.height());
                canvas.drawRect(bounds, paint);

                paint.setColor(numberColor);
                canvas.drawText(v, xStop, y + 5 + clipRect.height(), paint);
                paint.setColor(normalColor);
                canvas.drawCircle(xStop, bottom, 15, paint);
                paint.setStyle(Paint.Style.STROKE);
                //大循环下一条
                xStart = xStop;
                // The next segment starts here, both on screen and in distance.
                meterStart = gjyCeDianObject.getWy();
            }
        }

        paint.setTextAlign(Paint.Align.LEFT);
        final int barRight = width - 10;
        final int barLeft = barRight - 50;
        // The bar's bottom edge is placed 20 px above the top of the car bitmap.
        final int barBottom = carRect_top - 10 - 10;
        paint.setColor(normalColor);
        barRect.set(barLeft, 10, barRight, barBottom);
        final int barHeight = barRect.height();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(barRect, paint);

        paint.setStyle(Paint.Style.FILL);
        if (selectedIndex > 0) {
            // Bar fill is selectedIndex out of 120 of its height, multiplied first to keep integer
            // precision: a 480 px bar with selectedIndex 60 fills 240 px.
            int h = barHeight * selectedIndex / 120;
            barRect.set(barLeft, barBottom - h, barRight, barBottom);
            canvas.drawRect(barRect, paint);
        }
        //数字

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(80);
        String hd = "mm";
        paint.getTextBounds(hd, 0, hd.length(), clipRect);
        // Figures are placed right to left starting 10 px left of the bar: the "mm" unit, then the
        // value, then its label, all on the bar's bottom line.
        xStart = barLeft - 10;
        paint.setColor(normalColor);
        canvas.drawText(hd, xStart, barBottom, paint);
        xStart -= clipRect.width();
        xStart -= 10;

        paint.setTextAlign(Paint.Align.CENTER);
        // A zero or negative centerIndex shows "--" instead of a number.
        hd = centerIndex > 0 ? TextFormatHelper.appendIntAndString(new StringBuilder(), centerIndex, "") : "--";

        // The slot for the value is as wide as "999" at size 80; it is measured before the size
        // becomes 100 and the value is centered in it.
        paint.getTextBounds("999", 0, 3, clipRect);
        xStart -= clipRect.width() / 2;
        paint.setColor(numberColor);
        paint.setTextSize(100);
        canvas.drawText(hd, xStart, barBottom, paint);

        paint.setColor(normalColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(80);
        // Skips the remaining half of the slot and a 10 px gap so the right-aligned label ends
        // there.
        xStart -= clipRect.width() / 2;
        xStart -= 10;
        canvas.drawText("当前厚度", xStart, barBottom, paint);

        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(normalColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(80);
        hd = "位移";
        paint.getTextBounds(hd, 0, hd.length(), clipRect);
        canvas.drawText(hd, 50, barBottom, paint);

        paint.setColor(numberColor);
        paint.setTextSize(100);
        // pathWidth is printed as-is, 10 px right of the displacement label's measured width.
        canvas.drawText(String.valueOf(pathWidth), 50 + clipRect.width() + 10, barBottom, paint);

        //最下面的十字星
        final int circleX = (y - 10 - carBitmap.getHeight() - 10) / 2; //Y
        // circleX above is a y coordinate halfway down the space above the car bitmap. The x
        // scales pathOffset 0–200 over the width, and 202 is centered as well. Example: width 600
        // and pathOffset 40 give 120.
        int circle_center_x = 0;
        if (pathOffset == 202) {
            circle_center_x = width / 2;

        } else {
            circle_center_x = width * pathOffset / 200;
        }

        // The center drawable appears only when pathOffset is exactly 100; 202 is centered but
        // uses the normal one.
        final Drawable drawable = pathOffset == 100 ? focusCenterDrawable : focusNormalDrawable;
        //画虚线
        path.reset();
        paint.setStyle(Paint.Style.STROKE);
        // The original path effect is put back after the dashed center line, which ends 10 px
        // above the strip.
        PathEffect effect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        paint.setColor(normalColor);
        paint.setStrokeWidth(3);
        canvas.drawLine(width / 2.0f, 10, width / 2.0f, y - meterHeight - 10, paint);
        paint.setPathEffect(effect);
        //在图片上画点
        drawable.setBounds(circle_center_x - 100, circleX - 100, circle_center_x + 100, circleX + 100);
        // The focus drawable was bounded to a 200 px square around the marker point.
        drawable.draw(canvas);
        canvas.drawPath(path, paint);
    }
}
