package com.brivetro.ticketn;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default ViewAnimator shadow keeps its own displayed index, which removeViewAt does
 * not move back as a device's ViewAnimator does; the app's pages (ViewFlipper) pop themselves with
 * removeViewAt. This shadow lets the framework's own ViewAnimator code run; robolectric.properties gives it
 * to every test and to the start.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorAsOnDevice extends ShadowViewGroup {
}
