/*
 * Shows a panel for points that carry two values. The constructor inflates a layout into the given
 * container and looks up its text views. `draw` paints a scale bar, a dashed center line and a
 * focus drawable, and it sets the current-position text. `reset` fills the other text views from
 * the last point of gjZenlevia. Both methods read state inherited from BaseCarDrawer, so that
 * state must be set before either runs.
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

import app.format.DataManager;
import app.gjy.ui.BaseCarDrawer;

import com.langrui.pms.R;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;

public class BottomGc2Panel extends BaseCarDrawer {
    public final Rect scaleRect = new Rect();
    public TextView cdValue1View;
    public TextView cdValue2View;
    public TextView cdValuePjView;
    public TextView dqhdView;
    public FrameLayout container;
    public TextView hglView;
    public TextView yccdView;

    public BottomGc2Panel(View view, Context context, FrameLayout container) {
        super(view);
        this.container = container;
        // Inflating with attachToRoot true adds the layout to container, so the findViewById
        // lookups below search inside it.
        LayoutInflater.from(context).inflate(R.layout.gjy_caiyang_activity_bottom_gc_2, this.container, true);
        this.cdValue1View = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_value_1);
        this.cdValue2View = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_value_2);
        this.cdValuePjView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_cd_value_pj);
        this.dqhdView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_dqhd);
        this.hglView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_hgl);
        this.yccdView = (TextView) this.container.findViewById(R.id.gjy_caiyang_bottom_yccd);
        this.container.setVisibility(View.VISIBLE);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight() - 10;
        String position;

        //画分度值
        paint.setColor(normalColor);

        scaleRect.set(width - 60, 10, width - 10, height);
        int scaleHeight = scaleRect.height();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(scaleRect, paint);
        paint.setStyle(Paint.Style.FILL);
        if (selectedIndex > 0) {
            // Multiplying before dividing keeps small values from truncating to zero. For example,
            // a view 610 px tall gives height 600 and scaleHeight 590; selectedIndex 60 then gives
            // mmHeight 295 and a fill from y 315 down to 600.
            int mmHeight = selectedIndex * scaleHeight / 120;
            scaleRect.set(width - 60, scaleHeight - mmHeight + 10 + 10, width - 10, height);
            canvas.drawRect(scaleRect, paint);
        }

        //画中间小车及驱动按钮
        int topDis = height - 150 - 10 - carBitmap.getHeight() - 10;
        int centerY = topDis / 2;
        int leftDis;
        // pathOffset 202 pins the drawable to the middle. Other values scale across the width: 0
        // is the left edge, 100 the middle and 200 the right edge, so 50 on an 800 px view gives
        // 200. Only exactly 100 picks the centered drawable, so 202 is centered but drawn with the
        // normal one.
        if (pathOffset == 202) {
            leftDis = width / 2;
        } else {
            leftDis = pathOffset * width / 200;
        }

        Drawable d = pathOffset == 100 ? focusCenterDrawable : focusNormalDrawable;
        int radius = 100;
        path.reset();
        paint.setStyle(Paint.Style.STROKE);

        // paint is shared, so its path effect is saved and restored around the dashed line;
        // otherwise later strokes would also come out dashed.
        PathEffect pathEffect = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        paint.setColor(normalColor);
        paint.setStrokeWidth(3);
        canvas.drawLine(width / 2f, 10, width / 2f, height - 10, paint);
        paint.setPathEffect(pathEffect);

        // The drawable fills a 200 px square centered on (leftDis, centerY).
        d.setBounds(leftDis - radius, centerY - radius, leftDis + radius, centerY + radius);
        d.draw(canvas);
        canvas.drawPath(path, paint);

        if (focusIndex > 0) {
            position = focusIndex + "mm";
        } else {
            position = "---mm";
        }
        dqhdView.setText(position);
    }

    @Override
    public void reset() {
        // gjZenlevia must be non-null. With no points, the text views keep what they showed before.
        if (gjZenlevia.getXcds() == 0) {
            return;
        }
        GjyCeDianObject cd = gjZenlevia.getXcequs().get(gjZenlevia.getXcds() - 1);
        // dccds ends as the index of the first zero value, or 2 when no value is zero. So {12, 0}
        // gives 1, {12, 14} gives 2, and {12, 14, 5, 0} gives 3.
        int dccds = 2;
        for (int i = 0; i < cd.getValue().length; i++) {
            if (cd.getValue()[i] == 0) {
                dccds = i;
                break;
            }
        }
        // Reading indices 0 and 1 requires getValue() to hold at least two entries.
        setValueText(this.cdValue1View, cd.getValue()[0]);
        setValueText(this.cdValue2View, cd.getValue()[1]);
        // The average and the getXhgl() percentage appear only when dccds is exactly 2; otherwise
        // the average is blanked and the rate shows "---%".
        if (dccds == 2) {
            setValueText(this.cdValuePjView, DataManager.average(cd.getValue()[0], cd.getValue()[1]));
        } else {
            this.cdValuePjView.setText("");
        }
        int yc = gjZenlevia.getXcds();
        this.yccdView.setText(yc == 0 ? "--" : String.valueOf(yc));
        this.hglView.setText(dccds == 2 ? (gjZenlevia.getXhgl() + "%") : "---%");
    }

    /**
     * Zero is written as empty text, so an unset value shows a blank field instead of 0.
     */
    public final void setValueText(TextView textView, int value) {
        textView.setText(value == 0 ? "" : String.valueOf(value));
    }
}
