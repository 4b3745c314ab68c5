package ui.canvas;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Static helpers only; the private constructor prevents instances.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasLayers {
  public interface CanvasDrawer {
    void drawTo(@NonNull Canvas canvas);
  }

  private CanvasLayers() {
  }

  /**
   * Returns the save count to pass to restoreToCount; paint_alpha runs from 0 to 255.
   */
  public static int saveLayerAlphaBounds(@NonNull Canvas canvas, float bounds_left, float bounds_top, float bounds_right, float bounds_bottom, int paint_alpha) {
    return canvas.saveLayerAlpha(bounds_left, bounds_top, bounds_right, bounds_bottom, paint_alpha);
  }
  /**
   * A null bounds gives a layer with no bounds.
   */
  public static int saveLayerAlphaRect(@NonNull Canvas canvas, @Nullable RectF bounds, int paint_alpha) {
    return canvas.saveLayerAlpha(bounds, paint_alpha);
  }


}
