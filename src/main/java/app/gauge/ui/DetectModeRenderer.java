/*
 * Draws a detection view with a ruler bitmap near the bottom and the car bitmap above it. The
 * points of gjZenlevia whose row equals mode are drawn as ticks joined along a lower line, under a
 * top strip with a label, a scale bar, readouts of centerIndex and pathWidth, and a focus
 * drawable. The track is cut into windows 500 units long. The car and the points are placed by
 * their position modulo 500 across the view width, and only points inside the window holding
 * pathWidth are drawn. mode is set through onIndexChanged and persists between draws. One Paint is
 * reused throughout, so each block sets the color, style, size or alignment it relies on first.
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

public class DetectModeRenderer extends BaseCarDrawer {
    public int mode;
    public final Rect scaleRect = new Rect();

    public DetectModeRenderer(View view) {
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
        // The ruler band is 46 px tall with its lower edge 150 px above the view bottom; with
        // height 1000 it spans y 804 to 850. The car then stands on it at x = pathWidth % 500 *
        // width / 500, so pathWidth 1230 on a 1000 px view gives x 460.
        canvas.drawBitmap(backgroundBitmap,
                null,
                bounds,
                paint);

        //画小车
        canvas.drawBitmap(carBitmap, pathWidth % 500 * width / 500, height - (bottomRuleHeight + offset + carBitmap.getHeight()), paint);

        //检测方式
        String txt = null;
        // mode picks the top-left label here and, further down, which row of points is drawn.
        switch (mode) {
            case 0:
                txt = "检测1";
                break;
            case 1:
                txt = "检测2";
                break;
            default:
        }

        paint.setColor(normalColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(60);
        paint.getTextBounds(txt, 0, txt.length(), clipRect);
        // Using the measured text height as the baseline puts the label's top near y 0.
        canvas.drawText(txt, 10, clipRect.height(), paint);

        int x2 = 0;
        int x1 = 0;
        int y1 = height - (bottomRuleHeight + offset);
        int y2 = height - offset;

        // pwTemp rounds pathWidth down to a multiple of 500, the start of the window holding the
        // car; for example, 1230 gives 1000.
        int pwTemp = pathWidth / 500 * 500;

        int y3 = height - 50;
        //画测点
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dpToPx(view.getContext(), 20));
        if (gjZenlevia != null && gjZenlevia.getXcequs() != null) {
            int pwTempTemp = 0;
            for (int i = 0; i < gjZenlevia.getXcequs().size(); i++) {
                GjyCeDianObject object = gjZenlevia.getXcequs().get(i);
                // Points whose getRow() differs from mode are skipped entirely, including as
                // references for the differences.
                if (object.getRow() != mode) {
                    continue;
                }
                // A point at or before the window start is not drawn but becomes the reference for
                // the first difference, and x1 = 0 makes the first connecting line start at the
                // left edge. Points at or beyond pwTemp + 500 fall through both branches and are
                // skipped.
                if (object.getWy() <= pwTemp) {
                    pwTempTemp = object.getWy();
                    x1 = 0;
                } else if (object.getWy() < pwTemp + 500) {
                    // For example, with width 1000 and pwTemp 1000, points at 900, 1100 and 1300
                    // give ticks at x 200 and 600. Their labels both read 200, centered at x 100
                    // and 400, joined by lines from 0 to 200 and from 200 to 600.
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
                    // With no earlier point, pwTempTemp is still 0 and the label is the point's
                    // whole getWy(). Labels and segments follow list order, so they run left to
                    // right only when getXcequs() is sorted by getWy().
                    String bdhss = String.valueOf(object.getWy() - pwTempTemp);
                    paint.getTextBounds(bdhss, 0, bdhss.length(), clipRect);
                    paint.setColor(Color.WHITE);
                    int centerX = (x2 - x1) / 2 + x1;
                    // A white box the size of the text, padded 5 px at each side, hides the
                    // connecting line behind the number.
                    bounds.set(centerX - clipRect.width() / 2f - 5, y3 - clipRect.height() / 2f,
                            centerX + clipRect.width() / 2f + 5, y3 + clipRect.height() / 2f);
                    canvas.drawRect(bounds, paint);
                    paint.setColor(numberColor);
                    canvas.drawText(bdhss, centerX, y3 + clipRect.height() / 2f, paint);

                    //画厚度
                    String hd = String.valueOf(object.getHd());
                    paint.getTextBounds(hd, 0, hd.length(), clipRect);
                    paint.setColor(Color.WHITE);
                    // The getHd() text sits 5 px below the ruler band, centered on the tick, over
                    // its own white box.
                    bounds.set(x2 - clipRect.width() / 2f, y2 + 5, x2 + clipRect.width() / 2f, y2 + clipRect.height() + 5);
                    canvas.drawRect(bounds, paint);
                    paint.setColor(numberColor);
                    canvas.drawText(hd, x2, y2 + clipRect.height() + 5, paint);

                    //圆点
                    paint.setColor(normalColor);
                    canvas.drawCircle(x2, y3, 15, paint);
                    // After the filled dot the style goes back to STROKE; the next drawn point
                    // sets FILL again before its text.
                    paint.setStyle(Paint.Style.STROKE);

                    pwTempTemp = object.getWy();
                    x1 = x2;
                }
            }
        }

        paint.setTextAlign(Paint.Align.LEFT);
        //画分度值
        int minH = 10;
        // l is the baseline shared by the top strip: 10 px above the car bitmap's top, minus
        // another minH. The scale bar also ends there.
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
            // For example, if l is 510 then scaleHeight is 500; selectedIndex 30 gives mmHeight
            // 125 and a fill from y 395 to 510.
            int mmHeight = selectedIndex * scaleHeight / 120;
            scaleRect.set(xx - 50, scaleHeight - mmHeight + maxH + 10, xx, l);
            canvas.drawRect(scaleRect, paint);
        }

        //画mm
        xx -= 60;
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(80);
        // The readouts are laid out right to left. "mm" ends 70 px from the right edge, then xx
        // moves left past its width plus 10.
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
        // The value slot is as wide as "999" measured at size 80, before the size becomes 100. The
        // value is centered in that slot, and the label is right-aligned 10 px to its left.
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
        // The left readouts start 50 px in. The pathWidth value follows the label's width,
        // measured at size 80, plus 10 px.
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
        // 202 centers the drawable; other values map 0..200 across the width. Only exactly 100
        // uses the centered drawable.
        if (pathOffset == 202) {
            leftDis = width / 2;
        } else {
            leftDis = pathOffset * width / 200;
        }

        Drawable d = pathOffset == 100 ? focusCenterDrawable : focusNormalDrawable;
        int radius = 100;
        path.reset();
        paint.setStyle(Paint.Style.STROKE);

        // Restoring the saved path effect keeps the shared paint from dashing later strokes.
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


    @Override
    public void onIndexChanged(int currentIndex) {
        this.mode = currentIndex;
    }
}
