/*
 * ImageView that keeps CachedBitmapDrawable reference counts in step with what it displays. Each
 * image setter remembers the outgoing drawable and releases it after the base call, while only
 * setImageDrawable also acquires the incoming one. Detaching from the window clears the image, so
 * the last reference is released.
 */
package net.lanvador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;

public class CXManagedImageView extends AspectRatioImageView {
  public CXManagedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CXManagedImageView(Context context) {
    super(context);
  }

  /**
   * Null and other drawable types match neither branch and are ignored; a LayerDrawable is walked
   * layer by layer, so cached bitmaps nested at any depth are counted.
   */
  private static void updateDrawableRefs(Drawable value, boolean acquire) {
    if (value instanceof CachedBitmapDrawable) {
      if (acquire) {
        ((CachedBitmapDrawable)value).acquire();
      }
      else {
        ((CachedBitmapDrawable)value).release();
      }
    }
    else if (value instanceof LayerDrawable) {
      LayerDrawable layerDrawable = (LayerDrawable)value;
      int layerCount = layerDrawable.getNumberOfLayers();

      for (int layer=0; layer < layerCount; ++layer) {
        updateDrawableRefs(layerDrawable.getDrawable(layer), acquire);
      }
    }
  }

  @Override protected void onDetachedFromWindow() {
    // Goes through the overridden setImageDrawable so the shown drawable is released; the image is
    // not restored on reattach.
    setImageDrawable(null);
    super.onDetachedFromWindow();
  }

  public void setGrayScale(boolean value) {
    if (value) {
      ColorMatrix matrix = new ColorMatrix();
      // Saturation 0 renders the image in grayscale.
      matrix.setSaturation(0);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      setColorFilter(filter);
    }
    else {
      setColorFilter(1);
    }
  }

  @Override public void setImageBitmap(Bitmap bm) {
    Drawable oldDrawable = getDrawable();
    super.setImageBitmap(bm);
    updateDrawableRefs(oldDrawable, false);
  }

  @Override public void setImageDrawable(Drawable drawable) {
    Drawable oldDrawable = getDrawable();
    super.setImageDrawable(drawable);
    // Acquire comes before release: setting the same drawable again moves its count from 1 to 2
    // and back to 1, never hitting 0, which would drop it from the cache.
    updateDrawableRefs(drawable, true);
    updateDrawableRefs(oldDrawable, false);
  }

  @Override public void setImageResource(int resId) {
    Drawable oldDrawable = getDrawable();
    super.setImageResource(resId);
    updateDrawableRefs(oldDrawable, false);
  }

  @Override public void setImageURI(Uri uri) {
    Drawable oldDrawable = getDrawable();
    super.setImageURI(uri);
    updateDrawableRefs(oldDrawable, false);
  }
}
