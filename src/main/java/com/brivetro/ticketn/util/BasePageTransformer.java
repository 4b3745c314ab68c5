/*
 * ViewPager page transformer template. transformPage first resets the page to a neutral state,
 * then calls the abstract applyTransform, then the optional applyExtra hook. Because of this
 * order, subclasses start from known values on every call.
 */
package com.brivetro.ticketn.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected static final float max(float a, float b) {
        return a < b ? b : a;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        resetView(page, position);
        applyTransform(page, position);
        applyExtra(page, position);
    }

    protected boolean isFadeEnabled() {
        return true;
    }

    protected boolean shouldSkipTranslation() {
        return false;
    }
    protected void applyExtra(@NonNull final View page, final float position) {
    }

    protected abstract void applyTransform(@NonNull final View page, final float position);

    protected void resetView(@NonNull final View view, final float position) {
        final float width = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // Cancels ViewPager's own horizontal slide so the page stays in place: width 1080 at
        // position 0.5 gives translationX -540. Subclasses turn this off through
        // shouldSkipTranslation.
        view.setTranslationX(shouldSkipTranslation() ? 0 : -width * position);
        if (isFadeEnabled()) {
            // With fading on, pages at or beyond one page away become invisible.
            view.setAlpha(position <= -1f || position >= 1f ? 0 : 1);
        } else {
            view.setAlpha(1);
        }
    }

}
