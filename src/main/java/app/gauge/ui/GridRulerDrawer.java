/*
 * Draws one of two views onto the host canvas, chosen by showGrid: a square 5 by 5 grid with
 * horizontal and vertical bars, or a displacement ruler above two bottom tracks. The ruler view
 * has a filled profile, bars for each point, and distance labels. setLabel switches to the ruler
 * and sets the axis name it shows; setSelectedIndex switches back to the grid only when given
 * Integer.MIN_VALUE. Both modes reuse the paint, bounds, path, drawables and point lists inherited
 * from BaseCarDrawer, changing the shared paint as they go. leftMargin is computed on the first
 * ruler draw and then shared by every instance.
 */
package app.gauge.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.format.WarnListLayoutAction;
import app.format.YqListLayoutAction;
import app.gjy.ui.BaseCarDrawer;
import app.util.DensityUtil;
import com.langrui.pms.R;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

/**
 * @desc 网格标尺+直方图绘制
 */
public class GridRulerDrawer extends BaseCarDrawer {

    /**
     * These fields are static and shared across instances: each constructor overwrites the sizes,
     * and leftMargin stays 0 until the first ruler draw fills it in.
     */
    public static int trackHeight;
    public static int labelTextSize;
    public static int leftMargin;
    /**
     * Starts true, and setLabel and setSelectedIndex flip it.
     */
    public boolean showGrid;
    public final int gridColor;
    public final int barColor;
    /**
     * Scratch rectangle for the grid bars.
     */
    public final Rect clipRect2;

    @Override
    public void setLabel(String str) {
        label = str;
        showGrid = false;
    }

    @Override
    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
        // Any index other than Integer.MIN_VALUE hides the grid.
        showGrid = i == Integer.MIN_VALUE;
    }

    public GridRulerDrawer(View view) {
        super(view);
        trackHeight = DensityUtil.dp2px(view.getContext(), 50);
        labelTextSize = DensityUtil.dp2px(view.getContext(), 20);
        gridColor = view.getResources().getColor(R.color.gjy_tx_grid_color);
        barColor = view.getResources().getColor(R.color.gjy_bx_xh_color);
        clipRect2 = new Rect();
        showGrid = true;
    }


    @Override
    public void draw(Canvas canvas) {
        if (showGrid) {
            int childWidth = view.getWidth();
            int divide = 5;
            int childHeight = (view.getHeight() - 2 * 10);
            // Cell size comes from the height minus 10px at top and bottom; the grid is square,
            // e.g. height 520 gives unit 100 and a 500px grid.
            int unit = childHeight / divide;
            int realWidth = unit * divide;

            // Centres the grid horizontally and moves it 10px down; this translation stays on the
            // canvas for the rest of this draw.
            canvas.translate((childWidth - realWidth) / 2f, 10);

            paint.setColor(gridColor);
            paint.setStrokeWidth(3);
            for (int i = 0; i < divide + 1; i++) {
                canvas.drawLine(0, unit * i, realWidth, unit * i, paint);
                canvas.drawLine(unit * i, 0, unit * i, realWidth, paint);
            }
            if (gjZenlevia.getXh() != null) {
                //绘制横向的柱环
                for (int i = 0; i < gjZenlevia.getXh().size(); i++) {
                    GjyCeDianObject bean = gjZenlevia.getXh().get(i);
                    if (bean.isHh()) {
                        // wy is scaled so that 1000 spans the whole grid, e.g. wy 500 on a 500px
                        // grid gives a 250px bar, 60px thick and centred in row getRow, where 0 is
                        // the top row.
                        int endX = bean.getWy() * realWidth / 1000;
                        int startY = unit * (bean.getRow() + 1) - unit / 2;
                        clipRect2.set(0, startY - 30, endX, startY + 30);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(normalColor);
                        canvas.drawRect(clipRect2, paint);
                    }
                }
            }
            if (gjZenlevia.getYxh() != null) {
                //绘制纵向的柱环
                for (int i = 0; i < gjZenlevia.getYxh().size(); i++) {
                    GjyCeDianObject bean = gjZenlevia.getYxh().get(i);
                    if (bean.isHh()) {
                        // Vertical bars mirror the horizontal ones: getRow picks the column and wy
                        // sets the length downward.
                        int startX = unit * (bean.getRow() + 1) - unit / 2;
                        int endY = bean.getWy() * realWidth / 1000;
                        clipRect2.set(startX - 30, 0, startX + 30, endY);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(normalColor);
                        canvas.drawRect(clipRect2, paint);
                    }
                }
            }
        } else {
            //位移标尺及直方图
            int mWidth = view.getWidth();
            int mHeight = view.getHeight();
            // Index of the 500-unit window holding pathWidth; zoomY2 below is the window's
            // starting value.
            int retainPointer = pathWidth / 500;
            int startY = mHeight - 10;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(normalColor);
            bounds.set(10, startY - trackHeight, mWidth / 2f - 10 - 5, startY);
            canvas.drawRoundRect(bounds, 20, 20, paint);
            paint.setStyle(Paint.Style.STROKE);
            bounds.set(mWidth / 2f - 10 + 5, startY - trackHeight, mWidth - 10, startY);
            canvas.drawRoundRect(bounds, 20, 20, paint);
            //绘制offset
            String txt = "X".equals(label) ? "横向" : "纵向";
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(DensityUtil.dp2px(view.getContext(), 30));
            paint.getTextBounds(txt, 0, txt.length(), clipRect);
            // Half the spare track height, used as both vertical and horizontal text padding.
            int baseline = (trackHeight - clipRect.height()) / 2;
            float base = startY - baseline - paint.descent() / 2f;
            canvas.drawText(txt, baseline + 10, base, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("mm", mWidth / 2f - 10 - 5 - baseline, base, paint);
            //绘制值
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(numberColor);
            canvas.drawText(pathWidth + "", bounds.width() / 2 + 10, base, paint);

            paint.setColor(normalColor);
            int dashDistance = trackHeight;
            int zoomY2 = retainPointer * 500;
            // The ruler's baseline sits two track heights plus 10px above the bottom of the
            // tracks.
            int baseY = startY - dashDistance - 10 - dashDistance;
            int count = 10 + 1;
            if (leftMargin == 0) {
                // Measures three characters of sample text to leave room for the end labels and
                // rounds the usable width down to a multiple of 10 so the ten tick gaps come out
                // nearly even; the result is cached statically, so later views reuse the first
                // margin.
                paint.getTextBounds("5000", 0, 3, clipRect);
                int realW = mWidth - clipRect.width() - 10 - 10;
                realW = realW / 10 * 10;
                int left = (mWidth - realW) / 2;
                leftMargin = left;
            }
            int rulerWidth = mWidth - leftMargin * 2;
            int space = rulerWidth / (count - 1);
            canvas.drawLine(leftMargin, baseY, mWidth - leftMargin, baseY, paint);
            int shortDash = 15;
            int longDash = 30;
            for (int i = 0; i < count; i++) {
                float x = space * i + leftMargin;
                // Even ticks are long and odd ones short, so with 11 ticks over 500 units both
                // ends and every 100 units get a long tick.
                float dashHeight = i % 2 == 0 ? longDash : shortDash;
                float endY = baseY + dashHeight;
                canvas.drawLine(x, baseY, x, endY, paint);
            }
            paint.setTextSize(labelTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Labels the window start at the left end and the value 500 units later at the right,
            // below the long ticks.
            canvas.drawText(String.valueOf(zoomY2), leftMargin, baseY + longDash - paint.ascent(), paint);
            //位移值
            canvas.drawText(String.valueOf(zoomY2 + 500), mWidth - leftMargin, baseY + longDash - paint.ascent(), paint);

            path.reset();
            path.moveTo(leftMargin, baseY);
            int lastX = 0;
            // Profile height scale: an hd of 110 rises 80% of baseY above the baseline, e.g. baseY
            // 500 gives polygonHeight 400, so hd 55 rises 200px.
            int polygonHeight = (int) (baseY * 0.8);
            if (secondaryPoints != null)
                for (int i = 0; i < secondaryPoints.size(); i++) {
                    GjyCeDianObject bean = secondaryPoints.get(i);
                    // Only points past the window start extend the outline, placed at wy modulo
                    // 500 across rulerWidth.
                    if (bean.getWy() > zoomY2) {
                        int x = bean.getWy() % 500 * rulerWidth / 500 + leftMargin;
                        int Y = baseY - bean.getHd() * polygonHeight / 110;
                        lastX = x;
                        path.lineTo(x, Y);
                    }
                }
            // Drops to the baseline under the last point and closes back to the start so the area
            // fills; with no qualifying point lastX stays 0 and the outline runs to the view's
            // left edge.
            path.lineTo(lastX, baseY);
            path.lineTo(leftMargin + 0, baseY);
            paint.setColor(barColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);

            //绘制密封位置数据
            int lastX2 = leftMargin + 0;
            int hou = 0;
            paint.setStyle(Paint.Style.FILL);
            if (points != null) {
                paint.setTextSize(labelTextSize);
                paint.getTextBounds("55", 0, 2, clipRect);
                for (int i = 0; i < points.size(); i++) {
                    GjyCeDianObject bean = points.get(i);
                    // Points at or before the window start only update hou and reset lastX2, so
                    // the first visible distance is measured from the last skipped point and drawn
                    // from the ruler's left end.
                    if (bean.getWy() <= zoomY2) {
                        hou = bean.getWy();
                        lastX2 = leftMargin + 0;
                        continue;
                    }
                    int x = bean.getWy() % 500 * rulerWidth / 500 + leftMargin;
                    // The bar top uses xh on the profile's scale, while the label above it shows
                    // hd.
                    int polygonHeight2 = baseY - bean.getXh() * polygonHeight / 110;
                    paint.setColor(numberColor);
                    paint.setStrokeWidth(8);
                    canvas.drawLine(x, baseY, x, polygonHeight2, paint);

                    //绘制标注
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(bean.getHd()), x, polygonHeight2, paint);
                    paint.setStrokeWidth(3);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Extension lines run from the ruler down to the top of the tracks at both
                    // ends of this segment.
                    canvas.drawLine(x, baseY, x, startY - dashDistance, paint);
                    canvas.drawLine(lastX2, baseY, lastX2, startY - dashDistance, paint);

                    // The dimension line sits half a track height above the tracks.
                    float baseY2 = startY - dashDistance - dashDistance / 2;
                    canvas.drawLine(lastX2, baseY2, x, baseY2, paint);
                    int targetX = YqListLayoutAction.scaleDivide(x, lastX2, 2, lastX2);

                    String textbox = (bean.getWy() - hou) + "";
                    // This measurement overwrites clipRect, and the white box behind the text is
                    // sized to it.
                    paint.getTextBounds(textbox, 0, textbox.length(), clipRect);
                    bounds.set(targetX - clipRect.width() / 2f, baseY2 - clipRect.height() / 2f, targetX + clipRect.width() / 2f, baseY2 + clipRect.height() / 2f);
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(bounds, paint);
                    paint.setColor(numberColor);
                    canvas.drawText(textbox, targetX, baseY2 + clipRect.height() / 2f, paint);
                    hou = bean.getWy();
                    lastX2 = x;
                }
            }
            //层位移
            int targeY = startY - trackHeight / 2;
            int startX2 = mWidth / 2 - 10;
            int endX = mWidth - 10;
            int targetX = startX2 + 5;
            // pathOffset 0 and 202 both centre the marker; other values go through scaleDivideMul
            // with 200, and targetX is added afterwards.
            int left = pathOffset == 202 || pathOffset == 0 ? (endX - targetX) / 2 : WarnListLayoutAction.scaleDivideMul(endX, targetX, pathOffset, 200);
            left += targetX;
            paint.setColor(normalColor);
            paint.setStrokeWidth(5);
            canvas.drawLine((endX - targetX) / 2f + targetX, startY - 0, (endX - targetX) / 2f + targetX, startY - trackHeight, paint);
            // The centre drawable marks pathOffset 100, and the marker is inset 10px inside a
            // trackHeight square around its position.
            Drawable drawable = pathOffset == 100 ? focusCenterDrawable : focusNormalDrawable;
            drawable.setBounds(left - trackHeight / 2 + 10, targeY - trackHeight / 2 + 10, left + trackHeight / 2 - 10, targeY + trackHeight / 2 - 10);
            drawable.draw(canvas);
        }
    }
}
