/*
 * Builds view animations and scales layout geometry from a fixed 1080 by 1920 design space to the
 * real screen, and also applies fonts and a gray theme to views. initScale sets the shared scale
 * and vertical offset that scaleInt, the layout-param builders and every translate animation read,
 * so it should run before any of them or they use the preset 1.22 factor. Most animation helpers
 * convert seconds to milliseconds and keep the end state with fill-after. Where an AnimationSet is
 * passed in, the animation is only added to it and the caller starts the set. Fonts are loaded
 * from assets once per style and cached in a static map.
 */
package com.brivetro.ticketn.anim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.brivetro.ticketn.R;

import java.util.HashMap;

public class UiHelper {
    public static final float PI = 3.1415927f;
    private static final String TAG = "UIView";
    /**
     * Created on first use by applyFontStyle and keyed by style name, so each font file is read
     * from assets at most once per key.
     */
    private static HashMap<String, Typeface> fontCache;
    /**
     * Filled in only by initScale, from the resources' display metrics, in pixels.
     */
    public static int screenHeight;
    public static int screenWidth;

    /**
     * Size of the design space in which BoundsRect and Point arguments are given.
     */
    private static PointParcel designSize = new PointParcel(1080, 1920);
    private static float widthScale = 1.22f;
    /**
     * Pixels per design unit, read by every scaling helper. Volatile so a value written by
     * initScale is seen by other threads. It holds 1.22 until initScale runs.
     */
    public static volatile float scale = 1.22f;
    /**
     * Pixels of screen height left over below the scaled design height, for example 2340 minus
     * 1920 times 1.0 gives 420 on a 1080 by 2340 screen.
     */
    private static float verticalOffset = 0;

    public interface AnimationPhaseListener {
        void onPhase(View view, AnimationPhase phase);
    }

    public enum AnimationPhase {
        Start,
        End
    }

    public static void translateLayout(Point from, Point to, float duration, FrameLayout root, AnimationListener animInterface) {
        // From and to are design units scaled to pixel offsets from the layout position, so x 100
        // at scale 1.5 becomes 150 px.
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, (float) scaleInt(from.x), Animation.ABSOLUTE, (float) scaleInt(to.x), Animation.ABSOLUTE, (float) scaleInt(from.y), Animation.ABSOLUTE, (float) scaleInt(to.y));
        animation.setStartOffset(0);
        animation.setDuration((long) (duration * 1000.0f));
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        if (animInterface != null) {
            animation.setAnimationListener(animInterface);
        }
        root.setAnimation(animation);
        // The layout is made visible before the animation starts, so a hidden layout shows while
        // it slides. Fill-after holds the final offset, but the layout keeps its original bounds.
        root.setVisibility(View.VISIBLE);
        root.startAnimation(animation);
    }

    public static void fadeImage(float alpha, float duration, ImageView imageView, AnimationListener onCompletion) {
        // The fade always starts from full opacity and ends at the given alpha after a fixed 300
        // ms start offset.
        Animation animation = new AlphaAnimation(1.0f, alpha);
        animation.setDuration((long) (duration * 1000.0f));
        animation.setStartOffset(300);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        if (onCompletion != null) {
            animation.setAnimationListener(onCompletion);
        }
        imageView.startAnimation(animation);
    }

    public static void rotateView(float start, float end, float duration, View v, AnimationSet animSet, float delay, AnimationListener onCompletion) {
        // The view turns about its own center. Angles here are in degrees.
        Animation rotation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration((long) (duration * 1000.0f));
        rotation.setRepeatCount(0);
        rotation.setFillAfter(true);
        rotation.setFillEnabled(true);
        // Only a positive delay sets a start offset; zero or a negative delay starts at once.
        if (delay > 0.0f) {
            rotation.setStartOffset((long) (1000.0f * delay));
        }
        if (onCompletion != null) {
            rotation.setAnimationListener(onCompletion);
        }
        // With a set, the rotation is only added and nothing starts until the caller starts the
        // set.
        if (animSet != null) {
            animSet.addAnimation(rotation);
        } else {
            v.startAnimation(rotation);
        }
    }

    public static void rotateViewDecelerated(float start, float end, float duration, View v, AnimationSet animSet, AnimationListener onCompletion) {
        // Angles are given in radians
        start = (360.0f * start) / 6.2831855f;
        end = (360.0f * end) / 6.2831855f;
        // Unlike rotateView, this turns about the top center of the view (pivot y is 0). With
        // radians converted above, PI becomes 180 degrees.
        Animation rotation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        rotation.setDuration((long) (duration * 1000.0f));
        rotation.setRepeatCount(0);
        rotation.setFillAfter(true);
        rotation.setFillEnabled(true);
        // If the rotation is added to a set from createAnimationSet, that set shares its linear
        // interpolator and replaces this decelerating one.
        rotation.setInterpolator(new DecelerateInterpolator());
        if (onCompletion != null) {
            rotation.setAnimationListener(onCompletion);
        }
        if (animSet != null) {
            animSet.addAnimation(rotation);
        } else {
            v.startAnimation(rotation);
        }
    }

    public static void scaleView(float start, float end, float duration, View v, AnimationListener onCompletion, float delay) {
        // Start and end are scale factors applied to both axes about the view center, so 0 to 1
        // grows the view from a point.
        Animation showAnim = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnim.setDuration((long) (1000.0f * duration));
        showAnim.setZAdjustment(Animation.ZORDER_NORMAL);
        showAnim.setRepeatMode(Animation.RESTART);
        showAnim.setStartOffset((long) (1000.0f * delay));
        showAnim.setFillAfter(true);
        showAnim.setFillEnabled(true);
        if (onCompletion != null) {
            showAnim.setAnimationListener(onCompletion);
        }
        v.startAnimation(showAnim);
    }

    public static int getScreenHeight(Context con) {
        DisplayMetrics metrics = con.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static void fadeView(View view, float from, float to, float duration) {
        Animation fade = new AlphaAnimation(from, to);
        // The duration is cast to int here, so fractions of a millisecond are dropped, for example
        // 0.25 s becomes 250 ms.
        fade.setDuration((int) (1000.0f * duration));
        fade.setStartOffset(0);
        fade.setFillAfter(true);
        fade.setFillEnabled(true);
        view.startAnimation(fade);
    }

    public static void setScaledTextSize(TextView view, float textSizeDp) {
        // The size is converted from dp to pixels here so setTextSize does not scale it again:
        // 16 dp at density 2.0 becomes 32 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) dpToPx(view.getContext(), textSizeDp));
    }

    public static void applyNormalFont(TextView view) {
        applyFontStyle(view, "normal", -1.0f);
    }

    public static void applyFont(TextView view, String style) {
        applyFontStyle(view, style, -1.0f);
    }

    public static void applyFontStyle(TextView view, String style, float textSize) {
        if (fontCache == null) {
            fontCache = new HashMap<>();
        }
        Typeface newFont;
        // A style already in the cache is reused, including "normal" once it has been loaded.
        if (fontCache.containsKey(style)) {
            view.setTypeface(fontCache.get(style));
        } else if ("bold".equals(style)) {
            newFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/nbg_bold.ttf");
            fontCache.put(style, newFont);
            view.setTypeface(newFont);
        } else if ("light".equals(style)) {
            newFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/nbg_light.ttf");
            fontCache.put(style, newFont);
            view.setTypeface(newFont);
        } else if (fontCache.containsKey("normal")) {
            view.setTypeface(fontCache.get("normal"));
        } else {
            newFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/nbg.ttf");
            fontCache.put("normal", newFont);
            view.setTypeface(newFont);
        }
        // Only a positive size changes the text size; the -1 passed by the two shorthand methods
        // keeps the current size.
        if (textSize > 0.0f) {
            setScaledTextSize(view, textSize);
        }
    }

    public static void applyDefaultTheme(ViewGroup group) {
        applyTheme(group, false);
    }

    /**
     * Only the direct children of the group are themed; nested groups are not walked, and children
     * that are not visible are skipped.
     */
    public static void applyTheme(ViewGroup group, boolean grey) {
        if (grey) {
            group.setBackgroundColor(ResourcesCompat.getColor(group.getResources(), R.color.theme_gray_bg, null));
        }
        int i = 0;
        while (i < group.getChildCount()) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child instanceof TextView) {
                    TextView text = (TextView) child;
                    // White text keeps its color.
                    if (text.getCurrentTextColor() != Color.WHITE) {
                        text.setTextColor(ResourcesCompat.getColor(group.getResources(), R.color.theme_gray_text, null));
                    }
                } else if (child instanceof ImageView) {
                    makeGrayscale((ImageView) child);
                } else if (child instanceof FrameLayout) {
                    FrameLayout frame = (FrameLayout) child;
                    if (frame.getBackground() != null) {
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0.0f);
                        frame.getBackground().setColorFilter(new ColorMatrixColorFilter(matrix));
                    }
                }
            }
            i++;
        }
    }

    public static void makeGrayscale(ImageView image) {
        setGrayscale(image, true);
    }

    /**
     * Saturation 0 maps each pixel to gray. Passing false removes any color filter on the image,
     * not just the gray one.
     */
    public static void setGrayscale(ImageView image, boolean grey) {
        if (grey) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0f);
            image.setColorFilter(new ColorMatrixColorFilter(matrix));
            return;
        }
        image.clearColorFilter();
    }

    public static void collapseView(final View v, final int initialHeight, final int finalHeight, float duration, final AnimationPhaseListener phaseListener) {
        Animation collapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the last frame the height is set straight to initialHeight so rounding cannot
                // leave it off by a pixel, and End is reported once.
                if (interpolatedTime == 1.0f) {
                    v.getLayoutParams().height = initialHeight;
                    Log.d(UiHelper.TAG, "collapse: initialHeight=" + initialHeight + ", interpolatedTime=" + interpolatedTime);
                } else {
                    // Shrinks from finalHeight back towards initialHeight
                    v.getLayoutParams().height = initialHeight + (finalHeight - initialHeight - Math.round((float) (finalHeight - initialHeight) * interpolatedTime));
                    v.requestLayout();
                }
                if (phaseListener != null && interpolatedTime == 1.0f) {
                    phaseListener.onPhase(v, AnimationPhase.End);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // A zero duration derives the time from the height: 300 px at density 2.0 gives 150 ms, so
        // taller views take longer.
        if (duration == 0.0f) {
            collapseAnimation.setDuration((int) (((float) initialHeight) / v.getContext().getResources().getDisplayMetrics().density));
        } else {
            collapseAnimation.setDuration((long) (1000.0f * duration));
        }
        // Start is reported synchronously, before the animation is started; End comes from the
        // final frame.
        if (phaseListener != null) {
            phaseListener.onPhase(v, AnimationPhase.Start);
        }
        v.startAnimation(collapseAnimation);
    }

    public static AnimationSet createAnimationSet() {
        // The true flag makes children share this set's linear interpolator, and fill before and
        // after keep the first and last frames shown outside the run.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }

    public static int dpToPx(Context context, float dp) {
        // The result is rounded, so 1.5 dp at density 2.0 gives exactly 3 px and 1.3 dp at density
        // 1.5 gives 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void expandView(final View v, final int initialHeight, final int finalHeight, float duration, final AnimationPhaseListener phaseListener) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Made visible first so that a view that was hidden can grow from initialHeight on screen.
        v.setVisibility(View.VISIBLE);
        Animation expandAnimation = new Animation() {
            @Override
            public boolean isInitialized() {
                return super.isInitialized();
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newHeight;
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (interpolatedTime == 1.0f) {
                    newHeight = finalHeight;
                } else {
                    // Height grows linearly with interpolated time, for example from 0 to 400 px
                    // it is 200 px at 0.5.
                    newHeight = initialHeight + Math.round((float) (finalHeight - initialHeight) * interpolatedTime);
                }
                layoutParams.height = newHeight;
                v.requestLayout();
                if (phaseListener != null && interpolatedTime == 1.0f) {
                    phaseListener.onPhase(v, AnimationPhase.End);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (duration == 0.0f) {
            // As in collapseView, a zero duration takes one millisecond per dp of height, here the
            // final height.
            expandAnimation.setDuration((int) (((float) finalHeight) / v.getContext().getResources().getDisplayMetrics().density));
        } else {
            expandAnimation.setDuration((long) (1000.0f * duration));
        }
        if (phaseListener != null) {
            phaseListener.onPhase(v, AnimationPhase.Start);
        }
        v.startAnimation(expandAnimation);
    }

    public static float getDensity(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Density is read from the activity's default display, unlike getScreenHeight which uses
        // the resources' metrics.
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public static int scaleInt(int value) {
        // Rounded to the nearest pixel, so 100 design units at scale 1.22 give 122 px.
        return Math.round(((float) value) * scale);
    }

    public static float scaleFloat(float value) {
        return value * scale;
    }

    public static int getDensityDpi(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    public static FrameLayout.LayoutParams createLayoutParams(BoundsRect rect) {
        // Width, height and both margins are all scaled; the left and top margins place the view
        // in a FrameLayout at the rectangle's design position.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(scaleInt(rect.getWidth()), scaleInt(rect.getHeight()));
        p.leftMargin = scaleInt(rect.x);
        p.topMargin = scaleInt(rect.y);
        return p;
    }

    public static int scaleSize(int value) {
        // MATCH_PARENT and WRAP_CONTENT pass through unchanged so that scaling cannot turn them
        // into pixel sizes.
        if (value == ViewGroup.LayoutParams.MATCH_PARENT) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (value == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return scaleInt(value);
    }

    public float dipToPixels(Context context, int dipValue) {
        // Unlike dpToPx this returns an unrounded float and needs an instance of the class.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dipValue, context.getResources().getDisplayMetrics());
    }

    public static float getVerticalOffset() {
        return verticalOffset;
    }

    public static float scaleFloatValue(float value) {
        return value * scale;
    }

    public static Bitmap roundBitmap(Bitmap bitmap, float rx) {
        // The output has the same size as the source with an alpha channel, so the cut-off corners
        // can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // The rounded rectangle is drawn first as a mask in an opaque paint color.
        canvas.drawRoundRect(rectF, rx, rx, paint);
        // SRC_IN keeps the source bitmap only where the mask was drawn, so pixels outside the
        // rounded corners stay transparent; rx is the corner radius in pixels for both axes.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The lookup returns 0 when the system resource is not found, and the method then returns
        // 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Scale is derived from the screen width relative to the design size
    public static void initScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // For a 1440 px wide screen this gives 1440 / 1080, about 1.333; height does not affect
        // the scale.
        widthScale = ((float) screenWidth) / ((float) designSize.x);
        scale = widthScale;
        // On a 1440 by 2560 screen the offset is 2560 minus 1920 times 1.333, which is 0; it is
        // negative when the screen is shorter than the scaled design.
        verticalOffset = ((float) screenHeight) - (((float) designSize.y) * scale);
    }

    public static void applyBounds(View view, BoundsRect rect) {
        view.setLayoutParams(createLayoutParams(rect));
    }

    public static void addViewWithBounds(FrameLayout root, View child, BoundsRect rect) {
        child.setLayoutParams(createLayoutParams(rect));
        root.addView(child);
    }

    public static void applyBoundsUnscaled(View view, BoundsRect rect) {
        view.setLayoutParams(createUnscaledLayoutParams(rect));
    }

    public static void addViewUnscaled(FrameLayout root, View child, BoundsRect rect) {
        child.setLayoutParams(createUnscaledLayoutParams(rect));
        root.addView(child);
    }

    public static void applyBoundsWithOffset(View view, BoundsRect rect) {
        // A copy is moved so the caller's rectangle keeps its y.
        BoundsRect r = new BoundsRect(rect.x, rect.y, rect.width, rect.height);
        if (verticalOffset > 0.0f) {
            // The pixel offset is turned back into design units so that createLayoutParams can
            // scale it again: an offset of 400 px at scale 1.333 adds 300 units, which become 400
            // px. A zero or negative offset leaves y as it is.
            r.y = (int) (((float) r.y) + (verticalOffset / scale));
        }
        view.setLayoutParams(createLayoutParams(r));
    }

    public static FrameLayout.LayoutParams createUnscaledLayoutParams(BoundsRect rect) {
        // Despite the name, sizes and margins are scaled; only MATCH_PARENT and WRAP_CONTENT sizes
        // pass through scaleSize unchanged.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(scaleSize(rect.getWidth()), scaleSize(rect.getHeight()));
        p.leftMargin = scaleInt(rect.x);
        p.topMargin = scaleInt(rect.y);
        return p;
    }

    public static void slideViewFromOrigin(Point to, float duration, View view, AnimationListener onCompletion) {
        // Starting at (0, 0) means starting from where the layout placed the view.
        slideView(new Point(0, 0), to, duration, view, onCompletion);
    }

    public static void slideLayoutFromOrigin(Point to, float duration, FrameLayout root, AnimationListener onCompletion) {
        // Goes through translateLayout, so the layout is also made visible.
        translateLayout(new Point(0, 0), to, duration, root, onCompletion);
    }

    public static void slideView(Point from, Point to, float duration, View view, AnimationListener onCompletion) {
        // No set and no delay, so the slide starts on the view at once.
        slideViewWithDelay(from, to, duration, view, null, 0.0f, onCompletion);
    }

    public static void slideViewWithDelay(Point from, Point to, float duration, View view, AnimationSet animSet, float delay, AnimationListener onCompletion) {
        // Matches translateLayout's scaling of design units, but does not change visibility and
        // can be added to a set instead of being started.
        Animation slide = new TranslateAnimation(Animation.ABSOLUTE, (float) scaleInt(from.x), Animation.ABSOLUTE, (float) scaleInt(to.x), Animation.ABSOLUTE, (float) scaleInt(from.y), Animation.ABSOLUTE, (float) scaleInt(to.y));
        slide.setStartOffset((long) (1000.0f * delay));
        slide.setDuration((long) (1000.0f * duration));
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        if (onCompletion != null) {
            slide.setAnimationListener(onCompletion);
        }
        if (animSet != null) {
            animSet.addAnimation(slide);
        } else {
            view.startAnimation(slide);
        }
    }
}
