/*
 * Abstract base for canvas drawers tied to one View: the constructor loads the car and background
 * bitmaps, two focus drawables and two colors from the view's resources. It also allocates the
 * Paint, Path, Rect, RectF and dash effect that subclasses reuse while drawing. Callers fill the
 * public point lists and index fields directly, then call draw(Canvas), the only abstract method;
 * onIndexChanged and reset are empty hooks a subclass may override.
 */
package app.gjy.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.langrui.pms.R;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import java.util.List;

public abstract class BaseCarDrawer {

    public Paint paint = null;

    public Path path = null;

    public List<GjyCeDianObject> points;

    public List<GjyCeDianObject> secondaryPoints;

    public int pathWidth = 0;

    public int selectedIndex = 0;

    public int pathOffset = 0;

    public int focusIndex = 0;

    public int centerIndex = 0;

    public GjyZenleviaObject gjZenlevia = null;

    public View view = null;

    public Rect clipRect = null;

    public Bitmap carBitmap = null;

    public Bitmap backgroundBitmap = null;

    public Drawable focusNormalDrawable;

    public Drawable focusCenterDrawable;

    public RectF bounds;

    public DashPathEffect dashEffect = null;

    public String label = "X";

    public int normalColor = 0;

    public int numberColor = 0;

    /**
     * Both bitmap resources must load as BitmapDrawable, or the casts throw ClassCastException.
     */
    public BaseCarDrawer(View v)
    {
        this.view = v;

        this.carBitmap = ((BitmapDrawable)view.getResources().getDrawable(R.drawable.gjy_car)).getBitmap();

        this.backgroundBitmap = ((BitmapDrawable)view.getResources().getDrawable(R.drawable.gjy_background)).getBitmap();

        this.focusNormalDrawable = v.getResources().getDrawable(R.drawable.gjy_focus_normal);

        this.focusCenterDrawable = v.getResources().getDrawable(R.drawable.gjy_focus_center);

        this.normalColor = view.getResources().getColor(R.color.blue);

        this.numberColor = view.getResources().getColor(R.color.numberColor);

        this.paint = new Paint();

        this.clipRect = new Rect();

        this.bounds = new RectF();

        // Dash pattern of 30 pixels drawn followed by 30 skipped, starting at phase 0.
        this.dashEffect = new DashPathEffect(new float[]{30, 30}, 0);

        path = new Path();
    }

    public void setLabel(String str)
    {
        this.label = str;
    }

    public void onIndexChanged(int index){

    }

    /**
     * Stores the index only; it does not call onIndexChanged, so a subclass that reacts to changes
     * must be notified separately.
     */
    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    public abstract void draw(Canvas canvas);

    public void reset()
    {

    }
}
