/*
 * Leaves pages at or left of centre unscaled, while the page to the right is held in place,
 * shrinking toward 0.75 and fading out.
 */
package com.brivetro.ticketn.util;

import android.view.View;

import androidx.annotation.NonNull;

public class ZoomOutPageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected boolean shouldSkipTranslation() {
        return true;
    }

    @Override
    protected void applyTransform(@NonNull final View page, final float position) {
        if (position <= 0) {
            page.setTranslationX(0);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // Position 0.5 gives scale 0.875 and alpha 0.5; pivotX stays 0 from resetView, so
            // scaling anchors on the left edge.
            final float scaleFactor = MIN_SCALE + (1.f - MIN_SCALE) * (1f - Math.abs(position));
            final float alphaFactor = 1.0f  * (1f - Math.abs(position));

            page.setAlpha(alphaFactor);
            page.setPivotY(0.5f * page.getHeight());
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

}
