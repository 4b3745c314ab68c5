/*
 * Static helpers that open an offscreen alpha layer on a Canvas and return the save count the
 * caller later restores to.
 */
package ui.canvas;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasLayers {
  /**
   * Callback that draws its content onto the canvas it is given.
   */
  public interface CanvasDrawer {
    void drawTo(@NonNull Canvas canvas);
  }

  private CanvasLayers() {
  }

  /**
   * Returns the save count to pass to restoreToCount; alpha runs from 0 to 255.
   */
  public static int saveLayerAlphaBounds(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
    return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
  }
  /**
   * Same as saveLayerAlphaBounds but takes the bounds as a RectF; a null RectF leaves the layer
   * unbounded.
   */
  public static int saveLayerAlphaRect(@NonNull Canvas canvas, @Nullable RectF bounds, int alpha) {
    return canvas.saveLayerAlpha(bounds, alpha);
  }


}
