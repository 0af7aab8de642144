package ui.elevation;

import app.format.ApiService;

import android.content.Context;
import android.graphics.Color;

import com.langrui.pms.R;

import theme.ThemeBoolAttrs;

/**
 * Snapshot of the theme's elevation overlay settings, read once at construction. The overlay stays
 * off and both colors stay transparent unless the theme sets them.
 */
public class ElevationOverlayParams {

  public final boolean elevationEnabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float density;

  public ElevationOverlayParams(Context context) {
    elevationEnabled =
        ThemeBoolAttrs.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    overlayColor = ApiService.resolveColor(context, R.attr.elevationOverlayColor, Color.TRANSPARENT);
    surfaceColor = ApiService.resolveColor(context, R.attr.colorSurface, Color.TRANSPARENT);
    density = context.getResources().getDisplayMetrics().density;
  }
}
