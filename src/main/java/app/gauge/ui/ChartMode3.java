package app.gauge.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

import java.util.List;

/**
 * 网格 scan (smlx 3): GridRulerDrawer's 5 x 5 grid with every bar found marked at its row and
 * displacement (0..1000 across the grid), X rows across and Y rows down, the running row too.
 */
public class ChartMode3 extends GridRulerDrawer {

    public ChartMode3(View view) {
        super(view);
    }

    @Override
    public void setLabel(String str) {
        label = str;
    }

    @Override
    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    @Override
    public void draw(Canvas canvas) {
        showGrid = true;
        // the grid leaves the canvas moved to its top left corner
        super.draw(canvas);
        int unit = (view.getHeight() - 2 * 10) / 5;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(numberColor);
        mark(canvas, gjZenlevia.getXcequs(), false, unit);
        mark(canvas, gjZenlevia.getYcequs(), true, unit);
        if (points != gjZenlevia.getXcequs() && points != gjZenlevia.getYcequs()) {
            mark(canvas, points, "Y".equals(label), unit);
        }
    }

    private void mark(Canvas canvas, List<GjyCeDianObject> list, boolean down, int unit) {
        if (list == null) {
            return;
        }
        for (GjyCeDianObject bean : list) {
            float along = bean.getWy() * unit * 5 / 1000f;
            float across = unit * bean.getRow() + unit / 2f;
            float x = down ? across : along;
            float y = down ? along : across;
            canvas.drawCircle(x, y, 8, paint);
            canvas.drawText(String.valueOf(bean.getHd()), x, y - 12, paint);
        }
    }
}
