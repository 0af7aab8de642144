/*
 * Contract for a chart series of entries of type T. It offers lookups by index, by x value with a
 * rounding mode, and by x/y pair, plus x and y bounds, offsets, colors, value text styling, a
 * formatter, and highlight, icon, form and visibility flags. setYRange and setValueFormatter are
 * the only mutators declared here.
 */
package app.chart.dataset;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import e3.Entry;

import java.util.List;

public interface DataSet<T extends Entry> {

  float getXMax();
  int getEntryIndex(int x);
  int getEntryCount();
  T getEntryForIndex(int index);
  T getEntryForXY(float x, float y);
  T getEntryForXValue(float x, float closestToY, e3.e.a_2 rounding);
  List<T> getEntriesForXValue(float x);
  float getXMin();

  String getLabel();

  d3.i_2.a_2 getAxisDependency();

  float getYMin();
  float getXOffset();
  float getYMax();
  void setYRange(float minY, float maxY);
  List<Integer> getColors();

  int getColorAt(int index);
  int getColor();

  Typeface getValueTypeface();

  void setValueFormatter(f3.d_2 f);


  int getValueTextColor();

  boolean isVisible();

  int getIndexOfEntry(T entry);

  boolean isHighlightEnabled();
  float getValueTextSize();
  f3.d_2 getValueFormatter();
   l3.c_2 getTextStyle();


   DashPathEffect getHighlightDashPathEffect();


   float getYOffset();


   boolean isDrawValuesEnabled();

  boolean isDrawIconsEnabled();

   boolean isFormEnabled();
}
