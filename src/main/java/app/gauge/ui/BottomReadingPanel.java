/*
 * Fills the lower reading panel from the latest point and draws its side bar and focus marker. The
 * constructor inflates the layout into the given container and keeps its text views. reset() takes
 * the last entry of gjZenlevia.getXcequs() and counts its filled readings. It then shows the
 * current pair with its rounded mean and, once six are filled, the overall result. draw() renders
 * the level bar, a dashed center line and the focus drawable, and refreshes the thickness text
 * from focusIndex.
 */
package app.gauge.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.gjy.ui.BaseCarDrawer;
import app.format.OssRetryHelper;

import com.langrui.pms.R;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

/**
 * 钢轨尺的下半部分
 */
public class BottomReadingPanel extends BaseCarDrawer {
    public FrameLayout container;
    /**
     * Reused by draw() for both the bar outline and its filled part, so after a draw it holds the
     * fill rectangle when one was drawn.
     */
    public final Rect barRect = new Rect();

    public final TextView value1View;
    public final TextView value2View;
    public final TextView averageView;
    public final TextView currentThicknessView;
    public final TextView countView;
    public final TextView resultView;
    public final TextView indexView;
    public final TextView averageTitleView;


    public BottomReadingPanel(View view, Context context, FrameLayout container) {
        super(view);
        this.container = container;
        // attachToRoot is true, so the inflated views become children of container and the lookups
        // below search container itself.
        LayoutInflater.from(context).inflate(R.layout.gjy_caiyang_activity_bottom_gc_6, this.container, true);
        value1View = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_value_1);
        value2View = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_value_2);
        averageView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_value_pj);
        averageTitleView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_value_pj_title);
        currentThicknessView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_dqhd);
        countView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_yccd);
        resultView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_jz);
        indexView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_no);
        this.container.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds by reading the decimal text of value. n1 is the digit before the point, and n2 and n3
     * are the first two decimals; n3 is 0 when only one decimal exists. The truncated integer goes
     * up when n2 is 5 or more, except for an exact .50 on an even digit. Digits past the second
     * decimal are ignored, so 124.501 gives 124, while 125.49 stays 125 because n2 is 4.
     */
    public static int roundHalfUp(double value) {
        String a1 = String.valueOf(value);
        int start = (int) value;
        int i = a1.indexOf(".");
        String v1 = a1.substring(i - 1, i);
        String v2 = a1.substring(i + 1, i + 2);
        String v3 = "0";
        if (a1.length() > i + 2) {
            v3 = a1.substring(i + 2, i + 3);
        }
        final int n1 = Integer.parseInt(v1);
        final int n2 = Integer.parseInt(v2);
        final int n3 = Integer.parseInt(v3);
        //123.0或者123.1保留为123
        //123.55保留为124
        //123.5保留为124,
        //124.5保留为124
        if (n2 >= 5) {
            if (!(n2 == 5 && n3 == 0 && n1 % 2 == 0)) {
                start++;
            }
        }
        return start;
    }

    /**
     * Zero stands for no reading and is shown as an empty field rather than "0".
     */
    public final void setValueText(TextView textView, int value) {
        textView.setText(value == 0 ? "" : String.valueOf(value));
    }

    /**
     * Returns 0 when either reading is 0; otherwise the half-sum goes through roundHalfUp.
     * Example: 120 and 123 give 121.5, and the odd digit 1 rounds up to 122. 120 and 125 give
     * 122.5, and the even digit 2 keeps 122.
     */
    public static int averageRounded(int v1, int v2) {
        if (v1 == 0 || v2 == 0) {
            return 0;
        }
        final int sum = v1 + v2;
        return roundHalfUp(sum / 2.0);
    }

    @Override
    public void reset() {
        //下面取对应的点，数组下标从0到n
        if (gjZenlevia.getXcds() == 0) {
            return;
        }
        // getXcds() minus one indexes the latest entry, which is why a zero count has to return
        // before this lookup.
        final GjyCeDianObject point = gjZenlevia.getXcequs().get(gjZenlevia.getXcds() - 1);

        // count becomes the index of the first zero reading, that is, how many leading readings
        // are filled; it stays 6 when no zero is found. Example: {120,121,122,0,0,0} gives 3.
        int count = 6;
        for (int i = 0; i < point.getValue().length; i++) {
            if (point.getValue()[i] == 0) {
                count = i;
                break;
            }
        }

        // 0 to 2 filled readings show pair one, 3 to 4 show pair two and 5 to 6 show pair three;
        // unfilled slots stay blank through setValueText.
        if (count == 0 || count == 1 || count == 2) {
            setValueText(value1View, point.getValue()[0]);
            setValueText(value2View, point.getValue()[1]);
            setValueText(averageView, averageRounded(point.getValue()[0], point.getValue()[1]));
            countView.setText("(--/3)");

            averageTitleView.setText("位置1均值");
        }
        if (count == 3 || count == 4) {
            setValueText(value1View, point.getValue()[2]);
            setValueText(value2View, point.getValue()[3]);
            setValueText(averageView, averageRounded(point.getValue()[2], point.getValue()[3]));
            countView.setText("(1/3)");
            averageTitleView.setText("位置2均值");
        }
        if (count == 5 || count == 6) {
            setValueText(value1View, point.getValue()[4]);
            setValueText(value2View, point.getValue()[5]);
            setValueText(averageView, averageRounded(point.getValue()[4], point.getValue()[5]));
            averageTitleView.setText("位置3均值");
        }
        // p is the number of completed pairs: count 5 gives 2, so the text reads "(2/3)", and
        // counts 0 and 1 show "--". This replaces any text set in the branches above.
        final int p = count / 2;
        countView.setText(OssRetryHelper.newBuilder("(").append(p == 0 ? "--" : p).append("/3)").toString());

        // A result appears only with all six readings filled; it averages the non-zero pair means
        // and rounds again. Example: means 120, 121 and 123 sum to 364, and 364 / 3 = 121.33 gives
        // 121.
        if (count == 6) {
            int avg1 = averageRounded(point.getValue()[0], point.getValue()[1]);
            int avg2 = averageRounded(point.getValue()[2], point.getValue()[3]);
            int avg3 = averageRounded(point.getValue()[4], point.getValue()[5]);

            int n = 0;
            double avg = 0;

            int[] nn = new int[]{avg1, avg2, avg3};
            for (int v : nn) {
                if (v != 0) {
                    n++;
                    avg += v;
                }
            }
            setValueText(resultView, n == 0 ? 0 : roundHalfUp(avg / n));
        } else {
            resultView.setText("---");
        }
        // %02d pads single digits, so entry 7 is shown as 07 after the label.
        indexView.setText(String.format("均值NO.%02d", gjZenlevia.getXcds()));
    }

    @Override
    public void draw(Canvas canvas) {
        final int width = view.getWidth();
        // Keeps a 10 px margin at the bottom; the bar below also sits 10 px from the top and right
        // edges.
        final int bottom = view.getHeight() - 10;

        paint.setColor(normalColor);
        final int barRight = width - 10;
        final int barLeft = barRight - 50;
        barRect.set(barLeft, 10, barRight, bottom);
        final int barHeight = barRect.height();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(barRect, paint);

        paint.setStyle(Paint.Style.FILL);
        if (selectedIndex > 0) {
            // The fill is selectedIndex out of 120 of the bar height, multiplied before dividing
            // to keep integer precision. Example: a 600 px bar with selectedIndex 30 fills 150 px
            // up from the bottom.
            int h = barHeight * selectedIndex / 120;
            barRect.set(barLeft, bottom - h, barRight, bottom);
            canvas.drawRect(barRect, paint);
        }
        //最下面的十字星
        final int circleX = (bottom - 150 - 10 - carBitmap.getHeight() - 10) / 2;
        // circleX above is a vertical position: half of what remains after subtracting 150, the
        // car bitmap height and two 10 px gaps from bottom. The marker x maps pathOffset 0–200
        // across the width, with 202 also centered. Example: width 1000 and pathOffset 50 give
        // 250.
        int circle_center_x = 0;
        if (pathOffset == 202) {
            circle_center_x = width / 2;

        } else {
            circle_center_x = width * pathOffset / 200;
        }

        // The center drawable is used only at exactly 100, so 202 centers the marker but keeps the
        // normal drawable.
        final Drawable drawable = pathOffset == 100 ? focusCenterDrawable : focusNormalDrawable;
        //画虚线
        path.reset();
        paint.setStyle(Paint.Style.STROKE);
        // The previous path effect is saved and restored so the dash applies only to the center
        // line.
        PathEffect effect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        paint.setColor(normalColor);
        paint.setStrokeWidth(3);
        canvas.drawLine(width / 2.0f, 10, width / 2.0f, bottom - 10, paint);
        paint.setPathEffect(effect);
        //在图片上画点
        drawable.setBounds(circle_center_x - 100, circleX - 100, circle_center_x + 100, circleX + 100);
        // The drawable was fitted to a 200 px square centered on the marker point.
        drawable.draw(canvas);
        canvas.drawPath(path, paint);

        // Zero or a negative focusIndex shows a placeholder instead of a thickness.
        if (focusIndex > 0) {
            currentThicknessView.setText(focusIndex + "mm");
        } else {
            currentThicknessView.setText("---mm");
        }
    }
}
