/*
 * Draws a displacement gauge onto the host view's canvas: two rounded tracks along the bottom, the
 * left one showing the path width in millimetres and the right one a focus marker placed by
 * pathOffset. Above them it draws a background strip with a car bitmap, horizontal reference
 * lines, and a dot for each measurement point in the current 500-unit window. Dimension lines
 * between those dots give the distance between consecutive points. All the work happens in draw,
 * which reads the paint, bounds, bitmaps, drawables and data inherited from BaseCarDrawer. It
 * reconfigures that shared paint step by step, so later steps rely on the style, colour and text
 * size left by earlier ones.
 */
package app.gauge.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.format.YqListLayoutAction;
import app.gjy.ui.BaseCarDrawer;
import app.util.DensityUtil;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

/**
 * @description 左右标尺绘制
 */
public class DualRulerDrawer extends BaseCarDrawer {
    /**
     * These sizes are static, so every instance shares them, and each constructor call overwrites
     * them with values converted from dp for its own view.
     */
    public static int trackHeight;
    public static int dotRadius;
    public static int labelTextSize;

    public DualRulerDrawer(View view) {
        super(view);
        trackHeight = DensityUtil.dp2px(view.getContext(), 50);
        dotRadius = DensityUtil.dp2px(view.getContext(), 8);
        labelTextSize = DensityUtil.dp2px(view.getContext(), 20);
    }

    //绘制双标尺
    @Override
    public void draw(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight() - 10;
        // Top edge of both tracks, which sit 10px above the view's bottom and are trackHeight
        // tall.
        int y = height - trackHeight;
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.STROKE);
        bounds.set(10, y, width / 2f - 10 - 5, y + trackHeight);
        canvas.drawRoundRect(bounds, 20, 20, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The right track mirrors the left with a 10px gap around the centre, and bounds keeps
        // these right-track values for the value text below.
        bounds.set(width / 2f - 10 + 5, y, width - 10, y + trackHeight);
        canvas.drawRoundRect(bounds, 20, 20, paint);
        //绘制offset
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(DensityUtil.dp2px(view.getContext(), 30));
        paint.getTextBounds("位移", 0, 2, clipRect);
        // Centres the text vertically in the track: the baseline is the track top plus half the
        // spare height plus the text height, and the same inset serves as horizontal padding.
        float baseline = clipRect.height() + y + (trackHeight - clipRect.height()) / 2f;
        canvas.drawText("位移", (trackHeight - clipRect.height()) / 2f + 10, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("mm", width / 2f - 10 - 5 - (trackHeight - clipRect.height()) / 2f, baseline, paint);
        //绘制值
        paint.getTextBounds("mm", 0, 2, clipRect);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(numberColor);
        // Uses the right track's width to centre the value near the left track, e.g. width 1000
        // gives a 495px track, so the text centre is at 257.5 while the left track's centre is at
        // 247.5.
        canvas.drawText(pathWidth + "", bounds.width() / 2 + 10, baseline, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        //绘制槽位移点，横纵向通用
        int tmpHeight = backgroundBitmap.getHeight();
        // Each strip covers 500 displacement units, so the car sits at pathWidth modulo 500 scaled
        // to the view width, e.g. pathWidth 1250 with width 1000 centres it at x 500.
        int selected = 500;
        int shapeHeight = 100;
        int startY = y - shapeHeight;
        int fillY = startY - tmpHeight;
        bounds.set(0, fillY, width, fillY + 46);
        canvas.drawBitmap(backgroundBitmap, null, bounds, paint);
        canvas.drawBitmap(carBitmap, pathWidth % selected * width / selected - carBitmap.getWidth() / 2f, fillY - carBitmap.getHeight(), paint);
        int mediumY2 = fillY / 2;
        paint.setColor(normalColor);
        canvas.drawLine(10, mediumY2, width - 10, mediumY2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(normalColor);
        // The current path effect is saved so the dashed effect applies only to the reference
        // lines below, and it is restored afterwards.
        PathEffect effectDashes = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        int lineHeight1 = mediumY2 + fillY / 4;
        canvas.drawLine(10, lineHeight1, width - 10, lineHeight1, paint);
        int max = gjZenlevia.getMax();
        // Pixels per unit between the centre line and the three-quarter line; integer division
        // needs a non-zero max and rounds small gaps down.
        int stepY1 = fillY / 4 / max;
        int zeroY1 = stepY1 * gjZenlevia.getMin() + mediumY2;
        paint.setColor(normalColor);
        canvas.drawLine(10, zeroY1, width - 10, zeroY1, paint);
        paint.setPathEffect(effectDashes);
        int startX = 0;
        // Start of the current 500-unit window, e.g. 1250 gives 1000.
        int compare = pathWidth / 500 * 500;
        paint.setStyle(Paint.Style.FILL);
        if (gjZenlevia != null && gjZenlevia.getXcequs() != null) {
            int lastColor = Color.RED;
            // Colour 0 is fully transparent, so the strip mark at the first segment's left end
            // does not show.
            int prevColor = 0;
            int posY = 0;
            int hou = 0;
            paint.setTextSize(labelTextSize);
            paint.getTextBounds("55", 0, 2, clipRect);
            for (int i = 0; i < gjZenlevia.getXcequs().size(); i++) {
                GjyCeDianObject u = gjZenlevia.getXcequs().get(i);
                // Points at or before the window start are skipped, but they still update hou and
                // reset startX, so the first visible segment starts at x 0 and is measured from
                // the last skipped point.
                if (u.getWy() <= compare) {
                    hou = u.getWy();
                    startX = 0;
                    continue;
                }
                int dotX = u.getWy() % 500 * width / 500;
                if (u.isHg()) {
                    int hd = u.getHd();
                    // Qualified points map hd linearly, with xsjhd+min landing on zeroY1 and
                    // xsjhd+max on lineHeight1.
                    int h = (hd - (gjZenlevia.getXsjhd() + gjZenlevia.getMin())) * (lineHeight1 - zeroY1) / (gjZenlevia.getXsjhd() + gjZenlevia.getMax() - (gjZenlevia.getXsjhd() + gjZenlevia.getMin())) + zeroY1;
                    posY = h;
                    lastColor = Color.GREEN;
                } else if (u.getPc() > 0) {
                    int hd = u.getHd();
                    // Points with positive pc map hd linearly, with xsjhd+max landing on
                    // lineHeight1 and 100 on fillY.
                    int h = (hd - (gjZenlevia.getXsjhd() + gjZenlevia.getMax())) * (fillY - lineHeight1) / (100 - (gjZenlevia.getXsjhd() + gjZenlevia.getMax())) + lineHeight1;
                    posY = h;
                    lastColor = Color.RED;
                } else if (u.getPc() < 0) {
                    int hd = u.getHd();
                    // Points with negative pc scale hd proportionally, so xsjhd+min lands on
                    // zeroY1 and 0 on the top edge; a point matching no branch keeps the previous
                    // posY and colour.
                    int h = (hd * zeroY1) / (gjZenlevia.getXsjhd() + gjZenlevia.getMin());
                    posY = h;
                    lastColor = Color.RED;
                }
                paint.setColor(lastColor);
                canvas.drawCircle(dotX, posY, dotRadius, paint);
                //绘制标注
                paint.setTextAlign(Paint.Align.CENTER);
                String text = u.getHd() + "";
                // Places the hd label below the dot, offset by the height held in clipRect.
                int textY = posY + dotRadius / 2 + clipRect.height() + 20;
                canvas.drawText(text, dotX, textY, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                // Thick marks on the strip at this point and at the previous one, drawn in the
                // current and previous point's colours.
                paint.setStrokeWidth(15);
                canvas.drawLine(dotX, fillY, dotX, fillY + tmpHeight, paint);
                paint.setColor(prevColor);
                canvas.drawLine(startX, fillY, startX, fillY + tmpHeight, paint);
                paint.setStrokeWidth(3);
                paint.setColor(normalColor);
                canvas.drawLine(dotX, y, dotX, startY, paint);
                canvas.drawLine(startX, y, startX, startY, paint);

                int topY = y - 50;
                //未分类的测点沿用此高度
                posY = topY;
                String topText = (u.getWy() - hou) + "";
                // This measurement overwrites clipRect, so the next point's label offset uses this
                // text's height rather than the two-digit sample's.
                paint.getTextBounds(topText, 0, topText.length(), clipRect);
                float mY = topY;
                canvas.drawLine(startX, mY, dotX, mY, paint);
                int cx = YqListLayoutAction.scaleDivide(dotX, startX, 2, startX);
                bounds.set(cx - clipRect.width() / 2f, topY - clipRect.height() / 2f, cx + clipRect.width() / 2f, topY + clipRect.height() / 2f);
                paint.setColor(Color.WHITE);
                canvas.drawRect(bounds, paint);
                paint.setColor(numberColor);
                canvas.drawText(topText, cx, topY + clipRect.height() / 2f, paint);
                // This point becomes the left end of the next segment.
                hou = u.getWy();
                startX = dotX;
                prevColor = lastColor;
            }
        }
        int targetY = y + trackHeight / 2;
        int targetRight = width - 10;
        int realLeft = width / 2 + 5 - 10;
        // pathOffset 0 to 200 moves the marker linearly across the right track, e.g. 100 lands on
        // the centre line drawn below, while 202 takes its position from scaleDivide instead.
        int left = pathOffset == 202 ? YqListLayoutAction.scaleDivide(targetRight, realLeft, 2, realLeft) : (targetRight - realLeft) * pathOffset / 200 + realLeft;
        paint.setColor(normalColor);
        float x = (targetRight - realLeft) / 2f + realLeft;
        canvas.drawLine(x, y, x, y + trackHeight, paint);
        Drawable drawable = pathOffset == 100 ? focusCenterDrawable : focusNormalDrawable;
        // The marker is trackHeight minus 20 wide and tall, centred on left and on the track's
        // middle.
        drawable.setBounds(left + 10 - trackHeight / 2, targetY - trackHeight / 2 + 10, left + trackHeight / 2 - 10, targetY + trackHeight / 2 - 10);
        drawable.draw(canvas);
        // Draws the inherited path as it currently stands, in normalColor.
        canvas.drawPath(path, paint);
    }
}
