/*
 * Custom view that draws a chart by handing onDraw to a BaseCarDrawer, which setGj picks from the
 * record's smlx value. The other setters forward points, indexes, offsets and labels into that
 * drawer, so setGj has to be called first. Before setGj the drawer is null, and each call with a
 * known smlx replaces the drawer and drops values set on the previous one. For smlx 5, 6 and 7 the
 * drawer is built with bottomLayout, so setBottom must come before setGj. The gesture callbacks
 * only show toasts and, for scrolling, write log lines.
 */
package com.dorbeza.lrapp.gjy.activity;

import app.format.OssRetryHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.gauge.ui.BottomGc2Panel;
import app.gauge.ui.BottomGc3Panel;
import app.gauge.ui.BottomReadingPanel;
import app.gauge.ui.ChartMode2;
import app.gauge.ui.ChartMode3;
import app.gauge.ui.DetectModeRenderer;
import app.gauge.ui.DualRulerDrawer;
import app.gauge.ui.GridRulerDrawer;
import app.gauge.ui.PositionOneRuler;
import app.gauge.ui.PositionSixRuler;
import app.gauge.ui.ScaleBarRenderer;
import app.gjy.ui.BaseCarDrawer;

import com.langrui.pms.R;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import java.util.List;
import java.util.Objects;

public class GjyChartView extends View implements GestureDetector.OnGestureListener {
   /**
    * Null until setGj picks a drawer. onDraw checks for null, but the setters do not.
    */
   public BaseCarDrawer drawer = null;
   public Context context = null;
   public FrameLayout bottomLayout;

   public void setCdList(List<GjyCeDianObject> points) {
      this.drawer.points = points;
   }

   public void setDirection(String direction) {
      this.drawer.setLabel(direction);
   }

   public void setGj(GjyZenleviaObject zenlevia) {
      // smlx maps to drawers as follows: 0 ScaleBarRenderer, 1 DualRulerDrawer, 2 ChartMode2, 3
      // ChartMode3, 4 GridRulerDrawer, 5 BottomReadingPanel, 6 BottomGc2Panel, 7 BottomGc3Panel, 8
      // PositionOneRuler, 9 PositionSixRuler and 10 DetectModeRenderer.
      if (zenlevia.getSmlx() == 0) {
         this.drawer = new ScaleBarRenderer(this);
      } else if (zenlevia.getSmlx() == 1) {
         this.drawer = new DualRulerDrawer(this);
      } else if (zenlevia.getSmlx() == 2) {
         this.drawer = new ChartMode2(this);
      } else if (zenlevia.getSmlx() == 3) {
         this.drawer = new ChartMode3(this);
      } else if (zenlevia.getSmlx() == 4) {
         this.drawer = new GridRulerDrawer(this);
      } else if (zenlevia.getSmlx() == 6) {
         this.drawer = new BottomGc2Panel(this, this.context, this.bottomLayout);
      } else if (zenlevia.getSmlx() == 7) {
         this.drawer = new BottomGc3Panel(this, this.context, this.bottomLayout);
      } else if (zenlevia.getSmlx() == 5) {
         this.drawer = new BottomReadingPanel(this, this.context, this.bottomLayout);
      } else if (zenlevia.getSmlx() == 9) {
         this.drawer = new PositionSixRuler(this);
      } else if (zenlevia.getSmlx() == 8) {
         this.drawer = new PositionOneRuler(this);
      } else if (zenlevia.getSmlx() == 10) {
         this.drawer = new DetectModeRenderer(this);
      } else {
         this.drawer.gjZenlevia = zenlevia;
         return;
      }

      this.drawer.gjZenlevia = zenlevia;
   }

   public void setSshd(int sshd) {
      this.drawer.centerIndex = sshd;
   }

   public void setXhList(List<GjyCeDianObject> xhList) {
      this.drawer.secondaryPoints = xhList;
   }

   public void setGjhd(int gjhd) {
      this.drawer.focusIndex = gjhd;
   }

   public void setRow(int row) {
      this.drawer.onIndexChanged(row);
   }

   public void setZuobiao(int zuobiao) {
      this.drawer.pathOffset = zuobiao;
   }

   public void setWy(int wy) {
      this.drawer.pathWidth = wy;
   }

   public GjyChartView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      // Touches go straight to onTouchEvent, which defers to View's default handling.
      this.setOnTouchListener(new OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            return GjyChartView.this.onTouchEvent(event);
         }
      });
   }

   /**
    * Returns the colour of a plain ColorDrawable background. For any other background, or none, it
    * falls back to the black colour resource.
    */
   public int getBackgroundColor() {
      Drawable background = this.getBackground();
      int color;
      if (background instanceof ColorDrawable) {
         color = ((ColorDrawable)background).getColor();
      } else {
         color = this.getResources().getColor(R.color.black);
      }

      return color;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      Toast.makeText(this.context, "onDown", Toast.LENGTH_SHORT).show();
      return false;
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Without a drawer, nothing beyond the view's background is drawn.
      if (this.drawer != null) {
         this.drawer.draw(canvas);
      }

   }

   @Override
   public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
      Toast.makeText(this.context, "onLongPress", Toast.LENGTH_SHORT).show();
      return false;
   }

   @Override
   public void onLongPress(MotionEvent event) {
      Toast.makeText(this.context, "onLongPress", Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      // The width falls back to 500 only for an UNSPECIFIED width spec.
      int width = 500;
      if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
         width = widthSize;
      }

      // With an AT_MOST height spec the height follows the width size
      int height = widthSize;
      if (heightMode == MeasureSpec.EXACTLY) {
         height = heightSize;
      } else if (heightMode != MeasureSpec.AT_MOST) {
         height = 100;
      }

      // For example, width EXACTLY 720 with height AT_MOST 1200 measures as 720 by 720, and an
      // UNSPECIFIED height gives 100.
      this.setMeasuredDimension(width, height);
   }

   @Override
   public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
      // Logs the X movement and then the Y movement between the first event and the current one,
      // each next to the scroll distance the framework reports.
      Log.e("GjyChartView", OssRetryHelper.newBuilder("onScroll").append(event1.getX() - event.getX()).append(" ").append(distanceX).toString());
      Log.e("GjyChartView", "onScroll" + (event1.getY() - event.getY()) + " " + distanceY);
      Toast.makeText(this.context, "onScroll", Toast.LENGTH_SHORT).show();
      return false;
   }

   @Override
   public void onShowPress(MotionEvent event) {
      Toast.makeText(this.context, "onShowPress", Toast.LENGTH_SHORT).show();
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      Toast.makeText(this.context, "onSingleTapUp", Toast.LENGTH_SHORT).show();
      return false;
   }

   @Override
   public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = super.onTouchEvent(event);
      return handled;
   }

   @Override
   public boolean performClick() {
      return super.performClick();
   }

   /**
    * Only stores the layout; a drawer receives it when setGj next builds one for smlx 5, 6 or 7.
    */
   public void setBottom(FrameLayout bottom) {
      this.bottomLayout = bottom;
   }

   /**
    * Only checks that a drawer exists, throwing NullPointerException if setGj has not yet run.
    */
   public void setGjwy(int gjwy) {
      Objects.requireNonNull(this.drawer);
   }

   public void setXinhao(int xinhao) {
      this.drawer.setSelectedIndex(xinhao);
   }
}
