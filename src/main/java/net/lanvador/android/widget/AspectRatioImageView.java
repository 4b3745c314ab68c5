/*
 * ImageView that can derive its height from its width and an aspect ratio, and that places its
 * drawable with its own image matrix. In ADJUST_ASPECT mode onMeasure takes the width from the
 * spec and divides it by the drawable's intrinsic ratio, or by the stored aspectRatio when
 * forceAspectRatio is set; any other mode uses the base measurement. On each frame change,
 * setFrame rebuilds the matrix so the drawable covers the view, scaled up but never down, centered
 * horizontally and pinned to the top.
 */
package net.lanvador.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {
  enum ScaleMode {
    NONE,
    ADJUST_ASPECT,
  }

  private boolean forceAspectRatio;
  private ScaleMode scaleMode = ScaleMode.NONE;
  private float aspectRatio = 0;

  public AspectRatioImageView(Context context) {
    super(context);
    forceAspectRatio = false;
    // Runs inside the constructor, so an override in a subclass executes before that subclass's
    // own field initializers.
    init();
  }

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    forceAspectRatio = false;
    init();
  }

  @SuppressLint("NewApi")
  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    forceAspectRatio = false;
    init();
  }

  // Hook for subclasses to run extra setup after construction.
  protected void init() {
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (scaleMode == ScaleMode.ADJUST_ASPECT) {
      try {
        Drawable d = getDrawable();

        if ((d != null) && !forceAspectRatio) {
          int originalWidth = d.getIntrinsicWidth();
          int originalHeight = d.getIntrinsicHeight();

          // Float division: a 400x300 drawable gives 1.333, so a 600 px width measures 600x450. A
          // zero intrinsic height gives an infinite or NaN ratio and a height of 0 rather than an
          // exception.
          float ratio = (float)originalWidth / (float)originalHeight;
          int width = MeasureSpec.getSize(widthMeasureSpec);

          setMeasuredDimension(width, (int)(width / ratio));
        }
        else {
          // A ratio of 0 collapses the view to 0x0 instead of dividing by zero.
          if (aspectRatio == 0) {
            setMeasuredDimension(0, 0);
          }
          else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int)(width / aspectRatio));
          }
        }
      }
      catch (Exception e) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }
    else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void setForceAspectRatio(boolean value) {
    forceAspectRatio = value;
    // requestLayout makes onMeasure run again with the new choice of ratio; invalidate redraws.
    requestLayout();
    invalidate();
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    if (getDrawable() != null) {
      float viewWidth = r - l;
      float viewHeight = b - t;

      float origImageWidth = getDrawable().getIntrinsicWidth();
      float origImageHeight = getDrawable().getIntrinsicHeight();
      float scaleFactor = 1f;

      // Scales up only: when either view side exceeds the image, the larger ratio covers both
      // sides. Example: a 400x300 image in a 300x600 view gives max(0.75, 2) = 2, an 800x600
      // image.
      if ((viewWidth > origImageWidth) || (viewHeight > origImageHeight)) {
        scaleFactor = Math.max(viewWidth / origImageWidth, viewHeight / origImageHeight);
      }

      float newWidth = origImageWidth * scaleFactor;

      Matrix matrix = getImageMatrix();
      matrix.setScale(scaleFactor, scaleFactor, 0, 0);
      // Centers horizontally and keeps the top edge: in the example, (300 - 800) / 2 = -250 crops
      // 250 px on each side.
      matrix.postTranslate((viewWidth - newWidth) / 2, 0);
      setImageMatrix(matrix);
    }

    return super.setFrame(l, t, r, b);
  }
}
