package c3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the chart library's line chart (not served): draws its lines over x/y axes with
 * labels from the axis formatters, each line's area filled down to the fill formatter's value, and
 * dashed upper/lower limit lines.
 */
public class a_2 extends View implements h3.c_2 {

    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1,
            0xFF6D4C41, 0xFF546E7A};

    /** A line: its label and points. */
    public static class Line implements i3.e {
        public final String label;
        public final List<float[]> points = new ArrayList<>();

        public Line(String label) {
            this.label = label;
        }
    }

    /** The left axis: z is its minimum, max its maximum; both follow the data. */
    public static class Axis {
        public float z;
        public float max;
    }

    public final List<Line> lines = new ArrayList<>();
    private final Axis axisLeft = new Axis();
    public f3.d_2 xFormatter;
    public f3.d_2 yFormatter;
    public f3.c_2 fillFormatter;
    public Float upperLimit;
    public Float lowerLimit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Axis getAxisLeft() {
        return axisLeft;
    }

    /** Removes every line. */
    public void c() {
        lines.clear();
    }

    public void addLine(Line line) {
        lines.add(line);
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Line l : lines) {
            for (float[] p : l.points) {
                min = Math.min(min, p[1]);
                max = Math.max(max, p[1]);
            }
        }
        for (Float limit : new Float[] {upperLimit, lowerLimit}) {
            if (limit != null) {
                min = Math.min(min, limit);
                max = Math.max(max, limit);
            }
        }
        if (min <= max) {
            axisLeft.z = (float) Math.floor(min - 1);
            axisLeft.max = (float) Math.ceil(max + 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 80, top = 20, right = getWidth() - 20, bottom = getHeight() - 50;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (Line l : lines) {
            for (float[] p : l.points) {
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (lines.isEmpty() || minX > maxX || right <= left) {
            return;
        }
        float spanX = Math.max(maxX - minX, 1);
        float spanY = Math.max(axisLeft.max - axisLeft.z, 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(22);
        for (int i = 0; i <= 4; i++) {
            float y = axisLeft.z + spanY * i / 4;
            float py = bottom - (bottom - top) * i / 4;
            canvas.drawText(yFormatter == null ? String.valueOf(y) : yFormatter.a(y), 4, py, paint);
            float x = minX + spanX * i / 4;
            float px = left + (right - left) * i / 4;
            canvas.drawText(xFormatter == null ? String.valueOf(x) : xFormatter.a(x), px - 40, bottom + 30, paint);
        }
        float fillTo = fillFormatter == null ? axisLeft.z : fillFormatter.d(null, this);
        for (int n = 0; n < lines.size(); n++) {
            Line l = lines.get(n);
            Path path = new Path();
            Path area = new Path();
            for (int i = 0; i < l.points.size(); i++) {
                float px = left + (l.points.get(i)[0] - minX) / spanX * (right - left);
                float py = bottom - (l.points.get(i)[1] - axisLeft.z) / spanY * (bottom - top);
                if (i == 0) {
                    path.moveTo(px, py);
                    area.moveTo(px, bottom - (fillTo - axisLeft.z) / spanY * (bottom - top));
                } else {
                    path.lineTo(px, py);
                }
                area.lineTo(px, py);
                if (i == l.points.size() - 1) {
                    area.lineTo(px, bottom - (fillTo - axisLeft.z) / spanY * (bottom - top));
                }
            }
            int color = COLORS[n % COLORS.length];
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color & 0x30FFFFFF);
            canvas.drawPath(area, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(l.label, left + 10 + n * 90, top + 20, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));
        for (Float limit : new Float[] {upperLimit, lowerLimit}) {
            if (limit != null) {
                float py = bottom - (limit - axisLeft.z) / spanY * (bottom - top);
                paint.setColor(limit.equals(upperLimit) ? Color.RED : Color.BLUE);
                canvas.drawLine(left, py, right, py, paint);
            }
        }
        paint.setPathEffect(null);
    }
}
