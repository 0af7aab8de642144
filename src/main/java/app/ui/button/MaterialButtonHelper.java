/*
 * Builds and updates the background of a MaterialButton as a RippleDrawable over an inset stack of
 * two shape drawables. createBackground makes the layers from the fields for tint, stroke, insets,
 * shape and ripple color, and the getters find them again by layer index. setShapeAppearance and
 * updateTintColors change those drawables in place without rebuilding them. Before
 * createBackground has run the getters return null, so those methods only store the new values.
 */
package app.ui.button;

import app.format.ApiService;
import app.ripple.RippleUtils;
import app.shape.MaterialShapeDrawable;
import app.shape.ShapeAppearanceModel;
import app.shape.Shapeable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.langrui.pms.R;

public class MaterialButtonHelper {
    public int strokeWidth;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public ShapeAppearanceModel shapeAppearanceModel;
    /**
     * When true, the second layer's stroke uses the theme's colorSurface; otherwise it uses 0,
     * which is transparent.
     */
    public boolean useSurfaceColor = false;
    /**
     * updatePadding rebuilds the background only while this is false.
     */
    public boolean backgroundSet = false;
    public boolean strokeSet = false;



    public final MaterialButton materialButton;
    public int cornerRadius;
    public Drawable maskDrawable;

    public boolean checkable;
    /**
     * Holds the RippleDrawable from createBackground; RippleDrawable is a LayerDrawable, and the
     * layer getters rely on that.
     */
    public LayerDrawable rippleDrawable;
    public int elevation;

    public void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        if (getBackgroundDrawable() != null) {
            MaterialShapeDrawable bgDrawable = getBackgroundDrawable();
            // The model is written into the drawable's state and the drawable is invalidated
            // instead of rebuilt, so its tint and stroke stay the same.
            bgDrawable.drawableState.shapeAppearanceModel = shapeAppearanceModel;
            bgDrawable.invalidateSelf();
        }
        if (getStrokeDrawable() != null) {
            MaterialShapeDrawable strokeDrawable = getStrokeDrawable();
            strokeDrawable.drawableState.shapeAppearanceModel = shapeAppearanceModel;
            strokeDrawable.invalidateSelf();
        }
        // The mask gets the same shape so the ripple is clipped to the new outline.
        if (getRippleMask() != null) {
            getRippleMask().setShapeAppearanceModel(shapeAppearanceModel);
        }

    }

    public final void updatePadding(int top, int bottom) {
        View view = materialButton;
        int paddingStart = view.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        // The old insets are kept so the padding moves by the change: a top inset going from 6 to
        // 10 with top padding 20 gives 20 + 10 - 6 = 24.
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = insetBottom;
        this.insetTop = top;
        insetBottom = bottom;

        // Rebuilding makes the InsetDrawable use the new insets.
        if (!this.backgroundSet) {
            createBackground();
        }
        // Shift the padding by the change of the vertical insets
        materialButton.setPaddingRelative(paddingStart, paddingTop + top - oldInsetTop, paddingEnd, paddingBottom + bottom - oldInsetBottom);
    }


    public final void createBackground() {
        MaterialButton materialButton = this.materialButton;
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        materialShapeDrawable.initializeElevationOverlay(this.materialButton.getContext());
        materialShapeDrawable.setTintList(backgroundTint);
        PorterDuff.Mode mode = backgroundTintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }
        materialShapeDrawable.setStroke(strokeWidth, strokeColor);
        // This transparent shape with only a stroke becomes layer 0 of the stack, under the tinted
        // background at layer 1.
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(shapeAppearanceModel);
        materialShapeDrawable2.setTint(0);
        materialShapeDrawable2.setStroke(strokeWidth, useSurfaceColor ? ApiService.resolveColor(this.materialButton, R.attr.colorSurface) : 0);
        // The third shape, filled with -1 (opaque white), is the ripple mask, so ripples stay
        // inside the button shape.
        MaterialShapeDrawable materialShapeDrawable3 = new MaterialShapeDrawable(shapeAppearanceModel);
        maskDrawable = materialShapeDrawable3;
        materialShapeDrawable3.setTint(-1);

        ColorStateList sanitizedRippleColor = RippleUtils.sanitizeRippleDrawableColor(rippleColor);
        ColorStateList colorStateList = sanitizedRippleColor;
        Drawable[] drawableArr = {materialShapeDrawable2, materialShapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        int i = insetLeft;
        int i2 = insetTop;
        int i3 = insetRight;
        int i4 = insetBottom;
        // The insets wrap both shape layers, while the mask is left without them.
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, i, i2, i3, i4);
        Drawable drawable = maskDrawable;
        MaterialButton materialButton2 = materialButton;
        rippleDrawable = new RippleDrawable(colorStateList, insetDrawable, drawable);
        materialButton2.setInternalBackground(rippleDrawable);
        // Elevation is applied to the tinted layer once it exists.
        MaterialShapeDrawable backgroundDrawable = getBackgroundDrawable();
        if (backgroundDrawable != null) {
            backgroundDrawable.setElevation(elevation);
        }

    }

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.materialButton = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    public Shapeable getRippleMask() {
        LayerDrawable layerDrawable = rippleDrawable;
        // With more than one layer the mask is layer 2 if there is one, otherwise layer 1.
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            return (Shapeable) (rippleDrawable.getNumberOfLayers() > 2 ? rippleDrawable.getDrawable(2) : rippleDrawable.getDrawable(1));
        }
        return null;
    }

    public MaterialShapeDrawable getBackgroundDrawable() {
        return getMaterialShapeDrawable(false);
    }

    public final MaterialShapeDrawable getMaterialShapeDrawable(boolean z) {
        LayerDrawable layerDrawable = rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            // Unwraps layer 0, the InsetDrawable, to its inner LayerDrawable and picks index 1 for
            // the tinted background or index 0 for the stroke-only layer.
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    public final MaterialShapeDrawable getStrokeDrawable() {
        return getMaterialShapeDrawable(true);
    }

    public final void updateTintColors() {
        MaterialShapeDrawable backgroundDrawable = getBackgroundDrawable();
        MaterialShapeDrawable strokeDrawable = getStrokeDrawable();
        // Both strokes are applied again only when the background exists, and the second only when
        // the stroke layer is present too.
        if (backgroundDrawable != null) {
            backgroundDrawable.setStroke(strokeWidth, strokeColor);
            if (strokeDrawable != null) {
                strokeDrawable.setStroke(strokeWidth, useSurfaceColor ? ApiService.resolveColor(materialButton, R.attr.colorSurface) : 0);
            }
        }
    }

}
