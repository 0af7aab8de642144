/*
 * Reads the elevation overlay settings from the context's theme once: whether the overlay is on
 * (off when unset), the overlay and surface colors (transparent when unset), and the display
 * density.
 */
package ui.elevation;


import android.content.Context;
import android.graphics.Color;

import com.langrui.pms.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayParams {

  public final boolean elevationEnabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float density;

  public ElevationOverlayParams(Context context) {
    elevationEnabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, Color.TRANSPARENT);
    surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, Color.TRANSPARENT);
    density = context.getResources().getDisplayMetrics().density;
  }
}
